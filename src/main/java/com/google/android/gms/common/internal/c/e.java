package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.G;
import com.google.android.gms.common.api.J;

/**
 * The default implementation of {@link d}'s call method.
 */
public final class e implements d {
    @Override
    public final J a(G client) {
        // Each call builds a fresh f bound to this client and returns whatever client.b gives
        // back.
        return client.b(new f(this, client));
    }
}
