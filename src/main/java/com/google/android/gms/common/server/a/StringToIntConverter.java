/*
 * Two-way lookup between string names and int codes, using a HashMap from string to int and a
 * SparseArray from int to string. Both maps are filled only through a(String, int), whether by
 * callers or by the parcel constructor replaying decoded entries. a(Object) and b(Object) convert
 * in each direction with a "gms_unknown" fallback.
 */
package com.google.android.gms.common.server.a;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.android.gms.common.internal.safeparcel.g;
import com.google.android.gms.common.internal.safeparcel.i;
import com.google.android.gms.common.internal.safeparcel.k;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * A field converter that maps between strings and integers
 * (each string and each integer can only appear once).
 */
@com.google.android.gms.common.annotation.a_2
@com.google.android.gms.common.internal.b.e(creator = "StringToIntConverterCreator")
public final class StringToIntConverter extends com.google.android.gms.common.internal.b.a_2
        implements com.google.android.gms.common.server.b.b_2 {
    public static final Parcelable.Creator CREATOR = new StringToIntConverterCreator();
    @g(getter = "getSerializedMap", id = 2)
    private final ArrayList serializedMap;
    private final HashMap b;
    private final SparseArray c;
    @k(id = 1)
    private final int a;

    @com.google.android.gms.common.annotation.a_2
    public StringToIntConverter() {
        this.a = 1;
        this.b = new HashMap();
        this.c = new SparseArray();
        this.serializedMap = null;
    }

    @com.google.android.gms.common.internal.b.f
    StringToIntConverter(@i(id = 1) int version,
            @i(id = 2) ArrayList serializedMap) {
        this.a = version;
        this.b = new HashMap();
        this.c = new SparseArray();
        // serializedMap stays null in both constructors, because writeToParcel rebuilds the list
        // from b on every write.
        this.serializedMap = null;
        // The decoded list must be non-null, since its size is read directly.
        int count = serializedMap.size();

        for (int index = 0; index < count; index++) {
            final StringToIntConverterEntry entry =
                    (StringToIntConverterEntry) serializedMap.get(index);
            a(entry.b, entry.c);
        }
    }

    @Override
    public final int B() {
        return 7;
    }

    @Override
    public final int C() {
        return 0;
    }

    @com.google.android.gms.common.annotation.a_2
    public final StringToIntConverter a(String key, int value) {
        // Keys and values must each be unique to keep the maps in step. For example, a("x", 1)
        // followed by a("x", 2) leaves b mapping x to 2, but c still maps both 1 and 2 to x.
        this.b.put(key, Integer.valueOf(value));
        this.c.put(value, key);
        return this;
    }

    @Override
    public final Object a(Object value) {
        // The argument must be an Integer. After a("red", 1), passing 1 returns "red".
        String val = (String) this.c.get(((Integer) value).intValue());
        // Unmapped values fall back to "gms_unknown" when that key is registered.
        if (val == null && this.b.containsKey("gms_unknown")) {
            return "gms_unknown";
        }
        return val;
    }

    @Override
    public final Object b(Object value) {
        Integer apiValue = (Integer) this.b.get((String) value);
        if (apiValue == null) {
            // With no match, the result is the value registered under "gms_unknown", or null if
            // none was. After a("gms_unknown", 0), the string "blue" maps to 0.
            return (Integer) this.b.get("gms_unknown");
        } else {
            return apiValue;
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.b.d.a(out);
        com.google.android.gms.common.internal.b.d.a(out, 1, this.a);
        // Only the string-to-int pairs are written, and the reader rebuilds c from them. The list
        // order follows HashMap iteration, so it is not fixed.
        ArrayList serializedStringToIntMap = new ArrayList();
        Iterator keyIterator = this.b.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            serializedStringToIntMap.add(new StringToIntConverterEntry(key,
                    ((Integer) this.b.get(key)).intValue()));
        }

        com.google.android.gms.common.internal.b.d.j(out, 2, serializedStringToIntMap, false);
        com.google.android.gms.common.internal.b.d.a(out, start);
    }
}
