/*
 * Plots the gap between two simple moving averages of column 3 as a percentage of the first
 * average. onStyleChanged reads both periods from the first two index settings and rebuilds the
 * label. layout computes both averages with Indicators.simpleMovingAverage and combines them bar
 * by bar into one column, drawn by the range-bar renderer.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

public class SpreadRatio extends RangeBarRenderer {

	public SpreadRatio(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

		this.dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(chartBoard, new String[]{Integer.valueOf(getIndicatorId()-(getIndicatorId()%10)).toString(), "DataText"});

		visible = true;

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged()
	{
		this.firstPeriod = ((Number)indexes.get(0)).intValue();
		this.secondPeriod = ((Number)indexes.get(1)).intValue();
		prepare();
	}
	
	@Override
	protected void prepare() {

		String name = dataTexts.get(0) + "[" + firstPeriod + ", " + secondPeriod + "]";
		ArrayList<DataBinding> list = new ArrayList<DataBinding>();

		DataBinding item = new DataBinding();
		item.label = name;
		list.add(item);

		dataTable.setExtras(list);
	}

	@Override
	public void layout() {

		UnitData[] units = chartData.getStore().getBars();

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

		if (firstPeriod==0 || secondPeriod==0)
		{
			dataTable.setUnitData(null);
			return;
		}

		double[] series = chartData.getStore().getColumn(3);

		double[] average1 = Indicators.simpleMovingAverage(series, firstPeriod);
		double[] average2 = Indicators.simpleMovingAverage(series, secondPeriod);

		double[] output = new double[units.length];

		// Example: averages of 12 and 10 give (12-10)/12*100 ≈ 16.7. Swapping the periods flips
		// the sign and changes the base to 10, which gives -20.
		for ( int i = 0; i < units.length; i++ )
		{
			// If either average holds the -1e20 marker at a bar, the output for that bar is the
			// marker too.
			if ( average1[i] == -1e20 || average2[i] == -1e20 )
				output[i] = -1e20;
			else
				output[i] = (average1[i]-average2[i])/average1[i]*100;
		}

		this.dataTable.setSingleColumn(output);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_PRICE_OSC_CODE;
	}

	private int firstPeriod;

	private int secondPeriod;
}
