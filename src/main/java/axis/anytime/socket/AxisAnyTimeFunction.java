package axis.anytime.socket;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * AnyTime 공용 함수: 전문은 MS949 로 주고받는다.
 */
public class AxisAnyTimeFunction
{
	public static byte[] ConvertStringToBytes(String str)
	{
		try
		{
			return str.getBytes("MS949");
		}
		catch (UnsupportedEncodingException e)
		{
			return str.getBytes();
		}
	}

	public static byte[] AllocMemCopy(byte[] src, int off, int len)
	{
		byte[] dst = new byte[len];
		System.arraycopy(src, off, dst, 0, len);
		return dst;
	}

	public static byte[] MergeTwoBytes(byte[] first, byte[] second)
	{
		byte[] dst = new byte[first.length + second.length];
		System.arraycopy(first, 0, dst, 0, first.length);
		System.arraycopy(second, 0, dst, first.length, second.length);
		return dst;
	}

	public static void MemCopy(byte[] dst, byte[] src, int dstOff, int srcOff, int len)
	{
		System.arraycopy(src, srcOff, dst, dstOff, len);
	}

	/**
	 * 키의 값을 문자열로 돌려준다. 키가 없거나 null 이면 "".
	 */
	public static String getJsonString(JSONObject json, String key)
	{
		if (json == null || json.isNull(key))
			return "";
		return json.optString(key, "");
	}
}
