// Stand-in for AndroidX core's big-picture notification style under its obfuscated name X (an AAR, not served).
// It hands on to the platform's Notification.BigPictureStyle: b(Bitmap) the picture, a(text) the big title,
// b(text) the summary, a() builds the notification of the given builder.
package androidx.core.app;

import android.app.Notification;
import android.graphics.Bitmap;

public class X {

	private final Notification.BigPictureStyle m_style;

	public X(Z builder) {
		m_style = new Notification.BigPictureStyle(builder == null ? null : builder.m_builder);
	}

	public X b(Bitmap picture) {
		m_style.bigPicture(picture);
		return this;
	}

	public X a(CharSequence title) {
		m_style.setBigContentTitle(title);
		return this;
	}

	public X b(CharSequence summary) {
		m_style.setSummaryText(summary);
		return this;
	}

	public Notification a() {
		return m_style.build();
	}
}
