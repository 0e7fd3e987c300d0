/*
 * Translates list-selection positions into the code strings for indicator kind, tick count and
 * chart type. Each lookup starts from a default (volume, one tick, day) and keeps it for any
 * position its switch does not list, so no position returns null.
 */
package axis.custom.chart;

public class ChartKind
{

	public ChartKind()
	{
	}

	/**
	 * Positions 0 to 7 give KIND_VOLUME, KIND_DISPARTY, KIND_MACD, KIND_OBV, KIND_STOCKFASE,
	 * KIND_STOCKSLOW, KIND_RSI and KIND_NOTHING.
	 */
	public static String GetKind(int nCurrSelItem)
	{
		String sKind = KIND_VOLUME;
		switch (nCurrSelItem)
		{
		case 0:
			sKind = KIND_VOLUME;
			break;

		case 1:
			sKind = KIND_DISPARTY;
			break;

		case 2:
			sKind = KIND_MACD;
			break;

		case 3:
			sKind = KIND_OBV;
			break;

		case 4:
			sKind = KIND_STOCKFASE;
			break;
		case 5:
			sKind = KIND_STOCKSLOW;
			break;
		case 6:
			sKind = KIND_RSI;
			break;
		case 7:
			sKind = KIND_NOTHING;
			break;
		}

		return sKind;
	}

	/**
	 * Positions 1 to 4 give 3, 5, 10 and 30 ticks as zero-padded three-digit strings; any other
	 * position gives "001".
	 */
	public static String GetTick(int nCurrSelItem)
	{
		String sTick = TICK_1;
		if (nCurrSelItem != 0)
			switch (nCurrSelItem)
			{
			case 1:
				sTick = TICK_3;
				break;

			case 2:
				sTick = TICK_5;
				break;

			case 3:
				sTick = TICK_10;
				break;

			case 4:
				sTick = TICK_30;
				break;
			}
		return sTick;
	}

	/**
	 * Positions 0 to 4 give the day, week, month, minute and tick type codes.
	 */
	public static String GetType(int nCurrSelItem)
	{
		String sType = TYPE_DAY;
		if (nCurrSelItem != 0)

			switch (nCurrSelItem)
			{
			case 1:
				sType = TYPE_WEEK;
				break;
			case 2:
				sType = TYPE_MONTH;
				break;
			case 3:
				sType = TYPE_MINUTE;
				break;
			case 4:
				sType = TYPE_TICK;
				break;
			}
		return sType;
	}

	/**
	 * These kind values equal KindIndicator codes, for example "22" and "10", so they can key
	 * ChartIndex lookups.
	 */
	public static String KIND_DISPARTY = "22";
	public static String KIND_LONG_SHORT = "7";
	public static String KIND_MACD = "23";
	public static String KIND_NOTHING = "99";
	public static String KIND_OBV = "24";
	public static String KIND_RSI = "27";
	public static String KIND_STOCKFASE = "25";
	public static String KIND_STOCKSLOW = "26";
	public static String KIND_VOLUME = "10";
	public static int PARAM_ETC = 0;
	public static int PARAM_REMOVE = -1;
	public static int PARAM_VOLUME = 3;
	public static String TICK_1 = "001";
	public static String TICK_10 = "010";
	public static String TICK_3 = "003";
	public static String TICK_30 = "030";
	public static String TICK_5 = "005";
	public static String TYPE_DAY = "2";
	public static String TYPE_MINUTE = "1";
	public static String TYPE_MONTH = "4";
	public static String TYPE_TICK = "0";
	public static String TYPE_WEEK = "3";

}
