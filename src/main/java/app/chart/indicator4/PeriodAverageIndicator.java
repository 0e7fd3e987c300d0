/*
 * Applies Indicators.stdDev to the store's column 3 with the period taken from the first style
 * parameter, and shows the result as one line labelled with the data text and the period in
 * brackets. The text list is looked up under the indicator id with its last digit set to zero.
 * onStyleChanged rereads the period and rebuilds the label, and layout computes the series.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * 종가 계열에 기간 파라미터를 적용해 계산하는 지표 클래스
 */
public class PeriodAverageIndicator extends LineSeriesRenderer {

	int period;

	public PeriodAverageIndicator(TreeNode exceptature, Paint paint, int pid,
			int did) {
		super(exceptature, paint, pid, did);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
				new String[] { String.valueOf(getIndicatorId() - getIndicatorId()%10), "DataText" });
		onStyleChanged();
		
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_STDEV_CODE;
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number) indexes.get(0)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {
		String text = dataTexts.get(0) + "[" + period + "]";
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = text;
		b.add(bd);
		dataTable.setExtras(b);
	}

	@Override
	public void layout() {
		UnitData[] units = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;
		// Periods below one, like missing bars or a missing column, leave the table cleared.
		if(period < 1)
			return;
		
		double[] closePrices = chartData.getStore().getColumn(3);
		if(closePrices == null)
			return;
		// The stdDev result is passed to the table as returned.
		double[] stdev = Indicators.stdDev(closePrices, period);
		dataTable.setSingleColumn(stdev);
	}

}
