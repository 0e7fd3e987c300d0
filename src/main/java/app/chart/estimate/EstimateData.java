package app.chart.estimate;

import app.chart.render.LineStyle;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;

import java.util.ArrayList;

public class EstimateData {
  public ArrayList points;
  public LineStyle lineStyle;
  public int id;

  public EstimateData() {
    this.points = new ArrayList();
    this.lineStyle = new LineStyle();
  }

  public EstimateData(final EstimateData other) {
    // The new list holds the same EstimatePoint objects, so changing a point through one copy
    // shows in the other; only the list and the line style are separate.
    this.points = new ArrayList(other.points);
    this.id = other.id;
    this.lineStyle = new LineStyle(other.lineStyle);
  }

  public void clearPoints() {
    this.points.clear();
  }

  public void saveState(final TreeNode node) {
    node.put("estimate_data", (Object)this.points);
    node.put("estimate_line", ChartStore.clearChildren().lineStyleToMap(this.lineStyle));
    node.put("estimate_id", Integer.valueOf(this.id));
  }
}
