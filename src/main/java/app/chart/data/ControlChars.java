/*
 * Named ASCII control-character constants in a holder that cannot be instantiated; each value is a
 * decimal code, e.g. 9 for tab.
 */
package app.chart.data;

class ControlChars {
    public static final char DC3_CHAR              = 19;  // ctrl+S, stop output
    public static final char TAB_CHAR              = 9;
    public static final char LINE_FEED_CHAR        = 10;
    public static final char CARRIAGE_RETURN_CHAR  = 13;
    public static final char DELETE_CHAR           = 127;
    private ControlChars() {}
}
