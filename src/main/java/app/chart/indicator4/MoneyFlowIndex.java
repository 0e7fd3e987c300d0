/*
 * Computes a money flow index line from the bars. layout averages fields 1 to 3 into a typical
 * price and multiplies it by field 4 to get a flow. For each bar from index period onward, it sums
 * the flows of the last period bars into a positive or a negative total, by whether the typical
 * price rose or fell against the bar before. onStyleChanged reads the period and rebuilds the
 * label.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.List;

public class MoneyFlowIndex extends LineSeriesRenderer {

  // Money flow index: ratio of positive to negative money flow of the typical price
  // over the period, scaled to 0..100.

  public MoneyFlowIndex(TreeNode node, Paint p, int seriesCode, int instanceNum) {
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
    // A period of zero or less returns with the table cleared.
    if (period <= 0) return;

    final double[] typicalPrice = new double[binding.length];
    for (int i = 0; i < typicalPrice.length; i++)
      typicalPrice[i] = (binding[i].values[1] + binding[i].values[2] + binding[i].values[3]) / 3.0;

    final double[] flow = new double[binding.length];
    for (int i = 0; i < typicalPrice.length; i++)
      flow[i] = typicalPrice[i] * binding[i].values[4];

    final double[] output = new double[binding.length];
    // Bars before index period keep -1e20 because they lack a full window plus one earlier bar to
    // compare with.
    for (int i = 0; i < output.length; i++) output[i] = -1.e20;

    // Starting at period keeps (i - j) - 1 at zero or above; with period 14 the first output is
    // bar 14, whose oldest comparison is bar 1 against bar 0.
    for (int i = period; i < output.length; i++) {
      double positiveFlow = 0.0;
      double negativeFlow = 0.0;

      for (int j = 0; j < period; j++) {
        // A bar whose typical price equals the previous one adds to neither total.
        if (typicalPrice[i - j] > typicalPrice[(i - j) - 1])
          positiveFlow += flow[i - j];
        else if (typicalPrice[i - j] < typicalPrice[(i - j) - 1])
          negativeFlow += flow[i - j];
      }

      double moneyFlowRatio = 0;
      // Positive 300 and negative 100 give a ratio of 4, so the output is 75. A zero negative flow
      // gives 100 when any flow rose, and 0 otherwise.
      if (negativeFlow != 0 && (moneyFlowRatio = (positiveFlow / negativeFlow) + 1) != 0)
        output[i] = 100.0 - (100.0 / moneyFlowRatio);
      else output[i] = (negativeFlow == 0 && positiveFlow > 0) ? 100.0 : 0.0;
    }

    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    return IndicatorCodes.SUB_MFI_CODE;
  }

  private int period;
}
