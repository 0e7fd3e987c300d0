/*
 * Computes a percent-range line: where the last close (column 3) sits between the highest column 1
 * and the lowest column 2 of the last period bars, shifted down by 100. onStyleChanged reads the
 * period from indexes entry 0 and relabels, and layout rebuilds the series.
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
public class WilliamsRIndicator extends LineSeriesRenderer {

	public WilliamsRIndicator(TreeNode node, Paint paintLine, int type,
			int index) {
		super(node, paintLine, type, index);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		visible = true;
		onStyleChanged();
	}

	int period;

	@Override
	protected void onStyleChanged() {
		period = ((Number)this.indexes.get(0)).intValue();
		this.prepare();
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		db0.label = dataTexts.get(0) + "[" + period + "]";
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
		
		double[] results = new double[length];
		for (int i = 0; i < results.length; i++)
			results[i] = -1E20;
		// The window covers bars i - period + 1 through i, so the first period - 1 bars keep
		// -1E20.
		for (int i = period - 1; i < units.length; i++) {
			double highest = -999999999;
			double lowest = 999999999;
			for (int j = 0; j < period; j++) {
				highest = Math.max(units[i - j].values[1],
						highest);
				lowest = Math.min(units[i - j].values[2],
						lowest);
			}
			// A flat window gives -100. Otherwise a close at the lowest gives -100 and one at the
			// highest gives 0; for example, highest 20, lowest 10 and close 15 give 50 - 100 =
			// -50.
			if (highest == lowest)
				results[i] = -100;
			else
				results[i] = (units[i].values[3] - lowest)
						/ (highest - lowest) * 100.0 - 100;
		}
		dataTable.setSingleColumn(results);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_WILLIAMSR_CODE;
	}

}
