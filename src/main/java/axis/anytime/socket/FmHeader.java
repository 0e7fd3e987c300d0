package axis.anytime.socket;

/**
 * 프레임 헤더 (12바이트): 0xFE 0xFE | ctrl | sess | cflg | "  " | 길이 (5자리 ASCII, 0 채움)
 * 길이는 헤더 뒤 데이터의 바이트 수이다.
 */
public class FmHeader
{
	public static final int SIZE = 12;

	public int m_nLength = 0;
	public byte m_byteCtrl = 0;
	public byte m_byteSess = 0;
	public byte m_byteCflg = 0;

	/**
	 * 헤더를 채운 12+len 바이트 버퍼를 만든다. 데이터는 12번째 바이트부터 호출자가 채운다.
	 */
	public static byte[] attachFmHeader(byte ctrl, byte sess, int cflg, int len)
	{
		byte[] frame = new byte[SIZE + len];
		frame[0] = (byte) 0xFE;
		frame[1] = (byte) 0xFE;
		frame[2] = ctrl;
		frame[3] = sess;
		frame[4] = (byte) cflg;
		frame[5] = ' ';
		frame[6] = ' ';
		String strLen = String.format("%05d", len);
		for (int i = 0; i < 5; i++)
			frame[7 + i] = (byte) strLen.charAt(i);
		return frame;
	}

	/**
	 * 버퍼 앞 12바이트를 읽는다. 표시 바이트나 길이가 맞지 않으면 false.
	 */
	public static boolean detachFmHeader(FmHeader fmh, byte[] bData)
	{
		if (bData == null || bData.length < SIZE || bData[0] != (byte) 0xFE || bData[1] != (byte) 0xFE)
			return false;
		int len = 0;
		for (int i = 7; i < SIZE; i++)
		{
			if (bData[i] < '0' || bData[i] > '9')
				return false;
			len = len * 10 + (bData[i] - '0');
		}
		fmh.m_byteCtrl = bData[2];
		fmh.m_byteSess = bData[3];
		fmh.m_byteCflg = bData[4];
		fmh.m_nLength = len;
		return true;
	}
}
