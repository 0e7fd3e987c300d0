/*
 * Draws column 0 of the data table as one stroked line over the visible items, and sizes the value
 * range from that column. draw collects the points from the first valid item up to the first -1E20
 * missing value. It draws them with the width from "indicator_line_width" and the first color,
 * then restores the paint. computeExtremes supplies the minValue and maxValue that valueToPixel
 * scales by.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;

public abstract class LineSeriesRenderer extends IndicatorBase {

	protected boolean fillEnabled=false;
	public LineSeriesRenderer(TreeNode chartView, Paint paint,
                              int indicatorId, int option) { 
		super(chartView, paint, indicatorId, option);
	}
	private Path linePath=new Path();
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		if(visible == false) return;
		double[][] data = dataTable.getValues();	
		if(data == null) return;
		if(data.length == 0) return;
		
		int count = data.length;	

		ChartRect plotArea = this.plotArea;	
		
		int startIndex = this.findFirstValidIndex(dataTable);	
		if(startIndex >= java.lang.Math.min(endIndex, count)) return;
		
		int validCount = 0;
			
		// The line stops at the first gap: with startIndex 2, rows 2 to 4 valid and row 5 at
		// -1E20, only rows 2 to 4 are drawn even when endIndex is 9.
		for(validCount = startIndex; validCount < java.lang.Math.min(endIndex, count); ++validCount) {
			if(data[validCount][0] == -1E20) break;
		}
		
		int endValidIndex = java.lang.Math.min(java.lang.Math.min(endIndex, count), validCount); // End of the run of valid data
		validCount = endValidIndex - startIndex;
		if(validCount == 0) return;
		ChartPoint[] data2 = new ChartPoint[validCount];

		for(int i = 0; i < data2.length; ++i) {
			data2[i] = new ChartPoint(-1E20, -1E20);
		}
		
		for(int i = 0; i < data2.length; i++) {
			data2[i].x = getBarCenter(startIndex + i);
			data2[i].y = valueToPixel(data[startIndex + i][0]);
		}
		
		// Stroke width, style and color are saved so the shared paint can be put back once the
		// line is drawn.
		float lineWidth = paint.getStrokeWidth();
		Paint.Style style2 = paint.getStyle();
		int color = paint.getColor();

		applyDashPattern();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(((Number) chartView.get("indicator_line_width")).floatValue());
		paint.setColor(ColorParser.parseColor(colors
				.get(0)));
		DrawUtils.drawPolyline(canvas, plotArea, data2, linePath,
				paint);
		paint.setStrokeWidth(lineWidth);
		paint.setColor(color);
		paint.setStyle(style2);
		
		// canvasBuffer is replaced rather than appended, so it holds only this line; linePath is
		// cleared for the next draw.
		this.canvasBuffer.set(linePath);
		linePath.reset();
		clearDashEffect();
	}
	
	
	
	
	@Override
	protected abstract void prepare();
	
	@Override
	public abstract void layout();

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		for (int i = firstItem; i < itemCount; ++i) {
			double entry = dataTable.getValues()[i][0];
			// Only column 0 counts here, and -1E20 entries are skipped.
			if (entry != -1E20) {
				maxValue = java.lang.Math.max(maxValue, entry);
				minValue = java.lang.Math.min(minValue, entry);
			}
		}
	}

}
