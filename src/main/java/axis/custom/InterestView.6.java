package axis.custom;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import axis.common.AxisEvents$evArgs;
import axis.common.AxisPush;
import axis.custom.data.DataUtils;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestFooterView$InterestFooterType;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo$ItemType;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import axis.form.util.ObjectUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

public class InterestView implements piAxisFormListener
{
	/**
	 * Shared by all instances. VIEW_LIST is walked to send a request to each view or to the first
	 * matching one. GROUP_INFO maps a group code to its InterestGroupInfo.
	 */
	static ArrayList VIEW_LIST;
	static HashMap GROUP_INFO;
	
	AxisFormInterface m_Interface = null;
	
	InterestView$InterestType m_type = InterestView$InterestType.Home;
	InterestFooterView$InterestFooterType m_Tab = InterestFooterView$InterestFooterType.Recent;
	InterestView$InterestSubType m_SubtTab = InterestView$InterestSubType.Basic;
	
	
	String TAG = InterestView.class.getName();

	//HomeView
	private axButton m_btnGroupCombo = null;
	ListView m_listHome = null;
	AxListAdapter m_HomeAdapter = null;

	ArrayList m_pArrFormList = new ArrayList();
	
	private View m_pPlaceHolderView = null;

	//codeListView
	ListView m_listInterest = null;
	axButton m_btnTopList = null;
	private axLabel m_lableInter = null;

	//codelist cell frame
	axGridEx m_gxAddCodeSearch = null;
	axGridEx m_gxCodeEditCode  = null;

	private String m_strRequestedGroupCode = null;

	String m_strPageNum = "1";

	static String CURRENT_GROUPCODE;
	static String CURRENT_POSS_GROUPCODE;
	


	/**
	 * Shared flag. While false, code list requests use mode 1 and Recent never sends the history.
	 */
	static private boolean m_bInitGroupCodeList = false; 


	private int m_nListLastIndex = 0;
	private int m_nTabBottom = 0;

	private String m_strUserId = null;

	private String m_strSearchedText = null;
	private int m_nSearchedType = -1;

	private ArrayList m_arrStockList = null;
	private ArrayList m_arrETFList = null;
	private ArrayList m_arrHistoryList = null;
	private ArrayList m_arrInterestList = null;
	private ArrayList m_arrIndexList = null;
	private ArrayList m_arrForeignList = null;
	private ArrayList m_arrExchangeList = null;
	
	Runnable m_runnable = null;

	private boolean m_bShowNewsList = true;
	boolean m_bSticked = false;
	Handler m_pHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			boolean bReturn = false;
			axLog.d(TAG, "@@@@@@ m_pHandler.handleMessage msg.what:" + msg.what);
			switch (msg.what) {
			case 1:
				bReturn = true;
				int nMaxheight = 0;
				// Sums the heights of the items before the first HomeNews item. Without one, every
				// item counts.
				for(int i = 0; i < m_pArrFormList.size(); i++){
					if(((ListItemInfo)m_pArrFormList.get(i)).type == ListItemInfo$ItemType.HomeNews){
						break;
					}
					nMaxheight += ((ListItemInfo)m_pArrFormList.get(i)).height;
				}
				m_listHome.smoothScrollToPosition(nMaxheight);
				break;

			case 2:
				bReturn = true;
				m_btnTopList.getView().setVisibility(View.GONE);
				break;
			case 3:
				requestMoreList();
				break;
			default:
				break;
			}

			// Only messages 1 and 2 report handled; message 3 returns false after requesting more.
			return bReturn;
		}

	});	
	
	/**
	 * Every branch reads GROUP_INFO for CURRENT_GROUPCODE, so that group must be present.
	 */
	final void refreshGroup(){
		switch (m_type) {
		case Home:
		case Interest:
			// Home shows the trimmed name in parentheses. Interest instead publishes the group
			// code and sets the untrimmed name.
			requestCodeListTR(CURRENT_GROUPCODE, 150);
			if(m_type == InterestView$InterestType.Home)
				m_lableInter.lu_settext("(" + ((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName.trim() + ")");
			else {
				pushData("CURRENT_GROUPCODE",CURRENT_GROUPCODE);
				setGroupName(((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName);	
			}
			break;
		case CodeEdit:
			// There is no break here, so CodeEdit refreshes its grid and then falls through to set
			// the group combo text, the same as AddCode.
			refreshCodeList();
		case AddCode:
			m_btnGroupCombo.lu_settext(((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName);		
			break;
		case CodeList:
			m_btnGroupCombo.lu_settext(((InterestGroupInfo)GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName);
			initializeDataInGrid();
			break;
		default:
			break;
		}
	}
	
	final void searchCode(int nType, String CodeName) {
		// Repeating the same text and type returns before clear(), which leaves the grid as it is.
		if(m_strSearchedText != null && m_strSearchedText.equals(CodeName) && m_nSearchedType == nType)
			return;
		
		m_strSearchedText = CodeName;
		m_nSearchedType = nType;
		
		m_gxAddCodeSearch.clear();

		String searchText = CodeName.trim().toUpperCase();
		
		ArrayList arrSearchList = null;
		
		// Types 1, 2, 3, 5, 6 and 7 each pick their own list. Any other type, 4 included, searches
		// the interest list. The chosen list must be non-null.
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

		// Counts only the rows written, so matches fill grid rows 0, 1, 2 without gaps.
		int index = 0;
		for (Iterator<CodeInfo> iterator = arrSearchList.iterator(); iterator.hasNext();) {
			CodeInfo cInfo = iterator.next();
			// a non-empty search text must match the code prefix, the name or the initials
			if(searchText != null && searchText.trim().length() != 0)
			{
				// A row matches when the search text is a case-insensitive prefix of the code, or
				// appears in the name or the initials. For example, "A1" matches code "a123". An
				// empty or blank text keeps every row.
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
	
	private void refreshCodeList(){
		switch (m_type) {
		case CodeEdit:
		{
			if(m_gxCodeEditCode == null)
				return;
			// Returns without clearing when the grid or the group is missing. Every code in
			// m_arrRTSCodeList needs an entry in m_hashCellData.
			InterestGroupInfo info = (InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE);
			if(info == null)
				return;
			String code = "";

			m_gxCodeEditCode.clear();
			for (int i = 0; i < info.m_arrRTSCodeList.size(); i++) {
				code = (String) info.m_arrRTSCodeList.get(i);				
				// Column 1 takes the name and column 2 the code, the reverse of the search grid.
				m_gxCodeEditCode.setItemData(((InterestCellInfo)info.m_hashCellData.get(code)).m_strCodeName, i, 1, false);
				m_gxCodeEditCode.setItemData(((InterestCellInfo)info.m_hashCellData.get(code)).m_strCode, i, 2, false);
			}
			m_gxCodeEditCode.refresh();
		}
		default:
			break;
		}
	}


	private String makeRequestInputData(String strMode, String strDepth, String strCurGroupCode) {
		StringBuffer sendBuffer = new StringBuffer();
		sendBuffer.append(ObjectUtils.convertStringToNString(strMode, 1, true));
		sendBuffer.append(ObjectUtils.convertStringToNString(strDepth, 1, true));
		// Setting m_Tab from the mode is a side effect, so a non-numeric mode throws
		// NumberFormatException before anything is built.
		m_Tab = setTab(Integer.parseInt(strMode));
		// The history layout is used only after the group code list is initialised. Before that,
		// Recent falls through to the paging layout below.
		if (m_Tab  == InterestFooterView$InterestFooterType.Recent && m_bInitGroupCodeList) {
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 2, true));			
			// This also refreshes m_arrHistoryList, which searchCode reads for type 3. The layout
			// is mode 1, depth 1, 18 blank, a 4-character count and 12 per code. Three codes give
			// 1+1+18+4+36 = 60 characters; an empty history gives 36.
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
		} else if (m_Tab  == InterestFooterView$InterestFooterType.Interest) {
			// 36 characters in all: mode, depth, 4 blank, 12 user id, 2 group code, 16 blank.
			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString(m_strUserId, 12, true));
			sendBuffer.append(ObjectUtils.convertStringToNString(strCurGroupCode, 2, true));

			sendBuffer.append(ObjectUtils.convertStringToNString("", 4, true));
			sendBuffer.append(ObjectUtils.convertStringToNString("", 12, true));
		} else {
			// 52 characters in all: mode, depth, a 4-character page number, then 46 blank.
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
	
	final String popData(String strKey) {

		Message msg = new Message();
		// Message 131 carries the key in obj, and the listener answers by replacing obj with the
		// stored value.
		msg.what = 131;
		msg.obj = strKey;
		// With no interface the empty string comes back. If the listener leaves obj unchanged, the
		// key itself is returned.
		if(m_Interface == null)
			return "";
		m_Interface.m_FormInterface.OnMessage(msg);		
		return (String)msg.obj;
	}	
	
	final void onScrollChanged(final int left, final int top, final int right)
	{
		int last = left + top;

		if(m_listHome!= null)
		{
			// Near the top, action bars follow the placeholder and never go above 0. Once it
			// scrolls off, they are pinned at m_nTabBottom, each below the previous bar by that
			// bar's height.
			if(m_listHome.getFirstVisiblePosition() == 0 || m_listHome.getFirstVisiblePosition() == 1)
			{
				m_bSticked = false;
				int gap = 0;
				for(int i = 0; i < m_pArrFormList.size(); i++)
				{
					if(((ListItemInfo)m_pArrFormList.get(i)).bActionBar)
					{
						if(m_pPlaceHolderView.getTop() >= 0)
						{
							((ListItemInfo)m_pArrFormList.get(i)).getView().setTranslationY
							(Math.max(0, m_pPlaceHolderView.getTop()));							
						}
						else
						{
							((ListItemInfo)m_pArrFormList.get(i)).getView().setTranslationY
							(m_nTabBottom - ((ListItemInfo)m_pArrFormList.get(i)).getView().getTop() + gap);
							gap = ((ListItemInfo)m_pArrFormList.get(i)).getView().getHeight();
						}
					}
				}
			}
			else if(!m_bSticked)
			{
				// Further down, every item is pinned to m_nTabBottom once. m_bSticked stops
				// repeats until the list returns to the top.
				for(int i = 0; i < m_pArrFormList.size(); i++)
				{
					((ListItemInfo)m_pArrFormList.get(i)).getView().setTranslationY(m_nTabBottom-(((ListItemInfo)m_pArrFormList.get(i)).getView().getTop()));
				}
				m_bSticked = true;
			}
		}
		if(m_btnTopList != null){
			// A left of 6 or more shows the top button and schedules m_runnable after 3 seconds; a
			// smaller left hides it.
			if(left >= 6 && m_btnTopList.getView().getVisibility() != View.VISIBLE){
				m_btnTopList.getView().setVisibility(View.VISIBLE);
				m_pHandler.postDelayed(m_runnable, 3000);
			}
			else if(left < 6 && m_btnTopList.getView().getVisibility() == View.VISIBLE){
				m_btnTopList.getView().setVisibility(View.GONE);
			}
		}
		
		// Load-more fires only when left + top equals right, the type is Home, news is shown, top
		// is below right and the sum differs from the previous call. For example, left 10, top 5,
		// right 15 sends message 3 once; a repeat call with the same values does nothing because
		// m_nListLastIndex is already 15.
		if(last == right)
		{
			if(m_type == InterestView$InterestType.Home && m_nListLastIndex != last && m_bShowNewsList)
			{
				if(top < right)
				{
					m_pHandler.sendEmptyMessage(3);
				}
			}
		}
		if(m_nListLastIndex != last)
			m_nListLastIndex = last;
	}
	
	final void pushDataToShowBody(String code)
	{
		pushData("ITEM_TYPE", "뉴스");
		pushData("ITEM_DATATYPE", "관심종목");
		pushData("ITEM_SKEY", code);
	}
	
	private void pushInterestCellData(InterestGroupInfo Groupinfo, String code, AxisPush data)
	{
			((InterestCellInfo)Groupinfo.m_hashCellData.get(code)).pushData(data);
			if(m_type == InterestView$InterestType.Interest)
			{
				AxListAdapter Adapter = (AxListAdapter) m_listInterest.getAdapter();
				for (Iterator<ListItemInfo> iterator = Adapter.getList()
						.iterator(); iterator.hasNext();) {
					ListItemInfo info = iterator.next();
					// Every Sise item is refreshed with the current sub tab, whatever its code.
					if(info.type == ListItemInfo$ItemType.Sise) {
						InterestView$InterestSubType Refreshsubtype = m_SubtTab;
						updateSiseInfo(Refreshsubtype, info, Groupinfo, code);
					}
				}
				
			}
			else if(m_type == InterestView$InterestType.Home )
			{
				for (Iterator<ListItemInfo> iterator = m_HomeAdapter.getList()
						.iterator(); iterator.hasNext();) {
					ListItemInfo info = iterator.next();
					if(info.type == ListItemInfo$ItemType.Sise) {
						HomeTradeAnalysisItem item = (HomeTradeAnalysisItem)info.getView();
						// Every Sise item gets the current tab, but only the one showing this code
						// is updated.
						item.setItemGbn(m_Tab);
						
						if(((InterestCellInfo)Groupinfo.m_hashCellData.get(code)).m_strCode.equals(item.getCode()))
						{
							item.updateInfo((InterestCellInfo)Groupinfo.m_hashCellData.get(code),true);
						}
					}
				}
				
			}		
	}	

	private void pushInterestSiseData(AxisEvents$evArgs evArgs)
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
					// m_obj[0] is the code. With a non-empty list in m_obj[1], only its last entry
					// is applied; otherwise the single push in m_obj[2] is used.
					if(arrData != null && arrData.size() > 0)
						data = arrData.get(arrData.size() - 1);
					else
						data = (AxisPush) evArgs.m_obj[2];
					pushInterestCellData(info, code, data);					
				}
			}			
		} catch (Exception e) {}
	}
	
	
	private void refeshRecentHistoryList()
	{
		axLog.d(TAG, "@@ refeshRecentHistoryList ");
		// Each view gets mode 0 and depth 7, which also sets that view's m_Tab.
		for (InterestView view : (ArrayList<InterestView>) VIEW_LIST) {
			view.requestTR(150, "PIAOGRID", view.makeRequestInputData("0", "7", CURRENT_GROUPCODE).getBytes(), 0);
		}
	}

	private void requestGroupEditTR(String[] strGroup, boolean isNewGroup) {
		axLog.d(TAG, "@@ requestGroupEditTR ");
		StringBuffer buf = new StringBuffer();
		// 36-character UUID, then 2 characters per group, plus "99" for a new group. Three groups
		// and a new one give 36+6+2 = 44.
		buf.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true));
		for (int i = 0; i < strGroup.length; i++) {
			buf.append(ObjectUtils.convertStringToNString(strGroup[i], 2, true));
		}
		if(isNewGroup)
		{
			buf.append(ObjectUtils.convertStringToNString("99", 2, true));
		}
		
		// Sent once, through the first Interest or Home view. Nothing is sent when there is none.
		for (InterestView view : (ArrayList<InterestView>) VIEW_LIST) {
			if(view.m_type == InterestView$InterestType.Interest || view.m_type == InterestView$InterestType.Home)
			{
				view.requestTR(148, "PIWO2003", buf.toString().getBytes(), 0);
				break;			
			}
		}
	}
	
	private void requestGroupNameUpdateTR(String groupCode, String groupName)
	{
		// Side effect: the updated group becomes the current group for every view. groupCode must
		// be a key of GROUP_INFO.
		CURRENT_GROUPCODE = groupCode;
		InterestGroupInfo info = (InterestGroupInfo) GROUP_INFO.get(groupCode);
		int nCodeCount = 0;
		if(info.m_arrCodeList != null)
			nCodeCount = info.m_arrCodeList.size();
		// Layout: 36 UUID, "U" at 36, 2-character group code at 37, 20-character name at 39,
		// 4-character code count at 59, then 30 bytes per code (12 code, 18 blank) from 63. For
		// example, 2 codes need 63 + 60 = 123 bytes.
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
		requestTR(149, "PIWO2001", data, 0);
	}
	
	private void requestGroupTR() {
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true));

		sb.append(ObjectUtils.convertStringToNString("L", 1, true));
		sb.append(ObjectUtils.convertStringToNString("00", 2, true));
		sb.append(ObjectUtils.convertStringToNString("", 20, true));
		// 63 characters: the same header as the update requests, with "L", group "00", a blank
		// name and a zero count.
		sb.append(ObjectUtils.convertStringToNString("0000", 4, true));
		axLog.d(TAG, "@@ requestGroupTR data : " + sb.toString());
		requestTR(153, "PIWO2001", sb.toString().getBytes(), 0);
	}
	
	private void requestGroupCodeUpdateTR(String[] strCodes)
	{
		// Same layout as the name update, written for CURRENT_GROUPCODE with the given codes and
		// sent under key 151.
		byte[] data = new byte[63 + (30 * strCodes.length)];
		String strUUID = ObjectUtils.convertStringToNString(MainActivity.getMainInterface().getDeviceUUID(), 36, true);
		DataUtils.SetTRByte(data, strUUID, 0, 36, false);
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString("U", 1, true), 36, 1, false);
		String GroupNum = CURRENT_GROUPCODE;
		DataUtils.SetTRByte(data, ObjectUtils.convertStringToNString(GroupNum, 2, true), 37, 2, false);
		String GroupName = ((InterestGroupInfo) GROUP_INFO.get(CURRENT_GROUPCODE)).m_strGroupName;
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
		requestTR(151, "PIWO2001", data, 0);
	}
	
	final void requestOwnItemListTR(String str, int key)
	{
		axLog.d(TAG, "@@ requestOwnItemListTR groupCode : " + str);
		// Publishes CURRENT_POSS_GROUPCODE, not str. The body is the 12-character user id plus 1
		// character of str, 13 in all.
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
	
	final void requestCodeListTR(String groupCode, int key) {
		m_strRequestedGroupCode = groupCode;
		axLog.d(TAG, "@@ requestCodeListTR groupCode :" + groupCode);
		axLog.d(TAG, "@@ requestCodeListTR m_bInitGroupCodeList :" + m_bInitGroupCodeList);
		axLog.d(TAG, "@@ requestCodeListTR m_type :" + m_type);
		axLog.d(TAG, "@@ requestCodeListTR m_Tab :" + m_Tab);
		
		String data = "";
		
		// Until the group list is initialised, every type asks with mode 1 and depth 1.
		if(!m_bInitGroupCodeList)
		{
			if(m_type == InterestView$InterestType.Home)
				data = makeRequestInputData("1", "1", groupCode);
			else
				data = makeRequestInputData("1", "1", groupCode);
		}
		else
		{
			if(m_type == InterestView$InterestType.Home)
			{
				String strHomeTab = popData("HOME_INTEREST_TAB");
				if(strHomeTab == null)
					strHomeTab = "0";
				data = makeRequestInputData(strHomeTab, "7", groupCode);
			}
			else if(m_type == InterestView$InterestType.OwnItem)
			{
				// OwnItem sends an empty request body.
				data = "";
			}
			else{
				String strInterestTab = popData("INTEREST_TAB");
				String strInterestSubTab = popData("INTEREST_SUBTAB");
				if(strInterestTab == null)
					strInterestTab = "7";
				if(strInterestSubTab == null)
					strInterestSubTab = "7";
				// The stored sub tab is sent one higher, so "0" goes out as depth "1" and the
				// default "7" as "8". A non-numeric value throws here.
				int nSubTab = Integer.parseInt(strInterestSubTab) + 1;
				strInterestSubTab = Integer.toString(nSubTab);
				data = makeRequestInputData(strInterestTab, strInterestSubTab, groupCode);	
			}
		}
		
		axLog.d(TAG, "@@ requestCodeListTR strData :  " + data);
		requestTR(key,"PIAOGRID",data.getBytes(), 0);
	}
	
	final void requestCondtionListTR(String groupCode, int key) {
		axLog.d(TAG, "@@ requestCondtionListTR groupCode : " + groupCode);
		StringBuffer strBuf = new StringBuffer();
		m_Tab = setTab(3);
		// 17 characters: 12 user id, 1 group code, "0", then "1" padded to 3.
		strBuf.append(ObjectUtils.convertStringToNString(m_strUserId,  12, true));
		strBuf.append(ObjectUtils.convertStringToNString(groupCode, 1, true));
		strBuf.append(ObjectUtils.convertStringToNString("" + 0, 1, true));
		strBuf.append(ObjectUtils.convertStringToNString("" + 1, 3, true));
		requestTR(key,"PIAO0700",strBuf.toString().getBytes(), 0);
	}
	
}
