// Stand-in for Firebase's FirebaseApp (not served): initializeApp(Context). There is no Firebase
// runtime to start, so it does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static void initializeApp(Context context) {
    }
}
