/*
 * Draws Fibonacci time zones: vertical lines spanning the plot from top to bottom, starting at the
 * second anchor's bar and spaced by Fibonacci gaps until endIndex. Each line becomes a 10 px wide
 * closed shape in the inherited linePath. With fillEnabled, a marker at mid-height on every line
 * is added to hitPath, which hitTest checks as one shape.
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

public class FibonacciTimeZoneTool extends EstimateRenderer {
    private Path hitPath;

    public FibonacciTimeZoneTool(TreeNode estimate, Paint paint) {
        super(estimate, paint);

        hitPath = new Path();

        // hitTest sets no index, so activeIndex stays at 1, the index of the anchor that draw
        // uses.
        activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region region) {
        Region region2 = new Region();
        region2.setPath(hitPath, new Region(plotArea.toRect()));
        return !region.quickReject(region2) && region.op(region2, Region.Op.INTERSECT);
    }

    @Override
    public void draw(Canvas canvas) {
        if (estimateData.points.size() != 2)
            return;

        super.draw(canvas);

        hitPath.reset();

        canvas.save();
        canvas.clipRect(plotArea.toRect());

        EstimatePoint endPoint = estimateData.points.get(1);
        // If the end point's index is already at or past endIndex, both loops are skipped and only
        // the base drawing appears.
        int idx = endPoint.index;
        // 间距按斐波那契数列递增：1, 1, 2, 3, 5, ...
        int distance = 1;
        int increment = 1;
        LineStyle lineStyle = estimateData.lineStyle;
        lineStyle.apply(paint2);
        while (idx < endIndex) {
            ChartPoint[] chartPoints = new ChartPoint[2];
            chartPoints[0] = new ChartPoint();
            chartPoints[0].x = getBarCenter(idx);
            chartPoints[0].y = plotArea.top;

            chartPoints[1] = new ChartPoint();
            chartPoints[1].x = getBarCenter(idx);
            chartPoints[1].y = plotArea.bottom;

            Path path = new Path();
            DrawUtils.drawPolyline(canvas, plotArea, chartPoints, path, paint2);

            // Two edges 10 px to the right of the line turn it into a closed strip for linePath.
            path.lineTo((float) chartPoints[1].x + 10f, (float)chartPoints[1].y);
            path.lineTo((float) chartPoints[0].x + 10f, (float)chartPoints[0].y);
            path.close();
            linePath.addPath(path);
            path.reset();

            idx += distance;
            increment += distance;

            // Trace from index e: lines fall at e, e+1, e+2, e+4, e+7 and e+12, so the gaps are 1,
            // 1, 2, 3 and 5.
            distance = increment - distance;
        }

        lineStyle.restore(paint2);

        // 画选中点
        if (fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            // The markers repeat the same index sequence, so they sit on the drawn lines.
            idx = endPoint.index;
            distance = 1;
            increment = 1;
            while (idx < endIndex) {
                ChartPoint chartPoint = new ChartPoint();
                chartPoint.x = getBarCenter(idx);
                chartPoint.y = (plotArea.top + plotArea.bottom) / 2.0;

                DrawUtils.drawMarker(canvas, plotArea, chartPoint, 10, hitPath, paint2);

                idx += distance;
                increment += distance;

                distance = increment - distance;
            }

            paint2.setStyle(style);
        }

        canvas.restore();
    }

    @Override
    public int getStyleId() {
        return 60;
    }
}
