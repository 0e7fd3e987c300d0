/*
 * Gathers the shared constants and callback contracts of the app's main layer: folder names, host
 * and port pairs, version strings, several groups of int message codes, layout sizes and four
 * nested interfaces. The interfaces pass work as an int operation or message number plus an
 * Object, Message or Intent payload. The int constants are plain numbers with no type that binds
 * them to a method, so caller and implementer must agree on what each one means. The only code
 * with behavior is serverHost, which lets a system property replace a named host.
 */
package kr.co.cyvero.aichart.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;

import java.util.ArrayList;
import java.util.Stack;

import kr.co.cyvero.aichart.billing.VoucherBilling;
import kr.co.cyvero.aichart.code.CodeHistoryList;
import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.code.CodeList;

public class MainInterface {
    /**
     * Same value as MainConstants.RESOURCE_FOLDER_NAME, but it is a separate field, so changing
     * one does not change the other.
     */
    public static final String RESOURCE_FOLDER_NAME = "kr.co.cyvero.aichart" ;
    /**
     * Starts with a slash and names the same folder as
     * MainConstants.RESOURCE_STOCKTALK_FOLDER_NAME, with deviceKey.txt inside it.
     */
    public static final String PATH_UUID = "/kr.co.cyvero.StockTalk/deviceKey.txt" ;
    public static final String RESOURCE_FOLDER_IMAGES = "images" ;
    public static final String RESOURCE_FOLDER_FORM = "form" ;
    public static final String RESOURCE_FOLDER_CHART = "Chart" ;
    public static final String RESOURCE_FOLDER_INFORSC = "infoRSC" ;
    public static final String RESOURCE_FOLDER_TAB = "tab" ;
    public static final String RESOURCE_FOLDER_USER = "user" ;

    public static final String RESOURCE_FOLDER_TR = "trlayout" ;

    /**
     * The three services share one host string and are told apart only by port: 15221, 15701 and
     * 15801.
     */
    public static final String SERVER_IP_REAL = "203.0.113.10";
    public static final int SERVER_PORT_REAL = 15221;

    public static final String ASSET_IP_REAL = "203.0.113.10";
    public static final int ASSET_PORT_REAL = 15701;

    public static final String PUSH_IP_REAL = "203.0.113.10";
    public static final int PUSH_PORT_REAL = 15801;

    /**
     * The host to reach in place of a fixed server address that the code names. The system
     * property "aichart.server.host" points them all at another machine (tests and the start:
     * this one); without it the named address stays.
     */
    public static String serverHost(String strIP) {
        // System.getProperty returns the property when it is set and strIP otherwise, so a null
        // strIP with no property set gives null. Because the property is read on each call,
        // setting it later in a run redirects the calls that follow.
        return System.getProperty("aichart.server.host", strIP);
    }
    /**
     * The three parts are separate literals, and VERSION_TEXT spells them out by hand: "03", "01"
     * and "08" become "v 3.1.08". Bumping one part does not update the text.
     */
    public static final String VERSION = "03" ;
    public static final String VER_LEVEL1 = "01" ;
    public static final String VER_LEVEL2 = "08" ;
    public static final String VERSION_TEXT = "v 3.1.08" ;
    public static final boolean MAIN_DEBUG_TR = false;
    public static final boolean MAIN_DEBUG_RTS = false;

    /**
     * Codes in each prefix group (ei_, mi_, si_, ci_) are unique only within that group. The value
     * 1 is ei_VOICE_RUN, mi_LOGINAXIS, si_CHANGEVIEW and ci_INIT at once, so a number has meaning
     * only together with its group.
     */
    public static final int ei_VOICE_RUN = 1;
    public static final int ei_VOICE_REQUEST_CODE = 2;
    public static final int ei_VOICE_RES = 3;
    public static final int ei_PLAY_VIDEO = 4;
    public static final int ei_SHOW_NOTIFICATION = 5;
    public static final int ei_PUSH_BADGE_CLEAR = 6;
    public static final int ei_PUSH_BADGE_ADD = 7;
    public static final int ei_MAIN_ACTIVITY = 17;
    public static final int ei_SENDER_ID = 18;

    /**
     * The numbering skips 10 to 15, 26 to 31, 42 to 47 and 58 to 63. A new mi_ code must not reuse
     * a value already listed, such as 16 (mi_COMPLETE) or 64.
     */
    public static final int mi_LOGINAXIS = 1;
    public static final int mi_CLOSEAXIS = 2;
    public static final int mi_LOGINASSET = 3;
    public static final int mi_CLOSEASSET = 4;
    public static final int mi_VERSION = 5;
    public static final int mi_CHECKKEY = 6;
    public static final int mi_LOGIN = 7 ;
    public static final int mi_ANYTIME_CLOUD = 8 ;
    public static final int mi_ANYTIME_PUSH = 9 ;
    public static final int mi_COMPLETE = 16 ;
    public static final int mi_RECOMPLETE = 17 ;
    public static final int mi_CONNECTDIALOG = 18 ;
    public static final int mi_NOTICE = 19;
    public static final int mi_NOTICEPOPUP = 20;
    public static final int mi_CONNECTAFTER = 21;
    public static final int mi_CONNECT1SEC = 22;
    public static final int mi_CONNECTPLUS = 23;
    public static final int mi_IOEXCEPTION = 24;
    public static final int mi_USER_UUID = 25;
    public static final int mi_USER_TEMP_NAME = 32;
    public static final int mi_USER_UPDATE_URL = 33;
    public static final int mi_USER_ID = 34;
    public static final int mi_DEVICE_PHONE_NUMBER = 35;
    public static final int mi_DEVICE_MAC_ADDRESS = 36;
    public static final int mi_DEVICE_DEVICE_ID = 37;
    public static final int mi_DEVICE_EMAIL = 38;
    public static final int mi_DEVICE_UUID = 39;
    public static final int mi_MAIN_ACTIVITY = 40 ;
    public static final int mi_MENU_HISTROY = 41 ;
    public static final int mi_MENU_IS_MENU_BAR = 48 ;
    public static final int mi_MENU_USE_MENU_BAR = 49 ;
    public static final int mi_MENU_NAME = 50 ;
    public static final int mi_DATA_SET = 51 ;
    public static final int mi_DATA_GET = 52 ;
    public static final int mi_SEVER = 53 ;
    public static final int mi_ASSET = 54 ;
    public static final int mi_GLB = 55 ;
    public static final int mi_CLOUD = 56 ;
    public static final int mi_PUSH = 57 ;
    public static final int mi_VERSION_CHECK_UPDATE_PASS = 64 ;
    public static final int mi_VERSION_CHECK_UPDATE = 65 ;
    public static final int mi_VERSION_CHECK_CANCEL = 66 ;

    public static final int si_CHANGEVIEW = 1;
    public static final int si_FIRST_FOME_NAME = 2;
    public static final int si_PORT_VIEW = 3;
    public static final int si_LAND_VIEW = 4;
    public static final int si_PREVIOUS = 5;
    public static final int si_MENU_VIEW = 6;
    public static final int si_SCREEN_MODE = 7;
    public static final int si_VIEW_KEY = 8;
    public static final int si_GET_MAIN_VIEW = 9;
    public static final int si_GET_HISTORY = 16;
    public static final int si_DELETE_HISTORY = 17;

    public static final int ci_INIT = 1;
    public static final int ci_CONNECT = 2;
    public static final int ci_RECONNECT = 3;
    public static final int ci_RECONNECTUSER = 4;
    public static final int ci_CLOSECONNECT = 5;
    public static final int ci_CREATEKEY = 6;

    /**
     * These view numbers start at 1, while MainConstants numbers MAIN_VIEW, MENU_VIEW and
     * LAND_VIEW as 0, 1 and 3, so a value from one set is not valid in the other. The portrait and
     * landscape sizes repeat the FS_ sizes there, but LAYOUT_MENU_HEIGHT is 80 where MENU_HEIGHT
     * is 78.
     */
    public static final int LAYOUT_MAIN_VIEW = 1 ;
    public static final int LAYOUT_MENU_VIEW = 2 ;
    public static final int LAYOUT_LAND_VIEW = 3 ;
    public static final int LAYOUT_PORTRAIT_HEIGHT = 923;
    public static final int LAYOUT_PORTRAIT_WIDTH = 540;
    public static final int LAYOUT_LANDSCAPE_HEIGHT = 540;
    public static final int LAYOUT_LANDSCAPE_WIDTH = 865;
    public static final int LAYOUT_MENU_HEIGHT = 80;
    public static final int ORIENTATION_PORTRAIT = 0 ;
    public static final int ORIENTATION_LANDSCAPE = 1 ;
    public static final int MESSAGE_CHANGE_VIEW = 1 ;
    public static final int SCREEN_INDEX_TERMS = 1 ;
    public static final int SCREEN_INDEX_TERMS_COMPLETE = 2 ;
    public static final int SCREEN_INDEX_WITHDRAW = 5 ;
    public static final String PALETTE_FILE_NAME = "PALETTE.INI" ;
    public static final int EXTERNAL_RESULT_VOICE_SEARCH = 1 ;

    /**
     * Unlike the other fields these are not final, so any code can reassign them at run time and
     * readers see the latest value.
     */
    public static String SENDER_ID_TEST = "YOUR_SENDER_ID";
    public static String SENDER_ID_REAL = "YOUR_SENDER_ID";

    /**
     * OnRecv takes an operation code with an Object payload and returns an int, while
     * RunWorkManager and StopWorkManager each take an Intent.
     */
    public interface piAxisExternal {
        int    OnRecv     (int nOper, Object objValue);
        void   onAnyTimeSend (int nMsg, Object objValue);
        void   free       ();
        void   RunWorkManager(Intent mIntentRun);
        void   StopWorkManager(Intent mIntentRun);
    }
    /**
     * This OnRecv carries a type and an operation code together with an android.os.Message, so its
     * payload arrives in the Message rather than as a plain Object.
     */
    public interface piAxisConnect {
        void   OnRecv(int nType, int nOper, Message msg) ;
        void    resetReconnectCnt() ;
        void    setNextStep() ;
        void    requestNotice() ;
    }

    /**
     * The single method maps a message code and an int detail to an Object, and the caller must
     * cast the result.
     */
    public interface piAxisScreen {
        Object OnRecv   (int nMsg, int nInfo);
    }

    /**
     * Many getters here return an Object or a String keyed by an int, so the caller must cast or
     * parse the result. Several methods come as overloads that Java picks by argument list.
     */
    public interface piAxisMain {
        Object     getData       (int nOper);
        void       refreshView   ();
        void       checkExitActivity();
        void       exitActivity();
        int        createView    (Rect rtArea);
        int        createRectPopup (String strParam, Rect rtArea, int parent);
        int        createPopup   (String strParam, Rect rtArea, int parent);
        boolean    checkVoicePermission();
        void       reqVoicePermission();
        void       closeView     (int id);
        void       close         (int type, String data, int key);
        void       changeView    (int view, long key);
        /**
         * A single int selects this form, and an int with a long selects the other changeView.
         */
        void       changeView    (int nOper);
        void       dispatchPurchaseDataList(byte[] buffer);
        String     getRecvVersion() ;
        void       setRecvVersion( String value) ;
        void       closeBillingPopup() ;
        String     getIP         (int type);
        int        getPort       (int type);
        /**
         * Returns a Stack of Integer, so peek or pop gives the most recently pushed menu entry.
         */
        Stack<Integer>    getMenuHistory    ();
        String     getPushKey() ;
        void       showAlarmRecvView() ;
        void       closeSanggyePushPopup() ;
        void       closeExitPopup() ;
        String     getHistoryLastCodeType(int nKind);
        Object     getMenuInfo   (int nOper, int nInfo);
        void       ActivityStart  (Intent intent);
        String     getUserInfo(int nOper, int key, Object data);
        void 	   connect       (int type, String data, int key, Message msg);
        Rect       getRectInfo   (int nKey);
        void       setIntSaveData(String key, String value);
        String     getPushData   (String key);
        void       setPushData   (String key, String value);
        void       sendAnalytics(String eventList, String path);
        String     getAppVersionCode();
        void       setOrientation(Message msg);
        void       setBillingInterface(AxisFormInterface mAxisInterface);
        VoucherBilling getVoucherBilling();
        void       updateMenuBar(int module_id, int key);
        boolean    isBatteryOptimization();
        void       setIgnorePowerOptimization();
        boolean    onPackageCheck(String packName);
        void       onPackageRun(String packName, String rtPackage, boolean isFullBrowse);
        void       loadUrl(String url);
        void       onCreateKeyComplete();
        String     getPhoneNumber();
        String     getPhoneNumber2();
        String     getDeviceUUID();
        void       makeToast(String mMessage);
        void       onAnyTimeSend(int nMsg, String msgPart, String msgTime);
        void       deleteMenuHistory(int key);
        void       editHisotry(int key, String strHistory, int vtsUseType);
        void       addHisotry(String strHistory);
        boolean    attachForm(int form, int parentid, String params, int Id);
        void       clearHisotry(int mClearHistoryIndex);
        void       onDropOut();
        void       checkPermission();
        String        getDate();
        void       onWithDraw(String strKey);
        void       onTrigger(String strKey, String strValue);
        void       onSettingAlramRecv();
        void       onSettingAlwaysOn();
        void       requestPurchaseDataList();
        void       requestInAppPurchaseList();
        void          onAudioPlay(int mPlayNum);
        String     getAudioList();
        String        showHintNumber();

        /**
         * This overload takes a piAxisWizard and returns a boolean, whereas the no-argument
         * requestPurchaseDataList returns nothing.
         */
        boolean requestPurchaseDataList(piAxisWizard wizard);

        /**
         * Raw ArrayList: elements come back as Object, so callers cast them. The no-argument
         * getCodeList returns the typed CodeList instead.
         */
        ArrayList getCodeList(int mType);
        CodeList getCodeList();
        CodeHistoryList getHistoryList();
        void showLandViedoView(String strCode, String strPrice, boolean mIsPlaying, boolean mIsLive);
        CodeInfo getCodeInfo(int pos, String strCode);
        ArrayList getHistroyList(int mKind);
        void reloadCodeList();
        String getDevice(int id);
        String getFormName(int PID, int ID);
        void    buyingVoucher(String strCode);
        int     getMainView();
        String findVoiceName(String code);
        void versionCheck(int num);
        void runVoiceSearch(Object mActivity);
        void     showPdfFile(String file);
        int       getMainViewKey();
    }

}
