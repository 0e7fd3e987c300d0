package axis.custom;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestInvestSise;
import axis.custom.list.InterestSiseItem;
import axis.custom.list.InterestTradeAnalysisItem;
import axis.custom.list.InterestTradeSise;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;
import axis.form.objects.axImageView;
import axis.form.objects.axLabel;
import axis.form.objects.axTab;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

@SuppressLint("HandlerLeak")
@SuppressWarnings("unchecked")
public class InterestView implements piAxisFormListener
{
	/**
	 * This is static, so all instances share the current group.
	 */
	static String CURRENT_GROUPCODE;

	private final Rect CODELIST_RECT_GRIDHISTORY = new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(154), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);
	private final Rect CODELIST_RECT_GRIDOTHER 	= new Rect(0, (int)AxisLayout.sharedLayout().convertToHeight(235), SHOWBODY_WIDTH, SHOWBODY_HEIGHT);

	AxisFormInterface m_Interface = null;
	InterestType m_type = InterestType.Home;
	InterestSubType m_SubtTab = InterestSubType.Basic;

	Context m_context = null;

    // 그룹관심 시세 관련 변수
	private   axButton m_btnGroupCombo 			= null;

	ListView m_listHome 						= null;
	AxListAdapter m_HomeAdapter 				= null;
	ListView m_listInterest 					= null;

	private axTab m_tbCodeListGubn 				= null;
	private axEdit m_etCodeListSearchedText 	= null;
	private axButton m_btCodeListVoice 			= null;
	private axImageView m_ivCodeListVoice 		= null;
	private axImageView m_ivCodeListArrow 		= null;

	private axGridEx m_gxCodeListSearch 		= null;
	private SearchType m_codeListType 			= SearchType.Stock;

	int m_nNewsDataCount 						= 0;
	private ArrayList m_arrStockList 			= null;
	private ArrayList m_arrETFList 				= null;
	private ArrayList m_arrHistoryList 			= null;
	private ArrayList m_arrInterestList 		= null;

	boolean m_bWait = false;
	private boolean m_bShowNewsList 	= true;

	String TAG = InterestView.class.getName();

	Handler m_pHandler = new Handler( new Handler.Callback()
    {
        @Override
        public boolean handleMessage( Message msg )
        {
            return false;
        }
    });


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
        	// Both sides are upper-cased, so matching ignores case. An empty search text matches
        	// every entry, because contains("") is true.
        	if( codeInfo.strCode.toUpperCase().contains(strSearch) || codeInfo.strCodeName.toUpperCase().contains(strSearch) || codeInfo.strInitial.toUpperCase().contains(strSearch) )
			{
				// Matches are written to consecutive rows starting at 0, so the grid has no gaps.
				m_gxCodeListSearch.setItemData(codeInfo.strCode, count, 0, false);
				m_gxCodeListSearch.setItemData(codeInfo.strCodeName, count, 1, false);
				count++;
			}
		}
		m_gxCodeListSearch.refresh();
	}

	private void selectCodeListTab( )
	{
		int nID = (int)m_tbCodeListGubn.lu_getid();

		// This must run before m_codeListType is reassigned, because it compares the previous type
		// with the new tab ID. The grid is moved only when switching into or out of History, since
		// History uses a grid that starts higher up.
		if(m_codeListType == SearchType.History && (nID != 1))
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDOTHER);
		else if(m_codeListType != SearchType.History && (nID == 1))
			m_gxCodeListSearch.setRect(CODELIST_RECT_GRIDHISTORY);

		// IDs outside 1..4 leave the type unchanged, but the ID is still saved below.
		switch( nID )
        {
			case 1 : m_codeListType = SearchType.History; 		break;
			case 2 : m_codeListType = SearchType.Stock; 		break;
			case 3 : m_codeListType = SearchType.ETF; 			break;
			case 4 : m_codeListType = SearchType.TypeFuture; 	break;
        }
		// The chosen tab ID is saved so the same tab can be restored later.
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

	final void sendNewsListTR()
	{
		axLog.d(TAG, "@@ sendNewsListTR ");

		m_nNewsDataCount= 0;

		// The count is cleared even when the request is skipped. m_bWait stops a second request
		// from starting while one is pending.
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
		// Codes are joined with ';' and no trailing separator, so ["A","B","C"] becomes "A;B;C".
		// An empty list gives "".
		for(i=0; i<arrCodeList.size(); i++){
			sb.append((String)arrCodeList.get(i));
			if(i < arrCodeList.size() - 1)
				sb.append(";");
		}

        Message message = new Message();
        message.what = 2;
        message.obj = sb.toString();
        m_pHandler.sendMessage( message );
	}

	private void setNewsList()
    {
		if(!m_bShowNewsList)
			return;

		// The list that is redrawn follows m_type. The invalidation is posted so it runs on the UI
		// thread.
		final ListView listView = (m_type == InterestType.Home) ? m_listHome : m_listInterest;
		listView.post(new Runnable() {
			public void run() {
				listView.invalidateViews();
			}
		});
	}

	private void setSubType( )
	{
		String strSubType = ((axLabel)m_Interface.m_FormInterface.getObject("lbSubType")).lu_gettext();
		axLog.d("ybr", "setSubType strSubType==== " + strSubType);

		// Unrecognised labels leave m_SubtTab as it was.
		if(strSubType.equals("BasicSise"))
			m_SubtTab = InterestSubType.Basic;
		else if(strSubType.equals("TrendSise"))
			m_SubtTab = InterestSubType.Trade;
		else if(strSubType.equals("SignSise"))
			m_SubtTab = InterestSubType.Sign;
		else if(strSubType.equals("InvestSise"))
			m_SubtTab = InterestSubType.Invest;
	}

    final String setCodeBlockFlag(String code)
    {
        // This returns "1" for an empty or whitespace-only code and "0" otherwise.
        if(code.trim().isEmpty())
            return "1";
        return "0";
    }

    final void setCurrentTabID(String strID )
	{
		Log.d(TAG, "&& setCurrentTabID : " + strID);
		MainActivity.getMainInterface().setIntSaveData("HOME_VIEW_TAB", strID);
	}

	private void setGroupName(String strName)
	{
		Message message = new Message();
		message.what = 5;
		message.obj = strName;
		m_pHandler.sendMessage( message );
	}

	private InterestView.InterestType setType(axLabel label)
    {
		InterestView.InterestType curType = InterestView.InterestType.Home;
		String strType = label.lu_gettext();

		// Unknown text falls back to Home. Only "Interest" also re-reads the sub type.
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

	final InterestFooterView.InterestFooterType setTab(int nID)
    {
		InterestFooterView.InterestFooterType type = InterestFooterView.InterestFooterType.Recent;

		// IDs outside 0..3 fall back to Recent.
		switch( nID )
        {
			case 0 : type = InterestFooterView.InterestFooterType.Recent; 		break;
			case 1 : type = InterestFooterView.InterestFooterType.Interest; 	break;
			case 2 : type = InterestFooterView.InterestFooterType.OwnerItem; 	break;
			case 3 : type = InterestFooterView.InterestFooterType.ConditionSearch;  	break;
        }

		return type;
	}

	final void showPreparationMessage()
	{
		AlertDialog.Builder alertDB = new AlertDialog.Builder(m_context);

		alertDB.setPositiveButton("확인", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// The dialog only closes on confirm. No other action is taken.
				dialog.cancel();
			}
		});

		String strWarning = "\n보유종목으로 이동할 수 없는 종목입니다.\n";

		alertDB.setMessage(strWarning);
		alertDB.show();
	}

	// ========================================================================================================//
	// 시세 sorting
	// ========================================================================================================//
	private int m_nSortedColumn				= -1;
	int m_nSortedAscend	= 0;

	final void sortInterestData(int nColIdx){
		// parermenter : 0 -> 오름차순, 1 -> 내림차순
		if(m_nSortedColumn == nColIdx) 	// 같은 헤더를 클릭시 역순 정렬
			m_nSortedAscend = m_nSortedAscend == 0 ? 1:0;
		m_nSortedColumn = nColIdx;

		// Rows are always ordered by m_strCode. nColIdx only decides whether the direction flips.
		Comparator<InterestCellInfo> comp = new Comparator<InterestCellInfo>() {
			@Override
			public int compare(InterestCellInfo lhs, InterestCellInfo rhs) {
				int nRet = lhs.m_strCode.compareTo(rhs.m_strCode);
				return m_nSortedAscend == 0 ? nRet : -nRet;
			}
		};

		ArrayList arSort = null;
		arSort = new ArrayList();
		AxListAdapter listAdapter = (AxListAdapter)m_listInterest.getAdapter();
		// Only Sise rows are collected. The cast for each view follows m_SubtTab, so the rows must
		// have been built for that same sub type.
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

		Arrays.sort(Info, comp);

		// The sorted entries are written back by index into the first arSort.size() rows of the
		// adapter list, so those rows are expected to be the Sise rows. Each row gets {position,
		// code} as its data.
		for(int i = 0; i < arSort.size(); i++){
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
	 * The object ID, head code and data are packed into a three-slot evArgs. They are delivered
	 * synchronously to form.OnObjectEvent on the caller's thread.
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
		final InterestGroupInfo groupInfo = info;
		// The count and the redraw both run on the UI thread. m_listHome is checked again inside
		// the runnable because InterestItemFree can set it to null after posting.
		m_listHome.post(new Runnable() {
			public void run() {
				if(groupInfo.m_arrCodeList != null)
					m_nNewsDataCount = groupInfo.m_arrCodeList.size();
				if(m_listHome != null)
					m_listHome.invalidateViews();
			}
		});
	}

	// 종목코드가 일치하는 항목의 시세 갱신
	private void updateSiseInfo(InterestSubType type, ListItemInfo item, InterestGroupInfo groupInfo, String strKey)
	{
		// A view is refreshed only when the cell's code matches the code it shows, so a reused row
		// never takes another stock's prices. strKey must be present in m_hashCellData, or the
		// lookup returns null and the code check throws.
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
		// Each view is freed for the current sub type before the adapter list is cleared. The list
		// fields are then set to null, so a repeated call skips these blocks.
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
	 * Decodes the whole buffer as MS949, then cuts consecutive fields whose lengths are given in
	 * m_objArr. For example, lengths {6, 20} yield the ranges [0,6) and [6,26). The lengths count
	 * decoded characters, not bytes, and if they add up to more than the decoded length, substring
	 * throws.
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
}
