/*
 * Combines two DirectionalRatio series into one line. For each bar it takes the absolute
 * difference of their first columns as a percentage of their sum, then smooths that with an
 * exponential average of period length. It only reads the other two renderers' data tables, so
 * those must be laid out over the same bars before this layout runs.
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
public class DifferenceRatioIndicator extends LineSeriesRenderer {

	int period;
	DirectionalRatio first;
	DirectionalRatio second;

	public DifferenceRatioIndicator(TreeNode node, Paint paintLine,
			int type, int index, DirectionalRatio f, DirectionalRatio s) {
		super(node, paintLine, type, index);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		// Both must be non-null, because layout reads column 0 of each and indexes it up to the
		// bar count.
		first = f;
		second = s;
		onStyleChanged();
		visible = true;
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
		// A zero period leaves the cleared table empty.
		if (period == 0)
			return;
		double[] col1 = first.getDataTable().getColumn(0);
		double[] col2 = second.getDataTable().getColumn(0);
		if (col1 == null || col2 == null)
			return;

		double[] results = new double[length];

		for (int i = 0; i < results.length; i++) {
			// A missing value in the first series carries through as -1E20, and a zero sum gives
			// 0. Example: 30 and 10 give 20 / 40 * 100 = 50.
			if (col1[i] == -1E20)
				results[i] = -1E20;
			else if (col1[i] + col2[i] == 0)
				results[i] = 0;
			else
				results[i] = Math.abs(col1[i] - col2[i]) / (col1[i] + col2[i])
						* 100;
		}

		double res[] = Indicators.emaSeries(results, period);
		dataTable.setSingleColumn(res);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_ADX_CODE;
	}
}
