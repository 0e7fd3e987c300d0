/*
 * Holds only text constants used as keys for setting groups, options, titles and labels. The class
 * has no methods and no instance state, and nothing here reads or checks these values, so every
 * user must refer to the constants rather than retype their text.
 */
package app.indicator;

/**
 * Every member is a public static final String initialised from a literal, so Java inlines the
 * value into each class that uses it; changing a value means recompiling those users too.
 */
public class SettingKeys {
	
	public static final String INDICATOR_SETTING_KEY = "IndicatorSetting";
	
	public static final String SHADE_OPTION_KEY = "ShadeOption";
	
	public static final String FILL_OPTIONS_KEY = "FillOptions";

	public static final String DETAIL_TITLES_KEY = "DetailTitles";
	
	public static final String INDICATOR_OVERRAY_KEY = "IndicatorOverray";

	public static final String INDICATOR_SUB_KEY = "IndicatorSub";
	
	public static final String VARIABLES_SETTING_KEY = "VariablesSetting";

	public static final String VARIABLE_TITLE_TEXTS_KEY = "VariableTitleTexts";
	
	public static final String APPEARANCE_SETTING_KEY = "AppearanceSetting";

	/**
	 * Unlike most keys here, this value mixes an upper-case, underscore-joined prefix with camel
	 * case; the literal text is what gets matched, not the constant's name.
	 */
	public static final String SELLING_BAR_SETTING_KEY = "SELLING_BAR_Setting";
	
	public static final String CONDITION_SETTING_KEY = "ConditionSetting";

	public static final String COLOR_SETTING_KEY = "ColorSetting";

	public static final String COLOR_TITLE_TEXTS_KEY = "ColorTitleTexts";
	
	public static final String VOLUME_SETTING_KEY = "VolumeSetting";
	
	public static final String SUB_TITLES_KEY = "SubTitles";
	
	public static final String CHART_TYPE_KEY = "ChartType";

	public static final String OVERRAY_KEY = "Overray";

	public static final String SUB_INDICATOR_KEY = "SubIndicator";
	
	public static final String POP_UP_KEY = "PopUp";

	public static final String DESCRIPTION_KEY = "Description";

	public static final String CANCLE_KEY = "Cancle";

	public static final String DELETE_KEY = "Delete";
	
	public static final String INFOR_BOARD_TEXT_KEY = "InforBoardText";
	
	public static final String DATE_KEY = "Date";

	public static final String TIME_KEY = "Time";

	public static final String DATA_TEXT_KEY = "DataText";

	public static final String LABEL_TEXT_KEY = "LabelText";

	public static final String SIGNAL_TEXT_KEY = "SignalText";

	public static final String TITLE_KEY = "Title";
	
	
	/**
	 * "Setting" is also the ending of several other values here, such as "GeneralSetting" and
	 * "ChartSetting", so matching on a suffix alone would hit all of them.
	 */
	public static final String SETTING_KEY = "Setting";
	
	public static final String GENERAL_SETTING_KEY = "GeneralSetting";

	public static final String CHART_SETTING_KEY = "ChartSetting";
	
	public static final String PERIOD_SETTING_KEY = "PeriodSetting";
	
	public static final String BASE_LINE_SETTING_KEY = "BaseLineSetting";
	
	public static final String LONG_CLICK_KEY = "LongClick";

	public static final String THEME_KEY = "Theme";

	public static final String SAVE_LIST_KEY = "SaveList";
	
	
	public static final String OPTION_VALUES_KEY = "OptionValues";

	public static final String OPTION_TITLE_TEXTS_KEY = "OptionTitleTexts";

	public static final String OPTION_FILL_TEXTS_KEY = "OptionFillTexts";
	
	public static final String CONDITION_OPTIONS_KEY = "ConditionOptions";

	public static final String COLOR_OPTIONS_KEY = "ColorOptions";

	public static final String INDICATOR_MAIN_KEY = "IndicatorMain";

	public static final String TICK_PERIOD_KEY = "TickPeriod";

	public static final String MINUTE_PERIOD_KEY = "MinutePeriod";
	
	public static final String RIGHT_CURR_PRICE_KEY = "RightCurrPrice";
	
	public static final String ADJUST_PRICE_KEY = "AdjustPrice";

	public static final String UPPER_LOWER_BAR_KEY = "UpperLowerBar";

	public static final String VALUES_KEY = "Values";

	public static final String TITLE_TEXT_KEY = "TitleText";
	
	/**
	 * These camel-case keys differ from the "OVERRAY_ILMOK/..." names in IndicatorCodes, so the
	 * two sets of text cannot stand in for each other.
	 */
	public static final String ILMOK_PRECEDE2_KEY = "IlmokPrecede2";

	public static final String ILMOK_PRECEDE1_KEY = "IlmokPrecede1";

	public static final String ILMOK_ESCORT_KEY = "IlmokEscort";

	public static final String ILMOK_CHANGE_KEY = "IlmokChange";

	public static final String ILMOK_BASE_KEY = "IlmokBase";
	
	public static final String MAIN_TITLE_KEY = "MainTitle";

	public static final String ENVELOPE_LIMIT_KEY = "EnvelopeLimit";

	public static final String ENVELOPE_KEY = "Envelope";

	public static final String BOLLINGER_LIMIT_KEY = "BollingerLimit";

	public static final String BOLLINGER_KEY = "Bollinger";


	/**
	 * Like the rest, these values are case-sensitive strings, so "LineValues" and "lineValues"
	 * would be different keys.
	 */
	public static final String LINE_VALUES_KEY = "LineValues";

	public static final String LINE_OPTIONS_KEY = "LineOptions";
}
