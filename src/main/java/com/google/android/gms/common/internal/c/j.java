/*
 * Client for the Common service: A() and z() supply fixed action and descriptor strings, and
 * a(IBinder) turns the connected binder into an m.
 */
package com.google.android.gms.common.internal.c;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.E;
import com.google.android.gms.common.api.F;
import com.google.android.gms.common.internal.B;
import com.google.android.gms.common.internal.v;

/**
 * Corresponding service client.
 */
public final class j extends B {
    public j(Context context, Looper looper, v settings, E connectionListener,
            F failedListener) {
        super(context, looper, 39, settings, connectionListener, failedListener);
    }

    @Override
    public final String A() {
        return "com.google.android.gms.common.service.START";
    }

    @Override
    protected final IInterface a(IBinder service) {
        // A null binder yields null rather than a proxy.
        if (service == null) {
            return null;
        }
        // queryLocalInterface returns the in-process implementation when there is one; it is used
        // directly only if it implements m, and otherwise the raw binder is wrapped in an n proxy.
        IInterface iface =
                service.queryLocalInterface("com.google.android.gms.common.internal.service.ICommonService");
        if (iface instanceof m) {
            return (m) iface;
        }
        return new n(service);
    }

    @Override
    protected final String z() {
        // Must match the descriptor passed to queryLocalInterface above and the one n registers,
        // or the local lookup never matches.
        return "com.google.android.gms.common.internal.service.ICommonService";
    }
}
