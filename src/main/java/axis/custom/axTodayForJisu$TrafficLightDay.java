package axis.custom;

/**
 * Signal helper for the day. It reads sums, opens and a letter string from jisu.m_InitData. Most
 * getters add jisu.m_Close as the newest value, so their results change whenever m_Close changes.
 */
public class axTodayForJisu$TrafficLightDay 
{
	final axTodayForJisu jisu;
	private float m_sumMA3;
	private float m_sumMA4;
	private float m_sumMA5;
	private float m_sumMA19;
	private float m_sumMA20;
    private float m_sumMA59;
    private float m_sumMA119;
    private float m_sumMA239;
    public float m_Start;
    public float m_MonthStart;
    public int m_Light;
    public float m_yStart , m_yHigh , m_yLow ,m_yClose ;
    public String m_dLight;
    
	public static final int DRED = 0;
	public static final int DBLUE = 1;
	public static final int DYELLOW = 2;

	public axTodayForJisu$TrafficLightDay(final axTodayForJisu p_ojisu)
	{
		this.jisu = p_ojisu;
		m_sumMA3 = 0f;
		m_sumMA4 = 0f;
		m_sumMA5 = 0f;
		m_sumMA19 = 0f;
		m_sumMA20 = 0f;
	    m_sumMA59 = 0f;
	    m_sumMA119 = 0f;
	    m_sumMA239 = 0f;
	    m_Start = 0;
	    m_MonthStart = 0f;
	    m_Light = -1;
	    m_yStart=0f;
	    m_yHigh=0f;
	    m_yLow=0f;
	    m_yClose=0f;
		m_dLight="";
		
		// Float.parseFloat throws on a null or non-numeric entry, so construction fails unless all
		// of these indexes hold numbers. Math.abs drops any sign.
		m_sumMA3 = Math.abs(Float.parseFloat(jisu.m_InitData[2]));
		m_sumMA4 = Math.abs(Float.parseFloat(jisu.m_InitData[3]));
		m_sumMA19 = Math.abs(Float.parseFloat(jisu.m_InitData[5]));
		m_sumMA59 = Math.abs(Float.parseFloat(jisu.m_InitData[7]));
		m_sumMA119 = Math.abs(Float.parseFloat(jisu.m_InitData[8]));
		m_sumMA239 = Math.abs(Float.parseFloat(jisu.m_InitData[9]));
	    m_Start = Math.abs(Float.parseFloat(jisu.m_InitData[0]));
	    m_MonthStart = Math.abs(Float.parseFloat(jisu.m_InitData[1]));
		
		m_yStart = Math.abs(Float.parseFloat(jisu.m_InitData[21]));
		m_yHigh = Math.abs(Float.parseFloat(jisu.m_InitData[22]));
		m_yLow = Math.abs(Float.parseFloat(jisu.m_InitData[23]));
		m_yClose = Math.abs(Float.parseFloat(jisu.m_InitData[24]));
		m_sumMA20 = Math.abs(Float.parseFloat(jisu.m_InitData[6]));
		// Index 25 is kept as raw text. getDayBlue and getDayRed scan it for 'R' or 'B'.
		m_dLight = jisu.m_InitData[25];
		m_sumMA5 = Math.abs(Float.parseFloat(jisu.m_InitData[4]));
	}

	public boolean get20BCUp()
	{
		// Takes the point one third of the way from m_Start to m_Close. With m_Start 100 and close
		// 130 that is 110, which is compared with getMA20(). get20BCDown is the exact complement.
		if((this.jisu.m_Close- m_Start)/3 + m_Start>getMA20() ) return true;
		else return false;
	}
	public boolean get20BCDown()
	{
		if(m_Start  + (this.jisu.m_Close- this.m_Start)/3<=getMA20() ) return true;
		else return false;
	}
	public boolean getMID()
	{
		// If the state matches the one from getBefore20BCUp, it is kept. On a change, the sign of
		// close against m_Start decides.
		if(get20BCUp()==getBefore20BCUp())
		{
			if(get20BCUp()) return true;
			else return false;
		}
		else
		{
			if(get20BCUp() && getBefore20BCUp()==false )
			{
				return this.jisu.m_Close > m_Start;
			}
			else 
			{
				// `<` binds before `==`, so this is true when close >= m_Start.
				return this.jisu.m_Close < m_Start ==false;
			}
		}
	}
	public boolean getBefore20BCUp()
	{
		 // Uses the stored m_sumMA20/20, not getMA20(), so the current close does not enter this
		 // test.
		 if(m_yStart  + (m_yClose - m_yStart)/3>(float)m_sumMA20/20f ) 
		 {	
			if((float)getMA20()>getMA5() && m_yClose<=m_yStart && this.jisu.m_Close<= this.m_Start)	 return false;
			else return true;
		 }
		 else return false;
	}

	public float getMA20()
	{
		// Example: a 19-value sum of 1900 plus a close of 120 gives 101.
		return (float)(this.m_sumMA19 + this.jisu.m_Close)/20f;
	}
	public boolean getMA20Up()
	{
		// Compares against m_sumMA20/20. When the two are equal, both Up and Down are false.
		return ((this.m_sumMA19+this.jisu.m_Close)/20f > this.m_sumMA20/20f);
	}
	public boolean getMA20Down()
	{
		return ((this.m_sumMA19+this.jisu.m_Close)/20f < this.m_sumMA20/20f);
	}
	public boolean get4MAUp()
	{
		return ((this.m_sumMA3+this.jisu.m_Close)/4f > this.m_sumMA4/4f);
	}
	public boolean get4MADown()
	{
		return ((this.m_sumMA3+this.jisu.m_Close)/4f < this.m_sumMA4/4f);
	}
	public float getMA5()
	{
		return (float)(this.m_sumMA4 + this.jisu.m_Close)/5f;
	}
	public boolean get5MAUp()
	{
		return ((this.m_sumMA4+this.jisu.m_Close)/5 > this.m_sumMA5/5);
	}
	public boolean get5MADown()
	{
		return ((this.m_sumMA4+this.jisu.m_Close)/5 < this.m_sumMA5/5);
	}
	public float getMA60()
	{
		return ((float)(this.m_sumMA59 + this.jisu.m_Close)/60f); 
	}
	public float getMA240()
	{
		return ((float)(this.m_sumMA239 + this.jisu.m_Close)/240f); 
	}
	public float getMA120()
	{
		return ((float)(this.m_sumMA119 + this.jisu.m_Close)/120f); 
	}
	
	public Boolean getBLUE()
	{
		return (jisu.m_Close>=getMA5() && get4MAUp());
	}
/* MA값 계산 빨간 신호*/
	public Boolean getRED()
	{
		// True only when MA5 >= close and the 4-value average is falling.
		if(getMA5()<this.jisu.m_Close || !get4MADown()) return false;
		else return true;
	}

	public int doSignal() //종목 신호리턴...
	{
		// Both tests are strict. A close equal to m_MonthStart always gives DYELLOW. Each call
		// also sets m_Light.
		if(this.jisu.m_Close > m_MonthStart && !getRED())
			m_Light = DRED;
		else if(this.jisu.m_Close < m_MonthStart && !getBLUE())
			m_Light = DBLUE;	
		else
			m_Light = DYELLOW;
		return m_Light;
	}
		
	public boolean getDayBlue()
	{
		// Uses jisu.m_Day's signal, not this instance's. On yellow, the first 'R' or 'B' decides.
		// A string with neither letter, or an empty one, gives false.
		if(jisu.m_Day.doSignal()==axTodayForJisu$TrafficLightDay.DYELLOW)
		{
			String t_signal = jisu.m_InitData[25];
			for(int i=0;i<t_signal.length();i++ )
			{
				if('R'==t_signal.charAt(i))	{ return true; }
				else if('B'==t_signal.charAt(i))	{ return false; }
			}	
			return false;
		}
		else return false;
	}
	
	public boolean getDayRed()
	{	
		int sig = jisu.m_Day.doSignal();
		if(sig==axTodayForJisu$TrafficLightDay.DYELLOW)
		{
			String t_signal = jisu.m_InitData[25];
			for(int i=0;i<t_signal.length();i++ )
			{
				if('R'==t_signal.charAt(i))	{ return true; }
				else if('B'==t_signal.charAt(i))	{ return false; }
			}	
			return false;
		}
		else if(sig==axTodayForJisu$TrafficLightDay.DRED) return true;
		else return false;
	}
	
	
}
