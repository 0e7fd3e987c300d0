/*
 * Places column 3 of each bar within the range between the highest column 1 and the lowest column
 * 2 over a window of period bars, on a scale of 0 to 100. layout copies the two columns into
 * arrays, takes the window extremes with Indicators.maxWindow and Indicators.rollingMin, and
 * combines them bar by bar. onStyleChanged reads period and rebuilds the label.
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

public class StochasticPosition extends LineSeriesRenderer {

	public StochasticPosition(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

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

		UnitData[] units = chartData.getStore().getBars();

		dataTable.setUnitData(null);

		if ( units == null )
			return;

		int length = units.length;

		if (length==0)
			return;

		if (period<1)
			return;

		double[] maximum = new double[units.length];
		for ( int i = 0; i < units.length; i++ )
			maximum[i] = units[i].values[1];

		double[] minimum = new double[units.length];
		for ( int i = 0; i < units.length; i++ )
			minimum[i] = units[i].values[2];

		double[] wmax = Indicators.maxWindow(maximum, period);
		double[] wmin = Indicators.rollingMin(minimum, period);

		// If either helper returns null, layout returns with the table left cleared.
		if ( wmax == null || wmin == null )
			return;

		double[] output = new double[units.length];

		for ( int i = 0; i < output.length; i++ )
		{
			// Example: a window high of 120, a low of 100 and column 3 at 115 give
			// (115-100)*100/20 = 75. A flat window, where both extremes are equal, gives 0 instead
			// of dividing by zero. A window where either extreme holds the -1e20 marker gets the
			// marker.
			if ( wmax[i] != -1e20 && wmin[i] != -1e20 && wmax[i] != wmin[i] )
				output[i] = (units[i].values[3]-wmin[i]) * 100 / (wmax[i]-wmin[i]);
			else if ( wmax[i] == wmin[i] && wmin[i] != -1e20 )
				output[i] = 0;
			else
				output[i] = -1e20;
		}

		this.dataTable.setSingleColumn(output);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_SFAST_CODE;
	}

	int period;
}
