package axis.session.define;

public class StatusRecord {
    public static final byte HEADER_FE = (byte)  0xfe;
    
    public static final byte TYPE_01 = 0x01;
    public static final byte TYPE_02 = 0x02;
    public static final byte TYPE_03 = 0x03;
    public static final byte TYPE_04 = 0x04;
    public static final byte TYPE_05 = 0x05;    

    public static final byte TYPE_90 = (byte) 0x90;
    public static final byte TYPE_99 = (byte) 0x99;
    
    public static final byte STATUS_01 = 0x01;
    public static final byte STATUS_02 = 0x02;
    public static final byte STATUS_04 = 0x04;
    public static final byte STATUS_05 = 0x05;
    public static final byte STATUS_06 = 0x06;
    public static final byte STATUS_07 = 0x07;
    public static final byte STATUS_08 = 0x08;
    public static final byte STATUS_09 = 0x09;
    public static final byte STATUS_0A = 0x0a;
    public static final byte STATUS_99 = (byte) 0x99;

    public static final byte STATUS_00 = 0x00;
    public static final byte STATUS_FF = (byte) 0xff;
    public static final byte STATUS_FE = (byte) 0xfe;
    
    public static final byte CODE_01 = 0x01;
    
    public static final byte CODE_02 = 0x02;
    public static final byte CODE_04 = 0x04;
    public static final byte CODE_08 = 0x08;
    
    public static final byte CODE_20 = 0x20;
    public static final byte CODE_40 = 0x40;

    public StatusRecord() {
    }

    public StatusRecord(byte[] bytes) {
        decode(bytes);
    }

    /**
     * Offsets follow FieldSizes. bytes must hold at least 12 bytes.
     */
    public void decode(byte[] bytes) {
        for ( int i = 0; i < FieldSizes.HEADER_SIZE; i++) {
            header[i] = bytes[i + FieldSizes.HEADER_OFFSET];
        }
        type = bytes[FieldSizes.TYPE_OFFSET];
        status = bytes[FieldSizes.STATUS_OFFSET];
        code = bytes[FieldSizes.CODE_OFFSET];

        for ( int i = 0; i < FieldSizes.TAG_SIZE; i++) {
            // Only tag[0] and tag[1] are filled. The other three chars keep their initial '\0'.
            tag[i] = (char)bytes[i + FieldSizes.TAG_OFFSET];
        }
        // Unlike FixedRecord, blank or non-numeric sequence text throws NumberFormatException
        // rather than giving 0.
        String k = new String(bytes, FieldSizes.SEQUENCE_OFFSET, FieldSizes.SEQUENCE_SIZE).trim();
        sequence = Integer.parseInt(k);
    }

    public byte[] header = new byte[2];
    public byte type;
    public byte status;
    public byte code;
    public char[] tag = new char[5];
    public int sequence;
};
