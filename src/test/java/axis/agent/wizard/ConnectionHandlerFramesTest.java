package axis.agent.wizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import axis.agent.define.AxisAgent;
import axis.agent.define.piAxisAgent;
import axis.common.AxisStream;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHandlerFramesTest {

    private static byte[] frame(int stat, byte[] data) {
        AxisStream stream = new AxisStream();
        stream.msgK = 32;
        stream.stat = (byte) stat;
        stream.winK = 30;
        stream.unit = 1;
        stream.datL = data.length;
        byte[] buffer = new byte[24 + data.length];
        stream.makeAxisH(buffer);
        System.arraycopy(data, 0, buffer, 24, data.length);
        return buffer;
    }

    @Test
    public void frameAfterOneWithAnAuxBlockIsStillRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList<String> payloads = new ArrayList<String>();
        AxisAgent agent = new AxisAgent(activity);
        agent.setOnAgentEventListener(new piAxisAgent.OnAgentEventListener() {
            public void OnAgent(Message m) {
                if (m.what == 16)
                    payloads.add(new String((byte[]) m.obj));
            }
        });
        ConnectionHandler handler = new ConnectionHandler(activity, agent);

        // aux block: 8 cursor bytes, type, length 2, then the 2 aux bytes; the payload follows
        byte[] first = frame(0x80, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 'x', 'y', 'A', 'B' });
        byte[] second = frame(0, "CD".getBytes());
        byte[] buffer = new byte[first.length + second.length];
        System.arraycopy(first, 0, buffer, 0, first.length);
        System.arraycopy(second, 0, buffer, first.length, second.length);

        handler.onMessage(10, buffer, buffer.length, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, payloads.size());
        assertEquals("AB", payloads.get(0));
        assertEquals("CD", payloads.get(1));
    }
}
