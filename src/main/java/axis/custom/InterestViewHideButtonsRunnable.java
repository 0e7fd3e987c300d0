package axis.custom;

import android.view.View;

/**
 * Hides the top, previous and next list buttons, skipping any that are null.
 */
class InterestViewHideButtonsRunnable implements Runnable {
    final InterestView this$0;

    InterestViewHideButtonsRunnable(InterestView this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        if (this$0.m_btnTopList != null) this$0.m_btnTopList.getView().setVisibility(View.GONE);
        if (this$0.m_btnPrevList != null) this$0.m_btnPrevList.getView().setVisibility(View.GONE);
        if (this$0.m_btnNextList != null) this$0.m_btnNextList.getView().setVisibility(View.GONE);
    }
}
