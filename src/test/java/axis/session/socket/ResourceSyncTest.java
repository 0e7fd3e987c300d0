package axis.session.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import axis.session.define.FixedRecord;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Asset sync on the second socket: the list request, the list, the file request, the file written
 * under <ext>/<home>/<dir>/<name>, progress (event 4) and the end (event 2).
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceSyncTest {
    private static byte[] readFrame(DataInputStream in) throws Exception {
        byte[] h = new byte[12];
        in.readFully(h);
        byte[] body = new byte[Integer.parseInt(new String(h, 7, 5, "US-ASCII"))];
        in.readFully(body);
        return body;
    }

    private static void sendRecord(OutputStream out, int flags, String name, byte[] payload) throws Exception {
        sendRecord(out, flags, 4, name, payload);
    }

    private static void sendRecord(OutputStream out, int flags, int level, String name, byte[] payload) throws Exception {
        FixedRecord rec = new FixedRecord();
        rec.kind = 2;
        rec.flags = (byte) flags;
        rec.level = (byte) level;
        rec.name = name;
        rec.number = payload.length;
        byte[] body = new byte[150 + payload.length];
        rec.encode(body);
        System.arraycopy(payload, 0, body, 150, payload.length);
        byte[] h = {(byte) 0xFE, (byte) 0xFE, 1, 2, 0, ' ', ' ', 0, 0, 0, 0, 0};
        System.arraycopy(String.format("%05d", body.length).getBytes(), 0, h, 7, 5);
        out.write(h);
        out.write(body);
        out.flush();
    }

    @Test
    public void listThenFileIsStoredAndReported() throws Exception {
        File home = new File(Environment.getExternalStorageDirectory(), "sync-test");
        File old = new File(home, "form/old.txt");
        assertTrue(old.getParentFile().mkdirs());
        Files.write(old.toPath(), "x".getBytes());

        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        SocketSession session = new SocketSession();
        session.setListener((op, data, size, id) -> events.add(new Object[] {op, data}));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            session.openAssetSocket("127.0.0.1", server.getLocalPort(), "sync-test", "aic");
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();

                assertEquals(0, readFrame(in).length);                      // keep-alive
                FixedRecord list = new FixedRecord(readFrame(in));
                assertEquals(2, list.kind);
                assertEquals((byte) 0x81, list.flags);
                assertEquals(4, list.mode);
                assertArrayEquals("aic".getBytes(), Arrays.copyOf(list.key, 3));

                // one file to fetch, one to delete (size field 0)
                sendRecord(out, 0x81, "", "a.txt 1 5 5 form\r\nold.txt 1 1 0 form\r\n".getBytes());
                FixedRecord ask = new FixedRecord(readFrame(in));
                assertEquals(2, ask.flags);
                assertEquals("form/a.txt", ask.name.trim());
                sendRecord(out, 2, "form/a.txt", "hello".getBytes());

                assertEquals(0, events.poll(5, TimeUnit.SECONDS)[0]);
                Object[] progress = events.poll(5, TimeUnit.SECONDS);
                assertEquals(4, progress[0]);
                assertEquals("form/a.txt\t1\t1", progress[1]);
                assertEquals(2, events.poll(5, TimeUnit.SECONDS)[0]);
            }
        } finally {
            session.close();
        }
        assertEquals("hello", new String(Files.readAllBytes(new File(home, "form/a.txt").toPath())));
        assertFalse(old.exists());
        assertEquals("a.txt 1 5 5 form", new String(Files.readAllBytes(new File(home, "infoRSC").toPath())).trim());
    }

    @Test
    public void fileOfSeveralPacketsLargerThanFourKilobytesIsStored() throws Exception {
        File home = new File(Environment.getExternalStorageDirectory(), "sync-big");
        assertTrue(home.mkdirs());
        byte[] data = new byte[6000];
        Arrays.fill(data, (byte) 'b');
        BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
        SocketSession session = new SocketSession();
        session.setListener((op, d, size, id) -> events.add(new Object[] {op, d}));
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            session.openAssetSocket("127.0.0.1", server.getLocalPort(), "sync-big", "aic");
            try (Socket peer = server.accept()) {
                peer.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(peer.getInputStream());
                OutputStream out = peer.getOutputStream();
                readFrame(in);                                              // keep-alive
                readFrame(in);                                              // list request
                sendRecord(out, 0x81, "", "big.txt 1 6000 1 form\r\n".getBytes());
                assertEquals("form/big.txt", new FixedRecord(readFrame(in)).name.trim());
                sendRecord(out, 2, 1, "form/big.txt", Arrays.copyOf(data, 3000));
                sendRecord(out, 2, 3, "form/big.txt", Arrays.copyOfRange(data, 3000, 6000));

                assertEquals(0, events.poll(5, TimeUnit.SECONDS)[0]);
                assertEquals(4, events.poll(5, TimeUnit.SECONDS)[0]);
                assertEquals(2, events.poll(5, TimeUnit.SECONDS)[0]);
            }
        } finally {
            session.close();
        }
        assertArrayEquals(data, Files.readAllBytes(new File(home, "form/big.txt").toPath()));
    }
}
