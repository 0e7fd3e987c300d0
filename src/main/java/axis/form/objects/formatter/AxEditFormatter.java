package axis.form.objects.formatter;

import axis.form.util.ObjectUtils;

/**
 * Edit format of an axEdit ("999-9999", "0000 kg"): '9' takes one character, '0' the rest, other
 * characters are literals (ObjectUtils.stringWithFormat / deleteEditFormat).
 */
public class AxEditFormatter extends AxStrFormatter {
    private final AxStrFormatter m_inner;
    private final String m_format;

    public AxEditFormatter(AxStrFormatter inner, String format) {
        m_inner = inner;
        m_format = format;
    }

    @Override
    public String RemoveFormat(String str) {
        if (str == null)
            return null;
        return m_inner.RemoveFormat(ObjectUtils.deleteEditFormat(m_format, str));
    }

    @Override
    public String MaskingFormat(String str) {
        return ObjectUtils.stringWithFormat(m_format, m_inner.MaskingFormat(str));
    }

    /**
     * One character was deleted at start of the formatted text before. When that character is a
     * literal of the format, the text with the nearest real character before it removed instead is
     * returned; null when the deleted character was a real one (nothing to change).
     */
    public String removeCharacterOnEditText(String format, String before, int start) {
        if (format == null || before == null || start < 0 || start >= before.length())
            return null;
        String raw = ObjectUtils.deleteEditFormat(format, before);
        // 'S' marks a position filled from the text, 'L' a literal of the format
        StringBuilder marks = new StringBuilder();
        int count = 0;
        for (int i = 0; i < format.length(); i++) {
            char ch = format.charAt(i);
            if (ch == '9') {
                if (count >= raw.length())
                    break;
                marks.append('S');
                count++;
            } else if (ch == '4') {
                count++;
            } else if (ch == '0') {
                for (; count < raw.length(); count++)
                    marks.append('S');
            } else {
                marks.append('L');
            }
        }
        if (marks.length() != before.length() || marks.charAt(start) == 'S')
            return null;
        for (int p = start - 1; p >= 0; p--) {
            if (marks.charAt(p) == 'S')
                return before.substring(0, p) + before.substring(p + 1);
        }
        return before;
    }
}
