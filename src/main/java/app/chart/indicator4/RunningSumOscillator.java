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
 * layout takes each bar's field 1 minus field 2 and runs it through Indicators.emaSeries with a
 * fixed period of 9. It runs that result through emaSeries again and divides the first result by
 * the second, bar by bar. Each output is the sum of that ratio over the last period bars ending at
 * the bar. The style period sets only the summing window; both smoothing passes always use 9.
 */
public class RunningSumOscillator extends LineSeriesRenderer {

  // Running sum over the period of the ratio between the 9-period EMA of the
  // high-low range and the EMA of that EMA.

  private int period;

  public RunningSumOscillator(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});

    visible = true;
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    period = ((Number) indexes.get(0)).intValue();
    prepare();
  }

  @Override protected void prepare() {
    ArrayList<DataBinding> nextOutLabels = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = dataTexts.get(0) + "[" + period + "]";

    nextOutLabels.add(item);
    dataTable.setExtras(nextOutLabels);
  }

  @Override public void layout() {
    UnitData[] binding = chartData.getStore().getBars();

    dataTable.setUnitData((UnitData[]) null);
    if (binding == null) return;
    if (binding.length == 0) return;
    // Only a period of exactly zero returns here.
    if (period == 0) return;

    // High-low range of each bar
    double[] data = new double[binding.length];
    for (int i = 0; i < data.length; i++) {
      data[i] = binding[i].values[1] - binding[i].values[2];
    }
    double[] ema = Indicators.emaSeries(data, 9);
    if (ema == null) return;
    double[] ema2 = Indicators.emaSeries(ema, 9);
    if (ema2 == null) return;
    double[] rsiData = new double[data.length];
    for (int i = 0; i < rsiData.length; i++) {
      if (ema[i] == -1.e20 || ema2[i] == -1.e20) {
        rsiData[i] = -1.e20;
      } else {
        rsiData[i] = (ema[i] / ema2[i]);
      }
    }
    double[] output = new double[binding.length];

    for (int i = 0; i < output.length; i++) {
      if (rsiData[i] == -1.e20) {
        output[i] = -1.e20;
      } else {
        double newSum = 0.0;
        // The window walks back from i, and any -1e20 ratio in it makes the whole sum -1e20; with
        // period 25, a bar needs 25 valid ratios ending at it.
        for (int j = i; j > i - period; j--) {
          if (rsiData[j] == -1.e20) {
            newSum = -1.e20;
            break;
          }
          newSum += rsiData[j];
        }
        // A NaN sum, such as one from 0/0 when both smoothed ranges are zero, is reported as 0.
        if (Double.isNaN(newSum)) newSum = 0.0;

        output[i] = newSum;
      }
    }
    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    return IndicatorCodes.SUB_MASS_INDEX_CODE;
  }
}
