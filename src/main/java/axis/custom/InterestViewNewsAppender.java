/*
 * Appends news rows from a grid to the active list, picking the home or interest grid, list and
 * adapter by the view's type. It resumes at m_nNewsDataCount, so repeated runs only add rows
 * beyond those already appended. It then records the grid's valid row count, pushes the list to
 * the adapter and clears m_bWait.
 */
package axis.custom;

import android.widget.ListView;

import axis.custom.list.InterestNewsItem;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.custom.list.base.ListItemInfo.ItemType;
import axis.form.objects.axGrid;

import java.util.ArrayList;

class InterestViewNewsAppender implements Runnable{

	final InterestView interestView;

	InterestViewNewsAppender(InterestView interestView){
		this.interestView = interestView;
	}

	public void run() {
		axGrid pGrid = null;
    	if(interestView.m_type == InterestView.InterestType.Home)
    		pGrid = interestView.m_grHomeNewsList;
    	else
    		pGrid = interestView.m_grInterestNewsList;

    	ListView pList = null;
    	if(interestView.m_type == InterestView.InterestType.Home)
    		pList = interestView.m_listHome;
    	else
    		pList = interestView.m_listInterest;

    	if( pList==null || pList.getAdapter()==null || interestView.m_Interface==null )
			return;

    	// News rows are appended after the rows getList returns, so Sise rows and any footer stay
    	// ahead of them.
    	ArrayList<ListItemInfo> pArrayList = (interestView.m_type == InterestView.InterestType.Home) ? (ArrayList<ListItemInfo>)interestView.m_HomeAdapter.getList() : (ArrayList<ListItemInfo>)((AxListAdapter)pList.getAdapter()).getList();

    	// Both early returns leave m_bWait and m_nNewsDataCount as they were.
    	if( pGrid==null )
    		return;

    	String pStrCode[];
    	ListItemInfo pData;

    	int ii;
    	// Example: a count of 10 and 15 valid rows appends rows 10 to 14. If the grid has fewer
    	// rows than the count, nothing is added and the count drops to the grid's size.
    	for(ii=interestView.m_nNewsDataCount; ii < pGrid.getValidRowCount(); ii++)
    	{
    		// Row data holds grid columns 4, 3, 11 and 12, while the item view gets the five
    		// columns listed below.
    		pStrCode = new String[]{pGrid.getItemData(ii, 4), pGrid.getItemData(ii, 3), pGrid.getItemData(ii, 11), pGrid.getItemData(ii, 12)};

    		ArrayList<String> dataList = new ArrayList<String>();

    		dataList.add(pGrid.getItemData(ii, 4));//날짜
    		dataList.add(pGrid.getItemData(ii, 2));//단축시간
    		dataList.add(pGrid.getItemData(ii, 7));//제목
    		dataList.add(pGrid.getItemData(ii, 9));//소스
    		dataList.add(pGrid.getItemData(ii, 11));//연계코드

    		pData = new ListItemInfo();
    		pData.type = ListItemInfo.ItemType.InterestNews;
    		pData.setData(pStrCode);
    		pData.setView(new InterestNewsItem(interestView.m_context, dataList) );
    		pArrayList.add(pData);
    	}

    	interestView.m_nNewsDataCount=pGrid.getValidRowCount();

    	if(interestView.m_type == InterestView.InterestType.Home)
    		interestView.m_HomeAdapter.updateList(pArrayList);
    	else
    		((AxListAdapter)pList.getAdapter()).updateList(pArrayList);

    	interestView.m_bWait = false;
	}
}
