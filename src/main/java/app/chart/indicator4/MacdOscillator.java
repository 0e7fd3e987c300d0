/*
 * Builds a histogram series for a range-bar renderer. The closes from column 3 go to
 * Indicators.oscillator with the fast and slow periods, and that result goes to
 * Indicators.emaSeries with the signal period. Each bar's value is the oscillator minus the
 * smoothed line. onStyleChanged reads the three periods and rebuilds the label before layout uses
 * them.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.List;

public class MacdOscillator extends RangeBarRenderer {

  // MACD histogram: difference between the oscillator of the closing prices
  // and its EMA signal line.

  public MacdOscillator(TreeNode node, Paint p, int seriesCode, int instanceNum) {
    super(node, p, seriesCode, instanceNum);

    // Label texts for this line
    dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard,
          new String[] {String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});

    this.visible = true;
    this.visible = true;
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    // The label prints the parameters in stored order, slow, fast and signal, while the oscillator
    // call takes fast before slow.
    fastPeriod = ((Number) indexes.get(1)).intValue();      // Fast period
    slowPeriod = ((Number) indexes.get(0)).intValue();      // Slow period
    signalPeriod = ((Number) indexes.get(2)).intValue();    // Signal period

    prepare();
  }

  @Override protected void prepare() {
    ArrayList<DataBinding> nextOutLabels = new ArrayList<>();
    DataBinding item = new DataBinding();
    item.label = String.format("%s[%d, %d, %d]",dataTexts.get(0), slowPeriod, fastPeriod, signalPeriod);

    nextOutLabels.add(item);
    dataTable.setExtras(nextOutLabels);
  }

  @Override public void layout() {
    final UnitData[] binding = chartData.getStore().getBars();

    dataTable.setUnitData((UnitData[]) null);
    if (binding == null) return;
    final int N = binding.length;
    if (N == 0) return;
    if (fastPeriod < 1 || slowPeriod < 1) return;  // Validate user input

    // Only histogram (first curve)
    final double[] V = new double[N];

    // Prepare MACD object line - first step - oscillator
    final double[] allCloses = chartData.getStore().getColumn(3);
    if (allCloses == null) return;
    final double[] macdObject = Indicators.oscillator(allCloses, fastPeriod, slowPeriod);
    if (macdObject == null) return;

    // Then signal line and difference - MACD histogram itself
    final double[] signal = Indicators.emaSeries(macdObject, signalPeriod);
    // Each null check returns with the unit data already cleared, so a failed step draws nothing
    // rather than an old series.
    if (signal == null) return;

    // A bar gets a value only when both inputs have one; an oscillator of 1.5 and a signal of 1.2
    // give 0.3, and -1e20 in either input gives -1e20.
    for (int i = 0; i < V.length; i++)
      if (macdObject[i] == -1e20 || signal[i] == -1e20) V[i] = -1e20;
      else V[i] = macdObject[i] - signal[i];

    dataTable.setSingleColumn(V);
  }

  @Override public int getIndicatorId() {
    return IndicatorCodes.SUB_MACD_OSC_CODE;
  }

  private int fastPeriod;
  private int slowPeriod;
  private int signalPeriod;
}
