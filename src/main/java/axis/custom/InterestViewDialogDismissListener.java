/*
 * Button handler that closes the dialog whatever button was pressed, since which is never checked.
 */
package axis.custom;

import android.content.DialogInterface;

class InterestViewDialogDismissListener implements DialogInterface.OnClickListener {

	final InterestView interestView;

	InterestViewDialogDismissListener(InterestView interestView){
		this.interestView = interestView;
	}

	/**
	 * The stored InterestView is not used; only the dialog passed in is dismissed.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
