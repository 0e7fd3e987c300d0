// Stand-in for b.p.a.d, the obfuscated AndroidX LocalBroadcastManager (AAR, not served): one per process,
// a(context) gets it, a(receiver, filter) registers and a(receiver) unregisters. Used by the combo popup.
package b.p.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;

public final class d {
    private static d sInstance;
    private final HashMap<BroadcastReceiver, IntentFilter> mReceivers = new HashMap<>();

    private d() {
    }

    public static synchronized d a(Context context) {
        if (sInstance == null)
            sInstance = new d();
        return sInstance;
    }

    public synchronized void a(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.put(receiver, filter);
    }

    public synchronized void a(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }
}
