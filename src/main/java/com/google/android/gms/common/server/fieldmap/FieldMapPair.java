/*
 * Holds one field-name-to-FieldMapValue pairing so that a dictionary's per-class maps can cross a
 * Parcel as lists; FieldMappingDictionaryEntry builds these when writing, and FieldMapPairCreator
 * rebuilds them when reading.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "FieldMapPairCreator")
@ShowFirstParty
public final class FieldMapPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR;
    @SafeParcelable.VersionField(id = 1)
    private final int versionCode;
    @SafeParcelable.Field(id = 2)
    final String key;
    @SafeParcelable.Field(id = 3)
    final FieldMapValue value;

    static {
        // The reader for an entry's pair list depends on this creator.
        CREATOR = new FieldMapPairCreator();
    }

    /**
     * Writer-side constructor, used when turning a live map into pairs; the version is always 1.
     */
    FieldMapPair(String key, FieldMapValue value) {
        super();
        this.versionCode = 1;
        this.key = key;
        this.value = value;
    }

    /**
     * Reader-side constructor: the version comes from the parcel, and fields missing there arrive
     * as null.
     */
    @SafeParcelable.Constructor
    FieldMapPair(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) String key, @SafeParcelable.Param(id = 3) FieldMapValue value) {
        super();
        this.versionCode = versionCode;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeString(parcel, 2, this.key, false);
        // The value is written as a nested object with its own header, which the creator reads
        // back with FieldMapValue.CREATOR.
        SafeParcelWriter.writeParcelable(parcel, 3, this.value, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
