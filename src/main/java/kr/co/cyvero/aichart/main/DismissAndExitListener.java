/*
 * Dismisses the dialog first and then calls the activity's exitActivity, whichever button was
 * pressed.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class DismissAndExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissAndExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitActivity();
    }
}
