/*
 * Queues a Task as a Message on its TaskHandler, so execute runs later, never inside post.
 */
package chart.view;

import android.os.Handler;
import android.os.Message;

public class TaskRunner {
    private Handler handler = new TaskHandler(this);

    public void post(Task task){
        Message m = handler.obtainMessage();
        m.obj = task;
        handler.sendMessage(m);
    }
}
