/*
 * Plots each bar's close as a percentage of Indicators.simpleMovingAverage over the close column.
 * The period comes from the parameter whose position equals the instance number. The instance
 * number also offsets the indicator id, so both the parameter read and the id depend on it.
 * onStyleChanged reads the period and rebuilds the label.
 */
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

public class PercentOfAverage extends LineSeriesRenderer {

  // Closing price as a percentage of its simple moving average.
  // The period is read from the parameter at the instance number position.

  private int offset;
  private int period;               // Indicator period

  public PercentOfAverage(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});

    visible = true;
    // The label lookup above runs before this assignment, so it still sees offset 0 and uses
    // SUB_DISPARITY_CODE + 1. onStyleChanged must come after this line to read the right
    // parameter.
    this.offset = instanceNum;

    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    int periodPosition = offset;
    period = ((Number) indexes.get(periodPosition)).intValue();
    prepare();
  }

  @Override protected void prepare() {
    String outLabel = dataTexts.get(0) + "[" + period + "]";

    ArrayList<DataBinding> outputData = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = outLabel;
    outputData.add(item);
    dataTable.setExtras(outputData);
  }

  @Override public void layout() {
    UnitData[] binding = chartData.getStore().getBars();
    dataTable.setUnitData((UnitData[]) null);
    if (binding == null) return;
    if (binding.length == 0) return;
    if (period < 1) return;

    double[] sma = Indicators.simpleMovingAverage(chartData.getStore().getColumn(3), period);
    if (sma == null) return;

    double[] output = new double[binding.length];
    for (int i = 0; i < output.length; i++) {
      // A close of 105 against an average of 100 gives 105; bars where the average is -1e20 stay
      // -1e20.
      if (sma[i] == -1e20) output[i] = -1e20;
      else output[i] = 100* binding[i].values[3]/sma[i];
    }

    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    return offset + IndicatorCodes.SUB_DISPARITY_CODE + 1;
  }
}
