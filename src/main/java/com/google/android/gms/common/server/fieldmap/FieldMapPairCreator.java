/*
 * Rebuilds a FieldMapPair from a Parcel by reading tagged fields up to the end position recorded
 * in the object header.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class FieldMapPairCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String key = null;
		FieldMapValue value = null;
		int versionCode = 0;
		// Fields may come in any order; a repeated id overwrites the earlier value, and an absent
		// one keeps its default of null or 0.
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					key = SafeParcelReader.createString(parcel, header);
					continue;
				}
				case 3: {
					value = (FieldMapValue) SafeParcelReader.createParcelable(parcel, header, FieldMapValue.CREATOR);
					continue;
				}
				default: {
					// Unknown ids are skipped by their recorded length instead of failing.
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		// Throws unless reading stopped exactly at the header's end position.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new FieldMapPair(versionCode, key, value);
	}

	@Override
	public final Object[] newArray(int size) {
		return new FieldMapPair[size];
	}
}
