/*
 * Shows column 8 of each bar unchanged as a single series, drawn through the range-bar base
 * renderer. The constructor reads lookback from the first index setting and loads the label texts
 * under the exact indicator id, not a rounded one. onStyleChanged rebuilds the label and rereads
 * lookback, and layout copies the column.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

public class FieldSeries extends RangeBarRenderer {

	public FieldSeries(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
		super(settings, paint, lblWidth, titleHeight);

		visible = true;
		visible = true;

		this.lookback = ((Number)indexes.get(0)).intValue();

		this.dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested(chartBoard, new String[]{Integer.valueOf(getIndicatorId()).toString(), "DataText"});

		onStyleChanged();
	}

	@Override
	protected void onStyleChanged()
	{
		prepare();
		this.lookback = ((Number)indexes.get(0)).intValue();
	}

	@Override
	protected void prepare() {

		String name = dataTexts.get(0);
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

		double[] series = new double[units.length];

		for ( int i = 0; i < series.length; i++ )
			series[i] = -1e20;

		// nothing is shown unless every unit carries column 8
		for ( int i = 0; i < series.length; i++ )
		{
			// A unit holding 8 or fewer values makes layout return before setSingleColumn, so the
			// table stays cleared even though earlier bars were already copied.
			if (units[i].values.length-1 < 8)
				return;

			series[i] = units[i].values[8];
		}

		dataTable.setSingleColumn(series);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_FOREIGN_CODE;
	}

	@Override
	public String getLabel() {

		// Returns the bare text with no parameters, the same text that prepare puts in the legend.
		return dataTexts.get(0);
	}

	private int lookback;
}
