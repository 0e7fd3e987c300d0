/*
 * Computes, for each bar from index period on, the net change of column 3 over the last period
 * steps, scaled against the summed rises or the summed falls of those steps. The constructor loads
 * the label texts and calls onStyleChanged, which reads period and rebuilds the legend label.
 * layout turns the bars into a single output column.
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

public class ChangeOscillator extends LineSeriesRenderer {

	public ChangeOscillator(TreeNode settings, Paint paint, int lblWidth, int titleHeight) {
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

		String name = String.format("%s[%d]", dataTexts.get(0), period);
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

		double[] series = new double[units.length];
		double[] input  = new double[units.length];

		// Bar 0 has no previous bar, but this entry is never read: the window runs from i-period+1
		// up to i, and i is at least period, so it starts at 1 or later.
		input[0] = -1e20;

		for ( int i = 1; i < input.length; i++ )
			input[i] = units[i].values[3] - units[i-1].values[3];

		double[] output = new double[units.length];

		for ( int i = 0; i < output.length; i++ )
		{
			if (i >= period)
			{
				double sum  = 0;
				double up   = 0;
				double down = 0;
	
				for ( int j = i; j > i - period; j--)
				{
					sum = sum + input[j];
					if (units[j].values[3] > units[j-1].values[3])
						up = up + units[j].values[3]-units[j-1].values[3];
					if (units[j].values[3] < units[j-1].values[3])
						down = down + units[j].values[3]-units[j-1].values[3];
				}

				// a zero divisor is replaced by 1
				if (sum > 0)
				{
					if (up == 0)
						up = up + 1;
					// With a positive net change the result is negative: rises of 3 and 2 and a
					// fall of 1 give sum 4 and up 5, so the output is -80.
					output[i] = -100*sum/up;
				}
				else
				{
					if (down == 0)
						down = down + 1;
					// down sums negative steps, so sum -4 with down -5 gives 100*(-4)/(-5) = 80. A
					// zero net change also lands here and gives 0.
					output[i] = 100*sum/down;
				}
			}
			else
				output[i] = -1e20;
		}

		this.dataTable.setSingleColumn(output);
	}

	@Override
	public int getIndicatorId()
	{
		return IndicatorCodes.SUB_REVERSE_CODE;
	}

	private int period;
}
