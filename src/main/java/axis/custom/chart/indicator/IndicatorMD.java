/*
 * Marks signal points on a daily candle chart by combining a daily signal with a monthly filter,
 * and only when m_nRealTimePeriod is 361. Calculate builds a 20-period moving average of the daily
 * candles. DrawGraph then derives daily crossing points from it, colors the months from their 6-
 * and 5-period averages, and collects monthly crossing points. A daily point is kept if its
 * six-character date prefix maps to a red month or appears among the monthly crossing points, and
 * each kept visible candle is marked through DrawArrow. All signal lists are rebuilt on every draw
 * from the candle arrays held by the base class.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

public class IndicatorMD extends IndicatorBase {

    private String TAG = IndicatorMD.class.getName();
    /**
     * Marker colors for months; entries in m_arrColor are compared against these by value, so the
     * three must stay distinct.
     */
    private final static int nColor_Yellow   = 0xFFFFFFB3;
    private final static int nColor_Blue     = 0xFFB3B3FF;
    private final static int nColor_Red      = 0xFFFFB3B3;
    /**
     * One color per monthly candle, filled from index 6 on; lower entries keep the int default 0,
     * which matches none of the three colors.
     */
    protected int[] m_arrColor;
    /**
     * Daily 20-period average, or null when the period is not 361; a null here makes DrawGraph
     * return before drawing.
     */
    private float[] m_arrData;
    private float[] m_arrData5;
    private float[] m_arrData6;
    /**
     * Daily crossing points, monthly crossing points keyed by six-character date prefixes, and the
     * daily points that pass the monthly filter, all rebuilt on each DrawGraph call.
     */
    private ArrayList m_arrDrawPoint;
    private ArrayList m_arrMBCPoint;
    private ArrayList m_arrResultPoint;
    private final String IMAGE_SELL = "img_arrow_up.png";
    /**
     * Arrow size and offsets are converted from layout units to screen pixels once, when the
     * object is built.
     */
    private final int ARROW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(24);
    private final int ARROW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(24);
    private final int ARROW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(3);
    private final int ARROW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
    private final int ARROW_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(15);
    private Paint m_paintLine;
    private Paint m_paintText;

    public IndicatorMD(Region pRegion, Paint paintLine, Paint paintText, Context pContext) {
        super(pRegion);
        m_paintLine = paintLine;
        m_paintText = paintText;
        m_pContext = pContext;
    }

    private void DrawArrow(Canvas pCanvas, Drawable drawable, int nPosX, boolean isSell, CandleData pData, int nCnt) {
        Rect rect = m_pRegion.GetRectRegion();

        // Maps a price to a y coordinate inside the region minus the legend band: y = bottom -
        // (price - min) * (height - legend) / (max - min). With bottom 500, height 400, legend 20,
        // min 100 and max 200, a price of 150 gives 500 - 50 * 380 / 100 = 310. It relies on
        // CalculateMaxMin having set m_nMin and m_nMax.
        int nHighY = (int)(rect.bottom - (pData.m_nHigh - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin));
        int nLowY = (int)(rect.bottom - (pData.m_nLow - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin));
        int nOpenY = (int)(rect.bottom - (pData.m_nOpen - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin));
        int nCloseY = (int)(rect.bottom - (pData.m_nClose - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin));

        // When isSell is true the arrow sits ARROW_BOTTOM below the open price's y; otherwise it
        // sits ARROW_BOTTOM above the high's y.
        int nPosY = 0;
        if (isSell){
            nPosY = nOpenY + ARROW_BOTTOM;
        }else {
            nPosY = nHighY - ARROW_BOTTOM;
        }

        int nWidth = Calculator.GetGridWidth(rect, nCnt);
        // When the grid width is smaller than the candle count, the arrow is centered on nPosX and
        // nudged right by ARROW_LEFT; otherwise its left edge starts at nPosX.
        if (nWidth < nCnt){
            drawable.setBounds(nPosX - ARROW_WIDTH / 2 + ARROW_LEFT, nPosY, (nPosX - ARROW_WIDTH / 2 + ARROW_LEFT) + ARROW_WIDTH, ARROW_HEIGHT + nPosY);
        }else{
            drawable.setBounds(nPosX, nPosY, ARROW_WIDTH + nPosX, ARROW_HEIGHT + nPosY);
        }

        drawable.draw(pCanvas);

        // The label x is shifted the same way, so the text lines up with the arrow's left edge.
        if (nWidth < nCnt){
            nPosX = nPosX - ARROW_WIDTH / 2 + ARROW_LEFT;
        }
        // Text for the lower arrow is placed ARROW_TOP below the arrow's top; the other text is
        // placed ARROW_BOTTOM above it.
        if (isSell){
            pCanvas.drawText("매수", nPosX, nPosY + ARROW_TOP, m_paintText);
        }else{
            pCanvas.drawText("매도", nPosX, nPosY - ARROW_BOTTOM, m_paintText);
        }
    }

    /**
     * Records a daily point each time the level one third of the way from open to close sits above
     * the 20-period average on a bullish candle; with open 100 and close 130 that level is 110.
     * The flags keep only the first candle of such a run. A bearish candle whose level is below
     * the average adds no point but re-arms the next bullish one.
     */
    private void SetDayData(){
        m_arrDrawPoint = new ArrayList();

        boolean isDrawBuy = false;
        boolean isDrawSell = false;
        // Starting at 21 skips the first 20 candles and keeps i - 1 valid.
        for (int i=21; i<m_pCandleData.length; i++){
            String strStd = m_pCandleData[i].m_strDate;

            float nStdValue =
                    (m_pCandleData[i].m_nClose - m_pCandleData[i].m_nOpen) / 3 + m_pCandleData[i].m_nOpen;

            float nPBalance = m_pCandleData[i-1].m_nClose - m_pCandleData[i-1].m_nOpen;

            if (nStdValue > m_arrData[i]
                    && m_pCandleData[i].m_nClose > m_pCandleData[i].m_nOpen
                    && !isDrawBuy){
                CandleDrawPoint drawPoint = new CandleDrawPoint(true, strStd);
                m_arrDrawPoint.add(drawPoint);
                isDrawBuy = true;
                isDrawSell = false;
            }else if (nStdValue < m_arrData[i]
                    && m_pCandleData[i].m_nClose < m_pCandleData[i].m_nOpen
                    && !isDrawSell){
                CandleDrawPoint drawPoint = new CandleDrawPoint(true, strStd);
                isDrawBuy = false;
                isDrawSell = true;
            }
        }
    }

    private void SetMonthData(){
        setMonthSignal();
        setMonthMBC();
    }

    /**
     * Linear search of the monthly crossing points for an exact match on the six-character date
     * prefix; returns false when the list is null or empty.
     */
    private boolean checkMBC(String date){
        boolean isMBC = false;
        if (m_arrMBCPoint == null || m_arrMBCPoint.size() == 0){
            return isMBC;
        }

        for (int i=0; i<m_arrMBCPoint.size(); i++){
            CandleDrawPoint drawPoint = (CandleDrawPoint) m_arrMBCPoint.get(i);
            if (drawPoint.date.equals(date)){
                isMBC = true;
                break;
            }
        }

        return isMBC;
    }

    /**
     * Returns the index of the first month whose date begins with strTime, or 0 when nothing
     * matches or an input is null, so an unmatched day falls back to the first month's color.
     */
    private int getMonthDataIndex(String strTime){
        int nRes = 0;
        if (m_pMonthCandleData == null || strTime == null){
            return nRes;
        }

        for (int i=0; i<m_pMonthCandleData.length; i++){
            if (m_pMonthCandleData[i].m_strDate.substring(0, 6).equals(strTime)){
                nRes = i;
                break;
            }
        }

        return nRes;
    }

    /**
     * Monthly counterpart of SetDayData using the 6-period average: a bullish month whose
     * one-third level is above the average adds a point keyed by the first six characters of its
     * date, the same key checkMBC is given. It reads m_arrData6, so setMonthSignal must run first,
     * as SetMonthData does.
     */
    private void setMonthMBC(){
        m_arrMBCPoint = new ArrayList();

        boolean isDrawBuy = false;
        boolean isDrawSell = false;
        if (m_arrData6 == null){
            return;
        }

        for (int i=6; i<m_arrData6.length; i++){
            float nOpen = m_pMonthCandleData[i].m_nOpen;
            float nClose = m_pMonthCandleData[i].m_nClose;
            String strStd = m_pMonthCandleData[i].m_strDate;

            float nStdValue =
                    (nClose - nOpen) / 3 + nOpen;

            if (m_arrData6[i] > nStdValue
                    && !isDrawSell
                    && nClose < nOpen){

                CandleDrawPoint drawPoint = new CandleDrawPoint(false, strStd);
                isDrawBuy = false;
                isDrawSell = true;

            }else if (m_arrData6[i] < nStdValue
                    && !isDrawBuy
                    && nClose > nOpen){

                strStd = strStd.substring(0, 6);
                CandleDrawPoint drawPoint = new CandleDrawPoint(true, strStd);
                m_arrMBCPoint.add(drawPoint);
                isDrawBuy = true;
                isDrawSell = false;
            }
        }
    }

    /**
     * Colors each month from index 6 using the slope of the 6-period average, which side of it the
     * close falls on, and turning points of the 5-period average; it then turns blue or yellow
     * months red on an engulfing-style pattern. It returns early when month data or either average
     * is missing.
     */
    private void setMonthSignal(){
        if (m_pMonthCandleData == null){
            return;
        }
        m_arrData6 = new float[m_pMonthCandleData.length];
        m_arrData5 = new float[m_pMonthCandleData.length];
        m_arrColor = new int[m_pMonthCandleData.length];

        m_arrData6 = Calculator.MoveAverage(m_pMonthCandleData, 6);
        m_arrData5 = Calculator.MoveAverage(m_pMonthCandleData, 5);

        if (m_arrData6 == null || m_arrData5== null){
            return;
        }

        // Starting at 6 keeps every look-back index, down to i - 3, inside the arrays.
        for (int i=6; i<m_pMonthCandleData.length; i++){
            float nClose = m_pMonthCandleData[i].m_nClose;

            // Rising 6-period average with the close above it gives yellow when the 5-period
            // average just peaked, directly or after one flat step, or when the month is bearish
            // and opened below the 5-period average; otherwise red. A close at or below the
            // average gives yellow.
            if (m_arrData6[i] > m_arrData6[i-1]){
                /** 6이동평균선이 증가 */
                // 종가가 6 이평선 위일 때
                if (m_pMonthCandleData[i].m_nClose > m_arrData6[i]){
                    // 종가가 6 이평선 위일 때
                    if (m_pMonthCandleData[i].m_nClose > m_arrData6[i]
                            && (
                            //5 이평선 증가하다가, 변곡점 만들고 감소할 때
                            (m_arrData5[i-2] < m_arrData5[i-1] && m_arrData5[i-1] > m_arrData5[i])
                            // 5 이평선 증가하다가 동일한 값을 유지한 후 감소할 때
                            || (m_arrData5[i-3] < m_arrData5[i-2] && m_arrData5[i-2] == m_arrData5[i-1] && m_arrData5[i-1] > m_arrData5[i]))){
                        m_arrColor[i] = nColor_Yellow;

                    }else if (m_pMonthCandleData[i].m_nClose > m_arrData6[i]
                            &&  m_pMonthCandleData[i].m_nOpen < m_arrData5[i]
                            &&  m_pMonthCandleData[i].m_nOpen > m_pMonthCandleData[i].m_nClose){
                        // 시가가 5 이평선 아래인 음봉일 때
                        m_arrColor[i] = nColor_Yellow;
                    }else{
                        m_arrColor[i] = nColor_Red;
                    }

                }else{
                    m_arrColor[i] = nColor_Yellow;
                }

            }else if (m_arrData6[i] < m_arrData6[i-1]){
                /** 6이동평균선이 감소 */
                //종가가 6 이평선보다 아래일 때
                if (m_pMonthCandleData[i].m_nClose < m_arrData6[i]){
                    //종가가 6 이평선 위일 때
                    if (m_pMonthCandleData[i].m_nClose > m_arrData6[i]
                            && (
                            //5 이평선 감소하다가, 변곡점 만들고 증가할 때
                            (m_arrData5[i - 2] > m_arrData5[i - 1] && m_arrData5[i - 1] < m_arrData5[i])
                            //5 이평선 감소하다가 동일한 값을 유지한 후 증가할 때
                            || (m_arrData5[i-3] > m_arrData5[i-2] && m_arrData5[i-2] == m_arrData5[i-1] && m_arrData5[i-1] < m_arrData5[i]))){
                        m_arrColor[i] = nColor_Yellow;

                    }else if (m_pMonthCandleData[i].m_nClose > m_arrData6[i]
                            &&  m_pMonthCandleData[i].m_nOpen > m_arrData5[i]
                            &&  m_pMonthCandleData[i].m_nOpen < m_pMonthCandleData[i].m_nClose){
                        // 6 이동평균선 위쪽, 시가가 5 이평선 위인 양봉일 때
                        m_arrColor[i] = nColor_Yellow;

                    }else{
                        m_arrColor[i] = nColor_Blue;
                    }

                }else{
                    // A falling average with the close at or above it gives yellow, as a flat
                    // average does.
                    m_arrColor[i] = nColor_Yellow;
                }

            }else{
                /** 6이동평균선이 수평일 때 */
                m_arrColor[i] = nColor_Yellow;
            }
            // 상승장악형 표시
            if (m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow){
                // Previous month bearish, this month bullish and closing above the 6-period
                // average, with the GetExceed value strictly between the previous close and this
                // close: the month becomes red.
                if (m_pMonthCandleData[i-1].m_nClose < m_pMonthCandleData[i-1].m_nOpen
                        && m_pMonthCandleData[i].m_nClose > m_pMonthCandleData[i].m_nOpen
                        && m_pMonthCandleData[i].m_nClose > m_arrData6[i]){
                    float nEP = ChartDataUtils.GetExceed(m_pMonthCandleData, i);
                    if (m_pMonthCandleData[i-1].m_nClose < nEP
                       && m_pMonthCandleData[i].m_nClose > nEP) {
                        m_arrColor[i] = nColor_Red;
                    }
                }
            }
        }
    }


    /**
     * Builds the daily 20-period average only when m_nRealTimePeriod is 361; any other period
     * leaves m_arrData null, which DrawGraph treats as nothing to draw.
     */
    @Override
    public void Calculate() {
        if (m_nRealTimePeriod != 361){
            m_arrData = null;
        }else{
            m_arrData = Calculator.MoveAverage(m_pCandleData, 20);
        }

        if (m_arrData == null){
            return;
        }
    }

    /*
     * 현재 화면에 표시중인 데이타 중에서 최소값과 최대값을 구한다.
     */
    @Override
    public void CalculateMaxMin() {
        int nEI = m_pRegion.GetBaseEIndex();
        int nSI = m_pRegion.GetBaseSIndex();
        // Scans from the start index up to but excluding the end index and skips null candles; if
        // every candle is null, m_nMin keeps this large start value and m_nMax stays 0.
        m_nMin = 9.9999999E07;
        m_nMax = 0;
        for(int i=nSI; i<nEI; i++) {
            if(m_pCandleData[i] == null)
                continue;
            m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
            m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
        }
    }

    /**
     * Rebuilds the daily and monthly signals on every call before drawing. Calculate must have run
     * first, and CalculateMaxMin must have set m_nMin and m_nMax for the arrow positions.
     */
    @Override
    public void DrawGraph(Canvas pCanvas) {
        int nEI = m_pRegion.GetBaseEIndex();
        int nSI = m_pRegion.GetBaseSIndex();
        int nCnt = nEI - nSI;

        if (m_arrData == null || nCnt <= 0){
            return;
        }

        if (m_nRealTimePeriod != 361){
            return;
        }else{
            if (m_nRealTimePeriod == 361){
                SetDayData();
            }
        }
        if (m_pMonthCandleData == null){
            return;
        }
        SetMonthData();

        // Keeps a daily point only if its date has eight characters and its first six characters
        // select a red month or match a monthly crossing point.
        m_arrResultPoint = new ArrayList();
        for (int i=0; i<m_arrDrawPoint.size(); i++){
            CandleDrawPoint p = (CandleDrawPoint) m_arrDrawPoint.get(i);
            if (p.date != null && p.date.length() == 8){

                String strTime = (String) p.date.subSequence(0, 6);
                int nIndex = getMonthDataIndex(strTime);
                if (m_arrColor[nIndex] == nColor_Red){
                    m_arrResultPoint.add(p);
                }else if (checkMBC(strTime)){
                    m_arrResultPoint.add(p);
                }
            }
        }

        Rect rect = m_pRegion.GetRectRegion();

        int nPosX = 0;
        if (nCnt <= 0){
            return;
        }

        int nPt=0;
        for (int i=nSI; i<nEI; i++){
            CandleData pInfo = m_pCandleData[i];
            // Looks up this candle's date among the kept points; a negative index means no marker
            // for this candle.
            int nIdx = ChartDataUtils.checkPointIndex(m_arrResultPoint, pInfo.m_strDate);
            // Spreads the visible candles evenly across the region: with left 0, width 600, 30
            // candles and nPt 5, nPosX = 0 + 600 * 5 / 30 = 100. Multiplying before dividing keeps
            // integer precision.
            nPosX =  rect.left + rect.width() * nPt / nCnt;

            Drawable drawable = null;
            boolean isSell = false;
            if (nIdx > -1){
                // Points whose isSell flag is set get the arrow image loaded from the home path.
                if(((CandleDrawPoint)m_arrResultPoint.get(nIdx)).isSell){//매수
                    drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);
                    isSell = true;
                }
                this.DrawArrow(pCanvas, drawable, nPosX, isSell, pInfo, nCnt);
            }
            nPt++;
        }
    }

    @Override
    public Paint GetPaint() {
        return m_paintLine;
    }

    @Override
    public String GetIndicatorId() {
        return "58";
    }

    @Override
    public String GetIndicatorName() {
        return "월일동";
    }
}
