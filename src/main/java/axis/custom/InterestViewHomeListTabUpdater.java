/*
 * Rebuilds the home list from the group's RTS codes: one Sise row per code that has cell data,
 * tagged with the current tab. Then it reads the tab index popped from HOME_INTEREST_TAB and sends
 * setTabId to the lbType form object. It adds a footer unless the tab is ConditionSearch, hands
 * the rows to the home adapter and requests news. The news count is reset first, so the news
 * appender starts again from grid row 0.
 */
package axis.custom;

import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.FormItem;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;
import axis.form.define.AxisForm;

import java.util.ArrayList;

class InterestViewHomeListTabUpdater implements Runnable{

	final InterestView interestView;
	final InterestGroupInfo groupInfo;

	InterestViewHomeListTabUpdater(InterestView interestView, InterestGroupInfo groupInfo){
		this.interestView = interestView;
		this.groupInfo = groupInfo;
	}

	public void run() {
		// Returns without change when the home list, its adapter or the interface is not ready.
		if( interestView.m_listHome==null || interestView.m_listHome.getAdapter()==null || interestView.m_Interface==null )
			return;
		
		ArrayList<ListItemInfo> pArrayList = new ArrayList<ListItemInfo>();
    	ArrayList<InterestCellInfo> pCellInfo = new ArrayList<InterestCellInfo>();
    	ListItemInfo pData;
    	interestView.m_nNewsDataCount=0;

    	int ii;
    	for(ii = 0; ii < groupInfo.m_arrRTSCodeList.size(); ii++)
    	{
    		InterestCellInfo pInfo = (InterestCellInfo)groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(ii));
    		if(pInfo==null)
    			continue;

    		pCellInfo.add(pInfo);
    		pData = new ListItemInfo();
    		pData.type = ListItemInfo.ItemType.Sise;
    		// The first data value is the row's position among rows already added, not ii, so a
    		// skipped code leaves no gap: with code 1 missing, code 2 gets "1".
    		pData.setData(new String[]{(pArrayList.size()+"") ,pInfo.m_strCode});

    		// Every fifth code (ii 4, 9, ...) and the last code get 47, all others get 54, and ii
    		// 0 always gets 54. With 7 codes, ii 4 and 6 get 47.
    		if(ii != 0 && ((ii + 1) % 5 == 0 || ii == groupInfo.m_arrRTSCodeList.size() - 1))
    			pData.setView(new HomeTradeAnalysisItem(interestView.m_context, pInfo, 47) );
    		else
    			pData.setView(new HomeTradeAnalysisItem(interestView.m_context, pInfo, 54) );

    		((HomeTradeAnalysisItem)pData.getView()).setItemGbn(interestView.m_Tab);
    		pArrayList.add(pData);
    	}
    	
    	String strTabIndex = interestView.popData("HOME_INTEREST_TAB");    	
    	if(strTabIndex==null || strTabIndex.isEmpty())
    		strTabIndex = "0";
    	// The rows above were tagged with the previous m_Tab; the new tab reaches only the trigger
    	// and the footer. A non-numeric popped value makes parseInt throw.
    	interestView.m_Tab = interestView.setTab(Integer.parseInt(strTabIndex));

    	// The trigger key is the view key of the first form list item, so m_pArrFormList must hold
    	// a FormItem view at index 0.
    	InterestView.triggerToFormObject((AxisForm)interestView.m_Interface.m_FormInterface.getObject("lbType"),((FormItem)interestView.m_pArrFormList.get(0).getView()).getViewKey() ,"setTabId", strTabIndex);
    	
    	// no footer on the condition search tab
    	if( !"ConditionSearch".equals(interestView.m_Tab.toString().trim()) )
    	{
	    	InterestFooterView pFooterView = new InterestFooterView(interestView.m_context, interestView.m_Interface, interestView.m_type, interestView.m_Tab);
	    	ListItemInfo pFooter = new ListItemInfo();
	    	pFooter.type=ListItemInfo.ItemType.Footer;
	    	pFooter.setView(pFooterView);
	    	pArrayList.add(pFooter);
	    }

    	if(interestView.m_btnTopList!=null)
    		interestView.m_btnTopList.getView().bringToFront();

    	interestView.m_HomeAdapter.updateList(pArrayList);
    	interestView.sendNewsListTR();
	}
}
