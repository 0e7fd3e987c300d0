package app.market.quote;

/**
 * Text helpers of fixed-length request fields.
 */
public class TextUtil
{
	// s cut or padded on the right with spaces to len characters; null counts as empty
	public static String fixLength(String s, int len)
	{
		StringBuilder sb = new StringBuilder(s == null ? "" : s);
		if (sb.length() > len)
			sb.setLength(len);
		while (sb.length() < len)
			sb.append(' ');
		return sb.toString();
	}
}
