// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id, not served),
// under the obfuscated names the app uses: d() = getInstance(), e() = getInstanceId(), whose
// a(Activity, g) = addOnSuccessListener. Issuing a token takes Google's servers, which this
// machine has not, so the listener is kept and never called here; the one task holds it, as the
// pending request a token would answer.
package com.google.firebase.iid;

import android.app.Activity;

import c.a.a.a.l.g;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final Task task = new Task();

    public static FirebaseInstanceId d() {
        return INSTANCE;
    }

    public Task e() {
        return task;
    }

    public static class Task {
        private g<b_2> listener;

        public Task a(Activity activity, g<b_2> listener) {
            this.listener = listener;
            return this;
        }
    }
}
