/*
 * Computes, for each bar, the highest column-1 value or the lowest column-2 value over the
 * preceding period bars, and hands the series to LineSeriesRenderer as a single column. useHigh
 * chooses the side, the label and the indicator id.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class PeriodExtremeIndicator extends LineSeriesRenderer
{
	private boolean useHigh;
	private int period;

	public PeriodExtremeIndicator(TreeNode node, Paint paint, int width, int height, boolean useHigh) {
		super(node, paint, width, height);
		this.dataTexts = (ArrayList)ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{String.valueOf(this.getIndicatorId() - this.getIndicatorId() % 10), "DataText"});
		this.useHigh = useHigh;
		this.visible = true;
		this.onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		// indexes[0] is the look-back length. A value of 0 makes layout return before storing any
		// column.
		this.period = ((Number)this.indexes.get(0)).intValue();
		this.prepare();
	}

	@Override
	protected void prepare() {
		String label;
		if (this.useHigh) {
			label = this.dataTexts.get(0);
		} else {
			label = this.dataTexts.get(1);
		}

		ArrayList extras = new ArrayList();
		DataBinding binding = new DataBinding();
		binding.label = label;
		extras.add(binding);
		this.dataTable.setExtras(extras);
	}

	@Override
	public void layout() {
		UnitData[] units = this.chartData.getStore().getBars();
		// Unit data is cleared before the guards, so a zero period leaves the table with no
		// values.
		this.dataTable.setUnitData((UnitData[])null);
		if (units != null) {
			int count = units.length;
			if (count != 0) {
				if (this.period == 0) {
					return;
				}

				double[] values = new double[count];
				double[] extremes = new double[count];
				double[] prices;
				int i;
				if (this.useHigh) {
					prices = this.chartData.getStore().getColumn(1);
					for(i = 0; i < count; ++i) {
						// The window covers bars i - period through i - 1 and leaves out bar i
						// itself, so with period 3, bar 5 uses bars 2, 3 and 4. Bars with fewer
						// than period predecessors get the -1e20 missing marker.
						if (i >= this.period) {
							double highest = -1.0E20D;
							for(int j = i - this.period; j < i; ++j) {
								highest = Math.max(highest, prices[j]);
							}

							extremes[i] = highest;
						} else {
							extremes[i] = -1.0E20D;
						}
					}
				} else {
					prices = this.chartData.getStore().getColumn(2);
					for(i = 0; i < count; ++i) {
						if (i >= this.period) {
							double lowest = 1.0E20D;
							for(int j = i - this.period; j < i; ++j) {
								lowest = Math.min(lowest, prices[j]);
							}

							extremes[i] = lowest;
						} else {
							extremes[i] = -1.0E20D;
						}
					}
				}

				this.dataTable.setSingleColumn(extremes);
			}
		}
	}

	@Override
	public int getIndicatorId() {
		return this.useHigh ? IndicatorCodes.OVERRAY_PRICECHANNEL_UPPER_CODE : IndicatorCodes.OVERRAY_PRICECHANNEL_LOWER_CODE;
	}
}
