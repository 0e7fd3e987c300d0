/*
 * Builds an index that starts at 100 and moves only on bars where column 4 fell, adding the
 * percentage change of column 3 from the previous bar. Other bars repeat the previous value. The
 * constructor loads the label texts and sets a fixed label, and layout writes the index as one
 * column.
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

public class NegativeVolumeIndex extends LineSeriesRenderer {

	public NegativeVolumeIndex(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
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

		// Unlike the other series here, bar 0 holds a real starting value rather than the -1e20
		// marker.
		series[0] = 100;

		// the ratio only moves on bars whose column 4 value drops below the previous bar's
		for ( int i = 1; i < units.length; i++ )
			{
				double current  = units[i].values[4];
				double previous = units[i-1].values[4];

				// Changes are added, not compounded: if column 4 falls and column 3 goes from 100
				// to 110, the index moves from 100 to 110.
				if (current >= previous)
					series[i] = series[i-1];
				else
					series[i] = series[i-1] + (units[i].values[3]-units[i-1].values[3])/units[i-1].values[3]*100;
			}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_NVI_CODE;
	}
}
