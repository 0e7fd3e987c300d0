package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import axis.common.AxisLayout;
import axis.core.view.axForm;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.base.AxListAdapter;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.aichart.common.axLog;

public class InterestView implements piAxisFormListener
{
	
	String 			TAG = InterestView.class.getName();

	AxisFormInterface	m_Interface = null;
	
	
	private final static int HANDLER_CODEINFO = 1;
	private final static int HANDLER_SENDNEWS = 2;
	private final static int HANDLER_NEXTNEWS = 3;
	private final static int HANDLER_SHOWMSG = 4;
	private final static int HANDLER_SETGROUPNAME = 5;
	private final static int HANDLER_SHOWCHARTLIST = 6;
	
	

	private final static int TRKEY_INTEREST_CODEINFO = 150;
	private final static int TRKEY_INTEREST_GROUP = 153;
	
	private final static int TRKEY_INTEREST_GROUPEDIT = 148;
	private final static int TRKEY_INTEREST_GROUPNAMEEDIT = 149;
	private final static int TRKEY_INTEREST_CODEEDIT = 151;
	private final static int TRKEY_INTEREST_CODELIST = 152;

	InterestView	m_pFormController = null;
	private ViewGroup m_viewForm = null;
	
	/**
	 * Shared by all instances. addCodesToSelectedGroup walks it to find a view to send updates
	 * through.
	 */
	static ArrayList VIEW_LIST;
	private final static String DEFAULT_HOME_GROUPCODE = "00";
	
	private final static String DEFAULT_POSS_GROUPCODE = "1";
	private final static String DEFAULT_CONDITION_GROUPCODE = "0";
	
	private final static String SHOWBODY_MAPNAME = "AI170100";

	
	
	private static boolean m_bInitGroupCodeList = false;

	
	private final static int TRKEY_POSS_GROUPLIST = 32;
	private final static int TRKEY_COND_GROUPLIST = 33;
	
	private final static String TR_INTEREST_GROUP = "PIWO2001";
	private final static String TR_INTEREST_GROUPEDIT = "PIWO2003";
	private final static String TR_INTEREST_CODE = "PIAOGRID";
	private final static String TR_POSS_GROUPLIST = "AO060030";
	private final static String TR_COND_GROUPLIST = "PIAO0700";
	
	
	private final static String PUSHKEY_CODEFILP	= "CODE_FLIP_DATA";
	static String CURRENT_CONDITION_GROUPCODE;
	static String CURRENT_POSS_GROUPCODE;
	private static String CURRENT_GROUPCODE1;
	private static String CURRENT_GROUPCODE2;
	private static String CURRENT_GROUPCODE3;
	static String CURRENT_GROUPCODE;
	private static String CURRENT_CONDITION_GROUPNAME;
	private static String CURRENT_POSS_GROUPNAME;
	
	private final static String FIXED_GROUPCODE = "99";
	
	/**
	 * GROUP_LIST holds group codes by position. GROUP_INFO maps each group code to its
	 * InterestGroupInfo. Both are static and are null after clear().
	 */
	static ArrayList GROUP_LIST;
	static HashMap GROUP_INFO;
	
	private final static int FUTURE_TYPE = 4;
	private static InterestGroupInfo CONDITIONSEARCH_GROUP_INFO;
	private static InterestGroupInfo OWNERITEM_GROUP_INFO;
	private static InterestGroupInfo RECENT_GROUP_INFO;
	
	private static final int DURATION_GONE_TOPBTN = 3000;
	/**
	 * Sizes are given in layout reference units and converted when each instance is built. The
	 * show body is 540 by 923 reference units.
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
	 * SHOWBODY_WIDTH and SHOWBODY_HEIGHT must stay declared above these rects, since the rects
	 * read them in their initializers. The add-code areas span 205 or 275 down to 854 reference
	 * units.
	 */
	final Rect ADDCODE_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(205), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854)); 
	final Rect ADDCODE_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(275), SHOWBODY_WIDTH, (int)AxisLayout.sharedLayout().convertToHeight(854));
	/**
	 * The code-list areas start at 154 or 235 reference units and run to the full body height.
	 */
	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT); 
	private final Rect CODELIST_RECT_GRIDOTHER = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	
	private static final int ADDCODE_CODETYPE_STOCK = 1;
	private static final int ADDCODE_CODETYPE_ETF = 2;
	private static final int ADDCODE_CODETYPE_HISTORY = 3;
	private static final int ADDCODE_CODETYPE_FUTURE = 4;
	private static final int ADDCODE_CODETYPE_INDEX = 5;
	private static final int ADDCODE_CODETYPE_FO = 6;
	private static final int ADDCODE_CODETYPE_EX = 7;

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
	 * These are zero-based column indexes for code and name.
	 */
	private final static int CODELIST_COLUMN_CODE = 0;
	private final static int CODELIST_COLUMN_NAME = 1;
	
	final static private String CODELIST_CONDITION_LIST = "sendConditionList";
	final static private String METHOD_SENDNEWS = "sendNewsList";
	final static private String METHOD_SENDNEXT = "sendNextList";
	final static private String METHOD_SETGROUPNAME = "setGroupName";
	
	final static private String METHOD_SHOWCHARTLIST = "showChartList"; 
	
	Context m_context = null;
	InterestFooterType m_Tab = InterestFooterType.Recent;

	InterestSubType m_SubtTab = InterestSubType.Basic;
	InterestType	m_type = InterestType.Home;
	
	private axButton m_btnGroupCombo = null;
	axButton m_btnTodayHelp = null;
	axButton m_btnbtnGoalHelp = null;
	ListView m_listHome = null;
	axGrid m_grHomeNewsList = null;
	AxListAdapter m_HomeAdapter = null;
	ArrayList m_pArrFormList = new ArrayList<>();
	private ArrayList m_pArrFormHeight = new ArrayList<>();
	private axForm m_pRegionScroll = null;
	private axForm m_pRegionTab = null;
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
	boolean m_bGroupListCurrent = false;
	private boolean m_bGroupCodeListDelete = false;
	private String m_strRequestedGroupCode = null;
	private int m_nRequestedGroupCodeIndex = 0;
	private int m_nListLastIndex = 0;
	int m_nNewsDataCount = 0;
	private int m_nTabBottom = 0;
	private int m_nActionBarHeight = 0;
	private String m_strUserId = null;
	private String m_strSearchedText = null;
	String m_strPageNum = "1";
	String m_strNextPage = "n";
	private int m_nSearchedType = -1;
	private ArrayList m_arrStockList = null;
	private ArrayList m_arrETFList = null;
	private ArrayList m_arrHistoryList = null;
	private ArrayList m_arrInterestList = null;
	private ArrayList m_arrIndexList = null;
	private ArrayList m_arrForeignList = null;
	private ArrayList m_arrExchangeList = null;
	Runnable m_runnable = null;
	boolean m_isLastOfList = false;
	boolean m_bWait = false;
	private boolean m_bShowNewsList = true;
	private boolean m_bHomeInit = false;
	boolean m_bHomeFlicking = false;
	boolean m_bSticked = false;
	private String m_strPaid = null;
	
	Handler m_pHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	private OnObjectEventListener m_objectListener = new OnObjectEventListener() {
		public void onObjectEvent(Object sender, int nEvent, Object param) {
		}
	};
	
	private AbsListView.OnScrollListener m_listScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	private AdapterView.OnItemClickListener m_listItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	private View.OnTouchListener m_listItemTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	};
	
	private int m_nSortedColumn = -1;
	int m_nSortedAscend = 0;
	
	
	
	public InterestView(Context context, AxisFormInterface pInterface){
		m_Interface = pInterface;
		
		String nFlag = (String)popData("INTERESTVIEW_REFRESH");
		axLog.d("dev", "InterestView");
		// The refresh flag is consumed here: it is reset to "0" before clear(), so the wipe
		// happens once per "1" that was pushed. A null or any other value leaves the shared static
		// state alone.
		if (nFlag != null && nFlag.equals("1")) {
			pushData("INTERESTVIEW_REFRESH", "0");
			// This must run before this instance is added to VIEW_LIST. clear() nulls VIEW_LIST,
			// so running it later would drop the new view from the list.
			clear();
		}
		
		this.m_pFormController = this;
		
		m_context = context;
		
		// VIEW_LIST is created lazily because clear() leaves it null. Every constructed view is
		// appended here, and nothing in this class removes a single entry.
		if(InterestView.VIEW_LIST==null){
			InterestView.VIEW_LIST = new ArrayList();
		}
		InterestView.VIEW_LIST.add(m_pFormController);
		
		// The listener has to be set on the interface before the setListener registrations that
		// follow.
		m_Interface.m_Listener = this;
		m_Interface.setListener("FMEVENT_LISTENER");
		
 		m_Interface.setListener("STREAM_LISTENER");
 		m_Interface.setListener("RUNMETHOD_LISTENER");
 		m_Interface.setListener("PUSH_LISTENER");

		// The runnable reads m_SubtTab when it runs, not when it is created. It binds the buttons
		// of whatever sub tab is selected at that moment.
		this.m_runnable =this.m_runnable = new Runnable() 
        {
	  
	        public void run() 
	        {
	        	// binds the header buttons of the selected sub tab
	        	switch(m_SubtTab){
	        		case Basic:
	        			InitializeBasicInterest();
	        			break;
	        		case Invest:
	        			InitializeInvestInterest();
	        			break;
	        		case Trend:
	        			InitializeTrendInterest();
	        			break;
	        		case Sign:
	        			InitializeSignInterest();
	        			break;
	        	}
	        }

        };
		
		// initialize() runs last, so it sees the runnable, the listeners and VIEW_LIST already in
		// place.
		initialize();
	}
	
	/**
	 * Results of getObject are used without a null check, so the form on screen must define
	 * btName, btCurr and btRate. All buttons share m_objectListener.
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
	 * The form must define btName, btPBR, btPER, btROE and btROA.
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
	 * Only the name button is bound for this sub tab.
	 */
	private void InitializeSignInterest(){
		m_btnInterestName = (axButton)m_Interface.m_FormInterface.getObject(INTEREST_BUTTON_NAME);
		
		m_btnInterestName.setOnObjectEventListener(m_objectListener);
	}		
	
	/**
	 * m_btnKG is bound to the btInstitution object. The form must define btName, btForeign and
	 * btInstitution.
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
	 * Sets the shared CURRENT_GROUPCODE as a side effect and appends to the cached code list
	 * before the request is made. Neither duplicates nor the 30-code limit are checked here.
	 * GROUP_INFO must already hold an entry for groupCode.
	 */
	final void addCodeToSelectedGroup(String groupCode, String code){
		CURRENT_GROUPCODE = groupCode;
		ArrayList codeList = ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_arrCodeList;
		codeList.add(code);
		
		// The request carries the whole group, not just the new code: with [A, B] cached, adding C
		// sends A, B, C.
		String[] codeArr = new String[codeList.size()];
		for(int i = 0; i < codeList.size(); i++){
			codeArr[i] = (String)codeList.get(i);
		}
		requestGroupCodeUpdateTR(codeArr);
	}
	
	/**
	 * Grid rows are 1-based, with column 1 the check box, column 2 the code and column 3 the name.
	 * If any checked code is already in the group, it returns false before anything is inserted.
	 * Only the edit grid is changed; the cached code list is not.
	 */
	final boolean addCodesToEditView(axGridEx grid){
		ArrayList codeList = ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_arrCodeList;
		ArrayList codes = new ArrayList();
		ArrayList names = new ArrayList();
		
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
		
		// Each row is written as "\tname\tcode\t\n". The leading tab leaves the first column
		// empty, e.g. name X and code Y give "\tX\tY\t\n".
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
	 * Sends the group's current codes followed by the checked grid codes, e.g. 2 registered plus 3
	 * checked gives an array of 5. Unlike addCodeToSelectedGroup, this leaves the cached code list
	 * and CURRENT_GROUPCODE unchanged, and it does not filter duplicates.
	 */
	final void addCodesToSelectedGroup(axGridEx grid){
		ArrayList codeList = ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_arrCodeList;
		ArrayList checkedCodes = new ArrayList();
		
		for(int row = 1; row <= grid.lu_getrows(); row++){
			if(grid.lu_isCellChecked(row, 1)){
				checkedCodes.add(grid.lu_getGridData(row, 2));
			}
		}
		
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
	 * Returns null when the checked rows can be added, otherwise a message. Checks run in order:
	 * an already registered code, then the 30-code limit, then an empty selection. For example, 28
	 * registered plus 3 checked gives 31 and is rejected; 27 plus 3 is allowed.
	 */
	final String checkCodesForAdding(axGridEx grid){
		ArrayList codeList = ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_arrCodeList;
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
		
		// The limit counts registered and newly checked codes together.
		if(codeList.size() + checkedCount > 30){
			return "\uadf8\ub8f9\ub2f9 \ucd5c\ub300 \ub4f1\ub85d\uac00\ub2a5 \uc885\ubaa9\uc218(30\uac1c) \ucd08\uacfc";
		}
		if(checkedCount <= 0){
			return "\uc120\ud0dd\ud558\uc2e0 \uc885\ubaa9\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.";
		}
		return null;
	}
	
	/**
	 * The group is looked up by position, through GROUP_LIST to its group code and then into
	 * GROUP_INFO. groupIndex must be a valid index of GROUP_LIST.
	 */
	private boolean checkDuplicatedCode(int groupIndex, String code){
		ArrayList codeList = ((InterestGroupInfo)GROUP_INFO.get(GROUP_LIST.get(groupIndex))).m_arrCodeList;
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
	 * Resets state shared by every instance. The collections are emptied before being nulled, so
	 * any reference still held elsewhere also sees them empty. Afterwards GROUP_INFO is null, so
	 * the add and check methods throw until it is filled again.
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
		// Marks the group code list as not initialized.
		m_bInitGroupCodeList = false;
	}

}
