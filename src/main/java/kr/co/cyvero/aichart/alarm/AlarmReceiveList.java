package kr.co.cyvero.aichart.alarm;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Received alarms, one page after another as the push server's list replies arrive: each reply
 * holds "gridData" rows and the "continueKey" of the next page (empty on the last one).
 */
public class AlarmReceiveList {
	private static AlarmReceiveList m_instance = null ;
	private ArrayList<AlarmReceiveInfo>	m_arrData ;
	private String	m_strContinueKey	= "" ;		// 다음 조회 키

	public static AlarmReceiveList getInstance() {
		if( m_instance == null ) m_instance = new AlarmReceiveList() ;
		return m_instance ;
	}

	private AlarmReceiveList() {
		m_arrData = new ArrayList<AlarmReceiveInfo>() ;
	}

	public void clear(){
		m_arrData.clear();
		m_strContinueKey = "" ;
	}

	public AlarmReceiveInfo get( int p_nPos ){
		if( p_nPos < 0 || p_nPos >= m_arrData.size() ) return null ;
		return m_arrData.get(p_nPos) ;
	}

	public String getContinueKey(){ return m_strContinueKey ; }

	public boolean isNext(){ return m_strContinueKey.length() > 0 ; }

	/**
	 * Appends the rows of one list reply. The first row of each date carries that date as its
	 * header, so "20240105" rows after "20240106" ones start a "2024.01.05" group.
	 */
	public void set( String p_strJson ){
		if( p_strJson == null || p_strJson.trim().length() < 1 ) return ;
		try {
			JSONObject oJson = new JSONObject( p_strJson ) ;
			String strKey = AxisAnyTimeFunction.getJsonString( oJson, "continueKey" ) ;
			m_strContinueKey = strKey != null ? strKey.trim() : "" ;
			if( oJson.isNull( "gridData" )) return ;
			JSONArray oRows = oJson.getJSONArray( "gridData" ) ;
			for( int i = 0 ; i < oRows.length() ; i++ ){
				AlarmReceiveInfo info = new AlarmReceiveInfo( oRows.get( i ).toString() ) ;
				String strBefore = m_arrData.size() > 0 ? m_arrData.get( m_arrData.size() - 1 ).getDate() : "" ;
				if( !info.getDate().equals( strBefore ))
					info.setDateHeader( info.getDate().length() == 8 ? info.getDate().substring(0, 4) + "." + info.getDate().substring(4, 6) + "." + info.getDate().substring(6) : info.getDate() ) ;
				m_arrData.add( info ) ;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int size(){ return m_arrData.size(); }
}
