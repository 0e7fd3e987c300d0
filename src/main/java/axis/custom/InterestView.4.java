package axis.custom;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import axis.common.util.axRepository;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeAnalysisItem;
import axis.custom.list.InterestTradeSise;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;
import axis.services.login.axLogin;
import java.util.ArrayList;
import java.util.HashMap;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface.piAxisMain;
import kr.co.cyvero.aichart.user.UserSetting;

public class InterestView implements piAxisFormListener {

	/**
	 * Asks the form for a named child form through its own event channel: the name goes in obj and
	 * the view key in arg1, and the handler is expected to swap obj for the form it finds. The
	 * result is null when obj comes back as anything but an AxisForm, including the unchanged name
	 * string.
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
	 * Picks the group first from the selected footer tab, and then lets the screen type override
	 * it. The Interest tab yields a group only when CURRENT_GROUPCODE is set and is a key of
	 * GROUP_INFO. Home and HistoryEdit fall through to the tab result, which can be null.
	 */
	private InterestGroupInfo getGroupInfo(String groupCode) {
		InterestGroupInfo info = null;
		switch (m_Tab) {
			case Recent:
				info = RECENT_GROUP_INFO;
				break;
			case Interest:
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE))
					info = (InterestGroupInfo) GROUP_INFO.get(groupCode);
				break;
			case OwnerItem:
				info = OWNERITEM_GROUP_INFO;
				break;
			case ConditionSearch:
				info = CONDITIONSEARCH_GROUP_INFO;
				break;
		}
		// This runs after the tab switch, so for these five screen types a known current group
		// code wins over the tab. When that code is null or unknown, the tab's result is kept.
		switch (m_type) {
			case CodeEdit:
			case GroupEdit:
			case GroupList:
			case AddCode:
			case CodeList:
				if (CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(CURRENT_GROUPCODE)) {
					info = (InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE);
				}
				break;
			default:
				break;
		}
		return info;
	}

	/**
	 * Maps a one-character condition code to its display name: digits 0 to 9, letters A to G, and
	 * Z. Any other code gives "" rather than null, and a null code throws NullPointerException
	 * from the string switch.
	 */
	private String getConditionCodeName(String code) {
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
		// History is cleared before re-adding, so the stored order matches the grid row order
		// after editing. Column 2 holds the code, and the row index is passed as its position.
		mainInterface.clearHisotry(0);

		for (int row = 0; row < grid.lu_getrows(); row++) {
			String code = grid.getItemData(row, 2);
			MainActivity.getMainInterface().editHisotry(8, code, row);
		}
		this.refeshRecentHistoryList();
	}

	/**
	 * Builds one row view for the given sub-tab, each kind with its own listener bound to this
	 * view. Any type other than these four gives null.
	 */
	final View getItemView(InterestView.InterestSubType type, InterestCellInfo info, int position) {
		switch (type) {
			case Basic:
				InterestSiseItem sise = new InterestSiseItem(m_context, info, position);
				sise.setOnEventListener(new InterestView$14(this));
				return sise;
			case Trade:
				InterestTradeSise trade = new InterestTradeSise(m_context, info, position);
				trade.setOnEventListener(new InterestView$15(this));
				return trade;
			case Sign:
				InterestTradeAnalysisItem analysis = new InterestTradeAnalysisItem(m_context, info, position, m_Interface);
				analysis.setOnEventListener(new InterestView$16(this));
				return analysis;
			case Invest:
				InterestInvestSise invest = new InterestInvestSise(m_context, info, position);
				invest.setOnEventListener(new InterestView$17(this));
				return invest;
		}
		return null;
	}
	Context m_context = null;
	private ViewGroup m_viewForm = null;
	private axButton m_btnGroupCombo = null; // 그룹선택에 사용되는 combobutton
	axGrid m_grHomeNewsList = null;
	axButton m_btnTopList = null;
	private axLabel m_lableInter = null;

	/**
	 * 종목추가에 사용되는 변수
	 */
	axGridEx m_gxAddCodeSearch = null; //WORD 입력 후 검색된 종목 리스트 grid extension
	axEdit m_etAddCodeSearch = null; // 종목검색에 사용되는 edit박스
	axTab m_tabAddCodeType = null; // 상단 유형 탭
	axTab m_tabSubType = null; // 분류탭
	axButton m_btAddCodeAdd = null; // 종목추가버튼.
	axButton m_btAddCodeVoice = null; // 음성검색 버튼.

	// 종목에디트
	axGridEx m_gxCodeEditCode = null;
	// 그룹에디트
	private axGridEx m_gxGroupEditGroup = null;
	// 그룹리스트
	axGrid m_grGroupList = null;

	/**
	 * 종목리스트 사용되는 변수
	 */
	private axTab m_tbCodeListGubn = null; // 종목 구분 탭
	private axEdit m_etCodeListSearchedText = null;
	private axButton m_btCodeListVoice = null; // 옆에 음성검색키버튼
	private axImageView m_ivCodeListVoice = null; // 검색edit 안의 음성검색imageview
	private axImageView m_ivCodeListArrow = null; // 또는 화살표 imageview
	private axGridEx m_gxCodeListSearch = null; // edit에 검색word 입력시 upper top grid
	/**
	 *최근검색HISTORY에 사용되는 변수
	 */
	private axGridEx m_gxHistoryList = null;
	private String m_strUserId = null;
	String TAG = InterestView.class.getName();
	// 그룹코드
	static String CURRENT_GROUPCODE;
	static String CURRENT_CONDITION_GROUPCODE;
	// 그룹명
	private static String CURRENT_CONDITION_GROUPNAME ;
	private static String CURRENT_POSS_GROUPNAME;
	// 그룹코드
	static String CURRENT_POSS_GROUPCODE;
	private static String CURRENT_GROUPCODE1;
	private static String CURRENT_GROUPCODE2;
	private static String CURRENT_GROUPCODE3;

	// 그룹종목,그룹코드 Hash Table

	static HashMap GROUP_INFO;
	// 그룹리스트
	static ArrayList GROUP_LIST;
	// 최근히스토리
	private static InterestGroupInfo RECENT_GROUP_INFO;

	// 업종테마 그룹종목
	private static InterestGroupInfo OWNERITEM_GROUP_INFO;
	// 시장선행
	private  static InterestGroupInfo CONDITIONSEARCH_GROUP_INFO;

	AxisFormInterface m_Interface = null;
	// 선택된 tab의 타입(최근,관심,업종테마,시장선행)
	InterestFooterType m_Tab = InterestFooterType.Recent;
	InterestType m_type = InterestType.Home;
	InterestSubType m_SubtTab = InterestSubType.Basic;
	private OnObjectEventListener m_objectListener = new InterestView$2(this);

	private void initialize() {
		m_strUserId = axLogin.sharedService().m_user;

		axLog.d(TAG,"@@ interestview m_strUserId 1: " + m_strUserId);

		// The login id is used only when it is exactly 12 characters long. Otherwise the id saved
		// in user settings is used, and that id may itself be null.
		if( m_strUserId == null || m_strUserId.equals("") || m_strUserId.length() != 12 )
			m_strUserId = UserSetting.getValue("USER_INFO", "KEY_USER_ID");

		axLog.d(TAG,"@@ interestview m_strUserId 2: " + m_strUserId);

		/**
		 * 타입을 얻어오고 tab 을 초기화한다.
		 */
		axLabel typeLabel = (axLabel)this.m_Interface.m_FormInterface.getObject("lbType");
		// The type must be read before initializeTab and before both switches below. The lbType
		// label must exist on every form, because m_viewForm is taken from its parent.
		this.m_type = setType(typeLabel);
		axLog.d(this.TAG, "@@ lbType: " + this.m_type);
		this.initializeTab();
		this.m_viewForm = (ViewGroup)typeLabel.getView().getParent();

		/**
		 * 초기화
		 */
		boolean hasGroupData = false;

		// This first pass only binds controls and restores saved codes. Setup that depends on
		// group data runs in the second switch, after hasGroupData is known.
		switch(this.m_type) {
			case Home:
				// Order of preference is the value kept from an earlier screen, then the
				// repository, then "00".
				if(this.CURRENT_GROUPCODE == null) {
					this.CURRENT_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "HOME_INTEREST_GROUPCODE");
				}

				if(this.CURRENT_GROUPCODE == null) {
					this.CURRENT_GROUPCODE = "00";
				}

				this.m_btnTopList = (axButton) this.m_Interface.m_FormInterface.getObject("btTop");
				this.m_grHomeNewsList = (axGrid) this.m_Interface.m_FormInterface.getObject("grNews");
				if (this.CURRENT_POSS_GROUPCODE == null)
				{
					CURRENT_POSS_GROUPCODE = "1";
				}
				else
				{
						CURRENT_POSS_GROUPCODE = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_GROUPCODE");
				}

					if (this.CURRENT_POSS_GROUPCODE == null || this.CURRENT_POSS_GROUPCODE.equals(""))
					{
						this.CURRENT_POSS_GROUPCODE = "1";
					}

					if (this.CURRENT_POSS_GROUPNAME == null)
					{
						this.CURRENT_POSS_GROUPNAME =  axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "HOME", "KEY_HOME_POSS_NAME");
					}
					else
					{
						this.CURRENT_POSS_GROUPNAME = null;
					}

					// The condition group defaults to code "0" with name "관성주도주", the same pair
					// getConditionCodeName("0") returns.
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
				String _tab = MainActivity.getMainInterface().getPushData("CODE_SEARCH_TABID");

				if( _tab != null)
				{
					if( !_tab.equals("") )
					{
						// The pushed tab id must be numeric. Any other non-empty text makes
						// Long.valueOf throw NumberFormatException.
						long id = Long.valueOf(_tab);
						this.m_tbCodeListGubn.lu_setid(id);
					}
				}

				this.m_etCodeListSearchedText = (axEdit)this.m_Interface.m_FormInterface.getObject("etSearchedText");
				this.m_btCodeListVoice = (axButton)this.m_Interface.m_FormInterface.getObject("btVoice");
				this.m_ivCodeListVoice = (axImageView)this.m_Interface.m_FormInterface.getObject("ivVoice");
				this.m_ivCodeListArrow = (axImageView)this.m_Interface.m_FormInterface.getObject("ivArrow");
				this.m_gxCodeListSearch = (axGridEx)this.m_Interface.m_FormInterface.getObject("gxSearchedList");
				this.m_Interface.m_FormInterface.setFormEvent("tabGubn", 101);
				this.m_Interface.m_FormInterface.setFormEvent("etSearchedText", 104);
				this.m_Interface.m_FormInterface.setFormEvent("etSearchedText", 103);
				this.m_Interface.m_FormInterface.setFormEvent("btVoice", 101);
		}

		// 8 is View.GONE. The top button is hidden on every screen that bound it, which are Home
		// and Interest.
		if(this.m_btnTopList != null) {
			this.m_btnTopList.getView().setVisibility(8);
		}

		// Group combo text is set only on the screens that bind btGroup, that is, every screen
		// type except Home and Interest.
		if(this.m_type != InterestView.InterestType.Home && this.m_type != InterestView.InterestType.Interest && this.m_btnGroupCombo != null) {
			if(this.CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(this.CURRENT_GROUPCODE)) {
				this.m_btnGroupCombo.lu_settext(((InterestGroupInfo)GROUP_INFO.get(this.CURRENT_GROUPCODE)).m_strGroupName.trim());
			} else if(GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
				this.m_lableInter.lu_settext("(" + ((InterestGroupInfo)GROUP_INFO.get(GROUP_LIST.get(0))).m_strGroupName.trim() + ")");
			}
		} else if(this.m_type == InterestType.Interest) {

			if(this.CURRENT_GROUPCODE != null && GROUP_INFO.containsKey(this.CURRENT_GROUPCODE)) {

				// The three interest slots are restored together. If any one is missing, all three
				// are reset to "00", "01" and "02" and saved back, so the slots never mix saved
				// and default codes.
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


				// Each of the three slot codes must be a key of GROUP_INFO here, since the
				// looked-up group is dereferenced without a check.
				this.pushData("INTEREST_NAME1",((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE1)).m_strGroupName.trim());
				this.pushData("INTEREST_NAME2",((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE2)).m_strGroupName.trim());
				this.pushData("INTEREST_NAME3",((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE3)).m_strGroupName.trim());

				this.setGroupName(((InterestGroupInfo) GROUP_INFO.get(this.CURRENT_GROUPCODE)).m_strGroupName.trim());
			} else if(GROUP_LIST != null && GROUP_LIST.size() > 0 && GROUP_INFO.containsKey(GROUP_LIST.get(0))) {
				this.setGroupName(((InterestGroupInfo)GROUP_INFO.get(GROUP_LIST.get(0))).m_strGroupName.trim());
			}
			// Leaves a code of "00" in place even when GROUP_INFO had no entry for it, so later
			// requests always have a group code.
			if( this.CURRENT_GROUPCODE == null )
				this.CURRENT_GROUPCODE = "00";
		}

		
		axLog.d(this.TAG, "@@ initialize GROUP_INFO : "+ this.GROUP_INFO );
		// The group TR is requested when no group table is cached yet, or on Home when the
		// recent-history codes are not loaded. hasGroupData then stays false, and the initializers
		// below know the data comes later.
		if (this.GROUP_INFO == null) {
			axLog.d(this.TAG, "@@ initialize GROUP_INF1 : "+ this.GROUP_INFO );
			this.requestGroupTR();
		} else {
			// When GROUP_INFO is set, RECENT_GROUP_INFO must be set too, because its code list is
			// read here without a check.
			axLog.d(this.TAG, "@@ initialize RECENT_GROUP_INF : "+  this.RECENT_GROUP_INFO );
			axLog.d(this.TAG, "@@ initialize RECENT_GROUP_INF.m_arrCodeList : "+ this.RECENT_GROUP_INFO.m_arrCodeList);
			if(this.m_type == InterestView.InterestType.Home && this.RECENT_GROUP_INFO.m_arrCodeList == null) {
				this.requestGroupTR();
			} else {
				hasGroupData = true;
			}
		}
		axLog.d(this.TAG, "m_type =====" + this.m_type);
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
}
