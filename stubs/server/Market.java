// Market data of the replacement trading server (stubs/server/AxisServer): names from the app's
// code tables (assets tab/stkcode.cod, etfcode.cod, upjcode.cod, uscode.cod, MS949, tab-separated)
// and prices derived from each code: a base price from the code's hash, a daily walk for day
// candles and a minute walk inside the day. The same code and time always give the same quote.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Market {
	public static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	/** code -> name; kinds: 'S' stock, 'E' ETF, 'I' index, 'G' global, 'F' future */
	final Map<String, String> names = new LinkedHashMap<>();
	final Map<String, Character> kinds = new LinkedHashMap<>();

	public Market(File assetDir) {
		load(new File(assetDir, "tab/stkcode.cod"), 0, 1, 'S', 2);
		load(new File(assetDir, "tab/etfcode.cod"), 0, 1, 'E', 2);
		load(new File(assetDir, "tab/upjcode.cod"), 2, 3, 'I', 4);
		load(new File(assetDir, "tab/uscode.cod"), 0, 1, 'G', 3);
	}

	private void load(File f, int codeCol, int nameCol, char kind, int minCols) {
		if (!f.isFile()) return;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), AxisServer.MS949))) {
			String line;
			while ((line = r.readLine()) != null) {
				String[] a = line.split("\t");
				if (a.length < minCols) continue;
				String code = a[codeCol].trim();
				if (code.length() > 6 && code.charAt(0) == 'A' && code.length() != 9) code = code.substring(1);
				if (code.isEmpty()) continue;
				names.putIfAbsent(code, a[nameCol].trim());
				kinds.putIfAbsent(code, kind);
			}
		} catch (IOException e) {
			// a table that can't be read gives no names
		}
	}

	public String name(String code) {
		String n = names.get(code);
		return n == null ? code : n;
	}

	/** true for a code of the code tables; the server quotes no other code */
	public boolean known(String code) {
		return names.containsKey(code);
	}

	public char kind(String code) {
		Character k = kinds.get(code);
		return k == null ? 'S' : k;
	}

	public List<String> codes(char kind) {
		List<String> out = new ArrayList<>();
		for (Map.Entry<String, Character> e : kinds.entrySet())
			if (e.getValue() == kind) out.add(e.getKey());
		return out;
	}

	static long seed(String s) {
		long h = 1125899906842597L;
		for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
		h ^= (h >>> 33);
		h *= 0xff51afd7ed558ccdL;
		h ^= (h >>> 33);
		return h & Long.MAX_VALUE;
	}

	/** -1..1 from a key */
	static double unit(String key) {
		return (seed(key) % 20001) / 10000.0 - 1.0;
	}

	/** Whole-number tick: indexes and globals keep two decimals (as value * 100). */
	long base(String code) {
		long b = 1000 + seed(code) % 199000;
		return b - b % 10;
	}

	private final Map<String, Long> closes = new java.util.concurrent.ConcurrentHashMap<>();

	/** Close of the given day: a walk of at most 3% a day from the base. */
	public long close(String code, LocalDate day) {
		return closes.computeIfAbsent(code + "/" + day, k -> {
			double p = base(code);
			long epochDay = day.toEpochDay();
			// the walk starts 400 days back, so any day of the last year has a stable value
			for (long d = epochDay - 400; d <= epochDay; d++) p *= 1 + 0.03 * unit(code + "/" + d);
			return Math.max(10, Math.round(p / 10) * 10);
		});
	}

	/** A day's candle: {open, high, low, close, volume}. */
	public long[] dayCandle(String code, LocalDate day) {
		long prev = close(code, day.minusDays(1));
		long close = close(code, day);
		long open = Math.max(10, Math.round(prev * (1 + 0.01 * unit(code + "/o/" + day)) / 10) * 10);
		long high = Math.max(open, close) + Math.abs(Math.round(prev * 0.01 * unit(code + "/h/" + day) / 10) * 10);
		long low = Math.max(10, Math.min(open, close) - Math.abs(Math.round(prev * 0.01 * unit(code + "/l/" + day) / 10) * 10));
		long volume = 1000 + seed(code + "/v/" + day) % 900000;
		return new long[] {open, high, low, close, volume};
	}

	/**
	 * Today's walk up to a moment: yesterday's close moved every 5 minutes (at most 10% a day),
	 * plus a small move by the second. Returns {price, open (09:00), high, low}.
	 */
	long[] walk(String code, LocalDateTime at) {
		long prev = close(code, at.toLocalDate().minusDays(1));
		int minute = at.getHour() * 60 + at.getMinute();
		double p = prev;
		long open = 0, high = 0, low = Long.MAX_VALUE;
		for (int m = 0; m <= minute; m += 5) {
			p *= 1 + 0.004 * unit(code + "/" + at.toLocalDate() + "/" + m);
			p = Math.max(prev * 0.9, Math.min(prev * 1.1, p));
			long v = Math.max(10, Math.round(p / 10) * 10);
			if (m >= 9 * 60) {
				if (open == 0) open = v;
				high = Math.max(high, v);
				low = Math.min(low, v);
			}
		}
		double q = p * (1 + 0.001 * unit(code + "/" + at.toLocalDate() + "/" + minute + "/" + at.getSecond()));
		q = Math.max(prev * 0.9, Math.min(prev * 1.1, q));
		long price = Math.max(10, Math.round(q / 10) * 10);
		if (open == 0) open = price;
		return new long[] {price, open, Math.max(high, price), Math.min(low, price)};
	}

	public long price(String code, LocalDateTime at) {
		return walk(code, at)[0];
	}

	/** Today's quote for a code: the fields the TRs and realtime records carry. */
	public Quote quote(String code, LocalDateTime at) {
		Quote q = new Quote();
		q.code = code;
		q.name = name(code);
		LocalDate today = at.toLocalDate();
		q.prev = close(code, today.minusDays(1));
		long[] w = walk(code, at);
		q.price = w[0];
		q.open = w[1];
		q.high = w[2];
		q.low = w[3];
		q.volume = (seed(code + "/v/" + today) % 900000) * (at.getHour() * 60 + at.getMinute()) / 1440 + 1000;
		q.tradeVolume = 1 + seed(code + "/" + at) % 500;
		q.upper = Math.round(q.prev * 1.3 / 10) * 10;
		q.lower = Math.round(q.prev * 0.7 / 10) * 10;
		q.time = String.format("%02d%02d%02d", at.getHour(), at.getMinute(), at.getSecond());
		return q;
	}

	public static class Quote {
		public String code, name, time;
		public long price, prev, open, high, low, volume, tradeVolume, upper, lower;

		public long diff() {
			return price - prev;
		}

		/** sign code: 1 upper limit, 2 up, 3 flat, 4 lower limit, 5 down */
		public char sign() {
			if (price >= upper) return '1';
			if (price <= lower) return '4';
			return price > prev ? '2' : price < prev ? '5' : '3';
		}

		public String rate() {
			return String.format("%.2f", prev == 0 ? 0.0 : diff() * 100.0 / prev);
		}

		public String signedDiff() {
			return (diff() > 0 ? "+" : diff() < 0 ? "-" : " ") + Math.abs(diff());
		}

		public String signedRate() {
			return (diff() > 0 ? "+" : diff() < 0 ? "-" : " ") + String.format("%.2f", Math.abs(diff() * 100.0 / Math.max(1, prev)));
		}
	}
}
