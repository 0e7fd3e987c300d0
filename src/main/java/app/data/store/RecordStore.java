/*
 * Keeps LineStyle records by integer position and reads or writes one field of a record at a time,
 * the field chosen by a FIELD_ constant. FIELD_RESERVED matches no case, so reading it gives null
 * and writing it changes no field. setField still stores a new record for an empty position.
 */
package app.data.store;

import app.chart.bars.LineStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordStore {

    public static final int FIELD_STRING = 0;
    public static final int FIELD_RESERVED = 1;
    public static final int FIELD_FLOAT = 2;
    public static final int FIELD_LIST = 3;
    public static final int FIELD_INT = 4;

    private final HashMap<Integer, LineStyle> records;

    public RecordStore(int capacity) {
        this.records = new HashMap<>();
    }

    private void putRecord(int keyPosition, LineStyle body) {
        records.put(keyPosition, body);
    }

    /**
     * Returns null when the position has no record or the field type has no case; numeric fields
     * come back boxed.
     */
    public Object getField(int keyPosition, int fieldType) {
        Object result = null;

        if (records.containsKey(keyPosition)) {
            switch (fieldType) {
                case FIELD_INT:
                    result = records.get(keyPosition).option;
                    break;
                case FIELD_FLOAT:
                    result = records.get(keyPosition).width;
                    break;
                case FIELD_LIST:
                    result = records.get(keyPosition).colors;
                    break;
                case FIELD_STRING:
                    result = records.get(keyPosition).label;
                    break;
            }
        }
        return result;
    }

    /**
     * A position without a record gets a new one. value must
     * match exactly: Integer for FIELD_INT, Float for FIELD_FLOAT, where a Double throws
     * ClassCastException.
     */
    public void setField(int keyPosition, int fieldType, Object value) {
        LineStyle record = records.containsKey(keyPosition) ? records.get(keyPosition) : new LineStyle();

        switch (fieldType) {
            case FIELD_INT:
                record.option = (Integer) value;
                break;
            case FIELD_FLOAT:
                record.width = (Float) value;
                break;
            case FIELD_LIST:
                // The incoming list is copied, so later changes to the caller's list leave the
                // record alone. clear empties the old list first, and any list returned earlier by
                // getField for FIELD_LIST sees that too.
                ArrayList<Integer> copy = new ArrayList<>((ArrayList<Integer>) value);
                record.colors.clear();
                record.colors = copy;
                break;
            case FIELD_STRING:
                record.label = (String) value;
                break;
        }

        // Needed for a new record; for an existing one it puts back the same object.
        records.put(keyPosition, record);
    }
}
