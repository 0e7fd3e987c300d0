/*
 * Computes a directional-movement line from the candle data and draws it as a stepped,
 * colour-banded area chart with horizontal grid ticks. Calculate turns each candle into up/down
 * movement and true range, smooths them, and stores one ratio per candle in m_arrData.
 * CalculateMaxMin then finds the value range of the visible window. DrawGraph and DrawTick scale
 * values into the region rectangle using that range. Both drawing methods read m_arrData and
 * m_nMin/m_nMax, so Calculate and CalculateMaxMin must run first.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorDMI extends IndicatorBase
{
	/**
	 * Number of equal bands DrawTick splits the value range into; with 3, labels land at one, two
	 * and three thirds of the range.
	 */
	protected int iBoundary		= 3;
	/**
	 * The sign picks the output line: positive gives the up-movement ratio, and zero or negative
	 * gives the down-movement ratio. Its absolute value is the smoothing length.
	 */
	private int m_nPeriod;
	private Paint m_paintText;
	private Paint m_paintGrid;

	private Paint m_paintLine, m_paintLine2, m_paintLine3,m_paintLine4,m_paintLine5,m_paintLine0;
	private int m_nBarWidth;
	/**
	 * One value per candle, indexed like m_pCandleData; the visible slice is the base start
	 * (inclusive) to base end (exclusive) index of the region.
	 */
	private float m_arrData[];
	private float m_plusDM[];
	private float m_minusDM[];
	private float m_TR[];
	private float m_plusDI[];
	private float m_minusDI[];
	private Path m_Path0, m_Path1, m_Path2, m_Path3, m_Path4, m_Path5;
	
	public IndicatorDMI(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid, int nPeriod)
	{
		super(pRegion);
		
		m_nPeriod = nPeriod;
		
		m_paintText = paintText;
		m_paintGrid = paintGrid;

		// These five fill paints colour consecutive segments in rotation: red, orange, yellow,
		// green, blue, then red again.
		m_paintLine = new Paint();
		m_paintLine.setColor(Color.RED);
		m_paintLine.setStyle(Style.FILL_AND_STROKE);
		m_paintLine2 = new Paint();
		m_paintLine2.setStyle(Style.FILL_AND_STROKE);
		m_paintLine2.setColor(0xFFFF8800);
		m_paintLine3 = new Paint();
		m_paintLine3.setColor(Color.YELLOW);
		m_paintLine3.setStyle(Style.FILL_AND_STROKE);
		m_paintLine4 = new Paint();
		m_paintLine4.setColor(Color.GREEN);
		m_paintLine4.setStyle(Style.FILL_AND_STROKE);
		m_paintLine5 = new Paint();
		m_paintLine5.setColor(Color.BLUE);
		m_paintLine5.setStyle(Style.FILL_AND_STROKE);
		
		// Stroke-only paint for the connecting line through all points, 3 px wide.
		m_paintLine0 = new Paint();
		m_paintLine0.setColor(Color.BLACK);
		m_paintLine0.setStyle(Style.STROKE);
		m_paintLine0.setStrokeWidth(3);
		
		m_nBarWidth = 0;
		
		m_Path1 = new Path();
		m_Path2 = new Path();
		m_Path3 = new Path();
		m_Path4 = new Path();
		m_Path5 = new Path();
		m_Path0 = new Path();
	}
	
	@Override
	public void Calculate()
	{
		if(m_pCandleData == null)	
			return;
		
		// Only a non-empty visible window is required here; the arrays below still cover every
		// candle, not just the visible ones.
		int nGraphCount = m_pRegion.GetBaseEIndex() - m_pRegion.GetBaseSIndex();
		if(nGraphCount <= 0)		
			return;
		
		m_plusDM = new float[m_pCandleData.length];
		m_minusDM = new float[m_pCandleData.length];
		m_TR = new float[m_pCandleData.length];
		m_plusDI = new float[m_pCandleData.length];
		m_minusDI = new float[m_pCandleData.length];
		m_arrData = new float[m_pCandleData.length];
		float dH, dL,  dPDM, dMDM, dTR, PC_L, H_PC, H_L, dClose, dPC, dPL, dPHigh;
		// Runs from the last candle down to index 1 because each step needs the previous candle;
		// index 0 keeps the array default of 0 in all three series.
		for (int i = m_pCandleData.length - 1; i > 0; i--) {
			dH = m_pCandleData[i].m_nHigh;
			dL = m_pCandleData[i].m_nLow;
			dClose = m_pCandleData[i].m_nClose;
			dPHigh = m_pCandleData[i-1].m_nHigh;
			dPC = m_pCandleData[i-1].m_nClose;
			dPL = m_pCandleData[i-1].m_nLow;
			// Up-move H-prevH counts only if positive and larger than the down-move prevL-L.
			// Example: H=110, prevH=105, L=100, prevL=102 gives up 5 and down 2, so +DM=500 and
			// -DM=0. On a tie both are 0.
			dPDM = ( (dH - dPHigh) > 0 && (dH - dPHigh)>(dPL - dL)?(dH - dPHigh)*100:0 );
			m_plusDM[i] = dPDM;
			dMDM = ( (dPL - dL) > 0 && (dH - dPHigh)<(dPL - dL)?(dPL - dL)*100:0);
			m_minusDM[i] = dMDM;
			
			H_L =Math.abs(dH - dL);
			H_PC =Math.abs(dH - dPC);
			PC_L =Math.abs(dPC - dL);
			// True range is the largest of high-low and the two gaps to the previous close.
			// Example: H=110, L=100, prevClose=104 gives max(10, 6, 4) = 10.
			dTR = (Math.max( PC_L , Math.max(H_L,H_PC)));
			m_TR[i] = dTR;
		}
		// DM values carry a factor of 100 while TR does not, so each smoothed DM divided by
		// smoothed TR comes out in percent.
		float[] m_plusDM2 = Calculator.ExpoMoveAverage(m_plusDM,(Math.abs(m_nPeriod)));
		float[] m_MinusDM2 = Calculator.ExpoMoveAverage(m_minusDM,(Math.abs(m_nPeriod)));
		float[] m_TR2 = Calculator.ExpoMoveAverage(m_TR,(Math.abs(m_nPeriod)));
		float[] m_arrEMA = new float[m_plusDM.length];
		for (int i = 0; i < m_arrData.length; i++) {
			
			if(m_nPeriod > 0){
				m_arrEMA[i] = m_plusDM2[i]/m_TR2[i];
			}else{
				m_arrEMA[i] = m_MinusDM2[i]/m_TR2[i];
			}
			m_arrData[i] = m_arrEMA[i];
		}
		
	}
	
	@Override
	public void CalculateMaxMin()
	{
		int iIndex = 0;
		int nSIndex = m_pRegion.GetBaseSIndex();
		int nEIndex = m_pRegion.GetBaseEIndex();
		float fCurrent = 0.f;

		if(m_arrData == null)		
		{
			m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// 표시 구간의 최소/최대값 구하기
		m_nMin = 999999999;
		m_nMax = -999999999;
		
		for(iIndex = nSIndex ; iIndex < nEIndex ; iIndex++)
		{	
			fCurrent = m_arrData[iIndex];

			if(fCurrent != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(fCurrent, m_nMax);
				m_nMin = Math.min(fCurrent, m_nMin);
			}
		}
		
		// If no visible value was usable, both bounds become CHART_UNUSED instead of keeping the
		// sentinels.
		if(m_nMin ==  999999999 || m_nMax == -999999999)
		{
			m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}
		
	@Override
	public void DrawGraph(Canvas canvas)
	{

		int nGraphCount = m_pRegion.GetBaseEIndex() - m_pRegion.GetBaseSIndex();
		if(nGraphCount <= 0)		
			return;

		
		// SetPath adds contours to the six member paths. They are reset after drawing so the next
		// frame does not add to this frame's geometry.
		SetPath(nGraphCount);

		// The outline is drawn before the fills, so the coloured areas paint over it.
		canvas.drawPath(m_Path0, m_paintLine0);
		canvas.drawPath(m_Path1, m_paintLine);
		canvas.drawPath(m_Path2, m_paintLine2);
		canvas.drawPath(m_Path3, m_paintLine3);
		canvas.drawPath(m_Path4, m_paintLine4);
		canvas.drawPath(m_Path5, m_paintLine5);

		m_Path0.reset();
		m_Path1.reset();
		m_Path2.reset();
		m_Path3.reset();
		m_Path4.reset();
		m_Path5.reset();
	}
	
	@Override
	public void DrawTick(Canvas canvas)
	{
		double nSlope = 0.f;
		Rect clientRect = m_pRegion.GetRectRegion();
		// Example: min 10, max 40 gives slope 10 and labels 20, 30, 40. The last one sits at
		// bottom minus (height - legend), the top of the plot area.
		nSlope = (m_nMax - m_nMin) / (double) iBoundary;

		if (m_isJisuType) {
			for (int i = 0; i < iBoundary; i++) {
				double nCurrentValue = i + 1;
				nCurrentValue = nCurrentValue * nSlope;
				String sInfo = String.format("%.2f", m_nMin + nCurrentValue);
				String sFormatInfo = Util.FormatCommaDot(sInfo);

				// Same vertical scale as SetPath, so each gridline lines up with graph values.
				double nCurrentY = clientRect.bottom
						- (nCurrentValue * (clientRect.height() - m_LegendHeight) / (m_nMax - m_nMin));

				// Label goes 3 px right of the region, with its baseline 5 px below the gridline
				// so the text is roughly centred on it.
				canvas.drawText(sFormatInfo,clientRect.right+3,(int) nCurrentY + 5,m_paintText);
				canvas.drawLine(clientRect.left, (int) nCurrentY, clientRect.right, (int) nCurrentY, m_paintGrid);
				
			}
		} else {
			for (int i = 0; i < iBoundary; i++) {
				double nCurrentValue = i + 1;
				nCurrentValue = nCurrentValue * nSlope;
				String sInfo = String.format("%.0f", m_nMin + nCurrentValue);
				String sFormatInfo = Util.FormatCommaDot(sInfo);

				double nCurrentY = clientRect.bottom
						- (nCurrentValue * (clientRect.height() - m_LegendHeight) / (m_nMax - m_nMin));

				canvas.drawText(sFormatInfo,clientRect.right+3,(int) nCurrentY + 5,m_paintText);
				canvas.drawLine(clientRect.left, (int) nCurrentY, clientRect.right, (int) nCurrentY, m_paintGrid);
				
			}
		}
	}
	
	@Override
	public float[] GetArrData()
	{
		return m_arrData;
	}

	@Override
	public String GetIndicatorName()	
	{ 
		return "DMI";		
	}
	
	public void SetPath(int nGraphCount)
	{
		Rect clientRect = m_pRegion.GetRectRegion();
		int nBaseSIndex = m_pRegion.GetBaseSIndex();
		int nBaseEIndex = m_pRegion.GetBaseEIndex();
		
		// Points are placed from the first usable index onward. Leading CHART_UNUSED values leave
		// empty space on the left instead of shifting the line.
		int nGridWidth = Calculator.GetGridWidth(clientRect, nGraphCount);
		int iIndex = 0, iCount = 0, iCount2;
		int iCurrentXPos = 0;
		
		// 유효 데이터 검색
		for(iIndex = nBaseSIndex ; iIndex < nBaseEIndex ; iIndex++)
		{
			// 유효한 데이터를 검색하였다면...
			if(m_arrData[iIndex] != ChartSymbol.CHART_UNUSED)		
				break;
		}
		
		// 유효한 데이터가 없었다면...
		if(iIndex == nBaseEIndex)		
			return;
		
		iCount = nBaseEIndex - iIndex;			// 유효 데이터 개수		
		// Holds the points as interleaved pairs: x at even slots, y at the following odd slot.
		float[] arrSrcData = new float[iCount * 2];
		float[] arrTempData = new float[iCount * 2 + 2];
		
		float fMax = -1000000000;
		float fMin = 1000000000;
		
		for(iCount2 = 0; iCount2 < iCount ; iCount2++)
		{
			// X is the point's share of the region width, counting from the visible start, plus
			// one grid width of offset.
			iCurrentXPos = clientRect.left + (clientRect.width() * (iIndex - nBaseSIndex + iCount2) / nGraphCount) + nGridWidth;
			arrSrcData[iCount2 * 2] = iCurrentXPos;
			// Y maps m_nMin to the bottom edge and m_nMax to bottom minus (height - legend
			// height), leaving the legend strip at the top free.
			arrSrcData[iCount2 * 2 + 1] = (float) (clientRect.bottom - ((m_arrData[iIndex + iCount2] - m_nMin) * (clientRect.height() - m_LegendHeight) / (m_nMax - m_nMin)));

			// 최대/최소값을 만들자
			if(fMax < arrSrcData[iCount2 * 2 + 1])		fMax = arrSrcData[iCount2 * 2 + 1];
			if(fMin > arrSrcData[iCount2 * 2 + 1])		fMin = arrSrcData[iCount2 * 2 + 1];
			
			// A point above the canvas top aborts before any path is built, so nothing is drawn
			// this frame.
			if(arrSrcData[iCount2 * 2 + 1] < 0)		return;
		}
		
		// 중간점 좌표 생성
		for(iCount2 = 0; iCount2 < iCount + 1; iCount2++)
		{
			if(iCount2 == 0)
			{
				arrTempData[iCount2 * 2] 		= arrSrcData[iCount2 * 2];
				arrTempData[iCount2 * 2 + 1] 	= arrSrcData[iCount2 * 2 + 1];
			}
			else if(iCount2 == iCount)
			{
				arrTempData[iCount2 * 2] = arrSrcData[(iCount2 - 1) * 2];
				arrTempData[iCount2 * 2 + 1] = arrSrcData[(iCount2 - 1) * 2 + 1];
			}
			else
			{
				arrTempData[iCount2 * 2] = (arrSrcData[(iCount2 - 1) * 2] + arrSrcData[iCount2 * 2]) / 2;				// X
				arrTempData[iCount2 * 2 + 1] = (arrSrcData[(iCount2 - 1) * 2 + 1] + arrSrcData[iCount2 * 2 + 1]) / 2;	// Y
			}				
		}
		
		// Path 생성
		m_Path0.moveTo(arrSrcData[0], arrSrcData[1]);
		for(iCount2 = 1; iCount2 < iCount ; iCount2++)
		{
			// The control point equals the segment's start point, so each quadTo draws a straight
			// line from the previous point to the current one.
			m_Path0.quadTo(arrSrcData[(iCount2 - 1) * 2] , arrSrcData[(iCount2 - 1) * 2 + 1], arrSrcData[iCount2 * 2], arrSrcData[iCount2 * 2 + 1]);
		}

		// 한 번에 연속된 5개 구간을 채운다 (i는 루프 안에서 4번 더 증가)
		for (int i = 0; i < arrSrcData.length / 2; i++) {
			
			// Stops when i is the last point, because a segment needs point i+1. With one point
			// nothing is filled.
			if (2 * i == arrSrcData.length - 2) {
				break;
			}
			
			// Each segment contour rises from the bottom edge at x_i to point i, runs to point
			// i+1, and drops back to the bottom. The fill closes it along the bottom edge.
			m_Path1.moveTo(arrSrcData[2 * i], clientRect.bottom);
			
			m_Path1.quadTo(arrSrcData[2 * i], clientRect.bottom, arrSrcData[2 * i], arrSrcData[2 * i + 1]);
			
			m_Path1.quadTo(arrSrcData[2 * i], arrSrcData[2 * i + 1], arrSrcData[2 * i + 2], arrSrcData[2 * i + 3]);
			
			m_Path1.quadTo(arrSrcData[2 * i + 2], arrSrcData[2 * i + 3], arrSrcData[2 * i + 2], clientRect.bottom);
			
			i++;
			
			// Every later branch repeats the last-point check before using i+1. With 7 points the
			// segments go red, orange, yellow, green, blue, red, then the loop stops at i=6.
			if (2 * i == arrSrcData.length - 2) {
				break;
			}
			m_Path2.moveTo(arrSrcData[2 * i], clientRect.bottom);
			
			m_Path2.quadTo(arrSrcData[2 * i], clientRect.bottom, arrSrcData[2 * i], arrSrcData[2 * i + 1]);
			
			m_Path2.quadTo(arrSrcData[2 * i], arrSrcData[2 * i + 1], arrSrcData[2 * i + 2], arrSrcData[2 * i + 3]);
			
			m_Path2.quadTo(arrSrcData[2 * i + 2], arrSrcData[2 * i + 3], arrSrcData[2 * i + 2], clientRect.bottom);
			
			i++;
			
			if (2 * i == arrSrcData.length - 2) {
				break;
			}
			
			m_Path3.moveTo(arrSrcData[2 * i], clientRect.bottom);
			
			m_Path3.quadTo(arrSrcData[2 * i], clientRect.bottom, arrSrcData[2 * i], arrSrcData[2 * i + 1]);
			
			m_Path3.quadTo(arrSrcData[2 * i], arrSrcData[2 * i + 1], arrSrcData[2 * i + 2], arrSrcData[2 * i + 3]);
			
			m_Path3.quadTo(arrSrcData[2 * i + 2], arrSrcData[2 * i + 3], arrSrcData[2 * i + 2], clientRect.bottom);
			
			i++;
			
			if (2 * i == arrSrcData.length - 2) {
				break;
			}
			
			m_Path4.moveTo(arrSrcData[2 * i], clientRect.bottom);
			
			m_Path4.quadTo(arrSrcData[2 * i], clientRect.bottom, arrSrcData[2 * i], arrSrcData[2 * i + 1]);
			
			m_Path4.quadTo(arrSrcData[2 * i], arrSrcData[2 * i + 1], arrSrcData[2 * i + 2], arrSrcData[2 * i + 3]);
			
			m_Path4.quadTo(arrSrcData[2 * i + 2], arrSrcData[2 * i + 3], arrSrcData[2 * i + 2], clientRect.bottom);
			
			i++;
			
			if (2 * i == arrSrcData.length - 2) {
				break;
			}
			
			m_Path5.moveTo(arrSrcData[2 * i], clientRect.bottom);
			
			m_Path5.quadTo(arrSrcData[2 * i], clientRect.bottom, arrSrcData[2 * i], arrSrcData[2 * i + 1]);
			
			m_Path5.quadTo(arrSrcData[2 * i], arrSrcData[2 * i + 1], arrSrcData[2 * i + 2], arrSrcData[2 * i + 3]);
			
			m_Path5.quadTo(arrSrcData[2 * i + 2], arrSrcData[2 * i + 3], arrSrcData[2 * i + 2], clientRect.bottom);
			
		}
	}

}
