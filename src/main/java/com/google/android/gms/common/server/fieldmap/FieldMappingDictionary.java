/*
 * Keeps, for each class keyed by canonical name, a map from field name to FieldMapValue, plus the
 * root class name, and carries the whole structure across a Parcel. In memory the data lives in a
 * HashMap of maps; writeToParcel turns it into one FieldMappingDictionaryEntry per class, each
 * holding FieldMapPair items, and the parcel constructor rebuilds the maps from those entries.
 * After rebuilding, resolveReferences gives every value a link back to this dictionary, and
 * flattenDictionary can swap each map for one holding copies made by copyForDictionary.
 */
package com.google.android.gms.common.server.fieldmap;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SafeParcelable.Class(creator = "FieldMappingDictionaryCreator")
@ShowFirstParty
public final class FieldMappingDictionary extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new FieldMappingDictionaryCreator();
    @SafeParcelable.VersionField(id = 1)
    private final int versionCode;
    // Only used for parceling; always null in memory.
    @SafeParcelable.Field(getter = "getSerializedDictionary", id = 2)
    private final ArrayList serializedDictionary;
    // Class name -> (field name -> field mapping)
    private final HashMap fieldMappingDictionary;
    @SafeParcelable.Field(getter = "getRootClassName", id = 3)
    private final String rootClassName;

    /**
     * Creates an empty dictionary for the given root class; getCanonicalName returns null for
     * anonymous and local classes, which would leave the root name null.
     */
    public FieldMappingDictionary(java.lang.Class clazz) {
        super();
        this.versionCode = 1;
        this.serializedDictionary = null;
        this.fieldMappingDictionary = new HashMap();
        this.rootClassName = clazz.getCanonicalName();
    }

    /**
     * Parcel constructor: turns the entry list into class-name-to-field-map HashMaps and keeps
     * serializedDictionary null in memory. The list must be non-null, and rootClassName is checked
     * only after the maps are built.
     */
    @SafeParcelable.Constructor
    FieldMappingDictionary(@SafeParcelable.Param(id = 1) int versionCode, @SafeParcelable.Param(id = 2) ArrayList serializedDictionary, @SafeParcelable.Param(id = 3) String rootClassName) {
        super();
        HashMap fieldMap;
        this.versionCode = versionCode;
        this.serializedDictionary = null;
        HashMap dictionary = new HashMap();
        int entryCount = serializedDictionary.size();
        int entryIndex;
        for(entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
            FieldMappingDictionaryEntry entry = (FieldMappingDictionaryEntry)serializedDictionary.get(entryIndex);
            fieldMap = new HashMap();
            int pairCount = entry.fieldMapPairs.size();
            int pairIndex;
            for(pairIndex = 0; pairIndex < pairCount; ++pairIndex) {
                FieldMapPair pair = (FieldMapPair)entry.fieldMapPairs.get(pairIndex);
                // A repeated field name within one entry keeps the last pair's value.
                fieldMap.put(pair.key, pair.value);
            }

            // A repeated class name replaces the earlier entry's whole map.
            dictionary.put(entry.className, ((Map)fieldMap));
        }

        this.fieldMappingDictionary = dictionary;
        Preconditions.checkNotNull((Object) rootClassName);
        this.rootClassName = rootClassName;
        // Runs last so that each value read from the parcel is linked to this fully built
        // dictionary.
        this.resolveReferences();
    }

    /**
     * Hands this dictionary to every FieldMapValue in every class map; values are cast, so a map
     * holding anything else throws ClassCastException.
     */
    public final void resolveReferences() {
        Iterator classNames = this.fieldMappingDictionary.keySet().iterator();
        while(classNames.hasNext()) {
            Object className = classNames.next();
            Map fieldMap = (Map)this.fieldMappingDictionary.get(className);
            Iterator fieldNames = fieldMap.keySet().iterator();
            while(fieldNames.hasNext()) {
                ((FieldMapValue)fieldMap.get(fieldNames.next())).setFieldMappingDictionary(this);
            }
        }
    }

    /**
     * Replaces each class's map with a fresh HashMap of copyForDictionary() results, leaving the
     * old maps untouched. Putting to a key that already exists during key-set iteration only
     * changes its value, so the iterator stays valid.
     */
    public final void flattenDictionary() {
        Iterator classNames = this.fieldMappingDictionary.keySet().iterator();
        while(classNames.hasNext()) {
            Object className = classNames.next();
            Map fieldMap = (Map)this.fieldMappingDictionary.get(className);
            HashMap flattened = new HashMap();
            Iterator fieldNames = fieldMap.keySet().iterator();
            while(fieldNames.hasNext()) {
                Object fieldName = fieldNames.next();
                flattened.put(fieldName, ((FieldMapValue)fieldMap.get(fieldName)).copyForDictionary());
            }

            this.fieldMappingDictionary.put(className, flattened);
        }
    }

    public final String getRootClassName() {
        return this.rootClassName;
    }

    /**
     * Keyed by canonical name, the same key hasFieldMap checks and the name written to the parcel;
     * an existing map for the class is replaced.
     */
    public final void putFieldMap(java.lang.Class clazz, Map fieldMap) {
        this.fieldMappingDictionary.put(clazz.getCanonicalName(), fieldMap);
    }

    public final boolean hasFieldMap(java.lang.Class clazz) {
        return this.fieldMappingDictionary.containsKey(clazz.getCanonicalName());
    }

    /**
     * Returns null when no map is stored under that name.
     */
    public final Map getFieldMapByClassName(String className) {
        return (Map)this.fieldMappingDictionary.get(className);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        // For each class, appends its name, a colon and a newline, then two spaces, the field
        // name, ": " and the value's toString for every field.
        Iterator classNames = this.fieldMappingDictionary.keySet().iterator();
        while(classNames.hasNext()) {
            Object className = classNames.next();
            builder.append(((String)className)).append(":\n");
            Map fieldMap = (Map)this.fieldMappingDictionary.get(className);
            Iterator fieldNames = fieldMap.keySet().iterator();
            while(fieldNames.hasNext()) {
                Object fieldName = fieldNames.next();
                builder.append("  ").append(((String)fieldName)).append(": ");
                builder.append(fieldMap.get(fieldName));
            }
        }

        return builder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        // Entry order follows HashMap iteration and is not stable, which does no harm because the
        // reader rebuilds maps keyed by name.
        ArrayList entries = new ArrayList();
        Iterator classNames = this.fieldMappingDictionary.keySet().iterator();
        while(classNames.hasNext()) {
            String className = (String)classNames.next();
            entries.add(new FieldMappingDictionaryEntry(className, (Map)this.fieldMappingDictionary.get(className)));
        }

        SafeParcelWriter.writeTypedList(parcel, 2, entries, false);
        SafeParcelWriter.writeString(parcel, 3, this.rootClassName, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
