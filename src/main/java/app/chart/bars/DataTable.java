/*
 * Holds a chart table as row-major double values, with per-row label and unit strings and a free
 * list of extras. The setters replace whole arrays by reference. setUnitData fills all three
 * arrays from one UnitData array, taking date as label and time as unit. setSingleColumn turns a
 * flat array into one-column rows, and getColumn reads one column across all rows.
 */
package app.chart.bars;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class DataTable {
    private String[] labels;
    private double[][] values;
    private String[] units;
    private ArrayList extras = new ArrayList();

    /**
     * A null values array and a zero-length one both give 0 rows.
     */
    public int rowCount() {
        double[][] rows = this.values;
        if (rows == null || rows.length == 0) {
            return 0;
        }
        return rows.length;
    }

    public void setExtras(ArrayList extras) {
        this.extras = extras;
    }

    /**
     * Clears values first, so a null argument leaves the table with no rows.
     */
    public void setSingleColumn(double[] vals) {
        this.values = null;
        if (vals == null) {
            return;
        }
        // Builds a vals.length by 1 matrix; for example {3.0, 4.0} becomes {{3.0}, {4.0}}.
        this.values = (double[][]) Array.newInstance(double.class, new int[]{vals.length, 1});
        for (int k = 0; k < vals.length; k++) {
            this.values[k][0] = vals[k];
        }
    }

    /**
     * All three arrays are cleared before the null check, so passing null empties labels, units
     * and values together.
     */
    public void setUnitData(UnitData[] unitData) {
        this.units = null;
        this.values = null;
        this.labels = null;
        if (unitData == null) {
            return;
        }
        this.units = new String[unitData.length];
        this.labels = new String[unitData.length];
        this.values = new double[unitData.length][];
        for (int k = 0; k < unitData.length; k++) {
            this.units[k] = unitData[k].time;
            this.labels[k] = unitData[k].date;
            // Each row is the UnitData's own values array, not a copy, so a later edit through one
            // shows in the other.
            this.values[k] = unitData[k].values;
        }
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setValues(double[][] values) {
        this.values = null;
        this.values = values;
    }

    /**
     * Returns null when there are no rows or when any row is too short. For example, with rows of
     * lengths 3 and 1, index 2 fails at row 1 and the whole call returns null.
     */
    public double[] getColumn(int index) {
        double[][] rows = this.values;
        if (rows == null) {
            return null;
        }
        double[] result = new double[rows.length];
        for (int k = 0; k < result.length; k++) {
            if (this.values[k].length - 1 < index) {
                return null;
            }
            result[k] = this.values[k][index];
        }
        return result;
    }

    public void setUnits(String[] units) {
        this.units = units;
    }

    public String[] getLabels() {
        return this.labels;
    }

    public double[][] getValues() {
        return this.values;
    }

    public String[] getUnits() {
        return this.units;
    }

    public ArrayList getExtras() {
        return this.extras;
    }
}
