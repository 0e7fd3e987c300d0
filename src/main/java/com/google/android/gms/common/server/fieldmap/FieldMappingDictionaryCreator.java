/*
 * Reads the version, the typed list of FieldMappingDictionaryEntry items and the root class name,
 * then hands them to FieldMappingDictionary's parcel constructor, which rebuilds the maps and
 * links every value back to the dictionary.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class FieldMappingDictionaryCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		ArrayList entries = null;
		int versionCode = 0;
		String rootClassName = null;
		// Missing fields keep null or 0; a missing entry list or root name makes the constructor
		// throw.
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					// Each entry is decoded with FieldMappingDictionaryEntry.CREATOR, which in
					// turn decodes its pairs.
					entries = SafeParcelReader.createTypedList(parcel, header, FieldMappingDictionaryEntry.CREATOR);
					continue;
				}
				case 3: {
					rootClassName = SafeParcelReader.createString(parcel, header);
					continue;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		return new FieldMappingDictionary(versionCode, entries, rootClassName);
	}

	@Override
	public final Object[] newArray(int size) {
		return new FieldMappingDictionary[size];
	}
}
