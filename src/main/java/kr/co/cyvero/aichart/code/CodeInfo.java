/*
 * Holds the category numbers, market-type numbers and per-code fields shared by the code-history
 * classes. The Type constants are the category arguments that CodeHistoryList filters by, and the
 * MarketType constants are the values checkHistoryType compares with the code list's market type.
 * An instance carries the name, base code and extra fields that CodeHistoryInfo puts in its lines.
 */
package kr.co.cyvero.aichart.code;

public class CodeInfo {


    // ==========================================================================
    // Constant
    public static final int TypeALL = 0;
    /**
     * Category numbers 0 to 9 each have a branch in CodeHistoryList.checkHistoryType; any other
     * number matches no code there.
     */
    public static final int TypeStock = 1;
    public static final int TypeELW = 2;
    public static final int TypeETF = 3;
    public static final int TypeFuture = 4;
    public static final int TypeOption = 5;
    public static final int TypeFO = 6;
    public static final int TypeINDEX = 7;
    public static final int TypeTotalStock = 8;

    public static final int MarketType = 22;
    /**
     * checkHistoryType compares these market types as plain numbers, for example ELW is 9 and ETF
     * is 6.
     */
    public static final int MarketTypeElw = 9;
    public static final int MarketTypeEtf = 6;
    public static final int MarketTypeKospi = 1;
    public static final int MarketTypeKosdaq = 2;
    public static final int MarketTypeKonex = 4;
    public static final int MarketTypeSinju = 3;
    public static final int MarketTypeFuture = 11;
    public static final int MarketTypeIndex = 20;
    public static final int MarketTypeCall = 12;
    public static final int MarketTypePut = 13;
    public static final int MarketTypeAll = 0;

    public static final int TypeSinju = 9;
    /**
     * TypeKOSPI and TypeKOSDAQ have no branch in checkHistoryType, so filtering by them yields no
     * entries.
     */
    public static final int TypeKOSPI = 10;
    public static final int TypeKOSDAQ = 11;

    // ==========================================================================
    // Public Variant
    public String strCode = "";
    public String strCodeName = "";
    public String strBaseCode = "";
    public String strInitial = "";
    public String strMarketGubn = "";
    public String strMmPrice = "";
    public String strEtc = "";
    // 추가 항목
    public String strGubn = "";
    public String strSubGubn = "";
    public String strNewKey = "";

    /**
     * Starts as "0" and is not part of toString.
     */
    public String strBlock = "0";


    @Override
    public String toString() {
        return "CodeInfo [strCode=" + strCode + ", strCodeName="
                + strCodeName + ", strBaseCode=" + strBaseCode
                + ", strInitial=" + strInitial + ", strMarketGubn="
                + strMarketGubn + ", strMmPrice=" + strMmPrice + ", strEtc="
                + strEtc + ", strGubn=" + strGubn + ", strSubGubn="
                + strSubGubn + ", strNewKey=" + strNewKey + "]";
    }
}
