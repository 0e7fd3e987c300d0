/*
 * Holds the state shared by chart indicators: the drawing region, candle arrays per period, the
 * value range used for vertical scaling, and current-price details. Subclasses override Calculate,
 * CalculateMaxMin, DrawGraph and DrawTick. The defaults here do nothing, zero the range or return
 * empty strings and null, so an indicator supplies only what it needs.
 */
package axis.custom.chart.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import axis.custom.chart.CandleData;
import axis.custom.chart.ChartStartData;
import axis.custom.chart.Region;

public abstract class IndicatorBase
{
	protected Region m_pRegion;
	
	/**
	 * Space kept free above the plotted values; the subclasses shown subtract it from the region
	 * height when scaling, and SetResolution replaces it.
	 */
	protected int m_LegendHeight = 25;
	
	protected double m_nMax;          // 기간내 최대값(right normalizing)
	protected double m_nMin;          // 기간내 최소값(right normalizing)

	protected int m_iStartIndex;
	protected int m_iCandleCount;
	protected int m_nRealTimePeriod;
	
	protected float m_fBasicPrice         = -1;
	protected float m_fCurrPrice          = -1;
	protected int m_nSign                 = 3;	// 2: 상승, 3: 보합, 4: 하락
	protected float m_fDiffPer      			= -100f;
	protected float m_fLower              = -1;
	protected float m_fUpper              = -1;
	protected boolean m_bSignalAdd        = false;

	
	protected CandleData[] m_pCandleData        = null;
	protected ChartStartData m_ChartStartData   = null;
	protected CandleData[] m_pDayCandleData     = null;
	protected CandleData[] m_pMonthCandleData   = null;
	protected CandleData[] m_pWeekCandleData    = null;
	protected CandleData[] m_pMinuteCandleData  = null;

	protected boolean m_isJisuType  = false;
	
	protected Context m_pContext = null;

	public IndicatorBase(Region region)
	{
		m_pRegion = region;
		m_iStartIndex = 0;
		// Stays -1 until SetCandleData supplies a count.
		m_iCandleCount = -1;
	}

	//=======================지표 그리기 함수============================
	public void SetJiSuType(boolean isJiSu)
	{
		m_isJisuType = isJiSu;
	}
	
	public String GetIndicatorName()
	{
		return "";
	}
	
	public String GetIndicatorId()
	{
		return "";
	}
	
	public void SetCandleData(CandleData[] pCandleData, int iCandleCount)
	{
		m_pCandleData = pCandleData;
		m_iCandleCount = iCandleCount;
	}

	public double GetMax()
	{
		return m_nMax;
	}

	public double GetMin()
	{
		return m_nMin;
	}

	public void SetMaxMin(double nMax, double nMin)
	{
		m_nMax = nMax;
		m_nMin = nMin;
	}

	public void SetPaintLine(Paint paintLine)
	{
	}

	public void SetIndicatorIndex(float[] indexs)
	{
	}

	public void SetIndicatorColor(int[] colors)
	{
	}

	public void Calculate()
	{
		
	}
	/**
	 * The default range is zero, which leaves no usable scale for drawing code that divides by
	 * m_nMax - m_nMin.
	 */
	public void CalculateMaxMin()
	{
		m_nMax = 0;
		m_nMin = 0;
	}

	public Paint GetPaint()
	{
		return null;
	}
	
	public float[] GetArrData()
	{
		return null;
	}
	
	public void DrawGraph(Canvas canvas)
	{
	}

	public void DrawTick(Canvas canvas)
	{
	}

	public void DestroyIndicator()
	{
		// The subclasses shown read m_pRegion without a null check, so drawing after this throws
		// NullPointerException.
		m_pRegion = null;
	}

	public void setBasicPrice(float basicPrice,float curPrice)
	{
		m_fBasicPrice = basicPrice;
		m_fCurrPrice  = curPrice;
		// The percentage is the change relative to the basic price; for example, basic 100 and
		// current 105 give 5.0. A basic price of 0 yields an infinite or NaN float rather than an
		// exception.
		m_nSign       = (m_fCurrPrice > m_fBasicPrice)?2:
			(m_fCurrPrice < m_fBasicPrice)?4:3;
		m_fDiffPer = (m_fCurrPrice-m_fBasicPrice)/m_fBasicPrice*100.f;
	}
	
	public void setBasicPrice(float curPrice,float diffPer,int fluc)
	{
		m_fCurrPrice  = curPrice;
		m_fDiffPer    = diffPer;
		// Only the listed fluc codes map to rising or falling; every other code counts as flat.
		m_nSign       = (fluc==43 || fluc==49 || fluc==50)?2: 
							(fluc==45 || fluc==52 || fluc==53)?4:3;
	}
	
	public void setUpperLowerPrice(float upper,float lower)
	{
		m_fUpper = upper;
		m_fLower = lower;
	}

	public void setSignalAddSetting(boolean add)
	{
		m_bSignalAdd = add;
	}

	public void Resize()
	{
		
	}

	public void setIndicatorChartLine(ChartStartData Phases)
	{
		m_ChartStartData = Phases;
	}

	/**
	 * Clears the day, week and month arrays; the minute array and main candle data stay set.
	 */
	public void SetClearCandlerData()
	{
		m_pDayCandleData = null;
		m_pWeekCandleData = null;
		m_pMonthCandleData = null;
	}

	public void SetDayCandleData(CandleData[] pDayCandleData)
	{
		m_pDayCandleData = pDayCandleData;
	}

	public void SetWeekCandleData(CandleData[] pWeekCandleData)
	{
		m_pWeekCandleData = pWeekCandleData;
	}

	public void SetMonthCandleData(CandleData[] pMonthCandleData)
	{
		m_pMonthCandleData = pMonthCandleData;
	}

	public void SetMinuteCandleData(CandleData[] pMinuteCandleData)
	{
		m_pMinuteCandleData = pMinuteCandleData;
	}

	public void SetPeriod(int dwPeriod)
	{
		m_nRealTimePeriod = dwPeriod;
	}
	
	public void SetResolution(int dwResolu)
	{
		// Stores the value as the legend height, which changes the usable plot height in
		// subclasses.
		m_LegendHeight = dwResolu;
	}
}
