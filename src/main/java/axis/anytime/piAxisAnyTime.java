package axis.anytime;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import axis.anytime.push.AxisPush;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnyTime(푸시 서버) 연결의 기반 클래스.
 * 앱은 onAnyTimeSend(what, JSON) 로 요청을 보내고, 응답은 같은 what 의 onAnyTime 으로 돌아온다.
 * 요청은 AxisPush 가 푸시 소켓(JSON 의 ip/port, 없으면 앞서 받은 서버)으로 "PIXOAPSH" 전문을 보낸다.
 * 응답 JSON 의 "errorGubn" 은 요청의 "registrationInGubn" 이다: 응답은 그 구분의 기다리는 요청의 what 으로 가고 ("S" 는
 * 언제나 whatPushDetail), "E" (또는 응답 없음) 이면 기다리는 요청이 있을 때 whatError 이며, 기다리는 요청이 없는
 * 구분의 응답은 (같은 구분의 앞선 요청의 늦은 응답이라) 버린다.
 */
public abstract class piAxisAnyTime implements AxisPush.AnyTimeEventListener {
	public static final int whatCloudInit = 1;
	public static final int whatPushInit = 2;
	public static final int whatPushList = 4;
	public static final int whatPushDayList = 5;
	public static final int whatPushDetail = 6;
	public static final int whatPushDelete = 7;
	public static final int whatPushLoop = 8;
	public static final int whatError = 9;

	/**
	 * AnyTime 응답을 받는 객체가 구현한다.
	 */
	public interface OnAnyTimeEventListener {
		public void onAnyTime(Message msg);
	}

	protected Activity m_pActivity = null;
	protected BroadcastReceiver m_pBroadcastReceiver = null;
	private Context m_pContext = null;
	private AxisPush m_pPush = null;
	private String m_strMainPackage = "";
	private String m_strMainClass = "";
	private String m_strPushGubn = "";
	// 응답을 기다리는 요청의 what, 구분별
	private final HashMap<String, Integer> m_mapWhat = new HashMap<String, Integer>();
	// 등록한 사용자 (푸시 등록 때 AxisPush 에도 알린다)
	private String m_strUserID = "";
	private String m_strUniqueUserID = "";

	public piAxisAnyTime(Activity pActivity, piAnyTimeService service, String strDomain, String strBundle, String strClsService) {
		m_pActivity = pActivity;
		m_pContext = pActivity;
		m_strMainPackage = strBundle;
		m_strMainClass = strClsService;
		m_pPush = new AxisPush(pActivity, this, "P", strDomain);
		if (pActivity != null) {
			m_pPush.initPush();
		}
	}

	public piAxisAnyTime(BroadcastReceiver pBroadcastReceiver, piAnyTimeService service, String strDomain, String strBundle, String strClsService) {
		m_pBroadcastReceiver = pBroadcastReceiver;
		m_strMainPackage = strBundle;
		m_strMainClass = strClsService;
		m_pPush = new AxisPush(null, this, "P", strDomain);
	}

	/** AnyTime -> 앱 */
	public abstract void onAnyTime(Message msg);

	/**
	 * 앱 -> AnyTime: msg.obj 는 요청 JSON 문자열이다.
	 */
	public void onAnyTimeSend(Message msg) {
		if (m_pPush == null || msg.obj == null) {
			return;
		}
		String strJson = msg.obj.toString();
		try {
			JSONObject json = new JSONObject(strJson);
			if (json.has("ip") && json.has("port")) {
				m_pPush.setPushServerIPwithPort(json.getString("ip"), json.getInt("port"));
			}
			setPushGubn(AxisAnyTimeFunction.getJsonString(json, "registrationInGubn"));
			m_mapWhat.put(m_strPushGubn, msg.what);
			if (msg.what == whatPushInit) {
				// 이후의 등록(새 FCM 토큰)이 같은 사용자와 수신 설정으로 가도록 AxisPush 에 알린다
				m_strUserID = AxisAnyTimeFunction.getJsonString(json, "userID");
				m_strUniqueUserID = AxisAnyTimeFunction.getJsonString(json, "uniqueUserID");
				m_pPush.setUserID(m_strUserID, m_strUniqueUserID, AxisAnyTimeFunction.getJsonString(json, "receive"), false);
				m_pPush.onRegistrationId(json);
			} else if ("R".equals(m_strPushGubn)) {
				// 수신 설정 변경: 등록한 사용자로 다시 등록한다
				m_pPush.setUserID(m_strUserID, m_strUniqueUserID, AxisAnyTimeFunction.getJsonString(json, "receive"), true);
			} else {
				m_pPush.onPushList(strJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message err = new Message();
			err.what = whatError;
			err.obj = "";
			onAnyTime(err);
		}
	}

	/**
	 * AxisPush 의 응답(TM_ReqConfirm, obj 는 응답 JSON 또는 null)을 onAnyTime 메세지로 바꾼다.
	 * 응답은 그 구분의 기다리는 요청의 what 으로 가고 ("S" 는 기다리는 요청이 없어도 whatPushDetail),
	 * 기다리는 요청이 없는 구분의 응답과 기다리는 요청이 하나도 없을 때의 "E" 는 무시한다.
	 */
	@Override
	public Message OnAnyTimeEvent(Message msgAnyTime, Object pAxisSocket) {
		Message msg = new Message();
		msg.what = whatError;
		msg.obj = msgAnyTime.obj == null ? "" : msgAnyTime.obj;
		String strGubn = "E";
		try {
			strGubn = msgAnyTime.obj == null ? "E" : AxisAnyTimeFunction.getJsonString(new JSONObject((String) msgAnyTime.obj), "errorGubn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Integer nWhat = m_mapWhat.remove(strGubn);
		if (strGubn.equals("S")) {
			msg.what = whatPushDetail;
		} else if (nWhat != null) {
			msg.what = nWhat;
		} else if (!strGubn.equals("E") || m_mapWhat.isEmpty()) {
			return null;
		}
		onAnyTime(msg);
		return msg;
	}

	/**
	 * 요청 구분을 정한다. AxisPush 가 푸시 수신으로 직접 보내는 조회("S")의 응답은 whatPushDetail 이다.
	 */
	public void setPushGubn(String strGubn) {
		m_strPushGubn = strGubn;
		if ("S".equals(strGubn)) {
			m_mapWhat.put(strGubn, whatPushDetail);
		}
	}

	public void onPushBadgeAdd() {
	}

	public void onPushBadgeClear() {
	}

	public void showNotification(String strIntent, Context pContext) {
		if (pContext != null) {
			m_pContext = pContext;
		}
	}

	/**
	 * 런처 아이콘의 배지 숫자를 바꾼다 (배지 브로드캐스트).
	 */
	public void setPushBadge(int nCount) {
		Context context = m_pActivity != null ? m_pActivity : m_pContext;
		if (context == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", nCount);
		intent.putExtra("badge_count_package_name", getMainPackageName());
		intent.putExtra("badge_count_class_name", getMainClassName());
		context.sendBroadcast(intent);
	}

	public String getMainPackageName() {
		return m_strMainPackage;
	}

	public String getMainClassName() {
		return m_strMainClass;
	}

	/** 보낼 요청의 수 */
	public int getMessageCount() {
		return m_pPush != null ? m_pPush.getMessageCount() : 0;
	}

	public void setActivity(Activity pActivity) {
		m_pActivity = pActivity;
	}

	public void free() {
		if (m_pPush != null) {
			m_pPush.release();
			m_pPush.socketClose();
			m_pPush = null;
		}
		m_pBroadcastReceiver = null;
		m_pContext = null;
	}
}
