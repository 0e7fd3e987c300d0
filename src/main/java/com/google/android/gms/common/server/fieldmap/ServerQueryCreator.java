/*
 * Rebuilds a FieldMapValue from a Parcel by reading nine tagged fields and passing them to its
 * constructor in id order.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.a.ConverterWrapper;

public final class ServerQueryCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = SafeParcelReader.validateObjectHeader(parcel);
		boolean typeOutArray = false;
		boolean typeInArray = false;
		int typeOut = 0;
		int typeIn = 0;
		int versionCode = 0;
		String concreteTypeName = null;
		int safeParcelFieldId = 0;
		String outputFieldName = null;
		ConverterWrapper converter = null;
		// Ids 2 to 5 fill the input and output type codes and their array flags; 6 to 8 fill the
		// output field name, the safe-parcel field id and the concrete type name; 9 fills the
		// converter.
		while(parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					typeIn = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 3: {
					typeInArray = SafeParcelReader.readBoolean(parcel, header);
					continue;
				}
				case 4: {
					typeOut = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 5: {
					typeOutArray = SafeParcelReader.readBoolean(parcel, header);
					continue;
				}
				case 6: {
					outputFieldName = SafeParcelReader.createString(parcel, header);
					continue;
				}
				case 7: {
					safeParcelFieldId = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 8: {
					concreteTypeName = SafeParcelReader.createString(parcel, header);
					continue;
				}
				case 9: {
					// The converter is a nested object read with ConverterWrapper.CREATOR and
					// stays null when the parcel lacks it.
					converter = (ConverterWrapper) SafeParcelReader.createParcelable(parcel, header, ConverterWrapper.CREATOR);
					continue;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
			}
		}

		// Absent ints stay 0, booleans false and strings null, so a FieldMapValue is built even
		// from a parcel that carries only some fields.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new FieldMapValue(versionCode, typeIn, typeInArray, typeOut, typeOutArray, outputFieldName, safeParcelFieldId, concreteTypeName, converter);
	}

	@Override
	public final Object[] newArray(int size) {
		return new FieldMapValue[size];
	}
}
