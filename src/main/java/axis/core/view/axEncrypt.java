package axis.core.view;

/**
 * Decrypts hidden form, trlayout and pushed values. No cipher is part of this build: every call
 * answers -1 ("not encrypted"), so callers use their bytes as they are.
 */
public class axEncrypt {
	private static axEncrypt instance;

	public static synchronized axEncrypt getInstance() {
		if (instance == null)
			instance = new axEncrypt();
		return instance;
	}

	public int axdecrypt(byte[] in, int len, byte[] out) {
		return -1;
	}

	public int axencrypt(byte[] in, int len, byte[] out) {
		return -1;
	}
}
