/*
 * Computes the middle line of a Bollinger band overlay as a simple moving average of price column
 * 3 over the configured period. onStyleChanged reads period and deviation from the indicator
 * parameters, and prepare turns them into the legend label. layout fills the data table, and
 * BollingerLimit reads that table back through getDataTable as its centre line, so this renderer
 * has to be laid out before its limits.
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
 * <dl>
 * <dt>3100 - Bollinger Bands</dt>
 * <dd>参数：平均线周期、标准差倍数</dd>
 * </dl>
 *
 */
public class BollingerBands extends LineSeriesRenderer {

    /**
     * Averaging window in bars, from parameter 0; zero makes layout clear the series.
     */
    private int period;
    /**
     * Band multiplier, from parameter 1; here it only appears in text, while the band offsets are
     * computed in BollingerLimit.
     */
    private double deviation;

    public BollingerBands(TreeNode settings, Paint paint, int bar_count, int bar_width) {
        super(settings, paint, bar_count, bar_width);

        // The key is the indicator id rounded down to a multiple of ten, e.g. an id of 3102 gives
        // "3100"; prepare reads entries 0 to 3 of this list.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "Bollinger"
        });
        visible = true;
        useNiceSteps = true;
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        period = ((Number) indexes.get(0)).intValue();
        deviation = ((Number) indexes.get(1)).floatValue();
        prepare();
    }

    @Override
    protected void prepare() {
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        // With period 20 and deviation 2.0 this renders as "t0[t1:20, t2:2] t3"; %.0f rounds the
        // multiplier half up, so 2.5 shows as 3.
        binding.label = String.format("%s[%s:%d, %s:%.0f] %s",
                dataTexts.get(0), dataTexts.get(1), period, dataTexts.get(2), deviation, dataTexts.get(3));
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        if (units == null) {
            dataTable.setUnitData(null);
            return;
        }
        if (units.length == 0) {
            dataTable.setUnitData(null);
            return;
        }
        if (period == 0) {
            dataTable.setUnitData(null);
            return;
        }

        double[] prices = chartData.getStore().getColumn(3);
        final double[] avg = Indicators.simpleMovingAverage(prices, period);
        dataTable.setSingleColumn(avg);
    }


    @Override
    public int getIndicatorId() {
        return IndicatorCodes.OVERRAY_BOLLINGER_BAND_CODE;
    }

    @Override
    public String[] getInfoText() {
        // Reloaded on every call instead of being cached in the constructor.
        infoTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "InforBoardText"
        });
        return new String[]{String.format("%s[%d, %.0f] %s",
                infoTexts.get(0), period, deviation, infoTexts.get(1))};
    }
}
