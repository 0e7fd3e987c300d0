/*
 * Computes a forecast high and low for the next period from the five-period moving average of
 * candle high–low ranges, and draws them over the price chart. Calculate builds that average from
 * day, month or the chart's own candles, depending on the period and m_nGbn, and clears two
 * drawing flags. DrawGraph then picks one of four cases from the latest candle and snaps the
 * results to a tick size. It also builds a five-point price-to-pixel table and draws dashed lines
 * from a chosen candle to the region's right edge, plus text labels beside the region. The lines
 * and labels appear only on the first DrawGraph after each Calculate, and the pixel table depends
 * on m_nMin and m_nMax from CalculateMaxMin.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.Region;
import axis.custom.chart.data.ChartDataUtils;
import axis.custom.chart.data.ChartSaveKey;

import java.util.ArrayList;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Indicator reported under id "51" and name "FORECASTING"; m_paintText supplies the text size for
 * the side labels.
 */
public class IndicatorForecasting extends IndicatorBase
{	
	private Paint m_paintUp;
	private Paint m_paintDown;
	private Paint m_paintGray;
	private Paint m_paintText;
	
	/**
	 * Estimates moved one tick inward from the snapped results, or 0.5 for the four special codes;
	 * they get gray lines and labels only for those codes.
	 */
	private float fHighFore;
	private float fLowFore;
	
	/**
	 * Snapped forecast high and low chosen by DrawGraph's case logic; fReusultAmplitude is their
	 * difference and is updated only when both are positive, otherwise it keeps its previous
	 * value.
	 */
	private float fResultHighFore;
	private float fResultLowFore;
	private float fReusultAmplitude;
	
	/**
	 * Five reference prices and their pixel Y positions, rebuilt on each DrawGraph by
	 * setDataGraphRightInfo and read by getYHeight; entry 0 is always m_nMin at the region bottom.
	 */
	private float[] m_arrYHeight;
	private float[] m_arrYPrice;
	
	/**
	 * Output of Calculate; while null, DrawGraph returns without drawing.
	 */
	private float[] m_arrData;
	private String TAG = IndicatorForecasting.class.getName();
	/**
	 * Set by DrawGraph once the labels or lines are drawn and cleared by Calculate, so each is
	 * drawn at most once per calculation.
	 */
	private boolean m_bDrawArrow = false;
	private boolean m_bDrawArrowLine = false;
	
	/**
	 * Value 2 makes Calculate use month candles for period 361 and gives fixed-length lines in
	 * DrawLineForecasting; 1 gives red and blue lines to the right edge, and any other value gives
	 * gray ones.
	 */
	private int m_nGbn = 1;
	
	public IndicatorForecasting( Region region, Paint paintUp, Paint paintDown, Paint paintGray, Paint paintText, Context context )
	{
		super(region);

		m_paintUp    = paintUp;
		m_paintDown  = paintDown;
		m_paintGray  = paintGray;
		m_paintText  = paintText;
		m_pContext	 = context;

	}	
	
	private float m_arrFluctuation[]; // 봉별 고가-저가 변동폭
	
	private void DrawLineForecasting(Canvas canvas, int highX, int highY, int lowX, int lowY, int right, int gbn){
		DashPathEffect dashPath = new DashPathEffect(new float[]{5, 5}, 2);
		Paint redPaint = new Paint();
		redPaint.setStyle(Paint.Style.STROKE);
	    redPaint.setPathEffect(dashPath);
	    redPaint.setStrokeWidth(3);
	    redPaint.setColor(Color.RED);
	    
	    Paint bluePaint = new Paint();
	    bluePaint.setStyle(Paint.Style.STROKE);
	    bluePaint.setPathEffect(dashPath);
	    bluePaint.setStrokeWidth(3);
	    bluePaint.setColor(Color.BLUE);
	    
	    Paint grayPaint = new Paint();
	    grayPaint.setStyle(Paint.Style.STROKE);
	    grayPaint.setPathEffect(dashPath);
	    grayPaint.setStrokeWidth(1);
	    grayPaint.setColor(Color.GRAY);
	    
	    
	    // Only gbn 1 and the gray fallback run to right; gbn 2 draws 300 px from each start point
	    // whatever right is.
	    if(gbn == 1){
		    
		    Path path = getPath(highX, highY, right);
		    canvas.drawPath(path, redPaint);
		    
		    Path path2 = getPath(lowX, lowY, right);
		    canvas.drawPath(path2, bluePaint);
	    }else if(gbn == 2){

	    	  canvas.drawLine(highX, highY, highX + 300, highY, redPaint);
			  canvas.drawLine(lowX, lowY, lowX + 300, lowY, bluePaint);

	    }else{
	    	Path path = getPath(highX, highY, right);
	    	canvas.drawPath(path, grayPaint);
	    	
	    	Path path2 = getPath(lowX, lowY, right);
	    	canvas.drawPath(path2, grayPaint);
	    }
		 
	}
	
	/**
	 * Builds a horizontal path at height y out of 20 px segments, starting at x. The last segment
	 * can pass right by up to 19 px: x 100 and right 150 give segments ending at 120, 140 and 160.
	 * When x already reaches right, the path holds only a move and draws nothing.
	 */
	public Path getPath(int x, int y, int right){
		Path path = new Path();
	    float aa = x;
	    float bb = y;
	    while (true) {
	        path.moveTo(aa, bb);
	        if (x >= right) {
	            return path;
	        }
	        x += 20;
	        aa = x;
	        path.lineTo(aa, bb);
	    }
	}
	
	 

	/**
	 * Returns early without drawing when the visible range is empty or Calculate produced no data;
	 * for periods other than 361 it also returns when day candles are missing.
	 */
	@Override
	public void DrawGraph(Canvas canvas) {
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
		if(m_nRealTimePeriod != 361 ) {
			if( m_pDayCandleData == null ) return;
		}
		if( m_arrData == null ) return;
		
		int width = nEIndex - nSIndex;
		if( width <= 0 ) return;
		
		

		// These push-data values choose the tick size and label format; null values fall through
		// to the price-tier tick.
		String trType = MainActivity.getMainInterface().getPushData("CHART_FUTURE_GBN");
		String viewType = MainActivity.getMainInterface().getPushData("CHART_VIEW_GBN");
		String currentCode = MainActivity.getMainInterface().getPushData("CURRENT_CODE");
		axLog.d(TAG, "@@ trType : " + trType);
		axLog.d(TAG, "@@ viewType : " + viewType);
		axLog.d(TAG, "@@ currentCode : " + currentCode);

		float iHoga = 0;
		int iIndex = 0;
		float fClose = 0;
		float fHigh = 0;
		float fLow = 0;
		float fOpen = 0;
		float fluctuation = 0;
		float lowFore = 0;
		float highFore = 0;
		String strDate = "";

		// Period 361 reads the chart's own candles and anchors the lines at the candle 19 before
		// the latest. Other periods read day candles and anchor at the previous day's date. Both
		// fall back to the latest candle when there are too few.
		if (m_nRealTimePeriod == 361) {
			iIndex = m_pCandleData.length - 1;

			// 가격변동
			fluctuation = m_arrData[Math.max(m_arrData.length - 2, 0)];

			// fluctuation is the second-to-last value of the 5-period average of high-low ranges,
			// or the only value when m_arrData has a single entry. The estimates project that
			// range from the latest candle's high and low.
			lowFore = m_pCandleData[iIndex].m_nHigh - fluctuation;
			highFore = m_pCandleData[iIndex].m_nLow + fluctuation;

			fOpen = m_pCandleData[iIndex].m_nOpen;
			fHigh = m_pCandleData[iIndex].m_nHigh;
			fLow = m_pCandleData[iIndex].m_nLow;
			fClose = m_pCandleData[iIndex].m_nClose;

			if((iIndex - 19) >= 0) strDate = m_pCandleData[iIndex - 19].m_strDate;
			else strDate = m_pCandleData[iIndex].m_strDate;


		}else{
			iIndex = m_pDayCandleData.length - 1;

			// 가격변동
			fluctuation = m_arrData[Math.max(m_arrData.length - 2, 0)];

			lowFore = m_pDayCandleData[iIndex].m_nHigh - fluctuation;
			highFore = m_pDayCandleData[iIndex].m_nLow + fluctuation;

			fOpen = m_pDayCandleData[iIndex].m_nOpen;
			fHigh = m_pDayCandleData[iIndex].m_nHigh;
			fLow = m_pDayCandleData[iIndex].m_nLow;
			fClose = m_pDayCandleData[iIndex].m_nClose;

			if((iIndex - 1) >= 0) strDate = m_pDayCandleData[iIndex - 1].m_strDate;
			else strDate = m_pDayCandleData[iIndex].m_strDate;

		}

		axLog.d(TAG, "@@ strDate : " + strDate);


		axLog.d(TAG, "@@ candle index  : " + iIndex);
		axLog.d(TAG, "@@ candle 5이평  : " + fluctuation);
		axLog.d(TAG, "@@ candle fluctuation  : " + fluctuation);
		axLog.d(TAG, "@@ candle lowFore  : " + lowFore);
		axLog.d(TAG, "@@ candle highFore  : " + highFore);
		axLog.d(TAG, "@@ candle todayOpen  : " + fOpen);
		axLog.d(TAG, "@@ candle todayHigh  : " + fHigh);
		axLog.d(TAG, "@@ candle todayLow  : " + fLow);
		axLog.d(TAG, "@@ candle todayClose  : " + fClose);

		// Worked case with open 10,200, high 10,500 and low 10,000. A range average of 300 gives
		// estimates 10,200 and 10,300; the open is not outside them, so case 1 yields 10,200 and
		// 10,300. An average of 250 makes both estimates 10,250, so case 2 centres on the open at
		// 9,950 and 10,450.
		if (lowFore >= highFore) {
			// 2. 추정저가 >= 추정고가
			fResultLowFore = fOpen - fluctuation;
			fResultHighFore = fOpen + fluctuation;

			axLog.d(TAG, "@@ case 2");

		} else if (highFore > lowFore && fOpen < lowFore) { // 3. 시가 < 추정저가
			fResultLowFore = fOpen - fluctuation;
			fResultHighFore = fLow + fluctuation;

			axLog.d(TAG, "@@ case 3");

		} else if (highFore > lowFore && fOpen > highFore) { // 4. 시가 > 추정고가
			fResultHighFore = fOpen + fluctuation;
			fResultLowFore = fHigh - fluctuation;

			axLog.d(TAG, "@@ case 4");

		} else {
			// 1. 그 외
			fResultLowFore = fHigh - fluctuation;
			fResultHighFore = fLow + fluctuation;

			axLog.d(TAG, "@@ case 1");
		}

		axLog.d(TAG, "@@ candle fResultHighFore  : " + fResultHighFore);
		axLog.d(TAG, "@@ candle fResultLowFore  : " + fResultLowFore);


		boolean isEightWon = false;

		// The tick is 0.05 for four listed codes and 0.01 for items flagged by push data;
		// otherwise it comes from the last close's price tier. isEightWon switches
		// setDataGraphRightInfo to two-decimal scaling.
		if(currentCode != null && (currentCode.equals("1009") || currentCode.equals("1010") || currentCode.equals("1011") || currentCode.equals("1012"))){
			isEightWon = true;
			iHoga = 0.05f;
		}
		else if( (trType != null && trType.equals("A")) || (viewType != null && viewType.equals("J")) ){
			isEightWon = true;
			iHoga = 0.01f;
		}
		else {
			iHoga = getHogaGap(fClose);
		}

		//추정저가 소수점 처리
		if(fResultLowFore%iHoga > 0){
			// Rounds the low down to a tick multiple: with tick 50, 12,345 becomes 12,300. A
			// negative value has a negative remainder and is left unchanged.
			fResultLowFore = (int) (fResultLowFore/iHoga) * iHoga;
			
			axLog.d(TAG, "@@ candle fResultLowFore  : " + fResultLowFore);
		}

		//추정고가 소수점 처리
		if(fResultHighFore%iHoga > 0){
			// Rounds the high up to the next tick: 12,345 becomes 12,350, while an exact multiple
			// is unchanged.
			fResultHighFore = ((int)(fResultHighFore/iHoga ) * iHoga) + iHoga;
			
			axLog.d(TAG, "@@ candle fResultHighFore  : " + fResultHighFore);
		}

		//진폭
		if(fResultHighFore > 0 && fResultLowFore > 0 ) {

			fReusultAmplitude = fResultHighFore - fResultLowFore;
			
			axLog.d(TAG, "@@ candle fReusultAmplitude  : " + fReusultAmplitude);
		}

		axLog.d(TAG, "@@ hoga : " + iHoga);
		axLog.d(TAG, "@@ fResultLowFore : " + fResultLowFore);
		axLog.d(TAG, "@@ fResultHighFore : " + fResultHighFore);
		axLog.d(TAG, "@@ fReusultAmplitude 진폭 : " + fReusultAmplitude);

		if(currentCode != null && (currentCode.equals("1009") || currentCode.equals("1010") || currentCode.equals("1011") || currentCode.equals("1012"))){
			fLowFore = fResultLowFore + 0.5f;
			fHighFore = fResultHighFore - 0.5f;
		}else{
			// 매도 추정저가, 매수추정고가 계산
			fLowFore  = fResultLowFore  + iHoga;
			// With tick 50, a low of 12,300 becomes 12,350 and a high of 12,350 becomes 12,300.
			fHighFore = fResultHighFore - iHoga;
		}

		axLog.d(TAG, "@@ fLowFore : " + fLowFore);
		axLog.d(TAG, "@@ fHighFore : " + fHighFore);

		// 오른쪽 그래프 정보 기록
		setDataGraphRightInfo(isEightWon);

		Rect rect = m_pRegion.GetRectRegion();

		if( width <= 0 )        return;
		int offset = rect.left;
		int step   = rect.width();
		

		// The ii-th visible candle sits at offset + ii * rect.width() / width, using integer
		// division. Lines start at the first candle whose date equals strDate; if that candle is
		// off screen, no lines are drawn.
		for( int ii = 0, index = nSIndex; index < nEIndex; ++index, ++ii )
		{
			int x = offset + ii * step / width;

			int toffset = rect.right;

			String strCompDate = "";
			if(m_nRealTimePeriod == 361) {
				strCompDate = m_pCandleData[index].m_strDate;
			}else {
				strCompDate = m_pCandleData[index].m_strDate;
			}

			if(strCompDate != null && strCompDate.equals(strDate)) {
				if(m_bDrawArrowLine == false){

					m_bDrawArrowLine = true;

					//01. 예상 고점
					int highY = (int) getYHeight(fResultHighFore);
					int lowY =  (int) getYHeight(fResultLowFore);
					axLog.d(TAG, "@@ highHeight X: " + highY);
					axLog.d(TAG, "@@ lowHeight X : " + lowY);

					DrawLineForecasting(canvas, x, highY, x, lowY, toffset, m_nGbn);

					//02. 매도 매수 추정 고점
					highY = (int) getYHeight(fHighFore);
					lowY =  (int) getYHeight(fLowFore);
					axLog.d(TAG, "@@ highHeight2 X: " + highY);
					axLog.d(TAG, "@@ lowHeight2 X : " + lowY);


					// Inset estimates get gray lines only for the four special codes, though they
					// are computed for every item.
					if (currentCode != null && (currentCode.equals("1009") || currentCode.equals("1010") || currentCode.equals("1011") || currentCode.equals("1012"))) {
						DrawLineForecasting(canvas, x, highY, x, lowY, toffset, 3);
					}
				}
			}

		}
		
		// Labels sit 5 width units right of the region, starting 50 height units below its top,
		// with later rows 20, 40 and 60 units lower. For the four codes, the low value and its
		// label hang from a second anchor 130 units down. Flagged items show two decimals; the
		// rest truncate to whole numbers.
		if(m_bDrawArrow == false) {

			m_bDrawArrow = true;

			int lineInterval = 0;

			int nX = rect.right + (int) AxisLayout.sharedLayout().convertToWidth( 5 );
			int nY = rect.top   + (int) AxisLayout.sharedLayout().convertToHeight( 50 );

			int nX2 = nX;
			int nY2 = rect.top   + (int) AxisLayout.sharedLayout().convertToHeight( 130 );

			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextSize(m_paintText.getTextSize());

			AxisLayout.sharedLayout().convertToHeight( 10 );
			lineInterval = (int) AxisLayout.sharedLayout().convertToHeight( 20 );
			int lineInterval2 = (int) AxisLayout.sharedLayout().convertToHeight( 40 );
			int lineInterval3 = (int) AxisLayout.sharedLayout().convertToHeight( 60 );

			ChartSaveKey.getSaveView();

			if(currentCode != null && (currentCode.equals("1009") || currentCode.equals("1010") || currentCode.equals("1011") || currentCode.equals("1012"))){

				//예상 고점
				paint.setColor(Color.RED);
				paint.setFakeBoldText(true);
				canvas.drawText("예상 고점", nX, nY, paint);

				//예상 고점 값
				canvas.drawText( "" + String.format("%.2f", fResultHighFore) , nX, nY + lineInterval, paint);

				paint.setFakeBoldText(false);
				//매수 추정 고점 값
				canvas.drawText( "" + String.format("%.2f", fHighFore) , nX, nY + lineInterval2, paint);

				//매도 추정 저점 값
				paint.setColor(Color.BLUE);
				canvas.drawText( "" + String.format("%.2f", fLowFore) , nX, nY + lineInterval3, paint);

				paint.setFakeBoldText(true);
				//예상 저점 값
				canvas.drawText( "" + String.format("%.2f", fResultLowFore) , nX2, nY2, paint);

				//예상 저점
				canvas.drawText( "예상 저점", nX, nY2 + lineInterval, paint);


			}else if( (trType != null && trType.equals("A")) || (viewType != null && viewType.equals("J")) ) {
				//소수점 종목

				//예상 고점
				paint.setColor(Color.RED);
				paint.setFakeBoldText(true);
				canvas.drawText("예상 고점", nX, nY, paint);

				//예상 고점 값
				canvas.drawText( "" + String.format("%.2f", fResultHighFore) , nX, nY + lineInterval, paint);

				//예상 저점 값
				paint.setColor(Color.BLUE);
				canvas.drawText( "" + String.format("%.2f", fResultLowFore) , nX, nY + lineInterval2, paint);

				//예상 저점
				canvas.drawText( "예상 저점", nX, nY + lineInterval3, paint);

			}else {
				paint.setColor(Color.RED);
				paint.setFakeBoldText(true);
				canvas.drawText("예상 고점", nX, nY, paint);

				//예상 고점 값
				canvas.drawText( "" + (int) fResultHighFore , nX, nY + lineInterval, paint);

				//예상 저점 값
				paint.setColor(Color.BLUE);
				canvas.drawText( "" + (int) fResultLowFore , nX, nY + lineInterval2, paint);

				canvas.drawText( "예상 저점", nX, nY + lineInterval3, paint);

			}

			paint.setColor(Color.BLACK);
			paint.setFakeBoldText(false);

		}

	}

	
	@Override
	public String GetIndicatorId()
	{
		return "51";
	}
	
	@Override
	public String GetIndicatorName()
	{
		return "FORECASTING";
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintText;
	}

	
	/**
	 * With no visible candles, or only null ones, min and max stay at 99,999,999 and 0.
	 */
	@Override
	public void CalculateMaxMin()
	{
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();
	
		m_nMin =  99999999;
		m_nMax =        0;
		
		for( int index = nSIndex; index < nEIndex; ++index ) 
		{
			if( m_pCandleData[index] == null ) continue;
			
			m_nMin = Math.min( m_pCandleData[index].m_nLow,  m_nMin );
			m_nMax = Math.max( m_pCandleData[index].m_nHigh, m_nMax );
		}		
	}

	@Override
	
	public void Calculate()
	{
		int iIndex = 0;
		m_bDrawArrow = false;
		m_bDrawArrowLine = false;
		
		
		// The listed periods take ranges from m_pDayCandleData rather than the chart's own
		// candles. A period that is neither listed nor 361 sets m_arrData to null, so DrawGraph
		// draws nothing.
		if( m_nRealTimePeriod == 1 ||
			m_nRealTimePeriod == 3 ||
			m_nRealTimePeriod == 5 ||
			m_nRealTimePeriod == 10 ||
			m_nRealTimePeriod == 15 ||
			m_nRealTimePeriod == 30 ||
			m_nRealTimePeriod == 60 ||
			m_nRealTimePeriod == 90
		) {
			// 일 계산
			if( m_pDayCandleData == null ) return;
			m_arrFluctuation 	= new float[ m_pDayCandleData.length ];
			
			for( iIndex = 0; iIndex < m_pDayCandleData.length;(iIndex)++ ) {
				m_arrFluctuation[iIndex] =  m_pDayCandleData[iIndex].m_nHigh - m_pDayCandleData[iIndex].m_nLow;
			}	

			m_arrData 	= Calculator.MoveAverage( m_arrFluctuation, 5 );
			
		}else if( m_nRealTimePeriod == 361 ) {
			
			if (m_nGbn == 2){ //월
			
				ArrayList<Integer> arrDayDatas = new ArrayList<Integer>();
				ArrayList<CandleData> arrMonthDatas = new ArrayList<CandleData>();
				
				// Month candles are rebuilt from m_pCandleData on every Calculate and kept in
				// m_pMonthCandleData.
				Calculator.ConvertDayCandleToMonthCandle(arrDayDatas, arrMonthDatas, m_pCandleData);
				m_pMonthCandleData = ChartDataUtils.getArrayListToCandles(arrMonthDatas);
				
				m_arrFluctuation 	= new float[ m_pMonthCandleData.length ];
				
				for( iIndex = 0; iIndex < m_pMonthCandleData.length; (iIndex)++ ) {
					m_arrFluctuation[iIndex] =  m_pMonthCandleData[iIndex].m_nHigh - m_pMonthCandleData[iIndex].m_nLow;
				}	

				m_arrData 	= Calculator.MoveAverage( m_arrFluctuation, 5 );
			}else {
				m_arrFluctuation 	= new float[ m_pCandleData.length ];
				for( iIndex = 0; iIndex < m_pCandleData.length; (iIndex)++ ) {
					m_arrFluctuation[iIndex] =  m_pCandleData[iIndex].m_nHigh - m_pCandleData[iIndex].m_nLow;
				}	

				m_arrData 	= Calculator.MoveAverage( m_arrFluctuation, 5 );
			}	
		}
		else {
			m_arrData 	= null; 
		}
		
		if( m_arrData == null ) return;	
	
	
	}
	
	
	public void setForecastingGbn(int forecastingGbn){
		m_nGbn = forecastingGbn;
	}
	
	/**
	 * Tick by price tier: 7,300 is below 10,000, so the tick is 10; prices of 500,000 and above
	 * get 1,000.
	 */
	private float getHogaGap(float price) {
		float hoga = 0;

		if(price < 1000) hoga = 1;
		else if(price < 5000) hoga = 5;
		else if(price < 10000) hoga = 10;
		else if(price < 50000) hoga = 50;
		else if(price < 100000) hoga = 100;
		else if(price < 500000) hoga = 500;
		else hoga = 1000;

		return hoga;
	}

	/**
	 * Interpolates linearly between the bracketing reference points. Prices 12,500 and 12,650 at Y
	 * 300 and 250 map 12,575 to 250 + 50 * 75 / 150 = 275.
	 */
	private float getYHeight( float nValue )
	{
		int index 	= -1;

		// Values between two distinct reference prices, or equal to one of them, match. A price
		// outside the table returns -1.
		for( int i = 0; i < m_arrYPrice.length - 1; i++ )
		{
			if( m_arrYPrice[i] <= nValue && nValue <= m_arrYPrice[i + 1] && m_arrYPrice[i] < m_arrYPrice[i + 1] )
			{
				index = i;
				break;
			}
		}

		if( index > -1 )
		{
			return m_arrYHeight[index + 1] + ( m_arrYHeight[index] - m_arrYHeight[index + 1] ) * ( ( m_arrYPrice[index + 1] - nValue ) / ( m_arrYPrice[index + 1] - m_arrYPrice[index] ) );
		}
		else
		{
			return -1;
		}
	}


	/**
	 * Entries 1 to 4 hold rising prices, each mapped so that m_nMin falls at rect.bottom and
	 * m_nMax at rect.bottom minus (height minus m_LegendHeight); the heights are truncated to
	 * whole pixels.
	 */
	private void setDataGraphRightInfo(boolean isLowPrice) {

		double nLeth = m_nMax - m_nMin;
		double nDefault = 0;

		if(isLowPrice){
			// In the two-decimal path, the step is a quarter of the range and the base is m_nMin,
			// both truncated to two decimals. Min 1.00 and max 2.00 give prices 1.25, 1.50, 1.75
			// and 2.00.
			double nGap = (int)( (nLeth / 4 ) * 100 ) / (double)100;

			nDefault = (int)( m_nMin * 100) / (double)100 ;
			Rect rect = m_pRegion.GetRectRegion();

			m_arrYHeight = new float[5];
			m_arrYPrice  = new float[5];

			m_arrYPrice[0]  = (float) m_nMin;
			m_arrYHeight[0] = rect.bottom;

			for( int i = 0; i < 4; i++ )
			{
				double _dDiff = (i + 1) * nGap + nDefault;

				String.format("%f.2", _dDiff );

				double _v1 = rect.bottom - (_dDiff - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin);

				m_arrYPrice[i + 1]  = (float) _dDiff;
				m_arrYHeight[i + 1] = (int) _v1;
			}

		}else {

			// The step starts as a quarter of the range, and a tier from m_nMin sets its
			// granularity. Min 12,340 and max 13,000 give a quarter of 165 and a tier of 50, so
			// the step rounds to 150 and the base to 12,350. The resulting prices are 12,500,
			// 12,650, 12,800 and 12,950.
			nDefault = ( nLeth / 4 );
			double nDiff   = 5;

			if( m_nMin < 5000 )
			{
				nDiff = 5;
			}
			else if( m_nMin < 10000 )
			{
				nDiff = 10;
			}
			else if( m_nMin < 50000 )
			{
				nDiff = 50;
			}
			else if( m_nMin < 100000 )
			{
				nDiff = 100;
			}
			else if( m_nMin < 500000 )
			{
				nDiff = 500;
			}
			else
			{
				nDiff = 1000;
			}

			// A quarter range smaller than the tier is raised to the tier, so the steps are never
			// finer than one tier.
			if( nDefault < nDiff )
			{
				nDefault = nDiff;
			}
			else
			{
				if( nDefault > nDiff )
				{
					nDefault = (int) ( (nDefault +  (nDiff / 2)) / nDiff) * nDiff;
				}
			}

			// 최저가를 호가 단위로 맞춘 기준값
			int nBase = (int)( (int)( m_nMin +  (nDiff / 2)) / nDiff );
			nBase = (int)(  nBase * nDiff );
			Rect rect = m_pRegion.GetRectRegion();

			m_arrYHeight = new float[5];
			m_arrYPrice  = new float[5];

			m_arrYPrice[0]  = (float) m_nMin;
			m_arrYHeight[0] = rect.bottom;

			for( int i = 0; i < 4; i++ )
			{
				// Prices are truncated to whole numbers before being stored, and a price above the
				// fourth entry falls outside the table for getYHeight.
				double _dDiff = (int) nDefault * (i + 1) + nBase;

				double _v1 = rect.bottom - (_dDiff - m_nMin) * (rect.height() - m_LegendHeight) / (m_nMax - m_nMin);

				m_arrYPrice[i + 1]  = (int) _dDiff;
				m_arrYHeight[i + 1] = (int) _v1;
			}
		}
	}
}
