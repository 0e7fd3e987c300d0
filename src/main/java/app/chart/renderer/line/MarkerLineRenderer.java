/*
 * Draws a vertical line over the full plot height at the bar of the estimate's second point,
 * ignoring the first point and both values, with one filled marker halfway up. The marker outline
 * is kept in fillPath8 so hitTest can test a pointer against it after each draw.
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

public class MarkerLineRenderer extends EstimateRenderer {

    private Path fillPath8 = new Path();

    public MarkerLineRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
        // hitTest never changes activeIndex, so it stays 1 for the life of this renderer.
        this.activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        // The marker path is clipped to the plot area before the intersection test; an empty path,
        // as when filling is off, never hits.
        fillRegion.setPath(this.fillPath8, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                pointerRegion.op(fillRegion, Region.Op.INTERSECT)) {
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        // A point count other than two skips drawing and leaves fillPath8 as the previous draw
        // left it.
        if(!(estimateData.points.size() == 2))
            return;

        super.draw(canvas);

        fillPath8.reset();

        EstimatePoint p2 = estimateData.points.get(1);

        ChartPoint[] pts = new ChartPoint[2];
        pts[0] = new ChartPoint();
        pts[0].x = getBarCenter(p2.index);
        pts[0].y = plotArea.top;

        pts[1] = new ChartPoint();
        pts[1].x = getBarCenter(p2.index);
        pts[1].y = plotArea.bottom;

        LineStyle s = this.estimateData.lineStyle;
        s.apply(paint2);

        Path p = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, pts, p, paint2);
        linePath.set(p);
        // Adding a vertex 10 pixels right of the bottom end closes the vertical segment into a
        // thin triangle.
        linePath.lineTo((float)pts[1].x + 10f, (float)pts[1].y);
        linePath.close();
        p.reset();

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            ChartPoint cp = new ChartPoint();
            cp.x = getBarCenter(p2.index);
            // The marker sits at the vertical midpoint, e.g. top 20 and bottom 220 give y 120.
            cp.y = (plotArea.top + plotArea.bottom) / 2.0;

            DrawUtils.drawMarker(canvas, this.plotArea, cp, 10, fillPath8, paint2);

            paint2.setStyle(style);
        }

        s.restore(paint2);
    }

    @Override
    public int getStyleId() {
        return 21;
    }
}
