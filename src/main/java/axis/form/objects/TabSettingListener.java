/*
 * Receives events from the setting button placed after the last tab. Only a click matters: it sets
 * the owner's hit position to 1, which getHitPos reports, and raises the tab's own click event
 * with no link. The other callbacks do nothing.
 */
package axis.form.objects;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;

class TabSettingListener implements AxisForm.OnObjectEventListener {
	final TabSettingRunnable runnable;
	
	TabSettingListener(TabSettingRunnable arg){
		runnable = arg;
	}

	@Override
	public boolean attachForm(int reason, String library) {
		return false;
	}

	@Override
	public void closeView(int id, ViewGroup viewGroup) {

	}

	@Override
	public int createView(Rect rect, ViewGroup viewGroup) {
		return 0;
	}

	@Override
	public Object getObject(String name) {
		return null;
	}

	@Override
	public Message OnObject(Message event, Object obj) {
		if (event.what == AxisForm.EV_CLICK) {
			runnable.layout.owner.m_nHitPos = 1;
			runnable.layout.owner.eventCall(AxisForm.EV_CLICK, null, true);
		}
		return null;
	}

	@Override
	public boolean getWait() {
		return false;
	}
}
