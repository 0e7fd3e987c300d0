// Stand-in for FirebaseApp under the obfuscated name c.a.d.j_2 the app uses: b(Context) =
// initializeApp. There is no Firebase runtime to start, so it does nothing.
package c.a.d;

import android.content.Context;

public class j_2 {
    public static void b(Context context) {
    }
}
