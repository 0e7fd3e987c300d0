/*
 * Calls exitActivity on the activity for any button; the dialog is not dismissed here.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitActivity();
    }
}
