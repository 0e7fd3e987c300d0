/*
 * Computes an oscillator as the difference of two exponential averages, of lengths shortPeriod and
 * longPeriod, over a running sum of per-bar money flow. onStyleChanged reads both periods from
 * indexes and rebuilds the label through prepare. layout builds the running sum from the bars,
 * runs both averages, and stores their difference as the single column.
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
public class ChaikinOscillator extends RangeBarRenderer {

	private int shortPeriod;
	private int longPeriod;

	public ChaikinOscillator(TreeNode node, Paint paintBar, int type,
			int index) {
		super(node, paintBar, type, index);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		// The short period comes from indexes entry 0 and the long one from entry 1; both entries
		// must be Numbers.
		shortPeriod = ((Number)this.indexes.get(0)).intValue();
		longPeriod = ((Number)this.indexes.get(1)).intValue();
		prepare();
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		db0.label = String.format("%s[%d, %d]", dataTexts.get(0),
				shortPeriod, longPeriod);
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
		if (shortPeriod < 1 || longPeriod < 1)
			return;
		double data[] = new double[length];
		double psum = 0;
		for (int i = 0; i < data.length; i++) {
			double[] values = units[i].values;
			double m1 = values[3] - values[2]
					- (values[1] - values[3]);
			double m2 = values[1] - values[2];
			// Example: columns 1, 2, 3, 4 = 12, 8, 11, 100 give m1 = 3 - 1 = 2, m2 = 4 and clv = 2
			// * 100 / 4 = 50. A bar with no range adds nothing, so the running sum carries over
			// unchanged.
			double clv = (m2 != 0) ? (m1 * values[4] / m2) : 0;
			if (values[1] != values[2])
				psum += clv;
			data[i] = psum;
		}

		double[] shortEma = Indicators.emaSeries(data, shortPeriod);
		// A null average leaves the cleared table empty.
		if (shortEma == null)
			return;
		double[] longEma = Indicators.emaSeries(data, longPeriod);
		if (longEma == null)
			return;
		double[] results = new double[length];
		for (int i = 0; i < results.length; i++) {
			// -1E20 marks a bar with no average yet, and if either series lacks a value the
			// difference is marked missing too.
			if (shortEma[i] == -1E20
					|| longEma[i] == -1E20)
				results[i] = -1E20;
			else
				results[i] = shortEma[i] - longEma[i];
		}
		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_CHAIKINS_OSC_CODE;
	}

}
