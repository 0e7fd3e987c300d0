/*
 * Hosts the app's main screen and links the wizard view engine with the connection, screen and
 * external-service components, which call back through the main interface this activity
 * implements. Startup runs in two halves. Layout, menus, the wizard and the components are built
 * first. Storage, code lists, billing and the connection sequence start only after the four
 * runtime permissions are granted. Wizard events enter through OnWizard, are held while the
 * activity is stopped, and are sent by msgFromWizard to reconnect, progress or screen handling,
 * while connect() carries out the login steps by type number. Push extras and deep-link values
 * wait in fields until login finishes, then become a screen change and are cleared.
 */
package kr.co.cyvero.aichart.main;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.util.AxisAnyTimeLog;
import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.util.axRepository;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.custom.InterestView;
import axis.custom.define.AxisFormInterface;
import axis.form.customs.AxCodeObj;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import com.android.volley.VolleySingleton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.alarm.AlarmReceiveList;
import kr.co.cyvero.aichart.billing.VoucherBilling;
import kr.co.cyvero.aichart.code.CodeHistoryList;
import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.code.CodeList;
import kr.co.cyvero.aichart.code.Code_VoiceList;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.common.axProgressDialog;
import kr.co.cyvero.aichart.connect.Connect;
import kr.co.cyvero.aichart.connect.ConnectGoogleInAppBilling;
import kr.co.cyvero.aichart.connect.ConnectUtil;
import kr.co.cyvero.aichart.external.External;
import kr.co.cyvero.aichart.external.FireBaseAnalytics;
import kr.co.cyvero.aichart.external.rooting.RootingModule;
import kr.co.cyvero.aichart.menu.MenuInfo;
import kr.co.cyvero.aichart.menu.MenuParser;
import kr.co.cyvero.aichart.screen.Screen;
import kr.co.cyvero.aichart.user.UserInfo;
import kr.co.cyvero.aichart.user.UserSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener, MainInterface.piAxisMain, piAxisAnyTime.OnAnyTimeEventListener {

	/**
	 * Log file that createLogFile creates on first use. It is static, so every later
	 * startFileLogging call in the same process writes into this one file.
	 */
	private static File mLogFile;

	private String TAG = MainActivity.class.getName();

	/**
	 * True while the activity is visible. onStop clears it and onRestart sets it again. While it
	 * is false, OnWizard keeps close and network messages instead of handling them, and onResume
	 * later replays or drops the kept message.
	 */
	private boolean m_bAppUse = true;

	/**
	 * Copy of the newest close or network message that arrived while stopped. Each new one
	 * recycles the one before, so only the latest survives. onResume replays or discards it, and
	 * onDestroy recycles whatever is left.
	 */
	private Message m_lastWizardMsg = null;

	private FrameLayout m_flMain = null;
	/**
	 * Same container view as m_flMain, typed as a group. It is handed to the wizard as the parent
	 * for both its portrait and landscape layouts.
	 */
	private ViewGroup	m_vgMain = null;

	private AxisMain m_pAxisMain = null;

	/**
	 * View engine that hosts forms and sends packets. createWizard creates it and onDestroy sets
	 * it to null, so code that can run outside that span checks for null first, as several connect
	 * cases do.
	 */
	piAxisWizard m_pWizard = null;
	/**
	 * Static so getConnect can hand the connection component to other classes. createComponent
	 * replaces it on each creation and onDestroy sets it to null, so a static caller after
	 * destruction gets null.
	 */
	static MainInterface.piAxisConnect m_piAxisConnect;
	MainInterface.piAxisScreen m_piAxisScreen = null;

	MainInterface.piAxisExternal m_piAxisExternal = null;

	/**
	 * This instance is used only for loadSettingKey and initSettingKey. Every other settings read
	 * and write goes through the static UserSetting methods.
	 */
	static UserSetting m_pUserSetting;

	Intent m_WorkIntent;

	private CodeList m_pCodeList = null;
	private CodeHistoryList m_pHistoryList = null;
	private Code_VoiceList m_pCodeVoiceList = null;

	public boolean m_bTablet = false;
	/**
	 * Pixel height of the system status bar, filled by getStatusBarHeight. initializeLayout
	 * subtracts it from the display height when it lays out for multi-window.
	 */
	public int m_nStatusBarHeight = 0;

	/**
	 * Keyed by 1 for the full portrait area, 2 for the menu strip at its bottom and 3 for the
	 * landscape area. getRectInfo maps its own request types 3, 4 and 6 onto these keys.
	 */
	private HashMap m_hRectInfo = null;

	private MenuParser m_pMenuParser = null;

	/**
	 * Menu maps filled by MenuParser. The index map is keyed by four-digit zero-padded menu IDs,
	 * because getMenuInfo and the form-name lookups format IDs with %04d before the lookup.
	 */
	private HashMap m_hMenuByIndex = null;
	private HashMap m_hMenuByFormName = null;
	private HashMap m_hMenuLists = null;

	/**
	 * Version parts parsed from versionName by initSystemVersion. getAppVersionText reads them
	 * back to build the text that initialize compares with the stored version.
	 */
	public static int m_nAppMajorVersion;
	public static int m_nAppMinorVersion;
	public static int m_nAppBetaVersion;
	public static int m_nAppVersionCode;
	public static String  m_strAppVerName = "";
	public static int m_nSDKVersion;

	/**
	 * Holds the URL, the title and the token flag, in that order, for the external component's
	 * video request. Each showLandViedoView call clears and refills it.
	 */
	ArrayList m_arrVideoData = new ArrayList<>();
	/**
	 * Key of the view that receives trigger calls. A successful attachForm sets it, and
	 * refreshView reloads it from the screen component.
	 */
	private int m_nCurrentMainViewKey = 0;

	/**
	 * Wizard view key of the bottom menu bar. It stays -1 until the first menu-bar screen makes
	 * updateMenuBar create the view, and that view is reused afterwards.
	 */
	private int m_nMenuKey = -1;
	private UserInfo m_pUserInfo = null;

	/**
	 * Deep-link query values from the intent data URI. The screen number is kept only if it is one
	 * to nine digits, and all three are cleared once acted on.
	 */
	private String m_strUrlScrNo = "";
	private String m_strUrlTabNo = "";
	private String m_strUrlEtc = "";

	/**
	 * Push extras held until they can be acted on: at once in onNewIntent if a user is logged in,
	 * otherwise by connect type 16 after login. Both places clear them afterwards.
	 */
	private String m_strPushSearchKey = "";
	private String m_strPushCode = "";
	private String m_strPushView = "";
	private String m_strPushViewTab = "";
	private String m_strPushLinkUrl = "";

	/**
	 * Type of the last AnyTime request sent. onAnyTimePushDetail compares it with the type of the
	 * reply to tell a reply to a request made here from one that arrived unasked, then resets it
	 * to 0.
	 */
	private int m_nAnyTimeType = 0;

	private axProgressDialog m_pProgressDialog = null;
	/**
	 * showProgressDialog raises this count only when it actually opens the dialog. Each
	 * hideProgressDialog lowers it, never below 0, and the dialog is dismissed once the count is
	 * below 1.
	 */
	private int m_nProgressCount  = 0;

	/**
	 * JSON reply of today's push list and the index of the next entry whose detail will be
	 * requested. showAnyTimePushDayListPopup walks the list one entry per detail reply.
	 */
	private String m_strPushDayList = "";
	private int m_nIndex = 0;

	private String m_strRecvVersion = "";

	private MediaPlayer m_pMediaPlayer = null;

	/**
	 * Values from the sanggye extras of the launching or new intent. ShowSanggyePushPopup passes
	 * the data, rate and total rate to its popup and puts the size into the notification text.
	 */
	private String m_pSendSize = null;
	private String m_pSendData = null;
	private String m_pSendRate = null;
	private String m_pSendTotalRate = null;

	/**
	 * Kept so that the next playNotificationSound can stop a tone that is still playing before it
	 * starts another.
	 */
	private Ringtone m_ringTone = null;

	private VoucherBilling m_pVoucherBilling = null;
	private String m_strVoucherBillingCode = "";

	private ConnectGoogleInAppBilling m_connectGoogleInAppBilling = null;

	/**
	 * Set in createComponent and returned by getMainInterface. onAnyTimePushLoop treats null as a
	 * sign that the components were never built.
	 */
	private static MainInterface.piAxisMain m_piAxisMain;


	private FireBaseAnalytics mFireAnalytics;

	/**
	 * Request codes that onRequestPermissionsResult uses to tell the startup permission set from
	 * the microphone request. The value 1001 also appears as the billing code in onActivityResult,
	 * which arrives through a different callback.
	 */
	private final int REQ_CODE_PERMISSION = 1001;
	private final int REQ_VOICE_PERMISSION = 1002;

	/**
	 * Set once every startup permission is granted. exitActivity saves storage only when it is
	 * true.
	 */
	private boolean m_bPermission = false;
	/**
	 * View key of the open exit form, or -1 when none is open. onBackPressed and showExitDialog
	 * check it so that a second press asks through checkExitActivity instead of building another
	 * form. closeExitPopup resets it.
	 */
	int m_nShowExitPopup = -1;

	/**
	 * Package name used by the store link that onPackageRun builds when the app is not installed.
	 * The installed branch captures its own final local copy instead.
	 */
	String m_strPackageName = null;

	/**
	 * Returns 1 for names that start with AI, 2 for any other name of three or more characters,
	 * and 0 for null or names of two characters or fewer. For example AI000001 gives 1, while the
	 * bare name AI gives 0.
	 */
	private int typeForFormName(String strFormName)
	{
		int nType = 0;

		if (strFormName != null && strFormName.length() > 2)
		{
			if ( (strFormName.substring(0, 2)).equals("AI") == true)
			{

				nType = 1;
			}
			else
			{
				nType = 2;
			}

		}

		return nType;
	}

	/**
	 * Handles wizard events, called directly from OnWizard or replayed from onResume. Open, close,
	 * timeout and network events go to onReconnect, except an open with a positive arg2, which
	 * resets the retry count and moves the connect sequence on with type 2.
	 */
	private void msgFromWizard(Message msg)
	{

		switch (msg.what)
		{
			case whatOPEN:
				System.out.println("OnWizard-whatOPEN[" + msg.arg1 + "][" + msg.arg2 + "]");

				if (msg.arg2 > 0)
				{
					if (m_piAxisConnect != null)
					{
						m_piAxisConnect.resetReconnectCnt();
						m_piAxisConnect.OnRecv(2, 0, msg);
					}
				}
				else
				{
					onReconnect(msg.what, msg);
				}
				break;
			case whatLOGINWAIT:
				System.out.println("OnWizard-whatLOGINWAIT");
				break;
			case whatCLOSE:
				System.out.println("OnWizard-whatCLOSE[" + msg.arg1 + "][" + msg.arg2 + "]");
				onReconnect(msg.what, msg);
				break;
			case whatTIMEOUT:
				System.out.println("OnWizard-whatTIMEOUT[" + msg.arg1 + "][" + msg.arg2 + "]");
				onReconnect(msg.what, msg);
				break;

			case whatTRX:
				System.out.println("OnWizard-whatTRX");
				if (m_piAxisConnect == null)
				{
					break;
				}

				// Transaction results pass arg2 through as the second argument. Open and login
				// pass 0 there, and run passes msg.what.
				m_piAxisConnect.OnRecv(2, msg.arg2, msg);
				break;

			case whatDLG:
				System.out.println("OnWizard-whatDLG[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");
				break;

			case whatERROR:
				System.out.println("OnWizard-whatERROR");
				errorCheck(msg);
				break;

			case whatNOTICE:
				System.out.println("OnWizard-whatNOTICE[" + msg.arg1 + "][" + msg.arg2 + "][" + (String) msg.obj + "]");
				break;

			case whatSTAT:
				System.out.println("OnWizard-whatSTAT");
				resourceDownload((String) msg.obj);
				break;

			case whatAXIS:
				System.out.println("OnWizard-whatAXIS");
				// 로그인 완료: 푸시 화면과 수신기가 읽는 사용자 번호를 저장한다
				UserSetting.setValue("LOGIN", "LOGIN_ID", axLogin.sharedService().lu_getUser());
				// LOGIN_ID and KEY_USER_ID both receive the user name. KEY_USER_ID is the one that
				// onAnyTimePushInit and onAnyTimePushLoop read back when they build push list
				// requests.
				UserSetting.setValue("LOGIN", "LOGIN_ID_NO", axLogin.sharedService().lu_getidNo());
				UserSetting.setValue("USER_INFO", "KEY_USER_ID", axLogin.sharedService().lu_getUser());
				if (m_piAxisConnect != null)
				{
					m_piAxisConnect.OnRecv(2, 0, msg);
				}

				break;

			case whatRUN:
				System.out.println("OnWizard-whatRUN");

				if (m_piAxisConnect == null)
				{
					break;
				}

				m_piAxisConnect.OnRecv(2, msg.what, msg);
				break;

			case whatPREV:
				System.out.println("OnWizard-whatPREV");
				onBackPressed();
				break;

			case whatREN:
				System.out.println("OnWizard-whatREN");

				if (m_piAxisScreen != null)
				{
					// obj must hold a decimal string, because Integer.parseInt throws
					// NumberFormatException on anything else.
					m_piAxisScreen.OnRecv(1, Integer.parseInt((String)msg.obj));
				}
				break;

			case whatORNT:
				System.out.println("OnWizard-whatORNT");
				setOrientation(msg);
				break;

			case whatNETDOWN :
				System.out.println("OnWizard-whatNETDOWN");
				onReconnect(msg.what, msg);
				break;

			case whatNETUP :
				System.out.println("OnWizard-whatNETUP["+msg.arg1+"]["+msg.arg2+"]");
				onReconnect(msg.what, msg);
				break;

			case whatWAIT :
				// arg1 of 1 shows the progress dialog and 0 hides it. Other values change nothing.
				int nProgressPercent = msg.arg1;

				if (nProgressPercent == 1)
				{
					showProgressDialog();
				}
				else if (nProgressPercent == 0)
				{
					hideProgressDialog();
				}
				break;
		}
	}

	/**
	 * The ALRAM_SET value picks the feedback: 1 vibrates, 2 plays the chosen ringtone and 3 does
	 * both. A missing or unknown value is silent. showNotification reads the same setting when it
	 * configures its channel.
	 */
	public void playNotiPopupSound()
	{
		String strData = UserSetting.getValue("ALRAM", "ALRAM_SET");

		if (strData != null && strData.equals("1"))
		{
			playNotificationVib();
		}
		else if (strData != null && strData.equals("2"))
		{
			playNotificationSound();
		}
		else if (strData != null && strData.equals("3"))
		{
			playNotificationVib();
			playNotificationSound();
		}
	}

	/**
	 * Root folder on external storage for downloaded forms, images and tabs. It ends with a slash
	 * so callers can append folder names directly; deleteSDFolder and makeDir build on it.
	 */
	public static String getStrResourcePath() {

		return Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/kr.co.cyvero.aichart/";
	}

	/**
	 * Needs m_vgMain and m_hRectInfo, so setRect must run first. Portrait uses rect key 1 and
	 * landscape key 3. The wizard receives the main object, the root name and the code object
	 * before the listener is attached, and it starts in layout 0, the portrait one.
	 */
	private void createWizard()
	{
		axLogin.sharedService().setContext(this);

		m_pWizard = new AxisWizard();

		Rect rectInfo = (Rect) m_hRectInfo.get(1);

		m_pWizard.createWizard(m_vgMain, rectInfo);

		rectInfo = (Rect) m_hRectInfo.get(3);

		m_pWizard.createLandscapeWizard(m_vgMain, rectInfo);
		m_pAxisMain = new AxisMain(getBaseContext());

		m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setMain, m_pAxisMain, 0, 0);
		m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setROOT, "kr.co.cyvero.aichart", 0, 0);

		m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setCode, AxCodeObj.getInstance(MainActivity.this, null, new Rect(0, 0, 0, 0)), 0, 0);

		m_pWizard.setOnWizardEventListener(this);
		m_pWizard.setWizardLayout(0);
	}

	/**
	 * Connect takes the wizard, so this must run after createWizard. It also sets the static main
	 * interface that getMainInterface returns and that onAnyTimePushLoop checks.
	 */
	private void createComponent()
	{
		m_piAxisMain = (MainInterface.piAxisMain) this;
		m_piAxisConnect = new Connect(getBaseContext(), (MainInterface.piAxisMain)this, m_pWizard);
		m_piAxisScreen = new Screen(getBaseContext(), (MainInterface.piAxisMain)this);

		m_pUserSetting = new UserSetting();

		AxCodeObj.getInstance().setMainInterface(this);
	}

	private void setFont()
	{
		AxisFont.getInstance(getBaseContext(), "kr.co.cyvero.aichart");
		AxisFont.getInstance().setFontBaseSize(0);
		AxisFont.getInstance().setDefaultFont("나눔바른고딕");
		AxisFont.getInstance().setDefaultBoldFont("나눔바른고딕Bold");
	}

	/**
	 * Looks the platform dimension up by name and leaves 0 when the resource is missing. With 0,
	 * the multi-window layout in initializeLayout uses the full display height.
	 */
	public void getStatusBarHeight()
	{
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		m_nStatusBarHeight = 0;

		if (resourceId > 0)
		{
			m_nStatusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

	}

	/**
	 * Returns 1 when the shorter side, in whole inches, is at most 2. Returns 2 when it is larger
	 * and the status and navigation bar heights differ, and 0 otherwise. The division is between
	 * ints and truncates: 1080 px at 420 dpi gives 2, so the result is 1.
	 */
	private int isTablet()
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;

		float laptop = Math.min(width, height) / metrics.densityDpi;
		int result = 0;

		int TitleBarHeight = 0;

		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			TitleBarHeight = this.getResources().getDimensionPixelSize(resourceId);
		}

		int nNaviBarHeight = 0;

		resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			nNaviBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		if (laptop <= 2)
		{
			result = 1;
		}
		else
		{
			if (TitleBarHeight != nNaviBarHeight)
			{
				result = 2;
			}
		}

		return result;
	}

	/**
	 * Scales a design height of 923 and a menu strip of 80 by the layout height ratio. With a
	 * ratio of 2.0 the area is 1846 px tall and the strip runs from 1686 to 1846. The landscape
	 * rect swaps axes: its width is the area plus menu height, and its height is the display
	 * width.
	 */
	private void setRect()
	{
		WindowManager wmManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wmManager.getDefaultDisplay();

		float fHeightRatio = AxisLayout.sharedLayout().getHeightRatio();
		int _height = (int)(fHeightRatio * 923);
		int _menuHeight = (int)(fHeightRatio * 80);

		Rect rectArea = new Rect(0, 0, display.getWidth(), _height);
		Rect rectMenuArea = new Rect(0, (_height - _menuHeight), display.getWidth(), _height);
		Rect rectLandScapeViewArea = new Rect(0, 0, (_height + _menuHeight), display.getWidth());

		m_hRectInfo = new HashMap();

		m_hRectInfo.put(1, rectArea);
		m_hRectInfo.put(2, rectMenuArea);
		m_hRectInfo.put(3, rectLandScapeViewArea);
	}

	/**
	 * Mode 4 uses the 865x540 landscape design size, and any other mode the 540x923 portrait size.
	 * Unless isTablet returns 2, scaling comes from the activity. For 2 it comes from the display
	 * size minus the status bar height, which is 0 until getStatusBarHeight has run.
	 */
	private void initializeLayout(int nMode)
	{
		int nWidth = 540;
		int nHeight = 923;
		if (nMode == 4)
		{
			nWidth  = 865;
			nHeight = 540;
		}

		WindowManager wmManager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wmManager.getDefaultDisplay();

		int nIsTablet = isTablet();
		Log.d(TAG, "@@ isTable : " + nIsTablet);
		if (nIsTablet != 2)
		{
			// 1. 풀모드
			AxisLayout.initializeLayout(this, nWidth, nHeight);
		}
		else
		{
			// 2. 멀티모드
			AxisLayout.initializeLayout(display.getWidth(), (display.getHeight() - m_nStatusBarHeight), nWidth, nHeight);
		}

	}

	/**
	 * Maps change codes to the glyphs shown beside prices and registers the map with MS949 as the
	 * text encoding. Codes 0 and 3 map to a blank, so a flat move shows no symbol.
	 */
	private void setContrastSymbol()
	{
		HashMap hSymbol = new HashMap();
		hSymbol.put("1", "\u2191"); // 상한가
		hSymbol.put("2", "\u25B2"); // 상승
		hSymbol.put("3", " "); // 보합
		hSymbol.put("4", "\u2193"); // 하한가
		hSymbol.put("5", "\u25BC"); // 하락
		hSymbol.put("0", " "); // 보합
		hSymbol.put("+", "\u25B2"); // 상승
		hSymbol.put("-", "\u25BC"); // 하락

		AxisEnvironments.setEnvironment("kr.co.cyvero.aichart", "MS949", hSymbol);
	}


	/**
	 * Splits versionName on dots. 3.1.8 gives major 3, minor 1 and beta 8, while 3.1 gives beta 0.
	 * The first two parts are always parsed, so the name needs at least two numeric parts.
	 */
	private void initSystemVersion(Context context)
	{
		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			m_strAppVerName = pInfo.versionName;
			m_nAppVersionCode = pInfo.versionCode;

			String[] strTemp = (pInfo.versionName).split("\\.");

			int nCount = strTemp.length;

			if (nCount > 0)
			{
				m_nAppMajorVersion = Integer.parseInt(strTemp[0]);
				m_nAppMinorVersion = Integer.parseInt(strTemp[1]);

				if (nCount > 2)
				{
					m_nAppBetaVersion = Integer.parseInt(strTemp[2]);
				}
				else
				{
					m_nAppBetaVersion = 0;
				}
			}

			m_nSDKVersion = Build.VERSION.SDK_INT;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds the version text from the fields set by initSystemVersion. A beta of 0 drops the
	 * third part, so 3.1.0 and 3.1 both give Ver 3.1; initialize compares this text with the
	 * stored one.
	 */
	public static String getAppVersionText()
	{
		String strAppVerName = "";

		if (m_nAppBetaVersion > 0)
		{
			strAppVerName = String.format("Ver %d.%d.%d", m_nAppMajorVersion, m_nAppMinorVersion, m_nAppBetaVersion);
		}
		else
		{
			strAppVerName = String.format("Ver %d.%d", m_nAppMajorVersion, m_nAppMinorVersion);
		}

		return strAppVerName;
	}

	/**
	 * Removes every downloaded resource folder so fresh copies are fetched. initialize calls it
	 * only when the stored version text differs from the current one.
	 */
	private void deleteSDFolder()
	{
		removeFileList(getStrResourcePath() + "Chart");
		removeFileList(getStrResourcePath() + "form");
		removeFileList(getStrResourcePath() + "images");
		removeFileList(getStrResourcePath() + "tab");
		removeFileList(getStrResourcePath() + "trlayout");
		removeFileList(getStrResourcePath() + "user");
		removeFileList(getStrResourcePath() + "infoRSC");
	}

	/**
	 * Deletes depth-first, removing children before their directory, because File.delete fails on
	 * a folder that is not empty. The return value tells only whether the top path was deleted; a
	 * path that does not exist returns false.
	 */
	final boolean removeFileList(String dir)
	{
		File file = new File(dir);

		boolean result = false;

		if (file.isDirectory() == true)
		{
			String[] children = file.list();

			for (int i = 0; i < children.length; i++)
			{
				removeFileList(dir + File.separator + children[i]);
			}
		}

		result = false;
		if (file.exists() == true)
		{
			result = file.delete();
		}

		return result;
	}

	/**
	 * Runs after the permissions are granted because it uses external storage. The version check
	 * comes before makeDir, so a version change wipes the folders first and makeDir then recreates
	 * them and copies the tab assets again.
	 */
	private void initialize()
	{
		axRepository.setInstance(this);
		initSystemVersion(this);

		// The default 0 never equals a Ver text, so a first install also clears the folders and
		// records the version.
		String strSavedVersion = (String) axStorage.getValue("key.system.version", "0");

		if (strSavedVersion.equals(getAppVersionText()) == false)
		{
			deleteSDFolder();
			axStorage.setValue("key.system.version", getAppVersionText(), false);
		}

		makeDir();

		setContrastSymbol();

		axTab.setArrowImage("img_moreleft.png", "img_moreright.png", 11, 16, 3);

		m_pCodeList = new CodeList(this);

		m_pHistoryList = new CodeHistoryList(this);
		m_pCodeVoiceList = new Code_VoiceList(getBaseContext());

		VolleySingleton.initVolley(this);


		if (m_pVoucherBilling == null)
		{
			m_pVoucherBilling = new VoucherBilling((Context) this);
		}

		mFireAnalytics = new FireBaseAnalytics(this);
	}


	/**
	 * Builds everything that needs no runtime permission, so the permission screen, view type 4,
	 * can be shown through the wizard. Order matters: layout scale before rects, rects before the
	 * wizard, and the wizard before the components.
	 */
	private void initPrevPermission()
	{
		m_flMain = (FrameLayout) findViewById(R.id.bodyContainer);
		m_vgMain = (ViewGroup) findViewById(R.id.bodyContainer);


		setFont();
		isTablet();

		getStatusBarHeight();

		initializeLayout(3);

		setRect();

		AxisColor.loadPalette(this, "kr.co.cyvero.aichart", "PALETTE.INI", "White");

		m_connectGoogleInAppBilling = new ConnectGoogleInAppBilling();

		m_pUserInfo = new UserInfo();

		m_hMenuByIndex = new HashMap();
		m_hMenuByFormName = new HashMap();
		m_hMenuLists = new HashMap();

		m_pMenuParser = new MenuParser(getBaseContext());
		m_pMenuParser.getMenus(m_hMenuByIndex, m_hMenuByFormName, m_hMenuLists);

		// 7. 위즈드 생성
		createWizard();

		// 8. 컴포넌트 생성
		createComponent();

		axStorage.initStorage(this);
	}

	/**
	 * Second half of startup, reached from onCreate or from the permission callback. The push and
	 * deep-link fields read here are acted on by connect type 16 once login completes, and the
	 * screen-on setting is applied at the end.
	 */
	private void initAfterPermission()
	{
		//초기화 하고
		initialize();

		m_piAxisExternal = new External(getBaseContext(), (MainInterface.piAxisMain)this);

		startConnect();

		//PUSH
		Intent intent = new Intent(getIntent());
		Bundle bundle = getIntent().getExtras();
		if( bundle != null )
		{
			m_pSendData = bundle.getString("sanggyeData");
			m_pSendRate = bundle.getString("sanggyeRate");
			m_pSendTotalRate = bundle.getString("sanggyetoalRate");
			m_pSendSize = bundle.getString("sanggyeSize");
		}

		Uri uri = intent.getData();
		if(uri != null){
			m_strUrlScrNo = uri.getQueryParameter("scrno");
			// Only one to nine digits are kept, because the value later goes through
			// Integer.parseInt and nine digits always fit an int. Anything else becomes empty, so
			// no screen change is made from it.
			if(m_strUrlScrNo != null && !m_strUrlScrNo.matches("\\d{1,9}")) m_strUrlScrNo = "";
			m_strUrlTabNo = uri.getQueryParameter("tabno");
			m_strUrlEtc = uri.getQueryParameter("etc");
		}

		if(bundle != null)
		{
			// Only the five PUSH_ keys are kept. Any other extra, including the sanggye values
			// already read above, passes through this loop unused.
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();

			while (it.hasNext())
			{
				String key = it.next();
				String strValue = bundle.get(key).toString();

				if (key.equals("PUSH_SEARCH_KEY"))
				{
					m_strPushSearchKey = strValue;
				}
				else if (key.equals("PUSH_CODE"))
				{
					m_strPushCode = strValue;
				}
				else if (key.equals("PUSH_VIEW"))
				{
					m_strPushView = strValue;
				}
				else if (key.equals("PUSH_VIEW_TAB"))
				{
					m_strPushViewTab = strValue;
				}
				else if (key.equals("PUSH_LINK_URL"))
				{
					m_strPushLinkUrl = strValue;
				}
			}
		}

		onSettingAlwaysOn();
	}

	/**
	 * Handles two results. One is voice recognition, whose request code comes from the external
	 * component through OnRecv(2, 0). The other is the billing purchase flow with code 1001. A
	 * null data intent ends both early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (data == null)
		{
			return;
		}

		if (m_piAxisExternal != null)
		{
			if (requestCode == m_piAxisExternal.OnRecv(2, 0))
			{
				if (resultCode == RESULT_OK)
				{
					ArrayList searchWords = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

					if (searchWords != null)
					{
						if (searchWords.size() > 0)
						{
							// Spaces are removed before the lookup, so a spoken name is matched
							// against the voice list without spacing. When no match is found, the
							// joined words are passed on unchanged.
							String strSearchWord = ((String)searchWords.get(0)).replaceAll(" ", "");

							String strFindData = findVoiceName(strSearchWord);

							if (strFindData != null && strFindData.length() > 0)
							{
								m_piAxisExternal.OnRecv(3, strFindData);
							}
							else
							{
								m_piAxisExternal.OnRecv(3, strSearchWord);
							}
						}
					}
				}
			}
		}

		if (requestCode == 1001)
		{
			if ( resultCode == Activity.RESULT_OK && null != data)
			{
				if (data == null)
				{
					return;
				}

				if (m_pVoucherBilling == null)
				{
					return;
				}

				// Pass on the activity result to the helper for handling
				if (m_pVoucherBilling.getIabHelper() == null)
				{
					return;
				}

				if (!m_pVoucherBilling.getIabHelper().handleActivityResult(requestCode, resultCode, data))
				{
					// not handled, so handle it ourselves
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	/**
	 * Asks again for the same four permissions that onCreate checks. The answer returns in
	 * onRequestPermissionsResult under REQ_CODE_PERMISSION.
	 */
	@Override
	@TargetApi(23)
	public void checkPermission()
	{
		String[] permissions = new String[] {
				Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};

		requestPermissions(permissions, REQ_CODE_PERMISSION);
	}

	/**
	 * Below API 23 permissions are granted at install, so it reports true. Otherwise it is false
	 * only when RECORD_AUDIO is denied.
	 */
	@Override
	@TargetApi(23)
	public boolean checkVoicePermission()
	{
		if (Build.VERSION.SDK_INT < 23)
		{
			return true;
		}

		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED)
		{
			return false;
		}

		return true;
	}

	@Override
	@TargetApi(23)
	public void reqVoicePermission()
	{
		String[] permissions = new String[] {
				Manifest.permission.RECORD_AUDIO
		};

		requestPermissions(permissions, REQ_VOICE_PERMISSION);
	}

	/**
	 * The startup permissions are all-or-nothing: one denied entry finishes the activity. An empty
	 * result array, which the platform sends when the request is interrupted, leaves the activity
	 * on the permission screen.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults)
	{
		if (requestCode == REQ_CODE_PERMISSION)
		{
			if (grantResults.length > 0)
			{
				boolean granted = true;

				for (int i = 0; i < grantResults.length; i++)
				{
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
					{
						granted = false;
					}
				}

				if (granted == true)
				{
					m_bPermission = true;
					initAfterPermission();
				}
				else
				{
					finish();
				}
			}

			return;
		}

		if (requestCode == REQ_VOICE_PERMISSION)
		{
			// A denied microphone only shows a toast, and nothing is requested again.
			if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				makeToast("음성 검색을 이용하려면 먼저 마이크 권한을 허용해주세요.");
			}
		}
	}

	/**
	 * Creates the form, trlayout, images and tab folders under the resource root, then copies the
	 * PDFs from the tab assets again. A .nomedia entry in the images folder keeps media scanners
	 * from indexing it.
	 */
	private void makeDir()
	{
		File formDir = new File(getStrResourcePath(), "form");
		File trlayoutDir = new File(getStrResourcePath(), "trlayout");
		File imageDir = new File(getStrResourcePath(), "images");
		File tabDir = new File(getStrResourcePath(), "tab");

		// 폴더가 없는 경우 생성
		if (formDir.exists() == false)
		{
			formDir.mkdirs();
		}

		if (trlayoutDir.exists() == false)
		{
			trlayoutDir.mkdirs();
		}

		if (imageDir.exists() == false)
		{
			imageDir.mkdirs();
		}

		File imageNoMedia = new File(imageDir.getAbsolutePath() + "/.nomedia");

		if (imageNoMedia.exists() == false)
		{
			imageNoMedia.mkdir();
		}

		if (tabDir.exists() == false)
		{
			tabDir.mkdirs();
		}

		copyAssetsFiles("tab");
	}

	/**
	 * Shows view 0, then sends types 1 and 2 to the connection component. The retry button of the
	 * connection-failure dialog calls this again, so the whole sequence restarts from the
	 * beginning.
	 */
	private void startConnect()
	{
		changeView(0);

		m_piAxisConnect.OnRecv(1, 0, null);
		m_piAxisConnect.OnRecv(2, 0, null);
	}

	public static MainInterface.piAxisConnect getConnect()
	{
		return m_piAxisConnect;
	}

	public static MainInterface.piAxisMain getMainInterface()
	{
		return m_piAxisMain;
	}


	/**
	 * Handles intents delivered to the running activity. Sanggye data raises its popup at once and
	 * is then cleared. Push and link values act right away when a user is logged in; otherwise
	 * only a deep-link screen opens and push values wait for connect type 16.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		if (intent == null)
		{
			return;
		}

		Bundle bundle = intent.getExtras();

		if (bundle != null)
		{
			m_pSendData = bundle.getString("sanggyeData");
			m_pSendRate = bundle.getString("sanggyeRate");
			m_pSendTotalRate = bundle.getString("sanggyetoalRate");
			m_pSendSize = bundle.getString("sanggyeSize");

			// Sound or vibration plays for any intent that has extras, even one without sanggye
			// data.
			playNotiPopupSound();

			if( m_pSendData != null )
			{
				// 상계처리 팝업호출
				ShowSanggyePushPopup();
			}

			m_pSendData = null;
			m_pSendRate = null;
			m_pSendTotalRate = null;
			m_pSendSize = null;
		}


		Uri uri = intent.getData();
		if(uri != null){
			m_strUrlScrNo = uri.getQueryParameter("scrno");
			if(m_strUrlScrNo != null && !m_strUrlScrNo.matches("\\d{1,9}")) m_strUrlScrNo = "";
			m_strUrlTabNo = uri.getQueryParameter("tabno");
			m_strUrlEtc = uri.getQueryParameter("etc");
		}

		if(bundle != null)
		{
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();

			while (it.hasNext())
			{
				String key = it.next();
				String strValue = bundle.get(key).toString();

				if (key.equals("PUSH_SEARCH_KEY"))
				{
					m_strPushSearchKey = strValue;
				}
				else if (key.equals("PUSH_CODE"))
				{
					m_strPushCode = strValue;
				}
				else if (key.equals("PUSH_VIEW"))
				{
					m_strPushView = strValue;
				}
				else if (key.equals("PUSH_VIEW_TAB"))
				{
					m_strPushViewTab = strValue;
				}
				else if (key.equals("PUSH_LINK_URL"))
				{
					m_strPushLinkUrl = strValue;
				}
			}
		}

		// 이미 로그인 된 경우.(포그라운드 처리)
		if (axLogin.sharedService().m_user != null && axLogin.sharedService().m_user.trim().length() > 0)
		{
			// Only the LOOP search key has an effect: it asks the server again for today's push
			// list.
			if (m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0)
			{
				if (m_strPushSearchKey.equals("LOOP") == true)
				{
					onAnyTimePushLoop();
				}
			}

			if (m_strPushCode != null && m_strPushCode.trim().length() > 0)
			{
				m_pHistoryList.addHistory(m_strPushCode.trim());
			}

			// For screen 0400 the code list and the optional tab are pushed into the wizard first,
			// so that screen can read them when the change below opens it.
			if (m_strPushView != null && m_strPushView.equals("0400") == true)
			{
				// 종목 현재가가 읽는 종목 리스트로 넘겨 주기
				m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
						"CODE_FLIP_DATA\t1/" + m_strPushCode.trim() + "/0", 0, 0);

				if (m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0)
				{
					// 종목 현재가에 해당하는 탭을 지정해 주기
					m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
							"STOCK_CURRENT_TAB\t" + m_strPushViewTab, 0, 0);
				}
			}

			if (m_strPushView != null && m_strPushView.trim().length() > 0)
			{

				if (m_strPushView.equals("0300") == true || m_strPushView.equals("0320") == true)
				{
					m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
							"CURRENT_CODE\t" + m_strPushCode.trim(), 0, 0);
				}

				// The push view is parsed as an integer, so 0400 opens screen 400 and 0300 opens
				// 300.
				getMainInterface().changeView(Integer.parseInt(m_strPushView));
			}
			else
			{
				// A deep-link screen is used only when the push names no view.
				if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0)
				{
					if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0)
					{
						// 종목 현재가에 해당하는 탭을 지정해 주기
						m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
								"FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
					}

					// 기본 화면번호 설정
					getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
				}
			}

			if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0)
			{
				loadUrl(m_strPushLinkUrl);
			}

			// Every one-shot value is cleared so that a later intent or the login step does not
			// act on it twice.
			m_strUrlScrNo = "";
			m_strUrlTabNo = "";
			m_strUrlEtc = "";
			m_strPushSearchKey = "";
			m_strPushCode = "";
			m_strPushView = "";
			m_strPushViewTab = "";
			m_strPushLinkUrl = "";
		}
		else
		{
			// Not logged in: push values stay in their fields for connect type 16, while deep-link
			// values are acted on and cleared now.
			if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0)
			{
				if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0)
				{
					// 종목 현재가에 해당하는 탭을 지정해 주기
					m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
							"FORCE_TAB\t" + m_strUrlTabNo, 0, 0);
				}

				// 기본 화면번호 설정
				getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
			}

			m_strUrlScrNo = "";
			m_strUrlTabNo = "";
			m_strUrlEtc = "";
		}
	}

	@Override
	@TargetApi(23)
	protected void onCreate(Bundle savedInstanceState) {
		// Rooting and network checks stop startup with a dialog whose only button finishes the
		// activity.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		if(RootingModule.checkRooting()){
			showNotRootingDialog();
			return;
		}

		//네트워크 확인
		if(!ConnectUtil.checkNetwork(this)){
			showNotConnectDialog();
			return;
		}

		initPrevPermission();


		//권한확인
		if (Build.VERSION.SDK_INT < 23)
		{
			// Below API 23 there is no runtime grant, so the full startup runs at once.
			m_bPermission = true;
			initAfterPermission();
			return;
		}


		// Any one of the four permissions missing shows view 4 through the wizard, and the rest of
		// startup waits for onRequestPermissionsResult.
		if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED ||
				checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED ||
				checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
				checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
		{
			m_bPermission = false;
			changeView(4);
			return;
		}

		m_bPermission = true;

		if (m_bPermission)
		{
			//위험권한 이후에 초기화
			initAfterPermission();
		}
	}

	/**
	 * arg1 picks how the error is shown. 0 shows a centred toast and posts message 1002 three
	 * seconds later, which only logs. 1 opens an alert with a single confirm button. Blank text
	 * shows nothing.
	 */
	private void errorCheck(Message msg)
	{
		String strErrorMessage = (String)msg.obj;

		if (strErrorMessage == null || strErrorMessage.trim().length() < 1)
		{
			return;
		}

		switch(msg.arg1)
		{
			case 0: {
				Toast toast = Toast.makeText(this, strErrorMessage.trim(), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// 3000 ms is the delay of the follow-up message. The handler only logs it.
				m_pHandler.sendEmptyMessageDelayed(1002, 3000);
				break;
			}
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("알림");
				builder.setMessage(strErrorMessage.trim());
				builder.setPositiveButton("확인", null);
				builder.show();
				break;
		}
	}

	/**
	 * Main-thread message queue. What 1 changes the screen to arg1, 1001 is the delayed reconnect
	 * retry that hides progress and refreshes, 1002 only logs, and 1004 asks the user to turn push
	 * alerts on. It is created during activity construction, so it binds to the main looper.
	 */
	private Handler m_pHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				m_piAxisScreen.OnRecv(1, msg.arg1);
			}
			else if( msg.what == 1001 )
			{
				hideProgressDialog();
				onReconnect(0, null);
				refreshView();
				return;
			}
			else if( msg.what == 1002 )
			{
				Log.e(TAG, "checkAlarmRecvView msg.what 1002" );
			}
			else if (msg.what == 1004)
			{
				Log.e(TAG, "checkAlarmRecvView msg.what 1004" );

				showAlarmRecvView();
			}
		}
	};

	/**
	 * Tears down in order: billing, then the wizard layouts, then the external component's stop,
	 * type 6, which runs only if a wizard existed, then pending handler messages. The handler is
	 * set to null so a later changeView returns without posting. Static popup state and the wake
	 * lock are reset because they outlive this instance.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		hideProgressDialog();

		deleteNotification();

		if (m_pVoucherBilling != null)
		{
			m_pVoucherBilling.DestroyVoucherBilling();
			m_pVoucherBilling = null;
		}

		if(m_pWizard != null){
			m_pWizard.deleteLandscapeWizard();
			m_pWizard.deleteWizard();
			m_pWizard = null;

			if (m_piAxisExternal != null)
			{
				m_piAxisExternal.OnRecv(6, 0);
			}
		}

		if (m_pHandler != null)
		{
			// Pending screen changes, reconnect retries and alert prompts are removed so that none
			// of them runs against this destroyed instance.
			m_pHandler.removeMessages(1001);
			m_pHandler.removeMessages(1002);
			m_pHandler.removeMessages(1004);
			m_pHandler.removeMessages(1);
			m_pHandler = null;
		}

		if (m_lastWizardMsg != null)
		{
			m_lastWizardMsg.recycle();
			m_lastWizardMsg = null;
		}

		if (m_piAxisExternal != null)
		{
			m_piAxisExternal.free();
			m_piAxisExternal = null;
		}

		m_piAxisConnect = null;
		m_piAxisScreen = null;

		m_pAxisMain = null;
		m_pUserSetting = null;

		m_nSanggyePopupViewkey = -1;
		m_bSanggyeShowPopup = false;
		releaseWakeLock();
	}

	@Override
	public void OnWizard(Message msg) {
		// 7. 액티비티가 백그라운드인 경우 저장
		if (m_bAppUse == false)
		{
			// While stopped, close and network up or down events are kept so that reconnect
			// handling waits until onResume. Other events are handled at once.
			if	(	(msg.what == whatCLOSE)
				||	(msg.what == whatNETUP)
				||	(msg.what == whatNETDOWN)
				)
			{
				if (m_lastWizardMsg != null)
				{
					m_lastWizardMsg.recycle();
				}

				m_lastWizardMsg = new Message();
				m_lastWizardMsg.copyFrom(msg);

				return;
			}
		}

		msgFromWizard(msg);
	}

	@Override
	public void changeView(int nViewType) {
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = nViewType;

		// A null handler means onDestroy has run, so the request is dropped.
		if (m_pHandler == null)
		{
			return;
		}

		// A screen asked for now replaces one still waiting to be shown (retried while its screen waited): the last tap wins.
		m_pHandler.removeMessages(1);
		m_pHandler.sendMessage(msg);
	}

	/**
	 * Unlike the immediate version, this keeps waiting requests, so attachForm's 200 ms retry
	 * stays queued. A later immediate changeView removes it along with any other waiting type-1
	 * message.
	 */
	@Override
	public void changeView(int nViewType, long delayedMillis)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = nViewType;

		if (m_pHandler == null)
		{
			return;
		}

		m_pHandler.sendMessageDelayed(msg, delayedMillis);
	}

	/**
	 * When screen type 7 returns null, the orientation is forced to portrait and nothing else
	 * happens. With the exit form already open, a press asks for confirmation. Otherwise the exit
	 * form opens only when the view count from type 5 is not 1.
	 */
	@Override
	public void onBackPressed()
	{
		axLog.d("main", "onBackPressed");

		if (m_piAxisScreen == null)
		{
			return;
		}

		if (m_piAxisScreen.OnRecv(7, 0) == null)
		{
			Message msg = new Message();
			msg.arg1 = 0;
			setOrientation(msg);

			return;
		}

		if (m_nShowExitPopup != -1)
		{
			checkExitActivity();
			return;
		}

		String strViewCount = (String) m_piAxisScreen.OnRecv(5, 0);
		// Type 5 must return a decimal string. A count of exactly 1 makes the press do nothing.
		int nCount = Integer.parseInt(strViewCount);

		if (nCount != 1)
		{
			showExitDialog();
		}
	}

	/**
	 * A long press on back opens the exit form directly. Returning false lets the framework
	 * continue its own key handling.
	 */
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();

			return false;
		}

		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		m_bAppUse = true;
	}

	/**
	 * Replays a kept wizard message whose what is 2, 23 or 24 with progress shown, then returns
	 * before the refresh. Any other kept message is discarded. When nothing is replayed,
	 * setRts(true) and refreshView run.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (m_bAppUse == true)
		{
			if (m_piAxisConnect != null)
			{
				if (m_lastWizardMsg != null)
				{
					if	(	(m_lastWizardMsg.what == 2)
						||	(m_lastWizardMsg.what == 23)
						||	(m_lastWizardMsg.what == 24)
						)
					{
						showProgressDialog();

						msgFromWizard(m_lastWizardMsg);

						m_lastWizardMsg.recycle();
						m_lastWizardMsg = null;
						return;
					}
					else
					{
						m_lastWizardMsg.recycle();
						m_lastWizardMsg = null;
					}
				}
			}
		}
		setRts(true);
		refreshView();
	}

	@Override
	protected void onStop() {
		super.onStop();

		m_bAppUse = false;
	}

	/**
	 * Carries out one login step per type and reports progress to the current view through
	 * onProgressEvent values 0 to 7. The connection component decides the order of steps. strIP
	 * and nPort carry packet data as well as addresses, depending on the type.
	 */
	@Override
	public void connect(int nConnectType, String strIP, int nPort, Message reqMsg)
	{
		switch(nConnectType)
		{
			case 1:
				if (m_pWizard == null)
					break;
				m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "0");
				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.loginAXIS, strIP, nPort, 0);
				break;

			// Sends the version request packet with strIP's bytes as its body.
			case 5:
				System.out.println("ddong connect-cn_VERSION [" + new String(strIP.getBytes()) + "]");
				if (m_pWizard != null)
					m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "1");
				m_pWizard.sendPacket("PIWOMVER", 1, strIP.getBytes(), nPort, 0, 0);
				break;

			case 3:
			{
				if (m_pWizard == null)
					break;
				m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "2");
				// Sets the device id in the wizard before the asset login request goes out.
				m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setDevID, "aic", 6, 0);
				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.loginASSET, strIP, nPort, 0);
				break;
			}
			case 6:
			{
				System.out.println("ddong main request CHECKKEY");
				if (m_pWizard == null)
					break;
				m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "3");
				m_pWizard.sendPacket("PIAOUUID", 2, strIP.getBytes(), nPort, 0, 0);
				break;
			}
			case 7:
			{
				if (m_pWizard == null)
					break;
				m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "4");
				// Names the login transaction before the user bytes are sent, then loads the saved
				// setting keys.
				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.loginTR, "AILOGON", nPort, 0);

				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.loginUSER, strIP.getBytes(), nPort, 0);

				if (m_pUserSetting != null)
				{
					m_pUserSetting.loadSettingKey();
				}
				break;
			}

			// Final login step. It posts the alert-reception prompt (1004) and raises any sanggye
			// popup held from the launching intent. Stored push or deep-link values then choose
			// the first screen, with screen 200 when there is neither.
			case 16:
			{
				if (m_pWizard != null)
				{
					m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "7");
				}

				m_pHandler.sendEmptyMessage(1004);

				if( m_pSendData != null )
				{
					playNotiPopupSound();

					// 상계처리 팝업호출
					ShowSanggyePushPopup();

					m_pSendData = null;
					m_pSendRate = null;
					m_pSendTotalRate = null;
					m_pSendSize = null;
				}

				if (m_strPushSearchKey != null && m_strPushSearchKey.trim().length() > 0)
				{
				}

				if (m_strPushCode != null && m_strPushCode.trim().length() > 0)
				{
					m_pHistoryList.addHistory(m_strPushCode.trim());
				}

				// Screen 0400 gets the code list and an optional tab pushed before the screen
				// change below reads them.
				if (m_strPushView != null && m_strPushView.equals("0400") == true)
				{
					// 종목 현재가가 읽는 종목 리스트로 넘겨 주기
					m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
							"CODE_FLIP_DATA\t1/"+m_strPushCode.trim()+"/0", 0, 0);

					if (m_strPushViewTab != null && m_strPushViewTab.trim().length() > 0)
					{
						// 종목 현재가에 해당하는 탭을 지정해 주기
						m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
								"STOCK_CURRENT_TAB\t"+m_strPushViewTab, 0, 0);
					}
				}

				if (m_strPushView != null && m_strPushView.trim().length() > 0)
				{

					if (m_strPushView.equals("0300") == true || m_strPushView.equals("0320") == true)
					{
						m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
								"CURRENT_CODE\t"+m_strPushCode.trim(), 0, 0);
					}
					// The push view wins over a deep-link screen. Leading zeros are lost in
					// parseInt, so 0320 opens 320.
					getMainInterface().changeView(Integer.parseInt(m_strPushView));
				}
				else
				{
					if (m_strUrlScrNo != null && m_strUrlScrNo.length() > 0)
					{
						if (m_strUrlTabNo != null && m_strUrlTabNo.length() > 0)
						{
							// 종목 현재가에 해당하는 탭을 지정해 주기
							m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
									"FORCE_TAB\t"+m_strUrlTabNo, 0, 0);
						}

						getMainInterface().changeView(Integer.parseInt(m_strUrlScrNo));
					}
					else
					{
						// 기본 화면번호 설정
						getMainInterface().changeView(200);
					}
				}

				if (m_strPushLinkUrl != null && m_strPushLinkUrl.trim().length() > 0)
				{
					loadUrl(m_strPushLinkUrl);
				}

				// Cleared so onNewIntent and a later login step start from empty values.
				m_strUrlScrNo = "";
				m_strUrlTabNo = "";
				m_strUrlEtc = "";
				m_strPushSearchKey = "";
				m_strPushCode = "";
				m_strPushView = "";
				m_strPushViewTab = "";
				m_strPushLinkUrl = "";


				break;
			}

			case 19:
			{
				axLog.d("connect", "connect-cn_NOTICE");
				if (m_pWizard != null)
					m_pWizard.sendPacket("PIAOMPOP", 4, strIP.getBytes(), nPort, 0, 0);
				break;
			}

			// strIP holds a comma-separated notice value. Part 0 is compared with the saved URL
			// setting, and parts 1 and 2 are joined into the sequence. The popup is skipped only
			// when both match and the no-today flag is 1: for A,1,2 with saved A, sequence 12 and
			// flag 1 nothing opens.
			case 20:
			{
				axLog.d("connect", "connect-cn_NOTICEPOPUP");

				String strNoTodayFlag = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY");
				String strCheckDate = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL");
				String strCheckSeqn = UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN");
				String strCurrentDate = strIP;  // url
				// At least three comma-separated parts are required, because parts 0, 1 and 2 are
				// all read.
				String[] strTemp = strCurrentDate.split(",");
				String strCurrDate = strTemp[0];
				String strCurrSeqn = strTemp[1] + strTemp[2];

				if ( (strCheckDate != null && strCheckDate.equals(strCurrDate) == true) &&
						strCheckSeqn != null && strCheckSeqn.equals(strCurrSeqn) == true &&
						(strNoTodayFlag != null && strNoTodayFlag.equals("1") == true))
				{
					return;
				}

				Rect rectPopup = getRectInfo(3);
				int nViewKey = createPopup("AI150001", rectPopup, -2);
				m_pWizard.trigger(nViewKey, "setURL", strIP);
				axLog.d("connect", "noticepopup="+nViewKey+","+strIP);
				break;
			}

			// Same steps as handler message 1001: hide progress, reset through onReconnect with
			// type 0, and refresh the current view.
			case 17:
			{
				hideProgressDialog();
				onReconnect(0, null);
				refreshView();
				break;
			}

			case 18:
			{
				hideProgressDialog();

				// The dialog cannot be cancelled. Retry runs startConnect from the beginning, and
				// the other button exits.
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage("통신상태가 원활하지 않습니다.\n\n이동통신사 혹은 와이파이의 상태를\n확인하시기 바랍니다.")
						.setPositiveButton("재접속", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								startConnect();
							}
						})
						.setNegativeButton("종료", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								exitActivity();
							}
						})
						.setCancelable(false)
						.show();
				break;
			}

			// Builds the push registration JSON. Background work is stopped here and restarted in
			// onAnyTime when the whatPushInit reply arrives, using the same m_WorkIntent.
			case 9:
			{
				System.out.println("ddong connect-cn_ANYTIME_PUSH");
				if (m_pWizard != null)
				{
					m_pWizard.trigger(m_nCurrentMainViewKey, "onProgressEvent", "6");
				}
				String strDeviceData = null;

				try
				{
					String strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");

					axLog.d("main", "@@ strAlramRecv : " + strAlramRecv);

					String strRegKey = getStringLoadData("AXISANYTIME_PUSH_KEY", "");
					String strRegVersion = getStringLoadData("AXISANYTIME_PUSH_VERSION", "");
					String strRegInit = "N";

					// registrationInit is Y only when a saved push key and a saved version are
					// both non-blank; after onWithDraw clears both it becomes N.
					if (strRegKey != null && strRegKey.trim().length() > 0)
					{
						if (strRegVersion != null && strRegVersion.trim().length() > 0)
						{
							strRegInit = "Y";
						}
					}

					JSONObject jsRegData = new JSONObject();

					jsRegData.put("ip", strIP);
					jsRegData.put("port", nPort);
					jsRegData.put("registrationInGubn", "R");
					jsRegData.put("registrationID", strRegKey);
					jsRegData.put("userID", axLogin.sharedService().m_user);
					jsRegData.put("uniqueUserID", getDevice(39));
					jsRegData.put("deviceID", getDevice(37));
					jsRegData.put("osGubn", "A");
					jsRegData.put("deviceGubn", "P");
					jsRegData.put("receive", strAlramRecv);
					jsRegData.put("registrationInit", strRegInit);
					jsRegData.put("registrationAlways", "Y");

					strDeviceData = jsRegData.toString();

					// The intent holds the server, the user and the file UUID that the external
					// component's background work receives on restart.
					m_WorkIntent = new Intent();
					m_WorkIntent.putExtra("ip", strIP);
					m_WorkIntent.putExtra("port", Integer.toString(nPort));
					m_WorkIntent.putExtra("userID", axLogin.sharedService().m_user);
					m_WorkIntent.putExtra("uniqueUserID", getDeviceUUID());

					if (m_piAxisExternal != null)
					{
						m_piAxisExternal.StopWorkManager(m_WorkIntent);
					}

					onAnyTimeSend(piAxisAnyTime.whatPushInit, strDeviceData, "");
					System.out.println("ddong connect-cn_ANYTIME_PUSH onAnyTimeSend");



				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				break;
			}

			case 22:
			{
				// Passes 153 to onReconnect. Unless it equals one of the wizard event codes
				// checked there, it takes the last branch, which retries after one second.
				onReconnect(153, null);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Close, network down, open and network up go to connection type 3 with the message. Timeout
	 * sends type 5 and schedules retry 1001 five seconds later. Zero or below only hides progress.
	 * Any other positive type sends type 5 and retries after one second. Every branch hides
	 * progress first.
	 */
	public void onReconnect(int nType, Message msg)
	{
		if (nType == whatCLOSE || nType == whatNETDOWN || nType == whatOPEN || nType == whatNETUP)
		{
			hideProgressDialog();

			if (m_piAxisConnect != null)
			{
				m_piAxisConnect.OnRecv(3, 0, msg);
			}
		}
		else if (nType == whatTIMEOUT)
		{
			hideProgressDialog();

			if (m_piAxisConnect != null)
			{
				m_piAxisConnect.OnRecv(5, 0, null);
			}

			m_pHandler.sendEmptyMessageDelayed(1001, 5000);
		}
		else if (nType <= 0)
		{
			hideProgressDialog();
		}
		else
		{
			hideProgressDialog();

			if (m_piAxisConnect != null)
			{
				m_piAxisConnect.OnRecv(5, 0, null);
			}

			m_pHandler.sendEmptyMessageDelayed(1001, 1000);
		}
	}

	/**
	 * Routes AnyTime replies to their handlers. A push-init reply also restarts background work
	 * with the intent built in connect type 9.
	 */
	@Override
	public void onAnyTime(Message msg)
	{
		axLog.d("main", "@@ onAnyTime msg.what : " + msg.what);

		switch(msg.what)
		{
			case piAxisAnyTime.whatCloudInit:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatCloudInit");
				onAnyTimeCloudInit();
				break;
			}

			case piAxisAnyTime.whatPushInit:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushInit");
				onAnyTimePushInit();
				// The connect sequence moves on inside onAnyTimePushInit before background work is
				// restarted.
				if (m_piAxisExternal != null)
				{
					m_piAxisExternal.RunWorkManager(m_WorkIntent);
				}
				break;
			}

			case piAxisAnyTime.whatPushList:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushList");
				onAnyTimePushList(msg);

				break;
			}

			case piAxisAnyTime.whatPushDayList:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushDayList");
				onAnyTimePushDayList(msg);

				break;
			}

			case piAxisAnyTime.whatPushDetail:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushDetail");
				onAnyTimePushDetail(msg);

				break;
			}

			case piAxisAnyTime.whatPushDelete:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushDelete");

				onAnyTimePushDelete();

				break;
			}

			case piAxisAnyTime.whatPushLoop:
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatPushLoop");

				onAnyTimePushLoop();
				break;
			}

			case piAxisAnyTime.whatError :
			{
				AxisAnyTimeLog.d("anytime", "MainActivity-onAnyTime-whatError");

				onAnyTimeError();

				break;
			}
		}
	}

	/**
	 * When there is no wizard or it cannot attach the form, the same screen type is requested
	 * again after 200 ms, and the current key and menu bar stay as they were. On success the key
	 * becomes the target of later triggers.
	 */
	@Override
	public boolean attachForm(int nKey, int nType, String strFormName, int nMenuIndex)
	{
		axLog.d("main", "main attachForm["+nKey+"]["+nType+"]["+strFormName+"]["+strFormName+"]["+nMenuIndex+"]["+nMenuIndex+"]");

		int nFormType = typeForFormName(strFormName);

		boolean bValue = false;

		if (m_pWizard != null)
		{
			bValue = m_pWizard.attachForm(nKey, strFormName, nFormType);
		}

		if (bValue == false)
		{
			changeView(nType, 200L);
			return false;
		}

		m_nCurrentMainViewKey = nKey;


		updateMenuBar(nType, nMenuIndex);


		return bValue;
	}

	/**
	 * Screens that use a menu bar create the menu view once, in rect type 6 at the bottom, and
	 * attach AI000001 with type -1. Every call then tells the menu which screen type is showing.
	 */
	@Override
	public void updateMenuBar(int nType, int nMenuIndex)
	{
		// 메인바 호출
		boolean bUseMenu = useMenuBar(nType);

		if (bUseMenu == true)
		{
			if (m_nMenuKey == -1)
			{
				m_nMenuKey = createView(getRectInfo(6));
				attachForm(m_nMenuKey, -1, "AI000001", nMenuIndex);
			}

			if (m_pWizard != null)
			{
				m_pWizard.trigger(m_nMenuKey, "updateMenuBar", String.format("%d", nType));
			}
		}
	}

	/**
	 * Triggers always go to the current main view key.
	 */
	@Override
	public void onTrigger(String key, String value)
	{
		m_pWizard.trigger(m_nCurrentMainViewKey, key, value);
	}

	/**
	 * Negative keys, such as the -1 used for no view, are ignored.
	 */
	@Override
	public void closeView(int nViewKey) {
		if (nViewKey >= 0) {
			m_pWizard.closeView(nViewKey);
		}
	}

	/**
	 * getMenuInfo yields false for unknown IDs, so a missing menu means no bar.
	 */
	private boolean useMenuBar(int nType)
	{
		Boolean bUse = (Boolean) getMenuInfo(49, nType);
		return (bUse == null ? false : bUse.booleanValue());
	}

	/**
	 * Type 3 is the portrait area, 4 the landscape area and 6 the menu strip. Any other type
	 * returns null.
	 */
	@Override
	public Rect getRectInfo(int nRectType)
	{
		Rect rectInfo = null;

		switch (nRectType)
		{
			case 3 :
				rectInfo = (Rect)m_hRectInfo.get(1);
				break;

			case 4 :
				rectInfo = (Rect)m_hRectInfo.get(3);
				break;

			case 6 :
				rectInfo = (Rect)m_hRectInfo.get(2);
				break;
		}

		return rectInfo;
	}

	/**
	 * Only arg1 values 0 and 1 change the orientation. Other values leave it as it is.
	 */
	@Override
	public void setOrientation(Message msg)
	{
		if (msg.arg1 == 0)
		{
			// 세로
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else if (msg.arg1 == 1)
		{
			// 가로
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * ID 18 returns the real sender ID constant and 40 the activity itself. Other IDs give null.
	 */
	@Override
	public Object getData(int nStockTalkID)
	{
		Object rtnObj = null;

		switch(nStockTalkID)
		{
			case 18:
			{
				rtnObj = MainInterface.SENDER_ID_REAL;
				break;
			}

			case 40:
			{
				rtnObj = this;
				break;
			}
		}

		return rtnObj;
	}

	/**
	 * Trims the URL and title and stores them with the token flag in m_arrVideoData. With bForce,
	 * a dialog about mobile data charges comes first: confirming sends the list to the external
	 * component and cancelling empties it.
	 */
	@Override
	public void showLandViedoView(String strUrl, String strTitle, boolean bToken, boolean bForce)
	{
		if (strUrl != null)
		{
			strUrl = strUrl.trim();
		}

		if (strTitle != null)
		{
			strTitle = strTitle.trim();
		}

		m_arrVideoData.clear();

		m_arrVideoData.add(strUrl);
		m_arrVideoData.add(strTitle);
		m_arrVideoData.add(bToken);

		if (bForce == true)
		{
			// 콜백 처리.
			new AlertDialog.Builder(this)
					.setTitle("알림")
					.setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.")
					.setPositiveButton("실행" , new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							m_piAxisExternal.OnRecv(4, m_arrVideoData);
						}
					})
					.setNegativeButton("중지" , new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							m_arrVideoData.clear();
						}
					})
					.setCancelable(false)
					.show();
		}
		else
		{
			m_piAxisExternal.OnRecv(4, m_arrVideoData);
		}
	}

	/**
	 * Stores the key and value in the wizard as one tab-separated string, the same format the push
	 * handlers use. getPushData reads values back and returns empty instead of null.
	 */
	@Override
	public void setPushData(String strKey, String strValue)
	{
		m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.pushData,
				strKey + "\t" + strValue, 0, 0);
	}

	@Override
	public String getPushData(String strKey)
	{
		String strValue = (String)m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.popData, strKey, 0, 0);

		if (strValue != null)
		{
			return strValue;
		}

		return "";
	}

	/**
	 * Reads the push key saved under its own preferences name. It is empty until one is stored.
	 */
	@Override
	public String getPushKey()
	{
		return getStringLoadData("AXISANYTIME_PUSH_KEY", "");
	}

	@Override
	public CodeList getCodeList()
	{
		return m_pCodeList;
	}

	@Override
	public ArrayList getHistroyList(int nCodeType)
	{
		return m_pHistoryList.getCodeList(nCodeType);
	}

	/**
	 * Returns a fixed code string that does not depend on the package version read in
	 * initSystemVersion.
	 */
	@Override
	public String getAppVersionCode()
	{
		String strValue = "";

		strValue = "030108";

		return strValue;
	}

	@Override
	public String findVoiceName(String strData)
	{
		return m_pCodeVoiceList.findVoice(strData);
	}

	@Override
	public void ActivityStart(Intent intent)
	{
		startActivity(intent);
	}

	/**
	 * Clearing the component and selector and adding the browsable category make this a plain view
	 * of the URL, so only apps that accept browsable links can open it. With no such app,
	 * startActivity throws ActivityNotFoundException.
	 */
	@Override
	public void loadUrl(String strUrl)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		intent.setSelector(null);
		startActivity(intent);
	}

	@Override
	public void reloadCodeList()
	{
		if (m_pCodeList != null)
		{
			m_pCodeList.reInit();
		}
	}

	@Override
	public void sendAnalytics( String strAction, String strMesseage )
	{
		if( mFireAnalytics != null )
		{
			mFireAnalytics.sendEvent(strAction, strMesseage);
		}
	}

	/**
	 * Portrait becomes screen type 3 and landscape type 4, the same numbers that initializeLayout
	 * and the screen component take. Any other orientation value changes nothing.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int nScreenType = 0;

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			nScreenType = 3;
		}
		else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			nScreenType = 4;
		}
		else
		{
			return;
		}

		changeScreen(nScreenType);
	}

	/**
	 * Layout is rescaled first, then the wizard switches to layout 1 for landscape or 0 for
	 * portrait, and the screen component is told last with the same type.
	 */
	private void changeScreen(int nScreenType)
	{
		initializeLayout(nScreenType);

		if (nScreenType == 4)
		{
			// 가로화면
			m_pWizard.setWizardLayout(1);

		}
		else
		{
			// 세로화면
			m_pWizard.setWizardLayout(0);
		}

		m_piAxisScreen.OnRecv(nScreenType, 0);
	}

	@Override
	public void deleteMenuHistory(int nType)
	{
		m_piAxisScreen.OnRecv(17, nType);
	}

	@Override
	public Object getMenuInfo(int nType, int nMenuID)
	{
		// The menu ID is zero-padded to four digits, so 200 finds key 0200. Type 49 gives the
		// menu-bar flag, 50 the short name, 48 whether the menu exists and 41 the history flag.
		// Unknown IDs give false for all four, and other types give null.
		MenuInfo mInfo = (MenuInfo)m_hMenuByIndex.get(String.format("%04d", nMenuID));

		Object objReturn = null;

		switch(nType)
		{
			case 49: {
				objReturn = (mInfo == null ? false : mInfo.useMenuBar);
				break;
			}
			case 50: {
				objReturn = (mInfo == null ? false : mInfo.shortName);
				break;
			}
			case 48: {
				objReturn = (mInfo == null ? false : true);
				break;
			}
			case 41: {
				objReturn = (mInfo == null ? false : mInfo.histroy);
				break;
			}
		}

		return objReturn;
	}

	/**
	 * Screen type 8 must return a decimal string for parseInt.
	 */
	@Override
	public int getMainViewKey() {
		return Integer.parseInt((String)m_piAxisScreen.OnRecv(8, 0));
	}

	/**
	 * nMode 51 stores objData and 52 reads a value back. Info 34 is the user ID, 32 the temp name
	 * (also saved to settings), 25 the UUID and 33 the update URL; 35 returns the phone number
	 * whatever the mode. Writes and unknown pairs return an empty string.
	 */
	@Override
	public String getUserInfo(int nInfo, int nMode, Object objData)
	{
		String strInfo = "";

		switch(nInfo)
		{
			case 34:
				if (nMode == 51)
				{
					m_pUserInfo.setUserId((String)objData);
				}
				else if (nMode == 52)
				{
					strInfo = m_pUserInfo.getUserId();
				}
				break;

			case 32:
				if (nMode == 51)
				{
					String strTemp = (String)objData;
					m_pUserInfo.setTempName(strTemp);

					UserSetting.setValue("LOGIN", "LOGIN_NAME", strTemp);
				}
				else if (nMode == 52)
				{
					strInfo = m_pUserInfo.getTempName();
				}

				break;

			case 25:
				if (nMode == 51)
				{
					m_pUserInfo.setUUID((String)objData);
				}
				else if (nMode == 52)
				{
					strInfo = m_pUserInfo.getUUID();
				}
				break;

			case 33:
				if (nMode == 51)
				{
					m_pUserInfo.setUpdateUrl((String)objData);
				}
				else if (nMode == 52)
				{
					strInfo = m_pUserInfo.getUpdateUrl();
				}
				break;

			case 35 :
				strInfo = getPhoneNumber();
				break;
		}

		return strInfo;
	}

	/**
	 * A saved KEY_USER_PHONE is returned first. Otherwise the line number is read, a leading + or
	 * - is dropped and a leading 82 becomes 0, so +821000000000 gives 01000000000. Numbers under
	 * nine characters, read failures and a missing service all give an empty string.
	 */
	@Override
	public String getPhoneNumber()
	{
		String phone_str = UserSetting.getValue("USER_INFO", "KEY_USER_PHONE");

		if (phone_str != null)
		{
			return phone_str;
		}

		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if (telManager != null)
		{
			try
			{
				phone_str = telManager.getLine1Number();
			}
			catch (Exception ex)
			{
				phone_str = null;
			}

			if (phone_str != null && phone_str.length() >= 9)
			{
				char chStart = phone_str.charAt(0);

				if (chStart == '+' || chStart == '-')
				{
					phone_str = phone_str.substring(1);
				}

				// The country prefix is replaced with the domestic leading 0.
				if (phone_str.substring(0, 2).equals("82"))
				{
					phone_str = "0"+phone_str.substring(2);
				}
			}
			else
			{
				phone_str = "";
			}
		}
		else
		{
			phone_str = "";
		}

		return phone_str;
	}


	/**
	 * Same normalisation as getPhoneNumber, but it always reads the device line number and ignores
	 * the saved setting.
	 */
	@Override
	public String getPhoneNumber2()
	{
		String phone_str = "";

		TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		if (telManager != null)
		{

			phone_str = telManager.getLine1Number();

			if (phone_str != null && phone_str.length() >= 9)
			{
				char chStart = phone_str.charAt(0);

				if (chStart == '+' || chStart == '-')
				{
					phone_str = phone_str.substring(1);
				}

				if (phone_str.substring(0, 2).equals("82"))
				{
					phone_str = "0"+phone_str.substring(2);
				}
			}
			else
			{
				phone_str = "";
			}
		}
		else
		{
			phone_str = "";
		}

		return phone_str;
	}

	/**
	 * Type 4 gives the landscape form and 3 the portrait form for the menu ID. Other types give an
	 * empty string, while an unknown ID gives null.
	 */
	@Override
	public String getFormName(int nID, int nType)
	{
		Object objData = null;

		switch(nType)
		{
			case 4:
				objData = getLandFormName(nID);
				break;

			case 3:
				objData = getPortFormName(nID);
				break;

			default:
				return "";
		}

		return (String)objData;
	}

	public Object getLandFormName(int nID)
	{
		Object objData = null;

		String strID = String.format("%04d", nID);
		MenuInfo mInfo = (MenuInfo)m_hMenuByIndex.get(strID);
		objData = (mInfo == null ? null : mInfo.landFormName);
		return objData;
	}

	public Object getPortFormName(int nID)
	{
		Object objData = null;

		String strID = String.format("%04d", nID);
		MenuInfo mInfo = (MenuInfo)m_hMenuByIndex.get(strID);
		objData = (mInfo == null ? null : mInfo.formName);
		return objData;
	}

	@Override
	public Stack getMenuHistory()
	{
		return (Stack)m_piAxisScreen.OnRecv(16, 0);
	}

	@Override
	public int createView(Rect rectInfo)
	{
		return m_pWizard.createView(rectInfo);
	}

	/**
	 * The popup is always placed in the portrait area from getRectInfo(3), whatever rect is
	 * passed. Returns -1 when there is no wizard or the form name is empty, otherwise the new
	 * popup's view key.
	 */
	@Override
	public int createPopup(String strFormName, Rect rectInfo, int nRectType)
	{
		int nFormType = 0;
		int nValue = -1;

		if (m_pWizard == null)
		{
			return nValue;
		}

		if (strFormName.length() < 1)
		{
			return nValue;
		}

		nFormType = typeForFormName(strFormName);
		Rect rtRect = getRectInfo(3);

		nValue = m_pWizard.createPopup(1, -2, nFormType, strFormName, rtRect);

		return nValue;
	}

	/**
	 * Same as createPopup, but the popup takes the caller's rect.
	 */
	@Override
	public int createRectPopup(String strFormName, Rect rtRect, int nRectType)
	{
		int nFormType = 0;
		int nValue = -1;

		if (m_pWizard == null)
		{
			return nValue;
		}

		if (strFormName.length() < 1)
		{
			return nValue;
		}

		nFormType = typeForFormName(strFormName);

		nValue = m_pWizard.createPopup(1, -2, nFormType, strFormName, rtRect);

		return nValue;
	}


	@Override
	public void setRecvVersion(String strVersion)
	{
		m_strRecvVersion = strVersion;
	}

	@Override
	public String getRecvVersion()
	{
		return m_strRecvVersion;
	}

	@Override
	public void setBillingInterface(AxisFormInterface pInterface)
	{
	}

	@Override
	public void makeToast(String strMsg) {
		Toast toast = Toast.makeText(this, strMsg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Returns local time as fourteen digits, year first, down to the second.
	 */
	@Override
	public String getDate() {
		String result = "";

		Calendar cal = Calendar.getInstance();

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

		result = formatter.format(cal.getTime());

		return result;
	}

	/**
	 * All three types return the same host through serverHost; only the ports from getPort differ.
	 * Any other type gives an empty string.
	 */
	@Override
	public String getIP(int nType)
	{
		String strIP = "";

		switch(nType)
		{
			case 54:
				strIP = MainInterface.serverHost("203.0.113.10");
				axLog.d(TAG, "@@ connect get asset ip : " + strIP);
				break;

			case 57:
				strIP = MainInterface.serverHost("203.0.113.10");
				axLog.d(TAG, "@@ connect get push ip : " + strIP);
				break;

			case 53:
				strIP = MainInterface.serverHost("203.0.113.10");
				axLog.d(TAG, "@@ connect get server ip : " + strIP);
				break;
		}

		return strIP;
	}

	/**
	 * Uses the same type numbers as getIP. Any other type gives port 0.
	 */
	@Override
	public int getPort(int nType)
	{
		int nPort = 0;

		switch(nType)
		{
			case 54:
				nPort = 15701;
				break;

			case 57:
				nPort = 15801;
				break;

			case 53:
				nPort = 15221;
				break;
		}

		return nPort;
	}

	@Override
	public String showHintNumber()
	{
		return getDevice(35);
	}

	/**
	 * Confirm exits through exitActivity. The home button sends the user to the launcher and
	 * leaves this activity running.
	 */
	@Override
	public void checkExitActivity()
	{
		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog));

		alert_confirm.setTitle("종료하시겠습니까?")
				.setNegativeButton("확인", new DialogInterface.OnClickListener() {
							// '확인' 버튼 클릭시
							public void onClick(DialogInterface dialog, int whichButton) {
								exitActivity();
							}
						}).setPositiveButton("홈화면",
						new DialogInterface.OnClickListener() {
							// '홈화면' 버튼 클릭시
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent i = new Intent(Intent.ACTION_MAIN);
								i.addCategory(Intent.CATEGORY_HOME);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							}
						});
		// 3. 얼럿 다이얼로그 생성
		AlertDialog alert = alert_confirm.create();
		// 4. 얼럿 다이얼로그 보여주기
		alert.show();
	}


	/**
	 * 39 is the file UUID, 38 the first Google account, 36 the Wi-Fi MAC without colons, 35 the
	 * phone number and 37 the telephony device ID. Other values give an empty string.
	 */
	@Override
	public String getDevice(int nInfo) {
		String strInfo = "";
		switch (nInfo) {
			case 39:
				strInfo = getDeviceUUID();
				break;

			case 38:
				strInfo = getEmail();
				break;

			case 36:
				strInfo = getMacAddress();
				break;

			case 35:
				strInfo = getPhoneNumber();
				break;

			case 37:
				strInfo = getDeviceId_2();
				break;

			default:
				break;
		}

		return strInfo;
	}

	/**
	 * Without the phone permission the SecurityException is caught and the empty string is kept.
	 */
	private String getDeviceId_2()
	{
		String strId = "";

		try
		{
			TelephonyManager telManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

			if (telManager != null)
			{
				strId = telManager.getDeviceId();
			}
		}
		catch (SecurityException ex)
		{
			// No permission 내용이 들어올경우 Exception으로 잡힌다.
		}

		return strId;

	}


	/**
	 * Reads the first line of a key file on external storage, decoded as EUC-KR. A missing or
	 * unreadable file gives an empty string, and an empty file gives null from readLine.
	 */
	@Override
	public String getDeviceUUID()
	{
		String strUUID = "";

		try
		{
			FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/kr.co.cyvero.StockTalk/deviceKey.txt");
			InputStreamReader isr;
			BufferedReader br;

			try
			{
				isr = new InputStreamReader(fis, "euc-kr");
				br = new BufferedReader(isr);
				strUUID = br.readLine();
				br.close();
			} catch (FileNotFoundException ex)
			{
				ex.printStackTrace();
			}
			finally
			{
				fis.close();
			}

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return strUUID;
	}

	private String getEmail()
	{
		String strMail = "";

		AccountManager accountManager = (AccountManager) getSystemService(Context.ACCOUNT_SERVICE);
		if (accountManager != null)
		{
			// Only the first Google account is used. With none, the result stays empty.
			Account[] accounts = accountManager.getAccountsByType("com.google");
			if (accounts.length > 0)
			{
				strMail = accounts[0].name;
			}
		}

		return strMail;
	}

	private String getMacAddress()
	{
		String strMacAddress = "";
		WifiManager wifiNameta = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiNameta != null)
		{
			strMacAddress = wifiNameta.getConnectionInfo().getMacAddress();
			axLog.d(TAG, "@@ getMacAddress : " + strMacAddress);

			// A null value or one without colons is returned unchanged. Otherwise colons are
			// removed, so a1:b2:c3:d4:e5:f6 becomes a1b2c3d4e5f6.
			if (strMacAddress == null || strMacAddress.contains(":") == false)
			{
				return strMacAddress;
			}

			strMacAddress = strMacAddress.replaceAll(":", "");
		}

		return strMacAddress;
	}

	/**
	 * Expects a tab-separated name, done count and total. For example name, 3 and 4 show
	 * name[3/4]75% on the current view, because 3/4 × 100 rounds to 75.
	 */
	private void resourceDownload(String strParsing)
	{
		ArrayList arrData = new ArrayList();

		ParsingCharByte(strParsing.getBytes(), arrData, '\t');

		int nPacked = (int) Math.round((Double.parseDouble((String)arrData.get(1)) / Double.parseDouble((String)arrData.get(2))) * 100);
		String strData = ((String)arrData.get(0)) + "[" + (String)arrData.get(1) + "/" + (String)arrData.get(2) + "]" + nPacked + "%";

		if (m_pWizard != null)
		{
			m_pWizard.trigger(m_nCurrentMainViewKey, "onMessageEvent", strData);
		}
	}

	/**
	 * Splits at each separator byte, decoding each piece as MS949 and trimming it. Text after the
	 * last separator is added only if it is not blank. So a, tab, b, tab gives a and b, while text
	 * with no separator adds nothing.
	 */
	private int ParsingCharByte(byte[] bData, ArrayList arrCodeInfo, char gubun)
	{
		String strData = null;
		int nIndex = 0, cursor = 0, nCount = 0;

		try	{
			nIndex = FindChar(bData, cursor, gubun);

			while(nIndex >= 0)
			{
				strData = GetString(bData, cursor, nIndex, true).trim();
				arrCodeInfo.add(strData);
				cursor = nIndex + 1;
				nIndex = FindChar(bData, cursor, gubun);

				if(nIndex < 0 && cursor < bData.length)
				{
					strData	= GetString(bData, cursor, bData.length, true).trim();

					if(strData.length() > 0)
					{
						arrCodeInfo.add(strData);
						nCount++;
					}
				}
				nCount++;
			}
		}
		catch(UnsupportedEncodingException e) { e.printStackTrace(); }

		return nCount;
	}

	private int FindChar(byte[] bData, int start, char value)
	{
		// -10 marks not found, or a negative start. Callers only test for a value below zero.
		if(start < 0) return -10;

		int nPos = -10;

		for(int i = start; i < bData.length; i++)
		{
			if(bData[i] == value)
			{
				nPos = i;

				break;
			}
		}

		return nPos;
	}

	private String GetString(byte[] bData, int start, int len, boolean bKorean)throws UnsupportedEncodingException
	{
		String strTmp = null;
		// len is an end index, not a length: bytes from start up to, but not including, len are
		// copied.
		byte[] bTmp = new byte[len - start];

		for(int i = 0; i < bTmp.length; i++)
			bTmp[i] = bData[start + i];

		if(bKorean)	strTmp = new String(bTmp, "MS949");
		else strTmp = new String(bTmp);

		return strTmp;
	}

	/**
	 * 64 offers an update and also lets the user continue the connect sequence. 65 offers only the
	 * update, so the sequence does not go on. 66 reports an error. The update URL comes from
	 * getUserInfo(33, 52).
	 */
	@Override
	public void versionCheck(int nType)
	{
		switch (nType)
		{
			case 64:
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage("업데이트 버전이있습니다.")
						.setPositiveButton("업데이트" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String strUrl = getUserInfo(33, 52, null);

								if (strUrl != null && strUrl.trim().length() > 0) {
									Uri uri = Uri.parse(strUrl);

									if (uri != null) {
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}
							}
						})
						.setNegativeButton("확인", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Declining the update moves the connect sequence on to its next
								// step.
								m_piAxisConnect.setNextStep();
								m_piAxisConnect.OnRecv(2, 0, null);
							}
						})
						.setCancelable(false)
						.show();
				break;
			case 65:
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage("업데이트 버전이있습니다.")
						.setPositiveButton("업데이트" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								String strUrl = getUserInfo(33, 52, null);

								if (strUrl != null && strUrl.trim().length() > 0) {
									Uri uri = Uri.parse(strUrl);

									if (uri != null) {
										Intent intent = new Intent(Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}
							}
						})
						.setCancelable(false)
						.show();
				break;
			case 66:
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage("업데이트 오류입니다.")
						.setPositiveButton("확인" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

							}
						})
						.setCancelable(false)
						.show();
				break;
		}
	}

	/**
	 * Opens a PDF from the tab folder, which makeDir fills from assets. Any failure, including no
	 * app to view it, is only printed.
	 */
	@Override
	public void showPdfFile(String strFile)
	{
		try {

			Uri briefUri = Uri.fromFile(new File(MainConstants.getStrResourcePath() + "/tab/" + strFile));

			Intent preview = new Intent(Intent.ACTION_VIEW);
			preview.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			preview.addCategory(Intent.CATEGORY_DEFAULT);
			preview.setDataAndType(briefUri, "application/pdf");
			startActivity(preview);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each key lives in its own preferences file named after the key, and the key is reused as the
	 * entry name. setStringSaveData writes the same layout.
	 */
	public String getStringLoadData(String strPrefs, String strDefault)
	{
		String strData = "";

		SharedPreferences prefs = getSharedPreferences(strPrefs, MODE_PRIVATE);
		if (prefs != null)
		{
			strData = prefs.getString(strPrefs, strDefault);
		}

		return strData;
	}


	public void setStringSaveData(String strPrefs, String strData)
	{
		SharedPreferences prefs = getSharedPreferences(strPrefs, MODE_PRIVATE);

		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();

			if (editor != null)
			{
				editor.putString(strPrefs, strData);
				editor.commit();
			}
		}
	}

	/**
	 * Stores strData as a string in a preferences file named after the key, the same layout as
	 * setStringSaveData.
	 */
	@Override
	public void setIntSaveData(String strPrefs, String strData)
	{
		SharedPreferences prefs = getSharedPreferences(strPrefs, MODE_PRIVATE);


		if (prefs != null)
		{
			SharedPreferences.Editor editor = prefs.edit();

			if (editor != null)
			{
				editor.putString(strPrefs, strData);
				editor.commit();
			}
		}
	}

	@Override
	public int getMainView()
	{
		return (int)m_piAxisScreen.OnRecv(9, 0);
	}

	/**
	 * Asks only when reception is not Y. Accepting saves Y and sends the new flag to the server
	 * through onSettingAlramRecv.
	 */
	@Override
	public void showAlarmRecvView()
	{
		String strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");

		if (strAlramRecv != null && strAlramRecv.equals("Y") == true)
		{
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("알림");
		builder.setMessage("좌측 하단 메뉴에서 설정으로 들어가셔서 알림메시지 수신을 ON으로 변경해주세요.");
		builder.setPositiveButton("변경하기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				UserSetting.setValue("ALRAM", "ALRAM_RECV", "Y");
				onSettingAlramRecv();
			}
		});

		builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				return;
			}
		});

		builder.show();
	}

	/**
	 * The first call opens exit form AI170003 in the portrait area and keeps its key. A call while
	 * it is open asks through the confirmation dialog instead.
	 */
	public void showExitDialog()
	{
		if (m_nShowExitPopup == -1)
		{
			Rect rectPopup = getRectInfo(3);
			m_nShowExitPopup = m_pWizard.createView(rectPopup);
			m_pWizard.attachForm(m_nShowExitPopup, "AI170003", 1);

		}
		else
		{
			checkExitActivity();
		}

	}

	@Override
	public void closeExitPopup()
	{
		m_nShowExitPopup = -1;
	}

	/**
	 * The dialog cannot be cancelled, so the only way out is the button that finishes the
	 * activity.
	 */
	public void showNotConnectDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("알림");
		builder.setMessage("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitActivity();
			}
		});
		builder.show();
	}

	private void showNotRootingDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("알림");
		builder.setMessage("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.");
		builder.setCancelable(false);
		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitActivity();
			}
		});
		builder.show();
	}

	/**
	 * Storage is saved and keep-screen-on is cleared only when permissions were granted and the
	 * wizard exists. finish runs in every case.
	 */
	@Override
	public void exitActivity()
	{
		axLog.d(TAG, "@@ exitActivity m_bPermission : " + m_bPermission);
		axLog.d(TAG, "@@ exitActivity m_pWizard : " + m_pWizard);

		// 권한 승인받은 경우만 처리
		if (m_bPermission && m_pWizard != null)
		{
			axLog.d(TAG, "@@ exitActivity 2");
			axStorage.saveStorage();
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		finish();
	}

	@Override
	public void clearHisotry(int nCodeType)
	{
		m_pHistoryList.clearHistory(nCodeType);
	}

	@Override
	public void addHisotry(String strCode)
	{
		m_pHistoryList.addHistory(strCode);
	}

	@Override
	public void editHisotry(int type, String code, int select)
	{
		m_pHistoryList.addHistory(type, code, select);
	}

	@Override
	public CodeInfo getCodeInfo(int nType, String strKey)
	{
		return m_pCodeList.getCodeInfo(nType, strKey);
	}

	@Override
	public ArrayList getCodeList(int nType)
	{
		return m_pCodeList.getSortCodeData(nType);
	}

	@Override
	public CodeHistoryList getHistoryList()
	{
		return m_pHistoryList;
	}

	@Override
	public String getHistoryLastCodeType(int nCodeType)
	{
		return m_pHistoryList.getHistoryLastCodeType(nCodeType);
	}

	/**
	 * Type 2 closes the main connection and type 4 the asset connection. Other types do nothing.
	 */
	@Override
	public void close(int nType, String strValue, int nArg)
	{
		switch(nType)
		{
			case 2:
			{
				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.closeAXIS, strValue, nArg, 0);
				break;
			}

			case 4:
			{
				m_pWizard.navigateAxis(piAxisWizard.wi_RUN, piAxisWizard.closeASSET, strValue, nArg, 0);
				break;
			}
		}
	}

	final void startService()
	{
	}

	/**
	 * Scans installed applications for an exact package name match.
	 */
	@Override
	public boolean onPackageCheck(String strName)
	{
		PackageManager packageManager = getPackageManager();
		List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);
		boolean bFind = false;

		for (ApplicationInfo app : appList)
		{
			if ((app.packageName).equals(strName))
			{
				bFind = true;
				break;
			}
		}

		return bFind;
	}

	/**
	 * With bCheckInstall, a dialog shows strMessage before the launch or the store page opens;
	 * without it, the action happens at once. One package is opened by URI, the others by their
	 * launch intent carrying the ORDER_ extras. After a launch, the order packet is sent and the
	 * ORDER_ values are cleared.
	 */
	@Override
	public void onPackageRun(String strName, String strMessage, boolean bCheckInstall)
	{

		PackageManager packageManager = getPackageManager();
		List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);


		boolean bFind = false;

		for (ApplicationInfo app : appList)
		{
			if ((app.packageName).equals(strName))
			{
				bFind = true;
				break;
			}
		}

		if (bCheckInstall == true)
		{
			if (bFind == true)
			{
				// Final local copy for the dialog callback, used instead of the field of the same
				// name.
				final String m_strPackageName = strName;

				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(strMessage)
						.setPositiveButton("확인" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// 실행

								if (m_strPackageName.equals("com.ebest.mine") == true)
								{
									String strCode = getPushData("ORDER_CODE");
									String strView = getPushData("ORDER_VIEW");
									String strViewTab = getPushData("ORDER_VIEW_TAB");

									String strKey = strView.trim() + strCode.trim();
									// scrno joins the view, tab and code with no separator, so
									// view 1, tab 2 and code 3 give scrno=123.
									Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strViewTab.trim(), strCode.trim()));

									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

									try {
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(getApplicationContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									} catch (Exception e) {
										Toast.makeText(getApplicationContext(),
												"[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									Intent intent = getPackageManager().getLaunchIntentForPackage(m_strPackageName);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

									intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
									intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
									intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
									intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
									intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

									startActivity(intent);
								}

								// The packet is sent right after the launch attempt, whether or
								// not that launch succeeded.
								sendOrderPacket(m_strPackageName);

								// push 데이터 삭제
								setPushData("ORDER_CODE", "");
								setPushData("ORDER_VIEW", "");
								setPushData("ORDER_VIEW_TAB", "");
								setPushData("ORDER_PRICE", "");
							}
						}).show();

				return;
			}
			else
			{
				// 설치
				m_strPackageName = strName;

				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(strMessage)
						.setPositiveButton("확인" , new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// 설치
								Uri uri = Uri.parse("market://details?id=" + m_strPackageName);
								Intent it = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(it);
							}
						}).show();

				return;
			}
		}

		if (bFind == true)
		{
			if (strName.equals("com.ebest.mine") == true)
			{
				String strCode = getPushData("ORDER_CODE");
				String strView = getPushData("ORDER_VIEW");
				String strViewTab = getPushData("ORDER_VIEW_TAB");

				String strKey = strView.trim() + strCode.trim();

				Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s", strView.trim(), strViewTab.trim(), strCode.trim()));

				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				try
				{
					startActivity(intent);
				} catch (ActivityNotFoundException e)
				{
					Toast.makeText(getApplicationContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
				} catch (Exception e)
				{
					Toast.makeText(getApplicationContext(),
							"[이베스트] 주문 연동 오류 입니다 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Intent intent = getPackageManager().getLaunchIntentForPackage(strName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				intent.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
				intent.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
				intent.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
				intent.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
				intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);

				startActivity(intent);
			}

			sendOrderPacket(strName);

			// push 데이터 삭제
			setPushData("ORDER_CODE", "");
			setPushData("ORDER_VIEW", "");
			setPushData("ORDER_VIEW_TAB", "");
			setPushData("ORDER_PRICE", "");
		}
		else
		{
			// Not installed: the field keeps the name, and the store page opens for it without a
			// dialog.
			m_strPackageName = strName;

			Uri uri = Uri.parse("market://details?id=" + m_strPackageName);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	}

	/**
	 * Builds the order packet with width arguments of 16, 6 and 1 for the one special package:
	 * tag, order code and a flag mapped from ORDER_VIEW. Width 36 is used for the UUID that every
	 * package gets.
	 */
	private void sendOrderPacket(String strPackage)
	{
		String sendData = "";
		StringBuffer stringBuffer = new StringBuffer();

		if (strPackage.equals("com.ebest.mine") == true)
		{
			stringBuffer.append(ObjectUtils.convertStringToNString("ebest", 16, true));
			stringBuffer.append(ObjectUtils.convertStringToNString(getPushData("ORDER_CODE"), 6, true));
			sendData = getPushData("ORDER_VIEW");

			// The view parameter maps to a one-character flag: param 2 gives 1 and param 1 gives
			// 0. Any other value adds no flag field.
			if (sendData.equals("&param=2^^") == true)
			{
				sendData = "1";
				stringBuffer.append(ObjectUtils.convertStringToNString(sendData, 1, true));
			}
			else if (sendData.equals("&param=1^^") == true)
			{
				sendData = "0";
				stringBuffer.append(ObjectUtils.convertStringToNString(sendData, 1, true));
			}
		}

		// UUID
		sendData = getDeviceUUID();
		stringBuffer.append(ObjectUtils.convertStringToNString(sendData, 36, true));

		// The packet goes out through the wizard with the built string's bytes as its body.
		m_pWizard.sendPacket("PIKORDER", 5, stringBuffer.toString().getBytes(), stringBuffer.toString().length(), 0, 0);
	}

	/**
	 * Stops background work, deletes the user folder and resets the setting keys. It forgets the
	 * push key and version, so the next registration sends N for registrationInit, clears the
	 * interest list and finishes the activity.
	 */
	@Override
	public void onWithDraw(String strPhone)
	{
		if (m_piAxisExternal != null)
		{
			m_piAxisExternal.StopWorkManager(m_WorkIntent);
		}


		removeFileList(MainConstants.getStrResourcePath() + "user");

		if (m_pUserSetting != null)
		{
			m_pUserSetting.initSettingKey();
		}

		setStringSaveData("AXISANYTIME_PUSH_KEY", "");
		setStringSaveData("AXISANYTIME_PUSH_VERSION", "");
		InterestView.clear();

		finish();
	}

	/**
	 * Key creation is done, so the connection component moves on with type 6.
	 */
	@Override
	public void onCreateKeyComplete()
	{
		axLog.d("main", "onCreateKeyComplete");
		getConnect().OnRecv(6, 0, null);
	}

	/**
	 * The dialog cannot be cancelled, and OK leaves through exitActivity.
	 */
	@Override
	public void onDropOut()
	{
		axLog.d("main", "@@ onDropOut");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("알림");
		builder.setMessage("탈퇴 처리가 완료되었습니다.");

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id)
			{
				exitActivity();
			}
		});

		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
	}

	//=========================================================================
	// AnyTime 처리부분
	//=========================================================================
	public boolean isServiceRunning(String serviceName)	{

		// Compares full class names of running services. Since API 26 the platform lists only this
		// app's own services.
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);

		Iterator<ActivityManager.RunningServiceInfo> l = services.iterator();
		while( l.hasNext() ) {
			ActivityManager.RunningServiceInfo si = l.next();
			if(serviceName.equals(si.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Records the request type so that onAnyTimePushDetail can tell a reply to its own request
	 * from one that arrived unasked.
	 */
	@Override
	public void onAnyTimeSend(int nType, String strData, String strSearchKey)
	{
		m_nAnyTimeType = nType;
		axLog.d("main", "@@ onAnyTimeSend strData==" + strData + "==Key:strSearchKey" + strSearchKey);
		axLog.d("main", "@@ onAnyTimeSend nType==" + nType);

		m_piAxisExternal.onAnyTimeSend(nType, strData);
	}

	/**
	 * Cloud setup is finished, so the connect sequence moves to its next step.
	 */
	private void onAnyTimeCloudInit()
	{
		m_piAxisConnect.setNextStep();
		m_piAxisConnect.OnRecv(2, 0, null);
	}

	private void onAnyTimeError()
	{
		hideProgressDialog();
		m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatError");
	}

	private void onAnyTimePushDelete()
	{
		hideProgressDialog();
		m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDelete");
	}

	/**
	 * Moves the connect sequence on first. Then, only from 08:00 to 19:59 local time and with
	 * reception on, it asks for today's push list; at 07:30 or 20:00 nothing is requested.
	 */
	private void onAnyTimePushInit()
	{
		try
		{
			hideProgressDialog();

			m_piAxisConnect.setNextStep();

			m_piAxisConnect.OnRecv(2, 0, null);

			// 메세지 수신 체크
			SimpleDateFormat formatter = new SimpleDateFormat("HH");
			Calendar cal = Calendar.getInstance();
			String nowTime = formatter.format(cal.getTime());

			int nTime = Integer.parseInt(nowTime);

			// The hour is a 24-hour value, so 8 to 19 inclusive pass the check.
			if (nTime < 8 || nTime >= 20)
			{
				return;
			}

			String strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");

			if (strAlramRecv.equals("Y") == false)
			{
				return;
			}


			String strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");
			JSONObject jSendData = new JSONObject();
			jSendData.put("registrationInGubn", "l");
			jSendData.put("userID", strUserId);
			jSendData.put("uniqueUserID", getUserInfo(25, 52, "") );
			jSendData.put("continueKey", "");

			onAnyTimeSend(piAxisAnyTime.whatPushDayList, jSendData.toString(), "");

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Same day-list request as onAnyTimePushInit but without the time window. It runs for LOOP
	 * search keys and loop replies.
	 */
	private void onAnyTimePushLoop()
	{
		try {

			if (m_piAxisMain == null) {
				return;
			}

			hideProgressDialog();

			String strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");

			if (strAlramRecv.equals("Y") == false)
			{
				return;
			}

			String strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");
			JSONObject jSendData = new JSONObject();
			jSendData.put("registrationInGubn", "l");
			jSendData.put("userID", strUserId);
			jSendData.put("uniqueUserID", getUserInfo(25, 52, "") );
			jSendData.put("continueKey", "");

			onAnyTimeSend(piAxisAnyTime.whatPushDayList, jSendData.toString(), "");

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the day-list reply and starts the walk over its entries.
	 */
	private void onAnyTimePushDayList(Message msg)
	{
		hideProgressDialog();
		String strData = (String)msg.obj;

		setAnyTimePushDayListPopup(strData);
	}

	/**
	 * Passes the list reply to the alarm list, then lets the current view refresh from it.
	 */
	private void onAnyTimePushList(Message msg)
	{
		hideProgressDialog();
		String strData = (String)msg.obj;
		AlarmReceiveList.getInstance().set(strData);
		m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushList");
	}

	/**
	 * Shows the popup for one detail. When the reply was not for a request made here, it also
	 * hands the data to the external component and refreshes the alarm count. It then brings the
	 * app to the front and requests the next day-list entry, so three entries give three detail
	 * requests one after another.
	 */
	private void onAnyTimePushDetail(Message msg)
	{

		showProgressDialog();
		String strData = (String)msg.obj;


		try
		{
			JSONObject jParent = new JSONObject(strData);
			onAnyTimePushDetail(jParent.getString("PushData"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}



		m_pWizard.trigger(m_nCurrentMainViewKey, "onAnyTime", "whatPushDetail");


		// A mismatch means the detail arrived without a request sent from here.
		if (m_nAnyTimeType != msg.what)
		{
			m_piAxisExternal.OnRecv(5, strData);
			m_pWizard.trigger(m_nCurrentMainViewKey, "refreshAlarmCount", "");
		}

		m_nAnyTimeType = 0;

		hideProgressDialog();

		onMoveForeground();

		// Each detail reply triggers the request for the next entry, which drives the day-list
		// walk forward.
		showAnyTimePushDayListPopup();
	}

	// 이 앱의 MainActivity 태스크를 최근 태스크에서 찾아 앞으로 가져온다
	private void onMoveForeground()
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Flag 2 leaves out unavailable tasks. The loop matches this package and a class name
			// containing MainActivity.
			List<ActivityManager.RecentTaskInfo> recentTasks = activityManager.getRecentTasks(Integer.MAX_VALUE, 2);
			ActivityManager.RecentTaskInfo taskInfo = null;

			if (recentTasks.size() > 0)
			{
				for (int i = 0; i < recentTasks.size(); i++)
				{
					if (recentTasks.get(i).baseIntent.getComponent().getPackageName().equals(getPackageName())
							&& recentTasks.get(i).baseIntent.getComponent().getShortClassName().contains("MainActivity"))
					{
						taskInfo = recentTasks.get(i);
						break;
					}
				}
			}

			if (taskInfo != null && taskInfo.id > -1)
			{
				// moveTaskToFront takes the persistent ID, and flag 1 also brings the home screen
				// behind the task.
				activityManager.moveTaskToFront(taskInfo.persistentId, 1);
			}
		}
	}

	/**
	 * Resets the walk, keeps the reply only when it has gridData, then requests the detail of the
	 * first entry.
	 */
	private void setAnyTimePushDayListPopup(String strData)
	{
		try
		{
			m_strPushDayList = "";
			m_nIndex = 0;

			if (strData == null || strData.trim().length() < 1)
			{
				return;
			}

			JSONObject jResData = new JSONObject(strData);

			if (jResData.isNull("gridData") == true)
			{
				return;
			}

			m_strPushDayList = strData;
			m_nIndex = 0;
			showAnyTimePushDayListPopup();

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Requests the detail for entry m_nIndex and advances the index. Past the end, or when the
	 * stored reply is empty or lacks gridData, the walk is cleared. With three entries, indexes 0,
	 * 1 and 2 are requested and the fourth call clears.
	 */
	private void showAnyTimePushDayListPopup()
	{
		try
		{
			if (m_strPushDayList == null || m_strPushDayList.trim().length() < 1)
			{
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}

			JSONObject jResData = new JSONObject(m_strPushDayList);

			if (jResData.isNull("gridData") == true)
			{
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}

			JSONArray jResGridData = (JSONArray)jResData.get("gridData");

			if (m_nIndex >= jResGridData.length())
			{
				m_strPushDayList = "";
				m_nIndex = 0;
				return;
			}

			JSONObject jSubData = new JSONObject(jResGridData.get(m_nIndex).toString());

			String strSearchKey = AxisAnyTimeFunction.getJsonString(jSubData, "searchKey");

			sendAnyTimePushPopup(strSearchKey);

			m_nIndex++;

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Blank search keys are skipped, so no detail request goes out for that entry.
	 */
	private void sendAnyTimePushPopup(String strSearchKey)
	{
		try
		{
			if (strSearchKey == null || strSearchKey.trim().length() < 1)
			{
				return;
			}

			JSONObject jRegData = new JSONObject();
			jRegData.put("registrationInGubn", "S");
			jRegData.put("uniqueUserID", getUserInfo(25, 52, "") );
			jRegData.put("searchKey", strSearchKey);

			onAnyTimeSend(piAxisAnyTime.whatPushDetail, jRegData.toString(), "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * msgGubn 100 opens popup AI190100, filled with the code, current, diff, rate, volume and time
	 * fields. 400 opens AI190400 with a title and a link. Other types open nothing.
	 */
	private void onAnyTimePushDetail(String strData)
	{
		showProgressDialog();

		if (strData == null || strData.trim().length() < 1)
		{
			return;
		}

		try
		{
			JSONObject jsResData = new JSONObject(strData);
			Rect rectPopup = getRectInfo(3);

			String strMsgType = AxisAnyTimeFunction.getJsonString(jsResData, "msgGubn");

			int nCount = 0;
			String strTime = "";

			switch(strMsgType)
			{
				case "100":
					nCount = createPopup("AI190100", rectPopup, -2);
					m_pWizard.trigger(nCount, "setContext", AxisAnyTimeFunction.getJsonString(jsResData, "context"));
					m_pWizard.trigger(nCount, "setCode", AxisAnyTimeFunction.getJsonString(jsResData, "code"));
					m_pWizard.trigger(nCount, "setCurr", AxisAnyTimeFunction.getJsonString(jsResData, "curr"));
					m_pWizard.trigger(nCount, "setDiff", AxisAnyTimeFunction.getJsonString(jsResData, "diff"));
					m_pWizard.trigger(nCount, "setRate", AxisAnyTimeFunction.getJsonString(jsResData, "rate"));
					m_pWizard.trigger(nCount, "setVol", AxisAnyTimeFunction.getJsonString(jsResData, "gvol"));

					strTime = AxisAnyTimeFunction.getJsonString(jsResData, "time");

					// Time is reformatted by length: 093015 becomes 09시 30분 15초, 3015 becomes 30분
					// 15초, and any other length just gets 초 appended.
					if (strTime.length() == 6) {
						strTime = strTime.substring(0, 2) + "시 " + strTime.substring(2, 4) + "분 " + strTime.substring(4) + "초";
					}
					else if (strTime.length() == 4)
					{
						strTime = strTime.substring(0, 2) + "분 " + strTime.substring(2) + "초";
					}
					else
					{
						strTime = strTime+"초";
					}

					m_pWizard.trigger(nCount, "setTime", strTime);
					break;

				case "400":
					nCount = createPopup("AI190400", rectPopup, -2);
					m_pWizard.trigger(nCount, "setContext", AxisAnyTimeFunction.getJsonString(jsResData, "context"));
					m_pWizard.trigger(nCount, "setTitle", AxisAnyTimeFunction.getJsonString(jsResData, "title"));
					m_pWizard.trigger(nCount, "setUrl", AxisAnyTimeFunction.getJsonString(jsResData, "linkUrl"));
					break;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onAudioPlay(int nIndex)
	{
		try
		{
			RingtoneManager manager = new RingtoneManager(this);
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			Cursor cur = manager.getCursor();

			// nIndex is one-based, so 1 plays the first notification tone. Errors such as an index
			// past the list are printed and ignored.
			Uri uri = manager.getRingtoneUri(nIndex-1);

			// A player that is still running is stopped before a new one replaces it.
			if (m_pMediaPlayer != null)
			{
				m_pMediaPlayer.stop();
				m_pMediaPlayer = null;
			}

			m_pMediaPlayer = MediaPlayer.create(this, uri);
			m_pMediaPlayer.setLooping(false);

			m_pMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
				@Override
				public void onSeekComplete(MediaPlayer mp) {
					mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(1f));
					m_pMediaPlayer.setOnSeekCompleteListener(null);
				}
			});

			m_pMediaPlayer.start();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Joins the titles with newlines in cursor order, so line n of the list matches onAudioPlay(n)
	 * and the ALRAM_MUSIC setting.
	 */
	@Override
	public String getAudioList()
	{
		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cur = manager.getCursor();

		String strName = "";

		if (cur != null && cur.moveToFirst())
		{
			do
			{
				String strTitle = cur.getString(RingtoneManager.TITLE_COLUMN_INDEX);

				// The first title starts the list, and each later one is added after a newline.
				if (strName == null || strName.trim().length() < 1)
				{
					strName = strTitle.trim();
				}
				else
				{
					strName = strName+String.format("\n%s", strTitle.trim());
				}

			} while (cur.moveToNext() == true) ;
		}

		return strName;
	}

	public void showProgressDialog()
	{
		if (m_pProgressDialog == null)
		{
			m_pProgressDialog = new axProgressDialog(this);
		}

		if (m_pProgressDialog != null)
		{
			// The count rises only when the dialog was not already showing, so repeated shows add
			// at most one.
			if (m_pProgressDialog.isShowing() == false)
			{
				m_nProgressCount++;
				m_pProgressDialog.show();
			}
		}
	}

	public void hideProgressDialog()
	{
		// The count is lowered even when nothing is showing, then floored at 0.
		m_nProgressCount--;

		if (m_nProgressCount < 0)
		{
			m_nProgressCount = 0;
		}

		if (m_pProgressDialog != null)
		{
			if  	(	(m_nProgressCount < 1))
			{
				m_pProgressDialog.dismiss();
			}
		}
	}

	public static void startFileLogging() {
		try {
			createLogFile();
			// logcat -d dumps the current buffer into the file and exits, so this records a single
			// snapshot, not an ongoing log.
			Runtime.getRuntime().exec(
					new String[] { "logcat", "-d", "-f", mLogFile.getPath() });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void createLogFile() {
		if (mLogFile == null) {
			String strDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/kr.co.cyvero.aichart/";

			File logDirectory = new File(strDir);
			// The file is made only once per process, and only if the folder exists or can be
			// created. Its name carries the creation time in milliseconds.
			if (logDirectory.mkdir() || logDirectory.isDirectory()) {
				mLogFile = new File(strDir, "log_" + System.currentTimeMillis()
						+ ".log");
				try {
					mLogFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Voice search starts through external component type 1, and the result returns in
	 * onActivityResult.
	 */
	@Override
	public void runVoiceSearch(Object data)
	{
		m_piAxisExternal.OnRecv(1, data);
	}

	@Override
	public void requestInAppPurchaseList()
	{
		m_connectGoogleInAppBilling.requestInAppPurchaseList();
	}

	/**
	 * Passes this activity's own wizard to the billing connector, whatever wizard is given.
	 */
	@Override
	public boolean requestPurchaseDataList(piAxisWizard pWizard)
	{
		return m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
	}

	@Override
	public void requestPurchaseDataList()
	{
		m_connectGoogleInAppBilling.requestPurchaseDataList(m_pWizard);
	}

	@Override
	public void dispatchPurchaseDataList(byte[] bData)
	{
		m_connectGoogleInAppBilling.dispatchPurchaseDataList(bData);
	}

	/**
	 * 원하는 경로의 assets 파일을 원하는 경로에 복사한다. (실제 구현된 메소드를 이용하기 편하도록 wrapping!)
	 *
	 * @param targetPath assets 폴더 하위의 target 폴더
	 */
	private void copyAssetsFiles(String targetPath) {
		// Copies every file listed under the asset folder. copyAssetsFile writes only the PDFs
		// among them.
		if(targetPath == null || targetPath.length()<1) return;

		final AssetManager assetManager = getAssets();
		if(assetManager == null) return;

		String[] files;
		try { //원하는경로의 파일목록을 가져옴. path는 files , 폴더명임
			files = assetManager.list(targetPath);
			if(files == null || files.length<1) return;

			for(int i=0; i<files.length;++i) {
				copyAssetsFile(targetPath, files[i]);
			}

		} catch (IOException e) { e.printStackTrace();
		}
	}


	/**
	 * 원하는 경로의 assets 파일을 원하는 경로에 복사한다.
	 * @param targetPath assets 폴더 하위의 target 폴더
	 * @param filename 	 assets에서 복사하고자 하는 파일 이름
	 */
	private void copyAssetsFile(String targetPath, String filename) {
		// The old copy is deleted and rewritten on each call, so a changed asset replaces the
		// stored file.
		if(targetPath == null || targetPath.length()<1 || filename == null || filename.length()<1) return;
		// pdf 파일만 해당함
		if(filename.contains(".pdf") == false) return;

		final AssetManager assetManager = getAssets();
		if(assetManager == null) return;

		final String strBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		final File outFile = new File(strBasePath + "/kr.co.cyvero.aichart/" + targetPath + "/" + filename);

		InputStream is;
		FileOutputStream fos;

		try {
			is = assetManager.open(targetPath + "/" + filename);  // INPUT
			// The whole asset is read into one buffer sized by available().
			final byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();

			outFile.delete(); 		 //기존 파일 삭제
			outFile.createNewFile(); //새 파일 생성

			fos = new FileOutputStream(outFile);
			fos.write(buffer);
			fos.close();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Sends 1 for true and 0 for false. Without a wizard nothing is sent. onResume turns it on.
	 */
	public void setRts(boolean b) {
		if (m_pWizard != null) {
			m_pWizard.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setRTS, null, 0, b == true ? 1 : 0);
		} else {
			return;
		}

	}

	@Override
	public void setIgnorePowerOptimization()
	{
		if(Build.VERSION.SDK_INT >= 23)
		{
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
			// The system prompt to exempt this app from battery optimisation opens only when the
			// app is not already exempt.
			if(pm.isIgnoringBatteryOptimizations(getPackageName()) == false)
			{
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, 1234);
			}
		}
	}

	/**
	 * True means the app is still optimised. Below API 23 there is no such setting, so false is
	 * returned.
	 */
	@Override
	public boolean isBatteryOptimization()
	{
		if(Build.VERSION.SDK_INT >= 23)
		{
			PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);

			if(pm.isIgnoringBatteryOptimizations(getPackageName()) == false)
				return true;
		}

		return false;
	}

	@Override
	public void buyingVoucher(String strCode)
	{
		m_strVoucherBillingCode = strCode;
		if( m_pVoucherBilling != null )
		{
			m_pVoucherBilling.BuyVoucher(m_strVoucherBillingCode);
		}
		else
		{
			// Without a billing object, one is created and no purchase starts on this call; the
			// code stays in m_strVoucherBillingCode.
			m_pVoucherBilling = new VoucherBilling((Context)this);
		}
	}

	@Override
	public void closeBillingPopup() {}

	@Override
	public VoucherBilling getVoucherBilling()
	{
		return m_pVoucherBilling;
	}

	@Override
	public void refreshView()
	{
		if (m_piAxisScreen != null)
		{
			// Screen type 8 must return a decimal string. The refresh trigger then goes to the key
			// read back from it.
			m_nCurrentMainViewKey = Integer.parseInt((String) m_piAxisScreen.OnRecv(8, 0));
			m_pWizard.trigger(m_nCurrentMainViewKey, "refresh", "");
		}
	}

	@Override
	public void onSettingAlramRecv()
	{
		String strAlramRecv = UserSetting.getValue("ALRAM", "ALRAM_RECV");
		axLog.d("main", "onSettingAlramRecv[" + strAlramRecv + "]");

		try
		{
			JSONObject jRegData = new JSONObject();
			jRegData.put("registrationInGubn", "R");
			jRegData.put("receive", strAlramRecv);
			// Sends only the registration kind and the current reception flag, with request type
			// 3.
			onAnyTimeSend(3, jRegData.toString(), "");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onSettingAlwaysOn()
	{
		String strAlwaysOn = UserSetting.getValue("SETTING", "SETTING_ALWAYS_ON");
		axLog.d("main", "onSettingAlwaysOn[" + strAlwaysOn + "]");
		// Setting이 없는 경우 예외처리(기본값 Y)
		if (strAlwaysOn == null)
		{
			UserSetting.setValue("SETTING", "SETTING_ALWAYS_ON", "Y");
			strAlwaysOn = "Y";
		}

		// Y keeps the screen on through the window flag, and any other value clears it.
		// exitActivity also clears it.
		if (strAlwaysOn.equals("Y") == true)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	private Uri getNotificationSoundUri(Context context)
	{
		Uri uri = null;
		String strAlramSound = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");
		int nPosition = -1;

		if (strAlramSound != null && strAlramSound.length() > 0)
		{
			// ALRAM_MUSIC is one-based like onAudioPlay. 0 or an unset value gives null, which
			// leaves the notification without a custom sound.
			nPosition = Integer.parseInt(strAlramSound);
		}

		RingtoneManager manager = new RingtoneManager(context);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cur = manager.getCursor();

		if (nPosition > 0)
		{
			uri = manager.getRingtoneUri(nPosition-1);
		}

		return uri;
	}

	private void showNotification(Context context, String strTicker, int nIcon, String strTitle, String strMessage)
	{
		Uri notification = null;
		String strAlramSet = UserSetting.getValue("ALRAM", "ALRAM_SET");

		notification = getNotificationSoundUri(context);

		// 알림서비스를 실행 했을시 다시 로그인 후 바로 알림 관련 메세지로 이동하도록 처리
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The same ID serves the notification, its pending intent and, from API 26, the channel.
		// Each call replaces the previous notification, and deleteNotification can cancel it.
		int notificationId = 1111;
		NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification2 = null;
		PendingIntent pendingIntent;

		// FLAG_IMMUTABLE is required on API 31 and above. SINGLE_TOP with CLEAR_TOP sends a tap to
		// onNewIntent when the activity is already running.
		pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			String channelID = Integer.toString(notificationId);
			String channelName = strTitle;
			String channelDescription = strMessage;

			int importance = NotificationManager.IMPORTANCE_HIGH;
			final NotificationChannel channel = new NotificationChannel(channelID, channelName, importance);

			channel.setLightColor(Color.GRAY);
			channel.enableLights(true);
			channel.setDescription(channelDescription);

			// The platform fixes a channel's sound and vibration once the channel exists, so a
			// later change to ALRAM_SET does not reach a channel created earlier.
			if (strAlramSet != null && strAlramSet.equals("1"))
			{
				// 진동
				channel.enableVibration(true);
				channel.setVibrationPattern(new long[] {100});
			}
			else if (strAlramSet != null && strAlramSet.equals("2"))
			{
				// 사운드
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();

				channel.setSound(notification, audioAttributes);
			}
			else if (strAlramSet != null && strAlramSet.equals("3"))
			{
				// 진동과 사운드
				channel.enableVibration(true);
				channel.setVibrationPattern(new long[]{100});
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
						.setUsage(AudioAttributes.USAGE_NOTIFICATION)
						.build();
				channel.setSound(notification, audioAttributes);
			}

			if (mNM == null)
			{
				return;
			}

			// Creating a channel that already exists only updates its name and description.
			mNM.createNotificationChannel(channel);

			final Notification.Builder builder = new Notification.Builder(context.getApplicationContext(), channelID)
					.setSmallIcon(nIcon)
					.setContentTitle(strTitle)
					.setContentText(strMessage)
					.setAutoCancel(true)
					.setTicker(strTicker)
					.setContentIntent(pendingIntent);

			notification2 = builder.build();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
			notificationBuilder.setContentTitle(strTitle);
			notificationBuilder.setContentText(strMessage);
			notificationBuilder.setSmallIcon(nIcon);
			notificationBuilder.setContentIntent(pendingIntent);
			notificationBuilder.setTicker(strTicker);
			notificationBuilder.setAutoCancel(true);

			if (strAlramSet != null && strAlramSet.equals("1"))
			{
				// 진동
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				notificationBuilder.setVibrate(new long[]{100});
			}
			else if (strAlramSet != null && strAlramSet.equals("2"))
			{
				// 사운드
				notificationBuilder.setSound(notification);
			}
			else if (strAlramSet != null && strAlramSet.equals("3"))
			{
				// 진동과 사운드
				notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
				notificationBuilder.setVibrate(new long[]{100});
				notificationBuilder.setSound(notification);
			}

			notification2 = notificationBuilder.build();
		}
		else
		{
			return;
		}

		// mNM is read here without the null check that the API 26 branch makes.
		mNM.notify(notificationId, notification2);
	}

	public void deleteNotification()
	{

		NotificationManager mNM = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancels the fixed ID that showNotification uses.
		mNM.cancel(1111);
	}

	private void playNotificationSound()
	{
		int nPosition = -1;
		String strAlramSound = UserSetting.getValue("ALRAM", "ALRAM_MUSIC");

		if (strAlramSound != null && strAlramSound.length() > 0)
		{
			nPosition = Integer.parseInt(strAlramSound);
		}

		// A tone that is still playing is stopped before the next one starts.
		if (m_ringTone != null)
		{
			if (m_ringTone.isPlaying() == true)
			{
				m_ringTone.stop();
			}
		}

		RingtoneManager manager = new RingtoneManager(this);
		manager.setType(RingtoneManager.TYPE_NOTIFICATION);
		Cursor cur = manager.getCursor();

		if (nPosition > 0)
		{
			Uri uri = manager.getRingtoneUri(nPosition-1);

			m_ringTone = RingtoneManager.getRingtone(this, uri);
			// The alarm stream has its own volume, separate from the notification stream.
			m_ringTone.setStreamType(AudioManager.STREAM_ALARM);
			m_ringTone.play();
		}
	}

	private void playNotificationVib()
	{
		long[] pattern = {100, 100, 100, 100};

		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Waits 100 ms, vibrates for 100, pauses 100, then vibrates 100 again. -1 means no repeat.
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * Posts a notification with the count from m_pSendSize and holds a screen-bright wake lock. It
	 * creates popup AI000003 once, then sends the data, rate and total rate to it on every call.
	 * The static flag and key keep a single popup until closeSanggyePushPopup resets them.
	 */
	public void ShowSanggyePushPopup()
	{
		axLog.d(TAG, "@@ ShowPushPopup");
		releaseWakeLock();

		if( m_pSendData == null || m_pSendSize == null || m_pSendData.trim().length() < 0 )
		{
			exitActivity();
		}

		// The lock was released just above, so this call acquires a new one.
		acquireCpuWakeLock(getApplicationContext());

		String strMessage = "상계처리 할 종목이 " + m_pSendSize + "종목 있습니다.";

		showNotification(getApplicationContext(), "홍길동 증권알파고", R.drawable.ic_launcher_notification, "홍길동 증권알파고", strMessage);

		axLog.d(TAG, "@@ ShowPushPopup m_pSendData : " + m_pSendData);
		axLog.d(TAG, "@@ ShowPushPopup m_pSendSize : " + m_pSendSize);
		axLog.d(TAG, "@@ ShowPushPopup m_pSendRate  : " + m_pSendRate);
		axLog.d(TAG, "@@ ShowPushPopup m_pSendTotalRate : " + m_pSendTotalRate);

		if (m_bSanggyeShowPopup == false)
		{
			m_bSanggyeShowPopup = true;

			Rect rectPopup = getRectInfo(3);
			m_nSanggyePopupViewkey = createPopup("AI000003", rectPopup, -2);
		}

		// Sent on every call, so a second push updates the open popup instead of opening another.
		m_pWizard.trigger(m_nSanggyePopupViewkey, "setData", m_pSendData);
		m_pWizard.trigger(m_nSanggyePopupViewkey, "setRate", m_pSendRate);
		m_pWizard.trigger(m_nSanggyePopupViewkey, "setTotalRate", m_pSendTotalRate);
	}

	@Override
	public void closeSanggyePushPopup()
	{
		axLog.d(TAG, "@@ closeSanggyePushPopup ");
		m_nSanggyePopupViewkey = -1;
		m_bSanggyeShowPopup = false;
		releaseWakeLock();
	}

	/**
	 * Static, so they outlive the activity instance. onDestroy and closeSanggyePushPopup reset
	 * them.
	 */
	private static PowerManager.WakeLock sCpuWakeLock;
	private static boolean m_bSanggyeShowPopup = false;
	private static int m_nSanggyePopupViewkey = -1;

	void acquireCpuWakeLock(Context context)
	{
		// When a lock already exists it is released and no new one is acquired on this call.
		if (sCpuWakeLock != null)
		{
			releaseWakeLock();
			return;
		}

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// The lock brightens the screen and wakes the device, with no timeout. ON_AFTER_RELEASE
		// keeps the screen on briefly after release.
		sCpuWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
				PowerManager.ACQUIRE_CAUSES_WAKEUP |
				PowerManager.ON_AFTER_RELEASE, "PushWakeLock");

		sCpuWakeLock.acquire();
	}

	public void releaseWakeLock()
	{
		if (sCpuWakeLock != null)
		{
			if (sCpuWakeLock.isHeld() == true)
			{
				sCpuWakeLock.release();
			}

			sCpuWakeLock = null;
		}
	}
}
