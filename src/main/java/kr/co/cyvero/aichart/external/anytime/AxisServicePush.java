/*
 * Push-server client built on AxisAnyTimeServiceMgr, constructed with 1 and "PIXOAPSH".
 * onAnyTimeSend takes a what-5 JSON request, records the pending kind as list and passes its bytes
 * to execute. The base class calls onReceiveTR with the reply, which is decoded as MS949,
 * classified, and given to the listener as a Message with what 5 (list reply) or 9 (error).
 * setPushServerIP hands the ip and port 15801 to the base class.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.os.Message;

import axis.anytime.service.piAnyTimeService;
import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;
import axis.anytime.util.AxisAnyTimeLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AxisServicePush extends AxisAnyTimeServiceMgr {
    /**
     * Same port that AlarmRecever and AxisBootReceiver put into their intents.
     */
    private static final int PORT = 15801;

    protected piAnyTimeService m_pService = null;
    protected OnAnyTimeEventListener m_pListener = null;
    /**
     * Stays "" until the first list send, so no reply can be classified as what 5 before then.
     */
    private String m_strPushGubn = "";

    public AxisServicePush(final OnAnyTimeEventListener listener){
        super(1, "PIXOAPSH");
        m_pListener = listener;

        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush create");
    }

    private boolean AsynctaskCancel(){
        return cancel( true);
    }

    /**
     * Converts the JSON request text to bytes in a DataHeader and starts it with execute; the
     * reply arrives later through onReceiveTR.
     */
    private void PushListTR(Object object){
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush PushListTR");

        String strText = (String)object;
        DataHeader header = new DataHeader();
        header.byteCtrl = 1;
        header.byteData = AxisAnyTimeFunction.ConvertStringToBytes(strText);
        execute(header);
    }

    /**
     * A header flagged bError yields an empty message, which becomes an error. Otherwise the text
     * must parse as JSON with an errorGubn key, and a parse failure or missing key is caught and
     * also ends in onMessageSend(""). The decoded text, not the parsed object, is forwarded, and
     * onReceiveTR ignores the return value.
     */
    private boolean ReceiveTR(DataHeader dataHeader){
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush ReceiveTR");

        try {
            String strData = new String(dataHeader.byteData, "MS949");
            if(dataHeader.bError == false) {
                JSONObject jobj = new JSONObject(strData);
                String result = jobj.getString("errorGubn");
                onMessageSend(new String(dataHeader.byteData, "MS949"));
                return true;
            } else {
                onMessageSend("");
                return false;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onMessageSend("");
        return false;
    }

    private void onMessageSend(String str) {
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush onMessageSend");

        Message pMessage = new Message();

        // Example: after a list send, {"errorGubn":"l","gridData":[...]} gives what 5,
        // {"errorGubn":"e"} gives 9, and blank text gives 9 with obj "".
        if(str != null && str.length() > 0) {
            try {
                JSONObject jobj = new JSONObject(str);
                //확인용
                String result = jobj.getString("errorGubn");
                if (m_strPushGubn.equals("l") && result.equals( "l")) {
                    pMessage.what = 5;
                }
                else {
                    pMessage.what = 9;
                }

                pMessage.obj = str;
            }
            catch (JSONException e) {
                e.printStackTrace();

                pMessage.what = 9;
                pMessage.obj = str;
            }
        }
        else {
            pMessage.what = 9;
            pMessage.obj = "";
        }
        onAnyTime(pMessage);
    }

    public void onAnyTime(Message msg) {
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush onAnyTime");

        // Forwards on the calling thread and does nothing without a listener.
        if(m_pListener != null && (m_pListener instanceof OnAnyTimeEventListener)) {
            m_pListener.onAnyTime(msg);
        }
    }

    public void onAnyTimeSend(Message msg) {
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush onAnyTimeSend");

        // Only what 5 with non-blank text is sent; every other message is ignored.
        if( msg.what == 5 && m_pListener != null && (m_pListener instanceof OnAnyTimeEventListener)) {
            String strText = (String)msg.obj;
            if( strText != null && strText.trim().length() >= 1) {
                m_strPushGubn = "l"; // List 입니다.
                PushListTR(strText);
            }
        }
    }

    @Override
    public void onReceiveTR(DataHeader dataHeader) {
        AxisAnyTimeLog.d("AxisServicePush", "@@ AxisServicePush onReceiveTR");

        // Cancels the running task, processes the reply, then closes the inherited socket if one
        // is open.
        AsynctaskCancel();
        ReceiveTR(dataHeader);
        if(m_pSocket!=null)
            m_pSocket.close();
    }

    public void setPushServerIP(String ip){
        super.setServerIp(ip, PORT);
    }

    public void setPushServerIPwithPort(String ip, int port){
        super.setServerIp(ip, port);
    }

    /**
     * AxisServiceAlarm implements this to receive the classified replies.
     */
    public interface OnAnyTimeEventListener {
        public void onAnyTime(Message msg);
    }

}
