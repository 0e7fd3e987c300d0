/*
 * Receives push broadcasts and connects them to the AnyTime push client. onReceive branches on the
 * intent action. Registration results are kept in static fields and passed to the shared AxisPush.
 * A received push goes to the open AxisPush activity if there is one; otherwise it launches
 * PushActivity, or on Android 10 and later it registers through a new AxisAnyTime that has this
 * receiver as its listener. In onAnyTime, code 2 sends a loop or popup request chosen by the saved
 * search key, and code 6 shows the returned JSON as a notification. Each request is a JSON string
 * built from the device UUID and the login ID.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiverEX extends BroadcastReceiver implements piAxisAnyTime.OnAnyTimeEventListener {	
	public static String PUSH_RECEIVE_ACTION = "axis.anytime.push.RECEIVE";
	public static String PUSH_REGISTRATION_ACTION = "axis.anytime.push.REGISTRATION";

	private static boolean m_bFlag = false;
	/**
	 * Holds "SUCCESS" or the error text from the latest registration broadcast. Being static, it
	 * lasts past this receiver instance.
	 */
	private static String m_strPushResult = "";
	private static String m_strRegistrationID = "";
	private static PowerManager.WakeLock sCpuWakeLock;
	/**
	 * Assigned only in showMessage. Every later call that uses the context (preferences, device
	 * ID, notifications) depends on that assignment in this instance.
	 */
	private Context m_pContext = null;
	/**
	 * Set from the "msgSkey" extra of the last received push. The value "LOOP" selects the list
	 * request; any other value is sent as the popup search key.
	 */
	private String m_strPushSearchKey = "";
	/**
	 * Created in onPushInit. Until then, onAnyTimeSend and the detail handler do nothing.
	 */
	private AxisAnyTime m_pAnyTime = null;
	
	private String getDeviceId() {
		String val = "";
		// A SecurityException from a missing phone-state permission is mapped to an empty string,
		// so callers always get a value to put into JSON.
		try {
			TelephonyManager telManager = (TelephonyManager) m_pContext.getSystemService(Context.TELEPHONY_SERVICE);
			if(telManager!=null) {
				val = telManager.getDeviceId();
			}
		} catch (SecurityException e){
			val = "";
		}
		
		return val;
	}

	private String getDeviceUUID() {
		String val = "";
		
		try {
			// Returns the first line of this file, decoded as EUC-KR. If the file is missing, the
			// outer catch leaves "". If the file is empty, readLine returns null, so the result is
			// null.
			String m_strDeviceKey = Environment.getExternalStorageDirectory().getAbsolutePath()  + "/kr.co.cyvero.StockTalk/deviceKey.txt";
			FileInputStream fis = new FileInputStream(m_strDeviceKey);
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(fis, "euc-kr"));
				val   = in.readLine();
				
				in.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return val;
	}
	
	private void handleRegistration(Context context, Intent intent) {
		// Read before the error check, so on failure the ID may be null and is still passed to
		// SetRegistrationID.
		m_strRegistrationID = intent.getStringExtra("registration_id"); 

		if (intent.getStringExtra("error") != null) {
			if ("SERVICE_NOT_AVAILABLE".equals(intent.getStringExtra("error"))) {
			}
			else if ("ACCOUNT_MISSING".equals(intent.getStringExtra("error"))) {
			}
	          
			// The error text replaces the result. If there is neither an error nor an ID,
			// m_strPushResult keeps its previous value.
			m_strPushResult = intent.getStringExtra("error");
		} else if (m_strRegistrationID != null) {
			m_strPushResult = "SUCCESS";
		}
		
		AxisPush pPush = AxisPush.sharedAxisPush();
		if (pPush != null) {
			pPush.SetRegistrationID(m_strPushResult, m_strRegistrationID);
		}
	}
	
	private void onAnyTimePushDetail(Message msg) {
		if (m_pAnyTime != null) {
			try {
				// parsed only to validate the payload before showing it
		    	JSONObject jsonObject = new JSONObject((String) msg.obj);

		    	// The raw string, not the parsed object, is passed on. A payload that fails to
		    	// parse never reaches the notification.
		    	m_pAnyTime.showNotification((String) msg.obj, m_pContext);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void onAnyTimePushInit() {
		if (m_strPushSearchKey.equals("LOOP")) {
			onAnyTimePushLoop();
		}
		else {
			sendAnyTimePushPopup(m_strPushSearchKey);
		}
	}
	
	private void onAnyTimePushLoop() {
		try {
			JSONObject jsonData = new JSONObject();
			
			jsonData.put("registrationInGubn", "l");
			jsonData.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
			jsonData.put("uniqueUserID", getDeviceUUID());
			jsonData.put("continueKey", "");
			
			// Request code 5 is sent with mode "l" and an empty continueKey; no search key is
			// included.
			onAnyTimeSend(5, jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void onAnyTimeSend(int nWhat, Object strMsg) {
		if (m_pAnyTime != null) {
			m_pAnyTime.onAnyTimeSend(nWhat, strMsg);
		}
	}
	
	private void sendAnyTimePushPopup(String strSearchKey) {
		try {
			// A null or whitespace-only key sends nothing. For example, "  " trims to length 0 and
			// returns here.
			if (strSearchKey == null || strSearchKey.trim().length() < 1) {
				return;
			}

			JSONObject jsonData = new JSONObject();
			
			jsonData.put("registrationInGubn", "S");
			jsonData.put("uniqueUserID", getDeviceUUID());
			jsonData.put("searchKey", strSearchKey);
			
			onAnyTimeSend(6, jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showMessage(Context ctx, String strMsgType, String strMsgSkey) {
		if (strMsgSkey == null || strMsgSkey.trim().length() < 1) return;
		
		m_pContext = ctx;
		
		// Below Android 10, the push screen is started directly. NEW_TASK is set because this
		// context is not an activity. On 10 and later, the code registers instead of launching a
		// screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			Intent pIntent = new Intent(Intent.ACTION_VIEW);
			pIntent.setClassName("kr.co.cyvero.aichart", "kr.co.cyvero.aichart.main.PushActivity");
			pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			pIntent.putExtra("msgType", strMsgType);
			pIntent.putExtra("msgSkey", strMsgSkey);
			
			if (IsHomeScreen(ctx)) {
				pIntent.putExtra("ISHOME", true);
			}
			else{
				pIntent.putExtra("ISHOME", false);	
			}	
			
			ctx.startActivity(pIntent);
		}
		else {
			onPushInit();
		}
	}
	
	/**
	 * Compares the package of the top running task with each package that resolves the HOME intent
	 * and returns true on the first match. An empty task list or any exception gives false.
	 */
	boolean IsHomeScreen(Context context)
	{
		try
		{
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
			
			if (list.size() > 0)
			{
				ComponentName topComtext = list.get(0).topActivity;
				
				Intent intent = new Intent(Intent.ACTION_MAIN, null);
				intent.addCategory(Intent.CATEGORY_HOME);
				List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
				
				for(int i=0; i < resolveInfoList.size(); i++)
				{
					ResolveInfo resolveInfo = resolveInfoList.get(i);
					
					AxisAnyTimeLog.d("PUSH", "PACKAGE NAME~~~~ " + resolveInfo.activityInfo.packageName + ", Current " + topComtext.getPackageName());
					
					if (topComtext.getPackageName().equals(resolveInfo.activityInfo.packageName))
					{
						Log.e("PUSH", "ONHOMESCREEN");
						return true;
					}
				}
			}
		}
		catch(Exception e)
		{
			
		}
		return false;
	}
	
	public String getStringLoadData(String strName, String strDefault) {
		// The same name serves as both the preferences file and the key. The default is returned
		// when the key is absent, and "" is returned only when no preferences object comes back.
		SharedPreferences pPreferences = m_pContext.getSharedPreferences(strName, Context.MODE_PRIVATE);
		
		if (pPreferences != null) {
			return pPreferences.getString(strName, strDefault);
		}
		
		return "";
	}
	
	@Override
	public void onAnyTime(Message pMessage) {
		// Only codes 2, 6 and 8 trigger work. The other codes are just logged.
		switch (pMessage.what) {
			case 9: {
				axLog.d("anytime", "ReceiverEX-onAnyTime-whatError");
				break;
			}
			case 1: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatCloudInit");
				break;
			}
			case 2: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushInit");
				onAnyTimePushInit();
				break;  
			}
			case 4: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushList");
				break;
			}
			case 6: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushDetail");
				onAnyTimePushDetail(pMessage);
				break;
			}
			case 8: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushLoop");
				onAnyTimePushLoop();
				break;
			}
			case 5: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushDayList");
				break;
			}
			case 7: {
				axLog.d("anytime", "@@ ReceiverEX-onAnyTime-whatPushDelete");
				break;
			}
			default: {
				break;
			}
		}
	}
	
	public void onPushInit() {
		axLog.d("anytime", "@@ PushActivity-onPushInit");
		
		// Each call builds a new client and replaces any earlier one, so later onAnyTimeSend calls
		// go to this one.
		m_pAnyTime = new AxisAnyTime(this, null, MainInterface.SENDER_ID_REAL, "kr.co.cyvero.aichart", "kr.co.cyvero.aichart.main.MainActivity");

		try {
			String strRegistrationID = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
			String strVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
			String strRegistrationInit = "N";
									
			// Both saved values must be non-blank. For example, key "abc" with version "" still
			// gives "N".
			if (strRegistrationID != null && strRegistrationID.trim().length() > 0 &&
				strVersion != null && strVersion.trim().length() > 0) {
				strRegistrationInit = "Y";
			}
									
			JSONObject jsonData = new JSONObject();
			
			// The server address and port go inside the payload itself, together with the
			// registration fields.
			jsonData.put("ip", MainInterface.serverHost("203.0.113.1"));
			jsonData.put("port", Integer.valueOf(15801));
			
			jsonData.put("registrationInGubn", "R");
			jsonData.put("registrationID", strRegistrationID);
			jsonData.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
			jsonData.put("uniqueUserID", getDeviceUUID());
			jsonData.put("deviceID", getDeviceId());
			jsonData.put("osGubn", "A");
			jsonData.put("deviceGubn", "P");
			jsonData.put("receive", UserSetting.getValue("ALRAM", "ALRAM_RECV"));
			jsonData.put("registrationInit", strRegistrationInit);
			jsonData.put("registrationAlways", "N");
			
			// Request code 2 carries the registration. The reply comes back through onAnyTime.
			onAnyTimeSend(2, jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(PUSH_REGISTRATION_ACTION)) {
			AxisAnyTimeLog.d("anytime", "PUSH_REGISTRATION_ACTION");
			
			handleRegistration(ctx, intent);
		} else if (intent.getAction().equals(PUSH_RECEIVE_ACTION)) {
			AxisAnyTimeLog.d("anytime", "PUSH_RECEIVE_ACTION");
			
			// Copies every extra as a string, so AxisPush receives the whole payload as a map.
			Bundle b = intent.getExtras();  
            Iterator<String> it = b.keySet().iterator();
            HashMap<String, String> dic = new HashMap<String, String>();
            while(it.hasNext()) {
                String key = it.next();
                dic.put(key, b.get(key).toString());
            }
			
			String strMsgType = intent.getExtras().getString("msgType");
			String strMsg = intent.getExtras().getString("msg");
            
			m_strPushSearchKey = intent.getStringExtra("msgSkey");

			AxisPush pPush = AxisPush.sharedAxisPush();
			AxisAnyTimeLog.d("anytime", "AxisPush["+pPush+"]");
			AxisAnyTimeLog.d("anytime", "m_strPushSearchKey["+m_strPushSearchKey+"]");
			// A live, non-finishing AxisPush activity takes the push directly. Otherwise the
			// fallback runs only when a search key was sent.
			if (pPush != null && pPush.getActivity() != null && pPush.getActivity().isFinishing() == false) {
				pPush.onReceivePush(strMsg, dic);
			}
			else {
				if (m_strPushSearchKey != null) {
					showMessage(ctx, strMsgType, m_strPushSearchKey);
				}
			}
		} else if (intent.getAction().equals("kr.co.cyvero.StockTalk.push.SEND")) {
			AxisAnyTimeLog.d("anytime", "kr.co.cyvero.StockTalk.push.SEND");
			
			// This action only logs its extras; it starts no push handling.
			Bundle pExtras = intent.getExtras();
			if (pExtras != null) {
				for (String key: pExtras.keySet()) {
					Object value = pExtras.get(key);
					
					Log.d("anytime", "getExtras["+key+"]["+value.toString()+"]");
				}
            }
		}
	}
}
