package app.ids;

/** Resource ids; each field name carries its id in hex. */
public final class ColorResourceIds {
    /**
     * 0x7f080000 is 2131230720; each later id adds its own suffix.
     */
    public static final int res_7f080000 = 2131230720;
    public static final int res_7f080001 = 2131230721;
    public static final int res_7f080002 = 2131230722;
    public static final int res_7f080003 = 2131230723;
    public static final int res_7f080005 = 2131230725;

    private ColorResourceIds() {
    }
}
