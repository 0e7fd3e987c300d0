/*
 * Plots one level derived from the previous bar's high (values[1]), low (values[2]) and close
 * (values[3]). The constructor's count argument sets sourceType, which chooses the level. With P =
 * (close + high + low) / 3 of bar i - 1, bar i gets P, 2P - low, 2P - high, P + high - low or P -
 * high + low, depending on the type. The same type also indexes the info texts used for the label
 * and the legend, and offsets the indicator id from OVERRAY_PIVOT_CODE.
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

/**
 * 按所选价格类型（sourceType）由前一根K线的高、低、收计算曲线
 *
 */
public class PriceSource extends LineSeriesRenderer {

    /**
     * Type codes compared in layout; each is also the index into the info texts and the offset
     * added to OVERRAY_PIVOT_CODE.
     */
    public static final int SOURCE_TYPICAL = 0;
    public static final int SOURCE_WEIGHTED_LOW = 1;
    public static final int SOURCE_WEIGHTED_HIGH = 2;
    public static final int SOURCE_MIDDLE = 3;
    public static final int SOURCE_OPEN = 4;

    private int sourceType;

    public PriceSource(TreeNode settings, Paint paint, int index, int count) {
        super(settings, paint, index, count);
        // sourceType is not set yet, so getIndicatorId returns OVERRAY_PIVOT_CODE itself while the
        // key is built; the key uses that id rounded down to a multiple of ten.
        infoTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "InforBoardText"
        });
        sourceType = count;
        visible = true;
        onStyleChanged();
    }

    private String getText() {
        return infoTexts.get(sourceType);
    }

    @Override
    protected void onStyleChanged() {
        prepare();
    }

    @Override
    protected void prepare() {
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        binding.label = getText();
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        dataTable.setUnitData(null);
        if (units == null) return;
        if (units.length == 0) return;

        final int the_number = units.length;

        final double[] data = new double[the_number];

        // The first bar has no previous bar, so it gets the -1E20 no-value marker; a store with
        // one bar yields only that marker.
        data[0] = -1E20;

        // For a previous bar with high 12, low 8 and close 10, P = 10, and the types give typical
        // 10, weighted low 12, middle 8, weighted high 14 and open 6.
        if (sourceType == SOURCE_TYPICAL) {
            for (int i = 1; i < data.length; i++) {
                data[i] = (units[i - 1].values[3]
                        + units[i - 1].values[1]
                        + units[i - 1].values[2]) / 3; // Typical
            }
        } else if (sourceType == SOURCE_WEIGHTED_LOW) {
            for (int i = 1; i < data.length; i++) {
                data[i] = (units[i - 1].values[3]
                        + units[i - 1].values[1]
                        + units[i - 1].values[2]) * 2 / 3
                        - units[i - 1].values[2];
            }
        } else if (sourceType == SOURCE_MIDDLE) {
            for (int i = 1; i < data.length; i++) {
                data[i] = (units[i - 1].values[3]
                        + units[i - 1].values[1]
                        + units[i - 1].values[2]) * 2 / 3
                        - units[i - 1].values[1];
            }
        } else if (sourceType == SOURCE_WEIGHTED_HIGH) {
            for (int i = 1; i < data.length; i++) {
                data[i] = (units[i - 1].values[3]
                        + units[i - 1].values[1]
                        + units[i - 1].values[2]) / 3
                        + units[i - 1].values[1]
                        - units[i - 1].values[2];
            }
        } else if (sourceType == SOURCE_OPEN) {
            for (int i = 1; i < data.length; i++) {
                data[i] = (units[i - 1].values[3]
                        + units[i - 1].values[1]
                        + units[i - 1].values[2]) / 3
                        - units[i - 1].values[1]
                        + units[i - 1].values[2];
            }
        }

        // A sourceType outside 0 to 4 matches no branch, so bars 1 onward keep Java's default of
        // 0.0.
        dataTable.setSingleColumn(data);
    }

    @Override
    public int getIndicatorId() {
        // Ids run from OVERRAY_PIVOT_CODE to OVERRAY_PIVOT_CODE + 4 across the five types.
        return sourceType + IndicatorCodes.OVERRAY_PIVOT_CODE;
    }

    @Override
    public String getLabel() {
        return infoTexts.get(sourceType);
    }

}
