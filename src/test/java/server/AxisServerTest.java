package server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import axis.anytime.service.socket.AxisAnyTimeServiceMgr;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.anytime.socket.DataHeader;
import axis.common.AxisStream;
import axis.services.auth.AxisEncrypt;
import axis.session.socket.SocketSession;
import kr.co.cyvero.aichart.connect.LoginTRstruct;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replacement server answered through the app's own session, asset-sync and push classes. */
@RunWith(RobolectricTestRunner.class)
public class AxisServerTest {
    static final Charset MS949 = Charset.forName("MS949");
    static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AxisServer server;
    int[] ports;
    File assets;
    final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
    SocketSession session;

    @Before
    public void start() throws Exception {
        assets = tmp.newFolder("assets");
        new File(assets, "tab").mkdirs();
        Files.write(new File(assets, "tab/stkcode.cod").toPath(), "005930\t삼성전자\t1\n000660\tSK하이닉스\t1\n".getBytes(MS949));
        Properties settings = AxisServer.loadSettings(null);
        settings.setProperty("notices", new File(tmp.getRoot(), "none.txt").getPath());
        server = new AxisServer(assets, settings);
        ports = server.start(0, 0, 0);
        session = new SocketSession();
        session.setListener((op, data, size, id) -> events.add(new Object[] {op, data, size, id}));
    }

    @After
    public void stop() {
        session.closeChannel(-2);
        server.stop();
    }

    private Object[] event(int op) throws InterruptedException {
        while (true) {
            Object[] e = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no event " + op, e);
            if ((Integer) e[0] == op) return e;
        }
    }

    private void openMain() throws Exception {
        session.openSocket("127.0.0.1", ports[0], "kr.co.cyvero.aichart", 1);
        event(0);
    }

    /** Sends one AXIS message and returns the body of the answer (after the 24-byte header). */
    private byte[] request(int msgK, int unit, String trx, byte[] body) throws Exception {
        AxisStream h = new AxisStream();
        h.msgK = (byte) msgK;
        h.winK = 30;
        h.unit = (byte) unit;
        System.arraycopy(trx.getBytes(MS949), 0, h.trxC, 0, trx.length());
        h.datL = body.length;
        byte[] msg = new byte[24 + body.length];
        h.makeAxisH(msg);
        System.arraycopy(body, 0, msg, 24, body.length);
        assertTrue(session.send(msg, msg.length, 1, false));
        byte[] got = (byte[]) event(10)[1];
        AxisStream r = new AxisStream();
        r.constructAxisH(got, 0);
        assertEquals((byte) msgK, r.msgK);
        assertEquals((byte) unit, r.unit);
        assertEquals(trx, new String(r.trxC, MS949).trim());
        return Arrays.copyOfRange(got, 24, 24 + r.datL);
    }

    /** Like request(), with the header's stat; returns the whole answer (header and body). */
    private byte[] raw(int msgK, int stat, int unit, String trx, byte[] body) throws Exception {
        AxisStream h = new AxisStream();
        h.msgK = (byte) msgK;
        h.stat = (byte) stat;
        h.winK = 30;
        h.unit = (byte) unit;
        System.arraycopy(trx.getBytes(MS949), 0, h.trxC, 0, trx.length());
        h.datL = body.length;
        byte[] msg = new byte[24 + body.length];
        h.makeAxisH(msg);
        System.arraycopy(body, 0, msg, 24, body.length);
        session.send(msg, msg.length, 1, false);
        return (byte[]) event(10)[1];
    }

    private static String pad(String s, int n) {
        return Trs.pad(s, n);
    }

    @Test
    public void loginSequence() throws Exception {
        File notices = tmp.newFile("notices.txt");
        Files.write(notices.toPath(), "1\t20261201090000\tI\tCheck\ttext\n2\t20261202090000\tN\tOther\ttext\n".getBytes("UTF-8"));
        server.settings.setProperty("notices", notices.getPath());
        openMain();
        byte[] version = request(0x20, 1, "PIWOMVER", (pad("aic", 3) + pad("030108", 16)).getBytes(MS949));
        assertEquals(273, version.length);
        assertEquals('1', version[0]);
        assertEquals("03.01.08", new String(version, 1, 16, MS949).trim());
        // an app category the settings don't know gets the error flag
        assertEquals('0', request(0x20, 1, "PIWOMVER", (pad("zzz", 3) + pad("030108", 16)).getBytes(MS949))[0]);

        byte[] check = (pad("aic", 8) + pad(UUID, 36) + pad("", 12)).getBytes(MS949);
        byte[] key = request(0x20, 2, "PIAOUUID", check);
        assertEquals(59, key.length);
        assertEquals(UUID, new String(key, 0, 36, MS949));
        assertEquals('0', key[56]); // a new device key
        assertEquals('0', key[58]); // unpaid
        assertEquals('1', request(0x20, 2, "PIAOUUID", check)[56]); // known from now on

        LoginTRstruct login = new LoginTRstruct();
        login.setId(UUID);
        login.setPassword("");
        login.setOptn("G11");
        login.setAppName("aic");
        login.setEmail("tester@example.com");
        byte[] sign = request(0x82, 0, "AILOGON", login.getByte());
        AxisStream.axSign s = new AxisStream.axSign(sign, 0);
        assertEquals(1, s.signK);
        assertEquals(0, s.flag);
        assertEquals(server.store.user(UUID).userNo, new String(s.sign, MS949).trim());
        assertEquals("tester", new String(s.name, MS949).trim());
        assertEquals("30", new String(s.trx, MS949).trim());
        // then the newest important notice as a notice message
        byte[] notice = (byte[]) event(10)[1];
        assertEquals((byte) 0x90, notice[0]);
        assertEquals("Check", new String(notice, 24, notice.length - 24, MS949));

        login.setId("short");
        assertEquals(3, new AxisStream.axSign(request(0x82, 0, "AILOGON", login.getByte()), 0).signK);
    }

    @Test
    public void interestGroupAndQuotesWithRealtime() throws Exception {
        openMain();
        String user = server.store.register(UUID, "").userNo;
        byte[] list = request(0x20, 153, "PIWO2001", (pad(UUID, 36) + "L00" + pad("", 20) + "0000").getBytes(MS949));
        String others = "0102" + pad("관심그룹2", 20) + "0000" + "0203" + pad("관심그룹3", 20) + "0000";
        assertEquals("10003" + "0001" + pad("관심그룹1", 20) + "0000" + others, new String(list, MS949));
        byte[] update = request(0x20, 151, "PIWO2001",
                (pad(UUID, 36) + "U00" + pad("Mine", 20) + "0001" + pad("005930", 30)).getBytes(MS949));
        assertEquals("10003" + "0001" + pad("Mine", 20) + "0001" + others, new String(update, MS949));

        byte[] grid = request(0x20, 150, "PIAOGRID", ("11" + pad("", 4) + pad(user, 12) + "00" + pad("", 16)).getBytes(MS949));
        String g = new String(grid, MS949);
        assertEquals("n0001", g.substring(0, 5));
        assertEquals(5 + 64 + 99, grid.length);
        assertEquals("삼성전자", g.substring(29, 29 + 40).trim().substring(0, 4));
        long prev = server.trs.market.close("005930", LocalDateTime.now().toLocalDate().minusDays(1));
        assertEquals(String.valueOf(prev), new String(grid, 5 + 64 + 72, 9, MS949).trim());

        // the listed code is pushed: an 'I' record with the field ids, then 'D' "005930\tprice..."
        String rt = new String((byte[]) event(11)[1], MS949);
        assertTrue(rt, rt.startsWith("I\0\001" + String.format("%03d", Trs.FIELDS.length()) + Trs.FIELDS + "D\0\001"));
        assertTrue(rt, rt.contains("005930\t"));
    }

    @Test
    public void formNewsListAndItsBody() throws Exception {
        File contents = tmp.newFile("contents.txt");
        Files.write(contents.toPath(), ("005930\tN\tK1\t20261201 0900\tOld news\tbody one\n"
                + "000660\tN\tK2\t20261202 1000\tNew news\tbody two\n"
                + "000660\tT\tK3\t20261203\tDisclosure\tnot news\n").getBytes("UTF-8"));
        server.settings.setProperty("contents", contents.getPath());
        openMain();
        byte[] news = request(0x20, 5, "PIWONEWS", pad("A005930;000660", 400).getBytes(MS949));
        assertEquals(4 + 2 * 161, news.length);
        assertEquals("0002", new String(news, 0, 4, MS949));
        // newest first: key, kind, time, name, date, two flags, title ... code
        assertEquals(pad("K2", 16) + "N " + "1000", new String(news, 4, 22, MS949));
        assertEquals("SK하이닉스", new String(news, 4 + 22, 20, MS949).trim());
        assertEquals("20261202", new String(news, 4 + 42, 8, MS949));
        assertEquals("New news", new String(news, 4 + 52, 80, MS949).trim());
        assertEquals("005930", new String(news, 4 + 161 + 154, 6, MS949));

        byte[] body = request(0x20, 6, "PIWOBODY", (pad("K1", 40) + pad("", 20)).getBytes(MS949));
        assertEquals(2100, body.length);
        assertEquals("Old news", new String(body, 0, 100, MS949).trim());
        assertEquals("body one", new String(body, 100, 2000, MS949).trim());
    }

    @Test
    public void idleConnectionsArePinged() throws Exception {
        server.settings.setProperty("ping", "1");
        try (java.net.Socket s = new java.net.Socket("127.0.0.1", ports[0])) {
            s.setSoTimeout(5000);
            byte[] h = new byte[12];
            new java.io.DataInputStream(s.getInputStream()).readFully(h);
            assertEquals(4, h[2]);
            assertEquals("00000", new String(h, 7, 5, MS949));
        }
    }

    @Test
    public void unknownTrAnswersAnError() throws Exception {
        openMain();
        AxisStream h = new AxisStream();
        h.msgK = 0x20;
        h.winK = 40;
        System.arraycopy("NOSUCHTR".getBytes(MS949), 0, h.trxC, 0, 8);
        byte[] msg = new byte[24];
        h.makeAxisH(msg);
        session.send(msg, 24, 1, false);
        byte[] got = (byte[]) event(10)[1];
        AxisStream r = new AxisStream();
        r.constructAxisH(got, 0);
        assertEquals((byte) 0x80, r.stat);
        AxisStream.axAux aux = new AxisStream.axAux(got, 24);
        assertEquals("unknown TR NOSUCHTR", new String(got, 34, aux.datL, MS949));
    }

    @Test
    public void assetSyncDownloadsChangedFilesAndDeletesListedOnes() throws Exception {
        new File(assets, "form").mkdirs();
        byte[] big = new byte[40000]; // three records: levels 1, 2, 3
        for (int i = 0; i < big.length; i++) big[i] = (byte) ('a' + i % 26);
        Files.write(new File(assets, "form/AI000001").toPath(), big);
        Files.write(new File(assets, "PALETTE.INI").toPath(), "[White]\n0=0,0,0\n".getBytes(MS949));
        File home = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.aichart");
        home.mkdirs();
        File stale = new File(home, "form/OLD");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "x".getBytes(MS949));
        server.settings.setProperty("assets.deleted", "form/OLD");

        session.openAssetSocket("127.0.0.1", ports[1], "kr.co.cyvero.aichart", "aic");
        event(2);
        assertArrayEquals(big, Files.readAllBytes(new File(home, "form/AI000001").toPath()));
        assertEquals("[White]\n0=0,0,0\n", new String(Files.readAllBytes(new File(home, "PALETTE.INI").toPath()), MS949));
        assertTrue(new File(home, "tab/stkcode.cod").isFile());
        assertFalse(stale.exists());
        events.clear();

        // unchanged files are not fetched again
        session.openAssetSocket("127.0.0.1", ports[1], "kr.co.cyvero.aichart", "aic");
        Object[] e;
        do {
            e = events.poll(10, TimeUnit.SECONDS);
            assertNotNull(e);
            assertTrue("downloaded again: " + e[1], (Integer) e[0] != 4);
        } while ((Integer) e[0] != 2);
    }

    @Test
    public void blankDeviceKeyGetsANewOneOrThePhonesMember() throws Exception {
        openMain();
        byte[] first = request(0x20, 2, "PIAOUUID", (pad("aic", 8) + pad("", 36) + pad("01012345678", 12)).getBytes(MS949));
        String uuid = new String(first, 0, 36, MS949);
        assertEquals('0', first[56]);
        assertNotNull(server.store.user(uuid));
        // the same phone on a new device: the member's key, marked as moved
        byte[] again = request(0x20, 2, "PIAOUUID", (pad("aic", 8) + pad("", 36) + pad("01012345678", 12)).getBytes(MS949));
        assertEquals(uuid, new String(again, 0, 36, MS949));
        assertEquals('3', again[56]);
        assertEquals('0', request(0x20, 9, "PIWORSTR", (pad("aic", 3) + pad("01012345678", 36)).getBytes(MS949))[0]);
        assertEquals('1', request(0x20, 9, "PIWORSTR", (pad("aic", 3) + pad("01099999999", 36)).getBytes(MS949))[0]);
    }

    @Test
    public void encryptedSessionAfterTheKeyExchange() throws Exception {
        server.settings.setProperty("encrypt", "true");
        openMain();
        LoginTRstruct login = new LoginTRstruct();
        login.setId(UUID);
        assertEquals(1, new AxisStream.axSign(request(0x82, 0, "AILOGON", login.getByte()), 0).flag);

        AxisEncrypt client = new AxisEncrypt();
        byte[] buf = new byte[1024];
        int n = client.onEncrypt(null, buf, 1);
        byte[] answer = raw(0x80, 0, 0, "AXISENCX", Arrays.copyOf(buf, n));
        assertEquals(1, answer[4]); // unit 1: the wizard's key-exchange step
        assertEquals(0, client.onEncrypt(Arrays.copyOfRange(answer, 24, answer.length), buf, 1));

        byte[] sealed = client.encrypt((pad("aic", 3) + pad("030108", 16)).getBytes(MS949), 1);
        byte[] got = raw(0x20, 2, 1, "PIWOMVER", sealed);
        AxisStream r = new AxisStream();
        r.constructAxisH(got, 0);
        assertEquals(2, r.stat & 2);
        byte[] plain = client.decrypt(Arrays.copyOfRange(got, 24, 24 + r.datL), 1);
        assertEquals(273, plain.length);
        assertEquals('1', plain[0]);
    }

    @Test
    public void chartStartThenPagesOfDayCandles() throws Exception {
        openMain();
        byte[] start = request(0x20, 2, "PIWOCLIN", ("32" + pad("005930", 12)).getBytes(MS949));
        assertEquals(142, start.length);
        assertEquals("삼성전자", new String(start, 12, 40, MS949).trim());
        String prevDate = null;
        for (int page = 1; page <= 3; page++) {
            String[] f = new String(request(0x20, 1, "PIBOMGOP", new byte[] {0x13}), MS949).split("\u0013", -1);
            assertEquals("005930", f[0]);
            String grid = f[14]; // after the 14 quote fields
            assertEquals(page == 3 ? '@' : ' ', grid.charAt(51));
            String[] rows = grid.substring(136).split("\n");
            assertEquals(8, rows[0].split("\t").length);
            assertTrue(rows[0].split("\t")[0].compareTo(rows[rows.length - 1].split("\t")[0]) < 0);
            // each page is older than the one before
            if (prevDate != null) assertTrue(rows[rows.length - 1].split("\t")[0].compareTo(prevDate) < 0);
            prevDate = rows[0].split("\t")[0];
        }
    }

    @Test
    public void priceAlarmBecomesOnePushMessage() throws Exception {
        openMain();
        Store.User u = server.store.register(UUID, "");
        long price = server.trs.market.quote("005930", LocalDateTime.now()).price;
        // settings: today, disclosure, news, then catch1 (target) flag and value ...
        String set = "000" + "1" + pad(String.valueOf(price / 2), 9) + pad("0", 10) + pad("0", 10) + pad("0", 10) + "000" + pad("", 2) + "0" + pad("", 2);
        byte[] saved = request(0x20, 3, "PIAOPSET", ("W" + pad(u.userNo, 12) + pad("A005930", 12) + set).getBytes(MS949));
        assertEquals('Y', saved[80]);
        byte[] list = request(0x20, 1, "PIAOPQRY", pad(u.userNo, 12).getBytes(MS949));
        assertEquals("0001", new String(list, 80, 4, MS949));
        assertEquals("005930", new String(list, 85, 12, MS949).trim());
        assertTrue(new String(list, 84 + 55, 140, MS949).startsWith("목표가 " + price / 2));

        server.trs.checkAlarms(LocalDateTime.now());
        server.trs.checkAlarms(LocalDateTime.now());
        assertEquals(1, server.store.messages(UUID).size());
        assertEquals("100", server.store.messages(UUID).get(0).fields.get("msgGubn"));

        request(0x20, 4, "PIAOPSET", ("D" + pad(u.userNo, 12) + pad("005930", 12)).getBytes(MS949));
        assertEquals("0000", new String(request(0x20, 1, "PIAOPQRY", pad(u.userNo, 12).getBytes(MS949)), 80, 4, MS949));
    }

    private JSONObject push(String json) throws Exception {
        BlockingQueue<DataHeader> replies = new LinkedBlockingQueue<>();
        AxisAnyTimeServiceMgr mgr = new AxisAnyTimeServiceMgr(1, "PIXOAPSH") {
            @Override
            public void onReceiveTR(DataHeader dh) {
                replies.add(dh);
            }
        };
        mgr.setServerIp("127.0.0.1", ports[2]);
        DataHeader request = new DataHeader();
        request.byteCtrl = 1;
        request.byteData = AxisAnyTimeFunction.ConvertStringToBytes(json);
        mgr.execute(request);
        DataHeader got = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(got);
        mgr.m_pSocket.close();
        assertFalse(got.bError);
        return new JSONObject(new String(got.byteData, MS949));
    }

    @Test
    public void anyTimeRegistrationListDetailDelete() throws Exception {
        JSONObject reg = push("{\"registrationInGubn\":\"R\",\"uniqueUserID\":\"" + UUID + "\",\"registrationID\":\"tok\",\"receive\":\"Y\"}");
        assertEquals("R", reg.getString("errorGubn"));
        assertEquals(server.store.user(UUID).userNo, reg.getString("userID"));

        for (int i = 0; i < 25; i++)
            server.store.addMessage(UUID, Map.of("msgGubn", "400", "title", "t" + i));
        JSONObject day = push("{\"registrationInGubn\":\"l\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
        assertEquals(25, day.getJSONArray("gridData").length());
        // the day list hands each message out once
        assertEquals(0, push("{\"registrationInGubn\":\"l\",\"uniqueUserID\":\"" + UUID + "\"}").getJSONArray("gridData").length());

        JSONObject page = push("{\"registrationInGubn\":\"L\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"\"}");
        assertEquals(20, page.getJSONArray("gridData").length());
        assertEquals("t24", page.getJSONArray("gridData").getJSONObject(0).getString("title"));
        JSONObject rest = push("{\"registrationInGubn\":\"L\",\"uniqueUserID\":\"" + UUID + "\",\"continueKey\":\"" + page.getString("continueKey") + "\"}");
        assertEquals(5, rest.getJSONArray("gridData").length());
        assertEquals("", rest.getString("continueKey"));

        String key = rest.getJSONArray("gridData").getJSONObject(4).getString("searchKey");
        JSONObject detail = push("{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":\"" + key + "\"}");
        assertEquals("t0", new JSONObject(detail.getString("PushData")).getString("title"));

        assertEquals("D", push("{\"registrationInGubn\":\"D\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":[\"" + key + "\"]}").getString("errorGubn"));
        assertEquals("E", push("{\"registrationInGubn\":\"S\",\"uniqueUserID\":\"" + UUID + "\",\"searchKey\":\"" + key + "\"}").getString("errorGubn"));
    }
}
