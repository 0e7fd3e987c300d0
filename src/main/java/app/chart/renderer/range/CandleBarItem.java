/*
 * Draws a closed triangle through the start point, the end point and the spot at the end's x and
 * the start's height. The triangle is clipped to the plot area and stored in linePath. With fill
 * enabled it also fills a marker at each point, and hitTest checks those shapes to select the
 * start (0) or end (1).
 */
package app.chart.renderer.range;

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
 * 三角形路径渲染器。路径经过第一个点、第二个点以及（第二个点的x，第一个点的y），第一个点为开始，第二个点为结束。
 */
public class CandleBarItem extends EstimateRenderer {

    private Path startPath = new Path();
    private Path endPath = new Path();
    public CandleBarItem(TreeNode data, Paint paint) {super(data, paint);}

    /**
     * The start marker is tested first, so a region over both selects 0.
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

    @Override
    public void draw(Canvas canvas) {
        // Anything but two points returns before the marker paths are reset, so they keep their
        // old shapes.
        if(estimateData.points.size() != 2){
            return;
        }
        super.draw(canvas);
        startPath.reset();
        endPath.reset();
        EstimatePoint startPoint = estimateData.points.get(0);
        EstimatePoint endPoint = estimateData.points.get(1);
        ChartPoint[] chartPoints = new ChartPoint[2];
        chartPoints[0] = new ChartPoint();
        chartPoints[0].x = getBarCenter(startPoint.index);
        chartPoints[0].y = valueToPixel(startPoint.value);
        chartPoints[1] = new ChartPoint();
        chartPoints[1].x = getBarCenter(endPoint.index);
        chartPoints[1].y = valueToPixel(endPoint.value);
        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path tempPath = new Path();
        tempPath.moveTo((float)chartPoints[0].x, (float)chartPoints[0].y);
        // Each quadTo uses its segment's own start as the control point, which makes every segment
        // straight. The path runs from start to end, then vertically from the end to the start's
        // height, then horizontally back to the start.
        tempPath.quadTo((float) chartPoints[0].x, (float) chartPoints[0].y, (float) chartPoints[1].x, (float) chartPoints[1].y);
        tempPath.quadTo((float)chartPoints[1].x, (float) chartPoints[1].y,(float) chartPoints[1].x, (float) chartPoints[0].y);
        tempPath.quadTo((float)chartPoints[1].x, (float) chartPoints[0].y, (float) chartPoints[0].x, (float) chartPoints[0].y);
        // Only the triangle is clipped; the markers are drawn after restore.
        canvas.save();
        canvas.clipRect(this.plotArea.toRect());
        canvas.drawPath(tempPath, paint2);
        // set replaces linePath's contents, so it holds only this triangle.
        linePath.set(tempPath);
        tempPath.reset();
        canvas.restore();
        if(fillEnabled){
            Paint.Style paintStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawMarker(canvas, this.plotArea, chartPoints[0], 10, startPath, paint2);
            DrawUtils.drawMarker(canvas, this.plotArea, chartPoints[1], 10, endPath, paint2);
            paint2.setStyle(paintStyle);
        }
        style.restore(paint2);
    }

    /**
     * Fixed id, distinct from those of the other renderers shown.
     */
    @Override
    public int getStyleId() {
        return 32;
    }
}
