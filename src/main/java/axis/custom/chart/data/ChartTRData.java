/*
 * Builds the request text for a day, week, month, minute or tick chart query and reads paging
 * fields back out of the server's reply. getOOPTRData is the entry point: it joins an input
 * section, a fixed output field list, a QuotePacket header made by getTRGrid, and a grid field
 * list chosen by market and period. The market code (m_gbn) and period (m_trGbn) set at
 * construction drive every branch. The field lists live in instance fields that each call clears
 * and refills, so concurrent calls on one instance share them. After a reply arrives,
 * checkNextTREnd, getNextTrData and getPageData read fixed byte offsets to decide whether and how
 * to ask for the next page.
 */
package axis.custom.chart.data;

import static axis.custom.chart.data.ChartTRSymbol.I_DAY;
import static axis.custom.chart.data.ChartTRSymbol.I_MINUTE;
import static axis.custom.chart.data.ChartTRSymbol.I_MONTH;
import static axis.custom.chart.data.ChartTRSymbol.I_TICK;
import static axis.custom.chart.data.ChartTRSymbol.I_WEEK;

import app.market.quote.ByteCodec;
import app.market.quote.QuotePacket;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.cyvero.aichart.common.axLog;

/**
 * <pre>
 * axis.custom.chart.data
 * 일/주/월/분/틱 차트 TR  요청(Request) 클래스
 * </pre>
 */
public class ChartTRData {
	
	//==============================================================================
	//					CONST
	//==============================================================================
	private String TAG = ChartTRData.class.getName();
	
	/**
	 * Local 0/1/2 indices; every branch in this class matches m_gbn against
	 * ChartTRSymbol.STOCK_GBN, FUTURE_GBN or ABROAD_GBN instead.
	 */
	public final static int STOCK_GBN = 0;
	public final static int FUTURE_GBN = 1;
	public final static int ABROAD_GBN = 2;
	
    /**
     * Passed to getTRGrid as realTimePeriod, which maps it onto the packet's sequence field; stays
     * 0 unless the six-argument constructor sets it.
     */
    private int m_nRealTimePeriod = 0;  //실시간 차트용 차트 데이타 요청 Bar 개수. 
    /**
     * Empty means a first-page request; a non-empty key switches getTRGrid into next-page mode and
     * is sent in an 80-byte payload. It must not be null, because getTRGrid calls length() on it.
     */
    private String m_strNextKey = "";
    private byte  m_bAdjustedPrice = '!';   //0x21 : 수정주가구분
    /**
     * Chooses marketSubtype 0x21 when true and 0x22 when false.
     */
    private boolean m_bTRData = true; //TR 데이타 요청 여부
    private String m_strRTSCode = ""; //실시간 차트데이타 요청 종목코드
    private int m_gbn = STOCK_GBN; //1301: 주식. 21301:선물 96301:해외 (ChartTRSymbol)
    private int m_trGbn = 0; //ChartTRSymbol.I_DAY ~ I_TICK
    private String m_strCode = null;
    /**
     * Encoded to exactly 4 bytes by getOOPTRData, but placed in the packet's reserved field only
     * when a next key is present.
     */
    private String m_bDataPageKey ="";
    /**
     * Default bar count of 500; setDataSendCount replaces it, and getTRGrid formats it into the
     * packet's userId field.
     */
    private int m_nTRDataCount = 500;
    private int m_nTRType;
    
    /**
     * Reused across calls; getOutputString clears it before refilling, so entries never pile up
     * over repeated requests.
     */
    private ArrayList m_arrOutput;
    private ArrayList m_arrGridOutput;
    
	public ChartTRData() {
		
	}
	/**
	 * @param gbn : 1301:주식, 21301:선물, 96301:해외
	 * @param code : 종목코드
	 * @param trGbn : 요청TR코드 - 일1000, 주1001, 월1002, 분1003, 틱1004
	 */
	public ChartTRData(int gbn, String code, int trGbn) {
		// With this form the next key and page key stay empty and realTimePeriod stays 0, so
		// getTRGrid builds a first-page request and takes the under-361 sequence branch with 0.
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
	}
	
	/**
	 * Next-page form: pass the keys that getNextTrData and getPageData read from the previous
	 * reply.
	 */
	public ChartTRData(int gbn, String code, int trGbn, int realTimePeriod, String nextKey, String pageKey) {
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
		m_nRealTimePeriod = realTimePeriod;
		m_strNextKey = nextKey;
		m_bDataPageKey = pageKey;
	}
	
	/**
	 * Same as the six-argument form except that realTimePeriod stays 0.
	 */
	public ChartTRData(int gbn, String code, int trGbn, String nextKey, String pageKey) {
		m_gbn = gbn;
		m_strCode = code;
		m_trGbn = trGbn;
		m_strNextKey = nextKey;
		m_bDataPageKey = pageKey;
	}
	
	
	/**
	 * Picks a per-market, per-period symbol that getOOPTRData places in front of the packet.
	 * Abroad minute and tick, and any unlisted market or period, skip every assignment and return
	 * the initial value.
	 */
	private String  getBongSysmbol( ) {
		String strReturn = "";
		// The cases use ChartTRSymbol's market codes 1301, 21301 and 96301, matching the values
		// the constructors document for gbn.
		switch(m_gbn) {
			case ChartTRSymbol.STOCK_GBN : {
				switch(m_trGbn) {
					case I_DAY :
					case I_WEEK :
					case I_MONTH :
						strReturn = "";
						break;
					case I_MINUTE :
						strReturn = "";
						break;
					case I_TICK:
						strReturn = "";
						break;
				}
			} break;
			
			case ChartTRSymbol.FUTURE_GBN : {
				switch(m_trGbn) {
					case I_DAY :
					case I_WEEK :
					case I_MONTH :
						strReturn = "";
						break;
					case I_MINUTE : 
						strReturn = "";
						break;
					case I_TICK: 
						strReturn = "";
						break;
				}
			} break;
			
			case ChartTRSymbol.ABROAD_GBN : {
				switch(m_trGbn) {
					case I_DAY :
					case I_WEEK :
					case I_MONTH :
						strReturn = "";
						break;
				}
			} break;
		}
		return strReturn;
	}
	
	/**
	 * Rebuilds the grid field list for the current market and period. Entry counts: stock 8 for
	 * day and 7 for the rest; futures 8 for day, week and month, 7 for minute and 11 for tick;
	 * abroad 6 for day, week and month and none for minute or tick. A combination with no case
	 * leaves the list empty, so the loop appends nothing.
	 */
	private String getGridOutputString() {
		if(null == m_arrGridOutput )
			m_arrGridOutput = new ArrayList();
		
		// Clearing first keeps a repeated getOOPTRData call from appending a second copy of the
		// fields.
		m_arrGridOutput.clear();
		switch(m_gbn) {
			case ChartTRSymbol.STOCK_GBN : {
				switch(m_trGbn) {
					case I_DAY:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_WEEK:
					case I_MONTH :
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_MINUTE:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_TICK:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
				}
			}
			break;
			case ChartTRSymbol.FUTURE_GBN : {
				switch(m_trGbn) {
					case I_DAY:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_WEEK:
					case I_MONTH:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
	                    break;
					case I_MINUTE:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_TICK:
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
				}
			}break;
			case ChartTRSymbol.ABROAD_GBN : {
				switch(m_trGbn) { 
					case I_DAY:       
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
					case I_WEEK:       
					case I_MONTH:       
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						m_arrGridOutput.add("");
						break;
				}
			}break;
		}
		
		StringBuffer sb = new StringBuffer();
		final String DATA_FORMAT_CHANGE = "";
		sb.append("");
		// Each entry is formatted with DATA_FORMAT_CHANGE, passing the field and a newline
		// character as arguments.
		for(int i=0; i< m_arrGridOutput.size(); i++) {
			sb.append( String.format(DATA_FORMAT_CHANGE, m_arrGridOutput.get(i), '\n'));
		}
		return sb.toString();
	}
	
	private String getInputString() {
		StringBuffer sb = new StringBuffer();
		final String DATA_FORMAT_CHANGE = "";
		String strSendInputData = null;
		if(m_gbn == ChartTRSymbol.STOCK_GBN) {

			strSendInputData = String.format(DATA_FORMAT_CHANGE,  "", '\u007f', m_strCode, '\u0013');
			sb.append(strSendInputData);
		} else if(m_gbn == ChartTRSymbol.FUTURE_GBN) {
			strSendInputData = String.format(DATA_FORMAT_CHANGE, "", '\u007f', m_strCode, '\u0013');
			sb.append(strSendInputData);
		} else if(m_gbn == ChartTRSymbol.ABROAD_GBN) {
			strSendInputData = String.format(DATA_FORMAT_CHANGE, "", '\u007f', m_strCode, '\u0013');
			sb.append(strSendInputData);
		}
		return sb.toString();
	}
	
	private String getOutputString() {
		if(null == m_arrOutput )
			m_arrOutput = new ArrayList();
		
		m_arrOutput.clear();
		if(m_gbn == ChartTRSymbol.STOCK_GBN ) {
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
		} else if(m_gbn == ChartTRSymbol.FUTURE_GBN) {
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
		} else if(m_gbn == ChartTRSymbol.ABROAD_GBN ) {
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
			m_arrOutput.add("");
		}
		StringBuffer bBuffer = new StringBuffer();
		bBuffer.append("");
		for(int i=0; i< m_arrOutput.size(); i ++) {
			bBuffer.append(String.format( "", m_arrOutput.get(i), '\u0013'));
		}
		return bBuffer.toString();
	}
	
	/**
	 * 일/주/월/분/틱 차트 TR 생성
	 * @param realTimePeriod	차트데이타 조회Bar 개수
	 * @param nextKey	데이타핸들러가 서버로부터 수신한 차트데이타 NextKey
	 * @param adjustedPriceGubun	조정구분
	 * @param dataOption	페이지키 (4바이트)
	 * @return	결과 데이타
	 */
	private QuotePacket getTRGrid(int realTimePeriod, String nextKey, byte adjustedPriceGubun, byte[] dataOption) {
		// A fresh packet is built for each request, so fields set for a next-page request never
		// carry over into a later first-page request.
		QuotePacket qPacket = new QuotePacket();
		
		// 1. 현재일시
		Calendar calendar = Calendar.getInstance();
		String string_date_format = "";
		SimpleDateFormat formatter = new SimpleDateFormat(string_date_format);
		String strCurrentDate = formatter.format(calendar.getTime());
		byte[] dateStamp = ByteCodec.encodeFixed("", strCurrentDate.length());
		qPacket.dateStamp = dateStamp;
		
		// The requested bar count, 500 by default, is encoded into the userId field at that
		// field's own fixed width.
		String requestDataCount = String.format("", m_nTRDataCount);
		qPacket.userId = ByteCodec.encodeFixed(requestDataCount, qPacket.userId.length);

		// 2. 요청 구분
		qPacket.requestFlag[0] = 1;
		
		// requestFlag and sessionFlag are both set to 1 for every request.
		qPacket.sessionFlag[0] = 1;

		// This sequence value is always replaced in step 6, because each of its three branches
		// assigns sequence.
		String sequence = String.format("", 10);
		qPacket.sequence = ByteCodec.encodeFixed(sequence, qPacket.sequence.length);
		
		// 4. 시장구분
		qPacket.marketType[0] = adjustedPriceGubun;
		if (m_bTRData) 
			qPacket.marketSubtype[0] = 0x21;
		else    // 실시간 
			qPacket.marketSubtype[0] = 0x22;
		
        //5. 데이타 옵션
        if (nextKey.length() != 0) {
        	// Next-page mode sets the next-exchange flag, currency flag 'B', the 4-byte page key
        	// as reserved and the next key in an 80-byte payload. A first-page request leaves
        	// these fields untouched.
        	qPacket.exchangeFlag[0] = QuotePacket.NEXT_EXCHANGE_FLAG;  
        	qPacket.currencyFlag[0] = 'B';
        	qPacket.reserved = dataOption;
        	qPacket.payload = ByteCodec.encodeFixed(nextKey, 80);
        }
        else {
        	qPacket.userId = ByteCodec.encodeFixed(requestDataCount, qPacket.userId.length);
        }
		
		// 6. 검색구분
        if ( realTimePeriod >= 366) { // 데이타 요청 개수가 366 이상이면
        	// Worked example: realTimePeriod 400 gives 400 - 366 + 1 = 35, and 366 gives 1. A
        	// count under 361, such as 100, is used as is, and 361 to 365 gives 0.
        	sequence = String.format("", realTimePeriod - 366 +1);
        	qPacket.sequence = ByteCodec.encodeFixed(sequence, qPacket.sequence.length);
        }
        else if(realTimePeriod < 361) {  // 데이타 요청 개수가 361개 미만이면
        	sequence = String.format("", realTimePeriod);
        	qPacket.sequence = ByteCodec.encodeFixed(sequence, qPacket.sequence.length);
        } else { // 데이타 요청 개수가 361~365이면 0
        	sequence = String.format("", 0);
        	qPacket.sequence = ByteCodec.encodeFixed(sequence, qPacket.sequence.length);
        }
		
		// 7. 패킷형태
		// 1 : 일
		// 2 : 주
		// 3 : 월
		// 4 : 분
		// 5 : 틱
		switch(m_trGbn) {
			// I_DAY through I_TICK map to versionFlag 1 through 5; any other m_trGbn leaves
			// versionFlag unset by this method.
			case I_DAY : {
				qPacket.versionFlag[0] = 1;
			} break;
			case I_WEEK : {
				qPacket.versionFlag[0] = 2;
			} break;
			case I_MONTH : {
				qPacket.versionFlag[0] = 3;
			} break;
			case I_MINUTE : {
				qPacket.versionFlag[0] = 4;
			} break;
			case I_TICK : {
				qPacket.versionFlag[0] = 5;
			} break;
		}

		return qPacket;
	}

	/**
	 * 차트데이타 마지막 페이지 여부 확인
	 * @param trData 조회TR 응답데이타
	 * @return 마지막 페이지 여부 
	 */
	public boolean checkNextTREnd(String trData) {
        // Converts the reply with the platform default charset and tests byte 51. A reply shorter
        // than 52 bytes throws ArrayIndexOutOfBoundsException, and any value other than 0x40
        // returns false.
        byte[] byData = trData.getBytes();
        
        // 0x40('@'): 마지막 chart 데이터 수신.
        if(byData[51]== 0x40)
        	return true;
        
        return false;
	}

	/**
	 * 차트데이타 다음페이지 NextKey
	 * @param trData
	 * @return 다음페이지 조회시 사용할 NextKey
	 */
	public String getNextTrData(String trData) {
        byte[] byData = trData.getBytes();
        String strNextKey = null;
        try {
        	// Called with 56 and 136, a span of 80 bytes, the same width getTRGrid uses when it
        	// sends a next key. On an encoding failure the stack trace is printed and null is
        	// returned, which would make getTRGrid's length() call throw if passed back in.
        	strNextKey = ByteCodec.decodeFixed(byData, 56, 136, false);
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return strNextKey;
	} 
	
	/**
	 * 전송할 TR Data 생성
	 * @return 전송할 TR 데이타
	 */
	public String getOOPTRData() {

		StringBuffer sbTrData = new StringBuffer();
		sbTrData.append("");
		sbTrData.append(getInputString());
		sbTrData.append(getOutputString());
		
		// The page key is encoded to exactly 4 bytes here, whatever its length; getTRGrid only
		// uses it when m_strNextKey is non-empty.
		byte[] page_id = ByteCodec.encodeFixed(m_bDataPageKey, 4);
		QuotePacket quotePacket = getTRGrid(m_nRealTimePeriod, m_strNextKey, m_bAdjustedPrice, page_id);
		sbTrData.append(String.format("", getBongSysmbol(), '\u007f', quotePacket.serialize()));
		sbTrData.append(getGridOutputString());
		
		sbTrData.append('\u0013');
		String strTR = sbTrData.toString();
		// The complete request string is logged at debug level under TAG before it is returned.
		axLog.d(TAG , "" + strTR);
		return strTR;
	}
	
	/**
	 * 차트데이타 다음페이지 pageId
	 * @param trData
	 * @return 다음페이지 조회시 사용할 pageId
	 */
	public String getPageData(String trData) {
        byte[] byData = trData.getBytes();
        String strPageKey = null;
        try {
        	// Called with 52 and 56, a span of 4 bytes, the same width as the page key that
        	// getOOPTRData encodes. On an encoding failure the trace is printed and null is
        	// returned.
        	strPageKey = ByteCodec.decodeFixed(byData, 52, 56, false);
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return strPageKey;
	}
	
	/**
	 * Takes effect on the next getOOPTRData call; the count is not range-checked.
	 */
	public void setDataSendCount(int count) {
		m_nTRDataCount = count;
	}
}
