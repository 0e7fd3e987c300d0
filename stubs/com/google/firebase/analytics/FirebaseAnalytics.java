// Stand-in for Firebase Analytics (not served; an analytics service is not rebuilt). logEvent(name, params)
// writes the event to the log only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics s_instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new FirebaseAnalytics();
		}
		return s_instance;
	}

	public void logEvent(String name, Bundle params) {
		Log.d("FirebaseAnalytics", name + " " + params);
	}

	public static class Param {
		public static final String ITEM_NAME = "item_name";
		public static final String CONTENT_TYPE = "content_type";
	}

	public static class Event {
		public static final String SELECT_CONTENT = "select_content";
	}
}
