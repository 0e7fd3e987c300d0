package axis.session.socket;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

/**
 * Runs on LooperThread. Code 1 sends arg1 bytes, with arg2 == 1 meaning reliable. Code 2 closes
 * the socket. Other codes are ignored.
 */
class LooperHandler extends Handler {
    LooperHandler(LooperThread thread) { looper = thread; }

    @Override
    public void handleMessage(Message message) {
        MessagePayload load = (MessagePayload)message.obj;
        switch (message.what) {
            case 1:
                ((SocketSessionThread)(load.source)).sendData((byte[])(load.bytes), message.arg1, ( message.arg2 == 1 ));
                break;

            // Close failures are only printed, so the loop keeps handling later messages.
            case 2: try {
                        ((SocketSessionThread)(load.source)).close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            default:
                break;
        }
    }

    final LooperThread looper;
}
