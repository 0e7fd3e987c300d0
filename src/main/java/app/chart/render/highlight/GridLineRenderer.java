/*
 * Draws a fan from the first of two estimate points: a themed segment to the second point, two
 * lines to points spaced along the vertical through the second point, and two to points spaced
 * along the horizontal through it. Each fan target passes through clampToRange with the first
 * point before drawing. Every segment is appended to the inherited linePath. When fillEnabled,
 * markers at both points go into startPath and endPath, which hitTest later tests against a region
 * to set activeIndex 0 or 1.
 */
package app.chart.render.highlight;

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

/**
 *  Draw a fan of lines from the first point 
 */
public class GridLineRenderer extends EstimateRenderer {

    public GridLineRenderer(TreeNode root, Paint paint2) {
        super(root, paint2);
    }

    private Path startPath = new Path();
    private Path endPath = new Path();

    /**
     * The start marker is matched before the end marker. A hit on the end writes the intersection
     * back into the passed region, while a hit on the start only alters the local copy.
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
        // With any count other than two points, draw returns before the base class draws anything.
        if (estimateData.points.size() != 2) return;
        super.draw(canvas);
        canvas.save();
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
        // The theme LINE colour applies to this first segment; lineStyle is applied again before
        // the fan.
        paint2.setColor(ThemeManager.getInstance().getColor("LINE", ""));
        Path linePath1 = new Path();
        DrawUtils.drawPolyline(canvas, super.plotArea, points, linePath1, paint2);
        linePath1.lineTo((float)points[1].x, (float)points[1].y + 10);
        linePath1.close();
        linePath.addPath(linePath1);
        linePath1.reset();

        lineStyle.apply(paint2);
        double[] radioArr = new double[] {0.333, 0.666};
        // Targets are measured from the larger pixel y, not from y2. For y1 = 100 and y2 = 40,
        // dis_y is 60, so targets sit at y 80.02 and 60.04 on x = x2.
        double dis_y = Math.abs(y1-y2);
        double y_max = Math.max(y1, y2);
        for(int i = 0; i < radioArr.length; i++) {
            double gapDis = dis_y * radioArr[i];
            ChartPoint o_point = new ChartPoint();
            o_point.x = x2;
            o_point.y = y_max - gapDis;
            // clampToRange receives the fan origin and the target, and its result replaces the
            // target before the line is drawn.
            o_point = clampToRange(points[0], o_point);
            ChartPoint[] o_points = new ChartPoint[] {points[0], o_point};
            DrawUtils.drawPolyline(canvas, super.plotArea, o_points, linePath1, paint2);
            // Adding a point 10 pixels below the target and closing gives each fan line its own
            // closed contour in linePath.
            linePath1.lineTo((float)o_point.x, (float)o_point.y + 10);
            linePath1.close();
            linePath.addPath(linePath1);
            linePath1.reset();
        }

        // Same spacing horizontally from the larger x along y = y2. For x1 = 20 and x2 = 80,
        // targets sit at x 60.02 and 40.04.
        double dis_x = Math.abs(x1-x2);
        double x_max = Math.max(x1, x2);
        for(int i = 0; i < radioArr.length; i++) {
            double gapDis = dis_x * radioArr[i];
            ChartPoint o_point = new ChartPoint();
            o_point.x = x_max - gapDis;
            o_point.y = y2;
            o_point = clampToRange(points[0], o_point);
            ChartPoint[] o_points = new ChartPoint[] {points[0], o_point};
            DrawUtils.drawPolyline(canvas, super.plotArea, o_points, linePath1, paint2);
            linePath1.lineTo((float)o_point.x, (float)o_point.y + 10);
            linePath1.close();
            linePath.addPath(linePath1);
            linePath1.reset();
        }

        // Markers are drawn at the two user points, not at the fan targets, using FILL for just
        // these two calls.
        if (super.fillEnabled) {
            Paint.Style oldStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            DrawUtils.drawMarker(canvas, super.plotArea, points[0], 10, this.startPath, paint2);
            DrawUtils.drawMarker(canvas, super.plotArea, points[1], 10, this.endPath, paint2);
            paint2.setStyle(oldStyle);
        }

        // Style restore comes before canvas restore, undoing setup in reverse.
        lineStyle.restore(paint2);
        canvas.restore();
    }

    @Override
    public int getStyleId() { return 82; }
}
