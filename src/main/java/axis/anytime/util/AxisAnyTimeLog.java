package axis.anytime.util;

import android.util.Log;

/**
 * AnyTime 로그
 */
public class AxisAnyTimeLog
{
	public static void d(String tag, String msg)
	{
		Log.d(tag, msg == null ? "null" : msg);
	}
}
