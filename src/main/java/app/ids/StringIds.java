/*
 * Holds 84 int constants for suffixes 0x00 to 0x62, with no field for 0x26 through 0x33 or for
 * 0x5A. Each value is 2130968576 (0x7F040000) plus the suffix in its name. Seventy-seven are
 * compile-time constants set at their declarations. Seven are blank finals assigned in the static
 * block, so reading them from another class triggers initialization of this class.
 */
package app.ids;

/**
 * Final, with a private constructor. Its fields are declared in interleaved runs, not sorted by
 * value.
 */
public final class StringIds {
    /**
     * Example: 2130968576 + 0x1A (26) = 2130968602.
     */
    public static final int ID_7F04001A = 2130968602;
    public static final int ID_7F04005D = 2130968669;
    public static final int ID_7F04001B = 2130968603;
    public static final int ID_7F04005E = 2130968670;
    public static final int ID_7F04001C = 2130968604;
    public static final int ID_7F04005F = 2130968671;
    public static final int ID_7F04001D = 2130968605;
    public static final int ID_7F040060 = 2130968672;
    public static final int ID_7F04001E = 2130968606;
    public static final int ID_7F040061 = 2130968673;
    public static final int ID_7F04001F = 2130968607;
    public static final int ID_7F040062 = 2130968674;
    /**
     * After 0x62 the high run ends, so from here the low run continues alone up to 0x25.
     */
    public static final int ID_7F040020 = 2130968608;
    public static final int ID_7F040021 = 2130968609;
    public static final int ID_7F040022 = 2130968610;
    public static final int ID_7F040023 = 2130968611;
    public static final int ID_7F040024 = 2130968612;
    public static final int ID_7F040025 = 2130968613;
    /**
     * The suffix jumps from 0x25 to 0x34, so fourteen values, 2130968614 through 2130968627, have
     * no field.
     */
    public static final int ID_7F040034 = 2130968628;
    public static final int ID_7F040035 = 2130968629;
    public static final int ID_7F040036 = 2130968630;
    public static final int ID_7F040037 = 2130968631;
    public static final int ID_7F040038 = 2130968632;
    public static final int ID_7F040039 = 2130968633;
    public static final int ID_7F04003A = 2130968634;
    public static final int ID_7F04003B = 2130968635;
    public static final int ID_7F04003C = 2130968636;
    public static final int ID_7F04003D = 2130968637;
    public static final int ID_7F04003E = 2130968638;
    public static final int ID_7F04003F = 2130968639;
    public static final int ID_7F040040 = 2130968640;
    public static final int ID_7F040041 = 2130968641;
    /**
     * Lowest value, base + 0. The run that starts here pairs line by line with a run resuming at
     * 0x42.
     */
    public static final int ID_7F040000 = 2130968576;
    public static final int ID_7F040042 = 2130968642;
    public static final int ID_7F040001 = 2130968577;
    public static final int ID_7F040043 = 2130968643;
    public static final int ID_7F040002 = 2130968578;
    public static final int ID_7F040044 = 2130968644;
    public static final int ID_7F040003 = 2130968579;
    public static final int ID_7F040045 = 2130968645;
    public static final int ID_7F040004 = 2130968580;
    public static final int ID_7F040046 = 2130968646;
    public static final int ID_7F040005 = 2130968581;
    public static final int ID_7F040047 = 2130968647;
    public static final int ID_7F040006 = 2130968582;
    public static final int ID_7F040048 = 2130968648;
    /**
     * Blank final set to 2130968583 (base + 7) in the static block. It is not a constant
     * expression, so it cannot label a switch case.
     */
    public static final int ID_7F040007;
    public static final int ID_7F040049 = 2130968649;
    public static final int ID_7F040008 = 2130968584;
    public static final int ID_7F04004A = 2130968650;
    public static final int ID_7F040009 = 2130968585;
    public static final int ID_7F04004B = 2130968651;
    public static final int ID_7F04000A = 2130968586;
    public static final int ID_7F04004C = 2130968652;
    public static final int ID_7F04000B = 2130968587;
    public static final int ID_7F04004D = 2130968653;
    public static final int ID_7F04000C = 2130968588;
    public static final int ID_7F04004E = 2130968654;
    public static final int ID_7F04000D = 2130968589;
    public static final int ID_7F04004F = 2130968655;
    public static final int ID_7F04000E = 2130968590;
    public static final int ID_7F040050 = 2130968656;
    public static final int ID_7F04000F = 2130968591;
    public static final int ID_7F040051 = 2130968657;
    public static final int ID_7F040010 = 2130968592;
    public static final int ID_7F040052 = 2130968658;
    public static final int ID_7F040011 = 2130968593;
    public static final int ID_7F040053 = 2130968659;
    /**
     * 0x12 through 0x17 are six consecutive blank finals, assigned 2130968594 to 2130968599 in the
     * static block.
     */
    public static final int ID_7F040012;
    public static final int ID_7F040054 = 2130968660;
    public static final int ID_7F040013;
    public static final int ID_7F040055 = 2130968661;
    public static final int ID_7F040014;
    public static final int ID_7F040056 = 2130968662;
    public static final int ID_7F040015;
    public static final int ID_7F040057 = 2130968663;
    public static final int ID_7F040016;
    public static final int ID_7F040058 = 2130968664;
    public static final int ID_7F040017;
    public static final int ID_7F040059 = 2130968665;
    public static final int ID_7F040018 = 2130968600;
    /**
     * 0x5A is skipped: 0x59 ends at 2130968665, and this field is 2130968667.
     */
    public static final int ID_7F04005B = 2130968667;
    public static final int ID_7F040019 = 2130968601;
    public static final int ID_7F04005C = 2130968668;

    static {
        // Assigns the seven blank finals exactly once during class initialization, in declaration
        // order. Removing or repeating a line is a compile error, because each blank final static
        // field must be definitely assigned once.
        ID_7F040007 = 2130968583;
        ID_7F040012 = 2130968594;
        ID_7F040013 = 2130968595;
        ID_7F040014 = 2130968596;
        ID_7F040015 = 2130968597;
        ID_7F040016 = 2130968598;
        ID_7F040017 = 2130968599;
    }

    /**
     * Private constructor: no instances are created, and there is no state beyond the static
     * fields.
     */
    private StringIds(){}
}
