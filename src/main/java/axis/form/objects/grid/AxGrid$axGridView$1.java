package axis.form.objects.grid;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.util.ObjectUtils;

/**
 * Message 101 is passed on as a grid click with m_nHitPos 8. Every other message is ignored, and
 * null is always returned.
 */
class AxGrid$axGridView$1 implements AxisForm.OnObjectEventListener {
	final AxGrid$axGridView gridView;

	AxGrid$axGridView$1(AxGrid$axGridView axgridview) {
		gridView = axgridview;
	}

	public Message OnObject(Message msg, Object object) {
		switch (msg.what) {
		case 101: {
			gridView.grid.m_nHitPos = 8;
			ObjectUtils.eventCall(gridView.grid.m_pSelf, 101);

			// This uses the same 300 ms click lock as a row click.
			gridView.grid.m_bClickEventDisable = true;
			gridView.grid.m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);

			break;
		}
		default:
			return null;
		}

		return null;
	}

	public boolean getWait() {
		return false;
	}

	public int createView(Rect rect, ViewGroup viewgroup) {
		return 0;
	}

	public void closeView(int nCreateOffset, ViewGroup viewgroup) {
	}

	public boolean attachForm(int nCreateOffset, String strName) {
		return false;
	}

	public Object getObject(String strName) {
		return null;
	}
}
