/*
 * Draws a diagonal hatch across the plot area from two anchor points. The index gap between the
 * points sets the period, and their pixel gap sets the spacing between parallel 45° lines. One set
 * of lines runs down-left from the top edge and the other runs up-left from the bottom edge. With
 * fill enabled, draw also fills a marker for each point and keeps the shapes in startPath and
 * endPath, which hitTest checks to set activeIndex.
 */
package app.chart.renderer.line2;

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
 * 两个点，第一个点为开始，第二个点为结束。
 */
public class DashedLineItem extends EstimateRenderer {
    private Path startPath = new Path();
    private Path endPath = new Path();

    public DashedLineItem(TreeNode data, Paint paint) {
        super(data, paint);
    }

    /**
     * Checks the start marker before the end marker, so a region touching both selects index 0.
     * Each marker is first cut to the plot area, so parts outside it cannot be hit.
     */
    @Override
    public boolean hitTest(Region region) {
        Region startRegion = new Region();
        startRegion.setPath(startPath, new Region(plotArea.toRect()));
        if(!region.quickReject(startRegion) && region.op(startRegion, Region.Op.INTERSECT)) {
            activeIndex = 0;
            return true;
        }
        Region endRegion = new Region();
        endRegion.setPath(endPath, new Region(plotArea.toRect()));
        if(!region.quickReject(endRegion) && region.op(endRegion, Region.Op.INTERSECT)) {
            activeIndex = 1;
            return true;
        }
        return false;
    }

    /**
     * 绘制图表，以两个点的横向距离为间隔，在图表区域内绘制两组相交的斜线。
     */
    @Override
    public void draw(Canvas canvas) {
        // Anything but exactly two points draws nothing and leaves the marker paths with their
        // previous shapes.
        if(estimateData.points.size() != 2){
            return;
        }
        super.draw(canvas);
        startPath.reset();
        endPath.reset();
        // From here on, every return must restore this clip, as the early exits below do.
        canvas.save();
        canvas.clipRect(plotArea.toRect());
        EstimatePoint startPoint = estimateData.points.get(0);
        EstimatePoint endPoint = estimateData.points.get(1);
        int sw = Math.abs(startPoint.index - endPoint.index);
        // Equal indices would make the modulo on the next line divide by zero. Example: indices 7
        // and 10 give sw 3 and offSet 7 % 3 = 1, so the hatch is anchored at bar 1, a whole number
        // of sw steps before both points.
        if(sw == 0){
            canvas.restore();
            return;
        }
        int offSet = Math.min(startPoint.index, endPoint.index) % sw;
        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        // The spacing is truncated to int, so bar centers at 105.0 and 135.6 give a spacing of 30.
        int width = Math.abs((int)(getBarCenter(endPoint.index) - getBarCenter(startPoint.index)));
        // A spacing under one pixel cannot be drawn; the paint and clip are restored before returning.
        if(width == 0){
            style.restore(paint2);
            canvas.restore();
            return;
        }
        // The helper point one pixel right and one up gives clampToRange a 45° direction from the
        // anchor. The clamped x modulo width is the phase of the first hatch line.
        ChartPoint chartPoint0 = new ChartPoint(getBarCenter(offSet), valueToPixel(startPoint.value));
        ChartPoint chartPoint1 = new ChartPoint(chartPoint0.x + 1, chartPoint0.y - 1);
        // Java's % keeps the sign, so a negative clamped x gives a negative start.
        double start = clampToRange(chartPoint0, chartPoint1).x %  width;
        Path tempPath = new Path();
        // 第一组：从上边沿出发向左下的斜线，直到全部越过图表区域右侧
        while (true){
            ChartPoint[] chartPoints = new ChartPoint[2];
            chartPoints[0] = new ChartPoint();
            chartPoints[0].x = start;
            chartPoints[0].y = plotArea.top;
            chartPoints[1] = new ChartPoint(chartPoints[0].x - 1, chartPoints[0].y + 1);
            chartPoints[1] = clampToRange(chartPoints[0], chartPoints[1]);
            // Both tests must hold to stop. Since start grows by width each pass, the positive
            // width checked above is what lets the loop advance.
            if(start > plotArea.right && chartPoints[1].y > plotArea.bottom + plotArea.width){
                break;
            }
            DrawUtils.drawPolyline(canvas, plotArea, chartPoints, tempPath, paint2);
            tempPath.reset();
            start += width;
        }
        // 第二组：从下边沿出发向左上的斜线
        chartPoint1 = new ChartPoint(chartPoint0.x + 1, chartPoint0.y + 1);
        // Same phase calculation as above, but with the helper one pixel down instead of up.
        start = clampToRange(chartPoint0, chartPoint1).x % width;
        while (true){
            ChartPoint[] chartPoints = new ChartPoint[2];
            chartPoints[0] = new ChartPoint();
            chartPoints[0].x = start;
            chartPoints[0].y = plotArea.bottom;
            chartPoints[1] = new ChartPoint(chartPoints[0].x - 1, chartPoints[0].y - 1);
            chartPoints[1] = clampToRange(chartPoints[0], chartPoints[1]);
            // Mirror of the first stop test: here the clamped end must lie more than the plot
            // width above the top.
            if(start > plotArea.right && chartPoints[1].y < plotArea.top - plotArea.width){
                break;
            }
            DrawUtils.drawPolyline(canvas, plotArea, chartPoints, tempPath, paint2);
            tempPath.reset();
            start += width;
        }
        if(fillEnabled){
            Paint.Style paintStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            ChartPoint chartPoint = new ChartPoint();
            // Markers use the points' bar centers at the middle height of the plot, not at their
            // values. They are drawn while the clip is still active.
            chartPoint.x = getBarCenter(startPoint.index);
            chartPoint.y = (plotArea.top + plotArea.bottom) / 2.0;
            DrawUtils.drawMarker(canvas, plotArea, chartPoint, 10, startPath, paint2);
            chartPoint.x = getBarCenter(endPoint.index);
            chartPoint.y = (plotArea.top + plotArea.bottom) / 2.0;
            DrawUtils.drawMarker(canvas, plotArea, chartPoint, 10, endPath, paint2);
            paint2.setStyle(paintStyle);
        }
        style.restore(paint2);
        canvas.restore();
    }

    /**
     * Fixed id, distinct from those of the other renderers shown.
     */
    @Override
    public int getStyleId() {
        return 73;
    }
}
