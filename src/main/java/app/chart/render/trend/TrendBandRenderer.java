/*
 * Fits a least-squares line to values[3] of every bar between two estimate points' indexes. It
 * draws that line plus two parallel lines offset above and below by the largest absolute residual,
 * forming a band. Bars are numbered 1 to n from the lower index, and the drawn ends are the fit at
 * x = 1 and x = n, placed at the bar centres of the lower and higher index. Drawing is clipped to
 * plotArea and every line is collected into the inherited linePath. When fillEnabled, the handles
 * sit at the fitted ends rather than at the user's points.
 */
package app.chart.render.trend;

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
 *   Draw three Trend Line  
 */
public class TrendBandRenderer extends EstimateRenderer {

    public TrendBandRenderer(TreeNode root, Paint paint2) {
        super(root, paint2);
        // The end handle is the active one until a hit test or other code changes it.
        this.activeIndex = 1;
    }

    private Path startPath = new Path();
    private Path endPath = new Path();

    /**
     * The start handle is tested before the end handle, so a region touching both selects the
     * start. Only the end handle test replaces clip with the intersection, changing the caller's region.
     * Both handle paths stay empty unless the last draw had fill enabled, and then this returns
     * false.
     */
    @Override
    public boolean hitTest(Region clip) {
        Region region1 = new Region();
        region1.setPath(startPath, new Region(super.plotArea.toRect()));
        if (!clip.quickReject(region1)
         && region1.op(clip, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }

        region1.setPath(endPath, new Region(super.plotArea.toRect()));
        if (!clip.quickReject(region1)
         && clip.op(region1, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }
        return false;
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (estimateData.points.size() != 2) return;
        super.draw(canvas);
        startPath.reset();
        endPath.reset();
        canvas.save();
        canvas.clipRect(super.plotArea.toRect());
        EstimatePoint point1 = estimateData.points.get(0);
        EstimatePoint point2 = estimateData.points.get(1);

        // Sorting the indexes makes the fit always run from the left bar to the right one.
        int index1 = Math.min(point1.index, point2.index);
        int index2 = Math.max(point1.index, point2.index);
        int count = index2 - index1 + 1;
        if (count == 0) {
            canvas.restore();
            return;
        }

        // least-squares fit of the close values over the selected bars
        double sumX = 0.0, sumY = 0.0, sumXY = 0.0, sumX_2 = 0.0;
        for(int i = index1; i <= index2; i++) {
            double vy = chartData.getStore().getBars()[i].values[3];
            // Each bar's x is its 1-based position in the span, so indexes 7 to 9 give x = 1, 2,
            // 3.
            int x_i = i - index1 + 1;
            sumX_2 += x_i*x_i;
            sumX += x_i;
            sumY += vy;
            sumXY += x_i*vy;
        }
        double a, b, n = count;
        // A zero numerator gives slope 0 without dividing. With a single bar, n = 1 makes both
        // numerator and denominator 0, so this branch avoids 0/0. Example: closes 10, 12, 14 give
        // numerator 12 and denominator 6, so b = 2.
        if(n*sumXY-sumX*sumY == 0) {
            b = 0.0;
        } else {
            b = (n*sumXY-sumX*sumY)/(n*sumX_2-sumX*sumX);
        }
        // The intercept is mean y minus slope times mean x. In the example, a = 12 − 2·2 = 8, so
        // the fit runs from 10 at x = 1 to 14 at x = 3.
        a = sumY/n-b*sumX/n;
        ChartPoint[] points = new ChartPoint[2];
        points[0] = new ChartPoint();
        points[0].x = getBarCenter(index1);
        points[0].y = valueToPixel(a+b*1.0);
        points[1] = new ChartPoint();
        points[1].x = getBarCenter(index2);
        points[1].y = valueToPixel(a+b*n);

        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path path1 = new Path();
        DrawUtils.drawPolyline(canvas, super.plotArea, points, path1, paint2);
        path1.lineTo((float)points[1].x, (float)points[1].y + 10);
        // set replaces any earlier contents of linePath. The two band lines below are then added
        // with addPath.
        linePath.set(path1);
        path1.reset();

        // largest distance of a close from the fitted line
        double yOut = 0.0;
        // yOut is the largest absolute residual. Closes 10, 14, 14 fit to about 10.67, 12.67 and
        // 14.67, giving yOut 1.33; a perfect fit gives 0, and all three lines coincide.
        for(int i = index1; i <= index2; i++) {
            double vy = chartData.getStore().getBars()[i].values[3];
            yOut = Math.max(yOut, Math.abs(a + b*(i - index1 + 1) - vy));
        }

        points[0] = new ChartPoint();
        points[0].x = getBarCenter(index1);
        // The offset is added in value units before valueToPixel, so the band width follows the
        // value scale.
        points[0].y = valueToPixel(a+b*1.0+yOut);
        points[1] = new ChartPoint();
        points[1].x = getBarCenter(index2);
        points[1].y = valueToPixel(a+b*n+yOut);
        DrawUtils.drawPolyline(canvas, super.plotArea, points, path1, paint2);
        path1.lineTo((float)points[1].x, (float)points[1].y + 10);
        linePath.addPath(path1);
        path1.reset();

        points[0] = new ChartPoint();
        points[0].x = getBarCenter(index1);
        points[0].y = valueToPixel(a+b*1.0-yOut);
        points[1] = new ChartPoint();
        points[1].x = getBarCenter(index2);
        points[1].y = valueToPixel(a+b*n-yOut);
        DrawUtils.drawPolyline(canvas, super.plotArea, points, path1, paint2);
        path1.lineTo((float)points[1].x, (float)points[1].y + 10);
        linePath.addPath(path1);
        path1.reset();

        if (super.fillEnabled) {
            Paint.Style oldStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            // points was overwritten by the band lines, so the fitted centre-line ends are rebuilt
            // for the markers.
            points[0] = new ChartPoint();
            points[0].x = getBarCenter(index1);
            points[0].y = valueToPixel(a+b*1.0);
            points[1] = new ChartPoint();
            points[1].x = getBarCenter(index2);
            points[1].y = valueToPixel(a+b*n);

            DrawUtils.drawMarker(canvas, super.plotArea, points[0], 10, this.startPath, paint2);
            DrawUtils.drawMarker(canvas, super.plotArea, points[1], 10, this.endPath, paint2);

            paint2.setStyle(oldStyle);
        }

        // Paint style is restored before the canvas, matching the reverse of setup.
        style.restore(paint2);
        canvas.restore();
    }

    @Override
    public int getStyleId() { return 111; }
}
