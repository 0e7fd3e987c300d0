package axis.session.define;

// Byte offsets and sizes of the fields of a FixedRecord.
public final class RecordLayout {
    /**
     * Keeps the given FieldSizes. The offsets and sizes are static and do not depend on it.
     */
    public RecordLayout(FieldSizes sizes) {
        owner = sizes;
    }

    /**
     * Fields are packed back to back, so each offset is the previous offset plus its size: 145 + 5
     * = 150 = TOTAL_SIZE. Resizing a field means shifting every later offset.
     */
    public static final int KIND_OFFSET = 0;
    public static final int KIND_SIZE = 1;
    public static final int FLAGS_OFFSET = 1;
    public static final int FLAGS_SIZE = 1;
    public static final int MODE_OFFSET = 2;
    public static final int MODE_SIZE = 1;
    public static final int LEVEL_OFFSET = 3;
    public static final int LEVEL_SIZE = 1;
    public static final int KEY_OFFSET = 4;

    public static final int KEY_SIZE = 8;
    public static final int NAME_OFFSET = 12;
    public static final int NAME_SIZE = 129;
    public static final int TOKEN_OFFSET = 141;
    public static final int TOKEN_SIZE = 4;
    public static final int NUMBER_OFFSET = 145;
    public static final int NUMBER_SIZE = 5;
    public static final int TOTAL_SIZE = 150;

    final FieldSizes owner;
};
