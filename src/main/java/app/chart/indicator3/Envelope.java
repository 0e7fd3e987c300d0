/*
 * Computes the centre line of a percentage envelope as a simple moving average of price column 3
 * over the configured period. Here the percent parameter only shows up in the legend and on the
 * info board. EnvelopeLimit reads column 0 of this renderer's data table and scales it by a
 * percent, so this layout must run first.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * 信封通道
 * <dl>
 * <dt>3000 - Envelope</dt>
 * <dd>参数：平均线计算次数<br>
 * 价格类型，只有收盘价，[close]</dd>
 * </dl>
 *
 */
public class Envelope extends LineSeriesRenderer {

    /**
     * Averaging window in bars, from parameter 0; zero leaves the series empty.
     */
    private int period;
    /**
     * Envelope width in percent, from parameter 1; used only for text in this class.
     */
    private double percent;

    public Envelope(TreeNode settings, Paint paint, int index, int count) {
        super(settings, paint, index, count);
        // Both text lists are keyed by the indicator id rounded down to a multiple of ten.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "Envelope"
        });
        infoTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "InforBoardText", "Envelope"
        });
        visible = true;
        useNiceSteps = true;
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        period = ((Number) indexes.get(0)).intValue();
        percent = ((Number) indexes.get(1)).doubleValue();
        prepare();
    }

    @Override
    protected void prepare() {
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        // %.01f prints one decimal, so period 20 and percent 2.5 render as "t0[t1:20, t2:2.5] t3".
        binding.label = String.format("%s[%s:%d, %s:%.01f] %s",
                dataTexts.get(0), dataTexts.get(1), period, dataTexts.get(2), percent, dataTexts.get(3));
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        // Cleared up front so that the early returns below leave no stale line.
        dataTable.setUnitData(null);
        if (units == null) return;
        if (units.length == 0) {
            dataTable.setUnitData(null);
            return;
        }
        if (period == 0) {
            dataTable.setUnitData(null);
            return;
        }

        final double[] prices = chartData.getStore().getColumn(3);
        final double[] avg = Indicators.simpleMovingAverage(prices, period);
        dataTable.setSingleColumn(avg);
    }


    @Override
    public int getIndicatorId() {
        return IndicatorCodes.OVERRAY_ENVELOPE_CODE;
    }

    @Override
    public String[] getInfoText() {
        // Info board line, e.g. "i0[20, 2.5] i1" for period 20 and percent 2.5.
        return new String[] { String.format("%s[%d, %.01f] %s",
                infoTexts.get(0), period, percent, infoTexts.get(1)) };
    }
}
