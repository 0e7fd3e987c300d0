package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.AppConfig;
import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;

@SuppressWarnings("serial")
public class PeriodLineIndicator extends LineSeriesRenderer {
	
	public PeriodLineIndicator(TreeNode node, Paint paintLine, int type, int index) {
		super(node, paintLine, type, index);
		// index is still 0 here, so getPeriod() gives 6011 and the key rounds down to 6010.
		labelNames = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				settingKey, new String[] { "" + (getPeriod() - getPeriod() % 10),
						"DataText" });
		// Must be set before init(), which reads parameters.get(index). getPeriod() then gives
		// 6011 for index 0, 6012 for index 1, and so on.
		this.index = index;
		init();
	}
	private int period;
	private int index;
	
	@Override
	protected void init() {
		period = ((Number)this.parameters.get(index)).intValue();
		prepare();
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		db0.label = labelNames.get(0) + "[" + period + "]";
		dataNames.add(db0);
		table.setExtras(dataNames);
	}

	@Override
	public void layout() {
		UnitData units[] = chartData.getStore().getBars();
		table.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;
		// A zero period leaves the table empty.
		if (period == 0)
			return;
		int indOpt = AppConfig.get("indicator_option") != null ? ((Number) AppConfig
				.get("indicator_option")).intValue() : 4;
		// The ones digit of "indicator_option" (default 4) picks the column to average.
		int index = indOpt % 10;
		double[] col = Indicators.simpleMovingAverage(chartData.getStore()
				.getColumn(index), period);
		if (col == null) {
			table.setUnitData(null);
			return;
		}
		table.setSingleColumn(col);
	}

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		offset = 0;

	}

	@Override
	public int getPeriod() {
		return 6010 + index + 1;
	}

	@Override
	public String getLabel() {
		return labelNames.get(0) + "[" + period + "]";
	}
}
