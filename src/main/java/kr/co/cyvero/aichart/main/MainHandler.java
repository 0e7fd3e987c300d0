/*
 * Dispatches messages by their what code: 1 forwards arg1 to the screen interface, 1001
 * reconnects, 1002 exits the activity and 1004 starts the service; any other code is ignored.
 */
package kr.co.cyvero.aichart.main;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {

    final MainActivity activity;

    /**
     * Uses the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates this handler.
     */
    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 1) {
            activity.m_piAxisScreen.OnRecv(1, msg.arg1);
        } else if (msg.what == 1002) {
            activity.exitActivity();
        }
        else if (msg.what == 1001){
            activity.onReconnect(2, null);
        }
        else if (msg.what == 1004){
            activity.startService();
        }
    }
}
