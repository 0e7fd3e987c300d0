/*
 * Wraps the FirebaseAnalytics instance for the given context and logs screen and content pairs as
 * select-content events.
 */
package kr.co.cyvero.aichart.external;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import kr.co.cyvero.aichart.common.axLog;

public class FireBaseAnalytics {

    private String TAG = FireBaseAnalytics.class.getName();

    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    public FireBaseAnalytics(Context pContext) {
        mContext = pContext;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * strScreen becomes the item-name parameter and strContent the content-type parameter of a
     * single SELECT_CONTENT event.
     */
    public void sendEvent(String strScreen, String strContent) {
        axLog.d(TAG, "@@ sendEvent screen: " + strScreen + ", content : " + strContent);
        Bundle item = new Bundle();
        item.putString(FirebaseAnalytics.Param.ITEM_NAME, strScreen);
        item.putString(FirebaseAnalytics.Param.CONTENT_TYPE, strContent);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, item);
    }

}
