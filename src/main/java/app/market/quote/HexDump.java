/*
 * Writes a byte array to the Android verbose log as rows of sixteen bytes, each row showing hex
 * pairs and then the bytes as text, under the shared static tag and only while the static enabled
 * switch is on. logMessage logs a caption and then hands the bytes to logHexDump, which uses
 * toDigitChar for each nibble and isPrintable to pick either the byte's own character or a dot.
 */
package app.market.quote;

import android.util.Log;

public class HexDump
{
	public static boolean enabled = true;
	
	public static char toDigitChar(int i, int base)
	{
		if(i >= base || i < 0 || base < 2 || base > 36)
			return '\0';
		else
		if(i < 10)
			return (char)(48 + i);
		else
			return (char)(87 + i);
	}
	
	static public void logMessage(String msg, byte bytes[])
	{
		if(!enabled)
			return;
		Log.v(tag, msg);
		logHexDump(bytes);
	}

	static public void logHexDump(byte bytes[])
	{
		if(!enabled)
			return;
		int rows = bytes.length / 16;
		Log.v(tag, new StringBuilder( String.valueOf( bytes.length)).append("bytes").toString());
		Log.v(tag, "");
		Log.v(tag, "");
		for(int row_offset = 0; row_offset <= rows; row_offset++)
		{
			StringBuffer buffer = new StringBuffer(83);
			int padding = 16;
			int offset = row_offset * 16;
			// bytes left for this row, at most 16
			int chars = Math.min(16, bytes.length - offset);
			for(int pos = 0; pos < chars; pos++)
			{
				// The shift happens before the mask, so a negative byte such as 0xA5 (-91) gives
				// (-6 & 15) = 10 and 5, printed as "A5" after uppercasing.
				char c = toDigitChar(15 & bytes[offset + pos] >> 4, 16);
				char c1 = toDigitChar(15 & bytes[offset + pos], 16);
				buffer.append( Character.toUpperCase(c));
				buffer.append( Character.toUpperCase(c1));
				buffer.append(' ');
			}

			// Counts down from 16 to chars inclusive, so a full row gets one three-space group and
			// a 5-byte row gets 12 groups.
			for(; padding >= chars; padding--)
				buffer.append("   ");

			for(int pos = 0; pos < chars; pos++)
				buffer.append(isPrintable((char)bytes[offset + pos]) ? (char)bytes[offset + pos] : '.');
			Log.v(tag, buffer + "");
		}

	}

	public static boolean isPrintable(char c)
	{
		return c > '\237' || c > '\031' && c < '\177';
	}

	static public String tag = "debug";

}
