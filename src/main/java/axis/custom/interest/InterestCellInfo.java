/*
 * Holds the display values of one item in an interest list, most of them set directly by callers.
 * pushData refreshes price, change, volume, range, sign and valuation fields from a real-time
 * AxisPush, and toString formats the identity and price fields for logging.
 */
package axis.custom.interest;

import axis.common.AxisPush;
import axis.form.util.ObjectUtils;

public class InterestCellInfo
{

	/**
	 * Every string field starts empty rather than null, so toString and callers can format any
	 * field before data arrives.
	 */
	public String m_strCode = "";
	public String m_strRTSCode = "";
	public String m_strCodeName = "";

	public String m_strScore = "";
	public String m_strScoreDiff = "";

	public String m_strCurrent = "";
	public String m_strDiff = "";
	public String m_strSign = "";
	public String m_strRate = "";
	
	public String m_strNewsTime = "";

	public String m_strDisRate = "";
	public String m_strNextDisRate = "";

	public String m_strStart = "";
	public String m_strHigh = "";
	public String m_strLow = "";

	public String m_strUpper = "";
	public String m_strLower = "";
	public String m_strLastPrice = "";

	public String m_strVolume = "";
	public String m_strValue = "";

	public String m_strFGVol = "";
	public String m_strKGVol = "";

	public String m_strTradeFlag = "";

	public String m_strTPredict = "";
	public String m_strFPredict = "";

	public String m_strIntensity = "";
	public String m_strVariation = "";

	public String m_strNStockPrice = "";
	public String m_strNProfit = "";

	public String m_strChartData = "";

	public String m_strPBR = "";
	public String m_strPER = "";

	public String m_strROE = "";
	public String m_strROA = "";

	public String m_strJgub = "";

	// === ojt ======
	public String m_strSflag = "";
	/**
	 * These counters are ints starting at 0, unlike the string fields around them; pushData never
	 * touches them.
	 */
	public int m_strGree = 0;
	public int m_strStab = 0;
	public int m_strAtta = 0;

	/**
	 * These order-related values and m_nBuy are only read and written by callers; pushData and
	 * toString leave them out.
	 */
	public String m_strSeqn = "";
	public String m_strMsga = "";
	public String m_strSqty = "";
	public String m_strBrat = "";
	public String m_strBuy = "";
	public String m_strSell = "";
	public int m_nBuy = 0;
	public String m_strPaid = "";


	/**
	 * Each of the twelve keys is read and copied only when ObjectUtils.isStringExist accepts the
	 * value, so a partial push updates just the fields it carries; a push with only current and
	 * sign leaves high, low and volume as they were. rawData must be non-null.
	 */
	public void pushData(AxisPush rawData)
	{
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_CURRENT)))
		{
			m_strCurrent = rawData.getData(RTSKEY_CURRENT);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_DIFF)))
		{
			m_strDiff = rawData.getData(RTSKEY_DIFF);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_RATE)))
		{
			m_strRate = rawData.getData(RTSKEY_RATE);
		}

		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_VOL)))
		{
			m_strVolume = rawData.getData(RTSKEY_VOL);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_OPEN)))
		{
			m_strStart = rawData.getData(RTSKEY_OPEN);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_HIGH)))
		{
			m_strHigh = rawData.getData(RTSKEY_HIGH);
		}

		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_LOW)))
		{
			m_strLow = rawData.getData(RTSKEY_LOW);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_SIGN)))
		{
			m_strSign = rawData.getData(RTSKEY_SIGN);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_VARIATION)))
		{
			m_strVariation = rawData.getData(RTSKEY_VARIATION);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_VAL)))
		{
			m_strValue = rawData.getData(RTSKEY_VAL);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_PER)))
		{
			m_strPER = rawData.getData(RTSKEY_PER);
		}
		if (ObjectUtils.isStringExist(rawData.getData(RTSKEY_PBR)))
		{
			m_strPBR = rawData.getData(RTSKEY_PBR);
		}

	}

	@Override
	public String toString()
	{

		// Fourteen placeholders; the end slot is filled from m_strCurrent again, so end always
		// shows the current price.
		return String.format("codeName:[%s] rtsCode:[%s] code:[%s] current:[%s] diff:[%s] sign:[%s] rate:[%s] start:[%s] high:[%s] low:[%s] end:[%s] Upper:[%s] Lower:[%s] LastPrice:[%s]", m_strCodeName, m_strRTSCode, m_strCode, m_strCurrent, m_strDiff, m_strSign, m_strRate, m_strStart, m_strHigh, m_strLow, m_strCurrent, m_strUpper, m_strLower, m_strLastPrice);
	}
	
	/**
	 * Numeric field ids looked up in each push; each id feeds exactly one member in pushData.
	 */
	private static final int RTSKEY_CURRENT = 23;		// PriceCurrent
	private static final int RTSKEY_DIFF = 24;			// PriceChange
	private static final int RTSKEY_RATE = 33;			// PriceDiffRate
	
	private static final int RTSKEY_VOL = 27;			// TotalVolume
	private static final int RTSKEY_OPEN = 29;			// PriceFirst
	private static final int RTSKEY_HIGH = 30;			// PriceMax
	private static final int RTSKEY_LOW = 31;			// PriceMin
	private static final int RTSKEY_SIGN = 39;			// TraceFlag
	
	private static final int RTSKEY_VARIATION = 891;	// 등락(값)
	private static final int RTSKEY_VAL = 892;			// 누적거래대금
	private static final int RTSKEY_PER = 893;			// PER
	private static final int RTSKEY_PBR = 894;			// PBR
}
