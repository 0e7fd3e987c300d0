/*
 * Draws one candle per visible item from the open, high, low and close columns, and widens the
 * value range to fit each item's high and low. draw relies on the minValue and maxValue that
 * computeExtremes sets, since valueToPixel scales by them, and appends every candle's path to
 * canvasBuffer.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.render.Candle;
import app.chart.render.ChartRect;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.chart.store.TreeNode;

/**
 * Base class for a renderer which draws candle bars.
 */
public abstract class BarRenderer extends IndicatorBase {

	public BarRenderer(TreeNode chartView, android.graphics.Paint paint,
                       int indicatorId, int option) { 
		super(chartView, paint, indicatorId, option);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	
		if(visible == false) return;
		double[][] data = dataTable.getValues();	
		if(data == null) return;
		if(data.length == 0) return;
		
	 	Paint p = paint;

		ChartRect plotArea = this.plotArea; 
		
		int startIndex = this.findFirstValidIndex(dataTable);	
		int count = data.length;
		// Nothing is drawn unless startIndex lies below min(endIndex, count); with startIndex 3,
		// endIndex 10 and 8 rows, rows 3 to 7 are drawn.
		if(startIndex >= java.lang.Math.min(endIndex, count)) return;
		for(int i = 0; i < java.lang.Math.min(endIndex, count) - startIndex; ++i) {
			int s = startIndex + i;
			
			double[] values = data[s];

			Path p2 = new Path();
			
			Candle candle = new Candle();
			candle.time = getBarCenter(s);
			
			candle.open = valueToPixel(values[0]);
			candle.high = valueToPixel(values[1]);
			candle.low  = valueToPixel(values[2]);
			candle.close= valueToPixel(values[3]);
			candle.width = (int) getBarWidth(s);

			// Colors are picked from pixel positions, not values: index 2 when open's y is smaller
			// than close's, 4 when they are equal, otherwise 0, so colors needs at least five
			// entries.
			int color=ColorParser.parseColor(colors.get(0));
			if(candle.open < candle.close) {
				color = ColorParser.parseColor(colors.get(2));
			} else if(candle.open == candle.close) {
				color = ColorParser.parseColor(colors.get(4));
			}
			p.setColor(color);
			
			DrawUtils.drawCandle(canvas, plotArea, candle, p2, p);
			this.canvasBuffer.addPath(p2);

		}
	}	

	@Override
	protected abstract void prepare();

	@Override
	public void layout() {
	}

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		for (int i = firstItem; i < itemCount; i++) {
			double[] values = dataTable.getValues()[i];
			double high = values[1];
			double low = values[2];
			// Rows whose high or low holds the -1E20 missing-value marker are left out of the
			// range.
			if (high != -1E20 && low != -1E20) {
				maxValue = java.lang.Math.max(maxValue, high);
				minValue = java.lang.Math.min(minValue, low);
			}
		}
	}
}
