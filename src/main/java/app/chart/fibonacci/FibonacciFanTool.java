/*
 * Draws a Fibonacci fan from two anchor points. A themed line joins the points, and three rays
 * from the start point reach heights of 0.382, 0.5 and 0.618 of the vertical pixel span on the end
 * point's column. Three more rays reach the same fractions of the horizontal span on the end
 * point's row. Every stroke is closed into a thin shape and added to the inherited linePath. With
 * fillEnabled, the two anchor markers go into firstPath and secondPath, which hitTest checks in
 * that order to set activeIndex.
 */
package app.chart.fibonacci;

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
import app.chart.util.ThemeManager;

public class FibonacciFanTool extends EstimateRenderer {
    private Path firstPath;  // 第一个点的选中区域
    private Path secondPath; // 第二个点的选中区域

    public FibonacciFanTool(TreeNode estimate, Paint paint) {
        super(estimate, paint);

        firstPath = new Path();
        secondPath = new Path();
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
        // Exactly two points are needed; otherwise nothing is drawn and the marker paths keep
        // their previous contents.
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

        // 画斜线
        lineStyle.apply(paint2);

        double[] levels = new double[]{0.382, 0.5, 0.618};
        // Heights are measured up from the lower of the two screen points, so the order of the
        // anchors does not change the vertical position of the targets.
        double height = Math.abs(chartPoints[1].y - chartPoints[0].y);
        double y = Math.max(chartPoints[0].y, chartPoints[1].y);

        for (int i = 0; i < levels.length; i++) {
            ChartPoint point = new ChartPoint();
            point.x = chartPoints[1].x;
            // Example: y0 = 100 and y1 = 300 give height 200 and y = 300, so the targets sit at y
            // = 223.6, 200 and 176.4 on the end point's column.
            point.y = y - height * levels[i];

            // The ray ends at whatever clampToRange returns for the start point and this target,
            // not at the raw target.
            point = clampToRange(chartPoints[0], point);
            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = chartPoints[0];
            cps[1] = point;
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);
            // Each sliver closes back through 10 px below the end point, whichever ray it belongs
            // to.
            path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();
        }

        // 画左右分布
        double width = Math.abs(chartPoints[1].x - chartPoints[0].x);
        // Example: x0 = 50 and x1 = 250 give width 200 and x = 250, so the targets sit at x =
        // 173.6, 150 and 126.4 on the end point's row.
        double x = Math.max(chartPoints[0].x, chartPoints[1].x);
        for (int i = 0; i < levels.length; i++) {
            ChartPoint point = new ChartPoint();
            point.x = x - width * levels[i];
            point.y = chartPoints[1].y;

            point = clampToRange(chartPoints[0], point);
            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = chartPoints[0];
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
        return 61;
    }
}
