/*
 * Holds the display values of one news row, prefilled with a default title, time and two code
 * names until InterestNewsItem overwrites them.
 */
package axis.custom.list;

class InterestNewsInfo {
	public boolean m_bVOD;	
	public String m_strImageUrl;	
	public String m_strTitle;
	public String m_strTime;
	public String[] m_arrCodeName;
	
	final InterestNewsItem owner;
	InterestNewsInfo(InterestNewsItem o) {
		owner = o;
		m_bVOD = false;
		m_strImageUrl = null;
		m_strTitle = "타이틀";
		m_strTime = "2014-01-20 07:07";
		m_arrCodeName = new String[] { "삼성전자", "SK하이닉스" };
	}
}
