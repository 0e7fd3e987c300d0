/*
 * Shows a live order book: price levels for selling and buying, each with its volumes, its side
 * quantities and its totals. lu_requestTR sends a TR for the current code through OnObjectEvent.
 * setData sends the byte reply to one of three fixed-width parsers, picked by market type, and
 * pushObject updates the same arrays from real-time push fields. Most per-level arrays hold the
 * raw text in row 0 and the display text in row 1. subView paints the background, the header
 * strip, the totals strip and the divider lines, and holds the HogaView. The HogaView sits inside
 * a HogaScrollView when there are more levels than DisplayCount. The constructor must finish
 * setProperties, which runs initHoga. Work that needs attached views is posted to m_pHandler and
 * runs after the current call returns.
 */
package axis.form.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import kr.co.cyvero.aichart.main.MainActivity;

public class AxMarketDepth extends AxisForm
{	
	/**
	 * Font family looked up through AxisFont when createHoga builds the label, output and rate
	 * paints.
	 */
	private final static String COMMON_FONTNAME = "나눔바른고딕";
	
	/**
	 * Request keys passed to requestTR as nKey. setData gets one back as tr_code and picks the
	 * parser by it, so the three keys must stay distinct.
	 */
	private static final int TRKEY_STOCK_OOP = 1;
	private static final int TRKEY_OPTION_OOP = 2;
	private static final int TRKEY_OTIME_OOP = 3;
	
	/**
	 * TR codes sent with each request. lu_requestTR uses the stock code for both the STOCK and the
	 * ELW market types.
	 */
	private static final String TR_STOCK_HOGA="PIWOHOGA";
    private static final String TR_OPTION_HOGA="PIAOFHOG";
    private static final String TR_OTIME_HOGA="PIWOOVER";
    
	/**
	 * Market kind, set from the Type property. It selects the TR code, the byte layout parser, the
	 * push field ranges and how drawBottomData lays out the totals strip.
	 */
	MarketType m_type = MarketType.STOCK;
	/**
	 * When true, setBottomData reads the regular volume sums; when false it reads the Ot sums.
	 */
	private boolean    m_bToggle = true;
	
	/**
	 * Scroll container, created only when HogaCount is greater than DisplayCount and null
	 * otherwise. This is why setScrollPosition, makePopup and free check it before use.
	 */
	private HogaScrollView m_svHoga;
	/**
	 * Root FrameLayout returned by getView. It holds either the hoga view or the scroll view that
	 * wraps it.
	 */
	private subView m_pView=null;
	HogaView m_hogaView;
	private String m_strCode;
	private Rect m_rect;
	
	/**
	 * The Form flags are set by setProperties when the matching form name is not blank. The
	 * Created flags record that a view exists, so makeSubForm can close it before making a new
	 * one.
	 */
	private boolean m_bLeftForm=false;
	private boolean m_bRightForm=false;
	private boolean m_bPopupForm=false;
	private boolean m_bLeftCreated=false;
	private boolean m_bRightCreated=false;
	boolean m_bPopupCreated=false;
	/**
	 * Popup height after conversion by AxisLayout.convertToHeight. makePopup adds it to the
	 * popup's top edge to get the bottom edge.
	 */
	private float m_fPopupHeight=0;
	
	private String m_strLeftForm;
	private String m_strRightForm;
	private String m_strPopupForm;
	/**
	 * Keys returned by createView or createRectPopup. They are used to close the sub forms and to
	 * address their objects and methods.
	 */
	private int m_nLeftFormKey;
	private int m_nRightFormKey;
	private int m_nPopupFormKey;
	
	String m_strTopText;//사이드 타이틀
	String[] m_arrBottomText;//하단 표시 문자열
	
	/**
	 * Number of price levels on each side. It sizes every per-level array in initVariables and
	 * bounds every parse loop.
	 */
	int m_nHogaCount;
    /**
     * Levels per side meant to fit on screen. If HogaCount is larger, the ladder scrolls, and the
     * row height becomes HogaHeight divided by twice this value.
     */
    float m_fDispCount;
    
    /**
     * Top of the ladder area inside subView. createHoga moves it down by the top strip height when
     * the top strip is shown.
     */
    float m_fHogaY;
    float m_fBottomHeight;
    float m_fTopHeight;
    
    boolean m_bShowTop;
    boolean m_bShowBottom;
    boolean m_bShowHogaSide;
    boolean m_bShowHogaRate;
    boolean m_bShowVerLine;
    boolean m_bShowChartContract;
    /**
     * Relative column weights from the properties: the side columns 1 and 5, the volume columns 2
     * and 4, and the price column 3 with its price and rate parts L and R. initVariables turns
     * each weight into a share of the view width.
     */
    private float m_f5Col1;
    private float m_f5Col2;
    private float m_f5Col3; //호가 폭
    private float m_f5Col3L;
    private float m_f5Col3R;
    private float m_f5Col4;
    private float m_f5Col5;
   
    /**
     * Ladder area height. In the fixed, non-scrolling layout, createHoga halves it, so it then
     * holds one side only and drawing code multiplies it by 2 again.
     */
    private float m_fHogaWidth;
    float m_fHogaHeight;
    float m_fHogaItemHeight;
    /**
     * In each two-row array, row 0 is the raw field text and row 1 is the text shown on screen.
     * The second index is the level, from 0 to HogaCount-1.
     */
    String[][]  m_opHogaSellVol; //매도잔량
    String[][]  m_opHogaBuyVol; //매수잔량
    String[][] m_opHogaSellSide;//매도우선잔량
    String[][]  m_opHogaBuy; //매수호가
    String[][]  m_opHogaSell; //매도호가
    String[][] m_opHogaBuySide;//매수우선잔량
    /**
     * Rate arrays are allocated only when RateVisible is on, so readers must allow for null.
     */
    String[]  m_opHogaSellRate; //매도등락율
    String[]  m_opHogaBuyRate; //매수등락율
    
    
    /**
     * X positions in pixels: ColNX is the right edge of column N, the sum of the widths of columns
     * 1 to N.
     */
    float m_fhoga5Col1X;
    float m_fhoga5Col2X;
    float m_fhoga5Col3X;
    float m_fhoga5Col4X;
    float m_fhoga5Col1Width;
    float m_fhoga5Col2Width;
    float m_fhoga5Col3Width;
    float m_fhoga5Col3WidthL;
    float m_fhoga5Col3WidthR;
    float m_fhoga5Col3WidthHalf;
    float m_fhoga5Col4Width;
    float m_fhoga5Col5Width;
    
    /**
     * Index 0 holds the six-character time and index 1 the same time formatted with the 99:99:99
     * mask. Index 1 is drawn in the header only when it is not null.
     */
    String[] m_opHogaTime=new String[2];
    private String[] m_opHogaSellVolSum=new String[2];
    private String[] m_opHogaBuyVolSum=new String[2];
    private String m_strCurrent;
    String[] m_opHogaSellCntSum=new String[2];
    String[] m_opHogaBuyCntSum=new String[2];
    private String m_strHogaTotalVolSum;
    
    private String[] m_opHogaOtSellVolSum=new String[2];
    private String[] m_opHogaOtBuyVolSum=new String[2];
    private String[] m_opHogaSellSideSum=new String[2];
    private String[] m_opHogaBuySideSum=new String[2];
    private String[] m_opHogaOtSellSideSum=new String[2];
    private String[] m_opHogaOtBuySideSum=new String[2];
    
    /**
     * Values drawn at the left and right of the totals strip. setBottomData overwrites index 1
     * with the formatted sell and buy sums.
     */
    String[] m_opValueLeft=new String[2];
    String[] m_opValueRight=new String[2];
    
    String m_strStandardPrice;
		
    /**
     * Combined row index from 0 to 2*HogaCount-1. Rows below HogaCount are sell levels in reverse
     * order and the rest are buy levels. makePopup uses it to place the popup and
     * lu_changePopupData uses it as the starting row.
     */
    private int m_nSelectIndex;
    int m_nSellBackColor=0;
	int m_nBuyBackColor=0;
	private int m_nFocusColor=0;
	int m_nUpColor;
	int m_nDownColor;
	int m_nSellBarColor=0;
	int m_nBuyBarColor=0;
	int m_nEqualColor;
	private int m_nLabelColor;
	int m_nBackgroundColor=0;
	int m_nLineColor=0;
	/**
	 * Main line colour, used for the horizontal lines under the header and above the totals strip.
	 */
	int m_nMainLineColor=0xFFA0A0A0;
	private int m_nCurrentLineColor=0;
	private int m_nHogaTopColor;
	private int m_nHogaBottomColor;
	int m_nHogaBottomLabelColor;
	/**
	 * Header label colour, taken from AxisColor index 5.
	 */
	int m_nHeadColor=(int)AxisColor.getColor(5L);
	/**
	 * Line width in pixels. Because it is an int, m_fLineThick / 2 in drawLine is integer
	 * division, so a width of 1 gives an offset of 0.
	 */
	int m_fLineThick=1;
	Paint m_paintLine=null;
	Paint m_paintCurrentBox=null;
	Paint m_paintTop=null;
	Paint m_paintBottom=null;
	Paint m_paintBack=null;
	Paint m_paintBar=null;
	private Paint m_paintFocus=null;
	Paint m_paintLabel=null;
	Paint m_paintOutput=null;
	Paint m_paintRateOutput=null;
	Paint m_paintBoldText=null;
	
	int m_nFontSize;
	/**
	 * Padding in layout units. The constructor converts it to pixels in m_nPadding.
	 */
	private final static int PADDING=5;
	
	/**
	 * Message codes for m_pHandler. Each action runs later on the looper of the thread that built
	 * this form, not inside the current call.
	 */
	private final static int HANDLER_KEY_CREATE_VIEW=1;
	private final static int HANDLER_KEY_MAKE_SUB_FORM=2;
	private final static int HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM=3;
	private final static int HANDLER_KEY_CLOSE_POPUP=4;
	private final static int HANDLER_KEY_MAKE_POPUP=5;
	Handler m_pHandler=null;
	
	/**
	 * True when HogaCount is greater than DisplayCount. initHoga then posts the scroll positioning
	 * message.
	 */
	private boolean m_bHogaScroll;
	/**
	 * Set through lu_setSubViewScroll.
	 */
	boolean m_bSubViewScroll=false;
	/**
	 * Makes the first stock or option reply post HANDLER_KEY_MAKE_POPUP once; later replies skip
	 * it.
	 */
	private boolean m_bInitPopup=false;
	
	/**
	 * Position and size copied from the constructor rect. subView uses them for its layout params
	 * and margins.
	 */
	int m_nLeft;
	int m_nTop;
	float m_nWidth;
	float m_nHeight;
	float m_nPadding;
	
	/**
	 * Creates the root view and the handler before setProperties, because setProperties calls
	 * initHoga, which adds child views to m_pView and posts messages to m_pHandler.
	 */
	public AxMarketDepth( Context context, fmProperties.foLayoutProperties layoutProperties, Rect r )
	{
		super( context, layoutProperties, r );

		m_rect = r;
		m_nLeft = m_rect.left;
		m_nTop = m_rect.top;
		m_nWidth = m_rect.width();
		m_nHeight = m_rect.height();
		
		m_pView = new subView( this, context );
		m_pView.setBackgroundColor( Color.WHITE );
		
		// PADDING converted to pixels with the shared layout scale; used as the text inset in
		// every drawText call.
		m_nPadding = AxisLayout.sharedLayout().convertToWidth(PADDING);
			        
		// Dispatches the deferred work posted by initHoga, setData, lu_closePopup and the
		// dispatchers, so the views exist before it runs.
		m_pHandler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
					case HANDLER_KEY_CREATE_VIEW:
						getObjects();
					break;
					case HANDLER_KEY_MAKE_SUB_FORM:
						makeSubForm();
					break;		
					case HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM:
						codeChangetoSubForm();
					break;
					case HANDLER_KEY_CLOSE_POPUP:
						closePopup();
					break;
					case HANDLER_KEY_MAKE_POPUP:
						makePopup(m_nSelectIndex);
					break;
				}
			}
		};
		// Must stay last: it reads the size fields set above and ends in initHoga, which needs
		// m_pView and m_pHandler.
		setProperties( layoutProperties );
	}
	
	/**
	 * Runs through HANDLER_KEY_CLOSE_POPUP, posted with a 200 ms delay. It acts only when a popup
	 * form is configured and created, then clears the flag and sets the key to -1.
	 */
	final void closePopup()
	{
		if(m_bPopupForm && m_bPopupCreated)
		{
			closeView(m_nPopupFormKey,m_hogaView);
		    m_bPopupCreated=false;
		    m_nPopupFormKey=-1;
		}
	}
	
	/**
	 * Posted after every setData call, whatever the TR key. It returns at once when the root view
	 * has been released.
	 */
	final void codeChangetoSubForm()
	{
		if(m_pView==null)return;
		if(m_pView==null) return;
		
		if(m_bLeftCreated)
		{
		}
		if(m_bRightCreated)
		{
		}
	}
	
	/**
	 * Sizes the ladder area and picks the scrolling or fixed layout. Example: height 400, top 40,
	 * bottom 40, HogaCount 10, DisplayCount 5 gives HogaY 40 and HogaHeight 320; since 10 > 5 the
	 * row height is 320/10 = 32. With HogaCount 5 the fixed branch halves 320 to 160 and uses rows
	 * of 160/5 = 32. It also sets up the paints.
	 */
	private void createHoga()//호가화면 생성
	{
		if(m_bShowTop)
		{
			// The top strip moves the ladder down and takes its height away.
			m_fHogaY += m_fTopHeight; 
			m_fHogaHeight -= m_fTopHeight; 
		}
		if(m_bShowBottom)
		{
			m_fHogaHeight -= m_fBottomHeight;
		}
		
		// More levels than fit on screen: the hoga view goes inside a scroll view. Otherwise it is
		// added directly.
		if(m_nHogaCount > m_fDispCount)
		{
			// In the scroll case the visible area holds DisplayCount rows for each side, so the
			// divisor is DisplayCount*2.
			m_fHogaItemHeight = m_fHogaHeight / (m_fDispCount*2);			
			m_svHoga = new HogaScrollView(this, m_pView.getContext());
			m_svHoga.setVerticalFadingEdgeEnabled(false);
			m_svHoga.setFillViewport( true );
			
			// The scroll view is pushed below the header only when the header is shown.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)m_fHogaWidth, (int)m_fHogaHeight-1, Gravity.TOP | Gravity.LEFT);
			if(m_bShowTop)
				params.topMargin = (int) m_fTopHeight+1;
			m_svHoga.setLayoutParams(params);
			m_svHoga.setBackgroundColor(0);		
			
			LinearLayout vl = new LinearLayout(m_pView.getContext());
			vl.setOrientation( LinearLayout.VERTICAL );
			vl.setLayoutParams(new LinearLayout.LayoutParams((int)m_nWidth, (int)(m_fHogaHeight), 51));
			    
			m_hogaView=new HogaView(this, m_pView.getContext());
			FrameLayout.LayoutParams param= new FrameLayout.LayoutParams(
						(int)m_fHogaWidth, (int)m_fHogaHeight, Gravity.TOP | Gravity.LEFT );
			
			m_hogaView.setLayoutParams(param);
			m_hogaView.setBackgroundColor(0);			
			m_svHoga.addView(m_hogaView);					
			m_pView.addView(m_svHoga);//서브뷰 넣고			
		}
		else 			
		{		
			// From here on HogaHeight is the height of one side. drawBottomData, onDraw and
			// onTouchEvent double it when DisplayCount is not less than HogaCount.
			m_fHogaHeight/=2;
			m_fHogaItemHeight = m_fHogaHeight / m_fDispCount;			
			m_hogaView=new HogaView(this, m_pView.getContext());			
			
			FrameLayout.LayoutParams param= new FrameLayout.LayoutParams(
					(int)m_fHogaWidth, (int)m_fHogaHeight*2-2, Gravity.TOP | Gravity.LEFT );
					param.topMargin=(int) (m_fTopHeight+1);
			
			m_hogaView.setLayoutParams(param);			
			m_hogaView.setBackgroundColor(0);			
			m_pView.addView(m_hogaView);
		}
		
		// Each paint is created only if it is still null, so a repeated initHoga reuses the
		// objects. Colours, sizes and fonts are applied again on every call.
		if(m_paintLine==null)
			m_paintLine=new Paint();
		m_paintLine.setStrokeWidth(m_fLineThick);
		
		if(m_paintCurrentBox==null)
			m_paintCurrentBox=new Paint();
		m_paintCurrentBox.setStrokeWidth(3);
		m_paintCurrentBox.setStyle(Paint.Style.STROKE);
		m_paintCurrentBox.setColor(m_nCurrentLineColor);
		
		if(m_paintTop==null)
			m_paintTop=new Paint();
		m_paintTop.setColor(m_nHogaTopColor);

		if(m_paintBottom==null)
			m_paintBottom=new Paint();
		m_paintBottom.setColor(m_nHogaBottomColor);
		
		if(m_paintBack==null)
			m_paintBack=new Paint();
		
		if(m_paintBar==null)
			m_paintBar=new Paint();
		
		if(m_paintFocus==null)
			m_paintFocus=new Paint();
		m_paintFocus.setColor(m_nFocusColor);
		
		Typeface f = AxisFont.getInstance().getFont(COMMON_FONTNAME, Typeface.NORMAL, 0);
		
		if(m_paintLabel==null)
			m_paintLabel=new Paint();
		m_paintLabel.setColor(m_nLabelColor);
		m_paintLabel.setTextSize(m_nFontSize);
		m_paintLabel.setTypeface(f);
		m_paintLabel.setAntiAlias(true);
		
		if(m_paintOutput==null)
			m_paintOutput=new Paint();
		m_paintOutput.setColor(m_nEqualColor);
		m_paintOutput.setTextSize(m_nFontSize);
		m_paintOutput.setTypeface(f);
		m_paintOutput.setAntiAlias(true);

		if(m_paintRateOutput==null)
			m_paintRateOutput=new Paint();
		m_paintRateOutput.setColor(m_nEqualColor);
		// Rate text is drawn five pixels smaller than the other output text.
		m_paintRateOutput.setTextSize(m_nFontSize-5);
		m_paintRateOutput.setTypeface(f);
		m_paintRateOutput.setAntiAlias(true);
		
		// The bold italic paint gets its typeface by an empty family name, so it does not use
		// COMMON_FONTNAME.
		Typeface f1 = AxisFont.getInstance().getFont("", Typeface.BOLD_ITALIC, 0);
		if(m_paintBoldText==null)
			m_paintBoldText=new Paint();
		m_paintBoldText.setTextSize(m_nFontSize);
		m_paintBoldText.setAntiAlias(true);
		m_paintBoldText.setTypeface(f1);
	}
		
	/**
	 * Parses the option reply. After the 12-byte code and 6-byte time it reads HogaCount 8-byte
	 * sell prices and buy prices, then 9-byte sell and buy volumes, then two unused 9-byte blocks,
	 * then 6-byte side fields, then the sums, counts, current price and standard price. With
	 * HogaCount 5 the standard price ends at byte 384. A shorter buffer makes getSubByteToString
	 * return null; the exception is caught and the fields already parsed are kept.
	 */
	private void dispatchOptionTR(byte[] buf)
	{
		int nOffset = 0;
		
		try
		{
			getSubByteToString(buf, nOffset, 12);//code
			nOffset+=12;
			// Index 1 is reformatted only when the trimmed time has exactly six characters.
			// Otherwise it keeps its previous value.
			m_opHogaTime[0] = getSubByteToString(buf, nOffset, 6);//time
			if(m_opHogaTime[0].trim().length()==6)
				m_opHogaTime[1]=ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
			nOffset+=6;
					
			for(int i=0;i<m_nHogaCount;i++)
			{
				m_opHogaSell[0][i] = getSubByteToString(buf, nOffset, 8);//get sell hoga price
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				nOffset+=8;
			}
			for(int i=0;i<m_nHogaCount;i++)
			{								
				m_opHogaBuy[0][i] = getSubByteToString(buf, nOffset, 8);//get buy hoga price						
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				nOffset+=8;
			}

			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaSellVol[0][i] = getSubByteToString(buf, nOffset, 9);//get sell vol
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				nOffset+=9;
			}
							
			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaBuyVol[0][i] = getSubByteToString(buf, nOffset, 9);//get buy vol
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)//skipped field
			{						
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)//skipped field
			{						
				nOffset+=9;
			}
			
			// The side arrays are null when SideVisible is off. Their fields are then read past
			// without being stored, and the offset still advances.
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaSellSide!=null)
				{
					m_opHogaSellSide[0][i] = getSubByteToString(buf, nOffset, 6);//get sell side
					m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
				}
				nOffset+=6;
				
			}
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaBuySide!=null)
				{
					m_opHogaBuySide[0][i] = getSubByteToString(buf, nOffset, 6);//get buy side
					m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
				}
				nOffset+=6;	
			}
			m_opHogaSellVolSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaSellVolSum[1]=setVolumeOutput(m_opHogaSellVolSum[0]);
			nOffset+=9;
			
			m_opHogaBuyVolSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaBuyVolSum[1]=setVolumeOutput(m_opHogaBuyVolSum[0]);
			nOffset+=9;

			m_opHogaSellCntSum[0]=getSubByteToString(buf, nOffset, 6);
			m_opHogaSellCntSum[1]=setVolumeOutput(m_opHogaSellCntSum[0]);
			nOffset+=6;
			m_opHogaBuyCntSum[0]=getSubByteToString(buf, nOffset, 6);
			m_opHogaBuyCntSum[1]=setVolumeOutput(m_opHogaBuyCntSum[0]);
			nOffset+=6;
			
			m_strCurrent=getSubByteToString(buf, nOffset, 8);//현재가
			nOffset+=8;
			m_strStandardPrice=getSubByteToString(buf, nOffset, 8);//기준가
			
			// Totals and redraw run only if the whole parse succeeded. An exception skips them.
			setBottomData();
			
			refresh();
		}
		catch(NumberFormatException e) { e.printStackTrace(); }
		catch(NullPointerException e) { e.printStackTrace(); }
		catch(IndexOutOfBoundsException e) { e.printStackTrace(); }
		
		// Runs even after a failed parse: it publishes an empty price and re-centres the scroll
		// position.
		pushPrice("");
		setScrollPosition();
		
		// The popup is requested only once, after the first reply, so that its position can use
		// the laid-out rows.
		if(m_bInitPopup==false)
		{
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_POPUP);
			m_bInitPopup=true;
		}
	}
	
	/**
	 * Parses the reply for the OTIME market type. After the 12-byte code and 6-byte time, six
	 * blocks of HogaCount 9-byte fields follow: sell prices, buy prices, sell volumes, buy
	 * volumes, sell sides and buy sides. The same null-side rule as in the option parser keeps the
	 * offsets aligned.
	 */
	private void dispatchOtimeTR(byte[] buf)
	{
		int nOffset = 0;
		
		try
		{
			getSubByteToString(buf, nOffset, 12);//code
			nOffset+=12;
			m_opHogaTime[0] = getSubByteToString(buf, nOffset, 6);//time
			if(m_opHogaTime[0].trim().length()==6)
				m_opHogaTime[1]=ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
			nOffset+=6;
					
			for(int i=0;i<m_nHogaCount;i++)
			{
				m_opHogaSell[0][i] = getSubByteToString(buf, nOffset, 9);//get sell hoga price
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				nOffset+=9;
			}
			for(int i=0;i<m_nHogaCount;i++)
			{
				m_opHogaBuy[0][i] = getSubByteToString(buf, nOffset, 9);//get buy hoga price						
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				nOffset+=9;				
			}

			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaSellVol[0][i] = getSubByteToString(buf, nOffset, 9);//get sell vol
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				nOffset+=9;
			}
							
			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaBuyVol[0][i] = getSubByteToString(buf, nOffset, 9);//get buy vol
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaSellSide!=null)
				{
					m_opHogaSellSide[0][i] = getSubByteToString(buf, nOffset, 9);//get sell side
					m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
				}
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaBuySide!=null)
				{
					m_opHogaBuySide[0][i] = getSubByteToString(buf, nOffset, 9);//get buy side
					m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
				}
				nOffset+=9;
			}
						
			m_opHogaSellVolSum[0]=getSubByteToString(buf, nOffset, 9);//sell vol sum
			m_opHogaSellVolSum[1]=setVolumeOutput(m_opHogaSellVolSum[0]);
			nOffset+=9;

			m_opHogaSellSideSum[0]=getSubByteToString(buf, nOffset, 9);//sell side sum
			m_opHogaSellSideSum[1]=setVolumeOutput(m_opHogaSellSideSum[0]);
			
			m_opHogaBuyVolSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaBuyVolSum[1]=setVolumeOutput(m_opHogaBuyVolSum[0]);
			nOffset+=9;
	
			m_opHogaBuySideSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaBuySideSum[1]=setVolumeOutput(m_opHogaBuySideSum[0]);
			
			m_strCurrent=getSubByteToString(buf, nOffset, 9);//현재가
			nOffset+=9;
			m_strStandardPrice=getSubByteToString(buf, nOffset+9, 9);//기준가	
			
			setBottomData();
			
			refresh();
		}
		catch(NumberFormatException e) { e.printStackTrace(); }
		catch(NullPointerException e) { e.printStackTrace(); }
		catch(IndexOutOfBoundsException e) { e.printStackTrace(); }
		
		pushPrice("");
		setScrollPosition();
	}
	
	/**
	 * Parses the stock and ELW reply. It uses a 12-byte code, a 6-byte time, then six blocks of
	 * HogaCount 9-byte fields in the order sell price, buy price, sell volume, buy volume, sell
	 * side, buy side. With HogaCount 10 those blocks end at offset 18 + 540 = 558, where the sums
	 * start.
	 */
	private void dispatchStockTR(byte[] buf)//거래소 ,코스닥, ELW TR리턴받았을 경우
	{
		int nOffset = 0;
		
		try
		{
			getSubByteToString(buf, nOffset, 12);//code
			nOffset+=12;
			m_opHogaTime[0] = getSubByteToString(buf, nOffset, 6);//time
			if(m_opHogaTime[0].trim().length()==6)
				m_opHogaTime[1]=ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
			nOffset+=6;
					
			for(int i=0;i<m_nHogaCount;i++)
			{
				m_opHogaSell[0][i] = getSubByteToString(buf, nOffset, 9);//get sell hoga price
				m_opHogaSell[1][i] = setPriceOutput(m_opHogaSell[0][i]);
				nOffset+=9;
			}
			for(int i=0;i<m_nHogaCount;i++)
			{
				m_opHogaBuy[0][i] = getSubByteToString(buf, nOffset, 9);//get buy hoga price						
				m_opHogaBuy[1][i] = setPriceOutput(m_opHogaBuy[0][i]);
				nOffset+=9;				
			}

			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaSellVol[0][i] = getSubByteToString(buf, nOffset, 9);//get sell vol
				m_opHogaSellVol[1][i] = setVolumeOutput(m_opHogaSellVol[0][i]);
				nOffset+=9;
			}
							
			for(int i=0;i<m_nHogaCount;i++)
			{						
				m_opHogaBuyVol[0][i] = getSubByteToString(buf, nOffset, 9);//get buy vol
				m_opHogaBuyVol[1][i] = setVolumeOutput(m_opHogaBuyVol[0][i]);
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaSellSide!=null)
				{
					m_opHogaSellSide[0][i] = getSubByteToString(buf, nOffset, 9);//get sell side
					m_opHogaSellSide[1][i] = setVolumeOutput(m_opHogaSellSide[0][i]);
				}
				nOffset+=9;
			}
			
			for(int i=0;i<m_nHogaCount;i++)
			{						
				if(m_opHogaBuySide!=null)
				{
					m_opHogaBuySide[0][i] = getSubByteToString(buf, nOffset, 9);//get buy side
					m_opHogaBuySide[1][i] = setVolumeOutput(m_opHogaBuySide[0][i]);
				}
				nOffset+=9;
			}
						
			m_opHogaSellVolSum[0]=getSubByteToString(buf, nOffset, 9);//sell vol sum
			m_opHogaSellVolSum[1]=setVolumeOutput(m_opHogaSellVolSum[0]);
			m_opHogaSellSideSum[0]=getSubByteToString(buf, nOffset, 9);//sell side sum
			m_opHogaSellSideSum[1]=setVolumeOutput(m_opHogaSellSideSum[0]);
			nOffset+=9;

			m_opHogaBuyVolSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaBuyVolSum[1]=setVolumeOutput(m_opHogaBuyVolSum[0]);
			m_opHogaBuySideSum[0]=getSubByteToString(buf, nOffset, 9);
			m_opHogaBuySideSum[1]=setVolumeOutput(m_opHogaBuySideSum[0]);
			nOffset+=9;
					
			m_strCurrent=getSubByteToString(buf, nOffset, 9);//현재가
			nOffset+=9;
			// The current and standard prices stay raw, with any sign. getCurrentPositionY strips
			// the sign itself when it compares prices.
			m_strStandardPrice=getSubByteToString(buf, nOffset, 9);//기준가
			
			setBottomData();
			
			refresh();
		}
		catch(NumberFormatException e) { e.printStackTrace(); }
		catch(NullPointerException e) { e.printStackTrace(); }
		catch(IndexOutOfBoundsException e) { e.printStackTrace(); }
		
		pushPrice("");
		setScrollPosition();
		if(m_bInitPopup==false)
		{
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_POPUP);
			m_bInitPopup=true;
		}
	}	
	
	/**
	 * Finds the row of the level whose price equals the current price; the result is the row top,
	 * from HogaCount times the row height. Buy level i maps to row i+HogaCount and sell level i to
	 * row HogaCount-1-i. With HogaCount 10 and rows 30 high: buy 0 gives 300, sell 0 gives 270 and
	 * sell 9 gives 0. It returns -1 for no match, a null current price or a parse error.
	 */
	final float getCurrentPositionY()
	{
		if(m_strCurrent==null)
			return -1;
		
		try
		{
			double dCurrent;
			
			// A leading + or - is dropped before parsing, so "+12500" and "12500" compare equal.
			// The comparison is exact double equality on the raw level text.
			if(m_strCurrent.trim().charAt(0) =='+'
					|| m_strCurrent.trim().charAt(0) =='-')
				dCurrent = Math.abs(Double.parseDouble(m_strCurrent.trim().substring(1).trim()));
			else
				dCurrent = Math.abs(Double.parseDouble(m_strCurrent.trim()));
			
			for(int i=0;i<m_nHogaCount;i++)			
			{
				// Blank levels are skipped, since charAt(0) on an empty string would throw.
				if(m_opHogaBuy[0][i].trim().length()<1)continue;
				
				if(m_opHogaBuy[0][i].trim().charAt(0) =='+'
						|| m_opHogaBuy[0][i].trim().charAt(0) =='-')
				{
					if(dCurrent == 
							Double.parseDouble(m_opHogaBuy[0][i].trim().substring(1).trim()))				
							return m_fHogaItemHeight*(i+m_nHogaCount);
				}
				else if(dCurrent ==
						Double.parseDouble(m_opHogaBuy[0][i].trim()))				
							return m_fHogaItemHeight*(i+m_nHogaCount);				
			}
			for(int i=0;i<m_nHogaCount;i++)					
			{
				if(m_opHogaSell[0][i].trim().length()<1)continue;
				
				if(m_opHogaSell[0][i].trim().charAt(0) =='+'
						|| m_opHogaSell[0][i].trim().charAt(0) =='-')
				{
					if(dCurrent == 
						Double.parseDouble(m_opHogaSell[0][i].trim().substring(1).trim()))				
						return m_fHogaItemHeight*(m_nHogaCount - i-1);
				}
				else if(dCurrent ==
							Double.parseDouble(m_opHogaSell[0][i].trim()))				
							return m_fHogaItemHeight*(m_nHogaCount - i-1);				
			}
		}
		catch(NumberFormatException e){}
		catch(NullPointerException e){}
		catch(IndexOutOfBoundsException e){}
		
		return -1;
	}
	
	/**
	 * Returns the largest raw volume across both sides. Example: buys 100 and 250, sells 300 and
	 * 50 give 300. It stops at the first level where either side is null. A blank entry leaves
	 * nVol at its last value, which is already counted. A NumberFormatException skips the
	 * assignment to nResult, so the result is then 0.
	 */
	final float getMaxVol()
	{
		int nResult=0, nVol=0, nMaxVol=0;
		
		try
		{
			int i=0;
			while( i<m_nHogaCount 
					&& m_opHogaBuyVol[0][i]!=null 
					&& m_opHogaSellVol[0][i] !=null)
			{
				if(m_opHogaBuyVol[0][i].trim().length()!=0)
					nVol = Integer.parseInt(m_opHogaBuyVol[0][i].trim());
				if(nMaxVol <= nVol)
					nMaxVol=nVol;
				if(m_opHogaSellVol[0][i].trim().length()!=0)
					nVol = Integer.parseInt(m_opHogaSellVol[0][i].trim());
				if(nMaxVol <= nVol)
					nMaxVol=nVol;
				i++;
			}
			nResult=nMaxVol;
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
		}
		return nResult;
	}

	/**
	 * Asks the target form for the object strObjKey inside the form registered under nKey. The
	 * request goes synchronously through OnObjectEvent, which is expected to replace m.obj. If
	 * m.obj is still not an AxisForm, for example the original key string, the method returns
	 * null.
	 */
	public static AxisForm getObjectForm( AxisForm to, int nKey, String strObjKey )
	{
		Message m = new Message();
		m.what = 133;//폼 오브젝트 요청
		m.obj = strObjKey;
		m.arg1 = nKey;
		to.OnObjectEvent( m, to );
		
		if( m.obj instanceof AxisForm )
			return (AxisForm)m.obj;
		
		return null;
	}
	
	/**
	 * Handler step for HANDLER_KEY_CREATE_VIEW. It centres the scroll position once the scroll
	 * view exists.
	 */
	final void getObjects()
	{
		try
		{
			setScrollPosition();
		}
		catch(NullPointerException e){ e.printStackTrace();}
	}
	
	/**
	 * Copies len bytes from offset and decodes them as MS949. Example: offset 12 and len 6 read
	 * bytes 12 to 17. It returns null when len is below 1 or the range runs past the end of buf.
	 * Callers that trim the result then throw, and the dispatchers' catch blocks end the parse
	 * there.
	 */
	public static String getSubByteToString(byte[] buf, int offset, int len)
	{
		if(buf.length < offset+len || len<1)	return null;

		byte[] temp = new byte[len];
		for(int i = offset; i<offset+len; i++ )
			temp[i-offset] = buf[i];

		try { return new String(temp, "MS949"); } catch(UnsupportedEncodingException e) { e.printStackTrace(); }
		
		return null;
	}
	
	/**
	 * Opens the popup form across the full width, with its top edge tied to row index. top =
	 * screen y of the root view + (index-1)*row height + 6 converted height units - scroll offset.
	 * Example: view at 200, index 3, rows 30, conversion 6, scroll 150 gives 200+60+6-150 = 116.
	 * The rect's bottom is 116 plus the popup height, since Rect takes left, top, right, bottom.
	 */
	final void makePopup(int index)
	{
		if( m_bPopupForm && m_strPopupForm != null && m_strPopupForm.length() > 0 )
		{	
			int x,y,w,h;
			x=0;
			
			int[] location=new int[2];
			m_pView.getLocationOnScreen(location);
			
			y=(int)(location[1] + ((index-1)*m_fHogaItemHeight )) + (int)AxisLayout.sharedLayout().convertToHeight(6);
			w=(int)m_nWidth;
			if(m_svHoga!=null)
				y-=m_svHoga.getScrollY();
			
			h=(int)(y+m_fPopupHeight);
			Rect r = new Rect(x,y,w,h);
							
			m_nPopupFormKey=MainActivity.getMainInterface().createRectPopup(m_strPopupForm, r, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Creates the left form over the lower half and the right form over the upper half of the hoga
	 * view. An existing form is closed first. Example: HogaCount 10, rows 30, Col2X 120, Col3X
	 * 240, width 360 give left Rect(1,302,119,599) and right Rect(239,1,359,299).
	 */
	final void makeSubForm()
	{
		int x,y,w,h;

        if( m_bLeftForm )	
        {
        	if(m_bLeftCreated)
        	{
        		closeView(m_nLeftFormKey, m_hogaView);
        	}
        	
        	if(m_strLeftForm == null || m_strLeftForm.length() <= 0)
        		return;

        	x = 1;
        	y = (int) (m_nHogaCount*m_fHogaItemHeight)+2;
        	w = (int)m_fhoga5Col2X-1;
            h = (int) ( (m_nHogaCount*m_fHogaItemHeight)*2 ) -1; 

            Rect r = new Rect(x,y,w,h);
                        
            m_nLeftFormKey = createView( r, m_hogaView );
            attachForm( m_nLeftFormKey, m_strLeftForm );
            m_bLeftCreated=true;
		}
		
		if( m_bRightForm )	
		{
			if(m_bRightCreated)
        	{
        		closeView(m_nRightFormKey, m_hogaView);
        	}
			
			if(m_strRightForm != null && m_strRightForm.length() > 0)
			{
				x = (int)m_fhoga5Col3X-1;
	        	y = 1;
	        	w = (int)   m_nWidth-1;
	            h = (int) ((m_nHogaCount*m_fHogaItemHeight))-1; 
	
	            Rect r = new Rect(x,y,w,h);
	
	            m_nRightFormKey = createView( r, m_hogaView );
	            attachForm( m_nRightFormKey, m_strRightForm );
	            m_bRightCreated=true;
			}
		}	
	}

	/**
	 * Sends the MARKETDEPTHPRICE method call with a tab separator to the owning form. A null or
	 * empty price sends the name with a trailing tab only; the dispatchers always send it this
	 * way.
	 */
	final void pushPrice(String price)//변동 가격 넘기기
	{
		Message msg = new Message();
		msg.what = 130;//폼 오브젝트 메소드 호출
		if(price==null || price.length()<1)
			msg.obj = "MARKETDEPTHPRICE"+"\t";
		else
			msg.obj = "MARKETDEPTHPRICE"+"\t"+price.trim();
		OnObjectEvent(msg, this);
	}
	
	/**
	 * The request data is m_strCode made with length argument 12, the same width as the code field
	 * every reply starts with.
	 */
	private void requestOptionOOPTR()
	{
		requestTR(TRKEY_OPTION_OOP, TR_OPTION_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(),0);
	}
	
	private void requestOtimeOOPTR()
	{
		requestTR(TRKEY_OTIME_OOP, TR_OTIME_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(),0);
	}
	
	private void requestStockOOPTR()
	{
		requestTR(TRKEY_STOCK_OOP, TR_STOCK_HOGA, ObjectUtils.convertStringToNString(m_strCode, 12, true).getBytes(),0);
	}
	
	/**
	 * Packs a TR request into evArgs slots 1 to 5 (key, TR code, data, data length, nLen) and
	 * leaves slot 0 empty. The event's handler sends it. The reply comes back through setData,
	 * with nKey as tr_code.
	 */
	private void requestTR(int nKey, String szTRCode, byte[] data, int nLen)
	{
		Message msg = new Message();
		msg.what = 134;//TR 요청
		AxisEvents.evArgs a = new AxisEvents.evArgs();		
		a.m_countObj = 6;
		a.m_obj = new Object[a.m_countObj];
		a.m_obj[1] = nKey;
		a.m_obj[2] = szTRCode;
		a.m_obj[3] = data;
		a.m_obj[4] = data.length;
		a.m_obj[5] = nLen;		
		msg.obj = a;
		OnObjectEvent(msg, this);
	}
	
	/**
	 * Builds the signed net total, buy sum minus sell sum. Example: 1500 and 1200 give "+300" in
	 * bottom text 0 and, through setRateOutput, the unsigned value in text 1. 1000 and 1200 give
	 * "-200" in both. Equal sums give "" in text 0 and null in text 1, so drawBottomData skips the
	 * value. It also copies the formatted sums to the left and right bottom values.
	 */
	private void setBottomData()//하단 잔량 합계 계산
	{
		String opHogaBuyVolSum="";
		String opHogaSellVolSum="";
		int nSumVal=0;
		int nBuy=0;
		int nSell=0;
		String str="";
		
		// The Ot branch does not check index 0 for null, so its sums must have been filled by
		// pushObject before this path is taken.
		if(m_bToggle)
		{
			//잔량 합계
			if(m_opHogaBuyVolSum==null || m_opHogaSellVolSum==null)
				return;
			if(m_opHogaBuyVolSum[0]==null || m_opHogaSellVolSum[0]==null)
				return;
			opHogaBuyVolSum=m_opHogaBuyVolSum[0].trim();//매수
			opHogaSellVolSum=m_opHogaSellVolSum[0].trim();//매도
			
			if(ObjectUtils.isFloat(opHogaBuyVolSum.trim()))
				nBuy=Integer.parseInt(m_opHogaBuyVolSum[0].trim());
			if(ObjectUtils.isFloat(opHogaSellVolSum.trim()))
				nSell=Integer.parseInt(m_opHogaSellVolSum[0].trim());
			
			m_opValueLeft[1]=m_opHogaSellVolSum[1];
			m_opValueRight[1]=m_opHogaBuyVolSum[1];
			
		}
		else//시간외 잔량 합계
		{
			if(m_opHogaOtBuyVolSum==null || m_opHogaOtSellVolSum==null)
				return;
			opHogaBuyVolSum=m_opHogaOtBuyVolSum[0].trim();
			opHogaSellVolSum=m_opHogaOtSellVolSum[0].trim();
			
			if(ObjectUtils.isFloat(opHogaBuyVolSum.trim()))
				nBuy=Integer.parseInt(m_opHogaOtBuyVolSum[0].trim());
			if(ObjectUtils.isFloat(opHogaSellVolSum.trim()))
				nSell=Integer.parseInt(m_opHogaOtSellVolSum[0].trim());
			
			m_opValueLeft[1]=m_opHogaOtSellVolSum[1];
			m_opValueRight[1]=m_opHogaOtBuyVolSum[1];	
		}
		
		nSumVal=nBuy-nSell;
		
		if(nSumVal>0)
			str+="+"+nSumVal;
		else if(nSumVal<0)
			str+=""+nSumVal;
		else
			str="";
		
		m_strHogaTotalVolSum=str;
		m_arrBottomText[0]=m_strHogaTotalVolSum;//부호 포함 원본
		m_strHogaTotalVolSum=setRateOutput(m_strHogaTotalVolSum);
		m_arrBottomText[1]=m_strHogaTotalVolSum;
	}
	/**
	 * Drops a leading + or -, then formats through setVolumeOutput. "+12500" reaches
	 * makeCommaFormat as "12500", and "-0" becomes "". Null or blank input returns null, and
	 * drawing code tests for that.
	 */
	private String setPriceOutput(String str)//(+-)제거
	{
		if(str!=null && str.trim().length()>=1)
		{
			str=str.trim();
			if(str.charAt(0)=='+' || str.charAt(0)=='-')
				str=str.trim().substring(1);
			return setVolumeOutput(str.trim());
		}
		return null;
	}
	/**
	 * Reads p.m_data as key=value pairs separated by colons and ignores unknown keys. A bad number
	 * throws, which ends the loop and also skips the font size. The colours from p, the scroll
	 * flag and the bottom labels are set in every case, and then initHoga builds the view.
	 */
	private void setProperties( fmProperties.foLayoutProperties p )
	{
		if(p.m_data!=null && p.m_data.length()>0)
		{
			try
			{
				String[]  strAttrs = p.m_data.split( ":" );
				for( int i = 0; i < strAttrs.length; i++ )
				{
					String[]  strAttr = strAttrs[i].split( "=" );
					
					if(strAttr.length>1)
					{
						if(strAttr[0].equals("HogaCount"))//호가 수
						{
							m_nHogaCount=Integer.parseInt(strAttr[1]);
						}
						else if(strAttr[0].equals("DisplayCount"))//화면에 보여지는 호가 수
						{
							m_fDispCount=Float.parseFloat(strAttr[1]);
						}
						else if(strAttr[0].equals("Type"))
						{
							if(strAttr[1].equals( "ELW" ))
								m_type = MarketType.ELW;
							else if(strAttr[1].equals( "OTIME" ))
							{
								System.out.println("시간외");
								m_type = MarketType.OTIME;
							}
							else if(strAttr[1].equals( "OPTION" ))
								m_type = MarketType.OPTION;
							else
								m_type = MarketType.STOCK;
						}
						else if(strAttr[0].equals("HogaWidth"))//호가 열 폭
						{
							// HogaWidth must come before RateWidth in m_data, because RateWidth
							// subtracts from the current price column weight. Example:
							// HogaWidth=100 then RateWidth=30 gives L 70 and R 30.
							m_f5Col3=Float.parseFloat(strAttr[1]);
						}
						else if(strAttr[0].equals("VolumeWidth"))//매도/매수 잔량 열 폭
						{   
							m_f5Col2=m_f5Col4=Float.parseFloat(strAttr[1]);
						}
						else if(strAttr[0].equals("SellBackgroundColor"))//매도 배경색
						{
							m_nSellBackColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("BuyBackgroundColor"))//매수 배경색
						{
							m_nBuyBackColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("FocusColor"))//포커스 색상
						{
							m_nFocusColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("BottomVisible"))//하단 합계 표시
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowBottom=true;
							else
								m_bShowBottom=false;
						}
						else if(strAttr[0].equals("BottomHeight"))//하단 높이
						{
							m_fBottomHeight=AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("BottomBackgroundColor"))//하단 배경색
						{
							m_nHogaBottomColor=(int)AxisColor.getColor( Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("BottomLabelColor"))//하단 라벨 색상
						{
							m_nHogaBottomLabelColor=(int)AxisColor.getColor( Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("TopVisible"))//상단 표시
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowTop=true;
							else
								m_bShowTop=false;
						}
						else if(strAttr[0].equals("TopHeight"))//상단 높이
						{
							m_fTopHeight=AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("TopBackgroundColor"))//상단 배경색
							m_nHogaTopColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						else if(strAttr[0].equals("LineColor"))//선 색상
						{
							m_nLineColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("HorizontalLineVisible"))//사용하지 않음
						{
						}
						else if(strAttr[0].equals("VerticalLineVisible"))//세로선 표시
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowVerLine=true;
							else
								m_bShowVerLine=false;
						}
						else if(strAttr[0].equals("CurrentBoxColor"))//현재가 박스 색상
						{
							m_nCurrentLineColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("RateVisible"))//등락율 표시
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowHogaRate=true;
							else
								m_bShowHogaRate=false;
						}
						else if(strAttr[0].equals("RateWidth"))//등락율 폭
						{
							m_f5Col3R=Float.parseFloat(strAttr[1]);
							m_f5Col3L=m_f5Col3-m_f5Col3R;
						}
						else if(strAttr[0].equals("SideVisible"))//우선 잔량 표시
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowHogaSide=true;
							else
								m_bShowHogaSide=false;
						}
						else if(strAttr[0].equals("SideTitle"))//사이드 타이틀
						{
							m_strTopText=strAttr[1];
						}
						else if(strAttr[0].equals("SideWidth"))//우선 잔량 열 폭
						{
							m_f5Col1=m_f5Col5=Float.parseFloat(strAttr[1]);						
						}						
						else if(strAttr[0].equals("ContractBarVisible"))//체결차트막대 보이기
						{
							if(Integer.parseInt(strAttr[1])>0)
								m_bShowChartContract=true;
							else
								m_bShowChartContract=false;
						}
						else if(strAttr[0].equals("ContractBarBuyColor"))
						{
							m_nBuyBarColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("ContractBarSellColor"))
						{
							m_nSellBarColor=(int)AxisColor.getColor(Integer.parseInt(strAttr[1]));
						}
						else if(strAttr[0].equals("LeftFormName"))
						{
							m_strLeftForm=strAttr[1];
							if(m_strLeftForm!=null && m_strLeftForm.trim().length()>0)
								m_bLeftForm=true;
							else
								m_bLeftForm=false;
						}
						else if(strAttr[0].equals("RightFormName"))
						{
							m_strRightForm=strAttr[1];
							if(m_strRightForm!=null && m_strRightForm.trim().length()>0)
								m_bRightForm=true;
							else
								m_bRightForm=false;
						}
						else if(strAttr[0].equals("PopupFormName"))
						{
							m_strPopupForm=strAttr[1];
							if(m_strPopupForm!=null && m_strPopupForm.trim().length()>0)
								m_bPopupForm=true;
							else
								m_bPopupForm=false;
						}
						else if(strAttr[0].equals("PopupHeight"))
						{
							m_fPopupHeight=AxisLayout.sharedLayout().convertToHeight(Integer.parseInt(strAttr[1]));						
						}
					}
				}				
				// Text size is the form's point size plus 2, converted to pixels.
				m_nFontSize=AxisFont.getInstance().getFontSizePixelsFromPoints(p.m_fontSize+2);
			}
			catch(NumberFormatException e) { e.printStackTrace();}
		}
		m_nUpColor =(int)AxisColor.getColor( p.m_upColor );
		m_nDownColor =(int)AxisColor.getColor( p.m_downColor );
		m_nEqualColor =(int)AxisColor.getColor( p.m_textColor );
		m_nLabelColor=(int)AxisColor.getColor( p.m_textColor );
		m_nBackgroundColor = (int)AxisColor.getColor( p.m_paintColor );
		
		if(m_nHogaCount>m_fDispCount)
			m_bHogaScroll=true;
		else
			m_bHogaScroll=false;
		
		// Index 0 starts as the label, or blank for ELW. setBottomData overwrites indexes 0 and 1
		// with the net total before drawBottomData reads them.
		m_arrBottomText=new String[3];
		if(m_type==MarketType.ELW)
			m_arrBottomText[0]="";
		else
			m_arrBottomText[0]="총잔량";
		m_arrBottomText[1]="";
		m_arrBottomText[2]="체결량";
		
		
		initHoga();
	}
	/**
	 * Removes only a leading +, so a negative total keeps its minus sign. Example: "+300" becomes
	 * "300" and "-200" stays "-200" before formatting. Null or blank input returns null.
	 */
	private String setRateOutput(String data)//(+)제거
	{
		if(data!=null && data.trim().length()>=1)
		{
			String str= data;
			data=data.trim();
			if(data.charAt(0)=='+')
				str=data.substring(1);
			
			return setVolumeOutput(str.trim());
		}
		return null;
	}
	/**
	 * Returns "" for null input or for text that isFloat accepts and that parses to zero. Example:
	 * "0000" becomes "" and "000150" goes on to makeCommaFormat. Text that isFloat rejects, such
	 * as "+150", is passed on with its spaces removed.
	 */
	private String setVolumeOutput( String vol )//0제거
	{
		if(vol!=null)
		{
			if(!isFloat(vol.trim()) || Float.parseFloat(vol.trim())!=0 )
				return ObjectUtils.makeCommaFormat(vol.replace(" ", ""));				
		}
		return "";
	}
	/**
	 * Called from subView.onTouchEvent when a tap starts and ends in the price column of the
	 * totals strip.
	 */
	final void toggleBottom()
	{
	}
	
	/**
	 * Asks the target form to run strMethod with strArgs on the object registered under nKey,
	 * through OnObjectEvent. lu_requestTR uses it to call refresh on the sub forms.
	 */
	public static void triggerToFormObject( AxisForm to, int nKey, String strMethod, String strArgs )
	{
		Message m = new Message();
		m.what = 135;//폼 오브젝트 메소드 요청
		AxisEvents.evArgs ea = new AxisEvents.evArgs();
		ea.m_countObj = 3;
		ea.m_obj = new Object[ea.m_countObj];
		ea.m_obj[0] = nKey;
		ea.m_obj[1] = strMethod;
		ea.m_obj[2] = strArgs;
		m.obj = ea;
		to.OnObjectEvent( m, to );	
	}
	
	@Override
	public void clear()//초기화
	{}
	/**
	 * Closes both sub forms and drops every array, paint and view. After this, refresh, the
	 * parsers and drawing would dereference cleared fields, so the form must get no further data
	 * or draw calls.
	 */
	@Override
	public void free()//리소스 해제
	{
		closeView(m_nLeftFormKey, m_hogaView);
		closeView(m_nRightFormKey, m_hogaView);
					
		m_opHogaBuy=null;
		m_opHogaBuyRate=null;
		m_opHogaBuySide=null;
		m_opHogaBuySideSum=null;
		m_opHogaBuyVol=null;
		m_opHogaBuyVolSum=null;
		m_opHogaOtBuySideSum=null;
		m_opHogaOtBuyVolSum=null;
		m_opHogaOtSellSideSum=null;
		m_opHogaOtSellVolSum=null;
		m_opHogaSell=null;
		m_opHogaSellRate=null;
		m_opHogaSellSide=null;
		m_opHogaSellSideSum=null;
		m_opHogaSellVol=null;
		m_opHogaSellVolSum=null;
		m_opHogaTime=null;
		m_opValueLeft=null;
		m_opValueRight=null;
		m_opHogaBuyCntSum=null;
		m_opHogaSellCntSum=null;
		m_strHogaTotalVolSum=null;
		m_strStandardPrice=null;
		m_strCode=null;
		m_strCurrent=null;
		m_strHogaTotalVolSum=null;
		m_strLeftForm=null;
		m_strPopupForm=null;
		m_strRightForm=null;
		m_strTopText=null;
		m_arrBottomText=null;
		m_rect=null;
		m_paintLine=null;
		m_paintCurrentBox=null;
		m_paintTop=null;
		m_paintBottom=null;
		m_paintBack=null;
		m_paintBar=null;
		m_paintFocus=null;
		m_paintLabel=null;
		m_paintOutput=null;
		m_paintRateOutput=null;
		m_paintBoldText=null;
		m_hogaView=null;
		if(m_svHoga!=null)
		{
			m_svHoga.removeAllViews();
			m_svHoga=null;
		}
		m_pView.removeAllViews();//서브뷰 제거
		m_pView=null;
	}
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
	public String getItemData(int row, int col)
	{
		return null;
	}
	/**
	 * Always returns the constructor rect, whatever the argument.
	 */
	@Override
	public Rect getRect( boolean hasScrollView )
	{
		return m_rect;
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
	@Override
	public View getView()//뷰를 가져가도록
	{
		return m_pView;
	}
	
    /**
     * Order matters: initVariables sets the column widths and allocates the arrays before
     * createHoga sizes the views. The scroll position and the sub forms are posted to the handler
     * so that they run after the views are attached.
     */
    public void initHoga()//호가창 그리기1
    {
    	initVariables();
    	createHoga();
    	if( m_bHogaScroll && m_svHoga != null )
			m_pHandler.sendEmptyMessage( HANDLER_KEY_CREATE_VIEW );
    	if(m_bLeftForm || m_bRightForm)
			m_pHandler.sendEmptyMessage(HANDLER_KEY_MAKE_SUB_FORM);
    }
    
	/**
	 * Turns the column weights into pixel widths. Example: side hidden, weights 100, 100, 100 and
	 * width 360 give three columns of 120 each; Col1X is 0, Col2X 120, Col3X 240 and Col4X 360. It
	 * then allocates new level arrays, so earlier data is lost on each call.
	 */
	public void initVariables()//호가창 그리기2
	{
	    // A hidden totals strip counts as zero height, so createHoga and drawLine need no separate
	    // case for it.
	    if(m_bShowBottom==false)
	    	m_fBottomHeight=0;
	    
	    m_fHogaWidth   = m_nWidth;
	    m_fHogaHeight	= m_nHeight;
	    
	    // With SideVisible off, both side weights are zero, so their columns take no width and the
	    // other weights fill the row.
	    if( m_bShowHogaSide==false)
	    {
	    	m_f5Col1 = 0;
		    m_f5Col5 = 0;
	    }
	            
	    float sum = (m_f5Col1+m_f5Col2+m_f5Col3+m_f5Col4+m_f5Col5);	    
	    m_fhoga5Col1Width = m_fHogaWidth * m_f5Col1/sum;
	    m_fhoga5Col2Width = m_fHogaWidth	* m_f5Col2/sum;
	    m_fhoga5Col3Width = m_fHogaWidth * m_f5Col3/sum;
	    m_fhoga5Col4Width = m_fHogaWidth	* m_f5Col4/sum;
	    m_fhoga5Col5Width = m_fHogaWidth * m_f5Col5/sum;
	    
	    m_fhoga5Col3WidthL=(m_fhoga5Col3Width*m_f5Col3L)/(m_f5Col3L+m_f5Col3R);//가격폭
	    m_fhoga5Col3WidthR=(m_fhoga5Col3Width*m_f5Col3R)/(m_f5Col3L+m_f5Col3R);//등락율폭
	    
	    m_fhoga5Col3WidthHalf= (1*m_fhoga5Col3Width)/2;
	    
	    m_fhoga5Col1X 	= m_fhoga5Col1Width;
	    m_fhoga5Col2X 	= m_fhoga5Col1Width + m_fhoga5Col2Width;
	    m_fhoga5Col3X	= m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width;
	    m_fhoga5Col4X	= m_fhoga5Col1Width + m_fhoga5Col2Width + m_fhoga5Col3Width + m_fhoga5Col4Width;
	
	    m_fHogaY = 0;
	              
    	m_opHogaSell    			= new String[2][m_nHogaCount]; //매도호가
        m_opHogaBuy       		= new String[2][m_nHogaCount]; //매수호가
        if( m_bShowHogaRate )
        {
            m_opHogaSellRate  	= new String[m_nHogaCount]; //매도등락율
            m_opHogaBuyRate    	= new String[m_nHogaCount]; //매수등락율
        }
        m_opHogaSellVol   	= new String[2][m_nHogaCount]; //매도잔량
        m_opHogaBuyVol     	= new String[2][m_nHogaCount]; //매수잔량
        if( m_bShowHogaSide )
        {
            m_opHogaSellSide    = new String[2][m_nHogaCount]; //매도우선잔량
            m_opHogaBuySide     = new String[2][m_nHogaCount]; //매수우선잔량
        }
	}
	@Override
	public void insert(int row, String data)
	{}
	@Override
	public boolean isEnable()
	{
		return false;
	}
	/**
	 * Accepts only digits, '.' and '-', in any position. So "12.5" and "1-2" pass, while "+100",
	 * "1,000", "" and null fail.
	 */
	public boolean isFloat( String s )
	{
		if( s==null || s.length() == 0 )
			return false;

		for( int i = 0; i < s.length(); i++ )
		{
			if( s.charAt(i) >= '0' && s.charAt(i) <= '9' ||
					s.charAt(i) == '.' ||
					s.charAt(i) == '-')
				continue;
			else
				return false;
		}
		return true;
	}
	@Override
	public boolean isVisible()
	{
		return false;
	}
	/**
	 * Moves the popup selection one row: key "1" moves up and any other key moves down. Row n at
	 * or above HogaCount is buy level n-HogaCount; a lower n is sell level HogaCount-1-n. With
	 * HogaCount 10, n 9 is sell 0, n 0 is sell 9 and n 10 is buy 0. The move is refused at either
	 * end or when the target level has no display text.
	 */
	public void lu_changePopupData(String key)//팝업 데이터 변경
	{
		int n=m_nSelectIndex;
		if( key.equals( "1" ) )
			n+=-1;
		else
			n+=1;
		if(n<0 || n>m_nHogaCount*2-1)
			return;
		
		axOutput po_curr, po_rate, po_vol;
		String strCurr, strRate, strVol;
		strCurr=strRate=strVol="";
		
			if(n>m_nHogaCount-1)//매수
			{
				if(m_opHogaBuy[1][n-m_nHogaCount]==null)
					return;
				strCurr=m_opHogaBuy[0][n-m_nHogaCount];
				strVol=m_opHogaBuyVol[0][n-m_nHogaCount];
				strRate=m_opHogaBuyRate!=null ? m_opHogaBuyRate[n-m_nHogaCount] : "";
			}
			else if(n<m_nHogaCount)//매도
			{
				if(m_opHogaSell[1][Math.abs(n-(m_nHogaCount-1))]==null)
					return;
				strCurr=m_opHogaSell[0][Math.abs(n-(m_nHogaCount-1))];
				strVol=m_opHogaSellVol[0][Math.abs(n-(m_nHogaCount-1))];
				strRate=m_opHogaSellRate!=null ? m_opHogaSellRate[Math.abs(n-(m_nHogaCount-1))] : "";
			}
		
		
		// The popup form must already exist, since its output objects are looked up by
		// m_nPopupFormKey.
		po_curr=(axOutput)getObjectForm(this, m_nPopupFormKey, "opCurr");
		po_rate=(axOutput)getObjectForm(this, m_nPopupFormKey, "opRate");
		po_vol=(axOutput)getObjectForm(this, m_nPopupFormKey, "opVol");
		
		po_curr.lu_setdata(strCurr);
		
		String str="";
		// The rate is shown with the sign of the raw price, because the rate arrays hold unsigned
		// text.
		if(strCurr.trim().charAt(0)=='+')
			str="+";
		else if(strCurr.trim().charAt(0)=='-')
			str="-";
		
		po_rate.lu_setdata(str+strRate);
		po_vol.lu_setdata(strVol);
		// The index is stored only after the popup outputs are updated, so a refused move leaves
		// the selection where it was.
		m_nSelectIndex=n;
	}
	/**
	 * The close is delayed 200 ms through the handler, not run directly.
	 */
	public void lu_closePopup()//팝업 닫기
	{
			m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CLOSE_POPUP,200);
	}

	/**
	 * Refreshes both sub forms, stores the code and requests the TR for the market type. The
	 * stored code is also the filter pushObject uses for incoming keys.
	 */
	public void lu_requestTR(String code)
	{
			triggerToFormObject(this, m_nLeftFormKey, "refresh", "");
			triggerToFormObject(this, m_nRightFormKey, "refresh", "");
			
			m_strCode=code;
			switch(m_type)
			{
				case STOCK:
				case ELW:
					requestStockOOPTR();
				break;
				case OTIME:
					requestOtimeOOPTR();
				break;
				case OPTION:
					requestOptionOOPTR();
				break;
			}
	}
	public void lu_setSubViewScroll(boolean b)
	{
		m_bSubViewScroll=b;
	}
	@Override
	public void pushData(String data)
	{}
	@Override
	public void pushItemData(String data, int row, int col)
	{}
	/**
	 * Applies real-time fields. Except for OPTION, the push key loses its first character and must
	 * equal the code. Fields come from the first push item when its field 41 is present, otherwise
	 * from defaultPush. Field 23+base is the current price and 40+base the time. For STOCK, fields
	 * 41-50, 51-60, 61-70, 71-80, 81-90 and 91-100 fill levels 0-9 of sell volume, sell price, buy
	 * volume, buy price, sell side and buy side, and later fields fill the sums. Example: field 57
	 * is sell price level 6.
	 */
	@Override
	public void pushObject(String key, ArrayList pushData, AxisPush defaultPush)
	{	
		try 
		{
			if(m_strCode==null || m_strCode.trim().length()<1)
				return;
			
			if(m_type!=MarketType.OPTION)
			{
				key = key.substring(1);
				if(m_strCode.trim().equals(key.trim())==false)
					return;
			}
			int nBase = 0;
			int nAdd = 0;
			int pos=0;
			 
			// OTIME reads fields 700 to 811 and OPTION reads 0 to 225. The extra 114 reaches the
			// OPTION side fields 211-215 and 221-225.
			if(m_type==MarketType.OTIME)
				nBase = 700;
			if(m_type==MarketType.OPTION)
				nAdd = 114;
			   			 		 
			for(int i = nBase; i < 112+nBase+nAdd; i++)					 
			{						  
				String temp;
				if(pushData != null && ((AxisPush)pushData.get(0)).getData( 41 ) != null)
				{
					temp = ((AxisPush)pushData.get(0)).getData( i );
				}else {
					temp = defaultPush.getData(i);
				}
				
				if( temp==null || temp.trim().length()<1)	continue;
				
				if(i==23+nBase)//현재가
				{
					m_strCurrent=temp;
				}
				else if(i<40+nBase)
				{
					continue;
				}
				else if(i==40+nBase)//호가 시간
				{
					if(temp.trim().length()>=6)
					{
						m_opHogaTime[0]=temp.trim();
						m_opHogaTime[1]=ObjectUtils.stringWithFormat("99:99:99", m_opHogaTime[0]);
					}
				}
				else if(m_type==MarketType.STOCK)
				{
					// The STOCK ranges write levels 0 to 9, so HogaCount must be at least 10 and
					// SideVisible on. Otherwise a write throws, and the catch below ends the loop
					// for this push.
					if(i<=50)
					{
						m_opHogaSellVol[0][i-41]=temp;
						m_opHogaSellVol[1][i-41]=setVolumeOutput(temp);
					}
					else if(i<=60)
					{		
						m_opHogaSell[0][i-51]=temp;
						m_opHogaSell[1][i-51]=setPriceOutput(temp);
					}
					else if(i<=70)
					{
						m_opHogaBuyVol[0][i-61]=temp;
						m_opHogaBuyVol[1][i-61]=setVolumeOutput(temp);
					}
					else if(i<=80)
					{
						m_opHogaBuy[0][i-71]=temp;
						m_opHogaBuy[1][i-71]=setPriceOutput(temp);	
					}
					else if(i<=90)
					{
						m_opHogaSellSide[0][i-81]=temp;
						m_opHogaSellSide[1][i-81]=setVolumeOutput(temp);
					}
					else if(i<=100)
					{
						m_opHogaBuySide[0][i-91]=temp;
						m_opHogaBuySide[1][i-91]=setVolumeOutput(temp);
					}
					else
					{
						pos=i-101;
						switch(pos)
						{									  
						case 0:
							m_opHogaSellVolSum[0]=temp;
							m_opHogaSellVolSum[1]=setVolumeOutput(temp);									  	  							
						break;
						case 1:
							m_opHogaOtSellVolSum[0]=temp;
							m_opHogaOtSellVolSum[1]=setVolumeOutput(temp);
						break;
						case 3:
							m_opHogaSellSideSum[0]=temp;
							m_opHogaSellSideSum[1]=setPriceOutput(temp);
						break;
						case 4:
							m_opHogaOtSellSideSum[0]=temp;
							m_opHogaOtSellSideSum[1]=setVolumeOutput(temp);
						break;
						case 5:
							m_opHogaBuyVolSum[0]=temp;
							m_opHogaBuyVolSum[1]=setVolumeOutput(temp);
						break;
						case 6:
							m_opHogaOtBuyVolSum[0]=temp;
							m_opHogaOtBuyVolSum[1]=setVolumeOutput(temp);
						break;
						case 8:
							m_opHogaBuySideSum[0]=temp;
							m_opHogaBuySideSum[1]=setPriceOutput(temp);
						break;
						case 9:
							m_opHogaOtBuySideSum[0]=temp;
							m_opHogaOtBuySideSum[1]=setVolumeOutput(temp);
						break;
						case 10:
							m_opValueLeft[0]=temp;
							m_opValueLeft[1]=setPriceOutput(temp);
						break;
						case 11:
							m_opValueRight[0]=temp;
							m_opValueRight[1]=setVolumeOutput(temp);
						break;
						}
					}
				}
				else if(m_type ==MarketType.OTIME)//시간외
				{
					if(i<=45+nBase)
					{
						m_opHogaSellVol[0][i-41-nBase]=temp;
						m_opHogaSellVol[1][i-41-nBase]=setVolumeOutput(temp);								  	  							
					}
					else if(i<=55+nBase)
					{		
						m_opHogaSell[0][i-51-nBase]=temp;
						m_opHogaSell[1][i-51-nBase]=setPriceOutput(temp);		
					}
					else if(i<=65+nBase)
					{
						m_opHogaBuyVol[0][i-61-nBase]=temp;
						m_opHogaBuyVol[1][i-61-nBase]=setVolumeOutput(temp);									  
					}
					else if(i<=75+nBase)
					{
						m_opHogaBuy[0][i-71-nBase]=temp;
						m_opHogaBuy[1][i-71-nBase]=setPriceOutput(temp);	
					}
					else if(i<=85+nBase)
					{
						m_opHogaSellSide[0][i-81-nBase]=temp;
						m_opHogaSellSide[1][i-81-nBase]=setVolumeOutput(temp);									  
					}
					else if(i<=95+nBase)
					{
						m_opHogaBuySide[0][i-91-nBase]=temp;
						m_opHogaBuySide[1][i-91-nBase]=setVolumeOutput(temp);									  
					}
					else 
					{
						pos=i-101-nBase;
						switch(pos)
						{
						case 0:
							m_opHogaSellVolSum[0]=temp;
							m_opHogaSellVolSum[1]=setVolumeOutput(temp);									  	  							
						break;
						case 3:
							m_opHogaSellSideSum[0]=temp;
							m_opHogaSellSideSum[1]=setPriceOutput(temp);
						break;
						case 5:
							m_opHogaBuyVolSum[0]=temp;
							m_opHogaBuyVolSum[1]=setVolumeOutput(temp);
						break;
						case 8:
							m_opHogaBuySideSum[0]=temp;
							m_opHogaBuySideSum[1]=setPriceOutput(temp);
						break;
						}
					}
				}
				else if(m_type ==MarketType.OPTION)//옵션
				{
					if(i>=41 && i<=45)
					{
						m_opHogaSellVol[0][i-41]=temp;
						m_opHogaSellVol[1][i-41]=setVolumeOutput(temp);	
					}
					else if(i>=51 && i<=55)
					{		
						m_opHogaSell[0][i-51]=temp;
						m_opHogaSell[1][i-51]=setPriceOutput(temp);								  
					}
					else if(i>=61 && i<=65)
					{
						m_opHogaBuyVol[0][i-61]=temp;
						m_opHogaBuyVol[1][i-61]=setVolumeOutput(temp);								  	  							
					}
					else if(i>=71 && i<=75)
					{
						m_opHogaBuy[0][i-71]=temp;
						m_opHogaBuy[1][i-71]=setPriceOutput(temp);	
					}
					else if(i>=211 && i<=215)
					{
						m_opHogaSellSide[0][i-211]=temp;
						m_opHogaSellSide[1][i-211]=setVolumeOutput(temp);								  
					}
					else if(i>=221 && i<=225)
					{
						m_opHogaBuySide[0][i-221]=temp;
						m_opHogaBuySide[1][i-221]=setVolumeOutput(temp);								
					}
					else 
					{
						pos=i-101;
						switch(pos)
						{
						case 0:
							m_opHogaSellVolSum[0]=temp;
							m_opHogaSellVolSum[1]=setVolumeOutput(temp);									  	  							
						break;
						case 2:
							m_opHogaSellCntSum[0]=temp;
							m_opHogaSellCntSum[1]=setVolumeOutput(temp);										
						break;
						case 5:
							m_opHogaBuyVolSum[0]=temp;
							m_opHogaBuyVolSum[1]=setVolumeOutput(temp);
						break;
						case 7:
							m_opHogaBuyCntSum[0]=temp;
							m_opHogaBuyCntSum[1]=setVolumeOutput(temp);
						break;
						}
					}
				}
				// Totals are recomputed after every field. They are computed once more below, so
				// they also stay current after an exception ends the loop early.
				setBottomData();
			}									  
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
		setBottomData();
		refresh();				
	}
	/**
	 * postInvalidate can be called from a thread other than the UI thread, so the parsers and the
	 * push path can request a redraw directly.
	 */
	@Override
	public void refresh()
	{
		m_pView.postInvalidate();
		m_hogaView.postInvalidate();
	}
	@Override
	public void reload()
	{}
	@Override
	public void remove(int row)
	{}
	@Override
	public void setAllData(String data)
	{}
	@Override
	public void setBackColor(long color)
	{}
	@Override
	public void setData(String data, boolean reset)
	{
	}
	/**
	 * Sends a reply to its parser by the key requestTR used. Unknown keys are ignored, but the sub
	 * form step is still posted.
	 */
	@Override
	public void setData(byte[] buf, int offset, int tr_code)//byte 리턴 데이터
	{
		switch(tr_code)
		{			
			case TRKEY_STOCK_OOP: dispatchStockTR( buf );break;
			case TRKEY_OPTION_OOP:dispatchOptionTR( buf );break;
			case TRKEY_OTIME_OOP:dispatchOtimeTR( buf );break;
		}
		m_pHandler.sendEmptyMessage(HANDLER_KEY_CODE_CHANGE_TO_SUB_FORM);
	}
	@Override
	public void setDomino()
	{}
	@Override
	public void setEnable(boolean enable)
	{}
	@Override
	public void setFocus()
	{}
	@Override
	public void setGridHeader(String header)
	{}
	@Override
	public void setItemData(String data, int row, int col, boolean select)
	{}
	@Override
	public void setLayout(Rect r, boolean b)//레이아웃 크기 변경시.
	{}
	@Override
	public void setRect(Rect r)
	{}
	
	/**
	 * Scrolls so that the boundary between sell and buy rows sits mid-viewport. Example: HogaCount
	 * 10, rows 32 and height 320 give 320 - 160 + 1 = 161.
	 */
	public void setScrollPosition()//매도/매수 경계가 화면 중앙에 오도록 스크롤
	{
		try
		{
			if(m_svHoga!=null)
				m_svHoga.scrollTo(0, (int) (m_nHogaCount*m_fHogaItemHeight-m_fHogaHeight/2)+1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void setTextColor(long color)
	{}
	@Override
	public void setVisible(boolean visible)
	{}
	@Override
	public void timeout( int key )
	{}

	/**
	 * Root view that paints everything around the ladder: background, header strip, totals strip
	 * and divider lines. onDraw runs because the owner gives it a background colour; a ViewGroup
	 * without one skips onDraw. It is placed with the owner's rect as margins and size.
	 */
	static class subView extends FrameLayout
	{
		final AxMarketDepth owner;
	    private boolean m_bPressed = false;
    
		subView(AxMarketDepth p, Context context) 
		{
			super(context);
			owner = p;

			FrameLayout.LayoutParams lp =  new FrameLayout.LayoutParams((int) owner.m_nWidth, 
					 (int) owner.m_nHeight, Gravity.TOP | Gravity.LEFT);
			lp.leftMargin = owner.m_nLeft;
			lp.topMargin = owner.m_nTop;
		
			setLayoutParams(lp);
		}
	
		/**
		 * Draws the totals strip under the ladder. Its top is HogaY+HogaHeight when scrolling;
		 * otherwise HogaHeight is doubled, because createHoga halved it. Example: top 40 and a
		 * halved height of 160 give 40+320 = 360.
		 */
		private void drawBottomData(Canvas canvas)
		{
			float bottom = 0, y = 0;
		
			// 항목
	    	owner.m_paintLabel.setColor(owner.m_nHeadColor);
    	
	        bottom = owner.m_fBottomHeight;
    	
	    	if(owner.m_fDispCount < owner.m_nHogaCount) 
	    		y = owner.m_fHogaY + owner.m_fHogaHeight;
		    else 
		    	y = owner.m_fHogaY + (owner.m_fHogaHeight * 2);
    	
	    	if( owner.m_type != MarketType.OPTION )
	    	{
		    	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
		        ObjectUtils.drawText(canvas, owner.m_paintLabel, "총잔량", owner.m_fhoga5Col2X, y, 
	            		owner.m_fhoga5Col3WidthHalf, bottom, owner.m_nPadding, 0, true);
	    	}

	        // 항목 값
	        if(owner.m_arrBottomText[1] != null && owner.m_arrBottomText[1].length() > 0) 
	        {
	        	// Colours the value by the sign of the raw total in index 0. That text is not
	        	// blank whenever index 1 is, since setBottomData fills both from the same nonzero
	        	// sum.
	        	char buff = owner.m_arrBottomText[0].trim().charAt(0);
        	
	        	switch((int)buff) 
	        	{
		            case '+':		owner.m_paintLabel.setColor(owner.m_nUpColor);			break;
		            case '-':		owner.m_paintLabel.setColor(owner.m_nDownColor);		break;
		            default:		owner.m_paintLabel.setColor(owner.m_nEqualColor);		break;
		        }
        	
	        	float fX=0.0f, fWidth=0.0f;
	        	// For markets other than OPTION, the value fills the right half of the price
	        	// column, beside the label. For OPTION it spans the whole price column, which has
	        	// no label.
	        	if( owner.m_type != MarketType.OPTION )
	    		{
		        	fX     = owner.m_fhoga5Col2X + owner.m_fhoga5Col3WidthHalf;
		        	fWidth = owner.m_fhoga5Col3WidthHalf;
	    		}
	        	else
	        	{
		        	fX     = owner.m_fhoga5Col2X;
		        	fWidth = owner.m_fhoga5Col3Width;
	        	}
        	
	        	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_arrBottomText[1], fX, y,
		                fWidth, bottom, owner.m_nPadding, 0, true);

	            owner.m_paintLabel.setColor(owner.m_nHeadColor);
	        }

	        owner.m_paintLabel.setTextSize(owner.m_nFontSize);
        
	        float fX=0.0f, fWidth=0.0f;

	        // OPTION splits each side: sell count and sell sum share the width of columns 1 and 2,
	        // and buy sum and buy count are placed from Col3X.
	        if( owner.m_type == MarketType.OPTION )
	    	{
	        	if( owner.m_opHogaSellCntSum[1] != null )
	            {
	        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	        		fWidth  = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
	        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaSellCntSum[1], 0, y,
		                	fWidth, bottom, owner.m_nPadding, 1, true);
	            }
        	   
	        	if( owner.m_opValueLeft[1] != null )
	            {
	        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	        		fX     = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
	        		fWidth = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
	        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueLeft[1], fX, y,
		                	fWidth, bottom, owner.m_nPadding, 1, true);
	            }

	        	if( owner.m_opValueRight[1] != null )
	            {
	        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	        		fX     = owner.m_fhoga5Col3X;
	        		fWidth = (owner.m_fhoga5Col4Width + owner.m_fhoga5Col5Width) / 2;
	        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueRight[1], fX, y,
		                	fWidth, bottom, owner.m_nPadding, 2, true);
	            }
        	 
	        	if( owner.m_opHogaBuyCntSum[1] != null )
	            {
	        		owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	        		fX     = owner.m_fhoga5Col3X + 
	        				 (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
	        		fWidth = (owner.m_fhoga5Col1Width + owner.m_fhoga5Col2Width) / 2;
	        		ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaBuyCntSum[1], fX, y,
		                	fWidth, bottom, owner.m_nPadding, 2, true);
	            }
	    	}
	        else
	        {
	    		if( owner.m_opValueLeft[1] != null )
	            {
	            	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	                fX     = owner.m_fhoga5Col1X;
	                fWidth = owner.m_fhoga5Col2Width;
	                ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueLeft[1], fX, y,
	                		fWidth, bottom, owner.m_nPadding, 1, true);
	            }
	            if( owner.m_opValueRight[1] != null )
	            {
	            	owner.m_paintLabel.setColor(owner.m_nHogaBottomLabelColor);
	                fX     = owner.m_fhoga5Col3X;
	                fWidth = owner.m_fhoga5Col4Width;
	                ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opValueRight[1], fX, y,
	                		fWidth, bottom, owner.m_nPadding, 2, true);
	            }
	        }

	        owner.m_paintLabel.setColor(owner.m_nEqualColor);
	    }
	   
		/**
		 * Draws the horizontal lines below the header and above the totals strip in the main
		 * colour. Short vertical column dividers go in the header (Col1X to Col4X) and in the
		 * totals strip (Col2X and Col3X). The main colour is set again at the end for the next
		 * caller.
		 */
		private void drawLine(Canvas canvas)
		{
			// 주라인
	        owner.m_paintLine.setColor(owner.m_nMainLineColor);
	        // 매수매도라인
	        if(owner.m_bShowTop) 
	            canvas.drawLine(0, owner.m_fTopHeight - owner.m_fLineThick, owner.m_nWidth, owner.m_fTopHeight - owner.m_fLineThick, owner.m_paintLine);

	        if(owner.m_bShowBottom) 
	            canvas.drawLine(0, owner.m_nHeight - owner.m_fBottomHeight, owner.m_nWidth, owner.m_nHeight - owner.m_fBottomHeight, owner.m_paintLine);

	        owner.m_paintLine.setColor(AxisColor.getARGB(1));
	        // 잔량 라인
	        canvas.drawLine(owner.m_fhoga5Col2X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
	        // 호가 라인
	        canvas.drawLine(owner.m_fhoga5Col3X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
	        // 총잔량 라인(좌)
	        canvas.drawLine(owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_nHeight - (owner.m_fBottomHeight * 2 - 1) + 1,
	        				owner.m_fhoga5Col2X - owner.m_fLineThick / 2, owner.m_nHeight + 1, owner.m_paintLine);
	        // 총잔량 라인(우)
	        canvas.drawLine(owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_nHeight - (owner.m_fBottomHeight * 2 - 1) + 1,
	        		        owner.m_fhoga5Col3X - owner.m_fLineThick / 2, owner.m_nHeight + 1, owner.m_paintLine);
        
	        // 상단 영역의 매도/매수 구분 라인
	        canvas.drawLine(owner.m_fhoga5Col1X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col1X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
	        canvas.drawLine(owner.m_fhoga5Col4X - owner.m_fLineThick / 2, 0, owner.m_fhoga5Col4X - owner.m_fLineThick / 2, owner.m_fTopHeight - 1, owner.m_paintLine);
        
	        owner.m_paintLine.setColor(owner.m_nMainLineColor);
		}
	
		/**
		 * Draws the side title over both side columns, the two volume headers, and the formatted
		 * time over the price column once one has been received.
		 */
		private void drawTopData(Canvas canvas)
		{
	        float bottom = owner.m_fTopHeight;
        
	        owner.m_paintLabel.setColor(owner.m_nHeadColor);

	    	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_strTopText, 0, 0, 
	        		owner.m_fhoga5Col1Width, bottom, owner.m_nPadding, 0, true);	// 매도
	    	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_strTopText, owner.m_fhoga5Col4X, 0, 
	        		owner.m_fhoga5Col5Width, bottom, owner.m_nPadding, 0, true);	// 매수

	    	ObjectUtils.drawText(canvas, owner.m_paintLabel, "매도잔량", owner.m_fhoga5Col1X, 0, 
	        		owner.m_fhoga5Col2Width, bottom, owner.m_nPadding, 0, true);	// 매도잔량
	    	ObjectUtils.drawText(canvas, owner.m_paintLabel, "매수잔량", owner.m_fhoga5Col3X, 0, 
	        		owner.m_fhoga5Col4Width, bottom, owner.m_nPadding, 0, true);	// 매수잔량
    	
	        if( owner.m_opHogaTime[1] != null )
	        {
	        	ObjectUtils.drawText(canvas, owner.m_paintLabel, owner.m_opHogaTime[1], owner.m_fhoga5Col2X, 0, 
	            		owner.m_fhoga5Col3Width, bottom, owner.m_nPadding, 0, true);
	        }

	        owner.m_paintLabel.setColor(owner.m_nEqualColor);
		}   	
	   
		/**
		 * Paints background, strips, text and lines in that order, so the lines are drawn over the
		 * filled strips.
		 */
		@Override
		protected void onDraw(Canvas canvas)
		{
			owner.m_paintBack.setColor(owner.m_nBackgroundColor);
	        canvas.drawRect(0, 0, owner.m_nWidth, owner.m_nHeight, owner.m_paintBack);
        
	        if(owner.m_bShowTop) 
	        {
	        	canvas.drawRect(0, 0, owner.m_nWidth, owner.m_fTopHeight, owner.m_paintTop);
	        }
	        if(owner.m_bShowBottom) 
	        {
	            if(owner.m_fDispCount < owner.m_nHogaCount) 
	                canvas.drawRect(0, owner.m_fHogaY + owner.m_fHogaHeight, owner.m_nWidth, 
	                		        owner.m_fHogaY + owner.m_fHogaHeight + owner.m_fBottomHeight, owner.m_paintBottom);
	            else 
	                canvas.drawRect(0,                 
	                                owner.m_fHogaY + (owner.m_fHogaHeight * 2), 
	                                owner.m_nWidth, 
	                                owner.m_fHogaY + (owner.m_fHogaHeight * 2) + owner.m_fBottomHeight, 
	                                owner.m_paintBottom);
	        }

	        if(owner.m_bShowTop) 
	            drawTopData(canvas);

	        if(owner.m_bShowBottom) 
	        	drawBottomData(canvas);

	        drawLine(canvas);
		}
	
		/**
		 * Tracks a tap in the price column of the totals strip. rawY stays 0 when the strip is
		 * hidden, so the test then covers the full height. ACTION_DOWN returns true so that the
		 * matching ACTION_UP is delivered. toggleBottom runs only when both down and up fall
		 * inside the area.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) 
		{
			float x = event.getX(); 
	        float y = event.getY();
	        float rawY = 0;
        
	        if(owner.m_bShowBottom) 
	        {
	            if(owner.m_fDispCount < owner.m_nHogaCount) 
	            	rawY = owner.m_fHogaY + owner.m_fHogaHeight;
	            else 
	            	rawY = owner.m_fHogaY + (owner.m_fHogaHeight * 2);
	        }
        
	        switch(event.getAction()) 
	        {
		        case MotionEvent.ACTION_DOWN:
		        	m_bPressed = false;
		        	if( (x < owner.m_fhoga5Col3X && x > owner.m_fhoga5Col2X) && (y < owner.m_nHeight && y > rawY) )
		        	{
		        		m_bPressed = true;
		        	}
		        	return true;
	
		        case MotionEvent.ACTION_UP:
		        	if( (x < owner.m_fhoga5Col3X && x > owner.m_fhoga5Col2X) && 
		        		(y < owner.m_nHeight && y > rawY) && m_bPressed )
		        	{
			            owner.toggleBottom();
		        	}
	        	
		            return false;
	        }

	        return false;
		}
	}
}
