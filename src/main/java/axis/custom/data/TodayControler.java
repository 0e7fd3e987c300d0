/*
 * Maps a signal index to a display colour through a fixed table. It returns either a colour id
 * from AxisColor or an ARGB int.
 */
package axis.custom.data;

import axis.common.AxisColor;

public class TodayControler {

    /**
     * Codes that are only compared inside this class. Any table value other than red or blue falls
     * to the black branch.
     */
    private final static int COLOR_RED = 100;
    private final static int COLOR_BLUE = 101;
    private final static int COLOR_BLACK = 102;

    /**
     * 28 entries. Index 0 holds 0, so like COLOR_BLACK it gets the default branch.
     */
    private static final int[] TODAY_BUY_COLORS = {
            0, COLOR_RED, COLOR_BLUE, COLOR_RED, COLOR_BLUE, COLOR_RED,
            COLOR_BLUE, COLOR_RED, COLOR_BLUE, COLOR_RED, COLOR_BLUE,
            COLOR_BLUE, COLOR_RED, COLOR_RED, COLOR_BLUE, COLOR_BLUE,
            COLOR_RED, COLOR_RED, COLOR_BLUE, COLOR_BLACK,
            COLOR_BLACK, COLOR_RED, COLOR_BLACK, COLOR_BLUE,
            COLOR_RED, COLOR_RED, COLOR_BLUE, COLOR_BLACK
    };

    public static long getTodayAxisColor(int nIdx) {
        // Indexes past the table keep this getARGB value. Indexes inside it get getColor 131, 132
        // or 133.
        long nColorID = AxisColor.getARGB(133);

        if (nIdx < TODAY_BUY_COLORS.length) {
            long nValue = TODAY_BUY_COLORS[nIdx];

            if (nValue == COLOR_RED) {
                nColorID = AxisColor.getColor(131L);
            } else if (nValue == COLOR_BLUE) {
                nColorID = AxisColor.getColor(132L);
            } else {
                nColorID = AxisColor.getColor(133L);
            }
        }

        return nColorID;
    }

    public static int getTodayColor(int nIdx) {
        // ARGB with full alpha. For example, index 1 is red, 0xFFFF0000, and index 28 is past the
        // table, so it stays opaque black.
        int nColor = 0xFF000000;

        if (nIdx < TODAY_BUY_COLORS.length) {
            long nValue = TODAY_BUY_COLORS[nIdx];

            if (nValue == COLOR_RED) {
                nColor = 0xFFFF0000;
            } else if (nValue == COLOR_BLUE) {
                nColor = 0xFF0000FF;
            } else {
                nColor = 0xFF000000;
            }
        }

        return nColor;
    }
}
