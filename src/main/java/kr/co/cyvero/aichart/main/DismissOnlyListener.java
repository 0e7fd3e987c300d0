/*
 * Dialog button handler that just dismisses the dialog and leaves the activity untouched.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class DismissOnlyListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissOnlyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
