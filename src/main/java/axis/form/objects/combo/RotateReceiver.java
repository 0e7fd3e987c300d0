/*
 * Calls the dialog's free method when the local "rotateevent" broadcast arrives, closing and
 * releasing the popup.
 */
package axis.form.objects.combo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 横竖屏切换广播
 */
class RotateReceiver extends BroadcastReceiver {
	final AxComboDialog dialog;

	RotateReceiver(AxComboDialog axComboDialog) {
		dialog = axComboDialog;
	}

	public void onReceive(Context context,
			Intent intent) {
		dialog.free();
	}
}
