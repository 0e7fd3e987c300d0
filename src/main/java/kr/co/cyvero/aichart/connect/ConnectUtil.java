package kr.co.cyvero.aichart.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtil {

	/**
	 * True when there is an active network of the kinds ConnectionHandler.registerNetwork knows:
	 * mobile (type 0), Wi-Fi (1) or Bluetooth (7). False without a ConnectivityManager.
	 */
	public static boolean checkNetwork(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cManager == null) {
			return false;
		}

		NetworkInfo activeNetwork = cManager.getActiveNetworkInfo();

		if (activeNetwork == null) {
			return false;
		}

		int nType = activeNetwork.getType();

		return nType == 0 || nType == 1 || nType == 7;
	}
}
