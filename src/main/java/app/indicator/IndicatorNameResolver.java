package app.indicator;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Assistance line ids and their setting names: 0 yesterday's close, 20 to 23 today's open, high,
 * low and close, 100 the upper/lower range bar.
 */
public class IndicatorNameResolver {
	private static IndicatorNameResolver instance;
	private HashMap names = new HashMap();

	private IndicatorNameResolver() {
		names.put(Integer.valueOf(0), "ASSISTANCE_YESTERDAY_CLOSE");
		names.put(Integer.valueOf(20), "ASSISTANCE_TODAY_OPEN");
		names.put(Integer.valueOf(21), "ASSISTANCE_TODAY_HIGH");
		names.put(Integer.valueOf(22), "ASSISTANCE_TODAY_LOW");
		names.put(Integer.valueOf(23), "ASSISTANCE_TODAY_CLOSE");
		names.put(Integer.valueOf(100), "ASSISTANCE_UPPER_LOWER_BAR");
	}

	public static IndicatorNameResolver getInstance() {
		if (instance == null)
			instance = new IndicatorNameResolver();
		return instance;
	}

	// null for an unknown id
	public String getName(int id) {
		return (String)names.get(Integer.valueOf(id));
	}

	// -1 for an unknown name
	public int resolveId(String name) {
		for (Iterator it = names.keySet().iterator(); it.hasNext(); ) {
			Integer id = (Integer)it.next();
			if (names.get(id).equals(name))
				return id.intValue();
		}
		return -1;
	}

	public HashMap getNameMap() {
		return names;
	}
}
