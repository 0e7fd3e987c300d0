/*
 * Fits a least-squares line to values[3] of every bar between two estimate points' indexes and
 * draws it, clipped to plotArea, from the fit at the lower index to the fit at the higher one. The
 * fitted segment replaces the contents of the inherited linePath. When fillEnabled, markers at the
 * two fitted ends go into startPath and endPath. hitTest then uses these paths to choose
 * activeIndex, which starts at 1.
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
 *  Trend Line 
 */
public class TrendLineRenderer extends EstimateRenderer {

    public TrendLineRenderer(TreeNode root, Paint paint2) {
        super(root, paint2);
        // Until a hit test says otherwise, the end handle counts as active.
        this.activeIndex = 1;
    }

    private Path startPath = new Path();
    private Path endPath = new Path();

    /**
     * A region overlapping both handles selects the start. A hit on the end handle leaves the
     * intersection in the region passed in.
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

        // The fit always runs from the lower index to the higher, whichever point the user placed
        // first.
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
            // x is 1-based within the span: bars 4 to 6 become x = 1, 2, 3.
            int x_i = i - index1 + 1;
            sumX_2 += x_i*x_i;
            sumX += x_i;
            sumY += vy;
            sumXY += x_i*vy;
        }
        double a, b, n = count;
        // For a single bar, numerator and denominator are both 0, and this branch sets a flat
        // slope instead of dividing.
        if(n*sumXY-sumX*sumY == 0) {
            b = 0.0;
        } else {
            b = (n*sumXY-sumX*sumY)/(n*sumX_2-sumX*sumX);
        }
        // For closes 10, 12, 14 this gives b = 2 and a = 8, so the ends sit at values 10 and 14.
        a = sumY/n-b*sumX/n;

        ChartPoint[] points = new ChartPoint[2];
        points[0] = new ChartPoint();
        points[0].x = getBarCenter(index1);
        points[0].y = valueToPixel(a+b*1.0);
        points[1] = new ChartPoint();
        points[1].x = getBarCenter(index2);
        // The right end uses x = n, the last bar's position in the span.
        points[1].y = valueToPixel(a+b*n);

        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path path1 = new Path();
        DrawUtils.drawPolyline(canvas, super.plotArea, points, path1, paint2);
        path1.lineTo((float)points[1].x, (float)points[1].y + 10);
        // set discards anything linePath held before, leaving only this segment.
        linePath.set(path1);
        path1.reset();

        if (super.fillEnabled) {
            Paint.Style oldStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            // Markers mark the fitted ends, which can differ from the user's chosen values.
            DrawUtils.drawMarker(canvas, super.plotArea, points[0], 10, this.startPath, paint2);
            DrawUtils.drawMarker(canvas, super.plotArea, points[1], 10, this.endPath, paint2);
            paint2.setStyle(oldStyle);
        }

        style.restore(paint2);
        // The canvas restore matches the save and drops the plotArea clip.
        canvas.restore();
    } 

    @Override
    public int getStyleId() { return 110; }
}
