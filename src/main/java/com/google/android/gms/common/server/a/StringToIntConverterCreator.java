/*
 * Reads a StringToIntConverter back from a parcel. Id 1 holds the version and id 2 the entry list,
 * which is decoded with StringToIntConverterEntry.CREATOR. The constructor then replays each entry
 * into both lookup maps.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.c_2;

import java.util.ArrayList;

public final class StringToIntConverterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int length = c_2.b(in);
        int index = 0;
        ArrayList maps = null;

        while (in.dataPosition() < length) {
            int size = c_2.a(in);
            int pos = c_2.a(size);
            // Fields may arrive in any order, and any id other than 1 or 2 goes to the default
            // branch.
            switch(pos) {
                case 1:
                    index = c_2.T(in, size);
                    break;
                case 2:
                    maps = c_2.c(in, size,
                            StringToIntConverterEntry.CREATOR);
                    break;
                default:
                    c_2.Z(in, size);
            }
        }

        c_2.J(in, length);
        // Fields that were not found keep their defaults, version 0 and a null list.
        return new StringToIntConverter(index, maps);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringToIntConverter[size];
    }
}
