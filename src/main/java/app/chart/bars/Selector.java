/*
 * Describes a request aimed at a target name, with child selectors, a numeric amount, ratio and
 * offset, and an active flag. SeriesCollection.applyRequest uses the target, or the first child's
 * target, to pick series.
 */
package app.chart.bars;

import java.util.ArrayList;

public class Selector {
    public double amount;
    public boolean active;
    public ArrayList<Selector> children;
    public String description;
    public double offset;
    public double ratio;
    public String tag;
    public String target;

    /**
     * Starts with empty strings, an empty child list, zeros and inactive, so target is not null
     * after this constructor.
     */
    public Selector() {
        this.target = "";
        this.description = "";
        this.tag = "";
        this.children = new ArrayList();
        this.amount = 0.0d;
        this.ratio = 0.0d;
        this.offset = 0.0d;
        this.active = false;
    }

    /**
     * Copies only target, description, tag and the child list; amount, ratio, offset and active
     * stay at zero and false. The child list is new but holds the same Selector objects.
     */
    public Selector(Selector other) {
        this.target = "";
        this.description = "";
        this.tag = "";
        this.amount = 0.0d;
        this.ratio = 0.0d;
        this.offset = 0.0d;
        this.active = false;
        this.target = new String(other.target);
        this.description = new String(other.description);
        this.tag = new String(other.tag);
        this.children = new ArrayList(other.children);
    }
}
