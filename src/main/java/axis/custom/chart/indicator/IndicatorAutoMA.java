/*
 * Draws a moving-average line over the visible candle range and colors each stretch by its slope:
 * red where the average rises, blue where it falls and yellow where it stays flat. Calculate fills
 * m_arrData from the candle data. CalculateMaxMin then scans the visible part for the vertical
 * range, finds startOffset (the first index holding a value) and sizes the coordinate buffer
 * m_arrData1. DrawGraph turns the values into screen points, splits them into runs of one color
 * and strokes each run as its own path, while DrawTick writes value labels and grid lines on the
 * right edge. The calls must run in that order, since each reads fields the one before it set.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;

public class IndicatorAutoMA extends IndicatorBase
{
	/**
	 * Number of equal steps DrawTick splits the value range into; one label and one grid line are
	 * drawn per step.
	 */
	protected int iBoundary = 3;	// 인디케이터의 함수 축의 개수
	private final int			nColor_Red		= 0xFFFF0000;
	private final int			nColor_Blue	= 0xFF0000FF;
	private final int			nColor_Yellow	= 0xFFFFFF00;
	
	private Paint				m_paintUp;
	private Paint				m_paintDown;
	private Paint				m_paintParallel;
	
	protected Path				m_Path;
	protected Paint				m_paintText;
	protected Paint				m_paintGrid;
	/**
	 * Indicator values per candle index, filled by Calculate; entries equal to
	 * ChartSymbol.CHART_UNUSED carry no value and are skipped.
	 */
	private float[]				m_arrData;
	/**
	 * Screen points as interleaved pairs, x at even and y at odd positions, one pair per candle
	 * from startOffset up to the end index.
	 */
	private float[]				m_arrData1;
	private int 				m_nPeriod;					// 주기
	private int					startOffset;				// 첫번째 좌표의 데이터 인덱스
	private Paint					m_paintTitle;
	
	public IndicatorAutoMA(Region region, Paint paint, Paint paintRed, Paint paintTitle, Paint paintGrid, int period)
	{
		super(region);
		
		m_nPeriod 		= period;
		m_paintUp 		= paint;
		// The caller's Paint object is recolored and thickened here rather than copied, so the
		// change is visible wherever that object is shared.
		m_paintUp.setColor(nColor_Red);
		m_paintUp.setStrokeWidth(4.0f);	// 선 굵기 조절
		
		m_paintTitle	= paintTitle;
		
		m_paintDown		= new Paint();
		m_paintDown.setColor(nColor_Blue);
		m_paintDown.setStrokeWidth(4.0f);	// 선 굵기 조절
		
		m_paintParallel	= new Paint();
		m_paintParallel.setColor(nColor_Yellow);
		m_paintParallel.setStrokeWidth(4.0f);	// 선 굵기 조절
		
		m_Path = new Path();
		m_paintText = m_paintTitle;
		m_paintGrid = paintGrid;
	}
			
	/**
	 * Colors each point by comparing its y with the next point's y. Screen y grows downward, so a
	 * larger y followed by a smaller one means the value rose (red), the opposite means it fell
	 * (blue), and equal means flat (yellow). The last point has no successor and repeats the color
	 * of the final step. Example: y values 100, 90, 90 give red, yellow, yellow.
	 */
	private int[] getColor()
	{		
		int[] color = new int[m_arrData1.length / 2];
		
		// (length - 1) / 2 is one less than the point count, so i stops at the second-to-last
		// point.
		for(int i = 0; i < (m_arrData1.length - 1) / 2; i++)
		{
			if(m_arrData1[1 + i * 2] > m_arrData1[1 + (i + 1) * 2]) // 빨간색
			{
				color[i] = nColor_Red;
			}
			else if(m_arrData1[1 + i * 2] < m_arrData1[1 + (i + 1) * 2]) // 파랑색
			{
				color[i] = nColor_Blue;
			}
			else // 노란색
			{
				color[i] = nColor_Yellow;
			}
		}
		
		if(m_arrData1[m_arrData1.length - 3] < m_arrData1[m_arrData1.length - 1])
		{
			color[m_arrData1.length / 2 - 1] = nColor_Blue;
		}
		else if(m_arrData1[m_arrData1.length - 3] > m_arrData1[m_arrData1.length - 1])
		{
			color[m_arrData1.length / 2 - 1] = nColor_Red;
		}
		else
		{
			color[m_arrData1.length / 2 - 1] = nColor_Yellow;
		}
		
		return color;
	}
	
	/**
	 * Appends the index where each new color begins, then the last index, so the list ends with
	 * the final point. Example: colors R, R, B, B add 2 and then 3; a single color throughout adds
	 * only the last index.
	 */
	static void getDifferentColorData(ArrayList<Integer> differentColor, int[] colorData)
	{
		for(int i = 0; i < colorData.length - 1; i++)
		{
			if(colorData[i] != colorData[i + 1])
			{
				differentColor.add(i + 1);
			}
		}
		
		if(differentColor.size() == 0 || differentColor.get(differentColor.size() - 1) != colorData.length - 1)
		{
			differentColor.add(colorData.length - 1);
		}
	}
	
	/* 이동평균 계산함수 호출 */
	@Override
	public void Calculate()
	{
		if(m_pCandleData == null)
		{
			return;
		}
		
		// Only refreshed when candle data is present; otherwise the previous array stays in place.
		m_arrData = Calculator.MoveAverage(m_pCandleData, m_nPeriod);
	}
	
	/* Max, Min 계산함수 호출 */
	@Override
	public void CalculateMaxMin()
	{
		int iEIndex	= m_pRegion.GetBaseEIndex();
		int iSIndex	= m_pRegion.GetBaseSIndex();
		
		if(m_arrData == null)
		{
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// Sentinels that any real value replaces; if both survive, no visible value exists and
		// both bounds become CHART_UNUSED.
		m_nMin = 9.99999999e08;
		m_nMax = -9.99999999e08;

		for(int i = iSIndex; i < iEIndex; i++)
		{
			if(m_arrData.length < i)
			{
				break;
			}
			
			if(m_arrData[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(m_arrData[i], m_nMax);
				m_nMin = Math.min(m_arrData[i], m_nMin);
			}
		}

		if(m_nMin == 9.99999999e08 || m_nMax == -9.99999999e08)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
		
		// Skips leading entries without a value so the line starts at the first real point; the
		// buffer below holds two floats per point from there to the end index.
		startOffset = iSIndex;
		while(startOffset < iEIndex && startOffset < m_arrData.length && m_arrData[startOffset] == ChartSymbol.CHART_UNUSED)
		{
			startOffset++;
		}
		m_arrData1 = new float[(iEIndex - startOffset) * 2];
	}
	
	@Override
	public void DrawGraph(Canvas canvas)
	{
		ArrayList<Integer> differentColor = new ArrayList<Integer>();
		ArrayList<Integer> colorData = new ArrayList<Integer>();
		
		int iEIndex = m_pRegion.GetBaseEIndex();
		int iSIndex = m_pRegion.GetBaseSIndex();
		int count	= iEIndex - iSIndex;
		int j 		= 0;
		
		Rect rect 	= m_pRegion.GetRectRegion();
		int gap 	= Calculator.GetGridWidth(rect, count);
		
		float maxPrice = -1000000000;
		float minPrice = 1000000000;
				
		/* x, y 좌표 */
		for(int i = 0; i < iEIndex - startOffset; i++)
		{
			// Same spacing as the candles: the point's offset within the visible range times width
			// / count, centered in its cell by half the grid width. Example: left 0, width 300,
			// count 10, offset 2 and gap 30 give x = 60 + 15 = 75.
			int x = (rect.left) + ((rect.width() * (i + startOffset - iSIndex)) / count) + (gap / 2);
			
			if(m_arrData1 == null)
			{
				return;
			}
			
			if(m_arrData == null)
			{
				return;
			}
			
			m_arrData1[0 + j++] = x;	//x좌표
			// Maps the value linearly, with m_nMin at the bottom and m_nMax at the legend's lower
			// edge. Example: bottom 200, height 200, legend 25, range 10..20 and value 15 give 200
			// - 5 * 175 / 10 = 112.5.
			m_arrData1[0 + j++] = (float)(rect.bottom - (((double)m_arrData[i + startOffset] - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin)));	//y좌표
			
			if(maxPrice < m_arrData1[j - 1])
			{
				maxPrice = m_arrData1[j - 1];
			}
			
			if(minPrice > m_arrData1[j - 1])
			{
				minPrice = m_arrData1[j - 1];
			}
		}
		
		// Fewer than two points leave no segment to draw, and getColor reads the third-to-last
		// float.
		if(m_arrData1.length < 4)
		{
			return;
		}
		
		int[] color = getColor();
		getDifferentColorData(differentColor, color); 
		int k = 0;
		int l = 0;
		
		// Each list entry closes one run. k walks from the run's first point to its change index,
		// so consecutive runs share their joining point and the line stays unbroken. Example:
		// colors R, R, B, B give points 0 to 2 in red and 2 to 3 in blue.
		while(l < differentColor.size())
		{
			m_Path.moveTo(m_arrData1[k * 2], m_arrData1[k * 2 + 1]);
			
			while(k < differentColor.get(l))
			{
				// The control point equals the segment's start, so each curve is drawn as a
				// straight piece between two points.
				m_Path.quadTo(m_arrData1[k * 2], m_arrData1[k * 2 + 1], m_arrData1[k * 2 + 2], m_arrData1[k * 2 + 3]);
				k++;
			}
			
			Path path;
			Paint paint;
			
			// A run takes the color of its last segment, one index before the point where the
			// color changes.
			if(color[differentColor.get(l) - 1] == nColor_Red)
			{
				m_paintUp.setStyle(Paint.Style.STROKE);
				path = m_Path;
				paint = m_paintUp;
			}
			else if(color[differentColor.get(l) - 1] == nColor_Blue)
			{
				m_paintDown.setStyle(Paint.Style.STROKE);
				path = m_Path;
				paint = m_paintDown;
			}
			else
			{
				m_paintParallel.setStyle(Paint.Style.STROKE);
				path = m_Path;
				paint = m_paintParallel;
			}
			
			canvas.drawPath(path, paint);
			
			// The path object is shared across runs, so it is cleared before the next moveTo.
			m_Path.reset();
			l++;
		}
		
		differentColor.clear();
		colorData.clear();
	}
	
	/* Line 차트의 축 그리기 함수 호출 */
	@Override
	public void DrawTick(Canvas canvas)
	{		
		int xGap = 3;	// 축 텍스트 X축 위치 조절
		
		double startX = 0.0f;
		Rect rect = this.m_pRegion.GetRectRegion();
		int nRightEdge = rect.right;
		
		int yGap = 5;	// 축 텍스트 Y축 위치 조절
		
		if(m_isJisuType)
		{
			// Splits the range into iBoundary equal steps and labels the top of each, so the last
			// label sits at m_nMax. Example: range 100..400 gives labels at 200, 300 and 400.
			// Index-type charts show two decimals; others show whole numbers.
			double point	= (m_nMax - m_nMin) / iBoundary;
					
			for(int i = 0; i < iBoundary; i++)
			{
				startX		= point * (i + 1);	// 축의 길이를 iBoundary 등분
				String price = String.format("%.2f", m_nMin + startX);
				price = Util.FormatCommaDot(price);	// 천단위마다 콤마 찍어주기
							
				double stopY	= (double)rect.bottom - (startX * (double)(rect.height() - m_LegendHeight) / (m_nMax - m_nMin));
				canvas.drawText(price, rect.right + xGap, (int)stopY + yGap, m_paintText);
				canvas.drawLine(rect.left, (int)stopY, nRightEdge, (int)stopY, m_paintGrid);
			}
		}
		else
		{
			double point	= (m_nMax - m_nMin) / iBoundary;
					
			for(int i = 0; i < iBoundary; i++)
			{
				startX		= point * (i + 1);	// 축의 길이를 iBoundary 등분
				String price = String.format("%.0f", m_nMin + startX);
				price = Util.FormatCommaDot(price);	// 천단위마다 콤마 찍어주기
							
				double stopY	= (double)rect.bottom - (startX * (double)(rect.height() - m_LegendHeight) / (m_nMax - m_nMin));
				canvas.drawText(price, rect.right + xGap, (int)stopY + yGap, m_paintText);
				canvas.drawLine(rect.left, (int)stopY, nRightEdge, (int)stopY, m_paintGrid);
			}
		}
	}

	@Override
	public String GetIndicatorId()
	{
		return "46";
	}

	@Override
	public String GetIndicatorName()
	{
		return "기울기";
	}
	
	@Override
	public Paint GetPaint()
	{
		return m_paintTitle;
	}
}
