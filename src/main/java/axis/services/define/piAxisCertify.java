package axis.services.define;

/**
 * Certificate signing for the sign-on: the wizard hands it the server's certify records and has
 * it sign outgoing data.
 */
public interface piAxisCertify {
    /**
     * Receives the certify events: 2 state error, 3 message text, 4 user declined.
     */
    public interface OnCertifyEventListener {
        public void OnCertify(int event, Object data, int size, int key);
    }

    public void setOnCertifyEventListener(OnCertifyEventListener listener);

    public void certifyId(byte[] id);

    public int certify(byte[] cur, byte[] dst, int flag);

    public byte[] onCertify(byte[] dst, int dstlen, String passwd, int fapp);

    public void certifyEx();

    public boolean certifyErr(String msg);
}
