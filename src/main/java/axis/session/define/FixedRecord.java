package axis.session.define;

import axis.common.util.axMisc;

// Fixed-size record of RecordLayout.TOTAL_SIZE bytes.
public class FixedRecord {
    
    public static final byte KIND_01 = (byte)0x01;
    public static final byte KIND_02 = (byte)0x02;
    public static final byte KIND_03 = (byte)0x03;
    public static final byte KIND_04 = (byte)0x04;

    public static final byte FLAGS_01 = (byte)0x01;
    public static final byte FLAGS_02 = (byte)0x02;
    public static final byte FLAGS_03 = (byte)0x03;
    public static final byte FLAGS_04 = (byte)0x04;
    public static final byte FLAGS_05 = (byte)0x05;

    public static final byte FLAGS_80 = (byte)0x80;
    public static final byte FLAGS_81 = (byte)0x81;
    public static final byte FLAGS_82 = (byte)0x82;
    public static final byte FLAGS_83 = (byte)0x83;

    public static final byte FLAGS_90 = (byte)0x90;
    public static final byte FLAGS_99 = (byte)0x99;

    public static final byte MODE_01 = (byte)0x01;
    public static final byte MODE_02 = (byte)0x02;
    public static final byte MODE_04 = (byte)0x04;

    public static final byte MODE_10 = (byte)0x10;
    public static final byte MODE_20 = (byte)0x20;

    public static final byte LEVEL_01 = (byte)0x01;
    public static final byte LEVEL_02 = (byte)0x02;

    public static final byte LEVEL_03 = (byte)0x03;
    public static final byte LEVEL_04 = (byte)0x04;
    public static final byte LEVEL_80 = (byte)0x80;

    public FixedRecord () {}

    public FixedRecord(byte[] bytes) {
        decode(bytes);
    }

    /**
     * Reads fixed offsets from RecordLayout, so bytes must hold at least TOTAL_SIZE (150) bytes.
     * Key and token are copied into the existing arrays, replacing their contents.
     */
    public void decode(byte[] bytes) {
        kind = bytes[0];
        flags = bytes[1];
        mode = bytes[2];
        level = bytes[3];
        // All 129 name bytes are kept, including any zero padding, and are decoded with the
        // platform default charset.
        name = new String(bytes, RecordLayout.NAME_OFFSET, RecordLayout.NAME_SIZE);
        for ( int i = 0; i < RecordLayout.KEY_SIZE; i++) {
            key[i] = bytes[i + RecordLayout.KEY_OFFSET];
        }
        for ( int i = 0; i < RecordLayout.TOKEN_SIZE; i++) {
            token[i] = bytes[i + RecordLayout.TOKEN_OFFSET];
        }
        // Surrounding blanks are trimmed. Blank or non-numeric text decodes as 0 instead of
        // throwing, so "  42 " gives 42 and "4x" gives 0.
        String k = new String(bytes, RecordLayout.NUMBER_OFFSET, RecordLayout.NUMBER_SIZE).trim();
        if ( k.length() > 0 ) {
            try {
                number = Integer.parseInt(k);
            }
            catch (NumberFormatException nfe) {
                number = 0;
            }
        }
        else {
            number = 0;
        }
    }

    /**
     * bytes must hold at least TOTAL_SIZE bytes. The whole record is zeroed first, so a short or
     * null name leaves zero padding in the rest of the name field.
     */
    public void encode(byte[] bytes) {
        axMisc.fillMemory(bytes, 0, RecordLayout.TOTAL_SIZE, (byte)0x00);
        bytes[RecordLayout.KIND_OFFSET] = kind;
        bytes[RecordLayout.FLAGS_OFFSET] = flags;
        bytes[RecordLayout.MODE_OFFSET] = mode;
        bytes[RecordLayout.LEVEL_OFFSET] = level;
        // Exactly 8 bytes (KEY_SIZE) are copied, so key must have at least 8 elements.
        for ( int i = 0; i < 8; i++ ) {
            bytes[i+RecordLayout.KEY_OFFSET] = key[i];
        }
        if ( name != null && name.length() > 0) {
            byte[] t = axMisc.getBytes(name);
            // A name longer than NAME_SIZE bytes is cut to 129 bytes.
            int l = Math.min( RecordLayout.NAME_SIZE, t.length);
            for ( int i = 0; i < l; i++) {
                bytes[i + RecordLayout.NAME_OFFSET] = t[i];
            }
        }
        // Number is written as five zero-padded ASCII digits.
        String k = String.format("%05d", number);
        // Only the first five characters are written, so 123456 is stored as "12345".
        for (int i = 0; i < RecordLayout.NUMBER_SIZE; i++) {
            bytes[i + RecordLayout.NUMBER_OFFSET] = (byte) k.charAt(i);
        }
    }

    public int number;
    public byte kind;
    public byte flags;
    public byte mode;
    public byte level;
    public byte key[] = new byte[8];
    public String name = null;
    public byte token[] = new byte[4];
};
