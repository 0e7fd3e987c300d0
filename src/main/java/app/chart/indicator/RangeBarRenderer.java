/*
 * Draws one rectangle per visible item spanning column 0 and column 1, or column 0 and zero when
 * rows have a single column, and sizes the value range the same way. Each bar takes its color and
 * fill from one of two slots, chosen by which end is higher. The fill flags come from
 * "indicator_color_fill_option", padded with true. The paint's color and style are restored after
 * the loop.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;

import java.util.ArrayList;

public abstract class RangeBarRenderer extends IndicatorBase {
	public RangeBarRenderer(TreeNode chartView, Paint paint,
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

		ChartRect plotArea = this.plotArea;

		int startIndex = this.findFirstValidIndex(dataTable);	
		int count = data.length;
		if(startIndex >= java.lang.Math.min(endIndex, count)) return;
		
		// The column count of the first drawn row decides the layout for every row.
		int columns = data[startIndex].length;
		int color = paint.getColor();
		Paint.Style s = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		
		@SuppressWarnings("unchecked")
		ArrayList<Boolean> fillOption = 
			(ArrayList<Boolean>) this.chartView.get("indicator_color_fill_option");
		if(fillOption == null) {
			fillOption = new ArrayList<Boolean>();
			for(int i = 0; i < colors.size(); ++i) {
				fillOption.add(true);
			}
		} else {
			int fillOptionSize = fillOption.size();
			if(colors.size() - fillOptionSize > 0) {
				for (int i = 0; i < colors.size() - fillOptionSize; i++) {
					fillOption.add(true);
				}
			}
		}

		for(int i = 0; i < java.lang.Math.min(endIndex, count) - startIndex; ++i) {
			Path p = new Path();			
			int index = startIndex + i;

			double[] values=data[index];
			int left = (int) getBarCenter(index);
			
			int colorIndex = 0;
			double top = 0;
			double low = 0;
			
			top = valueToPixel(values[0]);
			low = columns != 1 ? valueToPixel(values[1]) : valueToPixel(0);
			
			// Slot 1 when column 0's y is not above the other end's, so on a linear scale column 0
			// holds the lower or equal value; otherwise slot 0.
			colorIndex = top >= low ? 1 : 0;
			
			boolean fillEnabled = fillOption.get(colorIndex);

			paint.setColor(ColorParser.parseColor(colors.get(colorIndex)));
			Paint.Style style = fillEnabled ? Paint.Style.FILL : Paint.Style.STROKE;
			paint.setStyle(style);
			int width = (int)getBarWidth(index);
			// The rectangle is centred on the bar: width 8 and centre 100 give left 96; its height
			// low - top is negative when column 0 is the lower value.
			ChartRect rect = new ChartRect(left - width / 2.0, top, width, low - top);
			
			DrawUtils.drawRect(canvas, rect, p, paint);
			canvasBuffer.addPath(p);
		}
		
		paint.setStyle(s);
		paint.setColor(color);
	}
	
	@Override
	protected abstract void prepare();
	@Override
	public abstract void layout();
	
	@Override
	public void computeExtremes() {
		super.computeExtremes();
		for (int i = firstItem; i < itemCount; ++i) {
			double entry1 = dataTable.getValues()[i][0]; // Column 0
			double entry2 = 0;
			// With a single column the second value stays 0, so zero is pulled into the range:
			// values from 5 to 12 give a minimum of 0.
			if(dataTable.getValues()[i].length != 1) entry2 = dataTable.getValues()[i][1]; // column 1
			
			double valueHigh = java.lang.Math.max(entry1, entry2);
			double valueLow = java.lang.Math.min(entry1, entry2);
			if (valueHigh != -1E20 && valueLow != -1E20) {
				maxValue = java.lang.Math.max(maxValue, valueHigh);
				minValue = java.lang.Math.min(minValue, valueLow);
			}
		}
	}
}
