package axis.anytime.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnyTimeLog;
import axis.anytime.util.AxisAnytTimeDebug;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.cyvero.aichart.external.anytime.ReceiverEX;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 푸쉬메시지를 관리하는 클래스 이다.
 *
 */
public class AxisPush extends AxisAnyTimeMgr{
	/**
	 * TM_ codes mean one thing as msg.arg1 in m_arrMsgList, read by MessageThread, and another as
	 * msg.what on m_pPushHandler. On the handler, TM_ReqRegistration calls the activity's
	 * OnPushEvent, not RequestRegistration.
	 */
	public static final int TM_ReqRegistration = 1001;
	public static final int TM_ReqQuery = 1002;
	public static final int TM_ReqConfirm = 1003;
	public static final int TM_Receive = 1004;
	public static final int TM_RegistrationId = 1005;
	public static final int TM_PushList = 1006;
	
	public static final int HM_CompletePush = 1001;
	public static final int HM_StartQueryPush = 1002;
	public static final int HM_AnyTime = 1003;
	
	public static final String PUSH_KEY = "AXISANYTIME_PUSH_KEY";
	public static final String PUSH_VERSION = "AXISANYTIME_PUSH_VERSION";
	public static final String MSG_Gubn = "\t";
	public static final String MSG_End = "\n";	
	
	public static final String PUSHMSG_MSG = "msg";
	public static final String PUSHMSG_MSGTYPE = "msgType";
	public static final String PUSHMSG_MSGSKEY = "msgSkey";
	public static final String PUSHMSG_TITLE = "title";
	public static final String PUSHMSG_QKEY = "qKey";
	public static final String PUSHMSG_QTIME = "qTime";
	public static final String PUSHMSG_QUERY = "query";
	public static final String PUSH_CHECKHOME = "ISHOME";
	
	private static PowerManager.WakeLock sCpuWakeLock;
		
	Activity m_pActivity = null;
	piAxisAnyTime m_pAxisAnyTime = null;
	
	/**
	 * These IDs are static, so values set through one instance still hold for the next one.
	 */
	private static String m_strUserID = "";//단말기의사용자id
	private static String m_strUniqueUserID = "";//서버가부여한unique 한고객 id
	private static String m_strDeviceID = "";//단말기디바이스id
	private static String m_strRegID = "";//단말기regist_id
	private static String m_strPushRecv = "";//푸쉬수신여부 ( Y/N )
	private static String m_strSenderID = "";//구글 PUSH서버접속ID ( 사용자가 구글 Push서버에 등록해서 구글에서 부여받은ID )
	private static String m_strMediaKind = "";//단말기표준매체종류
		
	private boolean m_bReqRegID = true;
	ArrayList m_arrMsgList = null;
	ArrayList m_arrSendMsgList = null;
	private static AxisPush m_pAxisPush = null;
	private MessageThread m_pMsgThread = null;
	
	private Handler m_pPushHandler = null;
	private String m_strInitMsg = "";
	private String m_strInitQKey = "";
	private String m_strInitQTime = "";
	
	/**
	 * 푸쉬 이벤트를 받는 화면 액티비티가 구현한다.
	 */
	public interface PushEventListener {
		public Message OnPushEvent( Message msgPush, Object pPushObj );
	}
	
	/**
	 * AnyTime 이벤트를 받는 객체가 구현한다.
	 */
	public interface AnyTimeEventListener {
		public Message OnAnyTimeEvent( Message msgAnyTime, Object pAxisSocket );
	}
	
	/**
	 * 지정된 패라메타들로부터 푸쉬객체를 생성한다.
	 * 생성자 이다.
	 * @param pActivity 화면 액티비티 객체
	 * @param pAxisAnyTime 푸쉬메시지 객체
	 * @param strMediaKind 디바이스 종류
	 * @param strPushKey 푸쉬서버업체가 제공한 고유ID
	 */
	@SuppressLint("HandlerLeak")
	public AxisPush( Activity pActivity, piAxisAnyTime pAxisAnyTime, String strMediaKind, String strPushKey ){
		super( 1, "PIXOAPSH" );	
		// With no Looper given, the handler runs on the thread that builds this object.
		// onMessageSend posts here, while queued work runs on MessageThread.
		m_pPushHandler = new Handler(){			
			public void handleMessage( Message msg ){
				super.handleMessage(msg);
				if( msg.what == TM_ReqRegistration ){//PUSH 등록
					if( m_pActivity != null ){
						if( m_pActivity instanceof PushEventListener ){
							((PushEventListener)m_pActivity).OnPushEvent(msg, this);
						}
					}
				}else if( msg.what == TM_ReqQuery ){//PUSH 거래요청
					HashMap hmTmp = (HashMap)msg.obj;
					onReceivePush("", hmTmp);
				}else if( msg.what == TM_ReqConfirm ){//항상 이거하고 통신더끊기
					if( m_pAxisAnyTime != null ){
						if( m_pAxisAnyTime instanceof AnyTimeEventListener ){
							m_pAxisAnyTime.OnAnyTimeEvent(msg, this);
						}
					}
				}
			}
		};		
		
		// The lists must exist before MessageThread starts, since run() reads m_arrSendMsgList
		// without a null check.
		m_arrMsgList = new ArrayList();
		m_arrSendMsgList = new ArrayList();
		
		m_pMsgThread = new MessageThread(this);
		m_pMsgThread.start();
		
		// m_pActivity must be set before getDeviceID, which returns "" while it is null.
		m_pActivity = pActivity;
		m_pAxisAnyTime = pAxisAnyTime;
		m_strSenderID = strPushKey;
		m_strMediaKind = strMediaKind;		
		m_strDeviceID = getDeviceID();      
		m_strPushRecv = "N";   
		m_pAxisPush = this;
		
		//--Push Msg 처리
		String strMsg = "";
		String strQKey = "";
		String strQTime = "";

		if( m_pActivity != null ){	
			Intent intent = m_pActivity.getIntent();	
			if( intent != null){
				strMsg = intent.getStringExtra( PUSHMSG_MSG );
				strQKey = intent.getStringExtra( PUSHMSG_QKEY );
				strQTime = intent.getStringExtra( PUSHMSG_QTIME );				
			}
		}
		
		// The start-up push goes out only once RequestInitPush finds every ID set. Until then it
		// posts TM_ReqConfirm, and the m_strInit fields wait for RequestRegistration to try again.
		if(( strMsg != null  && strMsg.isEmpty() == false ) || ( strQKey != null && strQKey.isEmpty() == false )){
			m_strInitMsg = strMsg;
			m_strInitQKey = strQKey;
			m_strInitQTime = strQTime;
			RequestInitPush();
		}
		//--
	}
	
	final void PushListTR( Object objMsgID ){
		String strMsg = (String)objMsgID;
		DataHeader dh = new DataHeader();		
		dh.byteCtrl = 1;
		dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strMsg);
		sendPushTr(dh);
	}
		
	/**
	 * Posts TM_ReqConfirm on every outcome: null data for a transport error, a decoding failure or
	 * a reply without "errorGubn", and the decoded reply otherwise. Returns true only when the
	 * reply parses.
	 */
	final boolean ReceiveTR( DataHeader dh ){	
		try {
			String strRet = new String(dh.byteData, "MS949");
			AxisAnytTimeDebug.printHex("RECV", dh.byteData);
			if( dh.bError ){
				onMessageSend(TM_ReqConfirm, null, 0);
				return false;
			}
			
			JSONObject packetBox = new JSONObject(strRet);
			String strErrorGubn = packetBox.getString("errorGubn");
			onMessageSend(TM_ReqConfirm, new String(dh.byteData, "MS949"), 0);

			if(strErrorGubn.equals("Q")){
			} else if(strErrorGubn.equals("N")){
			}
			
			return true;			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		onMessageSend(TM_ReqConfirm, null, 0);
		return false;
	}
	
	final void RegistrationIdTR( Object objTmp ){
		JSONObject tmpjson = (JSONObject)objTmp;
		String strJson = tmpjson.toString();
		DataHeader dh = new DataHeader();		
		dh.byteCtrl = 1;
		dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJson);
		sendPushTr(dh);
	}
	
	final void RequestConfirmTR( Object objQueueKey ){
		HashMap hmTmp = (HashMap)objQueueKey;		
		String strQKey = (String)hmTmp.get(PUSHMSG_QKEY);
		String strQTime = (String)hmTmp.get(PUSHMSG_QTIME);
		
		String strJson = "";
		try {
			JSONObject packetBox = new JSONObject();
			packetBox.put("registrationInGubn","C");
			packetBox.put("deviceID",m_strDeviceID);
			packetBox.put("QKey",strQKey);
			packetBox.put("QTime",strQTime);
			strJson = packetBox.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}				

		DataHeader dh = new DataHeader();		
		dh.byteCtrl = 1;
		dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJson);
		sendPushTr(dh);
	}
	
	private boolean RequestInitPush(){
		// Needs the start-up message and all four IDs, so an empty device ID, as when the phone
		// permission is missing, holds the query back. The init fields are cleared after sending,
		// so it runs once.
		if( m_strInitMsg != null && m_strInitMsg.isEmpty() == false && m_strDeviceID.isEmpty() == false && m_strUserID.isEmpty() == false
				&& m_strUniqueUserID.isEmpty() == false && m_strRegID.isEmpty() == false ){
			HashMap hmData = new HashMap();
			hmData.put( PUSHMSG_MSG, m_strInitMsg );
			hmData.put( PUSHMSG_MSGSKEY, m_strInitMsg );
			if( m_strInitQKey != null && m_strInitQKey.isEmpty() == false ){
				hmData.put( PUSHMSG_QKEY, m_strInitQKey );
			}
			if( m_strInitQTime != null && m_strInitQTime.isEmpty() == false ){
				hmData.put( PUSHMSG_QTIME, m_strInitQTime );
			}
			onMessageSend(TM_ReqQuery, hmData, 0);
			
			m_strInitMsg = "";
			m_strInitQKey = "";
			m_strInitQTime = "";
			
			return true;
		}else{
			// Still posts TM_ReqConfirm so the listener hears back although nothing was sent.
			onMessageSend(TM_ReqConfirm, null, 0);
		}
		return false;
	}
	
	final void RequestQueryTR( Object objMsgSkey ){
		HashMap hmTmp = (HashMap)objMsgSkey;
		String strMsgSkey = (String)hmTmp.get(PUSHMSG_MSGSKEY);

		String strJson = "";
		try {
			JSONObject packetBox = new JSONObject();
			// Kind "S" carries the msgSkey value with the unique user ID. RequestConfirmTR sends
			// "C" and RequestRegistration sends "R".
			packetBox.put("registrationInGubn","S");
			packetBox.put("uniqueUserID",m_strUniqueUserID);
			packetBox.put("searchKey",strMsgSkey);
			strJson = packetBox.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		DataHeader dh = new DataHeader();		
		dh.byteCtrl = 1;
		dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJson);
		sendPushTr(dh);
	}
	
	final void RequestRegistration(){
		// Registration needs the user, unique user and registration IDs, and the device ID may be
		// empty. A pending start-up push is tried after registration, or instead if any of the three is missing.
		if( m_bReqRegID && !m_strUserID.equals("") && !m_strUniqueUserID.equals("") && !m_strRegID.equals("") ){
			String strJson = "";
			try {
				JSONObject packetBox = new JSONObject();
				packetBox.put("registrationInGubn","R");
				packetBox.put("userID",m_strUserID);
				packetBox.put("uniqueUserID",m_strUniqueUserID);
				packetBox.put("deviceID",m_strDeviceID);
				packetBox.put("registrationID",m_strRegID);
				packetBox.put("deviceGubn",m_strMediaKind);
				packetBox.put("osGubn","A");
				packetBox.put("receive",m_strPushRecv);
				strJson = packetBox.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			DataHeader dh = new DataHeader();		
			dh.byteCtrl = 1;
			dh.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strJson);
			sendPushTr(dh);
			if( m_strInitMsg != null && m_strInitMsg.isEmpty() == false ){
				RequestInitPush();
			}
		}else{//is init
			RequestInitPush();
		}
	}
	
	/**
	 * 디바이스ID를 얻는다. 퍼미션이 없을경우 빈 문자열을 반환한다.
	 * @return 디바이스ID
	 */	
	private String getDeviceID(){
		String strDeviceID = "";
		try{
			if( m_pActivity != null ){
				TelephonyManager tm = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
				if( tm != null ){
					String strTmpID = tm.getDeviceId();
					if( strTmpID != null && strTmpID.trim().length() > 0  ){
						strDeviceID = strTmpID.trim();
					}
				}
			}
		}catch ( SecurityException se ){
			// 권한이 없으면 빈 문자열을 반환한다.
		}
		return strDeviceID;
	}	
	
	/**
	 * An nTime below 1 posts at once, otherwise after nTime milliseconds. Null data sends an empty
	 * message, so msg.obj stays null.
	 */
	private void onMessageSend( int nMsgID, Object data, long nTime ){
		if( data == null ){
			if( nTime < 1 ){
				m_pPushHandler.sendEmptyMessage(nMsgID);	
			}else{
				m_pPushHandler.sendEmptyMessageDelayed(nMsgID, nTime);	
			}
		}else{
			Message msg = new Message();
			msg.what = nMsgID;
			msg.obj = data;
			if( nTime < 1 ){
				m_pPushHandler.sendMessage(msg);
			}else{
				m_pPushHandler.sendMessageDelayed(msg, nTime);
			}
		}	
	}
	
	private void sendPushTr( DataHeader dh ){
		// A failed send still yields TM_ReqConfirm so the listener is not left waiting. A sent one awaits its reply;
		// those sent on a connection that is gone await none, so a new connection drops them.
		if( isConnected() == false ){
			m_arrSendMsgList.clear();
		}
		if( sendTR( dh ) == false ){
			releaseWakeLock();
			onMessageSend(TM_ReqConfirm, null, 0);
		}else{
			m_arrSendMsgList.add(dh);
		}
	}
	
	/**
	 * 생성된 Push객체를 반환한다.
	 * @return Push객체
	 */
	public static AxisPush sharedAxisPush(){
		return m_pAxisPush;
	}
	
	/**
	 * 공유할 Push객체를 설정한다.
	 * @param pAxisPush Push객체
	 */
	public static void setSharedAxisPush( AxisPush pAxisPush ){
		m_pAxisPush = pAxisPush;
	}
	
	/**
	 * 설정값으로 내부폰의 프리퍼런스를 읽는다.
	 * @param strKey 키값
	 * @param strDefault 기본값
	 * @return 읽혀진 값
	 **/
	public String GetStringLoadData( String strKey, String strDefault ){
		String strRet = "";
		if( m_pActivity != null ){			
			// strKey names both the preference file and the key inside it. Without an activity the
			// result is "", not strDefault.
			SharedPreferences prfData = m_pActivity.getSharedPreferences(strKey, Activity.MODE_PRIVATE);
			if( prfData != null ){
				strRet = prfData.getString(strKey, strDefault);
			}
		}
		return strRet;
	}	
	
	/**
	 * 푸쉬서버에 등록하고 고유값을 얻는다.
	 * @param strResult 인증후 받은 결과값
	 * @param strResRegData 인증후 받은 등록데이타값
	 */
	public void SetRegistrationID( String strResult, String strResRegData ){
		if( strResult != null ){
			if( strResult.equals("SUCCESS") ){ 
				// Only a changed ID is saved and queued for registration, so an ID equal to the
				// one initPush loaded from preferences causes no new request.
				if( m_strRegID.equals(strResRegData) == false ){
					m_strRegID = strResRegData;
					SetStringSaveData( PUSH_KEY, strResRegData );
					m_bReqRegID = true;
					Message msg = new Message();
					msg.arg1 = TM_ReqRegistration;
					synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
				}
			}else if( strResult.equals("SERVICE_NOT_AVAILABLE") == true ){
			} else if( strResult.equals("ACCOUNT_MISSING") == true ){
			}
		}

		// A null result shows a toast. Any other result than SUCCESS changes nothing.
		if( strResult == null && m_pActivity != null ){
			Toast.makeText(m_pActivity, "구글 Push서비스 서버 오류가 발생하였습니다.잠시후 다시 시도해주시기 바랍니다.", Toast.LENGTH_SHORT).show();
		}
    	return;
	}
	
	/**
	 * 설정값으로 내부폰의 프리퍼런스에 쓰기한다.
	 * @param strKey 키값
	 * @param strValue 기록할값
	 **/
	public void SetStringSaveData( String strKey, String strValue ){
		if( m_pActivity != null ){			
			// Uses the same file-and-key scheme as GetStringLoadData. commit() writes
			// synchronously.
			SharedPreferences prfData = m_pActivity.getSharedPreferences(strKey, Activity.MODE_PRIVATE);
			if( prfData != null ){
				SharedPreferences.Editor editorPrf = prfData.edit();
				if( editorPrf != null ){
					editorPrf.putString(strKey, strValue);
					editorPrf.commit();
				}
			}
		}
	}
	
	void acquireCpuWakeLock(Context context) {
	     // If a lock already exists, this call releases it before acquiring a new one.
	     if (sCpuWakeLock != null) {
	    	 releaseWakeLock();
	     }
	     PowerManager pm = (PowerManager) context.getSystemService( Context.POWER_SERVICE);
	     // The lock turns the screen on and has no timeout. It lasts until releaseWakeLock runs on
	     // TM_Receive, on a failed send or on onPush.
	     sCpuWakeLock = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                 | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE , "PushWakeLock" );
	     sCpuWakeLock.acquire();
	}
	
	/**
	 * 노티바의 푸쉬메시지와 배지를 취소한다.
	 */
	public void cancelNotificationBar(){
	}
	
	/**
	 * 화면 액티비티 객체를 반환한다.
	 * @return 화면 액티비티 객체
	 */
	public Activity getActivity(){
		return m_pActivity;		
	}
	
	/**
	 * 메시지큐의 메시지 갯수를 반환한다.
	 * @return 메시지큐의 메시지 갯수
	 */
	public int getMessageCount(){
		int nCount = 0;
		if( m_arrMsgList != null ){
			nCount = m_arrMsgList.size();
		}			
		return nCount;
	}
	
	/**
	 * 푸쉬등록 ID를 반환한다.
	 * @return 푸쉬등록 ID
	 */
	public String getRegistrationID(){
		return m_strRegID;
	}
	
	/**
	 * 등록ID가져오거나 푸쉬서버에 등록을 요청한다.
	 */
	public void initPush() {
    	// The saved ID is loaded before the token request so SetRegistrationID compares any later
    	// ID against the stored one.
    	m_strRegID = GetStringLoadData( PUSH_KEY, "");
    	if(m_pActivity != null) {
        	FirebaseApp.initializeApp(m_pActivity);
        	FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(m_pActivity, new OnSuccessListener<InstanceIdResult>() {
				@Override
				public void onSuccess(InstanceIdResult instanceIdResult) {
					String token = instanceIdResult.getToken();
					AxisAnyTimeLog.d("anytime","GET FCM TOKEN");

					// The token travels by the same broadcast that onNewToken in
					// AxisFirebaseMessagingService uses.
					Intent intent = new Intent(m_pActivity, ReceiverEX.class);
					intent.setAction(ReceiverEX.PUSH_REGISTRATION_ACTION);
					intent.putExtra("registration_id", token);
					m_pActivity.sendBroadcast(intent);
				}
			});
    	}
	}
	
	/**
	 * 푸쉬메시지를 수신하였을때 호출된다.
	*/
	public void onPush( String strMsg ){		
		// Releases any wake lock before the handler forwards strMsg to the activity's OnPushEvent.
		if( m_pActivity != null ){			
			releaseWakeLock();
		}
		onMessageSend(TM_ReqRegistration, strMsg, 0);
	}
	
	public void onPushList( Object objMsgID ){
		Message msg = new Message();
		msg.arg1 = TM_PushList;
		msg.obj = objMsgID;
		synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
	}
	
	public void onReceivePush( String userID, HashMap hmPushParams ){
		// Only an empty or null userID is handled, and any other ID is ignored. A push handled
		// here wakes the screen and queues a query with hmPushParams.
		if( userID == null || userID.equals("") ){//내부 푸쉬를 위해서 일단 방어코드
			if( m_pAxisAnyTime != null ){
				m_pAxisAnyTime.setPushGubn("S");
			}
			if( m_pActivity != null ){
				acquireCpuWakeLock(m_pActivity.getApplicationContext());	
			}
			
			Message msg = new Message();
			msg.arg1 = TM_ReqQuery;
			msg.obj = hmPushParams;
			synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
		}
	}
	
	@Override
	public void onReceiveTR( DataHeader dh ){
		Message msg = new Message();
		msg.arg1 = TM_Receive;
		msg.obj = dh;
		synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
	}
	
	public void onRegistrationId( JSONObject jsonDataBody ){
		Message msg = new Message();
		msg.arg1 = TM_RegistrationId;
		msg.obj = jsonDataBody;
		synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
	}
	
	/**
	 * 객체가 가지고 있는 자원을 모두 해제한다.
	 */
	public void release(){		
		// The thread stops after finishing its current pass. The handler and any queued messages
		// are left as they are.
		m_pMsgThread.setAlive(false);
		m_pAxisPush = null;
	}
	
	public void releaseWakeLock(){
		if( sCpuWakeLock != null ){
			if( sCpuWakeLock.isHeld() ){
				sCpuWakeLock.release();
			}
			sCpuWakeLock = null;	
		}
	}
	
	/**
	 * 사용자ID/UniqueID를 설정한다.
	 * @param strUserID 사용자ID
	 * @param strUniqueUserID 고유 사용자ID
	 */
	public void setId( String strUserID, String strUniqueUserID ){
		m_strUserID = strUserID;
		m_strUniqueUserID = strUniqueUserID;
	}
	
	/**
	 * 폰푸쉬 서버의 IP/PORT를 설정한다.
	 * @param strURL 서버의 URL
	 * @param nPort 서버의 포트번호
	 */
	public void setPushServerIPwithPort( String strURL, int nPort ){
		super.setServerIp( strURL, nPort );
	}
	
	/**
	 * 사용자의 ID와 고유값과 요청되는 푸쉬메시지 타입을 설정한다.
	 * @param strUserID 사용자ID
	 * @param strUniqueUserID 고유값
	 * @param strPushRecv 요청되는 푸쉬메시지 타입
	 * @param bReqReg 등록 필요 여부
	 */
	public void setUserID( String strUserID, String strUniqueUserID, String strPushRecv, boolean bReqReg ){
		// m_bReqRegID is set even when bReqReg is false. bReqReg only decides whether registration
		// is queued now.
		m_bReqRegID = true;
		m_strUserID = strUserID;
		m_strUniqueUserID = strUniqueUserID;
		m_strPushRecv = strPushRecv;		
		if( bReqReg ){
			Message msg = new Message();
			msg.arg1 = TM_ReqRegistration;
			synchronized( m_arrMsgList ){ m_arrMsgList.add(msg); }
		}
	}
	
	/**
	 * 메시지큐의 요청을 차례로 처리하는 스레드이다.
	 */
	static class MessageThread extends Thread {
		final AxisPush push;
		private volatile boolean m_bAlive = true;

		public MessageThread(AxisPush push){
			this.push = push;
			m_bAlive = true;
		}
		
		public void run() {
			while( m_bAlive ){			
				// Messages run one at a time in arrival order. m_arrSendMsgList holds the
				// requests sent on the current connection that await their reply.
				if( push.m_arrMsgList != null && push.m_arrMsgList.size() > 0 ){//프로토콜
					Message msg;
					synchronized( push.m_arrMsgList ){
						msg = (Message)push.m_arrMsgList.get(0);
						push.m_arrMsgList.remove(0);
					}

					switch( msg.arg1 ){
						case TM_ReqRegistration:
						{
							push.RequestRegistration();
							break;
						}
						case TM_ReqQuery:
						{
							push.RequestQueryTR( msg.obj );
							break;
						}
						case TM_ReqConfirm:
						{
							push.RequestConfirmTR( msg.obj );
							break;
						}
						case TM_Receive:
						{

							// A reply ends the screen wake lock taken for the push.
							push.releaseWakeLock();
							push.ReceiveTR( (DataHeader)msg.obj );
								
							// The server answers in order: this reply is the oldest sent request's.
							if( push.m_arrSendMsgList.size() > 0 ){
								push.m_arrSendMsgList.remove( 0 );
							}

							Message msgTmp;
							for( int i=0;i < push.m_arrMsgList.size();i++ ){
								msgTmp = (Message)push.m_arrMsgList.get(i);							
							}
							
							// The socket is closed only when no further request is waiting to be
							// sent or for its reply.
							if( push.m_arrMsgList.size() < 1 && push.m_arrSendMsgList.size() < 1 ){
								if( push.m_pSocket != null ){								
									push.m_pSocket.close();
								}
							}
							break;
						}
						case TM_RegistrationId:
						{
							push.RegistrationIdTR(msg.obj);										
							break;
						}
						case TM_PushList:
						{
							push.PushListTR(msg.obj);
							break;
						}
					}											
				}else{//프로토콜이 없을경우
					try{
						// Polls every 30 ms while the queue is empty.
						Thread.sleep(30);
					}catch( InterruptedException i ){
						i.printStackTrace();
					}
				}		
			}
		}
		
		public void setAlive( boolean bAlive){
			this.m_bAlive = bAlive;
		}
	}
}
