package axis.form.objects.formatter;

import axis.form.util.ObjectUtils;

/**
 * Thousands separators on the integer part ("1234567.5" masks to "1,234,567.5").
 */
public class AxCommaFormatter extends AxStrFormatter {
    private final AxStrFormatter m_inner;

    public AxCommaFormatter(AxStrFormatter inner) {
        m_inner = inner;
    }

    @Override
    public String RemoveFormat(String str) {
        if (str == null)
            return null;
        return m_inner.RemoveFormat(ObjectUtils.removeCommaFormat(str));
    }

    @Override
    public String MaskingFormat(String str) {
        return ObjectUtils.makeCommaFormat(m_inner.MaskingFormat(str));
    }
}
