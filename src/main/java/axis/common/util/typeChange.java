package axis.common.util;

/**
 * Lenient number parsing for form tokens and server text, in the way of C's atol: leading blanks
 * and a sign are taken, digits are read up to the first other character (commas between digits are
 * skipped), and a "0x" or "#" prefix reads hexadecimal. Null, blank or non-numeric text gives 0.
 */
public class typeChange {

	public static int getInt(String s) {
		long v = getLong(s);
		if (v > Integer.MAX_VALUE) return Integer.MAX_VALUE;
		if (v < Integer.MIN_VALUE) return Integer.MIN_VALUE;
		return (int) v;
	}

	public static long getLong(String s) {
		if (s == null) return 0;
		int i = 0, n = s.length();
		while (i < n && (s.charAt(i) <= ' ' || s.charAt(i) == '\u00a0')) i++;
		boolean neg = false;
		if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) neg = s.charAt(i++) == '-';
		int radix = 10;
		if (i + 1 < n && s.charAt(i) == '0' && (s.charAt(i + 1) == 'x' || s.charAt(i + 1) == 'X')) {
			radix = 16;
			i += 2;
		} else if (i < n && s.charAt(i) == '#') {
			radix = 16;
			i++;
		}
		long v = 0;
		for (; i < n; i++) {
			char c = s.charAt(i);
			if (c == ',' && radix == 10 && i + 1 < n && Character.isDigit(s.charAt(i + 1))) continue;
			int d = Character.digit(c, radix);
			if (d < 0) break;
			if (v > (Long.MAX_VALUE - d) / radix) return neg ? Long.MIN_VALUE : Long.MAX_VALUE;
			v = v * radix + d;
		}
		return neg ? -v : v;
	}
}
