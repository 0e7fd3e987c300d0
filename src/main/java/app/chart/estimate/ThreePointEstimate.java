/*
 * Draws a three-point estimate as three parallel lines, one through each point. All three follow
 * the direction from the first point to the midpoint of the other two. Until three points exist,
 * it only draws a marker at each placed point. Each point's marker path is kept so hitTest can
 * tell which one a touch landed on.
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

public class ThreePointEstimate extends EstimateRenderer {
  private Path firstPath;
  private Path secondPath;
  private Path thirdPath;
  
  @Override
  public boolean hitTest(final Region s) {
    final Region r = new Region();
    r.setPath(this.firstPath, new Region(this.plotArea.toRect()));
    if (!s.quickReject(r) && s.op(r, Region.Op.INTERSECT)) {
      this.activeIndex = 0;
      return true;
    }
    r.setPath(this.secondPath, new Region(this.plotArea.toRect()));
    if (!s.quickReject(r) && s.op(r, Region.Op.INTERSECT)) {
      this.activeIndex = 1;
      return true;
    }
    r.setPath(this.thirdPath, new Region(this.plotArea.toRect()));
    if (!s.quickReject(r) && s.op(r, Region.Op.INTERSECT)) {
      this.activeIndex = 2;
      return true;
    }
    return false;
  }
  
  public ThreePointEstimate(final TreeNode node, final Paint paint) {
    super(node, paint);
    this.firstPath = new Path();
    this.secondPath = new Path();
    this.thirdPath = new Path();
    this.pointCount = 3;
  }
  
  @Override
  public int getStyleId() {
    // Stored in EstimateData.id at construction and saved under estimate_id.
    return 90;
  }
  
  @Override
  public void draw(final Canvas canvas) {
    final int count = this.estimateData.points.size();
    final LineStyle ls = this.estimateData.lineStyle;
    ls.apply(this.paint2);
    if (count == 3) {
      super.draw(canvas);
      canvas.save();
      this.firstPath.reset();
      this.secondPath.reset();
      this.thirdPath.reset();
      final LineStyle current = this.estimateData.lineStyle;
      current.apply(this.paint2);
      final Path tempPath = new Path();
      final EstimatePoint point1 = this.estimateData.points.get(0);
      final EstimatePoint point2 = this.estimateData.points.get(1);
      final EstimatePoint point3 = this.estimateData.points.get(2);
      final ChartPoint[] ps = { new ChartPoint(), new ChartPoint(), new ChartPoint() };
      ps[0].x = this.getBarCenter(point1.index);
      ps[0].y = this.valueToPixel(point1.value);
      ps[1].x = this.getBarCenter(point2.index);
      ps[1].y = this.valueToPixel(point2.value);
      ps[2].x = this.getBarCenter(point3.index);
      ps[2].y = this.valueToPixel(point3.value);
      final ChartPoint center = new ChartPoint((ps[1].x + ps[2].x) / 2.0, (ps[1].y + ps[2].y) / 2.0);
      // Screen y grows downward, so the slope is negated here and negated back when the loop steps
      // to (x + 1, y - slope) and (x - 1, y + slope).
      double slope = (center.y - ps[0].y) * -1.0 / (center.x - ps[0].x);
      for (int i = 0; i < 3; ++i) {
        // clampToRange extends each line both ways from its point to the plot edges.
        final ChartPoint[] pline = { this.clampToRange(ps[i], new ChartPoint(ps[i].x + 1.0, ps[i].y - slope)), this.clampToRange(ps[i], new ChartPoint(ps[i].x - 1.0, ps[i].y + slope)) };
        DrawUtils.drawPolyline(canvas, this.plotArea, pline, tempPath, this.paint2);
        // tempPath is closed into a strip 10 px wide by adding its two ends shifted right.
        // linePath gathers all three strips and is exposed through getLinePath.
        tempPath.lineTo((float)pline[1].x + 10.0f, (float)pline[1].y);
        tempPath.lineTo((float)pline[0].x + 10.0f, (float)pline[0].y);
        tempPath.close();
        this.linePath.addPath(tempPath);
        tempPath.reset();
      }
      // Markers are drawn only while fill is enabled; otherwise the three marker paths stay empty
      // after the resets above.
      if (this.fillEnabled) {
        final Paint.Style style = this.paint2.getStyle();
        this.paint2.setStyle(Paint.Style.FILL);
        DrawUtils.drawMarker(canvas, this.plotArea, ps[0], 10.0, this.firstPath, this.paint2);
        DrawUtils.drawMarker(canvas, this.plotArea, ps[1], 10.0, this.secondPath, this.paint2);
        DrawUtils.drawMarker(canvas, this.plotArea, ps[2], 10.0, this.thirdPath, this.paint2);
        this.paint2.setStyle(style);
      }
      current.restore(this.paint2);
      canvas.restore();
    }
    else {
      // With fewer than three points, super.draw is skipped, so the line style is not reloaded and
      // the dash setting is not changed.
      final Paint.Style style2 = this.paint2.getStyle();
      this.paint2.setStyle(Paint.Style.FILL);
      for (int j = 0; j < count; ++j) {
        final EstimatePoint point4 = this.estimateData.points.get(j);
        final ChartPoint pixelPoint = new ChartPoint();
        pixelPoint.x = this.getBarCenter(point4.index);
        pixelPoint.y = this.valueToPixel(point4.value);
        DrawUtils.drawMarker(canvas, this.plotArea, pixelPoint, 10.0, this.firstPath, this.paint2);
      }
      ls.restore(this.paint2);
      this.paint2.setStyle(style2);
    }
  }
}
