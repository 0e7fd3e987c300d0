/*
 * Holds a table of static int id constants, with no methods. Fields with a literal are
 * compile-time constants. The blank ones get their values from the static block when the class
 * initializes, which a read of one of them triggers.
 */
package app.ids;

/** Resource ids; each field name carries its id in hex. */
public final class LayoutResourceIds {
    public static final int res_7f0b0000 = 2131427328;
    /**
     * Blank final. The static block assigns it 2131427329, which is 0x7f0b0000 (2131427328) plus
     * 1.
     */
    public static final int res_7f0b0001;
    public static final int res_7f0b0002 = 2131427330;
    public static final int res_7f0b0003 = 2131427331;
    public static final int res_7f0b0004;
    public static final int res_7f0b0005;
    public static final int res_7f0b0006 = 2131427334;
    public static final int res_7f0b0007 = 2131427335;
    public static final int res_7f0b0008 = 2131427336;
    public static final int res_7f0b0009 = 2131427337;
    public static final int res_7f0b000a = 2131427338;
    public static final int res_7f0b000b = 2131427339;
    public static final int res_7f0b000c = 2131427340;
    public static final int res_7f0b000d = 2131427341;
    public static final int res_7f0b000e = 2131427342;
    public static final int res_7f0b000f = 2131427343;
    public static final int res_7f0b0010 = 2131427344;
    public static final int res_7f0b0011 = 2131427345;
    public static final int res_7f0b0012 = 2131427346;
    public static final int res_7f0b0013 = 2131427347;
    /**
     * 0x0014 through 0x001d are all blank and are assigned in order below. 0x14 is 20, so the
     * first gets 2131427348, and the last, 0x1d (29), gets 2131427357.
     */
    public static final int res_7f0b0014;
    public static final int res_7f0b0015;
    public static final int res_7f0b0016;
    public static final int res_7f0b0017;
    public static final int res_7f0b0018;
    public static final int res_7f0b0019;
    public static final int res_7f0b001a;
    public static final int res_7f0b001b;
    public static final int res_7f0b001c;
    public static final int res_7f0b001d;
    public static final int res_7f0b001e = 2131427358;
    public static final int res_7f0b001f = 2131427359;
    public static final int res_7f0b0020 = 2131427360;
    public static final int res_7f0b0021;
    public static final int res_7f0b0022 = 2131427362;
    public static final int res_7f0b0023 = 2131427363;
    public static final int res_7f0b0024;
    public static final int res_7f0b0025;
    public static final int res_7f0b0026 = 2131427366;
    /**
     * After 0x0026 the names jump to 0x0045 and 0x0047. 0x45 is 69, giving 2131427397, and 0x47 is
     * 71, giving 2131427399. Ids 0x7f0b0027 to 0x7f0b0044 and 0x7f0b0046 have no field here.
     */
    public static final int res_7f0b0045 = 2131427397;
    public static final int res_7f0b0047 = 2131427399;

    static {
        // Each blank final above must be assigned exactly once here; dropping or repeating an
        // assignment is a compile error.
        res_7f0b0001 = 2131427329;
        res_7f0b0004 = 2131427332;
        res_7f0b0005 = 2131427333;
        res_7f0b0014 = 2131427348;
        res_7f0b0015 = 2131427349;
        res_7f0b0016 = 2131427350;
        res_7f0b0017 = 2131427351;
        res_7f0b0018 = 2131427352;
        res_7f0b0019 = 2131427353;
        res_7f0b001a = 2131427354;
        res_7f0b001b = 2131427355;
        res_7f0b001c = 2131427356;
        res_7f0b001d = 2131427357;
        res_7f0b0021 = 2131427361;
        res_7f0b0024 = 2131427364;
        res_7f0b0025 = 2131427365;
    }

    /**
     * Private constructor of a final class, so no instances or subclasses exist.
     */
    private LayoutResourceIds() {
    }
}
