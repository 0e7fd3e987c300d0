/*
 * Reads a ResultEnvelope from a Parcel, where field 2 is a nested Parcel payload and field 3 a
 * FieldMappingDictionary whose own creator rebuilds and links the field maps.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultEnvelopeCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		FieldMappingDictionary dictionary = null;
		Parcel payload = null;
		int versionCode = 0;
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					// The payload is kept as a separate Parcel and not decoded here.
					payload = SafeParcelReader.createParcel(parcel, header);
					continue;
				}
				case 3: {
					dictionary = (FieldMappingDictionary) SafeParcelReader.createParcelable(parcel, header, FieldMappingDictionary.CREATOR);
					continue;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		SafeParcelReader.ensureAtEnd(parcel, end);
		// Arguments go in id order (version, payload, dictionary), and absent fields arrive as
		// null or 0.
		return new ResultEnvelope(versionCode, payload, dictionary);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ResultEnvelope[size];
	}
}
