/*
 * Draws a fan of nine rays falling to the right from the second point, each with its own pixel
 * slope. With fill enabled it also draws a filled marker at that point, whose shape hitTest
 * checks. The first point must exist but is never read. Each ray, plus a short tail, is appended
 * to the inherited linePath.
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
 * 扇形直线渲染器。以第二个点为起点，沿 x+1、y+k 方向绘制多条直线。
 */
public class StepLineItem extends EstimateRenderer {
    private Path markerPath = new Path();

    public StepLineItem(TreeNode data, Paint paint) {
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

    /**
     * 绘制图表，共9条直线，都从第二个点出发，斜率k依次取数组ks中的值。
     */
    @Override
    public void draw(Canvas canvas) {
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
        // Each value is the drop in pixels per pixel of run, because the y step is +k on a canvas
        // whose y grows downward. So 0.125 is about 7° below horizontal and 8 is about 83°.
        double[] ks = new double[]{
                0.125,
                0.25,
                0.333,
                0.5,
                1,
                2,
                3,
                4,
                8
        };
        for (int i = 0; i < ks.length; i++){
            ChartPoint[] chartPoints = new ChartPoint[2];
            chartPoints[0] = chartPoint0;
            ChartPoint chartPoint1 = new ChartPoint(chartPoint0.x + 1, chartPoint0.y + ks[i]);
            chartPoint1 = clampToRange(chartPoint0, chartPoint1);
            chartPoints[1] = chartPoint1;
            DrawUtils.drawPolyline(canvas, plotArea, chartPoints, tempPath, paint2);
            // A 10-pixel downward tail is added at the clamped end before the ray joins linePath.
            tempPath.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10);
            linePath.addPath(tempPath);
            tempPath.reset();
        }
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
        return 71;
    }
}
