/*
 * Holds one received alarm parsed from a JSON string and turns its type code into a display
 * message and an icon file name. The JSON constructor reads eight keys through
 * AxisAnyTimeFunction.getJsonString, stores each through its setter, then picks the icon from the
 * stored type code. Text setters trim their input and turn null or blank into "", so the string
 * getters do not return null. Parsing never touches the header or the check flag; nothing in this
 * class sets them except their own setters.
 */
package kr.co.cyvero.aichart.alarm;

import axis.anytime.socket.AxisAnyTimeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiveInfo {
	private String	m_strMsgGubn	= "" ;		// 메세지 구분
	private String	m_strTitle		= "" ;		// 내용
	private String	m_strSearchKey	= "" ;		// 검색 키
	private String	m_strDate		= "" ;		// 날짜
	private String	m_strTime		= "" ;		// 시간
	private String	m_strName		= "" ;		// 종목명
	private String	m_strDataHeader	= "" ;		// 헤더
	private String	m_strMsgBody	= "" ;		// 상세내용
	private String	m_strContext	= "" ;		// 400 메세지 내용
	private String	m_imgIcon		= "" ;		// 아이콘 명
	
	private boolean		m_bCheck	= false ;	// 자료 체크 상태값
	
	private String SISE_IMG		= "SisePush_Icon.png" ;
	private String PSISE_IMG	= "PredictPush_Icon.png" ;
	private String NOTIC_IMG	= "noticPush_Icon.png" ;
	private String NEWS_IMG		= "newsPush_Icon.png" ;
	private String CSISE_IMG	= "ChangedPush_Icon.png" ;
	private String HOTJONG_IMG	= "HotjongPush_Icon.png" ;
	private String SECRET_IMG	= "SecretPush_Icon.png" ;
	private String FAMOUS_IMG	= "FamousPush_Icon.png" ;
	private String FNOTIC_IMG	= "CustomerPush_Icon.png" ;
	
	public AlarmReceiveInfo() {
		m_strMsgGubn	= "" ;
		m_strTitle		= "" ;
		m_strSearchKey	= "" ;
		m_strDate		= "" ;
		m_strTime		= "" ;
		m_strName		= "" ;
		m_strDataHeader	= "" ;
		m_strMsgBody	= "" ;
		m_imgIcon		= "" ;
		m_strContext	= "" ;
		m_bCheck		= false ;
	}
	
	public AlarmReceiveInfo( String p_strJson ){
		set( p_strJson ) ;
	}
	
	/**
	 * A malformed string makes the JSONObject constructor throw JSONException. The exception is
	 * caught and printed, and every field keeps its "" initial value. If an exception comes later
	 * in the block, fields already stored keep their values.
	 */
	private void set( String p_strJson ){
		
		JSONObject oJson ;
		try {
			oJson = new JSONObject( p_strJson ) ;
			setMsgGubn( AxisAnyTimeFunction.getJsonString(oJson, "msgGubn")) ;
			setTitle( AxisAnyTimeFunction.getJsonString(oJson, "title")) ;
			setSearchKey( AxisAnyTimeFunction.getJsonString(oJson, "searchKey")) ;
			setDate( AxisAnyTimeFunction.getJsonString(oJson, "date")) ;
			setTime( AxisAnyTimeFunction.getJsonString(oJson, "time")) ;
			setName( AxisAnyTimeFunction.getJsonString(oJson, "hnam")) ;
			setMsgBody( AxisAnyTimeFunction.getJsonString(oJson, "msgBody")) ;
			setContext( AxisAnyTimeFunction.getJsonString(oJson, "context")) ;
			// This must follow setMsgGubn, since it reads the trimmed m_strMsgGubn, which the
			// setter never leaves null.
			setIconImage( m_strMsgGubn ) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean	getCheck(){ return m_bCheck ; }
	public String getDate(){ return m_strDate ; }
	public String getDateHeader(){ return m_strDataHeader ; }
	public String getIconImage(){ return m_imgIcon ; }
	/**
	 * Codes 100, 110, 210, 220 and 230 keep only the piece of the title after the first ']' and
	 * before any next ']'. For example, "[ABC] 5000" splits into "[ABC" and " 5000", giving
	 * "5000". A title with nothing after its ']' splits into one piece, since split drops trailing
	 * empty strings, and is then used whole. Codes 120, 130, 240 and 300 use the whole title, 400
	 * uses the context with no label, and any other code yields "".
	 */
	public String getMessage(){
		StringBuffer sb = new StringBuffer() ;
		if( m_strMsgGubn.equals("100")) {
			sb.append( "[시세] " ) ;
			String[] str = m_strTitle.split("]") ;
			sb.append(( str.length > 1? str[1]: m_strTitle ).trim()) ;
			sb.append( " 설정가 도달" ) ;
		}else if( m_strMsgGubn.equals("110")) {
			sb.append( "[예상시세] " ) ;
			String[] str = m_strTitle.split("]") ;
			sb.append(( str.length > 1? str[1]: m_strTitle ).trim()) ;
			sb.append( " 오늘예상, 미래예상" ) ;
		}else if( m_strMsgGubn.equals("120")) {
			sb.append( "[공시] " ) ;
			sb.append( m_strTitle.trim() ) ;
		}else if( m_strMsgGubn.equals("130")) {
			sb.append( "[뉴스] " ) ;
			sb.append( m_strTitle.trim() ) ;
		}else if( m_strMsgGubn.equals("210")) {
			sb.append( "[미래주가변동] " ) ;
			String[] str = m_strTitle.split("]") ;
			sb.append(( str.length > 1? str[1]: m_strTitle ).trim()) ;
		}else if( m_strMsgGubn.equals("220")) {
			sb.append( "[핫종목진단] " ) ;
			String[] str = m_strTitle.split("]") ;
			sb.append(( str.length > 1? str[1]: m_strTitle ).trim()) ;
			sb.append( " 투자포인트" ) ;
		}else if( m_strMsgGubn.equals("230")) {
			sb.append( "[쉿!일급비밀] " ) ;
			String[] str = m_strTitle.split("]") ;
			sb.append( ( str.length > 1? str[1]: m_strTitle ).trim() ) ;
		}else if( m_strMsgGubn.equals("240")) {
			sb.append( "[명인종목] " ) ;
			sb.append( m_strTitle.trim() ) ;
		}else if( m_strMsgGubn.equals("300")) {
			sb.append( "[미래주가] " ) ;
			sb.append( m_strTitle.trim() ) ;
		}else if( m_strMsgGubn.equals("400")) {
			sb.append( m_strContext.trim() ) ;
		}
		return sb.toString() ;
	}
	public String getMsgBody(){ return m_strMsgBody ; }
	public String getMsgGubn(){ return m_strMsgGubn ; }
	public String getName(){ return m_strName ; }
	public String getSearchKey(){ return m_strSearchKey ; }
	public String getTime(){ return m_strTime ; }
	public String getTitle(){ return m_strTitle ; }
	
	public void setCheck( boolean p_bCheck ){ m_bCheck = p_bCheck ; }
	public void setContext( String p_strContext ){
		m_strContext = p_strContext != null && p_strContext.trim().length() > 0 ? p_strContext.trim() : "" ;
	}
	public void setDate( String p_strDate ){
		m_strDate = p_strDate != null && p_strDate.trim().length() > 0 ? p_strDate.trim() : "" ;
	}
	public void setDateHeader( String p_strDataHeader ){
		m_strDataHeader = p_strDataHeader != null && p_strDataHeader.trim().length() >= 1 ? p_strDataHeader.trim() : "" ;
	}
	/**
	 * Codes 100 through 240 each map to their own icon. Any other value, including 300, 400 and
	 * "", falls through to FNOTIC_IMG. The argument must not be null, since trim is called on it.
	 */
	public void setIconImage( String p_strMsgGubn ){
		m_imgIcon = p_strMsgGubn.trim().equals( "100" ) ? SISE_IMG :	// 시세
					p_strMsgGubn.trim().equals( "110" ) ? PSISE_IMG :	// 예상시세
					p_strMsgGubn.trim().equals( "120" ) ? NOTIC_IMG :	// 공시
					p_strMsgGubn.trim().equals( "130" ) ? NEWS_IMG :	// 뉴스
					p_strMsgGubn.trim().equals( "210" ) ? CSISE_IMG :	// 미래주가변동
					p_strMsgGubn.trim().equals( "220" ) ? HOTJONG_IMG :	// 핫종목진단
					p_strMsgGubn.trim().equals( "230" ) ? SECRET_IMG :	// 일급비밀
					p_strMsgGubn.trim().equals( "240" ) ? FAMOUS_IMG : FNOTIC_IMG ;	// 명인종목
	}
	public void setMsgBody( String p_strMsgBody ){
		m_strMsgBody = p_strMsgBody != null && p_strMsgBody.trim().length() > 0 ? p_strMsgBody.trim() : "" ;
	}
	public void setMsgGubn( String p_strMsgGubn ){
		// Because this value is trimmed and never null, getMessage and setIconImage can compare it
		// with codes such as "100" directly.
		m_strMsgGubn = p_strMsgGubn != null && p_strMsgGubn.trim().length() > 0 ? p_strMsgGubn.trim() : "" ;
	}
	public void setName( String p_strName ){
		m_strName = p_strName != null && p_strName.trim().length() > 0 ? p_strName.trim() : "" ;
	}
	public void setSearchKey( String p_strSearchKey ){
		m_strSearchKey = p_strSearchKey != null && p_strSearchKey.trim().length() > 0 ? p_strSearchKey.trim() : "" ;
	}
	public void setTime( String p_strTime ){
		m_strTime = p_strTime != null && p_strTime.trim().length() > 0 ? p_strTime.trim() : "" ;
	}
	public void setTitle( String p_strTitle ){
		m_strTitle = p_strTitle != null && p_strTitle.trim().length() > 0 ? p_strTitle.trim() : "" ;
	}
}
