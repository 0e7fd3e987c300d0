/*
 * Draws, for exactly two estimate points, a straight segment between their bar-centred pixel
 * positions and two half-circle arcs centred on the second point. Every piece is appended to the
 * inherited linePath. Each draw resets startPath and endPath. Only when fillEnabled does it pass
 * them to DrawUtils.drawMarker at the two ends. hitTest then reads whatever those paths hold to
 * choose the start (activeIndex 0) or end (1) handle, so it depends on a prior draw with the same
 * plotArea.
 */
package app.chart.render.highlight;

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

/**
 * Draws a line with two arcs around its end point
 */
public class ArrowLineRenderer extends EstimateRenderer {

    public ArrowLineRenderer(TreeNode root, Paint paint2) {
        super(root, paint2);
    }

    private Path startPath = new Path();
    private Path endPath = new Path();

    /**
     * The start handle is tried first, so a region touching both picks 0. Each handle path becomes
     * a Region clipped to plotArea, so marker parts outside the plot never match. The first test
     * leaves its intersection in region1, while the second writes it into the caller's region.
     */
    @Override
    public boolean hitTest(Region region) {
        Region region1 = new Region();
        region1.setPath(startPath, new Region(super.plotArea.toRect()));
        if(!region.quickReject(region1) && region1.op(region, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }

        region1.setPath(endPath, new Region(super.plotArea.toRect()));
        if(!region.quickReject(region1) && region.op(region1, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Any other number of points draws nothing, not even the base class layer.
        if (estimateData.points.size() != 2) return;
        super.draw(canvas);
        canvas.save();
        canvas.clipRect(super.plotArea.toRect());
        startPath.reset();
        endPath.reset();
        EstimatePoint point1 = estimateData.points.get(0);
        EstimatePoint point2 = estimateData.points.get(1);
        
        Double x1 = getBarCenter(point1.index);
        Double y1 = valueToPixel(point1.value);
        Double x2 = getBarCenter(point2.index);
        Double y2 = valueToPixel(point2.value);
        ChartPoint[] points = new ChartPoint[2];
        points[0] = new ChartPoint();
        points[0].x = x1;
        points[0].y = y1;
        points[1] = new ChartPoint();
        points[1].x = x2;
        points[1].y = y2;
        LineStyle lineStyle = estimateData.lineStyle;
        lineStyle.apply(paint2);
        // The theme LINE colour is set after the style, so it wins for this first segment.
        paint2.setColor(ThemeManager.getInstance().getColor("LINE", ""));
        Path linePath1 = new Path();
        DrawUtils.drawPolyline(canvas, super.plotArea, points, linePath1, paint2);
        // After drawPolyline, a point 10 pixels below the end is added and the contour closed. The
        // result goes into linePath, and linePath1 is cleared for reuse by the arcs.
        linePath1.lineTo((float)points[1].x, (float)points[1].y + 10);
        linePath1.close();
        linePath.addPath(linePath1);
        linePath1.reset();

        // The style is applied again before the arcs, after the theme colour was set for the
        // segment.
        lineStyle.apply(paint2);
        double[] radioArr = new double[] {0.333, 0.666};
        // L is the pixel distance between the two points. For example, (0,0) to (30,40) gives 50,
        // so the arcs get radii 16.65 and 33.3.
        double L = Math.pow(Math.pow(x1-x2, 2.) + Math.pow(y1-y2, 2.), 0.5);
        // The sweep sign flips with which point has the larger data value; equal values take -180.
        float angle = (point1.value >= point2.value) ? -180.f : 180.f;
        for(int i = 0; i < radioArr.length; i++) {
            double rad = radioArr[i] * L;
            // Each arc's box starts at (x2-rad, y2-rad) with 2·rad for both size arguments, so
            // both arcs share the end point as centre.
            DrawUtils.drawArc(canvas, new ChartRect(x2-rad, y2-rad, rad*2, rad*2), 0.0f, angle, paint2, linePath1);
            linePath.addPath(linePath1);
            linePath1.reset();
        }

        if (super.fillEnabled) {
            Paint.Style oldStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            DrawUtils.drawMarker(canvas, super.plotArea, points[0], 10, this.startPath, paint2);
            DrawUtils.drawMarker(canvas, super.plotArea, points[1], 10, this.endPath, paint2);
            paint2.setStyle(oldStyle);
        }

        lineStyle.restore(paint2);
        canvas.restore();
    }

    @Override
    public int getStyleId() { return 83; }
}
