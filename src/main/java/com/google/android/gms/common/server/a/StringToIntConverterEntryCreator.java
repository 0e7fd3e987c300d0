/*
 * Decodes one StringToIntConverterEntry by walking the parcel's fields in any order until the data
 * position reaches length. Ids other than 1 to 3 go to the default branch.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.c_2;

public final class StringToIntConverterEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int length = c_2.b(in);
        // Despite the names, intValue holds the version from id 1 and index holds the mapped int
        // from id 3.
        int intValue = 0;
        String stringValue = null;
        int index = 0;

        while (in.dataPosition() < length) {
            int size = c_2.a(in);
            int pos = c_2.a(size);
            switch(pos) {
                case 1:
                    intValue = c_2.T(in, size);
                    break;
                case 2:
                    stringValue = c_2.F(in, size);
                    break;
                case 3:
                    index = c_2.T(in, size);
                    break;
                default:
                    c_2.Z(in, size);
            }
        }

        c_2.J(in, length);
        // Arguments follow the constructor order of version, key and value. A missing key stays
        // null, and missing ints stay 0.
        return new StringToIntConverterEntry(intValue, stringValue, index);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverterEntry[size];
    }
}
