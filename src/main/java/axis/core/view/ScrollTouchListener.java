package axis.core.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a scrolling form container: keeps the touch start and end in the form's
 * FORM object, as axEventView does, and leaves the scrolling to the container.
 */
class ScrollTouchListener implements View.OnTouchListener {
	final axView owner;

	ScrollTouchListener(axView view) {
		owner = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		axForm form = owner.rootForm;
		if (form == null)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			form.m_meSx = form.m_meEx = (int) ev.getX();
			form.m_meSy = form.m_meEy = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			form.m_meEx = (int) ev.getX();
			form.m_meEy = (int) ev.getY();
			break;
		}
		return false;
	}
}
