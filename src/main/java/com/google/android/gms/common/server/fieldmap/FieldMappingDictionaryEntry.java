/*
 * Represents one class's field map as a class name plus a list of FieldMapPair items, the shape
 * FieldMappingDictionary writes to a Parcel and reads back.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

@SafeParcelable.Class(creator = "FieldMappingDictionaryEntryCreator")
@ShowFirstParty
public final class FieldMappingDictionaryEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR;
    @SafeParcelable.VersionField(id = 1)
    private final int versionCode;
    @SafeParcelable.Field(id = 2)
    final String className;
    @SafeParcelable.Field(id = 3)
    final ArrayList fieldMapPairs;

    static {
        CREATOR = new FieldMappingDictionaryEntryCreator();
    }

    /**
     * Writer-side constructor: copies each map entry into a new FieldMapPair in the map's
     * iteration order; a null map gives a null list rather than an empty one.
     */
    FieldMappingDictionaryEntry(String className, Map fieldMap) {
        super();
        ArrayList pairs;
        this.versionCode = 1;
        this.className = className;
        if(fieldMap == null) {
            pairs = null;
        }
        else {
            pairs = new ArrayList();
            Iterator fieldNames = fieldMap.keySet().iterator();
            while(fieldNames.hasNext()) {
                Object fieldName = fieldNames.next();
                // Keys must be Strings and values FieldMapValues, or these casts throw
                // ClassCastException.
                pairs.add(new FieldMapPair(((String)fieldName), (FieldMapValue)fieldMap.get(fieldName)));
            }
        }

        this.fieldMapPairs = pairs;
    }

    /**
     * Reader-side constructor keeps the list exactly as read, without copying it.
     */
    @SafeParcelable.Constructor
    FieldMappingDictionaryEntry(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) String className, @SafeParcelable.Param(id = 3) ArrayList fieldMapPairs) {
        super();
        this.versionCode = versionCode;
        this.className = className;
        this.fieldMapPairs = fieldMapPairs;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeString(parcel, 2, this.className, false);
        // Each pair goes out through its own writeToParcel, with its own header.
        SafeParcelWriter.writeTypedList(parcel, 3, this.fieldMapPairs, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
