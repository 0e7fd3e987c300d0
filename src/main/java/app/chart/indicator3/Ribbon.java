/*
 * Draws a fan of simple moving averages of price column 3, with periods growing in equal steps and
 * all lines in the first configured colour. layout computes count averages into the rows of the
 * data table, and draw turns each row into a polyline. computeExtremes widens the value range over
 * all rows so that the whole fan fits the axis. onStyleChanged rereads the start, step and count
 * parameters and refreshes the legend label.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class Ribbon extends IndicatorBase {

    /**
     * start is the shortest period and count is the number of lines; draw expects layout to have
     * produced at least count rows.
     */
    private int start, count;
    /**
     * Period increment between consecutive lines; the constructor replaces the initial 5 with
     * parameter 1.
     */
    private int step = 5;
    /**
     * Reused for every line and reset after each one, so lines do not accumulate; it is created
     * after onStyleChanged, which does not touch it.
     */
    private Path path;

    public Ribbon(TreeNode settings, Paint paint, int index, int count) {
        super(settings, paint, index, count);
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{
                String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"
        });
        useNiceSteps = true;
        visible = true;
        onStyleChanged();
        path = new Path();
    }

    @Override
    protected void onStyleChanged() {
        start = ((Number) indexes.get(0)).intValue();
        step = ((Number) indexes.get(1)).intValue();
        count = ((Number) indexes.get(2)).intValue();
        prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!visible) return;

        final double[][] data = dataTable.getValues();
        if (data == null) return; // 等待数据准备
        if (data.length == 0) return; // 等待数据准备

        // Style and colour are saved here and restored at the end, so the shared Paint is left as
        // it was found.
        final Paint.Style old_style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        final int old_color = paint.getColor();
        paint.setColor(ColorParser.parseColor(colors.get(0)));

        applyDashPattern();
        for (int i = 0; i < count; i++) {
            final double[] line_data = data[i];
            if (line_data == null) continue;

            // Drawing starts at the first usable value and stops at endIndex or at the end of the
            // row, whichever is smaller; a row with nothing usable in that span is skipped.
            int start_index = findFirstValid(line_data);
            if (start_index >= Math.min(endIndex, line_data.length)) continue;

            final ChartPoint[] line_points = new ChartPoint[Math.min(endIndex, line_data.length) - start_index];
            for (int j = 0; j < line_points.length; j++) {
                line_points[j] = new ChartPoint(-1E20, -1E20);
            }
            for (int j = 0; j < line_points.length; j++) {
                // Point j maps back to bar j + start_index, which keeps x and y aligned with the
                // bar that the value belongs to.
                line_points[j].x = getBarCenter(j + start_index);
                line_points[j].y = valueToPixel(line_data[j + start_index]);
            }
            DrawUtils.drawPolyline(canvas, plotArea, line_points, path, paint);
            // The finished path is copied into canvasBuffer before the reset, because the same
            // Path object is used again for the next line.
            canvasBuffer.set(path);
            path.reset();
        }
        clearDashEffect();

        paint.setStyle(old_style);
        paint.setColor(old_color);
    }

    @Override
    protected void prepare() {
        final ArrayList<DataBinding> extras = new ArrayList<DataBinding>();
        DataBinding binding = new DataBinding();
        // Legend label such as "t0[10 - 5 - 3]" for start 10, step 5 and count 3.
        binding.label = dataTexts.get(0) + "[" + start + " - " + step + " - " + count + "]";
        extras.add(binding);
        dataTable.setExtras(extras);
    }

    @Override
    public void layout() {
        final double[] prices = chartData.getStore().getColumn(3);
        dataTable.setUnitData(null);
        if (prices == null) return;
        if (prices.length == 0) return;
        if (count == 0) return;

        final double[][] mas = new double[count][];
        for (int i = 0; i < count; i++) {
            // Line i uses the period start + step * i, e.g. start 10, step 5 and count 3 give
            // periods 10, 15 and 20.
            mas[i] = Indicators.simpleMovingAverage(prices, start + step * i);
        }
        dataTable.setValues(mas);
    }

    @Override
    public void computeExtremes() {
        super.computeExtremes();

        if (dataTable.getValues() == null) return;

        for (int j = 0; j < dataTable.getValues().length; j++) {
            if (dataTable.getValues()[j] == null) continue;

            double max_value = dataTable.getValues()[j][0];
            double min_value = dataTable.getValues()[j][0];

            for (int i = 0; i < dataTable.getValues()[j].length; i++) {
                max_value = Math.max(max_value, dataTable.getValues()[j][i]);
                min_value = Math.min(min_value, dataTable.getValues()[j][i]);
            }

            // A row counts only if neither its scanned maximum nor its scanned minimum equals the
            // -1E20 marker, so a row whose minimum is that marker is skipped whole rather than
            // trimmed.
            if ((max_value != -1E20) && (min_value != -1E20)) {
                maxValue = Math.max(maxValue, max_value);
                minValue = Math.min(minValue, min_value);
            }
        }
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.OVERRAY_NET_CODE;
    }

}
