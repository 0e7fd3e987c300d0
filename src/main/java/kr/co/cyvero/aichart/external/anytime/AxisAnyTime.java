/*
 * Turns push payloads from the AnyTime service into system notifications, and routes incoming
 * AnyTime messages to whichever screen or receiver hosts this object. The public showNotification
 * parses a JSON envelope and keeps its search key. It passes the inner PushData to
 * showNotificationData, which branches on msgGubn to fill the shared title, message and image
 * fields. The private showNotification then builds the launch intent, channel and notification
 * from them. These m_ fields are reset at the start of each push and read later, including by a
 * background image download, and a static wake lock is held around parsing on Android 10 and
 * later.
 */
package kr.co.cyvero.aichart.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.PushActivity;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONException;
import org.json.JSONObject;

//******************************************************************************************************************************************************************************************************
public class AxisAnyTime extends piAxisAnyTime {

    //Push Bitmap
    Bitmap m_pBigPicture = null;
    /**
     * Search key from the outer push JSON; when it is non-blank after trimming it goes on the
     * launch intent as PUSH_SEARCH_KEY.
     */
    private String m_strSearchKey = "";
    String m_strTitle = ""; //Push 타이틀
    String m_strMsg = ""; //Push 메세지
    /**
     * Taken from the push's imageURL field; a blank value gives a plain notification, and any
     * other value starts a download for a big-picture style.
     */
    String m_strImageURL = "";
    /**
     * Set to 1111 for every push, so each new notification replaces the previous one and reuses
     * the same PendingIntent request code.
     */
    int    m_nNotiId = 0; //Push ID
    NotificationManager m_pNotificationManager = null; // Push 관리
    /**
     * Built only below Android 8.0; the channel branch uses Notification.Builder instead and
     * leaves this null.
     */
    NotificationCompat.Builder m_pNotification = null; //Push Notification
    /**
     * Static, so every instance shares one wake lock slot; acquireCpuWakeLock fills it and
     * releaseWakeLock clears it.
     */
    private static PowerManager.WakeLock sCpuWakeLock; //WakeLock 모드설정

    //******************************************************************************************************************************************************************************************************

    //Contructor
    public AxisAnyTime(Activity pActivity, piAnyTimeService service, String strDomain, String strBundle, String strClsService) {
        // Activity-hosted form; onAnyTime, onPushInit and onShowNotificationEvent act on
        // m_pActivity only when it is a MainActivity or PushActivity.
        super(pActivity, service, strDomain, strBundle, strClsService);
    }
    public AxisAnyTime(BroadcastReceiver pBroadcastReceiver, piAnyTimeService service, String strDomain, String strBundle, String strClsService) {
        // Receiver-hosted form; onAnyTime then forwards messages only when that receiver is a
        // ReceiverEX.
        super(pBroadcastReceiver, service, strDomain, strBundle, strClsService);
    }

    //******************************************************************************************************************************************************************************************************

    //앱 -> AnyTime 메세지 송신
    public void onAnyTimeSend(int nWhat, Object pObject) {
        // Wraps the code and payload in a Message so callers need not build one; the Message
        // overload of onAnyTimeSend does the sending.
        Message stMsg = new Message();
        stMsg.what = nWhat;
        stMsg.obj = pObject;
        onAnyTimeSend(stMsg);
    }
    //AnyTime -> 앱 수신 메세지 처리
    @Override
    public void onAnyTime(Message stMsg) {
        // Checks run in order: a live MainActivity wins, then a live PushActivity, then a
        // ReceiverEX. A finishing activity, or any other host type, drops the message without
        // notice.
        if(m_pActivity != null && m_pActivity instanceof MainActivity && !m_pActivity.isFinishing()) ((MainActivity)m_pActivity).onAnyTime(stMsg);
        else if(m_pActivity != null && m_pActivity instanceof PushActivity && !m_pActivity.isFinishing()) ((PushActivity)m_pActivity).onAnyTime(stMsg);
        else if(m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof ReceiverEX) ((ReceiverEX)m_pBroadcastReceiver).onAnyTime(stMsg);
    }

    //******************************************************************************************************************************************************************************************************

    //자율배경 RUN
    public void RunWorkManager(Context pContext, Intent stIntent) {
        AnyTimeWork pWork = new AnyTimeWork(pContext, stIntent);
        pWork.StopWorkManager();
        pWork.RunWorkManager();
    }
    //자율배경 STOP
    public void StopWorkManager(Context pContext, Intent stIntent) {
        AnyTimeWork pWork = new AnyTimeWork(pContext, stIntent);
        pWork.RunWorkManager();
        pWork.StopWorkManager();
    }

    //******************************************************************************************************************************************************************************************************

    //등락 부호(+,-)를 ▲,▼ 로 표시
    private String diffSetting(String strDiff) {
        // Null or empty input comes back unchanged, and only the first character is inspected. For
        // example, "+150" becomes the up triangle U+25B2 followed by "150", and "-2.5" becomes the
        // down triangle U+25BC followed by "2.5", while "0" or "150" pass through.
        if (strDiff == null || strDiff.length() < 1) return strDiff;
        switch (strDiff.charAt(0)) {
            case '+':
                strDiff = "\u25B2"+strDiff.substring(1);
                break;
            case '-':
                strDiff = "\u25BC"+strDiff.substring(1);
                break;
        }
        return strDiff;
    }

    //자체발행 DeviceKey 취득
    private String getDeviceUUID() {
        // Returns the first line of a text file under external storage, decoded as EUC-KR. A
        // missing or unreadable file yields the empty default, and an empty file yields null from
        // readLine.
        String strDeviceKey = "";
        try {
            String strDeviceKeyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";
            // A missing file throws here, outside the inner try, so the outer IOException handler
            // catches it and the empty string is returned.
            FileInputStream fis = new FileInputStream(strDeviceKeyPath);
            try {
                BufferedReader buf = new BufferedReader(new InputStreamReader(fis,"euc-kr"));
                strDeviceKey = buf.readLine();
                buf.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closing the raw stream in finally releases it even when reading fails before
                // buf.close runs.
                fis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strDeviceKey;
    }

    //ImageURL ->  Bitmap 변환
    final Bitmap getImageFromURL(String strUrl) {
        // Downloads and decodes synchronously, so callers run it off the main thread. Any caught
        // failure, such as a malformed URL or a network error, returns null, as does a response
        // BitmapFactory cannot decode.
        Bitmap image = null; // 비트맵 선언
        HttpURLConnection urlConnection = null;
        BufferedInputStream bufferedInputStream  = null;
        try {
            URL url = new URL(strUrl); //URL 지정
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            int lenghtOfFile = urlConnection.getContentLength();
            // A positive Content-Length is used as the buffer size; an unknown length (-1) falls
            // back to the default buffer.
            bufferedInputStream  = lenghtOfFile > 0 ? new BufferedInputStream(urlConnection.getInputStream(), lenghtOfFile) : new BufferedInputStream(urlConnection.getInputStream());
            image = BitmapFactory.decodeStream(bufferedInputStream);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Stream and connection are closed in finally so both are released on success and on
            // failure.
            if(bufferedInputStream  != null) {
                try {
                    bufferedInputStream .close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(urlConnection != null) urlConnection.disconnect();
        }
        return image;
    }

    //URLLoading
    public String onUrlLoading(String strUrl) {
        if(strUrl.contains("http")) {
            int nParam = strUrl.indexOf("?");
            if (nParam > 0 && nParam+1 < strUrl.length()) {
                String strReturnUrl = strUrl.substring(0,nParam+1);
                String strParam = strUrl.substring(nParam+1);
                String[] arrayParam = strParam.split("&");
                // A query made only of '&' splits to an empty array, so the original URL is
                // returned. Empty middle segments survive, e.g. "a=1&&b=2" is rebuilt unchanged,
                // but a trailing '&' is dropped by split.
                if (arrayParam.length > 0) {
                    for (int i=0; i<arrayParam.length; i++) {
                        String strParamValue = "";
                        // Only an exactly empty placeholder such as "devk=" is filled; "devk=abc"
                        // reaches the else branch and is kept as is.
                        if(arrayParam[i].equals("devk=")){
                            // The value is appended by string concatenation, so a null from an
                            // empty key file appears as the text "null".
                            strParamValue = getDeviceUUID();
                            // The prefix already ends in '?', so only parameters after the first
                            // get a '&' separator.
                            if(i != 0) strReturnUrl += "&";
                            strReturnUrl += arrayParam[i]+strParamValue;
                        }
                        else if (arrayParam[i].equals("nick=")){
                            // Only the nickname goes through Uri.encode; the device key, ID number
                            // and phone number are appended as they are.
                            strParamValue = Uri.encode(UserSetting.getValue("LOGIN", "LOGIN_NAME"));
                            if(i != 0) strReturnUrl += "&";
                            strReturnUrl += arrayParam[i]+strParamValue;
                        }
                        else if (arrayParam[i].equals("ver=")){
                            // ver= is filled with the stored LOGIN_ID_NO value.
                            strParamValue = UserSetting.getValue("LOGIN", "LOGIN_ID_NO");
                            if(i != 0) strReturnUrl += "&";
                            strReturnUrl += arrayParam[i]+strParamValue;
                        }
                        else if (arrayParam[i].equals("phno=")){
                            strParamValue = getPhoneNumber();
                            if(i != 0) strReturnUrl += "&";
                            strReturnUrl += arrayParam[i]+strParamValue;
                        }
                        else{
                            if(i != 0) strReturnUrl += "&";
                            strReturnUrl += arrayParam[i];
                        }
                    }
                    return strReturnUrl.trim();
                }
            }
        }
        return strUrl.trim();
    }

    //KEY_USER_PHONE 취득
    private String getPhoneNumber() {
        // A stored KEY_USER_PHONE value, even an empty one, is returned first. The device line
        // number is read only when nothing is stored and an activity is available.
        String strReturn = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");
        if(strReturn != null) return strReturn;
        // Without an activity the result here is null, unlike the empty string returned by the
        // later fallback.
        if (m_pActivity == null) return strReturn;
        TelephonyManager pTelephonyManager = (TelephonyManager)m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if(pTelephonyManager != null) {
            strReturn = pTelephonyManager.getLine1Number();
            // Numbers shorter than nine characters give "". Example: "+821012345678" loses the
            // '+', then its leading "82" is replaced by "0", giving "01012345678".
            if(strReturn != null && strReturn.length() >= 9) {
                if(strReturn.charAt(0) == '+' || strReturn.charAt(0) == '-') strReturn = strReturn.substring(1);
                if(strReturn.substring(0,2).equals("82")) strReturn = "0"+strReturn.substring(2);
                return strReturn;
            }
        }
        return "";
    }

    //Push Badge 표시
    @Override
    public void onPushBadgeAdd() {
        super.onPushBadgeAdd();
        String STR_REG_KEY_PUSH = "ALRAM";
        String STR_REG_KEY_PUSH_COUNT = "ALRAM_COUNT";
        int nCount = 0;
        String strCount = UserSetting.getValue(STR_REG_KEY_PUSH, STR_REG_KEY_PUSH_COUNT);
        // The count is stored as a decimal string, and a blank value counts as zero. For example,
        // a stored "4" becomes "5" and the badge shows 5. Non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if (strCount != null && strCount.trim().length() > 0) nCount = Integer.parseInt(strCount);
        nCount++;
        UserSetting.setValue(STR_REG_KEY_PUSH, STR_REG_KEY_PUSH_COUNT, String.format("%d", nCount));
        setPushBadge(nCount);
    }
    // Push Badge 제거
    @Override
    public void onPushBadgeClear() {
        super.onPushBadgeClear();
        String STR_REG_KEY_PUSH = "ALRAM";
        String STR_REG_KEY_PUSH_COUNT = "ALRAM_COUNT";
        // Writing "0" keeps the stored count in step with the badge, so the next onPushBadgeAdd
        // writes "1".
        UserSetting.setValue(STR_REG_KEY_PUSH, STR_REG_KEY_PUSH_COUNT, "0");
        setPushBadge(0);
    }

    public void onPushInit() {
        // Only a PushActivity host is told to initialise; a MainActivity host does nothing.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {}
        else if(m_pActivity != null && m_pActivity instanceof PushActivity) ((PushActivity)m_pActivity).onPushInit();
    }

    //*********************************************************************
    //showNotification 앱 동작 체크
    @Override
    public void showNotification(String strIntent, Context pContext) {
        super.showNotification(strIntent, pContext);
        // Every shared notification field is cleared before parsing so nothing from the previous
        // push carries over, e.g. an old image URL turning a text push into a picture push.
        m_pBigPicture = null; //Push Bitmap
        m_strSearchKey = ""; //검색키
        m_strTitle = ""; //Push 타이틀
        m_strMsg = ""; //Push 메세지
        m_strImageURL = "";
        m_nNotiId = 0; //Push ID
        m_pNotificationManager = null; // Push 관리
        m_pNotification = null; //Push Notification
        try {
            // A null or blank string, or JSON that fails to parse, shows nothing and goes straight
            // to onShowNotificationEvent, which finishes a PushActivity host.
            if(strIntent != null && strIntent.trim().length() >= 1) {
                JSONObject jsonObject = new JSONObject(strIntent);
                m_strSearchKey = AxisAnyTimeFunction.getJsonString(jsonObject, "searchKey");
                String strPush = AxisAnyTimeFunction.getJsonString(jsonObject, "PushData");
                // PushData is itself a JSON string nested in the envelope and is parsed again in
                // showNotificationData.
                showNotificationData(strPush, pContext);
            } else onShowNotificationEvent();
        } catch (JSONException pe) {
            pe.printStackTrace();
            onShowNotificationEvent();
        }
    }
    //showNotification Push 상세 내용
    public void showNotificationData(String strPush, Context pContext) {
        // A null context falls back to the host activity, which the later system-service calls
        // then use.
        if (pContext == null) pContext = m_pActivity;

        // On Android 10 and later the wake lock is held while the payload is parsed; the finally
        // block releases it on every exit, including JSON errors.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) acquireCpuWakeLock(pContext);
        try {
            if(strPush != null && strPush.trim().length() >= 1) {
                // The badge is raised before the JSON is parsed or its type checked, so malformed
                // payloads and unlisted codes still increase the count.
                onPushBadgeAdd();
                JSONObject jsonObjectPush = new JSONObject(strPush);
                //푸시메세지번호
                String strPushGubn = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "msgGubn");
                m_strImageURL = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "imageURL");

                //푸시메세지번호 "100"
                if(strPushGubn.equals("100")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    //현재가
                    String strXS = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "curr");
                    // Signs are stripped before ObjectUtils.makeCommaFormat, so the current price
                    // is shown without a sign.
                    if(strXS != null && strXS.trim().length() > 0) strXS = ObjectUtils.makeCommaFormat(strXS.replace("+", "").replace("-", ""));
                    //전일대비 등락금액
                    String strDiff = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "diff");
                    // The trimmed diff's leading sign is kept and put back in front of the
                    // formatted digits so diffSetting can turn it into a triangle. For example,
                    // "+1500" becomes "+" followed by makeCommaFormat("1500").
                    if(strDiff != null && strDiff.trim().length() > 0) strDiff = (strDiff.trim().charAt(0) == '+' || strDiff.trim().charAt(0) == '-' ? strDiff.trim().substring(0, 1) : "") + ObjectUtils.makeCommaFormat(strDiff.replace("+", "").replace("-", ""));
                    //전일대비 등락율
                    String strReta = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "rate");
                    // The rate gets a literal percent sign appended by concatenation.
                    m_strMsg = String.format("현재가 %s원 (%s %s)", strXS, diffSetting(strDiff), strReta+"%");
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    // Passes the stock code as PUSH_CODE and "0300" as PUSH_VIEW with no tab; the
                    // 120 and 130 branches pass tabs "6" and "4" with the same view code.
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0300", "", "");
                }
                //푸시메세지번호 "110"
                else if(strPushGubn.equals("110")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    //미래예상가
                    String strFuture_ys = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "future_ys");
                    // As with curr, signs are removed before comma formatting, and the result is
                    // then compared with "0" to pick between the two message forms.
                    if(strFuture_ys != null && strFuture_ys.trim().length() > 0) strFuture_ys = ObjectUtils.makeCommaFormat(strFuture_ys.replace("+", "").replace("-", ""));
                    //미래예상가 등락
                    String future_diff = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "future_diff");
                    //예상가가 0일때
                    if(strFuture_ys.trim().equals("0")) m_strMsg = String.format("오늘예상: %s 미래예상: 추정불가", AxisAnyTimeFunction.getJsonString(jsonObjectPush, "today_ys"));
                    else m_strMsg = String.format("오늘예상: %s 미래예상: %s원(%s)", AxisAnyTimeFunction.getJsonString(jsonObjectPush, "today_ys"), strFuture_ys, diffSetting(future_diff)+"%");
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0300", "", "");
                }
                //푸시메세지번호 "120"
                else if(strPushGubn.equals("120")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "title");
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0300", "6", "");
                }
                //푸시메세지번호 "130"
                else if(strPushGubn.equals("130")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "title");
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0300", "4", "");
                }
                //푸시메세지번호 "210"
                else if(strPushGubn.equals("210")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    String strBf_mrjg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "bf_mrjg");
                    if(strBf_mrjg != null && strBf_mrjg.trim().length() > 0) strBf_mrjg = ObjectUtils.makeCommaFormat(strBf_mrjg.replace("+", "").replace("-", ""));
                    // Before and after values are formatted the same way, each diff goes through
                    // diffSetting with a percent sign, and the two parts are joined by one space.
                    String strBf_diff = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "bf_diff");
                    //변경전
                    m_strMsg = String.format("변경전 미래주가: %s원(%s)", strBf_mrjg, diffSetting(strBf_diff)+"%");
                    String strAf_mrjg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "af_mrjg");
                    if(strAf_mrjg != null && strAf_mrjg.trim().length() > 0) strAf_mrjg = ObjectUtils.makeCommaFormat(strAf_mrjg.replace("+", "").replace("-", ""));
                    String strAf_diff = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "af_diff");
                    //변경후
                    m_strMsg += " " + String.format("변경후 미래주가: %s원(%s)", strAf_mrjg, diffSetting(strAf_diff)+"%");
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    // This is the only branch that sends "0320" as the view code.
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0320", "", "");
                }
                //푸시메세지번호 "220"
                else if(strPushGubn.equals("220")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg ="신규 종목진단 동영상이 업데이트 되었습니다.(현재가 화면에서 확인하세요.)";
                    String strPushCode = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "code");
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, strPushCode, "0300", "", "");
                }
                //푸시메세지번호 "230"
                else if(strPushGubn.equals("230")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg ="신규 일급비밀 종목에 고객님의 관심종목이 포함되어 있습니다.";
                    // No item code is sent; the intent carries only the "0600" view code and any
                    // search key.
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, "", "0600", "", "");
                }
                //푸시메세지번호 "240"
                else if(strPushGubn.equals("240")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "title");
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, "", "0700", "", "");
                }
                //푸시메세지번호 "300"
                else if(strPushGubn.equals("300")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context");
                    m_strMsg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "msgBody");
                    // Neither view code nor link is set, so the launch intent carries at most the
                    // search key.
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, "", "", "", "");
                }
                //푸시메세지번호 "400" (링크)
                else if(strPushGubn.equals("400")) {
                    m_strTitle = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "title");
                    // For link pushes, title and context swap roles compared with the other codes,
                    // and each "||" in the body becomes a line break.
                    m_strMsg = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "context").replace("||", "\n");
                    String strLinkUrl = AxisAnyTimeFunction.getJsonString(jsonObjectPush, "linkUrl");
                    // The link is rewritten by onUrlLoading before it goes on the intent as
                    // PUSH_LINK_URL.
                    showNotification(pContext, "홍길동 증권알파고", R.drawable.ic_stat_alert, "", "", "", onUrlLoading(strLinkUrl));
                }
            } else onShowNotificationEvent();
        } catch (JSONException pe) {
            pe.printStackTrace();
            onShowNotificationEvent();
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) releaseWakeLock();
        }
    }

    //MAIN 화면 진입 처리
    final void onShowNotificationEvent() {
        //푸시화면 종료 처리
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {}
        else if(m_pActivity != null && m_pActivity instanceof PushActivity) m_pActivity.finish();
    }

    //Push 알림생성 및 노출
    private void showNotification(Context context, String strTitle, int nIcon, String strItemCode, String strItemGubn, String strTab, String strWebURL) {
        // ALRAM_SET holds the alert mode and is used only below Android 8.0; the sound URI comes
        // separately from ALRAM_MUSIC.
        String STR_REG_KEY_PUSH = "ALRAM";
        String STR_REG_KEY_PUSH_SET = "ALRAM_SET";
        String strMusic = UserSetting.getValue(STR_REG_KEY_PUSH, STR_REG_KEY_PUSH_SET);
        Uri pUri = getNotificationSoundUri(context);
        m_nNotiId = 1111; // Push ID 생성

        //Priority Notification Option
        Intent pIntent = new Intent(Intent.ACTION_VIEW);
        // The intent targets the main activity by package and class name. CLEAR_TOP with
        // SINGLE_TOP lets a running instance at the top receive the extras instead of a new copy
        // being stacked.
        pIntent.setClassName(getMainPackageName(), getMainClassName());
        pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each extra is added only when non-blank after trimming, so blank values leave the extra
        // absent.
        if(m_strSearchKey != null && m_strSearchKey.trim().length() > 0) pIntent.putExtra("PUSH_SEARCH_KEY", m_strSearchKey.trim());
        if(strItemCode != null && strItemCode.trim().length() > 0) pIntent.putExtra("PUSH_CODE", strItemCode.trim());
        if(strItemGubn != null && strItemGubn.trim().length() > 0) pIntent.putExtra("PUSH_VIEW", strItemGubn.trim());
        if(strTab != null && strTab.trim().length() > 0) pIntent.putExtra("PUSH_VIEW_TAB", strTab.trim());
        if(strWebURL != null && strWebURL.trim().length() > 0) pIntent.putExtra("PUSH_LINK_URL", strWebURL.trim());
        m_pNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Android8.0(오레오) APi,Channel 분리
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, m_nNotiId, pIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Notification Channel 생성
            NotificationChannel notificationChannel = new NotificationChannel("1111", m_strTitle, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(m_strMsg);
            // Without an image the notification is posted synchronously, and the method then falls
            // through to onShowNotificationEvent at the end.
            if (m_strImageURL == null || m_strImageURL.trim().length() <= 0) {
                if(m_pNotificationManager != null) {
                    m_pNotificationManager.createNotificationChannel(notificationChannel);
                    Notification.Builder notificationBuilder = new Notification.Builder(context.getApplicationContext(), "1111")
                            .setSmallIcon(nIcon) //Push 아이콘
                            .setContentTitle(m_strTitle) //Push 타이틀명
                            .setContentText(m_strMsg) //Push 메세지명
                            .setAutoCancel(true)
                            .setTicker(strTitle) //Push 위에 지나다니는 메세지
                            .setContentIntent(pendingNotificationIntent);
                    m_pNotificationManager.notify(m_nNotiId, notificationBuilder.build());
                }
            } else {
                // The image is fetched on a new thread because getImageFromURL does network I/O;
                // the notification is then built and posted on the main looper.
                m_pNotificationManager.createNotificationChannel(notificationChannel);
                Thread thread = new Thread(new Runnable(){@Override public void run() {
                    try {
                        // getImageFromURL catches its own exceptions and returns null, so a failed
                        // download still reaches the finally block and posts a text-only
                        // notification.
                        m_pBigPicture = getImageFromURL(m_strImageURL);
                    } catch(Exception e) {
                        e.printStackTrace();
                        onShowNotificationEvent();
                    } finally {
                        // This runnable reads m_strTitle, m_strMsg, m_pBigPicture and m_nNotiId
                        // when it runs, not when it is posted, so it uses whatever values the
                        // fields hold at that moment.
                        new Handler(Looper.getMainLooper()).post(new Runnable(){@SuppressLint("NewApi")@Override public void run() {
                            Notification.Builder notificationBuilder = new Notification.Builder(context.getApplicationContext(), "1111")
                                    .setSmallIcon(nIcon) //Push 아이콘
                                    .setContentTitle(m_strTitle) //Push 타이틀명
                                    .setContentText(m_strMsg) //Push 메세지명
                                    .setAutoCancel(true)
                                    .setTicker(strTitle) //Push 위에 지나다니는 메세지
                                    .setContentIntent(pendingNotificationIntent);
                            // The big-picture style is added only when decoding produced a bitmap.
                            if(m_pBigPicture != null) notificationBuilder.setStyle(new Notification.BigPictureStyle().bigPicture(m_pBigPicture).setBigContentTitle(m_strTitle).setSummaryText(m_strMsg));
                            m_pNotificationManager.notify(m_nNotiId, notificationBuilder.build());
                            // onShowNotificationEvent runs only after posting, so a PushActivity
                            // host stays open until the notification is shown.
                            onShowNotificationEvent();
                        }});
                    }
                }});
                thread.start();
                // Returning here skips the trailing onShowNotificationEvent, which the posted
                // runnable calls instead.
                return;
            }
        } else {
            // Below Android 8.0 there are no channels, so sound and vibration are set on the
            // builder itself.
            m_pNotification = new NotificationCompat.Builder(context.getApplicationContext())
                    .setContentTitle(m_strTitle) //Push 타이틀명
                    .setContentText(m_strMsg) //Push 메세지명
                    .setSmallIcon(nIcon) //Push 아이콘
                    .setContentIntent(pendingNotificationIntent)
                    .setTicker(strTitle) //Push 위에 지나다니는 메세지
                    .setAutoCancel(true);
            // ALRAM_SET "1" vibrates, "2" plays the chosen sound and "3" does both; null or any
            // other value leaves the builder's defaults. If getNotificationSoundUri returned null,
            // setSound receives null.
            if(strMusic != null && strMusic.equals("1")) m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE).setVibrate(new long[]{100});
            else if(strMusic != null && strMusic.equals("2")) m_pNotification.setSound(pUri);
            else if(strMusic != null && strMusic.equals("3")) m_pNotification.setDefaults(Notification.DEFAULT_VIBRATE).setVibrate(new long[]{100}).setSound(pUri);
            if(m_strImageURL == null || m_strImageURL.trim().length() <= 0) m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
            else {
                Thread thread = new Thread(new Runnable(){@Override public void run() {
                    try {
                        m_pBigPicture = getImageFromURL(m_strImageURL);
                    } catch(Exception e) {
                        e.printStackTrace();
                        onShowNotificationEvent();
                    } finally {
                        new Handler(Looper.getMainLooper()).post(new Runnable(){@SuppressLint("NewApi")@Override public void run() {
                            if (m_pBigPicture != null) {
                                // The compat big-picture style wraps the builder that is already
                                // configured, so its sound and vibration settings carry over.
                                NotificationCompat.BigPictureStyle pBigPictureStyle = new NotificationCompat.BigPictureStyle(m_pNotification).bigPicture(m_pBigPicture).setBigContentTitle(m_strTitle).setSummaryText(m_strMsg);
                                m_pNotificationManager.notify(m_nNotiId, pBigPictureStyle.build());
                            } else m_pNotificationManager.notify(m_nNotiId, m_pNotification.build());
                            onShowNotificationEvent();
                        }});
                    }
                }});
                thread.start();
                return;
            }
        }
        // Reached only on the synchronous paths, including the Android 8.0+ text path when the
        // notification manager is null and nothing is posted.
        onShowNotificationEvent();
    }

    //Push SoundUri 설정
    private Uri getNotificationSoundUri(Context context) {
        String STR_REG_KEY_PUSH = "ALRAM";
        String STR_REG_KEY_PUSH_MUSIC = "ALRAM_MUSIC";
        // ALRAM_MUSIC holds a one-based position in the system notification ringtone list: "1"
        // selects position 0, while "0" or an empty value yields a null URI. Non-numeric text
        // makes Integer.parseInt throw.
        String strMusic = UserSetting.getValue(STR_REG_KEY_PUSH, STR_REG_KEY_PUSH_MUSIC);
        int nMusic = -1;
        if(strMusic != null && strMusic.length() > 0) nMusic = Integer.parseInt(strMusic);
        RingtoneManager pRingtoneManager = new RingtoneManager(context);
        pRingtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        //getRingtoneUri 전에 Cursor 로드
        pRingtoneManager.getCursor();
        Uri pUri = null;
        if(nMusic > 0) pUri = pRingtoneManager.getRingtoneUri(nMusic-1);
        return pUri;
    }

    //자율배경 WakeLock 모드설정
    void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            releaseWakeLock();
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when a push
        // arrives, and ON_AFTER_RELEASE keeps it lit briefly after release. acquire() has no
        // timeout, so the lock stays held until releaseWakeLock runs.
        sCpuWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE, "PushWakeLock");
        sCpuWakeLock.acquire();
    }
    //모드설정 끝
    public void releaseWakeLock() {
        // The static reference is cleared even when the lock is no longer held, so the next
        // acquireCpuWakeLock creates a fresh lock.
        if (sCpuWakeLock != null) {
            if (sCpuWakeLock.isHeld()) sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }

    //******************************************************************************************************************************************************************************************************

}
//******************************************************************************************************************************************************************************************************
