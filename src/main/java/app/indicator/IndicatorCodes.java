/*
 * Maps integer chart indicator codes to string names and back, and sorts codes into three groups
 * by numeric range. One lazily built instance owns a HashMap that the private constructor fills
 * once. getName reads that map by key, while getCode scans its entries for a matching name, so
 * both directions share the one table. Codes carry variants in their last digit: a final 9 marks a
 * signal line, and for positive codes any other non-zero last digit falls back to the base code
 * ending in 0. Names carry the same variants as a "/SIGNAL" suffix or a "+n" offset, and
 * getBaseCode strips "/..." or "+n" before the lookup.
 */
package app.indicator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class IndicatorCodes {
	//main indicator codes
	public static final int MAIN_COMPARE_CHART_CODE = 900;
	
	/**
	 * Main chart codes all sit below 1000, the bound getCategory uses for GROUP_MAIN; a new main
	 * code must stay under it or it will be classed as an overlay.
	 */
	public static final int MAIN_VARIANCE_CODE = 700;
	
	public static final int MAIN_REVERSE_CLOCK_CODE = 710;
	
	public static final int MAIN_CANDLE_CODE = 10;
	
	public static final int MAIN_LINE_CODE = 20;
	
	public static final int MAIN_BAR_CODE = 30;
	
	public static final int MAIN_FLOW_CODE = 50;

	public static final int MAIN_CANDLE_VOLUME_CODE = 60;
	
	public static final int MAIN_STAIR_CODE = 70;

	public static final int MAIN_PNF_CODE = 100;
	
	public static final int MAIN_SAMSUN_CODE = 110;
	
	public static final int MAIN_RENKO_CODE = 120;
	
	public static final int MAIN_SWING_CODE = 130;
	
	public static final int MAIN_CLOSE_SHADE_CODE = 40;
	
	public static final int MAIN_KAGI_CODE = 140;
	
	//overray indicator codes
	public static final int OVERRAY_SELLING_BAR_CODE = 1010;
	
	/**
	 * Overlay codes lie from 1000 up to 3999, the range getCategory maps to GROUP_OVERRAY. Base
	 * codes end in 0 so that getName can strip a variant digit back to them.
	 */
	public static final int OVERRAY_MA_CODE = 2000;
	
	public static final int OVERRAY_PARABOLIC_SAR_CODE = 2100;
	
	public static final int OVERRAY_NET_CODE = 2200;
	
	public static final int OVERRAY_ILMOK_CODE = 2300;
	
	/**
	 * The sub-line codes add 1 to 6 to their parent code 2300. getName drops that last digit, so
	 * getName(2301) returns the name stored under 2300, not the "/BASE" name; only getCode on the
	 * full name reaches 2301.
	 */
	public static final int OVERRAY_ILMOK_BASE_CODE = 2301;
	
	public static final int OVERRAY_ILMOK_CHANGE_CODE = 2302;
	
	public static final int OVERRAY_ILMOK_ESCORT_CODE = 2303;
	
	public static final int OVERRAY_ILMOK_PRECEDE1_CODE = 2304;

	public static final int OVERRAY_ILMOK_PRECEDE2_CODE = 2305;
	
	public static final int OVERRAY_ILMOK_INTERSECTION_CODE = 2306;
	
	public static final int OVERRAY_ENVELOPE_CODE = 3000;
	public static final int OVERRAY_ENVELOPE_LOWER_CODE = 3002;
	public static final int OVERRAY_ENVELOPE_UPPER_CODE = 3001;
	
	public static final int OVERRAY_BOLLINGER_BAND_CODE = 3100;
	public static final int OVERRAY_BOLLINGER_BAND_LOWER_CODE = 3102;
	public static final int OVERRAY_BOLLINGER_BAND_UPPER_CODE = 3101;
	
	public static final int OVERRAY_PIVOT_CODE = 3200;
	public static final int OVERRAY_PIVOT_RESIST1_CODE = 3201;
	public static final int OVERRAY_PIVOT_RESIST2_CODE = 3202;
	public static final int OVERRAY_PIVOT_SUPPORT1_CODE = 3203;
	public static final int OVERRAY_PIVOT_SUPPORT2_CODE = 3204;
	
	public static final int OVERRAY_PRICECHANNEL_CODE = 3300;
	public static final int OVERRAY_PRICECHANNEL_LOWER_CODE = 3302;
	public static final int OVERRAY_PRICECHANNEL_UPPER_CODE = 3301;
	
	public static final int OVERRAY_DEMARK_CODE = 2400;
	public static final int OVERRAY_DEMARK_UPPER_CODE = 2401;
	public static final int OVERRAY_DEMARK_LOWER_CODE = 2402;
	
	public static final int OVERRAY_ZIGZAG_CODE = 2500;

	//sub indicator codes
	public static final int SUB_VOLUME_CODE = 6000;
	
	/**
	 * Sub indicator codes start at 4000; getCategory puts every code from 4000 upward, the 9000s
	 * included, in GROUP_SUB.
	 */
	public static final int SUB_MACD_CODE = 4000;
	
	public static final int SUB_MACD_OSC_CODE = 4010;
	
	public static final int SUB_RSI_CODE = 4020;
	
	public static final int SUB_CCI_CODE = 4030;
	
	public static final int SUB_TRIX_CODE = 4040;
	
	public static final int SUB_ADX_CODE = 4050;
	public static final int SUB_ADX_DMI_PLUS_CODE = 4051;
	public static final int SUB_ADX_DMI_MINUS_CODE = 4052;
	
	public static final int SUB_DMI_CODE = 4060;
	public static final int SUB_DMI_MINUS_CODE = 4062;
	public static final int SUB_DMI_PLUS_CODE = 4061;
	
	public static final int SUB_REVERSE_CODE = 4070;
	
	public static final int SUB_STDEV_CODE = 4080;
	
	public static final int SUB_ADLINE_CODE = 4090;
	
	public static final int SUB_PRICE_OSC_CODE = 4100;
	
	public static final int SUB_DISPARITY_CODE = 5000;
	
	public static final int SUB_SFAST_CODE = 5100;
	
	public static final int SUB_SSLOW_CODE = 5110;
	
	public static final int SUB_ABRATIO_CODE = 5120;
	public static final int SUB_ABRATIO_A_CODE = 5121;
	public static final int SUB_ABRATIO_B_CODE = 5122;
	
	public static final int SUB_WILLIAMSR_CODE = 5130;
	
	public static final int SUB_CHAIKINS_OSC_CODE = 5140;
	
	public static final int SUB_MOMENTUM_CODE = 5150;
	
	public static final int SUB_SONAR_CODE = 5160;
	
	public static final int SUB_SONAMOMENTUM_CODE = 5170;
	
	public static final int SUB_PRICE_ROC_CODE = 5180;

	public static final int SUB_STOCHASTIC_OSC_CODE = 5190;
	
	public static final int SUB_VOLUME_MA_CODE = 6010;
	
	public static final int SUB_OBV_CODE = 6200;
	
	public static final int SUB_MFI_CODE = 6210;
	
	public static final int SUB_VR_CODE = 6220;
	
	public static final int SUB_VOLUME_OSC_CODE = 6230;
	
	public static final int SUB_MASS_INDEX_CODE = 6240;
	
	public static final int SUB_RESERVED_CODE = 6300;
	
	public static final int SUB_PSYCHOLOGY_CODE = 7000;
	
	public static final int SUB_NVI_CODE = 7010;
	
	
	public static final int SUB_PERSONAL_CODE = 9010;
	
	public static final int SUB_FOREIGN_CODE = 9020;
	
	public static final int SUB_ORGANIZATION_CODE = 9030;

	//category const
	public static final int GROUP_MAIN = 0;
		
	/**
	 * These are the three values getCategory returns; they are group ids, not indicator codes, and
	 * none of them is a key in the name table.
	 */
	public static final int GROUP_OVERRAY = 1;
	
	public static final int GROUP_SUB = 2;
	
	//etc code
	public static final int SIGNAL_CODE = 9;
	
	/**
	 * Java's % keeps the sign of the dividend, so -1 % 10 is -1; getName's switch matches that
	 * remainder and looks -1 up directly, giving KEY_INDI_LIST.
	 */
	public static final int KEY_INDI_LIST_CODE = -1;
	
	/**
	 * Lookup table from code (autoboxed Integer) to name. Only the constructor writes it, and
	 * every method reads it. getCode scans it linearly, so each name should map from a single
	 * code; otherwise which code wins depends on HashMap iteration order.
	 */
	private HashMap indicatorNames;
	
	/**
	 * Holds the single instance getInstance hands out; stays null until the first call.
	 */
	private static IndicatorCodes instance = null;
	
	//Main Indicator Names
	public static final String MAIN_COMPARE_CHART_NAME = "MAIN_COMPARE_CHART";
	
	public static final String MAIN_CANDLE_NAME = "MAIN_CANDLE";
	
	public static final String MAIN_SAMSUN_NAME = "MAIN_SAMSUN";
	
	public static final String MAIN_RENKO_NAME = "MAIN_RENKO";

	public static final String MAIN_SWING_NAME = "MAIN_SWING";

	public static final String MAIN_LINE_NAME = "MAIN_LINE";
	
	public static final String MAIN_BAR_NAME = "MAIN_BAR";

	public static final String MAIN_FLOW_NAME = "MAIN_FLOW";
	
	public static final String MAIN_CANDLE_VOLUME_NAME = "MAIN_CANDLE_VOLUME";

	public static final String MAIN_STAIR_NAME = "MAIN_STAIR";

	public static final String MAIN_PNF_NAME = "MAIN_PNF";

	public static final String MAIN_CLOSE_SHADE_NAME = "MAIN_CLOSE_SHADE";

	public static final String MAIN_VARIANCE_NAME = "MAIN_VARIANCE";

	public static final String MAIN_REVERSE_CLOCK_NAME = "MAIN_REVERSE_CLOCK";
	
	public static final String MAIN_KAGI_NAME = "MAIN_KAGI";
	
	//Overray Indicator Names
	public static final String OVERRAY_SELLING_BAR_NAME = "OVERRAY_SELLING_BAR";
	
	public static final String OVERRAY_MA_NAME = "OVERRAY_MA";
	
	public static final String OVERRAY_PARABOLIC_SAR_NAME = "OVERRAY_PARABOLIC_SAR";
	
	public static final String OVERRAY_NET_NAME = "OVERRAY_NET";
	
	public static final String OVERRAY_ILMOK_NAME = "OVERRAY_ILMOK";
	
	/**
	 * Variant names join the parent name and a part with "/"; getBaseCode cuts at the first "/" to
	 * find the parent code.
	 */
	public static final String OVERRAY_ILMOK_BASE_NAME = "OVERRAY_ILMOK/BASE";
	
	public static final String OVERRAY_ILMOK_CHANGE_NAME = "OVERRAY_ILMOK/CHANGE";
	
	public static final String OVERRAY_ILMOK_ESCORT_NAME = "OVERRAY_ILMOK/ESCORT";
	
	public static final String OVERRAY_ILMOK_PRECEDE1_NAME = "OVERRAY_ILMOK/PRECEDE1";

	public static final String OVERRAY_ILMOK_PRECEDE2_NAME = "OVERRAY_ILMOK/PRECEDE2";

	public static final String OVERRAY_ILMOK_INTERSECTION_NAME = "OVERRAY_ILMOK/INTERSECTION";

	
	public static final String OVERRAY_ENVELOPE_NAME = "OVERRAY_ENVELOPE";
	public static final String OVERRAY_ENVELOPE_LOWER_NAME = "OVERRAY_ENVELOPE/LOWER";
	public static final String OVERRAY_ENVELOPE_UPPER_NAME = "OVERRAY_ENVELOPE/UPPER";
	
	public static final String OVERRAY_BOLLINGER_BAND_NAME = "OVERRAY_BOLLINGER_BAND";
	public static final String OVERRAY_BOLLINGER_BAND_LOWER_NAME = "OVERRAY_BOLLINGER_BAND/LOWER";
	public static final String OVERRAY_BOLLINGER_BAND_UPPER_NAME = "OVERRAY_BOLLINGER_BAND/UPPER";

	public static final String OVERRAY_PIVOT_NAME = "OVERRAY_PIVOT";
	public static final String OVERRAY_PIVOT_RESIST1_NAME = "OVERRAY_PIVOT/RESIST1";
	public static final String OVERRAY_PIVOT_RESIST2_NAME = "OVERRAY_PIVOT/RESIST2";
	public static final String OVERRAY_PIVOT_SUPPORT1_NAME = "OVERRAY_PIVOT/SUPPORT1";
	public static final String OVERRAY_PIVOT_SUPPORT2_NAME = "OVERRAY_PIVOT/SUPPORT2";

	public static final String OVERRAY_PRICECHANNEL_NAME = "OVERRAY_PRICECHANNEL";
	public static final String OVERRAY_PRICECHANNEL_LOWER_NAME = "OVERRAY_PRICECHANNEL/LOWER";
	public static final String OVERRAY_PRICECHANNEL_UPPER_NAME = "OVERRAY_PRICECHANNEL/UPPER";
	
	public static final String OVERRAY_DEMARK_NAME = "OVERRAY_DEMARK";
	public static final String OVERRAY_DEMARK_UPPER_NAME = "OVERRAY_DEMARK/UPPER";
	public static final String OVERRAY_DEMARK_LOWER_NAME = "OVERRAY_DEMARK/LOWER";
	
	public static final String OVERRAY_ZIGZAG_NAME = "OVERRAY_ZIGZAG";

	//Sub Indicator Names
	public static final String SUB_VOLUME_NAME = "SUB_VOLUME";
	
	public static final String SUB_MACD_NAME = "SUB_MACD";
	
	public static final String SUB_MACD_OSC_NAME = "SUB_MACD_OSC";
	
	public static final String SUB_RSI_NAME = "SUB_RSI";
	
	public static final String SUB_CCI_NAME = "SUB_CCI";
	
	public static final String SUB_TRIX_NAME = "SUB_TRIX";
	
	public static final String SUB_ADX_NAME = "SUB_ADX";
	public static final String SUB_ADX_DMI_PLUS_NAME = "SUB_ADX/DMI_PLUS";
	public static final String SUB_ADX_DMI_MINUS_NAME = "SUB_ADX/DMI_MINUS";
	
	public static final String SUB_DMI_NAME = "SUB_DMI";
	public static final String SUB_DMI_PLUS_NAME = "SUB_DMI/PLUS";
	public static final String SUB_DMI_MINUS_NAME = "SUB_DMI/MINUS";
	
	public static final String SUB_REVERSE_NAME = "SUB_REVERSE";
	
	public static final String SUB_STDEV_NAME = "SUB_STDEV";
	
	public static final String SUB_ADLINE_NAME = "SUB_ADLINE";
	
	public static final String SUB_PRICE_OSC_NAME = "SUB_PRICE_OSC";
	
	public static final String SUB_DISPARITY_NAME = "SUB_DISPARITY";
	
	public static final String SUB_SFAST_NAME = "SUB_SFAST";
	
	public static final String SUB_SSLOW_NAME = "SUB_SSLOW";
	
	public static final String SUB_ABRATIO_NAME = "SUB_ABRATIO";
	public static final String SUB_ABRATIO_A_NAME = "SUB_ABRATIO/A";
	public static final String SUB_ABRATIO_B_NAME = "SUB_ABRATIO/B";
	
	public static final String SUB_WILLIAMSR_NAME = "SUB_WILLIAMSR";
	
	public static final String SUB_CHAIKINS_OSC_NAME = "SUB_CHAIKINS_OSC";
	
	public static final String SUB_MOMENTUM_NAME = "SUB_MOMENTUM";
	
	public static final String SUB_SONAR_NAME = "SUB_SONAR";
	
	public static final String SUB_SONAMOMENTUM_NAME = "SUB_SONAMOMENTUM";
	
	public static final String SUB_PRICE_ROC_NAME = "SUB_PRICE_ROC";	

	public static final String SUB_STOCHASTIC_OSC_NAME = "SUB_STOCHASTIC_OSC";

	public static final String SUB_VOLUME_MA_NAME = "SUB_VOLUME_MA";
	
	public static final String SUB_OBV_NAME = "SUB_OBV";
	
	public static final String SUB_MFI_NAME = "SUB_MFI";
	
	public static final String SUB_VR_NAME = "SUB_VR";
	
	public static final String SUB_VOLUME_OSC_NAME = "SUB_VOLUME_OSC";	

	public static final String SUB_MASS_INDEX_NAME = "SUB_MASS_INDEX";
	
	public static final String SUB_STRAIGHT_PURCHASE_NAME = "SUB_STRAIGHT_PURCHASE";
	
	public static final String SUB_PSYCHOLOGY_NAME = "SUB_PSYCHOLOGY";
	
	public static final String SUB_NVI_NAME = "SUB_NVI";

	public static final String KEY_INDI_LIST_NAME = "KEY_INDI_LIST";

	/**
	 * getCode strips this suffix before adding SIGNAL_CODE (9), and getName appends the same text
	 * for codes ending in 9; e.g. "SUB_RSI/SIGNAL" becomes 4020 + 9 = 4029, and 4029 turns back
	 * into "SUB_RSI/SIGNAL".
	 */
	public static final String SIGNAL_NAME = "/SIGNAL";

	
	public static final String SUB_PERSONAL_NAME = "SUB_PERSONAL";
	
	public static final String SUB_FOREIGN_NAME = "SUB_FOREIGN";

	public static final String SUB_ORGANIZATION_NAME = "SUB_ORGANIZATION";
	
	
	/**
	 * Private, so instances come only through getInstance. Each put boxes the int code as the key;
	 * a repeated key would silently replace the earlier name.
	 */
	private IndicatorCodes() {
		this.indicatorNames = new HashMap();
		//MainIndicator
		this.indicatorNames.put(MAIN_COMPARE_CHART_CODE, MAIN_COMPARE_CHART_NAME);

		this.indicatorNames.put(KEY_INDI_LIST_CODE, KEY_INDI_LIST_NAME);
		
		this.indicatorNames.put(MAIN_CANDLE_CODE, MAIN_CANDLE_NAME);
		this.indicatorNames.put(MAIN_LINE_CODE, MAIN_LINE_NAME);
		this.indicatorNames.put(MAIN_BAR_CODE, MAIN_BAR_NAME);

		this.indicatorNames.put(MAIN_PNF_CODE, MAIN_PNF_NAME);
		this.indicatorNames.put(MAIN_SAMSUN_CODE, MAIN_SAMSUN_NAME);
		this.indicatorNames.put(MAIN_RENKO_CODE, MAIN_RENKO_NAME);
		this.indicatorNames.put(MAIN_SWING_CODE, MAIN_SWING_NAME);
		
		this.indicatorNames.put(MAIN_CLOSE_SHADE_CODE, MAIN_CLOSE_SHADE_NAME);
		this.indicatorNames.put(MAIN_KAGI_CODE, MAIN_KAGI_NAME);

		this.indicatorNames.put(MAIN_REVERSE_CLOCK_CODE, MAIN_REVERSE_CLOCK_NAME);
		
		this.indicatorNames.put(MAIN_CANDLE_VOLUME_CODE, MAIN_CANDLE_VOLUME_NAME);
		this.indicatorNames.put(MAIN_FLOW_CODE, MAIN_FLOW_NAME);
		this.indicatorNames.put(MAIN_STAIR_CODE, MAIN_STAIR_NAME);
		this.indicatorNames.put(MAIN_VARIANCE_CODE, MAIN_VARIANCE_NAME);

		
		//Overray, signal and sub indicators
		this.indicatorNames.put(SUB_VOLUME_CODE, SUB_VOLUME_NAME);
		this.indicatorNames.put(OVERRAY_SELLING_BAR_CODE, OVERRAY_SELLING_BAR_NAME);
		
		this.indicatorNames.put(OVERRAY_MA_CODE, OVERRAY_MA_NAME);
		this.indicatorNames.put(OVERRAY_PARABOLIC_SAR_CODE, OVERRAY_PARABOLIC_SAR_NAME);
		this.indicatorNames.put(OVERRAY_NET_CODE, OVERRAY_NET_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_CODE, OVERRAY_ILMOK_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_BASE_CODE, OVERRAY_ILMOK_BASE_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_CHANGE_CODE, OVERRAY_ILMOK_CHANGE_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_ESCORT_CODE, OVERRAY_ILMOK_ESCORT_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_PRECEDE1_CODE, OVERRAY_ILMOK_PRECEDE1_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_PRECEDE2_CODE, OVERRAY_ILMOK_PRECEDE2_NAME);
		this.indicatorNames.put(OVERRAY_ILMOK_INTERSECTION_CODE, OVERRAY_ILMOK_INTERSECTION_NAME);
		this.indicatorNames.put(OVERRAY_ENVELOPE_CODE, OVERRAY_ENVELOPE_NAME);
		this.indicatorNames.put(OVERRAY_ENVELOPE_LOWER_CODE, OVERRAY_ENVELOPE_LOWER_NAME);
		this.indicatorNames.put(OVERRAY_ENVELOPE_UPPER_CODE, OVERRAY_ENVELOPE_UPPER_NAME);
		this.indicatorNames.put(OVERRAY_BOLLINGER_BAND_CODE, OVERRAY_BOLLINGER_BAND_NAME);
		this.indicatorNames.put(OVERRAY_BOLLINGER_BAND_LOWER_CODE, OVERRAY_BOLLINGER_BAND_LOWER_NAME);
		this.indicatorNames.put(OVERRAY_BOLLINGER_BAND_UPPER_CODE, OVERRAY_BOLLINGER_BAND_UPPER_NAME);
		this.indicatorNames.put(OVERRAY_PIVOT_CODE, OVERRAY_PIVOT_NAME);
		this.indicatorNames.put(OVERRAY_PIVOT_RESIST1_CODE, OVERRAY_PIVOT_RESIST1_NAME);
		this.indicatorNames.put(OVERRAY_PIVOT_RESIST2_CODE, OVERRAY_PIVOT_RESIST2_NAME);
		this.indicatorNames.put(OVERRAY_PIVOT_SUPPORT1_CODE, OVERRAY_PIVOT_SUPPORT1_NAME);
		this.indicatorNames.put(OVERRAY_PIVOT_SUPPORT2_CODE, OVERRAY_PIVOT_SUPPORT2_NAME);
		this.indicatorNames.put(OVERRAY_PRICECHANNEL_CODE, OVERRAY_PRICECHANNEL_NAME);
		this.indicatorNames.put(OVERRAY_PRICECHANNEL_UPPER_CODE, OVERRAY_PRICECHANNEL_UPPER_NAME);
		this.indicatorNames.put(OVERRAY_PRICECHANNEL_LOWER_CODE, OVERRAY_PRICECHANNEL_LOWER_NAME);	
		this.indicatorNames.put(OVERRAY_DEMARK_CODE, OVERRAY_DEMARK_NAME);
		this.indicatorNames.put(OVERRAY_DEMARK_UPPER_CODE, OVERRAY_DEMARK_UPPER_NAME);
		this.indicatorNames.put(OVERRAY_DEMARK_LOWER_CODE, OVERRAY_DEMARK_LOWER_NAME);
		this.indicatorNames.put(OVERRAY_ZIGZAG_CODE, OVERRAY_ZIGZAG_NAME);	
		// Maps 9 itself. getName reaches this entry for code 9 because 9 / 10 * 10 is 0, which has
		// no entry, so it falls back to this "/SIGNAL" name.
		this.indicatorNames.put(SIGNAL_CODE, SIGNAL_NAME);
		this.indicatorNames.put(SUB_MACD_CODE, SUB_MACD_NAME);
		this.indicatorNames.put(SUB_MACD_OSC_CODE, SUB_MACD_OSC_NAME);
		this.indicatorNames.put(SUB_RSI_CODE, SUB_RSI_NAME);
		this.indicatorNames.put(SUB_CCI_CODE, SUB_CCI_NAME);
		this.indicatorNames.put(SUB_TRIX_CODE, SUB_TRIX_NAME);
		this.indicatorNames.put(SUB_ADX_CODE, SUB_ADX_NAME);
		this.indicatorNames.put(SUB_ADX_DMI_MINUS_CODE, SUB_ADX_DMI_MINUS_NAME);
		this.indicatorNames.put(SUB_ADX_DMI_PLUS_CODE, SUB_ADX_DMI_PLUS_NAME);
		this.indicatorNames.put(SUB_DMI_CODE, SUB_DMI_NAME);
		this.indicatorNames.put(SUB_DMI_MINUS_CODE, SUB_DMI_MINUS_NAME);
		this.indicatorNames.put(SUB_DMI_PLUS_CODE, SUB_DMI_PLUS_NAME);
		this.indicatorNames.put(SUB_REVERSE_CODE, SUB_REVERSE_NAME);
		this.indicatorNames.put(SUB_STDEV_CODE, SUB_STDEV_NAME);
		this.indicatorNames.put(SUB_ADLINE_CODE, SUB_ADLINE_NAME);
		this.indicatorNames.put(SUB_PRICE_OSC_CODE, SUB_PRICE_OSC_NAME);
		this.indicatorNames.put(SUB_DISPARITY_CODE, SUB_DISPARITY_NAME);
		this.indicatorNames.put(SUB_SFAST_CODE, SUB_SFAST_NAME);
		this.indicatorNames.put(SUB_SSLOW_CODE, SUB_SSLOW_NAME);
		this.indicatorNames.put(SUB_ABRATIO_CODE, SUB_ABRATIO_NAME);
		this.indicatorNames.put(SUB_ABRATIO_A_CODE, SUB_ABRATIO_A_NAME);
		this.indicatorNames.put(SUB_ABRATIO_B_CODE, SUB_ABRATIO_B_NAME);
		this.indicatorNames.put(SUB_WILLIAMSR_CODE, SUB_WILLIAMSR_NAME);
		this.indicatorNames.put(SUB_CHAIKINS_OSC_CODE, SUB_CHAIKINS_OSC_NAME);
		this.indicatorNames.put(SUB_MOMENTUM_CODE, SUB_MOMENTUM_NAME);
		this.indicatorNames.put(SUB_SONAR_CODE, SUB_SONAR_NAME);
		this.indicatorNames.put(SUB_SONAMOMENTUM_CODE, SUB_SONAMOMENTUM_NAME);
		this.indicatorNames.put(SUB_PRICE_ROC_CODE, SUB_PRICE_ROC_NAME);
		this.indicatorNames.put(SUB_STOCHASTIC_OSC_CODE, SUB_STOCHASTIC_OSC_NAME);
		this.indicatorNames.put(SUB_VOLUME_MA_CODE, SUB_VOLUME_MA_NAME);
		this.indicatorNames.put(SUB_OBV_CODE, SUB_OBV_NAME);
		this.indicatorNames.put(SUB_MFI_CODE, SUB_MFI_NAME);
		this.indicatorNames.put(SUB_VR_CODE, SUB_VR_NAME);
		this.indicatorNames.put(SUB_VOLUME_OSC_CODE, SUB_VOLUME_OSC_NAME);
		this.indicatorNames.put(SUB_MASS_INDEX_CODE, SUB_MASS_INDEX_NAME);
		this.indicatorNames.put(SUB_PSYCHOLOGY_CODE, SUB_PSYCHOLOGY_NAME);
		this.indicatorNames.put(SUB_NVI_CODE, SUB_NVI_NAME);
		this.indicatorNames.put(SUB_PERSONAL_CODE, SUB_PERSONAL_NAME);
		this.indicatorNames.put(SUB_FOREIGN_CODE, SUB_FOREIGN_NAME);
		this.indicatorNames.put(SUB_ORGANIZATION_CODE, SUB_ORGANIZATION_NAME);
	}
	
	/**
	 * Builds the table on the first call and returns that same object on every later call.
	 */
	public static IndicatorCodes getInstance() {
		if (instance == null) {
			instance = new IndicatorCodes();
		}
		return instance;
	}
	
	/**
	 * Resolves the name with getCode, then classes the code by range: below 1000 main, below 4000
	 * overlay, else sub. An unknown name gives code 0 and so GROUP_MAIN; "SUB_RSI/SIGNAL" gives
	 * 4029 and so GROUP_SUB.
	 */
	public int getCategory(String indiName) {
		int indiCode = getCode(indiName);
		if (indiCode < 1000) {
			return GROUP_MAIN;
		} else if (indiCode < 4000) {
			return GROUP_OVERRAY;
		} else {
			return GROUP_SUB;
		}
	}
	
	/**
	 * Returns the name for a code, or null when the table has no entry for the key that is finally
	 * looked up.
	 */
	public String getName(int code) {
		// The last decimal digit selects the case; for negative codes Java's remainder is zero or
		// below.
		int syntax = code % 10;
		
		// A final 9 marks a signal, and the base name is found by zeroing the last digit; e.g.
		// 5119 looks up 5110 and returns "SUB_SSLOW/SIGNAL".
		if (syntax == 9) {
			String indiName = ((String)this.indicatorNames.get((code / 10) * 10));
			// There is no base entry, as for code 9 whose base is 0, so the code itself is looked
			// up instead.
			if (indiName == null) {
				return ((String)this.indicatorNames.get(code));
			}
			indiName += "/SIGNAL";
			return indiName;
		}
		
		// Codes ending in 0 and KEY_INDI_LIST_CODE (-1, whose remainder is also -1) are stored as
		// given, so they are looked up unchanged.
		switch (syntax) {
			case 0:
			case KEY_INDI_LIST_CODE:
				return ((String)this.indicatorNames.get(code));
		}
		
		// Any other last digit is dropped: 2003 (from "OVERRAY_MA+3") and 2302 resolve to the
		// names stored under 2000 and 2300.
		return ((String)this.indicatorNames.get((code / 10) * 10));
	}
	
	/**
	 * Turns a name into a code by scanning the table's values in one of three forms: a "/SIGNAL"
	 * name, a "name+n" offset name, or a plain name. Returns 0 when no entry matches. A null name
	 * throws NullPointerException at the first contains call.
	 */
	public int getCode(String indicatorName) {
		
		// The signal check runs first, so a name holding both "/SIGNAL" and "+" takes this branch;
		// its "+n" part is left in the search text, no value equals it, and the result is 0.
		if ( indicatorName.contains(SIGNAL_NAME)) {
			// replace removes every occurrence of the suffix, leaving the bare parent name to
			// search for.
			String indiName = indicatorName.replace(SIGNAL_NAME, "");
			
			Set keySet = indicatorNames.keySet();
			Iterator iterator = keySet.iterator();
			
			Integer indiCode;
			while (iterator.hasNext()) {
				indiCode = (Integer)iterator.next();
				
				// Values are never null, since the constructor stores only constants, so equals
				// can be called on them directly.
				if (this.indicatorNames.get(indiCode).equals(indiName)) {
					return indiCode+SIGNAL_CODE;
				}
			}
			
			return 0;
		} else if (indicatorName.contains("+")) {
			int idx = indicatorName.indexOf("+");
			int syntax = Integer.parseInt(indicatorName.substring(idx+1));

			
			Integer indiCode;
			Set keySet = indicatorNames.keySet();
			Iterator iterator = keySet.iterator();
			
			while (iterator.hasNext()) {
				indiCode = (Integer)iterator.next();
				
				if (this.indicatorNames.get(indiCode).equals(indicatorName.substring(0, idx))) {
					return indiCode+syntax;
				}
			}
			
			return 0;
		} else {
			// Plain form uses an exact, case-sensitive match; variant names such as
			// "OVERRAY_ILMOK/BASE" match their own entry here and give 2301.
			Set keySet = indicatorNames.keySet();
			Iterator iterator = keySet.iterator();
			
			Integer indiCode;
			while (iterator.hasNext()) {
				indiCode = (Integer)iterator.next();
				
				if (this.indicatorNames.get(indiCode).equals(indicatorName)) {
					return indiCode;
				}
			}
		}
		
		// Reached only when the plain-form scan finds no equal name.
		return 0;
	}

	/**
	 * Returns the parent indicator's code. The name is cut before its first "/" or, when it has no
	 * "/", before its first "+", and the rest goes to getCode. E.g. "OVERRAY_PIVOT/RESIST1" gives
	 * 3200 and "OVERRAY_MA+3" gives 2000; a name with neither is passed through unchanged.
	 */
	public int getBaseCode(String indicatorName) {
		String splitor = "/";
		// A "/" takes priority, so for a name holding both, only the cut at "/" is made.
		if (!indicatorName.contains("/")) {
			splitor = "+";
			if (indicatorName.contains(splitor)) {
				indicatorName = indicatorName.substring(0, indicatorName.indexOf(splitor));
			}
		} else {
			indicatorName = indicatorName.substring(0, indicatorName.indexOf(splitor));
		}
		
		return getCode(indicatorName);
	}
}
