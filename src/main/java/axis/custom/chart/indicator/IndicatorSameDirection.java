/*
 * Shades the area under a price chart by whether each candle moves the same way as its longer-term
 * day and month trends. Calculate must run before DrawGraph. It builds a five-candle moving
 * average of the minute candles, the day and month candles with their boundary indices, and a
 * color array reset to nColor_None. CalculateMaxMin sets m_nMin and m_nMax from the visible
 * averages, and DrawGraph and DrawTick use them to map prices to pixels. DrawGraph first colors
 * each minute candle, then fills the area under the candle lows one run of equal color at a time.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;

public class IndicatorSameDirection extends IndicatorBase
{
	/**
	 * Number of grid lines DrawTick draws above the bottom; the last one lands on m_nMax.
	 */
	protected int iBoundary = 3;
	private Paint m_paintText;
	private Paint m_paintGrid;

	private ChartData mChartData;

	protected Path        m_Path;
	private Paint       m_Paint;
	private Paint		m_paintLine;
	private Paint       m_paintTitle;
	/**
	 * Its alpha byte is zero, so runs in this color paint nothing visible, while the other colors
	 * carry alpha 0x88.
	 */
	private static final int nColor_None = 0xFFFFFF;
	private static final int nColor_Pink = 0x88FFC0CB;
	private static final int nColor_Red = 0x88FF0000;
	private static final int nColor_Orange = 0x88FFA500;
	private static final int nColor_SkyBlue = 0x8887CEEB;
	private static final int nColor_Blue = 0x880000FF;
	private static final int nColor_Gray = 0x88808080;

	/**
	 * One color per minute candle, indexed like m_arrData and m_pCandleData; DrawGraph overwrites
	 * entries only for days whose five-day average exists.
	 */
	private int[] m_arrColor;
	/**
	 * Day candles and, per day, a minute-candle index that DrawGraph uses as the exclusive end of
	 * that day's coloring span.
	 */
	ArrayList m_arrIndex = new ArrayList();
	ArrayList m_arrCandle = new ArrayList();

	/**
	 * Month candles and their minute-index boundaries; DrawGraph compares a month's open and close
	 * to choose the stronger shade.
	 */
	ArrayList m_arrMonthIndex = new ArrayList();
	ArrayList m_arrMonthCandle = new ArrayList();

	public IndicatorSameDirection(Region pRegion, Paint paintLine, Paint paintText, Paint paintGrid)
	{
		super(pRegion);

		m_paintText = paintText;
		m_paintGrid = paintGrid;
		m_Path = new Path();
		m_Paint = new Paint();

		m_paintLine = paintLine;
		// Title and tick labels share one Paint, so GetPaint returns the text paint.
		m_paintTitle = paintText;
	}

	// Builds the screen coordinates of the moving average line
	private void SetPath()
	{
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		if(m_arrData == null)
			return;

		int nCount = nEIndex - nSIndex;
		if(nCount <= 0)
			return;

		float nMax = -1000000000f;
		float nMin = 1000000000f;

		Rect rtRect = m_pRegion.GetRectRegion();
		int nGridWidth = Calculator.GetGridWidth(rtRect, nCount );

		int i;
		for(i = nSIndex; i < nEIndex; i++)
		{
			if(m_arrData[i] != ChartSymbol.CHART_UNUSED)
				break;
		}

		// When every visible value is CHART_UNUSED, m_arrMAPointData is left as it was.
		if(i == nEIndex)	return ;

		int nPointCount = nEIndex - i;
		m_arrMAPointData = new float[nPointCount * 2];
		for(int j = 0; j < nPointCount; j++)
		{
			// x is centered in its grid slot: with left 0, width 300, nCount 10 and a grid width
			// of 30, slot 2 gives 300*2/10+15 = 75.
			int nRealIndex = rtRect.left + rtRect.width() * (i-nSIndex+j) / nCount + nGridWidth/2;
			m_arrMAPointData[j * 2] = nRealIndex;
			// Maps m_nMin to the bottom and m_nMax to m_LegendHeight below the top, e.g. bottom
			// 500, height 400, legend 20, value midway gives 500-190 = 310.
			m_arrMAPointData[j * 2 + 1] = (float)(rtRect.bottom - ( (double)m_arrData[i+j] - m_nMin) * (rtRect.height() - m_LegendHeight) / ( m_nMax - m_nMin  ));

			if(nMax <  m_arrMAPointData[j * 2 + 1])
				nMax = m_arrMAPointData[j * 2 + 1];
			if(nMin >  m_arrMAPointData[j * 2 + 1])
				nMin = m_arrMAPointData[j * 2 + 1];
		}
	}

	@Override
	public void Calculate()
	{
		// Any other period leaves the previous arrays and colors untouched.
		if(m_nRealTimePeriod != 30)
			return;

		m_arrIndex.clear();
		m_arrCandle.clear();
		m_arrMonthIndex.clear();
		m_arrMonthCandle.clear();

		// Aligned index for index with m_pCandleData, which DrawGraph relies on when comparing
		// each minute close with its average.
		m_arrData = Calculator.MoveAverage(m_pCandleData, 5);

		Calculator.ConvertMinuteCandleToDayCandle(m_arrIndex, m_arrCandle, m_pCandleData);
		Calculator.ConvertMinuteCandleToMonthCandle(m_arrMonthIndex, m_arrMonthCandle, m_pCandleData);
		// DrawGraph only checks this day average for CHART_UNUSED, skipping days that lack five
		// days of history.
		m_arrMAData = Calculator.MoveAverage(m_arrCandle, 5 );

		m_arrColor = new int[m_arrData.length];
		for(int i=0; i<m_arrColor.length; i++)
			m_arrColor[i] = nColor_None;

	}

	protected float[] m_arrData;
	private float[] m_arrMAData;
	private float[] m_arrMAPointData;

	@Override
	public void CalculateMaxMin()
	{
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		if (m_arrData == null)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}

		m_nMin = 999999999;
		m_nMax = -999999999;

		int i;
		for(i = nSIndex; i < nEIndex; i++)
		{
			// Stops if the visible end index runs past the averaged data.
			if(m_arrData.length <= i)   break;

			if(m_arrData[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(m_arrData[i], m_nMax);
				m_nMin = Math.min(m_arrData[i], m_nMin);
			}
		}

		// No used value was visible, so the range itself is marked unused.
		if(m_nMin == 999999999  || m_nMax == -999999999)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}

	}

	@Override
	public void DrawGraph( Canvas canvas)
	{
		if(m_nRealTimePeriod != 30)
			return;

		// Starting at 5 keeps minute - 5 from going below zero; afterwards each span starts at the
		// previous day's boundary.
		int nColorSIndex = 5;
		int nMonth = 0;
		if (m_arrMonthIndex.size() > 0) {

			for(int nDay = 5; nDay < m_arrIndex.size(); nDay ++)
			{
				// The reference level is the close of the day candle five days before nDay, not an
				// average.
				float nFindMA = ((CandleData)m_arrCandle.get(nDay - 5)).m_nClose;

				// Skipped days keep their colors, but nColorSIndex still advances.
				if(m_arrMAData[nDay - 1] != ChartSymbol.CHART_UNUSED)
				{
					for(int minute = nColorSIndex; minute < (int)m_arrIndex.get(nDay); minute++)
					{
						// Moves on to the month whose boundary lies past this minute.
						while(nMonth < m_arrMonthIndex.size() - 1 && minute >= (int)m_arrMonthIndex.get(nMonth))
							nMonth++;
						float nMA2 = m_pCandleData[minute].m_nClose;
						// Example: close 105 above reference 100 and minute average 103; if it
						// also beats the close five minutes earlier (101), a rising month gives
						// red and a falling one pink, otherwise orange.
						if(nMA2 > nFindMA && nMA2 > m_arrData[minute])
						{
							if(nMA2 > m_pCandleData[minute - 5].m_nClose)
							{
								if( ((CandleData)m_arrMonthCandle.get(nMonth)).m_nOpen  < ((CandleData)m_arrMonthCandle.get(nMonth)).m_nClose)
									m_arrColor[minute] = nColor_Red;
								else
									m_arrColor[minute] = nColor_Pink;
							}
							else
								m_arrColor[minute] = nColor_Orange;

						}
						else if(nMA2 < nFindMA && nMA2 < m_arrData[minute])
						{
							// Mirror of the rising case: gray when the month also fell, blue
							// otherwise, sky blue when the close is not below the one five minutes
							// earlier.
							if(nMA2 < m_pCandleData[minute - 5].m_nClose)
							{
								if( ((CandleData)m_arrMonthCandle.get(nMonth)).m_nOpen  > ((CandleData)m_arrMonthCandle.get(nMonth)).m_nClose)
									m_arrColor[minute] = nColor_Gray;
								else
									m_arrColor[minute] = nColor_Blue;
							}
							else
								m_arrColor[minute] = nColor_SkyBlue;

						}
						else
							m_arrColor[minute] = nColor_None;

					}
				}

				nColorSIndex = (int)m_arrIndex.get(nDay);
			}


		}

		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		int nCount = nEIndex - nSIndex;

		Rect rtRect = m_pRegion.GetRectRegion();
		Calculator.GetGridWidth(rtRect, nCount );

		int i;
		// Finds the first visible candle with a used low; nothing is filled when none exists.
		for(i = nSIndex; i < nEIndex; i++)
		{
			if(m_pCandleData[i].m_nLow != ChartSymbol.CHART_UNUSED)
				break;
		}

		if(i == nEIndex)	return ;

		int siStartIndex = 0;
		int iStartIndex = 0;
		float points[];
		// Normally the points start one candle earlier; at index 0 an extra leading point at (0,0)
		// is added instead, flagged by siStartIndex.
		if(i != 0)
		{
			i--;
			iStartIndex = i;
			points =new float[2*(nEIndex - iStartIndex)];
		}
		else
		{
			iStartIndex = i-1;
			points = new float[2*(nEIndex -  i + 1)];
			siStartIndex = 1;
		}

		float nMin = 1000000000f;
		float nMax = -1000000000f;

		int j;
		for(j = 0; j < nEIndex - iStartIndex; j++)
		{
			// x좌표
			int nRealIndex;

			if(siStartIndex != 0)
			{
				if(j == 0)
				{
					points[j * 2 + 1] = 0;
					nRealIndex = 0;
				}
				else
				{
					nRealIndex = rtRect.left + rtRect.width() * (i-nSIndex+j) / nCount;
					// Point j holds candle j-1's low here, because point 0 is the added leading
					// point.
					points[j * 2 +1] = (float)(rtRect.bottom - (rtRect.height() - m_LegendHeight) * ( (double)m_pCandleData[i+j-1].m_nLow - m_nMin) / ( m_nMax - m_nMin  ));

				}
			}
			else
			{
				// Point j holds candle i+j, placed one slot to the right of its own index.
				nRealIndex = rtRect.left + rtRect.width() * (i-nSIndex+1+j) / nCount ;
				points[j * 2 +1] = (float)(rtRect.bottom - (rtRect.height() - m_LegendHeight) * ( (double)m_pCandleData[i+j].m_nLow - m_nMin) / ( m_nMax - m_nMin  ));

			}

			points[j * 2] = nRealIndex;

			if(nMax <  points[j * 2 + 1])
				nMax = points[j * 2 + 1];
			if(nMin >  points[j * 2+1])
				nMin = points[j * 2 + 1];

		}

		// 색상 구분 루틴
		ArrayList arrDC = new ArrayList();
		// The code below treats each entry of arrDC as an index into m_arrColor where a new color
		// run begins.
		Calculator.getDifferentColorData(arrDC, m_arrColor);

		if(arrDC.size() != 0) {
			// Appending the array length closes the last run at the end of the data.
			if ((int) arrDC.get(arrDC.size() - 1) != m_arrColor.length)
				arrDC.add(m_arrColor.length);

			int sIndex = nSIndex;
			for (int index = 0; index < arrDC.size(); index++) {

				// Boundaries left of the visible range only move the run start to nSIndex.
				if((int)arrDC.get(index) < nSIndex)
				{
					sIndex = nSIndex;
				}
				else if((int)arrDC.get(index) >= nEIndex && index != 0)
				{
					// The run crossing the right edge is traced from its previous boundary to
					// nEIndex, dropped to the bottom, and filled with its first candle's color.
					m_Path.moveTo(points[((int)arrDC.get(index-1)-nSIndex)*2], rtRect.bottom);
					m_Path.quadTo(points[((int)arrDC.get(index-1)-nSIndex)*2], rtRect.bottom, points[(sIndex-nSIndex) * 2], points[(sIndex-nSIndex) * 2 +1] );
					for (i = (int) arrDC.get(index-1); i < nEIndex; i++) {
						m_Path.quadTo(points[(i - nSIndex) * 2], points[(i - nSIndex) * 2 + 1], points[(i + 1 - nSIndex) * 2], points[(i + 1 - nSIndex) * 2 + 1]);
					}
					m_Path.quadTo(points[points.length - 2], points[points.length - 1], points[points.length - 2], rtRect.bottom);

					m_Paint.setColor( m_arrColor[(Integer)arrDC.get(index-1)] );
					canvas.drawPath(m_Path, m_Paint);
					m_Paint.setAlpha(0);
					m_Path.reset();

					break;
				}
				else if((int)arrDC.get(index) >= nEIndex)
				{
					// Reached only when the first boundary is already past the visible range, so
					// nothing is filled.
					break;
				}
				else if(index == arrDC.size() -1)
				{
					m_Path.moveTo(points[((int)arrDC.get(index-1)-nSIndex)*2], rtRect.bottom);
					m_Path.quadTo(points[((int)arrDC.get(index-1)-nSIndex)*2], rtRect.bottom, points[(sIndex-nSIndex) * 2], points[(sIndex-nSIndex) * 2 +1] );
					for (i = (int) arrDC.get(index-1); i <(int)arrDC.get(arrDC.size()-1); i++) {
						m_Path.quadTo(points[(i - nSIndex) * 2], points[(i - nSIndex) * 2 + 1], points[(i + 1 - nSIndex) * 2], points[(i + 1 - nSIndex) * 2 + 1]);
					}
					m_Path.quadTo(points[points.length - 2], points[points.length - 1], points[points.length - 2], rtRect.bottom);

					m_Paint.setColor( m_arrColor[(Integer)arrDC.get(index-1)] );
					m_Paint.setAlpha(0);
					m_Path.reset();
					break;
				}
				else
				{
					// A run wholly inside the range goes from sIndex to the boundary, is closed
					// down to the bottom at both ends, and uses its first color.
					m_Path.moveTo(points[(sIndex-nSIndex) * 2], rtRect.bottom);
					m_Path.quadTo(points[(sIndex-nSIndex) * 2], rtRect.bottom, points[(sIndex-nSIndex) * 2], points[(sIndex-nSIndex) * 2 +1] );

					for (i = sIndex; i <(int)arrDC.get(index); i++) {
						m_Path.quadTo(points[(i-nSIndex) * 2], points[(i-nSIndex) * 2 +1], points[(i+1-nSIndex) * 2], points[(i+1-nSIndex) * 2 +1]);
					}
					m_Path.quadTo(points[((int)arrDC.get(index) -nSIndex) * 2], points[((int)arrDC.get(index) -nSIndex) * 2 +1], points[((int)arrDC.get(index) -nSIndex) * 2], rtRect.bottom);

					m_Paint.setColor( m_arrColor[sIndex] );
					canvas.drawPath(m_Path, m_Paint);
					// setColor sets the alpha again, so this zero alpha lasts only until the next
					// fill picks its color.
					m_Paint.setAlpha(0);

					sIndex = (int)arrDC.get(index);

					m_Path.reset();
				}
			}
		}
		else
		{
			// With no color changes, one area spans the visible range in the first visible
			// candle's color.
			m_Path.moveTo(points[0], rtRect.bottom);
			m_Path.quadTo(points[0], rtRect.bottom, points[0], points[1] );

			for (i = nSIndex; i <nEIndex-1; i++) {
				m_Path.quadTo(points[(i-nSIndex) * 2], points[(i-nSIndex) * 2 +1], points[(i+1-nSIndex) * 2], points[(i+1-nSIndex) * 2 +1]);
			}

			m_Path.quadTo(points[points.length - 2], points[points.length - 1], points[points.length - 2], rtRect.bottom);

			m_Paint.setColor( m_arrColor[nSIndex] );
			canvas.drawPath(m_Path, m_Paint);
			m_Paint.setAlpha(0);
			m_Path.reset();

		}

	}

	@Override
	public void DrawTick( Canvas canvas)
	{

		Rect rtRect = m_pRegion.GetRectRegion();
		// Example: min 100, max 130 and three boundaries give labels 110, 120 and 130, at one, two
		// and three thirds of the usable height.
		double dDelta = (m_nMax - m_nMin) /  iBoundary;
		int i;
		String strMonetary;

		if(m_isJisuType)
		{
			for( i = 0 ; i < iBoundary; i++)
			{
				// Index-type values show two decimals; others are rounded to whole numbers.
				strMonetary = Util.FormatCommaDot(String.format("%.2f", m_nMin+ dDelta *(i+1)));
				int y = (int)(rtRect.bottom - dDelta *(i+1) * (rtRect.height() - m_LegendHeight) / (m_nMax - m_nMin  ));
				canvas.drawText(strMonetary, rtRect.right + 3 , y  + 5, m_paintText);
				canvas.drawLine(rtRect.left, y, rtRect.right, y, m_paintGrid);
			}
		}
		else
		{
			for( i = 0 ; i < iBoundary; i++)
			{
				strMonetary = Util.FormatCommaDot(String.format("%.0f", m_nMin+ dDelta *(i+1)));

				int y = (int)(rtRect.bottom - dDelta *(i+1) * (rtRect.height() - m_LegendHeight) / (m_nMax - m_nMin  ));
				canvas.drawText(strMonetary, rtRect.right + 3 , y  + 5, m_paintText);
				canvas.drawLine(rtRect.left, y, rtRect.right, y, m_paintGrid);
			}
		}

	}
	@Override
	public String GetIndicatorId()
	{
		return "47";
	}
	@Override
	public String GetIndicatorName()
	{
		return "동방향";
	}
	@Override
	public Paint GetPaint()
	{
		return m_paintTitle;
	}

}
