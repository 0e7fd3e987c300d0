package axis.core.define;

/**
 * Parses a three-byte packet code: byte 0 is type, byte 1 subtype, byte 2 a decimal count digit.
 */
public class PacketHeader {
	public final static byte KIND_DATA = 1;
	public final static byte KIND_CONTROL = 2;
	
	public byte type, subtype;
	public int count;
	
	public PacketHeader(byte[] code) {
		this.type = code[0];
		this.subtype = code[1];
		this.count = Integer.parseInt(new String(code, 2, 1).trim());
	}
}
