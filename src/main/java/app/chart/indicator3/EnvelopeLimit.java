/*
 * Draws one edge of a percentage envelope around an Envelope centre line. The upper edge
 * multiplies each centre value by 1 + percent/100, and the lower edge by 1 - percent/100. The
 * constructor flag chooses the edge once, and the same flag picks the legend label, the info text
 * and the id offset. layout reads the base's data table and yields an empty series until the base
 * has been laid out.
 */
package app.chart.indicator3;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.DataTable;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class EnvelopeLimit extends LineSeriesRenderer {

    /**
     * Source of the centre line read in layout.
     */
    private Envelope base;
    boolean upper;
    int period;
    double percent;

    public EnvelopeLimit(TreeNode settings, Paint paint,
                         int index, int count, Envelope base, boolean upper) {
        super(settings, paint, index, count);
        // upper is assigned only after these lookups, so getIndicatorId sees false and gives base
        // code + 2; the key keeps only that id rounded down to a multiple of ten.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "EnvelopeLimit",
        });
        infoTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "InforBoardText", "EnvelopeLimit"
        });
        visible = true;
        useNiceSteps = true;
        this.upper = upper;
        this.base = base;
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
        final String label = upper ? dataTexts.get(0) : dataTexts.get(1);
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        binding.label = label;
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public String getLabel() {
        // Info board name of this edge: entry 0 for the upper edge, entry 1 for the lower edge.
        return upper ? infoTexts.get(0) : infoTexts.get(1);
    }

    @Override
    @SuppressWarnings("all")
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        dataTable.setUnitData(null);
        if (units == null) return;
        if (units.length == 0) return;
        // Both parameters must be at least 1, so a period of 0 or a fractional percent such as 0.5
        // leaves the edge undrawn.
        if (period < 1 || percent < 1) return;

        final DataTable base_table = base.getDataTable();
        if (base_table == null) return; // 等待基础数据准备完成再绘制
        final double[] base_data = base_table.getColumn(0);
        if (base_data == null) return; // 等待基础数据准备完成再绘制

        // Bars where the centre holds the -1E20 marker keep it here and stay blank, instead of
        // being scaled into another large negative value.
        final double[] limits = new double[base_data.length];
        for (int j = 0; j < limits.length; j++) {
            limits[j] = -1E20;
        }

        // With a centre of 200 and percent 2.5, the upper edge is 200 * 1.025 = 205 and the lower
        // edge is 200 * 0.975 = 195.
        if (upper) {
            for (int i = 0; i < limits.length; i++) {
                if (base_data[i] == -1E20) continue;
                limits[i] = base_data[i] * (1 + percent / 100.0);
            }
        } else {
            for (int i = 0; i < limits.length; i++) {
                if (base_data[i] == -1E20) continue;
                limits[i] = base_data[i] * (1 - percent / 100.0);
            }
        }
        dataTable.setSingleColumn(limits);
    }

    @Override
    public int getIndicatorId() {
        // Upper and lower edges get distinct ids, base code + 1 and + 2.
        return IndicatorCodes.OVERRAY_ENVELOPE_CODE + (upper ? 1 : 2);
    }
}
