package axis.core.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Frame of a form that has a flicking event (7): it keeps where a touch starts and ends in the
 * form's FORM object (getmeStartX ... getmeEndY) and fires the event when the touch ends.
 */
public class axEventView extends FrameLayout {
	private final axView owner;

	public axEventView(Context context, axView view) {
		super(context);
		owner = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		axForm form = owner.rootForm;
		if (form != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				form.m_meSx = form.m_meEx = (int) ev.getX();
				form.m_meSy = form.m_meEy = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				form.m_meEx = (int) ev.getX();
				form.m_meEy = (int) ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				form.m_meEx = (int) ev.getX();
				form.m_meEy = (int) ev.getY();
				boolean handled = super.dispatchTouchEvent(ev);
				owner.fireStartEvent();
				return handled;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Keeps the gesture when no object takes it, so the end of the touch arrives here.
		super.onTouchEvent(ev);
		return true;
	}
}
