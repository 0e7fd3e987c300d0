package axis.anytime.util;

/**
 * 송수신 바이트를 16진수로 로그에 남긴다.
 */
public class AxisAnytTimeDebug
{
	public static void printHex(byte[] bytes)
	{
		printHex("HEX", bytes);
	}

	public static void printHex(String tag, byte[] bytes)
	{
		if (bytes == null)
			return;
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes)
			sb.append(String.format("%02x", b & 0xff));
		AxisAnyTimeLog.d(tag, sb.toString());
	}
}
