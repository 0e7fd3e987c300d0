/*
 * Forwards a form's closeView event to the grid by sending empty message 1 to mHandler; msg.obj
 * must be an evArgs whose m_obj has at least two entries.
 */
package axis.form.objects.grid;

import android.os.Message;

import axis.common.AxisEvents;
import axis.custom.define.piAxisFormListener;

public class GridFormListener implements piAxisFormListener {
    private final AxGridEx gridEx;

    public GridFormListener(AxGridEx gridEx) {
        this.gridEx = gridEx;
    }

    @Override
    public void onRecv(int clientKey, Message msg) {
        AxisEvents.evArgs args = (AxisEvents.evArgs) msg.obj;
        if (args.m_obj[1].equals("closeView")) {
            gridEx.mHandler.sendEmptyMessage(1);
        }
    }
}
