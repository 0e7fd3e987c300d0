/*
 * Decodes a six-byte field descriptor at an offset: code, kind and flag bytes, then a
 * three-character decimal length. For example, bytes 'D', 1, 16, '0', '4', '2' give code 'D', flag
 * 16 and length 42.
 */
package axis.core.define;

import java.io.UnsupportedEncodingException;

public class PacketInfo {
	public final static byte TAG_D = 'D';
	public final static byte TAG_I = 'I';
	
	public final static byte FLAG_WIDE = 16;
	public final static byte FLAG_LONG = 32;
	
	public byte kind;
	public byte code;
	public byte flag;
	public int length;
	
	public PacketInfo() {
	}
	
	public PacketInfo(byte[] code) {
		this(code, 0);
	}
	
	public PacketInfo(byte[] code, int offset) {
		this.parse(code, offset);
	}
	
	public void parse(byte[] code, int offset) {
		this.code = code[offset+0];
		this.kind = code[offset+1];
		this.flag = code[offset+2];
		
		String ln;
		
		try {
			ln = new String(code, offset+3, 3, "utf-8");
		} catch(UnsupportedEncodingException e) {
			ln = new String(code, offset+3, 3);
			e.printStackTrace();
		}
		
		// A length that is not a plain number, such as " 42" or "0 5", throws in parseInt and
		// becomes 0.
		try {
			this.length = Integer.parseInt(ln);
		} catch(NumberFormatException e) {
			this.length = 0;
		}
	}
}
