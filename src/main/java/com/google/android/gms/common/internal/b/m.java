package com.google.android.gms.common.internal.b;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ha;
import com.google.android.gms.common.util.D;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utils for using Parcelable objects in Android classes.
 *
 */
@com.google.android.gms.common.annotation.a_2
@D
public final class m {
    /**
     * Gets a safe parcel object out of an intent using a byte array extra.
     *
     * @param intent    The intent to get the object from.
     * @param extraName The name of the byte array extra to get.
     * @param creator   Creator to recreate the object with.
     * @return A reconstructed SafeParcelable object, or null if there's no extra with that name.
     */
    @com.google.android.gms.common.annotation.a_2
    public static l a(Intent intent, String extraName,
            Parcelable.Creator creator) {
        // A missing extra comes back as null from getByteArrayExtra, and that null is returned as
        // is rather than parsed.
        byte[] bytes = intent.getByteArrayExtra(extraName);
        if (bytes == null) {
            return null;
        }

        return a(bytes, creator);
    }

    /**
     * Gets a list of safe parcel objects out of a bundle, stored there as a list of byte arrays.
     *
     * @param bundle The bundle to get the objects from.
     * @param extra  The name of the list to get.
     * @param creator Creator to recreate the object with.
     * @return A list of the SafeParcelable objects, or null if there's no entry with that name.
     */
    public static ArrayList a(Bundle bundle, String extra,
            Parcelable.Creator creator) {
        // The entry must be an ArrayList of byte arrays, as written by a(Iterable, Bundle,
        // String). Any other stored type fails this cast with ClassCastException.
        ArrayList bytes = (ArrayList) bundle.getSerializable(extra);
        if (bytes == null) {
            return null;
        }

        // The result has the same size and order as the stored list. Each element is decoded on
        // its own by a(byte[], creator).
        ArrayList objList = new ArrayList(bytes.size());
        int length = bytes.size();
        for (int i = 0; i < length; i++) {
            Object o = bytes.get(i);
            objList.add(a((byte[]) o, creator));
        }

        return objList;
    }

    /**
     * Gets a safe parcel object out of a string holding its encoded raw bytes.
     *
     * @param string  The string to convert to an object.
     * @param creator Safe Parcel object creator.
     * @return A reconstructed SafeParcelable object.
     */
    @com.google.android.gms.common.annotation.a_2
    public static l a(String string, Parcelable.Creator creator) {
        // This is the reverse of b(l). Both go through c_2.b, so only strings produced by b(l) are
        // expected here.
        return a(com.google.android.gms.common.util.c_2.b(string), creator);
    }

    @com.google.android.gms.common.annotation.a_2
    public static l a(byte[] bytes, Parcelable.Creator creator) {
        ha.a(creator);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the data position at the end of the copied bytes. Without this reset,
        // createFromParcel would start reading past the data.
        parcel.setDataPosition(0);
        l obj = (l) creator.createFromParcel(parcel);
        parcel.recycle();
        return obj;
    }

    /**
     * Gets a list of safe parcel object out of an intent, stored there as a list of byte arrays.
     *
     * @param extraName The name of the extra to get.
     * @param creator   Creator to recreate the objects with.
     * @return List of reconstructed SafeParcelable objects, or null if there's no extra with that
     * name.
     */
    @com.google.android.gms.common.annotation.a_2
    public static ArrayList b(Intent intent, String extraName, Parcelable.Creator creator) {
        // The layout is the same as the Bundle reader: an ArrayList of byte arrays, decoded
        // element by element in order.
        ArrayList bytes = (ArrayList) intent.getSerializableExtra(extraName);
        if (bytes == null) {
            return null;
        }

        ArrayList objList = new ArrayList(bytes.size());
        int length = bytes.size();
        for (int i = 0; i < length; i++) {
            Object o = bytes.get(i);
            objList.add(a((byte[]) o, creator));
        }

        return objList;
    }

    /**
     * Puts a safe parcel object in intent extras using a byte array.
     *
     * @param object     The safe parcel object.
     * @param intent     The intent to put the object in.
     * @param extraName  The string name of the extra where to put that object.
     */
    @com.google.android.gms.common.annotation.a_2
    public static void a(l object, Intent intent,
            String extraName) {
        intent.putExtra(extraName, a(object));
    }

    /**
     * Puts a list of safe parcel objects in intent extras as a list of byte arrays.
     *
     * @param list       The list of safe parcel objects.
     * @param intent     The intent to put the object in.
     * @param extraName  The string name of the extra where to put that object.
     */
    @com.google.android.gms.common.annotation.a_2
    public static void a(Iterable list, Intent intent, String extraName) {
        // Each element must be an l and is marshalled separately, so readers can decode entries
        // one at a time. An empty iterable stores an empty list, not null.
        ArrayList byteArrayList = new ArrayList();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            l object = (l) iterator.next();
            byteArrayList.add(a(object));
        }

        intent.putExtra(extraName, byteArrayList);
    }

    /**
     * Puts a list of safe parcel objects in a bundle as a list of byte arrays.
     *
     * @param list The list of safe parcel objects.
     * @param bundle The bundle to put the object in.
     * @param extra The string name of the extra where to put that object.
     */
    public static void a(Iterable list, Bundle bundle, String extra) {
        // Same layout as the Intent writer, so a(Bundle, String, creator) reads it back.
        ArrayList byteArrayList = new ArrayList();

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            l object = (l) iterator.next();
            byteArrayList.add(a(object));
        }

        bundle.putSerializable(extra, byteArrayList);
    }

    @com.google.android.gms.common.annotation.a_2
    public static byte[] a(l object) {
        // flags is 0, so the object is written as a plain value rather than a return value.
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // marshall must run before recycle, because recycle releases the parcel's data.
        byte[] toReturn = parcel.marshall();
        parcel.recycle();
        return toReturn;
    }

    /**
     * Returns a string with the data of a safe parcel object.
     *
     * @param object    The safe parcel object to transform.
     * @return An encoded string representing that object.
     */
    @com.google.android.gms.common.annotation.a_2
    public static String b(l object) {
        return com.google.android.gms.common.util.c_2.b(a(object));
    }
}
