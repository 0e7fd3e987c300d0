package axis.anytime.service.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * execute(dh) sends the request in the background; the reply arrives at onReceiveTR with the
 * socket it came on.
 */
@RunWith(RobolectricTestRunner.class)
public class AxisAnyTimeServiceMgrTest {
    @Test
    public void executeSendsAndReplyReachesOnReceiveTR() throws Exception {
        BlockingQueue<DataHeader> replies = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            AxisAnyTimeServiceMgr mgr = new AxisAnyTimeServiceMgr(1, "PIXOAPSH") {
                @Override
                public void onReceiveTR(DataHeader dh) {
                    replies.add(dh);
                }
            };
            mgr.setServerIp("127.0.0.1", server.getLocalPort());
            DataHeader request = new DataHeader();
            request.byteCtrl = 1;
            request.byteData = AxisAnyTimeFunction.ConvertStringToBytes("{\"registrationInGubn\":\"l\"}");
            mgr.execute(request);

            try (Socket peer = server.accept()) {
                DataInputStream in = new DataInputStream(peer.getInputStream());
                byte[] h = new byte[12];
                in.readFully(h);
                byte[] body = new byte[Integer.parseInt(new String(h, 7, 5, "US-ASCII"))];
                in.readFully(body);
                assertEquals("PIXOAPSH", new String(body, 0, 8, "US-ASCII"));
                assertEquals("{\"registrationInGubn\":\"l\"}", new String(body, 28, body.length - 28, "MS949"));

                byte[] reply = Arrays.copyOf("PIXOAPSH0000                {\"errorGubn\":\"l\"}".getBytes("MS949"), 28 + 17);
                OutputStream out = peer.getOutputStream();
                out.write(new byte[] {(byte) 0xFE, (byte) 0xFE, 1, 1, 0, ' ', ' ', '0', '0', '0', '4', '5'});
                out.write(reply);
                out.flush();

                DataHeader got = replies.poll(5, TimeUnit.SECONDS);
                assertFalse(got.bError);
                assertNotNull(mgr.m_pSocket);
                mgr.m_pSocket.close();
                assertEquals("{\"errorGubn\":\"l\"}", new String(got.byteData, "MS949"));
            }
        }
    }
}
