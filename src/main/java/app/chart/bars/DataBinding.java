/*
 * Binds a label to a mode; SeriesAligner repeats a series' last value for mode 1 and pads with
 * zero otherwise.
 */
package app.chart.bars;

public class DataBinding {
    public static final int MODE_COPY = 1;
    public static final int MODE_FIXED = 0;
    public String label;
    public int mode = 1;
}
