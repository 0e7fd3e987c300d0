/*
 * Rebuilds the interest-screen list from the group's RTS codes, getting each row view from
 * getItemView for the current sub-tab. The tab comes from popped INTEREST_TAB data, and only the
 * Interest tab gets a footer. The result goes to m_listInterest's adapter. Unlike the home
 * updaters, it needs only a context up front and neither resets the news count nor requests news.
 */
package axis.custom;

import android.view.View;

import axis.custom.interest.InterestCellInfo;
import axis.custom.interest.InterestGroupInfo;
import axis.custom.list.InterestFooterView;
import axis.custom.list.InterestFooterView.InterestFooterType;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;

import java.util.ArrayList;

class InterestViewInterestListUpdater implements Runnable{

	final InterestView interestView;
	final InterestGroupInfo groupInfo;

	InterestViewInterestListUpdater(InterestView interestView, InterestGroupInfo groupInfo){
		this.interestView = interestView;
		this.groupInfo = groupInfo;
	}

	public void run() {
		if( interestView.m_context == null )
			return;

		ArrayList<ListItemInfo> pArrayList = new ArrayList<ListItemInfo>();
    	ArrayList<InterestCellInfo> pCellInfo = new ArrayList<InterestCellInfo>();
    	ListItemInfo pData;

    	for(int ii = 0; ii < groupInfo.m_arrRTSCodeList.size(); ii++)
    	{
    		InterestCellInfo pInfo = (InterestCellInfo)groupInfo.m_hashCellData.get(groupInfo.m_arrRTSCodeList.get(ii));
    		// One code without cell data aborts the whole refresh: the adapter keeps its old rows
    		// and INTEREST_TAB is not popped. The home updaters skip such a code instead.
    		if(pInfo==null)
    			return;
    		pCellInfo.add(pInfo);
    		pData = new ListItemInfo();
    		pData.type = ListItemInfo.ItemType.Sise;
    		// The index counts only added rows; since a missing entry aborts the refresh, it
    		// always equals ii here.
    		pData.setData(new String[]{(pArrayList.size()+"") ,pInfo.m_strCode});

    		View view;
    		// As in the home lists, ii 4, 9, ... and the last code (other than ii 0) get 47, the
    		// rest 54.
    		if(ii != 0 && ((ii + 1) % 5 == 0 || ii == groupInfo.m_arrRTSCodeList.size() - 1))
    			view = interestView.getItemView(interestView.m_SubtTab, pInfo, 47);
    		else
    			view = interestView.getItemView(interestView.m_SubtTab, pInfo, 54);

    		pData.setView(view);
    		pArrayList.add(pData);
    	}

    	String strTabIndex = interestView.popData("INTEREST_TAB");
    	if(strTabIndex==null || strTabIndex.isEmpty())
    		strTabIndex = "0";

    	interestView.m_Tab = interestView.setTab(Integer.parseInt(strTabIndex));
    	// Only the Interest constant gets a footer, matched by identity.
    	if(interestView.m_Tab == InterestFooterView.InterestFooterType.Interest)
    	{
	    	InterestFooterView pFooterView = new InterestFooterView(interestView.m_context, interestView.m_Interface, interestView.m_type, interestView.m_Tab);
	    	ListItemInfo pFooter = new ListItemInfo();
	    	pFooter.type=ListItemInfo.ItemType.Footer;
	    	pFooter.setView(pFooterView);
	    	pArrayList.add(pFooter);
    	}

    	((AxListAdapter)interestView.m_listInterest.getAdapter()).updateList(pArrayList);

    	// The button's view is null-checked too before it is raised.
    	if(interestView.m_btnTopList!=null && interestView.m_btnTopList.getView()!=null)
    		interestView.m_btnTopList.getView().bringToFront();
	}
}
