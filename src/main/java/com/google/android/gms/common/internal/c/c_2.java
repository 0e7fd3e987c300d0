/*
 * Builds the Common service client, passing the context, looper, settings and both listeners
 * straight into a new j and ignoring the service options.
 */
package com.google.android.gms.common.internal.c;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.E;
import com.google.android.gms.common.api.F;
import com.google.android.gms.common.internal.v;

/**
 * Corresponding client builder.
 */
final class c_2 extends com.google.android.gms.common.api.a_2 {
    @Override
    public final com.google.android.gms.common.api.l a(Context context, Looper looper, v clientSettings, Object serviceOptions, E callbacks, F onFailedConnectionListener) {
        return new j(context, looper, clientSettings, callbacks,
                onFailedConnectionListener);
    }
}
