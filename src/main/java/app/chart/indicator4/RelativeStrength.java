/*
 * Plots, for each bar from index period on, the share of upward moves in the total absolute
 * movement of column 3 over the previous period steps. Each bar's window is recomputed from
 * scratch. onStyleChanged reads period and rebuilds the label, and layout fills one column.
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

public class RelativeStrength extends LineSeriesRenderer {

	public RelativeStrength(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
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

		UnitData[]	units = chartData.getStore().getBars();

		dataTable.setUnitData(null);

		if ( units == null )
			return;

		int length = units.length;

		if (length==0)
			return;

		if (period<1)
			return;

		// A length equal to period passes this check; the main loop then never runs, so only
		// markers are written.
		if (length<period)
			return;

		double[] series = new double[units.length];

		for ( int i = 0; i < period; i++ )
			series[i] = -1e20;

		for ( int i = period; i < length; i++ )
		{
			double profit = 0;
			double loss   = 0;

			// For bar i the window covers the steps from j to j+1, with j running from i-period to
			// i-1, so it ends at bar i itself. A flat step adds 0 to loss.
			for ( int j = i - period; j < i; j++ )
			{
				if (units[j].values[3] < units[j+1].values[3])
					profit = profit + (units[j+1].values[3]-units[j].values[3]);
				else
					loss = loss + (units[j].values[3]-units[j+1].values[3]);
			}

			// Example: rises of 2 and 3 and a fall of 5 give 5*100/10 = 50. A window with no
			// movement gives 0.
			if (profit+loss != 0)
				series[i] = profit*100/(profit+loss);
			else
				series[i] = 0;
		}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_RSI_CODE;
	}

	int period;
}
