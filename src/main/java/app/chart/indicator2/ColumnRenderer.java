/*
 * Turns the store's bars into a series of equal-height bricks and paints them. layout walks the
 * close column (index 3) and adds a brick each time the close moves a full interval above the
 * latest brick's upper edge or below its lower edge, then hands the bricks to dataTable. draw
 * reads those rows back and paints one rectangle per brick, coloured by its direction. The
 * interval defaults to 2% of the high-low span found by computeRange, so layout has to run before
 * draw and before getLabel shows a meaningful interval.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class ColumnRenderer extends RangeBarRenderer {

    /**
     * Brick height in price units. layout recomputes it on every pass while autoInterval is true,
     * and produces no bricks when it is 0.
     */
    private double interval;

    /**
     * When true, layout overwrites interval with rangePadding on each pass.
     */
    private boolean autoInterval = true;

    public ColumnRenderer(TreeNode config, Paint paint, int id, int count) {
        super(config, paint, id, count);

        // The settings key is the indicator id rounded down to a multiple of ten, e.g. 123 becomes
        // 120. Entries 0 and 1 of the data texts feed prepare, and entry 0 of the label texts
        // feeds getLabel.
        dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{
            String.valueOf(getIndicatorId() - getIndicatorId() % 10),
            "DataText"
        });

        labelTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{
            String.valueOf(getIndicatorId() - getIndicatorId() % 10),
            "LabelText"
        });

        this.visible = true;
        // Runs after both text lists are loaded, because prepare reads dataTexts.
        onStyleChanged();
    }

    private void computeRange() {
        final UnitData[] data = chartData.getStore().getBars();

        // Sentinels let the first unit set both bounds. The maximum reads column 1 and the minimum
        // reads column 2, skipping the -1E20 lows of empty bars.
        maxValue = -1E20;
        minValue = 1E20;

        for (int i = 0; i < data.length; i++) {
            maxValue = Math.max(maxValue, data[i].values[1]);
            if (data[i].values[2] != -1E20) minValue = Math.min(minValue, data[i].values[2]);
        }
    }

    /**
     * Two percent of the span; e.g. a max of 110 and a min of 90 give an interval of 0.4.
     */
    private double rangePadding() {
        return (maxValue - minValue) * 0.02;
    }

    /**
     * values[0] is the edge the brick moved to and values[1] the edge it started from. values[2]
     * is the direction, 0 for up and 1 for down, and draw uses it as the colour index.
     */
    private UnitData createEntry(String date, String time, double val1, double val2, int val3) {
        final UnitData entry = new UnitData();

        entry.values = new double[]{val1, val2, val3};
        entry.date = date;
        entry.time = time;

        return entry;
    }

    @Override
    protected void onStyleChanged() {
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

        if (series.length == 0) {
            return;
        }

        final ChartRect rect = plotArea;

        // Drawing runs from the first valid row to endIndex or the end of the series, whichever
        // comes first, and stops at once when that range is empty.
        final int start = findFirstValidIndex(dataTable);
        final int stop = series.length;

        if (start >= Math.min(endIndex,stop)) {
            return;
        }

        // Column count of the first drawn row. A one-column series is drawn down to value 0
        // instead of to values[1].
        final int dirCount = series[start].length;

        // The paint is shared, so its colour and style are saved here and restored at the end.
        final int oldColor = paint.getColor();
        final Paint.Style oldStyle = paint.getStyle();

        paint.setStyle(Paint.Style.FILL);

        // Per-colour fill flags. A missing or short list is padded with true, so a colour with no
        // flag is filled.
        ArrayList<Boolean> fillOptions = (ArrayList<Boolean>) chartView.get("indicator_color_fill_option");

        if (fillOptions == null) {
            fillOptions = new ArrayList<Boolean>();

            for (int i = 0; i < colors.size(); i++) {
                fillOptions.add(true);
            }
        }

        final int paddingCount = colors.size() - fillOptions.size();

        if (paddingCount > 0) {
            for (int i = 0; i < paddingCount; i++) {
                fillOptions.add(true);
            }
        }

        for (int i = 0; i < (Math.min(endIndex,stop) - start); i++) {
            final Path path = new Path();
            final int index = start + i;

            final double[] values = series[index];
            final int barCenter = (int) getBarCenter(index);
            final double topY = valueToPixel(values[0]);
            double bottomY = valueToPixel(0);

            if (dirCount != 1) {
                bottomY = valueToPixel(values[1]);
            }

            // The direction value 0 or 1 picks both the colour and its fill flag; a false flag
            // draws only an outline.
            final boolean fillColor = fillOptions.get((int) values[2]);

            paint.setColor(ColorParser.parseColor(colors.get((int) values[2])));
            paint.setStyle(fillColor ? Paint.Style.FILL : Paint.Style.STROKE);

            final int barWidth = (int) getBarWidth(index);
            // The box is centred on the bar slot, and its height is bottomY minus topY.
            final ChartRect box = new ChartRect(barCenter - barWidth / 2.0, topY, barWidth, bottomY - topY);

            DrawUtils.drawRect(canvas, box, path, paint);
            canvasBuffer.addPath(path);
        }

        paint.setStyle(oldStyle);
        paint.setColor(oldColor);
    }

    @Override
    protected void prepare() {
        // Gives the data table one labelled binding per brick value, using the first two data
        // texts.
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
        // Clears the previous bricks first, so every early return below leaves the table empty.
        dataTable.setUnitData((UnitData[]) null);

        final UnitData[] data = chartData.getStore().getBars();
        if (data == null) {
            return;
        }

        final ArrayList<UnitData> entries = new ArrayList<UnitData>();

        final int count = data.length;
        if (count <= 0) {
            return;
        }

        final double[] closes = chartData.getStore().getColumn(3);
        // At least two valid closes are needed; e.g. with 10 bars, a firstPos of 9 leaves only one
        // close and stops here.
        final int firstPos = findFirstValid(closes);
        if (firstPos > count - 2) {
            return;
        }

        computeRange();

        if (autoInterval) {
            interval = rangePadding();
        }

        // Stops on a zero interval, because every step count below divides by it.
        if (interval == 0.0) {
            return;
        }

        // target is the upper edge and prevTarget the lower edge of the latest brick. Both start
        // at the first valid close.
        double target = 0.0;
        double prevTarget = 0.0;

        for (int i = firstPos; i < count; i++) {
            final double[] barInfo = chartData.getStore().getBars()[i].values;

            // A -1E20 close marks the end of real data, so the walk stops there.
            if (barInfo[3] == -1E20) {
                break;
            }

            if (i == firstPos) {
                prevTarget = target = barInfo[3];
            } else {
                int steps = 0;
                boolean newState = false;

                // A rise above the upper edge is tested first. A close between the two edges adds
                // nothing.
                if (barInfo[3] - target > 0) {
                    newState = true;
                    steps = (int) ((barInfo[3] - target) / interval);
                } else if (prevTarget - barInfo[3] > 0) {
                    steps = (int) ((prevTarget - barInfo[3]) / interval);
                } else {
                    continue;
                }

                // A rise that is an exact multiple of the interval gives one brick fewer; e.g.
                // target 100, interval 2 and close 106 give 3 steps, 6 % 2 is 0, so 2 bricks.
                // Intervals of 1 or more use integer modulo, which drops fractions of the gap;
                // smaller intervals use the floating remainder.
                if (newState && ((int) interval == 0 ? (barInfo[3] - target) % interval
                        : (int) (barInfo[3] - target) % (int) interval) == 0) {
                    steps -= 1;
                }

                if (steps == 0) {
                    continue;
                }

                // Each brick moves both edges by one interval and reuses the current bar's date
                // and time, so one bar can yield several bricks.
                for (int j = 0; j < steps; j++) {
                    final String time = data[i].time;
                    final String date = data[i].date;

                    int direction = 0;

                    if (newState) {
                        entries.add(createEntry(date, time, target + interval, target, direction));
                        prevTarget = target;
                        target = target + interval;
                    } else {
                        direction = 1;
                        entries.add(createEntry(date, time, prevTarget - interval, prevTarget, direction));
                        target = prevTarget;
                        prevTarget = prevTarget - interval;
                    }
                }
            }
        }

        // The table rows are the bricks, not the source bars, and the listener receives the brick
        // count.
        dataTable.setUnitData(entries.toArray(new UnitData[0]));

        rendererListener.update(0, entries.size(), entries.size());
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_RENKO_CODE;
    }

    @Override
    public String getLabel() {
        // The label pairs the first label text with the current interval, formatted by
        // formatPattern.
        final String intervalStr = String.format(formatPattern(), interval);

        return String.format("%s : %s",
            labelTexts.get(0),
            intervalStr
        );
    }
}
