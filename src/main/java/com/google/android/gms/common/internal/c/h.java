package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.G;

/**
 * A base class that represents an API call to the common platform service.
 */
abstract class h extends com.google.android.gms.common.api.internal.e {
    public h(G client) {
        // Binds every subclass to the Common API descriptor a_2.c.
        super(a_2.c, client);
    }
}
