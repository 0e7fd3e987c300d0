/*
 * Dismisses the dialog, moves the static connect interface on with setNextStep, and only
 * afterwards passes it OnRecv(2, 0, null).
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

class ConnectNextStepListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ConnectNextStepListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.m_piAxisConnect.setNextStep();
        MainActivity.m_piAxisConnect.OnRecv(2, 0, null);
    }
}
