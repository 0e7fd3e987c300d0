// Stand-in for AndroidX LocalBroadcastManager (AAR, not served): one per process, getInstance(context) gets it,
// registerReceiver(receiver, filter) registers and unregisterReceiver(receiver) unregisters. Used by the combo popup.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.HashMap;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager sInstance;
    private final HashMap<BroadcastReceiver, IntentFilter> mReceivers = new HashMap<>();

    private LocalBroadcastManager() {
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new LocalBroadcastManager();
        return sInstance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mReceivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        mReceivers.remove(receiver);
    }
}
