/*
 * Builds two series with Calculator.MoveAverage from the candle data, one per period, and draws
 * the area between them as filled bands whose color flips wherever the two lines cross, with an
 * arrow at most crossings. Calculate builds both series and CalculateMaxMin finds their value
 * range over the visible bars. DrawGraph then maps both to interleaved screen x,y arrays through
 * SetPath1, finds crossings with SetPath2 and getMiddlePoint, and fills one closed path per
 * stretch between crossings. DrawTick labels grid lines from the same range, so CalculateMaxMin
 * must run before both drawing calls. DrawGraph clears both series when it ends, so Calculate must
 * run again before the next draw.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;

import java.util.ArrayList;

public class IndicatorRainBow2 extends IndicatorBase 
{
	private Paint m_paintTitle, m_paintText, m_paintGrid;
	
	/**
	 * Per-bar values from Calculate (indexed like the candle data) and their screen coordinates
	 * from SetPath1, stored as x0,y0,x1,y1,…; DrawGraph resets the coordinate arrays to empty
	 * before each draw.
	 */
	private float[] m_arrData1, m_arrData11;
	private float[] m_arrData2, m_arrData22;
	
	private int m_nPeriod1, m_nPeriod2;
	
	/**
	 * Offset into m_arrData11 at which its pairs line up bar for bar with m_arrData22; all later
	 * indexing adds it to the m_arrData11 index.
	 */
	private int m_nStart1;
	
	private Paint m_paintLine;
	private Path m_Path;
	private boolean[] m_bPlus; // 증감을 나타낸다.

	private Paint m_pArrowPaint;
	private Path m_pArrowPath;
		/**
		 * Arrow size in layout units converted to pixels once per instance; the arrow tip sits 10
		 * units from the anchor, the head widens to 15 at 25 units and the stem runs to 45.
		 */
		private final int ARROW_WIDTH_15 = (int)AxisLayout.sharedLayout().convertToWidth(15);
		private final int ARROW_WIDTH_6 = (int)AxisLayout.sharedLayout().convertToWidth(6);
		private final int ARROW_HEIGHT_10 = (int)AxisLayout.sharedLayout().convertToHeight(10);
		private final int ARROW_HEIGHT_25 = (int)AxisLayout.sharedLayout().convertToHeight(25);
		private final int ARROW_HEIGHT_45 = (int)AxisLayout.sharedLayout().convertToHeight(45);

	/**
	 * Number of grid lines and labels DrawTick draws between the minimum and maximum.
	 */
	protected int iBoundary=3;
	
	/**
	 * The fill paint starts semi-transparent red; DrawGraph switches its color per band.
	 */
	public IndicatorRainBow2(Region region, Paint paintTitle, Paint paintText, Paint paintGrid, int nPeriod1, int nPeriod2, int nPeriod3)
	{
		super(region);
		
		m_paintText = paintText;
		m_paintGrid = paintGrid;
		
		m_nPeriod1 = nPeriod1;
		// The second average is longer than the first by nPeriod2 times nPeriod3.
		m_nPeriod2 = nPeriod1+nPeriod2*nPeriod3;
		
		m_paintLine = new Paint();
		m_paintLine.setColor(0x88FF0000);
		m_paintLine.setStyle(Paint.Style.FILL);
		
		m_Path = new Path();
		
		m_paintTitle = paintTitle;
	}
	
	@Override
	public String GetIndicatorId() {return "42";}
	@Override
	public String GetIndicatorName() {return "신물결";}
	@Override
	public Paint GetPaint() {return m_paintTitle;}
	
	@Override
	public  void Calculate() {
		// m_nPeriod2 is nPeriod1 plus nPeriod2 times nPeriod3, so with a positive product the
		// second series needs more bars and starts later.
		m_arrData1 = Calculator.MoveAverage(m_pCandleData, m_nPeriod1);
		m_arrData2 = Calculator.MoveAverage(m_pCandleData, m_nPeriod2);
	}

	@Override
	public  void CalculateMaxMin() { // 현재화면에 대한 Max,Min를 구한다.
		// The visible window runs from the start index up to, but not including, the end index.
		int nEnd = m_pRegion.GetBaseEIndex();
		int i = m_pRegion.GetBaseSIndex();
		
		if(m_arrData1 == null) // 검증
		{
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// These sentinels detect a window with no valid value. Both averages set the range.
		m_nMin =  999999999.0;
		m_nMax = -999999999.0;
		
		for(; i<nEnd; i++)
		{
			if(m_arrData1[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(m_arrData1[i], m_nMax);
				m_nMin = Math.min(m_arrData1[i], m_nMin);
			}
			if(m_arrData2 != null && m_arrData2[i] != ChartSymbol.CHART_UNUSED)
			{
				m_nMax = Math.max(m_arrData2[i], m_nMax);
				m_nMin = Math.min(m_arrData2[i], m_nMin);
			}
		}
		
		if(m_nMin ==  999999999.0 || m_nMax == -999999999.0) 
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
	}

	@Override
	public  void DrawGraph(Canvas canvas)
	{
		// Empty arrays let every early return below leave GetArrData and SetPath2 with nothing to
		// process instead of stale coordinates.
		m_arrData11 = new float [0];
		m_arrData22 = new float [0];
		
		int nEndIdx = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		
		if(m_arrData1 == null) return;
		if(nEndIdx - nSIndex <= 0) return;
		if(m_arrData1 == null) return;
		
		// SetPath1 must run first: it fills m_arrData11, m_arrData22 and m_nStart1, which SetPath2
		// and every path step below read.
		SetPath1();
		int i = 0;
		
		ArrayList<Point> arrMarkPoint = new ArrayList<Point>(); // 십자가의 정중앙을 나타낸다..
		ArrayList<Integer> arrMarkIndex = new ArrayList<Integer>();
		
		SetPath2(m_arrData11, m_arrData22, arrMarkPoint, arrMarkIndex); 	// data1, data2 의 값이 뒤집일 때 m_bPlus 를
																			// 이용하여 증감을 구분한다.							
							
		if(arrMarkIndex.size() != 0&&arrMarkIndex.get(0) == 1)
		{
			// A mark at y-index 1 is the first aligned bar itself, where the lines touch on the
			// very first point; it is dropped so the first band starts from the left edge.
			arrMarkIndex.remove(0);
			arrMarkPoint.remove(0);
		}
		
		// With no crossing, the whole aligned span becomes one band traced along the second series
		// and back along the first.
		if(arrMarkIndex.size() == 0	&& m_arrData11.length > 0)
		{		
			// 시작하기 위해 무브 투를 한다.
			m_Path.moveTo(m_arrData11[m_nStart1], 
						 m_arrData22[1]);
			// quadTo로 차트를 그린다.
			for(i=0; i<m_arrData22.length/2-1; i++)
			{
				// Each quadTo starts at point k with its control point also at point k, so each
				// segment is drawn as a straight line to point k+1.
				m_Path.quadTo(m_arrData11[m_nStart1+i*2], 
							  m_arrData22[i*2+1],
							  m_arrData11[m_nStart1+(i+1)*2], 
							  m_arrData22[(i+1)*2+1]);	
			}
	
			// Closes the right edge by moving from the last point of the second series to the last
			// point of the first.
			m_Path.quadTo(m_arrData11[m_arrData22.length+m_nStart1-2], 
						  m_arrData22[m_arrData22.length-1], 
						  m_arrData11[m_arrData22.length+m_nStart1-2], 
						  m_arrData11[m_arrData22.length+m_nStart1-1]);
			
			// Walks back along the first series from the last bar to the first, so the fill closes
			// on the starting bar.
			for(i=m_arrData22.length/2-1; i>=1; i--)
			{
				m_Path.quadTo(m_arrData11[m_nStart1+i*2], 
						  m_arrData11[m_nStart1+i*2+1],
						  m_arrData11[m_nStart1+(i-1)*2], 
						  m_arrData11[m_nStart1+(i-1)*2+1]);	
			}
	
			// Screen y grows downward, so a smaller y in m_arrData22 means the second series is
			// higher; blue is used then, or when the last values tie and the second series was
			// higher two bars earlier.
			if( (m_arrData22[m_arrData22.length-1]==m_arrData11[m_arrData22.length+m_nStart1-1] && m_arrData22[m_arrData22.length-3]<m_arrData11[m_arrData22.length+m_nStart1-3]) || 
			     m_arrData22[m_arrData22.length-1] < m_arrData11[m_arrData22.length+m_nStart1-1]	)
			{
				m_paintLine.setColor(0x880000FF);
			}
			else
			{
				m_paintLine.setColor(0x88FF0000);
			}
			
			canvas.drawPath(m_Path, m_paintLine);
			m_Path.reset();
		}
		else if(arrMarkIndex.size() != 0)
		{
			int nLoopTime;
			int nStartPoint = 0;
			boolean bColor;
			
			// bColor false means the second series starts above the first on screen (ties use the
			// next bar); each band flips it, so adjacent bands alternate blue and red.
			if((m_arrData22[1]==m_arrData11[m_nStart1+1] && m_arrData22[3]<m_arrData11[m_nStart1+3])|| m_arrData22[1] < m_arrData11[m_nStart1+1])
				bColor = false;
			else
				bColor = true;	
			
			for(i=0; i<arrMarkIndex.size(); i++)
			{
					if(i == 0) // 첫 시작
					{
						m_Path.moveTo(m_arrData11[m_nStart1], 
								 m_arrData22[1]);
						nStartPoint = 0;
						// A mark index is an odd y-index into m_arrData22, so (mark-1)/2 is its
						// bar number; mark 7 gives bar 3.
						nLoopTime = (arrMarkIndex.get(i)-1)/2;	
						int nTemp;
						float fPointX = 0,fPointY = 0;
						
						for(nTemp = 0; nTemp<nLoopTime; nTemp++)
						{
							m_Path.quadTo(m_arrData11[m_nStart1+nTemp*2], 
									 m_arrData22[nTemp*2+1],	
									 m_arrData11[m_nStart1+(nTemp+1)*2], 
									 m_arrData22[(nTemp+1)*2+1]);
							// The last point reached on the second series before the crossing
							// anchors the arrow drawn for this band.
							fPointX = m_arrData11[m_nStart1+(nTemp+1)*2];
							fPointY = m_arrData22[(nTemp+1)*2+1];
						}
						
						// 여기서 11,22은 min값이 동일할 에 대한 예외처리	
						if( m_arrData11[m_nStart1+arrMarkIndex.get(i)] != m_arrData22[arrMarkIndex.get(i)])
						{	
							// Joins through the crossing point: in via the bar before the crossing
							// on the second series, then out to the same bar on the first series.
							m_Path.quadTo(m_arrData11[m_nStart1+arrMarkIndex.get(i)-3], 
												  m_arrData22[arrMarkIndex.get(i)-2], 
												  arrMarkPoint.get(i).x, 
												  arrMarkPoint.get(i).y);
												
							m_Path.quadTo(arrMarkPoint.get(i).x, 
												  arrMarkPoint.get(i).y,
												  m_arrData11[m_nStart1+arrMarkIndex.get(i)-3],
												  m_arrData11[m_nStart1+arrMarkIndex.get(i)-2]);
						}
						else 
						{
							// When both series hold the same value at the mark bar itself, the
							// join uses that bar instead of the one before it.
							m_Path.quadTo(m_arrData11[m_nStart1+arrMarkIndex.get(i)-1], 
												  m_arrData22[arrMarkIndex.get(i)], 
												  arrMarkPoint.get(i).x, 
												  arrMarkPoint.get(i).y);
							m_Path.quadTo(arrMarkPoint.get(i).x, 
										  arrMarkPoint.get(i).y,
										  m_arrData11[m_nStart1+arrMarkIndex.get(i)-1],
										  m_arrData11[m_nStart1+arrMarkIndex.get(i)]);
						}
						
						// Walks back along the first series from the crossing's bar to the band's
						// first bar, closing the band.
						nTemp = (arrMarkIndex.get(i)-1)/2;	
						
						while(nTemp >= (0)+1) 
						{
							m_Path.quadTo(m_arrData11[m_nStart1+nTemp*2], 
									 m_arrData11[m_nStart1+nTemp*2+1],
									 m_arrData11[m_nStart1+(nTemp-1)*2], 
									 m_arrData11[m_nStart1+(nTemp-1)*2+1]);	
							
							nTemp--;
						}
						
						// A fresh paint and path are made for each arrow.
						m_pArrowPaint = new Paint();
						m_pArrowPaint.setStrokeWidth(1);
						m_pArrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						m_pArrowPath = new Path();
						
						// When the second series was above, a red arrow whose tip points up is
						// drawn below the anchor point.
						if(bColor == false) // 밑에 있다면
						{
							m_paintLine.setColor(0x880000FF);
							m_pArrowPaint.setColor(Color.RED);
							
							m_pArrowPath.moveTo(fPointX, fPointY+ARROW_HEIGHT_10);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_15, 	fPointY+ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY+ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY+ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY+ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY+ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_15, 	fPointY+ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX, 	  	fPointY+ARROW_HEIGHT_10);
						}
						else
						{
							// Otherwise a blue arrow whose tip points down is drawn above the
							// anchor point.
							m_paintLine.setColor(0x88FF0000);
							m_pArrowPaint.setColor(Color.BLUE);
							
							m_pArrowPath.moveTo(fPointX, fPointY-				ARROW_HEIGHT_10);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_15, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_15, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX, 	  	fPointY-				ARROW_HEIGHT_10);
						}
						
						// The next band lies on the other side of the crossing, so the side flag
						// flips.
						bColor = ! bColor;
						
						canvas.drawPath(m_pArrowPath, m_pArrowPaint);
						
						canvas.drawPath(m_Path, m_paintLine);
						m_Path.reset();
						// The next band's forward walk starts from this crossing's bar.
						nStartPoint =(arrMarkIndex.get(i)-1)/2;
					}
					else
					{			
						// Later bands start at the previous crossing point rather than at the
						// first bar.
						m_Path.moveTo(arrMarkPoint.get(i-1).x, 
											  arrMarkPoint.get(i-1).y);
						nLoopTime = (arrMarkIndex.get(i)-1)/2;	
						int nTemp;
						float fPointX = 0,fPointY = 0 ;
						
						for(nTemp = 	nStartPoint; nTemp<nLoopTime; nTemp++)
						{
							m_Path.quadTo(m_arrData11[m_nStart1+nTemp*2], 
									 m_arrData22[nTemp*2+1],
									 m_arrData11[m_nStart1+(nTemp+1)*2], 
									 m_arrData22[nTemp*2 + 3]);
							
							fPointX = 	m_arrData11[m_nStart1+(nTemp+1)*2];
							fPointY = 	m_arrData22[(nTemp+1)*2+1];
						}
						
						// 여기서 11,22은 min값이 동일할 에 대한 예외처리
						if( m_arrData11[m_nStart1+arrMarkIndex.get(i)] != m_arrData22[arrMarkIndex.get(i)])
						{		
							m_Path.quadTo(	m_arrData11[m_nStart1+arrMarkIndex.get(i)-3], 
												  	m_arrData22[arrMarkIndex.get(i)-2], 
												  	arrMarkPoint.get(i).x, 
												  	arrMarkPoint.get(i).y);
							
							m_Path.quadTo(		arrMarkPoint.get(i).x, 
												arrMarkPoint.get(i).y,
												m_arrData11[m_nStart1+arrMarkIndex.get(i)-3],
												m_arrData11[m_nStart1+arrMarkIndex.get(i)-2]);
						}
						else
						{			
							m_Path.quadTo(		m_arrData11[m_nStart1+arrMarkIndex.get(i)-1], 
							 					m_arrData22[arrMarkIndex.get(i)], 
							 					arrMarkPoint.get(i).x, 
							 					arrMarkPoint.get(i).y);
							
							m_Path.quadTo(		arrMarkPoint.get(i).x, 
											  	arrMarkPoint.get(i).y,
											  	m_arrData11[m_nStart1+arrMarkIndex.get(i)-1],
											  	m_arrData11[m_nStart1+arrMarkIndex.get(i)]);
						}		
						
						nTemp = (arrMarkIndex.get(i)-1)/2;	
						
						// Stops at the band's starting bar, so each band walks back only over its
						// own bars.
						while(nTemp >= nStartPoint+1) 
						{
							m_Path.quadTo(m_arrData11[m_nStart1+nTemp*2], 
									 m_arrData11[m_nStart1+nTemp*2+1],
									 m_arrData11[m_nStart1+(nTemp-1)*2], 
									 m_arrData11[m_nStart1+(nTemp-1)*2+1]);	
							
							nTemp--;
						}
						
						m_pArrowPaint = new Paint();
						m_pArrowPaint.setStrokeWidth(1);
						m_pArrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
						m_pArrowPath = new Path();
						
						if(bColor == false)
						{
							m_paintLine.setColor(0x880000FF);
							m_pArrowPaint.setColor(Color.RED);
							
							m_pArrowPath.moveTo(fPointX, fPointY+				ARROW_HEIGHT_10);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_15, 	fPointY+				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY+				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY+				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY+				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY+				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_15, 	fPointY+				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX, 	  	fPointY+				ARROW_HEIGHT_10);
						}
						else
						{
							m_paintLine.setColor(0x88FF0000);
							m_pArrowPaint.setColor(Color.BLUE);
							
							m_pArrowPath.moveTo(fPointX, fPointY-				ARROW_HEIGHT_10);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_15, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX+		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_45);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_6, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX-		ARROW_WIDTH_15, 	fPointY-				ARROW_HEIGHT_25);
							m_pArrowPath.lineTo(fPointX, 	  	fPointY-				ARROW_HEIGHT_10);
						}
						
						bColor = ! bColor;
						
						canvas.drawPath(m_pArrowPath, m_pArrowPaint);
						
						canvas.drawPath(m_Path, m_paintLine);
						m_Path.reset();
				
						nStartPoint = (arrMarkIndex.get(i)-1)/2;
					}
				}
		
			// The last band runs from the final crossing point to the right edge and gets no
			// arrow.
			m_Path.moveTo(arrMarkPoint.get(arrMarkPoint.size()-1).x, 
						  arrMarkPoint.get(arrMarkPoint.size()-1).y);
		
			m_Path.quadTo(arrMarkPoint.get(arrMarkPoint.size()-1).x, 
						  arrMarkPoint.get(arrMarkPoint.size()-1).y,
						  m_arrData11[m_nStart1+(arrMarkIndex.get(arrMarkIndex.size()-1)-1)],
						  m_arrData22[arrMarkIndex.get(arrMarkIndex.size()-1)]);
			
			int nEndCount = (arrMarkIndex.get(arrMarkIndex.size()-1)-1)/2;
				
		
			// Follows the second series from the final crossing's bar to its last point.
			while(nEndCount < (m_arrData22.length/2-1) ) 
			{
				m_Path.quadTo(m_arrData11[m_nStart1+nEndCount*2], 
						 	  m_arrData22[nEndCount*2+1], 
						 m_arrData11[m_nStart1+(nEndCount+1)*2], 
						 m_arrData22[(nEndCount+1)*2+1]);
				
				nEndCount++;
			}
			
			// m_arrData11.length-2 and m_arrData22.length+m_nStart1-2 pick the same last x, so
			// this edge is vertical at the last bar.
			m_Path.quadTo(m_arrData11[m_arrData11.length-2], 
						  m_arrData22[m_arrData22.length-1],	 
						  m_arrData11[m_arrData22.length+m_nStart1-2], 
						  m_arrData11[m_arrData22.length+m_nStart1-1]);
			
			nEndCount = m_arrData22.length/2-1;

			// Walks back along the first series down to the final crossing's bar, then closes at
			// the crossing point.
			while(nEndCount > ((arrMarkIndex.get(arrMarkIndex.size()-1)-1)/2) ) 
			{
				m_Path.quadTo(m_arrData11[m_nStart1+nEndCount*2], 
						 	  m_arrData11[m_nStart1+nEndCount*2+1],
						  	  m_arrData11[m_nStart1+(nEndCount-1)*2], 
						  	  m_arrData11[m_nStart1+(nEndCount-1)*2+1]);
				
				nEndCount--;
			}
			
			m_Path.quadTo(m_arrData11[m_nStart1+(arrMarkIndex.get(arrMarkIndex.size()-1)-1)],
						  m_arrData11[m_nStart1+arrMarkIndex.get(arrMarkIndex.size()-1)],
						  arrMarkPoint.get(arrMarkPoint.size()-1).x,
						  arrMarkPoint.get(arrMarkPoint.size()-1).y);			
							
			// bColor has already been flipped once per crossing, so it gives the side of this last
			// band.
			if(bColor == false)
				m_paintLine.setColor(0x880000FF);
			else
				m_paintLine.setColor(0x88FF0000);
			
			canvas.drawPath(m_Path, m_paintLine);
			m_Path.reset();
		}
		
		// Clearing the series makes the next CalculateMaxMin or DrawGraph do nothing until
		// Calculate runs again.
		m_arrData1 = null;
		m_arrData2 = null;
	}

	@Override
	public  void DrawTick(Canvas canvas) {
		
		
		Rect rect = m_pRegion.GetRectRegion();
		
		// With min 100, max 190 and three lines, distance is 30 and labels read 130, 160 and 190,
		// the last at the top of the plot area.
		double distance = (m_nMax-m_nMin)/iBoundary;
		
		if(m_isJisuType)
		{
			for(int i = 0; i < iBoundary; i++)
			{
				// m_isJisuType selects two decimals; the other branch formats the same value with
				// none.
				String str = String.format("%.2f", m_nMin+distance*(i+1));
				
				str = Util.FormatCommaDot(str);
				
				// Uses the same value-to-y mapping as SetPath1, so grid lines match the drawn
				// series.
				int y = (int)(rect.bottom-distance*(i+1)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin));
				canvas.drawText(str, rect.right+3, y+5, m_paintText);
				canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);
			}
		}
		else
		{
			for(int i = 0; i < iBoundary; i++)
			{
				String str = String.format("%.0f", m_nMin+distance*(i+1));
				
				str = Util.FormatCommaDot(str);
				
				int y = (int)(rect.bottom-distance*(i+1)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin));
				canvas.drawText(str, rect.right+3, y+5, m_paintText);
				canvas.drawLine(rect.left, y, rect.right, y, m_paintGrid);
			}
		}
		
	}
	
	/**
	 * Converts the visible part of both series into screen coordinates, using m_nMin and m_nMax
	 * from CalculateMaxMin for the vertical scale.
	 */
	public void SetPath1()
	{
		int nEnd = m_pRegion.GetBaseEIndex();
		int nStart = m_pRegion.GetBaseSIndex();
		
		if(m_arrData1 == null) return;
		if(nEnd - nStart <= 0) return;
		
		float m_MaxValue = -1000000000;
		float m_MinValue = 1000000000;
		
		Rect rect = m_pRegion.GetRectRegion();
		
		int nWidth = Calculator.GetGridWidth(rect, nEnd - nStart);
		
		int i;
		
		// i becomes the first visible bar where the first series has a value; if none exists, the
		// coordinate arrays stay empty.
		for(i = nStart; i < nEnd; i++)
		{
			if(m_arrData1[i] != ChartSymbol.CHART_UNUSED)
				break;
		}
		
		if(i==nEnd) return;
		
		if(m_arrData2 == null|| m_arrData1 == null) return;
		
		int j;
		
		// j is the same for the second series.
		for(j = nStart; j < nEnd; j++)
		{
			if(m_arrData2[j] != ChartSymbol.CHART_UNUSED)
				break;
		}
		
		if(j==nEnd) return;
		
		// Each series covers its first valued bar up to the window end, so the later start gets
		// the shorter array.
		int nCount1 = nEnd - i;
		int nCount2 = nEnd - j;
		
		m_arrData11 = new float [nCount1*2];
		m_arrData22 = new float [nCount2*2];
		
		// Example: i 10, j 15 and end 20 give lengths 20 and 10, so m_nStart1 is 10 and
		// m_arrData11[10] holds the x of bar 15, the first bar of m_arrData22.
		m_nStart1 = Math.abs(m_arrData11.length-m_arrData22.length);
		
		for(int k = 0; k < nCount1; k++)
		{
			if(k < nCount2)
			{				
				// Bar x is the window left plus its share of the width, moved to the cell center
				// by half the grid width; the integer math rounds down before the float store.
				m_arrData11[k*2] = rect.left+rect.width()*(i - nStart + k)/(nEnd - nStart) + nWidth/2;
				// Value to screen y, where both averages' visible range sets the scale.
				// With min 100, max 200, bottom 500, height 300 and legend 20, a value of 150 maps
				// to 500 - 50*280/100 = 360.
				m_arrData11[k*2+1] = (float) (rect.bottom-(m_arrData1[i+k] - m_nMin)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin));
					
				// m_arrData22 reuses the first pairs' x values from m_arrData11, while its y comes
				// from bar j+k; DrawGraph takes x from m_arrData11 at the m_nStart1 offset
				// instead.
				m_arrData22[k*2] = m_arrData11[k*2];
				m_arrData22[k*2+1] = (float) (rect.bottom-(m_arrData2[j+k] - m_nMin)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin));
					
				if (m_MaxValue < Math.max(m_arrData11[k*2+1], m_arrData22[k*2+1]))
					m_MaxValue = Math.max(m_arrData11[k*2+1], m_arrData22[k*2+1]);
				if (m_MinValue > Math.min(m_arrData11[k*2+1], m_arrData22[k*2+1]))
					m_MinValue = Math.min(m_arrData11[k*2+1], m_arrData22[k*2+1]);
			}			
			else
			{
				// 가운데를 정렬을 하도록 함
				m_arrData11[k*2] = rect.left+rect.width()*(i - nStart + k)/(nEnd - nStart) + nWidth/2;
				// Bars past the second series' length have only a first-series point.
				m_arrData11[k*2+1] = (float) (rect.bottom-(m_arrData1[i+k] - m_nMin)*(rect.height()-m_LegendHeight)/(m_nMax-m_nMin));
				
				if (m_MaxValue < m_arrData11[k*2+1])
					m_MaxValue = m_arrData11[k*2+1];
				if (m_MinValue > m_arrData11[k*2+1])
					m_MinValue = m_arrData11[k*2+1];
			}
		}
	}
	
	/**
	 * Scans aligned bars for crossings between the two screen series and records, per crossing,
	 * its y-index into data2 and its point in arrPoint.
	 */
	public void SetPath2(float[] data1, float[] data2, ArrayList<Point> arrPoint, ArrayList<Integer> arrPointIndex)
	{			
		int i = 0;
		boolean bImsul=false;
		
		
		// i steps over the odd y-indices of data2, comparing each bar with the one before it.
		for(i=3; i<data2.length; i+=2)
		{
			// A negative product of the two differences means the first series moved from one side
			// of the second to the other between these bars.
			if((data1[i+m_nStart1]-data2[i]) * (data1[i-2+m_nStart1]-data2[i-2]) < 0) // 교차가 발생할 경우
			{
				if (data1[i]-data2[i]>0)
				{
					bImsul = true;
				}
				else
				{
					bImsul = false;
				}
				
				arrPointIndex.add(i); // 면적이 변하는 곳을 찾았다.
				// Intersects the first series' segment between the two bars with the second
				// series' segment over the same x values.
				arrPoint.add(getMiddlePoint
						(
								new Point(data1[i+m_nStart1-1], data1[i+m_nStart1]), 
								new Point(data1[i+m_nStart1-3], data1[i+m_nStart1-2]), 
								new Point(data1[i+m_nStart1-1], data2[i]), 
								new Point(data1[i+m_nStart1-3], data2[i-2])
						) );
					
			}
		
			// 두 값이 같아지는 지점도 교차점으로 처리한다.
			if(data1[i+m_nStart1-2]==data2[i-2])
			{
				// A tie at the earlier bar is recorded at that bar's own point, and i skips an
				// extra bar so the same touch is not recorded twice.
				arrPointIndex.add(i-2); // 면적이 변하는 곳을 찾았다.
				arrPoint.add(new Point(data1[i+m_nStart1-3],data1[i+m_nStart1-2]));
				i+=2;
			}
		}
		
		// 처리 시작을 위해서 변화량의 Flag를 세운다.
		if(arrPoint.size() == 0) // 교차점이 없는 경우
		{
			// With no crossings, one flag is kept.
			m_bPlus = new boolean[1];
			m_bPlus[0] = bImsul;
		}
		else
		{
			// The last flag is the inverse of the side found at the last crossing; earlier flags
			// depend on i%2 against the last position.
			m_bPlus = new boolean[arrPoint.size()];
			m_bPlus[arrPoint.size()-1] = !bImsul;
			for(i=arrPoint.size()-2; i>=0; i--)
				{
					if(i%2 == arrPoint.size()-1) 
						m_bPlus[i] = !bImsul;
					else
						m_bPlus[i] = bImsul;
				}
		}
	}
	
	
	/**
	 * Returns where the line through data1 and data2 meets the line through data3 and data4.
	 * SetPath2 calls it only where the two series swap sides between two bars, so the slopes
	 * differ there. With (0,0),(2,2) and (0,2),(2,0): m1 is 1, m2 is -1, n1 is 2, n2 is 0, so x is
	 * 1 and y is 1.
	 */
	public Point getMiddlePoint(Point data1, Point data2, Point data3, Point data4)
	{
		// data1 와 data2의 직선방정식
		// data3 와 data4의 직선방정식
		// 두직선의 교점
		float m1,m2;
		
		m1 = (data2.y-data1.y)/(data2.x-data1.x);
		
		// For a vertical pair the division above gives an infinite float slope, which is replaced
		// by the plain y difference.
		if(data2.x == data1.x)
			m1 = data2.y-data1.y;
		
		m2 = (data4.y-data3.y)/(data4.x-data3.x);
		
		if(data4.x == data3.x)
			m2 = data4.y-data3.y;
		
		float n1, n2;
		// Setting m1(x-x1)+y1 equal to m2(x-x3)+y3 gives x(m1-m2) = m1·x1 - m2·x3 + y3 - y1, split
		// here into n1 and n2.
		n1 = data1.x*m1 - data3.x*m2 + data3.y;
		n2 = data1.y;
		
		float fX = (n1-n2)/(m1-m2);
		
		return new Point(fX, m1*(fX-data1.x)+data1.y);
	}
	
	@Override
	public float [] GetArrData()
	{
		// Returns the interleaved screen coordinates of the first series from the last draw, or an
		// empty array if that draw returned early.
		return m_arrData11;
	}
	
	@Override
	public void SetIndicatorIndex(float [] index)
	{
		// Requires at least three entries and applies the constructor's period rule; the new
		// periods take effect at the next Calculate.
		m_nPeriod1 = (int)index[0];
		m_nPeriod2 = (int)index[0]+(int)index[1]*(int)index[2]; 
	}
	
	@Override
	public void SetIndicatorColor(int [] color){}
}
