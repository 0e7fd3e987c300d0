package axis.services.define;

/**
 * Session encryption keyed by channel: onEncrypt runs the key exchange, then encrypt and decrypt
 * work on message bodies.
 */
public interface piAxisEncrypt {
    public void free();

    public byte[] encrypt(byte[] data, int key);

    public byte[] decrypt(byte[] enc, int key);

    public int onEncrypt(byte[] src, byte[] buf, int key);
}
