package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Offset 0 draws the upward line and any other offset the downward one. The same offset is added
 * into the series code.
 */
public class DirectionalRatio extends LineSeriesRenderer {

  // Directional line: smoothed directional move divided by the smoothed true range.
  // With offset 0 the upward move of the highs is used, otherwise the downward
  // move of the lows.

  private int offset;
  private int period;               // Indicator period
  private boolean alternate;        // Selects the second label text and series code

  public DirectionalRatio(TreeNode node, Paint p, int seriesCode,
                          int instanceNum, boolean alternate) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    if (alternate == false)
      dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});
    else
      dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(IndicatorCodes.SUB_DMI_CODE), "DataText"});

    // The instance number selects the upward (0) or downward (non-zero) branch in layout and the
    // label in prepare.
    this.offset = instanceNum;
    visible = true;
    this.alternate = alternate;
    // This must run after offset and alternate are set, because prepare reads both to pick the
    // label.
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    int periodPosition = 0;
    // The period is always parameter 0, whatever the instance number.
    period = ((Number) indexes.get(periodPosition)).intValue();
    prepare();
  }

  @Override protected void prepare() {
    // Default label
    String outLabel = dataTexts.get(0) + "[" + period + "]";

    if (alternate) {
      outLabel = dataTexts.get(1) + "[" + period + "]";
    }

    // This overrides the alternate label, so a downward line needs at least three DataText
    // entries.
    if (offset != 0) {
      // Label of the downward line
      outLabel = dataTexts.get(2) + "[" + period + "]";
    }

    ArrayList<DataBinding> outputData = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = outLabel;
    outputData.add(item);
    dataTable.setExtras(outputData);
  }

  @Override public void layout() {
    UnitData[] binding = chartData.getStore().getBars();
    // Units are cleared first, so every early return below leaves no stale line.
    dataTable.setUnitData((UnitData[]) null);
    if (binding == null)
      return;
    if (binding.length == 0)
      return;
    if (period == 0)
      return;

    double[] output = new double[binding.length];
    gains = new double[binding.length];
    ranges = new double[binding.length];

    for (int i = 0; i < gains.length; i++) {
      // -1e20 marks "no value". Index 0 keeps it in both arrays because it has no previous bar.
      gains[i] = -1e20;
      ranges[i] = -1e20;
    }
    if (offset == 0) { // Upward move
      for (int i = 1; i < binding.length; i++) {
        double high = binding[i].values[1];
        double low = binding[i].values[2];

        double lastHigh = binding[i - 1].values[1];
        double lastClose = binding[i - 1].values[3];
        double lastLow = binding[i - 1].values[2];

        // Gain is when difference between two higher points in charts
        // is positive and this value is higher than difference between two next lower points.
        double gain = high - lastHigh;
        // A rise in the highs counts only if it beats the fall in the lows. Highs up 2 and lows
        // down 1 give 200. Lows down 3 give 0, and so does a tie.
        if (gain > 0 && gain > lastLow - low)
          gain = gain * 100.0;
        else
          gain = 0;
        gains[i] = gain;

        // True range is maximum absolute difference of one from the three pairs of values:
        double range = Math.abs(high - low);
        // True range example: high 10, low 8, previous close 11 gives max(2, 1, 3) = 3.
        range = Math.max(range, Math.abs(high - lastClose));
        range = Math.max(range, Math.abs(low - lastClose));
        ranges[i] = range;
      }

      double[] gainEma = Indicators.emaSeries(gains, period);
      if (gainEma == null) return;
      double[] rangeEma = Indicators.emaSeries(ranges, period);
      if (rangeEma == null) return;
      for (int i = 0; i < output.length; i++) {
        // A missing value in either smoothed series gives a missing output, not a division.
        if (gainEma[i] == -1e20 || rangeEma[i] == -1e20)
          output[i] = -1e20;
        else
          output[i] = gainEma[i] / rangeEma[i];
      }
    } else {  // Downward move
      for (int i = 1; i < binding.length; i++) {
        double high = binding[i].values[1];
        double low = binding[i].values[2];

        double lastHigh = binding[i - 1].values[1];
        double lastClose = binding[i - 1].values[3];
        double lastLow = binding[i - 1].values[2];

        // Gain is when the drop between two lower points in charts
        // is positive and this value is higher than difference between two higher points.
        double gain = lastLow - low;
        // This mirrors the upward rule. Lows down 3 and highs up 1 give 300. Highs up 3 give 0.
        if (gain > 0 && high - lastHigh < gain)
          gain = gain * 100.0;
        else
          gain = 0;
        gains[i] = gain;

        // True range is maximum absolute difference of one from the three pairs of values:
        double range = Math.abs(high - low);
        range = Math.max(range, Math.abs(high - lastClose));
        range = Math.max(range, Math.abs(low - lastClose));
        ranges[i] = range;
      }

      double[] gainEma = Indicators.emaSeries(gains, period);
      if (gainEma == null) return;
      double[] rangeEma = Indicators.emaSeries(ranges, period);
      if (rangeEma == null) return;
      for (int i = 0; i < output.length; i++) {
        if (gainEma[i] == -1e20 || rangeEma[i] == -1e20)
          output[i] = -1e20;
        else
          output[i] = gainEma[i] / rangeEma[i];
      }
    }

    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    if (alternate == false)
      return offset + IndicatorCodes.SUB_DMI_CODE + 1;

    return offset + IndicatorCodes.SUB_ADX_DMI_PLUS_CODE;
  }

  /**
   * These arrays are reallocated on every layout, so no values carry over between calls.
   */
  private double[] gains; // Arrays of gains for internal calculations
  private double[] ranges; // Arrays of true ranges for internal calculations
}
