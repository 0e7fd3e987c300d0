/*
 * Draws a fan of moving averages. Their periods start at m_nStart and grow by m_nIncrease for
 * m_nCount lines, so start 5, step 5 and count 3 give periods 5, 10 and 15. Each method recomputes
 * the averages through Calculator.MoveAverage and reuses m_arrData as scratch, so that field holds
 * only the line computed last. CalculateMaxMin needs m_arrData to be non-null, which Calculate
 * leaves behind, and it scans all lines over the visible index range to build one shared scale.
 * DrawGraph and DrawTick then map values with that m_nMin and m_nMax, and DrawGraph clears
 * m_arrData after each line.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorRainBow extends IndicatorLine
{
	private Paint m_paintText;
	private Path m_Path;

	private Paint m_paintTitle;

	private int m_nStart, m_nPosition, m_nCount, m_nIncrease;
	private IndicatorMA[] m_IndicatorMA;
	private Paint m_paintLine, m_paintGrid;

	private int iBoundary = 3;

	private int m_nEnd;

	public IndicatorRainBow(Region pRegion, Paint paint, Paint paintText, Paint paintGrid, int nStart, int nIncrease, int nCount)
	{
		super(pRegion, paint, paintText, paintGrid);

		m_nIncrease = 5;

		m_nStart = nStart;
		m_nPosition = nStart;
		m_nCount = nCount;
		m_nIncrease = nIncrease;

		m_arrData = null;

		m_paintLine = paint;
		// The alpha of 0x88 is set on the caller's Paint object itself, because m_paintLine is the
		// same reference.
		m_paintLine.setAlpha(0x88); // 투명색 출력

		m_paintGrid = paintGrid;

		m_paintText = paintText;
		m_Path = new Path();

		// Titles reuse the text paint, and GetPaint returns it.
		m_paintTitle = paintText;

	}

	@Override
	public void Calculate()
	{
		int i, nStart, nEnd, nWidth;

		if (m_pCandleData == null)
			return;

		for (i = 0; i < m_nCount; i++)
		{
			// Any non-empty average returns during the first pass, so m_arrData keeps the m_nStart
			// line; CalculateMaxMin goes through every line for the scale.
			m_arrData = Calculator.MoveAverage(m_pCandleData, m_nIncrease * i + m_nStart);

			nEnd = m_pRegion.GetBaseEIndex();
			nStart = m_pRegion.GetBaseSIndex();

			if (m_arrData == null)
				break;

			// With no visible bars, no scale or line can be produced.
			if (nEnd - nStart <= 0)
				break;

			nWidth = Calculator.GetGridWidth(m_pRegion.GetRectRegion(), nEnd - nStart);

			if (m_arrData == null)
				return;

			for (; nStart < nEnd; nStart++)
			{
				if (m_arrData.length <= i)
					break;
				if (m_arrData[nStart] != ChartSymbol.CHART_UNUSED)
					return;
			}

			if (nStart == nEnd)
				return;
		}
	}

	@Override
	public String GetIndicatorId()
	{
		return "41";
	}

	@Override
	public String GetIndicatorName()
	{
		return "신물결";
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintTitle;
	}

	@Override
	public void SetIndicatorColor(int[] arrColor)
	{	
	}

	@Override
	public void SetIndicatorIndex(float[] arrIndex)
	{
		// Index layout is [0] first period, [1] period step and [2] number of lines; the floats
		// are truncated to int.
		m_nStart = (int) arrIndex[0];
		m_nPosition = (int) arrIndex[0];
		m_nCount = (int) arrIndex[2];
		m_nIncrease = (int) arrIndex[1];
	}

	@Override
	public void CalculateMaxMin()
	{
		int i, nEnd, nStart;

		nEnd = m_pRegion.GetBaseEIndex();
		nStart = m_pRegion.GetBaseSIndex();

		// Without an earlier Calculate there is no data to scale, so both bounds are marked
		// unused.
		if (m_arrData == null)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}

		// These sentinels are replaced by any real value. If either one survives the scan, no
		// visible value was found and both bounds become unused.
		m_nMin = +999999999.0;
		m_nMax = -999999999.0;
		for (int j = 0; j < m_nCount; j++)
		{
			m_arrData = Calculator.MoveAverage(m_pCandleData, m_nStart + m_nIncrease * j);
			if (m_arrData == null)
				break;
			for (i = nStart; i < nEnd; i++)
			{
				if (m_arrData[i] == ChartSymbol.CHART_UNUSED)
					continue;
				m_nMax = Math.max(m_arrData[i], m_nMax);
				m_nMin = Math.min(m_arrData[i], m_nMin);
			}
		}
		if (m_nMin == +999999999.0 || m_nMax == -999999999.0)
		{
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
		return;

	}

	@Override
	public void DrawGraph(Canvas cvs)
	{
		int i, j, k, nStart, nEnd, nX;

		for (j = 0; j < m_nCount; j++)
		{
			m_arrData = Calculator.MoveAverage(m_pCandleData, m_nStart + m_nIncrease * j);
			nEnd = m_pRegion.GetBaseEIndex();
			nStart = m_pRegion.GetBaseSIndex();

			if (m_arrData == null)
				break;

			if (nEnd - nStart <= 0)
				break;

			Rect rcRegion = m_pRegion.GetRectRegion();
			int nGridWidth = Calculator.GetGridWidth(rcRegion, nEnd - nStart);

			if (m_arrData == null)
				return;

			// Finds the first visible bar with a value, so the path starts where the average
			// begins.
			for (i = nStart; i < nEnd; i++)
			{
				if (m_arrData[i] != ChartSymbol.CHART_UNUSED)
					break;
			}

			// A line with no visible value ends drawing, so the longer periods after it are not
			// drawn either.
			if (i == nEnd)
				return;

			float arrX[] = new float[2 * (nEnd - i)];
			float max = -999999999.0f;
			float min = +999999999.0f;

			for (k = 0; k < nEnd - i; k++)
			{
				// The bar index maps linearly across the region width with integer division, then
				// shifts by half a grid cell to centre it. Left 0, width 300, visible range 10 to
				// 40 and bar 25 give 150 plus half the grid width.
				nX = rcRegion.left + rcRegion.width() * (i + k - nStart) / (nEnd - nStart) + nGridWidth / 2;
				arrX[2 * k] = nX;
				// m_nMin lands on the bottom edge and m_nMax sits m_LegendHeight below the top,
				// leaving room for the legend.
				arrX[2 * k + 1] = (float) (rcRegion.bottom - (m_arrData[i + k] - m_nMin) * (rcRegion.height() - m_LegendHeight) / (m_nMax - m_nMin));

				if (max < arrX[2 * k + 1])
				{
					max = arrX[2 * k + 1];
				}
				if (min > arrX[2 * k + 1])
				{
					min = arrX[2 * k + 1];
				}
			}

			m_Path.moveTo(arrX[0], arrX[1]);

			for (k = 1; k < nEnd - i; k++)
			{
				// The control point equals the segment's start, so each segment comes out as a
				// straight line between neighbouring points.
				m_Path.quadTo(arrX[2 * (k - 1)], arrX[2 * (k - 1) + 1], arrX[2 * k], arrX[2 * k + 1]);
			}
			this.m_paintLine.setStyle(Paint.Style.STROKE);
			cvs.drawPath(m_Path, m_paintLine);
			// Resetting keeps the next average from extending this path.
			m_Path.reset();
			m_arrData = null;
		}
	}

	public void SetPath()
	{
		int i;

		for (i = 0; i < m_nCount; ++i)
		{
			// Only the last, longest-period average stays in m_arrData.
			m_arrData = Calculator.MoveAverage(m_pCandleData, m_nStart + m_nIncrease * i);
		}
	}

	@Override
	public void DrawTick(Canvas cvs)
	{
		int i, nY;
		Rect rcRegion;
		double dValue;
		rcRegion = m_pRegion.GetRectRegion();

		// The range is split into three bands. Labels fall at m_nMin plus one, two and three
		// units, so min 100 and max 160 give 120, 140 and 160.
		double dUnit = (m_nMax - m_nMin) / (double) iBoundary;

		// Index-type data shows two decimals; other data is rounded to whole numbers.
		if (m_isJisuType)
		{
			for (i = 0; i < iBoundary; i++)
			{
				String sText = String.format("%.2f", m_nMin + (double) (i + 1) * dUnit);
				dValue = rcRegion.bottom;
				dValue -= (double) (i + 1) * dUnit * (double) (rcRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
				nY = (int) dValue;
				String text = Util.FormatCommaDot(sText);
				// Each label sits 3 px right of the region, with its baseline 5 px below its
				// gridline.
				cvs.drawText(text, rcRegion.right + 3, nY + 5, m_paintText);
				// 수평선
				cvs.drawLine(rcRegion.left, nY, rcRegion.right, nY, m_paintGrid);
			}

		}
		else
		{
			for (i = 0; i < iBoundary; i++)
			{
				String sText = String.format("%.0f", m_nMin + (double) (i + 1) * dUnit);
				dValue = rcRegion.bottom;
				dValue -= (double) (i + 1) * dUnit * (double) (rcRegion.height() - m_LegendHeight) / (m_nMax - m_nMin);
				nY = (int) dValue;
				cvs.drawText(Util.FormatCommaDot(sText), rcRegion.right + 3, nY + 5, m_paintText);
				cvs.drawLine(rcRegion.left, nY, rcRegion.right, nY, m_paintGrid);
			}
		}
	}
}
