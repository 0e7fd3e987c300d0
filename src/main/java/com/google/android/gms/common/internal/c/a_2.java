package com.google.android.gms.common.internal.c;

import com.google.android.gms.common.api.q;

/**
 * Holds the client key, client builder and API descriptor of the Common service.
 */
public final class a_2 {
    /**
     * The key a and the builder b are both handed to q, so all three describe one API and must
     * change together.
     */
    @com.google.android.gms.common.annotation.a_2
    public static final com.google.android.gms.common.api.m a = new com.google.android.gms.common.api.m();
    private static final com.google.android.gms.common.api.a_2 b =
            new c_2();
    /**
     * h passes this descriptor for every Common call.
     */
    @com.google.android.gms.common.annotation.a_2
    public static final q c =
            new q("Common.API", b, a);

    /**
     * Executes a call against the Common API client, which generally forwards to the service.
     */
    public static final d d = new e();
}
