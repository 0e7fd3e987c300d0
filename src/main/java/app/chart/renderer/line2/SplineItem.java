/*
 * Draws one ray from the second point, rising one pixel for each pixel to the right. With fill
 * enabled it also draws a filled marker there, whose shape hitTest checks. The first point must
 * exist but is never read. The ray, with a short tail, is appended to the inherited linePath.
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
 * 直线渲染器。以第二个点为起点，沿 x+1、y-1 方向绘制一条直线。
 */
public class SplineItem extends EstimateRenderer {
    private Path markerPath = new Path();

    public SplineItem(TreeNode data, Paint paint) {
        super(data, paint);
        // Only the second point is selectable, so activeIndex is fixed at 1 and hitTest never
        // changes it.
        activeIndex = 1;
    }

    /**
     * 判断区域是否与标记相交。
     */
    @Override
    public boolean hitTest(Region region) {
        Region markerRegion = new Region();
        // The marker is cut to the plot area. With fill disabled, draw leaves markerPath empty and
        // no region hits.
        markerRegion.setPath(markerPath, new Region(plotArea.toRect()));
        if(!region.quickReject(markerRegion) && region.op(markerRegion, Region.Op.INTERSECT)) {
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Exactly two points are required even though only the second is used. Otherwise draw
        // returns before markerPath is reset.
        if(estimateData.points.size() != 2){
            return;
        }
        super.draw(canvas);
        markerPath.reset();
        EstimatePoint point = estimateData.points.get(1);
        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path tempPath = new Path();
        ChartPoint chartPoint0 = new ChartPoint();
        chartPoint0.x = getBarCenter(point.index);
        chartPoint0.y = valueToPixel(point.value);
        ChartPoint[] chartPoints = new ChartPoint[2];
        chartPoints[0] = chartPoint0;
        ChartPoint chartPoint1 = new ChartPoint(chartPoint0.x + 1, chartPoint0.y - 1);
        chartPoint1 = clampToRange(chartPoint0, chartPoint1);
        chartPoints[1] = chartPoint1;
        DrawUtils.drawPolyline(canvas, plotArea, chartPoints, tempPath, paint2);
        // A 10-pixel downward tail is added at the clamped end before the path joins linePath and
        // is cleared.
        tempPath.lineTo((float) chartPoints[1].x, (float)chartPoints[1].y + 10);
        linePath.addPath(tempPath);
        tempPath.reset();
        if(fillEnabled){
            Paint.Style paintStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawMarker(canvas, plotArea, chartPoint0, 10, markerPath, paint2);
            paint2.setStyle(paintStyle);
        }
        style.restore(paint2);
    }

    @Override
    public int getStyleId() {
        return 72;
    }
}
