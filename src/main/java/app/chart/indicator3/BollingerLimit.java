/*
 * Draws one edge of a Bollinger band, upper or lower by the constructor flag. The edge is the
 * centre line of a given BollingerBands plus or minus a multiple of the rolling standard deviation
 * of price column 3. The multiplier and the deviation period come from this renderer's own
 * parameters 1 and 0. layout needs the base to have filled its data table already, and otherwise
 * returns with an empty series.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.DataTable;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class BollingerLimit extends LineSeriesRenderer {

    /**
     * Supplies the centre line; column 0 of its data table must be populated before this layout
     * runs.
     */
    private BollingerBands base;
    private boolean upper;
    private int period;
    private float deviation;

    public BollingerLimit(TreeNode settings, Paint paint,
                          int index, int count, BollingerBands base, boolean upper) {
        super(settings, paint, index, count);
        // upper is still unassigned here, so getIndicatorId sees false and returns the lower-edge
        // id; the key only uses that id rounded down to a multiple of ten.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "BollingerLimit",
        });
        this.upper = upper;
        this.base = base;
        visible = true;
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
        final String label = upper ? dataTexts.get(0) : dataTexts.get(1);
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        binding.label = label;
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    @SuppressWarnings("all")
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        // Cleared before the guards so that every early return leaves this series empty instead of
        // showing stale values.
        dataTable.setUnitData(null);
        if (units == null) return;
        if (units.length == 0) return;
        if (period == 0) return;

        final DataTable base_table = base.getDataTable();
        if (base_table == null) return; // 等待基础数据准备完成再绘制
        final double[] base_data = base_table.getColumn(0);
        if (base_data == null) return; // 等待基础数据准备完成再绘制

        // -1E20 marks bars without a value; any bar where the centre line holds that marker keeps
        // it here too.
        final double[] limits = new double[base_data.length];
        for (int j = 0; j < limits.length; j++) {
            limits[j] = -1E20;
        }

        final double[] prices = chartData.getStore().getColumn(3);
        final double[] dev = Indicators.stdDev(prices, period);

        // With a centre of 100, deviation 2 and a standard deviation of 1.5 at a bar, the upper
        // edge is 103 and the lower edge is 97.
        if (upper) {
            for (int i = 0; i < limits.length; i++) {
                if (base_data[i] == -1E20) continue;
                limits[i] = base_data[i] + deviation * dev[i];
            }
        } else {
            for (int i = 0; i < limits.length; i++) {
                if (base_data[i] == -1E20) continue;
                limits[i] = base_data[i] - deviation * dev[i];
            }
        }
        dataTable.setSingleColumn(limits);
    }

    @Override
    public int getIndicatorId() {
        // Upper gives base code + 1 and lower gives + 2, so the two edges have distinct ids.
        return IndicatorCodes.OVERRAY_BOLLINGER_BAND_CODE + (upper ? 1 : 2);
    }
}
