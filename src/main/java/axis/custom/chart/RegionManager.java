/*
 * Keeps a list of chart regions sorted by numeric type, stacks them top to bottom in a drawing
 * rectangle, and draws a bottom strip of three time labels across them. SetInitRect must run
 * first: it picks font and tick sizes from the screen rectangle and computes the rectangles. Until
 * then ResizeRegion does nothing and drawing has no tick rectangles. Each added region copies its
 * base start and end index and its hidden index from the region at index 0, so the regions share
 * them. Data, settings and touch input reach the regions by forwarding each call to every region
 * present at that moment.
 */
package axis.custom.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.chart.indicator.IndicatorBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RegionManager {	
	/**
	 * Raw comparator used by sortRegin; it parses each region's type string, so every type must be
	 * a decimal number.
	 */
	private static Comparator	Region_SORT = new RegionComparator();
	
	
	private String TAG = RegionManager.class.getName();
	
	/**
	 * Font size in points for the tick labels; SetInitRect sets it to 10, 15 or 18 depending on
	 * the rectangle's size.
	 */
	private int			m_pixel = 13;
	/**
	 * Width reserved at the right for the tick axis, in layout units converted through AxisLayout;
	 * it is also passed to every region with its bounds.
	 */
	private int			m_TickPixel = 70;
	
	private Paint   m_paintGray;
	private Paint   m_paintText;
	private Paint   m_paintWhite;
	private Paint   m_paintLine;
	
	/**
	 * When true, SetInitRect cuts a right strip and a bottom strip out of the rectangle, and
	 * DrawRegion draws the time labels.
	 */
	private boolean		m_bTick = true;
	
	/**
	 * Array the bottom time labels are read from; only SetCandleData and SetUpDateCandleData
	 * replace it here.
	 */
	protected CandleData[]   m_pCandleData = null;
	private boolean       m_bMinute = false;
	private boolean       m_bTickChart = false;
	
	/**
	 * Raw list of Region objects; after sorting, index 0 supplies the shared base indexes and the
	 * label range.
	 */
	private ArrayList     m_arrRegion = new ArrayList();
	
	/**
	 * Pushed into every region just before that region is drawn.
	 */
	private int			  m_nPeriod;
	
	/**
	 * Full area minus the right tick strip; the time gridlines span its height.
	 */
	private Rect          m_rectTotal;
	/**
	 * Area the regions are stacked in; it stays null until SetInitRect runs.
	 */
	private Rect          m_rectDrawing;
	/**
	 * Strip under the regions that holds the time labels; it has zero height when ticks are off.
	 */
	private Rect		  m_rectBottomTick;
	
	public RegionManager(Paint paintGray, Paint paintText, Paint paintWhite) {
		m_paintGray = paintGray;
		m_paintText = paintText;
		m_paintWhite = paintWhite;
		// The border paint is the same object as the gray paint.
		m_paintLine = paintGray;
	}
	
	public void AddRegion(Region region) {
		m_arrRegion.add(region);
		
		Region firstRegion = null;
		// The list is never empty at this point, so the region copies from index 0, which is
		// itself if it is the first one added. After ResizeRegion sorts the list, a lower-typed
		// region may become index 0.
		if (m_arrRegion.size() > 0) {
			firstRegion = (Region)m_arrRegion.get(0);
			region.SetBaseSIndex(firstRegion.GetBaseSIndex());
			region.SetBaseEIndex(firstRegion.GetBaseEIndex());
			region.setHiddenIndexTo(firstRegion.getBase());
		}
		
		// Re-sorts the list and recomputes every region's bounds so the new region gets a slot.
		ResizeRegion();
	}
	
	public void ChangeRegion(Region newRegion, Region oldRegion) {
		Region firstRegion = null;
		
		// The new region takes the old region's bounds directly. If oldRegion is at index 0, its
		// base values are copied before it is removed.
		newRegion.SetRegionBounds(oldRegion.GetRectRegion(), m_TickPixel);
		
		if (m_arrRegion.size() > 0) {
			firstRegion = (Region)m_arrRegion.get(0);
			newRegion.SetBaseSIndex(firstRegion.GetBaseSIndex());
			newRegion.SetBaseEIndex(firstRegion.GetBaseEIndex());
			newRegion.setHiddenIndexTo(firstRegion.getBase());
		}
		
		// No sort or resize follows, so the new region stays at the end of the list until the next
		// ResizeRegion or sortRegin.
		m_arrRegion.remove(oldRegion);
		m_arrRegion.add(newRegion);
	}
	
	public void Clear() {
		m_arrRegion.clear();
	}
	
	/**
	 * Unlike DestroyRegionsData, this also drops the paints.
	 */
	public void DestroyRegions() {
		for (Region region : (ArrayList<Region>)m_arrRegion)
			region.DestoryRegion();
		
		m_arrRegion.clear();
		
		m_paintGray = null;
		m_paintText = null;
		m_paintWhite = null;
		m_paintLine = null;
	}	
	
	/**
	 * Destroys the regions and drops the label data but keeps the paints, so new regions can be
	 * added and drawn afterwards.
	 */
	public void DestroyRegionsData() {
		for (Region region : (ArrayList<Region>)m_arrRegion)
			region.DestoryRegion();
		
		m_arrRegion.clear();
		
		m_pCandleData = null;
	}	
	
	public void DrawHorizonTick(Canvas canvas) {		
		int startIndex, endIndex;
		int nDataCount = 0;
		int nLength = 0;
		int cx = 0;
		
		AxisLayout.sharedLayout().convertToWidth(m_TickPixel);		
		
		// border of the bottom tick area
		canvas.drawLine(m_rectBottomTick.left, m_rectBottomTick.top, m_rectBottomTick.right, m_rectBottomTick.top, m_paintLine);
		canvas.drawLine(m_rectBottomTick.right, m_rectBottomTick.top, m_rectBottomTick.right, m_rectBottomTick.bottom, m_paintLine);
		canvas.drawLine(m_rectBottomTick.right, m_rectBottomTick.bottom, m_rectBottomTick.left, m_rectBottomTick.bottom, m_paintLine);
		canvas.drawLine(m_rectBottomTick.left, m_rectBottomTick.bottom, m_rectBottomTick.left, m_rectBottomTick.top, m_paintLine);

		// The border is drawn even with no regions; the labels need region 0's index range.
		if (m_arrRegion.size() <= 0)
			return;

		m_paintText.setTextAlign(Paint.Align.LEFT);
		endIndex = ((Region)m_arrRegion.get(0)).GetBaseEIndex();
		startIndex = ((Region)m_arrRegion.get(0)).GetBaseSIndex();		
		// Number of candles in view; zero or a negative count means there is nothing to label.
		nDataCount = endIndex - startIndex;
		
		if (nDataCount <= 0)
        	return;
		
		// Pixels per candle; half of it is added to each x so the gridline lands in the middle of
		// the candle.
		nLength = m_rectTotal.width() / nDataCount;
		
		String strTime = "";
		// Three labels are drawn: the first sits one seventh into the range and each next one a
		// third further on. Example: 70 candles give nDivideData 23 and nStartGap 10, so the
		// labelled candles are start+10, +33 and +56. With width 700 and nLength 10, the first x
		// is left + 700*10/70 + 5 = left + 105.
		int nDivideData = nDataCount / 3;
		int nStartGap = nDataCount / 7;
		boolean bLong = false;				
		for (int i = 0; i < 3; i ++) {
			// Stops at the first label whose candle slot is empty, so the labels after it are
			// skipped too.
			if (m_pCandleData[startIndex + nStartGap + i * nDivideData] == null)
				break;
			
			if (m_bMinute) {
				// Tick charts show the first four characters of the time as two pairs joined by a
				// colon.
				if (m_bTickChart){
					strTime = m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strTime;
					strTime = String.format("%s:%s", strTime.substring(0, 2), strTime.substring(2, 4));
				} else {
					// The choice is made from character 4 of candle 0's date, not the labelled
					// candle's date, and once true it stays true for the rest of the loop.
					if (m_pCandleData[0].m_strDate.charAt(4) == '9')
						bLong = true;
					
					if (bLong) {
						// Joins the date from character 6 on with the time, then shows the first
						// eight characters as xx/xx:xx:xx.
						strTime = m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strDate.substring(6) + m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strTime;
						strTime = String.format("%s/%s:%s:%s", strTime.substring(0, 2), strTime.substring(2, 4), strTime.substring(4, 6), strTime.substring(6, 8));
					} else {
						// Joins the date from character 4 on with the time, then shows the first
						// eight characters as xx/xx/xx:xx.
						strTime = m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strDate.substring(4) + m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strTime;
						strTime = String.format("%s/%s/%s:%s", strTime.substring(0, 2), strTime.substring(2, 4), strTime.substring(4, 6), strTime.substring(6, 8));
					}
				}
			} else {
				// Non-minute charts show date characters 2-3 and 4-5 joined by a dot, and add the
				// characters from 6 on only when they are not "00".
				strTime = m_pCandleData[startIndex + nStartGap + i * nDivideData].m_strDate;
				if(strTime.substring(6).equals("00"))
				{
					strTime = String.format("%s.%s", strTime.substring(2, 4), strTime.substring(4, 6));
				}
				else
				{
					strTime = String.format("%s.%s.%s", strTime.substring(2, 4), strTime.substring(4, 6), strTime.substring(6));
				}
			}
			
			// x is the labelled candle's offset across the total width, plus half a candle.
			cx = m_rectTotal.left + m_rectTotal.width() * (i * nDivideData + nStartGap) / nDataCount + nLength /2;
			canvas.drawLine(cx, m_rectTotal.top, cx, m_rectTotal.bottom, m_paintGray);
			
			// The text baseline sits 8 height units below the middle of the bottom strip.
			int nHeight = (int) AxisLayout.sharedLayout().convertToHeight(8);
			canvas.drawText(strTime, cx, (m_rectBottomTick.top + m_rectBottomTick.bottom)/2 + nHeight, m_paintText);
		}
	}	
	
	public void DrawRegion(Canvas canvas) {		
		// Clears the bottom strip first; the regions and then the tick labels are drawn over it,
		// so the labels end up on top.
		canvas.drawRect(m_rectBottomTick, m_paintWhite);
		
		Region subRegion = null;

		for (int i = 0; i < m_arrRegion.size(); i ++) {
			subRegion = (Region)m_arrRegion.get(i);

			// The period is pushed on every draw, so a value from SetRealTimePeriod takes effect
			// at the next draw.
			subRegion.SetRealTimePeriod(m_nPeriod);
			subRegion.DrawRegion(canvas);
		}
		
		if (m_bTick) {
			DrawHorizonTick(canvas);
		}
	}
	
	public int GetCount() {
		return m_arrRegion.size();
	}
	
	public String GetExtraKind() {
		// With two or more regions, picks the last region typed "10", otherwise the one at index
		// 1, which after sorting has the second-lowest type. With fewer regions the result is an
		// empty string.
		if (m_arrRegion.size() > 1) {
			Region region = (Region)m_arrRegion.get(1);
			for (int i=0; i<m_arrRegion.size(); i++) {
				if (((Region)m_arrRegion.get(i)).GetRegionType().equals("10")) {
					region = (Region)m_arrRegion.get(i);
				}
			}
			return region.GetRegionType();
		}
		
		return "";
	}	
	
	public double GetExtraValue(int nIndex) {
		if (m_arrRegion.size() > 1) {
			// Chooses the region the same way as GetExtraKind.
			Region region = (Region)m_arrRegion.get(1);	
					
			for (int i=0; i<m_arrRegion.size(); i++) {
				if (((Region)m_arrRegion.get(i)).GetRegionType().equals("10"))
					region = (Region)m_arrRegion.get(i);
			}
				
			IndicatorBase baseIndicator = null;
			// Defaults to the region's first indicator, then switches to the last indicator whose
			// name equals the fixed escaped name.
			baseIndicator = region.GetIndicator(0);
				
			for (int i=0; i<region.getIndicatorMapSize(); i++) {
				if ("\uac70\ub798\ub7c9".equals(region.getIndicatorMapItem(i).GetIndicatorName()))
					baseIndicator = region.getIndicatorMapItem(i);
			}
			
			// Returns CHART_UNUSED when there is no indicator or data, or when the index is at or
			// past the data length.
			if (baseIndicator != null && baseIndicator.GetArrData() != null && nIndex < baseIndicator.GetArrData().length)
				return baseIndicator.GetArrData()[nIndex];
			
			return ChartSymbol.CHART_UNUSED;
		}
		
		return ChartSymbol.CHART_UNUSED;
	}
	
	public Region GetRegionAtIndex(int nIndex) {
		// The index follows sorted order once ResizeRegion has run.
		return (Region)m_arrRegion.get(nIndex);
	}
	
	public void MoveTouchEvent(float fXpos) {
		// Every region receives the same x position.
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			Region subRegion = (Region)m_arrRegion.get(i);
			subRegion.MoveTouchEvent(fXpos);
		}
	}
	
	public void MultiTouchEvent(double dZoom) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			Region subRegion = (Region)m_arrRegion.get(i);
			subRegion.MultiTouchEvent(dZoom);
		}
	}	
	
	public void ResizeRegion() {
		// Does nothing until SetInitRect has set the drawing rectangle.
		if (m_rectDrawing == null) return;
		
		Region subRegion = null;
		
		int nRegionCount = m_arrRegion.size();
		int top  = m_rectDrawing.top;
		int left =  m_rectDrawing.left;
		int right = left+m_rectDrawing.width();
		int bottom = 0;
		int rectHeight = 0;
		 
		// Sorting first makes the stack follow ascending type from top to bottom.
		sortRegin();
		
		// the price region takes three shares of the height, every other region one
		for (int i = 0; i < nRegionCount; i ++) {
			if("8".equals(((Region)m_arrRegion.get(i)).GetRegionType())) {
				rectHeight = m_rectDrawing.height() * 3;
			} else {
				rectHeight = m_rectDrawing.height() * 1;
			}		
				
			// The height splits into nRegionCount + 2 shares, which assumes one type "8" region
			// taking three shares. Example: height 600 with three regions including "8" gives
			// shares of 600/5, so "8" gets 360 and the others 120 each. Integer division may leave
			// a few pixels unused at the bottom.
			bottom = top + (rectHeight / (nRegionCount + 3 - 1));
			subRegion = (Region)m_arrRegion.get(i);
			subRegion.SetRegionBounds(new Rect(left, top, right, bottom), m_TickPixel);

			// Each region starts where the previous one ended, so the regions never overlap.
			top = bottom;
		}
	}
	
	public void SetCandleData(CandleData[] pCandleData) {
		// The array is also kept here as the source of the time labels.
		m_pCandleData = pCandleData;

		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetCandleData(pCandleData);
		}
	}

	public void SetCandleData(CandleData []pCandleData, int dayCandleIndex) {
		m_pCandleData = pCandleData;

		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetCandleData(pCandleData, dayCandleIndex);
		}
	}
	
	public void SetCandleData(CandleData []pCandleData, int chartType, int multiple, int dayCandleIndex) {
		m_pCandleData = pCandleData;
				
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetCandleData(pCandleData, chartType, multiple, dayCandleIndex);
		}
	}	
	
	public void SetClearCandlerData() {
		// Only forwards the call; the array kept here for the labels is not cleared.
		for (int i=0; i<m_arrRegion.size(); i++) {
			((Region)m_arrRegion.get(i)).SetClearCandlerData();
		}
	}
	
	public void SetDayCandleData(CandleData[] pCandleData) {
		// Period-specific arrays go only to the regions; the label array is left unchanged.
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetDayCandleData(pCandleData);
		}	
	}	
	
	public void SetDrawTickMode(boolean bTick) {
		// Only the regions present now get the new mode. The rectangles keep their layout until
		// SetInitRect runs again.
		m_bTick = bTick;
		for (int i=0; i<m_arrRegion.size(); i++) {
			((Region)m_arrRegion.get(i)).setDrawTickMode(m_bTick);
		}
	}	
	
	public void SetIndicatorColor(String strIndicatorName, int[] nIndicatorColor) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetIndicatorColor(strIndicatorName, nIndicatorColor);
		}
		
	}

	public void SetIndicatorIndex(String strIndicatorName, float[] fValue) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetIndicatorIndex(strIndicatorName, fValue);
		}
	}	
	
	public void SetInitRect(Rect rect) {
		// The size class is chosen from right times bottom. Example: a rectangle from 0,0 to
		// 400,300 gives 120000, so font 10 and the LOW tick width apply. Values up to 1000000 give
		// the middle size; anything above gives the largest.
		if (rect.right*rect.bottom <= 140000) {
			m_pixel = 10;
			m_TickPixel	= ChartSymbol.LOW_CHART_TICK_WIDTH;
		} else if (rect.right*rect.bottom <= 1000000) {
			m_pixel = 15;
			m_TickPixel	= ChartSymbol.HIGH_CHART_TICK_WIDTH;
		}
		else{
			m_pixel = 18;
			m_TickPixel	= ChartSymbol.HIGH_HIGH_CHART_TICK_WIDTH;
		}
		
		int nTickWidth = (int)AxisLayout.sharedLayout().convertToWidth(m_TickPixel);			
		m_paintText.setTextSize(AxisFont.getInstance().getFontSizePixelsFromPoints(m_pixel));
		
		if(m_bTick) {			
			// With ticks, the total and drawing areas lose the tick width at the right. The
			// drawing area also loses 20 height units at the bottom, which become the label strip.
			m_rectTotal = new Rect(rect);
			m_rectTotal.right = m_rectTotal.left + m_rectTotal.width() - nTickWidth;
			m_rectDrawing = new Rect(rect);
			m_rectDrawing.right = m_rectDrawing.left + m_rectDrawing.width() - nTickWidth;
			m_rectDrawing.bottom = m_rectDrawing.top + m_rectDrawing.height() - (int)AxisLayout.sharedLayout().convertToHeight(20);
			
			m_rectBottomTick = new Rect(rect);
			m_rectBottomTick.top = m_rectDrawing.bottom;
			m_rectBottomTick.right = m_rectBottomTick.left + m_rectBottomTick.width() - nTickWidth;
		}else {
			// Without ticks, every area keeps the full rectangle, so the bottom strip has zero
			// height.
			m_rectTotal = new Rect(rect);
			m_rectTotal.right = m_rectTotal.left + m_rectTotal.width();
			m_rectDrawing = new Rect(rect);
			m_rectDrawing.right = m_rectDrawing.left + m_rectDrawing.width();
			m_rectDrawing.bottom = m_rectDrawing.top + m_rectDrawing.height();
			
			m_rectBottomTick = new Rect(rect);
			m_rectBottomTick.top = m_rectDrawing.bottom;
			m_rectBottomTick.right = m_rectBottomTick.left + m_rectBottomTick.width();
		}
		// The bottom strip always reaches the bottom of the total area.
		m_rectBottomTick.bottom = m_rectTotal.bottom;
		
		// Lays the regions out again inside the new drawing area.
		ResizeRegion();
	}		
	
	public void SetJiSuType(boolean bJisuType) {
	    for(int i=0; i<m_arrRegion.size(); i++) {
	        ((Region)m_arrRegion.get(i)).SetJiSuType(bJisuType);
	    }
	}
	
	public void SetLineStartData(ChartStartData cStartData) {
		for (int i=0; i<m_arrRegion.size(); i++) {
			((Region)m_arrRegion.get(i)).SetLineStartData(cStartData);
		}
	}
	
	public void SetMinuteCandleData(CandleData []pCandleData) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetMinuteCandleData(pCandleData);
		}
	}
	
	public void SetMonthCandleData(CandleData[] pCandleData) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetMonthCandleData(pCandleData);
		}	
	}	
	
	public void SetPeriodType(int type) {
			for (int i = 0; i < m_arrRegion.size(); i ++) {
				((Region)m_arrRegion.get(i)).SetPeriodType(type);
			}
	}	
	
	public void SetRealTimePeriod(int nPeriod) {
		// Only stored here; DrawRegion pushes it into each region.
		m_nPeriod = nPeriod;
	}
	
	public void SetUpDateCandleData(CandleData []pCandleData, int index) {
		// Replaces the label array as well as forwarding the update and its index.
		m_pCandleData = pCandleData;
		for (int i = 0; i < m_arrRegion.size(); i ++) {			
			((Region)m_arrRegion.get(i)).SetupDateCandleData(pCandleData, index);			
		}
	}
	
	public void SetWeekCandleData(CandleData[] pCandleData) {
		for (int i = 0; i < m_arrRegion.size(); i ++) {
			((Region)m_arrRegion.get(i)).SetWeekCandleData(pCandleData);
		}	
	}	
	
	public Region getRegion(String strRegionType) {
	  Region subRegion = null;
	  
	  for (int i = 0; i < m_arrRegion.size(); i ++) {
	      subRegion = (Region)m_arrRegion.get(i);
	      
	      // The first match wins; null is returned if no region has that type.
	      if (subRegion.GetRegionType().equals(strRegionType))
	          return subRegion;
	  }
	  
	  return null;
	}
	
	public void isMinuteChart(boolean bMinute) {
	    // Selects the minute label formats in DrawHorizonTick.
	    m_bMinute = bMinute;
	}
	
	public void isTickChart(boolean bTickChart) {
		// Only takes effect when the minute flag is also set.
		m_bTickChart = bTickChart;
    }
	
	public void removeIndicator(String strRegionType) {
	  int index = -1;
	  
	  // Only the first region with the given type is removed.
	  for (int i = 0; i < m_arrRegion.size(); i ++) {
        Region subRegion = (Region)m_arrRegion.get(i);
        
        if (subRegion.GetRegionType().equals(strRegionType)) {
            index = i;
            break;
        }
	  }
	  
	  // the price region is never removed
	  if (index != -1 && !((Region)m_arrRegion.get(index)).GetRegionType().equals("8"))
	      m_arrRegion.remove(index);
	  
	  // Resizes even when nothing was removed.
	  ResizeRegion();
	}
	
	public void setChartEventListener(ChartEventDelivery listener) {
		// Regions added later do not receive this listener.
		for (int i=0; i<m_arrRegion.size(); i++) {
			((Region)m_arrRegion.get(i)).setChartEventListener(listener);
		}
	}	
	
	public void setHiddenIndexTo(int nIndex) {
		for (int i=0; i<m_arrRegion.size(); i++) {
			((Region)m_arrRegion.get(i)).setHiddenIndexTo(nIndex);
		}
	}
	
	// sorts the regions by their numeric region type
	public void sortRegin() {
	      // Collections.sort is stable, so regions with the same type keep their insertion order.
	      Collections.sort(m_arrRegion, Region_SORT);
	}
}
