/*
 * Reads chart settings for each mode from a repository, always under SAVE_KEY and AI_CHART. The
 * current mode comes from MainActivity's push data, and mode L is replaced by the mode stored
 * before it. Modes P, C, J and T each have their own key for the chart button list and for the
 * period.
 */
package axis.custom.chart.data;

import axis.common.util.axRepository;

import kr.co.cyvero.aichart.main.MainActivity;

public class ChartSaveKey
{
	/**
	 * Keys passed to getPushData for the current chart mode and the mode shown before it.
	 */
	public static final String CHART_VIEW_GBN = "CHART_VIEW_GBN";
	public static final String CHART_PREV_VIEW_GBN = "CHART_PREV_VIEW_GBN";
	public static final String CHART_FUTURE_GBN = "CHART_FUTURE_GBN";

	/**
	 * 사용자가 선택한 차트 버튼들 list
	 */
	public static String getChartButtonKey()
	{
		String strChartView = getSaveView();

		if(strChartView.equals("P"))
		{
			return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_BUTTONS");
		}
		else if(strChartView.equals("C"))
		{
			return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_BUTTONS_CURRENT");
		}
		else if(strChartView.equals("J"))
		{
			return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_BUTTONS_JISU");
		}
		else if(strChartView.equals("T"))
		{
			return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS_FUTURE");
		}

		// Any other mode, including an empty one, gets null.
		return null;
	}

	/**
	 * 사용자가 선택한 차트 기간 정보 (저장값이 없으면 "0"을 저장한다)
	 */
	public static String getPeriod(String strChapanGBN)
	{

		int nPeriod = -1;
		String key = "";

		// The codes are not in letter order: P is 0, C is 2, J is 1 and T is 3. An unknown mode
		// leaves -1, no case matches, and null is returned.
		switch(strChapanGBN)
		{
			case "P":
				nPeriod = 0;
				break;
			case "C":
				nPeriod = 2;
				break;
			case "J":
				nPeriod = 1;
				break;
			case "T":
				nPeriod = 3;
				break;
		}

		switch(nPeriod)
		{
			case 0:
				key = "KEY_CHART_PERIOD";
				String strPeriod = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_PERIOD");
				// When nothing is stored, "0" is saved and returned.
				if (strPeriod == null)
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "AI_CHART", key, "0");
				return strPeriod != null ? strPeriod : "0";

			case 1:
				key = "KEY_CHART_PERIOD_JISU";
				String strPeriod_jisu = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_PERIOD_JISU");
				// The J period follows the same default rule: the repository is written only when
				// the read gave null, and a stored empty string is returned as it is.
				if (strPeriod_jisu == null)
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","AI_CHART", key, "0");
				return strPeriod_jisu != null ? strPeriod_jisu : "0";

			case 2:
				key = "KEY_CHART_PERIOD_CURRENT";
				String strPeriod_current = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY","AI_CHART", "KEY_CHART_PERIOD_CURRENT");
				if (strPeriod_current == null)
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","AI_CHART", key, "0");
				return strPeriod_current != null ? strPeriod_current : "0";

			case 3:
				key = "KEY_CHART_PERIOD_FUTURE";
				String strPeriod_future = axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_PERIOD_FUTURE");
				if (strPeriod_future == null)
					axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY","AI_CHART", key, "0");
				return strPeriod_future != null ? strPeriod_future : "0";

		}

		return null;
	}

	/**
	 * 현재 차트 상태 정보
	 */
	public static String getSaveView()
	{
		String strChartView = MainActivity.getMainInterface().getPushData(CHART_VIEW_GBN);
		String strPrevChartView = MainActivity.getMainInterface().getPushData(CHART_PREV_VIEW_GBN);

		// When the mode is L the previous value is shown instead; both values are read in every
		// case.
		if(strChartView.equals("L"))
		{
			strChartView = strPrevChartView;
		}

		return strChartView;
	}
}
