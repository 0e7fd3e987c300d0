// Stand-in for the app's three outside servers, which can't be had here: the trading server
// (port 15221: session frames, AXIS messages, sign-on, the login TRs and the screens' TRs,
// realtime records), the asset server (15701: the file list "infoRSC" and each file of a folder)
// and the push/AnyTime server (15801: JSON under the frame and middle headers). One small Java
// server on loopback; the ports are arguments (0 takes a free one). It speaks what the app's own
// session classes read and write, and uses their shared classes (axCompress, AxisStream,
// FixedRecord, KSClient) for the shared formats. Settings: stubs/server/server.properties.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import axis.common.AxisStream;
import axis.common.axStreamH;
import axis.session.define.FixedRecord;
import axis.session.socket.axCompress;

import com.lumensoft.ks.KSClient;

public class AxisServer {
	static final Charset MS949 = Charset.forName("MS949");
	static final int FRAGMENT = 16000;

	public final Properties settings;
	final File assetDir;
	public final Store store;
	final Trs trs;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final List<Thread> acceptors = new ArrayList<>();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	/** open main and asset connections, pinged when idle (the client gives up after 60 s of silence) */
	final List<Conn> conns = Collections.synchronizedList(new ArrayList<Conn>());
	/** idle time before a ping, ms (setting "ping", seconds; default 20) */
	long pingMs() {
		return Long.parseLong(setting("ping", "20")) * 1000;
	}
	private volatile boolean running;

	public AxisServer(File assetDir, Properties settings) {
		this.assetDir = assetDir;
		this.settings = settings;
		for (String k : loadSettings(null).stringPropertyNames())
			if (!settings.containsKey(k)) settings.setProperty(k, loadSettings(null).getProperty(k));
		this.store = new Store(setting("data", ""));
		this.trs = new Trs(this);
	}

	/** Starts the three listeners on loopback; returns the bound ports (main, asset, push). */
	public int[] start(int mainPort, int assetPort, int pushPort) throws IOException {
		running = true;
		int[] ports = new int[3];
		int[] asked = {mainPort, assetPort, pushPort};
		for (int i = 0; i < 3; i++) {
			ServerSocket ss = new ServerSocket(asked[i], 50, InetAddress.getLoopbackAddress());
			listeners.add(ss);
			ports[i] = ss.getLocalPort();
			final int kind = i;
			Thread t = new Thread(() -> accept(ss, kind), "server-" + i);
			t.setDaemon(true);
			t.start();
			acceptors.add(t);
		}
		trs.startRealtime();
		Thread ping = new Thread(() -> {
			while (running) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				List<Conn> now;
				synchronized (conns) {
					now = new ArrayList<>(conns);
				}
				for (Conn c : now)
					if (System.currentTimeMillis() - c.lastSend > pingMs()) {
						try {
							c.control((byte) 4, (byte) (c.asset ? 2 : 1));
						} catch (IOException e) {
							conns.remove(c);
						}
					}
			}
		}, "server-ping");
		ping.setDaemon(true);
		ping.start();
		return ports;
	}

	public void stop() {
		running = false;
		trs.stopRealtime();
		for (ServerSocket ss : listeners) close(ss);
		listeners.clear();
		// a port is free again only once its thread has left accept()
		for (Thread t : acceptors) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		acceptors.clear();
		synchronized (clients) {
			for (Socket s : clients) close(s);
			clients.clear();
		}
	}

	String setting(String key, String def) {
		return settings.getProperty(key, def);
	}

	private void accept(ServerSocket ss, int kind) {
		while (running) {
			final Socket s;
			try {
				s = ss.accept();
			} catch (IOException e) {
				return;
			}
			clients.add(s);
			Thread t = new Thread(() -> {
				try {
					if (kind == 2) new AnyTimeServer(this).serve(s);
					else new Conn(s, kind == 1).serve();
				} catch (IOException e) {
					// peer gone
				} finally {
					clients.remove(s);
					close(s);
				}
			}, "server-conn-" + kind);
			t.setDaemon(true);
			t.start();
		}
	}

	static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// closing anyway
		}
	}

	static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		new DataInputStream(in).readFully(b);
		return b;
	}

	static int digits(byte[] b, int off, int len) {
		int v = 0;
		for (int i = off; i < off + len; i++) {
			if (b[i] < '0' || b[i] > '9') return -1;
			v = v * 10 + (b[i] - '0');
		}
		return v;
	}

	static byte[] inflate(byte[] src) {
		byte[] out = new byte[65536];
		int n = axCompress.getInstance().axDecompress(src, src.length, out, out.length);
		return n < 0 ? null : java.util.Arrays.copyOf(out, n);
	}

	/** Text as MS949 bytes cut (at a whole character) or padded with blanks to len. */
	static byte[] fixed(String s, int len) {
		byte[] out = new byte[len];
		java.util.Arrays.fill(out, (byte) ' ');
		String t = s == null ? "" : s;
		byte[] b = t.getBytes(MS949);
		while (b.length > len) {
			t = t.substring(0, t.length() - 1);
			b = t.getBytes(MS949);
		}
		System.arraycopy(b, 0, out, 0, Math.min(len, b.length));
		return out;
	}

	static String text(byte[] b, int off, int len) {
		if (off >= b.length) return "";
		return new String(b, off, Math.max(0, Math.min(len, b.length - off)), MS949).trim();
	}

	/**
	 * One client of the trading (main) or the asset port: the 12-byte session frames
	 * FE FE | type | status | code | "  " | length(5 digits) + body (+BCC when code&4).
	 */
	class Conn {
		final Socket socket;
		final boolean asset;
		final InputStream in;
		final OutputStream out;
		private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
		KSClient crypto;
		boolean cryptoRun;
		String user = "";
		String uuid = "";
		volatile long lastSend = System.currentTimeMillis();

		Conn(Socket s, boolean asset) throws IOException {
			this.socket = s;
			this.asset = asset;
			this.in = new java.io.BufferedInputStream(s.getInputStream());
			this.out = s.getOutputStream();
		}

		void serve() throws IOException {
			conns.add(this);
			try {
				while (true) {
					int b = in.read();
					if (b < 0) return;
					if (b != 0xFE) continue;
					byte[] h = new byte[12];
					h[0] = (byte) 0xFE;
					System.arraycopy(readFully(in, 11), 0, h, 1, 11);
					if (h[1] != (byte) 0xFE) continue;
					int len = digits(h, 7, 5);
					if (len < 0) continue;
					byte type = h[2], status = h[3], code = h[4];
					byte[] body = readFully(in, len);
					if ((code & 4) != 0 && (byte) (bcc(body) | 0x20) != (byte) in.read()) continue;
					if ((code & 1) != 0) control((byte) 2, status);
					if (type != 1) continue; // ACK, NAK, ping answer, keep-alive: nothing to do
					if ((code & 2) != 0) {
						body = inflate(body);
						if (body == null) {
							control((byte) 3, status);
							continue;
						}
					}
					pending.write(body, 0, body.length);
					if ((code & 8) != 0) continue;
					byte[] msg = pending.toByteArray();
					pending.reset();
					if (asset) new AssetSync(this).onRecord(msg);
					else onMessages(msg);
				}
			} finally {
				conns.remove(this);
				trs.forget(this);
			}
		}

		private int bcc(byte[] b) {
			int x = 0;
			for (byte v : b) x ^= v;
			return x;
		}

		synchronized void control(byte type, byte status) throws IOException {
			byte[] f = {(byte) 0xFE, (byte) 0xFE, type, status, 0x20, ' ', ' ', '0', '0', '0', '0', '0'};
			out.write(f);
			out.flush();
			lastSend = System.currentTimeMillis();
		}

		/** Sends one message as data frames of the given status (1 AXIS, 2 asset, 8 realtime). */
		synchronized void send(int status, byte[] data) throws IOException {
			int off = 0;
			do {
				int n = Math.min(FRAGMENT, data.length - off);
				byte[] part = java.util.Arrays.copyOfRange(data, off, off + n);
				off += n;
				int code = 0x04 | (off < data.length ? 0x08 : 0);
				if (!asset && n > 4096) {
					byte[] z = new byte[n + 64];
					int zn = axCompress.getInstance().axCompress(part, n, z, z.length);
					if (zn > 0 && zn < n) {
						part = java.util.Arrays.copyOf(z, zn);
						code |= 0x02;
					}
				}
				byte[] f = new byte[12 + part.length + 1];
				f[0] = f[1] = (byte) 0xFE;
				f[2] = 1;
				f[3] = (byte) status;
				f[4] = (byte) code;
				f[5] = f[6] = ' ';
				System.arraycopy(String.format("%05d", part.length).getBytes(MS949), 0, f, 7, 5);
				System.arraycopy(part, 0, f, 12, part.length);
				f[f.length - 1] = (byte) (bcc(part) | 0x20);
				out.write(f);
			} while (off < data.length);
			out.flush();
			lastSend = System.currentTimeMillis();
		}

		/** The AXIS messages of one delivery: each a 24-byte AxisStream header and datL bytes. */
		private void onMessages(byte[] buf) throws IOException {
			int off = 0;
			while (buf.length - off >= axStreamH.SizeStreamH) {
				AxisStream h = new AxisStream();
				h.constructAxisH(buf, off);
				int start = off + axStreamH.SizeStreamH;
				if (h.datL > buf.length - start) return;
				byte[] body = java.util.Arrays.copyOfRange(buf, start, start + h.datL);
				off = start + h.datL;
				boolean sealed = (h.stat & 2) != 0;
				if (sealed) {
					body = open(body);
					if (body == null) continue;
				}
				onMessage(h, body, sealed);
			}
		}

		private byte[] open(byte[] body) {
			if (!cryptoRun) return null;
			try {
				return crypto.decrypt(body);
			} catch (Exception e) {
				return null;
			}
		}

		private void onMessage(AxisStream h, byte[] body, boolean sealed) throws IOException {
			String trx = text(h.trxC, 0, 8);
			switch (h.msgK) {
			case (byte) 0x82:
				byte[] sign = signOn(body);
				reply(h, sign, false, 0);
				if (sign[axStreamH.SignH.signK] == 1) notice();
				break;
			case (byte) 0x80: // AXISENCX: the client's public key, answered with ours
				try {
					crypto = new KSClient();
					byte[] mine = crypto.keyInit();
					crypto.keyFinal(body);
					cryptoRun = true;
					h.unit = 1;
					reply(h, mine, false, 0);
				} catch (Exception e) {
					reply(h, new byte[0], false, 0);
				}
				break;
			case 0x20:
			case 0x22:
			case 0x26: // a screen controller's or an object's own request (axView sendPacket 38)
				byte[] answer;
				String error = null;
				byte type = '2'; // a toast
				try {
					answer = login(trx, body);
					if (answer == null) answer = trs.answer(this, h, trx, body);
				} catch (Trs.Refusal e) {
					answer = null;
					error = e.getMessage();
					type = '3'; // a dialog the user confirms
				} catch (RuntimeException e) {
					answer = null;
				}
				if (answer == null && error == null) error = "unknown TR " + trx;
				if (error != null) replyError(h, type, error);
				else reply(h, answer, sealed, 0);
				break;
			default:
				break;
			}
		}

		/** After a sign-on: the title of the newest important notice as a notice message (msgK 0x90). */
		private void notice() throws IOException {
			String title = null;
			for (String[] n : trs.notices())
				if (!n[2].equals("N")) title = n[3];
			if (title == null) return;
			AxisStream h = new AxisStream();
			h.msgK = (byte) 0x90;
			System.arraycopy("NOTICE".getBytes(MS949), 0, h.trxC, 0, 6);
			reply(h, title.getBytes(MS949), false, 0);
		}

		void reply(AxisStream req, byte[] body, boolean sealed, int stat) throws IOException {
			if (sealed && cryptoRun) {
				try {
					body = crypto.encrypt(body);
					stat |= 2;
				} catch (Exception e) {
					return;
				}
			}
			AxisStream h = new AxisStream();
			h.msgK = req.msgK;
			h.stat = (byte) stat;
			h.winK = req.winK;
			h.unit = req.unit;
			h.trxK = req.trxK;
			h.trxS = req.trxS;
			h.svcN = req.svcN.clone();
			h.trxC = req.trxC.clone();
			h.datL = body.length;
			byte[] msg = new byte[axStreamH.SizeStreamH + body.length];
			h.makeAxisH(msg);
			System.arraycopy(body, 0, msg, axStreamH.SizeStreamH, body.length);
			send(1, msg);
		}

		/**
		 * stat 0x80: a 10-byte aux (type, datL) and the message text before the (empty) body. The
		 * types the app shows (axWizard.setGuide): '1' the form's guide object and a toast, '2' a
		 * toast, '3' a dialog, '4' a toast of the text after its first character.
		 */
		void replyError(AxisStream req, byte type, String message) throws IOException {
			byte[] t = message.getBytes(MS949);
			int n = Math.min(t.length, 255);
			byte[] body = new byte[axStreamH.AuxH.SizeAuxH + n];
			body[axStreamH.AuxH.type] = type;
			body[axStreamH.AuxH.datL] = (byte) n;
			System.arraycopy(t, 0, body, axStreamH.AuxH.SizeAuxH, n);
			reply(req, body, false, 0x80);
		}

		/** The TRs of the start (Connect): version, device key, notice, order link, purchases. */
		private byte[] login(String trx, byte[] body) {
			switch (trx) {
			case "PIWOMVER": {
				String app = text(body, 0, 3);
				String version = setting("version." + app, null);
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.write(version == null ? '0' : '1');
				o.writeBytes(fixed(version, 16));
				o.writeBytes(fixed(setting("market." + app, ""), 128));
				o.writeBytes(fixed(setting("extra." + app, ""), 128));
				return o.toByteArray();
			}
			case "PIAOUUID": {
				// a blank key asks for one: the phone's member if known ('3', moved to this device), else a new one ('0')
				String reqUuid = text(body, 8, 36);
				String phone = text(body, 44, 12);
				Store.User u = reqUuid.length() == 36 ? store.user(reqUuid) : store.userByPhone(phone);
				char accept;
				if (u == null) {
					u = store.register(reqUuid.length() == 36 ? reqUuid : java.util.UUID.randomUUID().toString(), phone);
					accept = '0';
				} else if (u.withdrawn) {
					accept = 'B';
				} else if (reqUuid.length() != 36 || !phone.isEmpty() && !phone.equals(u.phone)) {
					u.phone = phone;
					store.save();
					accept = '3';
				} else {
					accept = '1';
				}
				ByteArrayOutputStream o = new ByteArrayOutputStream();
				o.writeBytes(fixed(u.uuid, 36));
				o.writeBytes(fixed(u.deviceKey, 20));
				o.write(accept);
				if (accept == 'B') {
					o.writeBytes(u.withdrawDate.getBytes(MS949));
				} else {
					o.write('0'); // free flag
					o.write('0'); // paid flag: unpaid (no purchases are kept here)
				}
				return o.toByteArray();
			}
			case "PIWORSTR": // account recovery by phone: '0' when a member has that phone
				return new byte[] {(byte) (store.userByPhone(text(body, 3, 36)) != null ? '0' : '1')};
			case "PIAODROP": { // withdrawal: the member is kept as withdrawn since today ('B' on its next device check)
				Store.User u = store.user(text(body, 0, 36));
				if (u == null) return "1".getBytes(MS949);
				u.withdrawn = true;
				u.withdrawDate = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
				store.save();
				return ("0" + u.withdrawDate).getBytes(MS949);
			}
			default:
				return null;
			}
		}

		/** AILOGON (msgK 0x82, a LoginTRstruct) answered with the 418-byte axSign and its TLV blocks. */
		private byte[] signOn(byte[] body) {
			String id = text(body, 0, 64);
			String app = text(body, 82, 8);
			String phone = text(body, 90, 12);
			String email = text(body, 166, 64);
			byte[] sign = new byte[axStreamH.SignH.SizeSignOn];
			java.util.Arrays.fill(sign, (byte) ' ');
			sign[axStreamH.SignH.mask] = 0;
			sign[axStreamH.SignH.absS] = 0;
			Store.User u = id.length() == 36 ? store.user(id) : null;
			if (u == null && id.length() == 36) u = store.register(id, phone);
			if (u == null || u.withdrawn) {
				sign[axStreamH.SignH.signK] = 3;
				put(sign, axStreamH.SignH.guide, axStreamH.SignH.Sizeguide,
						u == null ? "등록되지 않은 단말입니다." : "탈퇴한 회원입니다.");
				return sign;
			}
			uuid = u.uuid;
			user = u.userNo;
			if (!email.isEmpty()) u.email = email;
			sign[axStreamH.SignH.signK] = 1;
			sign[axStreamH.SignH.flag] = (byte) ("true".equals(setting("encrypt", "false")) ? 0x01 : 0);
			sign[axStreamH.SignH.dev] = 0;
			put(sign, axStreamH.SignH.termN, axStreamH.SignH.SizetermN, app);
			put(sign, axStreamH.SignH.sign, axStreamH.SignH.Sizesign, u.userNo);
			String name = email.isEmpty() ? "" : email.split("@")[0];
			put(sign, axStreamH.SignH.name, axStreamH.SignH.Sizename, name);
			put(sign, axStreamH.SignH.trx, axStreamH.SignH.Sizetrx, setting("timeout", "30"));
			// kind 1: variables "key\tvalue", NUL-ended
			ByteArrayOutputStream o = new ByteArrayOutputStream();
			o.writeBytes(sign);
			String[] vars = {"USERID\t" + u.userNo, "UUID\t" + u.uuid, "PHONE\t" + phone};
			o.write(1);
			o.write(vars.length);
			for (String v : vars) {
				o.writeBytes(v.getBytes(MS949));
				o.write(0);
			}
			return o.toByteArray();
		}

		private void put(byte[] dst, int off, int len, String s) {
			System.arraycopy(fixed(s, len), 0, dst, off, len);
		}
	}

	/**
	 * The asset server's side of ResourceSyncThread: 150-byte FixedRecords. Kind 2 flags 0x81 asks
	 * for the list (lines "name version size size dir"), flags 2 for one file "dir/name". Answers
	 * carry levels 1 first, 2 middle, 3 last, 4 only; a file gone since the list is answered with
	 * level 0x80 (delete) and a 0x83 record that counts it done.
	 */
	class AssetSync {
		final Conn conn;

		AssetSync(Conn c) {
			conn = c;
		}

		void onRecord(byte[] msg) throws IOException {
			if (msg.length < 150) return;
			FixedRecord rec = new FixedRecord(msg);
			if (rec.kind != 2) return;
			if (rec.flags == FixedRecord.FLAGS_81) {
				sendChunks(FixedRecord.FLAGS_81, "", list().getBytes(MS949));
			} else if (rec.flags == FixedRecord.FLAGS_02) {
				String name = rec.name.replace("\0", "").trim();
				File f = new File(assetDir, name);
				boolean inside = f.getCanonicalPath().startsWith(assetDir.getCanonicalPath() + File.separator);
				if (inside && f.isFile()) {
					sendChunks(FixedRecord.FLAGS_02, name, readFile(f));
				} else {
					record(FixedRecord.FLAGS_02, FixedRecord.LEVEL_80, name, new byte[0], 0, 0);
					record(FixedRecord.FLAGS_83, (byte) 0, name, new byte[0], 0, 0);
				}
			}
		}

		private void sendChunks(byte flags, String name, byte[] data) throws IOException {
			int chunk = FRAGMENT - 150;
			if (data.length <= chunk) {
				record(flags, FixedRecord.LEVEL_04, name, data, 0, data.length);
				return;
			}
			for (int off = 0; off < data.length; off += chunk) {
				int n = Math.min(chunk, data.length - off);
				byte level = off == 0 ? FixedRecord.LEVEL_01 : off + n >= data.length ? FixedRecord.LEVEL_03 : FixedRecord.LEVEL_02;
				record(flags, level, name, data, off, n);
			}
		}

		private void record(byte flags, byte level, String name, byte[] data, int off, int n) throws IOException {
			FixedRecord r = new FixedRecord();
			r.kind = 2;
			r.flags = flags;
			r.mode = 4;
			r.level = level;
			r.name = name;
			r.number = n;
			byte[] out = new byte[150 + n];
			r.encode(out);
			System.arraycopy(data, off, out, 150, n);
			conn.send(2, out);
		}

		/** Every file under the folder (or the setting's "assets.dirs" only): name version size size dir. */
		String list() {
			StringBuilder sb = new StringBuilder();
			String dirs = setting("assets.dirs", "");
			List<File> files = new ArrayList<>();
			walk(assetDir, files);
			for (File f : files) {
				String rel = assetDir.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
				int slash = rel.lastIndexOf('/');
				String dir = slash < 0 ? "." : rel.substring(0, slash);
				String name = rel.substring(slash + 1);
				if (name.indexOf(' ') >= 0 || dir.indexOf(' ') >= 0) continue;
				if (!dirs.isEmpty() && !("," + dirs + ",").contains("," + dir.split("/")[0] + ",")) continue;
				long size = f.length();
				long version = f.lastModified() / 1000;
				sb.append(name).append(' ').append(version).append(' ').append(size).append(' ')
						.append(Math.max(size, 1)).append(' ').append(dir).append('\n');
			}
			for (String gone : setting("assets.deleted", "").split(",")) {
				gone = gone.trim();
				int slash = gone.lastIndexOf('/');
				if (slash > 0) sb.append(gone.substring(slash + 1)).append(" 0 0 0 ").append(gone, 0, slash).append('\n');
			}
			return sb.toString();
		}

		private void walk(File dir, List<File> out) {
			File[] fs = dir.listFiles();
			if (fs == null) return;
			java.util.Arrays.sort(fs);
			for (File f : fs) {
				if (f.isDirectory()) walk(f, out);
				else out.add(f);
			}
		}
	}

	static byte[] readFile(File f) throws IOException {
		try (FileInputStream in = new FileInputStream(f)) {
			return in.readAllBytes();
		}
	}

	public static Properties loadSettings(File file) {
		Properties p = new Properties();
		p.setProperty("version.aic", "03.01.08");
		p.setProperty("market.aic", "market://details?id=kr.co.cyvero.aichart");
		if (file != null && file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				p.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
			} catch (IOException e) {
				// defaults stay
			}
		}
		return p;
	}

	/** args: [mainPort assetPort pushPort [assetFolder [settingsFile]]], 0 = a free port. */
	public static void main(String[] args) throws Exception {
		int main = args.length > 0 ? Integer.parseInt(args[0]) : 15221;
		int asset = args.length > 1 ? Integer.parseInt(args[1]) : 15701;
		int push = args.length > 2 ? Integer.parseInt(args[2]) : 15801;
		File assets = new File(args.length > 3 ? args[3] : "src/main/assets");
		File conf = new File(args.length > 4 ? args[4] : "stubs/server/server.properties");
		AxisServer server = new AxisServer(assets, loadSettings(conf));
		int[] ports = server.start(main, asset, push);
		System.out.println("server main=" + ports[0] + " asset=" + ports[1] + " push=" + ports[2]);
		Thread.currentThread().join();
	}
}
