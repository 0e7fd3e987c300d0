/*
 * Draws one horizontal reference line at a price taken from ChartStartData, coloured by how the
 * latest close compares with it, plus price grid ticks. CalculateMaxMin sets the scale from
 * m_arrData and marks it unused when there is no data. DrawGraph and DrawTick both map values to y
 * with the same min/max formula, so they need that scale to be set first.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import axis.common.AxisLayout;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartStartData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorAssistance extends IndicatorBase
{		
	private float[] m_arrData;
	private int m_nPeriod;
	private Paint m_paintUp;
	private Paint m_paintDown;
	private Paint m_paintParallel;
	private Paint m_paintTitle;
	private Paint m_paintWindRed;
	private Paint m_paintWindBlue;
	private int ii;

	protected Path m_Path;
	protected Paint m_paintText;
	protected Paint m_paintGrid;
	/**
	 * Sets the number of tick lines that DrawTick draws between the minimum and the maximum.
	 */
	protected int iBoundary=3;
	private final int nColor_Red= Color.RED;
	private final int nColor_Blue= Color.BLUE;
	private final int nColor_Yellow= Color.YELLOW;
	private final int nAssistance_Font_Size = 17;
	/**
	 * Gives the distance, in layout units, from the right edge to the start of the wind-direction
	 * text.
	 */
	private final int nAssistance_DRAW_X = 110;

	public IndicatorAssistance(Region lpRegion, Paint paintUp,  Paint paintDown, Paint paintTitle, Paint paintGrid,int nPeriod)
	{
		super(lpRegion);		

		this.m_nPeriod = nPeriod;
		this.m_paintUp = paintUp;
		// Changes the caller's Paint object in place, so anything else that uses it also becomes
		// red with width 4.
		this.m_paintUp.setColor(nColor_Red);
		this.m_paintUp.setStrokeWidth(4.0f);

		this.m_paintTitle = paintTitle;
		this.m_paintDown = new Paint();
		this.m_paintDown.setColor(nColor_Blue);
		this.m_paintDown.setStrokeWidth(4.0f);

		this.m_paintParallel = new Paint();
		this.m_paintParallel.setColor(nColor_Yellow);
		this.m_paintParallel.setStrokeWidth(4.0f);

		this.m_Path = new Path();
		// The title paint also serves as the tick-text paint.
		this.m_paintText = paintTitle;
		this.m_paintGrid = paintGrid;
	}	
	public void CalculateMaxMin()
	{
		int nEIndex = this.m_pRegion.GetBaseEIndex();
		int nSIndex = this.m_pRegion.GetBaseSIndex();
		if(this.m_arrData == null)
		{
			this.m_nMin = ChartSymbol.CHART_UNUSED;
			this.m_nMax = ChartSymbol.CHART_UNUSED;

			return;
		}
		this.m_nMin = 999999999;
		this.m_nMax = -999999999;
		for (int i = nSIndex; i < nEIndex; i++)
		{
			if(this.m_arrData[i] != ChartSymbol.CHART_UNUSED)
			{
				this.m_nMax = Math.max(this.m_arrData[i], this.m_nMax);
				this.m_nMin = Math.min(this.m_arrData[i], this.m_nMin);				
			}
		}

		// If every visible value was CHART_UNUSED, the starting sentinels remain and the scale is
		// marked unused.
		if(this.m_nMin == 999999999 || this.m_nMax == -999999999)
		{
			this.m_nMin = ChartSymbol.CHART_UNUSED;
			this.m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}
	public void DrawGraph(Canvas canvas)
	{
        if(m_pCandleData == null || m_pCandleData.length == 0)return;

        if(m_ChartStartData == null) return;

		String strA = "";
		// Periods 361 to 363 always use ysig; any other period uses siga unless siga parses to
		// zero or less. Float.parseFloat throws on text that is not a number.
		switch(m_nRealTimePeriod)
		{
			case 361:
			case 362:
			case 363:
				strA = m_ChartStartData.ysig;
				break;
			default:
				if(Float.parseFloat(m_ChartStartData.siga) <=0)strA = m_ChartStartData.ysig;
				else strA = m_ChartStartData.siga;
				break;
		}

		float fStandard = Float.parseFloat(strA);
        // The current price is the close of the candle at m_iCandleCount - 1.
        float fPrice = m_pCandleData[m_iCandleCount -1].m_nClose; // 지금(현재) 가격...

		Rect rcRegion = this.m_pRegion.GetRectRegion();
		String sStandard = m_isJisuType ? Util.FormatCommaDot(String.format("%.2f" , fStandard)) : "  " +Util.FormatComma((int)fStandard);				
		// Uses the same linear mapping as the ticks; for example, min 100, max 300, height 220,
		// legend 20 and standard 200 give a y that is 100 pixels above the bottom.
		double dev = (fStandard - this.m_nMin) * (rcRegion.height()-this.m_LegendHeight) / (this.m_nMax-this.m_nMin);
		double dbY = rcRegion.bottom - dev;

		// A reference above the price gives a blue line with the down-arrow text above it, and a
		// reference below gives a red line with the up-arrow text below it.
		if(fStandard > fPrice) {// 시가보다 낮다... 파랭이...
			m_paintWindBlue = new Paint();
			m_paintWindBlue.setColor(nColor_Blue);
			m_paintWindBlue.setTextSize((int) AxisLayout.sharedLayout().convertToWidth(nAssistance_Font_Size));
			m_paintWindBlue.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawLine(rcRegion.left, (int) dbY, rcRegion.right, (int) dbY, m_paintDown);
			canvas.drawText(sStandard, rcRegion.left, (float) dbY + (int) AxisLayout.sharedLayout().convertToHeight(25), m_paintTitle);

			canvas.drawText("바람의 방향 ▼", rcRegion.right- (int) AxisLayout.sharedLayout().convertToWidth(nAssistance_DRAW_X), (int) dbY- (int) AxisLayout.sharedLayout().convertToHeight(5), m_paintWindBlue);
		} else if(fStandard < fPrice) {// 시가보다 높다... 빨강이...
			m_paintWindRed = new Paint();
			m_paintWindRed.setColor(nColor_Red);
			m_paintWindRed.setTextSize((int) AxisLayout.sharedLayout().convertToWidth(nAssistance_Font_Size));
			m_paintWindRed.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			canvas.drawLine(rcRegion.left, (int) dbY, rcRegion.right, (int) dbY, m_paintUp);
			canvas.drawText(sStandard, rcRegion.left, (float) dbY + (int) AxisLayout.sharedLayout().convertToHeight(25), m_paintTitle);
			canvas.drawText("바람의 방향 ▲", rcRegion.right- (int) AxisLayout.sharedLayout().convertToWidth(nAssistance_DRAW_X), (int) dbY+ (int) AxisLayout.sharedLayout().convertToHeight(18), m_paintWindRed);
		} else {
			canvas.drawLine(rcRegion.left, (int) dbY, rcRegion.right, (int) dbY, this.m_paintUp);
			// In the equal case the label offset is a plain 25 pixels rather than a
			// layout-converted height.
			canvas.drawText(sStandard, rcRegion.left, (float) dbY + 25, this.m_paintTitle);
		}
	}	
	
	public void DrawTick(Canvas canvas)
	{
        Rect rcRegion = this.m_pRegion.GetRectRegion();	
        // For example, min 100, max 400 and 3 boundaries give a gap of 100 and ticks at 200, 300
        // and 400; the last one sits at the top of the plot area, just below the legend.
        double dbGap = (this.m_nMax - this.m_nMin) / this.iBoundary;
        String sValue;
        double dbY;
        if(m_isJisuType)
        {
        	for (int i = 0; i < this.iBoundary; i++)
        	{
        		sValue = Util.FormatCommaDot(String.format("%.2f" , this.m_nMin+(i+1) * dbGap));	
        		dbY = rcRegion.bottom - ((i+1) * dbGap) * (rcRegion.height()-this.m_LegendHeight) / (this.m_nMax-this.m_nMin);
        		// The labels go just right of the region, and +5 lowers the text toward the grid
        		// line.
        		canvas.drawText(sValue, rcRegion.right + 3, (int) dbY + 5, this.m_paintText);
        		canvas.drawLine(rcRegion.left, (int) dbY, rcRegion.right, (int) dbY, this.m_paintGrid);
        	}
        }
        else
        {       	
        	for (int i = 0; i < this.iBoundary; i++)
        	{
        		sValue = Util.FormatCommaDot(String.format("%.0f" , this.m_nMin+(i+1) * dbGap));	
        		dbY = rcRegion.bottom - ((i+1) * dbGap) * (rcRegion.height()-this.m_LegendHeight) / (this.m_nMax-this.m_nMin);
				canvas.drawText(sValue, rcRegion.right + 3, (int) dbY + 5, this.m_paintText);
        		canvas.drawLine(rcRegion.left, (int) dbY, rcRegion.right, (int) dbY, this.m_paintGrid);
        	}
        }
	}
	public String GetIndicatorId()
	{
		return "54";
	}	
	public String GetIndicatorName()
	{
		return "시가";
	}
	public Paint GetPaint()
	{
		return m_paintTitle;
	}
}
