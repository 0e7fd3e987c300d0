/*
 * Shows alerts for an incoming push that launched this screen with a search key. onCreate takes a
 * wake lock, reads the key from the intent, checks permissions, sets up layout, fonts, palette and
 * the wizard, creates AxisAnyTime and sends a registration request. Replies come back through
 * onAnyTime. A "LOOP" key asks for a day list, whose gridData entries are requested one at a time
 * through m_strPushDayList and m_nIndex; any other key asks for a single detail. A detail either
 * becomes a wizard popup with sound or vibration, or a notification followed by the next list
 * entry. exitActivity finishes only once AnyTime has no pending messages.
 */
package kr.co.cyvero.aichart.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import axis.anytime.piAxisAnyTime;
import axis.anytime.push.AxisPush;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.customs.AxCodeObj;
import axis.services.login.axLogin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.external.anytime.AxisAnyTime;
import kr.co.cyvero.aichart.push.inter.AxisPushInterface;
import kr.co.cyvero.aichart.push.inter.AxisPushInterface.piAxisPushListener;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity
        extends Activity
        implements piAxisWizard.OnWizardEventListener,
        piAxisPushListener, piAxisAnyTime.OnAnyTimeEventListener

{
    /**
     * Only onAnyTimePushInit uses this tag; the other log calls pass literal tags.
     */
    private String TAG = PushActivity.class.getName();

    /**
     * Static, so getPushInterface can reach it without an instance. It is set in initialize() and
     * cleared in onDestroy, so it is null before initialize runs, after destroy, or when onCreate
     * exits early.
     */
    private static AxisPushInterface m_pAxisPushInterface = null;
    /**
     * Acquired in onCreate through acquireCpuWakeLock. ShowPushPopup and exitActivity release it.
     */
    private static PowerManager.WakeLock sCpuWakeLock;                        // CPU Lock
    /**
     * Stays null unless createWizard ran. In that case createPopup returns -1 and no popup can be
     * built.
     */
    private piAxisWizard m_pWizard = null;
    private ViewGroup m_viewGroup = null;
    private AxisAnyTime m_pAnyTime = null;

    /**
     * Filled from the "msgSkey" or "PUSH_SEARCH_KEY" intent extra. The value "LOOP" selects a
     * day-list request instead of a single detail request.
     */
    private String m_strPushSearchKey = "";
    /**
     * Never reassigned in this class, so it stays "1". That lets onCreate initialize the wizard
     * and lets onAnyTimePushDetail take the popup path.
     */
    private String m_strPushType = "1";
    /**
     * Raw JSON of the day list being walked; an empty string means no list is in progress.
     */
    private String m_strPushDayList = "";
    /**
     * Position in gridData of the next entry to request.
     */
    private int m_nIndex = 0;
    /**
     * Never reassigned here, so it always stays true and never forces the notification path.
     */
    private boolean m_bIsHome = true;
    /**
     * Last ringtone played. It is stopped before a new one starts and in exitActivity.
     */
    private Ringtone m_ringTone = null;

    /**
     * Handed to the wizard as its main object in createWizard.
     */
    private AxisMain m_pAxisMain = null;
    // The app's AxisPush, shared before this screen's own took its place.
    private AxisPush m_pAppPush = null;

    //--------------------------------

    @TargetApi(23)
    private boolean checkNeededPermission() {
        // Below API 23 permissions are granted at install. From 23 on, all four runtime
        // permissions must be granted, or onCreate exits.
        return Build.VERSION.SDK_INT < 23 || (checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void createWizard() {
        // layout_root comes from activity_push, so setContentView must run first, as onCreate
        // does.
        m_viewGroup = (ViewGroup) findViewById(R.id.layout_root);

        m_pWizard = new AxisWizard();
        // getRectInfo reads the AxisLayout height ratio, so initialize() (which calls
        // initializeLayout) must come before this, as onCreate orders it.
        m_pWizard.createWizard(m_viewGroup, getRectInfo());
        m_pAxisMain = new AxisMain(getBaseContext());
        // These three navigateAxis calls configure the wizard's main object, root package and code
        // object before it is given a layout.
        m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setMain, m_pAxisMain, 0, 0);
        m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setROOT, "kr.co.cyvero.aichart", 0, 0);
        m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setCode, AxCodeObj.getInstance(getApplicationContext(), null, new Rect(0, 0, 0, 0)), 0, 0);
        m_pWizard.setOnWizardEventListener(this);
        m_pWizard.setWizardLayout(0);
    }

    private void diffSetting() {
        // Maps the sign codes used in price data to display symbols. Codes "0" and "3" become a
        // space, and the map is registered with the package name and the "MS949" charset name.
        HashMap diffMap = new HashMap();
        diffMap.put("1", "\u2191");
        diffMap.put("2", "\u25b2");
        diffMap.put("3", " ");
        diffMap.put("4", "\u2193");
        diffMap.put("5", "\u25bc");
        diffMap.put("0", " ");
        diffMap.put("+", "\u25b2");
        diffMap.put("-", "\u25bc");

        AxisEnvironments.setEnvironment("kr.co.cyvero.aichart", "MS949", diffMap);
    }

    private String getDeviceId_2() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // A SecurityException leaves the result as the empty string; otherwise it is whatever
            // TelephonyManager returns.
            if (tm != null) deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        return deviceId;
    }

    private String getDeviceUUID()
    {
        String uuid = "";
        FileInputStream fs = null;
        // Key file under external storage. Its first line, decoded as euc-kr, is the device
        // identifier sent in every AnyTime request.
        String file_name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt";
        BufferedReader br = null;
        try {
            fs = new FileInputStream(file_name);
            try {
                br = new BufferedReader(new InputStreamReader(fs, "euc-kr"));
                // readLine returns null for an empty file, so the result may be null rather than
                // "".
                uuid = br.readLine();
                br.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                fs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uuid;
    }

    public static AxisPushInterface getPushInterface() {
        return m_pAxisPushInterface;
    }

    //--------------------------------

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the resource is absent, leaving the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    private void initialize() {
        // Storage and repository are set up before the font, layout, palette and diff settings,
        // and the push interface is created last.
        axStorage.initStorage(this);
        axRepository.setInstance(this);

        setFont();
        initializeLayout(3);
        paletteSetting();
        diffSetting();
        m_pAxisPushInterface = new AxisPushInterface(this);
    }

    private void initializeLayout(int type) {
        // Type 3 is the 540x923 portrait design and type 4 is 865x540. Any other type keeps the
        // 540x923 defaults.
        int designWidth = 540;
        int designHeight = 923;
        switch (type) {
            case 3:
                designWidth = 540;
                designHeight = 923;
                break;
            case 4:
                designWidth = 865;
                designHeight = 540;
                break;
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int sw = display.getWidth();
        int sh = display.getHeight();
        // Only result 2 uses the raw display size minus the status bar. Results 0 and 1 let
        // AxisLayout measure the activity itself.
        int sctType = isTablet();
        int sbHeight = getStatusBarHeight();
        switch (sctType) {
            case 2:         // 상태바와 네비게이션바 높이가 다른 Tablet
                AxisLayout.initializeLayout(sw, sh - sbHeight, designWidth, designHeight);
                break;
            case 1:         // phone
            default:
                AxisLayout.initializeLayout(PushActivity.this, designWidth, designHeight);
                break;
        }
    }

    private int isTablet() {
        // Both operands are int, so the quotient is truncated before it becomes a float. For
        // example, 1080 px / 420 dpi gives 2 (phone), and 1600 px / 320 dpi gives 5.
        float w = Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) / getResources().getDisplayMetrics().densityDpi;
        int sbHeight = 0, nbHeight = 0;
        int resourceId = 0;
        resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            sbHeight = getResources().getDimensionPixelSize(resourceId);
        }
        resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            nbHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // A short side of 2 or less gives 1. Larger screens give 2 if status and navigation bar
        // heights differ, else 0.
        if (w <= 2.0f) return 1; // Phone
        else {      // Tablet
            if (sbHeight != nbHeight) return 2; // 상태바와 네비게이션바 높이가 다르면 Tablet(상태바 존재)-판별하기 힘듬
            else return 0;
        }
    }

    private void onAnyTimePushDayList(Message msg) {
        // msg.obj carries the day-list JSON as a String.
        String strDayList = (String) msg.obj;
        setAnyTimePushDayListPopup(strDayList);
    }

    private void onAnyTimePushDetail(Message msg) {
        try {
            // Unless the type is "1" and m_bIsHome is true, the detail becomes a system
            // notification and the next day-list entry is requested at once.
            if (m_strPushType == null || m_strPushType.trim().equals("1") == false || m_bIsHome == false) {
                if (m_pAnyTime != null) {
                    m_pAnyTime.showNotification((String) msg.obj, null);
                }
                showAnyTimePushDayListPopup();
                return;
            }
            // On the popup path the next entry is not requested here. If the JSON fails to parse,
            // the catch below moves on to it instead.
            JSONObject pObj = new JSONObject((String) msg.obj);
            String strPushData = AxisAnyTimeFunction.getJsonString(pObj, "PushData");

            // The alert plays before the popup is built. The badge count is raised only when
            // AnyTime exists.
            playNotiPopupSound();
            ShowPushPopup(strPushData);
            if (m_pAnyTime != null) {
                m_pAnyTime.onPushBadgeAdd();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showAnyTimePushDayListPopup();
        }
    }

    private void onAnyTimePushInit() {
        axLog.d(TAG, "@@ PushActivity-onAnyTimePushInit-m_strPushSearchKey: " + m_strPushSearchKey);
        // For example, the key "LOOP" requests the day list; a key like "ABC123" requests that one
        // detail.
        if (m_strPushSearchKey.equals("LOOP") == true) {
            onAnyTimePushLoop();
        } else {
            sendAnyTimePushPopup(m_strPushSearchKey);
        }
    }

    private void onAnyTimePushLoop() {
        try {
            JSONObject pObj = new JSONObject();
            // Lower-case "l" with an empty continueKey requests the day list. The reply arrives in
            // onAnyTime as whatPushDayList.
            pObj.put("registrationInGubn", "l");
            pObj.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
            pObj.put("uniqueUserID", getDeviceUUID());
            pObj.put("continueKey", "");
            onAnyTimeSend(piAxisAnyTime.whatPushDayList, pObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onAnyTimeSend(int nType, Object obj) {
        axLog.d("anytime", "@@ PushActivity-onAnyTimeSend nType : " + nType + ", obj : " + obj);
        axLog.d("anytime", "@@ PushActivity-onAnyTimeSend m_pAnyTime : " + m_pAnyTime);
        // Before onCreate creates m_pAnyTime, requests are dropped without error.
        if (m_pAnyTime != null) {
            m_pAnyTime.onAnyTimeSend(nType, obj);
        }
    }

    private void playNotificationSound() {
        String strSound = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
        int nSoundID = -1;
        if (strSound != null && strSound.length() > 0) {
            // The saved index is 1-based. For example, "3" plays the ringtone at cursor position
            // 2. An empty or "0" value plays nothing but still stops the previous tone. A
            // non-numeric value throws NumberFormatException.
            nSoundID = Integer.parseInt(strSound);
        }
        if (m_ringTone != null && m_ringTone.isPlaying()) {
            m_ringTone.stop();
        }

        RingtoneManager ringrtoneMgr = new RingtoneManager(PushActivity.this);
        ringrtoneMgr.setType(RingtoneManager.TYPE_NOTIFICATION);
        // getRingtoneUri reads from the cursor that this call opens, so the call is needed even
        // though its result is ignored.
        ringrtoneMgr.getCursor();
        if (nSoundID > 0) {
            m_ringTone = RingtoneManager.getRingtone(PushActivity.this, ringrtoneMgr.getRingtoneUri(nSoundID - 1));
            // The alarm stream makes the tone follow alarm volume rather than notification volume.
            m_ringTone.setStreamType(AudioManager.STREAM_ALARM);
            m_ringTone.play();
        }
    }

    private void playNotificationVib() {
        // Alternates off and on in milliseconds: wait 100, vibrate 100, wait 100, vibrate 100. A
        // repeat index of -1 plays it once.
        long[] pattern = {100, 100, 100, 100};      // vibrator의 진동패턴 설정.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, -1);
    }

    private void sendAnyTimePushPopup(String strSearchKey) {
        axLog.d("PushActivity", "@@ sendAnyTimePushPopup strSearchKey: " + strSearchKey);
        try {
            // A blank key means nothing to fetch, so the screen exits.
            if (strSearchKey == null || strSearchKey.trim().length() < 1) {
                exitActivity();
                return;
            }

            JSONObject pObj = new JSONObject();
            // "S" requests a single push detail, answered in onAnyTime as whatPushDetail.
            pObj.put("registrationInGubn", "S");
            pObj.put("uniqueUserID", getDeviceUUID());
            pObj.put("searchKey", strSearchKey);

            onAnyTimeSend(piAxisAnyTime.whatPushDetail, pObj.toString());
        } catch (JSONException e) {
            exitActivity();
            e.printStackTrace();
        }
    }

    private void setAnyTimePushDayListPopup(String strDayList) {
        try {
            // Clears the previous list first, so invalid input leaves no stale list for
            // showAnyTimePushDayListPopup.
            m_strPushDayList = "";
            m_nIndex = 0;
            if (strDayList == null || strDayList.trim().length() < 1) {
                exitActivity();
                return;
            }
            JSONObject pObj = new JSONObject(strDayList);
            // A missing or null gridData means an empty list, so the screen exits.
            if (pObj.isNull("gridData") == true) {
                exitActivity();
                return;
            }

            m_strPushDayList = strDayList;
            m_nIndex = 0;
            // Starts the walk at entry 0.
            showAnyTimePushDayListPopup();
        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private void setFont() {
        AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.aichart");
        AxisFont.getInstance().setFontBaseSize(0);
        AxisFont.getInstance().setDefaultFont("\ub098\ub214\ubc14\ub978\uace0\ub515");                // 나눔바른고딕
        AxisFont.getInstance().setDefaultBoldFont("\ub098\ub214\ubc14\ub978\uace0\ub515Bold");       // 나눔바른고딕Bold
    }

    private void showAnyTimePushDayListPopup() {
        try {
            // An empty list means every entry has been requested, so the screen exits.
            if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1) {
                exitActivity();
                return;
            }

            JSONObject pObj = new JSONObject(m_strPushDayList);
            if (pObj.isNull("gridData") == true) {
                m_strPushDayList = "";
                m_nIndex = 0;
                exitActivity();
                return;
            }

            JSONArray arrObj = (JSONArray) pObj.get("gridData");
            if (m_nIndex >= arrObj.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
                exitActivity();
                return;
            }

            // Requests entry m_nIndex and then advances. For example, with 3 entries, calls
            // request 0, 1 and 2. After entry 2 the index reaches 3, the list is cleared, and the
            // next call exits.
            JSONObject tmpObj = new JSONObject(arrObj.get(m_nIndex).toString());
            String strDetailData = AxisAnyTimeFunction.getJsonString(tmpObj, "searchKey");
            sendAnyTimePushPopup(strDetailData);

            m_nIndex += 1;
            if (m_nIndex >= arrObj.length()) {
                m_strPushDayList = "";
                m_nIndex = 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitActivity();
        }
    }

    private void stopRingTone() {
        if (m_ringTone != null && m_ringTone.isPlaying()) {
            m_ringTone.stop();
        }
    }

    @SuppressLint("DefaultLocale")
    private int typeForFormName(String szName) {
        int typ = 0;
        // Names of three or more characters starting with "AI" give 1, for example "AI190100".
        // Other names of that length give 2. Null or shorter names give 0.
        if (null != szName && szName.length() > 2) {

            if (szName.substring(0, 2).equals("AI") == true) {
                typ = 1;
            } else {
                typ = 2;
            }
        }
        return typ;
    }

    //--------------------------------
    @Override
    public void OnWizard(Message msg) {
        // Wizard events are only logged.
        axLog.d("wizard", "OnWizard[" + msg.what + "][" + msg.arg1 + "][" + msg.arg2 + "]");
    }

    //--------------------------------
    public void ShowPushPopup(String strData) {
        int nPopUp = -1;
        // The wake lock is released as soon as a popup is about to show. Blank data calls
        // exitActivity and then returns before parsing.
        releaseWakeLock();

        if (strData == null || strData.trim().length() < 1) {
            exitActivity();
        }

        try {

            if (strData == null || strData.trim().length() < 1) return;


            JSONObject pObj = new JSONObject(strData);
            Rect rect = getRectInfo();
            // Only msgGubn "100" and "400" build a popup. Any other value shows nothing and leaves
            // the activity open.
            String strMsgGubn = AxisAnyTimeFunction.getJsonString(pObj, "msgGubn");


            if (strMsgGubn.equals("100") == true)
            {
                // Each field of the push is passed to the form through a named trigger, in order.
                nPopUp = createPopup("AI190100", rect, -2);

                String str = AxisAnyTimeFunction.getJsonString(pObj, "context");
                m_pWizard.trigger(nPopUp, "setContext", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "code");
                m_pWizard.trigger(nPopUp, "setCode", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "curr");
                m_pWizard.trigger(nPopUp, "setCurr", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "diff");
                m_pWizard.trigger(nPopUp, "setDiff", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "rate");
                m_pWizard.trigger(nPopUp, "setRate", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "gvol");
                m_pWizard.trigger(nPopUp, "setVol", str);

                str = AxisAnyTimeFunction.getJsonString(pObj, "time");
                // For example, "093015" becomes "09시 30분 15초" and "3015" becomes "30분 15초". Any
                // other length just gets "초" appended.
                if (str.length() == 6) {
                    str = str.substring(0, 2) + "시 " + str.substring(2, 4) + "분 " + str.substring(4) + "초";
                }
                else if (str.length() == 4)
                {
                    str = str.substring(0, 2) + "분 " + str.substring(2) + "초";
                }
                else
                {
                    str += "초";
                }

                m_pWizard.trigger(nPopUp, "setTime", str);

            } else if (strMsgGubn.equals("400") == true)
            {
                nPopUp = createPopup("AI190400", rect, -2);

                String str = AxisAnyTimeFunction.getJsonString(pObj, "context");
                m_pWizard.trigger(nPopUp, "setContext", str);
                str = AxisAnyTimeFunction.getJsonString(pObj, "title");
                m_pWizard.trigger(nPopUp, "setTitle", str);

                str = AxisAnyTimeFunction.getJsonString(pObj, "linkUrl");
                // The link goes through AnyTime's URL handling before it reaches the form.
                m_pWizard.trigger(nPopUp, "setUrl", m_pAnyTime.onUrlLoading(str));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //--------------------------------

    void acquireCpuWakeLock(Context context) {
        // sCpuWakeLock is static and shared by every instance. If one is already set, this call
        // releases it before acquiring a new one.
        if (sCpuWakeLock != null) {
            releaseWakeLock();
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired.
        // ON_AFTER_RELEASE keeps it on a little longer after release.
        sCpuWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE,
                "PushWakeLock");

        sCpuWakeLock.acquire();
    }

    public int createPopup(String szFormName, Rect rect, int zIndex) {
        // Returns -1 when the wizard was never created or the name is empty. The wizard receives
        // the form type from typeForFormName and a fixed -2.
        if (null == m_pWizard || szFormName.length() < 1) return -1;
        int typ = typeForFormName(szFormName);
        return m_pWizard.createPopup(1, -2, typ, szFormName, rect);
    }

    //--------------------------------
    @Override
    public void exitActivity() {
        releaseWakeLock();
        stopRingTone();

        // While AnyTime still has messages queued, the activity stays open so they can be handled.
        if (m_pAnyTime == null || (m_pAnyTime != null && m_pAnyTime.getMessageCount() <= 0)) {
            finish();
        }
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public Rect getRectInfo() {
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // The height is the 923-pixel design height scaled by the layout ratio, while the width is
        // the raw display width.
        int height = (int) (AxisLayout.sharedLayout().getHeightRatio() * 923.0f);
        return new Rect(0, 0, display.getWidth(), height);
    }

    public String getStringLoadData(String strSaveKey, String strDefault) {
        String strValue = "";
        // Each key has its own preference file of the same name, holding the value under that key.
        SharedPreferences pref = getSharedPreferences(strSaveKey, Context.MODE_PRIVATE);
        if (pref != null) {
            strValue = pref.getString(strSaveKey, strDefault);
        }
        return strValue;
    }

    //--------------------------------
    @Override
    public void onAnyTime(Message msg) {

        // whatCloudInit, whatPushList and whatPushDelete are only logged. Codes not listed are
        // ignored.
        switch (msg.what) {
            case piAxisAnyTime.whatCloudInit:
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatCloudInit");
                break;

            case piAxisAnyTime.whatPushInit:        // 푸시초기화
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushInit");
                onAnyTimePushInit();
                break;

            case piAxisAnyTime.whatPushList:        // 푸시리스트검색
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushList");
                break;

            case piAxisAnyTime.whatPushDayList:
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushDayList");
                onAnyTimePushDayList(msg);
                break;

            case piAxisAnyTime.whatPushDetail:
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushDetail");
                onAnyTimePushDetail(msg);
                break;

            case piAxisAnyTime.whatPushDelete:      // 푸시삭제
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushDelete");
                break;

            case piAxisAnyTime.whatPushLoop:        // 푸시루핑검색
                axLog.d("anytime", "@@ PushActivity-onAnyTime-whatPushLoop");
                onAnyTimePushLoop();
                break;

            case piAxisAnyTime.whatError:          // 에러발생
                axLog.d("anytime", "PushActivity-onAnyTime-whatError");
                exitActivity();
                break;
        }
    }

    //--------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        // The wake lock is taken before any work, so the screen wakes for the push.
        acquireCpuWakeLock(getContext());
        // The window background is made transparent and, from API 11, the decor view gets zero
        // alpha.
        getWindow().getDecorView().setBackgroundColor(0);
        if (Build.VERSION.SDK_INT > 10) {
            getWindow().getDecorView().setAlpha(0);
        }

        Intent intent = new Intent(getIntent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object pValue = extras.get(key);
                if (pValue != null) {
                    String strValue = pValue.toString();

                    // If both key extras are present, the one met later in the bundle's key order
                    // wins.
                    if (key.equals("msgSkey") == true || key.equals("PUSH_SEARCH_KEY") == true) {
                        m_strPushSearchKey = strValue;
                    }
                }
            }
        }

        if (m_strPushSearchKey == null || m_strPushSearchKey.trim().isEmpty() == true) {
            // With no key, m_pAnyTime is still null, so exitActivity finishes immediately.
            exitActivity();
            return;
        }

        if (checkNeededPermission() == false) {
            exitActivity();
            return;
        }

        // Always true because m_strPushType is never changed. The wizard therefore exists for
        // ShowPushPopup.
        if (m_strPushType != null && m_strPushType.trim().equals("1") == true) {
            initialize();
            createWizard();
        }
        axLogin.sharedService().setContext(this);

        File path = new File(MainConstants.getStrResourcePath(), "dev");
        // Saves the shared AxisPush before AxisAnyTime is created, so onDestroy can restore it.
        m_pAppPush = AxisPush.sharedAxisPush();
        m_pAnyTime = new AxisAnyTime(this, null, MainInterface.SENDER_ID_REAL, "kr.co.cyvero.aichart", "kr.co.cyvero.aichart.main.MainActivity");

        // The registration reply arrives as whatPushInit, and onAnyTimePushInit then uses the
        // search key read above.
        onPushInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (m_pAnyTime != null) {
            // free() clears the shared AxisPush. The app's is the shared one again: the one made before this
            // screen's, or the one of an app this screen started.
            AxisPush pAppPush = AxisPush.sharedAxisPush();
            if (pAppPush != null && pAppPush.getActivity() == this) {
                pAppPush = m_pAppPush;
            }
            m_pAnyTime.setActivity(null);
            m_pAnyTime.free();
            m_pAnyTime = null;
            AxisPush.setSharedAxisPush(pAppPush);
        }

        // Clears the static so getPushInterface no longer returns this instance's interface.
        m_pAxisPushInterface = null;

        if (m_pWizard != null) {
            // The landscape wizard is deleted before the main one, and the views are removed
            // afterwards.
            m_pWizard.deleteLandscapeWizard();
            m_pWizard.deleteWizard();
            m_pWizard = null;
        }

        if (m_viewGroup != null) {
            m_viewGroup.removeAllViews();
            m_viewGroup = null;
        }

        // Resets the walk state so nothing is carried to a later instance.
        m_strPushSearchKey = "";
        m_strPushDayList = "";
        m_nIndex = 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The key changes only when the new intent carries one; otherwise the previous key is
        // requested again.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                Object pValue = extras.get(key);
                if (pValue != null) {
                    String strValue = pValue.toString();

                    if (key.equals("msgSkey") == true || key.equals("PUSH_SEARCH_KEY") == true) {
                        m_strPushSearchKey = strValue;
                    }
                }
            }
        }

        if (m_strPushSearchKey.equals("LOOP") == true) {
            onAnyTimePushLoop();
        } else {
            // A blank key here still ends in exitActivity through sendAnyTimePushPopup.
            sendAnyTimePushPopup(m_strPushSearchKey);
        }
    }

    public void onPushInit() {

        axLog.d("anytime", "@@ PushActivity-onPushInit");
        try {
            // AnyTimePush setting
            String strValue = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
            String strVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
            String strRegistrationInit = "N";
            // registrationInit is "Y" only when both a saved push key and a saved version are
            // non-blank.
            if (strValue != null && strValue.trim().length() > 0 && strVersion != null && strVersion.trim().length() > 0) {
                strRegistrationInit = "Y";
            }
            JSONObject pObj = new JSONObject();

            // The host comes from MainInterface.serverHost, and the port is fixed.
            pObj.put("ip", MainInterface.serverHost("203.0.113.10"));
            pObj.put("port", 15801);

            // "R" marks a registration request; its reply comes back as whatPushInit.
            pObj.put("registrationInGubn", "R");

            pObj.put("registrationID", strValue);
            pObj.put("userID", UserSetting.getValue("LOGIN", "LOGIN_ID"));
            pObj.put("uniqueUserID", getDeviceUUID()); //uuid
            pObj.put("deviceID", getDeviceId_2());
            pObj.put("osGubn", "A");

            pObj.put("deviceGubn", "P");

            pObj.put("receive", UserSetting.getValue("ALRAM", "ALRAM_RECV"));
            pObj.put("registrationInit", strRegistrationInit);
            pObj.put("registrationAlways", "N");

            onAnyTimeSend(piAxisAnyTime.whatPushInit, pObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void paletteSetting() {
            // Loads the "White" palette from PALETTE.INI for this package.
            AxisColor.loadPalette(getContext(), "kr.co.cyvero.aichart", "PALETTE.INI", "White");
    }

    public void playNotiPopupSound() {
        // "1" vibrates, "2" plays the chosen tone, and "3" does both. Null or any other value
        // gives no alert.
        String strUserSet = UserSetting.getValue("ALRAM", "ALRAM_SET");
        if (strUserSet != null && strUserSet.equals("1") == true)               // Vibration
        {
            // 진동처리.
            playNotificationVib();
        } else if (strUserSet != null && strUserSet.equals("2") == true)        // Music Alarm
        {
            // 음악처리.
            playNotificationSound();

        } else if (strUserSet != null && strUserSet.equals("3") == true) {        // Music Alarm&Vibration
            // 진동및 음악처리.
            playNotificationVib();
            playNotificationSound();

        }
    }

    public void releaseWakeLock() {
        // Releases only if held, then clears the field so acquireCpuWakeLock does not release it
        // twice.
        if (sCpuWakeLock != null) {
            if (sCpuWakeLock.isHeld()) {
                sCpuWakeLock.release();
            }
            sCpuWakeLock = null;
        }
    }

    public void requestKillProcess(Context context) {
        // Build.VERSION.SDK is a string, so it is parsed. Below API 8 the package is restarted
        // right away.
        if (Integer.parseInt(Build.VERSION.SDK) < 8) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(getPackageName());
        } else {
            // A background thread polls the running processes. When this app's process has
            // background importance or lower, it calls restartPackage; otherwise it yields and
            // polls again.
            new Thread(new Runnable() {
                public void run() {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    ApplicationInfo myApplicationInfo = getApplicationInfo();
                    final String processName = myApplicationInfo.processName;

                    while (true) {
                        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                        for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                            if (process.processName.equals(processName)) {
                                if (process.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                                    activityManager.restartPackage(getPackageName());
                                } else {
                                    Thread.yield();
                                }
                                // Stops scanning the list once the app's own process has been
                                // found.
                                break;
                            }
                        }
                    }
                }
            }, "Process Killer").start();
        }
    }

    //--------------------------------
    @Override
    public void startMainActivityWithIntent(String msgCode, String msgView, String msgViewTab, String msgLinkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("kr.co.cyvero.aichart", "kr.co.cyvero.aichart.main.MainActivity");
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing MainActivity on top through
        // onNewIntent instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Each extra is added trimmed, and only when non-blank.
        if (msgCode != null && msgCode.trim().length() > 0) {
            intent.putExtra("PUSH_CODE", msgCode.trim());
        }
        if (msgView != null && msgView.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW", msgView.trim());
        }
        if (msgViewTab != null && msgViewTab.trim().length() > 0) {
            intent.putExtra("PUSH_VIEW_TAB", msgViewTab.trim());
        }
        if (msgLinkUrl != null && msgLinkUrl.trim().length() > 0) {
            intent.putExtra("PUSH_LINK_URL", msgLinkUrl.trim());
        }

        startActivity(intent);
        // After MainActivity is started, this screen exits through the usual wake-lock and
        // ringtone cleanup.
        exitActivity();
    }
}
