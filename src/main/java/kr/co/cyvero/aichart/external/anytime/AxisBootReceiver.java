/*
 * Broadcast receiver with the same start-up logic as AlarmRecever: it reads the device key file
 * and, only with a non-blank key, builds the host, port 15801, login ID and key extras for
 * AnyTimeWork. Unlike AlarmRecever, it enqueues without cancelling first.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.user.UserSetting;

public class AxisBootReceiver extends BroadcastReceiver {

	/**
	 * Returns the first line of the key file read as EUC-KR. It gives "" when an IOException
	 * occurs and null when the file is empty.
	 */
	private String getDeviceUUID() {
		String ret = "";
		try{

			FileInputStream coverArtStream = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/kr.co.cyvero.StockTalk/deviceKey.txt");
			try{
				BufferedReader in = new BufferedReader(new InputStreamReader(coverArtStream, "euc-kr"));
				String data = in.readLine();
				ret = data;
				in.close();
			}catch (FileNotFoundException e) {
				e.printStackTrace();
			}finally {
				coverArtStream.close();
			}

		}catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public void onReceive(Context context, Intent intent) {

		Integer anytimeport = 15801;	// anytime 포트
		String id = UserSetting.getValue("LOGIN", "LOGIN_ID");
		String uuid = getDeviceUUID();

		// Both the "" and null results fail this test, so no work is scheduled without a key.
		if(uuid != null && uuid.trim().length() > 0){ // 고유키가 있을경우만 시작
			Intent intent2 = new Intent();
			intent2.putExtra("ip", MainInterface.serverHost("203.0.113.10"));
			intent2.putExtra("port", anytimeport.toString());
			intent2.putExtra("userID", id);
			intent2.putExtra("uniqueUserID", uuid);

			AnyTimeWork wMgr = new AnyTimeWork(context, intent2);
			// With no cancel beforehand, KEEP leaves any already pending "anytime" request, and
			// its older extras, in place.
			wMgr.RunWorkManager();
		}
	}
}
