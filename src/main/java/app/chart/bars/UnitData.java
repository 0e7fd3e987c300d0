/*
 * One bar of chart data: date and time strings plus an array of values indexed by the SLOT
 * constants. A bar is built empty, from a single number, or by copying another bar.
 */
package app.chart.bars;

public class UnitData {
    public static final int SLOT_0 = 0;
    public static final int SLOT_1 = 1;
    public static final int SLOT_2 = 2;
    public static final int SLOT_3 = 3;
    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_6 = 6;
    public static final int SLOT_7 = 7;
    public static final int SLOT_8 = 8;
    public static final int SLOT_9 = 9;
    public String date;
    public String time;
    public double[] values;

    public UnitData() {
        this.date = "";
        this.time = "";
    }

    /**
     * Date and time get new strings but values is shared, so changing an element through either
     * bar changes both; other must have non-null date and time.
     */
    public UnitData(UnitData other) {
        this.date = new String(other.date);
        this.time = new String(other.time);
        this.values = other.values;
    }

    /**
     * A null date or time prints as empty, but values must be set because its length is printed.
     */
    @Override
    public String toString() {
        String date = this.date == null ? "" : this.date;
        String time = this.time != null ? this.time : "";
        return String.format("UnitData date %s time %s data count %d", date, time, Integer.valueOf(this.values.length));
    }

    /**
     * Wraps one number as a one-element values array, with empty date and time.
     */
    public UnitData(double data) {
        this();
        this.values = new double[1];
        this.values[0] = data;
    }
}
