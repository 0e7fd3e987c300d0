/*
 * Holds three int constants, 2130903040 to 2130903042, each equal to its name's hex digits.
 */
package app.ids;

public final class LayoutIds {
    public static final int ID_7F030000;
    public static final int ID_7F030001 = 2130903041;
    public static final int ID_7F030002 = 2130903042;

    static {
        ID_7F030000 = 2130903040;
    }

    private LayoutIds(){}
}
