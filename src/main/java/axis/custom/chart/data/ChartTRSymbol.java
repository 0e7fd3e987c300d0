/*
 * Holds only constants shared by the chart request code: TR symbol strings, three-digit field
 * identifiers, market codes in both string and int form, and five chart period identifiers.
 * ChartTRData statically imports the period identifiers and compares its market field with the int
 * market codes.
 */
package axis.custom.chart.data;

public class ChartTRSymbol {
	public final static String DAD_SYM = "97500";
    public final static String DJD_SYM = "5500";  // 국내지수 틱조회  '5500'
    public final static String DFT_SYM = "22500"; // 국내선물 일/주/월 조회  '22500'
    public final static String DFD_SYM = "25500"; // 국내선물 틱조회       '25500'
    public final static String DJT_SYM = "2500";	// 국내지수 일/주/월 조회  '2500'  
    public final static String DJM_SYM = "4500";	// 국내지수 분조회        '4500'
    public final static String DFM_SYM = "24500";	// 국내선물 분조회        '24500'
    
    public final static String CODX = "021";    	//종목코드
	public final static String CURR = "023";
	public final static String HNAM = "022";    	//HTS한글명
	public final static String DIFF = "024";
	public final static String MDGA = "025";
	public final static String MSGA = "026";
	public final static String GVOL = "027";
	public final static String GAMT = "028";
	public final static String SIGA = "029";
	public final static String KOGA = "030";
	public final static String JEGA = "031";
	public final static String CVOL = "032";
	public final static String UDYL = "033";
	public final static String CTIM = "034";
	public final static String DATE = "302"; 	// 일자
	
	public final static String LOWER = "312";
	public final static String STANDARDPRICE = "313";
	
	public final static String TODAY_OPEN = "330";
	public final static String TODAY_HIGH = "331";
	public final static String TODAY_LOW = "332";
	public final static String TODAY_CLOSE = "333";
	public final static String UPPER = "311";
	public final static String FRMS = "363";
    public final static String ORMS = "367";
    /**
     * String forms of the same market codes as the int constants below.
     */
    public final static String STOCK_CODE = "1301";
    public final static String FUTURE_CODE = "21301";
    public final static String ABROAD_CODE = "96301";
    /**
     * ChartTRData compares its m_gbn field with these ints in every market branch.
     */
    public final static int STOCK_GBN = 1301;
    public final static int FUTURE_GBN = 21301;
    public final static int ABROAD_GBN = 96301;
    
    
    public final static String MSFU = "21";  		//국내선물
    public final static String MSST = "1";  		//국내주식
    public final static String MSAB = "96"; 		//국외
    
	// 그래프 관련  -
	public final static int I_DAY = 1000;
	public final static int I_WEEK = 1001;
	public final static int I_MONTH = 1002;
	public final static int I_MINUTE = 1003;
	public final static int I_TICK = 1004;
}
