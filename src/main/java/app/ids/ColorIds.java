/*
 * Holds twelve int constants whose values run without gaps from 2130771968 to 2130771979, each
 * equal to the hex digits in its own name, such as 0x7F01000B = 2130771979.
 */
package app.ids;

public final class ColorIds {
    public static final int ID_7F010000 = 2130771968;
    public static final int ID_7F010001 = 2130771969;
    public static final int ID_7F010002 = 2130771970;
    public static final int ID_7F010003 = 2130771971;
    public static final int ID_7F010004 = 2130771972;
    public static final int ID_7F010005 = 2130771973;
    public static final int ID_7F010006 = 2130771974;
    public static final int ID_7F010007 = 2130771975;
    public static final int ID_7F010008 = 2130771976;
    public static final int ID_7F010009 = 2130771977;
    public static final int ID_7F01000A = 2130771978;
    public static final int ID_7F01000B = 2130771979;

    /**
     * Private, so other classes cannot create instances and use only the static fields.
     */
    private ColorIds(){}
}
