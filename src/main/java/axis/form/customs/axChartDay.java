/*
 * Draws an intraday line chart of one instrument's price against its previous close, placed inside
 * an AxisForm layout. lu_requestTR stores a code and sends a chart request. The reply bytes reach
 * setData(byte[], int, int), are posted to a Handler, and are parsed by dispatchTR or
 * dispatchTR_GlobalIndex into m_arrData. pushObject merges real-time ticks into the same list.
 * Successful parses and merges end in refresh, which makes the inner view recompute the price
 * range and point coordinates and then redraw. setProperties, called from the constructor, fills
 * in the sizes and colors the view reads.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import app.chart.bars.SeriesOptions;
import app.market.quote.ByteCodec;
import app.market.quote.QuoteManager;
import app.market.quote.QuotePacket;
import app.chart.data.ChartPacket;
import app.chart.data.InstrumentInfo;
import app.chart.data.MarketId;
import app.chart.util.ThemeManager;

import java.util.ArrayList;

import kr.co.cyvero.aichart.code.CodeInfo;
import kr.co.cyvero.aichart.main.MainActivity;

// TR 보내기 전에 클리어한 후 송신, 수신시에 클리어한 후에 그리기.
public class axChartDay extends AxisForm {
	/**
	 * Inner view that does all the drawing; the outer class hands it new data only through
	 * refresh, which calls its setData.
	 */
	axChartDaySubView m_pView = null;					//서브뷰
	private Rect m_rectSelf = null;						//그리기위한 Rect (테두리외각)
	/**
	 * Its width and height fix the view's measured size and, through setProperties, the drawing
	 * width and height.
	 */
	Rect m_rectDraw = null;								//LayoutRect
	//공통 변수
	float m_nLeft = 0.0f;								//그리기위한 Left (테두리내부)
	private float m_nTop = 0.0f;								//그리기위한 Top (테두리내부)
	float m_nWidth = 0.0f;								//그리기위한 Width
	float m_nHeight = 0.0f;								//그리기위한 Height
	float m_fBottomHeight = 0.0f;						//하단 여백의 Height
	/**
	 * Height of the plot area: m_nHeight minus m_fBottomHeight, the strip that holds the time
	 * labels.
	 */
	float m_fChartHeight = 0.0f;
	float m_fChartGapHeightTop = 0.0f;					//차트 가로축 상단 여백
	float m_fChartGapHeightBottom = 0.0f;				//차트 가로축 하단 여백
	/**
	 * Set to m_nWidth/(m_nDataCount-1) so that m_nDataCount points span the full width; e.g. width
	 * 710 with 72 points gives 10.
	 */
	float m_fXUnit = 0.0f;								//X축의 표시할 점의 간격
	//로컬 변수
	enum GraphColor {									//상승, 보합, 하락
		UP, DOWN, EQUAL
	}
	/**
	 * Chosen in the view's setData: UP when every shown price is at or above the previous close,
	 * DOWN when every one is at or below it, BOTH otherwise.
	 */
	enum GraphStatus {									//상승, 하락, 상하 데이터존재
		UP, DOWN, BOTH
	}
	/**
	 * Holds axChartDayData points in time order, oldest first; the parsers and pushObject trim
	 * from the front so the size stays at or below m_nDataCount.
	 */
	ArrayList m_arrData = new ArrayList();	//axChartDayData
	String m_strCode = "";								//입력종목코드
	/**
	 * Code taken from the response; pushObject accepts only ticks whose key equals it.
	 */
	private String m_strRtsCode = "";					//결과종목코드
	/**
	 * Start and end times are read as HHmm by drawTimeLine: the first two characters are the hour
	 * and the next two the minutes.
	 */
	String m_strStartTime = "";							//입력시작 시간
	String m_strEndTime = "";							//입력끝 시간
	int m_nBackColor;									//배경색
	int m_nUpColor;										//상승색
	int m_nShadeUpTColor;								//상승음영 상단
	int m_nShadeUpBColor;
	int m_nDownColor;									//하락색
	int m_nShadeDownTColor;								//하락음영 상단
	int m_nShadeDownBColor;								//하락음영 하단
	int m_nTextColor;									//시간텍스트 색
	int m_nYesterdayLineColor;							//전일선 색
	int m_nTimeLineColor;								//시간선 색
	int m_nOutLineColor;								//외각선 색
	int m_nGraphLineThick = 1;							//그래프 선굵기
	int m_nYesterdayLineThick = 2;						//전일선 굵기
	int m_nTimeLineThick = 2;							//시간선 굵기
	int m_nOutLineThick = 1;							//테두리 굵기
	boolean m_bVisible = true;							//True이면 그리기, False이면 안그리기
	boolean m_bGradation = false;						//True이면 그라데이션 그리기
	/**
	 * Sent as the series order and as the instrument's decimals field in requestTR.
	 */
	private int m_nRealTimePeriod = 5;					//실시간 기간
	/**
	 * Upper bound on stored points and the count the X spacing is based on; lu_setDataCount raises
	 * values below 72 to 72.
	 */
	int m_nDataCount = 78;								//표현데이터 개수
	float m_nHighPrice = 0.0f;							//데이터의 가격 최대
	float m_nLowPrice = 0.0f;							//데이터의 가격 최소
	/**
	 * After setData, the top and bottom of the plotted range: the price extremes, widened to
	 * include the previous close when all prices lie on one side of it.
	 */
	float m_nMax = 0.0f;								//현재 차트이 표현 Max -> 상승, 하락음영 표현을 위해 필요
	float m_nMin = 0.0f;	
	float m_nYesterday = 0.0f;							//전일종가
	/**
	 * clear sets it to true; it becomes false only once m_arrData holds at least one point.
	 */
	boolean m_bInvalidData = true;						//보여줄 데이터가 없을때는 True, 있을때는 False
	/**
	 * Receives message 100 to send a request and message 200 to parse a reply, so parsing runs on
	 * this handler's thread rather than on the thread that calls setData(byte[],...).
	 */
	private Handler m_pHandler = null;					//데이터 받기 핸들러
	/**
	 * True from lu_requestTR until a reply is handled; while it is set, pushObject drops real-time
	 * ticks so they cannot mix into a list that the coming reply will clear.
	 */
	boolean m_bSend = false;							//보내기 확인
	boolean m_bUseGrid = true;							//그리드 사용여부
	private boolean m_bUsePadding = false;						//패딩 사용여부
	int m_nPaddingLeft = 0;								//상하좌우 패딩 값
	private int m_nPaddingTop = 0;								
	private int m_nPaddingRight = 0;
	private int m_nPaddingBottom = 0;
	boolean m_bDrawOutLine = false;						//외각선 표시여부
	//차트 구분 값
	class ChartGubunSymbol {
		public static final String Stock_Chart = "0";
		public static final String Jisu_Chart = "20";
		public static final String First_Chart = "30";
		public static final String Option_Chart = "40";
		private ChartGubunSymbol() {
		}
	}
	
	/**
	 * Custom view that turns m_arrData into screen coordinates in setData, then paints the
	 * background, grid, price line, shading, previous-close line and border in onDraw.
	 */
	class axChartDaySubView extends View {
		private Paint m_paintBack = null;				//배경그리기용
		private Paint m_paintGraph = null;				//전체 선 그리기
		private Paint m_paintGraphUp = null;			//상승선 그리기
		private Paint m_paintGraphDown = null;			//하락선 그리기
		private Paint m_paintShade = null;				//전체음영
		private Paint m_paintShadeUp = null;			//상승음영
		private Paint m_paintShadeDown = null;			//하락음영
		private Paint m_paintText = null;				//시간텍스트
		private Paint m_paintLine = null;				//시간선, 전일선, 외각선 그리기
		private Rect m_rectBack = null;					//배경Rect
		/**
		 * Set by setData and by the outer clear; selects which of the three graph routines onDraw
		 * uses.
		 */
		GraphStatus m_nDrawStatus;						//현재그래프 그려야할 것
		/**
		 * A 2 px dash with a 2 px gap, used only for the previous-close line.
		 */
		private DashPathEffect m_dashPathEffect;		//선 가공
		private Path m_pathGraph;						//라인 그리기용
		private Path m_pathShader;						//전체 음영 그리기용 -> 전일가 기준~~
		public axChartDaySubView(Context context) {
			super(context);
		}
		
		//그리기에 필요한 함수
		//그리기 필요한 데이터 설정
		final void setData() {
			if(m_paintBack == null)
				m_paintBack = new Paint();
			m_paintBack.setAntiAlias(true);
			m_paintBack.setColor(m_nBackColor);
			if(m_paintGraph == null)
				m_paintGraph = new Paint();
			m_paintGraph.setAntiAlias(true);
			m_paintGraph.setStyle(Paint.Style.STROKE);
			m_paintGraph.setStrokeWidth(m_nGraphLineThick);
			if(m_paintGraphUp == null)
				m_paintGraphUp = new Paint();
			m_paintGraphUp.setAntiAlias(true);
			m_paintGraphUp.setColor(m_nUpColor);
			m_paintGraphUp.setStyle(Paint.Style.STROKE);
			m_paintGraphUp.setStrokeWidth(m_nGraphLineThick);
			if(m_paintGraphDown == null)
				m_paintGraphDown = new Paint();
			m_paintGraphDown.setAntiAlias(true);
			m_paintGraphDown.setColor(m_nDownColor);
			m_paintGraphDown.setStyle(Paint.Style.STROKE);
			m_paintGraphDown.setStrokeWidth(m_nGraphLineThick);
			if(m_paintShade == null)
				m_paintShade = new Paint();
			m_paintShade.setAntiAlias(true);
			m_paintShade.setStyle(Paint.Style.FILL);
			if(m_paintShadeUp == null)
				m_paintShadeUp = new Paint();
			m_paintShadeUp.setAntiAlias(true);
			m_paintShadeUp.setStyle(Paint.Style.FILL);
			if(m_paintShadeDown == null)
				m_paintShadeDown = new Paint();
			m_paintShadeDown.setAntiAlias(true);
			m_paintShadeDown.setStyle(Paint.Style.FILL);
			Typeface font = AxisFont.getInstance().getFont(null, 0, 0);
			if(m_paintText == null)
				m_paintText = new Paint();
			m_paintText.setAntiAlias(true);
			m_paintText.setColor(m_nTextColor);
			m_paintText.setTypeface(font); // 원래 폰트로 새로 지정
			// Label text is 60% of the bottom strip; e.g. a 50 px strip gives 30 px labels.
			m_paintText.setTextSize(m_fBottomHeight * 0.6f);
			// Center alignment is restored on each call because drawTimeLine changes the alignment
			// of this shared paint per label.
			m_paintText.setTextAlign(Paint.Align.CENTER);
			if(m_paintLine == null)
				m_paintLine = new Paint();
			m_paintLine.setAntiAlias(true);
			m_paintLine.setStyle(Paint.Style.STROKE);
			// The background covers the drawing width and height from the view's origin, not the
			// padded area.
			m_rectBack = new Rect(0, 0, (int)m_nWidth, (int)m_nHeight);
			if(m_dashPathEffect == null)
				m_dashPathEffect = new DashPathEffect(new float[]{2.0f, 2.0f}, 1.0f);
			if(m_pathGraph == null)
				m_pathGraph = new Path();
			if(m_pathShader == null)
				m_pathShader = new Path();
			if(m_bInvalidData == false) {
				m_nHighPrice = 0.0f;
				m_nLowPrice = 0.0f;
				float data = 0.0f;
				// The first point seeds both extremes, so the scan works for any price values,
				// including negative ones.
				for(int i=0;i<m_arrData.size() && i < m_nDataCount;++i) {
					data = ((axChartDayData)m_arrData.get(i)).m_nPrice;
					if(i==0) {
						m_nHighPrice = data;
						m_nLowPrice = data;
					}
					if(data > m_nHighPrice)
						m_nHighPrice = data;
					if(data < m_nLowPrice)
						m_nLowPrice = data;
				}
				m_nMin = m_nLowPrice;
				m_nMax = m_nHighPrice;
				m_pView.m_nDrawStatus = GraphStatus.BOTH;
				// If every price is at or above the previous close, the close becomes the bottom
				// of the range and the line sits above it; e.g. close 100 with prices 101 to 105
				// gives min 100 and max 105.
				if(m_nLowPrice >= m_nYesterday) {
					m_nMin = m_nYesterday;
					m_pView.m_nDrawStatus = GraphStatus.UP;
				}
				else if(m_nHighPrice <= m_nYesterday) {
					m_nMax = m_nYesterday;
					m_pView.m_nDrawStatus = GraphStatus.DOWN;
				}
				float x = m_nLeft;
				//X는 정해져 있고 Y를 정해주면 /
				if(m_arrData.size() == 1) {
					((axChartDayData)m_arrData.get(0)).m_fX = x;
					if(m_nLowPrice >= m_nYesterday)
						((axChartDayData)m_arrData.get(0)).m_fY = m_fChartGapHeightTop;								//상승 보정값(상단)
					else if(m_nHighPrice <= m_nYesterday)
						((axChartDayData)m_arrData.get(0)).m_fY = m_fChartHeight - m_fChartGapHeightTop;
					else
						((axChartDayData)m_arrData.get(0)).m_fY = m_fChartHeight/2;
				}
				else
					for(int i=0;i<m_arrData.size();++i) {
						((axChartDayData)m_arrData.get(i)).m_fX = x;
						((axChartDayData)m_arrData.get(i)).m_fY = ((m_nMax == m_nMin) ? 0.0f : (m_nMax-((axChartDayData)m_arrData.get(i)).m_nPrice)/(m_nMax-m_nMin))*(m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) + m_fChartGapHeightTop; // 상단, 하단 보정값
						// Points are spaced by m_fXUnit from m_nLeft in list order, so list order
						// is the left-to-right order on screen.
						x += m_fXUnit;
					}
			}
			this.postInvalidate();
		}
		//데이터 해제
		public void free() {
			m_paintBack = null;
			m_paintGraph = null;
			m_paintGraphUp = null;
			m_paintGraphDown = null;
			m_paintShade = null;
			m_paintShadeUp = null;
			m_paintShadeDown = null;
			m_paintText = null;
			m_paintLine = null;
			m_rectBack = null;
			m_nDrawStatus = null;
			m_dashPathEffect = null;
			m_pathGraph = null;
			m_pathShader = null;
		}
		//부모 Layout에 Measured크기를 정의해준다.
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			
			// Size comes from the layout rectangle; the parent's measure specs are ignored.
			setMeasuredDimension(m_rectDraw.width(),m_rectDraw.height());
		}
		//배경, 시간선, Graph 그리기
		@Override
		protected void onDraw(Canvas canvas) {
			if(m_bVisible == false)
				return;
			if(m_rectBack != null)
				canvas.drawRect(m_rectBack, m_paintBack);		// 배경그리기
			// The grid and time labels are drawn before the graph so the line and shading sit on
			// top of them.
			drawTimeLine(canvas);
			if(m_bInvalidData == false) {
				// Both paths are reset every frame because the graph routines append to them.
				m_pathGraph.reset();
				m_pathShader.reset();
				drawGraph(canvas);
				
				// The dashed previous-close line is drawn only in the mixed case; in the UP and
				// DOWN cases the close is the chart's bottom or top.
				if(m_nDrawStatus == GraphStatus.BOTH) {
					// Same linear mapping as the points, applied to the previous close; e.g. max
					// 110, min 90, close 100, chart height 200, gaps 10 and 10: 10 + 180*0.5 =
					// 100.
					float y = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ( (m_nMax - m_nYesterday) / (m_nMax-m_nMin));
					// m_pathGraph is reused for this line after drawGraph has reset it.
					m_pathGraph.moveTo(m_nPaddingLeft, y);
					m_pathGraph.lineTo(m_nPaddingLeft + m_nWidth, y);
					m_paintLine.setColor(m_nYesterdayLineColor);			//전일선 그리기
					m_paintLine.setStrokeWidth(m_nYesterdayLineThick);
					m_paintLine.setPathEffect(m_dashPathEffect);
					canvas.drawPath(m_pathGraph, m_paintLine);
					m_paintLine.setPathEffect(null);
					m_pathGraph.reset();
				}
			}
			// The border is drawn last so the graph cannot cover it.
			drawOutLine(canvas, m_bDrawOutLine);
		}
		//Graph 그리기
		private void drawGraph(Canvas canvas) {
			if(m_arrData == null)
				return;
			if(m_arrData.size() <= 0)
				return;
			switch(m_nDrawStatus) {
			case UP:
				drawGraphUp(canvas);
				break;
			case DOWN:
				drawGraphDown(canvas);
				break;
			case BOTH:
				drawGraphBoth(canvas);
				break;
			}
		}
		//상승 그래프 그리기
		private void drawGraphUp(Canvas canvas) {
			if(m_arrData == null)
				return;
			if(m_arrData.size() < 1)
				return;
			for(int i=0;i<m_arrData.size();++i) {
				//Graph 그리기
				if(i==0) {
					m_pathGraph.moveTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY); // 상단, 하단 보정값 둔거
					m_pathShader.moveTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY); // 상단 보정값
				} else {
					m_pathGraph.lineTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
					m_pathShader.lineTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
				}
			}
			//total한개일때 time한개 간격 더 늘어나게
			if(m_arrData.size() == 1) {
				m_pathGraph.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, ((axChartDayData)m_arrData.get(0)).m_fY);
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, ((axChartDayData)m_arrData.get(0)).m_fY);
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, m_fChartHeight + m_fChartGapHeightTop);
			}
			else
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_fX, m_fChartHeight + m_fChartGapHeightTop);
			// Closes the shade along the bottom back to the first point's x, then up to the first
			// point.
			m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX, m_fChartHeight + m_fChartGapHeightTop);
			m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX, ((axChartDayData)m_arrData.get(0)).m_fY);
			// The gradient spans from the top gap to the top gap plus the chart height and is
			// clamped beyond that, so colors follow chart position rather than the path's own
			// bounds.
			Rect rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop + m_fChartHeight));
			LinearGradient linearGradientShader = new LinearGradient(0.0f, rectShader.top, 0.0f, rectShader.bottom,	// 상단바 추가한 만큼.. top에 추가
					m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP);
			m_paintShade.setShader(linearGradientShader);
			m_paintGraph.setColor(m_nUpColor);
			if(m_bGradation == true)
				canvas.drawPath(m_pathShader, m_paintShade);			//음영 그라데션
			canvas.drawPath(m_pathGraph, m_paintGraph);					//그래프 그리기
			m_pathGraph.reset();
		}
		//하락 그래프 그리기
		private void drawGraphDown(Canvas canvas) {
			if(m_arrData == null)
				return;
			if(m_arrData.size() < 1)
				return;
			for(int i=0;i<m_arrData.size();++i) {
				if(i==0) {
					m_pathGraph.moveTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
					m_pathShader.moveTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
				} else {
					m_pathGraph.lineTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
					m_pathShader.lineTo(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY);
				}
			}
			if(m_arrData.size() == 1) {
				//total한개일때 time한개 간격 더 늘어나게
				m_pathGraph.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, ((axChartDayData)m_arrData.get(0)).m_fY);
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, ((axChartDayData)m_arrData.get(0)).m_fY);
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX + m_fXUnit, 0 + m_fChartGapHeightTop);
			}
			else
				m_pathShader.lineTo(((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_fX, 0 + m_fChartGapHeightTop);
			m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX, 0 + m_fChartGapHeightTop);
			m_pathShader.lineTo(((axChartDayData)m_arrData.get(0)).m_fX, ((axChartDayData)m_arrData.get(0)).m_fY);
			Rect rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)(m_fChartGapHeightTop + m_fChartHeight));
			LinearGradient linearGradientShader = new LinearGradient(0.0f, rectShader.top, 0.0f, rectShader.bottom,
					m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP);
			m_paintShade.setShader(linearGradientShader);
			m_paintGraph.setColor(m_nDownColor);
			if(m_bGradation == true)
				canvas.drawPath(m_pathShader, m_paintShade);			//음영 그라데션
			canvas.drawPath(m_pathGraph, m_paintGraph);					//그래프 그리기
			m_pathGraph.reset();
		}
		//상승, 하락 그래프 그리기
		private void drawGraphBoth(Canvas canvas) {
			GraphColor nLastShape = GraphColor.EQUAL;
			ArrayList arrUpDownGraph = new ArrayList();
			GraphColor nCurrentColor = GraphColor.EQUAL, nNextColor = GraphColor.EQUAL;
			// Y of the previous close, used for the inserted crossing points.
			float yY = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ( (m_nMax - m_nYesterday) / (m_nMax-m_nMin));				// 전일선 Y 위치
			// Each step compares point i with point i+1, so the loop stops one short of the end
			// and the last point is added after it.
			for(int i=0;i<m_arrData.size()-1;++i) {
				if(((axChartDayData)m_arrData.get(i)).m_nPrice > m_nYesterday)
					nCurrentColor = GraphColor.UP;
				else if(((axChartDayData)m_arrData.get(i)).m_nPrice == m_nYesterday)
					nCurrentColor = GraphColor.EQUAL;
				else
					nCurrentColor = GraphColor.DOWN;
				if(((axChartDayData)m_arrData.get(i+1)).m_nPrice > m_nYesterday)
					nNextColor = GraphColor.UP;
				else if(((axChartDayData)m_arrData.get(i+1)).m_nPrice == m_nYesterday)
					nNextColor = GraphColor.EQUAL;
				else
					nNextColor = GraphColor.DOWN;
				if(nCurrentColor == GraphColor.UP) {										//이번에 상승
					// An up run that meets an exactly equal point ends at that equal point and is
					// drawn right away.
					if(nCurrentColor != nNextColor && nNextColor == GraphColor.EQUAL) {		//상승이고 다음에 보합
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i+1)).m_fX, ((axChartDayData)m_arrData.get(i+1)).m_fY));	// 다음 점
						drawGraphBoth(canvas, nCurrentColor, arrUpDownGraph);
						arrUpDownGraph.clear();
					}else if(nCurrentColor != nNextColor && nNextColor == GraphColor.DOWN) {//상승이고 다음에 하락
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
						// The crossing point is placed at a fixed half step at the close's y, not
						// at the interpolated crossing.
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX + (m_fXUnit/2), yY));	// 1/2점
						drawGraphBoth(canvas, nCurrentColor, arrUpDownGraph);
						arrUpDownGraph.clear();
						// The crossing point also opens the next run, so the two colored runs join
						// without a gap.
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX+(m_fXUnit/2), yY));	// 전일가
					}
					else									//상승이고 다음에 상승
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
				}else if(nCurrentColor == GraphColor.EQUAL) {	//이번에 보합
						// An equal point is kept only when the next point leaves the close, so it
						// becomes the start of that next run; an equal point followed by another
						// equal one adds nothing.
						if(nCurrentColor != nNextColor) {		//보합이고 다음에 상승이나 하락
							arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
						}
				}else if(nCurrentColor == GraphColor.DOWN) {	//이번에 하락
					if(nCurrentColor != nNextColor && nNextColor == GraphColor.EQUAL) {		//하락이고 다음에 보합
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i+1)).m_fX, ((axChartDayData)m_arrData.get(i+1)).m_fY));	// 다음 점
						drawGraphBoth(canvas, nCurrentColor, arrUpDownGraph);
						arrUpDownGraph.clear();
					} else if(nCurrentColor != nNextColor && nNextColor == GraphColor.UP) {//하락이고 다음에 상승
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX + (m_fXUnit/2), yY));	// 1/2점
						drawGraphBoth(canvas, nCurrentColor, arrUpDownGraph);
						arrUpDownGraph.clear();
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX+(m_fXUnit/2), yY));	// 전일가
					}
					else			//하락이고 다음에 하락
						arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(i)).m_fX, ((axChartDayData)m_arrData.get(i)).m_fY));	// 이번 점
				}
			}
			// An open run is finished with the last point and drawn in the color of the side that
			// last point lies on.
			if(arrUpDownGraph.size() > 0) {
				if(((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_nPrice > m_nYesterday)
					nCurrentColor = GraphColor.UP;
				else if(((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_nPrice == m_nYesterday)
					nCurrentColor = GraphColor.EQUAL;
				else
					nCurrentColor = GraphColor.DOWN;
				arrUpDownGraph.add(new axChartDayGraph(((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_fX, ((axChartDayData)m_arrData.get(m_arrData.size()-1)).m_fY));
				drawGraphBoth(canvas, nCurrentColor, arrUpDownGraph);
			}
			arrUpDownGraph.clear();
		}
		//상승 하락 그래프 그리기
		private void drawGraphBoth(Canvas canvas, GraphColor nColor, ArrayList arrData) {
			if(arrData == null || arrData.size() < 1)
				return;
			if(nColor == GraphColor.EQUAL)
				return;
			// Resetting here discards the previous run, which was already drawn before this one
			// was built.
			m_pathShader.reset();
			m_pathGraph.reset();
			float y = 0.0f;
			for(int i=0;i<arrData.size();++i) {
				if(i == 0) {
					m_pathGraph.moveTo(((axChartDayGraph)arrData.get(i)).m_fX, ((axChartDayGraph)arrData.get(i)).m_fY);
					m_pathShader.moveTo(((axChartDayGraph)arrData.get(i)).m_fX, ((axChartDayGraph)arrData.get(i)).m_fY);
				} else {
					m_pathGraph.lineTo(((axChartDayGraph)arrData.get(i)).m_fX, ((axChartDayGraph)arrData.get(i)).m_fY);
					m_pathShader.lineTo(((axChartDayGraph)arrData.get(i)).m_fX, ((axChartDayGraph)arrData.get(i)).m_fY);
				}
			}
			y = m_fChartGapHeightTop + (m_fChartHeight - (m_fChartGapHeightTop + m_fChartGapHeightBottom)) * ( (m_nMax - m_nYesterday) / (m_nMax-m_nMin));
			Rect rectShader;
			Paint paint = m_paintGraph;
			if(nColor == GraphColor.UP) {
				rectShader = new Rect(0, (int)m_fChartGapHeightTop, (int)m_nWidth, (int)y);
				LinearGradient linearGradientShader = new LinearGradient(0.0f, rectShader.top, 0.0f, rectShader.bottom,
						m_nShadeUpTColor, m_nShadeUpBColor, Shader.TileMode.CLAMP);
				m_paintShade.setShader(linearGradientShader);
				paint = m_paintGraph;
				paint.setColor(m_nUpColor);
			} else if(nColor == GraphColor.DOWN) {
				rectShader = new Rect(0, (int)y, (int)m_nWidth, (int)m_fChartHeight);
				LinearGradient linearGradientShader = new LinearGradient(0.0f, rectShader.top, 0.0f, rectShader.bottom,
						m_nShadeDownTColor, m_nShadeDownBColor, Shader.TileMode.CLAMP);
				m_paintShade.setShader(linearGradientShader);
				paint = m_paintGraph;
				paint.setColor(m_nDownColor);
			}
			// Drops from the last point to the close line and runs back along it to the first x; a
			// fill closes the path back to the start.
			m_pathShader.lineTo(((axChartDayGraph)arrData.get(arrData.size()-1)).m_fX, y);
			m_pathShader.lineTo(((axChartDayGraph)arrData.get(0)).m_fX, y);
			if(m_bGradation == true)
				canvas.drawPath(m_pathShader, m_paintShade);			//음영 그라데션
			canvas.drawPath(m_pathGraph, paint);							//그래프 그리기
		}
		//시간선
		private void drawTimeLine(Canvas canvas) {
			if(m_bUseGrid == false)
				return;
			m_paintLine.setColor(m_nTimeLineColor);
			m_paintLine.setStrokeWidth(m_nTimeLineThick);
			// One line at the chart bottom plus three at one, two and three quarters of the chart
			// height.
			canvas.drawLine(0, m_fChartHeight, m_nWidth, m_fChartHeight, m_paintLine);
			canvas.drawLine(0, 1 * (m_fChartHeight/4), m_nWidth, 1 * (m_fChartHeight/4), m_paintLine);
			canvas.drawLine(0, 2 * (m_fChartHeight/4), m_nWidth, 2 * (m_fChartHeight/4), m_paintLine);
			canvas.drawLine(0, 3 * (m_fChartHeight/4), m_nWidth, 3 * (m_fChartHeight/4), m_paintLine);
			CodeInfo Info = MainActivity.getMainInterface().getCodeInfo(7, m_strCode);
			ArrayList arrData = new ArrayList();
			// For strGubn "1", the width is cut into 13 equal parts and the fixed labels 09 to 15
			// sit at every second division; e.g. width 650 gives lines at 100, 200, ... 600.
			if(Info != null && Info.strGubn != null && Info.strGubn.trim().equals("1")) {
				arrData.add("09");
				arrData.add("10");
				arrData.add("11");
				arrData.add("12");
				arrData.add("13");
				arrData.add("14");
				arrData.add("15");
				canvas.drawLine(2*(m_nWidth/13), 0, 2*(m_nWidth/13), m_fChartHeight, m_paintLine);
				canvas.drawLine(4*(m_nWidth/13), 0, 4*(m_nWidth/13), m_fChartHeight, m_paintLine);
				canvas.drawLine(6*(m_nWidth/13), 0, 6*(m_nWidth/13), m_fChartHeight, m_paintLine);
				canvas.drawLine(8*(m_nWidth/13), 0, 8*(m_nWidth/13), m_fChartHeight, m_paintLine);
				canvas.drawLine(10*(m_nWidth/13), 0, 10*(m_nWidth/13), m_fChartHeight, m_paintLine);
				canvas.drawLine(12*(m_nWidth/13), 0, 12*(m_nWidth/13), m_fChartHeight, m_paintLine);
				int nMin = (int)Math.ceil(m_paintText.measureText((String)arrData.get(0)));
				int nMax = (int)Math.ceil(m_paintText.measureText((String)arrData.get(6)));
				// The first label is drawn at an x equal to its own width with center alignment,
				// which keeps it inside the left edge instead of at x 0.
				canvas.drawText((String)arrData.get(0), nMin, m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(1), 2*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(2), 4*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(3), 6*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(4), 8*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(5), 10*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
				canvas.drawText((String)arrData.get(6), 12*(m_nWidth/13), m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
			}else if(Info != null && Info.strGubn != null && Info.strGubn.trim().equals("2")) {			
				if(m_strStartTime != null && m_strStartTime.length() == 0 
						&& m_strEndTime != null && m_strEndTime.length() == 0)
					return;
				// Hours and minutes are read from HHmm; e.g. start 0830 and end 1530 give hours 8
				// and 15 and start minutes 30.
				int nStartHour = Integer.parseInt(m_strStartTime.substring(0, 2));
				int nEndHour = Integer.parseInt(m_strEndTime.substring(0, 2));
				int nStartMin = Integer.parseInt(m_strStartTime.substring(2, 4));
				int nEndMin = Integer.parseInt(m_strEndTime.substring(2, 4));
				// Makes one label per hour of the span. The first label is the start hour when the
				// span starts on the hour, otherwise the next hour, and each later label is one
				// more. E.g. 0830 to 1530 gives 9, 10, 11, 12, 13, 14, 15.
				for(int i=0;i<nEndHour-nStartHour;++i) {
				    String s = "";
				    if(i == 0 ) {
				        if (nStartMin == 0) {
				            s = Integer.toString(nStartHour);
				        } else {
				            s = Integer.toString(nStartHour + 1);
				        }
				    } else if(arrData.size() > 0) {
				        s = Integer.toString(Integer.parseInt((String)arrData.get(i-1)) + 1);
				    } else {
				        continue;
				    }
                    arrData.add(s);
				}
							
				// Spacing divides the width into nCount-1 steps, with nCount at least 72, so
				// sparse data still sits on the full default scale.
				int nCount = m_arrData.size();
				int nSkip = 0;

				// When the first label is 9 but the first stored point is not exactly 090000,
				// label 9 is skipped in the matching below.
				if(m_arrData.size() > 0 && arrData.size() > 0 && ((String)arrData.get(0)).equals("9")) {
					if(!((axChartDayData)m_arrData.get(0)).m_strTime.equals("090000"))
						nSkip = 1;
				}
				if(nCount < 72) {
					nCount = 72;
				}
				if(arrData.size() > 0) {
		            for(int i=0;i<m_arrData.size();++i) {
		                // A label is matched against stored HHmmss times by padding it to two digits
		                // and appending 0000. For example, label 9 matches 090000.
		                if(((axChartDayData)m_arrData.get(i)).m_strTime.equals(String.format("%02d", Integer.parseInt((String)arrData.get(nSkip))) + "0000")) {
		                    Rect rectText = new Rect();
		                    m_paintText.getTextBounds((String)arrData.get(nSkip), 0, ((String)arrData.get(nSkip)).length(), rectText);
		                    // A label that would run past the right edge is right-aligned; the
		                    // left-aligned case is reached only for a negative x.
		                    if(m_nWidth / (nCount - 1) * i + rectText.width() > m_nWidth)
		                        m_paintText.setTextAlign(Paint.Align.RIGHT);
		                    else if(m_nWidth / (nCount - 1) * i + rectText.width() < 0)
		                        m_paintText.setTextAlign(Paint.Align.LEFT);
		                    else
		                        m_paintText.setTextAlign(Paint.Align.CENTER);
		                    // The label and hour line are placed at the x of the matching point's
		                    // index, so they line up with the plotted point.
		                    canvas.drawText((String)arrData.get(nSkip), (m_nWidth / (nCount-1)) * i, m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
		                    canvas.drawLine((m_nWidth / (nCount-1) * i), 0, (i * (m_nWidth/(nCount-1))), m_fChartHeight, m_paintLine);
		                    // nSkip moves through the labels in order, so each label is matched at
		                    // most once and a later point can match only the next label.
		                    nSkip += 1;
		                    if(arrData.size() <= nSkip) {
		                        break;
		                    }
		                }
		            }
				}
		        //데이터가 없는 시간대는 시작시간 기준으로 채워서 그리기
		        if (nCount <= 72 && nSkip < 7) {
		            for (int i = nSkip; i < 7; i++) {
		                int nHour = (nStartMin == 0) ? nStartHour : nStartHour + 1;
		                // The slot index counts 12 slots per hour plus one slot per 5 minutes left
		                // until the first full hour; e.g. start minutes 30 give (30 % 60)/5 = 6,
		                // so hour i sits at slot 12*i + 6.
		                int k = (12 * i) + (((60 - nStartMin) % 60) / 5);
		                arrData.add(Integer.toString(nHour + i));
                        Rect rectText = new Rect();
                        m_paintText.getTextBounds((String)arrData.get(i), 0, ((String)arrData.get(i)).length(), rectText);
                        if(m_nWidth / (nCount - 1) * k + rectText.width() > m_nWidth)
		                    m_paintText.setTextAlign(Paint.Align.RIGHT);
                        else if(m_nWidth / (nCount - 1) * k + rectText.width() < 0)
		                    m_paintText.setTextAlign(Paint.Align.LEFT);
		                else
		                    m_paintText.setTextAlign(Paint.Align.CENTER);
		                canvas.drawText((String)arrData.get(i), (m_nWidth / (nCount - 1)) * k, m_fChartHeight + m_fBottomHeight*1.5f/2, m_paintText);
		                canvas.drawLine((m_nWidth / (nCount - 1)) * k, 0, (m_nWidth / (nCount - 1)) * k, m_fChartHeight, m_paintLine);
		            }
		        }
			}
		}
		//외각선
		private void drawOutLine(Canvas canvas, boolean bView) {
			if(true == bView) {
				m_paintLine.setColor(m_nOutLineColor);
				m_paintLine.setStrokeWidth(m_nOutLineThick);
				canvas.drawLine(0, 0, 0, this.getHeight(), m_paintLine);							//좌측
				canvas.drawLine(this.getWidth()-1, 0, this.getWidth()-1, this.getHeight(), m_paintLine);//우측
				canvas.drawLine(0, 0, this.getWidth(), 0, m_paintLine);								//상단
				canvas.drawLine(0, this.getHeight()-1, this.getWidth(), this.getHeight()-1, m_paintLine);	//하단
			}
		}
	}
	/**
	 * One time slot: the time as HHmmss, the price, and the screen position that setData assigns.
	 */
	class axChartDayData {
		public String m_strTime;						//인덱스에 해당하는 시간(HHmmss)
		public float m_nPrice;							//Data
		public float m_fX;								//Data에 해당하는 X
		public float m_fY;								//Data에 해당하는 Y
		public axChartDayData(String time, float price) {
			m_strTime = time;
			m_nPrice = price;
			m_fX = 0.0f;
			m_fX = 0.0f;
		}
	}
	/**
	 * Screen point of one run in drawGraphBoth, including inserted crossing points that have no
	 * price.
	 */
	class axChartDayGraph {
		public float m_fX;
		public float m_fY;
		public axChartDayGraph(float x, float y) {
			m_fX = x;
			m_fY= y;
		}
	}
	
	//생성자
	public axChartDay(Context context, fmProperties.foLayoutProperties values, Rect rectDraw) {
		// The theme and quote managers are initialised before setProperties reads theme colors.
		super(context, values, rectDraw);
		ThemeManager.init(context);
		QuoteManager.getInstance().init(context);
		m_rectDraw = rectDraw;
		m_rectSelf = values.m_rect;
		m_pView = new axChartDaySubView(context);
		m_pView.setBackgroundColor(Color.TRANSPARENT);
		// The handler is created before any data can arrive, since setData(byte[],...) and
		// pushObject post to it.
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what) {
				case 100:
					// Message 100 carries a code and sends a new request for it.
					lu_requestTR((String)msg.obj);
					break;
				case 200:
			        // Message 200 carries reply bytes; the parser is chosen by the current code's
			        // strGubn, with "2" using the global index parser.
			        CodeInfo Info = MainActivity.getMainInterface().getCodeInfo(7, m_strCode);
					if(Info != null && Info.strGubn != null && Info.strGubn.trim().equals("2")) { 
						dispatchTR_GlobalIndex((byte[])msg.obj);
					} else {
						dispatchTR((byte[])msg.obj);
					}
					// Clearing m_bSend here lets pushObject accept ticks again.
					m_bSend = false;
					break;
				}
			}
		};
		setProperties(values);
		
	}
	@Override
	public void timeout(int nIdx) {
	}
	@Override
	public int getValidRowCount() {
		return 0;
	}
	@Override
	public int getRowCount() {
		return 0;
	}
	@Override
	public int getColCount() {
		return 0;
	}
	@Override
	public String getGridHeader() {
		return null;
	}
	@Override
	public String getData() {
		return null;
	}
	
	@Override
	public void pushData(String strData) {
		// String pushes go to setData(String, boolean), which does nothing in this class.
		setData(strData, true);
	}
	
	@Override
	public void setData(String strData, boolean bRefresh) {
	}
	
	//TR데이터를 파싱
	final void dispatchTR(byte[] data) {
		if(m_strCode == null)
			return;
		clear();
		if(data == null || data.length < 1) {
			return;
		}
		ArrayList arr = new ArrayList();
		ByteCodec.splitFields(data, arr, (char)0x13);
		if(arr.size() < 3) {
			return;
		}
		String strCode = (String)arr.get(0);
		if(strCode == null || strCode.trim().length() <= 0)
			strCode = m_strCode;
		m_strRtsCode = strCode.trim();
		String str = (String)arr.get(arr.size()-3);
		if(str == null || str.trim().length() <= 0)
			m_nYesterday = 0.0f;
		else
			m_nYesterday = Float.parseFloat(str);
		ArrayList arrLine = new ArrayList();
		
		String data1 = ((String)arr.get(arr.size()-2));
		if(data1 != null && data1.length() > QuotePacket.minLength) {
			data1 = data1.substring(QuotePacket.minLength);
			if(data1 == null || data1.length() < 1) {
				return;
			}
			ByteCodec.splitFields(data1.getBytes(), arrLine, (char)0x0A);
			
			if(arrLine.size() < 1) {
				// If splitting yields no rows, the whole body is treated as one row.
				arrLine.add(data1);
			}
			
			for(int i=0;i<arrLine.size();++i) {
				String info = (String)arrLine.get(i);
				
				// Only rows for which ByteCodec.peekType returns 8 are read; other rows are
				// skipped.
				if(ByteCodec.peekType(info.getBytes(), 0) == 8) {
					ArrayList data3 = new ArrayList();
					ByteCodec.splitFields(info.getBytes(), data3, (char)0x09);
					// The time is zero-padded to six digits, e.g. 93000 becomes 093000, so it
					// compares equal with label times and push times.
					String sTime = String.format("%06d", Integer.parseInt((String)data3.get(1)));
					float fPrice = axChartSingleTrProperty.parseFloat((String)data3.get(2));
					// Prices are divided by 100 for 8-character codes and for codes that are
					// neither 6 characters long nor start with J; e.g. a 6-character code keeps
					// 25010, while code 12345678 turns 25010 into 250.1.
					if(m_strCode.length() == 8 || (m_strCode.length() != 6 && m_strCode.charAt(0) != 'J'))
		     			fPrice = fPrice / 100f;
					m_arrData.add(new axChartDayData(sTime, fPrice));
				}
			}
		}
		
		if(m_arrData != null && m_arrData.size() > 0)
			m_bInvalidData = false;
		else
			m_bInvalidData = true;
		// Drops the oldest points until at most m_nDataCount remain.
		boolean bRepeat = true;
		//보관량 넘어가면 삭제해주기
		while(bRepeat) {
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else
				bRepeat = false;
		}
		refresh();
	}
	// Global Index data Convert(*/100)
	final void dispatchTR_GlobalIndex(byte[] data) {
		clear();
		if(data == null || data.length < 1) {
			return;
		}
		ArrayList arr = new ArrayList();
		ByteCodec.splitFields(data, arr, (char)0x13);
		if(arr.size() < 3) {
			return;
		}
		String strCode = (String)arr.get(0);
		if(strCode == null || strCode.trim().length() <= 0)
			strCode = m_strCode;
		m_strRtsCode = strCode.trim();
		String str = (String)arr.get(arr.size()-3);
		if(str == null || str.trim().length() <= 0)
			m_nYesterday = 0.0f;
		else
			m_nYesterday = Float.parseFloat(str);
		ArrayList arrLine = new ArrayList();
		
		String data1 = ((String)arr.get(arr.size()-2));
		if(data1 != null && data1.length() > QuotePacket.minLength) {
			data1 = data1.substring(QuotePacket.minLength);
			if(data1 == null || data1.length() < 1) {
				return;
			}
			ByteCodec.splitFields(data1.getBytes(), arrLine, (char)0x0A);
			
			if(arrLine.size() < 1) {
				arrLine.add(data1);
			}
			
			for(int i=0;i<arrLine.size();++i) {
				String info = (String)arrLine.get(i);
				
				if(ByteCodec.peekType(info.getBytes(), 0) == 8) {
					ArrayList data3 = new ArrayList();
					ByteCodec.splitFields(info.getBytes(), data3, (char)0x09);
					String sTime = String.format("%06d", Integer.parseInt((String)data3.get(1)));
					float fPrice = axChartSingleTrProperty.parseFloat((String)data3.get(2))/100;
					
					// Only the first row's price is used here, since m_nYesterday is nonzero after
					// it unless that price is zero.
					if(m_nYesterday == 0) {
						m_nYesterday = fPrice;
					}
					
					m_arrData.add(new axChartDayData(sTime, fPrice));
				}
			}
		}
		
		if(m_arrData != null && m_arrData.size() > 0)
			m_bInvalidData = false;
		else
			m_bInvalidData = true;
		boolean bRepeat = true;
		//보관량 넘어가면 삭제해주기
		while(bRepeat) {
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else
				bRepeat = false;
		}
		refresh();
	}
	@Override
	public void clear() {
		m_bInvalidData = true;
		if(m_arrData != null)
			m_arrData.clear();
		else
			m_arrData = new ArrayList();
		if(m_pView != null) {
            m_pView.m_nDrawStatus = GraphStatus.UP;
        }
	}
	@Override
	public void free() {
		if(m_pView != null) {
			m_pView.free();
			m_pView = null;
		}
		m_rectDraw = null;
		m_rectSelf = null;
		m_strCode = null;
		m_strRtsCode = null;
		if(m_arrData != null) {
			m_arrData.clear();
			m_arrData = null;
		}
	}
	@Override
	public void refresh() {
		if(m_pView != null)
			m_pView.setData();
	}
	@Override
	public void reload() {
		clear();
		refresh();
	}
	
	@Override
	public void pushObject(String key, ArrayList outObjects, AxisPush obj) {
		// When outObjects has entries, its first entry is used instead of obj.
		if(outObjects != null && outObjects.size() > 0)
			pushObject(key, (AxisPush)outObjects.get(0));
		else
			pushObject(key, obj);
	}
	//Push객체로 부터 코드, 데이터 취득
	private void pushObject(String strKey, AxisPush data) {
		if(data == null)
			return;
		if(strKey.equals("SMARTRTS")) {
			if(data.getData(620).equals("JINFO|OPEN")) {
				Message msg = new Message();
				msg.what = 100;
				msg.obj = m_strCode;
				m_pHandler.sendMessageDelayed(msg, 1000);
			}
			return;
		}
		if(m_bSend)
			return;
		if(strKey != null && m_strRtsCode.equals(strKey.trim())) {
			
		} else
			return;
		String strTime = data.getData(34);
		if(strTime == null || strTime.trim().length() < 1)
			return;
		try {
			//500 단위로 올림
			int ttt = Integer.parseInt(strTime);
			if ((ttt % 500) != 0) {
				ttt = ttt - (ttt % 500) + 500;
				if ((ttt % 10000) == 6000)
					ttt += 4000;
			}
			strTime = String.format("%06d", ttt);
		} catch (NumberFormatException e) {
			return;
		}
		String strPrice = data.getData(23);
		if(strPrice == null || strPrice.trim().length() < 1)
			return;
		float price = axChartSingleTrProperty.parseFloat(strPrice);
		boolean b = false;
		for(int i=0;i<m_arrData.size();++i) {
			// Only the first point with the same time is updated, and the absolute value of the
			// price is stored.
			if(b == false && ((axChartDayData)m_arrData.get(i)).m_strTime.equals(strTime)) {
				((axChartDayData)m_arrData.get(i)).m_strTime = strTime;
				((axChartDayData)m_arrData.get(i)).m_nPrice = Math.abs(price);
				b = true;
			}
		}
		// A time not yet in the list is appended at its end.
		if(b == false)
			m_arrData.add(new axChartDayData(strTime, Math.abs(price)));
		//보관량 넘어가면 삭제해주기
		boolean bRepeat = true;
		while(bRepeat) {
			if(m_arrData != null && m_arrData.size() > m_nDataCount)
				m_arrData.remove(0);
			else
				bRepeat = false;
		}
		if(m_arrData != null && m_arrData.size() > 0)
			m_bInvalidData = false;
		else
			m_bInvalidData = true;
		refresh();
	}
	
	//코드를 보냄
	private void requestTR() {
		clear();
		if(m_strCode == null || m_strCode.length() == 0)
			return;
		
		SeriesOptions series = new SeriesOptions();
		series.order = m_nRealTimePeriod;		                // 실시간주기
		series.name = m_strCode;
		
		axChartSingleTrProperty task = new axChartSingleTrProperty(100, 0, series);
        String sectorMode = task.getChartDataProperty().market;
        MarketId cfg = new MarketId();
        cfg.majorKey = task.getMajorKey();
        cfg.codeIndex = task.getCodeIndex();
        // The config is given to QuoteManager before buildCode is called; the value buildCode
        // returns is used both as the request type and as the instrument multiplier.
        QuoteManager.getInstance().setConfig(cfg);
        int type = QuoteManager.getInstance().buildCode(cfg);

        InstrumentInfo instrument = new InstrumentInfo();
        instrument.symbol = m_strCode;
        instrument.decimals = m_nRealTimePeriod;
        instrument.market = sectorMode;
        instrument.sectorMode = task.getChartDataProperty().sectorMode;
        instrument.multiplier = type;
        instrument.typeCode = QuotePacket.FIELD_FLAG;
        instrument.lotSize = m_nDataCount;
        CodeInfo Info = MainActivity.getMainInterface().getCodeInfo(7, m_strCode);
        if(Info != null && Info.strGubn != null && Info.strGubn.trim().equals("2")) { 
            instrument.delayed = true; 
        } else {
            instrument.delayed = false;
        }
        ChartPacket chartItem = QuoteManager.getInstance().getOrCreateSeries(instrument);
        String dgNameToSend = chartItem.label;

        byte[] packet = ByteCodec.pack(chartItem.encode());

        Message newmsg = new Message();
        newmsg.what = 134;
        AxisEvents.evArgs e = new AxisEvents.evArgs();
        // The arguments fill m_obj from index 1 up to index 5 of the six slots.
        int i = 1;

		e.m_countObj = 6;
		e.m_obj = new Object[e.m_countObj];
		e.m_obj[i++] = type;
		e.m_obj[i++] = dgNameToSend;
		e.m_obj[i++] = packet;
		e.m_obj[i++] = packet.length;
		e.m_obj[i++] = 0x04;
		newmsg.obj = e;
		// The request leaves through the form's event handler under message code 134.
		OnObjectEvent(newmsg, this);
	}
	
	// 종목코드 설정 후 TR 요청
	public void lu_requestTR(String strCode) {
		m_bSend = true;
		if(strCode != null && strCode.trim().length() > 0)
			m_strCode = strCode.trim();
		if(m_strCode != null && m_strCode.length() == 7)
		{
			if(m_strCode.charAt(0) == 'J' || m_strCode.charAt(0) == 'A')
				m_strCode = m_strCode.substring(1);
		}
		requestTR();
	}
	
	/**
	 * Sets the number of points and recomputes the X spacing from the current width; e.g. 50 is
	 * raised to 72, and width 710 then gives 10 per point. It does not redraw.
	 */
	public void lu_setDataCount(int count) {
		if(count < 72)
			count = 72;
		m_nDataCount = count;
		m_fXUnit = m_nWidth/(m_nDataCount-1);
	}
	/**
	 * Showing invalidates and shows the view; hiding uses GONE, so the view takes no layout space.
	 */
	public void lu_setVisible(boolean b) {
		m_bVisible = b;
		if(m_bVisible == true) {
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		} else
			m_pView.setVisibility(View.GONE);
	}
	/**
	 * The times are read as HHmm by drawTimeLine for strGubn "2" codes; storing them does not
	 * trigger a redraw.
	 */
	public void lu_setDataTime(String strStart, String strEnd) {
		m_strStartTime = strStart;
		m_strEndTime = strEnd;
	}
	
	//종목코드로 차트 구분 반환
	public static String getStockGubn(String strCode) {
		if(strCode.length() == 6) {
			char c = strCode.charAt(0);
			if(c == '5' || c == '6' || c == '7')
				return "4";
			return ChartGubunSymbol.Stock_Chart;
		} else if(strCode.length() == 8) {
			switch(strCode.charAt(0)) {
			case '1':
			case '4':
				return ChartGubunSymbol.First_Chart;
			case '2':
			case '3':
				return ChartGubunSymbol.Option_Chart;
			default:
				return "";
			}
		}
		return ChartGubunSymbol.Jisu_Chart;
	}
	
	//Properties적용
	private void setProperties(fmProperties.foLayoutProperties values) {
		long flag = values.m_properties;
		// The 2 bit of the property flags decides visibility.
		if((flag & 2L) > 0)
			m_bVisible = true;
		else
			m_bVisible = false;
		String strBackColor = "view_manager_boundary_fill_color";
		String strUpColor = "UPPER";
		String strUpColorTShade = "day_chart_upper_start_color";
		String strUpColorBShade = "day_chart_upper_end_color";
		String strDownColor = "LOWER";
		String strDownColorTShade = "day_chart_lower_start_color";
		String strDownColorBShade = "day_chart_lower_end_color";
		String strTextColor = "view_manager_bottom_tick_font";
		String strYesterdayLineColor = "view_manager_price_tick_line";
		String strTimeLineColor = "view_manager_time_grid_line";
		String strOutLineColor = "view_manager_boundary_stroke_line";
		String strGradation = "FALSE";
		String strUseGrid = "TRUE";
		String strUsePadding = "FALSE";
		String strPaddingLeft = "0";
		String strPaddingTop = "0";
		String strPaddingRight = "0";
		String strPaddingBottom = "0";
		String strDrawOutLine = "FALSE";
		try {
			if(values.m_data != null && values.m_data.length() > 0) {
				// Pairs are separated by colons, e.g. "UpColor=UPPER:Gradation=TRUE" sets two
				// entries; unknown keys are ignored.
				String[] data = values.m_data.split(":");
				for(int i=0;i<data.length;++i) {
					String[] data1 = data[i].split("=");
					if(data1[0] != null && data1[1] != null) {
						if(data1[0].equals("BackColor"))
							strBackColor = data1[1].trim();
						else if(data1[0].equals("UpColor"))
							strUpColor = data1[1].trim();
						else if(data1[0].equals("ShadeUpTColor"))
							strUpColorTShade = data1[1].trim();
						else if(data1[0].equals("ShadeUpBColor"))
							strUpColorBShade = data1[1].trim();
						else if(data1[0].equals("DownColor"))
							strDownColor = data1[1].trim();
						else if(data1[0].equals("ShadeDownTColor"))
							strDownColorTShade = data1[1].trim();
						else if(data1[0].equals("ShadeDownBColor"))
							strDownColorBShade = data1[1].trim();
						else if(data1[0].equals("TextColor"))
							strTextColor = data1[1].trim();
						else if(data1[0].equals("YesterdayLineColor"))
							strYesterdayLineColor = data1[1].trim();
						else if(data1[0].equals("TimeLineColor"))
							strTimeLineColor = data1[1].trim();
						else if(data1[0].equals("OutLineColor"))
							strOutLineColor = data1[1].trim();
						else if(data1[0].equals("Gradation"))
							strGradation = data1[1].trim();
						else if(data1[0].equals("UseGrid"))
							strUseGrid = data1[1].trim();
						else if(data1[0].equals("UsePadding"))
							strUsePadding = data1[1].trim();
						else if(data1[0].equals("PaddingLeft"))
							strPaddingLeft = data1[1].trim();
						else if(data1[0].equals("PaddingTop"))
							strPaddingTop = data1[1].trim();
						else if(data1[0].equals("PaddingRight"))
							strPaddingRight = data1[1].trim();
						else if(data1[0].equals("PaddingBottom"))
							strPaddingBottom = data1[1].trim();
						else if(data1[0].equals("DrawOutLine"))
							strDrawOutLine = data1[1].trim();
					}
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// An empty name gives 0 for the background and line colors; for the up, down, shade and
		// text colors, the field keeps its previous value.
		if(strBackColor != null && strBackColor.length() > 0)
			m_nBackColor = ThemeManager.getInstance().getColor(strBackColor, "");
		else
			m_nBackColor = 0;
		if(strUpColor != null && strUpColor.length() > 0)
			m_nUpColor = ThemeManager.getInstance().getColor(strUpColor, "");
		if(strUpColorTShade != null && strUpColorTShade.length() > 0)
			m_nShadeUpTColor = ThemeManager.getInstance().getColor(strUpColorTShade, "");
		if(strUpColorBShade != null && strUpColorBShade.length() > 0)
			m_nShadeUpBColor = ThemeManager.getInstance().getColor(strUpColorBShade, "");
		if(strDownColor != null && strDownColor.length() > 0)
			m_nDownColor = ThemeManager.getInstance().getColor(strDownColor, "");
		if(strDownColorTShade != null && strDownColorTShade.length() > 0)
			m_nShadeDownTColor = ThemeManager.getInstance().getColor(strDownColorTShade, "");
		if(strDownColorBShade != null && strDownColorBShade.length() > 0)
			m_nShadeDownBColor = ThemeManager.getInstance().getColor(strDownColorBShade, "");
		if(strTextColor != null && strTextColor.length() > 0)
			m_nTextColor = ThemeManager.getInstance().getColor(strTextColor, "");
		if(strYesterdayLineColor != null && strYesterdayLineColor.length() > 0)
			m_nYesterdayLineColor = ThemeManager.getInstance().getColor(strYesterdayLineColor, "");
		else
			m_nYesterdayLineColor = 0;
		if(strTimeLineColor != null && strTimeLineColor.length() > 0)
			m_nTimeLineColor = ThemeManager.getInstance().getColor(strTimeLineColor, "");
		else
			m_nTimeLineColor = 0;
		if(strOutLineColor != null && strOutLineColor.length() > 0)
			m_nOutLineColor = ThemeManager.getInstance().getColor(strOutLineColor, "");
		else
			m_nOutLineColor = 0;
		// Boolean options match only the exact uppercase text TRUE.
		if(strGradation != null && strGradation.equals("TRUE"))
			m_bGradation = true;
		else
			m_bGradation = false;
		if(strUseGrid != null && strUseGrid.equals("TRUE"))
			m_bUseGrid = true;
		else 
			m_bUseGrid = false;
		if(strUsePadding != null && strUsePadding.equals("TRUE"))
			m_bUsePadding = true;
		else 
			m_bUsePadding = false;
		// Paddings are given in layout units and converted to pixels by AxisLayout: by width for
		// left and right, by height for top and bottom.
		if(strPaddingLeft != null && strPaddingLeft.length() > 0)
			m_nPaddingLeft = (int)AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(strPaddingLeft));
		else 
			m_nPaddingLeft = 0;
		if(strPaddingTop != null && strPaddingTop.length() > 0)
			m_nPaddingTop = (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strPaddingTop));
		else 
			m_nPaddingTop = 0;
		if(strPaddingRight != null && strPaddingRight.length() > 0)
			m_nPaddingRight = (int)AxisLayout.sharedLayout().convertToWidth(Integer.parseInt(strPaddingRight));
		else 
			m_nPaddingRight = 0;
		if(strPaddingBottom != null && strPaddingBottom.length() > 0)
			m_nPaddingBottom = (int)AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strPaddingBottom));
		else 
			m_nPaddingBottom = 0;
		if(strDrawOutLine != null && strDrawOutLine.equals("TRUE"))
			m_bDrawOutLine = true;
		else 
			m_bDrawOutLine = false;
		// With padding, the drawing area shrinks by the paddings; without it, the full rectangle
		// is used. In both cases the grid reserves a bottom strip of one sixth of the height; e.g.
		// height 300 gives a 50 px strip and a 250 px chart.
		if(m_bUsePadding == true) {
			m_nLeft = m_nPaddingLeft;
			m_nTop = m_nPaddingTop;
			m_nWidth = m_rectDraw.width() - (m_nPaddingLeft + m_nPaddingRight);
			m_nHeight = m_rectDraw.height() - (m_nPaddingTop + m_nPaddingBottom);
			if(m_bUseGrid == false)
				m_fBottomHeight = 0f;
			else
				m_fBottomHeight = m_nHeight/6;
		} else {
			m_nLeft = 0;
			m_nTop = m_rectDraw.top;
			m_nWidth = m_rectDraw.width();
			m_nHeight = m_rectDraw.height();
			if(m_bUseGrid == false)
				m_fBottomHeight = 0f;
			else
				m_fBottomHeight = m_nHeight/6;
		}
		m_fChartHeight = m_nHeight - m_fBottomHeight;
		// The top and bottom chart gaps equal the converted top and bottom paddings even when
		// padding is off.
		m_fChartGapHeightTop = m_nPaddingTop;
		m_fChartGapHeightBottom = m_nPaddingBottom;
		// Spacing is set from the current width and data count; lu_setDataCount recomputes it
		// later.
		m_fXUnit = m_nWidth/(m_nDataCount-1);
		if(m_pView != null) {
			// The layout params use the full draw-rectangle size with no margins.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(m_rectDraw.width(), m_rectDraw.height(), 51);
			params.setMargins(0, 0, 0, 0);
			m_pView.setLayoutParams(params);
			m_pView.setData();
		}
	}

	@Override
	public void setLayout(Rect rTarget, boolean bEvent) {
		
	}
	@Override
	public boolean isVisible() {
		return m_bVisible;
	}
	@Override
	public void setVisible(boolean bShow) {
		// Only the flag changes here, so onDraw paints nothing while it is false; unlike
		// lu_setVisible, this does not touch the view's own visibility.
		m_bVisible = bShow;
		refresh();
	}
	@Override
	public Rect getRect(boolean bReal) {
		// A true bReal returns the rectangle from the properties; otherwise the layout rectangle
		// is returned.
		if(bReal == true)
			return m_rectSelf;
		else
			return m_rectDraw;
	}
	@Override
	public void setRect(Rect rect) {
		m_rectSelf = rect;
	}
	@Override
	public View getView() {
		return m_pView;
	}
	@Override
	public void setAllData(String strData) {
	}
	@Override
	public void setEnable(boolean bLock) {
	}
	@Override
	public boolean isEnable() {
		return false;
	}
	@Override
	public void setBackColor(long lColor) {
		// The new background color reaches the background paint through the view's setData, which
		// also triggers a redraw.
		m_nBackColor = (int)lColor; 
		if(m_pView != null)
			m_pView.setData();
	}
	@Override
	public long getBackColor() {
		return 0;
	}
	@Override
	public void setTextColor(long lColor) {
	}
	@Override
	public long getTextColor() {
		return 0;
	}
	@Override
	public void setGridHeader(String strHeader) {
	}
	@Override
	public void setFocus() {
	}
	@Override
	public void setDomino() {
	}
	@Override
	public void remove(int nRow) {
	}
	@Override
	public void insert(int nRow, String strItem) {
	}
	@Override
	public void setItemData(String strItem, int nRow, int nCol, boolean bRefresh) {
	}
	@Override
	public String getItemData(int nRow, int nCol) {
		return null;
	}
	@Override
	public void pushItemData(String strKey, int nRow, int nCol) {
	}
	@Override
	public int getGridHeaderLength() {
		return 0;
	}
	@Override
	public void setData(byte[] data, int field, int isFull) {
		Message msg = new Message();
		msg.what = 200;
		msg.arg1 = isFull;
		msg.obj = data;
		m_pHandler.sendMessage(msg);
	}
}
