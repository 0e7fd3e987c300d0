/*
 * Plots one line per bar from the previous bar's open, high, low and close. A midpoint is weighted
 * toward the high on rising bars, toward the low on falling bars and toward the close on unchanged
 * ones. The upper line then subtracts the low from that midpoint and the lower line subtracts the
 * high. The constructor flag picks which of the two lines this instance draws, along with its id
 * and label.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class Swing extends LineSeriesRenderer {

    private boolean upper;

    public Swing(TreeNode settings, Paint paint, int index, int count, boolean upper) {
        super(settings, paint, index, count);
        // upper is still false here, so the lower-line id supplies the key, rounded down to a
        // multiple of ten.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"
        });
        this.upper = upper;

        visible = true;
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        prepare();
    }

    @Override
    protected void prepare() {
        final String label = upper ? dataTexts.get(0) : dataTexts.get(1);
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        binding.label = label;
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        dataTable.setUnitData(null);
        if (units == null) return;
        if (units.length == 0) return;

        final int length = units.length;

        final double[] swings = new double[length];

        // Bar 0 has no previous bar and gets the -1E20 no-value marker.
        swings[0] = -1E20;
        for (int i = 1; i < length; i++) {
            // 使用前一根K线的开、高、低、收
            final double[] ohlc = chartData.getStore().getBars()[i - 1].values;
            final double open = ohlc[0];
            final double high = ohlc[1];
            final double low = ohlc[2];
            final double close = ohlc[3];

            final double swing;
            // For a rising bar with open 10, high 12, low 8 and close 11, swing = (24 + 8 + 11) /
            // 2 = 21.5, which gives 13.5 for the upper line and 9.5 for the lower line.
            if (close > open) {
                swing = ((high * 2 + low) + close) / 2;
            } else if (close < open) {
                swing = ((low * 2 + high) + close) / 2;
            } else {
                // For an unchanged bar with open and close 10, high 12 and low 8, swing = (12 + 8
                // + 20) / 2 = 20, which gives 12 and 8.
                swing = ((high + low) + (close * 2)) / 2;
            }

            if (upper) {
                swings[i] = swing - low;
            } else {
                swings[i] = swing - high;
            }
        }

        dataTable.setSingleColumn(swings);
    }

    @Override
    public int getIndicatorId() {
        // The flag alone chooses between the two codes, so both lines share this class but report
        // different ids.
        return upper ? IndicatorCodes.OVERRAY_DEMARK_UPPER_CODE : IndicatorCodes.OVERRAY_DEMARK_LOWER_CODE;
    }
}
