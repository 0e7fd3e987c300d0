/*
 * Computes and draws two small six-triangle hexagon gauges from day, week and month candle arrays
 * inherited from IndicatorBase. Calculate builds moving averages (5, 4 and 20 periods for days, 4
 * and 3 for weeks, 6 and 5 for months) and allocates the color arrays, but only when
 * m_nRealTimePeriod is 361. DrawGraph then recolors the day, week and month candles as red, yellow
 * or blue. It scores the last day candle into a stat from 0 to 6 that fills the right hexagon, and
 * fills the left hexagon in pairs from the last day, week and month colors. Calculate must run
 * before DrawGraph, because the drawing path reads the averages and color arrays it stores.
 */
package axis.custom.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import axis.common.AxisLayout;
import axis.custom.chart.Calculator;
import axis.custom.chart.CandleData;
import axis.custom.chart.ChartSymbol;
import axis.custom.chart.Region;
import axis.custom.chart.data.ChartDataUtils;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainActivity;

/**
 * Reads the candle arrays, m_iCandleCount, m_nRealTimePeriod, m_fDiffPer, m_fLower, m_pRegion and
 * the max/min fields from the base class rather than declaring them.
 */
public class IndicatorHexagon extends IndicatorBase
{
	private String TAG = IndicatorHexagon.class.getName();
	/**
	 * The three colors are the only values this class writes into its color arrays, and every test
	 * compares with ==. An entry never written keeps the 0 that new int[] gives it and matches
	 * none of them.
	 */
	private static final int nColor_Blue = 0x880000FF;
	private static final int nColor_Yellow = 0x88FFFF00;
	private static final int nColor_Red = 0x88FF0000;
	
	// 육각형 우 영역 (단기)
	private int m_nArea1 = 0;
	/**
	 * Each right-hexagon flag is 0 or 1; calculateRightHexagon() sets flags 1 through n from the
	 * stat n, and drawHexagonePath fills a triangle blue when its flag is 1.
	 */
	private int m_nArea2 = 0;
	private int m_nArea3 = 0;
	private int m_nArea4 = 0;
	private int m_nArea5 = 0;
	private int m_nArea6 = 0;
	// 육각형 좌 영역 (장기)
	private int m_nLongArea1 = 0;
	/**
	 * Left-hexagon flags come in pairs: 1 and 2 from the last day color, 3 and 4 from the last
	 * week color, 5 and 6 from the last month color.
	 */
	private int m_nLongArea2 = 0;
	private int m_nLongArea3 = 0;
	private int m_nLongArea4 = 0;
	private int m_nLongArea5 = 0;
	private int m_nLongArea6 = 0;
	
	/**
	 * m_nCurrentHexStat holds the 0 to 6 score of the last day candle; m_nPreHexCnt briefly holds
	 * the score of the candle before it and is set back to 0 in the same draw.
	 */
	private int m_nPreHexCnt = 0;
	private int m_nCurrentHexStat = 0;
	
	/**
	 * Day moving averages of 5, 4 and 20 periods, indexed like m_pCandleData. m_arrData stays null
	 * unless the period is 361, and that null is what makes CalculateMaxMin and DrawGraph stop
	 * early.
	 */
	private float[] m_arrData;
	private float[] m_arrData2;
	private float[] m_arrData20;
	
	/**
	 * Week averages of 4 and 3 periods, read by SetWeekData.
	 */
	private float[] m_weekArrData;
	private float[] m_weekArrData2;
	
	/**
	 * Month averages of 6 and 5 periods, read by SetMonthData.
	 */
	private float[] m_monthArrData;
	private float[] m_monthArrData2;
	
	/**
	 * One color per candle of the matching array, sized in Calculate and filled by SetDayData,
	 * SetWeekData and SetMonthData; only the last entry of each is read for the left hexagon.
	 */
	private int[] m_arrColor;
	private int[] m_arrWeekColor;
	private int[] m_arrMonthColor;
	
	/**
	 * Length of the five-candle lookback windows used by CalcCanddleHeight, CalcDoublePeak and
	 * SetDayData.
	 */
	private final int nIndex_Day = 5;
	/**
	 * Hold the latest ChartDataUtils.GetExceed result; each is overwritten on the next candle that
	 * reaches that call.
	 */
	private float m_nWeekHighClosePrice = 0.0f;
	private float m_nMonthHighClosePrice = 0.0f;
	
	/**
	 * Screen positions are converted from design units through AxisLayout once, when the instance
	 * is built, and are final afterwards.
	 */
	private final int RIGHT_HEXAGON_X = (int)AxisLayout.sharedLayout().convertToWidth(360.0f);
	private final int HEXAGON_X = (int)AxisLayout.sharedLayout().convertToWidth(300.0f);
	private final int HEXAGON_Y = (int)AxisLayout.sharedLayout().convertToHeight(45.0f);
	
	private final int RIGHT_HEXAGON_TEXT_X = (int)AxisLayout.sharedLayout().convertToWidth(370.0f);
	private final int RIGHT_HEXAGON_TEXT_Y = (int)AxisLayout.sharedLayout().convertToHeight(105.0f);
	
	private final int HEXAGON_TEXT1_X = (int)AxisLayout.sharedLayout().convertToWidth(310.0f);
	private final int HEXAGON_TEXT2_X = (int)AxisLayout.sharedLayout().convertToWidth(370.0f);
	private final int HEXAGON_TEXT_Y = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	
	/**
	 * With width 20 and heights 10 to 40 in design units, each hexagon spans 40 wide and 40 tall
	 * around a center at (x + 20, y + 20).
	 */
	private final int HEXAGON_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(20.0f);
	private final int HEXAGON_WIDTH_DOUBLE = (int)AxisLayout.sharedLayout().convertToWidth(40.0f);
	
	private final int HEXAGON_HEIGHT1 = (int)AxisLayout.sharedLayout().convertToHeight(10.0f);
	private final int HEXAGON_HEIGHT2 = (int)AxisLayout.sharedLayout().convertToHeight(20.0f);
	private final int HEXAGON_HEIGHT3 = (int)AxisLayout.sharedLayout().convertToHeight(30.0f);
	private final int HEXAGON_HEIGHT4 = (int)AxisLayout.sharedLayout().convertToHeight(40.0f);
	
	/**
	 * Refreshed from checkLandScape on every DrawGraph call, before either hexagon picks its
	 * coordinates.
	 */
	private boolean m_bIsLandScape = false;
	
	private final int RIGHT_HEXAGON_X_LAND = (int)AxisLayout.sharedLayout().convertToWidth(680.0f);
	private final int HEXAGON_X_LAND = (int)AxisLayout.sharedLayout().convertToWidth(620.0f);
	private final int RIGHT_HEXAGON_TEXT_X_LAND = (int)AxisLayout.sharedLayout().convertToWidth(640.0f);
	
	private final int HEXAGON_TEXT1_LAND_X = (int)AxisLayout.sharedLayout().convertToWidth(630.0f);
	private final int HEXAGON_TEXT2_LAND_X = (int)AxisLayout.sharedLayout().convertToWidth(690.0f);
	private final int HEXAGON_TEXT_Y_LAND = (int)AxisLayout.sharedLayout().convertToHeight(35.0f);
	
	protected Path m_Path = null;
	/**
	 * Shared fill paint; drawHexagonePath resets it after each triangle, so each fill gets only
	 * the color set just before it.
	 */
	private Paint m_Paint = null;
	private Paint m_paintLine = null;
	private Paint m_paintText = null;
	private Paint m_paintOutLine = null;
	
	//-------------------------------------------------------------------------
	
	public IndicatorHexagon(Region region, Paint paintLine, Paint paintText)
	{
		// Only paints and a path are set up here; the data and color arrays stay null until
		// Calculate runs.
		super(region);
		m_Path = new Path();
		
		m_Paint = new Paint();
		
		// Both paints are kept as passed in; GetPaint returns paintLine and the hexagon labels are
		// drawn with paintText.
		m_paintLine = paintLine;
		m_paintText = paintText;
		
		// The black outline paint draws the outer edges and the inner spokes of unfilled
		// triangles.
		m_paintOutLine = new Paint();
		m_paintOutLine.setColor(Color.BLACK);
	}
	
	/*
	 * 캔들의 몸통의 2배 이상의 틀어짐이 있느냐?
	 * index: 현재, 전에캔들
	 */
	private boolean CalcCanddleHeight(int index)
	{
		// Returns true when the candle at index has a body (absolute close minus open, cut to int)
		// at least twice the largest body in a window before it. From index 5 on, the window is
		// the five candles index-5 to index-1. For example, index 7 checks candles 2 to 6, and
		// bodies 1, 3, 2, 2, 1 give a max of 3, so a body of 6 passes and 5 fails. If every body
		// in the window is 0, any body passes.
		int maxHeight = 0;
		
		// Below index 5 the window runs from index itself down to 1, so it includes the candle
		// being tested. The caller in calculateRightHexagon passes at least 17, so only the other
		// branch runs there.
		if( index < nIndex_Day )
		{
			for( int i = index; i > 0; --i )
			{
				final CandleData data = m_pCandleData[i];
				int height = (int) Math.abs( data.m_nClose - data.m_nOpen );
				if( maxHeight < height ) maxHeight = height;
			}
		}
		else
		{
			for( int i = index - nIndex_Day; i < index; ++i )
			{
				final CandleData data = m_pCandleData[i];
				int height = (int) Math.abs( data.m_nClose - data.m_nOpen );
				if( maxHeight < height ) maxHeight = height;
			}
		}
		
		// 현재 캔들의 몸통이 이전 캔들 몸통 최대값의 2배 이상이면
		CandleData data = m_pCandleData[index];
		if( maxHeight * 2 <= (int) Math.abs( data.m_nClose - data.m_nOpen ) ) return true;
		
		return false;
	}
	
	/*
	 * 쌍바닥형 파형, 계산하기
	 * index: 현재 캔들
	 */
	private boolean CalcDoublePeak(int index)
	{
		// fPrev2 becomes the highest close from index-4 to index, and fPrev3 the highest close
		// from index-9 to index-5. Reading back to index-9 needs index of at least 9.
		final float fPrev1 = m_pCandleData[index].m_nClose;
		
		// 최 고점 찾기, (전캔들 ~ -5개 사이)
		float fPrev2 = fPrev1;
		for( int i = index - 1; i > index - nIndex_Day; --i )
		{
			float fTemp = m_pCandleData[i].m_nClose;
			fPrev2 = (fPrev2 < fTemp) ? fTemp : fPrev2;
		}
		float fTemp = m_pCandleData[index - nIndex_Day].m_nClose;
		
		float fPrev3 = fTemp;
		for( int i = index - (nIndex_Day+1); i > (index-(nIndex_Day * 2)); --i )
		{
			float tempHighPrice2 = m_pCandleData[i].m_nClose;
			fPrev3 = (fPrev3 < tempHighPrice2) ? tempHighPrice2 : fPrev3;
		}
		
		// The earlier peak must be higher than the recent one, and the 5-period average must have
		// just turned down. That is either a[i] < a[i-1] > a[i-2], or a two-candle plateau at
		// index-1 and index-2 with index-3 lower. Example: earlier peak 110, recent peak 105, and
		// averages 10.3, 10.5, 10.2 ending at index give true.
		if( fPrev3 > fPrev2 )
		{
			// 5일 이평이 고점을 찍고 하락하는 파형이어야 한다.
			float array1 = m_arrData[index  ];
			float array2 = m_arrData[index-1];
			float array3 = m_arrData[index-2];
			float array4 = m_arrData[index-3];
			if( ( array1 < array2 && array2 > array3 ) || ( array1 < array2 && array2 == array3 && array3 > array4 ) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	private boolean CalcValley(int index)
	{
		// maxHighPrice is just the close at index. The loop walks back to the nearest trough in
		// closes: close[i-1] below close[i] and close[i-2], or a flat two-candle bottom at i-1 and
		// i-2 with close[i-3] higher. minLowPrice keeps close[i-1] from the last step, which is
		// close[index-16] if no trough turns up; reads reach index-18.
		float maxHighPrice = m_pCandleData[index].m_nClose;
		float minLowPrice = 0;
		
		for( int i = index; i > index - 16; --i )
		{
			float array1 = m_pCandleData[i].m_nClose;
			float array2 = m_pCandleData[i-1].m_nClose;
			float array3 = m_pCandleData[i-2].m_nClose;
			float array4 = m_pCandleData[i-3].m_nClose;
			
			minLowPrice = array2;
			
			if( ( array1 > array2 && array2 < array3 ) || ( array1 > array2 && array2 == array3 && array3 < array4 ) )
			{
				break;
			}
		}
		
		// Example: closes 100, 95, 98, 93 ending at index find no trough at the first step, since
		// 93 is not above 98. The next step finds 98 > 95 < 100, so minLowPrice is 95, and 93 < 95
		// gives true.
		if( maxHighPrice < minLowPrice )
		{
			return true;
		}
		
		return false;
	}
	
	private boolean CalcValleyPMA(int index)
	{
		// Same trough search as CalcValley but over the 5-period average; the trough value is then
		// compared with the raw close at index, so a close below the last average trough returns
		// true.
		float maxHighPrice = m_arrData[index];
		float minLowPrice = 0;
		float currentPrice = m_pCandleData[index].m_nClose;
		
		for( int i = index; i > index - 16; --i )
		{
			float array1 = m_arrData[i  ];
			float array2 = m_arrData[i-1];
			float array3 = m_arrData[i-2];
			float array4 = m_arrData[i-3];
			
			minLowPrice = array2;
			
			if( ( array1 > array2 && array2 < array3 ) || ( array1 > array2 && array2 == array3 && array3 < array4 ) )
			{
				break;
			}
		}
		
		if( currentPrice < minLowPrice )
		{
			return true;
		}
		
		return false;
	}
	
	/*
	 * 사물형 왼쪽 차트 설정 
	 */
	private void calculateLeftHexagon()
	{
		// 일간 육각형 설정
		// ------------------------------------------
		int tempCandleIndex = m_pCandleData.length - 1;
		// Only the last entry of each color array decides its pair: blue sets both flags, yellow
		// sets only the first, and red or an unwritten 0 clears both.
		if( m_arrColor[tempCandleIndex] == nColor_Blue ){
			// 캔들이 파란색일 때는 장,단기 모두 파란색 적용 및 실선
			m_nLongArea1 = 1;
			m_nLongArea2 = 1;
		} else {
			if( m_arrColor[tempCandleIndex] == nColor_Yellow ){
				// 단기 캔들만 파란색
				m_nLongArea1 = 1;
				m_nLongArea2 = 0;
			}
			else
			{
				m_nLongArea1 = 0;
				m_nLongArea2 = 0;
			}
		}
		
		// ------------------------------------------ // 일간 육각형 설정
		
		// 주간 육각형 설정
		// ------------------------------------------
		 tempCandleIndex = m_pWeekCandleData.length - 1;
		// 캔들이 파란색일 때는 장, 단기 모두 파란색 적용 및 실선
		if( m_arrWeekColor[tempCandleIndex] == nColor_Blue ){
			// Same rule for the last week color, feeding flags 3 and 4; the read at length-1
			// relies on m_arrWeekColor being as long as m_pWeekCandleData, as Calculate allocates
			// it.
			m_nLongArea3 = 1;
			m_nLongArea4 = 1;
		} else {
			// 단기만 파란색
			if( m_arrWeekColor[tempCandleIndex] == nColor_Yellow ) {
				m_nLongArea3 = 1;
				m_nLongArea4 = 0;
			} else {
				m_nLongArea3 = 0;
				m_nLongArea4 = 0;
			}
		}
		
		// ------------------------------------------ // 주간 육각형 설정
		
		// 월간 육각형 설정
		// ------------------------------------------
		
		 tempCandleIndex = m_pMonthCandleData.length - 1;
		// 캔들이 파란색일 때는 장, 단기 모두 파란색 적용 및 실선
		if( m_arrMonthColor[tempCandleIndex] == nColor_Blue ){
			// Same rule for the last month color, feeding flags 5 and 6.
			m_nLongArea5 = 1;
			m_nLongArea6 = 1;
		} else {
			// 단기만 파란색
			if( m_arrMonthColor[tempCandleIndex] == nColor_Yellow ) {
				m_nLongArea5 = 1;
				m_nLongArea6 = 0;
			} else {
				m_nLongArea5 = 0;
				m_nLongArea6 = 0;
			}
		}
		
		// ------------------------------------------ // 월간 육각형 설정
	}
	
	/*
	 * 사물형 오른쪽 차트 설정
	 * index: [전캔들, 전전 캔들]
	 */
	private int calculateRightHexagon(int index)
	{
		// Scores the candle at index from 0 to 6. Each later rule only assigns a larger number and
		// overwrites what earlier rules set, so the result is the highest rule that fires.
		// m_fDiffPer and m_fLower are single values rather than per candle, so both calls from
		// drawDayHexagon test the same ones.
		float tempPrice = m_pCandleData[index].m_nClose;
		float prevOpen = m_pCandleData[index - 1].m_nOpen;
		float prevClose = m_pCandleData[index - 1].m_nClose;
		
		int nStat = 0;
		
		// 1. 노란색 캔들 or 오늘이 7 % 이상 내림
		if( m_arrColor[index] == nColor_Yellow || m_fDiffPer <= -7.0 )
		{
			// Rule 1: a yellow candle, or m_fDiffPer at or below -7.
			nStat = 1;
		}
		// 2. 전캔들 몸통이 크고, 오늘 가격이 전캔들 시가/종가 아래
		else if( CalcCanddleHeight(index - 1) && (tempPrice < prevOpen) && (tempPrice < prevClose) )
		{
			// Otherwise rule 1 also fires when the previous candle's body is at least twice the
			// largest of the five before it and this close is below both its open and close.
			nStat = 1;
		}
		
		// 3. 파란색 캔들이거나 계곡 파형일 때
		if( m_arrColor[index] == nColor_Blue ) {
			// Rule 2 replaces rule 1 for a blue candle or a close below the last close trough.
			nStat = 2;
		} else if( CalcValley(index) ) {
			nStat = 2;
		}
		
		// 당일 캔들이 파란색 캔들 이후, 5日 가격 감소
		if( m_arrColor[index] == nColor_Blue ) {
			// Rule 3 narrows rule 2 to a blue candle whose 5-period average fell and whose close
			// is under that average. Example: averages 10.4 then 10.2 with a close of 10.0 give 3.
			if( m_arrData[index] < m_arrData[index-1] ) {
				// 종가가 5일 이평보다 낮으면
				if( tempPrice < m_arrData[index] ) {
					nStat = 3;
				}
			}
		}
		
		// 4. 쌍바닥
		if( CalcDoublePeak( index ) ) {
			// 속이 찬 쌍바닥일 경우
			if( tempPrice < m_arrData[index] ) {
				// Rule 4: the double-peak pattern with the close under the 5-period average.
				nStat = 4;
			}
		}
		
		// 5. 20일 이평 감소 했을 경우 20일 이평보다 낮으면
		if( m_arrData20[index] < m_arrData20[index-1] ) {
			// Rule 5: a falling 20-period average with the close under it.
			if( tempPrice < m_arrData20[index] ) {
				nStat = 5;
			}
		}
		
		// 6. PMA 계산방법
		// 5일 이평의 직전 골보다 종가가 낮고 20일 이평이 감소하거나, 종가가 BB 하단 이하이면 싸인
		if( ( CalcValleyPMA( index ) && ( m_arrData20[index] < m_arrData20[index-1] ) ) ||
				( tempPrice <= m_fLower ) ) {
			// Rule 6 fires on a close under the last trough of the 5-period average while the
			// 20-period average falls, or on any close at or below m_fLower.
			nStat = 6;
		}
		
		return nStat;
	}
	
	/*
	 * 사물형 오른쪽 차트 영역 설정
	 */
	private void calculateRightHexagon()
	{
		// Stat n fills Area1 through Arean: 3 sets flags 1, 2 and 3 and clears 4 to 6, 6 sets all
		// six, and 0 clears all. The cases set Area2 to Area6, and the shared m_nArea1 = 1 after
		// the switch covers every case from 1 to 6. A value outside 0 to 6 returns with the flags
		// unchanged.
		switch( m_nCurrentHexStat )
		{
			case 0:
				m_nArea6 = 0;
				m_nArea5 = 0;
				m_nArea4 = 0;
				m_nArea3 = 0;
				m_nArea2 = 0;
				m_nArea1 = 0;
				return;
				
				
			case 6:
				m_nArea6 = 1;
				m_nArea5 = 1;
				m_nArea4 = 1;
				m_nArea3 = 1;
				m_nArea2 = 1;
				break;
				
			case 5:
				m_nArea6 = 0;
				m_nArea5 = 1;
				m_nArea4 = 1;
				m_nArea3 = 1;
				m_nArea2 = 1;
				break;
				
			case 4:
				m_nArea6 = 0;
				m_nArea5 = 0;
				m_nArea4 = 1;
				m_nArea3 = 1;
				m_nArea2 = 1;
				break;
				
			case 3:
				m_nArea6 = 0;
				m_nArea5 = 0;
				m_nArea4 = 0;
				m_nArea3 = 1;
				m_nArea2 = 1;
				break;
				
			case 2:
				m_nArea6 = 0;
				m_nArea5 = 0;
				m_nArea4 = 0;
				m_nArea3 = 0;
				m_nArea2 = 1;
				break;
				
			case 1:
				m_nArea6 = 0;
				m_nArea5 = 0;
				m_nArea4 = 0;
				m_nArea3 = 0;
				m_nArea2 = 0;
				break;
				
			default: return;
		}
		
		m_nArea1 = 1;
	}
	
	/*
	 * Main에 저장된 View 정보 콜트가 가로모드인지 체크한다.
	 */
	private boolean checkLandScape()
	{
		// True only when the pushed value for CHART_VIEW_GBN equals "L"; equals is called on the
		// returned value, so it must not be null.
		if( MainActivity.getMainInterface().getPushData( "CHART_VIEW_GBN" ).equals( "L" ) ) return true;
		
		return false;
	}
	
	/*
	 * 단기 육각형 그리기
	 */
	private void drawDayHexagon(Canvas canvas)
	{
		int index = m_iCandleCount - 1;
		// The last loaded candle is scored. It needs at least 20 candles so the lookbacks stay in
		// range; with fewer, the stat is 0.
		if( index >= 19 )
		{
			m_nCurrentHexStat = calculateRightHexagon(index);
			
			--index;
			// The candle before the last is scored as well, at index 18 or more, which still keeps
			// CalcValley's reads at index 0 or above.
			m_nPreHexCnt = calculateRightHexagon(index);
		}
		else
		{
			m_nCurrentHexStat = 0;
		}
		
		// Cleared whichever branch ran, so m_nPreHexCnt is 0 after each draw.
		m_nPreHexCnt = 0;
		
		// Converts the stat into the six area flags before the hexagon is drawn.
		calculateRightHexagon();
		
		// 반향에 따라 차트 그리기
		if( m_bIsLandScape )
		{
			// Landscape moves the labels and hexagon right and the labels up; the hexagon's Y is
			// the same in both orientations.
			canvas.drawText("장기", HEXAGON_TEXT1_LAND_X, HEXAGON_TEXT_Y_LAND, m_paintText);
			canvas.drawText("단기", HEXAGON_TEXT2_LAND_X, HEXAGON_TEXT_Y_LAND, m_paintText);
			
			drawHexagonePath(canvas, RIGHT_HEXAGON_X_LAND, HEXAGON_Y,
					m_nArea6, m_nArea5, m_nArea4, m_nArea3, m_nArea2, m_nArea1 );
		}
		else
		{
			canvas.drawText("장기", HEXAGON_TEXT1_X, HEXAGON_TEXT_Y, m_paintText);
			canvas.drawText("단기", HEXAGON_TEXT2_X, HEXAGON_TEXT_Y, m_paintText);
			
			drawHexagonePath(canvas, RIGHT_HEXAGON_X, HEXAGON_Y,
					m_nArea6, m_nArea5, m_nArea4, m_nArea3, m_nArea2, m_nArea1 );
		}
	}
	
	/*
	 * 정확하게 육각형 그리기
	 */
	private void drawHexagonePath(Canvas canvas, int hexX, int hexY,
			int Area6, int Area5, int Area4, int Area3, int Area2, int Area1 )
	{
		// pt3 is the center and the rest are outer corners: pt1 top, pt2 upper left (pt4 is the
		// same point), pt5 lower left, pt6 bottom, pt7 lower right, pt8 upper right. For hexX 300
		// and hexY 45 in design units, pt1 is (320, 45), pt3 (320, 65) and pt6 (320, 85). Each
		// area is the triangle from the center to two neighbouring corners, from Area6 between pt1
		// and pt2 around the bottom to Area1 between pt8 and pt1.
		Point pt1 = new Point(HEXAGON_WIDTH + hexX, hexY );
		Point pt2 = new Point(hexX                , HEXAGON_HEIGHT1 + hexY );
		Point pt3 = new Point(HEXAGON_WIDTH + hexX, HEXAGON_HEIGHT2 + hexY );
		Point pt4 = new Point(hexX                , HEXAGON_HEIGHT1 + hexY );
		Point pt5 = new Point(hexX                , HEXAGON_HEIGHT3 + hexY );
		Point pt6 = new Point(HEXAGON_WIDTH + hexX, HEXAGON_HEIGHT4 + hexY );
		Point pt7 = new Point(HEXAGON_WIDTH_DOUBLE + hexX, HEXAGON_HEIGHT3 + hexY );
		Point pt8 = new Point( hexX + HEXAGON_WIDTH_DOUBLE, hexY + HEXAGON_HEIGHT1 );
		
		Path path = new Path();
		// Alpha 0 with the default blending leaves existing pixels as they were.
		canvas.drawARGB(0, 0, 0, 0);
		
		path.moveTo( pt1.x, pt1.y );
		path.lineTo( pt2.x, pt2.y );
		path.lineTo( pt3.x, pt3.y );
		
		// 산
		m_Paint.setColor( (Area6 == 1) ? Color.BLUE : Color.WHITE );
		canvas.drawPath(path, m_Paint );
		
		path.reset();
        m_Paint.reset();
		
        // 산~산
        path.moveTo( pt3.x, pt3.y );
        path.lineTo( pt4.x, pt4.y);
        path.lineTo( pt5.x, pt5.y);
        
        m_Paint.setColor( (Area5 == 1) ? Color.BLUE : Color.WHITE );
        canvas.drawPath(path, m_Paint);
        
        path.reset();
        m_Paint.reset();
        
        // 계곡
        path.moveTo( pt3.x, pt3.y );
		path.lineTo( pt5.x, pt5.y );
        path.lineTo( pt6.x, pt6.y );
        
		m_Paint.setColor( (Area4 == 1) ? Color.BLUE : Color.WHITE );
		canvas.drawPath(path, m_Paint );
		
		path.reset();
        m_Paint.reset();
		
        // 계곡 ~ 계곡/산
        path.moveTo( pt3.x, pt3.y );
		path.lineTo( pt6.x, pt6.y);
        path.lineTo( pt7.x, pt7.y);
        
        // 산  Set Area
		m_Paint.setColor( (Area3 == 1) ? Color.BLUE : Color.WHITE );
		canvas.drawPath(path, m_Paint );
		
		path.reset();
		m_Paint.reset();
	
		// 산/계곡 ~ 하곡
		path.moveTo( pt3.x, pt3.y );
		path.lineTo( pt7.x, pt7.y);
        path.lineTo( pt8.x, pt8.y);
        
        m_Paint.setColor( (Area2 == 1) ? Color.BLUE : Color.WHITE );
		canvas.drawPath(path, m_Paint );
		
		path.reset();
		m_Paint.reset();
		
        // 하곡 ~ 산 Set Area
        path.moveTo( pt3.x, pt3.y );
		path.lineTo( pt8.x, pt8.y );
        path.lineTo( pt1.x, pt1.y);
        
		m_Paint.setColor( (Area1 == 1) ? Color.BLUE : Color.WHITE );
		canvas.drawPath(path, m_Paint );
		
		path.close();
		m_Paint.reset();
		
		
		// 여기서 부터 테두리 선 그리기
		Paint paint = new Paint();
		paint.setColor( Color.WHITE );
		
		Paint linePaint;
		
		// 산
		canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, m_paintOutLine );
		linePaint = (Area6 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt2.x, pt2.y, pt3.x, pt3.y, linePaint );
		canvas.drawLine(pt1.x, pt1.y, pt3.x, pt3.y, linePaint );
		
		// 산 ~ 산
		canvas.drawLine(pt2.x, pt2.y, pt5.x, pt5.y, m_paintOutLine );
		linePaint = (Area5 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt2.x, pt2.y, pt3.x, pt3.y, linePaint );
		canvas.drawLine(pt5.x, pt5.y, pt3.x, pt3.y, linePaint );
		
		// 산 ~ 계곡
		canvas.drawLine(pt5.x, pt5.y, pt6.x, pt6.y, m_paintOutLine );
		linePaint = (Area4 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt5.x, pt5.y, pt3.x, pt3.y, linePaint );
		canvas.drawLine(pt6.x, pt6.y, pt3.x, pt3.y, linePaint );
		
		canvas.drawLine(pt7.x, pt7.y, pt6.x, pt6.y, m_paintOutLine );
		linePaint = (Area3 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt3.x, pt3.y, pt6.x, pt6.y, linePaint );
		canvas.drawLine(pt3.x, pt3.y, pt7.x, pt7.y, linePaint );
		
		canvas.drawLine(pt7.x, pt7.y, pt8.x, pt8.y, m_paintOutLine );
		linePaint = (Area2 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt3.x, pt3.y, pt7.x, pt7.y, linePaint );
		canvas.drawLine(pt8.x, pt8.y, pt3.x, pt3.y, linePaint );
		
		canvas.drawLine(pt8.x, pt8.y, pt1.x, pt1.y, m_paintOutLine );
		linePaint = (Area1 == 1) ? paint : m_paintOutLine;
		canvas.drawLine(pt8.x, pt8.y, pt3.x, pt3.y, linePaint );
		canvas.drawLine(pt1.x, pt1.y, pt3.x, pt3.y, linePaint );
	}
	
	/*
	 * 장기 육각형 그리기
	 */
	private void drawLongHexagon(Canvas canvas)
	{
		// Recomputes the left flags each draw, then draws at the left-hand X, 60 design units left
		// of the right hexagon in both orientations.
		calculateLeftHexagon();
		drawHexagonePath(canvas, (m_bIsLandScape ? HEXAGON_X_LAND : HEXAGON_X), HEXAGON_Y,
				m_nLongArea6, m_nLongArea5, m_nLongArea4, m_nLongArea3, m_nLongArea2, m_nLongArea1 );
	}
	
	/*
	 * 월 데이터 가져오기
	 */
	private void getMonthBeginningData(ArrayList indexArray, CandleData[] candleData)
	{
		// Adds i+1 whenever candles i and i+1 differ in the first six characters of m_strDate, so
		// each entry is the first index of a new group; prefixes A, A, B, B, B, C add 2 and 5.
		// Pairs with a null date are skipped, and each date must be at least six characters long.
		for( int i = 0; i < candleData.length - 1; ++i )
		{
			if( candleData[i].m_strDate == null || candleData[i+1].m_strDate == null ) continue;
			
			String yearMonth1 = candleData[i].m_strDate.substring(0,6);
			String yearMonth2 = candleData[i+1].m_strDate.substring(0,6);
			
			if( ! yearMonth1.equals( yearMonth2 ) )
			{
				indexArray.add( i+1 );
			}
		}
	}
	
	/*
	 * 월 시세 데이터 가져오기
	 */
	private float getMonthStartPrice(String strDate)
	{
		// Returns the open of the first month candle whose date shares its first six characters
		// with strDate, or 0 for a null date or no match.
		if( strDate == null ) return 0;
		
		for( CandleData data : m_pMonthCandleData )
		{
			String strCandleDate = data.m_strDate.substring(0,6);
			strDate = strDate.substring(0,6);
			
			if( strCandleDate.equals( strDate ))
				return data.m_nOpen;
		}
		
		return 0;
	}
	
	//-------------------------------------------------------------------------
	//------------------------- Public Methods --------------------------------
	//-------------------------------------------------------------------------
	
	@Override
	public void Calculate()
	{
		// Any other period leaves m_arrData null, which ends Calculate before m_arrColor is
		// reallocated and makes both CalculateMaxMin and DrawGraph stop early.
		if( m_nRealTimePeriod != 361)
		{
			m_arrData = null;
		}
		else
		{
			m_arrData  = Calculator.MoveAverage(m_pCandleData, 5);
			m_arrData2 = Calculator.MoveAverage(m_pCandleData, 4);
			m_arrData20 = Calculator.MoveAverage(m_pCandleData, 20);
			
			// A null week or month array returns here, before the color arrays after it are
			// allocated; DrawGraph then stops at its null checks.
			if( m_pWeekCandleData == null ) return ;
			
			m_arrWeekColor = new int[m_pWeekCandleData.length];
			
			m_weekArrData = Calculator.MoveAverage(m_pWeekCandleData, 4);
			m_weekArrData2 = Calculator.MoveAverage(m_pWeekCandleData, 3);
			
			
			if( m_pMonthCandleData == null ) return;
			
			m_arrMonthColor = new int[m_pMonthCandleData.length];
			
			m_monthArrData = Calculator.MoveAverage(m_pMonthCandleData, 6);
			m_monthArrData2 = Calculator.MoveAverage(m_pMonthCandleData, 5);
		}
		
		if( m_arrData == null ) return ;

		// Sized to the 5-period average, so one color per day candle, with every entry starting at
		// 0.
		m_arrColor = new int[m_arrData.length];
	}


	@Override
	public void CalculateMaxMin()
	{
		// Scans the 5-period average from the start index up to but not including the end index,
		// stopping at the array's end and skipping CHART_UNUSED entries.
		int nEIndex = m_pRegion.GetBaseEIndex();
		int nSIndex = m_pRegion.GetBaseSIndex();

		if( m_arrData == null )
		{
			m_nMax = m_nMin = ChartSymbol.CHART_UNUSED;
			return;
		}

		// Out-of-range sentinels. If no entry replaces them, for example when the start and end
		// index are equal, both max and min become CHART_UNUSED.
		m_nMax = -9.99999999E08;
		m_nMin = 9.99999999E08;		

		for( ; nSIndex < nEIndex; ++nSIndex )
		{
			if (nSIndex >= m_arrData.length)
				break;
			
			if( m_arrData[nSIndex] == ChartSymbol.CHART_UNUSED ) continue;

			m_nMax = Math.max(m_arrData[nSIndex], m_nMax);
			m_nMin = Math.min(m_arrData[nSIndex], m_nMin);
		}

		if( m_nMin == 9.99999999E08 ||  m_nMax == -9.99999999E08 )
			m_nMin = m_nMax = ChartSymbol.CHART_UNUSED;
	}
	
	/*
	 * 사물형 차트를 그린다
	 */
	@Override
	public void DrawGraph(Canvas canvas)
	{
		// The region indices only gate drawing here; both hexagons use the last candles rather
		// than the visible range.
		final int EIndex = m_pRegion.GetBaseEIndex();
		final int SIndex = m_pRegion.GetBaseSIndex();
				
		// 데이터가 isNull이 아니고, 현재 화면의 차트 영역개수가 0 이상일때만 그리기
		if( m_arrData==null || (EIndex-SIndex) <= 0 ) return;
		
		// Drawing happens only for period 361, the same condition under which Calculate builds the
		// averages.
		if( m_nRealTimePeriod != 361) return;
		
		// null check
		if( m_pWeekCandleData == null
		 || m_pMonthCandleData == null
		 || m_arrWeekColor == null
		 || m_arrMonthColor == null
		 || m_weekArrData == null
		 || m_weekArrData2 == null
		 || m_monthArrData == null
		 || m_monthArrData2 == null
		) {
			return;
		}
		
		//-------- 캔들 데이터 가져오기 -------------
		SetDayData();
		SetWeekData();
		SetMonthData();
		// -------------------------------------
		m_bIsLandScape = checkLandScape();
		
		// 1. 일간 데이터 계산 및 육각형 차트 그리기
		drawDayHexagon(canvas);
		
		// 2. 장기 데이터 계산 및 육각형 차트 그리기
		drawLongHexagon(canvas);
	}

	@Override
	public String GetIndicatorId()
	{
		return "50";
	}

	@Override
	public String GetIndicatorName()
	{
		return "육각형";
	}

	@Override
	public Paint GetPaint()
	{
		return m_paintLine;
	}

	public void SetDayData()
	{
		// 1. 월시작 날짜의 배열리스트 가져오기
		int i, j;
		// Builds a list of group boundaries, then colors day candles inside each group against the
		// open of that group's first candle; coloring starts at index 4, so entries 0 to 3 stay 0.
		ArrayList monthArrayIndex = new ArrayList();
		getMonthBeginningData( monthArrayIndex, m_pCandleData );
		
		// 2. 상태를 보고 캔들 색상 정의하기
		// 월시작 리스트 데이터가 없을 경우 exit
		if( monthArrayIndex.size() < 1 ) return;
		
		// 신규로 추가된 캔들 월보다 이전 데이터항목이 없는 경우 index 0번 추가하기
		if( (Integer)monthArrayIndex.get(0) != 0 )
		{
			// If no boundary was found (all dates share a prefix, or are null) the method has
			// already returned and no day color is written; this makes the list start at 0.
			monthArrayIndex.add(0, 0);
		}
		
		// 앞서 추가된 캔들 월 다음 데이터항목이 없는 경우 마지막 index 추가하기  
		if( (Integer)monthArrayIndex.get( (monthArrayIndex.size()-1) ) != m_pCandleData.length )
		{
			// Makes the list end at the candle count. For 30 candles with groups starting at 12
			// and 25, the list becomes 0, 12, 25, 30, giving ranges 0 to 11, 12 to 24 and 25 to
			// 29.
			monthArrayIndex.add( m_pCandleData.length );
		}
		
		// 5일 이평을 사용하므로 인덱스 4부터 시작
		i = 4;
		// 월 데이터의 개수만큼 루프 돌기
		
		for( j = 0; j < monthArrayIndex.size()-1; ++j )
		{
			// A group ending before index 5 is skipped and i stays at 4, so the next group still
			// starts coloring at 4.
			if( (Integer)monthArrayIndex.get( (j+1) ) < nIndex_Day )
			{
				i = 4;
				continue;
			}
			
			// 해당 월 데이터의 시작과 끝까지의 개수 루프 돌기
			int nStartPrice = (Integer)monthArrayIndex.get( j );
			// The open of the group's first candle is the reference every close in the group is
			// compared with.
			float fPrice = m_pCandleData[nStartPrice].m_nOpen;
			
			for( ; i < (Integer)monthArrayIndex.get( (j + 1) ); ++i )
			{
				// A close above the reference is red when it beats the 5-period average or the
				// 4-period average rose, else yellow. A close below is blue when it is under the
				// 5-period average or the 4-period average did not rise, else yellow. An equal
				// close is yellow.
				float close = m_pCandleData[i].m_nClose;
				
				// 양초일 경우
				if( close > fPrice )
				{
					// 종가가 5일 이평보다 높거나 4일 이평이 증가하면 붉은색
					if( ( close > m_arrData[i] ) || m_arrData2[i] > m_arrData2[i-1] )
					{
						m_arrColor[i] = nColor_Red;
					}
					else
					{
						m_arrColor[i] = nColor_Yellow;
					}
					
					continue;
				}
				
				// 음봉일 경우
				if( close < fPrice )
				{
					// 종가가 5일 이평보다 낮거나 4일 이평이 증가하지 않으면 파란색
					if( ( close < m_arrData[i] ) || m_arrData2[i] <= m_arrData2[i-1] )
					{
						m_arrColor[i] = nColor_Blue;
					}
					else
					{
						m_arrColor[i] = nColor_Yellow;
					}
					
					continue;
				}
				
				m_arrColor[i] = nColor_Yellow;
			}
			
			// After the inner loop i already equals the group's end, which is the next group's
			// first index.
			i = (Integer) monthArrayIndex.get( (j+1) );
		}
	}
	
	public void SetMonthData()
	{
		// Classifies each month candle from index 6 by the direction of the 6-period average, then
		// may turn a blue or yellow candle red on a breakout; entries 0 to 5 stay 0.
		int i = 6; // 6개월 이평을 사용하기때문에 인덱스를 6부터 시작한다.
		for( ; i < m_pMonthCandleData.length; ++i )
		{
			float tempPrice = m_pMonthCandleData[i].m_nClose;
			
			// With a rising 6-period average and the close above it, the candle is yellow when the
			// 5-period average just peaked at i-1, or peaked on a flat pair at i-2 and i-1. It is
			// also yellow when the candle opened under the 5-period average and fell; otherwise it
			// is red. A close not above the rising average is yellow.
			if( m_monthArrData[i] > m_monthArrData[i-1] )
			{
				if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] )
				{
					// 5개월 이평 봉우리 파형
					if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] &&
						(m_monthArrData2[i-2] < m_monthArrData2[i-1] ) && (m_monthArrData2[i-1] > m_monthArrData2[i] ) )
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] &&
							 (m_monthArrData2[i-3] < m_monthArrData2[i-2]) &&
							 (m_monthArrData2[i-2] == m_monthArrData2[i-1] ) &&
							 (m_monthArrData2[i-1] > m_monthArrData2[i] ) )
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] &&
							 m_pMonthCandleData[i].m_nOpen < m_monthArrData2[i]	&&
							 m_pMonthCandleData[i].m_nOpen > m_pMonthCandleData[i].m_nClose ) 
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else
					{
						m_arrMonthColor[i] = nColor_Red;
					}	
				}
				else
				{
					m_arrMonthColor[i] = nColor_Yellow;
				}
			}
			else if( m_monthArrData[i] < m_monthArrData[i-1] )
			{
				// With a falling 6-period average, a close below it ends blue unless one of the
				// checks below matches, and a close at or above it is yellow.
				if( m_pMonthCandleData[i].m_nClose < m_monthArrData[i] )
				{
					// 5개월 이평 골 파형
					if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] &&
						( m_monthArrData2[i-2] > m_monthArrData2[i-1] ) && ( m_monthArrData2[i-1] < m_monthArrData2[i] ) )
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else if( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] &&
							 ( m_monthArrData2[i-3] > m_monthArrData2[i-2] ) &&
							 ( m_monthArrData2[i-2] == m_monthArrData2[i-1] ) &&
							 ( m_monthArrData2[i-1] < m_monthArrData2[i] ) )
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else if( ( m_pMonthCandleData[i].m_nClose > m_monthArrData[i] ) &&
						     ( m_pMonthCandleData[i].m_nOpen > m_monthArrData2[i] ) &&
						     ( m_pMonthCandleData[i].m_nOpen < m_pMonthCandleData[i].m_nClose ) )
					{
						m_arrMonthColor[i] = nColor_Yellow;
					}
					else
					{
						m_arrMonthColor[i] = nColor_Blue;
					}
				}
				else
				{
					m_arrMonthColor[i] = nColor_Yellow;
				}
			}
			else
			{
				// 이평선이 변하지 않을때 답임.
				m_arrMonthColor[i] = nColor_Yellow;
			}
			
			// 파란색 또는 노란색 캔들일 때
			if( m_arrMonthColor[i] == nColor_Blue || m_arrMonthColor[i] == nColor_Yellow )
			{
				// 어제가 음봉이고 & 오늘이 양봉 & 6개월 이평보다 오늘가격이 높으면
				if( (m_pMonthCandleData[i-1].m_nClose < m_pMonthCandleData[i-1].m_nOpen) &&
					(m_pMonthCandleData[i].m_nClose > m_pMonthCandleData[i].m_nOpen)	 &&
					(m_pMonthCandleData[i].m_nClose > m_monthArrData[i] )
				) {
					// 월 시작시점의 돌파 가격을 구한다.
					m_nMonthHighClosePrice = ChartDataUtils.GetExceed( m_pMonthCandleData, i );
					
					// 전캔들의 월시작 검색 가격보다 장대양양 출현캔들 가격이 크면, 빨간색 캔들로 표시
					if( (m_pMonthCandleData[i - 1].m_nClose < m_nMonthHighClosePrice ) && 
						(m_pMonthCandleData[i].m_nClose > m_nMonthHighClosePrice ) )
					{
						// A bullish candle after a bearish one, closing above the 6-period
						// average, turns red when the GetExceed value lies between the two closes:
						// previous close 90, value 95 and close 100 give red.
						m_arrMonthColor[i] = nColor_Red;
					}
				}
			}
		}
	}
	
	
	public void SetWeekData()
	{
		// 3번째부터 계산함
		
		for( int i = 3; i < m_pWeekCandleData.length; ++i )
		{
			// 해당 월의 시가를 가져온다.
			float nStartPrice = ChartDataUtils.getMonthOpen( m_pMonthCandleData, m_pWeekCandleData[i].m_strDate );
			
			// Starts at 3 so i-1 is valid, leaving entries 0 to 2 at 0; the close is compared with
			// nStartPrice from getMonthOpen for the week's date. Above it gives red, unless the
			// close is under the 4-week average while the 3-week average fell (yellow). Below it
			// gives blue, unless the close is over the 4-week average while the 3-week average
			// rose (yellow). Equal gives yellow.
			float fPrice = m_pWeekCandleData[i].m_nClose;
			float prevPrice = m_pWeekCandleData[i-1].m_nClose;
			
			// 시작 가격보다 크거나 작거나 같거나 비교한다
			if( fPrice > nStartPrice )
			{
				if( fPrice < m_weekArrData[i] )
				{
					if( m_weekArrData2[i-1] > m_weekArrData2[i] )
					{
						m_arrWeekColor[i] = nColor_Yellow;
					}
					else
					{
						m_arrWeekColor[i] = nColor_Red;
					}
				}
				else
				{
					// 4주선보다 당일 가격이 위일 때, 양초
					m_arrWeekColor[i] = nColor_Red;
				}
			}
			else if( fPrice < nStartPrice )
			{
				if( fPrice > m_weekArrData[i] )
				{
					if( m_weekArrData2[i-1] < m_weekArrData2[i] )
					{
						m_arrWeekColor[i] = nColor_Yellow;
					}
					else
					{
						m_arrWeekColor[i] = nColor_Blue;
					}
				}
				else
				{
					// 4주선보다 당일 가격이 아래, 음초
					m_arrWeekColor[i] = nColor_Blue;
				}
			}
			else // 당일 가격이 월 시가와 같을 때
			{
				m_arrWeekColor[i] = nColor_Yellow;
			}

			//-------------------------------------------------------------------------------------------
			
			// 월 시작시점의 돌파 가격을 구한다.
			m_nWeekHighClosePrice = ChartDataUtils.GetExceed( m_pWeekCandleData, i );
			
			// 전캔들의 월시작 검색 가격보다 장대양양 출현캔들 가격이 크면, 빨간색 캔들로 표시
			if( (m_arrWeekColor[i] == nColor_Blue || m_arrWeekColor[i] == nColor_Yellow)
			 && (m_nWeekHighClosePrice > prevPrice)
			 && (m_nWeekHighClosePrice < fPrice  ) ) {
				m_arrWeekColor[i] = nColor_Red;
			}
		}
	}
}
