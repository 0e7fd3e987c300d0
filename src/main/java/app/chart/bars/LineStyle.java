/*
 * Describes how one drawn line looks: label, width, visibility, an option number, and lists of
 * colors, default colors, dashes and fill options. The no-argument constructor starts with empty
 * lists and a null label. The copy constructor builds separate lists, and describe renders every
 * field as multi-line text.
 */
package app.chart.bars;

import java.util.ArrayList;

public class LineStyle {
    public ArrayList colorDefaults;
    public ArrayList colors;
    public ArrayList dashes;
    public ArrayList fillOptions;
    public String label;
    public int option;
    public boolean visible;
    public float width;

    public LineStyle() {
        this.colors = new ArrayList();
        this.colorDefaults = new ArrayList();
        this.dashes = new ArrayList();
        this.fillOptions = new ArrayList();
    }

    /**
     * Copies into new lists, so adding to or removing from this style's lists leaves the source
     * untouched, while the elements themselves are shared. A null label becomes "" and any null
     * list becomes empty.
     */
    public LineStyle(LineStyle other) {
        if (other.label == null) {
            this.label = "";
        } else {
            this.label = other.label;
        }
        if (other.colors == null) {
            this.colors = new ArrayList();
        } else {
            this.colors = new ArrayList(other.colors);
        }
        if (other.colorDefaults == null) {
            this.colorDefaults = new ArrayList();
        } else {
            this.colorDefaults = new ArrayList(other.colorDefaults);
        }
        this.width = other.width;
        this.visible = other.visible;
        if (other.dashes == null) {
            this.dashes = new ArrayList();
        } else {
            this.dashes = new ArrayList(other.dashes);
        }
        if (other.fillOptions == null) {
            this.fillOptions = new ArrayList();
        } else {
            this.fillOptions = new ArrayList(other.fillOptions);
        }
        this.option = other.option;
    }

    /**
     * Puts one field per line in the order label, width, color, default color, option, visibility,
     * dash, fill option; the visible line starts with a space.
     */
    public String describe() {
        return String.format("label %s\nwidth %f\ncolor %s\ncolorDefault %s\noption %d\n visible %b\ndash %s\nfilloption %s", new Object[]{this.label, Float.valueOf(this.width), this.colors, this.colorDefaults, Integer.valueOf(this.option), Boolean.valueOf(this.visible), this.dashes, this.fillOptions});
    }
}
