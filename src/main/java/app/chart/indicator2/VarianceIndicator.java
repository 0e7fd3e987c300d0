/*
 * Plots each bar as a marker whose horizontal position comes from column 4 of the data table and
 * whose vertical position comes from column 3, coloured by a per-row trend label. layout loads the
 * store's bars into the table and computes the labels. computeExtremes sets the vertical range
 * from columns 1 and 2 and the horizontal range from column 4 over the visible rows, and draw uses
 * both ranges to place the markers. drawPriceAxis adds value ticks and grid lines along the bottom
 * edge for the horizontal range.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.render.LineStyle;
import app.chart.render.TextStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class VarianceIndicator extends IndicatorBase
{
	/*
	 * Members : Plot parameters
	 */
	private double minValue3, maxValue3;
	/**
	 * One label from 0 to 3 per row, used as an index into the colour list; stays null until
	 * layout runs computeTrends.
	 */
	private int [] trendFlags;

	/*
	 * Constructor
	 */
	public VarianceIndicator(TreeNode settings, Paint paint, int width, int height)
	{
		super(settings, paint, width, height);

		// Text lookup is keyed by the indicator id rounded down to a multiple of ten (for example,
		// 57 becomes "50"); it must be loaded before onStyleChanged, because prepare reads the
		// first entry.
		dataTexts = (ArrayList<String>)ChartTextSettings.getInstance().getNested
			(this.chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10), "DataText" });

		this.trendFlags = null;

		this.onStyleChanged();
	}

	/*
	 * Private implementation
	 */
	private void computeRange()
	{
		this.maxValue3 = -1E20;
		this.minValue3 = 1E20;
		double[][] values = this.dataTable.getValues();
		double value;

		for(int i = this.firstItem; i < this.itemCount; i++)
		{
			value = values[i][4];
			maxValue3 = Math.max(maxValue3, value);
			minValue3 = Math.min(minValue3, value);
		}

		// Both sentinels still in place means no visible rows, so padding is skipped and drawTicks
		// later returns early.
		if(this.maxValue3 != -1E20 && this.minValue3 != 1E20)
		{
			// add padding values
			this.minValue3 -= this.leftPadding * this.minValue3;
			// Padding scales with the bound itself: min 100 with leftPadding 0.1 becomes 90, and
			// max 200 with rightPadding 0.1 becomes 220.
			this.maxValue3 += this.rightPadding * this.maxValue3;
		}
	}

	private void computeTrends(){		
		trendFlags = null;
		if(this.dataTable.getValues() == null)
			return;
		
		int opt = 0;
		if(this.chartView.get("indicator_option") != null)
			opt = ((Number)this.chartView.get("indicator_option")).intValue();
		// The option packs two settings: with 12, the ones digit 2 selects the flat-bar rule and
		// the remainder 10 selects the comparison of column 0 against the previous close.
		int reversal_signal  = opt % 10;
		int good_signal  = opt - reversal_signal;

		trendFlags = new int[this.dataTable.rowCount()];	
		double[] dat = this.dataTable.getValues()[0];
		int label = 0;
		double value, cls, prevClose = dat[3];
		if (dat[0] < dat[3])
			label = 0;
		else if (dat[0] > dat[3])
			label = 3;
				
		// Row 0 is labelled again in the loop, with prevClose equal to its own column 3; this seed
		// only sets the carried label for a flat first bar.
		this.trendFlags[0] = label;
	
		// the label of the previous bar carries over into the flat-bar case
		for (int i = 0; i < this.dataTable.rowCount(); i++)
		{
			dat = this.dataTable.getValues()[i];
			cls = dat[3];
			value = dat[0];
			
			if(value < cls) {
				// Rising bar: for example, with prevClose 10 and columns 0 and 3 at 9 and 11, mode
				// 10 tests 9 <= 10 and gives 1, while other modes test 11 <= 10 and give 0.
				if(good_signal == 10 ? value <= prevClose : cls <= prevClose)
					label = 1;
				else
					label = 0;
			} 
			
			else if(value > cls) {
				if(good_signal == 10 ? value >= prevClose : cls >= prevClose)
					label = 2;
				else
					label = 3;
			} else {
				if(reversal_signal == 1)
					label = 0;
				else if(reversal_signal == 2)
					label = 3;
				else {
					if(good_signal != 10)
						value = cls;
					// When the option does not force a label, a value above the previous close
					// gives 0, an equal value keeps 0 only when the previous label was 0 or 1, and
					// anything else gives 3.
					if(value > prevClose || !(value < prevClose) && label < 2)
						label = 0;
					else
						label = 3;
				}
			}

			this.trendFlags[i] = label;
			prevClose = cls;
		}
	}

	private void drawTicks(Canvas canvas)
	{
		if(maxValue3 == -1E20)
			return;

		TextStyle text = null;
		LineStyle grid = null;

		// The tick font and grid line style are read from the view three levels up the chartView
		// parent chain.
		HashMap zTickFont =  (HashMap)this.chartView.getParent().getParent().getParent().get("view_manager_bottom_tick_font");
		text = ChartStore.clearChildren().setValues(zTickFont);
		HashMap zGridLS =    (HashMap)this.chartView.getParent().getParent().getParent().get("view_manager_time_grid_line");
		grid = ChartStore.clearChildren().mapToLineStyle(zGridLS);

		String label = "9,999,999";
		// The width of this sample label drives both the tick density estimate and the test that
		// keeps labels inside the plot area.
		int maxWidth = (int)Math.ceil(this.paint.measureText(label)); // guess at a good width

		double w = this.maxValue3 - this.minValue3;

		if(this.maxValue3 == this.minValue3)
		{
			if(maxValue3 == -1E20)
				return;

			label = formatValue(this.minValue3);
			double center = plotArea.left + plotArea.width / 2.0d;

			// draw label and grid line
			if(text != null)
			{
				int w2 = (int)Math.ceil(this.paint.measureText(label));
				this.paint.setColor(text.color);
				text.apply(this.paint);
				float textHeight = this.paint.getFontSpacing();
				DrawUtils.drawText(canvas, label, (float)center, (float)this.plotArea.bottom + textHeight, this.paint, Paint.Align.CENTER);

				grid.apply(this.paint);
				canvas.drawLine((float)center, (float)this.plotArea.top, (float)center, (float)this.plotArea.bottom, this.paint);
				grid.restore(this.paint);
			}

			return;
		}

		double step;
		double d;

		// Compute the step size
		if(logScale)
		{
			step = 0.1d;
		}
		else
		{
			// step by width of the range
			if (w < 5)
				d = 1.0d;
			else if (w < 50)
				d = 5.0d;
			else if (w < 200)
				d = 10.0d;
			else if (w < 500)
				d = 50.0d;
			else if (w < 2000)
				d = 100.0d;
			else if (w < 5000)
				d = 500.0d;
			else if (w < 20000)
				d = 1000.0d;
			else if (w < 50000)
				d = 5000.0d;
			else if (w < 200000)
				d = 10000.0d;
			else if (w < 500000)
				d = 50000.0d;
			else if (w < 2000000)			
				d = 100000.0d;
			else if (w < 5000000)
				d = 500000.0d;
			else if (w < 20000000)
				d = 1000000.0d;
			else if (w < 50000000)
				d = 5000000;
			else if (w < 200000000)
				d = 10000000;
			else if (w < 500000000)
				d = 50000000;
			else if (w < 2000000000)
				d = 100000000;
			else
				d = 500000000;

			// minimum step by the lower bound of the range
			double minStep;
			// A larger lower bound enforces a larger step: with a range of 300 (d 50) and min 2500
			// (minStep 5), the step is 50.
			if(this.minValue3 < 1000)
				minStep = 1;
			else if(this.minValue3 < 5000)
				minStep = 5;
			else if(this.minValue3 < 10000)
				minStep = 10;
			else if(this.minValue3 < 50000)
				minStep = 50;
			else if(this.minValue3 < 100000)
				minStep = 100;
			else if(this.minValue3 < 500000)
				minStep = 500;
			else if(this.minValue3 < 1000000)
				minStep = 1000;
			else if(this.minValue3 < 5000000)
				minStep = 5000;
			else if(this.minValue3 < 10000000)
				minStep = 10000;
			else if(this.minValue3 < 50000000)
				minStep = 50000;
			else if(this.minValue3 < 100000000)
				minStep = 100000;
			else if(this.minValue3 < 500000000)
				minStep = 500000;
			else
				minStep = 1000000;

			step = Math.max(minStep, d);
		}

		float fontHeight;

		// Compute the minimum number of tick marks
		int reqTicks = (int) Math.ceil(Math.abs(this.maxValue3 - this.minValue3) / step);
		if (this.maxValue3 - this.minValue3 <= step)
			reqTicks = 1;

		// Compute the maximum possible tick marks
		double pixelsPerTick = this.tickDensity * maxWidth;
		// maxTicks is clamped to at least 1, so the ratio below never divides by zero.
		int maxTicks = (int) (this.plotArea.width / pixelsPerTick);

		if (maxTicks < 1)
			maxTicks = 1;

		// The step grows only when the required ticks exceed what the plot width allows.
		if (reqTicks > this.tickDensity * maxTicks)
		{
			if(this.useNiceSteps)
			{
				// increase step size by nice base
				if ((int)Math.log10(step / 5.0) == (int)Math.log10(step))
				{
					// multipliers 2-10-20-100-200...
					int[] bases = { 2, 10, 20, 100, 200, 1000, 2000, 10000, 20000, 100000, 200000, 1000000, 2000000,
							10000000, 20000000 };
					int k = 0;
					for (; k < bases.length; k++)
					{
						// The division is integer, and the first base that brings the excess to at
						// most one step is chosen: with reqTicks 30 and maxTicks 4, base 2 gives
						// 11 and base 10 gives -1, so the step is multiplied by 10.
						if (Math.round((reqTicks - bases[k] * maxTicks) / bases[k]) <= 1)
						{
							step *= bases[k];
							break;
						}
					}

					if (k == bases.length)
						step *= 1E09;
				}
				else
				{
					// multipliers 5-10-50-100-500...
					int[] bases = { 5, 10, 50, 100, 500, 1000, 5000, 10000, 50000, 100000, 500000, 1000000, 5000000,
							10000000, 50000000, 100000000, 500000000 };
					int k = 0;
					for (; k < bases.length; k++)
					{
						if (Math.round((reqTicks - bases[k] * maxTicks) / bases[k]) <= 1)
						{
							step *= bases[k];
							break;
						}
					}

					if (k == bases.length)
						step *= 5E09;
				}
			}
			else
			{
				// scale the step by the leading digit of the tick ratio
				double ratio = maxTicks != 0 ? reqTicks / maxTicks : 1;
				double exponent = (int)Math.log10(ratio);
				double leading = (int)(ratio / Math.pow(10.0, exponent));
				double multiplier = (int)(leading * Math.pow(10.0, exponent));
				step *= multiplier;
			}			
		}

		// Rounds min/step to the nearest integer: with min 2500 and step 50, startIndex is 50 and
		// val is 2500.
		double startIndex = (int)((this.minValue3 + step / 2.0) / step);
		double val = (int)Math.floor(startIndex * step);

		// Calculate number of ticks actually drawn
		int tickCount = 0;

		// The first tick lies strictly above the minimum, so 2500 moves on to 2550.
		while(val <= this.minValue3)
			val += step;

		while (!(val >= this.maxValue3))
		{
			double sx = this.toScreenX(val);
			// Ticks stop at the maximum or at the right edge of the plot, whichever comes first.
			if (sx >= this.plotArea.right)
				break;

			double labelLeft = sx - maxWidth / 2;
			// The label is drawn only when its left edge falls inside the plot, and the count
			// below only includes ticks that pass this test.
			if (!(labelLeft > this.plotArea.right) && !(labelLeft < this.plotArea.left))
			{
				label = formatValue(val);

				// draw label and grid line
				if(text != null)
				{
					// From here on, the edge test uses the width of the last drawn label instead
					// of the sample label.
					maxWidth = (int)Math.ceil(this.paint.measureText(label));
					this.paint.setColor(text.color);
					text.apply(this.paint);
					fontHeight = this.paint.getFontSpacing();
					DrawUtils.drawText(canvas, label, (float)sx, (float)this.plotArea.bottom + fontHeight, this.paint, Paint.Align.CENTER);

					grid.apply(this.paint);
					canvas.drawLine((float)sx, (float)this.plotArea.top, (float)sx, (float)this.plotArea.bottom, this.paint);
					grid.restore(this.paint);
				}

				tickCount++;
			}
			val += step;
		}

		// No tick fitted: draw two fallback labels
		if (tickCount == 0)
		{
			// The fallback labels sit at two-thirds and one-third of the way from min to max. For
			// example, 0..90 gives 60 and 30.
			label = formatValue(this.minValue3 + w * 2.0 / 3.0);
			double sx = this.toScreenX(this.minValue3 + w * 2.0 / 3.0);
			// draw label and grid line
			if(text != null)
			{
				Math.ceil(this.paint.measureText(label));
				this.paint.setColor(text.color);
				text.apply(this.paint);
				fontHeight = this.paint.getFontSpacing();
				DrawUtils.drawText(canvas, label, (float)sx, (float)this.plotArea.bottom + fontHeight, this.paint, Paint.Align.CENTER);

				grid.apply(this.paint);
				canvas.drawLine((float)sx, (float)this.plotArea.top, (float)sx, (float)this.plotArea.bottom, this.paint);
				grid.restore(this.paint);
			}

			label = formatValue(this.minValue3 + w / 3.0);
			sx = this.toScreenX(this.minValue3 + w / 3.0);
			// draw label and grid line
			if(text != null)
			{
				Math.ceil(this.paint.measureText(label));
				this.paint.setColor(text.color);
				text.apply(this.paint);
				fontHeight = this.paint.getFontSpacing();
				DrawUtils.drawText(canvas, label, (float)sx, (float)this.plotArea.bottom + fontHeight, this.paint, Paint.Align.CENTER);

				grid.apply(this.paint);
				canvas.drawLine((float)sx, (float)this.plotArea.top, (float)sx, (float)this.plotArea.bottom, this.paint);
				grid.restore(this.paint);
			}
		}
	}

	/**
	 * Maps a value linearly across 95% of the plot width, starting 2.5% in from the left edge:
	 * with left 0, width 400, range 100..200, the value 150 maps to 10 + 50·380/100 = 200.
	 */
	private double toScreenX(double x)
	{
		// The empty-range sentinel is passed through unchanged.
		if(x == -1E20)
			return x;

		float x1 = (float)(this.plotArea.left + this.plotArea.width / 40.0d);
		float x2 = (float)(this.plotArea.width * 19.0d / 20.0d);

		// Single value on screen: draw at the left edge if it is 0, else in the middle
		if(this.maxValue3 == this.minValue3)
		{
			if(this.maxValue3 == 0)
				return x1;

			return x1 + x2 / 2;
		}

		return x1 + ((x - this.minValue3) * x2 / (this.maxValue3- this.minValue3));
	}

	/*
	 * Protected implementation
	 */
	@Override
	protected void onStyleChanged()
	{		
		// Style changes only rebuild the series binding.
		this.prepare();
	}

	/*
	 * Public implementation
	 */
	@Override
	public void draw(Canvas canvas)
	{
		// The base drawing runs first and the markers are painted over it.
		super.draw(canvas);

		if(this.dataTable.getValues() == null)
			return;

		double[][] values = this.dataTable.getValues();

		if(values[0].length < 1)
			return;

		int count = this.dataTable.rowCount();

		if(count == 0)
			return;

		this.paint.setColor(ColorParser.parseColor(this.colors.get(0)));
		this.paint.setStyle(Paint.Style.FILL);

		double x, y;

		for(int i = 0; i < count; i++)
		{
			// x comes from the horizontal range and y from the vertical range that computeExtremes
			// set; trendFlags must hold at least count entries, which layout provides by computing
			// labels after it loads the same rows.
			x = this.toScreenX(this.dataTable.getValues()[i][4]);
			y = this.valueToPixel(this.dataTable.getValues()[i][3]);

			ChartPoint pnt = new ChartPoint(x, y);
			int j = trendFlags[i];
		
			// Labels range from 0 to 3, so the colour list needs at least four entries.
			this.paint.setColor(ColorParser.parseColor(this.colors.get(j)));
			this.paint.setStyle(Paint.Style.FILL);
		
			DrawUtils.drawMarker(canvas, this.plotArea,  pnt, 3.0, this.canvasBuffer, this.paint);
			
		}
	}

	@Override
	public void drawPriceAxis(Canvas canvas, int panelGroup, boolean sameGroup)
	{
		super.drawPriceAxis(canvas, panelGroup, sameGroup);

		this.drawTicks(canvas);
	}

	@Override
	protected void prepare()
	{
		ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
		DataBinding binding;

		// There is only one series so set up element bindings
		binding = new DataBinding();
		// Needs dataTexts to hold at least one entry.
		binding.label = this.dataTexts.get(0);
		bindings.add(binding);		
		this.dataTable.setExtras(bindings);
	}

	@Override
	public void layout()
	{
		UnitData[] data = this.chartData.getStore().getBars();

		// The table is cleared first, so a null or empty store leaves it with no rows.
		this.dataTable.setUnitData((UnitData[])null);

		if(data == null)
			return;

		int itemCount = this.chartData.getStore().getBars().length;

		if(itemCount == 0)
			return;

		this.dataTable.setUnitData(data);

		// The renderer is told about every loaded row before the labels are computed from the new
		// table.
		this.rendererListener.update(0, itemCount, itemCount);
		
		this.computeTrends();
	}

	@Override
	public void computeExtremes()
	{
		// The base extremes come first, then high (column 1) and low (column 2) widen them over
		// the visible rows only.
		super.computeExtremes();

		double[][] values = this.dataTable.getValues();
		double high, low;

		for(int i = this.firstItem; i < this.itemCount; i++)
		{
			high = values[i][1];
			low = values[i][2];
			this.maxValue = Math.max(this.maxValue, high);
			this.minValue = Math.min(this.minValue, low);	
		}

		// The horizontal range uses the same visible rows, so firstItem and itemCount must already
		// be set.
		this.computeRange();
	}

	@Override
	public int getIndicatorId()
	{
		// This id also keys the text lookup in the constructor.
		return IndicatorCodes.MAIN_VARIANCE_CODE;
	}
}
