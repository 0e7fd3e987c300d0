/*
 * Dialog button handler that wipes local user state and then finishes the activity: it stops the
 * work manager, removes the device key file and the user path, resets the setting keys, blanks
 * both saved push values and clears InterestView.
 */
package kr.co.cyvero.aichart.main;

import android.content.DialogInterface;

import axis.custom.InterestView;

class ClearAndFinishListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ClearAndFinishListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The null checks here and on the user setting let the rest of the reset run even when
        // either object was never created.
        if (activity.m_piAxisExternal != null)
            activity.m_piAxisExternal.StopWorkManager(activity.m_WorkIntent);    //  작업 매니저 종료
        String strDeviceKeyPath = MainConstants.getStrStockTalkResourcePath() + "deviceKey.txt";
        activity.removeFileList(strDeviceKeyPath);

        String strUserPath = MainConstants.getStrResourcePath() + "user";
        activity.removeFileList(strUserPath);

        if (MainActivity.m_pUserSetting != null) {
            MainActivity.m_pUserSetting.initSettingKey();
        }
        // Push Key 초기화
        activity.setStringSaveData("AXISANYTIME_PUSH_KEY", "");
        activity.setStringSaveData("AXISANYTIME_PUSH_VERSION", "");
        InterestView.clear();
        // finish is called only after every clearing step has run.
        activity.finish();
    }
}
