package axis.anytime.socket;

/**
 * 송수신 전문: 프레임 헤더의 제어값(ctrl, sess, cflg), 미들헤더의 tflg/거래코드/결과코드와 데이터
 */
public class DataHeader
{
	public byte byteCtrl = 0;
	public byte byteSess = 0;
	// 1: 압축
	public byte byteCflg = 0;
	// 2: 계속, 32: 마지막
	public byte byteTflg = 0;
	public byte[] byteData = null;
	public String strTranCode = "";
	public String strErrorCode = "0000";
	public boolean bError = false;
	public boolean bDebug = false;
}
