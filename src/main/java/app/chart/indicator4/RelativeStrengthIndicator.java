/*
 * Computes a ratio line: summed upward moves over summed downward moves, times 100, across a
 * window of period bars. mode selects both the measure and the period. Mode 0 measures columns 1
 * and 2 against column 0 of the same bar, and any other mode measures them against column 3 of the
 * previous bar. mode also picks the label text and offsets getIndicatorId.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

@SuppressWarnings("serial")
public class RelativeStrengthIndicator extends LineSeriesRenderer {

	public RelativeStrengthIndicator(TreeNode node, Paint paintLine,
			int type, int index) {
		super(node, paintLine, type, index);
		// mode is still 0 here, so getIndicatorId() gives 5121 and the key rounds down to 5120.
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		// mode is assigned after dataTexts is loaded and before onStyleChanged, which reads
		// indexes at position mode.
		mode = index;
		visible = true;
		onStyleChanged();
	}

	int period;
	int mode;

	@Override
	protected void onStyleChanged() {
		period = ((Number)this.indexes.get(mode)).intValue();
		this.prepare();
	}

	@Override
	protected void prepare() {
		String key = dataTexts.get(0) + "[" + period + "]";
		// Mode 0 uses the first text and every other mode uses the second.
		if (mode != 0)
			key = dataTexts.get(1) + "[" + period + "]";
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
		if (period < 1)
			return;

		double upSums[] = new double[length];
		double downSums[] = new double[length];

		for (int i = 0; i < downSums.length; i++) {
			upSums[i] = -1E20;
			downSums[i] = -1E20;
		}

		if (mode == 0) {
			// Example for period 2 with bars (columns 0, 1, 2) of (10, 12, 9) and (11, 13, 10): up
			// = 2 + 2 = 4, down = 1 + 1 = 2, and the result is 200.
			for (int i = period - 1; i < upSums.length; i++) {
				double upSum = 0;
				double downSum = 0;
				for (int j = 0; j < period; j++) {
					double values0[] = units[i - j].values;
					upSum += values0[1] - values0[0];
					downSum += values0[0] - values0[2];
				}
				downSums[i] = downSum;
				upSums[i] = upSum;
			}
		} else {
			// Starting at period leaves room for the previous bar, so one more leading bar than in
			// mode 0 stays -1E20.
			for (int i = period; i < upSums.length; i++) {
				double upSum = 0;
				double downSum = 0;
				for (int j = 0; j < period; j++) {
					double values0[] = units[i - j].values;
					double values1[] = units[i - j - 1].values;
					upSum += values0[1] - values1[3];
					downSum += values1[3] - values0[2];
				}
				downSums[i] = downSum;
				upSums[i] = upSum;
			}
		}

		double[] results = new double[length];

		for (int i = 0; i < results.length; i++) {
			if (upSums[i] == -1E20)
				results[i] = -1E20;
			else if (Double.isNaN(upSums[i] / downSums[i] * 100.0))
				results[i] = 0.0;
			else
				results[i] = upSums[i] / downSums[i] * 100.0;
		}

		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_ABRATIO_CODE + mode + 1;
	}
}
