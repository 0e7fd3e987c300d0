/*
 * Holds one chart pane: an ordered set of indicators keyed by integer, the candle array they
 * share, and the visible candle window from m_iBaseSIndex (inclusive) to m_iBaseEIndex
 * (exclusive). Setters fan each change out to every indicator in ascending key order, because
 * positional access walks the TreeMap's sorted keys. Touch handlers shift or resize the window and
 * keep MIN_BASE equal to the new start. DrawRegion must run before the touch-lookup methods: it
 * recomputes m_dMin and m_dMax, which those methods use to place a close price vertically.
 */
package axis.custom.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.custom.chart.indicator.IndicatorBase;

import java.util.TreeMap;

public class Region
{
	private String 	TAG                     = Region.class.getName();
	ChartEventDelivery m_ChartEvent;
    /**
     * Legend text size in points and legend entry height; SetRegionBounds resets it from the tick
     * width it is given.
     */
    private int         m_pixel               = 18;
    private int         m_TickPixel           = 70; // ylabel폭
    public int          m_LegendHeight        = 25; // Indicator 이름
    private int         m_nPeriod;
    private Rect        m_pRectRegion;
    /**
     * Stored and returned through SetPeriodType and GetPeriodType; nothing else in this class
     * reads it.
     */
    private int         m_periodType          = 2;
    /**
     * Lowest start index the window may reach. Both touch handlers set it to 0 while they work and
     * then to the new start index, so between calls it tracks m_iBaseSIndex.
     */
    private int         MIN_BASE = 0;
    private Paint       m_paintLine;
    private Paint       m_paintBackGround;
    /**
     * Visible window: the start index is inclusive and the end index is exclusive, so end minus
     * start is the number of candles shown.
     */
    protected int       m_iBaseSIndex      = 0;
    protected int       m_iBaseEIndex      = 0;
    protected int       m_nCandleCount       = 0;
    protected CandleData[] m_pCandleData       = null;
    private ChartIndex  m_chartIndex;

    /**
     * Vertical range of the pane, rebuilt on every DrawRegion from the indicators and then padded;
     * the candle-lookup methods use it to map a close price to a y coordinate.
     */
    public double  m_dMin;
    public double  m_dMax;

    public double  m_dBoxMin;
    public double  m_dBoxMax;

    boolean     m_bDrawTick = true;
    String      m_strRegionType;
    /**
     * Keys are the indicator positions given to AddIndicator; a TreeMap keeps them sorted, which
     * sets the order for drawing, for legends and for each fan-out loop.
     */
    private TreeMap     m_mapIndicator;

    /**
     * Set when an indicator with id "46" is added and cleared when removeMainIndicator removes
     * that id; read through containsAutoMA.
     */
    private boolean     m_bAutoMA             = false; // 이동평균선 자동 조정 사용여부

    private float       m_fBasicPrice         = 0;
    /**
     * Layout-scaled pixel gaps: marginBottom lifts legend text off its box, marginTop spaces
     * wrapped legend rows, and m_nXpos is both the legend's left edge and the gap between entries.
     */
    private final int marginBottom = (int) AxisLayout.sharedLayout().convertToHeight(3.0f);
    private final int marginTop = (int) AxisLayout.sharedLayout().convertToHeight(10.0f);
    private final int m_nXpos = (int) AxisLayout.sharedLayout().convertToFormWidth(20.0f);
    /**
     * Running width of the current legend row, carried from DrawLengend into setLastIndicatorName
     * so the entries drawn last wrap in step with the earlier ones.
     */
    private int m_nWidth = 0;

    private Paint m_paintLine2ForTickchart = new Paint();
    private Paint m_paintText = new Paint();
    private Paint m_paintGrid = new Paint();

    public Region(String _regionType, Paint _paint, Paint _backPaint, ChartIndex _chartIndex)
    {
        m_strRegionType = _regionType;
        m_mapIndicator = new TreeMap();
        m_paintLine = _paint;
        m_paintBackGround = _backPaint;
        m_chartIndex = _chartIndex;
    }

    /**
     * Releases each indicator, empties the map and drops both paints, so the region is not meant
     * to be drawn again after this call.
     */
    public void DestoryRegion()
    {
        int iIndicatorCount = getIndicatorMapSize();
        for( int i = 0 ; i < iIndicatorCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.DestroyIndicator();
        }
        m_mapIndicator.clear();
        m_paintLine         = null;
        m_paintBackGround   = null;
    }
    
    /**
     * put replaces any indicator already stored under the same key. Only this method sets the auto
     * flag; addIndicatorMap stores without checking the id.
     */
    public void AddIndicator( int nIndex, IndicatorBase pIndicator )
    {
    	m_mapIndicator.put( nIndex, pIndicator );
    	if( pIndicator.GetIndicatorId().equals("46") )
    	{	
    		m_bAutoMA = true;
    	}//if
    }

    /**
     * Walks indicators in key order and removes only the first one whose id matches; the loop
     * breaks right after the removal, so the changed map is never read by a stale index.
     */
    public void removeMainIndicator( String id )
    {
    	int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
        	IndicatorBase indi    = getIndicatorMapItem( i );
        	int index             = getIndicatorMapKey( i );
        	String strIndiId      = indi.GetIndicatorId();
        	
        	if(indi.GetIndicatorId().length() == 0)
        	{
        		strIndiId = indi.GetIndicatorId();
        	}//if
        	// Clears the auto flag only when the id being removed is "46" and a matching indicator
        	// is reached.
        	if(strIndiId.equals("46") && strIndiId.equals(id))
        		m_bAutoMA = false;
        	
            if( strIndiId.equals(id))
            {
            	m_mapIndicator.remove(index);
            	break;
            }
        }
    }

    /**
     * Picks legend sizes from the tick width: the low width gives 10 and 15, the high width 18 and
     * 25, and any other value sets the tick width to 18 and the legend height to 35. The legend
     * height is then pushed to every indicator as its resolution.
     */
    public void SetRegionBounds( Rect _rect, int _HORZonew )
    {
        m_pRectRegion = _rect;

        if(_HORZonew == ChartSymbol.LOW_CHART_TICK_WIDTH)
        {
            m_TickPixel         = ChartSymbol.LOW_CHART_TICK_WIDTH;
            m_pixel             = 10;
            m_LegendHeight      = 15;
        }
        else
        {
            if(_HORZonew == ChartSymbol.HIGH_CHART_TICK_WIDTH)
            {
                m_TickPixel     = ChartSymbol.HIGH_CHART_TICK_WIDTH;
                m_LegendHeight  = 25;
            }
            else
            {
                m_TickPixel     = 18;
                m_LegendHeight  = 35;
            }
            m_pixel             = 18;
        }

        // 각 지표에 범례 높이 적용
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetResolution( m_LegendHeight );
        }
    }

    public void setDrawTickMode( boolean _mode )
    {
        m_bDrawTick = _mode;
    }

    public void SetRealTimePeriod( int _period )
    {
        m_nPeriod = _period;
    }

    public void SetJiSuType( boolean value )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetJiSuType( value );
        }
    }
    
    public void SetMonthCandleData( CandleData[] _data )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetMonthCandleData( _data );
        }
    }

    public void SetWeekCandleData( CandleData[] _data )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetWeekCandleData( _data );
        }
    }

    public void SetDayCandleData( CandleData[] _data )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetDayCandleData( _data );
        }
    }

    public void SetMinuteCandleData( CandleData[] _data )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetMinuteCandleData( _data );
        }
    }

    /**
     * Only the text and grid paints are stored; the line paint argument is not used.
     */
    public void SetIndicator( Paint _pLine, Paint _pText, Paint _pGrid )
    {
        m_paintText = _pText;
        m_paintGrid = _pGrid;
    }

    public void SetLineStartData( ChartStartData _ChartStartData )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.setIndicatorChartLine( _ChartStartData );
        }
    }

    public int GetBaseSIndex()
    {
        return m_iBaseSIndex;
    }

    public int GetBaseEIndex()
    {
        return m_iBaseEIndex;
    }

    public void SetBaseSIndex( int _iBaseSIndex )
    {
        m_iBaseSIndex = _iBaseSIndex;
    }

    public void SetBaseEIndex( int _iBaseEIndex )
    {
        m_iBaseEIndex = _iBaseEIndex;
    }

    public Rect GetRectRegion()
    {
        return m_pRectRegion;
    }

    public void SetPeriodType( int _iPeriod )
    {
        m_periodType = _iPeriod;
    }

    public ChartIndex GetChartIndex()
    {
        return m_chartIndex;
    }

    public int GetPeriodType()
    {
        return m_periodType;
    }

    public void SetClearCandlerData()
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetClearCandlerData();
        }
    }

    /**
     * Sets the window explicitly and gives every indicator the array with _maxcount as its candle
     * count, which may be smaller than the array length.
     */
    public void SetCandleData( CandleData[] __pCandleData, int _maxcount, int _iBaseS, int _iBaseE)
    {
        m_iBaseSIndex   = _iBaseS;
        m_iBaseEIndex   = _iBaseE;
        m_pCandleData   = __pCandleData;
        m_nCandleCount  = _maxcount;
        
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetCandleData( __pCandleData, m_nCandleCount );
        }
    }
    

    /**
     * Starts the window at MIN_BASE and uses the full array length as the count; the end index is
     * left as it was.
     */
    public void SetCandleData( CandleData[] _pCandleData )
    {
    	m_iBaseSIndex   = MIN_BASE;
        m_pCandleData   = _pCandleData;
        m_nCandleCount  = m_pCandleData.length;
        int iCount = getIndicatorMapSize();
        
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetCandleData( _pCandleData, m_nCandleCount );
        }
    }
    
    /**
     * When the count changes, both window edges move by the difference so the same span stays in
     * view. Example: count 100 with window 70..100, new count 103, gives a difference of 3 and a
     * window of 73..103.
     */
    public void SetupDateCandleData( CandleData[] __pCandleData, int _maxcount)
    {
        m_pCandleData           = __pCandleData;

        // 데이터 개수가 바뀌면 표시 구간을 그만큼 이동
        if( _maxcount != m_nCandleCount )
        {
            int iDiff = _maxcount - m_nCandleCount;
            m_iBaseSIndex += iDiff;
            m_iBaseEIndex += iDiff;
            m_nCandleCount = _maxcount;
        }

        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetCandleData( __pCandleData, _maxcount );
        }
    }

    /**
     * The end index also becomes the candle count, so the window covers MIN_BASE up to that count.
     */
    public void SetCandleData( CandleData[] _pCandleData, int _iBaseEIndex )
    {
    	m_iBaseSIndex   = MIN_BASE;
        m_iBaseEIndex   = _iBaseEIndex;
        m_pCandleData   = _pCandleData;
        m_nCandleCount  = _iBaseEIndex;
        int iCount = getIndicatorMapSize();
        
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetCandleData( _pCandleData, _iBaseEIndex );
        }
    }

    /**
     * Removes the indicator with the largest key; with an empty map the position -1 makes the
     * array lookup throw.
     */
    public void RemoveIndicator()
    {
    	Integer key = getIndicatorMapKey(getIndicatorMapSize()-1);
    	m_mapIndicator.remove( key );// 마지막 지표 삭제
    }


    public void RemoveIndicator( int _nIndex )
    {
    	m_mapIndicator.remove( _nIndex );
    }

    public IndicatorBase GetIndicator( int _nIndex )
    {
        return ((IndicatorBase)m_mapIndicator.get( _nIndex ));
    }

    /**
     * Unlike removeMainIndicator, this updates every indicator with a matching id, not only the
     * first; the color setter below works the same way.
     */
    public void SetIndicatorIndex( String _strIndiId, float[] _param )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            if( indicatorMapItem.GetIndicatorId().equals(_strIndiId) )
                indicatorMapItem.SetIndicatorIndex( _param );
        }
    }

    public void SetIndicatorColor( String _strIndiId, int[] _color )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            if( indicatorMapItem.GetIndicatorId().equals(_strIndiId) )
                indicatorMapItem.SetIndicatorColor( _color );
        }
    }
    
    public void setSignalAddSetting( boolean _bsetting )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.setSignalAddSetting( _bsetting );
        }
    }

    public String GetRegionType()
    {
        return m_strRegionType;
    }

    public void setBasicPrice( float _firstPrice, float _firstUpperLimit, char _upperLowerStatus )
    {
        for( int i = 0 ; i < getIndicatorMapSize() ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.setBasicPrice( _firstPrice, _firstUpperLimit, _upperLowerStatus );
        }
    }

    /**
     * Only the first indicator in key order gets these prices; an empty map makes the lookup
     * throw.
     */
    public void setBasicPrice( float _firstPrice, float _firstUpperLimit )
    {
        getIndicatorMapItem( 0 ).setBasicPrice( _firstPrice, _firstUpperLimit );
    }

    public void setUpperLowerPrice( float _upperPrice, float _lowerPrice )
    {
        int iCount = getIndicatorMapSize();
        for( int i = 0 ; i < iCount ; i++ )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.setUpperLowerPrice( _upperPrice, _lowerPrice );
        }
    }

    /**
     * Pinch zoom: a negative value narrows the window from both sides, a positive one widens it,
     * and values under 1 in size change nothing. The step is half the pinch distance in grid cells
     * plus one. Example: grid width 10 and value -50 give (int)(50/10/2+1) = 3, so a window of
     * 40..80 becomes 43..77, since 40 - 6 is still at least 20.
     */
    public void MultiTouchEvent( double value )
    {
        if( m_iBaseEIndex - m_iBaseSIndex <= 0 )
            return;

        int iMoveWidth  = 0;
 
        int iPer;

        double d = Calculator.GetGridWidth( GetRectRegion(), m_iBaseEIndex - m_iBaseSIndex );
        iPer = (int) (Math.abs( value / d ) / 2 + 1);

        if( Math.abs( value ) < 1 )
            return;

        MIN_BASE        = 0;
        iMoveWidth   = iPer;
        
        if( value < 0 )
        {
            // Zooming in is refused when the span left would fall below 20 candles.
            if( (m_iBaseEIndex - m_iBaseSIndex) - iPer * 2 >= 20 )
            {
                m_iBaseEIndex -= iMoveWidth;
                m_iBaseSIndex += iMoveWidth;
            }
        }
        else if( value > 0 )
        {
            // Widening clamps the end to the candle count and the start to MIN_BASE, which is 0
            // here, so the span can grow unevenly near either edge.
            if( m_iBaseEIndex + iMoveWidth <= m_nCandleCount )
                m_iBaseEIndex += iMoveWidth;
            else
                m_iBaseEIndex = m_nCandleCount;

            if( m_iBaseSIndex - iMoveWidth >= MIN_BASE )
                m_iBaseSIndex -= iMoveWidth;
            else
                m_iBaseSIndex = MIN_BASE;
        }
        MIN_BASE = m_iBaseSIndex;

    }

    /**
     * Drag scroll: a positive value shows earlier candles and a negative one later candles, moved
     * by the drag distance divided by the grid width in whole cells. Example: window 40..80, count
     * 100, grid width 5, value -60 give 12 and 52..92; value -150 gives 30, which would pass 100,
     * so the window becomes 60..100 with its span kept.
     */
    public void MoveTouchEvent( float value )
    {
        int iScroll = 0;
        int iGridWidth = 0;

        if( m_iBaseEIndex - m_iBaseSIndex <= 0 )
            return;

        MIN_BASE = 0;
        iGridWidth = (int) value;
        iScroll = Math.abs( iGridWidth / Calculator.GetGridWidth( GetRectRegion(), m_iBaseEIndex - m_iBaseSIndex ) );

        if( iGridWidth > 0 )
        {
            if( (m_iBaseSIndex - iScroll) < MIN_BASE )
            {
                // With MIN_BASE at 0, this moves the window to start at 0 while keeping its span.
                m_iBaseEIndex = m_iBaseEIndex + MIN_BASE - m_iBaseSIndex;
                m_iBaseSIndex = MIN_BASE;
            }
            else
            {
                m_iBaseSIndex -= iScroll;
                m_iBaseEIndex -= iScroll;
            }
        }
        else
            if( iGridWidth < 0 )
            {
                if( (m_iBaseEIndex + iScroll) > m_nCandleCount )
                {
                    m_iBaseSIndex = m_nCandleCount - (m_iBaseEIndex - m_iBaseSIndex);
                    m_iBaseEIndex = m_nCandleCount;
                }
                else
                {
                    m_iBaseSIndex += iScroll;
                    m_iBaseEIndex += iScroll;
                }

            }
        MIN_BASE = m_iBaseSIndex;
    }

    // 터치 x 좌표에 해당하는 캔들의 정보와 좌표를 구함
    public CandleInfor GetCandleInfor( float value )
    {

        CandleInfor pInfor = new CandleInfor();

        Rect rect = GetRectRegion();
        int iCandleCount = m_iBaseEIndex - m_iBaseSIndex;
        if( iCandleCount <= 0 )
            return null;

        int iTemp = 0;
        int iIndex = m_iBaseSIndex;
        for( iIndex = m_iBaseSIndex; iIndex < m_iBaseEIndex; iIndex++ )
        {
            if( rect.left + rect.width() * (iIndex - m_iBaseSIndex) / iCandleCount <= value
                    && value < rect.left + rect.width() * (iIndex - m_iBaseSIndex + 1) / iCandleCount )
            {
                iTemp = iIndex;
                break;
            }
        }

        // 마지막 Index까지 왔을 때는 당연히 찾는 좌표가 없는 것임.
        if( iIndex == m_iBaseEIndex )
            return null;

        int width = Calculator.GetGridWidth( rect, m_iBaseEIndex - m_iBaseSIndex );

        // x is the cell's left edge plus half a grid width; y places the close price between
        // m_dMin at the bottom and m_dMax at the top of the height that is left after the legend
        // band.
        pInfor.floatX = rect.left + (rect.width() * (iTemp - m_iBaseSIndex)) / iCandleCount + (width / 2);
        pInfor.floatY = (float) (rect.bottom - ((m_pCandleData[iTemp].m_nClose - m_dMin) * (rect.height() - m_LegendHeight) / (m_dMax - m_dMin)));
        pInfor.pCandleData = m_pCandleData[iTemp];
        pInfor.nPosition = iTemp;

        return pInfor;
    }

    /**
     * Finds the candle under x like the single-candle version, then fills _num entries walking
     * backward one candle at a time from there. It returns null if the walk reaches index 0 or
     * starts past the window end, so each returned array is full.
     */
    public CandleInfor[] GetCandleInfor( float value, int _num )
    {
        Rect rect = GetRectRegion();
        int iCandleCount = m_iBaseEIndex - m_iBaseSIndex;
        if( iCandleCount <= 0 )
            return null;

        int iTemp= 0;
        int iIndex = m_iBaseSIndex;

        CandleInfor[] retInfor = new CandleInfor[_num];

        for(int idx = 0; idx < _num; idx++ )
        {
            retInfor[idx] = new CandleInfor();
        }

        iTemp = Calculator.GetGridWidth( rect, m_iBaseEIndex - m_iBaseSIndex );
        for( iIndex = m_iBaseSIndex; iIndex < m_iBaseEIndex; iIndex++ )
        {
            if( rect.left + rect.width() * (iIndex - m_iBaseSIndex) / iCandleCount <= value
                    && value < rect.left + rect.width() * (iIndex - m_iBaseSIndex + 1) / iCandleCount )
            {
                break;
            }
        }

        // The legend height here is first scaled by the layout, unlike the single-candle version,
        // which subtracts m_LegendHeight as it is.
        int iBetweenWidth   = (int)AxisLayout.sharedLayout().convertToHeight(m_LegendHeight);
        
        for( int i = 0; i < _num; i++ )
        {
            if( iIndex > 0 && iIndex < m_iBaseEIndex )
            {
                retInfor[i].floatX = rect.left + (rect.width() * (iIndex - m_iBaseSIndex)) / iCandleCount;
                retInfor[i].floatY = (float) (rect.bottom - ((m_pCandleData[iIndex].m_nClose - m_dMin) * (rect.height() - iBetweenWidth) / (m_dMax - m_dMin)));
                retInfor[i].pCandleData = m_pCandleData[iIndex];
                retInfor[i].nPosition = iIndex;

                --iIndex;
            }
            else
                return null;
        }

        // Only the first entry, the candle under the touch, is moved right by one grid width; the
        // others keep the left edges of their cells.
        retInfor[0].floatX += iTemp;


        return retInfor;
    }

    public boolean containsAutoMA(){ return m_bAutoMA; }

    public void DrawRegion( Canvas _pCanvas )
    {
        Rect rect = GetRectRegion();
        
        {
            _pCanvas.drawRect( m_pRectRegion, m_paintBackGround );
            _pCanvas.drawLine( m_pRectRegion.left, m_pRectRegion.top, m_pRectRegion.right, m_pRectRegion.top, m_paintLine );
            _pCanvas.drawLine( m_pRectRegion.right, m_pRectRegion.top, m_pRectRegion.right, m_pRectRegion.bottom, m_paintLine );
            _pCanvas.drawLine( m_pRectRegion.left, m_pRectRegion.bottom, m_pRectRegion.right, m_pRectRegion.bottom, m_paintLine );
            _pCanvas.drawLine( m_pRectRegion.left, m_pRectRegion.bottom, m_pRectRegion.left, m_pRectRegion.top, m_paintLine );
        }

        // Sentinels that any real indicator range replaces; indicators that report CHART_UNUSED
        // are left out, and if all are left out the sentinels remain and ticks are not drawn.
        m_dMin = 999999999.0;
        m_dMax = -999999999.0;

        IndicatorBase indicatorMapItem = null;

        int iIndicatorCount = getIndicatorMapSize();
        for( int i = 0 ; i < iIndicatorCount ; i++ )
        {
            indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetPeriod( m_nPeriod );
            // Each indicator recomputes its values and its own range before the pane range is
            // merged, so the period must be set first.
            indicatorMapItem.Calculate();
            indicatorMapItem.CalculateMaxMin();

            if( indicatorMapItem.GetMin() == ChartSymbol.CHART_UNUSED || indicatorMapItem.GetMax() == ChartSymbol.CHART_UNUSED )
            {

            }
            else
            {
                m_dMin = Math.min( m_dMin, indicatorMapItem.GetMin() );
                m_dMax = Math.max( m_dMax, indicatorMapItem.GetMax() );
            }
        }

        // A flat range returns before any indicator graph, tick or legend is drawn.
        if( m_dMax == m_dMin )
        {
            Path p = new Path();
            m_paintLine2ForTickchart.setColor( Color.RED );
            p.moveTo( 0, rect.height() / 2 );
            p.quadTo( 0, rect.height() / 2, rect.width(), rect.height() / 2 );
            m_paintLine2ForTickchart.setStyle( Paint.Style.STROKE );
            p.reset();
            String strData = String.format( "%.0f", m_dMax );
            Util.FormatCommaDot( strData );

            return;
        }
        else if( m_dMin == 999999999.0 || m_dMax == -999999999.0 )
        {
            // 유효한 최대/최소값이 없으면 보정하지 않음
        }
        else
        {
        	//거래량 지표의 경우 보정 없이 min point를 0으로 고정함.
        	if( indicatorMapItem.GetIndicatorName().equals( "\uac70\ub798\ub7c9" ))
        	{
        		m_dMin = 0;
        	}
        	else
        	{
        		// The range is padded by 10%, and the top uses the already lowered bottom.
        		// Example: 100..200 becomes 90 and then 200 + 0.1 * 110 = 211; with the zero floor
        		// it becomes 0..220.
        		m_dMin = m_dMin - (0.1 * (m_dMax - m_dMin));
        	}

             m_dMax += (0.1 * (m_dMax - m_dMin));
        }

        // Every indicator gets the shared range and draws in key order; the last one also draws
        // the tick labels just before its own graph.
        iIndicatorCount = getIndicatorMapSize();
        for( int i = 0 ; i < iIndicatorCount ; i++ )
        {
            indicatorMapItem = getIndicatorMapItem( i );
            indicatorMapItem.SetMaxMin( m_dMax, m_dMin );
            if( i == iIndicatorCount - 1 )
            {
                if( m_dMin != 999999999.0 && m_dMax != -999999999.0 && m_bDrawTick )
                    indicatorMapItem.DrawTick( _pCanvas );
            }
            indicatorMapItem.DrawGraph( _pCanvas );
        }

        if( m_bDrawTick )
        {
            DrawLengend( _pCanvas );
        }
        
    }

    /**
     * Draws indicator names as a legend row that wraps across the top of the region, walking
     * indicators from the highest key down. Ids "46", "53" and "51" are held back and drawn after
     * all others, in that order, through setLastIndicatorName.
     */
    protected void DrawLengend( Canvas _canvas )
    {
        Rect rect = new Rect( m_nXpos, m_pRectRegion.top + marginBottom, m_nXpos + (int) AxisLayout.sharedLayout().convertToFormWidth(m_pixel),
                m_pRectRegion.top + marginBottom + (int) AxisLayout.sharedLayout().convertToHeight(m_pixel) );
        int soffsetPosition = 0;

        Rect sSize = new Rect();


        boolean bMultiMA = false;
        boolean bSigner = false;
        boolean bJipyo  = false;
        
        int nMAIndex    = -1;
        int nSignerIndex = -1;
        int nJipyoIndex = -1;

        for( int i = getIndicatorMapSize() - 1; i >= 0 ; i-- )
        {
        	IndicatorBase indicatorMapItem = getIndicatorMapItem( i );
            Paint pPaint = indicatorMapItem.GetPaint();

            // Indicators with no paint or an empty name get no legend entry.
            if( pPaint != null && indicatorMapItem.GetIndicatorName().equals( "" ) == false )
            {
                if( indicatorMapItem.GetIndicatorId().equals("46") )
                {
                    nMAIndex = i;
                    bMultiMA = true;
                }
                else  if( indicatorMapItem.GetIndicatorId().equals("53") )
                {
                    nJipyoIndex = i;
                    bJipyo = true;
                }
                else  if( indicatorMapItem.GetIndicatorId().equals("51") )
                {
                    nSignerIndex = i;
                    bSigner = true;
                }
                else
                {
                    // The shared paint is changed for measuring and drawing, then its stroke
                    // width, text size and style are put back, so the indicator's own drawing is
                    // not affected.
                    float strokeWidth   = pPaint.getStrokeWidth();
                    float textSize      = pPaint.getTextSize();
                    Paint.Style style   = pPaint.getStyle();

                    pPaint.setTextSize( AxisFont.getInstance().getFontSizePixelsFromPoints( m_pixel ) );
                    pPaint.setStyle( Paint.Style.FILL );
                    pPaint.setStrokeWidth( 3 );
                    pPaint.getTextBounds( indicatorMapItem.GetIndicatorName(), 0, indicatorMapItem.GetIndicatorName().length(), sSize );

                    // The running width grows by the gap plus the text width; once it reaches the
                    // region width the entry moves to a new row and the count restarts at 0.
                    soffsetPosition += m_nXpos + sSize.width();

                    if( soffsetPosition >= m_pRectRegion.width() )
                    {
                        rect.offsetTo( m_nXpos, (rect.bottom+marginTop) );
                        soffsetPosition = 0;
                    }
                    _canvas.drawText( indicatorMapItem.GetIndicatorName(), rect.left, rect.bottom- marginBottom, pPaint );
                    rect.offset( sSize.width() + m_nXpos, 0 );

                    pPaint.setStyle( style );
                    pPaint.setTextSize( textSize);
                    pPaint.setStrokeWidth( strokeWidth );
                }
            }
        }

        // The held-back entries continue from this width, so they wrap on the same row rule.
        m_nWidth = soffsetPosition;

        setLastIndicatorName(bMultiMA, nMAIndex, _canvas, sSize, rect);
        setLastIndicatorName(bJipyo, nJipyoIndex, _canvas, sSize, rect);
        setLastIndicatorName(bSigner, nSignerIndex, _canvas, sSize, rect);
    }

    /**
     * Draws one held-back legend entry when _flag is set, using _rect as the shared cursor; it
     * saves and restores the paint the same way DrawLengend does and moves the cursor right for
     * the next entry.
     */
    public void setLastIndicatorName(boolean _flag, int _index, Canvas _canvas, Rect _size, Rect _rect)
    {
        if( _flag == true )
        {
            IndicatorBase indicatorMapItem = getIndicatorMapItem( _index );
            Paint paint = indicatorMapItem.GetPaint();

            float textSize = paint.getTextSize();
            float strokeWidth = paint.getStrokeWidth();
            Paint.Style style = paint.getStyle();

            paint.setTextSize( AxisFont.getInstance().getFontSizePixelsFromPoints( m_pixel ) );
            paint.setStyle( Paint.Style.FILL );
            paint.setStrokeWidth( 3 );
            paint.getTextBounds( indicatorMapItem.GetIndicatorName(), 0, indicatorMapItem.GetIndicatorName().length(), _size );

            m_nWidth += m_nXpos + _size.width();
            if(m_nWidth >= m_pRectRegion.width())
            {
                _rect.offsetTo( m_nXpos, (_rect.bottom + marginTop) );
                m_nWidth = 0;
            }

            _canvas.drawText( indicatorMapItem.GetIndicatorName(), _rect.left, _rect.bottom - marginBottom, paint );
            _rect.offset( _size.width() + m_nXpos, 0 );

            paint.setTextSize(textSize);
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
        }
    }

    public void setChartEventListener(ChartEventDelivery _pEvent)
    {
        m_ChartEvent = _pEvent;
    }

    public float GetEndIndexRatio()
    {
        return 0;
    }

    public float GetStartIndexRatio()
    {
        return 0;
    }

    public void addIndicatorMap( final int key, IndicatorBase indicator )
    {
        m_mapIndicator.put( key, indicator );
    }

    /**
     * Turns the sorted key set into an array on each call, so position i is the i-th smallest key
     * and each call costs time linear in the map size; a position outside 0..size-1 throws.
     */
    public Integer getIndicatorMapKey( final int index )
    {
        return ( Integer )m_mapIndicator.keySet().toArray()[ index ];
    }

    public IndicatorBase getIndicatorMapItem( final int index )
    {
        final Integer key = ( Integer )m_mapIndicator.keySet().toArray()[ index ];
        return ( IndicatorBase )m_mapIndicator.get( key );
    }

    public IndicatorBase getIndicatorMapItemFromKey( final Integer key )
    {
        return ( IndicatorBase)m_mapIndicator.get( key);
    }

    public int getIndicatorMapSize()
    {
        return m_mapIndicator.size();
    }

    public int getBase()
    {
    	return MIN_BASE;
    }
    
    /**
     * Moves the lowest allowed start and the window start together; the end index is not changed.
     */
    public void setHiddenIndexTo(int _base)
    {
    	MIN_BASE = _base;
    	m_iBaseSIndex = MIN_BASE;
    }

    public boolean getDrawTickMode()
    {
        return m_bDrawTick;
    }
}
