/*
 * Holds pixel sizes as named int constants, together with a reference to the ChartControlView
 * passed in. The constants are compile-time values, so code that uses them gets the number
 * inlined, and an instance holds nothing but owner.
 */
package app.chart.control;

/**
 * Each name ends in its decimal value, e.g. 0x1A4 = 420 and 0x3AF = 943. Names ending in _ALT
 * repeat an earlier value. Several match literals in ChartControlView: title width 540, title
 * height 62, close button width 66 and height 65, tab width 135, tab container top 117 and
 * height 826, and landscape width 943.
 */
public class ChartLayoutConstants {
    public static final int TAB_HEIGHT_420 = 0x1A4;
    public static final int TAB_HEIGHT_100 = 0x64;
    public static final int PANEL_WIDTH_260 = 0x104;
    public static final int TITLE_WIDTH_140 = 0x8C;
    public static final int TAB_WIDTH_70 = 0x46;
    public static final int TAB_WIDTH_140 = 0x8C;
    public static final int PANEL_WIDTH_210 = 0xD2;
    public static final int PANEL_WIDTH_210_ALT = 0xD2;
    public static final int PANEL_WIDTH_350 = 0x15E;
    public static final int TAB_HEIGHT_420_ALT = 0x1A4;
    public static final int TITLE_WIDTH_140_ALT = 0x8C;
    public static final int PANEL_HEIGHT_420 = 0x1A4;
    public static final int PANEL_HEIGHT_420_ALT = 0x1A4;
    public static final int TAB_MARGIN_90 = 0x5A;
    public static final int SCREEN_HEIGHT_1350 = 0x546;
    public static final int SCREEN_HEIGHT_1450 = 0x5AA;
    public static final int SCREEN_HEIGHT_1450_ALT = 0x5AA;
    public static final int SCREEN_HEIGHT_1800 = 0x708;
    /**
     * Portrait panel width: four tabs of TAB_WIDTH_135 span exactly 540.
     */
    public static final int PORTRAIT_WIDTH_540 = 0x21C;
    /**
     * Landscape title width literal; the landscape panel width itself comes from
     * resolveLayoutSize, not from this value.
     */
    public static final int LANDSCAPE_WIDTH_943 = 0x3AF;
    public static final int WIDTH_540 = 0x21C;
    /**
     * Title bar height, and also the tab row's top offset, so the tabs start right under the
     * title; with TAB_HEIGHT_65 the row ends at 127.
     */
    public static final int MARGIN_62 = 0x3E;
    public static final int CLOSE_X_478 = 0x1DE;
    public static final int CLOSE_WIDTH_66 = 0x42;
    public static final int CLOSE_HEIGHT_65 = 0x41;
    public static final int MARGIN_62_ALT = 0x3E;
    public static final int TAB_WIDTH_135 = 0x87;
    public static final int TAB_HEIGHT_65 = 0x41;
    /**
     * Tab container top in portrait; TabClickListener sizes portrait panels to WIDTH_540 by
     * HEIGHT_826 to fill it.
     */
    public static final int TOP_MARGIN_117 = 0x75;
    public static final int WIDTH_540_ALT = 0x21C;
    public static final int HEIGHT_826 = 0x33A;
    public static final int WIDTH_540_ALT2 = 0x21C;
    public static final int MARGIN_50 = 0x32;
    public static final int MARGIN_240 = 0xF0;
    public static final int HEIGHT_580 = 0x244;
    public static final int WIDTH_400 = 0x190;
    public static final int WIDTH_160 = 0xA0;
    public static final int TITLE_HEIGHT_140 = 0x8C;
    public static final int MARGIN_5 = 5;
    public static final int ZERO = 0;
    public static final int WIDTH_170 = 0xAA;
    public static final int MARGIN_50_ALT = 0x32;
    public static final int MARGIN_40 = 0x28;
    public static final int TAB_HEIGHT_420_ALT2 = 0x1A4;
    /**
     * The view passed to the constructor, kept for the instance's lifetime.
     */
    final ChartControlView owner;

    public ChartLayoutConstants(ChartControlView owner) {
        this.owner = owner;
    }
}
