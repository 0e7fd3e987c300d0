package axis.core.view;

/** Same as ScrollTouchListener, for the container axView.loadForm makes in this case. */
class HScrollTouchListener extends ScrollTouchListener {
	HScrollTouchListener(axView view) {
		super(view);
	}
}
