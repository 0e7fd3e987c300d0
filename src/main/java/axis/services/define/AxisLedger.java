package axis.services.define;

/**
 * The ledger header that goes ahead of the body of TRs whose layout asks for it: getLedgerH
 * writes it at offset and returns its length, setLedgerH reads it from a reply of length bytes
 * and returns where the body starts.
 */
public interface AxisLedger {
    public int getLedgerH(byte[] data, int offset);

    public int setLedgerH(byte[] data, int offset, int length);
}
