/*
 * A chart anchor: a bar index, that bar's date and time kept as labels, and a price value.
 */
package app.chart.estimate;

import app.chart.bars.CandleBuilder;

public class EstimatePoint {
  public int index;
  public String labelKey;
  public String labelText;
  public double value;
  
  public EstimatePoint() {
    this.index = -1;
  }
  
  /**
   * Takes the first bar whose date equals labelKey and, when labelText is set, whose time equals
   * it too. With a null labelKey or no match, index keeps its old value, which is -1 for a new
   * point.
   */
  public void resolveIndex(final CandleBuilder data) {
    for (int count = data.getStore().getBars().length, i = 0; i < count; ++i) {
      if (this.labelKey != null && this.labelKey.equals(data.getStore().getBars()[i].date)) {
        if (this.labelText == null) {
          this.index = i;
          break;
        }
        if (this.labelText.equals(data.getStore().getBars()[i].time)) {
          this.index = i;
          break;
        }
      }
    }
  }
}
