/*
 * Colors each candle red, blue or yellow from two moving averages of the candle data and draws
 * those colors as filled areas under the candle highs. Calculate() picks the average lengths from
 * m_nRealTimePeriod and allocates m_arrColor, CalculateMaxMin() sets the vertical scale from the
 * longer average, and DrawGraph() first fills m_arrColor through the Set*Data method matching the
 * period and then draws one filled path per run of equal colors. Calculate() must run before
 * drawing, because DrawGraph() and the Set*Data methods read the averages and m_arrColor it
 * creates.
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
import axis.custom.chart.data.ChartDataUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class IndicatorSignal extends IndicatorBase
{
	  private String TAG = IndicatorSignal.class.getName();
	/**
	 * Scratch value for the latest ChartDataUtils.GetExceed result, set and read inside the week
	 * and month coloring loops.
	 */
	private float m_nHighClosePrice= 0;
    /**
     * m_arrData is the longer average and m_arrData2 the one a period shorter (5 and 4 for days);
     * the 30-minute pair is built from 30-minute candles in tick mode.
     */
    protected float[]     m_arrData, m_arrData2, m_30MinuteArrData, m_30MinuteArrData2;
    /**
     * Number of labelled grid lines DrawTick draws above the bottom edge; the range is split into
     * this many steps.
     */
    protected int iBoundary = 3;
	private Paint		m_paintText, m_paintLine, m_paintGrid, m_Paint, m_paintTitle;
	protected Path m_Path;
	/**
	 * One color per candle index, same length as m_arrData; entries a Set*Data method never
	 * reaches stay 0.
	 */
	protected int[] m_arrColor;
	
	/**
	 * SetDayData starts coloring at index nIndex_Day - 1, so that i-1 exists.
	 */
	private final static int nIndex_Day 		= 5;
	
    private final static int nColor_Blue 		= 0xFFB3B3FF;
    private final static int nColor_Red  		= 0xFFFFB3B3;
    private final static int nColor_Yellow	=	0xFFFFFFB3;

	/**
	 * The title paint is the same object as the text paint, so changing one changes the other.
	 */
	public IndicatorSignal(Region pRegion, Paint paintLine, Paint paintText,
			Paint paintGrid) {
		super(pRegion);
		m_paintLine = paintLine;
		m_paintText = paintText;
		m_paintGrid = paintGrid;
		m_Path = new Path();
		m_Paint = new Paint();
		m_paintTitle = paintText;
	}

	// rising candle, or an unchanged candle closing at or above the previous close
	private boolean getBongColor(CandleData candle, CandleData prevCandle) {
		float fOpen = candle.m_nOpen;
		float fClose = candle.m_nClose;
		if (fOpen < fClose) {
			return true;
		}
		// prevCandle is read only when open equals close, because the && short-circuits before
		// that.
		return fOpen == fClose && fClose >= prevCandle.m_nClose;
	}

	@Override
	public String GetIndicatorName() {
		return "신호등";
	}

	@Override
	public String GetIndicatorId() {
		return "40";
	}

	@Override
	public void Calculate() {
		// 361: day, 362: week, 363: month, 1..360: minute, otherwise tick
		switch (m_nRealTimePeriod) {
		case 361:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
			m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
			break;
		case 362:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 4);
			m_arrData2 = Calculator.MoveAverage(m_pCandleData, 3);
			break;
		case 363:
			m_arrData = Calculator.MoveAverage(m_pCandleData, 6);
			m_arrData2 = Calculator.MoveAverage(m_pCandleData, 5);
			break;
		default:
			// Minute periods use the same 5/4 lengths as days.
			if (m_nRealTimePeriod > 0 && m_nRealTimePeriod <= 360) {
				m_arrData = Calculator.MoveAverage(m_pCandleData, 5);
				m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
			} else {
				m_arrData = Calculator.MoveAverage(m_pCandleData, 60);
				m_arrData2 = Calculator.MoveAverage(m_pCandleData, 59);
				// The 30-minute series is built only while m_pMinuteCandleData is null, so later
				// calls reuse the same 30-minute candles and averages.
				if(m_bSignalAdd && m_pMinuteCandleData == null){
					m_pMinuteCandleData = ChartDataUtils.getArrayListToCandles(Calculator.ConvertTickCandleToMinute30Candle(m_pCandleData));
					m_30MinuteArrData	= Calculator.MoveAverage(m_pMinuteCandleData, 5);
					m_30MinuteArrData2	= Calculator.MoveAverage(m_pMinuteCandleData, 4);
				}
			}
			break;
		}
		
		if(m_arrData == null){
			return;
		}
		// A fresh zero-filled array on each call, so colors from an earlier period never carry
		// over; DrawGraph fills it through the Set*Data methods.
		m_arrColor = new int[m_arrData.length];
	}

	@Override
	public void CalculateMaxMin() {
		int _nEI = m_pRegion.GetBaseEIndex(), _nSI = m_pRegion
				.GetBaseSIndex();

		if (m_arrData == null) {
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
			return;
		}

		// Sentinels outside any expected value; if they survive the loop, no usable point was
		// visible.
		m_nMin = 999999999;
		m_nMax = -999999999;

		for (int i = _nSI; i < _nEI; i++) {
			if (m_arrData.length < i) {
				return;
			}
			// Unused entries are skipped so they cannot set the scale.
			if (m_arrData[i] == ChartSymbol.CHART_UNUSED) {
				continue;
			}
			m_nMax = Math.max(m_arrData[i], m_nMax);
			m_nMin = Math.min(m_arrData[i], m_nMin);
		}
		if (m_nMin == 999999999 || m_nMax == -999999999) {
			m_nMin = ChartSymbol.CHART_UNUSED;
			m_nMax = ChartSymbol.CHART_UNUSED;
		}
	}

	@Override
	public void DrawGraph(Canvas canvas) {
		int nEI = m_pRegion.GetBaseEIndex();
		int nSI = m_pRegion.GetBaseSIndex();

		if (m_arrData == null) {
			return;
		}

		int nCount = nEI - nSI;
		if (nCount <= 0) {
			return;
		}
		
		// Weekly coloring reads the month open from m_pMonthCandleData, so without it nothing is
		// drawn.
		if(this.m_nRealTimePeriod == 362 && m_pMonthCandleData == null){
			return;
		}
		switch (m_nRealTimePeriod) {
		case 361:
			SetDayData();
			break;
		case 362:
			SetWeekData();
			break;
		case 363:
			SetMonthData();
			break;
		default:
			if (m_nRealTimePeriod > 0 && m_nRealTimePeriod <= 360) {
				SetMinuteData();
			} else {
				SetTickData();
			}
			break;
		}

		Rect rect = m_pRegion.GetRectRegion();
		Calculator.GetGridWidth(rect, nCount);

		
		int i, j;
		// Finds the first visible candle that has a high; if none does, there is nothing to fill.
		for (i = nSI; i < nEI; i++) {
			if (m_pCandleData[i].m_nHigh != ChartSymbol.CHART_UNUSED) {
				break;
			}
		}
		if (i == nEI) {
			return;
		}
		
		int nBS;
		int nStart;
		// Normally the path starts one candle before the first valid one (nBS = 0); at index 0
		// there is no earlier candle, so one extra leading slot is reserved instead (nBS = 1).
		// Example: first valid candle 3, nEI 10 gives i = 2 and room for 8 points.
		if (i != 0) {
			i--;
			nStart = i;
			nBS = 0;
		} else {
			nStart = i - 1;
			nBS = 1;
		}
		final float arrPoint[] = nBS == 0 ? new float[(nEI - i) * 2] : new float[(nEI
				- i + 1) * 2];

		
		float nMax = -1000000000, nMin = 1000000000;
		for (int k = 0; k < (nEI - nStart); k++) {
			double dIH;
			int nX;
			
			if (nBS != 0) {
				if (k == 0) {
					arrPoint[k * 2 + 1] = 0;
					nX = 0;
				} else {
					// x places the point at the cell edge; y maps the high between m_nMin and
					// m_nMax, which come from the average in CalculateMaxMin, onto the height
					// minus the legend, measured up from the bottom.
					nX = (rect.left + rect.width() * (i - nSI + k) / (nCount));
					dIH = rect.bottom
							- ((m_pCandleData[i + k - 1].m_nHigh - m_nMin)
									* (rect.height() - m_LegendHeight)) / (m_nMax - m_nMin);
					arrPoint[k * 2 + 1] = (float) dIH;
				}
			} else {
				// The point for candle i+k sits at slot i+k-nSI+1. Example: nSI 0, nCount 10, left
				// 0, width 500, candle 2 gives x = 500*3/10 = 150.
				nX = (rect.left + rect.width() * (i - nSI + 1 + k) / (nCount));
				dIH = rect.bottom
						- ((m_pCandleData[i + k].m_nHigh - m_nMin)
								* (rect.height() - m_LegendHeight)) / (m_nMax - m_nMin);
				arrPoint[k * 2 + 1] = (float) dIH;
			}
			arrPoint[k * 2] = nX;
			
			if(nMax < arrPoint[k*2+1]){
				nMax = arrPoint[k*2+1];
			}
			if(nMin > arrPoint[k*2+1]){
				nMin = arrPoint[k*2+1];
			}
		}
		ArrayList<Integer> idxList = new ArrayList<Integer>();
		// idxList receives the indexes that Calculator.getDifferentColorData reports for
		// m_arrColor; with none, nothing is drawn.
		Calculator.getDifferentColorData(idxList, m_arrColor);
		if(idxList.size() < 1){
			return;
		}
	    // Ending the list at m_arrColor.length gives the last run a closing boundary.
	    if( idxList.get(idxList.size() - 1)!=m_arrColor.length){
	    	idxList.add( m_arrColor.length);
	    }
	    if(idxList.size()!=0){
		    if(idxList.get(idxList.size() - 1)!=m_arrColor.length)
		    {
		    	idxList.add( m_arrColor.length);
		    }
		    
		    // fill one area per run of equal colors
		    int prevIdx = nSI;
		    for(int k=0 ; k<idxList.size() ;k++){
		    	 // Boundaries before the visible start are clamped, so the next run starts at nSI.
		    	 if(idxList.get(k)<nSI){
					  prevIdx = nSI;
				 }else if(idxList.get(k)>=(nEI) && k!=0){
					 int lastIdx = idxList.get(k-1);
					 // Draws only when the run start lies inside arrPoint.
					 if(lastIdx-nSI >= 0 && (lastIdx-nSI)*2 < arrPoint.length-1){
						m_Path.moveTo(arrPoint[(lastIdx-nSI)*2], rect.bottom);
						m_Path.quadTo(arrPoint[(lastIdx-nSI)*2], rect.bottom, arrPoint[(prevIdx-nSI)*2],arrPoint[(prevIdx-nSI)*2+1]);
						 
						// When the run starts on the last visible candle and a leading slot was
						// reserved, no curve segments are added.
						for (j = lastIdx ; j < nEI && (lastIdx + 1 != nEI || nBS == 0); j++) {
							m_Path.quadTo(arrPoint[(j - nSI) * 2],
									arrPoint[(j - nSI) * 2 + 1],
									arrPoint[(j - nSI) * 2 + 2],
									arrPoint[(j - nSI) * 2 + 3]);							
						}
						// Drops from the last point straight to the bottom, closing the area.
						m_Path.quadTo(arrPoint[arrPoint.length-2], arrPoint[arrPoint.length-1], arrPoint[arrPoint.length-2], rect.bottom);
							
				    	m_Paint.setColor(m_arrColor[lastIdx]);
				    	canvas.drawPath(m_Path, m_Paint);
				    	m_Paint.setAlpha(0);
				    	m_Path.reset();
				    	return;
					 }
				 }else{
					 // The first boundary is already past the view, so there is nothing to fill.
					 if(idxList.get(k)>=(nEI) && k==0){
						 return;
					 }
				     if(k!=idxList.size()-1){
				    	 // Each area starts on the bottom edge under the run start and rises to
				    	 // its first high.
				    	 m_Path.moveTo(arrPoint[(prevIdx-nSI)*2], rect.bottom);
				    	 m_Path.quadTo(arrPoint[(prevIdx-nSI)*2], rect.bottom, arrPoint[(prevIdx-nSI)*2],arrPoint[(prevIdx-nSI)*2+1]);
				     }else if(k==idxList.size()-1){
				    	 m_Path.moveTo(arrPoint[(idxList.get(k-1)-nSI)*2], rect.bottom);
				    	 m_Path.quadTo(arrPoint[(idxList.get(k-1)-nSI)*2], rect.bottom, arrPoint[(prevIdx-nSI)*2],arrPoint[(prevIdx-nSI)*2+1]);
				    	 for (j = idxList.get(k-1) ; j < idxList.get(idxList.size() - 1); j++) {
								m_Path.quadTo(arrPoint[(j - nSI) * 2],
										arrPoint[(j - nSI) * 2 + 1],
										arrPoint[(j - nSI) * 2 + 2],
										arrPoint[(j - nSI) * 2 + 3]);							
						 }
						 m_Path.quadTo(arrPoint[arrPoint.length-2], arrPoint[arrPoint.length-1], arrPoint[arrPoint.length-2], rect.bottom);
						 m_Paint.setColor(m_arrColor[idxList.get(k-1)]);
						 m_Paint.setAlpha(0);
					     m_Path.reset();
						 break;
				     }

				     // Curves along the highs from the run start up to the boundary candle.
				     for (j = prevIdx; j < idxList.get(k); j++) {
				    	  m_Path.quadTo(arrPoint[(j - nSI) * 2],
						    		arrPoint[(j - nSI) * 2 + 1],
						            arrPoint[(j - nSI) * 2 + 2],
						            arrPoint[(j - nSI) * 2 + 3]);				
				     }
				      // Goes down to the bottom edge at the boundary x, closing this run's area.
				      m_Path.quadTo(arrPoint[(idxList.get(k)-nSI)*2], arrPoint[(idxList.get(k)-nSI)*2+1], arrPoint[(idxList.get(k)-nSI)*2], rect.bottom);
		
					  // A run takes the color of its first candle; the next run begins at this
					  // boundary.
					  m_Paint.setColor(m_arrColor[prevIdx]);
			    	  canvas.drawPath(m_Path, m_Paint);
				      m_Paint.setAlpha(0);
				      prevIdx = idxList.get(k);
				      m_Path.reset();
				 }
		    }
	    }else{
			m_Path.moveTo(arrPoint[0], rect.bottom);
			m_Path.quadTo(arrPoint[0], rect.bottom, arrPoint[0],arrPoint[1]);
			    			    	
	    	for (j = nSI; j < nEI-1; j++) {
		    	   m_Path.quadTo(arrPoint[(j-nSI)*2],arrPoint[(j-nSI)*2+1], 
		       				arrPoint[(j-nSI)*2+2], arrPoint[(j-nSI)*2+3]);
				}
		    m_Path.quadTo(arrPoint[arrPoint.length-2],arrPoint[arrPoint.length-1],
		       			arrPoint[arrPoint.length-2],rect.bottom);	
		    
	      	m_Paint.setColor(m_arrColor[nSI]);
	    	
	    	canvas.drawPath(m_Path, m_Paint);
	    	m_Paint.setAlpha(0);
			m_Path.reset();
	    }
	}

	@Override
	public void DrawTick(Canvas canvas) {

		Rect rect = m_pRegion.GetRectRegion();
		// Labels sit at min + step*(i+1), so the top one is the max. Example: min 100, max 130
		// gives step 10 and labels 110, 120, 130.
		double nTick = (m_nMax - m_nMin) / iBoundary;
		// Jisu-type values get two decimals; others are shown as whole numbers.
		if (m_isJisuType) {
			for (int i = 0; i < iBoundary; i++) {
				String sTick = String.format("%.2f", m_nMin + nTick * (i + 1));

				sTick = Util.FormatCommaDot(sTick);

				// Same vertical mapping as DrawGraph, so grid lines line up with the filled areas.
				int nSY = (int) (rect.bottom - ((nTick * (i + 1)) * (rect
						.height() - m_LegendHeight)) / (m_nMax - m_nMin));
				// Labels go just right of the region, and the +5 lowers the baseline so the text
				// sits near its line.
				canvas.drawText(sTick, rect.right + 3, nSY + 5, m_paintText);
				canvas.drawLine(rect.left, nSY, rect.right, nSY, m_paintGrid);

			}
		} else {
			for (int i = 0; i < iBoundary; i++) {
				String sTick = String.format("%.0f", m_nMin + nTick * (i + 1));

				sTick = Util.FormatCommaDot(sTick);

				int nSY = (int) (rect.bottom - ((nTick * (i + 1)) * (rect.height() - m_LegendHeight)) / (m_nMax - m_nMin));
				canvas.drawText(sTick, rect.right + 3, nSY + 5, m_paintText);
				canvas.drawLine(rect.left, nSY, rect.right, nSY, m_paintGrid);
			}
		}
	}

	@Override
	public Paint GetPaint() {
		return m_paintTitle;
	}
	
	
	
	/**
	 * Collects each index whose date differs from the previous candle's date in its first six
	 * characters; candles with a null date are skipped along with their neighbour.
	 */
	private void getMonthBeginningData(ArrayList beginningData, CandleData[] candleData){
    	if(candleData == null){
    		return;
    	}
    	for(int i=0; i<candleData.length-1; i++){
    		if(candleData[i].m_strDate == null || candleData[i+1].m_strDate == null){
    			continue;
    		}
    		String currMonth = candleData[i].m_strDate.substring(0, 6);
    		String nextMonth = candleData[i+1].m_strDate.substring(0, 6);
    		if(!currMonth.equals(nextMonth)){
    			beginningData.add(i+1);
    		}
    	}
    }
	
	public void SetTickData(){
		// With signal add, each visible tick is colored by the 30-minute bar it falls in, using
		// that bar's 5/4 averages.
		if(m_bSignalAdd){
			if(m_pMinuteCandleData == null || m_30MinuteArrData == null || m_30MinuteArrData2 == null){
				return;
			}
			m_arrColor = new int[m_pCandleData.length];
			
			int nEI = m_pRegion.GetBaseEIndex();
			int nSI = m_pRegion.GetBaseSIndex();
			
			 int sign = 0;
			 if (m_fCurrPrice < 0) {
		         sign = -1;
		     } else if (m_fCurrPrice == 0) {
		         sign = 0;
		     } else {
		         sign = 1;
		     }
			 for(int i=nSI; i<nEI; i++){
				 // getMinuteTime returns -1 when no 30-minute bar covers the tick.
				 int curr30Idx = getMinuteTime(m_pCandleData[i].m_strDate, m_pCandleData[i].m_strTime);
				 int prev30Idx = curr30Idx - 1;
				 
				 // Indexes below 5 are skipped, -1 included, so prev30Idx and the 5-bar average
				 // are valid.
				 if (curr30Idx < 5) {
					 continue;
				 }else if(curr30Idx < 1){
					 m_arrColor[i] = nColor_Yellow;
					 continue;
				 }
				 
				 float curr30Price = m_30MinuteArrData[curr30Idx];
				 float prev30Price = m_30MinuteArrData[prev30Idx];
				 float curr30Price2 = m_30MinuteArrData2[curr30Idx];
				 float prev30Price2 = m_30MinuteArrData2[prev30Idx];
				 
				 // Either average rising with the close above the longer one gives red; either
				 // falling with the close below it gives blue; anything else is yellow.
				 if(curr30Price > prev30Price || curr30Price2 > prev30Price2){
					 if(m_pCandleData[i].m_nClose > curr30Price){
						 m_arrColor[i] = nColor_Red;
						 continue;
					 }
				 }
				 
				 if(curr30Price < prev30Price || curr30Price2 < prev30Price2){
					 if(m_pCandleData[i].m_nClose < curr30Price){
						 m_arrColor[i] = nColor_Blue;
						 continue;
					 }
				 }
				 
				 m_arrColor[i] = nColor_Yellow;
				
			}
			
		}else{
			// Without signal add the same rule runs over every candle with the 60/59 averages;
			// index 0 is never colored.
			for (int i = 1; i < m_arrColor.length; i++) {
				if (m_arrData[i] == ChartSymbol.CHART_UNUSED) {
					continue;
				}
				 
				if(m_arrData[i]>m_arrData[i-1] || m_arrData2[i]>m_arrData2[i-1]){
					if(m_pCandleData[i].m_nClose>m_arrData[i]){
						m_arrColor[i] = nColor_Red;
						continue;
					}
				}
				
				if(m_arrData[i]<m_arrData[i-1] || m_arrData2[i]<m_arrData2[i-1]){
					if(m_pCandleData[i].m_nClose<m_arrData[i]){
						m_arrColor[i] = nColor_Blue;
						continue;
					}
				}
				
				m_arrColor[i] = nColor_Yellow;
			}
		}
	}
	
	
	private int getMinuteTime(String dateStr, String timeStr){
		// Scans the 30-minute bars in order, pairing each bar with the next one; the last bar is
		// never a range start.
		for(int i=0; i<m_pMinuteCandleData.length-1; i++){
			if(!m_pMinuteCandleData[i].m_strDate.equals(dateStr)){
				continue;
			}
			// Times are parsed as HHmm only, so the epoch millis compare times of day on one base
			// date.
			SimpleDateFormat simpFormat = new SimpleDateFormat("HHmm");
			String mStart =  m_pMinuteCandleData[i].m_strTime.substring(0,4);
			String mEnd   = m_pMinuteCandleData[i+1].m_strTime.substring(0,4);

			try {
				// A following bar at 0000 or 0900 makes the end 1600, so the day's last bar still
				// has a range.
				if (mEnd.equals("0000")||mEnd.equals("0900")) {
					mEnd = "1600";
				}
				Date date1 = simpFormat.parse(mStart);
				Date date2 = simpFormat.parse(mEnd);
				Date date3 = simpFormat.parse(timeStr.substring(0,4));
				long diff1 = date1.getTime();
				long diff2 = date2.getTime();
				long diff3 = date3.getTime();
				// Both ends are inclusive, and the first match wins. Example: with bars at 0900
				// and 0930, a tick at 0930 maps to the 0900 bar.
				if(diff3>=diff1 && diff2>=diff3){
					return i;
				}
			} catch (ParseException ex) {
				ex.printStackTrace();
				return -1;
			}
		}
		return -1;
	}
	
	
	public void SetWeekData(){
		// Starts at 3, where the 4-period average first has enough candles and i-1 exists.
		for (int i = 3; i < m_pCandleData.length; i++) {
			
			String strMonthDate = m_pCandleData[i].m_strDate;
			float fMonthOpen = ChartDataUtils.getMonthOpen(m_pMonthCandleData, strMonthDate);
			float prevT30Cd = m_pCandleData[i-1].m_nClose;
			float nowT30Cd = m_pCandleData[i].m_nClose;
			
			// Close above the month open: red, unless it is below the longer average while the
			// shorter one falls, which gives yellow. Close below it: blue, unless it is above the
			// longer average while the shorter one rises. A close equal to it is yellow.
			if(nowT30Cd > fMonthOpen){
				if(nowT30Cd<m_arrData[i]){
					if(m_arrData2[i-1]>m_arrData2[i]){
						m_arrColor[i] = nColor_Yellow;
					}else{
						m_arrColor[i] = nColor_Red;
					}
				}else{
					m_arrColor[i] = nColor_Red;
				}
			}else if(nowT30Cd < fMonthOpen){
				if(nowT30Cd>m_arrData[i]){
					if(m_arrData2[i-1]<m_arrData2[i]){
						m_arrColor[i] = nColor_Yellow;
					}else{
						m_arrColor[i] = nColor_Blue;
					}
				}else{
					m_arrColor[i] = nColor_Blue;
				}
			}else{
				m_arrColor[i] = nColor_Yellow;
			}
			
			
			//신고가 계산 하는 부분 ++ 신호등 차트
			m_nHighClosePrice = ChartDataUtils.GetExceed(m_pCandleData, i);
			
			
			// A blue or yellow week turns red when the GetExceed value lies strictly between the
			// previous and current close.
			if(m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow){
			       //전봉에서 신고가 돌파 
					float nNewPrice = m_nHighClosePrice;
					if(nNewPrice > prevT30Cd && nNewPrice < nowT30Cd)
					{
						m_arrColor[i] = nColor_Red;
					}
			}
		}
	}

	public void SetMonthData(){
		// Starts at 6 so the 6-period average and the lookbacks to i-3 exist.
		for (int i = 6; i < m_pCandleData.length; i++) {
			float nowT30Cd = m_pCandleData[i].m_nClose;
			// Rising longer average: red when the close is above it, otherwise yellow. Falling:
			// blue when the close is below it, otherwise yellow. Flat gives yellow.
			if(m_arrData[i]>m_arrData[i-1]){
				if(m_pCandleData[i].m_nClose>m_arrData[i]){			
					if(m_pCandleData[i].m_nClose<m_arrData[i]
							&& ((m_arrData2[i-2]<m_arrData2[i-1] && m_arrData2[i-1]>m_arrData2[i])
							|| (m_arrData2[i-3]<m_arrData2[i-2] && m_arrData2[i-2]==m_arrData2[i-1] && m_arrData2[i-1]>m_arrData2[i]))){
						m_arrColor[i] = nColor_Yellow;
					}else if(m_pCandleData[i].m_nClose<m_arrData[i]
							&& m_pCandleData[i].m_nOpen<m_arrData2[i]
							&& m_pCandleData[i].m_nOpen>m_pCandleData[i].m_nClose){
						m_arrColor[i] = nColor_Yellow;
					}else{
						m_arrColor[i] = nColor_Red;
					}
				}else{
					m_arrColor[i] = nColor_Yellow;	
				}
			}else if(m_arrData[i]<m_arrData[i-1]){
				if(m_pCandleData[i].m_nClose<m_arrData[i]){
					if(m_pCandleData[i].m_nClose>m_arrData[i]
							&& ((m_arrData2[i-2]>m_arrData2[i-1] && m_arrData2[i-1]<m_arrData2[i])
							|| (m_arrData2[i-3]>m_arrData2[i-2] && m_arrData2[i-2]==m_arrData2[i-1] && m_arrData2[i-1]<m_arrData2[i]))){
						m_arrColor[i] = nColor_Yellow;
					}else if(m_pCandleData[i].m_nClose>m_arrData[i]
							&& m_pCandleData[i].m_nOpen>m_arrData2[i]
							&& m_pCandleData[i].m_nOpen<m_pCandleData[i].m_nClose){
						m_arrColor[i] = nColor_Yellow;
					}else{
						m_arrColor[i] = nColor_Blue;
					}
				}else{
					m_arrColor[i] = nColor_Yellow;	
				}
			}else{
				m_arrColor[i] = nColor_Yellow;	
			}
			
			//적용 -- 신고가 돌파 계산하는 부분 ++ 신호등 차트 
			
			if(m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow){
				if(m_pCandleData[i-1].m_nClose < m_pCandleData[i-1].m_nOpen){
					if(m_pCandleData[i].m_nClose > m_pCandleData[i].m_nOpen){
						if(m_pCandleData[i].m_nClose > m_arrData[i]){	
							m_nHighClosePrice = ChartDataUtils.GetExceed(m_pCandleData, i);
					      //전봉에서 신고가 돌파 
							float nNewPrice = m_nHighClosePrice;
							if(m_pCandleData[i-1].m_nClose<nNewPrice && m_pCandleData[i].m_nClose>nNewPrice)
							{
								m_arrColor[i] = nColor_Red;
							}
						}
					}
				}
			}
		}
	}
	
	public void SetDayData(){
		ArrayList<Integer> idxList = new ArrayList<Integer>();
		getMonthBeginningData(idxList, m_pCandleData);
	    // Without a month change, no day gets a color.
	    if(idxList.size()<1){
	    	return;
	    }
	    // Padding with 0 and the length makes each consecutive pair bound one month.
	    if(idxList.get(0)!=0){
	    	idxList.add(0, 0);
	    }
	    if(idxList.get(idxList.size()-1)!=m_pCandleData.length){
	   	    idxList.add(m_pCandleData.length);
	    }
	    
	    int startIdx = nIndex_Day - 1;
	    for(int k=0 ; k<idxList.size()-1 ; k++){
	    	// Months ending before index 5 are skipped. Example: boundaries 0, 3, 25 skip days
	    	// 0–2, then color days 4–24 against the open of day 3.
	    	if(idxList.get(k+1) < nIndex_Day){
	    		startIdx = nIndex_Day - 1;
	   	    	continue;
	   	    }
	    	float monthOpen = m_pCandleData[idxList.get(k)].m_nOpen;
    	    for(int i= startIdx; i<idxList.get(k+1) ; i++){
	    	   
    	    	float nowT30Cd  = m_pCandleData[i].m_nClose;
		    
    	    	// Above the month open: red if the close is above the longer average or the
    	    	// shorter one is rising, else yellow. Below: blue if the close is under the longer
    	    	// average or the shorter one did not rise (<=), else yellow.
    	    	if(nowT30Cd> monthOpen){
    	    		if(nowT30Cd>m_arrData[i]){
	    			  m_arrColor[i] = nColor_Red;
	    			  continue;
		    		}
    	    		if(m_arrData2[i]>m_arrData2[i-1]){
    	    			m_arrColor[i] = nColor_Red;
    	    			continue;
    	    		}
    	    		  m_arrColor[i] = nColor_Yellow;
    	    	}else if(nowT30Cd< monthOpen){
    	    		if(nowT30Cd<m_arrData[i]){
	    			   m_arrColor[i] = nColor_Blue;
	    			   continue;
		    		}
    	    		if(m_arrData2[i]<=m_arrData2[i-1]){
    	    			m_arrColor[i] = nColor_Blue;
    	    			continue;
    	    		}
	    			
	    			m_arrColor[i] = nColor_Yellow;
    	    	}else{
    	    		m_arrColor[i] = nColor_Yellow;
    	    	}
		    
    	    }
	       // The next month starts at its own first index.
	       startIdx = idxList.get(k+1);
	    }
	}
	
	public void SetMinuteData(){
		// Same rising/falling rule as ticks, skipping candles whose previous longer average is
		// unused.
		for (int i = 1; i < m_arrColor.length; i++) {
			if (m_arrData[i-1] == ChartSymbol.CHART_UNUSED) {
				continue;
			}
			if(m_arrData[i]>m_arrData[i-1] || m_arrData2[i]>m_arrData2[i-1]){
				if(m_pCandleData[i].m_nClose>m_arrData[i]){
					m_arrColor[i] = nColor_Red;
					continue;
				}
			}
			if(m_arrData[i]<m_arrData[i-1] || m_arrData2[i]<m_arrData2[i-1]){
				if(m_pCandleData[i].m_nClose<m_arrData[i]){
					m_arrColor[i] = nColor_Blue;
					continue;
				}
			}
			m_arrColor[i] = nColor_Yellow;
		}

	}

}
