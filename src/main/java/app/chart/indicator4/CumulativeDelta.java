/*
 * Keeps a running total of column 4: each bar adds its value when column 3 rose from the previous
 * bar and subtracts it when column 3 fell. The constructor loads the label texts and builds a
 * fixed legend label. layout writes the totals as one column.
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

public class CumulativeDelta extends LineSeriesRenderer {

	public CumulativeDelta(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

		this.dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(chartBoard, new String[]{Integer.valueOf(getIndicatorId()-(getIndicatorId()%10)).toString(), "DataText"});

		visible = true;

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged()
	{
		prepare();
	}
	
	@Override
	protected void prepare() {

		ArrayList<DataBinding> list = new ArrayList<DataBinding>();

		DataBinding item = new DataBinding();
		item.label = this.dataTexts.get(0);
		list.add(item);

		dataTable.setExtras(list);
	}

	@Override
	public void layout() {

		UnitData[] units = chartData.getStore().getBars();

		dataTable.setUnitData(null);

		if (units == null)
			return;
		if (units.length == 0)
			return;

		double[] series = new double[units.length];

		// Bar 0 has nothing to compare with, so it gets the -1e20 marker, and the running total
		// starts at bar 1.
		series[0] = -1e20;

		double up   = 0;
		double down = 0;

		for ( int i = 1; i < series.length; i++ )
		{
			if (units[i].values[3] > units[i-1].values[3])
				up = up + units[i].values[4];
			else if (units[i].values[3] < units[i-1].values[3])
				down = down + units[i].values[4];

			// An unchanged column 3 leaves the total flat. For example, rises with 100 and 50 and
			// then a fall with 30 give 100, 150, 120.
			series[i] = up-down;
		}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_OBV_CODE;
	}
}
