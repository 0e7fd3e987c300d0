/*
 * Draws a range selection between two estimate points. It draws four evenly spaced level lines
 * between the lowest low and highest high of the spanned bars and a vertical line at each point,
 * plus optional end markers. Each line is also appended as a closed outline to linePath. The
 * marker outlines go to startPath and endPath, which hitTest checks to set activeIndex.
 */
package app.chart.render.highlight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.EstimatePoint;
import app.chart.estimate.EstimateRenderer;
import app.chart.render.ChartPoint;
import app.chart.render.LineStyle;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;

public class RangeSelectRenderer extends EstimateRenderer {

	private Path startPath=new Path();
	private Path endPath=new Path();

	public RangeSelectRenderer(TreeNode chartView, Paint paint) {
		super(chartView, paint);
	}

	@Override
	public int getStyleId() {
		return 80;
	}

	@Override
	public boolean hitTest(Region r) {
		// Each marker outline is clipped to the plot area; the start marker is tested first and
		// sets activeIndex 0, the end marker sets 1.
		Region handler=new Region();

		handler.setPath(startPath,new Region(plotArea.toRect()));
		if(!r.quickReject(handler)) {
			if(handler.op(r, Region.Op.INTERSECT)) {
				activeIndex=0;
				return true;
			}
		}

		handler.setPath(endPath,new Region(plotArea.toRect()));
		if(!r.quickReject(handler)) {
			if(r.op(handler, Region.Op.INTERSECT)) {
				activeIndex=1;
				return true;
			}
		}

		return false;
	}

	@Override
	public void draw(Canvas canvas) {
		// Nothing is drawn until exactly two points exist.
		if(estimateData.points.size()!=2) return;

		super.draw(canvas);
		canvas.save();
		startPath.reset();
		endPath.reset();

		EstimatePoint p1 = estimateData.points.get(0);
		EstimatePoint p2 = estimateData.points.get(1);
		
		int iCandle1=Math.min(p1.index, p2.index);
		int iCandle2=Math.max(p1.index, p2.index);
		ChartPoint[] points=new ChartPoint[2];

		// Highest high (column 1) and lowest low (column 2) between the two points
		double mV=chartData.getStore().getBars()[iCandle1].values[1];
		double mI=chartData.getStore().getBars()[iCandle1].values[2];
		// The scan covers the lower index up to, but not including, the higher one.
		for(int i=iCandle1+1;i<iCandle2;i++) {
			mV=Math.max(mV, chartData.getStore().getBars()[i].values[1]);
			mI=Math.min(mI,chartData.getStore().getBars()[i].values[2]);
		}

		points[0] = new ChartPoint();
		points[0].x = getBarCenter(p1.index);
		points[0].y = valueToPixel(mI);
		points[1] = new ChartPoint();
		points[1].x = getBarCenter(p2.index);
		points[1].y = valueToPixel(mV);

		LineStyle style = estimateData.lineStyle;
		style.apply(paint2);

		ChartPoint[] data = new ChartPoint[2];
		Path line = new Path();

		float padding=10;
		for(int i = 0; i < 4; ++i)	{
			// Levels sit at 0, 1/3, 2/3 and all of the range: from 10 to 40 they fall at 10, 20,
			// 30 and 40.
			double yPoint=valueToPixel(mI+i*(((mV)-(mI))/3));
			data[0] = new ChartPoint();
			data[0].x = points[0].x; data[0].y = yPoint;
			data[1] = new ChartPoint();
			data[1].x = points[1].x; data[1].y = yPoint;
			DrawUtils.drawPolyline(canvas, plotArea, data, line, paint2);

			// A point 10 px below the line's end, closed back to its start, turns the line into a
			// closed outline before it joins linePath.
			line.lineTo((float)data[1].x, (float)data[1].y + padding);
			line.close();

			linePath.addPath(line);
			line.reset();
		}
		
		
		for(int i=0; i < points.length; ++i) {
			data[0] = new ChartPoint();
			data[0].x = points[i].x; data[0].y = plotArea.top;
			data[1] = new ChartPoint();
			data[1].x = points[i].x; data[1].y = plotArea.bottom;
			DrawUtils.drawPolyline(canvas, plotArea, data, line, paint2);
			line.lineTo((float)data[1].x, (float)data[1].y + padding);
			line.close();

			linePath.addPath(line);
			line.reset();
		}

		// Markers are only drawn with fill on; otherwise startPath and endPath stay empty after
		// the reset and hitTest matches neither end.
		if(fillEnabled) {
			Paint.Style s=paint2.getStyle();
			paint2.setStyle(Paint.Style.FILL);
			DrawUtils.drawMarker(canvas, plotArea, points[0], padding, startPath, paint2);
			DrawUtils.drawMarker(canvas, plotArea, points[1], padding, endPath, paint2);
			paint2.setStyle(s);
		}

		style.restore(paint2);
		canvas.restore();
	}

}
