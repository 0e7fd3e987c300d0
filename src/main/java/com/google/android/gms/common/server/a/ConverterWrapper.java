/*
 * Parcelable holder for one field converter, and only StringToIntConverter is accepted. The
 * factory a checks the type and D hands the converter back. writeToParcel writes the version as
 * field 1 and the converter as field 2, and ConverterWrapperCreator reads those ids back into the
 * package-private constructor.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.g;
import com.google.android.gms.common.internal.safeparcel.i;
import com.google.android.gms.common.internal.safeparcel.k;

@com.google.android.gms.common.internal.b.e(creator = "ConverterWrapperCreator")
public final class ConverterWrapper extends com.google.android.gms.common.internal.b.a_2 {
    public static final Parcelable.Creator CREATOR = new ConverterWrapperCreator();
    @k(id = 1)
    private final int a;
    @g(getter = "getStringToIntConverter", id = 2)
    private final StringToIntConverter b;

    /**
     * Used by ConverterWrapperCreator, which passes version 0 or a null converter for any field it
     * did not find.
     */
    @com.google.android.gms.common.internal.b.f
    ConverterWrapper(@i(id = 1) int versionCode,
            @i(id = 2) StringToIntConverter converter) {
        this.a = versionCode;
        this.b = converter;
    }

    /**
     * Wrappers built locally always carry version 1.
     */
    private ConverterWrapper(StringToIntConverter converter) {
        this.a = 1;
        this.b = converter;
    }

    public static ConverterWrapper a(com.google.android.gms.common.server.b.b_2 converter) {
        // Any other converter type is rejected, because the reader only knows
        // StringToIntConverter.CREATOR. A null argument also lands here, since instanceof is false
        // for null.
        if (converter instanceof StringToIntConverter) {
            return new ConverterWrapper((StringToIntConverter) converter);
        } else {
            throw new IllegalArgumentException("Unsupported safe parcelable field converter class.");
        }
    }

    /**
     * @return The converter specified during construction.
     */
    public final com.google.android.gms.common.server.b.b_2 D() {
        // b can be null only for a wrapper read from a parcel without field 2, so the factory path
        // never reaches the exception.
        if (b != null) {
            return b;
        }
        throw new IllegalStateException(
                "There was no converter wrapped in this ConverterWrapper.");
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.b.d.a(out);
        com.google.android.gms.common.internal.b.d.a(out, 1, this.a);
        // Field ids 1 and 2 here must stay in step with the annotations and with the cases in
        // ConverterWrapperCreator.
        com.google.android.gms.common.internal.b.d.a(out, 2, this.b, flags, false);
        com.google.android.gms.common.internal.b.d.a(out, start);
    }
}
