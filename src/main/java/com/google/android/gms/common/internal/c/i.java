package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.G;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.T;

/**
 * A base class that represents an API call to the common platform service.
 */
abstract class i extends h {
    public i(G client) {
        super(client);
    }

    @Override
    public T b(Status status) {
        // The failure result is the Status itself, since these calls carry no data beyond a
        // status.
        return status;
    }
}
