/*
 * Groups a count, a list of entries and a float lower and upper bound.
 */
package app.chart.bars;

import java.util.ArrayList;

public class ValueRange {
    public int count;
    public ArrayList entries = new ArrayList();
    public float lower;
    public float upper;
}
