package axis.agent.define;

/**
 * Header read from the first three bytes of a packet.
 */

public class AgentHeader {
    public static final byte TYPE_ONE = 0x01;
    public static final byte TYPE_TWO = 0x02;

    // Kind of packet (first byte)
    public byte m_nkind;

    // Second byte of the packet
    public byte m_nId;

    // Page number, parsed from the single character at offset 2
    public int m_nPage;

    /**
     * Needs at least three bytes. Byte 2 must be a digit or trim to one, e.g. '7' gives page 7;
     * otherwise parseInt throws.
     */
    public AgentHeader(byte[] packet) {
        m_nkind = packet[0];
        m_nId = packet[1];
        m_nPage = Integer.parseInt(
                new String(
                        packet, 2, 1
                ).trim()
        );
    }
}
