/*
 * One key and int pair in the parcel form of StringToIntConverter: the version is id 1, the key id
 * 2 and the value id 3. writeToParcel and StringToIntConverterEntryCreator use the same ids. The
 * converter's constructor reads b and c directly, since both are package-private.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.g;
import com.google.android.gms.common.internal.safeparcel.i;
import com.google.android.gms.common.internal.safeparcel.k;

@com.google.android.gms.common.internal.b.e(creator = "StringToIntConverterEntryCreator")
public final class StringToIntConverterEntry extends com.google.android.gms.common.internal.b.a_2 {
    public static final Parcelable.Creator CREATOR = new StringToIntConverterEntryCreator();
    @g(id = 2)
    final String b;
    @g(id = 3)
    final int c;
    @k(id = 1)
    private final int a;

    /**
     * Creator constructor, which keeps whatever version was decoded.
     */
    @com.google.android.gms.common.internal.b.f
    StringToIntConverterEntry(@i(id = 1) int version,
            @i(id = 2) String key,
            @i(id = 3) int value) {
        this.a = version;
        this.b = key;
        this.c = value;
    }

    /**
     * Used by StringToIntConverter.writeToParcel, so new entries always carry version 1.
     */
    StringToIntConverterEntry(String key, int value) {
        this.a = 1;
        this.b = key;
        this.c = value;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.b.d.a(out);
        // The ids written here must match the cases in StringToIntConverterEntryCreator.
        com.google.android.gms.common.internal.b.d.a(out, 1, this.a);
        com.google.android.gms.common.internal.b.d.a(out, 2, this.b, false);
        com.google.android.gms.common.internal.b.d.a(out, 3, this.c);
        com.google.android.gms.common.internal.b.d.a(out, start);
    }
}
