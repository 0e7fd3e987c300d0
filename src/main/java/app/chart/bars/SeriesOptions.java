/*
 * Holds display settings for one series: name, unit, label, ordering numbers, and flags for
 * selection, enablement, legend and highlight. resetSelection clears only the label and selection,
 * while reset also blanks name and unit. The copy constructor builds a separate copy.
 */
package app.chart.bars;

public class SeriesOptions {
    public String name;
    public String unit;
    public int order = 0;
    public int index = 0;
    public boolean selected = false;
    public boolean enabled = true;
    public String label;
    public boolean showLegend = true;
    public boolean highlighted = false;

    public void resetSelection() {
        this.label = "";
        this.selected = false;
    }

    public void reset() {
        this.label = "";
        this.selected = false;
        this.name = "";
        this.unit = "";
    }

    public SeriesOptions() {
    }

    /**
     * Null strings in the source become empty strings; highlighted is not copied and stays false.
     */
    public SeriesOptions(SeriesOptions option) {
        if (option.name == null) {
            this.name = new String();
        } else {
            this.name = new String(option.name);
        }
        if (option.unit == null) {
            this.unit = new String();
        } else {
            this.unit = new String(option.unit);
        }
        this.order = option.order;
        this.index = option.index;
        this.selected = option.selected;
        this.enabled = option.enabled;
        this.label = option.label == null ? new String() : new String(option.label);
        this.showLegend = option.showLegend;
    }
}
