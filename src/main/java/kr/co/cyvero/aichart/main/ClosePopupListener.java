/*
 * Closes the dialog, has the wizard close the popup whose id is held in m_nShowExitPopup, resets
 * that field to -1 and switches to view 200.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ClosePopupListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ClosePopupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.m_pWizard.closePopup(activity.m_nShowExitPopup);
        activity.m_nShowExitPopup = -1;
        activity.changeView(200);
    }
}
