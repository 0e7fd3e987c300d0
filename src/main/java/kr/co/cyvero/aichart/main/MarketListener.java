/*
 * Dismisses the dialog and opens the market details page for the activity's package name through
 * an ACTION_VIEW intent.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class MarketListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    MarketListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Google Play store로 이동
        Uri uri = Uri.parse("market://details?id=" + activity.m_strPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
