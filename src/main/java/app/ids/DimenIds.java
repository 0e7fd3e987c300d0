/*
 * Holds 114 int constants, one for each suffix from 0x00 to 0x73 except 0x4B and 0x4C, and each
 * value equals the hex digits of its name, for example 0x7F05001A = 2131034112 + 26 = 2131034138.
 * Most fields get their value where they are declared, so they are compile-time constants that
 * other classes copy in when compiled. Twelve are blank finals assigned in the static block, so
 * they are read at run time. Nothing here computes anything, so callers only read the fields.
 */
package app.ids;

/**
 * Final, so no subclass can add to or hide these names. The declarations interleave several
 * ascending runs instead of following numeric order, so find a field by its name, not by its
 * position.
 */
public final class DimenIds {
    /**
     * The base of the sequence is 2131034112 (0x7F050000), and this field adds 0x1A = 26 to it.
     * Classes compiled against an inline constant hold their own copy of the number, so changing
     * it here only reaches them once they are recompiled.
     */
    public static final int ID_7F05001A = 2131034138;
    public static final int ID_7F050050 = 2131034192;
    public static final int ID_7F05001B = 2131034139;
    public static final int ID_7F050051 = 2131034193;
    public static final int ID_7F05001C = 2131034140;
    public static final int ID_7F050052 = 2131034194;
    public static final int ID_7F05001D = 2131034141;
    public static final int ID_7F050053 = 2131034195;
    public static final int ID_7F05001E = 2131034142;
    public static final int ID_7F050054 = 2131034196;
    public static final int ID_7F05001F = 2131034143;
    public static final int ID_7F050055 = 2131034197;
    public static final int ID_7F050020 = 2131034144;
    public static final int ID_7F050056 = 2131034198;
    public static final int ID_7F050021 = 2131034145;
    public static final int ID_7F050057 = 2131034199;
    public static final int ID_7F050022 = 2131034146;
    public static final int ID_7F050058 = 2131034200;
    public static final int ID_7F050023 = 2131034147;
    public static final int ID_7F050059 = 2131034201;
    public static final int ID_7F050024 = 2131034148;
    public static final int ID_7F05005A = 2131034202;
    public static final int ID_7F050025 = 2131034149;
    public static final int ID_7F05005B = 2131034203;
    public static final int ID_7F050026 = 2131034150;
    public static final int ID_7F05005C = 2131034204;
    public static final int ID_7F050027 = 2131034151;
    public static final int ID_7F05005D = 2131034205;
    public static final int ID_7F050028 = 2131034152;
    public static final int ID_7F05005E = 2131034206;
    /**
     * Blank final: it has no initializer here and gets 2131034153 (base + 0x29 = 41) in the static
     * block. It is therefore not a constant expression, and it cannot be used as a switch case
     * label or as an annotation value.
     */
    public static final int ID_7F050029;
    public static final int ID_7F05005F = 2131034207;
    public static final int ID_7F05002A;
    public static final int ID_7F050060 = 2131034208;
    public static final int ID_7F05002B = 2131034155;
    public static final int ID_7F050061 = 2131034209;
    public static final int ID_7F05002C = 2131034156;
    public static final int ID_7F050062 = 2131034210;
    public static final int ID_7F05002D = 2131034157;
    public static final int ID_7F050063 = 2131034211;
    public static final int ID_7F05002E = 2131034158;
    public static final int ID_7F050064 = 2131034212;
    public static final int ID_7F05002F = 2131034159;
    public static final int ID_7F050065 = 2131034213;
    public static final int ID_7F050030 = 2131034160;
    public static final int ID_7F050066 = 2131034214;
    public static final int ID_7F050031 = 2131034161;
    public static final int ID_7F050067 = 2131034215;
    public static final int ID_7F050032 = 2131034162;
    public static final int ID_7F050068 = 2131034216;
    /**
     * As with every blank final here, reading this field from another class makes DimenIds
     * initialize first. Reading a field with an inline value does not.
     */
    public static final int ID_7F050033;
    public static final int ID_7F050069 = 2131034217;
    /**
     * 0x6A closes the high run at 2131034218. From the next line, the declarations cycle through
     * three runs, starting again at suffix 0x00.
     */
    public static final int ID_7F05006A = 2131034218;
    public static final int ID_7F050000 = 2131034112;
    public static final int ID_7F050034;
    public static final int ID_7F05006B = 2131034219;
    public static final int ID_7F050001 = 2131034113;
    public static final int ID_7F050035 = 2131034165;
    public static final int ID_7F05006C = 2131034220;
    public static final int ID_7F050002 = 2131034114;
    public static final int ID_7F050036 = 2131034166;
    public static final int ID_7F05006D = 2131034221;
    public static final int ID_7F050003 = 2131034115;
    public static final int ID_7F050037 = 2131034167;
    public static final int ID_7F05006E = 2131034222;
    public static final int ID_7F050004 = 2131034116;
    public static final int ID_7F050038 = 2131034168;
    public static final int ID_7F05006F;
    public static final int ID_7F050005 = 2131034117;
    public static final int ID_7F050039 = 2131034169;
    public static final int ID_7F050070;
    public static final int ID_7F050006 = 2131034118;
    public static final int ID_7F05003A = 2131034170;
    public static final int ID_7F050071 = 2131034225;
    public static final int ID_7F050007 = 2131034119;
    public static final int ID_7F05003B = 2131034171;
    public static final int ID_7F050072;
    public static final int ID_7F050008 = 2131034120;
    public static final int ID_7F05003C = 2131034172;
    public static final int ID_7F050073;
    /**
     * 0x09 and 0x0A on the next lines are both blank finals, given 2131034121 and 2131034122 in
     * the static block.
     */
    public static final int ID_7F050009;
    public static final int ID_7F05003D = 2131034173;
    public static final int ID_7F05000A;
    public static final int ID_7F05003E = 2131034174;
    public static final int ID_7F05000B = 2131034123;
    public static final int ID_7F05003F = 2131034175;
    public static final int ID_7F05000C = 2131034124;
    public static final int ID_7F050040 = 2131034176;
    public static final int ID_7F05000D = 2131034125;
    public static final int ID_7F050041 = 2131034177;
    public static final int ID_7F05000E = 2131034126;
    public static final int ID_7F050042 = 2131034178;
    public static final int ID_7F05000F = 2131034127;
    public static final int ID_7F050043 = 2131034179;
    public static final int ID_7F050010 = 2131034128;
    public static final int ID_7F050044 = 2131034180;
    public static final int ID_7F050011 = 2131034129;
    public static final int ID_7F050045 = 2131034181;
    public static final int ID_7F050012 = 2131034130;
    public static final int ID_7F050046 = 2131034182;
    public static final int ID_7F050013 = 2131034131;
    public static final int ID_7F050047 = 2131034183;
    public static final int ID_7F050014 = 2131034132;
    public static final int ID_7F050048 = 2131034184;
    public static final int ID_7F050015 = 2131034133;
    public static final int ID_7F050049 = 2131034185;
    public static final int ID_7F050016;
    public static final int ID_7F05004A = 2131034186;
    public static final int ID_7F050017;
    /**
     * Suffixes jump from 0x4A to 0x4D, so no field holds base + 75 or base + 76 and the constants
     * are not one unbroken range.
     */
    public static final int ID_7F05004D = 2131034189;
    public static final int ID_7F050018 = 2131034136;
    public static final int ID_7F05004E = 2131034190;
    public static final int ID_7F050019 = 2131034137;
    public static final int ID_7F05004F = 2131034191;

    static {
        // Runs once when the class is initialized and assigns the twelve blank finals in the order
        // they are declared. Each must be assigned exactly once here or compilation fails. No
        // assignment reads another field, so their order has no effect.
        ID_7F050029 = 2131034153;
        ID_7F05002A = 2131034154;
        ID_7F050033 = 2131034163;
        ID_7F050034 = 2131034164;
        ID_7F05006F = 2131034223;
        ID_7F050070 = 2131034224;
        ID_7F050072 = 2131034226;
        ID_7F050073 = 2131034227;
        ID_7F050009 = 2131034121;
        ID_7F05000A = 2131034122;
        ID_7F050016 = 2131034134;
        ID_7F050017 = 2131034135;
    }

    /**
     * Private constructor: no instances are made from outside, and there is no state beyond the
     * static fields.
     */
    private DimenIds(){}
}
