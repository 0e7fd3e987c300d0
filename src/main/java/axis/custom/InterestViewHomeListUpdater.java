/*
 * Rebuilds the home list just as the tab updater does, but sends no setTabId trigger to a form
 * object. Codes with cell data become Sise rows. The tab then comes from popped HOME_INTEREST_TAB
 * data, and a footer is added unless that tab is ConditionSearch. The adapter gets the rows and
 * news is requested after the news count is reset.
 */
package axis.custom;

import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.InterestFooterView;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;

import java.util.ArrayList;

class InterestViewHomeListUpdater implements Runnable{

	final InterestView interestView;
	final InterestGroupInfo groupInfo;

	InterestViewHomeListUpdater(InterestView interestView, InterestGroupInfo groupInfo){
		this.interestView = interestView;
		this.groupInfo = groupInfo;
	}

	public void run() {
		// Nothing is built unless the home list, its adapter and the interface all exist.
		if( interestView.m_listHome==null || interestView.m_listHome.getAdapter()==null || interestView.m_Interface==null )
			return;

		ArrayList<ListItemInfo> pArrayList = new ArrayList<ListItemInfo>();
    	ArrayList<InterestCellInfo> pCellInfo = new ArrayList<InterestCellInfo>();
    	ListItemInfo pData;
    	interestView.m_nNewsDataCount=0;

    	for(int ii = 0; ii < groupInfo.m_arrRTSCodeList.size(); ii++)
    	{
    		InterestCellInfo pInfo = (InterestCellInfo)groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(ii));
    		if(pInfo==null)
    			continue;

    		pCellInfo.add(pInfo);
    		pData = new ListItemInfo();
    		pData.type = ListItemInfo.ItemType.Sise;
    		// The row index counts only rows actually added, so it can run behind ii when codes
    		// are skipped.
    		pData.setData(new String[]{(pArrayList.size()+"") ,pInfo.m_strCode});

    		// The 47 value goes to ii 4, 9, 14 and the last index, but never to ii 0, even when it
    		// is the only code.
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
    	// Null or empty popped data means tab 0. The rows were already built with the older m_Tab.
    	interestView.m_Tab = interestView.setTab(Integer.parseInt(strTabIndex));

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

    	// The news request comes after updateList, so appended news lands below the rebuilt rows.
    	interestView.m_HomeAdapter.updateList(pArrayList);
    	interestView.sendNewsListTR();
	}
}
