// Stand-in for Firebase's incoming message (RemoteMessage), under the obfuscated name h the app
// uses: F() sender, E() data map, I() notification part (I().a() its body), O() the message as
// intent extras. It wraps the extras Bundle a message arrives with.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final Bundle extras;

    public h(Bundle extras) {
        this.extras = extras;
    }

    public String F() {
        return extras.getString("from");
    }

    public Map<String, String> E() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals("from") && !key.startsWith("gcm.notification.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification I() {
        String body = extras.getString("gcm.notification.body");
        return body == null ? null : new Notification(body);
    }

    public Bundle O() {
        return extras;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String a() {
            return body;
        }
    }
}
