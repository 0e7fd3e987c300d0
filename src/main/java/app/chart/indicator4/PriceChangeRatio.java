/*
 * Computes one line from the bars: each close is divided by the close period bars earlier and
 * multiplied by 100. onStyleChanged reads the period from parameter 0 and rebuilds the label, and
 * layout fills the table.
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

public class PriceChangeRatio extends LineSeriesRenderer {

  // Closing price as a percentage of the closing price the given period ago.

  public PriceChangeRatio(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
      new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});

    this.visible = true;
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    period = ((Number) indexes.get(0)).intValue();
    prepare();
  }

  @Override protected void prepare() {
    ArrayList<DataBinding> nextOutLabels = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = String.format("%s[%d]",dataTexts.get(0), period) ;

    nextOutLabels.add(item);
    dataTable.setExtras(nextOutLabels);
  }

  @Override public void layout() {
    final UnitData[] binding = chartData.getStore().getBars();

    dataTable.setUnitData((UnitData[]) null);
    if (binding == null) return;
    final int N = binding.length;
    if (N == 0) return;
    if (period < 1) return;  // Validate user input

    double[] output = new double[binding.length];

    for (int i = 0; i < output.length; i++) {
      // The first period bars have no earlier bar to compare with, so they get -1e20.
      if (i < period) {
        output[i] = -1e20;
        continue;
      }
      // With period 10, a close of 52 against 50 ten bars earlier gives 104; values above 100 mean
      // the close rose.
      output[i] = binding[i].values[3]/binding[i - period].values[3] * 100.0;
    }
    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    // The label lookup rounds this fixed code down to a multiple of ten.
    return IndicatorCodes.SUB_MOMENTUM_CODE;
  }

  private int period;
}
