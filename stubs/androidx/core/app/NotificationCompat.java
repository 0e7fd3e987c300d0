// Stand-in for AndroidX core's NotificationCompat (an AAR, not served): its Builder hands on to the platform's
// Notification.Builder, its BigPictureStyle to the platform's Notification.BigPictureStyle.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class NotificationCompat {

	public static class Builder {

		private final Notification.Builder m_builder;

		public Builder(Context context) {
			m_builder = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) {
			m_builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			m_builder.setContentText(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			m_builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			m_builder.setContentIntent(intent);
			return this;
		}

		public Builder setTicker(CharSequence ticker) {
			m_builder.setTicker(ticker);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			m_builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			m_builder.setDefaults(defaults);
			return this;
		}

		public Builder setVibrate(long[] pattern) {
			m_builder.setVibrate(pattern);
			return this;
		}

		public Builder setSound(Uri sound) {
			m_builder.setSound(sound);
			return this;
		}

		public Notification build() {
			return m_builder.build();
		}
	}

	public static class BigPictureStyle {

		private final Notification.BigPictureStyle m_style;

		public BigPictureStyle(Builder builder) {
			m_style = new Notification.BigPictureStyle(builder == null ? null : builder.m_builder);
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			m_style.bigPicture(picture);
			return this;
		}

		public BigPictureStyle setBigContentTitle(CharSequence title) {
			m_style.setBigContentTitle(title);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence summary) {
			m_style.setSummaryText(summary);
			return this;
		}

		public Notification build() {
			return m_style.build();
		}
	}
}
