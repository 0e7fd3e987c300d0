package axis.core.view;

/** Same as ScrollTouchListener, for the container axView.loadForm makes in this case. */
class ReloadScrollTouchListener extends ScrollTouchListener {
	ReloadScrollTouchListener(axView view) {
		super(view);
	}
}
