/*
 * Dismisses the dialog and then ends the activity through finish rather than exitActivity.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class FinishListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    FinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
