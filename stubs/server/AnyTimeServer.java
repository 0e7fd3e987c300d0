// The push (AnyTime) side of the replacement server (stubs/server/AxisServer, port 15801): frames
// FE FE | ctrl | sess | cflg | "  " | length(5 digits) (axis.anytime.socket.FmHeader), the joined
// payload inflated when cflg&1, then the 28-byte MiddleHeader (trxC, tret, tflg) and JSON in
// MS949. "registrationInGubn" picks the job: R register, l day list (the messages dated today
// whose detail was not yet asked), L list page, S detail, D delete, C confirm. The reply's
// "errorGubn" repeats the request's kind.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import axis.session.socket.axCompress;

public class AnyTimeServer {
	static final int PAGE = 20;
	static final int FRAME = 16384;
	private final AxisServer server;

	public AnyTimeServer(AxisServer server) {
		this.server = server;
	}

	void serve(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		OutputStream out = s.getOutputStream();
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		while (true) {
			byte[] h;
			try {
				h = AxisServer.readFully(in, 12);
			} catch (java.io.EOFException e) {
				return;
			}
			if (h[0] != (byte) 0xFE || h[1] != (byte) 0xFE) return;
			int len = AxisServer.digits(h, 7, 5);
			if (len < 0) return;
			joined.write(AxisServer.readFully(in, len));
			if ((h[4] & 2) != 0) continue;
			byte[] payload = joined.toByteArray();
			joined.reset();
			if ((h[4] & 1) != 0) payload = AxisServer.inflate(payload);
			if (payload == null || payload.length < 28) {
				reply(out, "PIXOAPSH", "9999", "{}");
				continue;
			}
			String trx = new String(payload, 0, 8, AxisServer.MS949).trim();
			String json = new String(payload, 28, payload.length - 28, AxisServer.MS949);
			String answer;
			try {
				JSONObject req = new JSONObject(json);
				if (drop(req.optString("registrationInGubn", ""))) return;
				answer = answer(req).toString();
				hold(req.optString("registrationInGubn", ""));
			} catch (JSONException e) {
				reply(out, trx, "9001", "{}");
				continue;
			}
			reply(out, trx, "0000", answer);
		}
	}

	/** A line that ends, as a test asks for: a request of the kind the setting "anytime.drop" names (letters) closes the connection unanswered, once. */
	private boolean drop(String kind) {
		return !kind.isEmpty() && server.setting("anytime.drop", "").contains(kind) && server.settings.remove("anytime.drop") != null;
	}

	/** A slow line, as a test asks for: the answer of a kind the setting "anytime.hold" names (letters), once worked out, waits a moment. */
	private void hold(String kind) {
		if (!kind.isEmpty() && server.setting("anytime.hold", "").contains(kind)) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Middle header + JSON, compressed when over 512 bytes, in frames (ctrl&2 = more follow). */
	private void reply(OutputStream out, String trx, String tret, String json) throws IOException {
		byte[] data = json.getBytes(AxisServer.MS949);
		byte[] mh = new byte[28 + data.length];
		java.util.Arrays.fill(mh, 0, 28, (byte) ' ');
		System.arraycopy(AxisServer.fixed(trx, 8), 0, mh, 0, 8);
		System.arraycopy(AxisServer.fixed(tret, 4), 0, mh, 8, 4);
		mh[12] = 0;
		System.arraycopy(data, 0, mh, 28, data.length);
		int cflg = 0;
		if (data.length > 512) {
			byte[] z = new byte[mh.length + 64];
			int n = axCompress.getInstance().axCompress(mh, mh.length, z, z.length);
			if (n > 0) {
				mh = java.util.Arrays.copyOf(z, n);
				cflg = 1;
			}
		}
		for (int off = 0; off < mh.length || off == 0; ) {
			int n = Math.min(FRAME, mh.length - off);
			boolean more = off + n < mh.length;
			byte[] f = new byte[12 + n];
			f[0] = f[1] = (byte) 0xFE;
			f[2] = (byte) (1 | (more ? 2 : 0));
			f[3] = 1;
			f[4] = (byte) cflg;
			f[5] = f[6] = ' ';
			System.arraycopy(String.format("%05d", n).getBytes(AxisServer.MS949), 0, f, 7, 5);
			System.arraycopy(mh, off, f, 12, n);
			out.write(f);
			off += n;
			if (!more) break;
		}
		out.flush();
	}

	JSONObject answer(JSONObject req) throws JSONException {
		String kind = req.optString("registrationInGubn", "");
		String unique = req.optString("uniqueUserID", "");
		Store store = server.store;
		JSONObject res = new JSONObject();
		res.put("errorGubn", kind);
		switch (kind) {
		case "R": {
			Store.User u = store.user(unique);
			if (u == null && !unique.trim().isEmpty()) u = store.register(unique, "");
			if (u == null) {
				res.put("errorGubn", "E");
				res.put("errorMsg", "unknown device");
				break;
			}
			if (req.has("registrationID")) u.pushRegId = req.optString("registrationID");
			if (req.has("receive")) u.pushReceive = req.optString("receive");
			if (req.has("userID")) u.pushUserId = req.optString("userID");
			res.put("userID", u.userNo);
			res.put("registrationID", u.pushRegId);
			res.put("receive", u.pushReceive);
			break;
		}
		case "l": // the messages dated today whose detail the app has not asked, oldest first
		case "L": { // one page of all messages, newest first, from continueKey
			List<Store.PushMessage> all = store.messages(unique);
			JSONArray grid = new JSONArray();
			int start = 0;
			String next = "";
			synchronized (store) {
				if (kind.equals("l")) {
					String today = java.time.LocalDate.now().format(Market.DAY);
					for (Store.PushMessage m : all)
						if (today.equals(m.fields.get("date")) && !m.detailAsked) grid.put(row(m));
				} else {
					try {
						start = Integer.parseInt(req.optString("continueKey", "").trim());
					} catch (NumberFormatException e) {
						start = 0;
					}
					int i;
					for (i = start; i < all.size() && i < start + PAGE; i++)
						grid.put(row(all.get(all.size() - 1 - i)));
					if (i < all.size()) next = String.valueOf(i);
				}
			}
			res.put("gridData", grid);
			res.put("continueKey", next);
			res.put("isNext", next.isEmpty() ? "N" : "Y");
			break;
		}
		case "S": {
			String key = req.optString("searchKey", "");
			Store.PushMessage found = null;
			synchronized (store) {
				for (Store.PushMessage m : store.messages(unique))
					if (key.equals(m.fields.get("searchKey"))) found = m;
				if (found != null) found.detailAsked = true;
			}
			if (found == null) {
				res.put("errorGubn", "E");
				res.put("errorMsg", "no message " + key);
				break;
			}
			res.put("PushData", row(found).toString());
			break;
		}
		case "D": {
			JSONArray keys = req.optJSONArray("searchKey");
			int removed = 0;
			synchronized (store) {
				List<Store.PushMessage> all = store.messages(unique);
				for (int i = 0; keys != null && i < keys.length(); i++) {
					String key = keys.optString(i);
					for (int j = all.size() - 1; j >= 0; j--)
						if (key.equals(all.get(j).fields.get("searchKey"))) {
							all.remove(j);
							removed++;
						}
				}
			}
			res.put("count", removed);
			break;
		}
		case "C":
			break;
		default:
			res.put("errorGubn", "E");
			res.put("errorMsg", "unknown registrationInGubn " + kind);
		}
		return res;
	}

	private static JSONObject row(Store.PushMessage m) throws JSONException {
		JSONObject o = new JSONObject();
		for (Map.Entry<String, String> e : m.fields.entrySet()) o.put(e.getKey(), e.getValue());
		return o;
	}
}
