/*
 * Draws a small candlestick chart of the most recent m_nDataCount candles (ten by default), with
 * 5-, 10- and 20-period moving averages of the close. lu_requestTR normalises the instrument code,
 * and requestTR builds a series request through QuoteManager and raises it to the host as an event
 * with what = 134. Bytes handed to setData(byte[], int, int) are posted to a Handler, so
 * dispatchTR parses them on the looper thread that built the form and rebuilds m_arrData.
 * Real-time pushes rewrite only the last candle. After either path, refresh makes the inner view
 * compute scale, averages, colours and pixel geometry, which onDraw then paints. The outer fields
 * m_arrData, m_bInvalidData, the colours and the sizes are shared directly with the inner view.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import app.chart.bars.SeriesOptions;
import app.chart.data.ChartPacket;
import app.chart.data.InstrumentInfo;
import app.chart.data.MarketId;
import app.chart.util.ThemeManager;
import app.market.quote.ByteCodec;
import app.market.quote.QuoteManager;
import app.market.quote.QuotePacket;

import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;

import java.util.ArrayList;

/**
 * Form whose fields are read directly by the inner view classes, so setting a colour or size here
 * only shows once the view's setData runs again.
 */
public class axChartMini extends AxisForm 
{
	private boolean  m_bCodeGubn = false;
	/**
	 * Instrument code, trimmed and with a leading 'J' or 'A' stripped from 7-character codes by
	 * lu_requestTR. Its length picks the price columns and divisor in dispatchTR. It is set to
	 * null by free.
	 */
	private String m_strCode = "";
	private axChartMiniSubView m_pView = null;
	
	/**
	 * Rectangle from the layout properties, returned by getRect(true) and replaced by setRect.
	 */
	private Rect   m_rectSelf = null;
	/**
	 * Rectangle passed to the constructor, returned by getRect(false). It fixes the view's
	 * position and size.
	 */
	private Rect   m_rectDraw = null;
	
	private float  m_nLeft = 0;
	private float  m_nTop = 0;
	/**
	 * Full size of the view, used for onMeasure and for the background rectangle.
	 */
	float  m_nWidth = 0;
	float  m_nHeight = 0;
	
	/**
	 * Plotting area, which is the size minus padding on both sides. For example, a width of 100
	 * with m_fWidthPadding 2 gives 96.
	 */
	private float  m_nDrawWidth = 0;
	float  m_nDrawHeight = 0;
	
	/**
	 * Number of candle slots across the width. Only the last this many entries of m_arrData are
	 * scaled and drawn.
	 */
	int m_nDataCount = 10;
	
	/**
	 * Colours resolved from theme keys in setProperties. m_nBackColor can also be set by
	 * setBackColor.
	 */
	int m_nBackColor;
	int m_nUpColor;
	int m_nEqualColor;
	int m_nDownColor;
	int m_nLineColor;
	int m_nMA5Color;
	int m_nMA10Color;
	int m_nMA20Color;
	
	boolean m_bVisible = true;
	/**
	 * Sent as lotSize in the series request.
	 */
	private final int SEND_TR_DATACOUNT = 40;
	/**
	 * Candles as axChartMiniData, oldest first. dispatchTR rebuilds the list, and pushes rewrite
	 * its last entry.
	 */
	ArrayList m_arrData = new ArrayList();
	
	/**
	 * Price range of the visible window, widened by the averages and recomputed on every view
	 * setData.
	 */
	float m_nMax = 0;
	float m_nMin = 0;
	/**
	 * Width of one candle slot, plotting width divided by m_nDataCount. For example, 96 / 10 = 9.6
	 * pixels.
	 */
	float m_fBongWidth = 0;
	private float m_fXUnit = 0;

	/**
	 * Gap on each side of a candle body inside its slot. Width and height padding are the margins
	 * around the plotting area.
	 */
	float m_fBongPadding = 1;
	float m_fWidthPadding = 2;
	float m_fHeightPadding = 4;
	
	int m_nOutLineThick = 1;
	int m_nBongLineThick = 2;
	int m_nMALineThick = 2;
	
	/**
	 * True while there are no candles. The view then skips geometry and draws only the background
	 * and outline.
	 */
	boolean m_bInvalidData = true;
	
	/**
	 * Sent both as the series option order and as the request's decimals field.
	 */
	private int m_nRealTimePeriod = 361;
	
	/**
	 * Created in the constructor, so it runs dispatchTR on the looper of the thread that
	 * constructed the form.
	 */
	private Handler m_pHandler = null;
	/**
	 * The order of steps matters. ThemeManager is initialised before setProperties asks it for
	 * colours, and the sub view and sizes exist before setProperties sets the layout params and
	 * paints.
	 */
	public axChartMini(Context _ctx, fmProperties.foLayoutProperties _layoutProp, Rect _rect) 
	{
		super(_ctx, _layoutProp, _rect);
		
		ThemeManager.init(_ctx);
		QuoteManager.getInstance().init(_ctx);
		
		m_rectDraw = _rect;
		m_rectSelf = _layoutProp.m_rect;
		m_nLeft = m_rectDraw.left;
		m_nTop = m_rectDraw.top;
		m_nWidth = m_rectDraw.width();
		m_nHeight = m_rectDraw.height();
		
		m_pView = new axChartMiniSubView(_ctx);
		m_pView.setBackgroundColor(0);
		
		// Example: a 100 by 60 rectangle gives a plotting area of 96 by 52, since the width
		// padding is 2 and the height padding is 4 on each side.
		m_nDrawWidth = m_nWidth - (m_fWidthPadding*2);
		m_nDrawHeight = m_nHeight - (m_fHeightPadding*2);
		
		m_fBongWidth = m_nDrawWidth / m_nDataCount;
		m_fXUnit = m_nDrawWidth / m_nDataCount;
		
		m_pHandler = new Handler()
		{
			public void handleMessage(Message msg) 
			{
				super.handleMessage(msg);
				
				// Only what = 200 is handled, which is the code setData(byte[], int, int) posts.
				if( msg.what == 200 )
				{
					dispatchTR((byte[])msg.obj);
				}
			}
		};
		
		// Runs last because it needs m_pView and the computed sizes.
		setProperties(_layoutProp);
	}
	
	/**
	 * Parses a response into candles, replacing any existing data. The list is cleared first, so
	 * every early return leaves it empty and invalid. Early returns also skip refresh, so no
	 * redraw is requested.
	 */
	final void dispatchTR( byte[] _pData )
	{
		clear();
		if ( _pData == null || _pData.length < 1 
				|| m_strCode == null )
		{
			return;
		}
		
		// fields are separated by 0x13, rows by '\n' and columns by '\t'
		ArrayList pLines = new ArrayList();
		// Splits the response on 0x13 into pLines. The candle rows are in a single element of
		// pLines, chosen by index.
		ByteCodec.splitLines(_pData, pLines, (char) 0x13);
		
		String strBody = "";
		int nBodyIdx = 11;
		if ( m_bCodeGubn )
		{
		    if( pLines.size() < 11 )
				return;			
			nBodyIdx = 10;
		}
		else
		{
			if( pLines.size() < 12 && !( pLines.size() == 9 && m_strCode.trim().length() == 4 ) )
				return;
			
			nBodyIdx = 11;
		}
		
		if (pLines.size() == 9 && m_strCode.trim().length() == 4) {
		    strBody = (String)pLines.get(8);
		}
		else {
		    strBody = (String)pLines.get(nBodyIdx);
		}
		if ( strBody != null )
		{
			// The first QuotePacket.minLength characters of the body are a header and are dropped.
			// A body no longer than that yields no candles.
			if ( strBody.length() > QuotePacket.minLength )
			{
				strBody = strBody.substring(QuotePacket.minLength);
				
				if ( strBody == null || strBody.length() < 1 ) return;
				
				ArrayList pRows = new ArrayList();
		    	// Each newline-separated row becomes one candle, in the order received.
		    	ByteCodec.splitLines(strBody.getBytes(), pRows, '\n');
				
		    	
				if ( pRows.size() < 1 ) return;
				
				String[] strData;
				
    			float nOpen = 0;
    			float nClose = 0;
    			float nHigh = 0;
    			float nLow = 0;
        		
        		// divisor applied to the raw prices
        		float fTmp = 1;
				for( int i = 0 ; i < pRows.size() ; i ++ )
				{
					strData = ((String)pRows.get(i)).split("\t");
					
					// Rows with fewer than 6 tab-separated columns are skipped, since index 5 can
					// be read below.
					if( strData.length < 6 ) continue;
					
					// Column layout and divisor depend on the code. A 6-character code reads
					// columns 1-4 with divisor 1. An 8-character code reads 1-4 (with m_bCodeGubn)
					// or 2-5, with divisor 100. A 4-character code reads 1-4 with divisor 1. Any
					// other code reads 1-4 with divisor 1 if it starts with 'J', otherwise 2-5
					// with divisor 100. For example, a raw close of 12345 with divisor 100 is
					// stored as 123.45.
					if( m_strCode.length() == 6 )
					{
		    			nOpen = axChartSingleTrProperty.parseFloat(strData[1].trim());
		    			nHigh = axChartSingleTrProperty.parseFloat(strData[2].trim());
		    			nLow = axChartSingleTrProperty.parseFloat(strData[3].trim());
		    			nClose = axChartSingleTrProperty.parseFloat(strData[4].trim());
		        		
		        		fTmp = 1;
					}
					else if( m_strCode.length() == 8 )
					{
						if ( m_bCodeGubn )
						{
    		    			nOpen = axChartSingleTrProperty.parseFloat(strData[1].trim());
    		    			nHigh = axChartSingleTrProperty.parseFloat(strData[2].trim());
    		    			nLow = axChartSingleTrProperty.parseFloat(strData[3].trim());
    		    			nClose = axChartSingleTrProperty.parseFloat(strData[4].trim());
						}
						else 
						{	
                            nOpen = axChartSingleTrProperty.parseFloat(strData[2].trim());
                            nHigh = axChartSingleTrProperty.parseFloat(strData[3].trim());
                            nLow = axChartSingleTrProperty.parseFloat(strData[4].trim());
                            nClose = axChartSingleTrProperty.parseFloat(strData[5].trim());
						}
						fTmp = 100.0f;
					}
					else if( m_strCode.length() == 4)
					{
                        nOpen = axChartSingleTrProperty.parseFloat(strData[1].trim());
                        nHigh = axChartSingleTrProperty.parseFloat(strData[2].trim());
                        nLow = axChartSingleTrProperty.parseFloat(strData[3].trim());
                        nClose = axChartSingleTrProperty.parseFloat(strData[4].trim());
                        
                        fTmp = 1.0f;    
					}
					else
					{
					    if( m_strCode.charAt(0) == 'J' )
                        {
                            nOpen = axChartSingleTrProperty.parseFloat(strData[1].trim());
                            nHigh = axChartSingleTrProperty.parseFloat(strData[2].trim());
                            nLow = axChartSingleTrProperty.parseFloat(strData[3].trim());
                            nClose = axChartSingleTrProperty.parseFloat(strData[4].trim());
                            
                            fTmp = 1.0f;	
					    }
                        else
                        {    
                            nOpen = axChartSingleTrProperty.parseFloat(strData[2].trim());
                            nHigh = axChartSingleTrProperty.parseFloat(strData[3].trim());
                            nLow = axChartSingleTrProperty.parseFloat(strData[4].trim());
                            nClose = axChartSingleTrProperty.parseFloat(strData[5].trim());
    	        		
                            fTmp = 100.0f;
                        }
					}
		    			    			
					// Signs are dropped with Math.abs before scaling, so negative raw prices are
					// stored as positive.
					m_arrData.add(new axChartMiniData(Math.abs(nOpen), Math.abs(nHigh), Math.abs(nLow), Math.abs(nClose), fTmp));
				}
			}
		}
		// Marks the data valid only when at least one row was parsed. refresh then recomputes the
		// geometry.
		if( m_arrData != null && m_arrData.size() > 0 ) m_bInvalidData = false;
		else m_bInvalidData = true;
		
		refresh();
	}
	
	/**
	 * Applies one push record to the chart. Fields 29, 30 and 31 are open, high and low, and field
	 * 23 is the close. If any of them is zero or below, or fails to parse as positive, the update
	 * is ignored. The last candle is overwritten with divisor 1, or a first candle is created if
	 * none exist. No redraw happens here; the public pushObject does that.
	 */
	private void pushObject( AxisPush _pData )
	{
		if( _pData == null ) return;
		
		float nOpenVal = axChartSingleTrProperty.parseFloat(_pData.getData(29));
		float nHighVal = axChartSingleTrProperty.parseFloat(_pData.getData(30));
		float nLowVal = axChartSingleTrProperty.parseFloat(_pData.getData(31));
		float nCloseVal = axChartSingleTrProperty.parseFloat(_pData.getData(23));
		if( nOpenVal <= 0 || nHighVal <= 0 || nLowVal <= 0 || nCloseVal <= 0 ) return;
		
		
		if( m_arrData != null && m_arrData.size() > 0 )
		{
		    ((axChartMiniData)m_arrData.get(m_arrData.size() - 1)).setData(Math.abs(nOpenVal), 
		            Math.abs(nHighVal), Math.abs(nLowVal), Math.abs(nCloseVal), 1);
		}
		else
		{
		    if( m_arrData == null ) m_arrData = new ArrayList();
		    
		    m_arrData.add(new axChartMiniData(Math.abs(nOpenVal), 
                    Math.abs(nHighVal), Math.abs(nLowVal), Math.abs(nCloseVal), 1));
		}
	}
	
	/**
	 * Clears the data and, when a code is set, builds a chart-series request. The MarketId from
	 * the mini-chart property is set on QuoteManager and then passed to buildCode, whose result
	 * becomes the request's multiplier. Parsing happens in dispatchTR, for bytes handed to
	 * setData(byte[], int, int).
	 */
	private void requestTR()
	{
		clear();
		
		if( m_strCode.length() == 0 ) return;
		
		SeriesOptions opt = new SeriesOptions();
    	opt.order = m_nRealTimePeriod;
    	opt.name = m_strCode;
    	axChartSingleTrProperty chartTrProp = new axChartSingleTrProperty(axChartSingleTrProperty.MAJOR_KEY_CHART_MINI, 0, opt);
    	
    	
		String strMarketCode = chartTrProp.getChartDataProperty().marketCode;
		
		MarketId configId = new MarketId();
		configId.majorKey = chartTrProp.getMajorKey();
        configId.codeIndex = chartTrProp.getCodeIndex();
        
        QuoteManager.getInstance().setConfig(configId);
		int nMultiplier = QuoteManager.getInstance().buildCode(configId);
		
		InstrumentInfo orderRequest = new InstrumentInfo();
		orderRequest.symbol   = m_strCode;
		orderRequest.decimals = m_nRealTimePeriod;
		orderRequest.market   = strMarketCode;
		orderRequest.sectorMode = chartTrProp.getChartDataProperty().sectorMode;
		orderRequest.typeCode = QuotePacket.FIELD_CODE;
		orderRequest.multiplier = nMultiplier;
		orderRequest.lotSize    = SEND_TR_DATACOUNT;
		
		// getOrCreateSeries supplies the packet. Its label goes into the event as the series key,
		// and its encoded text is wrapped into the bytes sent.
		ChartPacket pChartPacket =
		        QuoteManager.getInstance().getOrCreateSeries(orderRequest);
		String strSeriesKey = pChartPacket.label;
		
		String pPacket = pChartPacket.encode();
		byte[] pData = ByteCodec.wrap(pPacket);
		
		Message msg = new Message();
        msg.what = 134;

        // Event argument layout: slot 0 is left null, 1 is the multiplier, 2 the series key, 3 the
        // request bytes, 4 their length, and 5 the constant 4.
        AxisEvents.evArgs evArg = new AxisEvents.evArgs();
        evArg.m_countObj = 6;
        evArg.m_obj = new Object[6];
        
        evArg.m_obj[1] = nMultiplier;
        evArg.m_obj[2] = strSeriesKey;
        evArg.m_obj[3] = pData;
        evArg.m_obj[4] = pData.length;
        evArg.m_obj[5] = 4;
        
        msg.obj = evArg;
        
        OnObjectEvent(msg, this);
	}
	
	/**
	 * Reads visibility from bit 0x02 of m_properties. It then reads theme colour names from
	 * m_data, formatted as colon-separated Key=Value pairs, for example "UpColor=X:MA5Color=Y".
	 * Entries without '=' or with unknown keys are ignored, and a later duplicate key overrides an
	 * earlier one. Only the text after the first '=' and before any second one is used.
	 */
	private void setProperties( fmProperties.foLayoutProperties _p )
	{
		if( ( _p.m_properties & (long) 0x02 ) > 0 ) m_bVisible = true;
		else m_bVisible = false;
		
		String strBackColor       = "view_manager_boundary_fill_color";
        String strUpColor         = "UPPER";
        String strEqualColor      = "STEADY";
        String strDownColor       = "LOWER";
        String strLineColor       = "view_manager_boundary_stroke_line";
        String strMA5Color        = "LINE1";
        String strMA10Color       = "LINE2";
        String strMA20Color       = "LINE3";
		
		if( _p.m_data != null && _p.m_data.length() > 0 )
		{
	    	String[] strData = _p.m_data.split(":");
	    		    	
	    	String[] strTmp;

	    	for( int i = 0 ; i < strData.length ; i ++ )
	    	{
	    		strTmp = strData[i].split("=");
	    		if( strTmp.length < 2 ) continue;
	    		if( strTmp[0].equals("BackColor") )  
	    		{
	    		    if( strTmp[1] != null )
	    		    {
	    		        strBackColor = strTmp[1].trim();
	    		    }
	    		}
                else if( strTmp[0].equals("UpColor") )  
                {
                    if( strTmp[1] != null )
                    {
                        strUpColor = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("EqualColor") )  
                {
                    if( strTmp[1] != null )
                    {
                        strEqualColor = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("DownColor") )  
                {
                    if( strTmp[1] != null )
                    {
                        strDownColor = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("LineColor") )  
                {
                    if( strTmp[1] != null )
                    {
                        strLineColor = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("MA5Color") )  
                {
                    if( strTmp[1] != null )
                    {
                        strMA5Color = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("MA10Color") )  
                {
                    if( strTmp[1] != null )
                    {
                        strMA10Color = strTmp[1].trim();
                    }
                }
                else if( strTmp[0].equals("MA20Color") )  
                {
                    if( strTmp[1] != null )
                    {
                        strMA20Color = strTmp[1].trim();
                    }
                }
	    	}    				    
		}
		
		// An empty name gives colour 0 for the background and outline. The other colours keep
		// their previous field values instead.
		if( strBackColor != null && strBackColor.length() > 0 ) 
        {
            m_nBackColor = ThemeManager.getInstance().getColor(strBackColor, "");
        }
        else 
        {
            m_nBackColor = 0;
        }
        if( strUpColor != null && strUpColor.length() > 0 ) 
        {
        	m_nUpColor = ThemeManager.getInstance().getColor(strUpColor, "");
        }
        if( strEqualColor != null && strEqualColor.length() > 0 ) 
        {
        	m_nEqualColor = ThemeManager.getInstance().getColor(strEqualColor, "");
        }
        if( strDownColor != null && strDownColor.length() > 0 ) 
        {
        	m_nDownColor = ThemeManager.getInstance().getColor(strDownColor, "");
        }
        if( strLineColor != null && strLineColor.length() > 0 ) 
        {
        	m_nLineColor = ThemeManager.getInstance().getColor(strLineColor, "");
        }
        else 
        {
            m_nLineColor = 0;
        }
        if( strMA5Color != null && strMA5Color.length() > 0 ) 
        {
        	m_nMA5Color = ThemeManager.getInstance().getColor(strMA5Color, "");
        }
        if( strMA10Color != null && strMA10Color.length() > 0 ) 
        {
        	m_nMA10Color = ThemeManager.getInstance().getColor(strMA10Color, "");
        }
        if( strMA20Color != null && strMA20Color.length() > 0 ) 
        {
        	m_nMA20Color = ThemeManager.getInstance().getColor(strMA20Color, "");
        }
		
		if( m_pView != null )
		{
			// Places the view at the draw rectangle's top-left with its size. FrameLayout params
			// are used, so the parent is expected to lay out by margins. setData then applies the
			// resolved colours.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int)m_nWidth, (int)m_nHeight, Gravity.LEFT | Gravity.TOP);
	        lp.leftMargin = (int)m_nLeft;
	        lp.topMargin = (int)m_nTop;
	        m_pView.setLayoutParams(lp);
	        
	        m_pView.setData();
		}
	}
	
	/**
	 * Empties the candle list, recreating it if free nulled it, and marks the data invalid. It
	 * does not redraw; callers such as reload call refresh.
	 */
	@Override
	public void clear() 
	{
		m_bInvalidData = true;
		if( m_arrData != null ) m_arrData.clear();
		else m_arrData = new ArrayList();
	}

	/**
	 * Drops the view, paints and data. A later dispatchTR returns right after clear, because
	 * m_strCode is null.
	 */
	@Override
	public void free() 
	{
		if( m_pView != null )
		{
		    m_pView.free();
		    m_pView = null;
		}
		
		m_rectDraw = null;
		m_rectSelf = null;
		m_strCode = null;
		
		if( m_arrData != null )
		{
		    m_arrData.clear();
            m_arrData = null;
		}
		
	}

	/**
	 * The grid and text accessors here return fixed zero, null or false values, independent of the
	 * chart's state.
	 */
	@Override
	public long getBackColor() 
	{
		return 0;
	}

	@Override
	public int getColCount() 
	{
		return 0;
	}

	@Override
	public String getData() 
	{
		return null;
	}

	@Override
	public String getGridHeader() 
	{
		return null;
	}

	@Override
	public int getGridHeaderLength() 
	{
		return 0;
	}

	@Override
	public String getItemData(int _index, int _colno) 
	{
		return null;
	}

	/**
	 * true returns the layout rectangle; false returns the constructor's draw rectangle.
	 */
	@Override
	public Rect getRect(boolean _bLocal) 
	{
		return (_bLocal)? m_rectSelf : m_rectDraw;
	}

	@Override
	public int getRowCount() 
	{
		return 0;
	}

	@Override
	public long getTextColor() 
	{
		return 0;
	}

	@Override
	public int getValidRowCount() 
	{
		return 0;
	}

	/**
	 * Returns null after free.
	 */
	@Override
	public View getView() 
	{
		return m_pView;
	}

	@Override
	public void insert(int _index, String _str) 
	{
	}

	@Override
	public boolean isEnable() 
	{
		return false;
	}

	@Override
	public boolean isVisible() 
	{
		return m_bVisible;
	}

	/**
	 * Forwards to setData(String, boolean), which has an empty body, so this call changes nothing.
	 */
	@Override
	public void pushData(String _indexes) 
	{
		setData(_indexes, true);
	}

	@Override
	public void pushItemData(String _index, int arg1, int arg2) 
    {
    }
	
	/**
	 * Entry point for real-time pushes. A 7-character code loses its first character before
	 * matching. The push is used when the code contains m_strCode, so an empty m_strCode matches
	 * every push. The first element of _pData is preferred over _pPushData. Validity is recomputed
	 * and the chart is refreshed either way.
	 */
	@Override
    public void pushObject( String _strCode, ArrayList _pData, AxisPush _pPushData ) 
	{
	    if( _strCode != null && _strCode.trim().length() == 7 ) 
	    {
            _strCode = _strCode.substring(1);
        }
	    
        if( _strCode.contains(m_strCode) == false ) return;
        if( _pData != null && _pData.size() > 0 )
        {
            pushObject((AxisPush)_pData.get(0));
        }
        else pushObject(_pPushData);
        
        if( m_arrData != null && m_arrData.size() > 0 ) m_bInvalidData = false;
        else m_bInvalidData = true;
        
        refresh();
    }

	/**
	 * Recomputes all geometry and requests a redraw. It does nothing once free has cleared the
	 * view.
	 */
	@Override
	public void refresh() 
	{
		if( m_pView != null )
		{
			m_pView.setData();
		}
	}

	/**
	 * Leaves a blank chart showing only the background and outline.
	 */
	@Override
	public void reload() 
	{
		clear();
		refresh();
	}

	@Override
	public void remove(int _index) 
	{
	}

	@Override
	public void setAllData(String _indexes) 
	{
	}

	/**
	 * The cast keeps the low 32 bits of the colour. Rerunning the view's setData reapplies it to
	 * the background paint.
	 */
	@Override
	public void setBackColor(long _color) 
	{
		m_nBackColor = (int)_color;
		
		if( m_pView != null )
		{
			m_pView.setData();
		}
	}
	
	@Override
    public void setData(String _indexes, boolean _bContinue) 
	{
	}
	
	/**
	 * Decodes the first _lLen bytes and posts them with what = 200. The handler thread then runs
	 * dispatchTR, so m_arrData is rebuilt there and not on the caller's thread.
	 */
	@Override
    public void setData(byte[] _pData, int _lLen, int _nDataid)
    {
	    Message msg = new Message();
	    msg.what = 200;
	    msg.arg1 = _nDataid;
	    msg.obj = ByteCodec.decode(_pData, 0, _lLen);
	    
	    m_pHandler.sendMessage(msg);
	    
    }
	
	@Override
	public void setDomino() 
	{
	}

	@Override
	public void setEnable(boolean _bEnable) 
	{
	}

	@Override
	public void setFocus() 
	{
	}

	@Override
	public void setGridHeader(String _grdHeader) 
	{
	}

	@Override
	public void setItemData(String _data, int _index, int _argind, boolean _bPush) 
	{
	}

	@Override
	public void setLayout(Rect _rect, boolean _bMove) 
	{
	}

	/**
	 * Updates only the rectangle returned by getRect(true). The view's position and size are
	 * unchanged.
	 */
	@Override
	public void setRect(Rect _rect) 
	{
		m_rectSelf = _rect;		
	}

	@Override
	public void setTextColor(long _color) 
	{
	}

	/**
	 * Only toggles drawing, since onDraw returns early when hidden. The view keeps its space,
	 * unlike lu_setVisible, which sets it GONE.
	 */
	@Override
	public void setVisible(boolean _bVisible) 
	{
		m_bVisible = _bVisible;
		refresh();
	}

	@Override
	public void timeout(int _nIndex) 
	{
	}
	
	/**
	 * Changes the view's actual visibility. GONE removes it from layout, while VISIBLE invalidates
	 * it first so it repaints current data.
	 */
	public void lu_setVisible( boolean _bVisible ) 
    {
		m_bVisible = _bVisible;
		if( m_bVisible )
		{
			m_pView.invalidate();
			m_pView.setVisibility(View.VISIBLE);
		}
		else m_pView.setVisibility(View.GONE);
    }
	
	/**
	 * Takes effect at the next dispatchTR, so it must be set before the matching response arrives.
	 */
	public void lu_setCodeGubn( boolean _bCodeGubn )
	{
		m_bCodeGubn = _bCodeGubn;
	}
	
	/**
	 * A null or empty argument keeps the previous code. A 7-character code starting with 'J' or
	 * 'A' loses that letter, so "A123456" becomes "123456". The request is sent either way.
	 */
	public void lu_requestTR( String _strCode )
	{
		if( _strCode != null && _strCode.length() > 0 )
		{
			m_strCode = _strCode.trim();
		}
		
		if ( m_strCode != null && m_strCode.length() == 7 
				&& ( m_strCode.charAt(0) == 'J'
						|| m_strCode.charAt(0) == 'A') ) 
		{
		m_strCode = m_strCode.substring(1);
		}
		
		requestTR();
	}
	
	/**
	 * One candle: prices after dividing by the divisor, plus averages, colour and pixel geometry
	 * filled in by the view's setData.
	 */
	class axChartMiniData
	{
		public axChartMiniData( float _nOpen, float _nHigh, float _nLow, float _nClose, float _fTmp )
		{
			m_nOpen = m_nHigh = m_nLow = m_nClose = 0;
			
			setData(_nOpen, _nHigh, _nLow, _nClose, _fTmp);
		}
		
		public float m_nOpen;
		public float m_nHigh;
		public float m_nLow;
		public float m_nClose;
		
		public float m_fMA5;
		public float m_fMA10;
		public float m_fMA20;
		
		public int m_nColor;
		public Rect m_rectBong;
		
		public float m_fX;
		public float m_fHighY;
		public float m_fLowY;
		
		public float m_fMA5Y;
		public float m_fMA10Y;
		public float m_fMA20Y;
		
		/**
		 * Divides each price by _fTmp, so 12345 with 100 gives 123.45. If the close lies outside
		 * the high-low range, only the side it crosses is widened; the open is not checked. All
		 * derived values are reset to zero, so an updated candle shows no averages or geometry
		 * until the view's setData runs.
		 */
		public void setData( float _nOpen, float _nHigh, float _nLow, float _nClose, float _fTmp )
		{
		    m_nOpen = _nOpen / _fTmp;
            m_nHigh = _nHigh / _fTmp;
            m_nLow = _nLow / _fTmp;
            m_nClose = _nClose / _fTmp;

            
            if( m_nClose > m_nHigh ) m_nHigh = m_nClose;
            else if( m_nClose < m_nLow ) m_nLow = m_nClose;
            
            m_fMA5 = 0;
            m_fMA10 = 0;
            m_fMA20 = 0;
            
            m_nColor = 0;
            m_rectBong = new Rect();
            
            m_fX = 0;
            m_fHighY = 0;
            m_fLowY = 0;
            
            m_fMA5Y = 0;
            m_fMA10Y = 0;
            m_fMA20Y = 0;
		}
	}
	
	/**
	 * Draws from precomputed geometry. setData must run after any data, colour or size change,
	 * because onDraw does no layout of its own.
	 */
	class axChartMiniSubView extends View
	{
	    private Paint m_paintBack = null;
	    private Paint m_paintBong = null;
	    private Paint m_paintLine = null;
	    private Paint m_paintMA5 = null;
	    private Paint m_paintMA10 = null;
	    private Paint m_paintMA20 = null;
	    
	    private Rect m_rectBack = null;
	    
	    private Path m_pathGraph = null;
	    public axChartMiniSubView( Context context ) 
	    {
	        super(context);
	    }
	    /**
	     * Ignores the parent's measure spec and always reports the form's own width and height.
	     */
	    @Override
		protected void onMeasure(int width, int height)    
	    {
	    	setMeasuredDimension((int)m_nWidth, (int)m_nHeight);
	    }
	    
	    /**
	     * Paints in layering order: background, candles, average lines over the candles, then the
	     * outline on top. The background is skipped until setData has created m_rectBack.
	     */
	    @Override
	    protected void onDraw(Canvas canvas)
	    {
	        if( !m_bVisible ) return;
	        
	        if( m_rectBack != null ) canvas.drawRect(m_rectBack, m_paintBack);
	        if( !m_bInvalidData )
			{
	            drawCandle(canvas);
	            drawMALine(canvas);
			}
	        
	        drawOutLine(canvas);
	    }
	    
	    /**
	     * The right and bottom edges use width-1 and height-1, so those lines fall inside the
	     * view.
	     */
	    private void drawOutLine( Canvas canvas )
	    {
	        canvas.drawLine(0, 0, 0, getHeight(), m_paintLine);
	        canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), m_paintLine);
	        canvas.drawLine(0, 0, getWidth(), 0, m_paintLine);
	        canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, m_paintLine);
	    }
	    
	    /**
	     * Each visible candle is drawn as its body rectangle plus a wick from high to low at its
	     * centre, both in the candle's colour.
	     */
	    private void drawCandle( Canvas canvas )
	    {
	        int nStart = m_arrData.size() - m_nDataCount;
	        if ( nStart < 0 ) nStart = 0;
	        
	        for( int i = nStart ; i < m_arrData.size() ; i ++ )
	        {
	            m_paintBong.setColor(((axChartMiniData)m_arrData.get(i)).m_nColor);
	            
	            canvas.drawRect(((axChartMiniData)m_arrData.get(i)).m_rectBong.left, 
	                    ((axChartMiniData)m_arrData.get(i)).m_rectBong.top, 
	                    ((axChartMiniData)m_arrData.get(i)).m_rectBong.right, 
	                    ((axChartMiniData)m_arrData.get(i)).m_rectBong.bottom, m_paintBong);
	            
	            canvas.drawLine(((axChartMiniData)m_arrData.get(i)).m_fX, 
	                    ((axChartMiniData)m_arrData.get(i)).m_fHighY, 
	                    ((axChartMiniData)m_arrData.get(i)).m_fX, 
	                    ((axChartMiniData)m_arrData.get(i)).m_fLowY, 
	                    m_paintBong);
	        }
	    }
	    
	    /**
	     * Draws each average as its own path through the visible candles. Entries whose Y is 0
	     * were not computed and are skipped, so each line starts at its first computed average.
	     * The single Path is reset before each line.
	     */
	    private void drawMALine( Canvas canvas )
	    {
	        int nStart = m_arrData.size() - m_nDataCount;
	        if ( nStart < 0 ) nStart = 0;
	        
	        m_pathGraph.reset();
	        boolean bStart = false;
	        for( int i = nStart ; i < m_arrData.size() ; i ++ )
	        {
	            if( ((axChartMiniData)m_arrData.get(i)).m_fMA5Y != 0 )
	            {
	                if( !bStart )
	                {
                        m_pathGraph.moveTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA5Y);
	                    bStart = true;
	                }
	                else m_pathGraph.lineTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA5Y);
	            }
	        }
	        
            canvas.drawPath(m_pathGraph, m_paintMA5);
            
            m_pathGraph.reset();
            bStart = false;
            for( int i = nStart ; i < m_arrData.size() ; i ++ )
            {
                if( ((axChartMiniData)m_arrData.get(i)).m_fMA10Y != 0 )
                {
                    if( !bStart )
                    {
                        m_pathGraph.moveTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA10Y);
                        bStart = true;
                    }
                    else m_pathGraph.lineTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA10Y);
                    
                }
            }
            
            canvas.drawPath(m_pathGraph, m_paintMA10);
            
            m_pathGraph.reset();
            bStart = false;
            for( int i = nStart ; i < m_arrData.size() ; i ++ )
            {
                if( ((axChartMiniData)m_arrData.get(i)).m_fMA20Y != 0 )
                {
                    if( !bStart )
                    {
                        m_pathGraph.moveTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA20Y);
                        bStart = true;
                    }
                    else m_pathGraph.lineTo(((axChartMiniData)m_arrData.get(i)).m_fX, ((axChartMiniData)m_arrData.get(i)).m_fMA20Y);
                    
                }
            }
            
            canvas.drawPath(m_pathGraph, m_paintMA20);
	    }
	    
	    /**
	     * Creates paints on first use and reapplies the current outer colours every call. It then
	     * computes scale and geometry for the visible window and requests a redraw.
	     */
	    final void setData()
	    {
	    	if( m_paintBack == null ) m_paintBack = new Paint();   
	    	m_paintBack.setAntiAlias(true);
	    	m_paintBack.setColor(m_nBackColor);
	    	if( m_paintBong == null ) m_paintBong = new Paint();   
	    	m_paintBong.setAntiAlias(true);
	    	m_paintBong.setColor(m_nEqualColor);
	    	m_paintBong.setStrokeWidth(m_nBongLineThick);
	    	if( m_paintLine == null ) m_paintLine = new Paint();   
	    	m_paintLine.setAntiAlias(true);
	    	m_paintLine.setColor(m_nLineColor);
	    	m_paintLine.setStyle(Style.STROKE); 
	    	m_paintLine.setStrokeWidth(m_nOutLineThick);	    	
	    	if( m_paintMA5 == null ) m_paintMA5 = new Paint();   
	    	m_paintMA5.setAntiAlias(true);
	    	m_paintMA5.setColor(m_nMA5Color);
	    	m_paintMA5.setStyle(Style.STROKE); 
	    	m_paintMA5.setStrokeWidth(m_nMALineThick);

	    	if( m_paintMA10 == null ) m_paintMA10 = new Paint();   
	    	m_paintMA10.setAntiAlias(true);
	    	m_paintMA10.setColor(m_nMA10Color);
	    	m_paintMA10.setStyle(Style.STROKE); 
	    	m_paintMA10.setStrokeWidth(m_nMALineThick);

	    	if( m_paintMA20 == null ) m_paintMA20 = new Paint();   
	    	m_paintMA20.setAntiAlias(true);
	    	m_paintMA20.setColor(m_nMA20Color);
	    	m_paintMA20.setStyle(Style.STROKE); 
	    	m_paintMA20.setStrokeWidth(m_nMALineThick);
	    	
	    	m_rectBack = new Rect( 0, 0, (int)m_nWidth, (int)m_nHeight );
	    	if( m_pathGraph == null ) m_pathGraph = new Path();
	    	
			if( !m_bInvalidData )
			{
    	    	// The window covers the last m_nDataCount candles. With 25 candles, nStart is 15
    	    	// and indexes 15 to 24 are laid out.
    	    	int nStart = m_arrData.size() - m_nDataCount;
    	        if ( nStart < 0 ) nStart = 0;
    	        	    	
    	        m_nMax = 0;
    	        m_nMin = 0;
    	    	float fVal = 0;
    	    	
                for( int i = nStart ; i < m_arrData.size() ; i ++ )
                {
                   // The range is seeded from the first visible candle, so values outside the
                   // window do not affect the scale.
                   if( i == nStart )
                   {
                       m_nMax = ((axChartMiniData)m_arrData.get(nStart)).m_nHigh;
                       m_nMin = ((axChartMiniData)m_arrData.get(nStart)).m_nLow;
                   }
                   
                   if( ((axChartMiniData)m_arrData.get(i)).m_nHigh > m_nMax ) 
                   {
                       m_nMax = ((axChartMiniData)m_arrData.get(i)).m_nHigh;
                   }
                   
                   if( ((axChartMiniData)m_arrData.get(i)).m_nLow < m_nMin ) 
                   {
                       m_nMin = ((axChartMiniData)m_arrData.get(i)).m_nLow;
                   }
                }
                
                // 5, 10 and 20 period moving averages of the close, then the candle colour
                for( int i = nStart ; i < m_arrData.size() ; i ++ )
                {
                    // Averages use absolute indexes, so closes before the window count toward
                    // them. MA5 exists from index 5, MA10 from 10 and MA20 from 20; below those it
                    // stays 0 from the candle's setData. For example, at i = 7 MA5 averages closes
                    // 3 through 7.
                    if( i > 4 )
                    {
                        fVal = 0;
                        for( int j = i - 4 ; j <= i ; j ++ )
                        {
                            fVal += ((axChartMiniData)m_arrData.get(j)).m_nClose;
                        }
                        ((axChartMiniData)m_arrData.get(i)).m_fMA5 = fVal / 5;
                    }
                    
                    if( i > 9 )
                    {
                        fVal = 0;
                        for( int j = i - 9 ; j <= i ; j ++ )
                        {
                            fVal += ((axChartMiniData)m_arrData.get(j)).m_nClose;
                        }
                        ((axChartMiniData)m_arrData.get(i)).m_fMA10 = fVal / 10;
                    }
                    
                    if( i > 19 )
                    {
                        fVal = 0;
                        for( int j = i - 19 ; j <= i ; j ++ )
                        {
                            fVal += ((axChartMiniData)m_arrData.get(j)).m_nClose;
                        }
                        ((axChartMiniData)m_arrData.get(i)).m_fMA20 = fVal / 20;
                    }
                    
                    // A rising candle gets the up colour and a falling one the down colour. When
                    // open equals close, the open is compared with the previous candle's close,
                    // even if that candle is outside the window. The very first candle, with
                    // nothing to compare, gets the equal colour.
                    if( ((axChartMiniData)m_arrData.get(i)).m_nClose > ((axChartMiniData)m_arrData.get(i)).m_nOpen ) 
                    {
                        ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nUpColor;
                    }
                    else if( ((axChartMiniData)m_arrData.get(i)).m_nClose < ((axChartMiniData)m_arrData.get(i)).m_nOpen ) 
                    {
                        ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nDownColor;
                    }
                    else
                    {
                        if( i != 0 )
                        {
                            if( ((axChartMiniData)m_arrData.get(i)).m_nOpen > ((axChartMiniData)m_arrData.get(i-1)).m_nClose ) 
                            {
                                ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nUpColor;
                            }
                            else if( ((axChartMiniData)m_arrData.get(i)).m_nOpen < ((axChartMiniData)m_arrData.get(i-1)).m_nClose ) 
                            {
                                ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nDownColor;
                            }
                            else ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nEqualColor;
                        }
                        else ((axChartMiniData)m_arrData.get(i)).m_nColor = m_nEqualColor;
                    }
                }
                
                // Widens the scale so the average lines stay inside the drawing. For each candle
                // each of MA5, MA10, MA20 that passes the current bound widens it. Zero
                // averages are skipped for the minimum because zero marks an average that was not
                // computed.
                for( int i = nStart ; i < m_arrData.size() ; i ++ )
                {
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA5 > m_nMax ) 
                    {
                        m_nMax = ((axChartMiniData)m_arrData.get(i)).m_fMA5;
                    }
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA10 > m_nMax ) 
                    {
                        m_nMax = ((axChartMiniData)m_arrData.get(i)).m_fMA10;
                    }
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA20 > m_nMax ) 
                    {
                        m_nMax = ((axChartMiniData)m_arrData.get(i)).m_fMA20;
                    }
                    
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA5 != 0 && ((axChartMiniData)m_arrData.get(i)).m_fMA5 < m_nMin ) 
                    {
                        m_nMin = ((axChartMiniData)m_arrData.get(i)).m_fMA5;
                    }
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA10 != 0 && ((axChartMiniData)m_arrData.get(i)).m_fMA10 < m_nMin ) 
                    {
                        m_nMin = ((axChartMiniData)m_arrData.get(i)).m_fMA10;
                    }
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA20 != 0 && ((axChartMiniData)m_arrData.get(i)).m_fMA20 < m_nMin ) 
                    {
                        m_nMin = ((axChartMiniData)m_arrData.get(i)).m_fMA20;
                    }
                }
	                                
                // right-align the candles when there are fewer than m_nDataCount
                float X = m_fWidthPadding;
                // Right-aligns a short window. For example, 6 candles with a 9.6-pixel slot start
                // at X = 2 + 9.6 × 4 = 40.4.
                if( m_arrData.size() - nStart <  m_nDataCount )
                {
                    X += m_fBongWidth*(m_nDataCount - (m_arrData.size() - nStart));
                }
                
                // A flat range would divide by zero, so the minimum is lowered by 1 and the range
                // set to 2. For example, if every value is 50, the minimum becomes 49 and 50 is
                // plotted at mid-height.
                float fRange = m_nMax - m_nMin;
                if( fRange == 0 )
                {
                    m_nMin -= 1;
                    fRange = 2;
                }
                float fY1 = 0;
                float fY2 = 0;
                
                for( int i = nStart ; i < m_arrData.size() ; i ++ )
                {
                    // Maps a price to Y with higher prices nearer the top: the minimum lands at
                    // padding plus height, the maximum at the padding. For example, with height
                    // 92, minimum 100 and range 20, a price of 110 gives 4 + 92 − 46 = 50.
                    fY1 = m_fHeightPadding + m_nDrawHeight -  m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_nOpen - m_nMin) / fRange);
                    fY2 = m_fHeightPadding + m_nDrawHeight -  m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_nClose - m_nMin) / fRange);
                    
                    // Swaps so that fY1 is the top edge whichever of open or close is higher.
                    if( fY2 < fY1 )
                    {
                        fVal = fY1;
                        fY1 = fY2;
                        fY2 = fVal;
                    }
                    
                    // Bodies are at least 1 pixel tall so equal open and close stay visible. For
                    // example, X = 2 with slot 9.6 gives a body from 3 to 10, since int(10.6) is
                    // 10. Its centre is 3 + 7/2 in integer division, which is 6.
                    if( fY2 - fY1 < 1 ) fY2 = fY1 + 1;
                    
                    ((axChartMiniData)m_arrData.get(i)).m_rectBong = new Rect( (int)( X + m_fBongPadding ), (int)fY1, 
                                                                        (int)( X + m_fBongWidth - m_fBongPadding ), (int)fY2 );

                    ((axChartMiniData)m_arrData.get(i)).m_fX = ((axChartMiniData)m_arrData.get(i)).m_rectBong.left 
                                                                                            + ((axChartMiniData)m_arrData.get(i)).m_rectBong.width()/2;


                    fY1 = m_fHeightPadding + m_nDrawHeight -  
                                    m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_nHigh - m_nMin) / fRange);
                    ((axChartMiniData)m_arrData.get(i)).m_fHighY = fY1;
                    fY1 = m_fHeightPadding + m_nDrawHeight -  
                            m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_nLow - m_nMin) / fRange);
                    ((axChartMiniData)m_arrData.get(i)).m_fLowY = fY1;
                    
                    // A zero average keeps Y at 0, which drawMALine treats as no point.
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA5 != 0 )
                    {
                        fY1 = m_fHeightPadding + m_nDrawHeight -  
                                m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_fMA5 - m_nMin) / fRange);
                        ((axChartMiniData)m_arrData.get(i)).m_fMA5Y = fY1;
                    }
                    else ((axChartMiniData)m_arrData.get(i)).m_fMA5Y = 0;
                    
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA10 != 0 )
                    {
                        fY1 = m_fHeightPadding + m_nDrawHeight -  
                                m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_fMA10 - m_nMin) / fRange);
                        ((axChartMiniData)m_arrData.get(i)).m_fMA10Y = fY1;
                        
                    }
                    else ((axChartMiniData)m_arrData.get(i)).m_fMA10Y = 0;
                    
                    if( ((axChartMiniData)m_arrData.get(i)).m_fMA20 != 0 )
                    {
                        fY1 = m_fHeightPadding + m_nDrawHeight -  
                                m_nDrawHeight*((((axChartMiniData)m_arrData.get(i)).m_fMA20 - m_nMin) / fRange);
                        ((axChartMiniData)m_arrData.get(i)).m_fMA20Y = fY1;
                      
                    }
                    else ((axChartMiniData)m_arrData.get(i)).m_fMA20Y = 0;
                    
                    // Moves to the next slot; the X values stay floats and only the rectangle
                    // edges are truncated.
                    X += m_fBongWidth;
                }
			}
	    	
	        // postInvalidate works from any thread, which matters because dispatchTR reaches here
	        // on the handler's thread.
	        postInvalidate();
	    }
	    
	    /**
	     * Releases paints and shapes. The outer free drops this view right after, so nothing draws
	     * with the nulled paints.
	     */
	    public void free() 
	    {
	    	m_paintBack = null;
	    	m_paintBong = null;
	    	m_paintLine = null;
	    	m_paintMA5 = null;
	    	m_paintMA10 = null;
	    	m_paintMA20 = null;
	    	m_rectBack = null;
	    	m_pathGraph = null;
	    }
	}
}
