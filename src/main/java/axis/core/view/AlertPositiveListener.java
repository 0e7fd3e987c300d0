package axis.core.view;

import android.content.DialogInterface;

/**
 * OK button of a one-button alert: answers the form's alert event (4) with the alert's code, the
 * button text and state 1.
 */
class AlertPositiveListener implements DialogInterface.OnClickListener {
	final axView owner;
	final int code;
	final String text;

	AlertPositiveListener(axView view, int code, String text) {
		owner = view;
		this.code = code;
		this.text = text;
	}

	int state() {
		return 1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.callAlertEvent(code, text, state());
	}
}
