/*
 * Draws a candlestick price chart inside a Region for the visible candle range from GetBaseSIndex
 * up to, but not including, GetBaseEIndex. Prices are mapped to pixels between m_nMin and m_nMax,
 * which CalculateMaxMin fills, so it must run before DrawGraph and DrawTick. DrawGraph sizes the
 * candles from the region width, draws each non-null candle through DrawBong, and marks the first
 * candle holding the visible highest high and the first holding the lowest low. DrawTick draws
 * horizontal price grid lines with labels to the right of the region, then a colored box with the
 * latest close and its percent change. Index charts format that output with two decimals, while
 * stock charts round the grid step to price units. m_paintText is shared by several steps, so
 * DrawTick restores its color and size after drawing the box.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.Util;
import axis.custom.chart.data.ChartSaveKey;

/** 
 * 봉(캔들) 차트를 그리는 지표
 */
public class IndicatorBong extends IndicatorBase
{
	/**
	 * Rising-candle paint; it also draws the highest-price marker and gives the box color for sign
	 * codes 1 and 2.
	 */
	protected Paint m_paintUp;
	/**
	 * Falling-candle paint; it also draws the lowest-price marker and gives the box color for sign
	 * codes 4 and 5.
	 */
	protected Paint m_PaintDown;
	protected Paint m_paintGrid;
	/**
	 * Shared text paint for the grid labels, for flat candles in the four-argument DrawBong and
	 * for the current-price box.
	 */
	protected Paint m_paintText;
	/**
	 * Shared by every DrawBong call, and each call resets it at the end so one candle's segments
	 * never carry into the next.
	 */
	protected Path m_Path;		//캔들 그리는 용도
	/**
	 * DrawTick draws this many grid lines, at steps 1 through iBoundary above the rounded minimum,
	 * and divides the price range by it.
	 */
	protected int iBoundary = 3;	//경계선(그리드) 개수
	

	/**
	 * Candle body width in pixels, recomputed by DrawGraph before any candle is drawn.
	 */
	protected int m_nBongWidth;	//봉넓이
	

	/**
	 * Price shown in the right-side box: the last visible close, or m_fCurrPrice when the view
	 * reaches the final candle.
	 */
	protected float m_fCloseData = 0;
	/**
	 * Percent change shown in the box, e.g. a close of 1050 after 1000 gives 5.0.
	 */
	protected float m_fDiffData = 0;
	/**
	 * Set in DrawTick to 1, 3 or 5 from the last visible candle, or taken from m_nSign; any other
	 * value leaves the box in the text paint's current color.
	 */
	protected int m_nUpDownColor = 0; //1,2 : 상승, 3 : 보합, 4,5 : 하락

	/**
	 * Keeps references to the caller's paints, so the STROKE/FILL switches that DrawBong makes on
	 * m_paintUp and m_PaintDown act on the caller's objects.
	 */
	public IndicatorBong(Region region, int nBoundary, Paint paintUp, Paint paintDown, Paint paintText, Paint paintGrid) //생성자
	{
		super(region);
		iBoundary	= nBoundary;
		m_nBongWidth	= 0;

		m_paintUp		= paintUp;
		m_PaintDown		= paintDown;
		m_paintGrid		= paintGrid;
		m_paintText		= paintText;
		m_Path			= new Path();
	}

	/**
	 * Draws the marker only when this candle's high equals dMaxHigh exactly, and returns whether
	 * it drew so DrawGraph stops testing after the first match. Candles at or left of iCenterIndex
	 * get an arrow at the candle with the label 50 pixels to the right; later ones get the mirror
	 * image with the label starting 300 pixels to the left.
	 */
	private boolean DrawMarkHigh(Canvas canvas, Paint paint, CandleData pCandleData, int xPos, double dMaxHigh, int i, int iCenterIndex)
	{
		if (dMaxHigh == pCandleData.m_nHigh)	//값 같을때 처리
		{
			Rect r = m_pRegion.GetRectRegion();

			// Same price-to-pixel formula as DrawBong, so the arrow lands on the wick tip: with
			// bottom 500, height 400, legend 20, min 1000 and max 2000, a high of 1500 gives 500 -
			// 500*380/1000 = 310.
			double y = r.bottom - ((pCandleData.m_nHigh - m_nMin) * (r.height() - m_LegendHeight)) / (m_nMax - m_nMin);
			int yPos = (int)y;
			if (i <= iCenterIndex)	//앞부분~ 중앙
			{
				canvas.drawLine(xPos + 1,		yPos,		xPos +  5,	yPos - 5, paint); //화살표 위
				canvas.drawLine(xPos + 1,		yPos,		xPos +  5,	yPos + 5, paint); //화살표 아래
				canvas.drawLine(xPos + 1,		yPos,		xPos + 50,	yPos, paint); //지시선
				// Index charts show two decimals; otherwise the price is truncated to an int
				// before Util.FormatComma.
				if (m_isJisuType) {
					canvas.drawText("최고가 " + String.format("%.02f", pCandleData.m_nHigh), xPos + 50,		(float)y + 5, paint);
				} else {
					canvas.drawText("최고가 " + Util.FormatComma((int)pCandleData.m_nHigh), xPos + 50,		(float)y + 5, paint);
				}
			}
			else					//중앙 ~ 마지막부분
			{
				canvas.drawLine(xPos - 1,		yPos,		xPos -  5,	yPos - 5, paint); //화살표 위
				canvas.drawLine(xPos - 1,		yPos,		xPos -  5,	yPos + 5, paint); //화살표 아래

				canvas.drawLine(xPos - 1,		yPos,		xPos - 50,	yPos, paint); //지시선
				if (m_isJisuType) {
					canvas.drawText("최고가 " + String.format("%.02f", pCandleData.m_nHigh), xPos - 300,		(float)y + 5, paint);
				} else {
					canvas.drawText("최고가 " + Util.FormatComma((int)pCandleData.m_nHigh), xPos - 300,		(float)y + 5, paint);
				}
			}

			return true;
		}

		return false;
	}

	/**
	 * Mirror of DrawMarkHigh for the lowest low; the label text differs and the left-side label
	 * starts 130 pixels left instead of 300.
	 */
	private boolean DrawMarkLow(Canvas canvas, Paint paint, CandleData pCandleData, int xPos, double dMaxLow, int i, int iCenterIndex)
	{
		if (dMaxLow == pCandleData.m_nLow)	//값 같을때 처리
		{
			Rect r = m_pRegion.GetRectRegion();

			double temp =  r.bottom;

			temp = temp - (  ((pCandleData.m_nLow - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );

			int yPos = (int)(temp);

			if (i <= iCenterIndex)	//앞부분~ 중앙
			{
				canvas.drawLine(xPos + 1,		yPos,		xPos +  5,	yPos - 5, paint); //화살표 위
				canvas.drawLine(xPos + 1,		yPos,		xPos +  5,	yPos + 5, paint); //화살표 아래

				canvas.drawLine(xPos + 1,		yPos,		xPos + 50,	yPos, paint); //지시선
				if (m_isJisuType) {
					canvas.drawText("최저가 " + String.format("%.02f", pCandleData.m_nLow), xPos + 50,		(float)temp + 5, paint);
				} else {
					canvas.drawText("최저가 " + Util.FormatComma((int)pCandleData.m_nLow), xPos + 50,		(float)temp + 5, paint);
				}
			}
			else					//중앙 ~ 마지막부분
			{
				canvas.drawLine(xPos - 1,		yPos,		xPos -  5,	yPos - 5, paint); //화살표 위
				canvas.drawLine(xPos - 1,		yPos,		xPos -  5,	yPos + 5, paint); //화살표 아래

				canvas.drawLine(xPos - 1,		yPos,		xPos - 50,	yPos, paint); //지시선
				if (m_isJisuType) {
					canvas.drawText("최저가 " + String.format("%.02f", pCandleData.m_nLow), xPos - 130,		(float)temp + 5, paint);
				} else {
					canvas.drawText("최저가 " + Util.FormatComma((int)pCandleData.m_nLow), xPos - 130,		(float)temp + 5, paint);
				}
			}

			return true;
		}

		return false;
	}

	//X:봉의 X좌표 Open:시가 High:고가 Low:저가 Close:종가 의 Y좌표, Path: 꼬리를 연결할때의 좌표값
	protected void DrawBong(Canvas canvas, Paint paint, CandleData pCandleData, int nIndex)
	{
		// Draws one candle centred on pixel column nIndex, which is an x coordinate, not an array
		// index, and leaves the given paint in FILL style afterwards.
		Rect	r		= m_pRegion.GetRectRegion();

		float Path[] = new float[22];

		int X;
		double Open, High, Low, Close;

		X		= nIndex;
		// Screen y grows downward, so a higher price gives a smaller y; region height minus
		// m_LegendHeight is the span prices are spread over.
		High	= r.bottom - (  ((pCandleData.m_nHigh - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Low		= r.bottom - (  ((pCandleData.m_nLow - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Open	= r.bottom - (  ((pCandleData.m_nOpen - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Close	= r.bottom - (  ((pCandleData.m_nClose - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		
		//Y좌표 = r.bottom - (((가격 - 최저값)*그리드 높이)/(최고값 - 최저값))

		if (pCandleData.m_nOpen < pCandleData.m_nClose)	// 상승
		{
			// The path runs high to low and back to high at the same x, so stroking it traces the
			// whole wick as one vertical line before the body is filled over it.
			Path[0] = X;
			Path[1] = (int)High;

			Path[2] = X;
			Path[3] = (int)Low;

			Path[4] = X;
			Path[5] = (int)High;

			m_Path.moveTo(Path[0], Path[1]);
			m_Path.lineTo(Path[2], Path[3]);
			m_Path.lineTo(Path[4], Path[5]);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);

			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(X, (int)High,	X, (int)Close,	paint); //윗꼬리
			canvas.drawLine(X, (int)Open,	X, (int)Low,	paint); //아랫꼬리

			// The body spans m_nBongWidth/2 on each side plus one pixel on the right, so a width
			// of 7 covers X-3 to X+4.
			canvas.drawRect(X - (m_nBongWidth / 2), (int)Open,	X + (m_nBongWidth / 2) + 1, (int)Close,	paint); //몸통
		}
		else if ( pCandleData.m_nOpen > pCandleData.m_nClose )	// 하락
		{	
			Path[0] = X;
			Path[1] = (int)High;

			Path[2] = X;
			Path[3] = (int)Low;

			Path[4] = X;
			Path[5] = (int)High;

			m_Path.moveTo(Path[0], Path[1]);
			m_Path.lineTo(Path[2], Path[3]);
			m_Path.lineTo(Path[4], Path[5]);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(X, (int)High,	X, (int)Open,	paint); //윗꼬리
			canvas.drawLine(X, (int)Close,	X, (int)Low,	paint); //아랫꼬리

			canvas.drawRect(X - (m_nBongWidth / 2), (int)Close,	X + (m_nBongWidth / 2) + 1, (int)Open,	paint); //몸통
		}
		else	// 보합
		{
			// Flat candle: wicks and a one-pixel horizontal body at the close, all drawn in
			// m_paintText whatever paint was passed in.
			canvas.drawLine(X, (int)High,	X, (int)Open, m_paintText); //top 선
			canvas.drawLine(X, (int)Close,	X, (int)Low, m_paintText); //low 선

			//몸통 
			canvas.drawLine(X - (m_nBongWidth / 2), (int)Close,		X + (m_nBongWidth / 2) + 1,	(int)Close, m_paintText); 
		}

		// Clears the shared path for the next candle; the flat branch adds nothing to it.
		m_Path.reset();
	}

	//X:봉의 X좌표 Open:시가 High:고가 Low:저가 Close:종가 의 Y좌표, Path: 꼬리를 연결할때의 좌표값
	//idx: 보합일 때 직전 봉 종가와 비교하기 위한 캔들 인덱스
	protected void DrawBong(Canvas canvas, Paint paint, CandleData pCandleData, int nIndex, int idx)
	{
		// Same as the four-argument DrawBong except for flat candles, which are colored by
		// comparing their close with m_pCandleData[idx-1], so idx must be this candle's index in
		// that array; DrawGraph uses this overload.
		Rect	r		= m_pRegion.GetRectRegion();

		float Path[] = new float[22];

		int X;
		double Open, High, Low, Close;

		X		= nIndex;

		High	= r.bottom - (  ((pCandleData.m_nHigh - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Low		= r.bottom - (  ((pCandleData.m_nLow - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Open	= r.bottom - (  ((pCandleData.m_nOpen - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		Close	= r.bottom - (  ((pCandleData.m_nClose - m_nMin) * (r.height() - m_LegendHeight) )/(m_nMax - m_nMin)  );
		
		//Y좌표 = r.bottom - (((가격 - 최저값)*그리드 높이)/(최고값 - 최저값))

		if (pCandleData.m_nOpen < pCandleData.m_nClose)	// 상승
		{
			Path[0] = X;
			Path[1] = (int)High;

			Path[2] = X;
			Path[3] = (int)Low;

			Path[4] = X;
			Path[5] = (int)High;

			m_Path.moveTo(Path[0], Path[1]);
			m_Path.lineTo(Path[2], Path[3]);
			m_Path.lineTo(Path[4], Path[5]);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);

			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(X, (int)High,	X, (int)Close,	paint); //윗꼬리
			canvas.drawLine(X, (int)Open,	X, (int)Low,	paint); //아랫꼬리

			// The rectangle is given top then bottom: Close is the upper edge for a rising candle
			// and Open for a falling one.
			canvas.drawRect(X - (m_nBongWidth / 2), (int)Close,	X + (m_nBongWidth / 2) + 1, (int)Open,	paint); //몸통
		}
		else if ( pCandleData.m_nOpen > pCandleData.m_nClose )	// 하락
		{	
			Path[0] = X;
			Path[1] = (int)High;

			Path[2] = X;
			Path[3] = (int)Low;

			Path[4] = X;
			Path[5] = (int)High;

			m_Path.moveTo(Path[0], Path[1]);
			m_Path.lineTo(Path[2], Path[3]);
			m_Path.lineTo(Path[4], Path[5]);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(m_Path, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawLine(X, (int)High,	X, (int)Open,	paint); //윗꼬리
			canvas.drawLine(X, (int)Close,	X, (int)Low,	paint); //아랫꼬리

			canvas.drawRect(X - (m_nBongWidth / 2), (int)Open,	X + (m_nBongWidth / 2) + 1, (int)Close,	paint); //몸통
		}
		else	// 보합: 직전 봉 종가와 비교해 색 결정
		{
			Paint tempPaint;
			// With no earlier slot, or a null one before it, a flat candle takes the rising color.
			if( idx == 0 || m_pCandleData[idx-1] == null)
			{
				//상승 
				canvas.drawLine(X, (int)High,	X, (int)Open, m_paintUp); //top 선
				canvas.drawLine(X, (int)Close,	X, (int)Low, m_paintUp); //low 선

				//몸통 
				tempPaint = m_paintUp; 
				canvas.drawLine(X - (m_nBongWidth / 2), (int)Close,		X + (m_nBongWidth / 2) + 1,	(int)Close, tempPaint); 
			}
			else
			{
				// An equal or higher close than the previous candle counts as rising, so an
				// unchanged price is drawn in m_paintUp; only a lower close takes m_PaintDown.
				if( pCandleData.m_nClose >= m_pCandleData[idx-1].m_nClose )
				{
					//상승 
					canvas.drawLine(X, (int)High, X, (int)Open, m_paintUp); //top 선
					canvas.drawLine(X, (int)Close, X, (int)Low, m_paintUp); //low 선

					//몸통 
					tempPaint = m_paintUp; 
					canvas.drawLine(X - (m_nBongWidth / 2), (int)Close, X + (m_nBongWidth / 2) + 1,	(int)Close, tempPaint); 
				}
				else if( pCandleData.m_nClose < m_pCandleData[idx-1].m_nClose)
				{
					//하락 
					canvas.drawLine(X, (int)High, X, (int)Open, m_PaintDown); //top 선
					canvas.drawLine(X, (int)Close, X, (int)Low, m_PaintDown); //low 선

					//몸통 
					tempPaint = m_PaintDown;  
					canvas.drawLine(X - (m_nBongWidth / 2), (int)Close, X + (m_nBongWidth / 2) + 1, (int)Close, tempPaint); 
				}
			}
		}
		m_Path.reset();
	}

	@Override
	public void CalculateMaxMin()
	{
		// Stores the lowest low and highest high over the visible range, skipping null slots; if
		// every slot is null the seeds 99999999 and 0 remain.
		int iEnd = m_pRegion.GetBaseEIndex();
		
		int iStart = m_pRegion.GetBaseSIndex();

		m_nMin = 99999999;
		m_nMax = 0;

		for(int iLoop = iStart; iLoop < iEnd; iLoop++)
		{
			if(m_pCandleData[iLoop] == null)
				continue;
			
			m_nMin = Math.min((double)m_pCandleData[iLoop].m_nLow, m_nMin);
			m_nMax = Math.max((double)m_pCandleData[iLoop].m_nHigh, m_nMax);
		}
	}
	
	private boolean getFocastingButton() {
		String strOptionButtonState = ChartSaveKey.getChartButtonKey();
		
		if( strOptionButtonState == null )	return false;
		
		String[] arrState = strOptionButtonState.split("\t");
		
		if( arrState == null || arrState.length == 0 )	return false;
		
		return Integer.parseInt(arrState[7]) == 1;		// 1:예측지지및저항
	}

	@Override
	public void DrawGraph(Canvas canvas) 
	{
		// End index is exclusive; an empty or inverted range returns before anything is drawn or
		// any width is computed.
		int iEnd = m_pRegion.GetBaseEIndex();
		int iStart = m_pRegion.GetBaseSIndex();

		Rect r = m_pRegion.GetRectRegion();
		
		int interval = iEnd - iStart;

		if (interval <= 0)
		{
			return; 
		}

		// Set before the loop because DrawBong reads m_nBongWidth for every body.
		m_nBongWidth = Calculator.GetGridWidth(r, interval);

		// Local extremes used only to decide which candle gets a marker; the marker's y still
		// comes from the m_nMin/m_nMax scale.
		double m_dTempHigh = -99999999;
		double m_dTempLow = 99999999;
		int curIdx = 0;

		try {
			// Null candles are skipped, as in CalculateMaxMin.
			for(int iLoop = iStart; iLoop < iEnd; iLoop++)
			{
				if(m_pCandleData[iLoop] == null)
					continue;
				m_dTempHigh = Math.max(m_pCandleData[iLoop].m_nHigh, m_dTempHigh); // calculate maximum high value
				m_dTempLow  = Math.min(m_pCandleData[iLoop].m_nLow, m_dTempLow); // calculate minimum low value
			}

			boolean iCSMaxset = false;	//최고가 표시 여부
			boolean iCSMnset = false;	//최저가 표시 여부

			for(int iLoop = iStart; iLoop < iEnd; iLoop++)
			{
				// A null slot still advances curIdx, leaving a gap so later candles keep their
				// slot positions.
				if(m_pCandleData[iLoop] == null)
				{
					curIdx++;
					continue;
				}
				// Slot position plus half a candle: with left 0, width 600, interval 60 and candle
				// width 10, curIdx 3 gives 0 + 1800/60 + 5 = 35; multiplying before the integer
				// division keeps the rounding error under one pixel.
				int X = r.left + (r.width() * curIdx / interval) + m_nBongWidth / 2;	//봉 (왼쪽부터 밀려오는 X좌표값).
				int Y = r.left + (r.width() * curIdx / interval);

				// Period 366 skips the candles but still draws the high and low markers.
				if( m_nRealTimePeriod != 366 )
				{
					// Rising candles get m_paintUp and all others m_PaintDown; for flat candles
					// the overload picks its own paints from the predecessor at iLoop.
					DrawBong(canvas, m_pCandleData[iLoop].m_nClose>m_pCandleData[iLoop].m_nOpen?m_paintUp:m_PaintDown, m_pCandleData[iLoop], X, iLoop);
				}

				if( !iCSMaxset )	//최고가는 처음 만나는 봉에 한 번만 표시
				{
					// The centre is half the visible slot count compared with curIdx, so candles
					// in the left half get labels to the right and those in the right half get
					// labels to the left.
					iCSMaxset = DrawMarkHigh(canvas, m_paintUp, m_pCandleData[iLoop], X, m_dTempHigh, curIdx, (iEnd - iStart) / 2);
				}

				if( !iCSMnset )	//최저가는 처음 만나는 봉에 한 번만 표시
				{
					iCSMnset = DrawMarkLow(canvas, m_PaintDown, m_pCandleData[iLoop], X, m_dTempLow, curIdx, (iEnd - iStart) / 2);
				}

				curIdx++;
			}
		} catch (Exception e) {
			// Any exception abandons the rest of this pass, and whatever was already drawn stays
			// on the canvas.
			e.printStackTrace();
		}
	}

	@Override
	public void DrawTick(Canvas canvas) {
		// Draws iBoundary grid lines with right-side labels, then the latest-close box unless the
		// forecast option hides it.
		boolean isFocastingButton = getFocastingButton();
		
		boolean isByPeriod = false;
		// Periods 361 and below 100 count as period-based; only then does the forecast option drop
		// labels and the price box.
		if (m_nRealTimePeriod == 361 || m_nRealTimePeriod < 100) {
			isByPeriod = true;
		}

		Rect r = m_pRegion.GetRectRegion();

		// When the forecast option is on, labels whose baseline falls between ft and ed are left
		// out, keeping that band near the top free.
		int ft = r.top + (int)AxisLayout.sharedLayout().convertToHeight(50);	//예측지지및저항 표시 영역 상단
		int ed = r.top + (int)AxisLayout.sharedLayout().convertToHeight(160);	//예측지지및저항 표시 영역 하단
		
		int iEnd = m_pRegion.GetBaseEIndex();

		//마지막 봉까지 표시중인지 여부
		boolean bEndOfIndex = m_pCandleData != null && iEnd == m_pCandleData.length;

		// Nothing, not even the grid, is drawn when the array or the last visible slot is null,
		// and iEnd must be at least 1 since iEnd - 1 is read directly. bEndOfIndex is true only
		// when the view ends at the array's final slot.
		if( m_pCandleData != null && m_pCandleData[iEnd - 1] != null )
		{
			m_fCloseData = m_pCandleData[iEnd - 1].m_nClose;
			
			if(m_pCandleData[iEnd - 1].m_nClose > m_pCandleData[iEnd - 1].m_nOpen) {
				m_nUpDownColor = 1;
			} else if( m_pCandleData[iEnd - 1].m_nClose == m_pCandleData[iEnd - 1].m_nOpen ) {
				m_nUpDownColor = 3;
			} else  {
				m_nUpDownColor = 5;
			}

			if (iEnd - 2 >= 0) {
				// Percent change from the previous candle's close: 1050 after 1000 gives
				// (1050-1000)/1000*100 = 5.0; with no previous candle the stored m_fDiffPer is
				// used.
				m_fDiffData = ((m_fCloseData - m_pCandleData[iEnd - 2].m_nClose)/m_pCandleData[iEnd - 2].m_nClose)*100.0f;
			} else {
				m_fDiffData = m_fDiffPer;
			}

			// On the newest candle the live price and sign replace the candle's close and color
			// code, while the percent keeps the candle-based value.
			if (bEndOfIndex) {
				m_fCloseData = m_fCurrPrice;
				m_nUpDownColor = m_nSign;
			}

			if (m_isJisuType) {		// 지수차트
				// 그리드 간격과 시작값을 소수 둘째자리로 자름
				double nStep = (int)(((m_nMax-m_nMin) / (double)iBoundary) * 100) ;
				// Step and start are truncated to two decimals: min 2580.12, max 2650.37 and three
				// lines give 70.25/3 = 23.416, so 23.41, and lines at 2603.53, 2626.94 and
				// 2650.35; no line is drawn at the minimum itself.
				nStep = nStep / 100.0;
				int num2 = (int)((m_nMin )*100);
				double num22 = ((double)num2)/100.0;

				// With tick mode on, lines use the candle scale minus m_LegendHeight; otherwise
				// the full region height, which places each line slightly higher than the same
				// price on the candles.
				if( m_pRegion.getDrawTickMode() )
				{
					for(int iLoop = 0; iLoop < iBoundary; iLoop++)
					{					
						String strNumGrid = String.format("%.2f", ( iLoop+1) * nStep + num22);
						double nPrice = ( iLoop+1) * nStep + num22;
						strNumGrid = Util.FormatCommaDot(strNumGrid);
						
						canvas.drawLine(r.left, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin))), r.right, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin))), m_paintGrid);
						// The label baseline is the line y plus 5; it is dropped when it falls
						// within ft to ed while both the forecast option and a period-based chart
						// are on.
						if ( !isFocastingButton || (ft > ((int)(r.bottom-(((nPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin))) + 5)
								|| ed < ((int)(r.bottom-(((nPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin))) + 5)) || !isByPeriod) {
							canvas.drawText(strNumGrid, r.right + 3, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin))) + 5, m_paintText);
						}
					}
				}
				else
				{
					for(int iLoop = 0; iLoop < iBoundary; iLoop++)
					{					
						String strNumGrid = String.format("%.2f", ( iLoop+1) * nStep + num22);
						double nPrice = ( iLoop+1) * nStep + num22;
						strNumGrid = Util.FormatCommaDot(strNumGrid);
						
						canvas.drawLine(r.left, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()))/(m_nMax-m_nMin))), r.right, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()))/(m_nMax-m_nMin))), m_paintGrid);
						if ( !isFocastingButton || (ft > ((int)(r.bottom-(((nPrice-m_nMin)*(r.height()))/(m_nMax-m_nMin))) + 5)
								|| ed < ((int)(r.bottom-(((nPrice-m_nMin)*(r.height()))/(m_nMax-m_nMin))) + 5)) || !isByPeriod) {
							canvas.drawText(strNumGrid, r.right + 3, (int)(r.bottom-(((nPrice-m_nMin)*(r.height()))/(m_nMax-m_nMin))) + 5, m_paintText);
						}
					}//for end				
				}// if end

				// In that same case the current-price box is not drawn.
				if ( isFocastingButton && isByPeriod ) {
					return;
				}
			
				// 우측에 현재가 그려줌.

				float fTextSize = m_paintText.getTextSize();
				// Color and size are saved because m_paintText is shared with the grid labels and
				// flat candles; both are restored at the end.
				int orgColor = m_paintText.getColor();
				m_paintText.setTextSize(fTextSize+1);

				// A negative close is shown as its absolute value.
				if( m_fCloseData < 0  )
				{
					m_fCloseData = Math.abs(m_fCloseData);
				}

					String strCurrePrice =  String.format("%.02f", m_fCloseData);
					String strDiffPrice = String.format("%.02f", m_fDiffData);

					strDiffPrice += "%";

					// The box centre uses the candle scale, so it lines up with the last close.
					double nPrice = r.bottom-(((m_fCloseData-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin));

					int len1 = (int)Math.ceil(m_paintText.measureText(strCurrePrice));
					int len2 = (int)Math.ceil(m_paintText.measureText(strDiffPrice));
					int nWidth = Math.max(len1, len2);

					// ascent is negative and descent positive; the box reaches their combined
					// height above and below the price line.
					int top = (int)Math.ceil(m_paintText.ascent());//위로 가는길이
					int bottom = (int)Math.ceil(m_paintText.descent());//밑으로 가는 길이

					// Codes outside 1 to 5 leave the box in whatever color the text paint already
					// has.
					if( m_nUpDownColor == 1 || m_nUpDownColor == 2 )
					{
						m_paintText.setColor(m_paintUp.getColor());
					}
					else if ( m_nUpDownColor == 3 ) {
						m_paintText.setColor(Color.BLACK);
					} 
					else if ( (m_nUpDownColor == 4 || m_nUpDownColor == 5)) {
						m_paintText.setColor(m_PaintDown.getColor());
					}
					float temp =  r.right + 3;
					
					canvas.drawRect(temp, 
							(int)nPrice - ( Math.abs(bottom) + Math.abs(top) ), 
							r.right + 3 + (nWidth + 2), 
							(int)nPrice + (Math.abs(bottom) + Math.abs(top)),   
							m_paintText);

					m_paintText.setColor(Color.WHITE);

					// The price baseline sits descent above the centre line and the percent
					// baseline ascent below it, stacking the two lines inside the box in white.
					canvas.drawText(strCurrePrice, r.right + 3,	((int)nPrice)-bottom, m_paintText);
					canvas.drawText(strDiffPrice, r.right + 3,	((int)nPrice)-top, m_paintText);
					
					m_paintText.setColor(orgColor);
					m_paintText.setTextSize(fTextSize);				

			} else {	// 주식차트
				// 가격선을 표시할 구간 계산(분모는 표시할 선의 개수)
				double nStep = (m_nMax - m_nMin) / (double)iBoundary;

				// 최저값 크기에 따른 그리드 단위
				double nUnit = 100;
				// Unit tiers by minimum price: below 5000 gives 5, below 10000 gives 10, below
				// 50000 gives 50, below 100000 gives 100, below 500000 gives 500, otherwise 1000.
				if( m_nMin < 5000 )
				{
					nUnit = (double)5;
				}
				else if( m_nMin < 10000 )
				{
					nUnit = (double)10;
				}
				else if( m_nMin < 50000 )
				{
					nUnit = (double)50;
				}
				else if( m_nMin < 100000 )
				{
					nUnit = (double)100;
				}
				else if( m_nMin < 500000 )
				{
					nUnit = (double)500;
				}
				else
				{
					nUnit = (double)1000;
				}

				// 구간을 단위의 배수로 맞춤
				if( nStep < nUnit )
				{
					nStep = nUnit;
				}
				else if( nStep > nUnit )
				{
					// Rounds to the nearest unit multiple: min 12300, max 13800 and three lines
					// give a raw step of 500 and unit 50, and (500+25)/50 = 10, so the step stays
					// 500.
					nStep = (int)((nStep + nUnit / 2) / nUnit) * nUnit;
				}

				// The start is the minimum rounded to the nearest unit: 12300+25 = 12325, /50 =
				// 246, ×50 = 12300, so the example's lines fall at 12800, 13300 and 13800.
				double pp = (int)(m_nMin + (nUnit / 2));

				int nStartPriceTemp = (int)( pp / nUnit);
 
				int nStartPriceTempOne = (int)(nStartPriceTemp * nUnit);

				for(int iLoop = 0; iLoop < iBoundary; iLoop++)
				{
					int nGridPrice = (int)nStep * (iLoop + 1) + nStartPriceTempOne;
					String strNumGrid = Util.FormatCommaDot("" + nGridPrice);
					// Stock grid lines always use the legend-adjusted scale, whatever the tick
					// mode.
					int nPrice = (int)(r.bottom-(((nGridPrice-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin)));
					
					canvas.drawLine(r.left, nPrice, r.right, nPrice, m_paintGrid);
					if ( !isFocastingButton || ft > (nPrice + 5) || ed < (nPrice + 5) || !isByPeriod ) {
						canvas.drawText(strNumGrid, r.right + 3, nPrice + 5, m_paintText);
					}
				}//for end

				if ( isFocastingButton && isByPeriod ) {
					return;
				}

				// 우측에 현재가 그려줌.
				float fTextSize = m_paintText.getTextSize();
				int orgColor = m_paintText.getColor();
				m_paintText.setTextSize(fTextSize+1);

				if( m_fCloseData < 0  )
				{
					m_fCloseData = Math.abs(m_fCloseData);
				}

				// Stock prices are truncated to a whole number before formatting, unlike the two
				// decimals of the index branch.
				String strCurrePrice =  "" + (int)m_fCloseData;
				strCurrePrice = Util.FormatCommaDot(strCurrePrice);
				String strDiffPrice = String.format("%.02f", m_fDiffData);

				strDiffPrice += "%";

				double nPrice = r.bottom-(((m_fCloseData-m_nMin)*(r.height()-m_LegendHeight))/(m_nMax-m_nMin));

				int len1 = (int)Math.ceil(m_paintText.measureText(strCurrePrice));
				int len2 = (int)Math.ceil(m_paintText.measureText(strDiffPrice));
				int nWidth = Math.max(len1, len2);

				int top = (int)Math.ceil(m_paintText.ascent());//위로 가는길이
				int bottom = (int)Math.ceil(m_paintText.descent());//밑으로 가는 길이

				if( m_nUpDownColor == 1 || m_nUpDownColor == 2 )
				{
					m_paintText.setColor(m_paintUp.getColor());
				}
				else if ( m_nUpDownColor == 3 ) {
					m_paintText.setColor(Color.BLACK);
				} 
				else if ( (m_nUpDownColor == 4 || m_nUpDownColor == 5)) {
					m_paintText.setColor(m_PaintDown.getColor());
				}
				float temp =  r.right + 3;
				
				// Same box and two-line layout as the index branch, colored by the same sign
				// codes.
				canvas.drawRect(temp, 
						(int)nPrice - ( Math.abs(bottom) + Math.abs(top) ), 
						r.right + 3 + (nWidth + 2), 
						(int)nPrice + (Math.abs(bottom) + Math.abs(top)),   
						m_paintText);

				m_paintText.setColor(Color.WHITE);

				canvas.drawText(strCurrePrice, r.right + 3,	((int)nPrice)-bottom, m_paintText);
				canvas.drawText(strDiffPrice, r.right + 3,	((int)nPrice)-top, m_paintText);

				m_paintText.setColor(orgColor);
				m_paintText.setTextSize(fTextSize);
			}
		}

	}

}
