package axis.agent.define;

import java.io.UnsupportedEncodingException;

public class AgentMessageHeader {

    public static final byte TAG_I = 'I';
    public static final byte TAG_D = 'D';

    public static final byte FLAG_A = (byte) 0x10;
    public static final byte FLAG_B = 0x20;

    // Kind of packet (first byte)
    public byte kind;

    // Second byte of the header
    public byte channel;

    // Third byte of the header
    public byte status;

    /*
     * Length parsed as a decimal number from the three characters after the first three bytes;
     * 0 if they are not a number.
     * */
    public int length;

    /**
     * Leaves fields at defaults; call parseBytes later.
     */
    public AgentMessageHeader() {}

    public AgentMessageHeader(byte[] packet) {
        this(packet, 0);
    }

    public AgentMessageHeader(byte[] packet, int index) {
        parseBytes(packet, index);
    }

    /**
     * Reads six bytes from index, so packet must hold index + 6 bytes. Example: 'D', channel,
     * status, "042" gives length 42.
     */
    public void parseBytes(byte[] packet, int index) {
        kind = packet[0 + index];
        channel = packet[1 + index];
        status = packet[2 + index];

        String intString;

        try {
            intString = new String(packet, 3 + index, 3, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a required Java charset, so this fallback should not run.
            intString = new String(packet, 3 + index, 3);
            e.printStackTrace();
        }

        try {
            // parseInt does not trim: " 42" gives 0, while "-12" gives -12.
            length = Integer.parseInt(intString);
        } catch (NumberFormatException ignore) {
            length = 0;
        }
    }
}
