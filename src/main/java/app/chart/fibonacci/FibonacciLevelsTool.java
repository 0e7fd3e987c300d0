/*
 * Draws Fibonacci price levels between two anchor values. Horizontal lines at fractions 0, 0.236,
 * 0.382, 0.5, 0.618 and 1 of the value move run from the later anchor's bar to the plot's right
 * edge, each labelled with its percentage. Extension levels starting at 1.618 follow while they
 * stay inside the plot. Levels are computed in value space and only then converted to pixels. Each
 * line is closed into a thin shape and added to the inherited linePath. With fillEnabled, the
 * anchor markers are recorded for hitTest, which checks the start marker first.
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
import app.chart.render.TextStyle;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;
import app.chart.util.ThemeManager;

import java.util.HashMap;

public class FibonacciLevelsTool extends EstimateRenderer {
    /**
     * Start-point marker outline, rebuilt on every draw but only filled while fillEnabled is set;
     * a hit on it sets activeIndex 0.
     */
    private Path firstPath;
    /**
     * End-point marker outline; a hit on it sets activeIndex 1.
     */
    private Path secondPath;

    public FibonacciLevelsTool(TreeNode estimate, Paint paint) {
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

        path.lineTo((float)chartPoints[1].x, (float)chartPoints[1].y + 10f);
        path.close();
        linePath.addPath(path);
        path.reset();

        // 画分布
        lineStyle.apply(paint2);

        // The label text size comes from the map found under "view_manager_bottom_tick_font" in
        // chartView's parents.
        TextStyle textStyle = ChartStore.clearChildren().setValues((HashMap) chartView.findInParent("view_manager_bottom_tick_font"));
        paint2.setTextSize((float)textStyle.fontSize);

        // Pixel x of the bar centre for the larger of the two indices, truncated to int; every
        // level line starts there.
        int maxIdx = (int) getBarCenter(Math.max(startPoint.index, endPoint.index));

        double[] levels = new double[]{ 0.0, 0.236, 0.382, 0.5, 0.618, 1.0 };
        double height = endPoint.value - startPoint.value;
        for (int i = 0; i < levels.length; i++) {
            // Example: start 100 and end 200 give height 100, so the levels fall at values 200,
            // 176.4, 161.8, 150, 138.2 and 100; fraction 0 maps to the end value and 1 to the
            // start value.
            double y = endPoint.value - height * levels[i];
            double yy = valueToPixel(y);
            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = new ChartPoint();
            cps[0].x = maxIdx;
            cps[0].y = yy;

            cps[1] = new ChartPoint();
            cps[1].x = plotArea.right;
            cps[1].y = yy;

            paint2.setColor(lineStyle.color);
            paint2.setStyle(Paint.Style.STROKE);
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);

            path.lineTo((float)cps[1].x , (float)cps[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();

            paint2.setColor(labelColor);
            paint2.setStyle(Paint.Style.FILL);
            // Labels are right-aligned on the line start; for example, 0.382 prints as 38.20%.
            DrawUtils.drawText(canvas, String.format("%.2f%%", levels[i] * 100.0), (float) cps[0].x, (float) cps[0].y, paint2, Paint.Align.RIGHT);
        }

        // 向外扩展的斐波那契比例，超出绘图区即停止
        double level0 = 1.0;
        double level1 = 1.618;
        // Each pass sums the last two ratios, giving 1.618, 2.618, 4.236, 6.854 and so on. The cap
        // of 10 ends the loop when every level stays on screen, for instance when the two values
        // are equal and height is 0.
        for (int i = 0; i != 10; i++) {
            double y = endPoint.value - height * level1;
            double yy = valueToPixel(y);
            // Example: with start 100 and end 200, the ratios 1.618 and 2.618 map to values 38.2
            // and -61.8. The first level whose pixel lies above or below the plot ends the loop,
            // and no larger ratios are tried.
            if (yy < plotArea.top || yy > plotArea.bottom)
                break;

            ChartPoint[] cps = new ChartPoint[2];
            cps[0] = new ChartPoint();
            cps[0].x = maxIdx;
            cps[0].y = yy;

            cps[1] = new ChartPoint();
            cps[1].x = plotArea.right;
            cps[1].y = yy;

            paint2.setColor(lineStyle.color);
            paint2.setStyle(Paint.Style.STROKE);
            DrawUtils.drawPolyline(canvas, plotArea, cps, path, paint2);

            path.lineTo((float)cps[1].x, (float)cps[1].y + 10f);
            path.close();
            linePath.addPath(path);
            path.reset();

            paint2.setColor(labelColor);
            paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawText(canvas, String.format("%.2f%%", level1 * 100.0), (float) cps[0].x, (float) cps[0].y, paint2, Paint.Align.RIGHT);

            double a = level1 + level0;
            level0 = level1;
            level1 = a;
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
        return 64;
    }
}
