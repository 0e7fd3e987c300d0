/*
 * Receiving side of the callback interface: only transaction code 1 is handled, by reading one int
 * and passing it to c.
 */
package com.google.android.gms.common.internal.c;

import android.os.Parcel;

public abstract class l extends c.a.a.a.g.b.b_2 implements k {
    public l() {
        super("com.google.android.gms.common.internal.service.ICommonCallbacks");
    }

    @Override
    protected boolean a(int action, Parcel in, Parcel out, int flags) {
        switch(action) {
            case 1:
                // The int is the whole payload, and writeNoException marks the reply as
                // successful.
                c(in.readInt());
                out.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
