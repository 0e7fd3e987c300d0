/*
 * Computes one line from the closing-price column by passing it, with two periods from the style
 * parameters, to Indicators.oscillator. The constructor loads the label texts and then calls
 * onStyleChanged, which reads both periods and rebuilds the label through prepare. layout later
 * uses those periods to fill the data table.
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

public class DualPeriodIndicator extends LineSeriesRenderer {

  // Oscillator of the closing prices over two periods
  // (second parameter and first parameter).

  public DualPeriodIndicator(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});

    this.visible = true;
    // This call comes last because prepare reads dataTexts.get(0), so the label texts must already
    // be loaded before the periods and the label are set.
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    // Parameter 1 is passed to the oscillator first and parameter 0 second, while the label lists
    // parameter 0 first.
    secondPeriod = ((Number) indexes.get(1)).intValue();
    firstPeriod = ((Number) indexes.get(0)).intValue();

    prepare();
  }

  @Override protected void prepare() {
    ArrayList<DataBinding> nextOutLabels = new ArrayList<DataBinding>();
    DataBinding item = new DataBinding();
    item.label = dataTexts.get(0) + "[" + firstPeriod + ", " + secondPeriod + "]";

    nextOutLabels.add(item);
    dataTable.setExtras(nextOutLabels);
  }

  @Override public void layout() {
    UnitData[] binding = chartData.getStore().getBars();

    dataTable.setUnitData((UnitData[]) null);
    if (binding == null) return;
    if (binding.length == 0) return;
    // A period below one returns after the unit data has been cleared, so nothing is drawn.
    if (secondPeriod < 1) return;
    if (firstPeriod < 1) return;

    double[] output = Indicators.oscillator(chartData.getStore().getColumn(3), secondPeriod, firstPeriod);

    dataTable.setSingleColumn(output);
  }

  @Override public int getIndicatorId() {
    // The id is a fixed code, and the label lookup rounds it down to a multiple of ten; a code of
    // 57, for example, would look up 50.
    return IndicatorCodes.SUB_MACD_CODE;
  }

  int firstPeriod;
  int secondPeriod;
}
