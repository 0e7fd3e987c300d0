// The screens' TRs of the replacement trading server (stubs/server/AxisServer): each request's
// fields decide the answer, from the app's code tables (assets tab/*.cod), quotes and candles
// derived from the codes (Market), per-user groups and alarms (Store) and the notices file
// (stubs/server/notices.txt). Codes a connection asked about get realtime records (frame status
// 8: an 'I' record with the field ids, then a 'D' record "code\tv1\tv2..." per code) every second
// while it is open.
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import axis.common.AxisStream;

public class Trs {
	/** Field ids of the realtime 'D' records, in order after the code. */
	static final String FIELDS = "23\t24\t33\t34\t32\t27\t29\t30\t31";
	static final int WATCH_MAX = 60;
	static final int CHART_PAGE = 120;
	static final int CHART_PAGES = 3;

	private final AxisServer server;
	final Market market;
	final Map<AxisServer.Conn, Set<String>> watched = new ConcurrentHashMap<>();
	/** per connection: the code, period char and market char of the chart form's last PIWOCLIN, the chart page, its unit and the minutes or ticks of a bar */
	private final Map<AxisServer.Conn, String[]> chart = new ConcurrentHashMap<>();
	private volatile Thread ticker;

	Trs(AxisServer server) {
		this.server = server;
		this.market = new Market(server.assetDir);
	}

	static String pad(String s, int n) {
		return new String(AxisServer.fixed(s, n), AxisServer.MS949);
	}

	static String num(long v, int n) {
		return pad(String.valueOf(v), n);
	}

	/** The answer body of TR trx, or null when the TR is unknown. */
	byte[] answer(AxisServer.Conn conn, AxisStream head, String trx, byte[] body) {
		String req = new String(body, AxisServer.MS949);
		LocalDateTime now = LocalDateTime.now();
		switch (trx) {
		case "PIAOMPOP":
			return notice(null);
		case "PIAOGLST":
			return noticeList(req);
		case "PIKORDER": // order link record: the broker and code are echoed with '0' (kept)
			return ("0" + req).getBytes(AxisServer.MS949);
		case "PIBOGPAY": // purchases can't be verified here: none accepted
			return ("0" + pad("", 80) + "0000").getBytes(AxisServer.MS949);
		case "PIWO2001":
			return groups(req);
		case "PIWO2003":
			return editGroups(req);
		case "PIAOGRID":
			return codeGrid(conn, req, now);
		case "AO060030":
			return holdingGroup(conn, req, now);
		case "PIAO0700":
			return condition(conn, req, now);
		case "PIWOCLIN":
			return chartStart(conn, head, req, now);
		case "PIBOMGOP":
			return chartData(conn, head, now);
		case "PIWOHOGA":
		case "PIWOOVER":
		case "PIAOFHOG":
			return depth(conn, trx, req, now);
		case "PIAOKHXG":
			return hexagon(conn, req, now);
		case "PIAOSIGN":
		case "PIAOSIG2":
			return signal(conn, req, now);
		case "PIAOANAM":
			return flow(req, now);
		case "PIAOPQRY":
			return alarmList(req);
		case "PIAOPSET":
			return alarmSet(req);
		case "PIKOJSLT":
			return indexList(req);
		case "PIKOJSAD":
			return indexSlots(req);
		case "PIWOJMOV":
		case "PIWOINOT":
		case "PIWOTITL":
			return contents(trx, req);
		case "PIBOGJNO":
			return orderNumber(req);
		case "PIWONEWS":
			return news(req);
		case "PIWOBODY":
			return body(req);
		case "PIAOPOSS":
			return holdingRows(conn, req, now);
		default:
			if (trx.matches("(STK|FUT|OPT|IDX|ABR)_(DAY|WEEK|MON|MIN|TICK)")) return quoteBars(conn, trx, req, now);
			return null;
		}
	}

	void watch(AxisServer.Conn conn, String code) {
		if (code == null || !market.known(code.trim())) return; // no quotes of codes the code tables lack
		Set<String> s = watched.computeIfAbsent(conn, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
		synchronized (s) {
			s.remove(code.trim());
			s.add(code.trim());
			while (s.size() > WATCH_MAX) s.remove(s.iterator().next());
		}
	}

	void forget(AxisServer.Conn conn) {
		watched.remove(conn);
		chart.remove(conn);
	}

	// ---- notices: stubs/server/notices.txt, one a line:
	// docId <TAB> yyyyMMddHHmmss <TAB> type (P start popup and important, I important, N normal) <TAB> title <TAB> text

	List<String[]> notices() {
		return table("notices", 5);
	}

	/** The lines of the tab-separated data file that a setting names ('#' lines left out), split, with that many fields at least. */
	private List<String[]> table(String setting, int fields) {
		List<String[]> out = new ArrayList<>();
		File f = new File(server.setting(setting, "stubs/server/" + setting + ".txt"));
		if (!f.isFile()) return out;
		try {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				String[] a = line.split("\t", -1);
				if (a.length >= fields && !line.startsWith("#")) out.add(a);
			}
		} catch (IOException e) {
			// no lines
		}
		return out;
	}

	/** PIAOMPOP: the newest notice of type P: title 120, docId 8, date 6 (yyMMdd), type 1, text 120; blank when none. */
	private byte[] notice(String unused) {
		String[] pop = null;
		for (String[] n : notices())
			if (n[2].equals("P")) pop = n;
		if (pop == null) return pad("", 134).getBytes(AxisServer.MS949);
		String date = pop[1].length() >= 8 ? pop[1].substring(2, 8) : pop[1];
		return (pad(pop[3], 120) + pad(pop[0], 8) + pad(date, 6) + pad(pop[2], 1) + pad(pop[4], 120)).getBytes(AxisServer.MS949);
	}

	/**
	 * PIAOGLST: "0" + grid header in (its page at 27, 4 digits) -> grid header out (mode, sort,
	 * symbol 16, stat, page 4, save 80), count(4), then flag (Y important) date(8) time(6) title(80)
	 * per notice, newest first, 20 a page.
	 */
	private byte[] noticeList(String req) {
		byte[] b = req.getBytes(AxisServer.MS949);
		int page = Math.max(1, parse(AxisServer.text(b, 27, 4)));
		List<String[]> all = notices();
		Collections.reverse(all);
		int from = (page - 1) * 20, to = Math.min(all.size(), from + 20);
		boolean more = to < all.size();
		StringBuilder sb = new StringBuilder("00").append(pad("", 16)).append((char) (more ? 2 : 64))
				.append(more ? String.format("%04d", page + 1) : pad("", 4)).append(pad("", 80));
		sb.append(String.format("%04d", Math.max(0, to - from)));
		for (int i = from; i < to; i++) {
			String[] n = all.get(i);
			String when = pad(n[1], 14);
			sb.append(n[2].equals("N") ? 'N' : 'Y').append(when, 0, 8).append(when, 8, 14).append(pad(n[3], 80));
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	// ---- interest groups: PIWO2001 (L list, U update name/codes); PIWO2003 the user's groups in
	// their new order, a group left out deleted. The app names only groups this server listed (after
	// its edit it keeps its own list, the order it sent), so no group is made here; "99" is the
	// fixed group it keeps last when it was given one.

	private String userOfDevice(String uuid) {
		Store.User u = server.store.user(uuid.trim());
		return u == null ? uuid.trim() : u.userNo;
	}

	private byte[] groups(String req) {
		String user = userOfDevice(AxisServer.text(req.getBytes(AxisServer.MS949), 0, 36));
		byte[] b = req.getBytes(AxisServer.MS949);
		String kind = AxisServer.text(b, 36, 1);
		LinkedHashMap<String, List<String>> gs = groupsOf(user);
		if (kind.equals("U")) {
			String code = AxisServer.text(b, 37, 2);
			String name = AxisServer.text(b, 39, 20);
			int count = parse(AxisServer.text(b, 59, 4));
			List<String> codes = new ArrayList<>();
			for (int i = 0; i < count && 63 + 30 * i + 12 <= b.length; i++) {
				String c = AxisServer.text(b, 63 + 30 * i, 12);
				if (!c.isEmpty() && !codes.contains(c)) codes.add(c);
			}
			synchronized (server.store) {
				String key = null;
				for (String k : gs.keySet())
					if (k.startsWith(code + "\t")) key = k;
				if (key != null) {
					LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>(gs);
					gs.clear();
					for (Map.Entry<String, List<String>> e : copy.entrySet())
						gs.put(e.getKey().equals(key) ? code + "\t" + name : e.getKey(), e.getKey().equals(key) ? codes : e.getValue());
				}
			}
			server.store.save();
		}
		return groupList(gs);
	}

	private byte[] editGroups(String req) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String user = userOfDevice(AxisServer.text(b, 0, 36));
		LinkedHashMap<String, List<String>> gs = groupsOf(user);
		synchronized (server.store) {
			LinkedHashMap<String, List<String>> copy = new LinkedHashMap<>(gs);
			gs.clear();
			for (int off = 36; off + 2 <= b.length; off += 2) {
				String code = AxisServer.text(b, off, 2);
				for (Map.Entry<String, List<String>> e : copy.entrySet())
					if (e.getKey().startsWith(code + "\t")) gs.put(e.getKey(), e.getValue());
			}
		}
		server.store.save();
		return groupList(gs);
	}

	/** A user's groups, keyed "code\tname"; a user without any gets the three empty groups 00-02 the app keeps slots for. */
	private LinkedHashMap<String, List<String>> groupsOf(String user) {
		LinkedHashMap<String, List<String>> gs = server.store.groups(user);
		synchronized (server.store) {
			if (gs.isEmpty())
				for (int i = 0; i < 3; i++) gs.put("0" + i + "\t관심그룹" + (i + 1), new ArrayList<>());
		}
		return gs;
	}

	/** "1", count(4), then code(2) seqn(2) name(20) count(4) per group. */
	private byte[] groupList(LinkedHashMap<String, List<String>> gs) {
		StringBuilder sb = new StringBuilder("1").append(String.format("%04d", gs.size()));
		int seqn = 1;
		synchronized (server.store) {
			for (Map.Entry<String, List<String>> e : gs.entrySet()) {
				String[] cn = e.getKey().split("\t", 2);
				sb.append(pad(cn[0], 2)).append(String.format("%02d", seqn++)).append(pad(cn[1], 20))
						.append(String.format("%04d", e.getValue().size()));
			}
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// ---- PIAOGRID: mode(1) depth(1), then per mode: 0 recent (18 blank, count 4, codes 12 each),
	// 1 interest (4 blank, user 12, group 2), 2 holdings / 3 stocks paging (page 4). The depth picks the record layout.

	private byte[] codeGrid(AxisServer.Conn conn, String req, LocalDateTime now) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String mode = AxisServer.text(b, 0, 1);
		int depth = parse(AxisServer.text(b, 1, 1));
		List<String> codes = new ArrayList<>();
		String next = "n";
		if (mode.equals("1")) {
			String user = AxisServer.text(b, 6, 12);
			String group = AxisServer.text(b, 18, 2);
			synchronized (server.store) {
				for (Map.Entry<String, List<String>> e : groupsOf(user).entrySet())
					if (e.getKey().startsWith(group + "\t")) codes.addAll(e.getValue());
			}
		} else if (mode.equals("0")) {
			// recent: the codes the request names (none with an empty history)
			int count = b.length >= 24 ? parse(AxisServer.text(b, 20, 4)) : 0;
			for (int i = 0; i < count && 24 + 12 * i < b.length; i++) codes.add(AxisServer.text(b, 24 + 12 * i, 12));
		} else {
			// a page of the signed-on member's holdings (mode 2, whose request names no user) or of the stock table
			int page = Math.max(1, parse(AxisServer.text(b, 2, 4)));
			List<String> all = mode.equals("2") ? new ArrayList<>() : market.codes('S');
			if (mode.equals("2"))
				for (String[] h : holdingsOf(conn.user, null))
					if (!all.contains(h[2])) all.add(h[2]);
			int from = (page - 1) * 20;
			for (int i = from; i < all.size() && i < from + 20; i++) codes.add(all.get(i));
			if (from + 20 < all.size()) next = "y";
		}
		codes.removeIf(code -> !market.known(code)); // unknown: a code of no code table has no quote
		StringBuilder sb = new StringBuilder(next).append(String.format("%04d", codes.size()));
		for (String code : codes) {
			Market.Quote q = market.quote(code, now);
			watch(conn, code);
			sb.append(pad(code, 12)).append(pad(code, 12)).append(pad(q.name, 40));
			long signal = Market.seed(code + "/signal/" + now.toLocalDate()) % 100;
			switch (depth) {
			case 2: // trade: foreign, institution (signed: the rows read a first 1-5 as a sign code), flag
				sb.append(pad(String.format("%+d", Market.seed(code + "/fg/" + now.toLocalDate()) % 200000 - 100000), 9))
						.append(pad(String.format("%+d", Market.seed(code + "/kg/" + now.toLocalDate()) % 200000 - 100000), 9)).append(q.sign());
				break;
			case 3:
			case 7: // signal: value, current, rate, jgub, buy(2), buy info(30), sell(3)
				sb.append(num(signal, 9)).append(num(q.price, 9)).append(pad(q.signedRate(), 9)).append(q.sign())
						.append(String.format("%02d", signal)).append(pad(signal >= 50 ? "매수" : "", 30)).append(pad(signal < 20 ? "1" : "", 3));
				break;
			case 4: // invest: PBR, PER, ROE, ROA
				sb.append(pad(String.format("%.2f", 0.3 + signal / 25.0), 9)).append(pad(String.format("%.2f", 3 + signal / 3.0), 9))
						.append(pad(String.format("%.2f", signal / 5.0), 9)).append(pad(String.format("%.2f", signal / 10.0), 9));
				break;
			default: // basic: value (in 억 won), current, volume, diff, rate, open, high, low, last, upper, lower
				sb.append(num(q.price * q.volume / 100_000_000, 9)).append(num(q.price, 9)).append(num(q.volume, 9)).append(pad(q.signedDiff(), 9))
						.append(pad(q.signedRate(), 9)).append(num(q.open, 9)).append(num(q.high, 9)).append(num(q.low, 9))
						.append(num(q.prev, 9)).append(num(q.upper, 9)).append(num(q.lower, 9));
			}
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/**
	 * PIAO0700: user(12) condition(1) ... Conditions over the stock table: 1 rising most, 2 falling
	 * most, 3 most traded, other: near the upper limit. Unpaid users see names past the third
	 * masked ("*****").
	 */
	private byte[] condition(AxisServer.Conn conn, String req, LocalDateTime now) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String cond = AxisServer.text(b, 12, 1);
		List<Market.Quote> qs = new ArrayList<>();
		for (String code : market.codes('S')) qs.add(market.quote(code, now));
		switch (cond) {
		case "1":
			qs.sort((x, y) -> Double.compare(y.diff() * 1.0 / y.prev, x.diff() * 1.0 / x.prev));
			break;
		case "2":
			qs.sort((x, y) -> Double.compare(x.diff() * 1.0 / x.prev, y.diff() * 1.0 / y.prev));
			break;
		case "3":
			qs.sort((x, y) -> Long.compare(y.volume, x.volume));
			break;
		default:
			qs.sort((x, y) -> Double.compare(y.price * 1.0 / y.upper, x.price * 1.0 / x.upper));
		}
		if (qs.size() > 30) qs = qs.subList(0, 30);
		StringBuilder sb = new StringBuilder(pad("", 20)).append('0').append(pad(cond, 3)).append('N').append(String.format("%04d", qs.size()));
		int i = 0;
		for (Market.Quote q : qs) {
			boolean masked = i++ >= 3;
			if (!masked) watch(conn, q.code);
			sb.append(pad(masked ? "" : q.code, 12)).append(pad(masked ? "" : q.code, 12)).append(pad(masked ? "*****" : q.name, 40))
					.append(num(q.price, 9)).append(num(q.volume, 12)).append(num(q.open, 9)).append(num(q.high, 9)).append(num(q.low, 9))
					.append(num(q.prev, 9)).append(num(q.upper, 9)).append(num(q.lower, 9)).append(pad(q.signedDiff(), 7))
					.append(pad(q.signedRate(), 7)).append(q.sign()).append(' ').append('0').append('0').append('0');
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	// ---- chart: PIWOCLIN period(1) market(1) code(12) [minutes or ticks of a bar(3)] -> 142 bytes; PIBOMGOP -> 0x13 fields + grid

	private byte[] chartStart(AxisServer.Conn conn, AxisStream head, String req, LocalDateTime now) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String period = AxisServer.text(b, 0, 1), mkt = AxisServer.text(b, 1, 1), code = AxisServer.text(b, 2, 12);
		if (!market.known(code) && head.msgK == 0x20) chart.remove(conn); // no chart of it, nor the last one under its name
		known(code);
		// the chart form's quote (msgK 0x20) starts a chart of its code and period; the chart object's own
		// quote (of the same code, for its open-price line) keeps the pages
		if (head.msgK == 0x20 && !code.isEmpty())
			chart.put(conn, new String[] {code, period, mkt, "0", "", String.valueOf(Math.max(1, parse(AxisServer.text(b, 14, 3))))});
		watch(conn, code);
		Market.Quote q = market.quote(code, now);
		long[] y = market.dayCandle(code, now.toLocalDate().minusDays(1));
		StringBuilder sb = new StringBuilder(pad(code, 12)).append(pad(q.name, 40));
		for (long v : new long[] {q.open, q.high, q.low, q.price, q.upper, q.lower, y[0], y[1], y[2], y[3]}) sb.append(num(v, 9));
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/**
	 * The request's own fields are blank (its formats are), so the code and period are those of the
	 * chart form's last quote (PIWOCLIN). The first request after it (its header's unit) is the chart:
	 * the newest bars; the chart's next requests ask for the page before. A request under another unit
	 * asks for another series: the day candles of the code (the chart's indicators).
	 */
	private byte[] chartData(AxisServer.Conn conn, AxisStream head, LocalDateTime now) {
		String[] c = chart.get(conn);
		if (c == null) return null;
		String code = c[0], unit = String.valueOf(head.unit & 0xff);
		char period = c[1].isEmpty() ? '3' : c[1].charAt(0);
		int page = 0;
		if (c[4].isEmpty()) c[4] = unit;
		else if (c[4].equals(unit)) c[3] = String.valueOf(page = parse(c[3]) + 1);
		else period = '3';
		boolean abroad = "1".equals(c[2]) && market.kind(code) == 'G';
		Market.Quote q = market.quote(code, now);
		List<String> rows = new ArrayList<>();
		LocalDate today = now.toLocalDate();
		for (int i = CHART_PAGE * (page + 1) - 1; i >= CHART_PAGE * page; i--) {
			if (period == '3' || period == '4' || period == '5') {
				LocalDate end = period == '3' ? today.minusDays(i) : period == '4'
						? today.with(DayOfWeek.FRIDAY).minusWeeks(i) : today.withDayOfMonth(1).minusMonths(i);
				LocalDate start = period == '3' ? end : period == '4' ? end.minusDays(4) : end;
				LocalDate last = period == '5' ? end.plusMonths(1).minusDays(1) : end;
				if (start.isAfter(today)) continue;
				long open = 0, high = 0, low = Long.MAX_VALUE, close = 0, vol = 0;
				for (LocalDate d = start; !d.isAfter(last) && !d.isAfter(today); d = d.plusDays(1)) {
					if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
					long[] k = market.dayCandle(code, d);
					if (open == 0) open = k[0];
					high = Math.max(high, k[1]);
					low = Math.min(low, k[2]);
					close = k[3];
					vol += k[4];
				}
				if (open == 0) continue;
				String date = start.format(Market.DAY);
				if (abroad) rows.add(date + "\t" + open + "\t" + high + "\t" + low + "\t" + close + "\t" + vol);
				else if (period == '3')
					rows.add(date + "\t" + open + "\t" + high + "\t" + low + "\t" + close + "\t" + vol + "\t"
							+ (Market.seed(code + "/fg/" + date) % 20000 - 10000) + "\t" + (Market.seed(code + "/kg/" + date) % 20000 - 10000));
				else rows.add(date + "\t\t" + open + "\t" + high + "\t" + low + "\t" + close + "\t" + vol);
			} else {
				// bars of n minutes (dated by their start) or of n trades, one a second (dated by their last),
				// the newest one open
				int n = parse(c[5]);
				long span = period == '2' ? 60L * n : n;
				LocalDateTime t = period == '2' ? now.truncatedTo(ChronoUnit.DAYS).plusSeconds(
						now.toLocalTime().toSecondOfDay() / span * span - i * span) : now.truncatedTo(ChronoUnit.SECONDS).minusSeconds(i * span);
				LocalDateTime first = period == '2' ? t : t.minusSeconds(span - 1);
				long o = market.price(code, first), cl = market.price(code, first.plusSeconds(span - 1));
				long hi = Math.max(o, cl) + 10, lo = Math.max(10, Math.min(o, cl) - 10);
				rows.add(t.toLocalDate().format(Market.DAY) + "\t" + String.format("%02d%02d%02d", t.getHour(), t.getMinute(), t.getSecond()) + "\t"
						+ o + "\t" + hi + "\t" + lo + "\t" + cl + "\t" + (1 + Market.seed(code + t) % 5000));
			}
		}
		boolean lastPage = page + 1 >= CHART_PAGES;
		StringBuilder head136 = new StringBuilder(pad("", 51)).append(lastPage ? '@' : ' ').append(String.format("%04d", page + 1))
				.append(pad(lastPage ? "" : String.valueOf(page + 1), 80));
		String[] f = {code, q.name, "", "", "", "", "", "", String.valueOf(q.upper), String.valueOf(q.lower), "",
				q.sign() + q.rate().replace("-", ""), q.signedDiff(), String.valueOf(q.price)};
		StringBuilder sb = new StringBuilder();
		for (String s : f) sb.append(s).append('\u0013');
		sb.append(head136);
		for (String r : rows) sb.append(r).append('\n');
		sb.append('\u0013').append('\u0013');
		return sb.toString().getBytes(AxisServer.MS949);
	}

	// ---- market depth: code(12) -> code, time, 10 (options 5) asks and bids, their volumes and
	// changes, sums, current and base price. Prices carry a sign char first.

	private byte[] depth(AxisServer.Conn conn, String trx, String req, LocalDateTime now) {
		String code = known(AxisServer.text(req.getBytes(AxisServer.MS949), 0, 12));
		watch(conn, code);
		Market.Quote q = market.quote(code, now);
		boolean option = trx.equals("PIAOFHOG");
		int levels = option ? 5 : 10, pw = option ? 8 : 9, sw = option ? 6 : 9;
		long tick = q.price >= 100000 ? 500 : q.price >= 10000 ? 50 : 10;
		long ask0 = q.price + tick, bid0 = q.price;
		StringBuilder sb = new StringBuilder(pad(code, 12)).append(pad(q.time, 6));
		for (int i = 0; i < levels; i++) sb.append(pad(sign(ask0 + tick * i, q.prev), pw));
		for (int i = 0; i < levels; i++) sb.append(pad(sign(Math.max(tick, bid0 - tick * i), q.prev), pw));
		long askSum = 0, bidSum = 0;
		StringBuilder vols = new StringBuilder();
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < levels; i++) {
				long v = 100 + Market.seed(code + "/d/" + side + "/" + i + "/" + q.time) % 20000;
				if (side == 0) askSum += v;
				else bidSum += v;
				vols.append(num(v, 9));
			}
		sb.append(vols);
		if (option) for (int i = 0; i < 2 * levels; i++) sb.append(num(1 + Market.seed(code + "/n/" + i) % 50, 9));
		for (int side = 0; side < 2; side++)
			for (int i = 0; i < levels; i++)
				sb.append(pad(String.valueOf(Market.seed(code + "/c/" + side + "/" + i + "/" + q.time) % 2000 - 1000), sw));
		if (option) {
			sb.append(num(askSum, 9)).append(num(bidSum, 9)).append(num(levels * 10, 6)).append(num(levels * 12, 6))
					.append(pad(sign(q.price, q.prev), 8)).append(pad(sign(q.prev, q.prev), 8));
		} else {
			sb.append(num(askSum, 9));
			if (trx.equals("PIWOOVER")) sb.append(num(askSum / 10, 9));
			sb.append(num(bidSum, 9));
			if (trx.equals("PIWOOVER")) sb.append(num(bidSum / 10, 9));
			sb.append(pad(sign(q.price, q.prev), 9)).append(pad(sign(q.prev, q.prev), 9));
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	static String sign(long v, long base) {
		return (v > base ? "+" : v < base ? "-" : " ") + v;
	}

	private List<long[]> daysBack(String code, LocalDate before, int n) {
		List<long[]> out = new ArrayList<>();
		for (LocalDate d = before.minusDays(1); out.size() < n; d = d.minusDays(1)) {
			if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
			long[] k = market.dayCandle(code, d);
			out.add(new long[] {Long.parseLong(d.format(Market.DAY)), k[0], k[1], k[2], k[3]});
		}
		return out;
	}

	/** PIAOKHXG: code(12) days(2) -> code, current, high, low, close, upper, lower, count(2), then date open high low close, newest first. */
	private byte[] hexagon(AxisServer.Conn conn, String req, LocalDateTime now) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String code = known(AxisServer.text(b, 0, 12));
		int n = Math.max(1, Math.min(99, parse(AxisServer.text(b, 12, 2))));
		watch(conn, code);
		Market.Quote q = market.quote(code, now);
		StringBuilder sb = new StringBuilder(pad(code, 12));
		for (long v : new long[] {q.price, q.high, q.low, q.prev, q.upper, q.lower}) sb.append(num(v, 9));
		sb.append(String.format("%02d", n));
		for (long[] d : daysBack(code, now.toLocalDate().plusDays(1), n))
			sb.append(d[0]).append(num(d[1], 9)).append(num(d[2], 9)).append(num(d[3], 9)).append(num(d[4], 9));
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/**
	 * PIAOSIGN / PIAOSIG2: code -> the 27 signal fields from the candles: today's open, the
	 * month's first open, sums of the last 3, 4, 5, 19, 20, 59, 119, 239 closes and of the last 4,
	 * 5, 6 month closes, the 5-month averages of last month and the month before, last month's
	 * candle, the highest close of 20 days, the month light (R when last month closed over its
	 * 5-month average, else B), yesterday's candle, the day light (R over the 5-day average) and the
	 * code.
	 */
	private byte[] signal(AxisServer.Conn conn, String req, LocalDateTime now) {
		String code = known(req.trim());
		watch(conn, code);
		LocalDate today = now.toLocalDate();
		Market.Quote q = market.quote(code, now);
		List<long[]> days = daysBack(code, today, 240);
		long[] sums = new long[8];
		int[] ns = {3, 4, 5, 19, 20, 59, 119, 239};
		for (int i = 0; i < ns.length; i++)
			for (int j = 0; j < ns[i]; j++) sums[i] += days.get(j)[4];
		// month candles before this month, newest first
		List<long[]> months = new ArrayList<>();
		LocalDate m = today.withDayOfMonth(1).minusMonths(1);
		for (int i = 0; i < 7; i++, m = m.minusMonths(1)) {
			long open = 0, high = 0, low = Long.MAX_VALUE, close = 0;
			for (LocalDate d = m; d.getMonth() == m.getMonth(); d = d.plusDays(1)) {
				if (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) continue;
				long[] k = market.dayCandle(code, d);
				if (open == 0) open = k[0];
				high = Math.max(high, k[1]);
				low = Math.min(low, k[2]);
				close = k[3];
			}
			months.add(new long[] {open, high, low, close});
		}
		long mon4 = 0, mon5 = 0, mon6 = 0, mon5b = 0;
		for (int i = 0; i < 6; i++) {
			if (i < 4) mon4 += months.get(i)[3];
			if (i < 5) mon5 += months.get(i)[3];
			mon6 += months.get(i)[3];
			if (i >= 1) mon5b += months.get(i)[3];
		}
		LocalDate first = today.withDayOfMonth(1);
		while (first.getDayOfWeek() == DayOfWeek.SATURDAY || first.getDayOfWeek() == DayOfWeek.SUNDAY) first = first.plusDays(1);
		long monthStart = first.isAfter(today) || first.equals(today) ? q.open : market.dayCandle(code, first)[0];
		long closeHigh = 0;
		for (int j = 0; j < 20; j++) closeHigh = Math.max(closeHigh, days.get(j)[4]);
		long[] lm = months.get(0);
		long[] y = days.get(0);
		String[] f = {String.valueOf(q.open), String.valueOf(monthStart), String.valueOf(sums[0]), String.valueOf(sums[1]), String.valueOf(sums[2]),
				String.valueOf(sums[3]), String.valueOf(sums[4]), String.valueOf(sums[5]), String.valueOf(sums[6]), String.valueOf(sums[7]),
				String.valueOf(mon4), String.valueOf(mon5), String.valueOf(mon6), String.valueOf(mon5 / 5), String.valueOf(mon5b / 5),
				String.valueOf(lm[0]), String.valueOf(lm[1]), String.valueOf(lm[2]), String.valueOf(lm[3]), String.valueOf(closeHigh),
				lm[3] * 5 >= mon5 ? "R" : "B", String.valueOf(y[1]), String.valueOf(y[2]), String.valueOf(y[3]), String.valueOf(y[4]),
				y[4] * 5 >= sums[2] ? "R" : "B", code};
		int[] w = {9, 9, 9, 9, 9, 12, 12, 12, 12, 12, 12, 12, 12, 9, 9, 9, 9, 9, 9, 9, 5, 9, 9, 9, 9, 5, 12};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < w.length; i++) sb.append(pad(f[i], w[i]));
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/** PIAOANAM: code(12) -> code, market flag, then foreign/institution/individual figures of the code's day (11 x 9). */
	private byte[] flow(String req, LocalDateTime now) {
		String code = known(req.trim());
		String day = now.toLocalDate().toString();
		StringBuilder sb = new StringBuilder(pad(code, 12)).append(market.kind(code) == 'I' ? '2' : '1');
		for (int i = 0; i < 11; i++) {
			long v = Market.seed(code + "/flow/" + i + "/" + day);
			sb.append(pad(String.valueOf(i < 5 ? v % 100 : v % 20000 - 10000), 9));
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	// ---- alarms: PIAOPQRY user(12); PIAOPSET W save (user, "A"+code, 51 settings), Q query,
	// D delete, R/S quote or trade alarms. Settings: today, disclosure, news flags, then catch1
	// (target price: price at or over it), catch3, catch2 (stop price: at or under it), catch3,
	// catch4, catch5, catch6 (2), catch7 (2).

	static String plainCode(String c) {
		return c.length() > 6 && c.charAt(0) == 'A' ? c.substring(1) : c;
	}

	private byte[] alarmList(String req) {
		String user = AxisServer.text(req.getBytes(AxisServer.MS949), 0, 12);
		Map<String, String> as = server.store.alarms(user);
		StringBuilder sb = new StringBuilder(pad("", 80));
		synchronized (server.store) {
			sb.append(String.format("%04d", as.size()));
			for (Map.Entry<String, String> e : as.entrySet()) {
				String code = e.getKey(), v = e.getValue();
				String set = v.substring(1);
				List<String> lines = new ArrayList<>();
				if (set.charAt(0) == '1') lines.add("오늘의 의견");
				if (set.charAt(1) == '1') lines.add("공시");
				if (set.charAt(2) == '1') lines.add("뉴스");
				if (set.charAt(3) == '1') lines.add("목표가 " + set.substring(4, 13).trim() + " 이상");
				if (set.charAt(23) == '1') lines.add("손절가 " + set.substring(24, 33).trim() + " 이하");
				sb.append(v.charAt(0)).append(pad(code, 12)).append(pad(market.name(code), 40)).append(String.format("%02d", lines.size()));
				// the app shows data1 split after 30 characters, then data2 and data3, each line ending at a |
				int n = lines.size();
				sb.append(pad(n > 1 ? String.format("%-30s", lines.get(0)) + lines.get(1) : n > 0 ? lines.get(0) : "", 140));
				sb.append(pad(n > 2 ? lines.get(2) : "", 140)).append(pad(n > 3 ? String.join("||", lines.subList(3, n)) : "", 140));
			}
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	private byte[] alarmSet(String req) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String mode = AxisServer.text(b, 0, 1);
		String user = AxisServer.text(b, 1, 12);
		String code = plainCode(AxisServer.text(b, 13, 12));
		Map<String, String> as = server.store.alarms(user);
		String found;
		synchronized (server.store) {
			switch (mode) {
			case "W":
				String set = new String(Arrays.copyOfRange(b, Math.min(25, b.length), Math.min(76, b.length)), AxisServer.MS949);
				set = pad(set, 51);
				String old = as.get(code);
				as.put(code, (old == null ? "R" : old.substring(0, 1)) + set);
				break;
			case "D":
				as.remove(code);
				break;
			case "R":
			case "S":
				if (as.containsKey(code)) as.put(code, mode + as.get(code).substring(1));
				break;
			default:
				break;
			}
			found = as.get(code);
		}
		server.store.save();
		// 80-byte header, a found flag, then the code's 51 settings
		return (pad("", 80) + (found == null ? "N" + pad("", 51) : "Y" + found.substring(1))).getBytes(AxisServer.MS949);
	}

	/** Alarms whose target or stop price is crossed today become AnyTime messages (once a day each). */
	void checkAlarms(LocalDateTime now) {
		Store store = server.store;
		List<String[]> fired = new ArrayList<>();
		synchronized (store) {
			for (Map.Entry<String, LinkedHashMap<String, String>> u : store.alarmUsers().entrySet())
				for (Map.Entry<String, String> a : u.getValue().entrySet()) {
					String set = a.getValue().substring(1);
					long target = set.charAt(3) == '1' ? parse(set.substring(4, 13)) : 0;
					long stop = set.charAt(23) == '1' ? parse(set.substring(24, 33)) : 0;
					if (target <= 0 && stop <= 0) continue;
					fired.add(new String[] {u.getKey(), a.getKey(), String.valueOf(target), String.valueOf(stop)});
				}
		}
		for (String[] f : fired) {
			Market.Quote q = market.quote(f[1], now);
			long target = Long.parseLong(f[2]), stop = Long.parseLong(f[3]);
			String what = target > 0 && q.price >= target ? "목표가 " + target + " 도달" : stop > 0 && q.price <= stop ? "손절가 " + stop + " 도달" : null;
			Store.User u = store.userByNo(f[0]);
			if (what == null || u == null || !store.markFired(f[0] + "/" + f[1] + "/" + what + "/" + now.toLocalDate())) continue;
			Map<String, String> m = new LinkedHashMap<>();
			m.put("msgGubn", "100");
			m.put("title", "[시세] " + q.name); // the app shows "[시세] <title after ']'> 설정가 도달"
			m.put("context", q.name + " " + what);
			m.put("msgBody", q.name + " 현재가 " + q.price);
			m.put("code", q.code);
			m.put("hnam", q.name);
			m.put("curr", String.valueOf(q.price));
			m.put("diff", q.signedDiff());
			m.put("rate", q.signedRate());
			m.put("gvol", String.valueOf(q.volume));
			m.put("date", now.toLocalDate().format(Market.DAY));
			m.put("time", q.time);
			store.addMessage(u.uuid, m);
		}
	}

	// ---- index slots: PIKOJSLT type(1) -> count(4) + code(12) name(40); PIKOJSAD "0" query or
	// "1" save, type(1), user(12), 10 codes(12) -> query: "0" count(4) codes(12); save: "1".

	private byte[] indexList(String req) {
		String type = req.trim();
		List<String> codes = market.codes(type.equals("1") ? 'G' : 'I');
		StringBuilder sb = new StringBuilder(String.format("%04d", codes.size()));
		for (String c : codes) sb.append(pad(c, 12)).append(pad(market.name(c), 40));
		return sb.toString().getBytes(AxisServer.MS949);
	}

	private byte[] indexSlots(String req) {
		byte[] b = req.getBytes(AxisServer.MS949);
		String op = AxisServer.text(b, 0, 1), type = AxisServer.text(b, 1, 1), user = AxisServer.text(b, 2, 12);
		Map<String, String> as = server.store.slots(user);
		if (op.equals("1")) {
			List<String> codes = new ArrayList<>();
			for (int i = 0; i < 10 && 14 + 12 * i + 12 <= b.length; i++) {
				String c = AxisServer.text(b, 14 + 12 * i, 12);
				if (!c.isEmpty()) codes.add(c);
			}
			synchronized (server.store) {
				as.put(type, String.join(",", codes));
			}
			server.store.save();
			return "1".getBytes(AxisServer.MS949);
		}
		String saved;
		synchronized (server.store) {
			saved = as.get(type);
		}
		List<String> codes = new ArrayList<>();
		if (saved != null) {
			for (String c : saved.split(",")) if (!c.isEmpty()) codes.add(c);
		} else {
			// nothing saved yet: the type's first codes in every slot its editor shows (domestic 6, abroad 10, indicators 8)
			List<String> all = market.codes(type.equals("1") ? 'G' : 'I');
			codes.addAll(all.subList(0, Math.min(type.equals("1") ? 10 : type.equals("2") ? 8 : 6, all.size())));
		}
		StringBuilder sb = new StringBuilder("0").append(String.format("%04d", codes.size()));
		for (String c : codes) sb.append(pad(c, 12));
		return sb.toString().getBytes(AxisServer.MS949);
	}

	// ---- a stock's contents from stubs/server/contents.txt, one a line:
	// code (or *) <TAB> kind (J strategy, I note, N news, T disclosure) <TAB> key <TAB> date <TAB> title <TAB> link

	private List<String[]> contentsOf(String code, String kinds) {
		List<String[]> out = new ArrayList<>();
		for (String[] a : table("contents", 6))
			if ((a[0].equals("*") || a[0].equals(code)) && kinds.contains(a[1])) out.add(a);
		return out;
	}

	private byte[] contents(String trx, String req) {
		String code = trx.equals("PIWOINOT") ? req.substring(Math.min(1, req.length())).trim() : req.trim();
		if (trx.equals("PIWOTITL")) {
			List<String[]> rows = contentsOf(code, "T");
			StringBuilder sb = new StringBuilder(String.format("%04d", rows.size()));
			for (String[] r : rows) sb.append(pad(r[2], 9)).append(pad(r[4], 100)).append(pad(r[5], 50)).append(pad(code, 12)).append(pad(r[3], 8));
			return sb.toString().getBytes(AxisServer.MS949);
		}
		boolean note = trx.equals("PIWOINOT");
		List<String[]> rows = contentsOf(code, note ? "IN" : "J");
		StringBuilder sb = new StringBuilder(" ").append("0001").append(pad("", 98)).append(String.format("%04d", rows.size()));
		for (String[] r : rows) {
			if (note) sb.append(pad(r[2], 16)).append(r[1].equals("I") ? '1' : '0').append(pad(r[4], 64)).append(pad(r[3], 19));
			else sb.append(pad(r[4], 256)).append(pad(r[3], 64)).append(pad(r[2], 11)).append(pad(r[5], 256));
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/**
	 * PIWONEWS (trlayout): codes ';'-joined (400) -> count(4), rows key16 gubn2 time4 name20 date8 c5 c6
	 * title80 c8 source20 c10 code6 flag1: the news (kind N) of contents.txt for those codes, newest first.
	 */
	private byte[] news(String req) {
		List<String[]> rows = new ArrayList<>();
		for (String code : req.trim().split(";")) {
			code = plainCode(code.trim());
			if (code.isEmpty()) continue;
			for (String[] r : contentsOf(code, "N")) {
				String[] withCode = r.clone();
				withCode[0] = code;
				if (rows.stream().noneMatch(x -> x[2].equals(r[2]))) rows.add(withCode);
			}
		}
		rows.sort((a, b) -> digits(b[3]).compareTo(digits(a[3])));
		StringBuilder sb = new StringBuilder(String.format("%04d", rows.size()));
		for (String[] r : rows) {
			String when = pad(digits(r[3]), 12);
			sb.append(pad(r[2], 16)).append(pad("N", 2)).append(when, 8, 12).append(pad(market.name(r[0]), 20)).append(when, 0, 8)
					.append("  ").append(pad(r[4], 80)).append(' ').append(pad("", 20)).append(' ').append(pad(r[0], 6)).append('0');
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	static String digits(String s) {
		return s.replaceAll("[^0-9]", "");
	}

	/** PIWOBODY (trlayout): skey(40) gubn(20) -> title(100) body(2000) of that content or notice; blank when unknown. */
	private byte[] body(String req) {
		String key = AxisServer.text(req.getBytes(AxisServer.MS949), 0, 40);
		String title = "", text = "";
		for (String[] a : table("contents", 6))
			if (a[2].equals(key)) {
				title = a[4];
				text = a[5];
			}
		for (String[] n : notices())
			if (n[0].equals(key)) {
				title = n[3];
				text = n[4];
			}
		return (pad(title, 100) + pad(text, 2000)).getBytes(AxisServer.MS949);
	}

	// ---- holdings: the file of the "holdings" setting, one a line:
	// user <TAB> group (1-4) <TAB> code <TAB> buy price <TAB> quantity

	private List<String[]> holdings() {
		return table("holdings", 5);
	}

	/** A user's holdings of the code tables, of one group or (null) of all, in the file's order. */
	private List<String[]> holdingsOf(String user, String group) {
		List<String[]> out = new ArrayList<>();
		for (String[] h : holdings())
			if (h[0].equals(user) && (group == null || h[1].equals(group)) && market.known(h[2])) out.add(h);
		return out;
	}

	/** Profit of a holding in percent of its buy price, two decimals. */
	static String profit(long price, long buy) {
		return String.format("%.2f", buy <= 0 ? 0.0 : (price - buy) * 100.0 / buy);
	}

	/**
	 * PIAOPOSS (trlayout): user(12) -> count(4), rows rts(8) code(6) group(1) name(20) current(10)
	 * rate(8) buy price(10) quantity(10) profit %(12) of all the user's holdings.
	 */
	private byte[] holdingRows(AxisServer.Conn conn, String req, LocalDateTime now) {
		List<String[]> mine = holdingsOf(AxisServer.text(req.getBytes(AxisServer.MS949), 0, 12), null);
		StringBuilder sb = new StringBuilder(String.format("%04d", mine.size()));
		for (String[] h : mine) {
			Market.Quote q = market.quote(h[2], now);
			watch(conn, h[2]);
			sb.append(pad(h[2], 8)).append(pad(h[2], 6)).append(pad(h[1], 1)).append(pad(q.name, 20)).append(num(q.price, 10))
					.append(pad(q.signedRate(), 8)).append(pad(h[3], 10)).append(pad(h[4], 10)).append(pad(profit(q.price, parse(h[3])), 12));
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/**
	 * AO060030: user(12) group(1) [filter(1)] -> count(4), rows rts(12) code(12) seqn(4) name(40)
	 * current, rate, buy price, quantity, profit % (9 each), then a sell sign(3) ("999" none), or
	 * with the filter byte (the group calculator's request) the price sign(1).
	 */
	private byte[] holdingGroup(AxisServer.Conn conn, String req, LocalDateTime now) {
		byte[] b = req.getBytes(AxisServer.MS949);
		return groupRows(conn, AxisServer.text(b, 0, 12), AxisServer.text(b, 12, 1), b.length > 13, now);
	}

	private byte[] groupRows(AxisServer.Conn conn, String user, String group, boolean flag, LocalDateTime now) {
		List<String[]> mine = holdingsOf(user, group);
		StringBuilder sb = new StringBuilder(String.format("%04d", mine.size()));
		int seqn = 1;
		for (String[] h : mine) {
			Market.Quote q = market.quote(h[2], now);
			watch(conn, h[2]);
			sb.append(pad(h[2], 12)).append(pad(h[2], 12)).append(String.format("%04d", seqn++)).append(pad(q.name, 40)).append(num(q.price, 9))
					.append(pad(q.signedRate(), 9)).append(pad(h[3], 9)).append(pad(h[4], 9)).append(pad(profit(q.price, parse(h[3])), 9));
			if (flag) sb.append(q.sign());
			else sb.append(Market.seed(h[2] + "/signal/" + now.toLocalDate()) % 100 < 20 ? "1  " : "999");
		}
		return sb.toString().getBytes(AxisServer.MS949);
	}

	/** A request the server refuses: answered with its text as an error message the app shows. */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	/** The code of a one-code TR; a code of no code table is refused as unknown (no quote is made up for it). */
	private String known(String code) {
		if (!market.known(code)) throw new Refusal("종목코드 " + code + "는 없는 종목입니다.");
		return code;
	}

	private final java.util.concurrent.atomic.AtomicLong orders = new java.util.concurrent.atomic.AtomicLong(1);

	/** PIBOGJNO: product(16) kind(1) ... uuid -> "0", an order number (9), 80 blank; an empty product is refused ("1"). */
	private byte[] orderNumber(String req) {
		if (AxisServer.text(req.getBytes(AxisServer.MS949), 0, 16).isEmpty()) return ("1" + pad("", 89)).getBytes(AxisServer.MS949);
		return ("0" + String.format("%09d", orders.getAndIncrement()) + pad("", 80)).getBytes(AxisServer.MS949);
	}

	/**
	 * Chart TRs of the chart engine (charttr/chart_tr.json, mode 0): the request's first field is
	 * the code (else the connection's last code); the answer is SYMBOL NAME PRICE CHANGE RATE OPEN
	 * HIGH LOW VOLUME split by 0x13, then the 136-byte QuotePacket header and rows DATE TIME PRICE
	 * QTY OPEN HIGH LOW CLOSE VOLUME AMOUNT.
	 */
	private byte[] quoteBars(AxisServer.Conn conn, String trx, String req, LocalDateTime now) {
		String code = req.split("\u0013", -1)[0].trim();
		if (code.isEmpty()) {
			String[] c = chart.get(conn);
			Set<String> w = watched.get(conn);
			if (c != null) code = c[0];
			else if (w != null && !w.isEmpty()) synchronized (w) { for (String x : w) code = x; }
		}
		if (code.isEmpty()) return null;
		known(code);
		watch(conn, code);
		Market.Quote q = market.quote(code, now);
		StringBuilder sb = new StringBuilder();
		for (String f : new String[] {code, q.name, String.valueOf(q.price), q.signedDiff(), q.signedRate(), String.valueOf(q.open),
				String.valueOf(q.high), String.valueOf(q.low), String.valueOf(q.volume)})
			sb.append(f).append('\u0013');
		app.market.quote.QuotePacket header = new app.market.quote.QuotePacket();
		header.symbolCode = app.market.quote.ByteCodec.encodeFixed(code, header.symbolCode.length);
		int head = sb.length();
		String per = trx.substring(4);
		if (per.equals("MIN") || per.equals("TICK")) {
			for (int i = CHART_PAGE - 1; i >= 0; i--) {
				LocalDateTime t = per.equals("MIN") ? now.truncatedTo(ChronoUnit.MINUTES).minusMinutes(i) : now.minusSeconds(i * 5L);
				long p = market.price(code, t), v = 1 + Market.seed(code + t) % 5000;
				sb.append(t.toLocalDate().format(Market.DAY)).append('\t').append(String.format("%02d%02d%02d", t.getHour(), t.getMinute(), t.getSecond()))
						.append('\t').append(p).append('\t').append(v).append('\t').append(p).append('\t').append(p + 10).append('\t')
						.append(Math.max(10, p - 10)).append('\t').append(p).append('\t').append(v).append('\t').append(v * p).append('\n');
			}
		} else {
			List<long[]> days = daysBack(code, now.toLocalDate().plusDays(1), per.equals("DAY") ? CHART_PAGE : per.equals("WEEK") ? CHART_PAGE * 5 : CHART_PAGE * 21);
			Collections.reverse(days);
			long[] bar = null;
			String barDate = null;
			List<String> rows = new ArrayList<>();
			for (long[] d : days) {
				LocalDate day = LocalDate.parse(String.valueOf(d[0]), Market.DAY);
				String key = per.equals("DAY") ? day.toString() : per.equals("WEEK") ? day.with(DayOfWeek.MONDAY).toString() : day.withDayOfMonth(1).toString();
				if (!key.equals(barDate)) {
					if (bar != null) rows.add(barRow(barDate, bar));
					barDate = key;
					bar = new long[] {d[1], d[2], d[3], d[4], 0};
				}
				bar[1] = Math.max(bar[1], d[2]);
				bar[2] = Math.min(bar[2], d[3]);
				bar[3] = d[4];
				bar[4] += market.dayCandle(code, day)[4];
			}
			if (bar != null) rows.add(barRow(barDate, bar));
			for (String r : rows) sb.append(r).append('\n');
		}
		// the header's user id field carries the count of bars that follow
		header.userId = app.market.quote.ByteCodec.encodeFixed(String.valueOf(sb.substring(head).split("\n", -1).length - 1), header.userId.length);
		sb.insert(head, header.serialize()).append('\u0013');
		return sb.toString().getBytes(AxisServer.MS949);
	}

	private static String barRow(String isoDate, long[] b) {
		return isoDate.replace("-", "") + "\t000000\t" + b[3] + "\t" + b[4] + "\t" + b[0] + "\t" + b[1] + "\t" + b[2] + "\t" + b[3] + "\t" + b[4] + "\t" + b[4] * b[3];
	}

	// ---- realtime

	void startRealtime() {
		Thread t = new Thread(() -> {
			while (ticker == Thread.currentThread()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				LocalDateTime now = LocalDateTime.now();
				if (now.getSecond() % 10 == 0) checkAlarms(now);
				for (Map.Entry<AxisServer.Conn, Set<String>> e : watched.entrySet()) {
					List<String> codes;
					synchronized (e.getValue()) {
						codes = new ArrayList<>(e.getValue());
					}
					if (codes.isEmpty()) continue;
					try {
						e.getKey().send(8, realtime(codes, now));
					} catch (IOException x) {
						watched.remove(e.getKey());
					}
				}
			}
		}, "server-realtime");
		t.setDaemon(true);
		ticker = t;
		t.start();
	}

	void stopRealtime() {
		Thread t = ticker;
		ticker = null;
		if (t != null) t.interrupt();
	}

	/** One 'I' record (list 1: the field ids) and a 'D' record per code: code(1) kind(1) list(1) len(3) body. */
	byte[] realtime(List<String> codes, LocalDateTime now) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		record(o, 'I', FIELDS);
		for (String code : codes) {
			Market.Quote q = market.quote(code, now);
			record(o, 'D', code + "\t" + q.price + "\t" + q.signedDiff() + "\t" + q.signedRate() + "\t" + q.time
					+ "\t" + q.tradeVolume + "\t" + q.volume + "\t" + q.open + "\t" + q.high + "\t" + q.low);
		}
		return o.toByteArray();
	}

	private static void record(ByteArrayOutputStream o, char code, String body) {
		byte[] b = body.getBytes(AxisServer.MS949);
		o.write(code);
		o.write(0);
		o.write(1);
		o.writeBytes(String.format("%03d", b.length).getBytes(AxisServer.MS949));
		o.writeBytes(b);
	}
}
