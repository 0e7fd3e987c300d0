/*
 * Holds 98 int constants for suffixes 0x00 to 0x80, with no field for 0x54 through 0x71 or for
 * 0x7E. Each value is 2131099648 (0x7F060000) plus its name's suffix. 53 are initialized at their
 * declaration and are compile-time constants copied into classes that use them. The other 45 are
 * blank finals assigned in the static block and read at run time, and reading one of them forces
 * the class to initialize.
 */
package app.ids;

/**
 * Final holder whose fields alternate between a low run and a high run. The high run begins at
 * 0x4E, climbs to 0x53, then continues from 0x72.
 */
public final class StyleIds {
    /**
     * Example: 2131099648 + 0x1A (26) = 2131099674.
     */
    public static final int ID_7F06001A = 2131099674;
    /**
     * Blank final, assigned 2131099726 (base + 0x4E = 78) in the static block. Since it is not a
     * constant expression, it cannot serve as a switch case label or an annotation value.
     */
    public static final int ID_7F06004E;
    public static final int ID_7F06001B;
    public static final int ID_7F06004F;
    public static final int ID_7F06001C;
    public static final int ID_7F060050;
    public static final int ID_7F06001D;
    public static final int ID_7F060051;
    public static final int ID_7F06001E = 2131099678;
    public static final int ID_7F060052;
    public static final int ID_7F06001F = 2131099679;
    public static final int ID_7F060053;
    /**
     * The high run jumps from 0x53 to 0x72 here, so 2131099732 through 2131099761 have no field.
     */
    public static final int ID_7F060020 = 2131099680;
    public static final int ID_7F060072 = 2131099762;
    public static final int ID_7F060021 = 2131099681;
    public static final int ID_7F060073 = 2131099763;
    public static final int ID_7F060022 = 2131099682;
    public static final int ID_7F060074 = 2131099764;
    public static final int ID_7F060023 = 2131099683;
    public static final int ID_7F060075 = 2131099765;
    public static final int ID_7F060024 = 2131099684;
    public static final int ID_7F060076 = 2131099766;
    public static final int ID_7F060025 = 2131099685;
    public static final int ID_7F060077 = 2131099767;
    public static final int ID_7F060026 = 2131099686;
    public static final int ID_7F060078 = 2131099768;
    public static final int ID_7F060027 = 2131099687;
    public static final int ID_7F060079 = 2131099769;
    public static final int ID_7F060028 = 2131099688;
    public static final int ID_7F06007A = 2131099770;
    public static final int ID_7F060029;
    public static final int ID_7F06007B = 2131099771;
    public static final int ID_7F06002A = 2131099690;
    public static final int ID_7F06007C = 2131099772;
    public static final int ID_7F06002B = 2131099691;
    public static final int ID_7F06007D = 2131099773;
    public static final int ID_7F06002C = 2131099692;
    /**
     * 0x7E is skipped: 0x7D is 2131099773, and this field is 2131099775.
     */
    public static final int ID_7F06007F = 2131099775;
    public static final int ID_7F06002D = 2131099693;
    public static final int ID_7F060080 = 2131099776;
    /**
     * 0x80 on the previous line ends the high run, so the low run continues alone here until 0x33.
     */
    public static final int ID_7F06002E = 2131099694;
    public static final int ID_7F06002F = 2131099695;
    public static final int ID_7F060030 = 2131099696;
    public static final int ID_7F060031 = 2131099697;
    public static final int ID_7F060032 = 2131099698;
    public static final int ID_7F060033 = 2131099699;
    /**
     * Lowest value, base + 0, set in the static block. From here the low run restarts at 0x00 and
     * pairs with a run continuing from 0x34 up to 0x4D, just below the 0x4E that opens the class.
     */
    public static final int ID_7F060000;
    public static final int ID_7F060034;
    public static final int ID_7F060001 = 2131099649;
    public static final int ID_7F060035;
    public static final int ID_7F060002;
    public static final int ID_7F060036;
    public static final int ID_7F060003;
    public static final int ID_7F060037;
    public static final int ID_7F060004 = 2131099652;
    public static final int ID_7F060038;
    public static final int ID_7F060005 = 2131099653;
    public static final int ID_7F060039 = 2131099705;
    public static final int ID_7F060006;
    public static final int ID_7F06003A = 2131099706;
    public static final int ID_7F060007;
    public static final int ID_7F06003B = 2131099707;
    public static final int ID_7F060008;
    public static final int ID_7F06003C = 2131099708;
    public static final int ID_7F060009 = 2131099657;
    public static final int ID_7F06003D = 2131099709;
    public static final int ID_7F06000A = 2131099658;
    public static final int ID_7F06003E;
    public static final int ID_7F06000B = 2131099659;
    public static final int ID_7F06003F;
    public static final int ID_7F06000C = 2131099660;
    public static final int ID_7F060040;
    public static final int ID_7F06000D;
    public static final int ID_7F060041;
    public static final int ID_7F06000E;
    public static final int ID_7F060042;
    public static final int ID_7F06000F;
    public static final int ID_7F060043;
    public static final int ID_7F060010 = 2131099664;
    public static final int ID_7F060044;
    public static final int ID_7F060011;
    public static final int ID_7F060045;
    public static final int ID_7F060012;
    /**
     * One of only six inline constants between 0x34 and 0x4D: 0x46 = 70 gives 2131099718. The
     * other twenty in that stretch are blank finals.
     */
    public static final int ID_7F060046 = 2131099718;
    public static final int ID_7F060013;
    public static final int ID_7F060047;
    public static final int ID_7F060014 = 2131099668;
    public static final int ID_7F060048;
    public static final int ID_7F060015 = 2131099669;
    public static final int ID_7F060049;
    public static final int ID_7F060016;
    public static final int ID_7F06004A;
    public static final int ID_7F060017 = 2131099671;
    public static final int ID_7F06004B;
    public static final int ID_7F060018;
    public static final int ID_7F06004C;
    public static final int ID_7F060019;
    /**
     * Last declaration, 0x4D. The static block gives it 2131099725.
     */
    public static final int ID_7F06004D;

    static {
        // Runs once at class initialization and assigns all 45 blank finals in declaration order.
        // None reads another field, so no assignment depends on an earlier one. The compiler
        // requires each blank final to be assigned exactly once here.
        ID_7F06004E = 2131099726;
        ID_7F06001B = 2131099675;
        ID_7F06004F = 2131099727;
        ID_7F06001C = 2131099676;
        ID_7F060050 = 2131099728;
        ID_7F06001D = 2131099677;
        ID_7F060051 = 2131099729;
        ID_7F060052 = 2131099730;
        ID_7F060053 = 2131099731;
        ID_7F060029 = 2131099689;
        ID_7F060000 = 2131099648;
        ID_7F060034 = 2131099700;
        ID_7F060035 = 2131099701;
        ID_7F060002 = 2131099650;
        ID_7F060036 = 2131099702;
        ID_7F060003 = 2131099651;
        ID_7F060037 = 2131099703;
        ID_7F060038 = 2131099704;
        ID_7F060006 = 2131099654;
        ID_7F060007 = 2131099655;
        ID_7F060008 = 2131099656;
        ID_7F06003E = 2131099710;
        ID_7F06003F = 2131099711;
        ID_7F060040 = 2131099712;
        ID_7F06000D = 2131099661;
        ID_7F060041 = 2131099713;
        ID_7F06000E = 2131099662;
        ID_7F060042 = 2131099714;
        ID_7F06000F = 2131099663;
        ID_7F060043 = 2131099715;
        ID_7F060044 = 2131099716;
        ID_7F060011 = 2131099665;
        ID_7F060045 = 2131099717;
        ID_7F060012 = 2131099666;
        ID_7F060013 = 2131099667;
        ID_7F060047 = 2131099719;
        ID_7F060048 = 2131099720;
        ID_7F060049 = 2131099721;
        ID_7F060016 = 2131099670;
        ID_7F06004A = 2131099722;
        ID_7F06004B = 2131099723;
        ID_7F060018 = 2131099672;
        ID_7F06004C = 2131099724;
        ID_7F060019 = 2131099673;
        ID_7F06004D = 2131099725;
    }

    /**
     * Private constructor, so the holder cannot be instantiated from other classes.
     */
    private StyleIds(){}
}
