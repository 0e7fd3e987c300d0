/*
 * Indicator code strings that key ChartIndex's settings map and match ChartKind's codes. Equal
 * values are compared as strings and so act as one key: LINE_CLOSE and MAIN_CLOSE are both "20",
 * and LINE_DISPARTY equals ChartKind.KIND_DISPARTY at "22".
 */
package axis.custom.chart;

public class KindIndicator
{

	public KindIndicator()
	{
	}

	public static final String BAR_LONG_SHORT = "7";
	public static final String BAR_VOLUME = "10";
	public static final String BOX_AUTOMA = "48";
	public static final String LINE_ARRAY = "60";
	public static final String LINE_AUTOMA = "46";
	public static final String LINE_CLOSE = "20";
	public static final String LINE_COLOR = "59";
	public static final String LINE_DISPARTY = "22";
	public static final String LINE_DOUBLE = "43";
	public static final String LINE_DOUBLE2 = "44";
	public static final String LINE_DOUBLE3 = "45";
	public static final String LINE_FORECASTING = "51";
	public static final String LINE_GREENHONEY = "55";
	public static final String LINE_HEXAGON = "50";
	public static final String LINE_LANE = "54";
	public static final String LINE_LANEOVER = "56";
	public static final String LINE_MA = "21";
	public static final String LINE_MACD = "23";
	public static final String LINE_MBC = "52";
	public static final String LINE_MD = "58";
	public static final String LINE_OBV = "24";
	public static final String LINE_PASSNOPASS = "53";
	public static final String LINE_RAINBOW1 = "41";
	public static final String LINE_RAINBOW2 = "42";
	public static final String LINE_RSI = "27";
	public static final String LINE_SAMEDIRECTION = "47";
	public static final String LINE_SFAST = "25";
	public static final String LINE_SIGA = "61";
	public static final String LINE_SIGNAL = "40";
	public static final String LINE_SSLOW = "26";
	public static final String LINE_SUPERCYCLE = "57";
	/**
	 * MAIN_BONG is the only code that ChartIndex registers with four colours.
	 */
	public static final String MAIN_BONG = "8";
	public static final String MAIN_CLOSE = "20";
	/**
	 * NOTHING has the same value as ChartKind.KIND_NOTHING, which ChartKind.GetKind returns for
	 * position 7.
	 */
	public static final String NOTHING = "99";

}
