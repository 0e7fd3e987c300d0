package axis.session.socket;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on SocketSession's thread. Codes 2 and 6 always go to the asset dispatcher. Other codes are
 * routed by arg2, where 2 matches SOCKET_ASSET.
 */
class SocketSessionHandler extends Handler {
    SocketSessionHandler(SocketSession s) { socket = s; }

    @Override
    public void handleMessage(Message message) {
        // Every message must carry a MessagePayload in obj.
        MessagePayload load = (MessagePayload)message.obj;
        switch (message.what) {
            case 2:
            case 6:
                if ( socket.assetDispatcher != null ) socket.assetDispatcher.onData(message.what,
                        (byte[]) (load.bytes), message.arg1, (SocketSessionThread) (load.source) );
                break;

            default:
                if ( message.arg2 ==  2) {
                    if ( socket.assetDispatcher != null ) socket.assetDispatcher.onData(message.what,
                            (byte[]) (load.bytes), message.arg1, (SocketSessionThread) (load.source) );
                }
                else {
                    if ( socket.streamDispatcher != null ) socket.streamDispatcher.onData( message.what,
                            (byte[]) (load.bytes), message.arg1, (SocketSessionThread) (load.source) );
                }
                break;
        }
    }

    final SocketSession socket;
}
