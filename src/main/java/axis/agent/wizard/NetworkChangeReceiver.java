/*
 * Reacts to connectivity broadcasts by closing or reporting on the ConnectionHandler's socket
 * session. It derives a network kind from the active network and compares it with the handler's
 * networkType, which carries the last kind seen from one broadcast to the next.
 */
package axis.agent.wizard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import axis.agent.define.piAxisAgent;

class NetworkChangeReceiver extends BroadcastReceiver {

    final ConnectionHandler agent;

    NetworkChangeReceiver(ConnectionHandler agent) {
        super();
        this.agent = agent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn;
        // Only connectivity broadcasts are acted on.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();

            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo bluInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

            if (info == null) {  // no network
                // Resetting networkType to 0 makes the next usable network count as coming up.
                agent.networkType = 0;
                agent.socketSession.close();
                agent.socketSession.setStatus(-1);
                agent.notifyLogin(false);
                agent.sendMessage(piAxisAgent.OnAgentEventListener.whatNETDOWN, null, 0, 0);

                Log.d("NET", "whatNETDOWN listener");
                return;
            }

            // network kind: 0 other, 1 mobile, 2 wifi, 3 bluetooth
            byte newk;
            newk = 0;

            // Matching is by type name, checked for wifi, then mobile, then bluetooth, so a later
            // match overwrites an earlier one. An unmatched type stays 0.
            if (wifiInfo != null && wifiInfo.getTypeName().equalsIgnoreCase(info.getTypeName())) {
                newk = 2;
            }
            if (mobileInfo != null && mobileInfo.getTypeName().equalsIgnoreCase(info.getTypeName())) {
                newk = 1;
            }
            if (bluInfo != null && bluInfo.getTypeName().equalsIgnoreCase(info.getTypeName())) {
                newk = 3;
            }
            // An unchanged kind does nothing. If the stored kind is 2 (wifi) and the new one is 1
            // (mobile), the socket is closed, whatCLOSE is sent with -99 and networkType becomes
            // 1. If the stored kind is 0 and the new one is 2, only whatNETUP is sent.
            if (newk != agent.networkType) {
                if (agent.networkType != 0) {
                    agent.socketSession.close();
                    agent.socketSession.setStatus(-1);
                    agent.notifyLogin(false);
                    agent.sendMessage(piAxisAgent.OnAgentEventListener.whatCLOSE, null, -99, 0);
                    Log.d("NET", "whatCLOSE listener");
                } else {

                    agent.sendMessage(piAxisAgent.OnAgentEventListener.whatNETUP, null, 0, 0);
                    Log.d("NET", "whatNETUP listener");
                }
                agent.networkType = newk;
            }
        }
    }
}
