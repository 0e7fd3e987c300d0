package axis.common;

import java.util.HashMap;

/**
 * One realtime record: the whole received text, and for each field id the start and end of its
 * value in that text.
 */
public class AxisPush {
	private String m_text;
	private HashMap<Integer, int[]> m_fields = new HashMap<Integer, int[]>();

	public AxisPush(String text) {
		m_text = text;
	}

	public void setData(int fieldId, int start, int end) {
		m_fields.put(fieldId, new int[] { start, end });
	}

	/** The value of a field, or null when the record does not carry it. */
	public String getData(int fieldId) {
		int[] r = m_fields.get(fieldId);
		if (r == null || m_text == null) return null;
		int s = Math.max(0, Math.min(r[0], m_text.length()));
		int e = Math.max(s, Math.min(r[1], m_text.length()));
		return m_text.substring(s, e);
	}

	public void clear() {
		m_fields.clear();
	}
}
