/*
 * Builds a point-and-figure style chart from the close column of the store's bars and paints it as
 * stacked boxes. layout picks a box size (step) with niceStep and walks the closes. It extends the
 * current column while price keeps going its way and starts a new column once price turns by
 * padding boxes, storing each column as a start and end pair in dataTable. computeExtremes widens
 * the value bounds to those columns, and draw stacks step-sized boxes between each pair, outlined
 * for rising columns and filled for falling ones. layout sets step, so it must run before draw and
 * getLabel.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class SpanRenderer extends IndicatorBase {

    /**
     * Box height in price units. draw divides by it, and layout recomputes it while autoStep is
     * true.
     */
    private double step;

    /**
     * Number of boxes price must move against the current column before a new column starts.
     * onStyleChanged reloads it from style index 0.
     */
    private int padding = 3;

    private boolean autoStep = true;

    /**
     * Column states used by layout. The flat state holds only until the first close that differs
     * from the first valid close.
     */
    private final int upState = 1;

    private final int flatState = 0;

    private final int downState = -1;

    public SpanRenderer(TreeNode config, Paint paint, int id, int count) {
        super(config, paint, id, count);

        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{
            String.valueOf(getIndicatorId() - getIndicatorId() % 10),
            "DataText"
        });

        labelTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{
            String.valueOf(getIndicatorId() - getIndicatorId() % 10),
            "LabelText"
        });

        this.visible = true;
        onStyleChanged();
    }

    private void computeRange() {
        final UnitData[] data = chartData.getStore().getBars();

        // Extends the current maxValue/minValue to cover column 3 of every unit but -1E20 empties.
        for (int i = 0; i < data.length; i++) {
            if (data[i].values[3] == -1E20) {
                continue;
            }
            maxValue = Math.max(maxValue, data[i].values[3]);
            minValue = Math.min(minValue, data[i].values[3]);
        }
    }

    /**
     * Returns 1 when val2 is above val1, -1 when it is below, and 0 when they are equal. With the
     * last trend price passed first, 1 therefore means price rose.
     */
    private int compare(double val1, double val2) {
        int result = 0;

        if (val1 > val2) {
            result = -1;
        }

        if (val1 < val2) {
            result = 1;
        }

        return result;
    }

    private UnitData createEntry(String date, String time, double val1, double val2) {
        final UnitData entry = new UnitData();

        entry.values = new double[]{val1, val2};
        entry.date = date;
        entry.time = time;

        return entry;
    }

    /**
     * Picks a base step from the tier of value, which is the last close, then rescales it by s,
     * the whole number of base steps that fit in the value range. For example, value 180 gives a
     * base of 5; a range of 60 gives s = 12, so the step becomes 2.5. Values at or above 250000000
     * keep the starting 10000000.
     */
    private double niceStep(double value) {
        double niceStep = 10000000;
        if (value < 50) {
            niceStep = 1;
        } else if (value < 100) {
            niceStep = 2;
        } else if (value < 250) {
            niceStep = 5;
        } else if (value < 500) {
            niceStep = 10;
        } else if (value < 1000) {
            niceStep = 20;
        } else if (value < 2500) {
            niceStep = 50;
        } else if (value < 5000) {
            niceStep = 100;
        } else if (value < 10000) {
            niceStep = 200;
        } else if (value < 25000) {
            niceStep = 500;
        } else if (value < 50000) {
            niceStep = 1000;
        } else if (value < 100000) {
            niceStep = 2000;
        } else if (value < 250000) {
            niceStep = 5000;
        } else if (value < 500000) {
            niceStep = 10000;
        } else if (value < 1000000) {
            niceStep = 20000;
        } else if (value < 2500000) {
            niceStep = 50000;
        } else if (value < 5000000) {
            niceStep = 100000;
        } else if (value < 10000000) {
            niceStep = 200000;
        } else if (value < 25000000) {
            niceStep = 500000;
        } else if (value < 50000000) {
            niceStep = 1000000;
        } else if (value < 100000000) {
            niceStep = 2000000;
        } else if (value < 250000000) {
            niceStep = 5000000;
        }

        final double s = (int) ((maxValue - minValue) / niceStep);

        // When no base step fits, a fiftieth of the range truncated to a whole number is used.
        // This can be 0 for ranges under 50, and layout then raises an automatic step to 1.
        if (s == 0) {
            niceStep = (int) ((maxValue - minValue) / 50);
        } else if (s < 5) {
            niceStep /= 10;
        } else if (s < 10) {
            niceStep /= 5;
        } else if (s < 20) {
            niceStep /= 2;
        } else if (s > 100) {
            niceStep *= (int) ((s / 100 + 0.5) * 2);
        }

        return niceStep;
    }

    @Override
    protected void onStyleChanged() {
        // Style index 0 is the reversal box count.
        padding = ((Number) indexes.get(0)).intValue();
        dirty = false;

        prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (!visible) {
            return;
        }

        final double[][] series = dataTable.getValues();
        if (series == null) {
            return;
        }

        final int count = series.length;
        if (count == 0) {
            return;
        }

        // Colour entry 0 paints rising columns and entry 1 falling ones. The local array shadows
        // the colors field.
        final int upColor = ColorParser.parseColor(colors.get(0));
        final int downColor = ColorParser.parseColor(colors.get(1));

        final int[] colors = {upColor, downColor};
        final Paint.Style oldStyle = paint.getStyle();
        final int oldColor = paint.getColor();
        final float oldStroke = paint.getStrokeWidth();

        paint.setStyle(Paint.Style.FILL);

        // Columns are spread evenly across the plot width by their position among all entries, not
        // by source-bar slots.
        for (int i = 0; i < count; i++) {
            final double barWidth = getBarWidth(i);
            final double barCenter = plotArea.left + plotArea.width * i / count + barWidth / 2;

            final double val1 = series[i][0];
            final double val2 = series[i][1];
            // A column whose start is above its end is falling and takes the second colour.
            final int color = colors[val1 > val2 ? 1 : 0];
            // Only whole boxes are drawn; e.g. start 100, end 115 and step 5 give 3 boxes, and any
            // leftover fraction of a box is not drawn.
            final int steps = (int) (Math.abs(val1 - val2) / step);

            paint.setColor(color);

            for (int j = 0; j < steps; j++) {
                // Boxes stack upward from the lower of the two values.
                final double top = valueToPixel(Math.min(val1, val2) + j * step);
                final double bottom = valueToPixel(Math.min(val1, val2) + (j + 1) * step);
                final ChartRect box = new ChartRect(barCenter - barWidth / 2, bottom,
                    barWidth, top - bottom);

                final Path path = new Path();

                // Rising boxes are outlined with stroke width 2. Falling boxes are filled through
                // the drawRect overload that also takes plotArea.
                if (color == upColor) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    DrawUtils.drawRect(canvas, box, path, paint);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    DrawUtils.drawRect(canvas, plotArea, box, path, paint);
                }

                canvasBuffer.addPath(path);
            }
        }

        // Restores the shared paint's style, colour and stroke width.
        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
        paint.setStrokeWidth(oldStroke);
    }

    @Override
    public void prepare() {
        final ArrayList<DataBinding> list = new ArrayList<DataBinding>();

        final DataBinding bindingSet1 = new DataBinding();
        bindingSet1.label = dataTexts.get(0);
        list.add(bindingSet1);

        final DataBinding bindingSet2 = new DataBinding();
        bindingSet2.label = dataTexts.get(1);
        list.add(bindingSet2);

        dataTable.setExtras(list);
    }

    @Override
    public void layout() {
        final UnitData[] data = chartData.getStore().getBars();
        final ArrayList<UnitData> entries = new ArrayList<UnitData>();

        if (data == null) { return; }

        final int count = data.length;
        if (count <= 0) {
            dataTable.setUnitData((UnitData[]) null);
            return;
        }

        // Only the closes (column 3) drive the columns; dates and times come from the bars.
        final double[] closes = chartData.getStore().getColumn(3);
        final int firstPos = findFirstValid(closes);
        // At least two valid closes are needed; otherwise the table is cleared.
        if (firstPos > count - 2) {
            dataTable.setUnitData((UnitData[]) null);
            return;
        }

        // computeRange only widens the bounds already present, so afterwards they cover every
        // non-empty close.
        computeRange();

        // Ranges under 10 price units produce no columns.
        if (maxValue - minValue < 10.0) {
            dataTable.setUnitData((UnitData[]) null);
            return;
        }

        // An automatic step is recomputed when it is unset or when it would fit fewer than 10
        // times into the range.
        if (autoStep && (step <= 0.0 || step >= (maxValue - minValue) / 10.0)) {
            step = niceStep(data[count - 1].values[3]);
        }

        if (autoStep && (step < 1)) {
            step = 1;
        }

        // price move needed before a column in the other direction starts
        final double reversalSize = padding * step;

        // Lowering the bound by one reversal also shrinks the range tested just below, which must
        // still exceed a reversal.
        minValue = minValue - reversalSize;

        if (step <= 0.0 || (maxValue - minValue <= reversalSize)) {
            dataTable.setUnitData((UnitData[]) null);
            return;
        }

        // extremes stacks column start levels, and extremes[sPos - 1] is the open column's start.
        // The stack starts with one entry and each bar adds at most two, so count * 2 slots are
        // enough.
        final double[] extremes = new double[count * 2];

        // trend is the last close that moved the column, and newTarget is the open column's end on
        // the box grid. sDate and sTime hold where that column began.
        int state = flatState;

        double trend = closes[firstPos];
        double newTarget = trend;

        String sTime = "";
        String sDate = "";
        int sPos = 0;

        extremes[sPos] = trend;
        sPos += 1;

        for (int i = firstPos + 1; i < count; i++) {
            final double price = closes[i];
            final int relation = compare(trend, price);

            if (relation == 1) {
                if (state != downState) {
                    // the current column keeps rising
                    if (state == flatState) {
                        sTime = chartData.getStore().getBars()[i].time;
                        sDate = chartData.getStore().getBars()[i].date;
                    }

                    // Rounds the rise from the column start up to whole boxes; e.g. start 100,
                    // step 5 and price 112 give 2 boxes plus 1 for the remainder of 2, so
                    // newTarget is 115. The remainder is cast to int, so a remainder under 1 adds
                    // no box.
                    int diff = (int) ((price - extremes[sPos - 1]) / step);

                    if ((int) ((price - extremes[sPos - 1]) % step) > 0) {
                        diff += 1;
                    }

                    newTarget = extremes[sPos - 1] + step * diff;

                    state = upState;
                    trend = price;
                } else if (price - trend >= reversalSize) {
                    // reversal from a falling to a rising column
                    entries.add(createEntry(sDate, sTime, extremes[sPos - 1], newTarget));
                    // The new column starts one box above the falling column's end, because
                    // newTarget and newTarget + step are both pushed. A rise smaller than
                    // reversalSize from a falling column changes neither trend nor state.
                    sTime = data[i].time;
                    sDate = data[i].date;
                    extremes[sPos] = newTarget;
                    sPos += 1;
                    extremes[sPos] = newTarget + step;
                    sPos += 1;

                    // The new end extends from the old end by the rise measured from that end,
                    // rounded up as in the rising branch.
                    int diff = (int) ((price - newTarget) / step);

                    if ((int) ((price - newTarget) % step) > 0) {
                        diff += 1;
                    }

                    newTarget += step * diff;

                    trend = price;
                    state = upState;
                }
            } else if (relation == -1) {
                if (state == upState) {
                    // A drop smaller than reversalSize from a rising column is ignored, which
                    // leaves trend at the column's high.
                    if (!(trend - price >= reversalSize)) {
                        continue;
                    }

                    // reversal from a rising to a falling column
                    entries.add(createEntry(sDate, sTime, extremes[sPos - 1], newTarget));
                    sTime = chartData.getStore().getBars()[i].time;
                    sDate = chartData.getStore().getBars()[i].date;
                    // Pushes the old end and the level one box below it. The falling column then
                    // reaches the box just under the price; e.g. end 120, step 5 and price 108
                    // give 120 - 5 * (2 + 1) = 105.
                    extremes[sPos] = newTarget;
                    sPos += 1;
                    extremes[sPos] = newTarget - step;
                    sPos += 1;

                    newTarget -= step * ((int) ((newTarget - price) / step) + 1);
                } else {
                    // the current column keeps falling
                    if (state == flatState) {
                        sTime = chartData.getStore().getBars()[i].time;
                        sDate = chartData.getStore().getBars()[i].date;
                    }

                    // The end always goes one box past the whole boxes below the start; e.g. start
                    // 100, step 5 and price 92 give 100 - 5 * (1 + 1) = 90.
                    newTarget = extremes[sPos - 1] - step *
                        (((int) ((extremes[sPos - 1] - price) / step)) + 1);
                }

                // Any fall, whether it continues or reverses a column, makes this close the new
                // trend and marks the column as falling. Equal closes change nothing.
                trend = price;
                state = downState;
            }
        }

        // Steps back to the last pushed level, the open column's start, and adds that column
        // ending at newTarget. The table therefore always ends with the open column.
        sPos -= 1;
        entries.add(createEntry(sDate, sTime, extremes[sPos], newTarget));

        dataTable.setUnitData(entries.toArray(new UnitData[0]));

        rendererListener.update(0, entries.size(), entries.size());
    }

    @Override
    public void computeExtremes() {
        // After the base bounds are set, maxValue and minValue are widened to both ends of every
        // column in the table.
        super.computeExtremes();

        final double[][] range = dataTable.getValues();
        if (range == null) {
            return;
        }

        for (int i = 0; i < range.length; i++) {
            final double min = Math.min(range[i][0], range[i][1]);
            final double max = Math.max(range[i][0], range[i][1]);

            maxValue = Math.max(maxValue, max);
            minValue = Math.min(minValue, min);
        }
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_PNF_CODE;
    }

    @Override
    public String getLabel() {
        // The label shows the reversal box count and the step, formatted by formatPattern, each
        // after its label text.
        final String stepStr = String.format(formatPattern(), step);

        return String.format(" %s : %d, %s : %s",
            labelTexts.get(0), padding,
            labelTexts.get(1),
            stepStr
        );
    }
}
