package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.Status;

/**
 * A callback that hands the status reported by the service on as the result.
 */
final class g extends b_2 {
    private final com.google.android.gms.common.api.internal.f callback;

    public g(com.google.android.gms.common.api.internal.f statusCallback) {
        callback = statusCallback;
    }

    @Override
    public final void c(int status) {
        // The raw int from the service is wrapped in a Status and delivered as the call's result.
        callback.a((Object) new Status(status));
    }
}
