/*
 * Marks buy and sell entry points on a candle chart and draws an arrow with a "시" label at each
 * one. Calculate builds the 20, 60 and 240 period moving averages. CalculateMaxMin sets the price
 * range of the visible window. DrawGraph rebuilds the signal list from every candle on each call,
 * then walks the visible candles, matches each by its time string, and hands the matches to
 * DrawArrow, which positions the image and label using that price range. Calculate and
 * CalculateMaxMin must both run before DrawGraph.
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
import axis.form.customs.AxCodeObj;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainActivity;

/**
 * 시가매매.
 */
public class IndicatorSiga extends IndicatorBase {
    
    private String TAG = IndicatorSiga.class.getName();
    
    private Paint m_paintLine;
    private Paint m_paintText;

    /**
     * Rebuilt on every DrawGraph call; each entry pairs a buy/sell flag with the candle time
     * string so drawing can match it back to a visible candle.
     */
    private ArrayList m_arrDrawPoint;

    private final String IMAGE_BUY = "img_arrow_up.png";
    private final String IMAGE_SELL = "img_arrow_down.png";
    
    /** Arrow 관련 */
    private final int ARROW_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(20.0f); 
    /**
     * Arrow size in screen units, converted once per instance through the shared layout; DrawArrow
     * uses ARROW_HEIGHT to lift down arrows fully above the candle high.
     */
    private final int ARROW_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(24.0f);
    
    /** Text Draw 보정 */
    private final int ARROW_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(3.0f);
    /**
     * Label offsets: ARROW_LEFT nudges a centred arrow and its label right, ARROW_TOP puts the
     * label inside an up arrow's box, and ARROW_BOTTOM puts it just above a down arrow.
     */
    private final int ARROW_TOP = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
    private final int ARROW_BOTTOM = (int)AxisLayout.sharedLayout().convertToHeight(5.0f);
    
    /**
     * Stay null below period code 366; DrawGraph draws nothing while any of them is null.
     */
    private float[]  m_arrData20 = null;
    private float[]  m_arrData60 = null;
    private float[] m_arrData240 = null;

    public IndicatorSiga(Region region, Paint paintLine, Paint paintText, Context c) {
        super(region);
        
        this.m_paintLine = paintLine;
        this.m_paintText = paintText;
        
        this.m_pContext = c;
    }
    
    @Override
    public void Calculate() {
        // Averages are produced only for period codes of 366 and above, matching the gate in
        // DrawGraph.
        if (m_nRealTimePeriod >= 366) {
            this.m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
            this.m_arrData60 = Calculator.MoveAverage(m_pCandleData, 60);
            this.m_arrData240 = Calculator.MoveAverage(m_pCandleData, 240);
        } else {
            this.m_arrData20 = null;
            this.m_arrData60 = null;
            this.m_arrData240 = null;
        }
        
        if (m_arrData20 == null) {
        }
    }
    
    @Override
    public void CalculateMaxMin() {
        int nPeriod = m_pRegion.GetBaseEIndex();
        int startIdx = m_pRegion.GetBaseSIndex();

        // A large sentinel minimum and a zero maximum let the first non-null visible candle set
        // both; the resulting range scales arrow positions in DrawArrow.
        m_nMin = 99999999;
        m_nMax = 0;
        // Only the visible window [start, end) counts, so the scale follows scrolling.
        for (int idx = startIdx; idx < nPeriod; idx++) {
            if (m_pCandleData[idx] == null) {
                continue;
            }
            m_nMin = Math.min(m_pCandleData[idx].m_nLow, m_nMin);
            m_nMax = Math.max(m_pCandleData[idx].m_nHigh, m_nMax);
        }
    }
    
    @Override
    public void DrawGraph(Canvas canvas) {
        String strCurrentCode = MainActivity.getMainInterface().getPushData("CURRENT_CODE");
        int codeType = axis.form.customs.AxCodeObj.getInstance().getCodeType(strCurrentCode);
        
        int nPeriod = m_pRegion.GetBaseEIndex();
        int startIdx = m_pRegion.GetBaseSIndex();
        int nPeriodWOOffset = nPeriod - startIdx;

        if (m_arrData20 == null)
            return;
        
        if (nPeriodWOOffset <= 0) {
            return;
        }

        // 주식 종목(code type 4)에서만 표시
        if (m_nRealTimePeriod < 366 || m_arrData20 == null || m_arrData60 == null || m_arrData240 == null || codeType != 4)
            return;
        
        // 계산 시작
        m_arrDrawPoint = new ArrayList();
        
        boolean bBuySignal = false, bSellSignal = false;
        // Signals are evaluated over the whole data set, not just the visible window, so the
        // buy/sell state carries over from off-screen candles; indexes below 21 are never
        // evaluated.
        for (int ii = 21; ii < m_pCandleData.length; ii++) {
        	if (m_pCandleData[ii] == null || m_pCandleData[ii].m_strTime==null || m_pCandleData[ii].m_strTime.equals(""))
        		continue;
        	// Any index where one of the three averages is negative is skipped without changing
        	// the signal state.
        	if (m_arrData20[ii]<0 || m_arrData60[ii]<0 || m_arrData240[ii]<0)
        		continue;
        	
        	String strDate = m_pCandleData[ii].m_strTime;
            float open = m_pCandleData[ii].m_nOpen;
            float close = m_pCandleData[ii].m_nClose;
            float todayOpen = m_pCandleData[ii].m_fTodayOpen;
          
            // Point one third of the way through the body from the open: open 100 and close 130
            // give 110.
            float checkPoint1 = open + (close - open) / 3f;
            
            // An active signal is cleared only by an opposite-looking candle: a falling candle
            // whose third-point is below the 20 average ends a buy, and a rising one above it ends
            // a sell. Because of the else chain, the clearing candle cannot raise a new signal
            // itself, so at least one reset candle lies between any two signals.
            if ((bBuySignal && checkPoint1 < m_arrData20[ii] && close < open) || (bSellSignal && checkPoint1 > m_arrData20[ii] && close > open)) {
            	bBuySignal = false;
                bSellSignal = false;
            }
            else if (checkPoint1 > m_arrData20[ii] && close > todayOpen && close > open && !bBuySignal && !bSellSignal) {
                // 매수신호
                bBuySignal = true;
                bSellSignal = false;
                CandleDrawPoint candle = new CandleDrawPoint(true, strDate);
                m_arrDrawPoint.add(candle);
            }
            else if (checkPoint1 < m_arrData20[ii] && close < todayOpen && close < open && !bBuySignal && !bSellSignal) {
                // 매도신호
                bSellSignal = true;
                bBuySignal = false;
                CandleDrawPoint candle = new CandleDrawPoint(false, strDate);
                m_arrDrawPoint.add(candle);
            }
        }
        
        Rect rectRegion = m_pRegion.GetRectRegion();
        if (nPeriodWOOffset <= 0) {
            return;
        }
        
        String strDate = null;
        
        Drawable img = null;
        int drawnCount = 0;
        boolean bUpImg = true;
        // drawnCount advances in the loop header, so skipped candles still use up a slot and x
        // stays aligned with the candle index.
        for (int ii = startIdx; ii < nPeriod; ii++, drawnCount++) {
            CandleData data = m_pCandleData[ii];
            if (data == null) continue;
            strDate = data.m_strTime;
            if (strDate == null) continue;
            
            // 신호 data 검색
            int idx = ChartDataUtils.checkPointIndex(m_arrDrawPoint, strDate);
            int x = 0;
            // Left edge of an evenly spaced slot: with left 0, width 600 and 60 visible candles,
            // slot 10 gets x = 600*10/60 = 100.
            x = rectRegion.left + rectRegion.width() * drawnCount / nPeriodWOOffset;
            if (idx > -1) {
            	CandleDrawPoint point = (CandleDrawPoint)m_arrDrawPoint.get(idx);
            	
                // bUpImg selects both the image and the placement in DrawArrow: true puts the
                // arrow below the open, false puts it above the high.
                if (point.isSell) {
                	// 신호매도
    				img = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_BUY);
    				bUpImg = true;
                } else {
                	// 신호매수
    				img = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);
                    bUpImg = false;
                }
                
                if (img != null) {
					DrawArrow(canvas, img, x, bUpImg, data, nPeriodWOOffset);
				}
            }
        }
   }
    
    private void DrawArrow(Canvas canvas, Drawable img, int x, boolean bUpImg, CandleData data, int nPeriodWOOffset) {
        Rect rectRegion = m_pRegion.GetRectRegion();
        // Legend height is excluded, so prices map onto the plot area only.
        double heightRange = rectRegion.height() - m_LegendHeight;
        // 고가 / 시가의 y 좌표
        double yHigh = rectRegion.bottom - (data.m_nHigh - m_nMin) * heightRange / (m_nMax - m_nMin);
        double yOpen = rectRegion.bottom - (data.m_nOpen - m_nMin) * heightRange / (m_nMax - m_nMin);
        int y;
        
        if (bUpImg) {
    		y = (int)yOpen + (int)AxisLayout.sharedLayout().convertToHeight(50.0f);
    	} else {
    		// Down arrows must end 50 scaled units above the high, so ARROW_HEIGHT is also
    		// subtracted to get their top edge.
    		y = (int)yHigh - (int)AxisLayout.sharedLayout().convertToHeight(50.0f) - ARROW_HEIGHT;
    	}
        
        int interval = Calculator.GetGridWidth(rectRegion, nPeriodWOOffset);
        int wait = ARROW_WIDTH / 2;
        // When the grid width is smaller than the visible count, the arrow is centred on x with a
        // small rightward nudge; otherwise its left edge starts at x.
        if (interval < nPeriodWOOffset) {
        	img.setBounds(x - wait + ARROW_LEFT, y, x + ARROW_WIDTH - wait + ARROW_LEFT, y + ARROW_HEIGHT);
        } else {
        	img.setBounds(x, y, x + ARROW_WIDTH, y + ARROW_HEIGHT);
        }
        
        img.draw(canvas);

        // The label follows the arrow's horizontal shift, plus two scaled units.
        x = x + (int)AxisLayout.sharedLayout().convertToWidth(2.0f);
        if (interval < nPeriodWOOffset) {
        	x = x - wait + ARROW_LEFT;
        }
		if (bUpImg) {
			canvas.drawText("시", x, y + ARROW_TOP, m_paintText);
		} else {
			canvas.drawText("시", x, y - ARROW_BOTTOM, m_paintText);
		}
    }

    @Override
    public String GetIndicatorId() {
        return "61";
    }
    
    @Override
    public String GetIndicatorName() {
        return "시가매매";
    }

    @Override
    public Paint GetPaint() {
        return m_paintLine;
    }
}
