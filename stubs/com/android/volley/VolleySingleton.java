// Stand-in for com.android.volley.VolleySingleton (an app-side helper outside the served Volley jar): keeps the one
// RequestQueue of the served com.mcxiaoke.volley library. MainActivity calls initVolley; NetworkImageView uses the queue.
package com.android.volley;

import android.content.Context;

import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static RequestQueue queue;

    public static synchronized void initVolley(Context context) {
        if (queue == null)
            queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        initVolley(context);
        return queue;
    }
}
