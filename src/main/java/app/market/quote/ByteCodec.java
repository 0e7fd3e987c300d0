package app.market.quote;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Byte and text helpers of the chart packets: fixed-length fields, splitting replies on a
 * separator, String to bytes and back. Text in packets is MS949.
 */
public class ByteCodec
{
	public static final String CHARSET = "MS949";

	// s as bytes, cut or padded with spaces to len
	public static byte[] encodeFixed(String s, int len)
	{
		byte[] out = new byte[len];
		Arrays.fill(out, (byte)' ');
		byte[] src = encode(s == null ? "" : s);
		System.arraycopy(src, 0, out, 0, Math.min(len, src.length));
		return out;
	}

	// bytes start..end (exclusive) as text, without its padding when trim is true
	public static String decodeFixed(byte[] bytes, int start, int end, boolean trim) throws UnsupportedEncodingException
	{
		String text = new String(bytes, start, end - start, CHARSET);
		return trim ? text.trim() : text;
	}

	public static byte[] copyBytes(byte[] bytes, int start, int end)
	{
		return Arrays.copyOfRange(bytes, start, end);
	}

	public static byte[] decode(byte[] bytes, int start, int end)
	{
		return copyBytes(bytes, start, end);
	}

	public static byte[] encode(String s)
	{
		try
		{
			return s.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e)
		{
			return s.getBytes();
		}
	}

	public static byte[] pack(String s)
	{
		return encode(s);
	}

	public static byte[] wrap(String s)
	{
		return encode(s);
	}

	// index of sign at or after from, -10 if none
	public static int indexOfByte(byte[] bytes, int from, char sign)
	{
		if (from < 0)
			return -10;
		for (int i = from; i < bytes.length; i++)
		{
			if (bytes[i] == sign)
				return i;
		}
		return -10;
	}

	/**
	 * Adds the pieces between the separators to out and returns how many were added. Bytes with
	 * no separator give one piece; a last piece after the final separator is added only when it
	 * is not empty.
	 */
	public static int split(byte[] bytes, ArrayList out, char sign)
	{
		int count = 0;
		int start = 0;
		try
		{
			int end = indexOfByte(bytes, start, sign);
			if (end < 0)
			{
				out.add(decodeFixed(bytes, start, bytes.length, false));
				return 1;
			}
			while (end >= 0)
			{
				out.add(decodeFixed(bytes, start, end, false));
				count++;
				start = end + 1;
				end = indexOfByte(bytes, start, sign);
			}
			if (start < bytes.length)
			{
				out.add(decodeFixed(bytes, start, bytes.length, false));
				count++;
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return count;
	}

	public static int splitFields(byte[] bytes, ArrayList out, char sign)
	{
		return split(bytes, out, sign);
	}

	public static int splitLines(byte[] bytes, ArrayList out, char sign)
	{
		return split(bytes, out, sign);
	}

	// the same rule for text; an empty separator gives the whole text as one piece
	public static int split(String text, ArrayList out, String sign)
	{
		int count = 0;
		int start = 0;
		int end = sign.length() == 0 ? -1 : text.indexOf(sign);
		if (end < 0)
		{
			out.add(text);
			return 1;
		}
		while (end >= 0)
		{
			out.add(text.substring(start, end));
			count++;
			start = end + sign.length();
			end = text.indexOf(sign, start);
		}
		if (start < text.length())
		{
			out.add(text.substring(start));
			count++;
		}
		return count;
	}

	public static int split(String text, ArrayList out, char sign)
	{
		return split(text, out, String.valueOf(sign));
	}

	// length of the first tab-separated field from offset; negative when the row has no tab
	public static int readLength(byte[] bytes, int offset)
	{
		int end = indexOfByte(bytes, offset, '\t');
		return end < 0 ? end : end - offset;
	}

	public static int peekType(byte[] bytes, int offset)
	{
		return readLength(bytes, offset);
	}
}
