/*
 * Marks the estimate's second point with a crosshair: a vertical line through its bar over the
 * full plot height and a horizontal line at its value across the full plot width. One filled
 * marker is drawn where the lines cross. Both lines go into linePath and the marker outline into
 * fillPath4, which hitTest tests against a pointer region.
 */
package app.chart.renderer.line;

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

public class TickLineRenderer extends EstimateRenderer {

    private Path fillPath4 = new Path();

    public TickLineRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
        // activeIndex stays 1, because hitTest never reassigns it.
        this.activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        fillRegion.setPath(this.fillPath4, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                pointerRegion.op(fillRegion, Region.Op.INTERSECT)) {
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {


        // Exactly two points are required even though only the second one is used.
        if(!(estimateData.points.size() == 2))
            return;

        super.draw(canvas);

        fillPath4.reset();
        EstimatePoint endPoint = estimateData.points.get(1);

        ChartPoint[] pts = new ChartPoint[2];
        pts[0] = new ChartPoint();
        pts[0].x = getBarCenter(endPoint.index);
        pts[0].y = plotArea.top;

        pts[1] = new ChartPoint();
        pts[1].x = getBarCenter(endPoint.index);
        pts[1].y = plotArea.bottom;

        LineStyle s = this.estimateData.lineStyle;
        s.apply(paint2);

        Path p = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, pts, p, paint2);
        linePath.set(p);
        // This extra vertex 10 pixels below the bottom end gives the vertical contour some area
        // before the horizontal line is appended.
        linePath.lineTo((float)pts[1].x, (float)pts[1].y + 10f);
        p.reset();

        // p was reset above and is reused for the horizontal line, which linePath receives through
        // addPath as a separate contour.
        pts = new ChartPoint[2];
        pts[0] = new ChartPoint();
        pts[0].x = plotArea.left;
        pts[0].y = valueToPixel(endPoint.value);

        pts[1] = new ChartPoint();
        pts[1].x = plotArea.right;
        pts[1].y = valueToPixel(endPoint.value);

        DrawUtils.drawPolyline(canvas, plotArea, pts, p, paint2);
        linePath.addPath(p);
        // Only this second contour is closed, by a vertex 10 pixels below its right end.
        linePath.lineTo((float)pts[1].x, (float)pts[1].y + 10f);
        linePath.close();
        p.reset();

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            ChartPoint cp = new ChartPoint();
            cp.x = getBarCenter(endPoint.index);
            // This uses the same y as the horizontal line, so the marker centres on the crossing.
            cp.y = valueToPixel(endPoint.value);

            DrawUtils.drawMarker(canvas, plotArea, cp, 10, fillPath4, paint2);

            paint2.setStyle(style);
        }

        s.restore(paint2);
    }

    @Override
    public int getStyleId() {
        return 22;
    }
}
