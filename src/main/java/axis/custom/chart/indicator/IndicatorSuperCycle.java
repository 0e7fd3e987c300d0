/*
 * Marks "super cycle" candles on the chart: candles that close above their open after at most 3
 * rising closes among the previous 12, shown only for period code 363. Calculate sets the
 * six-period average, which acts as the on/off gate. DrawGraph calls SetMonthData to rebuild one
 * marker per candle, then scans the visible window, finds each candle's marker by date through
 * checkPointIndex, and draws an arrow with a "슈퍼사이클" label under the open via DrawArrow. The min
 * and max from CalculateMaxMin drive the vertical placement.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;

/**
 * Super Cycle.
 */
public class IndicatorSuperCycle extends IndicatorBase {
    
    private String TAG = IndicatorSuperCycle.class.getName();
    
    private Paint m_paintLine;
    private Paint m_paintText;

    private final String IMAGE_SELL = "img_arrow_up.png";
    
    /**
     * Only its nullness and length are read: null stops drawing, and its length bounds the scan in
     * SetMonthData.
     */
    private float[] m_arrData;
    /**
     * One marker per candle at the same indexes as m_pCandleData, rebuilt by SetMonthData on each
     * draw.
     */
    private CandleDrawPoint[] m_arrDrawPoint;

    public IndicatorSuperCycle(Region region, Paint paintLine, Paint paintText, Context c) {
        super(region);
        
        this.m_paintLine = paintLine;
        this.m_paintText = paintText;
        
        this.m_pContext = c;
    }
    
    @Override
    public void Calculate() {
        // Only period code 363 enables this indicator; any other code clears the average so
        // DrawGraph returns early.
        if (m_nRealTimePeriod == 363)
            this.m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
        else
            this.m_arrData = null;
        
        if (m_arrData == null) {
        }
    }
    
    @Override
    public void CalculateMaxMin() {
        int nPeriod = m_pRegion.GetBaseEIndex();
        int startIdx = m_pRegion.GetBaseSIndex();

        m_nMin = 99999999;
        m_nMax = 0;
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
        int nPeriod = m_pRegion.GetBaseEIndex();
        int startIdx = m_pRegion.GetBaseSIndex();
        int nPeriodWOOffset = nPeriod - startIdx;

        if (m_arrData == null)
            return;
        
        if (nPeriodWOOffset <= 0) {
            return;
        }

        if (m_nRealTimePeriod != 363)
            return;

        // Markers are recomputed from the full candle array before the visible scan reads them.
        SetMonthData();
        
        Rect rectRegion = m_pRegion.GetRectRegion();
        if (nPeriodWOOffset <= 0) {
            return;
        }
        
        String strDate = null;
        
        Drawable img = null;
        int drawnCount = 0;
        // Candles are matched by m_strDate, and each visible entry is dereferenced directly, so it
        // must be non-null.
        for (int ii = startIdx; ii < nPeriod; ii++) {
            CandleData data = m_pCandleData[ii];
            strDate = data.m_strDate;
            
            // 신호 data 검색
            int idx = checkPointIndex(strDate);
            int x = 0;
            x = rectRegion.left + rectRegion.width() * drawnCount / nPeriodWOOffset;
            if (idx > -1) {
                CandleDrawPoint point = m_arrDrawPoint[idx];
				img = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);
                
                if (img != null)
                    DrawArrow(canvas, img, x, data);
            }
            
            // Advances once per visible candle, giving the slot index used for x.
            drawnCount++;
        }
   }
    
    private void DrawArrow(Canvas canvas, Drawable img, int x, CandleData data) {
        Rect rectRegion = m_pRegion.GetRectRegion();
        double heightRange = rectRegion.height() - m_LegendHeight;
        // 시가의 y 좌표
        int y = (int) (rectRegion.bottom - (data.m_nOpen - m_nMin) * heightRange / (m_nMax - m_nMin));
        
        // The arrow is a 24-pixel square placed 15 pixels below the open's y, with the label 50
        // pixels below that; these offsets are raw pixels, not scaled through AxisLayout.
        y = y + 15;
        img.setBounds(x, y, x + 24, y + 24);
        img.draw(canvas);

        canvas.drawText("슈퍼사이클", x, y + 50, m_paintText);
    }

    private void SetMonthData() {
    	m_arrDrawPoint = new CandleDrawPoint[m_pCandleData.length];
        
    	//set date
    	for (int i = 0;i<m_pCandleData.length; i++) {
            String strDate = m_pCandleData[i].m_strDate;
    		m_arrDrawPoint[i] = new CandleDrawPoint(strDate, false);
    	}
    	
    	//장기 하락 추세를 유지하고 있을 때 오른쪽의 그림 표시
    	int iIgnore = 12;
    	for (int jj=(iIgnore+1);jj<m_arrData.length;jj++) {
    		float fCandleOpen = m_pCandleData[jj].m_nOpen;
    		float fCandleClose = m_pCandleData[jj].m_nClose;
    		
    		int ifall =0;
    		int iJ = jj;
    		// Counts rises over the previous candles, excluding the current one: for jj = 13 it
    		// compares closes 12 vs 11 down to 1 vs 0.
    		for(;iJ>(jj - iIgnore);iJ--) {
    			if (m_pCandleData[iJ-1].m_nClose > m_pCandleData[iJ-2].m_nClose) {
    				ifall++;    				
    			}	
    		}
    		// At most 3 rises out of 12 counts as a sustained decline, and a rising current candle
    		// then qualifies.
    		if(ifall <=3) {
    			if (fCandleClose > fCandleOpen) {
    				//이전 달에서 그림 표시가 없으면 그림 표시
    				if(!m_arrDrawPoint[jj-1].bSuperCycle) {			
    					m_arrDrawPoint[jj].bSuperCycle =true;
    				}
    			}
    		}
    	}
    }
    
    /**
     * check point date
     * - 슈퍼사이클값이 포함된 날짜 체크 
     * @param strDate
     * @return 해당 날짜의 index, 없으면 -1
     */
    private int checkPointIndex(final String strDate) {
        int index = -1;
        
        // A linear scan that returns the first marked entry with an equal date, so with duplicate
        // dates the earliest flagged one wins.
        for (int i=0; i<m_arrDrawPoint.length; i++) {
            if (m_arrDrawPoint[i].date.equals(strDate) && m_arrDrawPoint[i].bSuperCycle) {
                index = i;
                break;
            }
        }
        
        return index;
    }

    @Override
    public String GetIndicatorId() {
        return "57";
    }
    
    @Override
    public String GetIndicatorName() {
        return "슈퍼사이클";
    }

    @Override
    public Paint GetPaint() {
        return m_paintLine;
    }

    class CandleDrawPoint {
        public boolean bSuperCycle;
        public String date;
        
        public CandleDrawPoint(String strDate, boolean sc) {
            this.bSuperCycle = false;
            this.date = strDate;
            this.bSuperCycle = sc;
        }
    }
}
