/*
 * Draws a two-point estimate as a nine-point polyline, clipped to the plot area. The polyline is
 * projected forward from the leg between the two placed points using 0.382 and 1.618 ratios.
 * Nothing is drawn until both points exist. While fill is enabled, a marker is drawn at each point
 * and its path is kept for hitTest.
 */
package app.chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.render.ChartPoint;
import app.chart.render.LineStyle;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;

public class TwoPointEstimate extends EstimateRenderer {
    private Path firstPath;
    private Path secondPath;

    @Override
    public boolean hitTest(final Region region) {
        final Region pathRegion = new Region();
        pathRegion.setPath(this.firstPath, new Region(this.plotArea.toRect()));
        if (!region.quickReject(pathRegion) && region.op(pathRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }
        pathRegion.setPath(this.secondPath, new Region(this.plotArea.toRect()));
        if (!region.quickReject(pathRegion) && region.op(pathRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }
        return false;
    }

    public TwoPointEstimate(final TreeNode node, final Paint paint) {
        super(node, paint);
        this.firstPath = new Path();
        this.secondPath = new Path();
        // Defaults to the second point, so a drag before any hit moves point 1.
        this.activeIndex = 1;
    }

    @Override
    public int getStyleId() {
        return 100;
    }

    @Override
    public void draw(final Canvas canvas) {
        if (this.estimateData.points.size() != 2) {
            return;
        }
        super.draw(canvas);
        this.firstPath.reset();
        this.secondPath.reset();
        canvas.save();
        canvas.clipRect(this.plotArea.toRect());
        final EstimatePoint point1 = this.estimateData.points.get(0);
        final EstimatePoint point2 = this.estimateData.points.get(1);
        final LineStyle ls = this.estimateData.lineStyle;
        ls.apply(this.paint2);
        final ChartPoint[] ps = { new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint(), new ChartPoint() };
        ps[0].x = this.getBarCenter(point1.index);
        ps[0].y = this.valueToPixel(point1.value);
        ps[1].x = this.getBarCenter(point2.index);
        ps[1].y = this.valueToPixel(point2.value);
        // xd and yd describe the leg from ps[0] to ps[1], with yd positive when ps[1] is higher on
        // screen. For ps[0] (0,100) and ps[1] (10,50), xd is 10 and yd is 50. That puts ps[2] at
        // (13.82, 69.1), a 0.382 pullback, and ps[3] at (30, -11.8), a 1.618 leg in the other
        // direction.
        double xd = ps[1].x - ps[0].x;
        double yd = ps[0].y - ps[1].y;
        ps[2].x = ps[1].x + 0.382 * xd;
        ps[2].y = ps[1].y + 0.382 * yd;
        ps[3].x = ps[2].x + 1.6179999999999999 * xd;
        ps[3].y = ps[2].y - 1.6179999999999999 * yd;
        xd = ps[3].x - ps[2].x;
        yd = ps[2].y - ps[3].y;
        ps[4].x = ps[3].x + 0.382 * xd;
        ps[4].y = ps[3].y + 0.382 * yd;
        // ps[5] repeats the first leg starting from ps[4]. ps[6] steps by the ps[2]-to-ps[3] leg
        // mirrored vertically, and ps[7] steps by 0.382 of that leg unmirrored.
        xd = ps[1].x - ps[0].x;
        yd = ps[0].y - ps[1].y;
        ps[5].x = ps[4].x + xd;
        ps[5].y = ps[4].y - yd;
        xd = ps[3].x - ps[2].x;
        yd = ps[2].y - ps[3].y;
        ps[6].x = ps[5].x + xd;
        ps[6].y = ps[5].y + yd;
        ps[7].x = ps[6].x + 0.382 * xd;
        ps[7].y = ps[6].y - 0.382 * yd;
        ps[8].y = ps[0].y;
        // Continues in ps[6]'s step direction until it reaches the height of ps[0]; in the
        // example, ps[7] (68.54, 19.10) gives (84.72, 100). A flat leg would divide by zero, so
        // ps[7].x is used instead.
        ps[8].x = (yd == 0) ? ps[7].x : ps[7].x + (ps[8].y - ps[7].y) * xd / yd;
        final Path tempPath = new Path();
        DrawUtils.drawPolyline(canvas, this.plotArea, ps, tempPath, this.paint2);
        // linePath is replaced rather than added to, so it holds only this frame's polyline.
        this.linePath.set(tempPath);
        tempPath.reset();
        if (this.fillEnabled) {
            final Paint.Style style = this.paint2.getStyle();
            this.paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawMarker(canvas, this.plotArea, ps[0], 10.0, this.firstPath, this.paint2);
            DrawUtils.drawMarker(canvas, this.plotArea, ps[1], 10.0, this.secondPath, this.paint2);
            this.paint2.setStyle(style);
        }
        ls.restore(this.paint2);
        canvas.restore();
    }
}
