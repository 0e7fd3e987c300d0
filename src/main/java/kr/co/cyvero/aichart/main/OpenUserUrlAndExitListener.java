/*
 * Dismisses the dialog, reads a URL with getUserInfo(33, 52, ""), opens it through an ACTION_VIEW
 * intent and then exits the activity.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUserUrlAndExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    OpenUserUrlAndExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String strOpenUrl = activity.getUserInfo(33, 52, "");
        // 웹으로 이동하고 앱 종료
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strOpenUrl));
        // The view intent is started before exitActivity, so the launch is issued while the
        // activity is still running.
        activity.startActivity(intent);
        activity.exitActivity();
    }
}
