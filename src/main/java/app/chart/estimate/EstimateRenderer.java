/*
 * Base class for estimate drawings placed by EstimatePoints over candle data. A subclass draws the
 * points and fills its marker paths, and its hitTest chooses activeIndex. moveEstimate then drags
 * that one point, while shiftEstimate moves all points by the same bars and pixels. setRenderData
 * swaps in new bar data and re-finds each point's index from its labels, and getUpdatedChartView
 * writes the points back to the settings node.
 */
package app.chart.estimate;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.bars.CandleBuilder;
import app.chart.indicator.RenderContext;
import app.chart.render.ChartPoint;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.chart.util.ThemeManager;

import java.util.HashMap;

public abstract class EstimateRenderer extends RenderContext {
  protected int activeIndex;
  protected Path linePath;
  protected Path fillPath;
  protected Paint paint2;
  protected EstimateData estimateData;
  protected final int pointSpacing;
  protected final int labelSpacing;
  /**
   * When true, draw dashes the line, and subclasses draw filled handle markers whose paths their
   * hitTest uses.
   */
  protected boolean fillEnabled;
  protected final int labelColor;
  /**
   * The number of points a complete drawing needs: 2 here, and ThreePointEstimate sets it to 3.
   */
  protected int pointCount;
  public abstract boolean hitTest(final Region region);
  public abstract int getStyleId();
  
  public TreeNode getUpdatedChartView() {
    this.estimateData.saveState(this.chartView);
    return this.chartView;
  }
  
  public int getPointCount() {
    return this.pointCount;
  }
  
  public EstimateRenderer(final TreeNode node, final Paint paint) {
    super(node, paint);
    this.pointSpacing = 10;
    this.labelSpacing = 10;
    this.fillEnabled = false;
    this.labelColor = ThemeManager.getInstance().getColor("estimate_label_color", "");
    this.pointCount = 2;
    this.paint2 = paint;
    (this.linePath = new Path()).setFillType(Path.FillType.WINDING);
    this.fillPath = new Path();
    this.estimateData = new EstimateData();
    // The node's own estimate_line style wins; otherwise the style comes from
    // chartview_estimate_line, found further up the tree.
    this.estimateData.lineStyle = ((this.chartView.get("estimate_line") != null) ? ChartStore.clearChildren().mapToLineStyle((HashMap)this.chartView.get("estimate_line")) : ChartStore.clearChildren().mapToLineStyle((HashMap)this.chartView.findInParent("chartview_estimate_line")));
    this.estimateData.id = this.getStyleId();
  }
  
  public void drawBackground(final Canvas canvas) {}
  
  public void setRenderData(final CandleBuilder cData) {
    this.chartData = null;
    this.chartData = cData;
    this.refreshLabels();
  }
  
  public void setChartSeries(final EstimateData eData) {
    this.estimateData = eData;
  }
  
  public void draw(final Canvas canvas) {
    this.linePath.reset();
    this.fillPath.reset();
    // The style is reloaded on every draw, so edits to the settings tree appear on the next frame.
    // Here the fallback key is read four parents up.
    this.estimateData.lineStyle = ((this.chartView.get("estimate_line") != null) ? ChartStore.clearChildren().mapToLineStyle((HashMap)this.chartView.get("estimate_line")) : ChartStore.clearChildren().mapToLineStyle((HashMap)this.chartView.getParent().getParent().getParent().getParent().get("chartview_estimate_line")));
    // dashed line while enabled, solid otherwise
    if (this.fillEnabled) {
      this.estimateData.lineStyle.dashIntervals = new float[] { 4.0f, 4.0f, 4.0f, 4.0f };
    }
    else {
      this.estimateData.lineStyle.dashIntervals = null;
    }
  }
  
  public void moveEstimate(final ChartPoint p) {
    final double pX = p.x;
    final double pY = p.y;
    final int startCount = this.indexOffset;
    // Turns the pixel drag into whole bars by integer division, which truncates toward zero: with
    // a 10 px interval, a drag of 25 moves 2 bars and a drag of -25 moves -2.
    int shiftBars = (int)pX / Indicators.labelIntervalFor(this.plotArea, startCount);
    final int count = this.chartData.getStore().getBars().length;
    // vCount extra slots past the last bar are allowed, so the highest index a point can reach is
    // vCount + count - 1.
    final int vCount = startCount - (this.endIndex - this.startIndex);
    final EstimatePoint point = this.estimateData.points.get(this.activeIndex);
    int correctedShift = point.index + shiftBars;
    // Clamps the move at both ends. If index 1 is dragged by -3 it would reach -2, so shiftBars
    // becomes -1 and the point lands on 0. With count 100 and vCount 5, index 100 shifted by 10 is
    // cut back to 104.
    if (correctedShift < 0) {
      shiftBars -= correctedShift;
      correctedShift = this.startIndex;
    }
    if (correctedShift > vCount + count - 1) {
      shiftBars += vCount + count - 1 - correctedShift;
    }
    final EstimatePoint esti = point;
    esti.index += shiftBars;
    // A point past the last bar has no bar to name, so its labels are cleared and refreshLabels
    // leaves its index alone.
    if (point.index < count && point.index >= 0) {
      point.labelKey = this.chartData.getStore().getBars()[point.index].date;
      point.labelText = this.chartData.getStore().getBars()[point.index].time;
    }
    else {
      point.labelKey = null;
      point.labelText = null;
    }
    // The vertical drag is applied in pixels: the value becomes a y pixel, moves by pY, and is
    // turned back into a value.
    point.value = this.pixelToValue(this.valueToPixel(point.value) + pY);
    this.estimateData.points.set(this.activeIndex, point);
  }
  
  public void setPoint(final ChartPoint p, final int index) {
    final EstimatePoint point = new EstimatePoint();
    point.index = this.xToIndex((float)p.x);
    if (point.index < this.chartData.getStore().getBars().length) {
      point.labelKey = this.chartData.getStore().getBars()[point.index].date;
      point.labelText = this.chartData.getStore().getBars()[point.index].time;
      if (point.labelText == null) {
        point.labelText = null;
      }
    }
    else {
      point.labelKey = null;
      point.labelText = null;
    }
    point.value = this.pixelToValue(p.y);
    // A new slot is appended, and ArrayList.add throws unless index equals the current size, so
    // points must be placed in the order 0, 1, 2.
    if (this.estimateData.points.size() <= index) {
      this.estimateData.points.add(index, point);
    }
    else {
      this.estimateData.points.set(index, point);
    }
  }
  
  public void shiftEstimate(final ChartPoint p) {
    final double pX = p.x;
    final double pY = p.y;
    final int startCount = this.indexOffset;
    int shiftBars = (int)pX / Indicators.labelIntervalFor(this.plotArea, startCount);
    final int count = this.chartData.getStore().getBars().length;
    final int vCount = startCount - (this.endIndex - this.startIndex);
    int correctedShift;
    // One shiftBars is tightened against each point in turn, so the whole drawing stops at the
    // first edge any point reaches and keeps its shape.
    for (int i = 0; i < this.estimateData.points.size(); ++i) {
      correctedShift = this.estimateData.points.get(i).index;
      correctedShift = correctedShift + shiftBars;
      if (correctedShift < 0) {
        shiftBars -= correctedShift;
        correctedShift = this.startIndex;
      }
      if (correctedShift <= vCount + count - 1) {
        continue;
      }
      shiftBars += vCount + count - 1 - correctedShift;
    }
    for (int k = 0; k < this.estimateData.points.size(); ++k) {
      final EstimatePoint point = this.estimateData.points.get(k);
      final EstimatePoint point2 = point;
      point2.index += shiftBars;
      if (point.index < count && point.index >= 0) {
        point.labelKey = this.chartData.getStore().getBars()[point.index].date;
        point.labelText = this.chartData.getStore().getBars()[point.index].time;
      }
      else {
        point.labelKey = null;
        point.labelText = null;
      }
      point.value = this.pixelToValue(this.valueToPixel(point.value) + pY);
      this.estimateData.points.set(k, point);
    }
  }
  
  public void setFillEnabled(final boolean enabled) {
    this.fillEnabled = enabled;
  }
  
  /**
   * Called by setRenderData after the bars change, so each point follows its date and time rather
   * than a stale index.
   */
  public void refreshLabels() {
    for (int i = 0; i < this.estimateData.points.size(); ++i) {
      this.estimateData.points.get(i).resolveIndex(this.chartData);
    }
  }
  
  public EstimateData getEstimateData() {
    return this.estimateData;
  }
  
  /**
   * Returns where the line from p1 toward p2 meets a plot edge. x moves to the left or right edge
   * on p2's side, and when both axes move, y is taken on the line at that x. For p1 (50,100), p2
   * (51,98) and a plot running from x 0 to 200, x is 200 and y is 100 - 2 * 150 = -200, which can
   * lie outside the plot vertically.
   */
  protected ChartPoint clampToRange(final ChartPoint p1, final ChartPoint p2) {
    final ChartPoint result = new ChartPoint();
    final double x1 = p1.x;
    final double y1 = p1.y;
    final double x2 = p2.x;
    final double y2 = p2.y;
    if (x1 > x2) {
      result.x = this.plotArea.left;
    }
    else if (x1 < x2) {
      result.x = this.plotArea.right;
    }
    else {
      result.x = x1;
    }
    if (y1 > y2) {
      result.y = this.plotArea.top;
    }
    else if (y1 < y2) {
      result.y = this.plotArea.bottom;
    }
    else {
      result.y = y1;
    }
    if (result.x != x1 && result.y != y1) {
      result.y = y1 + (y2 - y1) * (result.x - x1) / (x2 - x1);
    }
    return result;
  }
  
  public Path getLinePath() {
    return this.linePath;
  }
}
