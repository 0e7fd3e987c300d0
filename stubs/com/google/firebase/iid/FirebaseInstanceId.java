// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id, not served):
// getInstance(), and getInstanceId(), whose Task answers addOnSuccessListener(Activity, listener).
// Google's servers, which issue the token, are not here: the stand-in makes the install's token
// itself, once, and keeps it in the app's preferences, so every ask of one install gets the same
// token. As Firebase does, it answers the listener on the main thread after the listener is added.
package com.google.firebase.iid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return new InstanceIdTask();
    }

    private static class InstanceIdTask extends Task<InstanceIdResult> {
        @Override
        public Task<InstanceIdResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super InstanceIdResult> listener) {
            SharedPreferences store = activity.getSharedPreferences("com.google.android.gms.appid", Activity.MODE_PRIVATE);
            String token = store.getString("token", "");
            if (token.isEmpty()) {
                token = UUID.randomUUID().toString();
                store.edit().putString("token", token).commit();
            }
            InstanceIdResult result = new InstanceIdResult(token);
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
            return this;
        }
    }
}
