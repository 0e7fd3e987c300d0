/*
 * Marks chosen days on a daily candle chart with an icon and a text label, and only does so when
 * m_nRealTimePeriod is 361. Calculate rolls the daily candles up into month candles, then takes 6-
 * and 5-period averages of the months and a 20-period average of the days. CalculateMaxMin sets
 * the price range used to place the icon vertically. Each DrawGraph call runs SetMonthData over
 * the whole series, which colours every day and rebuilds the marked dates, then draws the marks
 * for the days in view. Calculate must run before DrawGraph, because SetMonthData reads
 * m_arrColor, m_arrData20 and m_pMonthCandleData.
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
import axis.custom.chart.data.CandleDrawPoint;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

public class IndicatorGreenHoney extends IndicatorBase
{
	private String TAG = IndicatorGreenHoney.class.getName();
	
	private float [] m_arrData = null;
	protected float [] m_arrData2 = null;
	protected float [] m_arrData20 = null;
	
	private ArrayList m_arrDrawPoint;
	
	
	private static final int nColor_Yellow	= 0x88FFFF00;
	private static final int nColor_Blue	= 0x880000FF;	
	private static final int nColor_Red		= 0x88FF0000;

    protected int []m_arrColor;
    
    private final
	String	IMAGE_SELL = "img_arrow_up.png"; // 매도
	
	private int			m_nHighIndex;
	private float 		m_nHighClosePrice = 0;
    private Paint		m_paintLine;
	private Paint m_paintText;
	
	public IndicatorGreenHoney(Region region, Paint paint, Paint paintText, Context con)
	{
		super(region);

		this.m_paintLine = paint;
		m_paintText = paintText;
		this.m_pContext = con;
		m_arrDrawPoint = new ArrayList();
	}
	
	@Override
	public void Calculate()
	{
		if(m_nRealTimePeriod == 361)
		{
			ArrayList arrCandleData = new ArrayList();
			Calculator.ConvertDayCandleToMonthCandle(new ArrayList(), arrCandleData, m_pCandleData);
			
			m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(arrCandleData);
			m_arrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
			m_arrData2 = Calculator.MoveAverage(m_pMonthCandleData, 5);
			m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
		} else {
			m_arrData = null;
		}
		if(m_arrData == null)
			return;
		
		// Sized from the 20-day average but indexed in step with m_pCandleData, and rebuilt with
		// all zeros on every Calculate.
		m_arrColor = new int[m_arrData20.length];		
	}

	@Override
	public void CalculateMaxMin()
	{		
		int iEnd = m_pRegion.GetBaseEIndex();
		int iStart = m_pRegion.GetBaseSIndex();

		// Starting min high and max at 0 assumes prices are positive; null candles in the visible
		// range are skipped.
		m_nMin =  99999999;
		m_nMax = 0;

		for(int i=iStart;i<iEnd;i++) {
			if(m_pCandleData[i] != null) {
				m_nMin = Math.min(m_pCandleData[i].m_nLow, m_nMin);
				// The range comes from candle highs and lows, not from the averages, so the icons
				// line up with the price candles.
				m_nMax = Math.max(m_pCandleData[i].m_nHigh, m_nMax);
			}
		}
	}

	@Override
	public void DrawGraph(Canvas canvas)
	{
		int iEnd = m_pRegion.GetBaseEIndex();
		int iStart = m_pRegion.GetBaseSIndex();
		if(m_arrData == null)
			return;

		int n = iEnd-iStart;
		if(n<=0)
			return;
		
		if(m_nRealTimePeriod != 361)
			return;
		
		SetMonthData();

		Rect rectRegion = m_pRegion.GetRectRegion();

		if(n<=0)
			return;
		
		int nx = 0;
		
		for (int i = iStart;  i < iEnd; i++, nx++)
		{
			CandleData candleData = m_pCandleData[i];
			int pos = ChartDataUtils.checkPointIndex(m_arrDrawPoint, candleData.m_strDate);
			
			int x;

			// Each visible day gets an equal slot, e.g. width 300, n 60, nx 30 gives left + 150.
			x = rectRegion.left + rectRegion.width() * nx / n;
			
			if(pos > -1)
			{
				// The marked dates were just rebuilt by SetMonthData over the full series, so the
				// lookup here matches by date rather than by index.
				CandleDrawPoint cp = (CandleDrawPoint) m_arrDrawPoint.get(pos);
		 		if(cp.isSell)
		 		{
		 			Drawable icon_buy = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, IMAGE_SELL);
		 			DrawArrow(canvas, icon_buy, x, candleData);
		 		}
			}

		}
	}
	
	private void DrawArrow(Canvas canvas, Drawable icon, int x, CandleData data)
	{
		int top, bottom;
		Rect rectRegion = m_pRegion.GetRectRegion();
		
		// Maps a price to a y pixel as bottom minus (price - min) times (height - legend height) /
		// (max - min). For example bottom 500, height 400, legend 20, min 100, max 200 and open
		// 150 give 500 - 50*380/100 = 310.
		top = (int) (rectRegion.bottom 
				- (data.m_nHigh - m_nMin) 
				* (rectRegion.height() - m_LegendHeight) 
				/ (m_nMax - m_nMin));
		
		bottom = (int) (rectRegion.bottom
				- (data.m_nLow - m_nMin)
				* (rectRegion.height() - m_LegendHeight) 
				/ (m_nMax - m_nMin));
		
		int open, close;
		open = (int) (rectRegion.bottom - (data.m_nOpen - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));
		close = (int) (rectRegion.bottom - (data.m_nClose - m_nMin) * (rectRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));
		
		// Only the open's y is used for placement: the 24-pixel icon starts 15 px below it and the
		// label sits 50 px below that, so with open at 310 the icon spans 325 to 349.
		int by = (open) + 15;
		int nWidth = 24;												// 이미지 넓이
		
		icon.setBounds(x, by, x+nWidth, by+nWidth);
 		icon.draw(canvas);
 		canvas.drawText("녹색꿀벌", x-5, by+50, m_paintText);
	}

	public void SetMonthData()
	{
		// Days before index 6 are never coloured and keep 0, which the second loop treats as not
		// red.
		for(int i=6;i<m_pCandleData.length;i++)
		{
			String strDate = m_pCandleData[i].m_strDate;
			float todayClose = m_pCandleData[i].m_nClose;
			
			int monthIdx = ChartDataUtils.getMonthIndex(m_pMonthCandleData, strDate);
			
			float ma6;
			float ma5;
			
			float yma6;
			float yma5;
			
			float zma5;
			
			if(monthIdx >= 2)
			{
				// Today's close stands in for the current month's close, so ma6 and ma5 move day
				// by day within a month, while yma6, yma5 and zma5 use only closed months and
				// serve as the earlier values the slope is judged against.
				ma6 = (todayClose+ChartDataUtils.getPrevMonth(m_pMonthCandleData, strDate, 5))/6;
				ma5 = (todayClose+ChartDataUtils.getPrevMonth(m_pMonthCandleData, strDate, 4))/5;
				
				yma6 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, strDate, 6)/6;
				yma5 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, strDate, 5)/5;
				
				zma5 = ChartDataUtils.getPrevMonth(m_pMonthCandleData, m_pMonthCandleData[monthIdx-1].m_strDate, 5) / 5;
				
				
				// Rising 6-month average: close above gives red (yellow where the 5-month average
				// turns down or a bearish month opened below it), below gives yellow. Falling:
				// close below gives blue, above gives yellow. Flat gives yellow.
				if(ma6 > yma6)
				{
					if((m_pCandleData[i].m_nClose > ma6))
					{
						if(m_pCandleData[i].m_nClose > ma6 && zma5 < yma5 && yma5 > ma5)
						{
							// 노란색 설정
							m_arrColor[i] = nColor_Yellow;
						} else {
							if(m_pCandleData[i].m_nClose > ma6 && m_pCandleData[i].m_nOpen < ma5) {
								if(m_pMonthCandleData[monthIdx].m_nOpen > m_pMonthCandleData[monthIdx].m_nClose)
									m_arrColor[i] = nColor_Yellow;
								else
									m_arrColor[i] = nColor_Red;
							} else {
								m_arrColor[i] = nColor_Red;	
							}
						}
					} else {	// 6개월선 아래에 종가가 있는 상태
						// 노란색 설정
						m_arrColor[i] = nColor_Yellow;						
					}
				} else {
					if(ma6 < yma6)
					{
						if((m_pCandleData[i].m_nClose < ma6))
						{
							if(m_pCandleData[i].m_nClose > ma6 && zma5 > yma5 && yma5 < ma5)
							{
								// 노란색 설정
								m_arrColor[i] = nColor_Yellow;
							} else {
								if(m_pCandleData[i].m_nClose > ma6 && m_pCandleData[i].m_nOpen > ma5) {
									if(m_pMonthCandleData[monthIdx].m_nOpen < m_pMonthCandleData[monthIdx].m_nClose)
										m_arrColor[i] = nColor_Yellow;
									else
										m_arrColor[i] = nColor_Blue;
								} else {
									m_arrColor[i] = nColor_Blue;	
								}
							}
						} else {	// 6개월선 위에 종가가 있는 상태
							// 노란색 설정
							m_arrColor[i] = nColor_Yellow;						
						}
					
					} else
					{
						// 노란색 설정
						m_arrColor[i] = nColor_Yellow;
					}
				}
				
				// 전월 음봉, 당월 양봉이고 종가가 GetExceed 가격을 넘어서면 빨간색 설정
				if(m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow)
				{
					// This override can only turn a blue or yellow day red, never the other way
					// round.
					if(m_pMonthCandleData[monthIdx-1].m_nClose < m_pMonthCandleData[monthIdx-1].m_nOpen
					&& m_pMonthCandleData[monthIdx].m_nClose > m_pMonthCandleData[monthIdx].m_nOpen)
					{
						if(m_pCandleData[i].m_nClose > ma6)
						{
							// Kept in a field, but only read within this block.
							m_nHighClosePrice = ChartDataUtils.GetExceed(m_pCandleData, i);
							
							if(m_pMonthCandleData[monthIdx-1].m_nClose < m_nHighClosePrice)
							{
								if(m_pMonthCandleData[monthIdx].m_nClose > m_nHighClosePrice)
								{
									m_arrColor[i] = nColor_Red;
								}
							}
						}
					}
				}
			}
		}
		
		// Cleared on every draw, so the marked dates always reflect the latest colours.
		m_arrDrawPoint.clear();
		
		int nAlreadyCondition = 0;
		String strOldDateTemp = "";
		String strDateTemp;
 		
		// 빨간색으로 바뀌는 첫 지점(월별 1회)을 화살표 표시 지점으로 등록
		for(int i=1;i<m_pCandleData.length;i++)
		{
			String strDate = m_pCandleData[i].m_strDate;
			
			float nMonthOpen = ChartDataUtils.getMonthOpen(m_pMonthCandleData, strDate);
			
			// The price one third of the way from the month's open to today's close, e.g. open
			// 1000 and close 1300 give 1100, which must beat the 20-day average.
			float nFuturePrice = nMonthOpen + (m_pCandleData[i].m_nClose - nMonthOpen) / 3;
			
			// The first six characters of the date group days by month. The flag resets when they
			// change, so each group gets at most one mark.
			strDateTemp = strDate.substring(0, 6);
			
			if(!strOldDateTemp.equals(strDateTemp))
			{
				nAlreadyCondition = 0;
				strOldDateTemp = strDateTemp;
			}
			
			// A mark needs a change from non-red to red. The flag is set only when a mark is
			// actually added, so a later change in the same month can still qualify if the first
			// one fails the price test.
			if(m_arrColor[i - 1] != nColor_Red && m_arrColor[i] == nColor_Red)
			{
				if(nAlreadyCondition == 0 && nFuturePrice > m_arrData20[i])
				{
					CandleDrawPoint p = new CandleDrawPoint(true, strDate);
					
					m_arrDrawPoint.add(p);
					
					nAlreadyCondition = 1;
				}
			}
		}
	}

	@Override
	public String GetIndicatorId()
	{
		// The returned id and name identify this indicator to the chart.
		return "55";
	}
	
	@Override
	public String GetIndicatorName()
	{
		return "녹색꿀벌";
	}
	
	@Override
	public Paint GetPaint()
	{
		return m_paintLine;
	}
}
