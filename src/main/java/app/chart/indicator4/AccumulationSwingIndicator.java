/*
 * Builds one cumulative line over all bars: each bar adds its close-location ratio times column 4
 * to the previous bar's total. The ratio says where column 3 sits between column 2 and column 1,
 * from -1 to 1. The constructor loads label texts, then onStyleChanged runs prepare to set the
 * single data label, and layout recomputes the whole series from the store's bars each time it is
 * called.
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

/**
 * Renderer for AccumulationSwingIndicator
 *
 */
@SuppressWarnings("serial")
public class AccumulationSwingIndicator extends LineSeriesRenderer {

	public AccumulationSwingIndicator(TreeNode node, Paint paintLine,
			int type, int index) {
		super(node, paintLine, type, index);
		// Texts are keyed by the indicator id rounded down to a multiple of ten, so an id of 1234
		// reads key "1230". This must come before onStyleChanged, because prepare reads
		// dataTexts.get(0).
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		visible = true;
		onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		this.prepare();
	}

	@Override
	protected void prepare() {
		String key = dataTexts.get(0);
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		db0.label = key;
		dataNames.add(db0);
		dataTable.setExtras(dataNames);
	}

	@Override
	public void layout() {
		UnitData units[] = chartData.getStore().getBars();
		// Clearing first means any early return leaves an empty table rather than stale values.
		dataTable.setUnitData(null);
		if (units == null)
			return;
		int length = units.length;
		if (length == 0)
			return;

		double[] results = new double[length];
		for (int i = 0; i < results.length; i++)
			results[i] = -1E20;
		double previousValue = 0;
		for (int i = 0; i < length; i++) {
			double[] values = units[i].values;
			double minLowDayRange = values[2];
			double maxHighDayRange = values[1];
			double todaysClose = values[3];
			double openInterest = values[4];
			// Example: columns 1, 2, 3, 4 = 12, 8, 11, 100 give x = (3 - 1) / 4 = 0.5, which adds
			// 50.
			double x = ((todaysClose - minLowDayRange) - (maxHighDayRange - todaysClose))
					/ (maxHighDayRange - minLowDayRange);
			results[i] = previousValue + x * openInterest;
			// A NaN, such as 0/0 when all three prices are equal, is stored as 0.0, and that 0.0
			// becomes previousValue for the next bar.
			if (Double.isNaN(results[i]))
				results[i] = 0.0;
			previousValue = results[i];
		}
		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_ADLINE_CODE;
	}
}
