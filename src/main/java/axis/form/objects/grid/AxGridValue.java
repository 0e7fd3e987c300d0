/*
 * Holds shared constants and enums for the grid classes: row-count limits, header field lengths
 * and positions, combinable bit flags, numbered position codes, scroll and autoscroll timing,
 * blink settings and default asset paths. Most members are static final. The arrow paths, sizes
 * and paddings, and REDRAW_OFFSET_ROWCOUNT, are plain statics, so they can be changed at runtime
 * for every grid. DataType is the value AxGridRow switches on to choose the fixed part or the
 * scrolling part of a row.
 */
package axis.form.objects.grid;

class AxGridValue
{
	/**
	 * There are three row limits: a default of 10, a visible maximum of 99 and a total maximum of
	 * 9999.
	 */
	public static final int DEFAULT_ROW_COUNT = 10;
	public static final int MAX_VISIBLE_ROW_COUNT = 99;
	public static final int MAX_ROW_COUNT = 9999;

	/**
	 * The page field is four characters long, which matches the four-character
	 * HEADER_PAGE_DEFAULT.
	 */
	public static final int HEADER_PAGE_LENGTH = 4;
	public static final int HEADER_KEY_ENTER = 0;
	public static final int HEADER_KEY_SCRUP = 3;
	public static final int HEADER_KEY_SCRDN = 4;
	public static final int HEADER_KEY_SORT = 6;
	public static final int HEADER_KEY_LENGTH = 1;
	public static final String HEADER_PAGE_DEFAULT = "0000";

	public static final int HEADER_DIR_TOP = 1;
	public static final int HEADER_DIR_BOTTOM = 2;
	public static final int HEADER_DIR_LENGTH = 1;

	/**
	 * Each of these flags is a separate bit (0x01, 0x02, 0x04), so they can be combined with OR
	 * and tested with AND.
	 */
	public static final byte statPREV = 0x01;
	public static final byte statNEXT = 0x02;
	public static final byte statXLOCAL_SORT = 0x04;

	public static final int HEADER_SAVE_LENGTH = 80;

	/**
	 * The header field lengths are character counts; HEADER_XPOS_POSITION is an offset rather than
	 * a length.
	 */
	public static final int HEADER_XPOS_LENGTH = 1;
	public static final int HEADER_SDIR_LENGTH = 1;
	public static final int HEADER_SCOL_LENGTH = 16;

	public static final int HEADER_XPOS_POSITION = 18;

	/**
	 * 255 is fully opaque on the 0 to 255 alpha scale, and 100 is partly transparent.
	 */
	public static final int ALPHA_OPAQUE = 255;
	public static final int ALPHA_SEMI = 100;
	
	public static final int SELECTION_BAR = 1;
	public static final int SELECTION_BOX = 2;

	public static final int VERTICAL_LINE_ALL = 0;

	public static final String BUTTON_DEFAULT_NORMAL = "default/btn_default.9.png";
	public static final String BUTTON_DEFAULT_HIGHLIGHT = "default/btn_default_dn.9.png";
	public static final String BUTTON_DEFAULT_DISABLE = "default/btn_default_ds.9.png";

	public static final String ORDERINFO_FILENAME = "GRID";
	public static final String ORDERINFO_INIT_KEY = "INIT";

	public static final String SEPERATOR_COMMA = ",";
	public static final String SEPERATOR_COLON = ":";

	public static final String SORT_ASCEND = "";
	public static final String SORT_DESCEND = "";

	public static String GRID_ARROW_LEFT = "default/default_arrow_left.png";
	public static String GRID_ARROW_RIGHT = "default/default_arrow_right.png";
	public static int GRID_ARROW_PADDING = 8;
	/**
	 * The width and height are not assigned here, so they start at 0 until they are set elsewhere.
	 */
	public static int GRID_ARROW_WIDTH;
	public static int GRID_ARROW_HEIGHT;

	public static String GRIDEX_ARROW_LEFT = "default/default_arrow_left.png";
	public static String GRIDEX_ARROW_RIGHT = "default/default_arrow_right.png";
	public static int GRIDEX_ARROW_PADDING = 8;
	/**
	 * These are kept separate from the GRID_ARROW values so that the two grid types can be set up
	 * on their own, although the defaults are the same.
	 */
	public static int GRIDEX_ARROW_WIDTH;
	public static int GRIDEX_ARROW_HEIGHT;
	
	/**
	 * This is a package prefix that ends in a dot, so a class name can be added directly after it.
	 */
	public static final String CUSTOM_CLASS_NAME = "axis.form.customs.";
	public static final String CUSTOM_CHART_CLASS_NAME = "AxDailyCandleItem";
	
	public static final int CHART_HORIZONTAL_PADDING = 4;
	
	/**
	 * The HP codes are distinct ints. 0 means none, 1 to 6 are numbered in order, and the pull
	 * codes 11 and 12 sit apart from them; HP_SETTING is 8.
	 */
	public static final int HP_NONE = 0;
	public static final int HP_SCROLL_UP = 1;
	public static final int HP_SCROLL_DOWN = 2;
	public static final int HP_ITEM = 3;
	public static final int HP_HEAD = 4;
	public static final int HP_DRAGROW = 5;
	public static final int HP_DRAGCOLUMN = 6;
	public static final int HP_PULL_UP = 11;
	public static final int HP_PULL_DOWN = 12;
	
	public static int REDRAW_OFFSET_ROWCOUNT = 5; 					// 스크롤하여 리드로우 하는 갯수
	public static final int SCROLL_DELAY_MAXCOUNT = 10;				// grid scroll 시 최대 한 번에 움직이는 row swipe 값
	public static final int SCROLL_DELAY_UNIT = 100;				// 100
	public static final int LINE_END_TIMEDELAY = 300;
	
	/**
	 * At 25 ms per tick, the normal step of 2 px moves 80 px per second and the fast step of 5 px
	 * moves 200 px per second.
	 */
	public static final int AUTOSCROLL_START_ROWCOUNT = 3;			// 그리드 자동 스크롤 시작 라인
	public static final float AUTOSCROLL_UNIT = 2;					// 그리드 자동 스크롤 이동 단위 (pixel)
	public static final int AUTOSCROLL_TIMER_UNIT = 25;				// 그리드 자동 스크롤 Timer 간격 (millisecond)
	public static final int AUTOSCROLL_FAST_START_ROWCOUNT = 1;		// 그리드 자동 스크롤 이동 시작 라인
	public static final float AUTOSCROLL_FAST_UNIT = 5;				// 그리드 자동 스크롤 이동 단위 (pixel)
	
	/**
	 * These are separate bits, so a row blink and a cell blink can both be set in one value.
	 */
	public static final int BLINK_ROW = 0x01;
	public static final int BLINK_CELL = 0x02;
	public static final int BLINK_TIME = 500;
	
	public static final int DRAW_COUNT = 50;
	
	public static final int HP_SETTING = 8;
	
	public enum HorScrollType
	{
		DATA,
		HEAD
	};
	
	/**
	 * VERTICAL matches columns 0 up to the fixed column count, and HORIZONTAL matches the fixed
	 * column count up to the column count, as AxGridRow.setRow shows.
	 */
	public enum DataType
	{
		VERTICAL,
		HORIZONTAL
	};
	
	public enum GridType
	{
		Grid,
		GridEx
	};

	public enum GridStyle
	{
		COMBINE,
		DATA
	};

	public enum SettingPos
	{
		LEFT,
		RIGHT,
	};
	
	/**
	 * CLEAR, TOP and BOTTOM are kept as distinct values for callers that need to tell these three
	 * insert modes apart.
	 */
	public enum InsertType
	{
		CLEAR,
		TOP,
		BOTTOM,
	};
}
