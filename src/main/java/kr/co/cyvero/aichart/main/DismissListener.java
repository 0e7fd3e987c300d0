/*
 * Dialog button handler whose only effect is to dismiss the dialog, whichever button was pressed.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
