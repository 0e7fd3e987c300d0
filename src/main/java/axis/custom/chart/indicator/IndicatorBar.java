/*
 * Draws one volume bar per visible candle on an axis running from zero to the largest visible
 * volume. CalculateMaxMin sets that range, and DrawGraph sizes the bars to the grid width, placing
 * each one red when its volume grew over the previous candle and blue otherwise. DrawTick writes
 * three rounded labels with grid lines on the right edge. DrawBar and DrawBar2 share the same
 * height mapping and differ only in coordinate type and bar width.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorBar extends IndicatorBase
{
	protected Paint m_paintLine;
	protected Paint m_paintRed;
	protected Paint m_paintBlue;
	protected Paint m_paintGrid;
	
	/**
	 * Set by DrawGraph from the grid width before any bar is drawn, then read by DrawBar and
	 * DrawBar2.
	 */
	protected int m_nBarWidth = 0;
	protected Paint m_paintText;
	
	public IndicatorBar(Region region, Paint paintRed, Paint paintBlue, Paint paintLine, Paint paintGrid)
	{
		super(region);
		
		this.m_paintLine = paintLine;
		this.m_paintRed = paintRed;
		this.m_paintBlue = paintBlue;
		this.m_paintGrid = paintGrid;
		m_paintText  =  m_paintLine;
	}

	/**
	 * Rounds a value down to the leading unit of its magnitude, adding half a unit when the
	 * remainder is at least half. Example: 1,734,567 gives 1,500,000; 1,234,567 gives 1,000,000;
	 * 370 gives 350. Values of 100 or less come back unchanged.
	 */
	private double getDataGap(double max)
	{
  	if (max > 1000000) {
      int max1 	= (int)max;
      int max2 	= max1/1000000;
      int mod 	= max1%1000000;
      max 			= max2*1000000;
			if (mod >= 500000) {
				max += 500000;
			}
  	}
  	else if (max > 100000) {
  		int max1 	= (int)max;
      int max2 	= max1/100000;
      int mod 	= max1%100000;
      max 			= max2*100000;
			if (mod >= 50000) {
				max += 50000;
			}
  	}
  	else if (max > 10000) {
  		int max1 	= (int)max;
      int max2 	= max1/10000;
      int mod 	= max1%10000;
      max 			= max2*10000;
			if (mod >= 5000) {
				max += 5000;
			}
  	}
  	else if (max > 1000) {
  		int max1 	= (int)max;
      int max2 	= max1/1000;
      int mod 	= max1%1000;
      max 			= max2*1000;
			if (mod >= 500) {
				max += 500;
			}
  	}
  	else if (max > 100) {
  		int max1 	= (int)max;
      int max2 	= max1/100;
      int mod 	= max1%100;
      max 			= max2*100;
			if (mod >= 50) {
				max += 50;
			}
  	}
		return max;
	}
	
	@Override
	public void CalculateMaxMin()
	{
		int iSIndex	= m_pRegion.GetBaseSIndex();
		int iEIndex	= m_pRegion.GetBaseEIndex();
		
		// The axis starts at zero here; only the maximum follows the data.
		m_nMin = 0;
		m_nMax = 0;
		
		for (int i = iSIndex; i < iEIndex; i++)
		{
			// Any exception, such as an index beyond the array, stops the scan and keeps the
			// maximum found so far.
			try
			{
				m_nMax = Math.max(m_pCandleData[i].m_nVolume, m_nMax);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				break;
			}
		}
	}
	
	protected void DrawBar(Canvas canvas, CandleData data, int X, Paint paint)
	{
		Rect rect		= this.m_pRegion.GetRectRegion();
		
		double startX	= (double)data.m_nVolume;
		// Bar height is volume divided by m_nMax, times the usable height; a zero maximum gives a
		// bar of no height instead of dividing by zero. Example: bottom 300, height 200, legend
		// 25, max 1000 and volume 400 give top 300 - 0.4 * 175 = 230.
		double stopX	= (m_nMax == 0) ? (double)rect.bottom : (double)rect.bottom - (startX / m_nMax * ((double)rect.height() - m_LegendHeight));
		
		int startX1	= rect.bottom;	// 바차트 시작좌표 = 차트의 바닥부터
		int stopX1	= (int)stopX + 0;	// 높이 조절
		
		canvas.drawRect(X - m_nBarWidth/2, stopX1, X + m_nBarWidth / 2 + 1, startX1, paint);	// 바차트 그리기   
	}
	
	protected void DrawBar2(Canvas canvas, CandleData data, float X, Paint paint, float nRectWidth)
	{
		Rect rect		= this.m_pRegion.GetRectRegion();
		
		double startX	= (double)data.m_nVolume;
		double stopX	= (m_nMax == 0) ? (double)rect.bottom : (double)rect.bottom - (startX / m_nMax * ((double)rect.height() - m_LegendHeight));
		
		float startX1	= rect.bottom;	// 바차트 시작좌표 = 차트의 바닥부터
		float stopX1	= (float)stopX + 0;	// 높이 조절
		
		// Narrows the bar by nRectWidth / 2 on each side, where DrawBar instead widens the right
		// edge by one pixel.
		canvas.drawRect(X - m_nBarWidth/2 + (nRectWidth/2), stopX1, X + m_nBarWidth / 2 - (nRectWidth/2), startX1, paint);	// 바차트 그리기   
	}
			
	/* 바차트 그리기 */
	@Override
	public void DrawGraph(Canvas canvas)
	{
		Rect rect	= m_pRegion.GetRectRegion();
		int stopIndex = m_pRegion.GetBaseEIndex();
		int startIndex = m_pRegion.GetBaseSIndex();
		int loopCnt	= stopIndex - startIndex;
		
		if (loopCnt <= 0) 
		{
			return;
		}
		m_nBarWidth = Calculator.GetGridWidth(rect, loopCnt);	// 바차트의 넓이 = loopCnt (캔들의 갯수)의 실제 세로축 Grid 길이(rect를 기준으로 계산한 grid 길이)
		for (int i = startIndex, count = 0; i < stopIndex; i++, count++)
		{
			int x	= rect.left + rect.width() * count / loopCnt + (m_nBarWidth / 2);
			
			// The array's first candle has no predecessor, and equal volumes count as no rise, so
			// both are drawn blue.
			if (i > 0 && m_pCandleData[i].m_nVolume > m_pCandleData[i - 1].m_nVolume)
			{
				DrawBar(canvas, m_pCandleData[i], x, m_paintRed); 
			}
			else
			{
				DrawBar(canvas, m_pCandleData[i], x, m_paintBlue);
			} 
		}
	}
	
	@Override
	public void DrawTick(Canvas canvas)
	{
		Rect rect = m_pRegion.GetRectRegion();
		int nRightEdge = rect.right;
						
		// 지표창 Y값 축 표시
		double point 		= (m_nMax - m_nMin)/3; 
		int xGap 			= (int)AxisLayout.sharedLayout().convertToWidth(3);		// 구분선 좌표 조절 
		int yGap 			= (int)AxisLayout.sharedLayout().convertToHeight(5); 	// Y축 텍스트 좌표 조절

		int yGap2			= (int)AxisLayout.sharedLayout().convertToHeight(12);
		
		// 거래량 최댓값이 백만을 넘으면 1000으로 나눈 값을 표현하고 아닌 경우 거래량 그대로 표현
		double value1 = getDataGap(point);
		
		// Labels use multiples of the rounded step value1 rather than a third of the range, so the
		// top label may sit below m_nMax. Above a million, values are shown in thousands with an
		// (x1000) note under the axis. Example: range 0..3,600,000 gives step 1,200,000, rounded
		// to 1,000,000, and labels 1,000, 2,000 and 3,000.
		if(m_nMax > 1000000)	// 최댓값이 1000000을 넘는 경우
		{
			for(int i = 0; i < 3; i++)
			{
				point = value1 * (i + 1);
				
				long nvalue	 = (long)(m_nMin + point);
				String sNum2 = "" + nvalue / (long)1000; 			// 1000으로 나눠준다.
				
				sNum2 = Util.FormatCommaDot(sNum2);	// 천단위마다 콤마 찍어주기 
				
				double startY	= (double)rect.bottom;
				double endY  = startY - (point / (m_nMax - m_nMin) * (double)(rect.height() - m_LegendHeight));
				
				canvas.drawText(sNum2, rect.right + xGap, (int)endY + yGap, m_paintText);
				canvas.drawLine(rect.left, (int)endY, nRightEdge, (int)endY, m_paintGrid);
			}
			
			canvas.drawText("(x1000)", rect.right + xGap, rect.bottom + yGap2,m_paintText);
		}
		else
		{
			for(int i = 0; i < 3; i++)
			{
				// The step is truncated to an int before multiplying. Example: range 0..900 gives
				// step 300 and labels 300, 600 and 900.
				int nGap = (int)value1 * (i + 1);
				
				String sNum2 = "" + ((int)m_nMin + nGap); 
				
				sNum2 = Util.FormatCommaDot(sNum2);	// 천단위마다 콤마 찍어주기 
				
				double startY	= (double)rect.bottom;
				double endY  = startY - ((double)(nGap * (rect.height() - m_LegendHeight)) / (m_nMax - m_nMin));
				
				canvas.drawText(sNum2, rect.right + xGap, (int)endY + yGap, m_paintText);
				canvas.drawLine(rect.left, (int)endY, nRightEdge, (int)endY, m_paintGrid);
			}
		}
	}

	@Override
	public String GetIndicatorName()
	{
		return "거래량";
	}			
}
