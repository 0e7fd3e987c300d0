/*
 * Client-side proxy for the Common service: a(k) writes the callback object into the Parcel
 * returned by f() and sends it as transaction code 1.
 */
package com.google.android.gms.common.internal.c;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class n extends c.a.a.a.g.b.a_2 implements m {
  n(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.ICommonService");
    }

    @Override
    public final void a(k callbacks) throws RemoteException {
        Parcel parcel = f();
        c.a.a.a.g.b.c_2.a(parcel, callbacks);
        c(1, parcel);
    }
}
