/*
 * Drives several watch-list screens from one controller, choosing the screen from the text of the
 * form's lbType label: home, interest list, code edit, group edit, group list, history edit, add
 * code and code list. Requests are byte blocks queued through m_pHandler, and responses come back
 * through onRecv. The dispatch methods parse fixed-width records into InterestGroupInfo and
 * InterestCellInfo objects and rebuild a ListView or grid on the UI thread. GROUP_LIST,
 * GROUP_INFO, CURRENT_GROUPCODE, the three pseudo-groups and VIEW_LIST are static, so every live
 * instance shares them, and an edit made on one screen is broadcast to the interest and home
 * views. At load, a group request is followed by one code-list request per group in GROUP_LIST
 * order. Only after the last of these does m_bInitGroupCodeList turn true and the selected tab's
 * own list get requested.
 */
package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.core.view.axForm;
import axis.custom.data.DataUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeAnalysisItem;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;
import kr.co.cyvero.aichart.user.UserSetting;

/**
 * The Handler in m_pHandler is an instance field built around a separate callback object. Teardown
 * in onRecv command 5 removes the pending hide runnable and then drops the handler reference.
 */
@SuppressLint("HandlerLeak")
@SuppressWarnings("unchecked")
public class InterestView implements piAxisFormListener
{
	
	String 			TAG = InterestView.class.getName();

	/**
	 * The bridge to the hosting form. pushData, popData, requestTR and runScriptMethod all route
	 * through its m_FormInterface. Teardown sets it to null, after which popData returns an empty
	 * string.
	 */
	AxisFormInterface	m_Interface = null;
	
	
	/**
	 * Message "what" values handled by m_pHandler's callback. dispatchTR sends HANDLER_CODEINFO
	 * after an edit, sendNewsListTR sends HANDLER_SENDNEWS with the joined codes, onScrollChanged
	 * sends HANDLER_NEXTNEWS, dispatchTR sends HANDLER_SHOWMSG with the message text, and
	 * setGroupName sends HANDLER_SETGROUPNAME.
	 */
	final static int HANDLER_CODEINFO = 1;
	final static int HANDLER_SENDNEWS = 2;
	final static int HANDLER_NEXTNEWS = 3;
	final static int HANDLER_SHOWMSG = 4;
	final static int HANDLER_SETGROUPNAME = 5;
	final static int HANDLER_SHOWCHARTLIST = 6;
	
	

	/**
	 * Request ids passed to requestTR, and the nCommand values dispatchTR branches on. CODEINFO
	 * marks the final list for a view (bLast true in dispatchCodeTR), while CODELIST marks one
	 * step of the per-group walk made at load time.
	 */
	final static int TRKEY_INTEREST_CODEINFO = 150;
	private final static int TRKEY_INTEREST_GROUP = 153;
	
	/**
	 * Ids for the edit requests. dispatchTR treats responses to GROUPNAMEEDIT and CODEEDIT alike:
	 * it asks every interest and home view to reload its list.
	 */
	private final static int TRKEY_INTEREST_GROUPEDIT = 148;
	private final static int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
	private final static int TRKEY_INTEREST_CODEEDIT = 151;
	private final static int TRKEY_INTEREST_CODELIST = 152;

	/**
	 * Always this instance once the constructor has run. It is the object added to VIEW_LIST, and
	 * teardown clears it.
	 */
	InterestView	m_pFormController = null;
	private ViewGroup m_viewForm = null;
	
	/**
	 * Every constructed instance adds itself here, and onRecv command 5 removes it. Broadcasts
	 * walk this list: edit results, code-list refreshes, and recent-history refreshes. clear()
	 * empties it and sets it to null, and the next constructor recreates it.
	 */
	static ArrayList<InterestView> VIEW_LIST;
	private final static String DEFAULT_HOME_GROUPCODE = "00";
	
	private final static String DEFAULT_POSS_GROUPCODE = "1";
	private final static String DEFAULT_CONDITION_GROUPCODE = "0";
	
	private final static String SHOWBODY_MAPNAME = "AI170100";

	
	
	/**
	 * False while the per-group code lists are still being fetched one by one at load.
	 * dispatchCodeTR sets it true after the last group. It picks the request layout in
	 * requestCodeListTR and makeRequestInputData, and the home parser in dispatchCodeTR. Being
	 * static, it is shared by all views, and clear() resets it.
	 */
	private static boolean m_bInitGroupCodeList = false;

	
	/**
	 * Request ids for the owned-item list and the condition-search list. dispatchTR routes them to
	 * dispatchOwnItemListTR and dispatchConditionListTR.
	 */
	final static int TRKEY_POSS_GROUPLIST = 32;
	final static int TRKEY_COND_GROUPLIST = 33;
	
	/**
	 * TR codes for the group, group-edit, code-grid, owned-list and condition-list services. The
	 * request methods pass the same string values as literals.
	 */
	private final static String TR_INTEREST_GROUP = "PIWO2001";
	private final static String TR_INTEREST_GROUPEDIT = "PIWO2003";
	private final static String TR_INTEREST_CODE = "PIAOGRID";
	private final static String TR_POSS_GROUPLIST = "AO060030";
	private final static String TR_COND_GROUPLIST = "PIAO0700";
	
	
	private final static String PUSHKEY_CODEFILP	= "CODE_FLIP_DATA";
	/**
	 * Selections shared by every instance. The home group code and the owned-group code and name
	 * are written to axRepository on teardown. The condition code and name are written when a
	 * condition is chosen. The three interest tab group codes are restored in initialize.
	 */
	static String CURRENT_CONDITION_GROUPCODE;
	static String CURRENT_POSS_GROUPCODE;
	private static String CURRENT_GROUPCODE1;
	private static String CURRENT_GROUPCODE2;
	private static String CURRENT_GROUPCODE3;
	static String CURRENT_GROUPCODE;
	private static String CURRENT_CONDITION_GROUPNAME;
	private static String CURRENT_POSS_GROUPNAME;
	
	/**
	 * Group "99" is handled specially in several places. The interest list hides its add and edit
	 * buttons on it, editGroup keeps it last, initializeGroupEdit leaves it out, and the
	 * group-list edit mode removes its row.
	 */
	private final static String FIXED_GROUPCODE = "99";
	
	/**
	 * GROUP_LIST holds the group codes in the order received, and GROUP_INFO maps each code to its
	 * info. Both are null until the first group response and after clear(). dispatchGroupTR
	 * empties them at the start of every group response, so a failed parse leaves them empty but
	 * not null.
	 */
	static ArrayList<String> GROUP_LIST;
	static HashMap<String, InterestGroupInfo> GROUP_INFO;
	
	private final static int FUTURE_TYPE = 4;
	/**
	 * Pseudo-groups for the condition-search, owned-item and recent tabs. dispatchGroupTR creates
	 * them once with the fixed codes CD, OW and RC. They are not held in GROUP_INFO; getGroupInfo
	 * returns them according to m_Tab.
	 */
	private static InterestGroupInfo CONDITIONSEARCH_GROUP_INFO;
	private static InterestGroupInfo OWNERITEM_GROUP_INFO;
	private static InterestGroupInfo RECENT_GROUP_INFO;
	
	/**
	 * onScrollChanged passes the literal 3000 when it schedules the top-button hide, which is the
	 * same number of milliseconds as this constant.
	 */
	private static final int DURATION_GONE_TOPBTN = 3000;
	/**
	 * Sizes given in design units and converted to pixels by AxisLayout when the instance is
	 * built. Home uses a width of 540 units, and the interest list is placed 50 units from the top
	 * with a height of 585.
	 */
	private final int SHOWBODY_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int SHOWBODY_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(923);
	private final int HOME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int HOME_BOTTOM_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final int HOME_VIEW_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int HOME_SCROLL_TOP_MARGIN = (int)AxisLayout.sharedLayout().convertToHeight(3);
	private final int INTEREST_LIST_TOP   = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int INTEREST_LIST_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_LIST_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(585);
	public final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	public final int INTEREST_ITEM_HEIGHT  = (int)AxisLayout.sharedLayout().convertToHeight(80);
	/**
	 * Grid areas for the add-code search grid. The history variant starts higher because its
	 * layout has fewer controls above the grid.
	 */
	final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854)); 
	final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
	/**
	 * Code-list grid areas. selectCodeListTab swaps between them only when the selection moves
	 * into or out of the History tab, whose id is 1.
	 */
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT); 
	private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	
	/**
	 * Numbering of the search kinds. searchCode compares its nType argument with the literals 1,
	 * 2, 3, 5, 6 and 7; 4 and every other value search the interest list.
	 */
	private static final int ADDCODE_CODETYPE_STOCK = 1;
	private static final int ADDCODE_CODETYPE_ETF = 2;
	private static final int ADDCODE_CODETYPE_HISTORY = 3;
	private static final int ADDCODE_CODETYPE_FUTURE = 4;
	private static final int ADDCODE_CODETYPE_INDEX = 5;
	private static final int ADDCODE_CODETYPE_FO = 6;
	private static final int ADDCODE_CODETYPE_EX = 7;

	/**
	 * Form object names. initialize looks up the same values as literal strings.
	 */
	private static final String ADDCODE_EDIT_SEARCH = "etSearch";
	private static final String ADDCODE_TAB_TYPE = "tabType";
	private static final String ADDCODE_TAB_SUB_TYPE = "tabSubType";
	private static final String ADDCODE_BUTTON_ADD = "btAdd";
	private static final String ADDCODE_BUTTON_VOICE = "btVoice";
	private static final String ADDCODE_GRIDEX_SEARCH = "gxSearch";
	private static final String INTEREST_BUTTON_NAME = "btName";
	private static final String INTEREST_BUTTON_CURR = "btCurr";
	private static final String INTEREST_BUTTON_RATE = "btRate";
	private static final String INTEREST_BUTTON_FOREIGN = "btForeign";
	private static final String INTEREST_BUTTON_INSTITUTION = "btInstitution";
	private static final String INTEREST_BUTTON_PBR = "btPBR";
	private static final String INTEREST_BUTTON_PER = "btPER";
	private static final String INTEREST_BUTTON_ROE = "btROE";
	private static final String INTEREST_BUTTON_ROA = "btROA";
	private final static String HOME_FORM_TAB = "objTab";
	private final static String HOME_FORM_SCROLL = "objScroll";
	private final static String HOME_GRID_NEWS = "grNews";
	private final static String GROUPLIST_GRID_GROUP = "grGroupList";
	private final static String HISTORYLIST_GRID_GROUP = "gxHistoryList";
	
	private final static String GROUPEDIT_GRIDEX_GROUP = "gxGroup";
	
	private final static String CODEEDIT_GRIDEX_CODE = "gxCode";
	
	private final static String HOME_LABEL_TODAY = "todayPredic";
	private final static String HOME_LABEL_GOAL  = "goal";
	private final static String HOME_LABLE_INTREST_STATE = "interState";
	private final static String HOME_LABLE_POSSESSTION_STATE = "possState";
	private final static String HOME_LABLE_CONDITION_STATE = "condState";
	
	private final static String BUTTON_GROUP_COMBO = "btGroup";
	private static final String HOME_FORM_TOP 	= "btTop";
	private final static String HOME_FORM_PREV = "btnPrev";
	private final static String HOME_FORM_NEXT = "btnNext";
	
	private static final String CODELIST_BUTTON_VOICE = "btVoice";
	private static final String CODELIST_IMAGE_VOICE = "ivVoice";
	private static final String CODELIST_IMAGE_ARROW = "ivArrow";
	private static final String CODELIST_EDIT_SEARCH = "etSearchedText";
	private static final String CODELIST_GRIDEX_SEARCH = "gxSearchedList";
	private static final String CODELIST_TAB_GUBN = "tabGubn";
	final static private String CODELIST_OWNILIST = "setOwnList";
	final static private String CODELIST_OWNITEM_LIST = "setOwnItemList";
	
	/**
	 * Column layout of the code-list grid, written by initializeDataInGrid and searchCodeList:
	 * column 0 holds the code and column 1 the name.
	 */
	private final static int CODELIST_COLUMN_CODE = 0;
	private final static int CODELIST_COLUMN_NAME = 1;
	
	/**
	 * Script method names that the form sends to onRecv command 4. The handlers there compare
	 * against literals of the same text.
	 */
	final static private String CODELIST_CONDITION_LIST = "sendConditionList";
	final static private String METHOD_SENDNEWS = "sendNewsList";
	final static private String METHOD_SENDNEXT = "sendNextList";
	final static private String METHOD_SETGROUPNAME = "setGroupName";
	
	final static private String METHOD_SHOWCHARTLIST = "showChartList"; 
	
	Context m_context = null;
	/**
	 * The current tab decides which group info getGroupInfo returns. It is reassigned by setTab
	 * calls in makeRequestInputData, requestOwnItemListTR (OwnerItem), requestCondtionListTR
	 * (ConditionSearch), initializeTab and initializeInterest. Every request therefore switches it
	 * before its response arrives.
	 */
	InterestFooterType m_Tab = InterestFooterType.Recent;

	/**
	 * Set by setSubType from the lbSubType label, and only for Interest screens. It chooses the
	 * record layout in dispatchInterestTr, the row class in getItemView, and the casts in
	 * sortInterestData, updateSiseInfo and InterestItemFree.
	 */
	InterestSubType m_SubtTab = InterestSubType.Basic;
	/**
	 * Set once from the lbType label; unknown text gives Home. Almost every method branches on it.
	 */
	InterestType	m_type = InterestType.Home;
	
	private axButton m_btnGroupCombo = null;
	axButton m_btnTodayHelp = null;
	axButton m_btnbtnGoalHelp = null;
	ListView m_listHome = null;
	axGrid m_grHomeNewsList = null;
	AxListAdapter m_HomeAdapter = null;
	/**
	 * Form items shown above the home list, created by createStickyFormItem. Items flagged
	 * bActionBar are placed under TAB0 and kept pinned by onScrollChanged.
	 */
	ArrayList<ListItemInfo> m_pArrFormList = new ArrayList<>();
	/**
	 * Heights of m_pArrFormList's items, kept in the same order as design-unit strings.
	 * initializeHome parses them again to place each pinned form and to size the placeholder.
	 */
	private ArrayList m_pArrFormHeight = new ArrayList<>();
	private axForm m_pRegionScroll = null;
	private axForm m_pRegionTab = null;
	/**
	 * An empty list header whose height equals the pinned forms' total. It keeps the first list
	 * rows below those forms, and its top is the reference onScrollChanged tracks while the list
	 * is near its start.
	 */
	private View m_pPlaceHolderView = null;
	ListView m_listInterest = null;
	axButton m_btnInterestName = null;
	axButton m_btnInterestCurr = null;
	axButton m_btnInterestRate = null;
	axButton m_btnInterestVol = null;
	axButton m_btnForeign = null;
	axButton m_btnKG = null;
	axButton m_btnTodayPredict = null;
	axButton m_btnIntensity = null;
	axButton m_btnVariation = null;
	axButton m_btnValue = null;
	axButton m_btnProfit = null;
	axButton m_btnPBR = null;
	axButton m_btnPER = null;
	axButton m_btnROE = null;
	axButton m_btnROA = null;
	private axButton m_btnInterestAdd = null;
	private axButton m_btnInterestEdit = null;
	axGrid m_grInterestNewsList = null;
	axButton m_btGroupCombo = null;
	axButton m_btHRecent = null;
	axButton m_btHOwnerItem = null;
	axButton m_btConditionSearch = null;
	axButton m_btnTopList = null;
	axButton m_btnPrevList = null;
	axButton m_btnNextList = null;
	private axLabel m_lableInter = null;
	private axLabel m_lablePossState = null;
	private axLabel m_lableCondState = null;
	axLabel m_lableTodayPre = null;
	axLabel m_lableGoal = null;
	axGridEx m_gxAddCodeSearch = null;
	axEdit m_etAddCodeSearch = null;
	axTab m_tabAddCodeType = null;
	axTab m_tabSubType = null;
	axButton m_btAddCodeAdd = null;
	axButton m_btAddCodeVoice = null;
	private axTab m_tbCodeListGubn = null;
	private axEdit m_etCodeListSearchedText = null;
	private axButton m_btCodeListVoice = null;
	private axImageView m_ivCodeListVoice = null;
	private axImageView m_ivCodeListArrow = null;
	private axGridEx m_gxCodeListSearch = null;
	private axGridEx m_gxHistoryList = null;
	private SearchType m_codeListType = SearchType.Stock;
	axGridEx m_gxCodeEditCode = null;
	private axGridEx m_gxGroupEditGroup = null;
	axGrid m_grGroupList = null;
	/**
	 * Set only when the form sends currentMode to a GroupList screen.
	 */
	boolean m_bGroupListCurrent = false;
	/**
	 * Set by delCodeToSelectedGroup just before the update request is sent. dispatchTR reads it to
	 * choose between the delete and add messages, then clears it.
	 */
	private boolean m_bGroupCodeListDelete = false;
	/**
	 * The group code last passed to requestCodeListTR. dispatchCodeTR, dispatchConditionListTR and
	 * dispatchOwnItemListTR look up the target info through getGroupInfo with it, so a response is
	 * applied to the most recently requested group.
	 */
	private String m_strRequestedGroupCode = null;
	/**
	 * Position in GROUP_LIST of the group whose code list the load walk is currently fetching.
	 * dispatchGroupTR resets it to 0, and dispatchCodeTR advances it.
	 */
	private int m_nRequestedGroupCodeIndex = 0;
	/**
	 * The last first-plus-visible sum seen by onScrollChanged. A next-news message is sent only
	 * when that sum changes, so resting at the end of the list does not repeat the request.
	 */
	private int m_nListLastIndex = 0;
	int m_nNewsDataCount = 0;
	/**
	 * Top edge under TAB0 for the home list and the pinned forms, read once in initializeHome.
	 */
	private int m_nTabBottom = 0;
	/**
	 * Running total, in design units, of the pinned form heights added by initializeHome's loop.
	 * It sizes the placeholder header.
	 */
	private int m_nActionBarHeight = 0;
	/**
	 * The 12-character user id written into the interest, owned and condition requests. initialize
	 * falls back to the saved setting when the login value is null, empty or not 12 characters
	 * long.
	 */
	private String m_strUserId = null;
	private String m_strSearchedText = null;
	/**
	 * One-based page number for the owned and condition tabs. makeRequestInputData writes it into
	 * the 4-character page field, and the setPrevList and setNextList scripts step it.
	 */
	String m_strPageNum = "1";
	/**
	 * "y" or "n" from the response header, read by dispatchHomeTr and dispatchInterestTr only on
	 * the ConditionSearch and OwnerItem tabs. setNextList moves forward only when it is "y".
	 */
	String m_strNextPage = "n";
	/**
	 * Memo of the last add-code search. searchCode returns early when both the text and this type
	 * are unchanged.
	 */
	private int m_nSearchedType = -1;
	private ArrayList m_arrStockList = null;
	private ArrayList m_arrETFList = null;
	private ArrayList m_arrHistoryList = null;
	private ArrayList m_arrInterestList = null;
	private ArrayList m_arrIndexList = null;
	private ArrayList m_arrForeignList = null;
	private ArrayList m_arrExchangeList = null;
	/**
	 * Posted by onScrollChanged 3000 ms after the top button appears. It is removed before each
	 * repost and at teardown.
	 */
	Runnable m_runnable = null;
	boolean m_isLastOfList = false;
	/**
	 * Set when a news request is queued, and sendNewsListTR returns at once while it is true, so
	 * only one request is outstanding. setNewsList and sendNewsListTR also stop when
	 * m_bShowNewsList is false.
	 */
	boolean m_bWait = false;
	private boolean m_bShowNewsList = true;
	/**
	 * True when initializeHome ran before any group data existed. updateListView then uses the
	 * tab-aware updater, and the refresh script skips refreshGroup.
	 */
	private boolean m_bHomeInit = false;
	/**
	 * Cleared when a CODEINFO response reaches a Home view.
	 */
	boolean m_bHomeFlicking = false;
	/**
	 * True once onScrollChanged has pinned every form item to the tab bottom after the list passed
	 * its first two positions. It stops the pinning loop from rerunning on every scroll event.
	 */
	boolean m_bSticked = false;
	/**
	 * One-character flag from the condition-list header, copied into every cell that response
	 * creates.
	 */
	private String m_strPaid = null;
	
	/**
	 * Every request, group-name update and news step is posted through this handler rather than
	 * run inline. Handler(Callback) binds to the Looper of the thread that builds the view.
	 */
	Handler m_pHandler = new Handler(new InterestViewHandlerCallback(this));
	
	private OnObjectEventListener m_objectListener = new InterestViewObjectListener(this);
	
	private AbsListView.OnScrollListener m_listScrollListener = new InterestViewScrollListener(this);
	
	private AdapterView.OnItemClickListener m_listItemClickListener = new InterestViewItemClickListener(this);
	
	private View.OnTouchListener m_listItemTouchListener = new InterestViewItemTouchListener(this);
	
	/**
	 * Column of the last sort and its direction (0 ascending, 1 descending). sortInterestData
	 * flips the direction only when the same column is chosen again.
	 */
	private int m_nSortedColumn = -1;
	int m_nSortedAscend = 0;
	
	
	
	/**
	 * Called once per screen. The order matters: clear() may set VIEW_LIST to null, so the list is
	 * created again after it and before this view is added. initialize runs last because it needs
	 * m_Interface, m_context and the registered listeners.
	 */
	public InterestView(Context context, AxisFormInterface pInterface){
		m_Interface = pInterface;
		
		// A stored "1" requests a full reset of the shared static state. The flag is set back to
		// "0" before clear(), so the reset happens once per request.
		String nFlag = popData("INTERESTVIEW_REFRESH");
		axLog.d("dev", "InterestView");
		if (nFlag != null && nFlag.equals("1")) {
			pushData("INTERESTVIEW_REFRESH", "0");
			clear();
		}
		
		this.m_pFormController = this;
		
		m_context = context;
		
		// VIEW_LIST is null on first use and again after clear(); the new list then holds this
		// view as its first entry.
		if(InterestView.VIEW_LIST==null){
			InterestView.VIEW_LIST = new ArrayList();
		}
		InterestView.VIEW_LIST.add(m_pFormController);
		
		// The four listener kinds registered here deliver the messages onRecv switches on: TR
		// responses, pushes, form events and script calls.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		
 		m_Interface.setListener("STREAM_LISTENER");
 		m_Interface.setListener("RUNMETHOD_LISTENER");
 		m_Interface.setListener("PUSH_LISTENER");

		// The runnable hides the top, previous and next list buttons.
		this.m_runnable = new InterestViewHideButtonsRunnable(this);
		
		initialize();
	}
	
	/**
	 * Binds the header buttons the Basic form carries to the shared object listener. getObject
	 * must find each name, since a missing one fails at the listener call.
	 */
	private void InitializeBasicInterest(){
		m_btnInterestName = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_NAME);
		m_btnInterestCurr = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_CURR);
		m_btnInterestRate = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_RATE);	
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnInterestCurr.setOnObjectEventListener(m_objectListener);
		m_btnInterestRate.setOnObjectEventListener(m_objectListener);

	}
	
	/**
	 * Same binding for the Invest form's name, PBR, PER, ROE and ROA header buttons.
	 */
	private void InitializeInvestInterest(){
		m_btnInterestName = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_NAME);
		m_btnPBR = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_PBR);
		m_btnPER = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_PER);	
		m_btnROE = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_ROE);	
		m_btnROA = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_ROA);	
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnPBR.setOnObjectEventListener(m_objectListener);
		m_btnPER.setOnObjectEventListener(m_objectListener);
		m_btnROE.setOnObjectEventListener(m_objectListener);
		m_btnROA.setOnObjectEventListener(m_objectListener);		

	}	
	
	/**
	 * The Sign form has only the name header button to bind.
	 */
	private void InitializeSignInterest(){
		m_btnInterestName = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_NAME);
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
	}		
	
	/**
	 * The Trend form binds the name, foreign and institution header buttons.
	 */
	private void InitializeTrendInterest(){
		m_btnInterestName = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_NAME);
		m_btnForeign = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_FOREIGN);
		m_btnKG = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_INSTITUTION);
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
		m_btnForeign.setOnObjectEventListener(m_objectListener);
		m_btnKG.setOnObjectEventListener(m_objectListener);
		
	}	
	
	/**
	 * Makes groupCode the current group and appends code to its shared list in place, before the
	 * request is sent. The whole list is then sent. Nothing here checks for duplicates or the
	 * 30-code limit. For example, with [A, B] and code C the request carries 3 codes in 63 + 3 ×
	 * 30 = 153 bytes.
	 */
	final void addCodeToSelectedGroup(String groupCode, String code){
		CURRENT_GROUPCODE = groupCode;
		ArrayList codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		codeList.add(code);
		
		String[] codeArr = new String[codeList.size()];
		for(int i = 0; i < codeList.size(); i++){
			codeArr[i] = (String)codeList.get(i);
		}
		requestGroupCodeUpdateTR(codeArr);
	}
	
	/**
	 * Returns false as soon as any checked row's code is already in the current group, and in that
	 * case nothing is inserted. Grid rows are 1-based: column 1 is the check box, column 2 the
	 * code and column 3 the name. Accepted rows are inserted at the top of this view's code-edit
	 * grid as one line each, starting with an empty first column.
	 */
	final boolean addCodesToEditView(axGridEx grid){
		ArrayList codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		ArrayList codes = new ArrayList();
		ArrayList names = new ArrayList();
		
		// Codes accepted before a duplicate is found are also discarded, because the return
		// happens before the insert.
		for(int row = 1; row <= grid.lu_getrows(); row++){
			if(grid.lu_isCellChecked(row, 1)){
				String code = grid.lu_getGridData(row, 2);
				// an already registered code aborts the whole insertion
				for(int i = 0; i < codeList.size(); i++){
					if(code.equals(codeList.get(i))){
						return false;
					}
				}
				names.add(grid.lu_getGridData(row, 3));
				codes.add(grid.lu_getGridData(row, 2));
			}
		}
		
		// Each line is tab, name, tab, code, tab, newline. Two rows (n1, c1) and (n2, c2) give
		// "\tn1\tc1\t\n\tn2\tc2\t\n".
		StringBuffer buffer = new StringBuffer();
		for(int i = 0; i < codes.size(); i++){
			buffer.append("\t");
			buffer.append((String)names.get(i));
			buffer.append("\t");
			buffer.append((String)codes.get(i));
			buffer.append("\t");
			buffer.append("\n");
		}
		m_gxCodeEditCode.insert(0, buffer.toString());
		return true;
	}
	
	/**
	 * Merges the current group's codes with the checked rows (1-based, code in column 2) without
	 * checking for duplicates. It sends the merged list through the first interest or home view in
	 * VIEW_LIST. The body uses the static CURRENT_GROUPCODE, so any such view builds the same
	 * request. If no interest or home view is alive, nothing is sent.
	 */
	final void addCodesToSelectedGroup(axGridEx grid){
		ArrayList codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		ArrayList checkedCodes = new ArrayList();
		
		for(int row = 1; row <= grid.lu_getrows(); row++){
			if(grid.lu_isCellChecked(row, 1)){
				checkedCodes.add(grid.lu_getGridData(row, 2));
			}
		}
		
		// Existing codes come first, then the checked ones in grid order. Two registered codes and
		// one checked code give an array of 3.
		String[] codeArr = new String[codeList.size() + checkedCodes.size()];
		for(int i = 0; i < codeList.size(); i++){
			codeArr[i] = (String)codeList.get(i);
		}
		for(int i = 0; i < checkedCodes.size(); i++){
			codeArr[codeList.size() + i] = (String)checkedCodes.get(i);
		}
		
		// the update is sent by the first interest or home view only
		for(Object obj : VIEW_LIST){
			InterestView view = (InterestView)obj;
			InterestType viewType = view.m_type;
			if(viewType == InterestType.Interest || viewType == InterestType.Home){
				view.requestGroupCodeUpdateTR(codeArr);
				break;
			}
		}
	}
	
	/**
	 * Returns null when the checked rows may be added; otherwise it returns the message to show.
	 * The checks run in order: the first checked code already in the group ends the scan; then
	 * more than 30 codes in total fail; then zero checked rows fail.
	 */
	final String checkCodesForAdding(axGridEx grid){
		ArrayList codeList = GROUP_INFO.get(CURRENT_GROUPCODE).m_arrCodeList;
		int checkedCount = 0;
		
		for(int row = 1; row <= grid.lu_getrows(); row++){
			if(grid.lu_isCellChecked(row, 1)){
				String code = grid.lu_getGridData(row, 2);
				for(Object registered : codeList){
					if(((String)registered).equals(code)){
						return "\uc774\ubbf8 \ub4f1\ub85d\ub41c \uc885\ubaa9\uc774 \ud3ec\ud568\ub418\uc5b4 \uc788\uc2b5\ub2c8\ub2e4.";
					}
				}
				checkedCount++;
			}
		}
		
		// 30 is the per-group maximum. For example, 28 registered plus 3 checked is 31, so the
		// limit message is returned even though each code is new.
		if(codeList.size() + checkedCount > 30){
			return "\uadf8\ub8f9\ub2f9 \ucd5c\ub300 \ub4f1\ub85d\uac00\ub2a5 \uc885\ubaa9\uc218(30\uac1c) \ucd08\uacfc";
		}
		if(checkedCount <= 0){
			return "\uc120\ud0dd\ud558\uc2e0 \uc885\ubaa9\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
		}
		return null;
	}
	
	/**
	 * True when code is among the codes of the group at groupIndex in GROUP_LIST. The inner scan
	 * runs only once the outer loop finds a non-null, non-empty entry, so an empty group gives
	 * false. A null code also gives false, because equals(null) is false.
	 */
	private boolean checkDuplicatedCode(int groupIndex, String code){
		ArrayList codeList = GROUP_INFO.get(GROUP_LIST.get(groupIndex)).m_arrCodeList;
		for(int i = 0; i < codeList.size(); i++){
			if(codeList.get(i) != null && !((String)codeList.get(i)).isEmpty()){
				for(Object registered : codeList){
					if(((String)registered).equals(code)){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Resets only the shared group state and VIEW_LIST. The pseudo-groups and the other CURRENT_*
	 * codes keep their values. Since GROUP_INFO becomes null, the next initialize sends a fresh
	 * group request.
	 */
	public static void clear(){
		if(GROUP_INFO!=null){
			GROUP_INFO.clear();
			GROUP_INFO = null; 
		}
		
		if(GROUP_LIST!=null){
			GROUP_LIST.clear();
			GROUP_LIST = null;
		}
		
		if(InterestView.VIEW_LIST!=null){
			InterestView.VIEW_LIST.clear();
			InterestView.VIEW_LIST = null;
		}
		
		CURRENT_GROUPCODE = null;
		m_bInitGroupCodeList = false;
	}


	/**
	 * Handles both code-list responses. bLast is true for CODEINFO, which rebuilds the visible
	 * list, and false for CODELIST, one step of the load walk. The target info is found through
	 * getGroupInfo, so on the Recent tab the data lands in the recent pseudo-group whatever the
	 * code.
	 */
	private void dispatchCodeTR(byte[] szData, int nLen, boolean bLast){

		axLog.d(TAG, "@@ dispatchCodeTR");
		try{
			// During the load walk each request is built with mode "1", and makeRequestInputData
			// sets m_Tab to Interest at that point. getGroupInfo therefore returns the requested
			// group's own entry for every walk response.
			InterestGroupInfo item = getGroupInfo(m_strRequestedGroupCode);

			if(item == null)
				return;

			//cell data reset
			if(item.m_hashCellData == null)
				item.m_hashCellData = new HashMap();
			else
				item.m_hashCellData.clear();

			//code list reset
			if(item.m_arrCodeList == null)
				item.m_arrCodeList = new ArrayList();
			else
				item.m_arrCodeList.clear();

			//rts code list
			if(item.m_arrRTSCodeList == null)
				item.m_arrRTSCodeList  = new ArrayList();
			else
				item.m_arrRTSCodeList.clear();

			//update data parsing
			if(m_type == InterestType.Home){
				// During the walk, Home parses with the 163-byte layout of
				// dispatchHomeInterestCodeList; after the walk it uses the shorter home layout of
				// dispatchHomeTr.
				if( m_bInitGroupCodeList )
					dispatchHomeTr(szData, item);
				else
				{
					dispatchHomeInterestCodeList(szData, item);
				}
			}else
				dispatchInterestTr(szData, item);

			//update list
			if(bLast){
				// Only Interest and Home views rebuild a list here. Other screen types fill the
				// info and leave the drawing to their own methods.
				if(m_type == InterestType.Interest){
					// View.post runs the update on the UI thread, because this handler is not
					// assumed to run there. A code edit open over the list draws the codes that
					// arrived: its group switch asks for them after its grid is drawn.
					m_listInterest.post(new Runnable() {

						@Override
						public void run() {
							updateListView(item);
							for (InterestView view : VIEW_LIST) view.refreshCodeList();
						}
					});
				}else if(m_type == InterestType.Home){
					// The outer post only defers the call; updateListView posts the rebuild to the
					// home list itself.
					m_listHome.post(new Runnable() {

						@Override
						public void run() {
							updateListView(item);
						}
					});
				}
			}
			else //not last packet: request the next group, then the selected tab's list
			{
				{
					// Each walk response requests the next group. With GROUP_LIST [00, 01, 02],
					// the responses for 00 and 01 request 01 and 02, and the response for 02 takes
					// the else branch.
					if( m_nRequestedGroupCodeIndex < GROUP_LIST.size() - 1 )
					{
						m_nRequestedGroupCodeIndex++;
						String strRequestGroupCode = GROUP_LIST.get(m_nRequestedGroupCodeIndex);	
						requestCodeListTR(strRequestGroupCode, TRKEY_INTEREST_CODELIST);
					}
					else
					{
						// The walk is done. From here on, requests use the tab-specific layouts,
						// and the follow-up depends on the saved home tab.
						m_bInitGroupCodeList = true;
						String TabId_H = popData("HOME_INTEREST_TAB");

						axLog.d(TAG, "@@ dispatchCodeTR m_bInitGroupCodeList22 :  " + m_bInitGroupCodeList);
						axLog.d(TAG, "@@ dispatchCodeTR TabId_H :  " + TabId_H);
						axLog.d(TAG, "@@ dispatchCodeTR m_type :  " + m_type);

						// Tab "0" or "1", or any Interest view, reloads the current group's list.
						// Home on tab "2" loads the owned items, and Home on tab "3" loads the
						// condition list. An Interest view takes the first branch whatever the tab
						// value.
						if( TabId_H.equals("0") ||  TabId_H.equals("1") || m_type == InterestType.Interest ){
							requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);	
						}else if( TabId_H.equals("2") && m_type == InterestType.Home ){
							axLog.d(TAG, "@@ dispatchCodeTR requestOwner :  " + m_bInitGroupCodeList);
							requestOwnItemListTR(CURRENT_POSS_GROUPCODE, TRKEY_POSS_GROUPLIST);
						}else if( TabId_H.equals("3") && m_type == InterestType.Home ){
							axLog.d(TAG, "@@ dispatchCodeTR requestCondition :  " + m_bInitGroupCodeList);
							requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, TRKEY_COND_GROUPLIST);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void dispatchConditionListTR(byte[] szData){

		InterestGroupInfo item = getGroupInfo(m_strRequestedGroupCode);

		if(item == null)
			return;

		//cell data reset
		if(item.m_hashCellData == null)
			item.m_hashCellData = new HashMap();
		else
			item.m_hashCellData.clear();

		//code list reset
		if(item.m_arrCodeList == null)
			item.m_arrCodeList = new ArrayList();
		else
			item.m_arrCodeList.clear();

		//rts code list
		if(item.m_arrRTSCodeList == null)
			item.m_arrRTSCodeList  = new ArrayList();
		else
			item.m_arrRTSCodeList.clear();


		//header, then one fixed-size record per item
		int offset = 0;

		// Header fields in order: response text (20 bytes), paid flag (1), a 3-byte field, a
		// 1-byte flag, and the 4-byte record count. Only the paid flag and the count are used.
		String rspn = DataUtils.getSubByteToString(szData, offset, 20).trim();
		offset += 20;
		m_strPaid = DataUtils.getSubByteToString(szData, offset, 1).trim();
		offset += 1;

		String crfn = DataUtils.getSubByteToString(szData, offset, 3).trim();
		offset += 3;
		String nwyn= DataUtils.getSubByteToString(szData, offset, 1).trim();
		offset += 1;
		String cnt = DataUtils.getSubByteToString(szData, offset, 4).trim();		
		offset += 4;

		// The count is parsed once for each iteration test. A count of zero leaves the info empty,
		// and updateListView still runs.
		for (int iLoop = 0 ; iLoop < Integer.parseInt(cnt) ; iLoop++)
		{


			InterestCellInfo subItem = new InterestCellInfo();
			subItem.m_strPaid = m_strPaid;

			// The RTS code is the map key for the cell. It is added to the RTS list only when
			// non-blank, so rows without one rely on the masked-name key set below.
			String _strRTSCode = DataUtils.getSubByteToString(szData, offset, 12);
			_strRTSCode = _strRTSCode.trim();
			if(_strRTSCode!= null && _strRTSCode.length()  > 0){
				item.m_arrRTSCodeList.add(_strRTSCode); //rts코드 추가
				subItem.m_strRTSCode = _strRTSCode;
			}
			offset += 12;


			String _strCode = DataUtils.getSubByteToString(szData, offset, 12);
			_strCode = _strCode.trim();
			if(_strCode != null && _strCode.length()  > 0){		
				item.m_arrCodeList.add(_strCode);
				subItem.m_strCode = _strCode;
			}
			offset += 12;

			String _strCodeName = DataUtils.getSubByteToString(szData, offset, 40);
			_strCodeName = _strCodeName.trim();
			if(_strCodeName!= null && _strCodeName.length()  > 0)
				subItem.m_strCodeName = _strCodeName;
			offset += 40;

			//masked entries get a numbered RTS key so they stay distinct
			if(_strCodeName.equals("*****"))
			{
				// The numbered key makes several masked rows distinct: the second masked row gets
				// key "*****2". If a masked row also carries an RTS code, both strings are in
				// m_arrRTSCodeList, but the cell is stored only under the numbered one.
				item.m_arrRTSCodeList.add(_strCodeName + (iLoop + 1));
				subItem.m_strRTSCode = _strCodeName + (iLoop + 1);
			}

			String _strCurrent = DataUtils.getSubByteToString(szData, offset, 9);
			_strCurrent = _strCurrent.trim();
			if(_strCurrent != null && _strCurrent .length()  > 0)
				subItem.m_strCurrent = _strCurrent;
			offset += 9;

			String _strVolume = DataUtils.getSubByteToString(szData, offset, 12);
			_strVolume = _strVolume .trim();
			if(_strVolume != null && _strVolume .length()  > 0)
				subItem.m_strVolume = _strVolume;
			offset += 12;

			String _strStart = DataUtils.getSubByteToString(szData, offset, 9);
			_strStart =_strStart.trim();
			if(_strStart != null && _strStart.length()  > 0)
				subItem.m_strStart = _strStart;
			offset += 9;

			String _strHigh = DataUtils.getSubByteToString(szData, offset, 9);
			_strHigh =_strHigh.trim();
			if(_strHigh != null && _strHigh .length()  > 0)
				subItem.m_strHigh = _strHigh;
			offset += 9;

			String _strLow = DataUtils.getSubByteToString(szData, offset, 9);
			_strLow =_strLow.trim();
			if(_strLow != null && _strLow.length()  > 0)
				subItem.m_strLow = _strLow;
			offset += 9;

			String _strLastPrice = DataUtils.getSubByteToString(szData, offset, 9);
			_strLastPrice = _strLastPrice.trim();
			if(_strLastPrice != null && _strLastPrice.length()  > 0)
				subItem.m_strLastPrice = _strLastPrice;
			offset += 9;

			String _strUpper = DataUtils.getSubByteToString(szData, offset, 9);
			_strUpper = _strUpper.trim();
			if(_strUpper!= null && _strUpper.length()  > 0)
				subItem.m_strUpper = _strUpper;
			offset += 9;

			String _strLower = DataUtils.getSubByteToString(szData, offset, 9);
			_strLower = _strLower.trim();
			if(_strLower != null && _strLower.length()  > 0)		
				subItem.m_strLower = _strLower;
			offset += 9;

			String _strValue = DataUtils.getSubByteToString(szData, offset, 7);
			_strValue = _strValue.trim();
			if(_strValue!= null && _strValue.length()  > 0)
				subItem.m_strValue = _strValue;
			offset += 7;

			String _strRate = DataUtils.getSubByteToString(szData, offset, 7);
			_strRate = _strRate.trim();
			if(_strRate != null && _strRate.length()  > 0)
				subItem.m_strRate = _strRate;
			offset += 7;

			// The last five fields are one byte each. The final three go through Integer.valueOf,
			// so each must be a digit or blank.
			String _strJgub = DataUtils.getSubByteToString(szData, offset, 1);
			_strJgub = _strJgub.trim();
			if(_strJgub != null &&_strJgub .length()  > 0)
				subItem.m_strJgub = _strJgub;
			offset += 1;

			String _strSflag = DataUtils.getSubByteToString(szData, offset, 1);
			_strSflag = _strSflag.trim();
			if(_strSflag != null && _strSflag.length()  > 0)
				subItem.m_strSflag = _strSflag;
			offset += 1;

			String _strGree = DataUtils.getSubByteToString(szData, offset, 1);
			_strGree = _strGree.trim();
			if (_strGree != null && _strGree .length()  > 0)
				subItem.m_strGree = Integer.valueOf(_strGree);
			offset += 1;

			String _strStab = DataUtils.getSubByteToString(szData, offset, 1);
			_strStab = _strStab.trim();
			if(_strStab != null && _strStab .length()  > 0)
				subItem.m_strStab = Integer.valueOf(_strStab);
			offset += 1;

			String _strAtta = DataUtils.getSubByteToString(szData, offset, 1);
			_strAtta = _strAtta.trim();
			if(_strAtta != null && _strAtta.length()  > 0)
				subItem.m_strAtta = Integer.valueOf(_strAtta);
			offset += 1;


			// Keyed by the RTS code or the masked key. A row that has neither is stored under a
			// null key, and a later row with a null key replaces it.
			item.m_hashCellData.put(subItem.m_strRTSCode, subItem);
		}

		// Redraws with the refilled info; the list rebuild itself is posted to the UI thread.
		updateListView(item);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////

	private void dispatchGroupTR(byte[] szData, int nLen){

		axLog.d(TAG, "@@ InterestView dispatchGroupTR");

		try{

			//group index reset
			if(GROUP_INFO== null)
				GROUP_INFO = new HashMap();
			else
				GROUP_INFO.clear();

			//recent group
			if(RECENT_GROUP_INFO == null)
			{
				// Created once per process, so the recent, owned and condition pseudo-groups keep
				// their data across group reloads. The owned and condition groups start with a
				// code count of 30.
				RECENT_GROUP_INFO = new InterestGroupInfo();
				RECENT_GROUP_INFO.m_strGroupCode = "RC";
				RECENT_GROUP_INFO.m_strGroupName = "\ucd5c\uadfc\uc870\ud68c";
				RECENT_GROUP_INFO.m_strSeqn = "00";
				RECENT_GROUP_INFO.m_nCodeCount = 0;
			}
			
			//보유종목 group
			if(OWNERITEM_GROUP_INFO == null)
			{
				OWNERITEM_GROUP_INFO = new InterestGroupInfo();
				OWNERITEM_GROUP_INFO.m_strGroupCode = "OW";
				OWNERITEM_GROUP_INFO.m_strGroupName = "\ubcf4\uc720\uc885\ubaa9";
				OWNERITEM_GROUP_INFO.m_strSeqn = "00";
				OWNERITEM_GROUP_INFO.m_nCodeCount = 30; 
			}

			//조건검색 group
			if(CONDITIONSEARCH_GROUP_INFO == null)
			{
				CONDITIONSEARCH_GROUP_INFO = new InterestGroupInfo();
				CONDITIONSEARCH_GROUP_INFO.m_strGroupCode = "CD";
				CONDITIONSEARCH_GROUP_INFO.m_strGroupName = "\uc870\uac74\uac80\uc0c9";
				CONDITIONSEARCH_GROUP_INFO.m_strSeqn = "00";
				CONDITIONSEARCH_GROUP_INFO.m_nCodeCount = 30;
			}

			if(GROUP_LIST == null)
			{
				GROUP_LIST = new ArrayList();
				axLog.d(TAG, "@@ InterestView GROUP_LIST neew");
			}
			else
				GROUP_LIST.clear();


			//buffer is null or empty
			if(szData== null || szData.length < 1){
				return;
			}

			// Header: a 1-byte flag that must be "1", then a 4-byte count. Each record is 28 bytes
			// (2 code, 2 sequence, 20 name, 4 code count), so record i starts at 5 + 28 × i; three
			// groups end at byte 89.
			int offset = 0;

			String hold = DataUtils.getSubByteToString(szData, offset, 1).trim();
			offset += 1;
			if(hold==null || !hold.equals("1")){
				throw new Exception();
			}

			String count = DataUtils.getSubByteToString(szData, offset, 4).trim();
			offset += 4;
			int nCount = Integer.parseInt(count);
			if(nCount == 0)
				throw new Exception();

			axLog.d(TAG, "@@ GROUP_LIST count :  " + nCount);
			boolean bFind = false;
			for(int i = 0; i < nCount; i++){
				InterestGroupInfo item = new InterestGroupInfo();
				// The code and sequence are kept untrimmed; the name and count are trimmed.
				item.m_strGroupCode = DataUtils.getSubByteToString(szData, offset, 2);
				offset += 2;
				item.m_strSeqn = DataUtils.getSubByteToString(szData, offset, 2);
				offset += 2;
				item.m_strGroupName = DataUtils.getSubByteToString(szData, offset, 20).trim();
				offset += 20;
				String strGroupCodeCount =  DataUtils.getSubByteToString(szData, offset, 4).trim();
				offset += 4;

				// A count that ObjectUtils.isFloat rejects becomes 0 rather than failing the whole
				// response.
				if (ObjectUtils.isFloat(strGroupCodeCount))
				{
					item.m_nCodeCount = Integer.parseInt(strGroupCodeCount);
				}
				else
				{
					item.m_nCodeCount = 0;

				}

				////////////////////////////////////////////////
				if(ObjectUtils.isStringExist(CURRENT_GROUPCODE ))
				{
					// Records whether the previously selected group still exists. If it does not,
					// the first group in the list becomes current below.
					if(CURRENT_GROUPCODE .equals(item.m_strGroupCode ))
					{
						bFind = true;
					}
				}



				GROUP_INFO.put(item.m_strGroupCode, item);
				GROUP_LIST.add(item.m_strGroupCode);
			}

			// no group information: nothing to request
			if ( GROUP_LIST.size() == 0 ) 
				return; 

			// A saved current group that no longer exists falls back to GROUP_LIST's first entry,
			// so CURRENT_GROUPCODE always names a loaded group after this point.
			if(ObjectUtils.isEmpty(CURRENT_GROUPCODE ) ||
					!bFind)
				CURRENT_GROUPCODE = GROUP_LIST.get(0);

			// Interest views show the group name through the handler, and Home writes it into its
			// header label. The two help buttons are hidden on every group reload.
			if(m_type == InterestType.Interest)
			{
				setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim());
			}

			if(m_btGroupCombo != null)
			{
				if( m_type == InterestType.Home)
				{
					m_lableInter.lu_settext("(" + GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim() + ")");
				}
			}

			if(m_btnTodayHelp != null)
				m_btnTodayHelp.lu_setvisible(false);
			if(m_btnbtnGoalHelp != null)
				m_btnbtnGoalHelp.lu_setvisible(false);


			// load the code lists of all groups, starting from the first
			m_nRequestedGroupCodeIndex  = 0;
			// Restarting the walk at index 0 also sets the shared flag back to false. Requests
			// made by other views until the walk ends therefore use the load layout.
			m_bInitGroupCodeList = false;
			String strRequestGroupCode = GROUP_LIST.get(m_nRequestedGroupCodeIndex);	
			requestCodeListTR(strRequestGroupCode, TRKEY_INTEREST_CODELIST);


		}catch(Exception e){
			e.printStackTrace();
		}
	}

	///////////////////////////////////////////////////////////
	// builds the header form item and binds its controls
	private void createStickyFormItem(){

		// The script, height and margin strings are tab-separated lists, here with one entry each:
		// one form AI022000, 125 design units high, with margin index 0. The margin value is an
		// index into m_pArrFormList; the item at that index is flagged as pinned once it exists.
		// With "0", the first item is flagged right after it is added, since 0 < 1.
		final String strScript = "AI022000";
		final String strMargin = "0";
		final String strHeight = "125";
		String[] szScript = strScript.split("\t");
		String[] szHeight = strHeight.split("\t");
		String[] szMargin = strMargin.split("\t");

		for(int i = 0; i < szHeight.length; i++) {

			m_pArrFormHeight.add(szHeight[i]);

			FormItem item = new FormItem(m_context, m_Interface.m_FormInterface, szScript[i],
					HOME_WIDTH,
					(int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(szHeight[i])));

			ListItemInfo listItem = new ListItemInfo();
			listItem.type = ListItemInfo.ItemType.Form;
			listItem.setView(item);
			m_pArrFormList.add(listItem);

			if(Integer.parseInt(szMargin[i]) < m_pArrFormList.size())
			{
				m_pArrFormList.get(Integer.parseInt(szMargin[i])).bActionBar = true;
			}
		}
		
		
		
		AxisForm m_labelForm = (AxisForm)m_Interface.m_FormInterface.getObject("lbType");
		// Each header control is found inside the new form by its view key through
		// getFormObjectByViewKey. Only the four tab buttons get the object listener; the labels
		// and help buttons are written directly by other methods.
		m_btGroupCombo =(axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "btGroup");
		
		
		m_btHRecent = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "btRecent");
		m_btHOwnerItem = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "btItem");
		
		m_btConditionSearch = (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "btSearch");
		
		
		
		m_lableInter = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "interState");
		
		
		
		
		
		m_lablePossState = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "possState");
		
		
		m_lableCondState = (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "condState");
		
		
		m_lableTodayPre= (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "todayPredic");
		
		
		m_lableGoal= (axLabel)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "goal");
		
		m_btnTodayHelp= (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
					.getView()).getViewKey(), "btHelpToday");
		
		
		m_btnbtnGoalHelp= (axButton)getFormObjectByViewKey(m_labelForm, ((FormItem)m_pArrFormList.get(0)
				.getView()).getViewKey(), "btnGoalHelp");
		
		m_btHRecent.setOnObjectEventListener(m_objectListener);
		m_btGroupCombo.setOnObjectEventListener(m_objectListener);
		m_btHOwnerItem.setOnObjectEventListener(m_objectListener);
		m_btConditionSearch.setOnObjectEventListener(m_objectListener);
		//초기화
		m_Interface.m_FormInterface.runScript("requestOwnListTR", "");

	}


	/**
	 * Opens the body-show popup, form AI170100 (the value of SHOWBODY_MAPNAME), at the SHOWBODY
	 * size. The request is message 132 with eight arguments through the form interface.
	 */
	final void createBodyShowPopUp(){
		Message message = new Message();
		message.what = 132;
		evArgs args = new evArgs();
		args.m_countObj = 8;
		args.m_obj = new Object[8];
		args.m_obj[0] = "AI170100";
		args.m_obj[1] = 1;
		args.m_obj[2] = 0;
		args.m_obj[3] = 1;
		args.m_obj[4] = 0;
		args.m_obj[5] = 0;
		args.m_obj[6] = SHOWBODY_WIDTH;
		args.m_obj[7] = SHOWBODY_HEIGHT;
		message.obj = args;

		m_Interface.m_FormInterface.OnMessage(message);
	}

	/**
	 * Asks the hosting form to close, as message 129.
	 */
	final void closeForm(){
		Message message = new Message();
		message.what = 129;
		m_Interface.m_FormInterface.OnMessage(message);
	}

	/**
	 * Makes strGroupCode current, removes every copy of strCode from the shared list in place, and
	 * sends the remaining codes. Entries are compared after trimming. The flag set before the
	 * request makes dispatchTR show the delete message instead of the add one.
	 */
	final void delCodeToSelectedGroup(String strGroupCode, String strCode){

		CURRENT_GROUPCODE = strGroupCode;
		InterestGroupInfo item = GROUP_INFO.get(CURRENT_GROUPCODE);
		ArrayList pArrCode = item.m_arrCodeList;

		ArrayList pArrTemp = new ArrayList();
		// With [A, B, A] and code A: index 0 matches and is removed, the index steps back and B is
		// kept; index 1 is then A, which is removed. The list and pArrTemp both end as [B].
		for(int i = 0; i < pArrCode.size(); i++){
			String del = ((String)pArrCode.get(i)).trim();
			if( del.equals(strCode.trim()) )
			{
				// step back so the element shifted into this slot is not skipped
				if(pArrCode.remove(strCode))
					i--;
			}
			else{
				pArrTemp.add(pArrCode.get(i));
			}
		}

		//temp
		String[] szTemp = new String[pArrTemp.size()];
		for(int i = 0; i < pArrTemp.size(); i++){
			szTemp[i] = (String)pArrTemp.get(i);
		}

		m_bGroupCodeListDelete = true;
		requestGroupCodeUpdateTR(szTemp);
	}

	/**
	 * Parses a 5-byte header (1-byte next-page flag, 4-byte count) and then fixed 163-byte
	 * records: 12 RTS code, 12 code, 40 name and eleven 9-byte fields. Record kk starts at 5 + 163
	 * * kk, so record 2 starts at byte 331. The two codes are trimmed, as the other parsers trim
	 * them; the other fields are kept as received.
	 */
	private void dispatchHomeInterestCodeList(byte[] buffer, InterestGroupInfo info) {
		int nOffset = 0;
		int nSize = 0;
		// The next-page flag is read only to move past it; this layout does not update
		// m_strNextPage.
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;
		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		int nCount = Integer.parseInt(strCount);

		axLog.d(TAG, "@@ dispatchHomeInterestCodeList");
		axLog.d(TAG, "@@ dispatchHomeInterestCodeList nCount : " + nCount);

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strValue != null && strValue.length() > 0) {
				cellInfo.m_strValue = strValue;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strVolume = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strVolume != null && strVolume.length() > 0) {
				cellInfo.m_strVolume = strVolume;
			}

			nSize = 9;
			String strDiff = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strDiff != null && strDiff.length() > 0) {
				cellInfo.m_strDiff = strDiff;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 9;
			String strStart = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strStart != null && strStart.length() > 0) {
				cellInfo.m_strStart = strStart;
			}

			nSize = 9;
			String strHigh = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strHigh != null && strHigh.length() > 0) {
				cellInfo.m_strHigh = strHigh;
			}

			nSize = 9;
			String strLow = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLow != null && strLow.length() > 0) {
				cellInfo.m_strLow = strLow;
			}

			nSize = 9;
			String strLastPrice = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLastPrice != null && strLastPrice.length() > 0) {
				cellInfo.m_strLastPrice = strLastPrice;
			}

			nSize = 9;
			String strUpper = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strUpper != null && strUpper.length() > 0) {
				cellInfo.m_strUpper = strUpper;
			}

			nSize = 9;
			String strLower = DataUtils.getSubByteToString(buffer, nOffset, nSize);
			nOffset += nSize;
			if (strLower != null && strLower.length() > 0) {
				cellInfo.m_strLower = strLower;
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * Home layout after the load walk. It has a 5-byte header and 127-byte records (12 RTS, 12
	 * code, 40 name, 9 value, 9 current, 9 rate, 1 type, 2 buy, 30 buy info, 3 sell), so record k
	 * starts at 5 + 127 × k. It only appends to the info, so callers must clear it first, as
	 * dispatchCodeTR does.
	 */
	private void dispatchHomeTr(byte[] buffer, InterestGroupInfo info) {
		int nOffset = 0;
		int nSize = 0;
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;

		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		int nCount = Integer.parseInt(strCount);

		// The paging flag matters only on the owned and condition tabs, where setNextList reads
		// it.
		if (m_Tab == InterestFooterView.InterestFooterType.ConditionSearch || m_Tab == InterestFooterView.InterestFooterType.OwnerItem) {
			m_strNextPage = strNextPage;
		}

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strValue != null && strValue.length() > 0) {
				cellInfo.m_strValue = strValue;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 1;
			String strJgub = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strJgub != null && strJgub.length() > 0) {
				cellInfo.m_strJgub = strJgub;
			}

			nSize = 2;
			// The two-byte buy field goes through Integer.valueOf, so it must be numeric or blank.
			String strBuy = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBuy != null && strBuy.length() > 0) {
				cellInfo.m_nBuy = Integer.valueOf(strBuy);
			}

			nSize = 30;
			String strBuyInfo = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBuyInfo != null && strBuyInfo.length() > 0) {
				cellInfo.m_strBuy = strBuyInfo;
			}

			nSize = 3;
			String strSell = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSell != null && strSell.length() > 0) {
				cellInfo.m_strSell = strSell;
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * The record layout follows m_SubtTab. Sign uses the home layout through the early return.
	 * Basic records are 64 + 11 × 9 = 163 bytes, Trade records 64 + 19 = 83 bytes, and Invest
	 * records 64 + 36 = 100 bytes. Each starts after the 5-byte header.
	 */
	private void dispatchInterestTr(byte[] buffer, InterestGroupInfo info) {
		if (m_SubtTab == InterestSubType.Sign) {
			dispatchHomeTr(buffer, info);
			return;
		}

		int nOffset = 0;
		int nSize = 0;
		String strNextPage = DataUtils.getSubByteToString(buffer, nOffset, 1).trim();
		nOffset += 1;

		String strCount = DataUtils.getSubByteToString(buffer, nOffset, 4).trim();
		nOffset += 4;
		int nCount = Integer.parseInt(strCount);

		if (m_Tab == InterestFooterView.InterestFooterType.ConditionSearch || m_Tab == InterestFooterView.InterestFooterType.OwnerItem) {
			m_strNextPage = strNextPage;
		}
		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			// Basic reads eleven 9-byte fields in the same order as dispatchHomeInterestCodeList,
			// but with every field trimmed.
			if (m_SubtTab == InterestSubType.Basic) {
				nSize = 9;
				String strValue = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strValue != null && strValue.length() > 0) {
					cellInfo.m_strValue = strValue;
				}

				nSize = 9;
				String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strCurrent != null && strCurrent.length() > 0) {
					cellInfo.m_strCurrent = strCurrent;
				}

				nSize = 9;
				String strVolume = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strVolume != null && strVolume.length() > 0) {
					cellInfo.m_strVolume = strVolume;
				}

				nSize = 9;
				String strDiff = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strDiff != null && strDiff.length() > 0) {
					cellInfo.m_strDiff = strDiff;
				}

				nSize = 9;
				String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strRate != null && strRate.length() > 0) {
					cellInfo.m_strRate = strRate;
				}

				nSize = 9;
				String strStart = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strStart != null && strStart.length() > 0) {
					cellInfo.m_strStart = strStart;
				}

				nSize = 9;
				String strHigh = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strHigh != null && strHigh.length() > 0) {
					cellInfo.m_strHigh = strHigh;
				}

				nSize = 9;
				String strLow = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLow != null && strLow.length() > 0) {
					cellInfo.m_strLow = strLow;
				}

				nSize = 9;
				String strLastPrice = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLastPrice != null && strLastPrice.length() > 0) {
					cellInfo.m_strLastPrice = strLastPrice;
				}

				nSize = 9;
				String strUpper = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strUpper != null && strUpper.length() > 0) {
					cellInfo.m_strUpper = strUpper;
				}

				nSize = 9;
				String strLower = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strLower != null && strLower.length() > 0) {
					cellInfo.m_strLower = strLower;
				}
			} else if (m_SubtTab == InterestSubType.Trade) {
				nSize = 9;
				String strFGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strFGVol != null && strFGVol.length() > 0) {
					cellInfo.m_strFGVol = strFGVol;
				}

				nSize = 9;
				String strKGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strKGVol != null && strKGVol.length() > 0) {
					cellInfo.m_strKGVol = strKGVol;
				}

				nSize = 1;
				String strTradeFlag = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strTradeFlag != null && strTradeFlag.length() > 0) {
					cellInfo.m_strTradeFlag = strTradeFlag;
				}
			} else if (m_SubtTab == InterestSubType.Sign) {
				nSize = 9;
				String strFGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strFGVol != null && strFGVol.length() > 0) {
					cellInfo.m_strFGVol = strFGVol;
				}

				nSize = 9;
				String strKGVol = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strKGVol != null && strKGVol.length() > 0) {
					cellInfo.m_strKGVol = strKGVol;
				}

				nSize = 1;
				String strTradeFlag = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strTradeFlag != null && strTradeFlag.length() > 0) {
					cellInfo.m_strTradeFlag = strTradeFlag;
				}
			} else if (m_SubtTab == InterestSubType.Invest) {
				nSize = 9;
				String strPBR = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strPBR != null && strPBR.length() > 0) {
					cellInfo.m_strPBR = strPBR;
				}

				nSize = 9;
				String strPER = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strPER != null && strPER.length() > 0) {
					cellInfo.m_strPER = strPER;
				}

				nSize = 9;
				String strROE = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strROE != null && strROE.length() > 0) {
					cellInfo.m_strROE = strROE;
				}

				nSize = 9;
				String strROA = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
				nOffset += nSize;
				if (strROA != null && strROA.length() > 0) {
					cellInfo.m_strROA = strROA;
				}
			}

			// Cells are keyed by RTS code, as in the other parsers. updateSiseInfo and
			// pushInterestCellData look rows up by that key.
			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}
	}

	/**
	 * Refills the owned-item pseudo-group, which getGroupInfo returns on the OwnerItem tab, and
	 * redraws. There is no page header: a 4-byte count is followed by 116-byte records (12 RTS, 12
	 * code, 4 sequence, 40 name, five 9-byte fields, 3 sell), so record k starts at 4 + 116 × k.
	 */
	private void dispatchOwnItemListTR(byte[] buffer) {
		axLog.d(TAG, "@@ dispatchOwnItemListTR");

		// requestOwnItemListTR does not set m_strRequestedGroupCode. The lookup still works
		// because getGroupInfo ignores the code on the OwnerItem tab.
		InterestGroupInfo info = getGroupInfo(m_strRequestedGroupCode);
		if (info == null)
			return;

		if (info.m_hashCellData == null) {
			info.m_hashCellData = new HashMap();
		} else {
			info.m_hashCellData.clear();
		}

		if (info.m_arrCodeList == null) {
			info.m_arrCodeList = new ArrayList();
		} else {
			info.m_arrCodeList.clear();
		}

		if (info.m_arrRTSCodeList == null) {
			info.m_arrRTSCodeList = new ArrayList();
		} else {
			info.m_arrRTSCodeList.clear();
		}

		int nOffset = 0;
		int nSize = 0;

		nSize = 4;
		String strCount = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
		nOffset += nSize;
		int nCount = Integer.parseInt(strCount);
		axLog.d(TAG, "@@ dispatchOwnItemListTR count : " + nCount);

		for (int kk = 0; kk < nCount; kk++) {
			InterestCellInfo cellInfo = new InterestCellInfo();

			nSize = 12;
			String strRTSCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRTSCode != null && strRTSCode.length() > 0) {
				info.m_arrRTSCodeList.add(strRTSCode);
				cellInfo.m_strRTSCode = strRTSCode;
			}

			nSize = 12;
			String strCode = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCode != null && strCode.length() > 0) {
				info.m_arrCodeList.add(strCode);
				cellInfo.m_strCode = strCode;
			}

			nSize = 4;
			String strSeqn = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSeqn != null && strSeqn.length() > 0) {
				cellInfo.m_strSeqn = strSeqn;
			}

			nSize = 40;
			String strCodeName = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCodeName != null && strCodeName.length() > 0) {
				cellInfo.m_strCodeName = strCodeName;
			}

			nSize = 9;
			String strCurrent = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strCurrent != null && strCurrent.length() > 0) {
				cellInfo.m_strCurrent = strCurrent;
			}

			nSize = 9;
			String strRate = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strRate != null && strRate.length() > 0) {
				cellInfo.m_strRate = strRate;
			}

			nSize = 9;
			String strMsga = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strMsga != null && strMsga.length() > 0) {
				cellInfo.m_strMsga = strMsga;
			}

			nSize = 9;
			String strSqty = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSqty != null && strSqty.length() > 0) {
				cellInfo.m_strSqty = strSqty;
			}

			nSize = 9;
			String strBrat = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strBrat != null && strBrat.length() > 0) {
				cellInfo.m_strBrat = strBrat;
			}

			nSize = 3;
			String strSell = DataUtils.getSubByteToString(buffer, nOffset, nSize).trim();
			nOffset += nSize;
			if (strSell != null && strSell.length() > 0) {
				cellInfo.m_strSell = strSell;
			}

			info.m_hashCellData.put(cellInfo.m_strRTSCode, cellInfo);
		}

		updateListView(info);
	}

	/**
	 * Routes a TR response by the request id it was sent with. The second block runs after the
	 * routing and handles the results of edits.
	 */
	private void dispatchTR(byte[] buffer, int nLength, int nCommand) {
		// 0x0020
		if (nCommand == TRKEY_POSS_GROUPLIST) {
			dispatchOwnItemListTR(buffer);
		}
		// 0x0021
		else if (nCommand == TRKEY_COND_GROUPLIST) {
			dispatchConditionListTR(buffer);
		}
		// 0x0099
		else if (nCommand == TRKEY_INTEREST_GROUP) {
			dispatchGroupTR(buffer, nLength);
		}
		// 0x0096
		else if (nCommand == TRKEY_INTEREST_CODEINFO) {
			dispatchCodeTR(buffer, nLength, true);

			// A code-info response ends any home flick that was waiting on it.
			if (this.m_type == InterestType.Home) {
				this.m_bHomeFlicking = false;
			}
		}
		// 0x0098
		else if (nCommand == TRKEY_INTEREST_CODELIST) {
			dispatchCodeTR(buffer, nLength, false);
		}

		// 0x0095, 0x0097
		if (nCommand == TRKEY_INTEREST_GROUPNAMEEDIT || nCommand == TRKEY_INTEREST_CODEEDIT) {
			// After a group-name or code-list edit, every interest and home view reloads through
			// its own handler. Each picks up the server's saved order and names.
			Iterator it = VIEW_LIST.iterator();
			while (it.hasNext()) {
				InterestView view = (InterestView) it.next();

				if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
					view.m_pHandler.sendEmptyMessageDelayed(HANDLER_CODEINFO, 0);
				}
			}

			// The toast and grid rebuild happen only when the view receiving this response is a
			// GroupList screen. Its add and delete actions send the update from that view itself.
			// The rebuild is posted, so it runs after the message is queued.
			if (this.m_type == InterestType.GroupList) {
				String strToastMsg = null;
				if (m_bGroupCodeListDelete) {
					strToastMsg = "관심종목에서 삭제되었습니다.";
				} else {
					strToastMsg = "관심종목으로 등록되었습니다.";
				}

				m_bGroupCodeListDelete = false;

				Message msg = new Message();
				msg.what = HANDLER_SHOWMSG;
				msg.obj = strToastMsg;
				m_pHandler.sendMessage(msg);
				m_pHandler.post(new Runnable() {
					public void run() {
						initializeGroupList();
					}
				});
			}
		}
	}

	/**
	 * The grid's order becomes the new order of the current group. Rows are 1-based, with the code
	 * in column 3 and the name in column 2. The request goes through the first interest or home
	 * view in VIEW_LIST.
	 */
	final void editCodesToSelectedGroup(axGridEx ageSelected) {
		ArrayList arrSelected = new ArrayList();

		long lRow = 1;
		long lTotalRows = ageSelected.lu_getrows();
		for (lRow = 1; lRow <= lTotalRows; lRow++) {
			arrSelected.add(ageSelected.lu_getGridData(lRow, 3));
		}

		String[] strSelected = new String[arrSelected.size()];
		for (int i = 0; i < arrSelected.size(); i++) {
			strSelected[i] = (String) arrSelected.get(i);
		}

		// 선택된 그룹의 리스트 재편성
		{
			// Rebuilds the current group locally from the grid. Code is the map key and the entry
			// of the RTS and code lists, so m_arrCodeList holds what the request below saves. If
			// the current group is not in GROUP_INFO, no local change is made but the request
			// below is still sent.
			InterestGroupInfo info = GROUP_INFO.get(CURRENT_GROUPCODE);
			if (info != null) {
				info.m_hashCellData.clear();
				info.m_arrRTSCodeList.clear();
				info.m_arrCodeList.clear();

				lRow = 1;
				lTotalRows = ageSelected.lu_getrows();
				for (lRow = 1; lRow <= lTotalRows; lRow++) {
					InterestCellInfo cellInfo = new InterestCellInfo();
					cellInfo.m_strCode = ageSelected.lu_getGridData(lRow, 3);
					cellInfo.m_strCodeName = ageSelected.lu_getGridData(lRow, 2);

					info.m_arrRTSCodeList.add(cellInfo.m_strCode);
					info.m_arrCodeList.add(cellInfo.m_strCode);
					info.m_hashCellData.put(cellInfo.m_strCode, cellInfo);
				}
			}
		}

		Iterator it = VIEW_LIST.iterator();
		while (it.hasNext()) {
			InterestView view = (InterestView) it.next();

			if (view.m_type == InterestType.Interest || view.m_type == InterestType.Home) {
				view.requestGroupCodeUpdateTR(strSelected);
				break;
			}
		}
	}

	/**
	 * Rebuilds GROUP_LIST in the grid's order (0-based rows, code in column 1) and sends it. If
	 * group "99" was present, it is put back at the end and added to the request. For example,
	 * GROUP_LIST [00, 01, 99] with grid order [01, 00] becomes [01, 00, 99].
	 */
	private void editGroup(axGridEx groupGrid) {
		String[] strGroup = new String[(int) groupGrid.lu_getrows()];

		boolean bContainHome = GROUP_LIST.contains("99");
		GROUP_LIST.clear();

		for (int i = 0; i < strGroup.length; i++) {
			strGroup[i] = groupGrid.getItemData(i, 1);
			GROUP_LIST.add(strGroup[i]);
		}

		if (bContainHome) {
			GROUP_LIST.add("99");
		}

		requestGroupEditTR(strGroup, bContainHome);
	}

	/**
	 * strRow is the 0-based grid row as text. A blank or non-numeric value does nothing. The
	 * grid's column 1 holds the code and column 0 the edited name.
	 */
	private void editGroupName(axGridEx groupGrid, String strRow) {
		axLog.d(TAG, "@@ editGroupName grid : " + groupGrid + ",row : " + strRow);

		if (strRow == null || strRow.trim().length() <= 0)
			return;

		try {
			int nRow = Integer.parseInt(strRow.trim());

			String strGroup = groupGrid.getItemData(nRow, 1);
			String strGroupName = groupGrid.getItemData(nRow, 0);

			// The request is sent before the local name is changed. The three interest tab names
			// are then republished, so a rename of one of those groups shows up there.
			requestGroupNameUpdateTR(strGroup, strGroupName);
			InterestGroupInfo groupInfo = GROUP_INFO.get(strGroup);
			groupInfo.m_strGroupName = strGroupName;
			if (CURRENT_GROUPCODE1 != null)
				pushData("INTEREST_NAME1", GROUP_INFO.get(CURRENT_GROUPCODE1).m_strGroupName.trim());
			if (CURRENT_GROUPCODE2 != null)
				pushData("INTEREST_NAME2", GROUP_INFO.get(CURRENT_GROUPCODE2).m_strGroupName.trim());
			if (CURRENT_GROUPCODE3 != null)
				pushData("INTEREST_NAME3", GROUP_INFO.get(CURRENT_GROUPCODE3).m_strGroupName.trim());

		} catch (NumberFormatException nfe) {
		}
	}

	/**
	 * Asks form for the object called name inside the view with key viewKey, as message 133. The
	 * form's handler is expected to replace message.obj with the object it finds; if obj is still
	 * the name string, or anything else that is not an AxisForm, the result is null.
	 */
	public static AxisForm getFormObjectByViewKey(AxisForm form, int viewKey, String name) {
		Message message = new Message();
		message.what = 133;
		message.obj = name;
		message.arg1 = viewKey;
		form.OnObjectEvent(message, form);
		return message.obj instanceof AxisForm ? (AxisForm) message.obj : null;
	}
	/**
	 * The tab picks the info first: a pseudo-group for Recent, OwnerItem and ConditionSearch, or
	 * groupCode's entry for Interest. The code-edit, group-edit, group-list, add-code and
	 * code-list screens then override that with the current group. Home and Interest keep the
	 * tab's choice. On the Interest tab, the result is null when CURRENT_GROUPCODE is not loaded,
	 * even if groupCode is.
	 */
	private InterestGroupInfo getGroupInfo(String groupCode) {
		InterestGroupInfo info = null;
		switch (m_Tab) {
			case Recent:
				info = RECENT_GROUP_INFO;
				break;
			case Interest:
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE))
					info = GROUP_INFO.get(groupCode);
				break;
			case OwnerItem:
				info = OWNERITEM_GROUP_INFO;
				break;
			case ConditionSearch:
				info = CONDITIONSEARCH_GROUP_INFO;
				break;
		}
		switch (m_type) {
			case CodeEdit:
			case GroupEdit:
			case GroupList:
			case AddCode:
			case CodeList:
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					info = GROUP_INFO.get(CURRENT_GROUPCODE);
				}
				break;
			default:
				break;
		}
		return info;
	}

	private String getConditionCodeName(String code) {
		// Maps the one-character code sent with the sendConditionList script to the name shown in
		// the condition label. Codes 0–9, A–G and Z are known; any other code gives an empty
		// string.
		switch (code) {
			case "0":
				return "관성주도주";
			case "1":
				return "종가공략주";
			case "2":
				return "녹색꿀벌";
			case "3":
				return "MBC";
			case "4":
				return "황금캔들";
			case "5":
				return "트리플크라운";
			case "6":
				return "장대양봉";
			case "7":
				return "단기 빨빨 패턴";
			case "8":
				return "올킬";
			case "9":
				return "NEW올킬종목";
			case "A":
				return "오늘의 주도주";
			case "B":
				return "더블업베팅주";
			case "C":
				return "상승추세전환";
			case "D":
				return "직고돌파";
			case "E":
				return "캔들변곡";
			case "F":
				return "주말베팅주";
			case "G":
				return "육각형퍼펙트만점";
			case "Z":
				return "명품예비관심주";
			default:
				return "";
		}
	}

	/**
	 * 최근히스토리 grid의 종목들을 grid 순서대로 최근히스토리에 다시 등록한다.
	 *
	 * @param grid : 최근히스토리 grid
	 */
	private void editHistoryCode(axGridEx grid) {
		axLog.d(this.TAG, "@@ editHistoryCode ");

		piAxisMain mainInterface = MainActivity.getMainInterface();
		// Empties the history and adds each grid row's code (column 2, 0-based rows) back at its
		// row position, with kind 8, the kind getHistroyList reads. Grid order thereby becomes
		// history order.
		mainInterface.clearHisotry(0);

		for (int row = 0; row < grid.lu_getrows(); row++) {
			String code = grid.getItemData(row, 2);
			MainActivity.getMainInterface().editHisotry(8, code, row);
		}
		// Every live view then reloads its recent list, so home and interest screens show the new
		// order.
		this.refeshRecentHistoryList();
	}

	/**
	 * Builds one row view for the given subtype. Each view gets a move listener of the matching
	 * kind, and returns null only for a subtype outside the four cases.
	 */
	final View getItemView(InterestView.InterestSubType type, InterestCellInfo info, int position) {
		switch (type) {
			case Basic:
				InterestSiseItem sise = new InterestSiseItem(m_context, info, position);
				sise.setOnEventListener(new InterestViewBasicMoveListener(this));
				return sise;
			case Trade:
				InterestTradeSise trade = new InterestTradeSise(m_context, info, position);
				trade.setOnEventListener(new InterestViewTradeMoveListener(this));
				return trade;
			case Sign:
				InterestTradeAnalysisItem analysis = new InterestTradeAnalysisItem(m_context, info, position, m_Interface);
				analysis.setOnEventListener(new InterestViewSignMoveListener(this));
				return analysis;
			case Invest:
				InterestInvestSise invest = new InterestInvestSise(m_context, info, position);
				invest.setOnEventListener(new InterestViewInvestMoveListener(this));
				return invest;
		}
		return null;
	}

	/**
	 * Binds the screen in three steps. Per-type controls are bound first, then group names are
	 * shown from whatever GROUP_INFO holds, and finally the type's init method runs. That init
	 * method sends its own list request only when group data already exists; otherwise the group
	 * request sent here starts the load walk, and the walk's last response makes the request.
	 */
	private void initialize() {
		m_strUserId = axLogin.sharedService().m_user;

		axLog.d(TAG,"@@ interestview m_strUserId 1: " + m_strUserId);

		// Only a 12-character login id is used; anything else is replaced by the saved id.
		if( m_strUserId == null || m_strUserId.equals("") || m_strUserId.length() != 12 )
			m_strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

		axLog.d(TAG,"@@ interestview m_strUserId 2: " + m_strUserId);

		/**
		 * 타입을 얻어오고 tab 을 초기화한다.
		 */
		axLabel typeLabel = (axLabel)this.m_Interface.m_FormInterface.getObject("lbType");
		// The type is set before initializeTab and the per-type switch, since both depend on it.
		// For Interest, setType also reads the subtype.
		this.m_type = setType(typeLabel);
		axLog.d(this.TAG, "@@ lbType: " + this.m_type);
		this.initializeTab();
		// The list views are added to the parent of the lbType label, which is the form's own view
		// group.
		this.m_viewForm = (ViewGroup)typeLabel.getView().getParent();

		/**
		 * 초기화
		 */
		boolean hasGroupData = false;

		switch(this.m_type) {
			case Home:
				// The home group comes from memory, then storage, then "00".
				if(this.CURRENT_GROUPCODE == null) {
					this.CURRENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
				}

				if(this.CURRENT_GROUPCODE == null) {
					this.CURRENT_GROUPCODE = "00";
				}

				this.m_btnTopList = (axButton) this.m_Interface.m_FormInterface.getObject("btTop");
				this.m_grHomeNewsList = (axGrid) this.m_Interface.m_FormInterface.getObject("grNews");
				// Both branches reload the stored owned-group code, so a value already held in
				// memory is replaced by the saved one. A missing or empty value becomes "1".
				if (this.CURRENT_POSS_GROUPCODE == null)
				{
					CURRENT_POSS_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE");
				}
				else
				{
						CURRENT_POSS_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE");
				}

					if (this.CURRENT_POSS_GROUPCODE == null || this.CURRENT_POSS_GROUPCODE.equals(""))
					{
						this.CURRENT_POSS_GROUPCODE = "1";
					}

					// A name already held is cleared instead of reloaded. The owned label is later
					// filled from the setOwnItemList and setOwnList scripts.
					if (this.CURRENT_POSS_GROUPNAME == null)
					{
						this.CURRENT_POSS_GROUPNAME =  axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME");
					}
					else
					{
						this.CURRENT_POSS_GROUPNAME = null;
					}

					// The condition code and name fall back to "0" and to the same name
					// getConditionCodeName gives for "0".
					if (this.CURRENT_CONDITION_GROUPCODE == null)
					{
						this.CURRENT_CONDITION_GROUPCODE =  axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_COND_GROUPCODE");
					}

					if (this.CURRENT_CONDITION_GROUPCODE == null)
					{
						this.CURRENT_CONDITION_GROUPCODE ="0";
					}

					if (this.CURRENT_CONDITION_GROUPNAME == null)
					{
						this.CURRENT_CONDITION_GROUPNAME =  axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_COND_NAME");
					}

					if( this.CURRENT_CONDITION_GROUPNAME == null )
						this.CURRENT_CONDITION_GROUPNAME = "관성주도주";

				break;
			case Interest:
				this.m_btnTopList = (axButton)this.m_Interface.m_FormInterface.getObject("btTop");
				// Previous and next page buttons, shown by the scroll listener on the OwnerItem and
				// ConditionSearch tabs; a form without them leaves both null.
				this.m_btnPrevList = (axButton)this.m_Interface.m_FormInterface.getObject(HOME_FORM_PREV);
				this.m_btnNextList = (axButton)this.m_Interface.m_FormInterface.getObject(HOME_FORM_NEXT);
				// the code add and edit buttons, hidden on the fixed group "99"
				this.m_btnInterestAdd = (axButton)this.m_Interface.m_FormInterface.getObject("btAddCode");
				this.m_btnInterestEdit = (axButton)this.m_Interface.m_FormInterface.getObject("btEditCode");
				// The header buttons bound depend on the subtype read from lbSubType.
				if(this.m_SubtTab == InterestSubType.Basic) {
					this.InitializeBasicInterest();
				} else if(this.m_SubtTab == InterestSubType.Trade) {
					this.InitializeTrendInterest();
				} else if(this.m_SubtTab == InterestSubType.Sign) {
					this.InitializeSignInterest();
				} else if(this.m_SubtTab == InterestSubType.Invest) {
					this.InitializeInvestInterest();
				}
				break;
			case CodeEdit:
				this.m_btnGroupCombo = (axButton)this.m_Interface.m_FormInterface.getObject("btGroup");
				this.m_gxCodeEditCode = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxCode");
				break;
			case GroupEdit:
				this.m_gxGroupEditGroup = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxGroup");
				break;
			case GroupList:
				this.m_grGroupList = (axGrid)this.m_Interface.m_FormInterface.getObject("grGroupList");
				this.m_grGroupList.setOnObjectEventListener(this.m_objectListener);
				break;
			case HistoryEdit:
				this.m_gxHistoryList = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxHistoryList");
				break;
			case AddCode:
				this.m_btnGroupCombo = (axButton)this.m_Interface.m_FormInterface.getObject("btGroup");
				this.m_gxAddCodeSearch = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxSearch");
				this.m_tabAddCodeType = (axTab)this.m_Interface.m_FormInterface.getObject("tabType");
				this.m_tabSubType = (axTab)this.m_Interface.m_FormInterface.getObject("tabSubType");
				this.m_etAddCodeSearch = (axEdit)this.m_Interface.m_FormInterface.getObject("etSearch");
				this.m_btAddCodeAdd = (axButton)this.m_Interface.m_FormInterface.getObject("btAdd");
				this.m_btAddCodeVoice = (axButton)this.m_Interface.m_FormInterface.getObject("btVoice");
				this.m_tabAddCodeType.setOnObjectEventListener(this.m_objectListener);
				this.m_tabSubType.setOnObjectEventListener(this.m_objectListener);
				this.m_etAddCodeSearch.setOnObjectEventListener(this.m_objectListener);
				this.m_btAddCodeAdd.setOnObjectEventListener(this.m_objectListener);
				this.m_btAddCodeVoice.setOnObjectEventListener(this.m_objectListener);
				this.m_tabSubType.setVisible(false);
				break;
			case CodeList:
				this.m_btnGroupCombo = (axButton)this.m_Interface.m_FormInterface.getObject("btGroup");
				this.m_tbCodeListGubn = (axTab)this.m_Interface.m_FormInterface.getObject("tabGubn");
				// Restores the code-list tab last chosen, saved by selectCodeListTab. An empty
				// value keeps the form's default, and a non-numeric value throws from
				// Long.valueOf.
				String _tab = MainActivity.getMainInterface().getPushData("CODE_SEARCH_TABID");

				if( _tab != null)
				{
					if( !_tab.equals("") )
					{
						long id = Long.valueOf(_tab);
						this.m_tbCodeListGubn.lu_setid(id);
					}
				}

				this.m_etCodeListSearchedText = (axEdit)this.m_Interface.m_FormInterface.getObject("etSearchedText");
				this.m_btCodeListVoice = (axButton)this.m_Interface.m_FormInterface.getObject("btVoice");
				this.m_ivCodeListVoice = (axImageView)this.m_Interface.m_FormInterface.getObject("ivVoice");
				this.m_ivCodeListArrow = (axImageView)this.m_Interface.m_FormInterface.getObject("ivArrow");
				this.m_gxCodeListSearch = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxSearchedList");
				// These form events arrive as onRecv command 3 with the object name first.
				this.m_Interface.m_FormInterface.setFormEvent("tabGubn", AxisForm.EV_CLICK);
				this.m_Interface.m_FormInterface.setFormEvent("etSearchedText", AxisForm.EV_CHARCHANGE);
				this.m_Interface.m_FormInterface.setFormEvent("etSearchedText", AxisForm.EV_CHANGE);
				this.m_Interface.m_FormInterface.setFormEvent("btVoice", AxisForm.EV_CLICK);
		}

		// The top button starts hidden (8 is View.GONE). onScrollChanged shows it.
		if(this.m_btnTopList != null) {
			this.m_btnTopList.getView().setVisibility(8);
		}

		// Screens other than home and interest label their group combo with the current group, or
		// else with the first loaded group.
		if(this.m_type != InterestView.InterestType.Home && this.m_type != InterestView.InterestType.Interest && this.m_btnGroupCombo != null) {
			if(this.CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(this.CURRENT_GROUPCODE)) {
				this.m_btnGroupCombo.lu_settext(GROUP_INFO.get(this.CURRENT_GROUPCODE).m_strGroupName.trim());
			} else if(GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
				this.m_btnGroupCombo.lu_settext(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
			}
		} else if(this.m_type == InterestType.Interest) {

			if(this.CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(this.CURRENT_GROUPCODE)) {

				// The three interest tabs remember one group code each. If any code is missing,
				// all three reset to 00, 01 and 02 and are saved, and their names are pushed for
				// the tab titles.
				CURRENT_GROUPCODE1 = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE1");
				CURRENT_GROUPCODE2 = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE2");
				CURRENT_GROUPCODE3 = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE3");
				
				if( CURRENT_GROUPCODE1 == null || CURRENT_GROUPCODE2 == null || CURRENT_GROUPCODE3 == null )
				{
					CURRENT_GROUPCODE1 = "00";
					CURRENT_GROUPCODE2 = "01";
					CURRENT_GROUPCODE3 = "02";
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE1", CURRENT_GROUPCODE1);
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE2", CURRENT_GROUPCODE2);
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "INTEREST", "INTEREST_GROUPCODE3", CURRENT_GROUPCODE3);
				}


				this.pushData("INTEREST_NAME1",GROUP_INFO.get(CURRENT_GROUPCODE1).m_strGroupName.trim());
				this.pushData("INTEREST_NAME2",GROUP_INFO.get(CURRENT_GROUPCODE2).m_strGroupName.trim());
				this.pushData("INTEREST_NAME3",GROUP_INFO.get(CURRENT_GROUPCODE3).m_strGroupName.trim());

				this.setGroupName(GROUP_INFO.get(this.CURRENT_GROUPCODE).m_strGroupName.trim());
			} else if(GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
				this.setGroupName(GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim());
			}
			// An Interest view always leaves with a group code, "00" when none was loaded.
			if( this.CURRENT_GROUPCODE == null )
				this.CURRENT_GROUPCODE = "00";
		}

		
		axLog.d(this.TAG, "@@ initialize GROUP_INFO : "+ this.GROUP_INFO );
		// No group data means the group request starts the load walk, and the init methods below
		// skip their own list request. Home also reloads when the recent pseudo-group has never
		// been filled.
		if (this.GROUP_INFO == null) {
			axLog.d(this.TAG, "@@ initialize GROUP_INF1 : "+ this.GROUP_INFO );
			this.requestGroupTR();
		} else {
			axLog.d(this.TAG, "@@ initialize RECENT_GROUP_INF : "+  this.RECENT_GROUP_INFO );
			axLog.d(this.TAG, "@@ initialize RECENT_GROUP_INF.m_arrCodeList : "+ this.RECENT_GROUP_INFO.m_arrCodeList);
			if(this.m_type == InterestView.InterestType.Home && this.RECENT_GROUP_INFO.m_arrCodeList == null) {
				this.requestGroupTR();
			} else {
				hasGroupData = true;
			}
		}
		axLog.d(this.TAG, "m_type =====" + this.m_type);
		// hasGroupData is passed as the send flag. It is true only when GROUP_INFO already existed
		// and, for Home, the recent group held codes.
		switch(this.m_type) {
			case Home:
				this.initializeHome(hasGroupData);
				break;
			case Interest:
				this.initializeInterest(hasGroupData);
				break;
			case CodeEdit:
				this.initializeCodeEdit();
				break;
			case GroupEdit:
				this.initializeGroupEdit();
				break;
			case GroupList:
				this.initializeGroupList();
				break;
			case HistoryEdit:
				this.initializeHistoryEdit();
				break;
			case AddCode:
				this.initializeAddCode();
				break;
			case CodeList:
				this.initializeCodeList();
		}
		axLog.d(this.TAG, "@@ initialize end");



	}

    // 초기화 작업 
    private void initializeAddCode()
    {
		// Loads the code lists of sort kinds 1 (stock), 3 (ETF) and 4, plus history kind 8. Only
		// the first entry of the kind-4 list is kept.
		m_arrStockList = MainActivity.getMainInterface().getCodeList().getSortCodeData(1);
		m_arrETFList = MainActivity.getMainInterface().getCodeList().getSortCodeData(3);
		m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);
		m_arrInterestList = MainActivity.getMainInterface().getCodeList().getSortCodeData(4);
		
		CodeInfo codeInfo = (CodeInfo) m_arrInterestList.get(0);
		m_arrInterestList.clear();
		m_arrInterestList.add(codeInfo);
		
		// Kind-7 codes are split by group fields. strGubn "1" goes to the index list. SubGubn "8"
		// goes to the foreign list when the name contains "/" and to amArray otherwise. SubGubn
		// "0" goes straight to the exchange list, "9" to kospiArray, and every other code to
		// needbackArray.
		ArrayList codeIndex = MainActivity.getMainInterface().getCodeList().getSortCodeData(7);
		
		m_arrIndexList = new ArrayList();
		m_arrForeignList = new ArrayList();
		m_arrExchangeList = new ArrayList();
		
		
		ArrayList<CodeInfo> amArray = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> kospiArray = new ArrayList<CodeInfo>();
		ArrayList<CodeInfo> needbackArray = new ArrayList<CodeInfo>();
				
		Comparator<CodeInfo> cmp = new InterestViewCodeNameComparator(this);
				
		for(CodeInfo code : (ArrayList<CodeInfo>) codeIndex)
		{
			if(code.strGubn.equals("1"))
				m_arrIndexList.add(code);
			
			else if(code.strSubGubn.equals("8")){
				if(code.strCodeName.contains("/")){
					m_arrForeignList.add(code);
				}
				else{
					amArray.add(code);
				}
			}
			else if(code.strSubGubn.equals("0"))
				m_arrExchangeList.add(code);
			else if(code.strSubGubn.equals("9")){
				kospiArray.add(code);
			}
			else
				needbackArray.add(code);
		}
		
		// The exchange list ends up as its subGubn "0" entries in their original order, then the
		// other entries sorted by the name comparator, then the "9" entries sorted. The foreign
		// list is the sorted "/" names followed by the sorted remainder.
		Collections.sort(kospiArray, cmp);
		Collections.sort(needbackArray, cmp);
		
		for(CodeInfo code : needbackArray){
			m_arrExchangeList.add(code);
		}
		
		for(CodeInfo code : kospiArray){
			m_arrExchangeList.add(code);
		}
		
		
		Collections.sort(m_arrForeignList, cmp);
		Collections.sort(amArray, cmp);
		
		for(CodeInfo code : amArray){
			m_arrForeignList.add(code);
		}
      	
    	// The grid first shows the full stock list with 0-based rows, name in column 2 and code in
    	// column 1. searchCode later replaces it.
    	for (int nIdx = 0; nIdx < m_arrStockList.size(); nIdx++)
    	{
    		m_gxAddCodeSearch.setItemData(((CodeInfo) m_arrStockList.get(nIdx)).strCodeName, nIdx, 2, false);
    		m_gxAddCodeSearch.setItemData(((CodeInfo) m_arrStockList.get(nIdx)).strCode, nIdx, 1, false);
    	}
    	
    	m_gxAddCodeSearch.refresh();
    }

    /**
     * Draws the current group's codes if they are already loaded. When they are not,
     * dispatchCodeTR's refresh pass over VIEW_LIST draws them once the data arrives.
     */
    private void initializeCodeEdit()
    {
    	refreshCodeList();
    }
    
    /**
     * Loads the same four lists as the add-code screen, then selectCodeListTab picks the tab and
     * fills the grid.
     */
    private void initializeCodeList()
    {
    	axLog.d("devlog", "initializeCodeList 시작"); 
    	m_arrStockList = MainActivity.getMainInterface().getCodeList().getSortCodeData(1);
		m_arrETFList = MainActivity.getMainInterface().getCodeList().getSortCodeData(3);
		m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);
		m_arrInterestList = MainActivity.getMainInterface().getCodeList().getSortCodeData(4);
		
		CodeInfo codeInfo = (CodeInfo) m_arrInterestList.get(0);
		m_arrInterestList.clear();
		m_arrInterestList.add(codeInfo);
	    	
    	selectCodeListTab();
    }
    
    /**
     * Clears the search text and shows the complete list for the current tab. Rows are 0-based,
     * with the code in column 0 and the name in column 1.
     */
    private void initializeDataInGrid()
    {
    	// Edit Blank
    	m_etCodeListSearchedText.setData("", true);
    	
    	m_gxCodeListSearch.clear();
    	
    	ArrayList myCodes = null;
    	switch (m_codeListType)
    	{
    	case Stock:
    		myCodes = m_arrStockList;
    		break;
    	case ETF:
    		myCodes = m_arrETFList;
    		break;
    	case History:
    		myCodes = m_arrHistoryList;
    		break;
    	// 관심
    	case TypeFuture:
    		myCodes = m_arrInterestList;
    		break;
    	}
    	
    	int i = 0;
    	for (CodeInfo code : (ArrayList<CodeInfo>) myCodes)
    	{
    		m_gxCodeListSearch.setItemData(code.strCode, i, 0, false);
    		m_gxCodeListSearch.setItemData(code.strCodeName, i, 1, false);
    		i++;
    	}
    	
    	m_gxCodeListSearch.refresh();
    }
    
    /**
     * The grid row index equals the GROUP_LIST position. With "99" kept last, the grid gets one
     * row per other group, with the name in column 0 and the code in column 1.
     */
    private void initializeGroupEdit()
    {

        String strGroupName = "";

    	for (int nIdx = 0; nIdx <  GROUP_LIST.size(); nIdx++)
    	{
    		if(!GROUP_LIST.get(nIdx).equals("99"))
    		{
	    		
	    		strGroupName = GROUP_INFO.get(GROUP_LIST.get(nIdx)).m_strGroupName;
	    		m_gxGroupEditGroup.setItemData(strGroupName, nIdx, 0, false);
	    		
	    		m_gxGroupEditGroup.setItemData(GROUP_INFO.get(GROUP_LIST.get(nIdx)).m_strGroupCode, nIdx, 1, false);
    		}
    	}
    	
    	m_gxGroupEditGroup.refresh();
    }
    
    /**
     * When the stored calling screen is one of the listed screens, each row shows "name
     * (count/30)". Column 1 then holds a delete or add action, depending on whether the stored
     * current code is already in that group. For example, a group with 12 codes shows "name
     * (12/30)".
     */
    private void initializeGroupList()
    {
        // 그룹 정보 리스트 정보 세팅
        String strGroupName = "";
        String savedStr = popData("NOWVIEW");
        
        String savedCodeStr = popData("CURRENT_CODE");
        
        for (int nIdx = 0; nIdx <  GROUP_LIST.size(); nIdx++)
        {
        	// 지정된 화면에서 호출된 경우 그룹별 종목 수와 추가/삭제 버튼 표시
        	if( savedStr.trim().equals("AI070010") || savedStr.trim().equals("AI040000") || savedStr.trim().equals("AI031100") || savedStr.trim().equals("AI031300") ||
        			savedStr.trim().equals("AI032000") || savedStr.trim().equals("AI033000") || savedStr.trim().equals("AI030000")){
        		strGroupName = GROUP_INFO.get(GROUP_LIST.get(nIdx)).m_strGroupName + " (" + GROUP_INFO.get(GROUP_LIST.get(nIdx)).m_arrCodeList.size() +"/30)";
        		
        		m_grGroupList.setItemData(strGroupName, nIdx, 0, false);
        		
        		// The two text colours are indices passed to the grid; row and column are 1-based
        		// here, unlike setItemData's 0-based row.
        		if(checkDuplicatedCode(nIdx, savedCodeStr)){
        			m_grGroupList.setItemData("삭제", nIdx, 1, true);
        			m_grGroupList.lu_setTextColor(nIdx+1, 2, 5);
        		}else{
        			m_grGroupList.setItemData("추가", nIdx, 1, true);
        			m_grGroupList.lu_setTextColor(nIdx+1, 2, 232);
        		}
        		
        		continue;
        	}
        	
        	// Other callers get only the group names, with the grid refreshed after each row.
        	m_grGroupList.setItemData(GROUP_INFO.get(GROUP_LIST.get(nIdx)).m_strGroupName, nIdx, 0, false);
        	
        	m_grGroupList.refresh();
            
        }
    }
    
    /**
     * History kind 8 is loaded into 0-based rows with the name in column 1 and the code in column
     * 2. A null history leaves the grid untouched.
     */
    private void initializeHistoryEdit(){
    	m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);


    	if(m_arrHistoryList != null)
    	{
    		for (int nIdx = 0; nIdx < m_arrHistoryList.size(); nIdx++)
	    	{
    			m_gxHistoryList.setItemData(((CodeInfo) m_arrHistoryList.get(nIdx)).strCodeName, nIdx, 1, false);
    			m_gxHistoryList.setItemData(((CodeInfo) m_arrHistoryList.get(nIdx)).strCode, nIdx, 2, false);
    			
	    	}
	    	
    		m_gxHistoryList.refresh();	
    	}
    	
    }
    
    private void initializeHome(boolean bSendTR)
    {
    	// True when initializeHome runs before group data exists, so the walk's final response
    	// must also apply the tab to the header form.
    	m_bHomeInit = !bSendTR;
    	
    	m_pRegionScroll         = ((axForm)m_Interface.m_FormInterface.getObject("objScroll"));
    	m_pRegionTab = ((axForm)m_Interface.m_FormInterface.getObject("objTab"));
    	
    	axForm pParent              = (axForm)m_pRegionScroll.lu_getParent();          // 부모 객체 지정
    	
    	// The header form must exist before the layout below, because its pinned items are placed
    	// and measured here.
    	createStickyFormItem();
    	
        // Both the list's top margin and the pinned forms sit at this coordinate under TAB0.
        m_nTabBottom = pParent.lu_getAbsCoord("TAB0", 8);
    	// 관심그류 리스트 정보 초기화 
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(HOME_WIDTH,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);      // layout 정의 (가로, 세로) 셋팅
    	params.setMargins(0, m_nTabBottom, 0, HOME_BOTTOM_MARGIN);                                                        // top margin 셋팅    
    	m_HomeAdapter = new AxListAdapter();   

        m_listHome = new ListView(m_context);                                                   // listview setting
        m_listHome.setAnimationCacheEnabled(false);
        m_listHome.setScrollingCacheEnabled(false);
        m_listHome.setLayoutParams(params);
        m_listHome.setBackgroundColor(0);
        m_listHome.setDivider(new ColorDrawable(AxisColor.getARGB(0x00)));
        m_listHome.setSelector(R.drawable.axis_custom_listitem_selector);   // 터치 명령	
        m_listHome.setSmoothScrollbarEnabled(true);
        m_viewForm.addView(m_listHome);
	
        // 기존에 구성되어 있던 view area 제거
	    m_viewForm.removeView(m_pRegionScroll.getView());
        // The tab and scroll regions are taken out of the form and become the list's first header,
        // so they scroll with the rows.
        m_viewForm.removeView(m_pRegionTab.getView());
        // 액션바 영역 폼을 차례로 탭 아래에 배치한다. 
        for(int nIdx2 = 0; nIdx2 < m_pArrFormList.size(); nIdx2++){
        	// Only the leading run of pinned items is placed. Each sits below the previous one:
        	// with a single 125-unit item, it is placed at the tab bottom, and m_nActionBarHeight
        	// ends at 125.
        	if(!m_pArrFormList.get(nIdx2).bActionBar)
        		break;
        	FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(HOME_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt((String)m_pArrFormHeight.get(nIdx2))), Gravity.TOP | Gravity.LEFT);      // layout 정의 (가로, 세로) 셋팅
        	params2.setMargins(0, m_nTabBottom+(int)AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight), 0, 0);                                           
        	m_pArrFormList.get(nIdx2).getView().setLayoutParams(params2);
        	m_viewForm.addView(m_pArrFormList.get(nIdx2).getView());
        	m_nActionBarHeight += Integer.parseInt((String)m_pArrFormHeight.get(nIdx2));
        }
        
        // Small vertical offsets for the tab region and the scroll region, which also gets 10
        // units of side padding.
        m_pRegionTab.getView().setTranslationY(HOME_VIEW_TOP_MARGIN);
        m_pRegionScroll.getView().setTranslationY(HOME_SCROLL_TOP_MARGIN);
        m_pRegionScroll.getView().setPadding((int)AxisLayout.sharedLayout().convertToWidth(10f), 0, (int)AxisLayout.sharedLayout().convertToWidth(10f), 0);
        

        // The header panel stacks the tab region over the scroll region, at full list width.
        LinearLayout lltopPanel = new LinearLayout(m_context);
        lltopPanel.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        lltopPanel.setOrientation(LinearLayout.VERTICAL);
        lltopPanel.setBackgroundColor(0);
        lltopPanel.addView(m_pRegionTab.getView());
        lltopPanel.addView(m_pRegionScroll.getView());
        lltopPanel.setClickable(false);
        
        // The placeholder's height equals the pinned forms' total, so the first row starts just
        // below them when the list is at its top.
        m_pPlaceHolderView = new View(m_context);
        m_pPlaceHolderView.setBackgroundColor(0);
        ListView.LayoutParams param = new ListView.LayoutParams(HOME_WIDTH, (int) AxisLayout.sharedLayout().convertToHeight(m_nActionBarHeight));
        m_pPlaceHolderView.setLayoutParams(param);
        
        m_listHome.setCacheColorHint(0);
        m_listHome.setOverScrollMode(View.OVER_SCROLL_NEVER); 
        
        // Both headers are added with isSelectable false, so taps on them do not select list rows.
        m_listHome.addHeaderView(lltopPanel, null, false);
        m_listHome.addHeaderView(m_pPlaceHolderView, null, false);
        
        // 스크롤 리스너를 뷰에 적용
        m_listHome.setOnScrollListener(new InterestViewHomeScrollListener(this));
        
        m_listHome.setAdapter(m_HomeAdapter);
        
        // The label texts follow the tab, and the first list request is sent here only when group
        // data already exists.
        m_bShowNewsList = true;
        axLog.d(TAG, "@@ initializeHome bSendTR  : " + bSendTR);
        // 최근
        if(m_Tab == InterestFooterType.Recent || m_Tab == InterestFooterType.Interest)
        {
        	// Recent and Interest both load the current group's code list.
        	m_lableTodayPre .lu_settext("매수분석");               //         '매수분석' 탭으로 참조
           	m_lableGoal     .lu_settext("매도분석");           //         '매도분석' 탭으로 참조
           	if (bSendTR)
        	{
           		requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
           	}
        }
        // 종목보유
        else if(m_Tab.equals(InterestFooterType.OwnerItem))
        {
        	// The owned tab loads the stored owned group.
        	m_lableTodayPre .lu_settext("수익률");       
           	m_lableGoal     .lu_settext("매도분석");
        	if (bSendTR)
        	{
               	requestOwnItemListTR(CURRENT_POSS_GROUPCODE, TRKEY_POSS_GROUPLIST);
           	}
        }
        // 조건검색
        else{
        	m_lableTodayPre .lu_settext("추세신호");               //         '매수분석' 탭으로 참조
           	m_lableGoal     .lu_settext("매수신호");
			if (bSendTR)
			{
				requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, TRKEY_COND_GROUPLIST);
			}
        }
          
        m_listHome.setOnItemClickListener(m_listItemClickListener);          
        m_listHome.setOnTouchListener(m_listItemTouchListener);

        
        // The group and condition labels are filled from state that may have been loaded before
        // this screen was built.
        if( m_type == InterestType.Home && m_btGroupCombo != null){
        	if(CURRENT_GROUPCODE != null &&  CURRENT_GROUPCODE != null &&  GROUP_INFO != null &&  GROUP_INFO.containsKey( CURRENT_GROUPCODE ) )
    		{m_lableInter.lu_settext("(" + GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim() + ")" );}
    		else{
    			if( GROUP_LIST != null && GROUP_LIST.size() > 0 ){
    				if(  GROUP_INFO != null && GROUP_INFO.containsKey(GROUP_LIST.get(0))  ){
    					m_lableInter.lu_settext("(" + GROUP_INFO.get(GROUP_LIST.get(0)).m_strGroupName.trim() + ")" );
    				}
    			} 
    		}
        	if( CURRENT_CONDITION_GROUPNAME != null ){
        		m_lableCondState.lu_settext("(" + CURRENT_CONDITION_GROUPNAME+")");
        		m_lableCondState.lu_setvisible(true);
        	}
        }
        // The list was added on top of the form's views, so the title and tab bar are brought back
        // in front of it.
        axForm titleForm = (axForm) m_Interface.m_FormInterface.getObject("objTitle");
		axTab tabForm = (axTab) m_Interface.m_FormInterface.getObject("TAB0");
		if(titleForm != null && tabForm != null){
			titleForm.getView().bringToFront();
			tabForm.getView().bringToFront();
		}
		// TAB0's tabs carry the HOME_INTEREST_TAB ids: a tap does what the header's button of that tab does
		if(tabForm != null)
			m_Interface.m_FormInterface.setFormEvent("TAB0", AxisForm.EV_CLICK);
    }
    
	/**
	 * Adds the interest list at a fixed area and takes its tab from the stored INTEREST_TAB,
	 * defaulting to "0". The first request is made only when group data exists. Group "99" hides
	 * the add and edit buttons, so its codes cannot be changed from this screen.
	 */
	private void initializeInterest(boolean bSendTR) {
		// 관심그루 종목 리스트 정보 초기화
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(INTEREST_LIST_WIDTH, INTEREST_LIST_HEIGHT, Gravity.TOP | Gravity.LEFT);
		params.topMargin = INTEREST_LIST_TOP;
		AxListAdapter adapter = new AxListAdapter();
		m_listInterest = new ListView(m_context);
		m_listInterest.setAdapter(adapter);
		m_listInterest.setOnScrollListener(m_listScrollListener);
		m_listInterest.setLayoutParams(params);
		m_listInterest.setBackgroundColor(0xFFFFFFFF);
		m_listInterest.setDivider(new ColorDrawable(0));
		m_listInterest.setSelector(R.drawable.axis_custom_listitem_selector); // 터치
																				// 명령
		m_listInterest.setSmoothScrollbarEnabled(true);
		m_viewForm.addView(m_listInterest);
		// A non-numeric stored tab throws from parseInt. Values above 3 give the Recent tab
		// through setTab.
		String strTemp = popData("INTEREST_TAB");
		if(strTemp == null || strTemp.isEmpty()) 
			strTemp="0";
		int nTab = Integer.parseInt(strTemp);
		m_Tab = setTab(nTab);
		if (bSendTR && CURRENT_GROUPCODE != null) {
			if (CURRENT_GROUPCODE != null)
				requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
		}

		// 그룹 추가/수정/삭제 버튼 처리
		if ("99".equals(CURRENT_GROUPCODE)) {
			m_btnInterestAdd.setVisible(false);
			m_btnInterestEdit.setVisible(false);
		}
		m_listInterest.setOnItemClickListener(m_listItemClickListener);
		m_listInterest.setOnTouchListener(m_listItemTouchListener);
		
	}
    
    /**
     * The tab comes from the pushed value, then the saved KEY_HOME_TAB, then "0". It is pushed
     * back so later popData reads in dispatchCodeTR and requestCodeListTR find it.
     */
    private void initializeTab()
    {
    	String strTab = popData("HOME_INTEREST_TAB");
		if(strTab == null || strTab.isEmpty())
			strTab = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_TAB");
		
		axLog.d(TAG, "@@ initializeTab  TabId_H : " + strTab);
		if(strTab == null || strTab.equals(""))
			strTab = "0";
		
		pushData("HOME_INTEREST_TAB", strTab);
		m_Tab = setTab(Integer.parseInt(strTab));
		axLog.d(TAG, "@@ initializeTab  m_Tab : " + m_Tab);
    }
    
    /**
     * The pattern allows zero digits, so "" gives true, "123" gives true and "12a" gives false.
     */
    final boolean isNumber(String strValues){
    	Pattern pattern = Pattern.compile("^[0-9]*$");
        Matcher matcher = pattern.matcher(strValues);
        return matcher.matches();
    }	
	
	/**
	 * Re-reads the current group for the screen type. CodeEdit has no break, so after redrawing
	 * its grid it also sets the combo text as AddCode does. CodeList also resets its grid to the
	 * full list.
	 */
	final void refreshGroup(){
		switch (m_type) {
		case Home:
		case Interest:
			requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
			if(m_type == InterestType.Home)
				m_lableInter.lu_settext("(" + GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName.trim() + ")");
			else {
				// Interest pushes the group code so the changeTab script can pop it back later.
				pushData("CURRENT_GROUPCODE",CURRENT_GROUPCODE);
				setGroupName(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);	
			}
			break;
		case CodeEdit:
			refreshCodeList();
		case AddCode:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);		
			break;
		case CodeList:
			m_btnGroupCombo.lu_settext(GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName);
			initializeDataInGrid();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Lists the codes of list nType that match CodeName, with the name in column 2 and the code in
	 * column 1. A repeat of the same text and type does nothing. A code matches when it starts
	 * with the text, or when the name or initials contain it, all uppercased. A blank text lists
	 * everything.
	 */
	final void searchCode(int nType, String CodeName) {
		if(m_strSearchedText != null && m_strSearchedText.equals(CodeName) && m_nSearchedType == nType)
			return;
		
		m_strSearchedText = CodeName;
		m_nSearchedType = nType;
		
		m_gxAddCodeSearch.clear();

		String searchText = CodeName.trim().toUpperCase();
		
		ArrayList arrSearchList = null;
		
		if(m_nSearchedType == 1)
			arrSearchList = m_arrStockList;
		else if(m_nSearchedType == 2)
			arrSearchList = m_arrETFList;
		else if(m_nSearchedType == 3)
			arrSearchList = m_arrHistoryList;
		else if(m_nSearchedType == 5)
			arrSearchList = m_arrIndexList;
		else if(m_nSearchedType == 6)
			arrSearchList = m_arrForeignList;
		else if(m_nSearchedType == 7)
			arrSearchList = m_arrExchangeList;
		else
			arrSearchList = m_arrInterestList;

		int index = 0;
		for (Iterator<CodeInfo> iterator = arrSearchList.iterator(); iterator.hasNext();) {
			CodeInfo cInfo = iterator.next();
			// a non-empty search text must match the code prefix, the name or the initials
			if(searchText != null && searchText.trim().length() != 0)
			{
				// For example, text "A1" matches code "a12" by prefix, but not code "BA1"; that
				// one still matches if its name or initials contain "A1". A code shorter than the
				// text can match only through name or initials.
				if ( !((searchText.length() <= cInfo.strCode.length())
						&& searchText.equals(cInfo.strCode.toUpperCase().substring(0, searchText.length()))) 
						&& !cInfo.strCodeName.toUpperCase().contains(searchText)			
						&& !cInfo.strInitial.toUpperCase().contains(searchText) )
				{
					continue;
				}
			}
			m_gxAddCodeSearch.setItemData(cInfo.strCodeName, index, 2, false);
			m_gxAddCodeSearch.setItemData(cInfo.strCode, index, 1, false);
			index++;
		}
		m_gxAddCodeSearch.refresh();	
	}
	
	/**
	 * Only CodeEdit draws anything. Rows follow the RTS-code order, and each cell is looked up by
	 * its RTS key: name in column 1, code in column 2. dispatchCodeTR calls this for every view
	 * after an interest list update, and the other screen types ignore it.
	 */
	private void refreshCodeList(){
		switch (m_type) {
		case CodeEdit:
		{
			if(m_gxCodeEditCode == null)
				return;
			InterestGroupInfo info = GROUP_INFO.get(CURRENT_GROUPCODE);
			if(info == null)
				return;
			String code = "";

			m_gxCodeEditCode.clear();
			for (int i = 0; i < info.m_arrRTSCodeList.size(); i++) {
				code = (String) info.m_arrRTSCodeList.get(i);				
				m_gxCodeEditCode.setItemData(((InterestCellInfo)info.m_hashCellData.get(code)).m_strCodeName, i, 1, false);
				m_gxCodeEditCode.setItemData(((InterestCellInfo)info.m_hashCellData.get(code)).m_strCode, i, 2, false);
			}
			m_gxCodeEditCode.refresh();
		}
		default:
			break;
		}
	}


	/**
	 * Builds a request body whose first two characters are mode and depth. The mode also resets
	 * m_Tab, so the next response is routed by that tab. Layouts after the two: Recent after the
	 * walk has 18 blank characters, then a 4-digit count and 12 characters per history code (3
	 * codes give 2 + 18 + 4 + 36 = 60). The Interest tab carries the user id and group and totals
	 * 36. Every other case totals 52 and carries m_strPageNum.
	 */
	private String makeRequestInputData(String strMode, String strDepth, String strCurGroupCode) {
		StringBuffer sendBuffer = new StringBuffer();
		sendBuffer.append(ObjectUtils.convertStringToNString(strMode, 1, true));
		sendBuffer.append(ObjectUtils.convertStringToNString(strDepth, 1, true));
		m_Tab = setTab(Integer.parseInt(strMode));
		// Before the walk finishes, a Recent request uses the 52-character paged layout instead.
		if (m_Tab  == InterestFooterType.Recent && m_bInitGroupCodeList) {
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 2, true));			
			m_arrHistoryList = MainActivity.getMainInterface().getHistroyList(8);
			if(m_arrHistoryList != null && m_arrHistoryList.size() > 0)
			{
				sendBuffer.append(ObjectUtils.convertStringToNString(Integer.toString(m_arrHistoryList.size()), 4, true));
				for (int i = 0; i < m_arrHistoryList.size(); i++) {
					sendBuffer.append(ObjectUtils.convertStringToNString(((CodeInfo)m_arrHistoryList.get(i)).strCode, 12, true));
				}				
			}
			else
			{
				sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
				sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));				
			}			
		} else if (m_Tab  == InterestFooterType.Interest) {
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString(strCurGroupCode, 2, true));

			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
		} else {
			sendBuffer.append(ObjectUtils.convertStringToNString(m_strPageNum, 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 2, true));
			
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
		}
		return sendBuffer.toString();
	}
	
	/**
	 * Asks the form for the value stored under strKey, as message 131. The handler replaces
	 * msg.obj with the value, which may be null. Without an interface, "" is returned.
	 */
	final String popData(String strKey) {

		Message msg = new Message();
		msg.what = 131;
		msg.obj = strKey;
		if(m_Interface == null)
			return "";
		m_Interface.m_FormInterface.OnMessage(msg);		
		return (String)msg.obj;
	}	
	
	/**
	 * left, top and right are used as a first position, a count and a total: last = left + top is
	 * the position just past the last row. For example, left 20, top 5 and right 25 give last 25,
	 * which equals right, so a Home view at the list end sends one next-news message.
	 * m_nListLastIndex then holds 25, so the same position does not send again.
	 */
	final void onScrollChanged(final int left, final int top, final int right)
	{
		int last = left + top;

		if(m_listHome!= null)
		{
			// While one of the first two positions is at the top, the pinned forms follow the
			// placeholder down. Once the placeholder scrolls above the top, they stack against the
			// tab bottom, each offset by the height of the one before.
			if(m_listHome.getFirstVisiblePosition() == 0 || m_listHome.getFirstVisiblePosition() == 1)
			{
				m_bSticked = false;
				int gap = 0;
				for(int i = 0; i < m_pArrFormList.size(); i++)
				{
					if(m_pArrFormList.get(i).bActionBar)
					{
						if(m_pPlaceHolderView.getTop() >= 0)
						{
							m_pArrFormList.get(i).getView().setTranslationY
							(Math.max(0, m_pPlaceHolderView.getTop()));							
						}
						else
						{
							m_pArrFormList.get(i).getView().setTranslationY
							(m_nTabBottom - m_pArrFormList.get(i).getView().getTop() + gap);
							gap = m_pArrFormList.get(i).getView().getHeight();
						}
					}
				}
			}
			else if(!m_bSticked)
			{
				// After the list passes its second position, every form is pinned to the tab
				// bottom once, and m_bSticked prevents repeating this.
				for(int i = 0; i < m_pArrFormList.size(); i++)
				{
					m_pArrFormList.get(i).getView().setTranslationY(m_nTabBottom-(m_pArrFormList.get(i).getView().getTop()));
				}
				m_bSticked = true;
			}
		}
		if(m_btnTopList != null){
			// The top button appears from position 6. Reposting the hide runnable on each
			// appearance keeps it visible for 3 seconds after the latest one. Scrolling back above
			// position 6 hides it at once.
			if(left >= 6 && m_btnTopList.getView().getVisibility() != View.VISIBLE){
				m_btnTopList.getView().setVisibility(View.VISIBLE);
				m_pHandler.removeCallbacks(m_runnable);
				m_pHandler.postDelayed(m_runnable, 3000);
			}
			else if(left < 6 && m_btnTopList.getView().getVisibility() == View.VISIBLE){
				m_btnTopList.getView().setVisibility(View.GONE);
			}
		}
		
		if(last == right)
		{
			// top < right means the list does not all fit on screen, so a short list that is fully
			// visible never asks for more news.
			if(m_type == InterestType.Home && m_nListLastIndex != last && m_bShowNewsList)
			{
				if(top < right)
				{
					m_pHandler.sendEmptyMessage(HANDLER_NEXTNEWS);
				}
			}
		}
		if(m_nListLastIndex != last)
			m_nListLastIndex = last;
	}
	
	/**
	 * Stores the news type, data type and the selected code for the popup that createBodyShowPopUp
	 * opens.
	 */
	final void pushDataToShowBody(String code)
	{
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");
		pushData("ITEM_SKEY", code);
	}
	
	/**
	 * Applies a pushed quote to the stored cell, then to matching rows. Interest hands every quote
	 * row to updateSiseInfo, which checks the code. Home rows are first tagged with the current
	 * tab and updated only when their code matches.
	 */
	private void pushInterestCellData(InterestGroupInfo Groupinfo, String code, AxisPush data)
	{
			((InterestCellInfo)Groupinfo.m_hashCellData.get(code)).pushData(data);
			if(m_type == InterestType.Interest)
			{
				AxListAdapter Adapter = (AxListAdapter) m_listInterest.getAdapter();
				for (Iterator<ListItemInfo> iterator = Adapter.getList()
						.iterator(); iterator.hasNext();) {
					ListItemInfo info = iterator.next();
					if(info.type == ListItemInfo.ItemType.Sise) {
						InterestSubType Refreshsubtype = m_SubtTab;
						updateSiseInfo(Refreshsubtype, info, Groupinfo, code);
					}
				}
				
			}
			else if(m_type == InterestType.Home )
			{
				for (Iterator<ListItemInfo> iterator = m_HomeAdapter.getList()
						.iterator(); iterator.hasNext();) {
					ListItemInfo info = iterator.next();
					if(info.type == ListItemInfo.ItemType.Sise) {
						HomeTradeAnalysisItem item = (HomeTradeAnalysisItem)info.getView();
						item.setItemGbn(m_Tab);
						
						if(((InterestCellInfo)Groupinfo.m_hashCellData.get(code)).m_strCode.equals(item.getCode()))
						{
							item.updateInfo((InterestCellInfo)Groupinfo.m_hashCellData.get(code),true);
						}
					}
				}
				
			}		
	}	

	/**
	 * m_obj[0] is the pushed key, m_obj[1] an optional list whose last element is used, and
	 * m_obj[2] a single fallback value. Only keys in the info's RTS list are applied. Any
	 * exception, including a missing info, is swallowed.
	 */
	private void pushInterestSiseData(AxisEvents.evArgs evArgs)
	{
		try {
			InterestGroupInfo info = getGroupInfo(CURRENT_GROUPCODE);
			
			for (String code : (ArrayList<String>) info.m_arrRTSCodeList) {
				if(evArgs.m_obj[0].equals(code))
				{
					ArrayList<AxisPush> arrData = null;
					if(evArgs.m_obj[1] != null)
					{
						arrData = ((ArrayList<AxisPush>)evArgs.m_obj[1]);
					}
					AxisPush data = null;
					if(arrData != null && arrData.size() > 0)
						data = arrData.get(arrData.size() - 1);
					else
						data = (AxisPush) evArgs.m_obj[2];
					pushInterestCellData(info, code, data);					
				}
			}			
		} catch (Exception e) {}
	}
	
	
	/**
	 * Each live view reloads its list with mode "0" and depth "7", which also sets that view's
	 * m_Tab to Recent.
	 */
	private void refeshRecentHistoryList()
	{
		axLog.d(TAG, "@@ refeshRecentHistoryList ");
		for (InterestView view : VIEW_LIST) {
			view.requestTR(TRKEY_INTEREST_CODEINFO, "PIAOGRID", view.makeRequestInputData("0", "7", CURRENT_GROUPCODE).getBytes(), 0);
		}
	}

	private void requestGroupEditTR(String[] strGroup, boolean isNewGroup) {
		axLog.d(TAG, "@@ requestGroupEditTR ");
		StringBuffer buf = new StringBuffer();
		// 36-character UUID, then 2 characters per group, plus "99" when the user has the fixed
		// group "99" (editGroup keeps it last). Three groups and "99" give 36+6+2 = 44.
		buf.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true));
		for (int i = 0; i < strGroup.length; i++) {
			buf.append(ObjectUtils.convertStringToNString(strGroup[i], 2, true));
		}
		if(isNewGroup)
		{
			buf.append(ObjectUtils.convertStringToNString("99", 2, true));
		}
		
		for (InterestView view : VIEW_LIST) {
			if(view.m_type == InterestType.Interest || view.m_type == InterestType.Home)
			{
				view.requestTR(TRKEY_INTEREST_GROUPEDIT, "PIWO2003", buf.toString().getBytes(), 0);
				break;			
			}
		}
	}
	
	/**
	 * Sends the group's current codes with the new name. The layout is UUID (0–35), "U" (36),
	 * group (37–38), name (39–58), count (59–62), then 30 bytes per code: 12 code and 18 blank.
	 * Two codes give 63 + 60 = 123 bytes. This view sends it directly, and it also makes groupCode
	 * current.
	 */
	private void requestGroupNameUpdateTR(String groupCode, String groupName)
	{
		CURRENT_GROUPCODE = groupCode;
		InterestGroupInfo info = GROUP_INFO.get(groupCode);
		int nCodeCount = 0;
		if(info.m_arrCodeList != null)
			nCodeCount = info.m_arrCodeList.size();
		byte[] data = new byte[63 + (30 * nCodeCount)];
		String strUUID = ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true);
		DataUtils.SetTRByte(data, strUUID, 0, 36, false);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString("U", 1, true), 36, 1, false);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(groupCode, 2, true), 37, 2, false);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(groupName, groupName.length(), true), 39, 20, true);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString((""+nCodeCount), 4, true), 59, 4, false);
		int start = 63;
		if(nCodeCount > 0)
		{
			for (String code : (ArrayList<String>) info.m_arrCodeList) {
				DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(code, 12, true), start, 12, false);
				start += 12;
				DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString("", 18, true), start, 18, false);
				start += 18;
			}
		}
		axLog.d(TAG, "@@ requestGroupNameUpdateTR ");
		requestTR(TRKEY_INTEREST_GROUPNAMEEDIT, "PIWO2001", data, 0);
	}
	
	/**
	 * Same 63-character header shape as the update requests, but with mode "L", group "00", a
	 * blank name and count "0000": UUID 36 + 1 + 2 + 20 + 4 = 63.
	 */
	private void requestGroupTR() {
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true));

		sb.append(ObjectUtils.convertStringToNString("L", 1, true));
		sb.append(ObjectUtils.convertStringToNString("00", 2, true));
		sb.append(ObjectUtils.convertStringToNString("", 20, true));
		sb.append(ObjectUtils.convertStringToNString("0000", 4, true));
		axLog.d(TAG, "@@ requestGroupTR data : " + sb.toString());
		requestTR(TRKEY_INTEREST_GROUP, "PIWO2001", sb.toString().getBytes(), 0);
	}
	
	/**
	 * Replaces the current group's codes with strCodes, in the same layout as
	 * requestGroupNameUpdateTR, keeping the group's stored name. Three codes give 63 + 3 × 30 =
	 * 153 bytes, and an empty array sends only the 63-byte header with count 0.
	 */
	private void requestGroupCodeUpdateTR(String[] strCodes)
	{
		byte[] data = new byte[63 + (30 * strCodes.length)];
		String strUUID = ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true);
		DataUtils.SetTRByte(data, strUUID, 0, 36, false);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString("U", 1, true), 36, 1, false);
		String GroupNum = CURRENT_GROUPCODE;
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(GroupNum, 2, true), 37, 2, false);
		String GroupName = GROUP_INFO.get(CURRENT_GROUPCODE).m_strGroupName;
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(GroupName, GroupName.length(), true), 39, 20, true);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString((""+strCodes.length), 4, true), 59, 4, false);
		int start = 63;
		for (String code : strCodes) {
			DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(code, 12, true), start, 12, false);
			start += 12;
			DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString("", 18, true), start, 18, false);
			start += 18;
		}
		axLog.d(TAG, "@@ requestGroupCodeUpdateTR ");
		requestTR(TRKEY_INTEREST_CODEEDIT, "PIWO2001", data, 0);
	}
	
	/**
	 * The body is the user id (12) plus the group code (1), 13 characters. Setting m_Tab to
	 * OwnerItem first routes the response into the owned pseudo-group. The current owned code is
	 * also published as POSSESSION_CURRENT.
	 */
	final void requestOwnItemListTR(String str, int key)
	{
		axLog.d(TAG, "@@ requestOwnItemListTR groupCode : " + str);
		String GroupNum = CURRENT_POSS_GROUPCODE;
		MainActivity.getMainInterface().setPushData("POSSESSION_CURRENT", GroupNum);
		
		StringBuffer strBuf = new StringBuffer();
		m_Tab = setTab(2);		
		strBuf.append(ObjectUtils.convertStringToNString(m_strUserId,12, true));
		strBuf.append(ObjectUtils.convertStringToNString(str, 1, true));
		String data = strBuf.toString();
		axLog.d(TAG, "@@ requestOwnItemListTR data : " + data);
		requestTR(key,"AO060030",data.getBytes(), 0);
	}
	
	/**
	 * Records the requested group and builds the body for the screen type. During the walk every
	 * type sends mode "1" and depth "1". After it, Home sends the stored home tab with depth "7",
	 * OwnItem sends an empty body, and the others send the interest tab with the subtab plus one
	 * as depth.
	 */
	final void requestCodeListTR(String groupCode, int key) {
		m_strRequestedGroupCode = groupCode;
		axLog.d(TAG, "@@ requestCodeListTR groupCode :" + groupCode);
		axLog.d(TAG, "@@ requestCodeListTR m_bInitGroupCodeList :" + m_bInitGroupCodeList);
		axLog.d(TAG, "@@ requestCodeListTR m_type :" + m_type);
		axLog.d(TAG, "@@ requestCodeListTR m_Tab :" + m_Tab);
		
		String data = "";
		
		if(!m_bInitGroupCodeList)
		{
			if(m_type == InterestType.Home)
				data = makeRequestInputData("1", "1", groupCode);
			else
				data = makeRequestInputData("1", "1", groupCode);
		}
		else
		{
			if(m_type == InterestType.Home)
			{
				String strHomeTab = popData("HOME_INTEREST_TAB");
				if(strHomeTab == null)
					strHomeTab = "0";
				data = makeRequestInputData(strHomeTab, "7", groupCode);
			}
			else if(m_type == InterestType.OwnItem)
			{
				data = "";
			}
			else{
				String strInterestTab = popData("INTEREST_TAB");
				String strInterestSubTab = popData("INTEREST_SUBTAB");
				if(strInterestTab == null)
					strInterestTab = "7";
				if(strInterestSubTab == null)
					strInterestSubTab = "7";
				// The depth is the subtab plus one: subtab "2" becomes depth "3". Missing values
				// default to "7", so depth becomes "8", and mode "7" maps to the Recent tab in
				// setTab.
				int nSubTab = Integer.parseInt(strInterestSubTab) + 1;
				strInterestSubTab = Integer.toString(nSubTab);
				data = makeRequestInputData(strInterestTab, strInterestSubTab, groupCode);	
			}
		}
		
		axLog.d(TAG, "@@ requestCodeListTR strData :  " + data);
		requestTR(key,"PIAOGRID",data.getBytes(), 0);
	}
	
	/**
	 * The body is user id (12), condition code (1), "0" (1) and "1" in a 3-wide field, 17
	 * characters in all. m_Tab becomes ConditionSearch so the response lands in the condition
	 * pseudo-group.
	 */
	final void requestCondtionListTR(String groupCode, int key) {
		axLog.d(TAG, "@@ requestCondtionListTR groupCode : " + groupCode);
		StringBuffer strBuf = new StringBuffer();
		m_Tab = setTab(3);
		strBuf.append(ObjectUtils.convertStringToNString(m_strUserId,  12, true));
		strBuf.append(ObjectUtils.convertStringToNString(groupCode, 1, true));
		strBuf.append(ObjectUtils.convertStringToNString("" + 0, 1, true));
		strBuf.append(ObjectUtils.convertStringToNString("" + 1, 3, true));
		requestTR(key,"PIAO0700",strBuf.toString().getBytes(), 0);
	}


	/**
	 * Filters the current tab's list by whether the code, name or initials contain the uppercased
	 * text. Unlike searchCode there is no prefix rule, and an empty text keeps every entry, since
	 * every string contains "".
	 */
	private void searchCodeList( )
	{
		String strSearch = m_etCodeListSearchedText.getData().toUpperCase(); 				// 검색하는 단어
		m_gxCodeListSearch.clear();
		int count = 0;

		ArrayList arrList = null;
		switch( m_codeListType )
        {
			case History : arrList = m_arrHistoryList; 				break;
			case Stock : arrList = m_arrStockList; 					break;
			case ETF : arrList = m_arrETFList; 						break;
			case TypeFuture : arrList = m_arrInterestList; 			break;
        }

        for( CodeInfo codeInfo : (ArrayList<CodeInfo>)arrList )
        {
        	if( codeInfo.strCode.toUpperCase().contains(strSearch) || codeInfo.strCodeName.toUpperCase().contains(strSearch) || codeInfo.strInitial.toUpperCase().contains(strSearch) )
			{
				m_gxCodeListSearch.setItemData(codeInfo.strCode, count, 0, false);
				m_gxCodeListSearch.setItemData(codeInfo.strCodeName, count, 1, false);
				count++;
			}
		}
		m_gxCodeListSearch.refresh();
	}

	/**
	 * The grid area is compared with the type before the switch, so it changes only when moving
	 * into or out of History (id 1). Ids 1 to 4 pick History, Stock, ETF and TypeFuture; any other
	 * id keeps the previous type. The id is saved for the next code-list screen.
	 */
	private void selectCodeListTab( )
	{
		int nID = (int)m_tbCodeListGubn.lu_getid();

		if(m_codeListType == SearchType.History && (nID != 1))
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		else if(m_codeListType != SearchType.History && (nID == 1))
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);

		switch( nID )
        {
			case 1 : m_codeListType = SearchType.History; 		break;
			case 2 : m_codeListType = SearchType.Stock; 		break;
			case 3 : m_codeListType = SearchType.ETF; 			break;
			case 4 : m_codeListType = SearchType.TypeFuture; 	break;
        }
		MainActivity.getMainInterface().setPushData("CODE_SEARCH_TABID", String.valueOf(nID));

		// 검색 창을 visible
		m_etCodeListSearchedText.lu_setvisible(true);
		// 음성인식
		m_btCodeListVoice.lu_setvisible(true);
		m_ivCodeListVoice.lu_setvisible(true);
		// 그룹리스트 콤보박스
		m_btnGroupCombo.lu_setvisible(false);
		m_ivCodeListArrow.lu_setvisible(false);

		initializeDataInGrid();
	}

	/**
	 * The news count is reset even when the call returns early. The codes are joined with ";", so
	 * [A, B, C] gives "A;B;C", and the string is handed to the handler. On the Recent, owned and
	 * condition tabs the codes come from the pseudo-group.
	 */
	final void sendNewsListTR()
	{
		axLog.d(TAG, "@@ sendNewsListTR ");

		m_nNewsDataCount= 0;

		if(m_bWait || !m_bShowNewsList)
			return;

		m_bWait= true;

		// receiving new Code List
		String strGroupCode = CURRENT_GROUPCODE;

		//현재 그룹정보
		InterestGroupInfo info = getGroupInfo(strGroupCode);
		ArrayList arrCodeList = info.m_arrCodeList;
		if(arrCodeList == null){
			return;
		}
		StringBuffer sb = new StringBuffer();

		int i=0;
		for(i=0; i<arrCodeList.size(); i++){
			sb.append((String)arrCodeList.get(i));
			if(i < arrCodeList.size() - 1)
				sb.append(";");
		}

        Message message = new Message();
        message.what = HANDLER_SENDNEWS;
        message.obj = sb.toString();
        m_pHandler.sendMessage( message );
	}

	private void setNewsList()
    {
		if(!m_bShowNewsList)
			return;

		// The news rows are appended to the list that follows m_type, on the UI thread.
		final ListView listView = (m_type == InterestType.Home) ? m_listHome : m_listInterest;
		listView.post(new InterestViewNewsAppender(this));
	}

	/**
	 * Maps the lbSubType text to a subtype. Any other text leaves the previous value, initially
	 * Basic.
	 */
	private void setSubType( )
	{
		String strSubType = ((axLabel)m_Interface.m_FormInterface.getObject("lbSubType")).lu_gettext();
		axLog.d("ybr", "setSubType strSubType==== " + strSubType);

		if(strSubType.equals("BasicSise"))
			m_SubtTab = InterestSubType.Basic;
		else if(strSubType.equals("TrendSise"))
			m_SubtTab = InterestSubType.Trade;
		else if(strSubType.equals("SignSise"))
			m_SubtTab = InterestSubType.Sign;
		else if(strSubType.equals("InvestSise"))
			m_SubtTab = InterestSubType.Invest;
	}

    /**
     * "1" for a blank or whitespace-only code, "0" otherwise.
     */
    final String setCodeBlockFlag(String code)
    {
        if(code.trim().isEmpty())
            return "1";
        return "0";
    }

    /**
     * Saves the tab id under HOME_VIEW_TAB through the main interface.
     */
    final void setCurrentTabID(String strID )
	{
		Log.d(TAG, "&& setCurrentTabID : " + strID);
		MainActivity.getMainInterface().setIntSaveData("HOME_VIEW_TAB", strID);
	}

	/**
	 * Queued on the handler, so the name is applied by its callback and not inside a parse.
	 */
	private void setGroupName(String strName)
	{
		Message message = new Message();
		message.what = HANDLER_SETGROUPNAME;
		message.obj = strName;
		m_pHandler.sendMessage( message );
	}

	/**
	 * Compares the exact lbType text. Unknown text gives Home, and ConditionList is never
	 * produced.
	 */
	private InterestView.InterestType setType(axLabel label)
    {
		InterestView.InterestType curType = InterestView.InterestType.Home;
		String strType = label.lu_gettext();

		if(strType.equals("Home"))
		{
			curType = InterestView.InterestType.Home;
		}
		else if(strType.equals("Interest"))
		{
			curType = InterestView.InterestType.Interest;
			setSubType();
		}
		else if(strType.equals("CodeEdit"))
		{
			curType = InterestView.InterestType.CodeEdit;
		}
		else if(strType.equals("GroupEdit"))
		{
			curType = InterestView.InterestType.GroupEdit;
		}
		else if(strType.equals("AddCode"))
		{
			curType = InterestView.InterestType.AddCode;
		}
		else if(strType.equals("GroupList"))
		{
			curType = InterestView.InterestType.GroupList;
		}
		else if(strType.equals("CodeList"))
		{
			curType = InterestView.InterestType.CodeList;
		}
		else if(strType.equals("HistoryEdit"))
		{
			curType = InterestView.InterestType.HistoryEdit;
		}
		else if(strType.equals("OwnItem"))
		{
			curType = InterestView.InterestType.OwnItem;
		}

		return curType;
	}

	/**
	 * Ids 0 to 3 map to Recent, Interest, OwnerItem and ConditionSearch; any other id gives
	 * Recent.
	 */
	final InterestFooterView.InterestFooterType setTab(int nID)
    {
		InterestFooterView.InterestFooterType type = InterestFooterView.InterestFooterType.Recent;

		switch( nID )
        {
			case 0 : type = InterestFooterView.InterestFooterType.Recent; 		break;
			case 1 : type = InterestFooterView.InterestFooterType.Interest; 	break;
			case 2 : type = InterestFooterView.InterestFooterType.OwnerItem; 	break;
			case 3 : type = InterestFooterView.InterestFooterType.ConditionSearch;  	break;
        }

		return type;
	}

	/**
	 * Shows the message with a single confirm button whose listener dismisses it.
	 */
	final void showPreparationMessage()
	{
		AlertDialog.Builder alertDB = new AlertDialog.Builder(m_context);

		alertDB.setPositiveButton("확인", new InterestViewDialogDismissListener(this));

		String strWarning = "\n보유종목으로 이동할 수 없는 종목입니다.\n";

		alertDB.setMessage(strWarning);
		alertDB.show();
	}

	/**
	 * Sorts the quote rows of the interest list by column nColIdx and writes the sorted infos back
	 * in place. The first click on a column keeps the current direction; a second click flips it.
	 * The infos are written to adapter positions 0 to n−1, so the quote rows must be the first n
	 * entries of the list.
	 */
	final void sortInterestData(int nColIdx){
		// parermenter : 0 -> 오름차순, 1 -> 내림차순
		if(m_nSortedColumn == nColIdx) 	// 같은 헤더를 클릭시 역순 정렬
			m_nSortedAscend = m_nSortedAscend == 0 ? 1:0;
		m_nSortedColumn = nColIdx;

		// Rows are ordered by column nColIdx; a second click on the same column flips the direction.
		Comparator<InterestCellInfo> comp = new InterestViewColumnComparator(this, nColIdx);

		ArrayList arSort = null;
		arSort = new ArrayList();
		AxListAdapter listAdapter = (AxListAdapter)m_listInterest.getAdapter();
		for(ListItemInfo item : (List<ListItemInfo>)listAdapter.getList()){
			if(item.type == ListItemInfo.ItemType.Sise){
				if(m_SubtTab == InterestSubType.Basic){
					InterestCellInfo info = ((InterestSiseItem)item.getView()).getInfo();
					arSort.add(info);
				}
				else if(m_SubtTab == InterestSubType.Trade){
					InterestCellInfo info = ((InterestTradeSise)item.getView()).getInfo();
					arSort.add(info);
				}
				else if(m_SubtTab == InterestSubType.Sign){
					InterestCellInfo info = ((InterestTradeAnalysisItem)item.getView()).getInfo();
					arSort.add(info);
				}else if(m_SubtTab == InterestSubType.Invest){
					InterestCellInfo info = ((InterestInvestSise)item.getView()).getInfo();
					arSort.add(info);
				}
			}
		}

		InterestCellInfo[] Info = new InterestCellInfo[arSort.size()];
		for(int i = 0; i < arSort.size(); i++)
		{
			Info[i] = (InterestCellInfo)arSort.get(i);
		}

		// Arrays.sort is stable, so equal values keep their previous order.
		Arrays.sort(Info, comp);

		for(int i = 0; i < arSort.size(); i++){
			// Each row's data becomes its new position and code, then its view is redrawn with the
			// info now at that position.
			String arrStr[]={"" + i, Info[i].m_strCode};
			((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).setData(arrStr);

			if(m_SubtTab == InterestSubType.Basic)
				((InterestSiseItem)((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).getView()).updateInfo(Info[i], false);
			else if(m_SubtTab==InterestSubType.Trade){
				((InterestTradeSise)((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).getView()).updateInfo(Info[i]);
			}else if(m_SubtTab==InterestSubType.Sign){
				((InterestTradeAnalysisItem)((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).getView()).updateInfo(Info[i]);
			}
			else if(m_SubtTab==InterestSubType.Invest){
				((InterestInvestSise)((ListItemInfo)(((AxListAdapter)m_listInterest.getAdapter()).getList().get(i))).getView()).updateInfo(Info[i]);
			}
		}
	}

	/**
	 * Sends a script call, message 135, through form's object-event path rather than the form
	 * interface. The arguments are the object key, the method name and the data.
	 */
	public static void triggerToFormObject(AxisForm form, int nObject, String strHeadCode, String strData)
    {
        Message message = new Message();
        message.what = 135;

        AxisEvents.evArgs evargs = new AxisEvents.evArgs();
        evargs.m_countObj = 3;
        evargs.m_obj = new Object[evargs.m_countObj];
		evargs.m_obj[0] = nObject;
		evargs.m_obj[1] = strHeadCode;
		evargs.m_obj[2] = strData;

        message.obj = evargs;

        form.OnObjectEvent(message, form);
    }

	private void updateListView(InterestGroupInfo info) {
		// The rows are rebuilt on the UI thread: Interest fills m_listInterest; Home fills m_listHome and,
		// while the first data is still awaited, also passes the tab to the sticky header form.
		if(m_type == InterestType.Interest)
			m_listInterest.post(new InterestViewInterestListUpdater(this, info));
		else if(m_listHome != null)
			m_listHome.post(m_bHomeInit ? new InterestViewHomeListTabUpdater(this, info) : new InterestViewHomeListUpdater(this, info));
	}

	// 종목코드가 일치하는 항목의 시세 갱신
	private void updateSiseInfo(InterestSubType type, ListItemInfo item, InterestGroupInfo groupInfo, String strKey)
	{
		// The cell is looked up by strKey, and the row is redrawn only when the cell's code equals
		// the row's own code, so one push updates only the matching row. Basic passes true to
		// updateInfo.
		switch( type )
		{
			case Basic :
			{
				InterestSiseItem view = (InterestSiseItem)item.getView();
				if(((InterestCellInfo)groupInfo.m_hashCellData.get(strKey)).m_strCode.equals(view.getCode()))
					view.updateInfo((InterestCellInfo)groupInfo.m_hashCellData.get(strKey), true);
			}
			break;

			case Trade :
			{
				InterestTradeSise view = (InterestTradeSise)item.getView();
				if(((InterestCellInfo)groupInfo.m_hashCellData.get(strKey)).m_strCode.equals(view.getCode()))
					view.updateInfo((InterestCellInfo)groupInfo.m_hashCellData.get(strKey));
			}
			break;

			case Sign :
			{
				InterestTradeAnalysisItem view = (InterestTradeAnalysisItem)item.getView();
				if(((InterestCellInfo)groupInfo.m_hashCellData.get(strKey)).m_strCode.equals(view.getCode()))
					view.updateInfo((InterestCellInfo)groupInfo.m_hashCellData.get(strKey));
			}
			break;

			case Invest :
			{
				InterestInvestSise view = (InterestInvestSise)item.getView();
				if(((InterestCellInfo)groupInfo.m_hashCellData.get(strKey)).m_strCode.equals(view.getCode()))
					view.updateInfo((InterestCellInfo)groupInfo.m_hashCellData.get(strKey));
			}
			break;

			default :
				break;
		}
	}

	// InterestItemView 종료
	public void InterestItemFree()
	{
		// Empties the home adapter and drops the home list. Then each interest quote row is freed
		// with the class its subtype implies, the adapter list is emptied, and the interest list
		// is dropped.
		if(m_listHome != null && m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
			m_HomeAdapter.getList().clear();
			m_listHome = null;
		}

		if(m_listInterest != null && (AxListAdapter) m_listInterest.getAdapter() != null && ((AxListAdapter) m_listInterest.getAdapter()).getList() != null) {
			for (ListItemInfo item : (List<ListItemInfo>) ((AxListAdapter) m_listInterest.getAdapter()).getList()) {
				if (item.type == ListItemInfo.ItemType.Sise) {
					if (m_SubtTab == InterestSubType.Basic)
						((InterestSiseItem) item.getView()).free();
					else if (m_SubtTab == InterestSubType.Trade)
						((InterestTradeSise) item.getView()).free();
					else if (m_SubtTab == InterestSubType.Sign)
						((InterestTradeAnalysisItem) item.getView()).free();
					else if (m_SubtTab == InterestSubType.Invest)
						((InterestInvestSise) item.getView()).free();
				}
			}
			((AxListAdapter) m_listInterest.getAdapter()).getList().clear();
			m_listInterest = null;
		}
	}

	/**
	 * Decodes buf with the MS949 charset and cuts consecutive substrings of the given character
	 * lengths. The lengths count decoded characters, not bytes: widths [2, 3] on "ABCDE" give "AB"
	 * and "CDE".
	 */
	public String[] SplitStruct(byte[] buf, int objLength, int[] m_objArr )
	{
		String org ="";
		try {
			org = new String(buf, "MS949");
			org.substring(0,objLength);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String[] stringArr = new String[m_objArr.length];

		int iStart=0;
		int iEnd = 0;

		for(int i=0; i< m_objArr.length; i++){
			iEnd = m_objArr[i]+iStart;
			stringArr[i] = org.substring(iStart, iEnd );
			iStart = iEnd;
		}

		return stringArr;
	}

    @Override
    public void onRecv(int nCmd, Message pMsg)
    {
        // Commands: 1 is a TR response (arg1 length, arg2 request id), 2 a real-time push, 3 a
        // form event, 4 a script call to this view, and 5 teardown.
        switch(nCmd)
        {
            case 1:
                dispatchTR( (byte[]) pMsg.obj, pMsg.arg1, pMsg.arg2 );
                break;

            case 2:
                pushInterestSiseData( (AxisEvents.evArgs) pMsg.obj );
                break;

            case 3:
            {
                AxisEvents.evArgs args = (AxisEvents.evArgs) pMsg.obj;
                if (args.m_obj[0].equals("tabGubn")) {                    // 종목선택 Activity 이슈/보유/ETF 탭 선택
                    selectCodeListTab();
                } else if (args.m_obj[0].equals("etSearchedText")) {    // 종목선택 Activity 조회
                    searchCodeList();
                } else if (args.m_obj[0].equals("btVoice")) {           // 종목선택 Activity 음성
                    MainActivity.getMainInterface().runVoiceSearch(m_etCodeListSearchedText);
                } else if (args.m_obj[0].equals("TAB0")) {
                    // TAB0 ids 0 to 3 select the recent, group, owned and condition header
                    // buttons, and the tap is replayed as a click on that button. Tab id 2 acts
                    // like tapping the owned button.
                    axButton[] tabButtons = {m_btHRecent, m_btGroupCombo, m_btHOwnerItem, m_btConditionSearch};
                    m_objectListener.OnObject(new Message(), tabButtons[(int) ((axTab) args.m_obj[1]).lu_getid()]);
                }
                break;
            }

            case 4:
            {
                AxisEvents.evArgs args = (AxisEvents.evArgs) pMsg.obj;
                switch (m_type) {
                    case Home:
                        // Refresh runs the refresh script on the first form item and scrolls to
                        // the top. It reloads the group only when the load walk is not still
                        // pending for this view.
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_HomeAdapter != null && m_HomeAdapter.getList() != null) {
                                for (ListItemInfo info : (List<ListItemInfo>) m_HomeAdapter.getList()) {
                                    if (info.type == ListItemInfo.ItemType.Form) {
                                        FormItem view = (FormItem) info.getView();
                                        runScriptMethod(view.getViewKey(), "refresh", "");
                                        break;
                                    }
                                }
                                if (m_listHome != null)
                                    m_listHome.setSelection(0);
                                if (!m_bHomeInit)
                                    refreshGroup();
                            }
                        } else if (args.m_obj[0].equals("setNewsList")) {
                            setNewsList();
                        } else if (args.m_obj[0].equals("setListTop") || args.m_obj[0].equals("setTop")) {
                            m_listHome.setSelection(0);
                        } else if (args.m_obj[0].equals("sendConditionList")) {
                            // m_obj[1] is the condition code. Its name is looked up, both are
                            // saved, the label is updated, and the condition list is requested.
                            CURRENT_CONDITION_GROUPCODE = (String)args.m_obj[1];
                            CURRENT_CONDITION_GROUPNAME = getConditionCodeName(CURRENT_CONDITION_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_COND_GROUPCODE", CURRENT_CONDITION_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_COND_NAME", CURRENT_CONDITION_GROUPNAME);

                            if(CURRENT_CONDITION_GROUPNAME != null) {
                                m_lableCondState.lu_settext("(" + CURRENT_CONDITION_GROUPNAME + ")");
                                m_lableCondState.lu_setvisible(true);
                            }
                            requestCondtionListTR(CURRENT_CONDITION_GROUPCODE, TRKEY_COND_GROUPLIST);
                        } else if (args.m_obj[0].equals("setOwnItemList")) {
                            // m_obj[1] is "code,name". Integer.valueOf throws on a non-numeric
                            // code before anything is saved.
                            String datas[] = ((String)args.m_obj[1]).split(",");       // 0: 더블클릭한 그룹코드, 1: 그룹명
                            String groupCode = datas[0];
                            // 그룹코드가 숫자인지 확인
                            Integer.valueOf(groupCode);
                            CURRENT_POSS_GROUPCODE = groupCode;
                            CURRENT_POSS_GROUPNAME = datas[1];
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);
                            // The saved values are read back from the repository, so the label and
                            // the request use what storage holds.
                            CURRENT_POSS_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE");
                            CURRENT_POSS_GROUPNAME = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME");

                            if(CURRENT_POSS_GROUPNAME != null) {
                                m_lablePossState.lu_settext("(" + CURRENT_POSS_GROUPNAME + ")");
                                m_lablePossState.lu_setvisible(true);
                            }

                            requestOwnItemListTR(CURRENT_POSS_GROUPCODE, TRKEY_POSS_GROUPLIST);
                        } else if (args.m_obj[0].equals("setOwnList")) {
                            axGrid grid = (axGrid) m_Interface.m_FormInterface.getObject("ownNameList");
                            if( CURRENT_POSS_GROUPCODE == null )
                                CURRENT_POSS_GROUPCODE = "1";
                            // The owned-group name is read from the ownNameList grid at the row
                            // whose number is the owned code, in column 1.
                            CURRENT_POSS_GROUPNAME = grid.getItemData(Integer.valueOf(CURRENT_POSS_GROUPCODE), 1);
                            CURRENT_POSS_GROUPNAME = CURRENT_POSS_GROUPNAME.trim();
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                            axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);
                            if(CURRENT_POSS_GROUPNAME != null) {
                                m_lablePossState.lu_settext("(" + CURRENT_POSS_GROUPNAME + ")");
                                m_lablePossState.lu_setvisible(true);
                            }

                        }
                        break;
                    case Interest:
                        if (args.m_obj[0].equals("refresh")) {
                            if (m_listInterest != null)
                                m_listInterest.setSelection(0);
                            refreshGroup();
                        } else if (args.m_obj[0].equals("setListTop")) {
                            m_listInterest.setSelection(0);
                        } else if (args.m_obj[0].equals("changeTab")) {
                            // Tabs 2 and 3 restart paging at page 1 and save the tab. The current
                            // group is then taken from the pushed value, the list is cleared, and
                            // it is requested again.
                            int tabID = Integer.parseInt(args.m_obj[1].toString());
                            if (tabID == 2 || tabID == 3) {
                                m_strPageNum = "1";
                                m_strNextPage = "n";

                                pushData("HOME_INTEREST_TAB", String.valueOf(tabID));
                                setCurrentTabID(String.valueOf(tabID));
                            }

                            CURRENT_GROUPCODE = popData("CURRENT_GROUPCODE");
                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();

                            requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        } else if (args.m_obj[0].equals("setPrevList")) {
                            // Previous stops at page 1. For example, page "3" becomes "2" and is
                            // requested.
                            int prevPage = (Integer.parseInt(m_strPageNum));
                            if (prevPage <= 1)
                                break;

                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                            m_strPageNum = Integer.toString(prevPage - 1);
                            requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        } else if (args.m_obj[0].equals("setNextList")) {
                            // Next moves only when the last response set the next-page flag to
                            // "y".
                            int nextPage = (Integer.parseInt(m_strPageNum));
                            if (nextPage <= 0 || !(m_strNextPage.equals("y")))
                                break;

                            ((AxListAdapter)m_listInterest.getAdapter()).clear();
                            ((AxListAdapter)m_listInterest.getAdapter()).notifyDataSetChanged();
                            m_strPageNum = Integer.toString(nextPage + 1);
                            requestCodeListTR(CURRENT_GROUPCODE, TRKEY_INTEREST_CODEINFO);
                        }
                        break;
                    case CodeEdit:
                        if (args.m_obj[0].equals("editCode")) {
                            editCodesToSelectedGroup(m_gxCodeEditCode);
                        }
                        break;
                    case GroupEdit:
                        if (args.m_obj[0].equals("editGroup")) {
                            editGroup(m_gxGroupEditGroup);
                        } else if (args.m_obj[0].equals("editGroupName")) {
                            editGroupName(m_gxGroupEditGroup, (String) args.m_obj[1]);
                        }
                        break;
                    case GroupList:
                        if (args.m_obj[0].equals("currentMode")) {
                            m_bGroupListCurrent = true;
                        } else if (args.m_obj[0].equals("editMode")) {
                            // 편집 모드에서는 "99" 그룹을 목록에서 제외
                            for (int row = 0; row < GROUP_LIST.size(); row++) {
                                // Rows whose name equals group "99"'s name are removed from the
                                // grid.
                                if (GROUP_INFO.containsKey("99") && m_grGroupList.getItemData(row, 0)
                                        .equals(GROUP_INFO.get("99").m_strGroupName)) {
                                    m_grGroupList.remove(row);
                                }
                            }
                        }
                        break;
                    case HistoryEdit:
                        if (args.m_obj[0].equals("editHistoryCode")) {
                            editHistoryCode(m_gxHistoryList);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            case 5:
            {
                // Teardown saves the home group and the owned selection, closes the home form
                // items, leaves VIEW_LIST so broadcasts skip this view, and cancels the hide
                // runnable. After this the instance cannot send anything, because m_pHandler and
                // m_Interface are null.
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE", CURRENT_GROUPCODE);
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE", CURRENT_POSS_GROUPCODE);
                axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME", CURRENT_POSS_GROUPNAME);

                if (m_type == InterestType.Home && m_listHome != null && m_listHome.getAdapter() != null && m_HomeAdapter != null && m_HomeAdapter.getList() != null)     // 홈 종료 시 모든 FormItem Close
                {
                    for (ListItemInfo info : (List<ListItemInfo>) m_HomeAdapter.getList())
                    {
                        if (info.type == ListItemInfo.ItemType.Form)
                        {
                            FormItem view = (FormItem) info.getView();
                            m_Interface.m_FormInterface.closeView(view.getViewKey(), view);
                        }
                    }
                }

                VIEW_LIST.remove(this);
                m_pHandler.removeCallbacks(m_runnable);

                m_arrETFList = null;
                m_arrHistoryList = null;
                m_arrInterestList = null;
                m_arrStockList = null;
                m_arrIndexList = null;
                m_arrExchangeList = null;
                m_arrForeignList = null;

                InterestItemFree();

                if (m_pRegionScroll != null) {
                    m_pRegionScroll.lu_close();
                    m_pRegionScroll = null;
                }

                if (m_pRegionTab != null) {
                    m_pRegionTab.lu_close();
                    m_pRegionTab = null;
                }

                m_pPlaceHolderView = null;

                m_pArrFormList = null;
                m_pArrFormHeight = null;

                m_btAddCodeAdd = null;
                m_btAddCodeVoice = null;

                m_btCodeListVoice = null;

                m_btnGroupCombo = null;

                m_btnInterestCurr = null;
                m_btnInterestName = null;
                m_btnInterestRate = null;
                m_btnInterestVol = null;
                m_btGroupCombo = null;

                m_etAddCodeSearch = null;
                m_etCodeListSearchedText = null;

                m_grGroupList = null;
                m_grHomeNewsList = null;
                m_grInterestNewsList = null;

                m_gxAddCodeSearch = null;
                m_gxCodeEditCode = null;
                m_gxCodeListSearch = null;
                m_gxGroupEditGroup = null;

                m_ivCodeListArrow = null;
                m_ivCodeListVoice = null;

                m_listItemClickListener = null;
                m_listScrollListener = null;

                m_objectListener = null;

                m_tabAddCodeType = null;
                m_pFormController = null;

                m_pHandler = null;

                m_strRequestedGroupCode = null;
                m_strSearchedText = null;
                m_strUserId = null;

                m_viewForm = null;
                m_HomeAdapter = null;
                m_Interface = null;
                break;
            }
        }
    }

    /**
     * Recv 이벤트를 통해 메세지 전송
     *
     * @param strKey 메세지 Key
     * @param strMessage 메세지 데이터
     */
    public void pushData(String strKey, String strMessage)
    {
        // The key and value are joined by a tab in one string, message 130. For example, key
        // HOME_INTEREST_TAB with value 2 becomes "HOME_INTEREST_TAB\t2".
        Message msg = new Message();
        msg.what = 130;
        msg.obj = strKey + "\t" + strMessage;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

    /**
     * TR 요청
     *
     * @param nRqId RequestID
     * @param strTRCode 조회TR코드
     * @param strInBlock - 입력데이터
     * @param detail - 요청 부가 정보
     */
    public void requestTR(int nRqId, String strTRCode, byte[] strInBlock, int detail)
    {
        // Argument slots 1 to 5 carry id, TR code, body, body length and detail; slot 0 is left
        // unset. The message is queued on m_pHandler rather than sent to the form directly, so the
        // request goes out after the current call returns.
        axLog.d(TAG, "@@ requestTR trCode : " + strTRCode);
        Message msg = new Message();
        msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = 6;
        args.m_obj = new Object[6];
        args.m_obj[1] = nRqId;
        args.m_obj[2] = strTRCode;
        args.m_obj[3] = strInBlock;
        args.m_obj[4] = strInBlock.length;
        args.m_obj[5] = detail;
        msg.obj = args;
        m_pHandler.sendMessage(msg);

    }

    /**
     * Current Form 의 Script 메소드 호출
     *
     * @param strObject 대상 뷰 Key
     * @param strMethod 호출할 메소드명
     * @param strArgMessage 메소드 인자
     */
    public void runScriptMethod(int strObject, String strMethod, String strArgMessage)
    {
        // Unlike requestTR, this goes straight to the form interface as message 135, with the view
        // key, the method name and its argument.
        Message msg = new Message();
        msg.what = 135;
        AxisEvents.evArgs pArgs = new AxisEvents.evArgs();
        pArgs.m_countObj = 3;
        pArgs.m_obj = new Object[3];
        pArgs.m_obj[0] = strObject;
        pArgs.m_obj[1] = strMethod;
        pArgs.m_obj[2] = strArgMessage;
        msg.obj = pArgs;
        m_Interface.m_FormInterface.OnMessage(msg);
    }

	/**
	 * Each value matches an lbType text in setType, except ConditionList, which setType never
	 * returns.
	 */
	public enum InterestType	{
		Home, Interest, AddCode, CodeEdit, GroupEdit, GroupList, CodeList, HistoryEdit, OwnItem, ConditionList
	}

	/**
	 * Set from lbSubType: BasicSise, TrendSise, SignSise and InvestSise map in order to these four
	 * values.
	 */
	enum InterestSubType {
		Basic, Trade, Sign, Invest
	}

	/**
	 * selectCodeListTab sets History, Stock, ETF and TypeFuture. Interest is never selected by it,
	 * and initializeDataInGrid has no list for it.
	 */
	enum SearchType	{
		Stock,ETF,History,Interest,TypeFuture
	}
}
