// Stand-in for AndroidX WorkManager's Data (an AAR, not served): the key/value input of a work request.
package androidx.work;

import java.util.HashMap;
import java.util.Map;

public final class Data {

	private final Map<String, Object> m_values;

	Data(Map<String, Object> values) {
		m_values = new HashMap<String, Object>(values);
	}

	public String getString(String key) {
		Object value = m_values.get(key);
		return value instanceof String ? (String) value : null;
	}

	public static final class Builder {

		private final Map<String, Object> m_values = new HashMap<String, Object>();

		public Builder putString(String key, String value) {
			m_values.put(key, value);
			return this;
		}

		public Data build() {
			return new Data(m_values);
		}
	}
}
