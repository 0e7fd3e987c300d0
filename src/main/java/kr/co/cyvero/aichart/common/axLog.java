package kr.co.cyvero.aichart.common;

import android.util.Log;

/**
 * The app's debug log.
 */
public class axLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg == null ? "null" : msg);
	}
}
