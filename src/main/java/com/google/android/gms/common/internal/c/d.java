package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.G;
import com.google.android.gms.common.api.J;

/**
 * An interface that defines a generalized call to API client.
 */
public interface d {
    /**
     * Executes a call to the Common API client.
     */
    J a(G client);
}
