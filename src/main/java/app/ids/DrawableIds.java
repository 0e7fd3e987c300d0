/*
 * Holds 272 int constants covering suffixes 0x00 to 0x115 except 0x40, 0x47, 0x56, 0x8B, 0x8C and
 * 0xC4. Every value equals the base 2130837504 (0x7F020000) plus the suffix in the field's name.
 * 227 fields get their value at the declaration and are compile-time constants that other classes
 * copy in when compiled. The other 45 are blank finals assigned in the static block and read at
 * run time. The class has no behavior beyond these values, and callers only read them.
 */
package app.ids;

/**
 * Final with a private constructor, so it serves only as a holder of static values. Its fields are
 * listed in rows that step across interleaved ascending runs, which here begin at 0x1A, 0x50,
 * 0x86, 0xBD and 0xF3, rather than in numeric order.
 */
public final class DrawableIds {
    /**
     * Worked example: 2130837504 + 0x1A (26) = 2130837530. Because the name and the value carry
     * the same number, a search for either the name's hex digits or the decimal value finds the
     * same field.
     */
    public static final int ID_7F02001A = 2130837530;
    /**
     * Blank final, given 2130837584 (base + 0x50 = 80) as the first assignment in the static
     * block. Unlike the inline-valued fields beside it, it is not a constant expression, so it
     * cannot appear as a switch case label.
     */
    public static final int ID_7F020050;
    public static final int ID_7F020086 = 2130837638;
    public static final int ID_7F0200BD = 2130837693;
    public static final int ID_7F0200F3 = 2130837747;
    public static final int ID_7F02001B;
    public static final int ID_7F020051;
    public static final int ID_7F020087 = 2130837639;
    public static final int ID_7F0200BE = 2130837694;
    public static final int ID_7F0200F4 = 2130837748;
    public static final int ID_7F02001C = 2130837532;
    public static final int ID_7F020052;
    public static final int ID_7F020088 = 2130837640;
    public static final int ID_7F0200BF = 2130837695;
    public static final int ID_7F0200F5 = 2130837749;
    public static final int ID_7F02001D;
    public static final int ID_7F020053 = 2130837587;
    public static final int ID_7F020089 = 2130837641;
    public static final int ID_7F0200C0;
    public static final int ID_7F0200F6 = 2130837750;
    public static final int ID_7F02001E;
    public static final int ID_7F020054 = 2130837588;
    public static final int ID_7F02008A = 2130837642;
    public static final int ID_7F0200C1;
    public static final int ID_7F0200F7 = 2130837751;
    public static final int ID_7F02001F = 2130837535;
    public static final int ID_7F020055 = 2130837589;
    /**
     * The third run jumps from 0x8A to 0x8D, so no field equals base + 139 or base + 140. This
     * blank final gets 2130837645 in the static block.
     */
    public static final int ID_7F02008D;
    public static final int ID_7F0200C2 = 2130837698;
    public static final int ID_7F0200F8 = 2130837752;
    public static final int ID_7F020020 = 2130837536;
    /**
     * The second run skips 0x56. This field is base + 0x57 = 87, assigned 2130837591 in the static
     * block.
     */
    public static final int ID_7F020057;
    public static final int ID_7F02008E = 2130837646;
    public static final int ID_7F0200C3 = 2130837699;
    public static final int ID_7F0200F9 = 2130837753;
    public static final int ID_7F020021 = 2130837537;
    public static final int ID_7F020058 = 2130837592;
    public static final int ID_7F02008F = 2130837647;
    /**
     * The fourth run passes over 0xC4, going from 2130837699 (0xC3) straight to 2130837701 (0xC5).
     */
    public static final int ID_7F0200C5 = 2130837701;
    public static final int ID_7F0200FA = 2130837754;
    public static final int ID_7F020022 = 2130837538;
    public static final int ID_7F020059 = 2130837593;
    public static final int ID_7F020090 = 2130837648;
    public static final int ID_7F0200C6 = 2130837702;
    public static final int ID_7F0200FB = 2130837755;
    public static final int ID_7F020023;
    public static final int ID_7F02005A = 2130837594;
    public static final int ID_7F020091 = 2130837649;
    public static final int ID_7F0200C7;
    public static final int ID_7F0200FC = 2130837756;
    public static final int ID_7F020024;
    public static final int ID_7F02005B = 2130837595;
    public static final int ID_7F020092 = 2130837650;
    public static final int ID_7F0200C8;
    public static final int ID_7F0200FD = 2130837757;
    public static final int ID_7F020025;
    public static final int ID_7F02005C = 2130837596;
    public static final int ID_7F020093 = 2130837651;
    public static final int ID_7F0200C9 = 2130837705;
    public static final int ID_7F0200FE = 2130837758;
    public static final int ID_7F020026 = 2130837542;
    public static final int ID_7F02005D = 2130837597;
    public static final int ID_7F020094 = 2130837652;
    public static final int ID_7F0200CA = 2130837706;
    public static final int ID_7F0200FF = 2130837759;
    public static final int ID_7F020027 = 2130837543;
    public static final int ID_7F02005E = 2130837598;
    public static final int ID_7F020095 = 2130837653;
    public static final int ID_7F0200CB = 2130837707;
    /**
     * Suffixes reach three hex digits here: 0x100 = 256 gives 2130837760, and the name still has
     * eight hex digits in all.
     */
    public static final int ID_7F020100 = 2130837760;
    public static final int ID_7F020028 = 2130837544;
    public static final int ID_7F02005F = 2130837599;
    public static final int ID_7F020096 = 2130837654;
    public static final int ID_7F0200CC = 2130837708;
    /**
     * 0x101 and 0x102 are consecutive blank finals, assigned 2130837761 and 2130837762 in the
     * static block.
     */
    public static final int ID_7F020101;
    public static final int ID_7F020029 = 2130837545;
    public static final int ID_7F020060 = 2130837600;
    public static final int ID_7F020097 = 2130837655;
    public static final int ID_7F0200CD = 2130837709;
    public static final int ID_7F020102;
    public static final int ID_7F02002A = 2130837546;
    public static final int ID_7F020061 = 2130837601;
    public static final int ID_7F020098 = 2130837656;
    public static final int ID_7F0200CE = 2130837710;
    public static final int ID_7F020103 = 2130837763;
    public static final int ID_7F02002B;
    public static final int ID_7F020062 = 2130837602;
    public static final int ID_7F020099 = 2130837657;
    public static final int ID_7F0200CF = 2130837711;
    public static final int ID_7F020104 = 2130837764;
    public static final int ID_7F02002C = 2130837548;
    public static final int ID_7F020063 = 2130837603;
    public static final int ID_7F02009A = 2130837658;
    public static final int ID_7F0200D0 = 2130837712;
    public static final int ID_7F020105 = 2130837765;
    public static final int ID_7F02002D = 2130837549;
    public static final int ID_7F020064 = 2130837604;
    public static final int ID_7F02009B = 2130837659;
    public static final int ID_7F0200D1 = 2130837713;
    public static final int ID_7F020106 = 2130837766;
    public static final int ID_7F02002E = 2130837550;
    public static final int ID_7F020065 = 2130837605;
    public static final int ID_7F02009C = 2130837660;
    public static final int ID_7F0200D2;
    public static final int ID_7F020107 = 2130837767;
    public static final int ID_7F02002F = 2130837551;
    public static final int ID_7F020066;
    public static final int ID_7F02009D = 2130837661;
    public static final int ID_7F0200D3 = 2130837715;
    public static final int ID_7F020108 = 2130837768;
    public static final int ID_7F020030 = 2130837552;
    public static final int ID_7F020067 = 2130837607;
    public static final int ID_7F02009E = 2130837662;
    public static final int ID_7F0200D4 = 2130837716;
    public static final int ID_7F020109 = 2130837769;
    public static final int ID_7F020031 = 2130837553;
    public static final int ID_7F020068 = 2130837608;
    public static final int ID_7F02009F = 2130837663;
    public static final int ID_7F0200D5 = 2130837717;
    public static final int ID_7F02010A = 2130837770;
    public static final int ID_7F020032 = 2130837554;
    public static final int ID_7F020069 = 2130837609;
    public static final int ID_7F0200A0;
    public static final int ID_7F0200D6 = 2130837718;
    public static final int ID_7F02010B = 2130837771;
    public static final int ID_7F020033 = 2130837555;
    public static final int ID_7F02006A = 2130837610;
    public static final int ID_7F0200A1;
    public static final int ID_7F0200D7 = 2130837719;
    public static final int ID_7F02010C = 2130837772;
    /**
     * The run that reached 0x33 on the previous row pauses here, so this row holds four fields.
     * The next row adds a run starting at 0x00 and resumes that run at 0x34.
     */
    public static final int ID_7F02006B = 2130837611;
    public static final int ID_7F0200A2 = 2130837666;
    public static final int ID_7F0200D8 = 2130837720;
    public static final int ID_7F02010D = 2130837773;
    /**
     * Lowest value in the class, base + 0 = 2130837504. The run starting here stops at 0x19, just
     * below 0x1A, the first field declared.
     */
    public static final int ID_7F020000 = 2130837504;
    public static final int ID_7F020034 = 2130837556;
    public static final int ID_7F02006C = 2130837612;
    public static final int ID_7F0200A3 = 2130837667;
    public static final int ID_7F0200D9 = 2130837721;
    public static final int ID_7F02010E = 2130837774;
    public static final int ID_7F020001 = 2130837505;
    public static final int ID_7F020035 = 2130837557;
    public static final int ID_7F02006D;
    public static final int ID_7F0200A4 = 2130837668;
    public static final int ID_7F0200DA = 2130837722;
    public static final int ID_7F02010F = 2130837775;
    /**
     * In this low run, 0x02, 0x03, 0x05 through 0x0A and 0x0C are blank finals, while 0x00, 0x01,
     * 0x04, 0x0B and 0x0D carry inline values.
     */
    public static final int ID_7F020002;
    public static final int ID_7F020036 = 2130837558;
    public static final int ID_7F02006E;
    public static final int ID_7F0200A5 = 2130837669;
    public static final int ID_7F0200DB = 2130837723;
    public static final int ID_7F020110 = 2130837776;
    public static final int ID_7F020003;
    public static final int ID_7F020037 = 2130837559;
    public static final int ID_7F02006F = 2130837615;
    public static final int ID_7F0200A6 = 2130837670;
    public static final int ID_7F0200DC = 2130837724;
    public static final int ID_7F020111 = 2130837777;
    public static final int ID_7F020004 = 2130837508;
    public static final int ID_7F020038 = 2130837560;
    public static final int ID_7F020070 = 2130837616;
    public static final int ID_7F0200A7 = 2130837671;
    public static final int ID_7F0200DD = 2130837725;
    public static final int ID_7F020112 = 2130837778;
    public static final int ID_7F020005;
    public static final int ID_7F020039 = 2130837561;
    public static final int ID_7F020071 = 2130837617;
    public static final int ID_7F0200A8 = 2130837672;
    public static final int ID_7F0200DE = 2130837726;
    public static final int ID_7F020113 = 2130837779;
    public static final int ID_7F020006;
    public static final int ID_7F02003A = 2130837562;
    public static final int ID_7F020072;
    public static final int ID_7F0200A9 = 2130837673;
    public static final int ID_7F0200DF = 2130837727;
    public static final int ID_7F020114 = 2130837780;
    public static final int ID_7F020007;
    public static final int ID_7F02003B = 2130837563;
    public static final int ID_7F020073 = 2130837619;
    public static final int ID_7F0200AA = 2130837674;
    public static final int ID_7F0200E0;
    /**
     * 0x115 = 277 gives 2130837781, the highest value in the class. That run ends here, so the
     * rows that follow have five fields.
     */
    public static final int ID_7F020115 = 2130837781;
    public static final int ID_7F020008;
    public static final int ID_7F02003C = 2130837564;
    public static final int ID_7F020074 = 2130837620;
    public static final int ID_7F0200AB = 2130837675;
    public static final int ID_7F0200E1 = 2130837729;
    public static final int ID_7F020009;
    public static final int ID_7F02003D = 2130837565;
    public static final int ID_7F020075 = 2130837621;
    public static final int ID_7F0200AC = 2130837676;
    public static final int ID_7F0200E2 = 2130837730;
    public static final int ID_7F02000A;
    public static final int ID_7F02003E = 2130837566;
    public static final int ID_7F020076 = 2130837622;
    public static final int ID_7F0200AD = 2130837677;
    public static final int ID_7F0200E3 = 2130837731;
    public static final int ID_7F02000B = 2130837515;
    public static final int ID_7F02003F = 2130837567;
    public static final int ID_7F020077 = 2130837623;
    public static final int ID_7F0200AE = 2130837678;
    public static final int ID_7F0200E4 = 2130837732;
    public static final int ID_7F02000C;
    /**
     * The second run skips 0x40: 0x3F is 2130837567, and this blank final, 0x41, becomes
     * 2130837569 in the static block.
     */
    public static final int ID_7F020041;
    public static final int ID_7F020078 = 2130837624;
    public static final int ID_7F0200AF = 2130837679;
    public static final int ID_7F0200E5 = 2130837733;
    public static final int ID_7F02000D = 2130837517;
    public static final int ID_7F020042 = 2130837570;
    public static final int ID_7F020079 = 2130837625;
    public static final int ID_7F0200B0 = 2130837680;
    public static final int ID_7F0200E6 = 2130837734;
    public static final int ID_7F02000E = 2130837518;
    public static final int ID_7F020043 = 2130837571;
    public static final int ID_7F02007A = 2130837626;
    public static final int ID_7F0200B1 = 2130837681;
    public static final int ID_7F0200E7 = 2130837735;
    public static final int ID_7F02000F = 2130837519;
    public static final int ID_7F020044 = 2130837572;
    public static final int ID_7F02007B = 2130837627;
    public static final int ID_7F0200B2 = 2130837682;
    public static final int ID_7F0200E8 = 2130837736;
    public static final int ID_7F020010 = 2130837520;
    public static final int ID_7F020045;
    public static final int ID_7F02007C = 2130837628;
    public static final int ID_7F0200B3 = 2130837683;
    public static final int ID_7F0200E9 = 2130837737;
    public static final int ID_7F020011 = 2130837521;
    public static final int ID_7F020046 = 2130837574;
    public static final int ID_7F02007D = 2130837629;
    public static final int ID_7F0200B4 = 2130837684;
    public static final int ID_7F0200EA = 2130837738;
    public static final int ID_7F020012 = 2130837522;
    /**
     * 0x47 is skipped, so this field follows 0x46 (2130837574) with 2130837576.
     */
    public static final int ID_7F020048 = 2130837576;
    public static final int ID_7F02007E = 2130837630;
    public static final int ID_7F0200B5 = 2130837685;
    public static final int ID_7F0200EB = 2130837739;
    public static final int ID_7F020013 = 2130837523;
    public static final int ID_7F020049 = 2130837577;
    public static final int ID_7F02007F = 2130837631;
    /**
     * 0x7F0200B6 and 0x7F0200EC on these two lines are both blank finals, assigned 2130837686 and
     * 2130837740 in the static block.
     */
    public static final int ID_7F0200B6;
    public static final int ID_7F0200EC;
    public static final int ID_7F020014 = 2130837524;
    public static final int ID_7F02004A = 2130837578;
    public static final int ID_7F020080 = 2130837632;
    public static final int ID_7F0200B7 = 2130837687;
    public static final int ID_7F0200ED = 2130837741;
    public static final int ID_7F020015 = 2130837525;
    public static final int ID_7F02004B = 2130837579;
    public static final int ID_7F020081 = 2130837633;
    public static final int ID_7F0200B8;
    public static final int ID_7F0200EE = 2130837742;
    public static final int ID_7F020016 = 2130837526;
    public static final int ID_7F02004C = 2130837580;
    public static final int ID_7F020082 = 2130837634;
    public static final int ID_7F0200B9 = 2130837689;
    public static final int ID_7F0200EF = 2130837743;
    public static final int ID_7F020017;
    public static final int ID_7F02004D;
    public static final int ID_7F020083 = 2130837635;
    public static final int ID_7F0200BA = 2130837690;
    public static final int ID_7F0200F0 = 2130837744;
    public static final int ID_7F020018 = 2130837528;
    public static final int ID_7F02004E = 2130837582;
    public static final int ID_7F020084 = 2130837636;
    public static final int ID_7F0200BB = 2130837691;
    public static final int ID_7F0200F1 = 2130837745;
    /**
     * Final row. Each run ends one suffix below the value the next run began with at the top: 0x19
     * before 0x1A, 0x4F before 0x50, 0x85 before 0x86, 0xBC before 0xBD, and 0xF2 before 0xF3.
     * Here 0x19, 0x4F and 0x85 are blank finals.
     */
    public static final int ID_7F020019;
    public static final int ID_7F02004F;
    public static final int ID_7F020085;
    public static final int ID_7F0200BC = 2130837692;
    public static final int ID_7F0200F2 = 2130837746;

    static {
        // Assigns the 45 blank finals once, when the class is initialized, in the same order as
        // their declarations. Because no assignment reads another field, reordering has no effect.
        // Removing or repeating a line is a compile error, since every blank final static field
        // must be definitely assigned exactly once by the end of static initialization.
        ID_7F020050 = 2130837584;
        ID_7F02001B = 2130837531;
        ID_7F020051 = 2130837585;
        ID_7F020052 = 2130837586;
        ID_7F02001D = 2130837533;
        ID_7F0200C0 = 2130837696;
        ID_7F02001E = 2130837534;
        ID_7F0200C1 = 2130837697;
        ID_7F02008D = 2130837645;
        ID_7F020057 = 2130837591;
        ID_7F020023 = 2130837539;
        ID_7F0200C7 = 2130837703;
        ID_7F020024 = 2130837540;
        ID_7F0200C8 = 2130837704;
        ID_7F020025 = 2130837541;
        ID_7F020101 = 2130837761;
        ID_7F020102 = 2130837762;
        ID_7F02002B = 2130837547;
        ID_7F0200D2 = 2130837714;
        ID_7F020066 = 2130837606;
        ID_7F0200A0 = 2130837664;
        ID_7F0200A1 = 2130837665;
        ID_7F02006D = 2130837613;
        ID_7F020002 = 2130837506;
        ID_7F02006E = 2130837614;
        ID_7F020003 = 2130837507;
        ID_7F020005 = 2130837509;
        ID_7F020006 = 2130837510;
        ID_7F020072 = 2130837618;
        ID_7F020007 = 2130837511;
        ID_7F0200E0 = 2130837728;
        ID_7F020008 = 2130837512;
        ID_7F020009 = 2130837513;
        ID_7F02000A = 2130837514;
        ID_7F02000C = 2130837516;
        ID_7F020041 = 2130837569;
        ID_7F020045 = 2130837573;
        ID_7F0200B6 = 2130837686;
        ID_7F0200EC = 2130837740;
        ID_7F0200B8 = 2130837688;
        ID_7F020017 = 2130837527;
        ID_7F02004D = 2130837581;
        ID_7F020019 = 2130837529;
        ID_7F02004F = 2130837583;
        ID_7F020085 = 2130837637;
    }

    /**
     * Private constructor: the class is not instantiated from outside and holds no instance state.
     */
    private DrawableIds() {}
}
