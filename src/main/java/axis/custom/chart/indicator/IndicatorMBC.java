/*
 * Marks buy and sell arrows over price candles from a 6-period moving average. Calculate builds
 * that average from the candles for period code 363, from monthly candles converted from day
 * candles for 361, and sets it to null otherwise. DrawGraph draws only for period 363. It rebuilds
 * m_arrDrawPoint through SetMonthData, then, for each visible candle whose date matches a point,
 * loads an arrow image and lets DrawArrow place it with a label. CalculateMaxMin supplies the
 * low/high scale DrawArrow uses to turn prices into y.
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

/**
 * MBC
 */
public class IndicatorMBC extends IndicatorBase {
    private String TAG = IndicatorMBC.class.getName();

    private final String IMAGE_BUY = "img_arrow_down.png";
    private final String IMAGE_SELL = "img_arrow_up.png";
    /**
     * Arrow sizes are converted through AxisLayout when each instance is created, so the shared
     * layout must be ready before construction.
     */
    private final int ARROW_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(24);
    private final int ARROW_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(24);
    private final int ARROW_LEFT = (int) AxisLayout.sharedLayout().convertToWidth(3);
    private final int ARROW_TOP = (int) AxisLayout.sharedLayout().convertToHeight(50);
    private final int ARROW_BOTTOM = (int) AxisLayout.sharedLayout().convertToHeight(15);

    private Paint m_paintLine;
    private Paint m_paintText;
    private float[] m_arrData;
    private ArrayList m_arrDrawPoint;

    public IndicatorMBC(Region region, Paint paintLine, Paint paintText, Context context) {
        super(region);
        m_paintLine = paintLine;
        m_paintText = paintText;
        m_pContext = context;
    }

    private void DrawArrow(Canvas canvas, Drawable image, int x, boolean isBuy, CandleData candleData, int nDrawCount) {
        Rect rect = m_pRegion.GetRectRegion();

        // Prices map to y between m_nMin and m_nMax over the region height less m_LegendHeight,
        // counted up from rect.bottom.
        int y = (int) (rect.bottom - ((rect.height() - m_LegendHeight) * (candleData.m_nHigh - m_nMin) / (m_nMax - m_nMin)));
        int y3 = (int) (rect.bottom - ((rect.height() - m_LegendHeight) * (candleData.m_nOpen - m_nMin) / (m_nMax - m_nMin)));

        // 매수는 시가 아래, 매도는 고가 위에 표시한다.
        if( isBuy )
            y = y3 + ARROW_BOTTOM;
        else
            y = y - ARROW_BOTTOM;

        int nGridWidth = Calculator.GetGridWidth(rect, nDrawCount);

        int leftRightMargin = ARROW_WIDTH / 2;

        // With slots narrower than the candle count, the image is centred on x and moved right by
        // ARROW_LEFT; otherwise its left edge is x. If the sizes convert to 24 and 3, the bounds
        // run from x-9 to x+15.
        if( nGridWidth < nDrawCount )  {
            image.setBounds(x - leftRightMargin + ARROW_LEFT, y, x+ ARROW_WIDTH - leftRightMargin + ARROW_LEFT, y + ARROW_HEIGHT);
        }else {
            image.setBounds(x, y, x+ ARROW_WIDTH, y + ARROW_HEIGHT);
        }

        image.draw(canvas);
        if( nGridWidth < nDrawCount )
            x = x - leftRightMargin + ARROW_LEFT;

        // Buy labels go ARROW_TOP below the image top, and sell labels go ARROW_BOTTOM above it.
        if( isBuy )
            canvas.drawText("매수", x, y + ARROW_TOP, m_paintText);
        else
            canvas.drawText("매도", x, y - ARROW_BOTTOM, m_paintText);
    }

    public void Calculate() {

        // For 363 the average runs over the candles themselves. For 361 it runs over monthly
        // candles, so m_arrData then indexes months, and those months are kept in
        // m_pMonthCandleData for SetDayData's lookups.
        if (m_nRealTimePeriod == 363) {
            m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
        } else if (m_nRealTimePeriod == 361) {

            ArrayList dayCandleList = new ArrayList();
            ArrayList monthCandleList = new ArrayList();

            Calculator.ConvertDayCandleToMonthCandle(dayCandleList, monthCandleList, m_pCandleData);
            CandleData[] monthCandles = ChartDataUtils.getArrayListToCandles(monthCandleList);

            m_pMonthCandleData = monthCandles;
            m_arrData = Calculator.MoveAverage(monthCandles, 6);


        } else {
            m_arrData = null;
        }

        if (m_arrData == null)
            return;

    }


    public void CalculateMaxMin() {
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        // Max starts at 0 and min at a large value, so with no non-null candle in view the range
        // stays 0 to 99999999; indexes in view must lie inside m_pCandleData.
        m_nMin = 99999999.0;
        m_nMax = 0;

        for (int i = nSIndex; i < nEIndex; i++) {
            if (m_pCandleData[i] != null) {
                m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
                m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
            }
        }
    }

    public void DrawGraph(Canvas canvas) {
        int nEIndex = m_pRegion.GetBaseEIndex();
        int nSIndex = m_pRegion.GetBaseSIndex();

        if (m_arrData == null)
            return;

        int nDrawCount = nEIndex - nSIndex;

        if (nDrawCount <= 0)
            return;

        if( m_nRealTimePeriod != 363 )
            return;

        if( m_nRealTimePeriod == 361 ){
            SetDayData();
        }
        else{
            SetMonthData();
        }

        Rect rect = m_pRegion.GetRectRegion();
        if( nDrawCount <= 0 ){
            return;
        }

        // Each visible candle must be non-null, and only a pointIndex above -1 counts as a date
        // match.
        for( int i = 0, idx = nSIndex ; idx < nEIndex ; i++,idx++ ){
            CandleData candle = m_pCandleData[idx];
            int pointIndex = ChartDataUtils.checkPointIndex(m_arrDrawPoint,candle.m_strDate);
            int x = rect.left + (rect.width() * i / nDrawCount);
            if( pointIndex >-1 ){
                CandleDrawPoint coord = (CandleDrawPoint)m_arrDrawPoint.get(pointIndex);
                boolean isBuy;
                Drawable image;
                // A point with isSell true gets IMAGE_SELL and isBuy true, so DrawArrow places it
                // below the open with the 매수 label; the other case goes above the high with 매도.
                if( coord.isSell ){
                    image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath ,IMAGE_SELL);
                    isBuy = true;
                }
                else{
                    image = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath,IMAGE_BUY);
                    isBuy = false;
                }
                DrawArrow( canvas, image, x, isBuy,candle,nDrawCount );
            }
        }
    }


    private void SetDayData(){
        boolean isSellFound = false;
        boolean isBuyFound = false;

        String lastDate = "";
        m_arrDrawPoint = new ArrayList();

        // Starts at day 6. Each day is compared with its month's open from m_pMonthCandleData, and
        // days where getPrevMonth gives a negative value are skipped.
        for( int i = 6; i < m_pCandleData.length ; i++ ){

            String date = m_pCandleData[i].m_strDate;
            float open = ChartDataUtils.getMonthOpen(m_pMonthCandleData,date);
            float close = m_pCandleData[i].m_nClose;

            // The threshold sits a third of the way from open to close: open 90 and close 120 give
            // 100.
            float strategy = (close - open) / 3 + open;

            float before_1 = ChartDataUtils.getPrevMonth(m_pMonthCandleData,date,5);

            if( before_1 <0 ) continue;

            // With before_1 420 and close 120, before_6 is 90, which is below 100 on a rising day,
            // so a point with isSell true is added unless the last signal was that kind.
            float before_6 = (before_1 + close) / 6;


            // 같은 방향의 신호가 연달아 나오면 그중 처음 하나만 표시한다.

            if(!lastDate.equals(date.substring(0,6))) {
                lastDate = date.substring(0,6);
            }

            if( before_6 > strategy && !isBuyFound && close < open ){
                CandleDrawPoint coord = new CandleDrawPoint(false,date);
                m_arrDrawPoint.add(coord);
                isBuyFound = true;
                isSellFound = false;
            }else if( before_6 < strategy && !isSellFound && close > open){
                CandleDrawPoint coord = new CandleDrawPoint(true,date);
                m_arrDrawPoint.add(coord);
                isBuyFound = false;
                isSellFound = true;
            }

        }

    }


    private void SetMonthData(){
        boolean isSellFound = false;
        boolean isBuyFound = false;

        m_arrDrawPoint = new ArrayList();

        // The loop runs to m_arrData.length but reads m_pCandleData, so the candle array must be
        // at least as long; the first six entries are skipped.
        for( int i = 6; i < m_arrData.length ; i++ ){

                float open = m_pCandleData[i].m_nOpen;
                float close = m_pCandleData[i].m_nClose;
                String date = m_pCandleData[i].m_strDate;

                float strategy = (close - open) / 3 + open;

                // Open 100 and close 70 give a threshold of 90. An average of 95 on that falling
                // candle adds a point with isSell false, unless the previous signal was already
                // that kind.
                if( m_arrData[i] > strategy && !isBuyFound && close < open ){
                    CandleDrawPoint coord = new CandleDrawPoint(false,date);
                    m_arrDrawPoint.add(coord);
                    isBuyFound = true;
                    isSellFound = false;

                }else if( m_arrData[i] < strategy && !isSellFound && close > open){
                    CandleDrawPoint coord = new CandleDrawPoint(true,date);
                    m_arrDrawPoint.add(coord);
                    isBuyFound = false;
                    isSellFound = true;
                }

        }
    }

    public String GetIndicatorName() {
        return "MBC";
    }

    public String GetIndicatorId() {
        return "52";
    }

    @Override
    public Paint GetPaint() {
        return m_paintLine;
    }
}
