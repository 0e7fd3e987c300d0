/*
 * Rebuilds a FieldMappingDictionaryEntry from a Parcel, decoding the class name and the pair list
 * with FieldMapPair.CREATOR.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class FieldMappingDictionaryEntryCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		String className = null;
		ArrayList fieldMapPairs = null;
		int versionCode = 0;
		// Loops over tagged fields up to the header's end: order is free, a repeated id keeps the
		// last value and an unknown id is skipped.
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					className = SafeParcelReader.createString(parcel, header);
					continue;
				}
				case 3: {
					fieldMapPairs = SafeParcelReader.createTypedList(parcel, header, FieldMapPair.CREATOR);
					continue;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		// A missing pair list stays null here, and FieldMappingDictionary's constructor then
		// throws when it reads the list's size.
		return new FieldMappingDictionaryEntry(versionCode, className, fieldMapPairs);
	}

	@Override
	public final Object[] newArray(int size) {
		return new FieldMappingDictionaryEntry[size];
	}
}
