/*
 * Shows and hides floating list buttons as the interest list scrolls, and records in the shared
 * InterestView whether the list's end is on screen. onScroll computes that end flag and toggles
 * the top button around item 6, and on the owned-items and condition-search tabs also the previous
 * and next buttons. onScrollStateChanged reads the flag to show buttons again. Each time a button
 * is shown, m_runnable is re-posted on the view's handler 3000 ms later.
 */
package axis.custom;

import android.view.View;
import android.widget.AbsListView;

import axis.custom.list.InterestFooterView.InterestFooterType;

class InterestViewScrollListener implements AbsListView.OnScrollListener
{
	private final InterestView interestView;

	InterestViewScrollListener(InterestView interestView)
	{
		this.interestView = interestView;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (interestView.m_btnTopList != null) {
			// Counts items from the first visible one to the end; when they all fit on screen the
			// end is visible. E.g. 20 items, first 15, 5 visible: 5 ≤ 5 sets the flag, while lists
			// under 7 items never set it.
			int nTotalCount = (totalItemCount - firstVisibleItem);
			if (nTotalCount <= visibleItemCount && totalItemCount >= 7)
				interestView.m_isLastOfList = true;
			else
				interestView.m_isLastOfList = false;

			// Removing the pending runnable before posting keeps a single delayed call and
			// restarts the 3-second count.
			if (firstVisibleItem >= 6 && interestView.m_btnTopList.getView().getVisibility() != View.VISIBLE) {
					interestView.m_btnTopList.getView().setVisibility(View.VISIBLE);
				interestView.m_pHandler.removeCallbacks(interestView.m_runnable);
				interestView.m_pHandler.postDelayed(interestView.m_runnable, 3000);
			} else if (firstVisibleItem < 6 && interestView.m_btnTopList.getView().getVisibility() == View.VISIBLE) {
				interestView.m_btnTopList.getView().setVisibility(View.GONE);
			}
			// 이전/다음 버튼은 보유종목, 조건검색 탭에서만 노출
			if(interestView.m_Tab == InterestFooterType.OwnerItem || interestView.m_Tab == InterestFooterType.ConditionSearch) {
				if (interestView.m_btnPrevList != null )
				{
					if(firstVisibleItem >= 6 && interestView.m_btnPrevList.getView().getVisibility() != View.VISIBLE) {
						interestView.m_btnPrevList.getView().setVisibility(View.VISIBLE);
						interestView.m_pHandler.removeCallbacks(interestView.m_runnable);
						interestView.m_pHandler.postDelayed(interestView.m_runnable, 3000);
					}
					else if(firstVisibleItem < 6 && interestView.m_btnPrevList.getView().getVisibility() == View.VISIBLE)
					{
						interestView.m_btnPrevList.getView().setVisibility(View.GONE);
					}
				}
				if (interestView.m_btnNextList != null )
				{
					if (firstVisibleItem >= 6 && interestView.m_btnNextList.getView().getVisibility() != View.VISIBLE) {
						interestView.m_btnNextList.getView().setVisibility(View.VISIBLE);
						interestView.m_pHandler.removeCallbacks(interestView.m_runnable);
						interestView.m_pHandler.postDelayed(interestView.m_runnable, 3000);
					} else if (firstVisibleItem < 6 && interestView.m_btnNextList.getView().getVisibility() == View.VISIBLE) {
						interestView.m_btnNextList.getView().setVisibility(View.GONE);
					}
				}
			}
			else
			{
				// Other tabs hide both paging buttons, but only when both exist.
				if (interestView.m_btnPrevList != null && interestView.m_btnNextList != null) {

					interestView.m_btnPrevList.getView().setVisibility(View.GONE);
					interestView.m_btnNextList.getView().setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any scroll state change while the end is visible shows the top button, and the next
		// button on paged tabs, and restarts the delay; the previous button keeps whatever
		// onScroll set.
		if(interestView.m_isLastOfList ) {
			if (interestView.m_btnTopList != null) {
				interestView.m_btnTopList.getView().setVisibility(View.VISIBLE);
			}
			if(interestView.m_Tab == InterestFooterType.OwnerItem || interestView.m_Tab == InterestFooterType.ConditionSearch)
			{
				if (interestView.m_btnNextList != null)
					interestView.m_btnNextList.getView().setVisibility(View.VISIBLE);
			}
			interestView.m_pHandler.removeCallbacks(interestView.m_runnable);
			interestView.m_pHandler.postDelayed(interestView.m_runnable, 3000);
		}
	}
}
