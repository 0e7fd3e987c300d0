package axis.session.socket;

import android.os.Handler;
import android.os.Looper;

/**
 * Daemon thread whose LooperHandler performs socket sends and closes. The constructor returns only
 * after run has prepared the looper.
 */
public class LooperThread extends Thread {
    public LooperThread() {
        setDaemon(true);
        start();
        awaitHandler();
    }

    private synchronized void signalReady() {
        notify();
    }

    // Blocks until the looper thread has prepared its looper.
    private synchronized void awaitHandler() {
        while (handler == null) {
            try {
                wait();
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new LooperHandler(this);
        signalReady();
        Looper.loop();
    }

    public Handler handler;
};
