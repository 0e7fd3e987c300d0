/*
 * Plots a simple moving average of one store column, chosen by the last digit of the chart view's
 * "indicator_option" (default 4). Each instance takes its period from indexes at its own position,
 * so instances at different positions draw separate lines with separate ids and labels.
 * onStyleChanged reads the period and relabels, and layout recomputes the average.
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
public class PeriodLineIndicator extends LineSeriesRenderer {
	
	public PeriodLineIndicator(TreeNode node, Paint paintLine, int type, int index) {
		super(node, paintLine, type, index);
		// index is still 0 here, so getIndicatorId() gives 6011 and the key rounds down to 6010.
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		// Must be set before onStyleChanged(), which reads parameters.get(index). getIndicatorId() then gives
		// 6011 for index 0, 6012 for index 1, and so on.
		this.index = index;
		onStyleChanged();
	}
	private int period;
	/**
	 * This is the position of this line's period in indexes, and it also offsets getIndicatorId.
	 */
	private int index;
	
	@Override
	protected void onStyleChanged() {
		period = ((Number)this.indexes.get(index)).intValue();
		prepare();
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
		if (units.length == 0)
			return;
		// A zero period leaves the cleared table empty.
		if (period == 0)
			return;
		int indOpt = chartView.get("indicator_option") != null ? ((Number) chartView
				.get("indicator_option")).intValue() : 4;
		// This local index shadows the field: it is a column number, not the line's position. An
		// option of 34, for example, selects column 4.
		int index = indOpt % 10;
		double[] col = Indicators.simpleMovingAverage(chartData.getStore()
				.getColumn(index), period);
		if (col == null) {
			dataTable.setUnitData(null);
			return;
		}
		dataTable.setSingleColumn(col);
	}

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		// Right padding is zeroed after the base computation, replacing whatever value it set.
		rightPadding = 0;

	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_VOLUME_MA_CODE + index + 1;
	}

	@Override
	public String getLabel() {
		// Returns the same text that prepare uses as the data label.
		return dataTexts.get(0) + "[" + period + "]";
	}
}
