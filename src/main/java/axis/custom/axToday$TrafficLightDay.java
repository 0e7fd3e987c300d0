package axis.custom;

/**
 * Daily averages add outer.m_Close to a stored sum of earlier values, so an N-day average is (sum
 * of N-1 + close) / N.
 */
public class axToday$TrafficLightDay {
    final axToday outer;

     public static final int  DRED = 0;
     public static final int  DBLUE = 1;
     public static final int  DYELLOW = 2;
    private float   m_sumMA3;        // 3
    private float   m_sumMA4;        // 4
    private float   m_sumMA5;        // 5
    private float   m_sumMA19;
    private float   m_sumMA20;
    private float   m_sumMA59;
    private float   m_sumMA119;
    private float   m_sumMA239;
    public  float   m_Start;
    public  float   m_MonthStart;
    public  int     m_Light;
    public  float   m_yStart;
    public  float   m_yHigh;
    public  float   m_yLow;
    public  float   m_yClose;
    public  String  m_dLight;
    public axToday$TrafficLightDay(axToday toDay) 
    {
        outer             = toDay;
        m_sumMA3          = 0.0f;
        m_sumMA4          = 0.0f;
        m_sumMA19         = 0.0f;
        m_sumMA59         = 0.0f;
        m_sumMA119        = 0.0f;
        m_sumMA239        = 0.0f;
        m_Start           = 0.0f;
        m_MonthStart      = 0.0f;
        m_Light           = -1;
        m_yStart          = 0.0f;
        m_yHigh           = 0.0f;
        m_yLow            = 0.0f;
        m_yClose          = 0.0f;
        m_dLight          = "";
        // Math.abs drops any minus sign. Non-numeric text throws NumberFormatException. m_InitData
        // needs at least 26 entries, since index 25 is read below.
        m_sumMA3          = Math.abs(Float.parseFloat(outer.m_InitData[2]));      // 3
        m_sumMA4          = Math.abs(Float.parseFloat(outer.m_InitData[3]));      // 4
        m_sumMA19         = Math.abs(Float.parseFloat(outer.m_InitData[5]));
        m_sumMA59         = Math.abs(Float.parseFloat(outer.m_InitData[7]));
        m_sumMA119        = Math.abs(Float.parseFloat(outer.m_InitData[8]));
        m_sumMA239        = Math.abs(Float.parseFloat(outer.m_InitData[9]));
        m_Start           = Math.abs(Float.parseFloat(outer.m_InitData[0]));
        m_MonthStart      = Math.abs(Float.parseFloat(outer.m_InitData[1]));
        m_yStart          = Math.abs(Float.parseFloat(outer.m_InitData[21]));
        m_yHigh           = Math.abs(Float.parseFloat(outer.m_InitData[22]));
        m_yLow            = Math.abs(Float.parseFloat(outer.m_InitData[23]));
        m_yClose          = Math.abs(Float.parseFloat(outer.m_InitData[24]));
        m_sumMA20         = Math.abs(Float.parseFloat(outer.m_InitData[6]));
        m_dLight          = outer.m_InitData[25];
        m_sumMA5          = Math.abs(Float.parseFloat(outer.m_InitData[4]));

    }

    /**
     * A close equal to m_MonthStart always gives DYELLOW. The result is also kept in m_Light.
     */
    public int doSignal() 
    { 
        if((outer.m_Close > m_MonthStart) && !getRED())
           m_Light = DRED;
        else if((outer.m_Close < m_MonthStart) && !getBLUE()) 
           m_Light = DBLUE;
        else 
           m_Light = DYELLOW;
        return m_Light;
    }
    /**
     * Point one third of the way from m_Start to the close. With start 90 and close 120, the point
     * is 100. Down uses <= and Up uses >, so exactly one of them holds for ordinary numbers.
     */
    public boolean get20BCDown()
    {
        return ((m_Start + (outer.m_Close - m_Start)/3) <= getMA20()) ? true : false;
    }
    public boolean get20BCUp()
    {
        return ((m_Start + (outer.m_Close - m_Start)/3) > getMA20()) ? true : false;
    }
    /**
     * An equal average makes both get4MADown and get4MAUp false.
     */
    public boolean get4MADown() 
    {
        return ((m_sumMA3 + outer.m_Close)/4.0f  < m_sumMA4/4.0f) ? true: false;
    }
    public boolean get4MAUp() 
    {
        return ((m_sumMA3 + outer.m_Close)/4.0f  > m_sumMA4/4.0f) ? true: false;
    }
    public boolean get5MADown() 
    {
        return ((m_sumMA4 + outer.m_Close)/5.0f  < m_sumMA5/5.0f) ? true: false;
    }
    public boolean get5MAUp() 
    {
        return ((m_sumMA4 + outer.m_Close)/5.0f  > m_sumMA5/5.0f) ? true: false;
    }
    public Boolean getBLUE()
    {  
       return (getMA5() <= outer.m_Close) && 
              get4MAUp() ? true : false ;
    }
    /**
     * True only when the previous day's one-third point is above m_sumMA20 / 20, and not all of
     * these hold: MA20 above MA5, yClose at or below yStart, and close at or below m_Start.
     */
    public boolean getBefore20BCUp()
    {
        return  ((m_yStart + (m_yClose - m_yStart)/3.0f ) > m_sumMA20/20.0f) ? 
                                       ((getMA20() > getMA5() && m_yClose <= m_yStart) && (outer.m_Close <= m_Start)) ?
                                                          false :true : false;
     }
    /**
     * Re-runs doSignal, which overwrites m_Light. Only a yellow signal consults the stored text in
     * m_InitData[25], returning true on the first 'R' found before any 'B'. Every non-yellow
     * signal gives false.
     */
    public boolean getDayBlue()
    {
     int sig = outer.m_Day.doSignal();
     if(sig == DYELLOW){
         String InitData = outer.m_InitData[25]; // last signal
         for (int i = 0; i < InitData.length(); i++) {
             if ('R' == InitData.charAt(i))
                 return true;  
             else if ('B' == InitData.charAt(i))
                 return false;
         }
      return false;
     }
     return false;
    }
    /**
     * DRED gives true and DBLUE gives false. Yellow decides by the first 'R' or 'B' in
     * m_InitData[25].
     */
    public boolean getDayRed()
    {
     int sig = outer.m_Day.doSignal();
     if(sig == DYELLOW){
         String InitData = outer.m_InitData[25]; // last signal
         for (int i = 0; i < InitData.length(); i++) {
             if ('R' == InitData.charAt(i))
                 return true;  
             else if ('B' == InitData.charAt(i))
                 return false;
         }
      return false;
     }
    else if(sig == DRED)
        return true;
    return false;
       
    }

    public float getMA120() { return (m_sumMA119 + outer.m_Close)/120.0f; }

    /**
     * With m_sumMA19 1900 and close 120, (1900 + 120) / 20 = 101.
     */
    public float getMA20() { return (m_sumMA19 + outer.m_Close)/20.0f; }
    
    /**
     * Compares today's average against the stored 20-value sum / 20, so it depends on
     * m_InitData[6] and [5] matching.
     */
    public boolean getMA20Down() {
        return ((m_sumMA19 + outer.m_Close)/20.0f  < m_sumMA20/20.0f) ? true: false;
    }

    public boolean getMA20Up() {
        return ((m_sumMA19 + outer.m_Close)/20.0f  > m_sumMA20/20.0f) ? true: false;
    }

    public float getMA240() { return (m_sumMA239 + outer.m_Close)/240.0f; }

    public float getMA5()    { return (m_sumMA4 + outer.m_Close)/5.0f; }
    
    public float getMA60() { return (m_sumMA59 + outer.m_Close)/60.0f; }
    /**
     * If now and before agree, returns get20BCUp. A fresh turn up needs close > m_Start. Otherwise
     * close >= m_Start returns true.
     */
    public boolean getMID()
    {
        if((get20BCUp() == getBefore20BCUp())) return get20BCUp() ? true : false;
        if((get20BCUp() && !getBefore20BCUp())) return (outer.m_Close > m_Start) ;
        return (outer.m_Close < m_Start) ? false:true;
    }
    public Boolean getRED()
    {  
       return (getMA5() >= outer.m_Close)  && 
              get4MADown() ? true : false; 
    } 
}
