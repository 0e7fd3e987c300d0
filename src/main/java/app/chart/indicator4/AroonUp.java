/*
 * Plots, for each bar, the percentage of the last period bar-to-bar steps in which column 3 rose,
 * using a running count over a sliding window. The constructor loads the label texts and calls
 * onStyleChanged, which reads period from the first index setting and rebuilds the legend label
 * through prepare. layout then fills one table column from the bars in the chart store.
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

public class AroonUp extends LineSeriesRenderer {

	public AroonUp(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

		// Texts are looked up under the id rounded down to a multiple of ten, so an id of 47 would
		// read the texts stored under 40.
		this.dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(chartBoard, new String[]{Integer.valueOf(getIndicatorId()-(getIndicatorId()%10)).toString(), "DataText"});

		visible = true;

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged()
	{
		this.period = ((Number)indexes.get(0)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {

		String name = dataTexts.get(0) + "[" + period + "]";
		ArrayList<DataBinding> list = new ArrayList<DataBinding>();

		DataBinding item = new DataBinding();
		item.label = name;
		list.add(item);

		dataTable.setExtras(list);
	}

	@Override
	public void layout() {

		UnitData[]	units = chartData.getStore().getBars();
		int			count = 0;

		dataTable.setUnitData(null);

		if ( units == null )
			return;

		int length = units.length;

		if (length==0)
			return;

		if (period==0)
			return;

		// the first window reads one bar past the period
		if (length<=period)
			return;

		double[] series = new double[units.length];

		for ( int i = 0; i < period; i++ )
			series[i] = -1e20;

		for ( int i = 0; i < period; i++ )
		{
			if (units[i+1].values[3] > units[i].values[3])
				count++;
			
		}

		// Example: with period 4 and rises on steps 0→1 and 2→3, count is 2, so bar 4 shows
		// round(2*100/4) = 50.
		series[period] = Math.round(count*100.0f/period);

		// slide the window: drop the oldest rise, add the newest one
		for ( int i = period+1; i < length; i++ )
		{
			// The step leaving the window is the one from i-period-1 to i-period.
			if (units[i-period].values[3] > units[i-period-1].values[3])
				count--;
			
			if (units[i].values[3] > units[i-1].values[3])
				count++;

			series[i] = Math.round(count*100.0f/period);
		}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_PSYCHOLOGY_CODE;
	}

	private int period = 10;
}
