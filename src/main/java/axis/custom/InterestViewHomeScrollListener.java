/*
 * Passes every scroll report from a list straight to the view's onScrollChanged with its first
 * visible index, visible count and total count; scroll state changes are ignored.
 */
package axis.custom;

import android.widget.AbsListView;

class InterestViewHomeScrollListener implements AbsListView.OnScrollListener {
    private final InterestView interestView;

    InterestViewHomeScrollListener(InterestView interestView) {
        this.interestView = interestView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        interestView.onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
