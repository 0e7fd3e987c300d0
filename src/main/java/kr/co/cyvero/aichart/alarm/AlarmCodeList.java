/*
 * List of AlarmCodeInfo records cut from a byte body at a stride of AlarmCodeInfo.SIZE bytes.
 */
package kr.co.cyvero.aichart.alarm;

import java.util.ArrayList;

public class AlarmCodeList {
	private ArrayList<AlarmCodeInfo>	m_arrData ;
	
	public AlarmCodeList() {
		m_arrData = new ArrayList<AlarmCodeInfo>() ;
		initialize();
	}
	
	public AlarmCodeList( byte[] b_body, int p_nIndex ){
		m_arrData = new ArrayList<AlarmCodeInfo>() ;
		initialize();
		set( b_body, p_nIndex ) ;
	}
	
	private void initialize(){
		m_arrData.clear();
	}
	
	public void clear(){
		m_arrData.clear();
	}
	
	public AlarmCodeInfo get( int p_nPos ){
		if( m_arrData == null || m_arrData.size() < 1 ) return null ;
		return m_arrData.get(p_nPos) ;
	}
	
	/**
	 * Returns true when a stored code contains the trimmed argument as a substring, or when fewer
	 * than 20 entries exist. It returns false only at 20 or more entries with no match.
	 */
	public boolean onAddCheck( String p_strCode ){
		p_strCode = p_strCode.trim() ;
		int i ;
		for( i = 0 ; i < m_arrData.size(); i++ ){
			AlarmCodeInfo acData = m_arrData.get( i ) ;
			if( acData.getCode().contains(p_strCode)) return true ;
		}
		if( m_arrData.size() < 1 ) return true ;
		if( m_arrData.size() < 20 )	return true ;
		return false ;
	}
	
	/**
	 * Appends without clearing the list. Example: a 1000-byte body read from index 0 gives records
	 * at 0 and 475, and the last 50 bytes, too short for a record, are skipped.
	 */
	public void set( byte[] b_body, int p_nIndex ){
		if( b_body == null || b_body.length < 1 ) return ;
		int nIndex = p_nIndex ;
		while( nIndex + AlarmCodeInfo.SIZE <= b_body.length ){
			m_arrData.add( new AlarmCodeInfo( b_body, nIndex )) ;
			nIndex += AlarmCodeInfo.SIZE ;
		}
	}
	
	public int size(){ return m_arrData.size(); }
}
