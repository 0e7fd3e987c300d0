package com.google.android.gms.common.internal.c;

import android.os.RemoteException;

import com.google.android.gms.common.api.G;

/**
 * Common request that calls the service with a status callback.
 */
final class f extends i {
    f(e executor, G client) {
        super(client);
    }

    @Override
    protected final void a(com.google.android.gms.common.api.b_2 client) throws RemoteException {
        // The client is cast to j, and y() is cast to m, which j.a(IBinder) produces whenever a
        // binder is present.
        m service = (m) ((j) client).y();
        // g hands the service's status back to this request as its result.
        service.a(new g(this));
    }
}
