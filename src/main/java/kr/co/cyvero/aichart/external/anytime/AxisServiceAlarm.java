/*
 * Broadcast receiver at the centre of the five-minute cycle; each alarm from AnyTimeRequest stores
 * the context and intent it arrives with. Between 08:00 and 19:59 it creates an AxisServicePush
 * for the intent's ip and sends it a list request (what 5) holding the user and device IDs.
 * Replies return through onAnyTime, and a what-5 reply with non-empty gridData opens MainActivity
 * or PushActivity with search key "LOOP". At any hour the broadcast enqueues AnyTimeRequest again,
 * which sets the next alarm. onReceive must set m_pContext and m_pIntent before the other methods
 * use them.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;

import axis.anytime.util.AxisAnyTimeLog;
import axis.common.util.axRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AxisServiceAlarm extends BroadcastReceiver
        implements AxisServicePush.OnAnyTimeEventListener {

    private AxisServicePush m_pServicePush  = null;
    private Context 		m_pContext      = null;
    protected Intent 		m_pIntent       = null;
    /**
     * "HH" formats the hour on a 24-hour clock, 00 to 23.
     */
    private SimpleDateFormat m_pDateFormat  = new SimpleDateFormat("HH");
    /**
     * Captured when the receiver is constructed and never refreshed, so isSendTime tests the
     * construction time.
     */
    private Calendar 		m_Calendar      = Calendar.getInstance();
    private int m_retryCnt = 0;

    /* 서비스 시작 조건 : onReceive 시 */
    public AxisServiceAlarm() {

    }

    /**
     * Compares the class name of the top activity in the most recent running task with cls. It
     * returns false for a null cls or when no task is reported.
     */
    static public boolean isForegroundActivity(Context context, Class cls) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ isForegroundActivity");

        if(cls==null) return false;

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) return false;
        ComponentName cn  = tasks.get(0).topActivity;
        String topActivity = cn.getClassName();

        if (cls.getName().equals(topActivity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: 07:59 parses to 7 and fails, 08:00 gives 8 and passes, 19:59 passes, and 20:00
     * fails.
     */
    private boolean isSendTime() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ isSendTime");

        // 08:00 이상 20:00 미만까지만 전송 가능
        int nHour = Integer.parseInt(m_pDateFormat.format(m_Calendar.getTime()));

        if( 8 <= nHour && nHour < 20) return true;
        return false;
    }

    private void onAnyTimeError() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimeError");
    }

    /* gridData가 있을 때만 푸시 팝업을 띄움 */
    private void onAnyTimePushDayList(Message msg){
        // Expects msg.obj to be a JSON string. It returns quietly on a blank string, a missing or
        // null gridData, or an empty array, and a malformed string is caught as JSONException.
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimePushDayList");

        try {
            String result = (String)msg.obj;
            if( result == null || result.trim().length() < 1) return;

            JSONObject root = new JSONObject(result);
            if( root.isNull("gridData") ) return;

            JSONArray gridData = (JSONArray)root.get("gridData");
            if( gridData.length() < 1) return;

            sendAnyTimePushPopup("LOOP");
        }
        catch( JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimePushLoop() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimePushLoop");

        try {
            if(m_pIntent == null) return;

            // An absent setting does not block the request here; only a value other than "Y" stops
            // it.
            String alarmValue = UserSetting.getValue("ALRAM","ALRAM_RECV");
            if(alarmValue!=null) {
                if (!alarmValue.equals("Y")) {
                    return;
                }
            }
            JSONObject recv = new JSONObject();
            // "l" marks a list request; AxisServicePush reports a reply as what 5 only when its
            // errorGubn is also "l".
            recv.put("registrationInGubn", "l");
            recv.put("userID", m_pIntent.getStringExtra("userID"));
            recv.put("uniqueUserID", m_pIntent.getStringExtra("uniqueUserID"));
            recv.put("continueKey", "");

            // What 5 is the only code AxisServicePush.onAnyTimeSend acts on.
            onAnyTimeSend(5, recv.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimeSend(int msgWhat, String msg) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTimeSend");

        // Outside send hours no push object is created, so the message is dropped.
        if(m_pServicePush!=null) {
            Message message = new Message();
            message.what = msgWhat;
            message.obj = msg;
            m_pServicePush.onAnyTimeSend(message);
        }
    }

    private void sendAnyTimePushPopup(String strPushGubn) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ sendAnyTimePushPopup");

        if(strPushGubn == null || strPushGubn.trim().length() < 1)
            return;

        if(m_pContext != null) {
            Intent intent;

            // If MainActivity is on top, the push is routed there; otherwise PushActivity is
            // opened only below API 29, and on 29 and above nothing starts.
            if(isForegroundActivity(m_pContext, MainActivity.class)) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("kr.co.cyvero.aichart",
                        "kr.co.cyvero.aichart.main.MainActivity");
            } else {
                if(Build.VERSION.SDK_INT < 29) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setClassName("kr.co.cyvero.aichart",
                            "kr.co.cyvero.aichart.main.PushActivity");
                } else {
                    // Android Q version does not direct action posting.
                    return;
                }
            }

            // A receiver context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PUSH_SEARCH_KEY", strPushGubn);
            m_pContext.startActivity(intent);
        }
    }

    /**
     * Needs m_pIntent to be set. axRepository gets the context before the push object is created,
     * an existing push object is reused, and setPushServerIP fixes port 15801.
     */
    public void initializePush() {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ initializePush");

        String strData = null;
        axRepository.setInstance(m_pContext);
        strData = m_pIntent.getStringExtra("ip"); //ip
        if(m_pServicePush == null)  {
            m_pServicePush = new AxisServicePush(this);
        }
        m_pServicePush.setPushServerIP(strData);
    }

    @Override
    public void onAnyTime(Message msg) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onAnyTime");

        // 5 is a list reply that may hold entries; 9 is an error and is only logged.
        switch (msg.what) {
            case 5:
                onAnyTimePushDayList(msg);
                break;
            case 9:
                onAnyTimeError();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AxisAnyTimeLog.d("AxisServiceAlarm", "@@ onReceive");

        m_pContext = context;
        m_pIntent = intent;

        // The push object is created before onAnyTimePushLoop because that method sends through
        // m_pServicePush.
        if(isSendTime()) {
            if(m_pServicePush == null) initializePush();
            onAnyTimePushLoop();
        }
        // Enqueuing at every hour keeps the cycle alive overnight. The alarm intent carries the
        // extras copied from the work input, so the next request gets the same data.
        if(m_pIntent!= null)
            new AnyTimeWork(m_pContext,m_pIntent).RunWorkManager();
    }
}
