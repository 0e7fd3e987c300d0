/*
 * Draws one candle per visible item, letting each color slot be drawn either filled or outlined.
 * draw first builds one fill flag per color from the chart view's "indicator_color_fill_option"
 * list. For each item it then maps open, high, low and close to pixels and picks a slot from the
 * open and close pixels. It appends the candle path to canvasBuffer. computeExtremes widens
 * minValue and maxValue with each item's high and low, and valueToPixel scales by these.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.render.Candle;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;

import java.util.ArrayList;

public abstract class BarSeriesRenderer extends IndicatorBase {
	public BarSeriesRenderer(TreeNode chartView, Paint paint,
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

		if(startIndex >= java.lang.Math.min(endIndex, count)) return;
		

		Paint.Style fillMethod = Paint.Style.FILL;

		@SuppressWarnings("unchecked")
		ArrayList<Boolean> fillOption = (ArrayList<Boolean>)	
				this.chartView.get("indicator_color_fill_option");
		// A missing list means every color is filled; a shorter list is padded with true, so five
		// colors and two flags add three more.
		if (fillOption == null) {
			fillOption = new ArrayList<Boolean>();
			for (int i = 0; i < colors.size(); i++) {
				fillOption.add(true);
			}
		} else {
			int fillOptionSize = fillOption.size();
			if (colors.size() - fillOptionSize > 0) {
				for (int i = 0; i < colors.size() - fillOptionSize; i++) {
					fillOption.add(true);
				}
			}
		}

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

			// Slot 0 when open's y exceeds close's, 2 when it is smaller, 4 when they are equal;
			// the same slot picks both the color and its fill flag.
			int index = 0;
			if(candle.open > candle.close) {
				index = 0;
			} else if(candle.open < candle.close) {
				index = 2;
			} else {
				index = 4;
			}
			
			fillMethod = fillOption.get(index) ?  Paint.Style.FILL : Paint.Style.STROKE;
			p.setColor(ColorParser.parseColor(colors.get(index)));
			
			DrawUtils.drawCandle(canvas, plotArea, candle, p2, p, fillMethod);
			this.canvasBuffer.addPath(p2);
		}
	}
	
	@Override
	protected abstract void prepare();
	@Override
	public abstract void layout();

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		for (int i = firstItem; i < itemCount; ++i) {
			double high = dataTable.getValues()[i][1];
			double low = dataTable.getValues()[i][2];
			// Rows marked with the -1E20 missing value in high or low are skipped.
			if (high != -1E20 && low != -1E20) {
				maxValue = java.lang.Math.max(maxValue, high);
				minValue = java.lang.Math.min(minValue, low);
			}
		}
	}
}
