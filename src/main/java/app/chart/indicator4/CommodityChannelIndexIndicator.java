/*
 * Computes a channel index for each bar. The typical price, the mean of columns 1, 2 and 3, is
 * compared with its simple moving average and scaled by 0.015 times the mean absolute deviation
 * over the same window. onStyleChanged reads the period from indexes entry 0 and relabels through
 * prepare, and layout rebuilds the series.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

@SuppressWarnings("serial")
public class CommodityChannelIndexIndicator extends LineSeriesRenderer {

	int period;

	public CommodityChannelIndexIndicator(TreeNode node, Paint paintLine,
			int type, int index) {
		super(node, paintLine, type, index);
		visible = true;
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number)indexes.get(0)).intValue();
		prepare();
	}

	@Override
	protected void prepare() {
		String key = dataTexts.get(0) + "[" + period + "]";
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		db0.label = key;
		dataNames.add(db0);
		dataTable.setExtras(dataNames);

	}

	@Override
	public void layout() {
		UnitData units[] = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		int length = units.length;
		if (length == 0)
			return;

		// A period below 1 leaves the cleared table empty.
		if (period < 1)
			return;

		double[] values = new double[length];

		for (int i = 0; i < values.length; i++) {
			double[] values0 = units[i].values;
			values[i] = (values0[1] + values0[2] + values0[3]) / 3;
		}

		// A null average leaves the cleared table empty.
		double[] ma = Indicators.simpleMovingAverage(values, period);
		if (ma == null)
			return;
		double[] sums = new double[length];
		for (int i = 0; i < sums.length; i++)
			sums[i] = -1E20;
		// The first period - 1 bars keep -1E20 because they lack a full window. Each window
		// measures how far its prices deviate from the average at its last bar i.
		for (int i = period - 1; i < sums.length; i++) {
			double sum = 0;
			for (int j = 0; j < period; j++) {
				sum += Math.abs(values[i - j] - ma[i]);
			}
			if (sum != -1E20)
				sums[i] = sum / period;
		}
		double results[] = new double[length];
		for (int i = 0; i < results.length; i++) {
			// A zero deviation, where all prices in the window are equal, gives 0.0 instead of a
			// division by zero. Example with period 3 and prices 10, 11, 12: the average is 11,
			// the mean deviation is 2/3, and the result is (12 - 11) / (0.015 * 2/3) = 100.
			if (sums[i] == 0.0)
				results[i] = 0.0;
			else if (sums[i] != -1E20)
				results[i] = (values[i] - ma[i]) / (0.015 * sums[i]);
			else
				results[i] = -1E20;
		}
		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_CCI_CODE;
	}

}
