package axis.custom;

/**
 * Monthly light built from stored sums of earlier monthly values plus outer.m_Close.
 */
public class axToday$TrafficLightMonth {
    final axToday outer;

     public static final int  MRED = 0;
     public static final int  MBLUE = 1;
     public static final int  MYELLOW = 2;
     private float  m_sumMA4;
     private float  m_sumMA5;
     private float  m_sumMA6;
     private float  m_CloseHigh;
     public  float  m_MonthStart;
     private float  m_BeforeMonthStart;
     private float  m_BeforeMonthHigh;
     private float  m_BeforeMonthLow;
     private float  m_BeforeMonthClose;
     private int    m_Light;
     private float  m_MA5Before;
     private float  m_MA5Before2;
     private String m_SignalBefore;

     private float m_Day240;

    public axToday$TrafficLightMonth(axToday toDay) 
    {
        outer              = toDay;
        m_sumMA4           = 0.0f;
        m_sumMA5           = 0.0f;
        m_sumMA6           = 0.0f;
        m_CloseHigh        = 0.0f;
        m_MonthStart       = 0.0f;
        m_BeforeMonthStart = 0.0f;
        m_BeforeMonthHigh  = 0.0f;
        m_BeforeMonthLow   = 0.0f;
        m_BeforeMonthClose = 0.0f;
        m_Light            = -1;
        m_MA5Before        = 0.0f;
        m_MA5Before2       = 0.0f;
        m_SignalBefore     = "";
        m_Day240           = 0.0f;
        m_sumMA4           = Math.abs(Float.parseFloat(outer.m_InitData[10]));
        m_sumMA5           = Math.abs(Float.parseFloat(outer.m_InitData[11]));
        m_sumMA6           = Math.abs(Float.parseFloat(outer.m_InitData[12]));
        m_CloseHigh        = Math.abs(Float.parseFloat(outer.m_InitData[19]));
        m_MonthStart       = Math.abs(Float.parseFloat(outer.m_InitData[1]));
        m_BeforeMonthStart = Math.abs(Float.parseFloat(outer.m_InitData[15]));
        m_BeforeMonthHigh  = Math.abs(Float.parseFloat(outer.m_InitData[16]));
        m_BeforeMonthLow   = Math.abs(Float.parseFloat(outer.m_InitData[17]));
        m_BeforeMonthClose = Math.abs(Float.parseFloat(outer.m_InitData[18]));
        m_MA5Before        = Math.abs(Float.parseFloat(outer.m_InitData[13]));
        m_MA5Before2       = Math.abs(Float.parseFloat(outer.m_InitData[14]));
        // Same entry as the day's 239-value sum.
        m_Day240           = Math.abs(Float.parseFloat(outer.m_InitData[9] ));
        m_SignalBefore     = outer.m_InitData[20];                             // last signal
    }
   


    public int doSignal() 
    { 
        // A zero value always gives yellow and skips every other test.
        if(m_Day240 == 0){
            m_Light = MYELLOW;
            return m_Light;
                }
        if(up6() && outer.m_Close > getMA6() && !getBLUE())
           m_Light = MRED;
        else if(!up6() && outer.m_Close < getMA6() && !getRED()) 
           m_Light = MBLUE;
        else 
           m_Light = MYELLOW;
        // Yellow or blue is raised to red when the close breaks above m_CloseHigh after a month
        // that opened above its close. This month's start must also be below the close, and the
        // previous close below m_CloseHigh.
        if(m_Light == MYELLOW || m_Light == MBLUE)
            if((outer.m_Close > getMA6() && (m_BeforeMonthStart > m_BeforeMonthClose) && (m_MonthStart < outer.m_Close)))
                if((outer.m_Close > m_CloseHigh) && (m_BeforeMonthClose < m_CloseHigh))
                    m_Light = MRED;
        return m_Light;
    }

    /**
     * Needs close below MA6, plus either MA5 dropping under m_MA5Before after a rise, or the month
     * start lying between the close and MA5.
     */
    public Boolean getBLUE()
    {  
       return (outer.m_Close < getMA6()) && 
              (getMA5Updown() || (m_MonthStart < getMA5() && m_MonthStart > outer.m_Close)) ? true : false ;
    }
    public float getMA5() { return (m_sumMA4 + outer.m_Close)/5.0f; }

    /**
     * True when the three values m_MA5Before2, m_MA5Before and the current MA5 rise in that order.
     */
    public boolean getMA5Downup() {
        return (m_MA5Before < getMA5() && m_MA5Before2 < m_MA5Before) ? true: false;
    }
    public boolean getMA5Updown() {
        return (m_MA5Before > getMA5() && m_MA5Before2 < m_MA5Before) ? true: false;
    }
    public float getMA6() { return (m_sumMA5 + outer.m_Close)/6.0f; }

    public Boolean getRED()
    {  
        return (outer.m_Close > getMA6()) && 
               (getMA5Downup() || (m_MonthStart > getMA5() && m_MonthStart < outer.m_Close))  ? true : false ;
    }

    /**
     * Compares the stored 6-value sum / 6 with the current MA6, which includes outer.m_Close.
     * Equal values give false.
     */
    public Boolean up6() { return m_sumMA6/6.0f < getMA6() ? true : false ; }
    
}
