/*
 * Rebuilds a ConverterWrapper by walking the parcel's fields until its data position reaches
 * length. Id 1 is kept as the version, and id 2 is read with StringToIntConverter.CREATOR.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.c_2;

public final class ConverterWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int length = c_2.b(in);
        int index = 0;
        StringToIntConverter object = null;

        while (in.dataPosition() < length) {
            int size = c_2.a(in);
            int pos = c_2.a(size);
            // Fields may come in any order. Ids other than 1 and 2 go to the default branch
            // instead of failing.
            switch(pos) {
                case 1:
                    index = c_2.T(in, size);
                    break;
                case 2:
                    object = (StringToIntConverter) c_2.a(in, size,
                            StringToIntConverter.CREATOR);
                    break;
                default:
                    c_2.Z(in, size);
            }

        }

        c_2.J(in, length);
        // Missing fields keep their defaults, version 0 and a null converter, and a null converter
        // makes D() throw later.
        return new ConverterWrapper(index, object);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConverterWrapper[size];
    }
}
