// Per-user state of the replacement server (stubs/server/AxisServer): devices, interest groups,
// price alarms and push (AnyTime) messages, kept in memory; with a data folder ("data" setting)
// the users, groups and alarms are also written there as properties files and read back.
package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Store {
	public static class User {
		public String uuid, deviceKey, userNo, phone = "", email = "", withdrawDate = "";
		public boolean withdrawn;
		public String pushRegId = "", pushReceive = "Y", pushUserId = "";
	}

	/** One AnyTime message: the JSON fields the app reads (msgGubn, title, date, time, ...). */
	public static class PushMessage {
		public final Map<String, String> fields = new LinkedHashMap<>();
		/** Whether the app has asked its detail (S), which leaves it out of the day list. */
		public boolean detailAsked;
	}

	private final File dir;
	private final Map<String, User> users = new LinkedHashMap<>();
	/** user number -> group name -> codes */
	private final Map<String, LinkedHashMap<String, List<String>>> groups = new LinkedHashMap<>();
	/** user number -> code -> alarm record text */
	private final Map<String, LinkedHashMap<String, String>> alarms = new LinkedHashMap<>();
	/** unique user id (device UUID) -> messages, oldest first */
	private final Map<String, List<PushMessage>> messages = new LinkedHashMap<>();
	private int nextKey = 1;
	private boolean loading;

	public Store(String dataDir) {
		dir = dataDir == null || dataDir.isEmpty() ? null : new File(dataDir);
		load();
	}

	public synchronized User user(String uuid) {
		return users.get(uuid);
	}

	public synchronized User userByNo(String userNo) {
		for (User u : users.values())
			if (u.userNo.equals(userNo)) return u;
		return null;
	}

	public synchronized User register(String uuid, String phone) {
		User u = new User();
		u.uuid = uuid;
		String h = hash(uuid);
		u.deviceKey = h.substring(0, 20).toUpperCase();
		u.userNo = "A" + h.substring(20, 31);
		u.phone = phone == null ? "" : phone;
		users.put(uuid, u);
		save();
		return u;
	}

	public synchronized LinkedHashMap<String, List<String>> groups(String userNo) {
		return groups.computeIfAbsent(userNo, k -> new LinkedHashMap<>());
	}

	public synchronized LinkedHashMap<String, String> alarms(String userNo) {
		return alarms.computeIfAbsent(userNo, k -> new LinkedHashMap<>());
	}

	private final Map<String, LinkedHashMap<String, String>> slots = new LinkedHashMap<>();

	/** user number -> index type -> saved index codes (comma-separated) */
	public synchronized LinkedHashMap<String, String> slots(String userNo) {
		return slots.computeIfAbsent(userNo, k -> new LinkedHashMap<>());
	}

	/** user number -> alarms, for the alarm check */
	synchronized Map<String, LinkedHashMap<String, String>> alarmUsers() {
		return alarms;
	}

	private final java.util.Set<String> fired = new java.util.HashSet<>();

	/** true the first time a key is seen */
	public synchronized boolean markFired(String key) {
		return fired.add(key);
	}

	/** The member with that phone; a withdrawn one no longer holds it, so the phone can join again. */
	public synchronized User userByPhone(String phone) {
		for (User u : users.values())
			if (!u.withdrawn && !phone.isEmpty() && phone.equals(u.phone)) return u;
		return null;
	}

	public synchronized List<PushMessage> messages(String uniqueUserId) {
		return messages.computeIfAbsent(uniqueUserId, k -> new ArrayList<>());
	}

	public synchronized PushMessage addMessage(String uniqueUserId, Map<String, String> fields) {
		PushMessage m = new PushMessage();
		m.fields.putAll(fields);
		m.fields.put("searchKey", String.format("%010d", nextKey++));
		messages(uniqueUserId).add(m);
		return m;
	}

	static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Writes users, groups and alarms to the data folder, if there is one. */
	public synchronized void save() {
		if (dir == null || loading) return;
		dir.mkdirs();
		Properties p = new Properties();
		int i = 0;
		for (User u : users.values()) {
			String k = "user." + i++ + ".";
			p.setProperty(k + "uuid", u.uuid);
			p.setProperty(k + "phone", u.phone);
			p.setProperty(k + "email", u.email);
			p.setProperty(k + "withdrawn", u.withdrawn ? u.withdrawDate : "");
		}
		for (Map.Entry<String, LinkedHashMap<String, List<String>>> e : groups.entrySet()) {
			int g = 0;
			for (Map.Entry<String, List<String>> grp : e.getValue().entrySet()) {
				p.setProperty("group." + e.getKey() + "." + g++, grp.getKey() + "\t" + String.join(",", grp.getValue()));
			}
		}
		for (Map.Entry<String, LinkedHashMap<String, String>> e : alarms.entrySet())
			for (Map.Entry<String, String> a : e.getValue().entrySet())
				p.setProperty("alarm." + e.getKey() + "." + a.getKey(), a.getValue());
		try (FileOutputStream out = new FileOutputStream(new File(dir, "store.properties"))) {
			p.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
		} catch (IOException e) {
			// kept in memory
		}
	}

	private void load() {
		if (dir == null) return;
		File f = new File(dir, "store.properties");
		if (!f.isFile()) return;
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			return;
		}
		loading = true;
		for (int i = 0; p.getProperty("user." + i + ".uuid") != null; i++) {
			String k = "user." + i + ".";
			User u = register(p.getProperty(k + "uuid"), p.getProperty(k + "phone", ""));
			u.email = p.getProperty(k + "email", "");
			u.withdrawDate = p.getProperty(k + "withdrawn", "");
			u.withdrawn = !u.withdrawDate.isEmpty();
		}
		for (String key : new java.util.TreeSet<>(p.stringPropertyNames())) {
			String v = p.getProperty(key);
			if (key.startsWith("group.")) {
				String userNo = key.substring(6, key.lastIndexOf('.'));
				String[] nc = v.split("\t", 2);
				List<String> codes = new ArrayList<>();
				if (nc.length > 1 && !nc[1].isEmpty())
					for (String c : nc[1].split(",")) codes.add(c);
				groups(userNo).put(nc[0], codes);
			} else if (key.startsWith("alarm.")) {
				String rest = key.substring(6);
				int dot = rest.indexOf('.');
				alarms(rest.substring(0, dot)).put(rest.substring(dot + 1), v);
			}
		}
		loading = false;
	}
}
