package axis.anytime;

import kr.co.cyvero.aichart.main.AppStartRun;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import axis.anytime.push.AxisPush;
import axis.anytime.socket.AxisAnyTimeReceiver;
import axis.anytime.socket.AxisAnyTimeSocket;

/**
 * The any-time (push) link against a loopback push server: FmHeader (12 bytes), MiddleHeader
 * (28 bytes), zlib bodies, fragments, and the reply turned into onAnyTime(what); a stopped receiver's socket;
 * the socket closed after an alarm's answer although an earlier connection broke under a request.
 */
@RunWith(RobolectricTestRunner.class)
public class piAxisAnyTimeTest {
    private ServerSocket server;
    private final List<Message> replies = new ArrayList<>();
    private piAxisAnyTime anyTime;

    @Before
    public void start() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(5000);
        anyTime = new piAxisAnyTime((Activity) null, null, "sender", "pkg", "pkg.Main") {
            @Override
            public void onAnyTime(Message msg) {
                replies.add(msg);
            }
        };
    }

    @After
    public void stop() throws Exception {
        anyTime.free();
        server.close();
    }

    private void send(int what, String json) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = json;
        anyTime.onAnyTimeSend(msg);
    }

    private Message awaitReply() throws InterruptedException {
        AppStartRun.await(() -> !replies.isEmpty(), AppStartRun.WAIT);
        assertEquals(1, replies.size());
        return replies.remove(0);
    }

    private static byte[] frameHeader(int ctrl, int sess, int cflg, int len) {
        byte[] h = {(byte) 0xFE, (byte) 0xFE, (byte) ctrl, (byte) sess, (byte) cflg, ' ', ' ', 0, 0, 0, 0, 0};
        System.arraycopy(String.format("%05d", len).getBytes(), 0, h, 7, 5);
        return h;
    }

    // reads one request (frames until one without the more flag) and returns the body after the
    // middle header, checking both headers
    private static String readRequest(Socket peer, boolean compressed) throws Exception {
        DataInputStream in = new DataInputStream(peer.getInputStream());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int cflg;
        do {
            byte[] h = new byte[12];
            in.readFully(h);
            assertEquals((byte) 0xFE, h[0]);
            assertEquals((byte) 0xFE, h[1]);
            assertEquals(1, h[2]);                          // ctrl
            assertEquals(1, h[3]);                          // session
            cflg = h[4];
            assertEquals(compressed, (cflg & 1) != 0);
            byte[] b = new byte[Integer.parseInt(new String(h, 7, 5, "US-ASCII"))];
            in.readFully(b);
            body.write(b);
        } while ((cflg & 2) != 0);
        byte[] data = body.toByteArray();
        if (compressed) {
            Inflater inflater = new Inflater();
            inflater.setInput(data);
            byte[] out = new byte[65536];
            int n = inflater.inflate(out);
            assertTrue(inflater.finished());
            data = Arrays.copyOf(out, n);
        }
        assertArrayEquals("PIXOAPSH0000".getBytes(), Arrays.copyOf(data, 12));
        return new String(data, 28, data.length - 28, "MS949");
    }

    // sends the reply compressed, in two frames: the first with ctrl bit 2 (more follows)
    private static void writeReply(Socket peer, String json) throws Exception {
        byte[] text = json.getBytes("MS949");
        byte[] mh = new byte[28 + text.length];
        Arrays.fill(mh, 0, 28, (byte) ' ');
        System.arraycopy("PIXOAPSH0000".getBytes(), 0, mh, 0, 12);
        mh[12] = 0;
        System.arraycopy(text, 0, mh, 28, text.length);
        Deflater deflater = new Deflater();
        deflater.setInput(mh);
        deflater.finish();
        byte[] buf = new byte[mh.length + 64];
        byte[] packed = Arrays.copyOf(buf, deflater.deflate(buf));
        int half = packed.length / 2;
        OutputStream out = peer.getOutputStream();
        out.write(frameHeader(1 | 2, 1, 1, half));
        out.write(packed, 0, half);
        out.write(frameHeader(1, 1, 1, packed.length - half));
        out.write(packed, half, packed.length - half);
        out.flush();
    }

    @Test
    public void aReceiverToldToStopLeavesTheSocketConnectedAgainAlone() throws Exception {
        AxisAnyTimeSocket socket = new AxisAnyTimeSocket(null);
        socket.setServerInfo("127.0.0.1", server.getLocalPort());
        socket.connect();
        server.accept();
        DataInputStream first = ReflectionHelpers.getField(socket, "in");
        socket.close();
        socket.connect();
        // the first connection's receiver, told to stop, finds its stream closed
        AxisAnyTimeReceiver receiver = new AxisAnyTimeReceiver(socket, first);
        receiver.setDead();
        receiver.run();
        assertTrue(socket.isConnected());
        socket.close();
    }

    @Test
    public void pushRegistrationAnswersWhatPushInit() throws Exception {
        JSONObject request = new JSONObject();
        request.put("ip", "127.0.0.1");
        request.put("port", server.getLocalPort());
        request.put("registrationInGubn", "R");
        request.put("userID", "홍길동");
        send(piAxisAnyTime.whatPushInit, request.toString());

        try (Socket peer = server.accept()) {
            JSONObject got = new JSONObject(readRequest(peer, false));
            assertEquals("R", got.getString("registrationInGubn"));
            assertEquals("홍길동", got.getString("userID"));
            writeReply(peer, "{\"errorGubn\":\"R\",\"msg\":\"등록\"}");
            Message reply = awaitReply();
            assertEquals(piAxisAnyTime.whatPushInit, reply.what);
            assertEquals("등록", new JSONObject((String) reply.obj).getString("msg"));
        }

        // the next request has no ip: it goes to the same server; over 512 bytes it is compressed
        char[] key = new char[600];
        Arrays.fill(key, 'k');
        send(piAxisAnyTime.whatPushDayList, "{\"registrationInGubn\":\"l\",\"continueKey\":\"" + new String(key) + "\"}");
        try (Socket peer = server.accept()) {
            assertEquals(600, new JSONObject(readRequest(peer, true)).getString("continueKey").length());
            // an "E" answer while a request waits is an error
            writeReply(peer, "{\"errorGubn\":\"E\"}");
            assertEquals(piAxisAnyTime.whatError, awaitReply().what);
        }
    }

    @Test
    public void afterAConnectionBrokeUnderARequestTheSocketClosesAfterAnAlarmsAnswer() throws Exception {
        send(piAxisAnyTime.whatPushDayList, "{\"ip\":\"127.0.0.1\",\"port\":" + server.getLocalPort() + ",\"registrationInGubn\":\"l\"}");
        try (Socket peer = server.accept()) {
            readRequest(peer, false);
            // the line garbles before the answer (a frame longer than any): the app drops the connection
            peer.getOutputStream().write(frameHeader(1, 1, 0, 99999));
            peer.setSoTimeout(5000);
            assertEquals(-1, peer.getInputStream().read());
        }
        // an alarm: its detail goes on a new connection, closed after its answer
        HashMap<String, String> push = new HashMap<>();
        push.put(AxisPush.PUSHMSG_MSGSKEY, "k1");
        AxisPush.sharedAxisPush().onReceivePush("", push);
        try (Socket peer = server.accept()) {
            assertEquals("k1", new JSONObject(readRequest(peer, false)).getString("searchKey"));
            writeReply(peer, "{\"errorGubn\":\"S\"}");
            assertEquals(piAxisAnyTime.whatPushDetail, awaitReply().what);
            peer.setSoTimeout(5000);
            assertEquals(-1, peer.getInputStream().read());
        }
    }
}
