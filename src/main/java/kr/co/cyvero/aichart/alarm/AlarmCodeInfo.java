/*
 * Parses one fixed-width record of SIZE bytes into seven text fields and builds a combined display
 * string from the three data fields. The byte constructor reads the fields in order, decoding each
 * slice as MS949 text. A slice that runs past the end of the buffer decodes to null, which the
 * setter stores as an empty string. Every setter trims its input and turns null or blank into "",
 * so no getter returns null.
 */
package kr.co.cyvero.aichart.alarm;

import java.io.UnsupportedEncodingException;

public class AlarmCodeInfo {
	/**
	 * Sum of the field sizes: 1 + 12 + 40 + 2 + 3 × 140 = 475. AlarmCodeList uses it as the stride
	 * between records.
	 */
	public static final int SIZE = 475 ;	// 전체 size 
	public static final int SIZE_GUBN = 1 ;	// 구분 size
	public static final int SIZE_CODE = 12 ;	// 종목코드 size
	public static final int SIZE_NAME = 40 ;	// 종목명 size
	public static final int SIZE_COUNT = 2 ;	// 개수 size
	public static final int SIZE_DATA1 = 140 ;	// 데이터1 size
	public static final int SIZE_DATA2 = 140 ;	// 데이터2 size
	public static final int SIZE_DATA3 = 140 ;	// 데이터3 size
	
	private String	m_strGubn		= "" ;	// 구분(1)
	private String	m_strCode		= "" ;	// 종목코드(12)       
	private String	m_strName		= "" ;	// 종목명(40)         
	private String	m_strCount		= "" ;	// 개수(2)
	private String	m_strData1		= "" ;	// 데이터1(140)
	private String	m_strData2		= "" ;	// 데이터2(140)
	private String	m_strData3		= "" ;	// 데이터3(140)
	
	public AlarmCodeInfo() {
		m_strGubn		= "" ;
		m_strCode		= "" ;
		m_strName		= "" ;
		m_strCount		= "" ;
		m_strData1		= "" ;
		m_strData2		= "" ;
		m_strData3		= "" ;
	}
	
	public AlarmCodeInfo( byte[] b_body, int p_nStartPos ){
		set(b_body, p_nStartPos) ;
	}
	
	/**
	 * The third argument is a length, not an end index: bytes p_nStartPos through p_nStartPos +
	 * p_nEndPos - 1 are copied. The result is null when the buffer is too short, when the length
	 * is below 1 or when MS949 is unsupported.
	 */
	private String getSubByteToString( byte[] b_data, int p_nStartPos, int p_nEndPos ){
		if( b_data.length < ( p_nStartPos + p_nEndPos )) return null ;
		if( p_nEndPos < 1 ) return null ;
		
		String strBuff = null ;
		int i ;
		byte bBuff[] = new byte[p_nEndPos] ;
		for( i = p_nStartPos ; i < ( p_nStartPos + p_nEndPos ); i++ ){
			bBuff[i-p_nStartPos] = b_data[i] ;
		}
		try{
			strBuff = new String(bBuff, "MS949") ;
		}catch( UnsupportedEncodingException e ){
			e.printStackTrace() ;
			return null ;
		}
		return strBuff ;
	}
	
	/**
	 * Offsets from p_nStartPos: code at 1, name at 13, count at 53, data1 at 55, data2 at 195 and
	 * data3 at 335, ending at 475. Each step adds the size of the field just read.
	 */
	private void set( byte[] b_body, int p_nStartPos ){
		int	nStartPos = p_nStartPos ;
		setGubn( getSubByteToString( b_body, nStartPos, SIZE_GUBN )) ;
		nStartPos += SIZE_GUBN ;
		setCode( getSubByteToString( b_body, nStartPos, SIZE_CODE )) ;
		nStartPos += SIZE_CODE ;
		setName( getSubByteToString( b_body, nStartPos, SIZE_NAME )) ;
		nStartPos += SIZE_NAME ;
		setCount(getSubByteToString( b_body, nStartPos, SIZE_COUNT )) ;
		nStartPos += SIZE_COUNT ;
		setData1( getSubByteToString( b_body, nStartPos, SIZE_DATA1 )) ;
		nStartPos += SIZE_DATA1 ;
		setData2( getSubByteToString( b_body, nStartPos, SIZE_DATA2 )) ;
		nStartPos += SIZE_DATA2 ;
		setData3( getSubByteToString( b_body, nStartPos, SIZE_DATA3 )) ;
	}
	
	public String getCode(){ return m_strCode ; }
	public String getCount(){ return m_strCount ; }
	/**
	 * Example: data1 of 35 characters, data2 "B" and data3 empty give the first 30 characters,
	 * "||", the last 5 characters, then "||B||". The width is counted in decoded characters after
	 * trimming, not in bytes.
	 */
	public String getData(){ 
		// 데이터1이 30자를 넘으면 30자 뒤에 || 를 넣어 나누고, 데이터들을 || 로 이어 붙임
		String strData1 = m_strData1 ;
		int nWidth = 30 ; 
		if ( m_strData1.length() > nWidth ) {
			int nIndex = 0 ;
			strData1 = m_strData1.substring( nIndex, nIndex + nWidth ) + "||" ;
			nIndex = nIndex + nWidth ;
			strData1 = strData1 + m_strData1.substring( nIndex ) ;
		}		
		
		strData1 += "||" + m_strData2 + "||" + m_strData3 ; 
		return strData1 ; 
	}
	public String getData1(){ return m_strData1 ; }
	public String getData2(){ return m_strData2 ; }
	public String getData3(){ return m_strData3 ; }
	public String getGubn(){ return m_strGubn ; }
	public String getName(){ return m_strName ; }	
	
	public void setCode( String p_strCode ){
		// Every setter follows the same rule: null or whitespace-only input becomes "", and
		// anything else is stored trimmed. A space-padded fixed-width field therefore loses its
		// padding.
		m_strCode = p_strCode != null && p_strCode.trim().length() > 0 ? p_strCode.trim() : "" ;
	}
	public void setCount( String p_strCount ){
		m_strCount = p_strCount != null && p_strCount.trim().length() > 0 ? p_strCount.trim() : "" ;
	}
	public void setData1( String p_strData1 ){
		m_strData1 = p_strData1 != null && p_strData1.trim().length() > 0 ? p_strData1.trim() : "" ;
	}
	public void setData2( String p_strData2 ){
		m_strData2 = p_strData2 != null && p_strData2.trim().length() > 0 ? p_strData2.trim() : "" ;
	}
	public void setData3( String p_strData3 ){
		m_strData3 = p_strData3 != null && p_strData3.trim().length() > 0 ? p_strData3.trim() : "" ;
	}
	public void setGubn( String p_strGubn ){
		m_strGubn = p_strGubn != null && p_strGubn.trim().length() > 0 ? p_strGubn.trim() : "" ;
	}
	public void setName( String p_strName ){
		m_strName = p_strName != null && p_strName.trim().length() > 0 ? p_strName.trim() : "" ;
	}
}
