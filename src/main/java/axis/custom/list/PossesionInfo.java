/*
 * Holds one holding's display strings and numbers; Doit derives the two valuation totals from
 * them, and toString dumps the fields as tab-separated name and value pairs.
 */
package axis.custom.list;

public class PossesionInfo
{
	private static final int RTSKEY_CURRENT	= 23;

	private static final int RTSKEY_RATE		= 33;

	public String m_strCode = "";
	// RTS키
	public String m_strRTSCode = "";

	public String m_strCodeName = "";

	public String m_strCurrent = "";

	public String m_strRate = "";

	public long m_lBuyPrice = 0;

	public long m_lBuyVol = 0;

	public double m_dRevenue = 0.0;

	public double m_dCurrent = 0.0;

	public double m_Valances = 0.0;

	public double m_InitValances = 0.0;

	public String m_strSeqn = "";

	public String m_strSflag = "";

	public double m_dCalPrice = 0.0;

	/**
	 * Call after setting the price and volume fields, since the totals are not kept in step; e.g.
	 * current 1500.0 and volume 10 give 15000.0, and buy price 1200 gives 12000. The buy total is
	 * multiplied in long arithmetic before widening.
	 */
	public void Doit()
	{
		m_Valances = m_dCurrent * m_lBuyVol;

		m_InitValances = m_lBuyPrice * m_lBuyVol;
	}

	@Override
	public String toString()
	{
		return String.format("codeName:[%s]\trtsCode:[%s]\tcode:[%s]\tcurrent:[%s]\trate:[%s]\tm_lBuyPrice:[%d]\tm_lBuyVol:[%d]\t" +
				"m_dRevenue:[%f]\tm_dCurrent:[%f]\tm_Valances:[%f]\tm_InitValances:[%f]",
				m_strCodeName, m_strRTSCode, m_strCode, m_strCurrent, m_strRate,
				m_lBuyPrice, m_lBuyVol,
				m_dRevenue, m_dCurrent, m_Valances, m_InitValances);
	}
}
