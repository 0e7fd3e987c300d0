/*
 * Holds a table of static int id constants, with no methods. Fields given a literal are
 * compile-time constants, and the blank ones are assigned in the static block when the class
 * initializes.
 */
package app.ids;

/** Resource ids; each field name carries its id in hex. */
public final class StringResourceIds {
    /**
     * Declarations begin at 0x001a and 0x001b, before 0x0000. 0x1a is 26, so this value is
     * 2131296256 plus 26, or 2131296282. The names then skip 0x001c to 0x001f.
     */
    public static final int res_7f09001a = 2131296282;
    public static final int res_7f09001b;
    public static final int res_7f090020 = 2131296288;
    public static final int res_7f090021 = 2131296289;
    public static final int res_7f090022 = 2131296290;
    public static final int res_7f090023 = 2131296291;
    public static final int res_7f090024 = 2131296292;
    public static final int res_7f090025 = 2131296293;
    public static final int res_7f090026 = 2131296294;
    public static final int res_7f090027 = 2131296295;
    public static final int res_7f090028 = 2131296296;
    public static final int res_7f090029;
    /**
     * Blank final for the lowest id. It is assigned 2131296256, which is 0x7f090000 with nothing
     * added.
     */
    public static final int res_7f090000;
    public static final int res_7f090001 = 2131296257;
    public static final int res_7f090002;
    public static final int res_7f090003;
    public static final int res_7f090004 = 2131296260;
    public static final int res_7f090005;
    public static final int res_7f090006;
    public static final int res_7f090007;
    public static final int res_7f090008 = 2131296264;
    public static final int res_7f090009 = 2131296265;
    public static final int res_7f09000a = 2131296266;
    public static final int res_7f09000b;
    public static final int res_7f09000c;
    public static final int res_7f09000d;
    public static final int res_7f09000e;
    public static final int res_7f09000f;
    public static final int res_7f090010;
    public static final int res_7f090011;
    public static final int res_7f090012;
    public static final int res_7f090013;
    /**
     * 0x0014 (20) carries its literal 2131296276 inline, between blank neighbours.
     */
    public static final int res_7f090014 = 2131296276;
    public static final int res_7f090015;
    public static final int res_7f090016;
    public static final int res_7f090017;
    public static final int res_7f090018;
    public static final int res_7f090019;

    static {
        // Assigns the blank finals above, each exactly once. The order does not affect any value,
        // and a blank field left out here, or given a literal as well, fails to compile.
        res_7f090000 = 2131296256;
        res_7f090002 = 2131296258;
        res_7f090003 = 2131296259;
        res_7f090005 = 2131296261;
        res_7f090006 = 2131296262;
        res_7f090007 = 2131296263;
        res_7f09000b = 2131296267;
        res_7f09000c = 2131296268;
        res_7f09000d = 2131296269;
        res_7f09000e = 2131296270;
        res_7f09000f = 2131296271;
        res_7f090010 = 2131296272;
        res_7f090011 = 2131296273;
        res_7f090012 = 2131296274;
        res_7f090013 = 2131296275;
        res_7f090015 = 2131296277;
        res_7f090016 = 2131296278;
        res_7f090017 = 2131296279;
        res_7f090018 = 2131296280;
        res_7f090019 = 2131296281;
        res_7f09001b = 2131296283;
        res_7f090029 = 2131296297;
    }

    /**
     * Private constructor of a final class, so the fields are used only through the class name.
     */
    private StringResourceIds() {
    }
}
