/*
 * Draws one simple moving average of price column 3. Several instances can read the same parameter
 * list, because the constructor's count selects which entry holds this line's period. That same
 * count also offsets the indicator id, so each instance gets both its own period and its own id.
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

public class MovingAverage extends LineSeriesRenderer {

    private int period;
    private int paramIndex;

    public MovingAverage(TreeNode settings, Paint paint, int index, int count) {
        super(settings, paint, index, count);

        // paramIndex is still 0 at this point, so the id here is OVERRAY_MA_CODE + 1; the key uses
        // that id rounded down to a multiple of ten.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"
        });
        // E.g. a count of 2 reads the period from parameter 2 and gives the id OVERRAY_MA_CODE +
        // 3.
        paramIndex = count;


        visible = true;
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        period = ((Number) indexes.get(paramIndex)).intValue();
        prepare();
    }

    @Override
    protected void prepare() {
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        // Legend label such as "t0[20]" for a period of 20.
        binding.label = dataTexts.get(0) + "[" + period + "]";
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final UnitData[] units = chartData.getStore().getBars();
        // Cleared first so that each early return below leaves the line empty.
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
        if (avg == null) return; // 等待MA数据准备完成再绘制
        dataTable.setSingleColumn(avg);
    }


    @Override
    public int getIndicatorId() {
        // Offset by paramIndex so that sibling averages built with different counts report
        // different ids.
        return paramIndex + IndicatorCodes.OVERRAY_MA_CODE + 1;
    }

    @Override
    public String getLabel() {
        return super.getLabel();
    }
}
