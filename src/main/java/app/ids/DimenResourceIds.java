/*
 * Holds a table of int id constants, one per field, with no methods and no instances. Fields given
 * a literal in their declaration are compile-time constants, which the Java compiler copies into
 * any class that reads them. The other fields are blank finals that get their value only when the
 * static block runs during class initialization, so reading one of them loads this class first.
 * Both kinds hold the same numbers at run time, and other code uses the value, not the field's
 * position in the list.
 */
package app.ids;

/** Resource ids; each field name carries its id in hex. */
public final class DimenResourceIds {
    /**
     * These three fields, like every declaration here without an initializer, are blank finals.
     * Java requires each one to be assigned exactly once in the static block below. They are not
     * constant expressions, so unlike the literal-initialized fields they cannot serve as switch
     * case labels or annotation values.
     */
    public static final int res_7f070027;
    public static final int res_7f070028;
    public static final int res_7f070029;
    /**
     * Worked check of the naming rule: 0x7f07002a is 0x7f070000 plus 0x2a, that is 2131165184 plus
     * 42, which gives the 2131165226 written here.
     */
    public static final int res_7f07002a = 2131165226;
    public static final int res_7f07002b = 2131165227;
    public static final int res_7f07002c;
    public static final int res_7f07002d;
    public static final int res_7f07002e = 2131165230;
    public static final int res_7f07002f;
    /**
     * Literal-initialized fields like this one are copied into the classes that read them, so a
     * changed literal reaches those classes only once they are recompiled.
     */
    public static final int res_7f070030 = 2131165232;
    public static final int res_7f070031 = 2131165233;
    public static final int res_7f070032 = 2131165234;
    public static final int res_7f070033;
    public static final int res_7f070034 = 2131165236;
    public static final int res_7f070035;
    public static final int res_7f070036;
    public static final int res_7f070037 = 2131165239;
    public static final int res_7f070038 = 2131165240;
    public static final int res_7f070039;
    public static final int res_7f07003a = 2131165242;
    /**
     * The names jump from 0x3a to 0x3d, so ids 0x7f07003b and 0x7f07003c have no field in this
     * class. The value assigned below, 2131165245, is 2131165184 plus 0x3d, or 61.
     */
    public static final int res_7f07003d;
    public static final int res_7f070040 = 2131165248;
    public static final int res_7f070043 = 2131165251;
    public static final int res_7f070044 = 2131165252;
    public static final int res_7f070048;
    public static final int res_7f07004c = 2131165260;
    public static final int res_7f07004d = 2131165261;
    public static final int res_7f070051;
    public static final int res_7f070052;
    public static final int res_7f070053;
    public static final int res_7f070054;
    public static final int res_7f070056;
    public static final int res_7f070057;
    public static final int res_7f07005a;
    public static final int res_7f07005b = 2131165275;
    public static final int res_7f07005c;
    public static final int res_7f07005d = 2131165277;
    public static final int res_7f070061 = 2131165281;
    public static final int res_7f070062;
    public static final int res_7f070063 = 2131165283;
    public static final int res_7f070065;
    public static final int res_7f070066 = 2131165286;
    public static final int res_7f070069;
    public static final int res_7f07006a = 2131165290;
    public static final int res_7f07006b = 2131165291;
    public static final int res_7f07006d = 2131165293;
    public static final int res_7f07006f = 2131165295;
    public static final int res_7f070070 = 2131165296;
    public static final int res_7f070071 = 2131165297;
    public static final int res_7f070072;
    public static final int res_7f070075;
    public static final int res_7f070077 = 2131165303;
    public static final int res_7f070079 = 2131165305;
    public static final int res_7f07007a = 2131165306;
    public static final int res_7f07007b = 2131165307;
    public static final int res_7f07007c = 2131165308;
    public static final int res_7f07007d = 2131165309;
    public static final int res_7f07007e;
    public static final int res_7f070080 = 2131165312;
    public static final int res_7f070081 = 2131165313;
    public static final int res_7f070083 = 2131165315;
    public static final int res_7f070084 = 2131165316;
    public static final int res_7f070085 = 2131165317;
    public static final int res_7f070086 = 2131165318;
    public static final int res_7f070087 = 2131165319;
    public static final int res_7f070088;
    public static final int res_7f070089;
    public static final int res_7f07008a;
    public static final int res_7f07008b = 2131165323;

    /**
     * 2131165324 is 2131165184 plus 0x8c (140), matching the name.
     */
    public static final int res_7f07008c = 2131165324;
    public static final int res_7f07008d;
    public static final int res_7f07008e;
    public static final int res_7f07008f;
    public static final int res_7f070090;
    public static final int res_7f070091;
    public static final int res_7f070092;
    public static final int res_7f070093;
    public static final int res_7f070094;
    public static final int res_7f070095 = 2131165333;
    public static final int res_7f070096;
    public static final int res_7f07009a;
    public static final int res_7f07009b;
    public static final int res_7f07009c = 2131165340;
    public static final int res_7f07009d = 2131165341;
    public static final int res_7f07009e = 2131165342;
    public static final int res_7f0700a0 = 2131165344;
    public static final int res_7f0700a1;
    public static final int res_7f0700a2;
    public static final int res_7f0700a3 = 2131165347;
    /**
     * The names skip from 0xa3 to 0xa9, so 0x7f0700a4 through 0x7f0700a8 have no field. The values
     * do not close the gap: 2131165353 is 2131165184 plus 0xa9 (169).
     */
    public static final int res_7f0700a9 = 2131165353;
    public static final int res_7f0700aa = 2131165354;
    public static final int res_7f0700ab = 2131165355;
    public static final int res_7f0700ac = 2131165356;
    public static final int res_7f0700ad = 2131165357;
    public static final int res_7f0700ae;
    public static final int res_7f0700af;
    public static final int res_7f0700b0 = 2131165360;
    public static final int res_7f0700b1;
    public static final int res_7f0700b2;
    public static final int res_7f0700b3;
    public static final int res_7f0700b4 = 2131165364;
    public static final int res_7f0700b5;
    public static final int res_7f0700b7 = 2131165367;
    public static final int res_7f0700b8 = 2131165368;

    /**
     * This is the highest id in this class. 0xbd is 189, and 2131165184 plus 189 is 2131165373,
     * far below the int maximum of 2147483647.
     */
    public static final int res_7f0700bd = 2131165373;

    static {
        // Assigns the blank finals declared above. No assignment reads another field, so the order
        // of these statements changes no result. A blank field left out here or assigned twice
        // fails to compile, and so does a field that has a literal in its declaration and is
        // assigned here as well.
        res_7f070027 = 2131165223;
        res_7f070028 = 2131165224;
        res_7f070029 = 2131165225;
        res_7f07002c = 2131165228;
        res_7f07002d = 2131165229;
        res_7f07002f = 2131165231;
        res_7f070033 = 2131165235;
        res_7f070035 = 2131165237;
        res_7f070036 = 2131165238;
        res_7f070039 = 2131165241;
        res_7f07003d = 2131165245;
        res_7f070048 = 2131165256;
        res_7f070051 = 2131165265;
        res_7f070052 = 2131165266;
        res_7f070053 = 2131165267;
        res_7f070054 = 2131165268;
        res_7f070056 = 2131165270;
        res_7f070057 = 2131165271;
        res_7f07005a = 2131165274;
        res_7f07005c = 2131165276;
        res_7f070062 = 2131165282;
        res_7f070065 = 2131165285;
        res_7f070069 = 2131165289;
        res_7f070072 = 2131165298;
        res_7f070075 = 2131165301;
        res_7f07007e = 2131165310;
        res_7f070088 = 2131165320;
        res_7f070089 = 2131165321;
        res_7f07008a = 2131165322;
        res_7f07008d = 2131165325;
        res_7f07008e = 2131165326;
        res_7f07008f = 2131165327;
        res_7f070090 = 2131165328;
        res_7f070091 = 2131165329;
        res_7f070092 = 2131165330;
        res_7f070093 = 2131165331;
        res_7f070094 = 2131165332;
        res_7f070096 = 2131165334;
        res_7f07009a = 2131165338;
        res_7f07009b = 2131165339;
        res_7f0700a1 = 2131165345;
        res_7f0700a2 = 2131165346;
        res_7f0700ae = 2131165358;
        res_7f0700af = 2131165359;
        res_7f0700b1 = 2131165361;
        res_7f0700b2 = 2131165362;
        res_7f0700b3 = 2131165363;
        res_7f0700b5 = 2131165365;
    }

    /**
     * The private constructor, together with the final class, keeps any code from creating or
     * subclassing instances, so the fields are reached only through the class name.
     */
    private DimenResourceIds() {
    }
}
