package axis.custom.chart;

/**
 * Holds one bar; all prices and volume are floats, even where names carry the n prefix.
 */
public class CandleData {
	
	public float m_nClose;	// 종가
	public float m_nHigh;	// 고가
	public float m_nLow;	// 저가
	public float m_nOpen; 	// 시가

	public float m_fTodayClose;	// 당일종가
	public float m_fTodayHigh; 	// 당일고가
	public float m_fTodayLow;	// 당일저가
	public float m_fTodayOpen; 	// 당일시가
	
	public float m_fOrgan;
	public float m_fForeg;
	
	public float m_nVolume;	//거래량
	public String m_strDate;		// 날자
	public String m_strTime;		// 시간
}
