/*
 * A fixed-size list row showing one interest item: its name, a trend label, a trade-signal icon
 * with signal text, a move button and a divider line at the bottom. The constructor builds the
 * shared paints and the child views, then updateInfo copies an InterestCellInfo into the row's
 * fields and asks for a redraw, and dispatchDraw paints the trend text and signal over the
 * children from those copied fields. A transparent button over the signal area runs the popup
 * script when any of the three signal flags is 1. The move button hands the item's code and name
 * to the MoveClickListener set through setOnEventListener, and updateInfo may be called again to
 * rebind the row.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.common.util.axImageManager;
import axis.custom.define.AxisFormInterface;
import axis.custom.interest.InterestCellInfo;
import axis.form.define.AxisForm;
import axis.form.define.AxisForm.OnObjectEventListener;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import kr.co.cyvero.aichart.main.MainActivity;

public class InterestSignSise extends FrameLayout
{
	private static int EQUAL_COLOR = (int)AxisColor.getColor(232);
	// 상승.
	private static int UP_COLOR = (int)AxisColor.getColor(5);
	// 하락.
	private static int DOWN_COLOR = (int)AxisColor.getColor(6);
	private final int PADDING = (int)AxisLayout.sharedLayout().convertToWidth(10);
	
	InterestCellInfo m_cellInfo = null;

	/**
	 * Row size in layout units, converted through the shared AxisLayout; used for the list layout
	 * params and as the divider width.
	 */
	private final int INTEREST_ITEM_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(540);
	private final int INTEREST_ITEM_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	/**
	 * Passed as-is to the name output, while the two sizes below are scaled by
	 * ConvertPixelToLayoutPixel before they reach the paints.
	 */
	private static final int FONTSIZE = 23;
	private static final int RATEDIFF_FONTSIZE = 17;
	private static final int SFLAG_FONTSIZE = 19;
	
	private final int NAME_TOP = (int)AxisLayout.sharedLayout().convertToHeight(8);
	private final int NAME_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(20);
	private final int NAME_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(178);
	private final int NAME_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(64);
	/**
	 * Built in a field initializer, so the four NAME_ values must be declared above it; a field
	 * declared later would still be 0 here.
	 */
	private final Rect NAME_RECT = new Rect(this.NAME_LEFT, this.NAME_TOP, this.NAME_LEFT + this.NAME_WIDTH, this.NAME_TOP + this.NAME_HEIGHT);
	
	private final int SFLAG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(10);
	private final int SFLAG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(150);
	private final int SFLAG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(140);
	private final int SFLAG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(65);
	
	private final int SIGN_IMG_TOP = (int)AxisLayout.sharedLayout().convertToHeight(14);
	private final int SIGN_IMG_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(340);
	private final int SIGN_IMG_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(40);
	private final int SIGN_IMG_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(30);
	
	private final int SIGN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(50);
	private final int SIGN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(310);
	private final int SIGN_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(110);
	private final int SIGN_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(23);
	
	/**
	 * Spans x 300 to 420, covering the signal icon (340 to 380) and the signal text (310 to 420),
	 * so a touch on the drawn signal lands on this button.
	 */
	private final int BTN_BUY_SIGN_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
	private final int BTN_BUY_SIGN_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(300);
	private final int BTN_BUY_SIGN_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(120);
	private final int BTN_BUY_SIGN_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79);
	
	private final int MOVE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(0);
	private final int MOVE_LEFT = (int)AxisLayout.sharedLayout().convertToWidth(431);
	private final int MOVE_WIDTH = (int)AxisLayout.sharedLayout().convertToWidth(100);
	private final int MOVE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final Rect MOVE_RECT = new Rect(this.MOVE_LEFT, this.MOVE_TOP, this.MOVE_LEFT + this.MOVE_WIDTH, this.MOVE_TOP + this.MOVE_HEIGHT);
	
	/**
	 * The divider runs from 79 to 159 layout units, but the row is only 80 tall, so only about the
	 * strip from 79 to 80 falls inside the row and shows as a thin line at the bottom edge.
	 */
	private final int DIVIDER_LINE_TOP = (int)AxisLayout.sharedLayout().convertToHeight(79);
	private final int DIVIDER_LINE_LEFT = 0;
	private final int DIVIDER_LINE_WIDTH = this.INTEREST_ITEM_WIDTH;	
	private final int DIVIDER_LINE_HEIGHT = (int)AxisLayout.sharedLayout().convertToHeight(80);
	private final Rect DIVIDER_LINE_RECT = new Rect(this.DIVIDER_LINE_LEFT, this.DIVIDER_LINE_TOP, this.DIVIDER_LINE_LEFT + this.DIVIDER_LINE_WIDTH, this.DIVIDER_LINE_TOP + this.DIVIDER_LINE_HEIGHT);	
	
	/**
	 * Design width that ConvertPixelToLayoutPixel divides the real layout width by; it matches the
	 * 540 units of INTEREST_ITEM_WIDTH.
	 */
	private static final int FORM_WIDTH = 540;
	
	private static final String IMAGE_BTN_MOVE = "btn_move.PNG";
	private static final String IMAGE_BTN_BUY_SIGN = "blank.9.PNG";
	
	AxisFormInterface m_formInterface = null;
	private axOutput m_opName = null;
	private axLabel m_lbLine = null;
	
	private Context m_context = null;
	private Button m_btnBuySign = null;
	private axButton m_btnMove = null;
	
	MoveClickListener m_moveClickListener = null;
	/**
	 * Told the item's code and name when the move button fires.
	 */
	public static interface MoveClickListener
	{
		public void onClickEvent(String strCode, String strCodeName);
	}
	
	/**
	 * Replaced by the constructor's color before initializeItems runs, and used by makeLabel as
	 * the divider's paint color.
	 */
	private int m_nLineColor = 47;
	
	private String m_strSflag = null;
	public String m_strJgub = null;
	/**
	 * Signal flags copied from the cell info; only the value 1 counts as set in getTradeSign,
	 * dispatchDraw and the touch handler.
	 */
	public int m_strGree = 0;
	public int m_strStab = 0;
	public int m_strAtta = 0;
	String m_strCodeName = null;
	private String m_strCurrent = null;
	
	private String m_strBrat = null;
	private String m_strMsga = null;
	private String m_strSqty = null;
	
	/**
	 * Shared by every row: the first instance creates them, and dispatchDraw resets their color on
	 * each draw.
	 */
	private static Paint PAINT_TEXT_SIGN;
	private static Paint PAINT_TEXT_SFLAG;
	
	private fmProperties.foLayoutProperties m_propSign = null;
	
	/**
	 * Order matters: the fields are stored before initializeItems, because makeLabel reads
	 * m_nLineColor, and updateInfo runs last because it calls setData on m_opName and fills the
	 * strings dispatchDraw compares.
	 */
	public InterestSignSise(Context context, InterestCellInfo cellInfo, int color, AxisFormInterface formInterface)
	{
		super(context);
		this.m_context = context;
		
		setLayoutParams(new AbsListView.LayoutParams(this.INTEREST_ITEM_WIDTH, this.INTEREST_ITEM_HEIGHT));
		
		this.m_cellInfo = cellInfo;
		this.m_nLineColor = color;
		this.m_formInterface = formInterface;
		
		initPaint();
		initializeItems();
		updateInfo(cellInfo);
	}
	
	private void initPaint()
	{
		// Used only for drawSign, which takes the image folder and up color from it.
		m_propSign = new fmProperties.foLayoutProperties();
		m_propSign.m_upColor = 5;
        m_propSign.m_downColor = 6;
        m_propSign.m_dataAlignment = 2;
        m_propSign.m_subAttribute = 0x40L;
		
        // Each paint is built only once, so its text size comes from the layout width seen by the
        // first row, and later rows reuse it.
        if(PAINT_TEXT_SFLAG == null)
		{
        	PAINT_TEXT_SFLAG = new Paint();
        	PAINT_TEXT_SFLAG.setColor(EQUAL_COLOR);
			PAINT_TEXT_SFLAG.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 3, 0));
	        PAINT_TEXT_SFLAG.setAntiAlias(true);
	        PAINT_TEXT_SFLAG.setTextSize(ConvertPixelToLayoutPixel(this.SFLAG_FONTSIZE));
		}
		
		if(PAINT_TEXT_SIGN == null)
		{
			PAINT_TEXT_SIGN = new Paint();
			PAINT_TEXT_SIGN.setColor(EQUAL_COLOR);
			PAINT_TEXT_SIGN.setTypeface(AxisFont.getInstance().getFont("나눔바른고딕", 1, 0));
	        PAINT_TEXT_SIGN.setAntiAlias(true);
	        PAINT_TEXT_SIGN.setTextSize(ConvertPixelToLayoutPixel(this.RATEDIFF_FONTSIZE));
		}
	}
	
	private void initializeItems()
	{
		// The name text is set later by updateInfo through setData.
		this.m_opName = makeOutput(this.NAME_RECT, this.FONTSIZE, 0, 0,
				1, null, null, 0,
				InterestSignSise.EQUAL_COLOR, false, false);
		
		// Empty text; it serves only as the divider, filled with m_nLineColor.
		this.m_lbLine = makeLabel(this.DIVIDER_LINE_RECT, "", this.FONTSIZE, (int)AxisColor.getColor(5), 2, null, null, 2);
		
		this.m_btnMove = makeButton(InterestSignSise.IMAGE_BTN_MOVE, "", 0, this.MOVE_RECT, "0");
		
		// 매매 신호 버튼
		{
			m_btnBuySign = new Button(this.m_context);
			// The button paints nothing of its own; the signal icon and text come from
			// dispatchDraw, which draws after the children.
			m_btnBuySign.setBackgroundColor(Color.TRANSPARENT);
			
			m_btnBuySign.setFocusable(false);
			FrameLayout.LayoutParams layoutParamsBtnSign = new FrameLayout.LayoutParams(BTN_BUY_SIGN_WIDTH, BTN_BUY_SIGN_HEIGHT);
			layoutParamsBtnSign.setMargins(BTN_BUY_SIGN_LEFT, 0, 0, 0);
			m_btnBuySign.setLayoutParams(layoutParamsBtnSign);
			
			m_btnBuySign.setOnTouchListener(new OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// A Jgub of "0" disables the popup; returning false lets the touch pass on.
					if(m_strJgub.equals("0")) return false;
					// On ACTION_DOWN the name is pushed under the given key and the script gets
					// the four values joined with commas, for example Jgub "1", Gree 1, Stab 0,
					// Atta 1 gives "1,1,0,1". Every other action falls through to return false.
					if(m_strGree == 1 || m_strStab == 1 || m_strAtta == 1)
					{
						switch(event.getAction())
						{
							case MotionEvent.ACTION_DOWN :
							{
								MainActivity.getMainInterface().setPushData("HOME_SIGN_NAME", m_strCodeName);
								m_formInterface.m_FormInterface.runScript("showSignPopup", m_strJgub + "," + m_strGree + "," + m_strStab + "," + m_strAtta);
							}
							
							return true;
						}
					}
					return false;
				}
			});
		}
		
		// Move button events arrive in m_objectListener.OnObject.
		this.m_btnMove.setOnObjectEventListener(this.m_objectListener);
		
		// Later children draw above earlier ones where they overlap, and all of them sit under
		// what dispatchDraw paints.
		addView(m_opName.getView());
		addView(m_btnMove.getView());
		addView(m_btnBuySign);
		addView(m_lbLine.getView());
	}
	
	/**
	 * Font size 32 and style 3 are fixed for every button this builds.
	 */
	private axButton makeButton(String backImage, String imageText, int alignment, Rect rt, String margin)
	{
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		properties.m_properties = 3L;
		properties.m_backImage = backImage;
		properties.m_textColor = 1;
		properties.m_dataAlignment = alignment;
		properties.m_fontSize = 32;
		properties.m_fontStyle = 3;
		properties.m_rect = rt;
		properties.m_Margin = margin;
		
		return new axButton(this.m_context, properties, properties.m_rect);
	}
	
	private axLabel makeLabel(Rect rt, String text, int fontSize, int foreColor, int fontAlign, String margin, String backImage, int backDrawRule)
	{
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		
		// The caller's backDrawRule is OR-ed into fixed flag bits.
		properties.m_properties = (backDrawRule | 0x800 | 2);
		properties.m_rect = rt;
		properties.m_fontSize = fontSize;
		properties.m_fontStyle = 3;
		properties.m_dataAlignment = fontAlign;
		properties.m_textColor = foreColor;
		properties.m_alpha = 100;
		// Read at build time, so m_nLineColor must already hold the constructor's color.
		properties.m_paintColor = this.m_nLineColor;
		properties.m_data = text;
		properties.m_Margin = margin;
		properties.m_backImage = backImage;
		return new axLabel(this.m_context, properties, properties.m_rect);
	}
	
	private axOutput makeOutput(Rect rt, int fontSize, long attribute, long subAttribute, int textAlign, String dataFormat, String margin, long paintColor, long textColor, boolean readOnlyMode, boolean isScrollText)
	{
		fmProperties.foLayoutProperties properties = new fmProperties.foLayoutProperties();
		
		properties.m_properties = 2L;
		
		properties.m_subAttribute = 65536L;
		
		// Read-only adds one more flag bit to the base value 2.
		if(readOnlyMode) properties.m_properties |= 0x800L;
		
		if(isScrollText)
		{
			properties.m_blinkStyle = 1;
			properties.m_bPaintColor = 5L;	// 마퀴스크롤 활성화를 위해.
		}
		
		properties.m_rect = rt;
		properties.m_fontSize = fontSize;
		properties.m_fontStyle = 3;
		properties.m_fontName = "나눔바른고딕";
		properties.m_attribute = attribute;
		properties.m_subAttribute = subAttribute;
		
		properties.m_editFormat = dataFormat;
		properties.m_dataAlignment = textAlign;
		
		properties.m_textColor = textColor;
		
		// Class-wide up and down colors, shared by every output built here.
		properties.m_upColor = InterestSignSise.UP_COLOR;
		properties.m_downColor = InterestSignSise.DOWN_COLOR;
		
		properties.m_paintColor = paintColor;
		properties.m_Margin = margin;
		
		return new axOutput(this.m_context, properties, properties.m_rect);
	}
	
	/**
	 * Scales a design size by the real layout width over 540, then by 1.2; for example, with a
	 * layout width of 720, 17 becomes 17 * (720 / 540) * 1.2 = 27.2.
	 */
	public float ConvertPixelToLayoutPixel(int x) {
		float mm = x;
		float s = (AxisLayout.sharedLayout().getWidth()/(float)FORM_WIDTH);
		float scale = 1.2f;
		return mm * s * scale;
	}
	
	/**
	 * Picks an image by the first character of the trimmed value, '0' or '1', and stretches it to
	 * signRect. Any NullPointerException, such as one from a first character that chooses no
	 * image, ends the call with nothing drawn.
	 */
	public static void drawSign(Context context, Canvas canvas, String signValue, Rect signRect, float xt, float yt, fmProperties.foLayoutProperties m_property)
	{
		try
		{
			if(signValue == null || signValue.trim().length() < 1) return;
			
			if(signValue != null)
			{
				signValue = signValue.trim();
				Paint pSign = new Paint();
				pSign.setAntiAlias(true);
				Drawable digts = null;
				switch(signValue.charAt(0))
				{
					case '0':
					{
						digts = axImageManager.getImage(context, m_property.m_sdHome, "trade_jgub_0.png");
						break;
					}
					
					case '1':
					{
						digts = axImageManager.getImage(context, m_property.m_sdHome, "trade_jgub.png");
						break;
					}
				}
				pSign.setColor((int)AxisColor.getColor(m_property.m_upColor, m_property.m_alpha));
				digts.setBounds(signRect.left, signRect.top, signRect.right, signRect.bottom);
				digts.draw(canvas);
			}
		}
		catch(NullPointerException e)
		{
			
		}
	}
	
	/**
	 * Builds the label from the three flags: the base name comes from the first set flag in the
	 * order Gree, Stab, Atta, and "+N" counts the later set flags. For example, Gree 0, Stab 1,
	 * Atta 1 gives "안정형꿀벌+1", Gree 1, Stab 1, Atta 1 gives "녹색꿀벌+2", and all zero or any value
	 * other than 0 and 1 gives "".
	 */
	private String getTradeSign()
	{
		String strSign = "";
		switch(this.m_strGree)
		{
			case 0:
			{
				switch(this.m_strStab)
				{
					case 0:
					{
						switch(this.m_strAtta)
						{
							case 0:
							{
								strSign = "";
								break;
							}
							
							case 1:
							{
								strSign = "공격형꿀벌";
								break;
							}
						}
						break;
					}
					
					case 1:
					{
						switch(this.m_strAtta)
						{
							case 0:
							{
								strSign = "안정형꿀벌";
								break;
							}
							
							case 1:
							{
								strSign = "안정형꿀벌+1";
								break;
							}
						}
						break;
					}
				}
				break;
			}
			
			case 1:
			{
				switch(this.m_strStab)
				{
					case 0:
					{
						switch(this.m_strAtta)
						{
							case 0:
							{
								strSign = "녹색꿀벌";
								break;
							}
							
							case 1:
							{
								strSign = "녹색꿀벌+1";
								break;
							}
						}
						break;
					}
					
					case 1:
					{
						switch(this.m_strAtta)
						{
							case 0:
							{
								strSign = "녹색꿀벌+1";
								break;
							}
							
							case 1:
							{
								strSign = "녹색꿀벌+2";
								break;
							}
						}
						break;
					}
				}
				break;
			}
		}
		return strSign;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// Children are drawn first, so the text and icon below land on top of them.
		super.dispatchDraw(canvas);
		
		// Both paints are static and shared, so their color is set again on each draw.
		PAINT_TEXT_SFLAG.setColor(InterestSignSise.UP_COLOR);
		PAINT_TEXT_SIGN.setColor(InterestSignSise.UP_COLOR);
		// The trend label shows only when both Sflag and the trimmed Jgub are "1"; every other
		// case draws an empty string in the same box.
		if(m_strSflag.equals("1"))
		{
			if(m_strJgub.trim().equals("1"))
			{
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "상승추세중", this.SFLAG_LEFT, 0, this.SFLAG_WIDTH, this.getHeight(), 0, 0, false);
			}
			else
			{
				ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", this.SFLAG_LEFT, 0, this.SFLAG_WIDTH, this.getHeight(), 0, 0, false);
			}
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_SFLAG, "", this.SFLAG_LEFT, 0, this.SFLAG_WIDTH, this.getHeight(), 0, 0, false);
		}
		
		String strSign = getTradeSign();
		
		// The icon box sits at 14 to 44 layout units high, above the signal text that starts at
		// 50.
		Rect signRect = new Rect(this.SIGN_IMG_LEFT, this.SIGN_IMG_TOP, this.SIGN_IMG_LEFT + this.SIGN_IMG_WIDTH, this.SIGN_IMG_TOP + this.SIGN_IMG_HEIGHT);
		if(m_strJgub.trim().equals("1"))
		{
			if(this.m_strGree == 1 || this.m_strStab == 1 || this.m_strAtta == 1)
			{
				// Jgub is known to be "1" here, so drawSign picks the trade_jgub.png image.
				drawSign(getContext(), canvas, m_strJgub, signRect, 0, SFLAG_FONTSIZE, m_propSign);
			}
			// The text from getTradeSign is drawn even when all flags are 0, in which case it is
			// empty.
			ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, strSign, this.SIGN_LEFT, this.SIGN_TOP, this.SIGN_WIDTH, this.SIGN_HEIGHT, 0, 0, true);
		}
		else
		{
			ObjectUtils.drawText(canvas, PAINT_TEXT_SIGN, "", this.SIGN_LEFT, this.SIGN_TOP, this.SIGN_WIDTH, this.SIGN_HEIGHT, 0, 0, true);
		}
	}
	
	/**
	 * Calls free on the name output and the divider label only.
	 */
	public void free()
	{
		this.m_opName.free();
		this.m_lbLine.free();
	}
	
	/**
	 * Reads the current cellInfo, so it reflects the last updateInfo call.
	 */
	public String getCode()
	{
		return this.m_cellInfo.m_strCode;
	}
	
	public InterestCellInfo getInfo()
	{
		return this.m_cellInfo;
	}
	
	// 이동 버튼 클릭 이벤트.
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
	{
		@Override
		public int createView(Rect rt, ViewGroup parent)
		{
			return 0;
		}
		
		@Override
		public Object getObject(String objectID)
		{
			return null;
		}
		
		@Override
		public void closeView(int formID, ViewGroup objectView)
		{
		}
		
		@Override
		public boolean getWait()
		{
			return false;
		}
		
		@Override
		public boolean attachForm(int formID, String taskName)
		{
			return false;
		}
		
		@Override
		public Message OnObject(Message inputMsg, Object outputMsg)
		{
			// The code and name are read at click time, so a row rebound by updateInfo reports its
			// new item; nothing happens while no listener is set.
			if(m_moveClickListener != null) m_moveClickListener.onClickEvent(m_cellInfo.m_strCode, m_cellInfo.m_strCodeName);
			return null;
		}
	};
	
	/**
	 * Replaces any earlier listener; passing null turns off move clicks.
	 */
	public void setOnEventListener(MoveClickListener listener)
	{
		this.m_moveClickListener = listener;
	}
	
	/**
	 * Copies the display fields from the new cell info and keeps the reference for getCode and
	 * getInfo.
	 */
	public void updateInfo(InterestCellInfo cellInfo)
	{
		this.m_cellInfo = null;
		this.m_cellInfo = cellInfo;
		
		this.m_strCodeName = cellInfo.m_strCodeName;
		this.m_strJgub = cellInfo.m_strJgub;
		this.m_strSflag = cellInfo.m_strSflag;
		
		this.m_strGree = cellInfo.m_strGree;
		this.m_strStab = cellInfo.m_strStab;
		this.m_strAtta = cellInfo.m_strAtta;
		
		this.m_strCurrent = cellInfo.m_strCurrent;
		// An empty Brat leaves Brat, Msga and Sqty holding their previous values, so all three
		// change only together.
		if(!cellInfo.m_strBrat.equals(""))
		{
			this.m_strBrat = cellInfo.m_strBrat;
			this.m_strMsga = cellInfo.m_strMsga;
			this.m_strSqty = cellInfo.m_strSqty;
		}
		// postInvalidate queues the redraw on the UI thread, so this method may be called from
		// another thread before the name is set below.
		this.postInvalidate();
		
		this.m_opName.setData(cellInfo.m_strCodeName, true);
	}
}
