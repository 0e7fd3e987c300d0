package axis.custom.chart;

/**
 * Holder for the initial quote; every field starts as an empty string rather than null.
 */
public class ChartStartData {
    public String rcod       = "";	// 종목코드	
    public String hnam       = "";	// 종목명	
    public String siga	     = "";	// 시가		
    public String koga       = "";	// 고가		
    public String jega       = "";	// 저가
    public String curr       = "";	// 현재가	
    public String shga       = "";	// 상한가
    public String hhga       = "";	// 하한가	
    public String ysig       = "";
    public String ykog       = "";  // 전일 고가
    public String yjeg       = "";  // 전일 저가
    public String yjon       = "";	// 전일 종가
    
    public ChartStartData(){}
}
