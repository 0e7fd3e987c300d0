/*
 * Dialog button handler that closes the dialog and then asks the activity to switch to view 1600,
 * whichever button was pressed.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ChangeView1600Listener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ChangeView1600Listener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.changeView(1600);
    }
}
