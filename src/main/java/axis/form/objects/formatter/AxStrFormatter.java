package axis.form.objects.formatter;

/**
 * Base of the edit formatters: leaves the text as it is. AxCommaFormatter and AxEditFormatter wrap
 * another formatter; masking runs inner first, removing runs outer first.
 */
public class AxStrFormatter {

    /** Text without the format characters. */
    public String RemoveFormat(String str) {
        return str;
    }

    /** Text with the format applied. */
    public String MaskingFormat(String str) {
        return str;
    }
}
