/*
 * Copies one field of each bar, chosen by the first style parameter, into a single output column
 * and pairs it with each bar's time string as the table's units. The constructor reads the field
 * index, marks the chart data as not closed and calls onStyleChanged. layout then reads
 * values[period] from every bar.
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

public class ThirdFieldIndicator extends LineSeriesRenderer {

  // Plots the bar field selected by the first parameter, together with the bar times.

  private int period;

  public ThirdFieldIndicator(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
        new String[] {String.valueOf(getIndicatorId()), "DataText"});

    // The label key above is the id itself, not rounded down to a multiple of ten as in most other
    // indicators here.
    period = ((Number) indexes.get(0)).intValue();
    chartData.setClosed(false);
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    // prepare uses only the fixed label text, so building it before the field index is re-read
    // gives the same label.
    prepare();
    period = ((Number) indexes.get(0)).intValue();
  }

  @Override protected void prepare() {
    String outLabel = dataTexts.get(0);
    ArrayList<DataBinding> outputData = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = outLabel;
    outputData.add(item);
    dataTable.setExtras(outputData);
  }

  @Override public void layout() {
    UnitData[] binding = chartData.getStore().getBars();
    if (binding == null) return;
    // The time array is sized before the empty check; with no bars, layout returns before units or
    // values are set.
    String[] sdbBinding = new String[binding.length];
    dataTable.setUnitData((UnitData[]) null);
    if (binding.length == 0) return;

    double[] output = new double[binding.length];
    for (int i = 0; i < output.length; i++) output[i] = -1e20;
    for (int i = 0; i < output.length; i++) {
      // period is used as an index into each bar's values, so it must lie inside that array; an
      // index of 2 picks the field the other indicators subtract from field 1.
      output[i] = binding[i].values[period];
      sdbBinding[i] = binding[i].time;
    }

    dataTable.setUnits(sdbBinding);
    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    return IndicatorCodes.SUB_PERSONAL_CODE;
  }

}
