package axis.session.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import axis.common.util.axMisc;
import axis.session.define.SessionChannel;
import axis.session.define.SessionEventListener;

/**
 * Incoming socket events arrive on this thread's SocketSessionHandler. Sends and closes are posted
 * to a separate LooperThread.
 */
public class SocketSession extends Thread implements SessionChannel {
    public static final int SOCKET_STREAM = 1;
    public static final int SOCKET_ASSET = 2;

    public SocketSession() {
        channels   = new SparseArray();
        setDaemon(true);
        start();
        awaitHandler();
    }

    private SocketSessionThread findChannel(int channel) {
        return (SocketSessionThread)this.channels.get(channel);
    }

    private synchronized void signalReady() {
        notify();
    }

    // Blocks until the session thread has prepared its looper.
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
        // A Handler binds to the looper of the thread that creates it, so it is built here after
        // Looper.prepare, not in the constructor.
        Looper.prepare();
        handler = new SocketSessionHandler(this);
        signalReady();
        Looper.loop();
    }

    public void close() {
        android.util.Log.d("axis", " asset Sock " + assetSocket );
        sendClose(assetSocket);
    }

    // A channel below -1 closes every open channel.
    public void closeChannel(int channel) {
        if ( channel < -1) {
            // Closing is queued to the looper thread and runs later. The map is cleared
            // immediately, so send returns false for these channels from now on.
            for (int i = 0; i < channels.size(); i++) {
                SocketSessionThread thread = (SocketSessionThread) (channels.valueAt(i));
                sendClose(thread);
            }
            channels.clear();
        }
        else {
            SocketSessionThread socket = findChannel(channel);
            if ( socket != null) {
                sendClose(socket);
                channels.delete(channel);
            }
        }
    }

    /**
     * A null socket is ignored. Code 2 makes LooperHandler close the socket.
     */
    private void sendClose( SocketSessionThread socket ) {
        if ( socket == null ) return;
        MessagePayload payload = new MessagePayload();
        Message message = new Message();
        message.obj = payload;
        message.what = 2;
        payload.source = socket;
        looper.handler.sendMessage(message);
    }

    public void setListener(SessionEventListener listener) {
        streamDispatcher.setListener(listener);
        assetDispatcher.setListener(listener);
    }

    // The network is gone: the asset socket is closed as close() does.
    public void clearForm() {
        close();
    }

    public void sendAllViews(int status) {
        setStatus(status);
    }

    /**
     * A negative status (network lost) drops every channel, so that the next openSocket for a
     * tag connects again.
     */
    public void setStatus(int status) {
        if (status < 0)
            closeChannel(-2);
    }

    /**
     * Opens only when tag has no socket yet, so repeating a call with the same tag does nothing.
     * The type value 1 matches SOCKET_STREAM.
     */
    public void openSocket(String my_name,  int port, String channel, int tag) {
        SocketSessionThread existing_socket = findChannel(tag);
        if ( existing_socket == null ) {
            SocketSessionThread new_socket = new SocketSessionThread();
            streamDispatcher.open(channel, null);
            new_socket.open(my_name, port, handler, (byte) 1, tag);
            channels.put(tag, new_socket);
        }
    }

    /**
     * Only one asset socket exists at a time, and the old one is closed asynchronously. It is kept
     * outside channels under tag -1, so only close() reaches it.
     */
    public void openAssetSocket(String my_name,  int port, String channel, String token) {
        sendClose(assetSocket);
        assetSocket = null;
        assetSocket = new SocketSessionThread();
        assetDispatcher.open(channel, token);
        Log.d("AXIS", String.format("openAssetSock [%s] [%d] [%s] [%s]", my_name, port, channel, token));
        assetSocket.open(my_name, port, handler, (byte) 2, -1);
    }

    /**
     * Copies size bytes, so the caller may reuse buf once this returns. true means the data was
     * queued, not sent. size must not exceed buf.length.
     */
    public boolean send(byte[] buf, int size, int channel, boolean reliable) {
        SocketSessionThread s = findChannel(channel);
        if (s == null)
            return false;

        MessagePayload payload = new MessagePayload();
        Message message = new Message();
        message.obj = payload;
        message.what = 1;
        payload.source = s;
        byte[] b = new byte[size];
        axMisc.copyMemory(b, 0, buf, 0, size);
        payload.bytes = b;
        message.arg1 = size;
        message.arg2 = (reliable) ? 1 : 0;
        looper.handler.sendMessage(message);
        return true;
    }

    /**
     * Always returns false, whatever the channel.
     */
    public boolean isConnected(int channel) {
        return false;
    }

    /**
     * Field initializers run before the constructor body, so this LooperThread is ready before the
     * session thread starts.
     */
    private LooperThread looper = new LooperThread();
    private Handler handler;

    private SparseArray channels = null;
    private SocketSessionThread assetSocket = null;

    ResourceSyncThread streamDispatcher = new ResourceSyncThread();
    ResourceSyncThread assetDispatcher = new ResourceSyncThread();
}
