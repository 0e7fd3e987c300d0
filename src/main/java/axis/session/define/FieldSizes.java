package axis.session.define;

// Byte offsets and sizes of the fields of a StatusRecord.
public final class FieldSizes {
    /**
     * 2 + 1 + 1 + 1 + 2 + 5 = 12 = TOTAL_SIZE.
     */
    public static final int HEADER_OFFSET = 0;
    public static final int HEADER_SIZE = 2;

    public static final int TYPE_OFFSET = 2;
    public static final int TYPE_SIZE = 1;
    public static final int STATUS_OFFSET = 3;
    public static final int STATUS_SIZE = 1;
    public static final int CODE_OFFSET = 4;
    public static final int CODE_SIZE = 1;

    public static final int TAG_OFFSET = 5;
    public static final int TAG_SIZE = 2;
    public static final int SEQUENCE_OFFSET = 7;
    public static final int SEQUENCE_SIZE = 5;
    public static final int TOTAL_SIZE = 12;
};
