package axis.core.view;

/** OK button of an OK/Cancel alert: state 1. */
class AlertPositiveCancelListener extends AlertPositiveListener {
	AlertPositiveCancelListener(axView view, int code, String text) {
		super(view, code, text);
	}
}
