/*
 * Dismisses the dialog and then calls the activity's exitActivity, for any button pressed.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitActivity();
    }
}
