/*
 * Draws a grid over a value range between two estimate points. It takes the largest values[1] and
 * smallest values[2] from the bars from the lower index up to but not including the higher one. It
 * draws five evenly spaced horizontal lines from that minimum to the maximum, plus a full-height
 * vertical line at each point's bar centre. All segments are appended to the inherited linePath.
 * When fillEnabled, markers go into startPath and endPath for hitTest to choose activeIndex 0 or
 * 1.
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

/**
 *  Draw a Grid 
 */
public class RangeBarRenderer extends EstimateRenderer {

    public RangeBarRenderer(TreeNode root, Paint paint2) {
        super(root, paint2);
    }

    private Path startPath = new Path();
    private Path endPath = new Path();

    /**
     * Start is tried before end. Only a hit on the end handle replaces the caller's region with
     * the intersection.
     */
    @Override
    public boolean hitTest(Region region) {
        Region region1 = new Region();
        region1.setPath(startPath, new Region(super.plotArea.toRect()));
        if(!region.quickReject(region1) && region1.op(region, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }

        region1.setPath(endPath, new Region(super.plotArea.toRect()));
        if(!region.quickReject(region1) && region.op(region1, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn unless there are exactly two points.
        if (estimateData.points.size() != 2) return;
        super.draw(canvas);
        canvas.save();
        startPath.reset();
        endPath.reset();
        EstimatePoint point1 = estimateData.points.get(0);
        EstimatePoint point2 = estimateData.points.get(1);

        // The lower index always starts the scan, whichever point was placed first.
        int index1 = Math.min(point1.index, point2.index);
        int index2 = Math.max(point1.index, point2.index);
        double max = chartData.getStore().getBars()[index1].values[1];
        double min = chartData.getStore().getBars()[index1].values[2];
        // The upper bound is exclusive: indexes 3 and 5 scan bars 3 and 4 only. Equal indexes
        // leave only bar index1.
        for(int i = index1+1; i < index2; i++) {
            max = Math.max(max, chartData.getStore().getBars()[i].values[1]);
            min = Math.min(min, chartData.getStore().getBars()[i].values[2]);
        }
        
        ChartPoint[] points = new ChartPoint[2];
        points[0] = new ChartPoint();
        points[0].x = getBarCenter(point1.index);
        // The first point sits at the minimum's y and the second at the maximum's, whatever values
        // the points carry.
        points[0].y = valueToPixel(min);
        points[1] = new ChartPoint();
        points[1].x = getBarCenter(point2.index);
        points[1].y = valueToPixel(max);

        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path path2 = new Path();
        // n = 4 gives five lines, i = 0 to 4, from min to max inclusive. For min 10 and max 30 the
        // step is 5, so the lines sit at 10, 15, 20, 25 and 30. If max equals min, all five
        // coincide.
        double n = 4;
        double stepy = (max-min)/n;
        for(int i = 0; i < n+1; i++) {
            ChartPoint[] temp_points = new ChartPoint[2];
            temp_points[0] = new ChartPoint();
            temp_points[0].x = points[0].x;
            temp_points[0].y = valueToPixel(min+i*stepy);
            temp_points[1] = new ChartPoint();
            temp_points[1].x = points[1].x;
            temp_points[1].y = temp_points[0].y;
            DrawUtils.drawPolyline(canvas, super.plotArea, temp_points, path2, paint2);
            // A point 10 pixels below the right end is added and the contour closed, so each grid
            // line is a separate closed contour in linePath.
            path2.lineTo((float)temp_points[1].x, (float)temp_points[1].y + 10);
            path2.close();
            linePath.addPath(path2);
            path2.reset();
        }

        // The vertical lines span plotArea from top to bottom at the two points' x positions.
        for(int i = 0; i < points.length; i++) {
            ChartPoint[] temp_points = new ChartPoint[2];
            temp_points[0] = new ChartPoint();
            temp_points[0].x = points[i].x;
            temp_points[0].y = super.plotArea.top;
            temp_points[1] = new ChartPoint();
            temp_points[1].x = points[i].x;
            temp_points[1].y = super.plotArea.bottom;
            DrawUtils.drawPolyline(canvas, super.plotArea, temp_points, path2, paint2);
            path2.lineTo((float)temp_points[1].x, (float)temp_points[1].y + 10);
            path2.close();
            linePath.addPath(path2);
            path2.reset();
        }
        
        // FILL is set only around the two marker calls, then the earlier style is put back.
        if (super.fillEnabled) {
            Paint.Style oldStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            DrawUtils.drawMarker(canvas, super.plotArea, points[0], 10, this.startPath, paint2);
            DrawUtils.drawMarker(canvas, super.plotArea, points[1], 10, this.endPath, paint2);
            paint2.setStyle(oldStyle);
        }

        style.restore(paint2);
        canvas.restore();
    }

    @Override
    public int getStyleId() { return 81; }
}
