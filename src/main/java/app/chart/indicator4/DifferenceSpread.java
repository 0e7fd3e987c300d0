/*
 * Plots the difference between an exponential moving average of column 3 at each bar and the same
 * average lag bars earlier. onStyleChanged reads period and lag from the first two index settings
 * and rebuilds the label. layout fetches the column from the store, smooths it with
 * Indicators.emaSeries and fills one output column.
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

public class DifferenceSpread extends LineSeriesRenderer {

	public DifferenceSpread(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

		this.dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(chartBoard, new String[]{Integer.valueOf(getIndicatorId()-(getIndicatorId()%10)).toString(), "DataText"});

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged()
	{
		this.period = ((Number)indexes.get(0)).intValue();
		this.lag = ((Number)indexes.get(1)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {

		String name = String.format("%s[%d, %d]", dataTexts.get(0), period, lag);
		ArrayList<DataBinding> list = new ArrayList<DataBinding>();

		DataBinding item = new DataBinding();
		item.label = name;
		list.add(item);

		dataTable.setExtras(list);
	}

	@Override
	public void layout() {

		UnitData[]	units = chartData.getStore().getBars();

		dataTable.setUnitData(null);

		if ( units == null )
			return;

		int length = units.length;

		if (length==0)
			return;

		if (period<1)
			return;

		if (lag<1)
			return;

		// If the store has no such column, or emaSeries returns null, layout returns with the
		// table left cleared.
		double[] input = chartData.getStore().getColumn(3);

		if ( input == null )
			return;

		double[] ema = Indicators.emaSeries(input, period);

		if ( ema == null )
			return;

		double[] series = new double[units.length];

		for ( int i = 0; i < period; i++ )
			series[i] = -1e20;

		// When lag exceeds period, bars from period to lag-1 also get -1e20.
		for ( int i = period; i < lag && i < series.length; i++ )
			series[i] = -1e20;

		// Starting at max(lag, period) keeps i-lag in range.
		for ( int i = Math.max(lag, period); i < series.length; i++ )
		{
			// Only the earlier average is checked for the -1e20 marker; if it holds the marker,
			// this bar gets the marker too. Example: period 5 and lag 3 start at bar 5, which
			// gives ema[5]-ema[2] when ema[2] is a value.
			if ( ema[i-lag] == -1e20 )
				series[i] = -1e20;
			else
				series[i] = ema[i] - ema[i-lag];
		}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_SONAMOMENTUM_CODE;
	}

	private int period;
	private int lag;
}
