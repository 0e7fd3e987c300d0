/*
 * Holds static carriage-return, line-feed and separator character constants plus the AxMarketDepth
 * it was built for; it has no behavior.
 */
package axis.form.customs;

public class TrSymbol {

    final AxMarketDepth marketDepth;

    public static final char crCHAR = '\r';
    public static final char lfCHAR = '\n';
    public static final char subSEP = (char)19;
    public static final char gridSEP = (char)9;
    public static final char gnCHAR = (char)127; // 구분자

    public TrSymbol(AxMarketDepth marketDepth) {
        this.marketDepth = marketDepth;
    }
}
