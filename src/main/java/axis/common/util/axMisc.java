package axis.common.util;

import axis.common.AxisEnvironments;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Byte buffer helpers in the manner of memcpy/memset, and text in the environment's charset
 * (AxisEnvironments.setEnvironment, e.g. MS949). Copies and fills are cut to what both arrays hold.
 */
public class axMisc {

	public static String getString(byte[] src, int off, int len) {
		if (src == null || off < 0 || off >= src.length || len <= 0) return "";
		len = Math.min(len, src.length - off);
		try {
			return new String(src, off, len, AxisEnvironments.getCharset());
		} catch (UnsupportedEncodingException e) {
			return new String(src, off, len);
		}
	}

	public static byte[] getBytes(String str) {
		if (str == null) return new byte[0];
		try {
			return str.getBytes(AxisEnvironments.getCharset());
		} catch (UnsupportedEncodingException e) {
			return str.getBytes();
		}
	}

	public static void copyMemory(byte[] dst, int dOff, byte[] src, int sOff, int len) {
		if (dst == null || src == null || dOff < 0 || sOff < 0) return;
		len = Math.min(len, Math.min(dst.length - dOff, src.length - sOff));
		if (len > 0) System.arraycopy(src, sOff, dst, dOff, len);
	}

	public static void fillMemory(byte[] dst, int off, int len, byte value) {
		if (dst == null || off < 0) return;
		len = Math.min(len, dst.length - off);
		if (len > 0) Arrays.fill(dst, off, off + len, value);
	}
}
