// Stand-in for AndroidX core's notification builder under its obfuscated name Z (an AAR, not served). Each call
// hands on to the platform's Notification.Builder: d title, c(text) text, g small icon, a(intent) content
// intent, f ticker, a(boolean) auto-cancel, c(int) defaults, a(long[]) vibration, a(Uri) sound, a() build.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class Z {

	final Notification.Builder m_builder;

	public Z(Context context) {
		m_builder = new Notification.Builder(context);
	}

	public Z d(CharSequence title) {
		m_builder.setContentTitle(title);
		return this;
	}

	public Z c(CharSequence text) {
		m_builder.setContentText(text);
		return this;
	}

	public Z g(int icon) {
		m_builder.setSmallIcon(icon);
		return this;
	}

	public Z a(PendingIntent intent) {
		m_builder.setContentIntent(intent);
		return this;
	}

	public Z f(CharSequence ticker) {
		m_builder.setTicker(ticker);
		return this;
	}

	public Z a(boolean autoCancel) {
		m_builder.setAutoCancel(autoCancel);
		return this;
	}

	public Z c(int defaults) {
		m_builder.setDefaults(defaults);
		return this;
	}

	public Z a(long[] pattern) {
		m_builder.setVibrate(pattern);
		return this;
	}

	public Z a(Uri sound) {
		m_builder.setSound(sound);
		return this;
	}

	public Notification a() {
		return m_builder.build();
	}
}
