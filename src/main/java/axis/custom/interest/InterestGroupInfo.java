/*
 * Holds one interest group's identity, code count, code lists and cell-data map; the lists and map
 * start null, and toString prints only code, name and count.
 */
package axis.custom.interest;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestGroupInfo
{

	public String m_strGroupCode = "";
	public String m_strSeqn = "";
	public String m_strGroupName = "";
	
	public int m_nCodeCount = 0;
	public ArrayList m_arrCodeList = null;
	public ArrayList m_arrRTSCodeList = null;
	
	public HashMap m_hashCellData = null;

	
	@Override
	public String toString() {
		
		return "InterestGroupInfo "
				+ "GroupCode ["+m_strGroupCode+"] "
				+ "GroupName ["+m_strGroupName+"] "
				+ "CodeCount ["+m_nCodeCount+"]";
	}
}
