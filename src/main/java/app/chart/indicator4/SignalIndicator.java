/*
 * Draws a line derived from another indicator. layout reads column 0 of the source's data table
 * and passes it, with a period, to Indicators.emaSeries. The period is the last style parameter.
 * The line name is the first "SignalText" entry, keyed by this indicator's id rounded down to a
 * multiple of ten. Because that id adds SIGNAL_CODE to the source's id, the source must be stored
 * before onStyleChanged runs.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.List;

public class SignalIndicator extends LineSeriesRenderer {

  // Signal line of another indicator: EMA of the source indicator's first values,
  // with the period taken from the last parameter.
  // The name of the line is the first entry of "SignalText".

  public SignalIndicator(TreeNode node, Paint p, int seriesCode, int instanceNum,
      IndicatorBase source) {
    super(node, p, seriesCode, instanceNum);

    this.source = source;

    this.visible = true;
    onStyleChanged();
  }

  @Override protected void onStyleChanged() {
    period = ((Number) indexes.get(indexes.size() - 1)).intValue();
    signalName =
        ((ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
          String.valueOf(getIndicatorId() - getIndicatorId() % 10), "SignalText"})).get(0);

    prepare();
  }

  @Override protected void prepare() {
    ArrayList<DataBinding> nextOutLabels = new ArrayList<>();

    DataBinding item = new DataBinding();
    item.label = signalName + "[" + period + "]";

    nextOutLabels.add(item);
    dataTable.setExtras(nextOutLabels);
  }

  @Override public void layout() {
    final UnitData[] binsLayouted = chartData.getStore().getBars();

    dataTable.setUnitData((UnitData[]) null);
    if (binsLayouted == null) return;
    if (binsLayouted.length == 0) return;
    if (period < 1) return;

    // The source indicator must have computed its result
    if (source.getValues() == null) return;
    // The source must have been laid out first; a null value set or a null column stops here with
    // the table cleared.
    final double[] dataPrice = source.getDataTable().getColumn(0);
    if (dataPrice == null) return;
    final double[] outputNumbers = Indicators.emaSeries(dataPrice, period);
    if (outputNumbers == null) return;

    // An empty smoothed result also leaves the table cleared.
    if (outputNumbers.length < 1) return;
    dataTable.setSingleColumn(outputNumbers);
  }

  @Override public int getIndicatorId() {
    return IndicatorCodes.SIGNAL_CODE + source.getIndicatorId();
  }

  @Override public String getLabel() {
    // With a period below one the label is empty, which matches layout drawing nothing for such
    // periods.
    if (period < 1) return "";
    return ((DataBinding) dataTable.getExtras().get(0)).label;
  }

  IndicatorBase source;
  int period;
  String signalName;
}
