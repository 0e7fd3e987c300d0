package axis.core.view;

/** Cancel button of an OK/Cancel alert: state 0. */
class AlertNegativeListener extends AlertPositiveListener {
	AlertNegativeListener(axView view, int code, String text) {
		super(view, code, text);
	}

	@Override
	int state() {
		return 0;
	}
}
