package axis.core.view;

/** Same as ScrollTouchListener, for the container axView.loadForm makes in this case. */
class ReloadHScrollTouchListener extends ScrollTouchListener {
	ReloadHScrollTouchListener(axView view) {
		super(view);
	}
}
