/*
 * Android Handler bound to the creating thread's Looper; it executes each Task carried in a
 * message's obj and ignores any other payload.
 */
package chart.view;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
    final TaskRunner owner;

    TaskHandler(TaskRunner runner) {
        super();
        this.owner = runner;
    }

    @Override
    public void handleMessage(Message message) {
        Object obj = message.obj;
        if (obj instanceof Task) {
            Task task = (Task) obj;
            task.execute();
        }
    }
}
