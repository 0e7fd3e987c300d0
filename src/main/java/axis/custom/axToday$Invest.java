package axis.custom;

/**
 * Picks one advice code from the monthly traffic light and the daily moving averages held by the
 * enclosing axToday.
 */
public class axToday$Invest {
   final axToday   outer;
    public axToday$Invest(axToday toDay, int mTrafficLight) {
        m_mTrafficLight   = 0; 
        outer             = toDay;
        m_mTrafficLight   = mTrafficLight;
    }    
    int m_mTrafficLight;

    // Maps the monthly light and the daily moving averages to an advice code (0..26).
    int Select(float YClose, boolean isFirstMonth) 
    {
        // Tests run in order and the first match wins, so moving a block changes which code
        // overlapping conditions get. The m_mSignal value is replaced at once; only the month's
        // doSignal result (which also updates its m_Light) picks the branch.
        m_mTrafficLight = outer.m_mSignal;
        m_mTrafficLight = outer.m_Month.doSignal();
        if(m_mTrafficLight == axToday$TrafficLightMonth.MRED){
            // The daily averages include outer.m_Close, not YClose; YClose is only compared
            // against them.
            if(outer.m_Day.getMA20Up() 
                   && outer.m_Day.getMA5() > outer.m_Day.getMA20()
                   &&  outer.m_Day.get5MAUp()
                   &&  (outer.m_Day.getMA5() < YClose)
                   && (outer.m_Day.getMA120() < outer.m_Day.getMA240()) )
               return 0; 
        }
        if(m_mTrafficLight == axToday$TrafficLightMonth.MBLUE){
            if(outer.m_Day.getMA20Down() 
                  && outer.m_Day.getMA5() < outer.m_Day.getMA20()
                  && outer.m_Day.get5MADown()
                  && (outer.m_Day.getMA5() > YClose)
                  && (outer.m_Day.getMA120() > outer.m_Day.getMA240()) )
               return 1; 
        }
        if(m_mTrafficLight == axToday$TrafficLightMonth.MBLUE){
            if(  (outer.m_Day.getMA20() > outer.m_Day.getMA120())
                  && (YClose > outer.m_Day.getMA20())
                  && (outer.m_Day.getMA20Up()) )
               return 2; 
        }

        if(m_mTrafficLight == axToday$TrafficLightMonth.MRED){
            if(outer.m_Day.getMA20() < outer.m_Day.getMA120()
                  && (YClose < outer.m_Day.getMA20())
                  && (outer.m_Day.getMA20Down()) )
               return 3; 
        }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MRED) {
           if ((outer.m_Day.getMA20Up() && (outer.m_Day.getMA5() > outer.m_Day.getMA20()))
                 && (outer.m_Day.get5MAUp() && (YClose > outer.m_Day.getMA5()))
                 &&  outer.m_Day.getMA120() > outer.m_Day.getMA240() )
              return 4;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MBLUE) {
            if ((outer.m_Day.getMA20Down() && (outer.m_Day.getMA5() < outer.m_Day.getMA20()))
                           && (outer.m_Day.get5MADown() && (YClose < outer.m_Day.getMA5()))
                           && (outer.m_Day.getMA120() < outer.m_Day.getMA240()))
                  return 5;
           }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MBLUE) {
           if ((outer.m_Day.getMA20() > YClose)&& (outer.m_Day.getMA5() < YClose))
              return 6;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MRED) {
           if ((outer.m_Day.getMA20() < YClose)&& (outer.m_Day.getMA5() > YClose))
              return 7;
         }
        // Codes 8 and 9 together take every MBLUE case with MA20 below YClose, so code 13 is
        // reached only when MA20 is above YClose.
        if (m_mTrafficLight == axToday$TrafficLightMonth.MBLUE) {
            if ((outer.m_Day.getMA20() < YClose)&& isFirstMonth)
               return 8;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MBLUE) {
           if ((outer.m_Day.getMA20() < YClose)&& !isFirstMonth)
              return 9;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MRED) {
            if ((outer.m_Day.getMA20() > YClose)&& !isFirstMonth)
               return 10;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MRED) {
           if ((outer.m_Day.getMA20() > YClose)&& isFirstMonth)
              return 11;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MRED) {
            if ((outer.m_Day.getMA20() < YClose)&& (outer.m_Day.getMA240() > YClose))
               return 12;
         }
        if (m_mTrafficLight == axToday$TrafficLightMonth.MBLUE) {
            if ((outer.m_Day.getMA20() > YClose)&& (outer.m_Day.getMA240() < YClose))
               return 13;
         }
         // For MYELLOW, codes 14 to 17 take MA20 above or below YClose, so 18 and 19 are reached
         // only when the two are equal. Between them they always return, so a yellow light never
         // reaches code 20 or later.
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if ((outer.m_Day.getMA20() > YClose) && !isFirstMonth)
               return 14;
         }
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if ((outer.m_Day.getMA20() > YClose) && isFirstMonth)
               return 15;
         }
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if ((outer.m_Day.getMA20() < YClose) && isFirstMonth)
               return 16;
         }
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if ((outer.m_Day.getMA20() < YClose) && !isFirstMonth)
               return 17;
         }
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if (getMonth())
               return 18;
         }
         if (m_mTrafficLight == axToday$TrafficLightMonth.MYELLOW) {
            if (! getMonth())
               return 19;
         }
         // Only red or blue lights that no earlier test matched reach codes 20 to 26.
         if (YClose > outer.m_Day.m_MonthStart) {
            if (YClose > outer.m_Day.getMA20())
               return 20;
         }
         if (YClose > outer.m_Day.m_MonthStart) {
            if (YClose < outer.m_Day.getMA20())
               return 21;
         }
         if (YClose < outer.m_Day.m_MonthStart) {
            if (YClose < outer.m_Day.getMA20())
               return 22;
         }
         if (YClose < outer.m_Day.m_MonthStart) {
            if (YClose > outer.m_Day.getMA20())
               return 23;
         }
         // Codes 20 to 23 take YClose above or below MA20, so 24 and 25 catch only YClose equal to
         // MA20.
         if (YClose < outer.m_Day.m_MonthStart) {
               return 24;
         }
         if (YClose > outer.m_Day.m_MonthStart) {
               return 25;
         }
         // Reached only when YClose equals m_MonthStart, or a comparison involves NaN.
         return 26;
    }
    /**
     * The first 'R' or 'B' in m_InitData[20] decides: 'R' gives true, 'B' gives false. Text with
     * neither letter, or empty text, gives false.
     */
    public boolean getMonth()
    {
        String InitData = outer.m_InitData[20];
        for (int i = 0; i < InitData.length(); i++) {
            if ('R' == InitData.charAt(i))
                return true;  
            else if ('B' == InitData.charAt(i))
                return false;
        }
        return false;
    }
}
