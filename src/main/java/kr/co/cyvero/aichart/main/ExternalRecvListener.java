/*
 * Dismisses the dialog and hands the activity's m_arrVideoData to the external interface through
 * OnRecv with code 4.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ExternalRecvListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExternalRecvListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.m_piAxisExternal.OnRecv(4, activity.m_arrVideoData);
    }
}
