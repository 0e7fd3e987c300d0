/*
 * Rates a monthly chart as pass or fail from its 6- and 5-period moving averages, then draws the
 * matching badge and the price scale on the right. Calculate builds both averages, either from
 * daily candles folded into months (period 361) or from candles that are already monthly (period
 * 363), and sizes a color array with one entry per candle. Any other period leaves no data, so the
 * drawing steps quit early. DrawGraph recolors the candles through SetMonthData, takes the last
 * candle's color as the signal, and places a pass or fail image. DrawTick scales its grid with the
 * range that CalculateMaxMin stores in m_nMax and m_nMin.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import axis.common.AxisEnvironments;
import axis.common.AxisLayout;
import axis.common.util.axImageManager;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.Util;
import axis.custom.chart.data.ChartDataUtils;
import axis.custom.chart.data.ChartSaveKey;

import java.util.ArrayList;

import kr.co.cyvero.aichart.common.axLog;
import kr.co.cyvero.aichart.main.MainActivity;

public class IndicatorPassNoPass extends IndicatorBase{
	
	private String TAG	= IndicatorPassNoPass.class.getName();
	
	private Paint m_paintUp;
	private Paint m_paintDown;
	private Paint m_paintGray;
	private Paint m_paintText;
	
	/**
	 * Six-period average per candle. It is null when the period is not handled or the month
	 * conversion threw, and the drawing methods check for that null.
	 */
	private float m_arrData[];
	/**
	 * Five-period average; SetMonthData reads it at i-2, i-1 and i to spot a peak or a trough.
	 */
	private float m_arrData2[];
	/**
	 * Semi-transparent ARGB color per candle. Entries below index 5 keep the value 0 because
	 * SetMonthData starts at 5.
	 */
	private int m_arrColor[];
	/**
	 * Set from the last candle's color: red selects the pass image, blue selects the fail image,
	 * and anything else draws no badge.
	 */
	private boolean m_bIsRedSignal = false;
	private boolean m_bIsBlueSignal = false;
	private boolean m_bIsExistHexagon = false; //근원차트,육각형 표시 여부
	private boolean m_bIsLandScape = false;
	private float m_nHighClosePrice = 0;
	
	private static final int nColor_Blue		= 0x880000FF;
	private static final int nColor_Red			= 0x88FF0000;
	private static final int nColor_Yellow		= 0x88FFFF00;
	
	/**
	 * Scaled once per instance from layout units. setBounds takes left, top, right, bottom, so
	 * each badge spans 50 units across (for example 10 to 60) and 50 down (50 to 100).
	 */
	private final int IMG_X = (int) AxisLayout.sharedLayout().convertToWidth(10);  //근웬차트가 없을때
	private final int IMG_Y = (int) AxisLayout.sharedLayout().convertToHeight(50);
	private final int IMG_WIDTH = (int) AxisLayout.sharedLayout().convertToWidth(60);
	private final int IMG_HEIGHT = (int) AxisLayout.sharedLayout().convertToHeight(100);
	
	private final int IMG_X2 = (int) AxisLayout.sharedLayout().convertToWidth(240); //근원차를 추가한 경우
	private final int IMG_WIDTH2 = (int) AxisLayout.sharedLayout().convertToWidth(290);
	
	private final int IMG_X_LAND = (int) AxisLayout.sharedLayout().convertToWidth(650);  //근웬차트가 없을때(가로)
	private final int IMG_WIDTH_LAND = (int) AxisLayout.sharedLayout().convertToWidth(700);
	
	private final int IMG_X2_LAND = (int) AxisLayout.sharedLayout().convertToWidth(540); //근원차를 추가한 경우(가로)
	private final int IMG_WIDTH2_LAND = (int) AxisLayout.sharedLayout().convertToWidth(590);
	
	protected Path m_Path = new Path();
	
	public IndicatorPassNoPass(Region pRegion, Paint paintUp, Paint paintDown, Paint paintGray, Paint paintText, Context pContext) {
		super(pRegion);
		this.m_paintUp = paintUp;
		this.m_paintDown = paintDown;
		this.m_paintGray = paintGray;
		this.m_paintText = paintText;
		this.m_pContext = pContext;
	}

	
	/**
	 * Returns false only when the saved button key holds 14 tab-separated integers and the seventh
	 * one is even. A null key or a different field count gives true. A non-numeric field makes
	 * Integer.valueOf throw NumberFormatException, which is not caught here.
	 */
	private boolean checkHexagon()
	{
		String strButton = ChartSaveKey.getChartButtonKey();
		
		if(strButton != null)
		{
			String [] split = strButton.split("\t");
			int[] KeyValue = new int[14];
			
			if(split == null || split.length != 14)
				return true;
			
			for(int i=0; i < KeyValue.length; i++){
				KeyValue[i] = Integer.valueOf(split[i]);
			}
			
			if(KeyValue[6] % 2 == 0)
				return false;
		}
	
		return true;
	}
	
	/**
	 * True only when the push value for CHART_VIEW_GBN equals "L" exactly, with case counted.
	 */
	private boolean checkLandScape()
	{
		String strPushData = MainActivity.getMainInterface().getPushData("CHART_VIEW_GBN");
		
		if(strPushData.equals("L"))
			return true;
		
		return false;
	}
	
	@Override
	public void Calculate() {
		switch( m_nRealTimePeriod ){
		  case 361:	//일봉을 월봉으로 변환하여 이평선 계산
		  {
			  ArrayList<CandleData> arrData = new ArrayList<CandleData>();
			  ArrayList<Integer> arrMonthData	= new ArrayList<Integer>();
			  try{
					// The converted months are kept in m_pMonthCandleData, so SetMonthData
					// compares closes against the same series the averages came from.
					Calculator.ConvertDayCandleToMonthCandle( arrMonthData, arrData, m_pCandleData);
					m_pMonthCandleData	= ChartDataUtils.getArrayListToCandles( arrData );
					m_arrData			= Calculator.MoveAverage( m_pMonthCandleData, 6);
					m_arrData2			= Calculator.MoveAverage( m_pMonthCandleData, 5);
			  }catch( Exception e ){
				  // Only m_arrData is cleared, and that null alone makes CalculateMaxMin and
				  // DrawGraph skip their work.
				  m_arrData	= null;
				  
				  axLog.d(TAG, "@@ IndicatorPassNoPass day to month candle Exception");
			  }
		  }
			break;
		  case 363:	//월이평선 표시
			  m_arrData	= Calculator.MoveAverage( m_pCandleData, 6);
			  m_arrData2	= Calculator.MoveAverage( m_pCandleData, 5);
			  break;
		  default:
			  m_arrData	= null;
			  break;	
	    }
		
		if( m_arrData == null )
			return;
		
		// Rebuilt zeroed on every Calculate with the same length as the averages, so SetMonthData
		// can index both with one i.
		m_arrColor = new int[m_arrData.length];
	}
	
	@Override
	public void CalculateMaxMin() {
		int nEIndex		= m_pRegion.GetBaseEIndex();   //마지막 인덱스
		int nSIndex		= m_pRegion.GetBaseSIndex();   //시작 인덱스
		
		if( m_arrData == null )
		{
			m_nMin		= (float) ChartSymbol.CHART_UNUSED;
			m_nMax		= (float) ChartSymbol.CHART_UNUSED;
			return;
		}
		
		// These sentinels are replaced by the first valid value. If no value in range is usable
		// they survive, and both bounds fall back to CHART_UNUSED.
		m_nMin		= 999999999;
		m_nMax		= -999999999;
		
		// Scans the half-open visible range [nSIndex, nEIndex). It stops if the range runs past
		// the averages and skips CHART_UNUSED gaps.
		for( int i = nSIndex; i < nEIndex; i++ ){
			if( m_arrData.length <= i )
				break;
			if( m_arrData[i] == ChartSymbol.CHART_UNUSED )
				continue;
			m_nMax		= Math.max( m_arrData[i], m_nMax );
			m_nMin		= Math.min( m_arrData[i], m_nMin );
		}
		
		if( m_nMin == 999999999 || m_nMax == -999999999 ){
			m_nMin		= (float) ChartSymbol.CHART_UNUSED;
			m_nMax		= (float) ChartSymbol.CHART_UNUSED;
		}
	}
	
	public void SetMonthData()
	{
		CandleData[] pMonthData;
		
		// For 361 the folded month candles line up with m_arrData. For 363 the raw candles are
		// already monthly, so the same i addresses both.
		if(m_nRealTimePeriod == 361) {
			pMonthData	= m_pMonthCandleData;
		}
		else {
			pMonthData = m_pCandleData;	
		}
		
		// Starting at 5 keeps i-2 and i-1 in range for the five-period checks and the
		// previous-candle test below.
		for(int i = 5; i < m_arrData.length; i++)
		{
			// Under a rising 6-period average, a close above it gives red unless one of the two
			// yellow tests matches. A close at or below the average gives yellow.
			if(m_arrData[i] > m_arrData[i-1]) //6개월 이평선이 상승하는 경우
			{
				if(pMonthData[i].m_nClose > m_arrData[i])
				{
					if(pMonthData[i].m_nClose > m_arrData[i] && m_arrData2[i-2] < m_arrData2[i-1] && m_arrData2[i-1] > m_arrData2[i])
					{
						m_arrColor[i] = nColor_Yellow;
					}
					else if(pMonthData[i].m_nClose > m_arrData[i] && pMonthData[i].m_nOpen < m_arrData2[i] && pMonthData[i].m_nOpen > pMonthData[i].m_nClose)
       			    {
						m_arrColor[i] = nColor_Yellow;
       			    }
					else
					{
						m_arrColor[i] = nColor_Red;
					}
				}
				else
				{
					m_arrColor[i] = nColor_Yellow;
				}
			}
			else if(m_arrData[i] < m_arrData[i-1]) //6개월 이평선이 하락하는 경우
			{
				if(pMonthData[i].m_nClose < m_arrData[i])
				{
					if(pMonthData[i].m_nClose > m_arrData[i] && m_arrData2[i-2] > m_arrData2[i-1] && m_arrData2[i-1] < m_arrData2[i])
					{
						m_arrColor[i] = nColor_Yellow;
					}
					else if(pMonthData[i].m_nClose > m_arrData[i] && pMonthData[i].m_nOpen > m_arrData2[i] && pMonthData[i].m_nOpen < pMonthData[i].m_nClose)
       			    {
						m_arrColor[i] = nColor_Yellow;
       			    }
					else
					{
						m_arrColor[i] = nColor_Blue;
					}
				}
				else
				{
					m_arrColor[i] = nColor_Yellow;
				}
			}
			else
			{
				m_arrColor[i] = nColor_Yellow;
			}
			
			// A bullish candle after a bearish one can upgrade blue or yellow to red. Example: the
			// previous candle opens at 100 and closes at 90, and the current one opens at 92 and
			// closes at 110, above the average. If GetExceed returns 105, then 90 < 105 < 110, so
			// the candle becomes red.
			if( (m_arrColor[i] == nColor_Blue || m_arrColor[i] == nColor_Yellow ) && 
					pMonthData[i-1].m_nClose < pMonthData[i-1].m_nOpen && 
					pMonthData[i].m_nClose > pMonthData[i].m_nOpen && pMonthData[i].m_nClose > m_arrData[i])
			{
				m_nHighClosePrice = ChartDataUtils.GetExceed(pMonthData, i); //특정 캔들 index의 고점 구하기
				if(pMonthData[i-1].m_nClose < m_nHighClosePrice && pMonthData[i].m_nClose > m_nHighClosePrice)
				{
					m_arrColor[i] = nColor_Red;
				}
			}
		}
		
		// Only the last candle's final color decides which badge, if any, is drawn.
		if(m_arrColor[m_arrData.length-1] == nColor_Red)
		{
			m_bIsRedSignal = true;
			m_bIsBlueSignal = false;
		}
		else if(m_arrColor[m_arrData.length-1] == nColor_Blue)
		{
			m_bIsRedSignal = false;
			m_bIsBlueSignal = true;
		}
		else
		{
			m_bIsRedSignal = false;
			m_bIsBlueSignal = false;
		}
	}
	@Override
	public void DrawGraph(Canvas canvas) {
		
		int nEIndex		= m_pRegion.GetBaseEIndex();   //마지막 인덱스
		int nSIndex		= m_pRegion.GetBaseSIndex();   //시작 인덱스
		
		if( m_arrData == null )
			return;
		if((nEIndex  - nSIndex) <= 0)
			return;
		
		switch( m_nRealTimePeriod ){
			  case 361:	//일봉을 월봉으로 변환한 경우
				  break;
			  case 363:	//월이평선 표시
				  break;
			  default:
				  return;
		}
		
		// Colors and signal flags are rebuilt on every draw from the current averages.
		SetMonthData();
		
		Drawable drawable = null;
		
		// Both settings are reread on every draw, so a change shows on the next frame.
		m_bIsExistHexagon = checkHexagon();
		m_bIsLandScape = checkLandScape();
		if(m_bIsRedSignal)
		{
			drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, "img_pass.png");
		}
		else if(m_bIsBlueSignal)
		{
			drawable = axImageManager.getImageVolatile(m_pContext, AxisEnvironments.sdHomePath, "img_failure.png");
		}
		
		if(drawable != null)
		{
			// Four fixed boxes are chosen by orientation and by whether the button setting reports
			// the extra chart as shown.
			if(m_bIsLandScape) {
				if(m_bIsExistHexagon) //근원차트가 있는 경우 위치 조정
					drawable.setBounds(IMG_X2_LAND, IMG_Y, IMG_WIDTH2_LAND, IMG_HEIGHT);
				else
					drawable.setBounds(IMG_X_LAND, IMG_Y, IMG_WIDTH_LAND, IMG_HEIGHT);
			}else {
				if(m_bIsExistHexagon) //근원차트가 있는 경우 화면 오른쪽으로 붙임.
					drawable.setBounds(IMG_X2, IMG_Y, IMG_WIDTH2, IMG_HEIGHT);
				else
					drawable.setBounds(IMG_X, IMG_Y, IMG_WIDTH, IMG_HEIGHT);
			}
			
			drawable.draw(canvas);	
		}		
	}

	@Override
	public void DrawTick(Canvas canvas) {
		float fPrice			= ChartSymbol.CHART_UNUSED;
		float fDiffPrice		= ChartSymbol.CHART_UNUSED;
		float fY				= 0;
		Rect rect				= m_pRegion.GetRectRegion();
		
		String strText			= "";
		String strText2			= "";
		//-------------------------------------------------------------------------------//
		// 현재가, 캔들데이터 설정
		//-------------------------------------------------------------------------------//
		int nLast				= m_pRegion.GetBaseEIndex();
		boolean bLast			= false;
		int nSign				= 1;
		float fDiffPer			= 0.0f;
		
		// When the visible range reaches the newest candle, the live price and sign below replace
		// that candle's close.
		if( nLast == m_pCandleData.length ){
			bLast	= true;
		}
		fPrice	= m_pCandleData[nLast - 1].m_nClose;
		
		// Sign codes: 1 up, 3 flat, 5 down. The color step below also accepts 2 and 4, which can
		// arrive through m_nSign.
		if( m_pCandleData[nLast - 1].m_nClose > m_pCandleData[nLast - 1].m_nOpen ){
			nSign	= 1;
		}else if( m_pCandleData[nLast - 1].m_nClose == m_pCandleData[nLast - 1].m_nOpen ){
			nSign	= 3;
		}else{
			nSign	= 5;
		}
		
		// Example: a previous close of 1000 and a close of 1050 give a difference of 50 and 5.00
		// percent. With only one candle, the stored m_fDiffPer is used instead.
		if( nLast - 2 >= 0 ){
			fDiffPrice	= m_pCandleData[nLast - 1].m_nClose - m_pCandleData[nLast - 2].m_nClose;
			fDiffPer	= fDiffPrice / m_pCandleData[nLast - 2].m_nClose * 100;
		}else{
			fDiffPer	= m_fDiffPer;
		}
		
		if( bLast ){
			fPrice		= m_fCurrPrice;
			nSign		= m_nSign;
		}
		
		//-------------------------------------------------------------------------------//
		// 스케일 계산
		//-------------------------------------------------------------------------------//
		if( m_isJisuType ){
			// Truncates to two decimals. Example: a min of 100.123 and a max of 120.456 give a
			// step of 5.08 and a start of 100.12, so the ticks are 105.20, 110.28, 115.36 and
			// 120.44.
			double	fScale	= ((int)( ( m_nMax - m_nMin ) / 4 * 100 )) / 100.0;
			double	fStart	= ((int)(m_nMin * 100)) / 100.0;
			
			if( m_pRegion.getDrawTickMode() ){
				for( int i = 0; i < 4; i++ ){
					strText	= Util.FormatCommaDot( String.format( "%.2f", fStart + fScale * ( i + 1 ) ) );
					fY	= (int)( rect.bottom - ( ( fStart + fScale * ( i + 1) - m_nMin ) * ( rect.height() - m_LegendHeight) ) / ( m_nMax - m_nMin) );
					canvas.drawText( strText, rect.right + 3, fY + 5, m_paintText );
					canvas.drawLine( rect.left, fY, rect.right, fY, m_paintGray );
				}
			}else{
				for( int i = 0; i < 4; i++ ){
					strText	= Util.FormatCommaDot( String.format( "%.2f", fStart + fScale * ( i + 1 ) ) );
					fY	= (int)( rect.bottom - ( ( fStart + fScale * ( i + 1) - m_nMin ) * ( rect.height() ) ) / ( m_nMax - m_nMin) );
					canvas.drawText( strText, rect.right + 3, fY + 5, m_paintText );
					canvas.drawLine( rect.left, fY, rect.right, fY, m_paintGray );
				}
			}
		}else{
			// The step is rounded to a multiple of an offset picked by price level. Example: a min
			// of 12000 and a max of 14000 give a raw step of 500 and an offset of 50.
			// (int)((500+25)/50)*50 gives 500, and the start is (int)((12000+25)/50)*50 = 12000,
			// so the ticks are 12500, 13000, 13500 and 14000.
			double	fScale	= ( m_nMax - m_nMin ) / 4;
			double	nOffset	= 100.0f;
			
			if( m_nMin < 5000.0f ){
				nOffset	= 5.0f;
			}else if( m_nMin < 10000.0f ){
				nOffset	= 10.0f;
			}else if( m_nMin < 50000.0f ){
				nOffset	= 50.0f;
			}else if( m_nMin < 100000.0f ){
				nOffset	= 100.0f;
			}else if( m_nMin < 500000.0f ){
				nOffset	= 500.0f;
			}else{
				nOffset	= 1000.0f;
			}
			
			// A step smaller than the offset is raised to one offset, so the grid never uses a
			// finer step than the offset for that price level.
			if( fScale < nOffset ){
				fScale	= nOffset;
			}else if( fScale > nOffset ){
				fScale	= (int)( ( fScale + nOffset / 2 ) / nOffset ) * nOffset;
			}
			
			double	fStart	= (int)( ( m_nMin + ( nOffset / 2 ) ) / nOffset ) * nOffset;
			
			for( int i = 0; i < 4; i++ ){
				strText	= Util.FormatCommaDot( "" + (int)( fStart + fScale * ( i + 1 ) ) );
				// Start and step are cast to int before placing each line, so each line sits on
				// the whole-number value its label shows.
				fY	= (int)( rect.bottom - ( ( (int)fStart + (int)fScale * ( i + 1) - m_nMin ) * ( rect.height() - m_LegendHeight ) ) / ( m_nMax - m_nMin) );
				canvas.drawText( strText, rect.right + 3, fY + 5, m_paintText );
				canvas.drawLine( rect.left, fY, rect.right, fY, m_paintGray );
			}
		}
		//-------------------------------------------------------------------------------//
		// 현재가, 등락률 라벨 설정
		//-------------------------------------------------------------------------------//
		float fCurrTextSize	= m_paintText.getTextSize();
		int nCurrColor		= m_paintText.getColor();
		// Text size and color are changed for the price label and restored at the end, because the
		// paint is shared with the tick labels and handed out by GetPaint.
		m_paintText.setTextSize( fCurrTextSize + 1.0f );
		
		//-------------------------------------------------------------------------------//
		// 음수 가격은 절대값으로 표시
		//-------------------------------------------------------------------------------//
		if( fPrice < 0.0f ){
			fPrice	= Math.abs( fPrice );
		}
		
		if( m_isJisuType ){
			strText2	= String.format( "%.02f", fPrice );
			String strText3	= String.format( "%.02f", fDiffPer );
			strText			= strText3 + "%";
		}else{
			strText2	= Util.FormatCommaDot( "" + (int)fPrice );
			String strText3	= String.format( "%.02f", fDiffPer );
			strText			= strText3 + "%";
		}
		
		//-------------------------------------------------------------------------------//
		// 라벨의 좌표 구하기
		//-------------------------------------------------------------------------------//
		fY	= (int)( rect.bottom - ( ( fPrice - m_nMin ) * ( rect.height() - m_LegendHeight ) ) / ( m_nMax - m_nMin ) );
		
        int nWidth			= Math.max( (int)Math.ceil( m_paintText.measureText( strText2 ) ), (int)Math.ceil( m_paintText.measureText( strText ) ) );
        int nAscent			= (int)Math.ceil( m_paintText.ascent() );
        int nDescent		= (int)Math.ceil( m_paintText.descent() );
        
		if( nSign == 1 || nSign == 2 ){
			m_paintText.setColor( m_paintUp.getColor() );
		}else if( nSign == 3 ){
			m_paintText.setColor( 0xFF000000 );
		}else if( nSign == 4 || nSign == 5 ){
			m_paintText.setColor( m_paintDown.getColor() );
		}
		
		// The box reaches one text height (ascent plus descent) above and below fY and is filled
		// in the up, flat or down color. It is one text width plus 2 pixels wide.
		canvas.drawRect( rect.right + 3, fY - ( Math.abs( nDescent ) + Math.abs( nAscent ) ), rect.right + 3 + nWidth + 2, fY + ( Math.abs( nDescent ) + Math.abs( nAscent ) ), m_paintText );
		
		m_paintText.setColor( 0xFFFFFFFF );
		
		// The price sits above fY with its baseline lifted by the descent. Ascent is negative, so
		// the percentage baseline falls below fY.
		canvas.drawText( strText2, rect.right + 3, fY - nDescent, m_paintText );
		canvas.drawText( strText, rect.right + 3, fY - nAscent, m_paintText );
		//-------------------------------------------------------------------------------//
		// 폰트 변경정보 원본정보로 변경
		//-------------------------------------------------------------------------------//
		m_paintText.setTextSize( fCurrTextSize );
		m_paintText.setColor( nCurrColor );
	}
	
	@Override
	public Paint GetPaint() {
		return m_paintText;
	}

	@Override
	public String GetIndicatorId() {
		// Fixed id string that identifies this indicator to its callers.
		return "53";
	}

	@Override
	public String GetIndicatorName() {
		// Display name kept as a Unicode-escaped string literal.
		return "\ud569\uaca9\uc5ec\ubd80";
	}
}
