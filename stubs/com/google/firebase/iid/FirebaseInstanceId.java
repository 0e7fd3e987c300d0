// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id, not served),
// under the obfuscated names the app uses: d() = getInstance(), e() = getInstanceId(), whose
// a(Activity, g) = addOnSuccessListener. Google's servers, which issue the token, are not here:
// the stand-in makes the install's token itself, once, and keeps it in the app's preferences, so
// every ask of one install gets the same token. As Firebase does, it answers the listener on the
// main thread after the listener is added.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import c.a.a.a.l.g;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId d() {
        return INSTANCE;
    }

    public Task e() {
        return new Task();
    }

    public static class Task {
        public Task a(Activity activity, g<b_2> listener) {
            SharedPreferences store = activity.getSharedPreferences("com.google.android.gms.appid", Activity.MODE_PRIVATE);
            String token = store.getString("token", "");
            if (token.isEmpty()) {
                token = UUID.randomUUID().toString();
                store.edit().putString("token", token).commit();
            }
            b_2 result = new b_2(token);
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }
    }
}
