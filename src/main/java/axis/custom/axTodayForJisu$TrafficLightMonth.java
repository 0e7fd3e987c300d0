package axis.custom;

/**
 * Signal helper for the month, fed from the same m_InitData as the day helper.
 */
public class axTodayForJisu$TrafficLightMonth 
{
	final axTodayForJisu jisu;
	private float m_sumMA4;
	private float m_sumMA5;
	private float m_sumMA6;
	private float m_CloseHigh;
	public float m_MonthStart;
	private float m_BeforeMonthStart, m_BeforeMonthHigh, m_BeforeMonthLow, m_BeforeMonthClose;

	private int m_Light;
	private float m_MA5Before , m_MA5Before2;
	private String m_SignalBefore;
	private float m_Day240 ;
	
	public static final int MRED = 0;
	public static final int MBLUE = 1;
	public static final int MYELLOW = 2;


	public axTodayForJisu$TrafficLightMonth(final axTodayForJisu p_ojisu)
	{
		this.jisu = p_ojisu;
	
	    m_sumMA4 = 0f;
	    m_sumMA5 = 0f;
	    m_sumMA6 = 0f;
	    m_CloseHigh = 0f;
	    m_MonthStart = 0f;
	    m_BeforeMonthStart = 0f;
	    m_BeforeMonthHigh = 0f;
	    m_BeforeMonthLow = 0f;
	    m_BeforeMonthClose = 0f;
	    m_Light = -1;
	    m_MA5Before = 0f;
	    m_MA5Before2 = 0f;
	    m_SignalBefore = "";
	    m_Day240 = 0f;
		
	    m_sumMA4 = Math.abs(Float.parseFloat(jisu.m_InitData[10]));
	    m_sumMA5 = Math.abs(Float.parseFloat(jisu.m_InitData[11]));
	    m_sumMA6 = Math.abs(Float.parseFloat(jisu.m_InitData[12]));
	    m_CloseHigh = Math.abs(Float.parseFloat(jisu.m_InitData[19]));
	    m_MonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[1]));
	    m_BeforeMonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[15]));
	    m_BeforeMonthHigh = Math.abs(Float.parseFloat(jisu.m_InitData[16]));
	    m_BeforeMonthLow = Math.abs(Float.parseFloat(jisu.m_InitData[17]));
	    m_BeforeMonthClose = Math.abs(Float.parseFloat(jisu.m_InitData[18]));
	    m_MA5Before = Math.abs(Float.parseFloat(jisu.m_InitData[13]));
	    m_MA5Before2 = Math.abs(Float.parseFloat(jisu.m_InitData[14]));
	    // Same index as the day's 239-value sum. A zero here forces MYELLOW.
	    m_Day240 = Math.abs(Float.parseFloat(jisu.m_InitData[9]));
	    m_SignalBefore = jisu.m_InitData[20];
	}
	public float getMA6()
	{
		// Example: a 5-value sum of 500 plus a close of 130 gives 105.
		return (float)(this.m_sumMA5 + this.jisu.m_Close)/6f;
	}
	public float getMA5()
	{
		return (float)(this.m_sumMA4 + this.jisu.m_Close)/5f;
	}

	public boolean getMA5Downup()
	{
		// Needs the two earlier MA5 values rising, and the current MA5 above the last one.
		// getMA5Updown needs the same rise but the current MA5 below it.
		return m_MA5Before<getMA5() && m_MA5Before2<m_MA5Before;
	}
	public boolean getMA5Updown()
	{
		return m_MA5Before>getMA5() && m_MA5Before2<m_MA5Before;
	}


	public Boolean getRED()
	{
		return (jisu.m_Close>getMA6() && getMA5Downup()) || 
			   (jisu.m_Close>getMA6() && m_MonthStart>getMA5() && jisu.m_Close>m_MonthStart);
	}
	public Boolean getBLUE()
	{
		return ((jisu.m_Close<getMA6() && getMA5Updown()) || 
				(jisu.m_Close<getMA6() && m_MonthStart<getMA5() && m_MonthStart>jisu.m_Close));
	}
	
	public Boolean up6()
	{
		return(m_sumMA6/6<getMA6());
	}
	
public int doSignal()
{
	// Checked before any other rule, so no other condition can change the result.
	if(m_Day240 == 0f)
	{
		this.m_Light=MYELLOW;
		return this.m_Light;
	}
		if(up6() && jisu.m_Close>getMA6() && getBLUE()==false)
			this.m_Light=MRED;
		else if(up6()==false && jisu.m_Close<getMA6() && getRED()==false)
			this.m_Light=MBLUE;	
		else
			this.m_Light=MYELLOW;
		
		// Runs after the base decision so it has the last word. It can only raise MYELLOW or MBLUE
		// to MRED, never lower MRED.
		if( (m_Light==MYELLOW||m_Light==MBLUE) && jisu.m_Close>getMA6() && m_BeforeMonthStart>m_BeforeMonthClose &&
			m_MonthStart<jisu.m_Close && jisu.m_Close>m_CloseHigh && m_BeforeMonthClose<m_CloseHigh)
		this.m_Light=MRED;

		return this.m_Light;
	}
	
}
