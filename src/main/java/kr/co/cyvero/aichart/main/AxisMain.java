/*
 * Exposes lu_-prefixed calls that mostly forward straight to the interface returned by
 * MainActivity.getMainInterface(), so each call reaches the main activity without keeping a
 * reference to it. A few methods do their own work: lu_GetUrlLoading rebuilds a URL query by
 * filling empty parameters, lu_changeJisuName maps codes to fixed display names, and
 * lu_deleteDeviceKeyFile removes a file from external storage. Push-related calls use the push
 * interface captured once at construction, so they act only if PushActivity had one at that
 * moment.
 */
package kr.co.cyvero.aichart.main;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import axis.services.login.axLogin;

import java.io.File;

import kr.co.cyvero.aichart.push.inter.AxisPushInterface;
import kr.co.cyvero.aichart.user.UserSetting;

/**
 * 네이티브와 통신할 수 있는 인터페이스
 */

public class AxisMain {

    private String TAG = AxisMain.class.getName();
    private Context m_context;
    private AxisPushInterface m_pPushInterface = null;

    public AxisMain(Context context) {
        this.m_context = context;
        // Read once here, not on each call, so a push interface that appears later is not seen by
        // this instance; lu_isPushActivity reports whether one was captured.
        this.m_pPushInterface = PushActivity.getPushInterface();
    }

    // 쿼리 중 값이 비어 있는 devk=, nick=, phno=, ver= 에 사용자 정보를 채워 넣는다.
    public String lu_GetUrlLoading(String url) {
        // A string without "http" is not treated as a URL and comes back trimmed but otherwise
        // unchanged.
        if (!url.contains("http"))
            return url.trim();

        int nindex = url.indexOf("?");

        if (nindex <= 0 || nindex + 1 >= url.length())
            return url.trim();

        // ret keeps everything up to and including the '?', and each parameter is appended back in
        // its original order.
        String ret = url.substring(0, nindex + 1);

        String query = url.substring(nindex + 1);

        String sVar[] = query.split("&");

        // A query made only of '&' characters splits into an empty array, so the URL is returned
        // unchanged.
        if (sVar.length <= 0)
            return url.trim();

        String strSplit = null;
        String value = null;

        for (int i = 0; i < sVar.length; i++) {
            strSplit = sVar[i];

            // Only an exact, empty-valued parameter is filled; "devk=abc" falls to the else branch
            // and is kept as written.
            if (strSplit.equals("devk="))//디바이스키
            {
                value = MainActivity.getMainInterface().getUserInfo(25, 52, null);
                // The '&' goes before every parameter except the first, so separators are
                // restored; e.g. "?a=1&devk=" becomes "?a=1&devk=" followed by the fetched value.
                if (i != 0) ret += "&";
                ret += strSplit + value;
            } else if (strSplit.equals("nick="))//닉네임
            {
                value = Uri.encode(MainActivity.getMainInterface().getUserInfo(32, 52, null));
                if (i != 0) ret += "&";
                ret += strSplit + value;
            } else if (strSplit.equals("phno=")) //핸드폰번호
            {
                value = MainActivity.getMainInterface().getUserInfo(35, 0, null);
                if (i != 0) ret += "&";
                ret += strSplit + value;
            } else if (strSplit.equals("ver=")) //버젼
            {
                value = axLogin.sharedService().lu_getidNo();
                if (i != 0) ret += "&";
                ret += strSplit + value;
            } else {
                // Empty pieces are appended too, so "a=1&&b=2" keeps its double '&'.
                if (i != 0) ret += "&";
                ret += strSplit;
            }
        }
        return ret.trim();
    }

    /**
     * Returns a fixed display name for a recognised code and otherwise the given name unchanged.
     * Each comparison trims the code first, so " 201 " also matches; "001" and "1" share one name,
     * as do the four codes 1009 to 1012.
     */
    public String lu_changeJisuName(String code, String name) {
        if (code.trim().equals("001") || code.trim().equals("1"))
            name = "코스피";
        else if (code.trim().equals("201"))
            name = "코스닥";
        else if (code.trim().equals("1009") || code.trim().equals("1010") || code.trim().equals("1011") || code.trim().equals("1012"))
            name = "선물";
        else if (code.trim().equals("USDKRW"))
            name = "미국USD";
        else if (code.trim().equals("NII@NI225"))
            name = "니케이225";
        else if (code.trim().equals("XTR@DAX30"))
            name = "독일DAX";
        else if (code.trim().equals("SHS@000001"))
            name = "상해종합";
        else if (code.trim().equals("PAS@CAC40"))
            name = "프랑스CAC";
        else if (code.trim().equals("WTI"))
            name = "유가WTI";
        else if (code.trim().equals("GC"))
            name = "금";
        else if (code.trim().equals("EURKRW"))
            name = "유럽EUR";
        else if (code.trim().equals("JPYKRW"))
            name = "일본JPY";
        else if (code.trim().equals("CNYKRW"))
            name = "중국CNY";

        return name;
    }



    /**
     * Only index 420 takes the two-argument changeView overload; every other index is passed on
     * alone.
     */
    public void lu_changeMainMap(int index) {
        if(index==420){
            MainActivity.getMainInterface().changeView(index,100L);   // 420일 때는 딜레이 100 을 추가해 줌.
        }else{
            MainActivity.getMainInterface().changeView(index);
        }

    }

    /**
     * strID must parse as a decimal int; otherwise Integer.parseInt throws NumberFormatException
     * to the caller.
     */
    public void lu_changeMainView(String strID) {
        MainActivity.getMainInterface().changeView(Integer.parseInt(strID));
    }

    public void lu_checkExitActivity() {
        MainActivity.getMainInterface().checkExitActivity();
    }

    public void lu_checkPermission() {
        MainActivity.getMainInterface().checkPermission();
    }

    public void lu_closePushPopup() {
        MainActivity.getMainInterface().closeSanggyePushPopup();
    }

    public void lu_closeExitPopup() {
        MainActivity.getMainInterface().closeExitPopup();
    }

    /**
     * Builds the path from the external storage root plus a fixed folder and deletes deviceKey.txt
     * there when it exists; a missing file is a no-op and the delete result is ignored.
     */
    public void lu_deleteDeviceKeyFile() {
        // 아래에 있는 핸드폰 키 지운다.
        String strResourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/";

        String strDataPath = strResourcePath + "deviceKey.txt";
        File f = new File(strDataPath);
        boolean result = f.exists();

        if ( true == result)
            f.delete();
    }

    public void lu_exitActivity() {
        MainActivity.getMainInterface().exitActivity();
    }
    public void lu_exitPushActivity() {
        // Checks both the interface and its listener, so nothing happens when no push screen is
        // attached.
        if (m_pPushInterface != null && m_pPushInterface.getListener() != null) {
            m_pPushInterface.getListener().exitActivity();
        }
    }

    public String lu_getAudioList() {
        return MainActivity.getMainInterface().getAudioList();
    }

    public String lu_getDate() {
        return MainActivity.getMainInterface().getDate();
    }

    public String lu_getDeviceGubn() {
        return "aic";
    }

    public int lu_getMainView() {
        return MainActivity.getMainInterface().getMainView();
    }

    /**
     * Falls back to the UserSetting value under USER_INFO / KEY_USER_PHONE when the main interface
     * returns null or an empty string.
     */
    public String lu_getPhoneNumber2() {
        String strPhoneNo = MainActivity.getMainInterface().getPhoneNumber2();

        if (strPhoneNo == null || strPhoneNo.length() == 0)
            strPhoneNo = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");

        return strPhoneNo;
    }

    public String lu_getUUID() {
        return MainActivity.getMainInterface().getDeviceUUID();
    }

    public String lu_getVersion() {
        return "v 3.1.08";
    }

    public boolean lu_isBatteryOptimization() {
        return MainActivity.getMainInterface().isBatteryOptimization();
    }

    public boolean lu_isPushActivity() {
        return (m_pPushInterface != null) ?true:false;
    }

    /**
     * Null or empty URLs are ignored; a whitespace-only URL passes this check and is loaded as an
     * empty string after trimming.
     */
    public void lu_loadUrl(String url) {
        if (url != null && url.length() > 0)
            MainActivity.getMainInterface().loadUrl(url.trim());
    }

    public void lu_onAudioPlay(int index) {
        MainActivity.getMainInterface().onAudioPlay(index);
    }

    public void lu_onCreateKeyComplete() {
        MainActivity.getMainInterface().onCreateKeyComplete();
    }

    public void lu_onDropOut() {
        MainActivity.getMainInterface().onDropOut();
    }

    public boolean lu_onPackageCheck(String strPkg) {
        return MainActivity.getMainInterface().onPackageCheck(strPkg);
    }

    public void lu_onPackageRun(String strPkg, String strMsg, boolean bDirect) {
        MainActivity.getMainInterface().onPackageRun(strPkg, strMsg, bDirect);
    }

    public void lu_onSettingAlramRecv() {
        MainActivity.getMainInterface().onSettingAlramRecv();
    }

    public void lu_onSettingAlwaysOn() {
        MainActivity.getMainInterface().onSettingAlwaysOn();
    }

    public void lu_onWithDraw(String strMsg) {
        MainActivity.getMainInterface().onWithDraw(strMsg);
    }

    public void lu_sendAnalyTicsEvent(String strTitle, String strScreen) {
        MainActivity.getMainInterface().sendAnalytics(strTitle, strScreen);
    }

    public void lu_setIgnorePowerOptimization() {
        MainActivity.getMainInterface().setIgnorePowerOptimization();
    }

    public void lu_setOrientation(int orientation) {
        // The orientation travels in arg1 of a newly built Message, which is the form
        // setOrientation takes.
        Message msg = new Message();
        msg.arg1 = orientation;
        MainActivity.getMainInterface().setOrientation(msg);
    }

    public String lu_showHintNumber() {
        return MainActivity.getMainInterface().showHintNumber();
    }

    public void lu_showPdfView(String strMsg) {
        MainActivity.getMainInterface().showPdfFile(strMsg);
    }

    public void lu_startMainActivity(String gubn_cd, String code_dx, String view_gbn, String strBack){
        // Does nothing when no push interface was captured at construction.
        if (m_pPushInterface != null) {
            m_pPushInterface.getListener().startMainActivityWithIntent(gubn_cd, code_dx, view_gbn, strBack);
        }
    }

}
