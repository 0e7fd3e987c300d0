package axis.common.util;

import axis.form.util.ObjectUtils;

/**
 * String formatting for the form objects; the work is done by ObjectUtils' methods of the same names.
 */
public class axString {

	public static String stringWithFormat(String format, String str) {
		return ObjectUtils.stringWithFormat(format, str);
	}

	public static String makeCommaFormat(String str) {
		return ObjectUtils.makeCommaFormat(str);
	}
}
