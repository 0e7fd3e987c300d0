/*
 * Computes an oscillator from column 4 of the bars: the gap between a short and a long simple
 * moving average, as a percentage of the short one. onStyleChanged takes the short period from
 * indexes entry 0 and the long one from entry 1, then relabels through prepare. layout rebuilds
 * the series from the store.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

@SuppressWarnings("serial")
public class DualPeriodDiffIndicator extends RangeBarRenderer {

	private int shortPeriod;
	private int longPeriod;

	public DualPeriodDiffIndicator(TreeNode node, Paint paintBar, int type,
			int index) {
		super(node, paintBar, type, index);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });

		visible = true;
		onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		shortPeriod = ((Number)indexes.get(0)).intValue();
		longPeriod = ((Number)indexes.get(1)).intValue();
		this.prepare();
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		// The label shows both periods in short, long order, for example text[5, 20].
		db0.label = String.format("%s[%d, %d]", dataTexts.get(0), shortPeriod,
				longPeriod);
		dataNames.add(db0);
		dataTable.setExtras(dataNames);
	}

	@Override
	public void layout() {
		UnitData units[] = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;
		if (shortPeriod < 1)
			return;
		double[] values = new double[units.length];
		for (int i = 0; i < values.length; i++)
			values[i] = units[i].values[4];
		// Either average coming back null leaves the cleared table empty.
		double[] shortAvg = Indicators.simpleMovingAverage(values, shortPeriod);
		if (shortAvg == null)
			return;
		double[] longAvg = Indicators.simpleMovingAverage(values, longPeriod);
		if (longAvg == null)
			return;
		double[] results = new double[units.length];
		for (int i = 0; i < results.length; i++) {
			// Bars where either average has no value yet stay -1E20. Example: a short average of
			// 120 and a long one of 100 give (120 - 100) * 100 / 120, about 16.67.
			if (shortAvg[i] == -1E20
					|| longAvg[i] == -1E20)
				results[i] = -1E20;
			else
				results[i] = (shortAvg[i] - longAvg[i]) * 100.0 / shortAvg[i];
		}
		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_VOLUME_OSC_CODE;
	}

}
