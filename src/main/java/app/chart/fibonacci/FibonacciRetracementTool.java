/*
 * Draws a Fibonacci retracement box from two anchor points: a themed joining line and the
 * rectangle the points span. For each fraction 0.236, 0.382, 0.5 and 0.618 of the box height and
 * width, it also draws a ray from the start point plus a level line across the box. Every stroke
 * is closed into a thin shape and added to the inherited linePath. With fillEnabled, the two
 * anchor markers go into firstPath and secondPath for hitTest, which checks the start marker first
 * and sets activeIndex accordingly.
 */
package app.chart.fibonacci;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.EstimatePoint;
import app.chart.estimate.EstimateRenderer;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.render.LineStyle;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;
import app.chart.util.ThemeManager;

public class FibonacciRetracementTool extends EstimateRenderer {
    private Path firstPath;
    private Path secondPath;

    public FibonacciRetracementTool(TreeNode estimate, Paint paint) {
        super(estimate, paint);
        firstPath = new Path();
        secondPath  = new Path();
    }

    @Override
    public boolean hitTest(Region region) {
        Region region2 = new Region();
        region2.setPath(firstPath, new Region(plotArea.toRect()));
        if (!region.quickReject(region2) && region.op(region2, Region.Op.INTERSECT)) {
            activeIndex = 0;
            return true;
        }

        region2.setPath(secondPath, new Region(plotArea.toRect()));
        if (!region.quickReject(region2) && region.op(region2, Region.Op.INTERSECT)) {
            activeIndex = 1;
            return true;
        }


        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // With fewer or more than two points nothing is drawn and the marker paths keep their
        // previous contents.
        if (estimateData.points.size() != 2)
            return;

        super.draw(canvas);

        canvas.save();

        firstPath.reset();
        secondPath.reset();

        EstimatePoint startPoint = estimateData.points.get(0);
        EstimatePoint endPoint = estimateData.points.get(1);

        ChartPoint[] chartPoints = new ChartPoint[2];
        chartPoints[0] = new ChartPoint();
        chartPoints[0].x = getBarCenter(startPoint.index);
        chartPoints[0].y = valueToPixel(startPoint.value);

        chartPoints[1] = new ChartPoint();
        chartPoints[1].x = getBarCenter(endPoint.index);
        chartPoints[1].y = valueToPixel(endPoint.value);

        LineStyle lineStyle = estimateData.lineStyle;
        lineStyle.apply(paint2);
        paint2.setColor(ThemeManager.getInstance().getColor("LINE", ""));

        // 画两点连线
        Path path = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, chartPoints, path, paint2);

        path.lineTo((float) chartPoints[1].x, (float) chartPoints[1].y + 10f);
        path.close();
        linePath.addPath(path);
        path.reset();

        // 画上下分布
        lineStyle.apply(paint2);
        // Width and height are the signed differences from the start point, so they are negative
        // when the end point lies left of or above it.
        DrawUtils.drawRect(canvas, new ChartRect(chartPoints[0].x, chartPoints[0].y, chartPoints[1].x - chartPoints[0].x, chartPoints[1].y - chartPoints[0].y), plotArea, paint2);

        double[] levels = new double[]{ 0.236, 0.382, 0.5, 0.618 };
        double height = Math.abs(chartPoints[1].y - chartPoints[0].y);
        // Fractions are measured up from the lower screen point, so the levels' vertical positions
        // do not depend on which anchor is lower.
        double y = Math.max(chartPoints[0].y, chartPoints[1].y);

        for (int i = 0; i < levels.length; i++) {
            ChartPoint point = new ChartPoint();
            point.x = chartPoints[1].x;
            // Example: anchors at (100, 100) and (300, 300) give height 200 and y = 300, so the
            // levels sit at y = 252.8, 223.6, 200 and 176.4.
            point.y = y - height * levels[i];

            // Only the ray uses the clamped point; the level line below ends at the raw point.
            ChartPoint clamped = clampToRange(chartPoints[0], point);
            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = chartPoints[0];
            cps[1] = clamped;
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);
            // Each sliver closes through 10 px below the end point rather than below its own
            // segment.
            path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();

            // Horizontal level line from the start point's column to the end point's column at
            // this level's height.
            cps[0] = new ChartPoint(chartPoints[0].x, point.y);
            cps[1] = point;
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);
            path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();
        }

        // 画左右分布
        double width = Math.abs(chartPoints[1].x - chartPoints[0].x);
        double x = Math.max(chartPoints[0].x, chartPoints[1].x);
        for (int i = 0; i < levels.length; i++) {
            ChartPoint point = new ChartPoint();
            // With the same anchors, width 200 and x = 300 put these levels at x = 252.8, 223.6,
            // 200 and 176.4 on the end point's row.
            point.x = x - width * levels[i];
            point.y = chartPoints[1].y;

            ChartPoint clamped = clampToRange(chartPoints[0], point);
            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = chartPoints[0];
            cps[1] = clamped;
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);
            path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();

            // Vertical level line from the start point's row to the end point's row at this
            // level's x.
            cps[0] = new ChartPoint(point.x, chartPoints[0].y);
            cps[1] = point;
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);
            path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();
        }

        // 画选中点
        if (fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawMarker(canvas, plotArea, chartPoints[0], 10, firstPath, paint2);
            DrawUtils.drawMarker(canvas, plotArea, chartPoints[1], 10, secondPath, paint2);
            paint2.setStyle(style);
        }

        // 恢复线型
        lineStyle.restore(paint2);

        canvas.restore();
    }

    @Override
    public int getStyleId() {
        return 62;
    }
}
