/*
 * Holds the anchor points, line style and id of one estimate drawing, and moves them into and out
 * of a settings TreeNode. saveState writes the points as maps along with the style and id, but
 * loadState reads back only the points; EstimateRenderer reads the style from the same node.
 */
package app.chart.estimate;

import app.chart.render.LineStyle;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;

public class EstimateData {
  public ArrayList<EstimatePoint> points;
  public LineStyle lineStyle;
  public int id;

  public EstimateData() {
    this.points = new ArrayList<EstimatePoint>();
    this.lineStyle = new LineStyle();
  }

  /**
   * The list is new but the EstimatePoint objects in it are shared with other, so moving a point
   * in either copy moves it in both.
   */
  public EstimateData(final EstimateData other) {
    this.points = new ArrayList<EstimatePoint>(other.points);
    this.id = other.id;
    this.lineStyle = new LineStyle(other.lineStyle);
  }

  public void clearPoints() {
    this.points.clear();
  }

  public void saveState(final TreeNode node) {
    // Points go in as plain maps, so the settings tree can be written to and read from JSON.
    final ArrayList<HashMap> list = new ArrayList<HashMap>();
    for (final EstimatePoint p : this.points) {
      final HashMap map = new HashMap();
      map.put("index", p.index);
      map.put("labelKey", p.labelKey);
      map.put("labelText", p.labelText);
      map.put("value", p.value);
      list.add(map);
    }
    node.put("estimate_data", (Object)list);
    // Stored under estimate_line, the key EstimateRenderer checks before it falls back to the
    // inherited chartview_estimate_line style.
    node.put("estimate_line", ChartStore.clearChildren().lineStyleToMap(this.lineStyle));
    node.put("estimate_id", Integer.valueOf(this.id));
  }

  /**
   * Reads back the points that saveState wrote; a node without them leaves the list as it is.
   */
  public void loadState(final TreeNode node) {
    if (!(node.get("estimate_data") instanceof ArrayList)) return;
    // Loaded points are appended after any already in the list. index and value are read through
    // Number so that any boxed numeric type is accepted.
    for (final Object o : (ArrayList) node.get("estimate_data")) {
      final HashMap map = (HashMap) o;
      final EstimatePoint p = new EstimatePoint();
      p.index = ((Number) map.get("index")).intValue();
      p.labelKey = (String) map.get("labelKey");
      p.labelText = (String) map.get("labelText");
      p.value = ((Number) map.get("value")).doubleValue();
      this.points.add(p);
    }
  }
}
