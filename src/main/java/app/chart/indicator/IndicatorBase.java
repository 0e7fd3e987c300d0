/*
 * Provides the shared base for chart indicators, built around a per-indicator settings node
 * (chartView), a DataTable of computed rows and the Paint inherited from RenderContext. The
 * constructor narrows the settings to one entry of indicator_array when a period is given. render
 * refreshes visibility and calls the subclass draw, and bindBuilder swaps in a new candle builder
 * and lays out again. reset fills pointCache with one horizontal slot per row, evenly spaced or
 * sized by column 4 under logScale. drawPriceTag and drawPriceAxis draw the last-value tag and the
 * value labels with grid lines, restoring the paint fields they change.
 */
package app.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.BarListener;
import app.chart.bars.CandleBuilder;
import app.chart.bars.DataBinding;
import app.chart.bars.DataTable;
import app.chart.bars.LineStyle;
import app.chart.bars.UnitData;
import app.chart.render.ChartRect;
import app.chart.render.TextStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.chart.util.Indicators;
import app.chart.util.ThemeManager;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

abstract public class IndicatorBase extends RenderContext {
    /**
     * Axis side selectors: POSITION_SUB puts value labels left of the plot, right-aligned, and
     * POSITION_MAIN puts them right of it; drawPriceTag compares its position with the literal 1,
     * so POSITION_SUB also draws the tag on the left.
     */
    public static final int POSITION_MAIN = 0;
    public static final int POSITION_SUB = 1;
    public static final int POSITION_NONE = -1;

    protected RendererListener rendererListener;
    protected ArrayList series, extraSeries;
    protected ArrayList valueList;

    protected ArrayList<String> colors;
    /**
     * Switches formatPattern to two decimals and forces the axis step to 0.05.
     */
    protected boolean fractionalPrices = false;
    /**
     * When set, drawPriceAxis widens steps through fixed multiplier tables, and bindBuilder copies
     * the builder config's highlighted flag into fractionalPrices.
     */
    protected boolean useNiceSteps = false;
    /**
     * Vertical room per axis label as a multiple of the font height: 1.5 with a 20px font reserves
     * 30px per tick.
     */
    protected double tickDensity = 1.5;

    /**
     * Lets formatValue shorten large magnitudes with K and M suffixes.
     */
    protected boolean abbreviate = true;
    protected boolean visible;

    protected HashMap chartBoard;
    /**
     * The indicator_index list of the settings node; setIndexes replaces it with a copy and writes
     * it back.
     */
    protected ArrayList indexes;
    /**
     * Reset at the start of each render and exposed to subclasses through getCanvasBuffer.
     */
    protected Path canvasBuffer;
    // chartBoard "<code>" texts: DataText, LabelText, InforBoardText
    protected ArrayList<String> dataTexts, labelTexts, infoTexts;
    // true until the values are computed from the current settings
    protected boolean dirty = true;

    protected DataTable dataTable;

    /**
     * config and paint go to RenderContext, and symbol_type sets the mode of the inherited
     * chartData. A non-negative period must be a valid position in indicator_array, or the get
     * below throws.
     */
    public IndicatorBase(TreeNode config, Paint paint, int symbol_type, int period) {
        super(config, paint);
        chartBoard = ChartTextSettings.getInstance().getChartBoard();
        indexes = ((ArrayList) chartView.get("indicator_index"));
        refreshColors();

        canvasBuffer = new Path();

        chartData.setMode(symbol_type);

        dataTable = new DataTable();

        if (chartView.get("indicator_array") != null && period >= 0) {
            ArrayList array = (ArrayList) chartView.get("indicator_array");
            // The following puts target the node created here; indicator_custom_color is cleared
            // so colours come from the period entry or the defaults.
            chartView = new TreeNode(chartView);
            chartView.put("indicator_custom_color", null);
            chartView.putAll((HashMap) array.get(period));
            // Cleared so the merged node no longer carries the whole array.
            chartView.put("indicator_array", null);
            // Read again because putAll may have replaced indicator_index and the colour keys.
            indexes = ((ArrayList) chartView.get("indicator_index"));
            refreshColors();
        }
    }

    /**
     * Returns one entry per DataTable extra binding, with a null label turned into "", so the
     * array never holds null; no extras gives an empty array.
     */
    public String[] getExtraLabels() {
        ArrayList extras = dataTable.getExtras();
        String[] extraLabels = new String[extras.size()];
        for (int i = 0; i < extraLabels.length; i++) {
            if (((DataBinding) extras.get(i)).label != null) extraLabels[i] = ((DataBinding) extras.get(i)).label;
            else extraLabels[i] = "";
        }
        return extraLabels;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * rendererListener must have been set through setRendererListener first; it is not
     * null-checked here.
     */
    public void notifyChanged() {
        chartData.notifyListener();
        rendererListener.attachRenderer(this);
    }

    protected void clearDashEffect() {
        paint.setPathEffect(null);
    }

    /**
     * Builds the dash effect from indicator_line_dash_option with phase 0: [6, 3] draws 6 units
     * and skips 3. A missing or empty list clears any effect left on the paint.
     */
    protected void applyDashPattern() {
        DashPathEffect dashPathEffect = null;
        if (chartView.get("indicator_line_dash_option") != null) {
            ArrayList dashes = (ArrayList) chartView.get("indicator_line_dash_option");
            if (dashes.size() != 0) {
                float[] intervals = new float[dashes.size()];
                for (int i = 0; i < intervals.length; i++) intervals[i] = ((Number) dashes.get(i)).floatValue();
                dashPathEffect = new DashPathEffect(intervals, 0);
            }
        }
        paint.setPathEffect(dashPathEffect);
    }

    /**
     * Resolves the default colour list together with the custom overrides through ThemeManager.
     */
    public void refreshColors() {
        colors = ThemeManager.getInstance().resolveTexts(
                ((ArrayList) chartView.get("indicator_color")),
                ((ArrayList) chartView.get("indicator_custom_color")));
    }

    abstract protected void onStyleChanged();

    /**
     * Empty by default; render calls it after updating visibility, and subclasses override it.
     */
    public void draw(Canvas canvas) {
    }

    /**
     * Rebuilds pointCache with one ChartRect per slot; x is the left edge of the slot and the
     * third argument its width. The data rows come first, then one empty slot for each step that
     * startOffset is below zero.
     */
    @Override
    public void reset() {
        double[][] values = dataTable.getValues();

        if (values == null) return;

        int maxCount = values.length;
        if (0 == maxCount) return;
        int start = startOffset;
        if (start > 0) start = 0;

        // start is never positive, so a negative startOffset adds empty slots past the data: 100
        // rows with scrollOffset -5 give 105 slots.
        int length = Math.max(maxCount, values.length) - start;

        // Every slot gets a default rect first, so no slot is null even when the branches below
        // skip it.
        if (pointCache != null && pointCache.length > 0) pointCache = null;
        pointCache = new ChartRect[length];
        for (int i = 0; i < length; i++) pointCache[i] = new ChartRect();

        // Example: three rows with column 4 values 10, 20 and 30, first 0, endIndex 3, start -2
        // and a 600px plot. count is 60 and segment_length is 20; the two trailing slots add 40,
        // so count becomes 100. Widths come out as 60, 120 and 180, plus 120 for each trailing
        // slot, which adds up to 600.
        if (RenderContext.logScale) {
            // bar widths proportional to column 4 of each row
            double count = 0;
            int end = Math.min(endIndex, maxCount);
            int first = startIndex;
            // Leading rows whose column 0 holds the -1e20 empty marker are skipped, so first is
            // the first row with a value.
            for (; first < end && values[first][0] == -1e20; first++) {
                pointCache[first] = new ChartRect();
            }

            for (int index = first; index < endIndex; index++) {
                if (index < values.length && values[index][4] != -1e20) count += values[index][4];
            }

            // The average column-4 value over the visible rows becomes the width unit for slots
            // that have no data of their own.
            double denominator = (endIndex - first);
            double segment_length = count / denominator;

            for (int index = endIndex; index < end - start; index++) count += segment_length;

            double local_sum = 0;

            // Slots before first get the average width and are stacked leftwards, to negative x,
            // from offset 0.
            for (int i = first - 1; i >= 0; i--) {
                double width = segment_length / count * plotArea.width;
                local_sum -= width;
                pointCache[i] = new ChartRect(local_sum, 0, width, 0);
            }

            local_sum = 0;
            double wd;

            // x offsets start at 0, and each row's width is its share of the column-4 total in
            // count.
            for (int index = first; index < endIndex; index++) {
                if (values.length > index) {
                    wd = values[index][4] / count * plotArea.width;
                    double gx = local_sum;
                    local_sum += wd;

                    // Leaves a visual gap: bars of 10px or more lose 2px and bars over 1px lose
                    // 1px. local_sum has already advanced by the full width, so the gaps do not
                    // shift later bars; in the example, widths 60 and 120 are drawn as 58 and 118
                    // at x 0 and 60.
                    if (wd >= 10) wd -= 2;
                    else if (wd > 1) wd -= 1;

                    double value_info = values[index][4];
                    pointCache[index] = new ChartRect(gx, 0, wd, 0);
                }
            }

            // Trailing slots continue from the end of the last data bar with the average width:
            // 360 and 480 in the example.
            for (int index = endIndex; index < length; index++) {
                wd = segment_length / count * plotArea.width;
                pointCache[index] = new ChartRect(local_sum, 0, wd, 0);
                local_sum += wd;
            }

            return;
        }

        // Even spacing: with a 500px plot, indexOffset 50, endIndex 100 and start 0, slot 99 sits
        // at right minus 10 and slot 50 at right minus 500, which is the left edge.
        int barWidth = Indicators.labelIntervalFor(plotArea, indexOffset);

        for (int i = 0; i < length; i++) {
            pointCache[i] = new ChartRect(plotArea.right - (plotArea.width) *
                    (double) (endIndex - start - i) / (double) indexOffset, 0, barWidth, 0);
        }
    }

    /**
     * Returns null when no values exist, or when the index is past the last row or before
     * startIndex; otherwise returns the stored row array itself.
     */
    public double[] getRow(int index) {
        if (dataTable.getValues() == null) return null;
        if (index >= dataTable.getValues().length || index < startIndex) return null;
        return dataTable.getValues()[index];
    }

    protected abstract void prepare();

    public abstract void layout();

    /**
     * Draws a pointed tag at the value of the last visible row (endIndex - 1). It draws nothing
     * unless the chart_region_current_price flag on the grandparent node is true and the store's
     * bars reach endIndex.
     */
    public void drawPriceTag(Canvas canvas, int position) {
        if (chartView.getParent().getParent().get("chart_region_current_price") == null) return;
        if (!(boolean) chartView.getParent().getParent().get("chart_region_current_price")) return;
        if (endIndex <= 0) return;
        if (chartData.getStore().getBars() == null) return;
        if (chartData.getStore().getBars().length < endIndex) return;

        String label = "", price;
        String text_color = "0xff9ec965";
        int color = ColorParser.parseColor(text_color);
        double ytop;

        if (getIndicatorId() < 100) {
            UnitData data = chartData.getStore().getBars()[endIndex - 1];
            // The reference price is the previous bar's close (column 3), or this bar's column 0
            // when only one bar is visible. A previous close of 200 and a close of 210 give (210 -
            // 200) / 200 * 100, shown as 5.00%.
            double close = data.values[3], open = endIndex == 1 ? data.values[0] : chartData.getStore().getBars()[endIndex - 2].values[3];
            close = (close - open) / open * 100;

            price = String.format(formatPattern(), data.values[3]);
            label = String.format("%.02f%%", close);
            // Positive and negative changes pick different fixed colours; no change keeps the
            // initial one.
            if (close > 0) text_color = "0xfff26f78";
            else if (close < 0) text_color = "0xff1584cf";
            color = ColorParser.parseColor(text_color);
            ytop = valueToPixel(data.values[3]);
        } else if (getIndicatorId() >= 900 && getIndicatorId() < 1000) {
            if (dataTable.getValues() == null) return;
            if (dataTable.getValues().length < endIndex) return;
            double[] dt = dataTable.getValues()[endIndex - 1];

            double value = dt[0];
            ytop = valueToPixel(value);
            price = String.format("%,.0f", dt.length > 1 ? dt[1] : value);
            color = getLabelColor();
        } else if (getIndicatorId() >= 4000) {
            if (dataTable.getValues() == null) return;
            if (dataTable.getValues().length < endIndex) return;

            if (getIndicatorId() == 6300) {
                ArrayList array = ThemeManager.getInstance().resolveTexts(((ArrayList) chartView.get("indicator_color")),
                        ((ArrayList) chartView.get("indicator_custom_color")));
                color = ColorParser.parseColor((String) array.get(0));
            }

            // These two codes colour by the sign of bar column 8 or 9 respectively, using the
            // theme's UPPER, LOWER and STEADY colours.
            if (getIndicatorId() == IndicatorCodes.SUB_FOREIGN_CODE || getIndicatorId() == IndicatorCodes.SUB_ORGANIZATION_CODE) {
                double close;
                if (getIndicatorId() == IndicatorCodes.SUB_FOREIGN_CODE)
                    close = chartData.getStore().getBars()[endIndex - 1].values[8];
                else close = chartData.getStore().getBars()[endIndex - 1].values[9];
                if (close > 0)
                    color = ThemeManager.getInstance().getColor("UPPER", "");
                else if (close < 0)
                    color = ThemeManager.getInstance().getColor("LOWER", "");
                else color = ThemeManager.getInstance().getColor("STEADY", "");
            }

            double value = dataTable.getValues()[endIndex - 1][0];
            price = String.format(formatPattern(), value);
            ytop = valueToPixel(value);
        } else return;

        // Colour, style and text size are saved here and restored at the end, so later drawing
        // with the shared paint is unaffected.
        int current_color = paint.getColor();
        Paint.Style current_style = paint.getStyle();
        float current_text_size = paint.getTextSize();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);

        TextStyle textStyle = ChartStore.clearChildren().setValues((HashMap) chartView.getParent().getParent().getParent().get("view_manager_price_tick_font"));

        paint.setTextSize((float) textStyle.fontSize);
        // ascent is negative, so descent minus ascent is the line height: ascent -15 and descent 4
        // give 19, which is doubled to 38 when a percent label adds a second line.
        int fontAscent = (int) Math.ceil(paint.ascent());
        int fontDesent = (int) Math.ceil(paint.descent());

        double fontHeight = fontDesent - fontAscent;

        if (label.length() != 0) fontHeight *= 2;

        Path path;

        // POSITION_SUB: the tip touches plotArea.left at ytop, the body reaches
        // secondaryArea.left, and the tip is fontHeight / 5 deep. Because fontAscent is negative,
        // the text x moves left by its size once per price character: ascent -15 with six
        // characters gives 90px.
        if (position == 1) {
            path = new Path();
            path.moveTo((float) plotArea.left, (float) ytop);
            path.lineTo((float) (plotArea.left - (fontHeight / 5)), (float) (ytop - (fontHeight / 2)));
            path.lineTo((float) secondaryArea.left, (float) (ytop - (fontHeight / 2)));
            path.lineTo((float) secondaryArea.left, (float) (ytop + (fontHeight / 2)));
            path.lineTo((float) (plotArea.left - (fontHeight / 5)), (float) (ytop + (fontHeight / 2)));
            path.close();
            canvas.drawPath(path, paint);

            paint.setColor(ThemeManager.getInstance().getColor("indicator_right_tick_text_color", ""));
            // The price baseline is placed so its text top meets the tag's top edge, and the label
            // baseline so its bottom meets the tag's bottom edge.
            DrawUtils.drawText(canvas, price, (float) (plotArea.left + (fontHeight / 5) + (fontAscent * price.length())), (float) (ytop - (fontHeight / 2) - fontAscent), paint, Paint.Align.LEFT);
            DrawUtils.drawText(canvas, label, (float) (plotArea.left + (fontHeight / 5) + (fontAscent * price.length())), (float) (ytop + (fontHeight / 2) - fontDesent), paint, Paint.Align.LEFT);
        } else {
            // Main side: the tip touches plotArea.right and the body runs to fontHeight / 5 past
            // secondaryArea.right.
            path = new Path();
            path.moveTo((float) plotArea.right, (float) ytop);
            path.lineTo((float) (plotArea.right + (fontHeight / 5)), (float) (ytop - (fontHeight / 2)));
            path.lineTo((float) (secondaryArea.right + (fontHeight / 5)), (float) (ytop - (fontHeight / 2)));
            path.lineTo((float) (secondaryArea.right + (fontHeight / 5)), (float) (ytop + (fontHeight / 2)));
            path.lineTo((float) (plotArea.right + (fontHeight / 5)), (float) (ytop + (fontHeight / 2)));
            path.close();
            canvas.drawPath(path, paint);

            paint.setColor(ThemeManager.getInstance().getColor("indicator_right_tick_text_color", ""));
            DrawUtils.drawText(canvas, price, (float) (plotArea.right + (fontHeight / 5)), (float) (ytop - (fontHeight / 2) - fontAscent), paint, Paint.Align.LEFT);
            DrawUtils.drawText(canvas, label, (float) (plotArea.right + (fontHeight / 5)), (float) (ytop + (fontHeight / 2) - fontDesent), paint, Paint.Align.LEFT);
        }

        paint.setTextSize(current_text_size);
        paint.setColor(current_color);
        paint.setStyle(current_style);
    }

    /**
     * Draws value labels and, when dashedGrid is set, grid lines across the plot, at round
     * multiples of a step chosen from the value range, the minimum's magnitude and the font
     * height. It needs maxValue and minValue to be set, since the -1e20 marker on either skips all
     * drawing.
     */
    public void drawPriceAxis(Canvas canvas, int position, boolean dashedGrid) {
        if (maxValue == -1e20) return;
        if (minValue == -1e20) return;

        ChartRect rect = plotArea;
        // A flat range has no spread to divide into steps, so a single label is drawn at the
        // vertical centre.
        if (maxValue == minValue) {
            if (maxValue == -1e20) return;

            Paint.Align align = paint.getTextAlign();
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            float text_size = paint.getTextSize();
            float line_width = paint.getStrokeWidth();

            if (position == POSITION_SUB) paint.setTextAlign(Paint.Align.RIGHT);
            else paint.setTextAlign(Paint.Align.LEFT);

            String line = formatValue(minValue);
            double y = rect.bottom - (rect.height / 2);

            app.chart.render.LineStyle gridLineStyle = ChartStore.clearChildren().mapToLineStyle((HashMap) chartView.getParent().getParent().getParent().get("view_manager_price_tick_grid_line"));
            gridLineStyle.apply(paint);
            if (dashedGrid)
                canvas.drawLine((float) rect.left, (float) y, (float) rect.right, (float) y, paint);
            gridLineStyle.restore(paint);

            TextStyle textStyle = ChartStore.clearChildren().setValues((HashMap) chartView.getParent().getParent().getParent().get("view_manager_price_tick_font"));
            textStyle.apply(paint);

            // Labels sit 3px outside the plot edge, and the +5 baseline offset roughly centres the
            // text on the line.
            if (position == POSITION_SUB) canvas.drawText(line, (float) rect.left - 3, (float) y + 5, paint);
            else canvas.drawText(line, (float) rect.right + 3, (float) y + 5, paint);

            paint.setTextAlign(align);
            paint.setColor(color);
            paint.setStyle(style);
            paint.setTextSize(text_size);
            paint.setStrokeWidth(line_width);
            return;
        }

        Paint.Align align = paint.getTextAlign();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float text_size = paint.getTextSize();
        float line_width = paint.getStrokeWidth();

        int number = 0;
        double step, range;

        // The base step follows the range: a range of 1200 falls under 2000 and gets 100.
        range = maxValue - minValue;
        if (range < 5) step = 1;
        else if (range < 50) step = 5;
        else if (range < 200) step = 10;
        else if (range < 500) step = 50;
        else if (range < 2000) step = 100;
        else if (range < 5000) step = 500;
        else if (range < 20000) step = 1000;
        else if (range < 50000) step = 5000;
        else if (range < 200000) step = 10000;
        else if (range < 500000) step = 50000;
        else if (range < 2000000) step = 100000;
        else if (range < 5000000) step = 500000;
        else if (range < 20000000) step = 1000000;
        else if (range < 50000000) step = 5000000;
        else if (range < 200000000) step = 10000000;
        else if (range < 500000000) step = 50000000;
        else if (range < 2000000000) step = 100000000;
        else step = 500000000;

        // A floor for the step from the minimum's magnitude: minValue 20000 gives 50, values from
        // 100000 up to 500000 keep 500, and 500000 or more give 1000. With range 1200 and minValue
        // 20000 the step stays max(50, 100) = 100.
        double minStep = 500;
        if (minValue < 1000) minStep = 1;
        else if (minValue < 5000) minStep = 5;
        else if (minValue < 10000) minStep = 10;
        else if (minValue < 50000) minStep = 50;
        else if (minValue < 100000) minStep = 100;
        else if (!(minValue < 500000)) minStep = 1000;

        step = Math.max(minStep, step);

        if (fractionalPrices) step = 0.05;

        // 1200 / 100 gives 12 steps; a range no larger than one step counts as 1.
        number = (int) Math.ceil(Math.abs(maxValue - minValue) / step);
        if (Math.abs(maxValue - minValue) <= step) number = 1;

        TextStyle textStyle = ChartStore.clearChildren().setValues((HashMap) chartView.getParent().getParent().getParent().get("view_manager_price_tick_font"));
        if (textStyle != null) textStyle.apply(paint);
        int fontAscent = (int) Math.ceil(paint.ascent());
        int fontDesent = (int) Math.ceil(paint.descent());
        int fontHeight = fontDesent - fontAscent;
        // Ticks that fit the plot height: 300px with a 20px font and density 1.5 gives 300 / 30 =
        // 10.
        int preferred_tick_count = (int) Math.round((rect.bottom - rect.top) / (tickDensity * fontHeight));

        if (number > preferred_tick_count) {
            if (useNiceSteps) {

                // True when step has a leading 5: for 500, 100 and 500 share the truncated log 2,
                // so it doubles to 1000, while 100 goes to the 5-series and becomes 500. For step
                // 1, log10(0.2) also truncates to 0, so it takes this table.
                if ((int) Math.log10(step / 5) == (int) Math.log10(step)) {
                    int[] multipliers = new int[]{2, 10, 20, 100, 200, 1000, 2000, 10000, 20000, 100000, 200000, 1000000, 2000000, 10000000, 20000000, 100000000, 200000000};
                    int i = 0;
                    for (; i < multipliers.length; i++) {
                        // Uses the first multiplier m for which the integer (number - m *
                        // preferred) / m is at most 1: 12 steps against 10 ticks with step 100
                        // takes m = 5 on the first try, giving 500.
                        if (Math.round((number - (multipliers[i] * preferred_tick_count)) / multipliers[i]) <= 1) {
                            step = step * (double) multipliers[i];
                            break;
                        }
                    }
                    if (i == multipliers.length) step = step * 1e9;
                } else {
                    int[] multipliers = new int[]{5, 10, 50, 100, 500, 1000, 5000, 10000, 50000, 100000, 500000, 1000000, 5000000, 10000000, 50000000, 100000000, 500000000};
                    int i = 0;
                    for (; i < multipliers.length; i++) {
                        if (Math.round((number - (multipliers[i] * preferred_tick_count)) / multipliers[i]) <= 1) {
                            step = step * (double) multipliers[i];
                            break;
                        }
                    }
                    if (i == multipliers.length) step = step * 5e9;
                }

            } else {
                // integer ratio, reduced to its leading digit times a power of ten
                double k = preferred_tick_count != 0 ? number / preferred_tick_count : 1;
                // Example: 370 steps for 10 ticks give k 37, decimal_places 1 and leading digit 3,
                // so k becomes 30 and the step grows thirtyfold. 25 steps give k 2.
                double decimal_places = (int) Math.log10(k);
                double fractional_k = (int) (k / Math.pow(10, decimal_places));
                k = (int) (fractional_k * Math.pow(10, decimal_places));
                step = step * k;
            }
        }

        // The first candidate is minValue rounded to the nearest step multiple, then cut to a
        // whole number. For minValue 20340 and step 500, (20340 + 250) / 500 truncates to 41,
        // giving 20500.
        number = (int) ((minValue + step / 2) / step);
        double value = (int) Math.floor((double) number * step);

        app.chart.render.LineStyle gridLineStyle = ChartStore.clearChildren().mapToLineStyle((HashMap) chartView.getParent().getParent().getParent().get("view_manager_price_tick_grid_line"));

        paint.setTextAlign(position == POSITION_SUB ? Paint.Align.RIGHT : Paint.Align.LEFT);

        int number_of_dashes = 0;
        boolean min_appear = true;

        while (true) {

            // Only values strictly between minValue and maxValue get a label.
            if (value <= minValue) {
                if (min_appear) min_appear = false;
                value = value + step;
                continue;
            }

            if (value >= maxValue) break;

            String price = formatValue(value);
            double y = valueToPixel(value);

            // A label whose text would cross the bottom or top edge of the plot is skipped
            // together with its grid line.
            if (Math.ceil(paint.descent()) + y > rect.bottom) {
                value = value + step;
                continue;
            }
            else if (Math.ceil(paint.ascent()) + y < rect.top) {
                value = value + step;
                continue;
            }

            number_of_dashes++;

            // Labels are drawn only for POSITION_SUB and POSITION_MAIN; any other position gets
            // grid lines only.
            if (textStyle != null) {
                textStyle.apply(paint);
                if (position == POSITION_SUB)
                    canvas.drawText(price, (float) rect.left - 3, (float) y + 5, paint);
                else if (position == POSITION_MAIN)
                    canvas.drawText(price, (float) rect.right + 3, (float) y + 5, paint);
            }

            gridLineStyle.apply(paint);
            if (dashedGrid)
                canvas.drawLine((float) rect.left, (int) y, (float) rect.right, (int) y, paint);
            gridLineStyle.restore(paint);

            value = value + step;
        }

        // When no step value fits, labels go at one third and two thirds of the range so the axis
        // is never empty.
        if (number_of_dashes == 0) {

            String line = formatValue(minValue + (maxValue - minValue) * 2 / 3);
            double y = valueToPixel(minValue + (maxValue - minValue) * 2 / 3);

            textStyle.apply(paint);
            if (position == POSITION_SUB)
                canvas.drawText(line, (float) rect.left - 3, (float) y + 5, paint);
            else canvas.drawText(line, (float) rect.right + 3, (float) y + 5, paint);

            gridLineStyle.apply(paint);
            if (dashedGrid)
                canvas.drawLine((float) rect.left, (int) y, (float) rect.right, (int) y, paint);
            gridLineStyle.restore(paint);

            line = formatValue(minValue + (maxValue - minValue) / 3);
            y = valueToPixel(minValue + (maxValue - minValue) / 3);
            textStyle.apply(paint);
            if (position == POSITION_SUB)
                canvas.drawText(line, (float) rect.left - 3, (float) y + 5, paint);
            else canvas.drawText(line, (float) rect.right + 3, (float) y + 5, paint);

            gridLineStyle.apply(paint);
            if (dashedGrid)
                canvas.drawLine((float) rect.left, (int) y, (float) rect.right, (int) y, paint);
            gridLineStyle.restore(paint);
        }

        paint.setTextAlign(align);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setTextSize(text_size);
        paint.setStrokeWidth(line_width);
    }

    /**
     * With abbreviate on, magnitudes from 100000 below 1e9 are shown in thousands, so 1234567
     * becomes "1,235K". Larger ones are shown in millions, so 2.5e9 becomes "2,500M". Everything
     * else uses formatPattern.
     */
    protected String formatValue(double value) {
        if (abbreviate) {
            if (Math.abs(value) >= 100000 && Math.abs(value) < 1000000000)
                return String.format("%,.0fK", value / 1000);
            else if (Math.abs(value) >= 1000000000)
                return String.format("%,.0fM", value / 1000000);
            else return String.format(formatPattern(), value);
        } else return String.format(formatPattern(), value);
    }

    /**
     * indicator_visible must be present, since it is unboxed without a null check, and it is read
     * again on every render.
     */
    public void render(Canvas canvas) {
        canvasBuffer.reset();
        visible = ((Boolean) chartView.get("indicator_visible"));
        draw(canvas);
    }

    /**
     * A null builder is ignored. The closed flag of the previous builder carries over to the new
     * one. Visibility is updated only when the key is present, and layout runs only for a visible
     * indicator.
     */
    public void bindBuilder(CandleBuilder representation) {

        if (representation == null) return;

        chartData.getMode();
        boolean boolean_option = chartData.isClosed();
        BarListener listener = representation.getListener();
        chartData = null;
        chartData = representation;
        chartData.setListener(listener);
        chartData.setClosed(boolean_option);

        if (useNiceSteps) fractionalPrices = chartData.getConfig().highlighted;
        if (chartView.get("indicator_visible") != null)
            visible = (boolean) chartView.get("indicator_visible");

        if (visible) layout();
    }

    /**
     * Old option and visibility are captured before being overwritten; a missing option counts as
     * 0 and a missing visibility as true. Layout runs only when either one changes, so a change of
     * colour or width alone just calls onStyleChanged.
     */
    public void setStyle(LineStyle style) {
        int option = 0;
        if (chartView.get("indicator_option") != null)
            option = ((Number) chartView.get("indicator_option")).intValue();
        boolean visible = true;
        if (chartView.get("indicator_visible") != null) {
            if (!((boolean) chartView.get("indicator_visible"))) visible = false;
        }

        chartView.put("indicator_label", style.label);
        chartView.put("indicator_visible", style.visible);
        chartView.put("indicator_line_width", style.width);
        chartView.put("indicator_option", style.option);
        chartView.put("indicator_line_dash_option", style.dashes);
        colors = ThemeManager.getInstance().resolveTexts(style.colorDefaults, style.colors);
        chartView.put("indicator_custom_color", style.colors);
        chartView.put("indicator_color_fill_option", style.fillOptions);

        onStyleChanged();

        if (option != style.option || visible != style.visible) layout();
    }

    /**
     * Scans from startIndex up to the smaller of endIndex and the row count, skipping rows whose
     * column 0 is -1e20. If empty rows are at 0 and 1, it returns 2; if all are empty, it returns
     * that bound.
     */
    public int findFirstValidIndex(DataTable dataTable) {
        double[][] y = dataTable.getValues();
        int skip = startIndex, count = Math.min(endIndex, y.length);
        while (skip < count && y[skip][0] == -1e20) skip++;
        return skip;
    }

    public void setRendererListener(RendererListener listener) {
        rendererListener = listener;
    }

    /**
     * Forced to 0 while no values exist, so drawPriceTag returns early.
     */
    @Override
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
        if (dataTable.getValues() == null) this.endIndex = 0;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the settings, then
     * updates the style and lays out again.
     */
    public void setIndexes(ArrayList array) {
        indexes = new ArrayList(array);
        chartView.put("indicator_index", indexes);
        onStyleChanged();
        layout();
    }

    /**
     * Same as applyDashPattern(), but reads the dash list from the given node instead of this
     * indicator's own settings.
     */
    protected void applyDashPattern(TreeNode chartView) {
        DashPathEffect dashPathEffect = null;
        if (chartView.get("indicator_line_dash_option") != null) {
            ArrayList dashes = (ArrayList) chartView.get("indicator_line_dash_option");
            if (dashes.size() != 0) {
                float[] intervals = new float[dashes.size()];
                for (int i = 0; i < intervals.length; i++) intervals[i] = ((Number) dashes.get(i)).floatValue();
                dashPathEffect = new DashPathEffect(intervals, 0);
            }
        }
        paint.setPathEffect(dashPathEffect);
    }

    /**
     * Sets the visible row window and resets the extremes to the empty markers: max to -1e20 and
     * min to 1e20, so the first compared value replaces both.
     */
    public void computeExtremes() {
        firstItem = Math.max(0, startIndex);

        if (dataTable.getValues() == null) itemCount = 0;
        else itemCount = Math.min(endIndex, dataTable.rowCount());

        maxValue = -1e20;
        minValue = 1e20;
    }

    public double[][] getValues() {
        return dataTable.getValues();
    }

    /**
     * Uses grouping separators and Java's half-up rounding: 1234.5 prints as "1,234.50" with
     * fractional prices and "1,235" without.
     */
    public String formatPattern() {
        if (fractionalPrices) return "%,.2f";
        else return "%,.0f";
    }

    public DataTable getDataTable() {
        return dataTable;
    }

    abstract public int getIndicatorId();

    public ArrayList getIndexes() {
        return indexes;
    }

    /**
     * Mirrors setStyle: colors gets the custom overrides and colorDefaults the defaults.
     * indicator_line_width and indicator_visible must be present, since they are unboxed without a
     * null check.
     */
    public LineStyle getStyle() {
        LineStyle style = new LineStyle();
        style.colors = ((ArrayList) chartView.get("indicator_custom_color"));
        style.label = (String) chartView.get("indicator_label");
        style.option = chartView.get("indicator_option") == null ? 0 : ((Number) chartView.get("indicator_option")).intValue();
        style.width = ((Number) chartView.get("indicator_line_width")).floatValue();
        style.visible = ((Boolean) chartView.get("indicator_visible"));
        style.dashes = ((ArrayList) chartView.get("indicator_line_dash_option"));
        style.colorDefaults = ((ArrayList) chartView.get("indicator_color"));
        style.fillOptions = ((ArrayList) chartView.get("indicator_color_fill_option"));
        return style;
    }

    public String[] getLabels() {
        return getExtraLabels();
    }

    /**
     * Info board lines (chartBoard InforBoardText); none unless the indicator has them.
     */
    public String[] getInfoText() {
        return null;
    }

    /**
     * A null, empty or literal "null" label falls back to the first extra label, which may be "";
     * with no extras it becomes null.
     */
    public String getLabel() {
        String label = (String) chartView.get("indicator_label");
        if (label == null || label.equals("null") || label.length() == 0) {
            if (getExtraLabels().length != 0) label = getExtraLabels()[0];
            else label = null;
        }
        return label;
    }

    /**
     * A non-empty indicator_label_color is looked up as a theme colour key; otherwise the first
     * resolved indicator colour is parsed.
     */
    public int getLabelColor() {
        String label_color = ((String) chartView.get("indicator_label_color"));
        if (label_color != null && label_color.length() != 0)
            return ThemeManager.getInstance().getColor((String) chartView.get("indicator_label_color"), "");
        return ColorParser.parseColor((String) ThemeManager.getInstance().resolveTexts(((ArrayList) chartView.get("indicator_color")),
                ((ArrayList) chartView.get("indicator_custom_color"))).get(0));
    }

    public Path getCanvasBuffer() {
        return canvasBuffer;
    }
}
