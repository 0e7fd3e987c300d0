/*
 * Base for form objects that front a view held in m_pView. The constructor keeps a private copy of
 * the layout properties and the current rect, and prepares two handlers for long-tap and
 * click-delay messages. Most state queries and setters delegate to m_pView and fall back to
 * defaults when it is null, and many overrides are empty defaults for subclasses. Data passing
 * through eventEncData and its siblings goes to OnObjectEvent as a Message, and that method can
 * replace the string.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import axis.common.AxisLanguage;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;

abstract public class axBaseObject extends AxisForm {
	/**
	 * This object typed as AxisForm; the long-tap handler passes it to ObjectUtils.eventCall.
	 */
	public AxisForm							m_pSelf = null;
	/**
	 * Private copy made by cloneProperty, so changes to the caller's record do not reach this
	 * object; reload and free replace it.
	 */
	public fmProperties.foLayoutProperties 	m_Prop = null;
	/**
	 * Current rect, as opposed to the designed rect kept in m_Prop.m_rect.
	 */
	public Rect								m_Rect = null;	//R(real value )
	public Rect								m_RectInsets = null;
	public axBaseViewInterface				m_pView = null;

	/**
	 * Character counts of ".png" (4) and ".9.png" (6), the suffixes defined below.
	 */
	protected static final int EXTENSION_LENGTH = 4;
	protected static final int EXTENSION9_LENGTH = 6;

	public static final String EXTENSION_ICON_IMAGE = "_icon.png";
	protected static final String EXTENSION_IMAGE = ".png";
	protected static final String EXTENSION9_IMAGE = ".9.png";
	protected static final String EXTENSION_DISABLE_IMAGE = "_ds.png";
	protected static final String EXTENSION9_DISABLE_IMAGE = "_ds.9.png";
	protected static final String EXTENSION_HIGHLIGHT_IMAGE = "_dn.png";
	protected static final String EXTENSION9_HIGHLIGHT_IMAGE = "_dn.9.png";

	protected static final String SEPERATOR_TAB = "\t";
	protected static final String SEPERATOR_NEWLINE = "\n";
	protected static final String SEPERATOR_COMMA = ",";
	protected static final String SEPERATOR_COLON = ":";

	protected static final String SIGN_MINUS = "-";
	protected static final String SIGN_PLUS = "+";
	protected static final String SIGN_PERCENT = "%";

	protected static final float ALPHA_ANDROID_MAX = 255.0f;
	protected static final float ALPHA_BUILDER_MAX = 100.0f;


	protected static final int BLINK_STYLE_FILL = 0;
	protected static final int BLINK_STYLE_RECT = 1;

	protected static final long CLICK_DELAY = 300L;//msec
	protected static final long LONGTAB_DELAY = 500L;//msec

	//Constructor
	public axBaseObject(Context context,fmProperties.foLayoutProperties prop,Rect rect)
	{
		super(context,prop,rect);
		m_pSelf = (AxisForm)this;
		m_Prop = cloneProperty(prop);
		m_Rect = rect;
		try {
			// Both handlers are built inside the try block because creating a Handler on a thread
			// without a Looper throws a RuntimeException; in that case they remain null.
			m_handlerLongTab = new Handler() {
				//when get message
				@Override
				public void handleMessage(Message msg)
				{
					//for duplicate
					if(m_bPressed == false) return;

					//event call (long tap start)
					ObjectUtils.eventCall(m_pSelf, AxisForm.EV_LONGTAP);
					// Set only after the event call; a message that arrives while m_bPressed is
					// false is dropped, so no long tap fires after release.
					m_bLongPressed = true;
				}
			};
			// Clears m_bClickEventDisable, the flag reported by skipClickEvent, whenever a message
			// reaches this handler.
			m_handlerClickDelay = new Handler() {
				@Override
				public void handleMessage(Message msg)
				{
					//flag reset
					if(m_bClickEventDisable==true) m_bClickEventDisable = false;
				}
			};
		} catch (RuntimeException e) {
			//no looper
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////
	//PRIVATE FUNCTION
	//////////////////////////////////////////////////////////////////////////////////////
	private fmProperties.foLayoutProperties cloneProperty(fmProperties.foLayoutProperties prop)
	{
		// Primitive fields are copied by value. Each non-null string and the rect get new
		// instances, while m_item is a shallow ArrayList clone whose elements stay shared. Null
		// reference fields are left as the new object sets them.
		fmProperties.foLayoutProperties new_prop = new fmProperties.foLayoutProperties();
		new_prop.m_alpha = prop.m_alpha;
		new_prop.m_attribute = prop.m_attribute;
		new_prop.m_autoNumber = prop.m_autoNumber;
		new_prop.m_border = prop.m_border;
		new_prop.m_bPaintColor = prop.m_bPaintColor;
		new_prop.m_cellHeight = prop.m_cellHeight;
		new_prop.m_cellKind = prop.m_cellKind;
		new_prop.m_colCount = prop.m_colCount;
		new_prop.m_dataAlignment = prop.m_dataAlignment;
		new_prop.m_digit = prop.m_digit;
		new_prop.m_downColor = prop.m_downColor;
		new_prop.m_entryCount = prop.m_entryCount;
		new_prop.m_fixedColumn = prop.m_fixedColumn;
		new_prop.m_fixedRow = prop.m_fixedRow;
		new_prop.m_fontSize = prop.m_fontSize;
		new_prop.m_fontStyle = prop.m_fontStyle;
		new_prop.m_headAlignment = prop.m_headAlignment;
		new_prop.m_headHeight = prop.m_headHeight;
		new_prop.m_hPaintColor = prop.m_hPaintColor;
		new_prop.m_hTextColor = prop.m_hTextColor;
		new_prop.m_imageAlign = prop.m_imageAlign;
		new_prop.m_isEdit = prop.m_isEdit;
		new_prop.m_kind = prop.m_kind;
		new_prop.m_length = prop.m_length;
		new_prop.m_lineThick = prop.m_lineThick;
		new_prop.m_optionType = prop.m_optionType;
		new_prop.m_paintColor = prop.m_paintColor;
		new_prop.m_properties = prop.m_properties;
		new_prop.m_rts = prop.m_rts;
		new_prop.m_selectionStyle = prop.m_selectionStyle;
		new_prop.m_selIndex = prop.m_selIndex;
		new_prop.m_sPaintColor = prop.m_sPaintColor;
		new_prop.m_sTextColor = prop.m_sTextColor;
		new_prop.m_subAttribute = prop.m_subAttribute;
		new_prop.m_textColor = prop.m_textColor;
		new_prop.m_upColor = prop.m_upColor;
		new_prop.m_visibleCount = prop.m_visibleCount;
		new_prop.m_blinkStyle = prop.m_blinkStyle;
		new_prop.m_chartlimit = prop.m_chartlimit;

		//fall back to up/down colors when the limit color fields are missing
		try{
			// NoSuchFieldError is raised when the loaded fmProperties class has no such fields, so
			// the catch copies the up/down colors into the limit colors instead.
			new_prop.m_upLimitColor = prop.m_upLimitColor;
			new_prop.m_downLimitColor = prop.m_downLimitColor;
		}catch(java.lang.NoSuchFieldError e){
			new_prop.m_upLimitColor = prop.m_upColor;
			new_prop.m_downLimitColor = prop.m_downColor;
		}

		if(prop.m_backImage!=null) new_prop.m_backImage = new String(prop.m_backImage);
		if(prop.m_data!=null) new_prop.m_data = new String(prop.m_data);
		if(prop.m_domino!=null) new_prop.m_domino = new String(prop.m_domino);
		if(prop.m_editFormat!=null) new_prop.m_editFormat = new String(prop.m_editFormat);
		if(prop.m_fontName!=null) new_prop.m_fontName = new String(prop.m_fontName);
		if(prop.m_gridComboText!=null) new_prop.m_gridComboText = new String(prop.m_gridComboText);
		if(prop.m_head!=null) new_prop.m_head = new String(prop.m_head);
		if(prop.m_hint!=null) new_prop.m_hint = new String(prop.m_hint);
		if(prop.m_itemImage!=null) new_prop.m_itemImage = new String(prop.m_itemImage);
		if(prop.m_listImage!=null) new_prop.m_listImage = new String(prop.m_listImage);
		if(prop.m_Margin!=null) new_prop.m_Margin = new String(prop.m_Margin);
		if(prop.m_name!=null) new_prop.m_name = new String(prop.m_name);
		if(prop.m_optionImage!=null) new_prop.m_optionImage = new String(prop.m_optionImage);
		if(prop.m_sdHome!=null) new_prop.m_sdHome = new String(prop.m_sdHome);
		if(prop.m_rect!=null) new_prop.m_rect = new Rect(prop.m_rect);
		if(prop.m_item!=null) new_prop.m_item = (ArrayList) prop.m_item.clone();

		return new_prop;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//OVERRIDE FUNCTION
	//////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void pushData(String data)
	{
	}

	@Override
	public void setData(String data, boolean bTrigger)
	{
	}

	@Override
	public void setData(byte[] data, int position, int len)
	{
	}


	@Override
	public void setRect(Rect rect)
	{
		// The view turns the rect into its own layout params, so m_pView must be set before this
		// is called.
		m_Rect = null;
		m_Rect = rect;

		//set rect
		m_pView.setRect(m_Rect);
	}

	@Override
	public Rect getRect(boolean bOriginal)
	{
		// true gives the designed rect from the property copy, false gives the rect from the
		// constructor or the last setRect.
		if(bOriginal)
			return m_Prop.m_rect;
		else
			return m_Rect;
	}

	@Override
	public long getTextColor()
	{
		return 0;
	}

	@Override
	public void setTextColor(long color)
	{
	}

	@Override
	public long getBackColor()
	{
		// Like the other delegates here, a missing view yields a default (0 or false) or no action
		// instead of an exception.
		if(m_pView == null) return 0;
		else return m_pView.getBackColor();
	}

	@Override
	public void setBackColor(long color)
	{
		if(m_pView == null) return;
		else m_pView.setBackColor(color);
	}

	@Override
	public void setEnable(boolean enable)
	{
		if(m_pView == null) return;
		else m_pView.setEnable(enable);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if(m_pView == null) return;
		else m_pView.setVisible(visible);
	}

	@Override
	public View getView()
	{
		// Returns null unless the held object is a View; both base classes in this package extend
		// View.
		if((m_pView == null)||(m_pView instanceof View == false)) return null;
		else return (View)m_pView;
	}

	@Override
	public int getRowCount()
	{
		return 0;
	}

	@Override
	public int getValidRowCount()
	{
		return 0;
	}

	@Override
	public void refresh()
	{
		((View)m_pView).postInvalidate();
	}

	@Override
	public void reload()
	{
		// Needs both the layout record and the view; it then replaces the copy with a fresh clone
		// of m_foLayout and pushes it to the view, which resets flags, color and insets.
		if(m_foLayout==null) return;
		if(m_pView ==null) return;

		//reload property
		m_Prop = null;
		m_Prop = cloneProperty(m_foLayout);
		m_pView.setProperties(m_Prop);
	}

	@Override
	public void clear()
	{
	}

	@Override
	public void setAllData(String data)
	{
	}

	@Override
	public void setAllCurrentData(String data)
	{
	}

	@Override
	public void free()
	{
		//clear
		m_Rect = null;
		// After this, the null-guarded delegates return defaults and getName returns null.
		m_Prop = null;
		m_pView = null;
	}

	@Override
	public void timeout(int id)
	{
	}

	@Override
	public boolean isVisible()
	{
		if(m_pView == null) return false;
		else return m_pView.isVisible();
	}

	@Override
	public boolean isEnable()
	{
		if(m_pView == null) return false;
		else return m_pView.isEnable();
	}

	@Override
	public void pushObject(String command,ArrayList where,AxisPush push)
	{
	}

	@Override
	public void setDomino()
	{
	}

	@Override
	public void setFocus()
	{
	}



	@Override
	public int getColCount()
	{
		return 0;
	}

	@Override
	public String getName()
	{
		if(m_Prop==null) return null;
		else return m_Prop.m_name;
	}

	@Override
	public String getData()
	{
		return null;
	}

	@Override
	public void setLayout(Rect rect,boolean visible)
	{
		// The incoming rect carries width and height in right and bottom, e.g. (10,20,100,50)
		// becomes (10,20,110,70).
		setRect(new Rect(rect.left,rect.top,rect.left+rect.right,rect.top+rect.bottom));
		setVisible(visible);
	}

	@Override
	public void remove(int row)
	{
	}

	@Override
	public void insert(int row,String data)
	{
	}

	@Override
	public String getItemData(int row,int col)
	{
		return null;
	}

	@Override
	public void pushItemData(String val,int row,int col)
	{
	}


	@Override
	public void setItemData(String val,int row,int col,boolean set)
	{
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
	public void setGridHeader(String header)
	{
	}

	@Override
	public Message getHitPos()
	{
		return null;
	}

	//////////////////////////////////////////////////////////////////////////////////////
	//member
	//////////////////////////////////////////////////////////////////////////////////////
	public boolean			m_bPressed = false;
	public boolean			m_bLongPressed = false;

	public Handler			m_handlerLongTab;
	public Handler			m_handlerClickDelay;
	public boolean			m_bClickEventDisable = false;

	//////////////////////////////////////////////////////////////////////////////////////
	//member function
	//////////////////////////////////////////////////////////////////////////////////////
    public boolean isMargin()
	{
    	if(m_pView == null) return false;
    	else return m_pView.isMargin();
	}
    /**
     * true between the time the flag is set and the time the click-delay handler receives a
     * message.
     */
    public boolean skipClickEvent(){return m_bClickEventDisable;};

    //Event
	public String eventEncData(String indata)
	{
		// Sent to OnObjectEvent with what 151 and arg1 0. If a message comes back, its obj must be
		// a String, and a non-empty one replaces the input.
		Message msg = new Message();
		msg.what = 151;
		msg.arg1 = 0;
		msg.obj = indata;
		msg = OnObjectEvent(msg,this);
		if(msg != null) {
			// An empty result counts as no answer, so the original text is returned.
			if(((String)msg.obj).length() != 0) {
				return (String)msg.obj;
			} 
		}

		return indata;

	}

	public String eventDecData(String indata)
	{
		Message msg = new Message();
		msg.what = 151;
		// Same as eventEncData except that arg1 is 1.
		msg.arg1 = 1;
		msg.obj = indata;
		msg = OnObjectEvent(msg,this);
		if(msg != null) {
			if(((String)msg.obj).length() != 0) {
				return (String)msg.obj;
			} 
		}

		return indata;

	}

	public String evente2eEncData(String indata,int keyno)
	{

		Message msg = new Message();
		msg.what = 152;
		// Uses what 152, with the key number in arg1 and 1 in arg2; the return rule matches
		// eventEncData.
		msg.arg1 = keyno;
		msg.arg2 = 1;
		msg.obj = indata;
		msg = OnObjectEvent(msg,this);
		if(msg != null) {
			if(((String)msg.obj).length() != 0) {
				return (String)msg.obj;
			} 
		}

		return indata;

	}

	public String getTranslate(Context ctx,String msg)
	{

		String tlnMsg = null;

		//If the language classes are missing, return the original text.
		try{
			// getInstance runs before translate and its result is not kept. A null translation, or
			// the class missing at runtime (NoClassDefFoundError), returns the text unchanged.
			AxisLanguage.getInstance(ctx);
			tlnMsg = AxisLanguage.translate(msg);
			if(tlnMsg == null) return msg;
			else return tlnMsg;
		}catch(java.lang.NoClassDefFoundError e){
			return msg;
		}
	}


}
