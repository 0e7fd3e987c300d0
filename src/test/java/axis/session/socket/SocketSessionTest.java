package axis.session.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The session frame codec against a loopback peer: 12-byte header FE FE type status code "  "
 * length(5 digits), fragments, zlib bodies, BCC, ACK, ping and keep-alive.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketSessionTest {
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;
    private OutputStream out;
    private SocketSession session;
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

    @Before
    public void connect() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        session = new SocketSession();
        session.setListener((channel, data, size, id) -> events.add(new Object[] {channel, data, size, id}));
        session.openSocket("127.0.0.1", server.getLocalPort(), "session-test", 1);
        server.setSoTimeout(5000);
        peer = server.accept();
        peer.setSoTimeout(5000);
        in = new DataInputStream(peer.getInputStream());
        out = peer.getOutputStream();
        assertEquals(0, event()[0]);
        // one keep-alive after connecting: type 5, status 1 (the stream channel), code 0
        byte[] keepAlive = readFrame();
        assertEquals(5, keepAlive[2]);
        assertEquals(1, keepAlive[3]);
        assertEquals(0, keepAlive[4]);
    }

    @After
    public void close() throws Exception {
        session.closeChannel(-2);
        peer.close();
        server.close();
    }

    private Object[] event() throws InterruptedException {
        Object[] e = events.poll(5, TimeUnit.SECONDS);
        assertTrue("no session event", e != null);
        return e;
    }

    // header (12 bytes) + body
    private byte[] readFrame() throws Exception {
        byte[] h = new byte[12];
        in.readFully(h);
        assertEquals((byte) 0xFE, h[0]);
        assertEquals((byte) 0xFE, h[1]);
        int len = Integer.parseInt(new String(h, 7, 5, "US-ASCII"));
        byte[] frame = Arrays.copyOf(h, 12 + len);
        in.readFully(frame, 12, len);
        return frame;
    }

    private static byte[] frame(int type, int status, int code, byte[] body) {
        boolean bcc = (code & 4) != 0;
        byte[] f = new byte[12 + body.length + (bcc ? 1 : 0)];
        f[0] = f[1] = (byte) 0xFE;
        f[2] = (byte) type;
        f[3] = (byte) status;
        f[4] = (byte) code;
        f[5] = f[6] = ' ';
        System.arraycopy(String.format("%05d", body.length).getBytes(), 0, f, 7, 5);
        System.arraycopy(body, 0, f, 12, body.length);
        if (bcc) {
            byte x = 0;
            for (byte b : body) x ^= b;
            f[f.length - 1] = (byte) (x | 0x20);
        }
        return f;
    }

    private static byte[] text(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) ('A' + (i % 23));
        return b;
    }

    private static byte[] inflate(byte[] body, int size) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(body);
        byte[] plain = new byte[size];
        assertEquals(size, inflater.inflate(plain));
        assertTrue(inflater.finished());
        return plain;
    }

    private static byte[] deflate(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        byte[] buf = new byte[plain.length + 64];
        int n = deflater.deflate(buf);
        return Arrays.copyOf(buf, n);
    }

    private void assertAck() throws Exception {
        byte[] ack = readFrame();
        assertEquals(2, ack[2]);
        assertEquals(12, ack.length);
    }

    @Test
    public void sendSplitsIntoFragmentsAndCompressesLargeOnes() throws Exception {
        byte[] data = text(20000);
        assertTrue(session.send(data, data.length, 1, false));

        byte[] first = readFrame();
        assertEquals(1, first[2]);
        assertEquals(1, first[3]);
        // 0x20 client, 8 more follows, 2 compressed: 16344 bytes > 4096 are compressed
        assertEquals(0x20 | 8 | 2, first[4]);
        byte[] part1 = inflate(Arrays.copyOfRange(first, 12, first.length), 16344);

        byte[] last = readFrame();
        // the last 3656 bytes are under the threshold: plain, no more flag
        assertEquals(0x20, last[4]);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(part1);
        all.write(last, 12, last.length - 12);
        assertArrayEquals(data, all.toByteArray());
    }

    @Test
    public void receiveChecksBccAcksAndJoinsFragments() throws Exception {
        byte[] a = text(3000);
        byte[] b = "tail of the message".getBytes();

        byte[] broken = frame(1, 1, 1 | 4, a);
        broken[broken.length - 1] ^= 1;
        out.write(broken);                                  // wrong BCC: dropped, not acknowledged
        out.write(frame(1, 1, 1 | 8, a));                   // wants ACK, more follows
        out.write(frame(1, 1, 1 | 4 | 2, deflate(b)));      // last: compressed with BCC
        out.flush();
        assertAck();
        assertAck();

        Object[] e = event();
        assertEquals(10, e[0]);
        assertEquals(a.length + b.length, e[2]);
        byte[] joined = Arrays.copyOf((byte[]) e[1], (Integer) e[2]);
        assertArrayEquals(a, Arrays.copyOf(joined, a.length));
        assertArrayEquals(b, Arrays.copyOfRange(joined, a.length, joined.length));

        out.write(frame(4, 1, 0, new byte[0]));             // ping is answered with a ping
        out.flush();
        assertEquals(4, readFrame()[2]);
    }

    @Test
    public void statusRoutesEventsAndErrorCloses() throws Exception {
        out.write(frame(1, 8, 0, "R".getBytes()));          // realtime
        out.write(frame(1, 7, 0, "X".getBytes()));          // aux
        out.write(frame(0x99, 1, 0, "bye".getBytes()));     // error text, then the session closes
        out.flush();
        assertEquals(11, event()[0]);
        assertEquals(12, event()[0]);
        Object[] error = event();
        assertEquals(99, error[0]);
        assertEquals("bye", error[1]);
        assertEquals(1, event()[0]);
        assertEquals(-1, in.read());
    }

    @Test
    public void compressRefusesWhatDoesNotFit() {
        axCompress c = axCompress.getInstance();
        byte[] plain = text(5000);
        byte[] packed = new byte[5000];
        int n = c.axCompress(plain, plain.length, packed, packed.length);
        assertTrue(n > 0 && n < plain.length);
        byte[] back = new byte[5000];
        assertEquals(5000, c.axDecompress(packed, n, back, back.length));
        assertArrayEquals(plain, back);
        assertEquals(-1, c.axCompress(plain, plain.length, new byte[4], 4));
        assertEquals(-1, c.axDecompress(packed, n, new byte[100], 100));
        assertEquals(-1, c.axDecompress(plain, 100, back, back.length));
    }
}
