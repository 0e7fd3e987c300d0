/*
 * Plots the percentage change of column 3, as returned by the store's column accessor, against its
 * value period bars earlier. onStyleChanged reads period and rebuilds the label. layout clears the
 * table only on its early exits and otherwise replaces it with the new column.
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

public class Momentum extends LineSeriesRenderer {

	public Momentum(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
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

		// Each early exit clears the table first, so no values from an earlier layout stay on
		// screen.
		if ( units == null )
		{
			dataTable.setUnitData(null);
			return;
		}

		if ( units.length == 0 )
		{
			dataTable.setUnitData(null);
			return;
		}

		if (period==0)
		{
			dataTable.setUnitData(null);
			return;
		}

		double[] series = chartData.getStore().getColumn(3);

		double[] output = new double[units.length];

		for ( int i = 0; i < units.length; i++ )
		{
			// The first period bars get the -1e20 marker. Example: with period 2 and values 50,
			// 55, 60, bar 2 is (60-50)/50*100 = 20.
			if ( i < period )
				output[i] = -1e20;
			else
				output[i] = (series[i] - series[i-period]) / series[i-period] * 100;
		}

		this.dataTable.setSingleColumn(output);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_PRICE_ROC_CODE;
	}

	private int period;
}
