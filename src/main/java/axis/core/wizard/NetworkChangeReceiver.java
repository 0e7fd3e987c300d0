/*
 * Reacts to connectivity broadcasts by sorting the active network into none, mobile, Wi-Fi or
 * Bluetooth and comparing the result with the networkType stored on the owning wizard. When the
 * active network is lost, it clears the session's forms, sends to all views with code -1, ends the
 * login wait and posts a net-down message. A move between two types runs the same clean-up but
 * posts a close message with -99 instead. A first connection from none posts net-up.
 */
package axis.core.wizard;

import static axis.core.define.piAxisWizard.OnWizardEventListener.whatCLOSE;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatNETDOWN;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatNETUP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * listens for network connectivity changes
 */
class NetworkChangeReceiver extends BroadcastReceiver {
	final axWizard owner;
	
	NetworkChangeReceiver(axWizard wizard) {
		owner = wizard;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {        
        String action = intent.getAction();
        // Broadcasts with any other action are ignored.
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo bluetoothNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
            // 0: none, 1: mobile, 2: Wi-Fi, 3: Bluetooth
            int connectionType = 0;
            if (activeNetInfo == null) {
            	owner.networkType = 0;
            	owner.session.clearForm();
            	owner.session.sendAllViews(-1);
            	owner.setLoginWait(false);
            	owner.postMessage(whatNETDOWN, null, 0, 0);
            }
            else {
            	// A type counts as active when its type name matches the active network's name,
            	// ignoring case.
            	if (mobileNetInfo != null && mobileNetInfo.getTypeName().equalsIgnoreCase(activeNetInfo.getTypeName()))
            		connectionType = 1;
        		else if (wifiNetInfo != null && wifiNetInfo.getTypeName().equalsIgnoreCase(activeNetInfo.getTypeName()))
        			connectionType = 2;
        		// The Bluetooth test is a separate if, so when its name matches it overrides a
        		// mobile or Wi-Fi match. An active network matching none of the three keeps type
        		// 0.
        		if (bluetoothNetInfo != null && bluetoothNetInfo.getTypeName().equalsIgnoreCase(activeNetInfo.getTypeName()))
        			connectionType = 3;
        		
        		// For example, going from Wi-Fi (stored 2) to mobile (1) takes the switching
        		// branch and stores 1. A stored 0 with a new non-zero type posts net-up.
        		if (connectionType != owner.networkType) {
        			// station changed
        			if (owner.networkType != 0) {
        				// session switching
        				owner.session.clearForm();
        				owner.session.sendAllViews(-1);
        				owner.setLoginWait(false);
        				owner.postMessage(whatCLOSE, null, -99, 0);
        			}
        			else {
        				// session initiated
        				owner.postMessage(whatNETUP, null, 0, 0);
        			}
        			owner.networkType = connectionType;
        		}
            }
        }
    }
}
