package axis.anytime.socket;

/**
 * 미들 헤더 (28바이트): 거래코드 8 (공백 채움) | 결과코드 4 ("0000" 정상) | tflg 1 | 예비 15 (공백)
 * 헤더 뒤가 실제 데이터이다.
 */
public class MiddleHeader
{
	public static final int SIZE = 28;

	public byte[] byteTrxC = new byte[8];
	public byte[] byteTret = new byte[4];
	public byte tflg = 0;

	/**
	 * 미들헤더와 데이터를 이어 붙인 버퍼를 만든다. 데이터가 없으면 null.
	 */
	public static byte[] attachMiddleHeader(DataHeader dh)
	{
		if (dh == null || dh.byteData == null)
			return null;
		byte[] mh = new byte[SIZE + dh.byteData.length];
		for (int i = 0; i < SIZE; i++)
			mh[i] = ' ';
		putText(mh, 0, 8, dh.strTranCode);
		putText(mh, 8, 4, dh.strErrorCode == null ? "0000" : dh.strErrorCode);
		mh[12] = dh.byteTflg;
		AxisAnyTimeFunction.MemCopy(mh, dh.byteData, SIZE, 0, dh.byteData.length);
		return mh;
	}

	/**
	 * 버퍼 앞 28바이트를 읽는다.
	 */
	public static MiddleHeader detachMiddleHeader(byte[] bData)
	{
		MiddleHeader mh = new MiddleHeader();
		AxisAnyTimeFunction.MemCopy(mh.byteTrxC, bData, 0, 0, 8);
		AxisAnyTimeFunction.MemCopy(mh.byteTret, bData, 0, 8, 4);
		mh.tflg = bData[12];
		return mh;
	}

	private static void putText(byte[] dst, int off, int len, String str)
	{
		if (str == null)
			return;
		byte[] b = AxisAnyTimeFunction.ConvertStringToBytes(str);
		AxisAnyTimeFunction.MemCopy(dst, b, off, 0, Math.min(len, b.length));
	}
}
