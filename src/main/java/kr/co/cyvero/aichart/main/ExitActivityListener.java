/*
 * Calls the activity's exitActivity on any button without dismissing the dialog itself first.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ExitActivityListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ExitActivityListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exitActivity();
    }
}
