package kr.co.cyvero.aichart.connect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectUtil {

	/**
	 * True when the active network is mobile (type 0), Wi-Fi (1) or Bluetooth (7), matched by
	 * type name as ConnectionHandler.registerNetwork does. False without a ConnectivityManager.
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

		int[] types = { 0, 1, 7 };

		for (int i = 0; i < types.length; i++) {
			NetworkInfo network = cManager.getNetworkInfo(types[i]);

			if (network != null && activeNetwork.getTypeName().equalsIgnoreCase(network.getTypeName())) {
				return true;
			}
		}

		return false;
	}
}
