/*
 * Draws a horizontal line across the whole plot width at the value of the estimate's second point,
 * with one filled marker at the horizontal centre; the first point and both indices are not used.
 * The marker outline goes into fillPath6, the only path hitTest checks.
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

public class UpperLineRenderer extends EstimateRenderer {

    private Path fillPath6 = new Path();

    public UpperLineRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
        // hitTest never changes it, so it stays 1.
        this.activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        fillRegion.setPath(this.fillPath6, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                pointerRegion.op(fillRegion, Region.Op.INTERSECT)) {
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        // Other point counts draw nothing and keep the last marker path.
        if(!(estimateData.points.size() == 2))
            return;

        super.draw(canvas);

        fillPath6.reset();

        EstimatePoint p2 = estimateData.points.get(1);

        ChartPoint[] pts = new ChartPoint[2];
        pts[0] = new ChartPoint();
        pts[0].x = plotArea.left;
        pts[0].y = valueToPixel(p2.value);

        pts[1] = new ChartPoint();
        pts[1].x = plotArea.right;
        pts[1].y = valueToPixel(p2.value);

        LineStyle s = this.estimateData.lineStyle;
        s.apply(paint2);

        Path p = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, pts, p, paint2);
        linePath.set(p);
        // The vertex 10 pixels below the right end closes the line into a thin triangle.
        linePath.lineTo((float)pts[1].x, (float)pts[1].y + 10f);
        linePath.close();
        p.reset();

        // Here the line style is restored before the marker is drawn, so the marker uses the paint
        // as it stands after restore, with only its style switched to FILL.
        s.restore(paint2);

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            ChartPoint cp = new ChartPoint();
            // For left 0 and right 400, the marker centre is at x 200.
            cp.x = (plotArea.left + plotArea.right) / 2.0;
            cp.y = valueToPixel(p2.value);

            DrawUtils.drawMarker(canvas, this.plotArea, cp, 10, fillPath6, paint2);

            paint2.setStyle(style);
        }
    }

    @Override
    public int getStyleId() {
        return 20;
    }
}
