package axis.custom;

import android.widget.AbsListView;

/**
 * Forwards every scroll to onScrollChanged and ignores scroll state changes.
 */
class InterestViewHomeScrollListener implements AbsListView.OnScrollListener {
    final InterestView this$0;

    InterestViewHomeScrollListener(InterestView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this$0.onScrollChanged(firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
