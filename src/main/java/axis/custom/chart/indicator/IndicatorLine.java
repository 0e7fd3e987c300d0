/*
 * Base line indicator: subclasses fill m_arrData, because Calculate does nothing here.
 * CalculateMaxMin takes the range of the visible values that are not CHART_UNUSED. DrawGraph maps
 * those values to screen points and strokes one path through them, optionally marking the highest
 * and lowest values. DrawTick draws iBoundary value labels and grid lines. SetDrawMaxMinMode
 * returns this so it can be chained after construction.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

public class IndicatorLine extends IndicatorBase{

	protected Paint m_paintLine;
	protected Path m_Path;
	protected Paint m_paintText;
	protected float m_arrData[];
	protected int iBoundary = 3;
	protected Paint m_paintHigh;
	protected Paint m_paintLow;
	protected boolean		m_bMinMaxMode	= false;
	protected Paint m_paintGrid;
	
	/**
	 * Leaves the paints and m_Path unset, so a subclass using this constructor must assign them
	 * before DrawGraph runs.
	 */
	public IndicatorLine(Region region) {
		super(region);
	}

	public IndicatorLine(Region region, Paint paint, Paint paintText, Paint paintGrid) {
		super(region);
		
		this.m_paintLine = paint;
		this.m_paintLine.setStyle(Paint.Style.STROKE);
		this.m_paintText = paintText;
		
		m_paintHigh 	= new Paint();
		m_paintHigh.setColor(Color.GREEN);
		
		m_paintLow 	= new Paint(); 
		m_paintLow.setColor(Color.RED);
		
		this.m_paintGrid = paintGrid;
		
		m_arrData = null;
		m_Path = new Path();
		
	}
	
	@Override
	public String GetIndicatorName() {
		return "";
	}

	@Override
	public void Calculate() {
	}

	@Override
	public void CalculateMaxMin() {

		int iEnd = m_pRegion.GetBaseEIndex();
		int i;
		int iStart = m_pRegion.GetBaseSIndex();

		if(m_arrData == null) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
			return;
		}

		m_nMin =  999999999;
		m_nMax =  -999999999;

		for(i=iStart;i<iEnd;i++) {
			if(m_arrData[i] != ChartSymbol.CHART_UNUSED) {
				m_nMax = Math.max(m_arrData[i], m_nMax);
				m_nMin = Math.min(m_arrData[i], m_nMin);
			}
		}
		
		// A sentinel that survives the loop means no visible value was used, and both bounds then
		// become CHART_UNUSED.
		if( m_nMin == 999999999 || m_nMax ==  -999999999){
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
		
	}

	@Override
	public void DrawGraph(Canvas canvas) {

		int iEnd = m_pRegion.GetBaseEIndex();
		int iStart = m_pRegion.GetBaseSIndex();
		if(m_arrData != null) {
			
			int n = iEnd-iStart;
			if(n>0) {
			
			Rect rectRegion = m_pRegion.GetRectRegion();
			int nGridWidth = Calculator.GetGridWidth(rectRegion, n);
	
			int i;
			
			float[] arrPTS;
			int iPos=iStart;
			int k;
			int max_x=0, min_x=0;
			float max_y = -1000000000;
			float min_y = 1000000000;
			
			// 앞쪽의 미사용 데이터는 건너뜀
			while(m_arrData[iPos] == ChartSymbol.CHART_UNUSED) {
				// Only the leading run of unused values is skipped; from the first used value on,
				// every value is plotted. A range that is all unused draws nothing.
				iPos++;
				if(iPos==iEnd) {
					return;
				}
			}
			
			n = iEnd-iPos;
			arrPTS = new float[n*2];
			for(i=0, k=0;i<n;i++) {
				// Integer arithmetic centres each point in its slot, e.g. left 0, width 300, 60
				// visible, offset 10 and grid width 5 give 50 + 2 = 52.
				arrPTS[k] = rectRegion.left + rectRegion.width() * (iPos - iStart + i) / (iEnd - iStart) + nGridWidth/2;
				// The divisor falls back to 1 when max is not above min, which avoids dividing by
				// zero on a flat series.
				arrPTS[k+1] = (float)(rectRegion.bottom - (m_arrData[iPos+i]-m_nMin)*(rectRegion.height()- m_LegendHeight)/(m_nMax > m_nMin ? m_nMax - m_nMin : 1));
				// A larger screen y means a lower value, so max_x/max_y hold the lowest value and
				// min_x/min_y the highest.
				if ( max_y < arrPTS[k+1] ){
					max_y = arrPTS[k+1];
					max_x = (int) arrPTS[k];
				}
				if ( min_y > arrPTS[k+1] ){
					min_y = arrPTS[k+1];
					min_x = (int) arrPTS[k];
				}
				k+=2;
			}
			
			m_Path.moveTo(arrPTS[0], arrPTS[1]);
			
			for(i=1;i<n;i++) {				
				// With the previous point as control and the current one as end, each segment lies
				// on the straight line between neighbours.
				m_Path.quadTo(arrPTS[(i-1)*2],arrPTS[(i-1)*2+1], arrPTS[i*2], arrPTS[i*2+1]);
			}
			m_paintLine.setStyle(Paint.Style.STROKE);
			
			canvas.drawPath(m_Path, m_paintLine);
			
			m_paintLine.setStyle(Paint.Style.FILL);
			if ( m_bMinMaxMode ){
				// The lowest value gets the red paint and the highest the green one.
				canvas.drawCircle(max_x, max_y, 4, m_paintLow);
				canvas.drawCircle(min_x, min_y, 4, m_paintHigh);
			}	

			// Reset so the next draw does not append to this path.
			m_Path.reset();
			}
		}		
	}

	@Override
	public Paint GetPaint() {
		return m_paintLine;
	}

	@Override
	public float[] GetArrData() {
		return m_arrData;
	}
	
	@Override
	public void DrawTick(Canvas canvas) {
		 double nGridWidth;
		 
		 Rect rectRegion = m_pRegion.GetRectRegion();	
		 if (m_nMax == m_nMin) return;
		 // Splits the range into iBoundary steps starting at i = 1, so the minimum itself gets no
		 // label. For example min 0, max 90 and 3 steps put labels and lines at 30, 60 and 90.
		 nGridWidth = (m_nMax - m_nMin)/iBoundary;
		 
		 String temp;
		 
		 // Index-type values get two decimals; others are rounded to whole numbers.
		 if ( m_isJisuType ){
			 			 
			for (int i = 1; i <= iBoundary; i++)
			{
				temp = Util.FormatCommaDot(String.format("%.2f", m_nMin+(nGridWidth*i)));
				// The y formula is the same as in DrawGraph, and the +5 drops the text baseline
				// onto the grid line.
				canvas.drawText(temp, rectRegion.right + 3,
						(int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)) + 5, m_paintText);
				
				canvas.drawLine(rectRegion.left, (int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)),
						rectRegion.right,  (int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)), m_paintGrid);
			}
			 
			 
		 } else {
			for (int i = 1; i <= iBoundary; i++)
			{
				temp = Util.FormatCommaDot(String.format("%.0f", m_nMin+(nGridWidth*i)));
				canvas.drawText(temp, rectRegion.right + 3,
						(int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)) + 5, m_paintText);
				
				canvas.drawLine(rectRegion.left, (int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)),
						rectRegion.right,  (int)(rectRegion.bottom - (nGridWidth*i)*(rectRegion.height()-m_LegendHeight)/(m_nMax-m_nMin)), m_paintGrid);
			}
		 }
	}
	
	public IndicatorLine SetDrawMaxMinMode(boolean bMode){
		m_bMinMaxMode = bMode;
		return(this);
	}
}
