package axis.custom;

import android.content.DialogInterface;

/* Inner Class */
class InterestView$13 implements DialogInterface.OnClickListener {

	final InterestView interestView;

	InterestView$13(InterestView interestView){
		this.interestView = interestView;
	}

	/**
	 * Only closes the dialog, with no further action.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
