/*
 * Sets the view's top, previous and next list buttons to GONE, so they take no layout space,
 * skipping any button that is null.
 */
package axis.custom;

import android.view.View;

class InterestViewHideButtonsRunnable implements Runnable {
    private final InterestView interestView;

    InterestViewHideButtonsRunnable(InterestView interestView) {
        this.interestView = interestView;
    }

    @Override
    public void run() {
        if (interestView.m_btnTopList != null) interestView.m_btnTopList.getView().setVisibility(View.GONE);
        if (interestView.m_btnPrevList != null) interestView.m_btnPrevList.getView().setVisibility(View.GONE);
        if (interestView.m_btnNextList != null) interestView.m_btnNextList.getView().setVisibility(View.GONE);
    }
}
