/*
 * Dialog button handler that launches another app for its stored package and then clears the four
 * order push values. One fixed package is opened through a custom-scheme URI whose scrno parameter
 * joins the trimmed view, tab and code push values; any other package is opened through its launch
 * intent, with the order values and login user passed as extras.
 */
package kr.co.cyvero.aichart.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import axis.services.login.axLogin;

class PackageRunListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    /**
     * The package this dialog was built for; it picks between the URI route and the launch-intent
     * route.
     */
    final String packageName;

    PackageRunListener(MainActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        if (packageName.equals("com.ebest.mine")) {
            String strOrderView = activity.getPushData("ORDER_VIEW");
            String strOrderTab = activity.getPushData("ORDER_VIEW_TAB");
            String strOrderCode = activity.getPushData("ORDER_CODE");
            // ebest://com.ebest.mine?scrno=01144017700
            Uri uri = Uri.parse(String.format("ebest://com.ebest.mine?scrno=%s%s%s",
                    strOrderView.trim(),
                    strOrderTab.trim(),
                    strOrderCode.trim()));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK with CLEAR_TOP and SINGLE_TOP asks Android to reuse a running instance of
            // the target activity rather than stack a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // A missing handler for the scheme raises ActivityNotFoundException and shows one long
            // toast; any other exception shows a second toast with the exception message appended.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity.getApplicationContext(), "[\uC774\uBCA0\uC2A4\uD2B8] \uC774\uBCA0\uC2A4\uD2B8 \uBAA8\uBC14\uC77C \uC571\uC744 \uC124\uCE58\uD558\uC154\uC57C \uD569\uB2C8\uB2E4.", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity.getApplicationContext(), "[\uC774\uBCA0\uC2A4\uD2B8] \uC8FC\uBB38 \uC5F0\uB3D9 \uC624\uB958 \uC785\uB2C8\uB2E4 ERROR : " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // getLaunchIntentForPackage supplies the target's main entry intent, and the order
            // values are attached as extras under the same keys they use in the push data.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra("ORDER_CODE", activity.getPushData("ORDER_CODE"));
            intent.putExtra("ORDER_VIEW", activity.getPushData("ORDER_VIEW"));
            intent.putExtra("ORDER_VIEW_TAB", activity.getPushData("ORDER_VIEW_TAB"));
            intent.putExtra("ORDER_PRICE", activity.getPushData("ORDER_PRICE"));
            // The user id comes from the login service singleton, not from the push data.
            intent.putExtra("ORDER_USERID", axLogin.sharedService().m_user);
            activity.startActivity(intent);
        }

        // 푸시정보 초기화
        activity.setPushData("ORDER_CODE", "");
        // Runs after either branch completes, including after a caught start failure, so the same
        // order values are not carried into a later launch.
        activity.setPushData("ORDER_VIEW", "");
        activity.setPushData("ORDER_VIEW_TAB", "");
        activity.setPushData("ORDER_PRICE", "");
    }
}
