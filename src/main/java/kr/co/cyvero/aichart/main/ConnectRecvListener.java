/*
 * Dismisses the dialog and passes OnRecv(4, 0, null) to the static connect interface on
 * MainActivity without changing its step.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ConnectRecvListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ConnectRecvListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.m_piAxisConnect.OnRecv(4, 0, null);
    }
}
