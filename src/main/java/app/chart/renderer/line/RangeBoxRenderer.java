/*
 * Draws a two-point estimate as a segment from the first point to whatever end clampToRange
 * returns for the pair, plus filled markers at both raw points. draw refreshes fillPath5 and
 * strokePath with the start and end marker outlines. hitTest reports which of them a pointer
 * touches by setting activeIndex to 0 or 1.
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

public class RangeBoxRenderer extends EstimateRenderer {

    private Path fillPath5 = new Path();
    private Path strokePath = new Path();

    public RangeBoxRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        fillRegion.setPath(this.fillPath5, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                pointerRegion.op(fillRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }

        Region strokeRegion = new Region();
        strokeRegion.setPath(this.strokePath, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(strokeRegion) &&
                pointerRegion.op(strokeRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        // Without exactly two points nothing is drawn, and both marker paths keep their previous
        // contents.
        if(!(estimateData.points.size() == 2))
            return;

        super.draw(canvas);

        fillPath5.reset();
        strokePath.reset();

        EstimatePoint p1 = estimateData.points.get(0);
        EstimatePoint p2 = estimateData.points.get(1);

        ChartPoint[] pts = new ChartPoint[2];
        pts[0] = new ChartPoint();
        pts[0].x = getBarCenter(p1.index);
        pts[0].y = valueToPixel(p1.value);

        pts[1] = new ChartPoint();
        pts[1].x = getBarCenter(p2.index);
        pts[1].y = valueToPixel(p2.value);

        // Only the drawn segment uses this end; the closing vertex of linePath and the end marker
        // still use the unclamped second point.
        ChartPoint rangeEnd = clampToRange(pts[0], pts[1]);

        ChartPoint[] fillArray = {pts[0], rangeEnd};

        LineStyle s = this.estimateData.lineStyle;
        s.apply(paint2);

        Path p = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, fillArray, p, paint2);
        linePath.set(p);
        // The extra vertex 10 pixels below the unclamped end closes linePath into a shape with
        // area.
        linePath.lineTo((float)pts[1].x, (float)pts[1].y + 10f);
        linePath.close();
        p.reset();

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            // Markers are drawn with FILL style, and the prior style is restored before the line
            // style is undone.
            DrawUtils.drawMarker(canvas, plotArea, pts[0], 10, fillPath5, paint2);
            DrawUtils.drawMarker(canvas, plotArea, pts[1], 10, strokePath, paint2);

            paint2.setStyle(style);
        }

        s.restore(paint2);
    }

    @Override
    public int getStyleId() {
        return 11;
    }
}
