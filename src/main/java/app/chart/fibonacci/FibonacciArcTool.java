/*
 * Draws a Fibonacci arc drawing from two anchor points. A themed line joins the points, and three
 * half-circle arcs are centred on the second point, with radii of 0.382, 0.5 and 0.618 times the
 * pixel distance between the points. Each stroke is also added to the inherited linePath. While
 * fillEnabled is set, the two point markers are recorded into firstPath and secondPath. hitTest
 * reads those marker paths from the latest draw, so it only finds anchors after a draw with
 * fillEnabled on.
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

public class FibonacciArcTool extends EstimateRenderer {
    private Path firstPath;  // 第一个点的选中区域
    private Path secondPath; // 第二个点的选中区域

    public FibonacciArcTool(TreeNode estimate, Paint paint) {
        super(estimate, paint);

        firstPath = new Path();
        secondPath = new Path();
    }

    @Override
    public boolean hitTest(Region region) {
        Region region2 = new Region();
        region2.setPath(firstPath, new Region(plotArea.toRect()));
        // The start marker is tested first, so where both markers overlap the region, activeIndex
        // becomes 0.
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
        // With anything other than exactly two points, nothing is drawn and the marker paths keep
        // their previous contents.
        if (estimateData.points.size() != 2)
            return;

        super.draw(canvas);

        canvas.save();
        canvas.clipRect(plotArea.toRect());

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

        // Running the path to 10 px below the end point and closing it turns the stroke into a
        // thin closed shape before it joins linePath.
        path.lineTo((float) chartPoints[1].x, (float) chartPoints[1].y + 10f);
        path.close();
        linePath.addPath(path);
        path.reset();

        // 画圆弧
        lineStyle.apply(paint2);

        double[] levels = new double[]{0.382, 0.5, 0.618};
        // 求两点之间的距离
        double d = Math.pow(Math.pow(chartPoints[0].x - chartPoints[1].x, 2) + Math.pow(chartPoints[0].y - chartPoints[1].y, 2), 0.5);
        float sweepAngle = 180;
        // Equal values also take the negative sweep, so the half-arcs flip side only when the end
        // value rises above the start value.
        if (startPoint.value >= endPoint.value) {
            sweepAngle = -180;
        }

        for (int i = 0; i < levels.length; i++) {
            double radius = levels[i] * d;
            DrawUtils.drawArc(canvas, new ChartRect(chartPoints[1].x - radius, chartPoints[1].y - radius, radius * 2, radius * 2), 0, sweepAngle, paint2, path);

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
        return 63;
    }
}
