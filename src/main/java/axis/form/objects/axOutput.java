/*
 * An output field that shows a data string in a form-defined format, colours the text according to
 * the value, and can draw a sign glyph, a background image or colour, a border and flash effects,
 * firing a click event when tapped. setData, pushData and refresh cut the data to the configured
 * length, format it with ObjectUtils.setOutput, run it through getTranslate, pick the text colour
 * with getOutputColor and store the results in fields. The inner subView then reads those fields
 * in onDraw. subView.setProperties runs during construction and creates the paints and image
 * manager, so the paints exist before any setter or draw uses them. Two separate flash paths share
 * m_nSaveBackColor: a repeating timer that toggles the background, and a single 250 ms highlight
 * after pushData.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.objects.base.axBaseViewInterface;
import axis.form.util.ObjectUtils;

import java.util.Timer;
import java.util.TimerTask;

public class axOutput extends axBaseObject
{
	/**
	 * Half of one blink cycle: each tick flips the background, so a full blink-colour/saved-colour
	 * cycle takes 500 ms.
	 */
	private static final long BLINK_PERIOD = 250L;

	/**
	 * Formatted and translated text that onDraw paints; m_strData below holds the raw value it was
	 * built from.
	 */
	String				m_strText 			= "";
	AxisImageManager 	m_Imanager 			= null;
	String				m_strBackImage 		= null;
	Drawable			m_drawableImage 	= null;
	long 				m_textColor 		= 0;
	Paint				m_paintText 		= null;
	Paint				m_paintBack 		= null;
	float				m_nPadding			= 0;
	float				m_fontSize;
    /**
     * Base colour passed to getOutputColor. setTextColor overwrites it, so after clear or refresh
     * the last computed output colour becomes the base for the next computation.
     */
    int	 				m_eqColor 			= 0;
	String				m_strData 			= null;
	
	/**
	 * Pixel widths measured by setTextWidth and used by onDraw to place text beside the sign when
	 * the alignment attribute is 64 or 80.
	 */
	float				m_nTextWidth 		= 0;
	float				m_nSignWidth 		= 0;
	
	/**
	 * Non-null only while lu_blink(true) is running; the timer ticks compare against it to detect
	 * that they were stopped.
	 */
	private Timer 		m_timerBlink 		= null;
	long 				m_nBlinkColor 		= 0;
	long 				m_nSaveBackColor	= 0;
	
	boolean				m_bResize			= false;
	int					m_nBlinkStyle		= 0;
	boolean				m_bBlink			= false;
	
	Context 			m_pContext 			= null;
	
	public axOutput(Context pContext,fmProperties.foLayoutProperties pProperties, Rect pRect)
	{
		super(pContext,pProperties,pRect);
		
		m_pContext 	= pContext;
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxisLayout.AxClassType.axOutput);
		m_pView = new subView(pContext,pProperties,pRect);
	}


	/**
	 * Measures only when both strings are non-null. Callers pass the formatted text first and the
	 * raw data second, so the text width comes from the display string and the sign width from the
	 * raw value.
	 */
	final void setTextWidth(String strData,String strID)
	{
			if (strData!=null&&strID!=null)
			{
				m_nTextWidth = ObjectUtils.getTextWidth(strData,m_paintText);
				m_nSignWidth = ObjectUtils.getSignWidth(m_pContext,strID, m_fontSize,m_Prop.m_sdHome);
			}
	}
	
	public void clear()
	{
		if(m_pView != null)
		{
			// Data becomes an empty string rather than null, so the colour below is computed for
			// empty data.
			m_strData = null;  m_strData = "";
			m_strText = null;  m_strText = "";
			
			// Fall back to the up/down colours when the limit colour fields are missing
			try{setTextColor( ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor));}
			catch(NoSuchFieldError e){
				setTextColor( ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor));
			}
			
			((subView)m_pView).postInvalidate();
		}
	}
	
	public void free()
	{
		// The blink timer is cancelled and the saved background restored before the base teardown
		// and before the paints are cleared, so no tick runs against a freed object.
		lu_blink(false, 0);
		super.free();
		
		m_paintText = null;
		m_paintBack = null;
		if(m_Imanager != null)
		{
			m_Imanager.release();
			m_Imanager = null;
		}
		m_strBackImage = null;
		m_strText = null;
		m_strData = null;
	}
	
	public String getData()
	{
		return m_strData;
	}
	

	public long getTextColor()
	{
		return m_textColor;
	}
	
	public void lu_blink(boolean bBlink, long nColor)
	{
		if(bBlink == true)
		{
			// A second start while blinking is ignored, so timers never stack and the colour saved
			// at the first start is not replaced by a blink colour.
			if(m_timerBlink != null) return;
			
			m_nBlinkColor = nColor;
			m_nSaveBackColor = m_pView.getBackColor();
			
			final Timer timer = new Timer();
			m_timerBlink = timer;
			// The first tick runs at once and restores the saved colour; the blink colour appears
			// at 250 ms, then they alternate.
			m_timerBlink.schedule(new TimerTask(){
				private boolean m_bBlinkOn = false;
				
				@Override
				public void run() 
				{
					synchronized(axOutput.this)
					{
					// A tick belonging to a timer that has been stopped, or replaced by a restart,
					// does nothing.
					if(m_timerBlink != timer) return;
					if(m_bBlinkOn == true)
					{
						m_bBlinkOn = false;
						setBackColor(m_nBlinkColor);														
					}
					else
					{
						m_bBlinkOn = true;
						setBackColor(m_nSaveBackColor);
					}
					}
				}
			}, 0, BLINK_PERIOD);
		}
		else
		{			
			synchronized(this)
			{
			if(m_timerBlink == null) return;
			
			// Cancelling stops further ticks before the saved colour is written back. A tick that
			// is already running finishes first, since it holds the same lock.
			m_timerBlink.cancel();
			m_timerBlink = null;
			
			setBackColor(m_nSaveBackColor);
			}
		}
	}
	
	public void lu_clear()
	{
		clear();
	}
	
	public long lu_getbackgroundColor()
	{
		return getBackColor();
	}
	
	public String lu_getdata()
	{
		return getData();
	}
	
	public boolean lu_getenable()
	{
		return isEnable();
	}
	
	public String lu_gettext()
	{
		return m_strText;
	}
	
	public long lu_gettextColor()
	{
		return getTextColor();
	}
	
	public boolean lu_getvisible()
	{
		return isVisible();
	}
	
	public void lu_refresh()
	{
		refresh();
	}
	
	public void lu_setbackgroundColor(long nColor)
	{
		setBackColor(nColor);
	}
	
	public void lu_setdata(String strData)
	{
		setData(strData,true);
	}
	
	public void lu_setenable(boolean bEnable)
	{
		setEnable(bEnable);
	}
	
	public void lu_settextColor(long nColor)
	{
		setTextColor(nColor);
	}
	
	public void lu_setvisible(boolean bVisible)
	{
		setVisible(bVisible);
	}
	
	/**
	 * Shows a short highlight after new data: onDraw paints the overlay while m_bBlink is true,
	 * and the handler ends it 250 ms later.
	 */
	public void pushData(String strData)
	{
		setData(strData,true);
		m_bBlink = true;
		  ((subView)m_pView).postInvalidate();
		m_handlerBlink.sendEmptyMessageDelayed(0, 250);
    }
	
	/**
	 * Created with the no-argument Handler constructor, so messages run on the looper of the
	 * thread that builds this object.
	 */
	private Handler m_handlerBlink = new Handler() 
    {
        @Override
        public void handleMessage(Message msg)
        {
        	// If setBackColor throws a NullPointerException it is swallowed and m_bBlink stays
        	// true.
        	try {
        			setBackColor(m_nSaveBackColor);
        			m_bBlink = false;
			} catch (NullPointerException e) {
			}
        } 
    };
	
	/**
	 * Drops any pending press or long-press state, reloads the font size from the point size, then
	 * formats and colours the current data again.
	 */
	public void refresh()
	{
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);		
		
		m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_fontSize);
		
		if(m_pView != null)
		{
			m_strText = null;
			m_strText = ObjectUtils.setOutput(m_strData, m_Prop);
			
			m_strText = getTranslate(m_pContext,m_strText);
			
			try{setTextColor( ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor));}
			catch(NoSuchFieldError e){
				setTextColor( ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor));
			}
			
			((subView)m_pView).postInvalidate();
		}
	}

	public void setData(String strData, boolean bDraw)
	{
		if(m_pView == null) return;
		
		if(strData != null)
		{
			int nDataLen = strData.length();
			int len = m_Prop.m_length;
			// A positive m_length caps the data: length 5 turns "123456" into "12345". Zero or a
			// negative value keeps the full string.
			if(nDataLen > len && len > 0) strData = strData.substring(0, len);
		}
		m_strData = null;  m_strData = strData;
		m_strText = null;  m_strText = ObjectUtils.setOutput(strData,m_Prop);
		m_strText = getTranslate(m_pContext,m_strText);
		
		if(m_Prop == null) return;
		
		// Unlike clear and refresh, this assigns m_textColor directly, so m_eqColor keeps its
		// configured base value.
		try{m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);}
		catch(NoSuchFieldError e){
			m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor);
		}
		
		setTextWidth(m_strText,m_strData);
		
		final axBaseViewInterface pView = m_pView;
		if(pView == null) return;
		
		
		if(bDraw == true)
			((subView)m_pView).postInvalidate();
		
	}

	public void setTextColor(long nColor)
	{
		final axBaseViewInterface pView = m_pView;
		if(pView == null) return;
		
		m_textColor = nColor;
		m_eqColor = (int)nColor;
		
		((subView)m_pView).postInvalidate();
	}
	
	class subView extends axBaseView {
        @Override
        public boolean onTouchEvent(MotionEvent event)
        {                                            
           // A disabled field gets the base view's touch handling. While the click delay is
           // active, every event is consumed with no action.
           if(isEnable() == false)
           {
        	   return super.onTouchEvent(event);
           }
           else if(m_bClickEventDisable)
           {
         	   return true;
           }
           
           final int action = event.getAction();
           
           switch(action)
           {
           case MotionEvent.ACTION_DOWN:
           {	        	   
        	   if(m_bPressed == false)
        	   {
        		   m_bPressed = true;
        		   // Starts the long-press timer on the first down only; the handler fires after
        		   // 500 ms unless a move outside, a cancel or an up removes it first.
        		   m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
        	   }
           }
        	   return true;

           case MotionEvent.ACTION_MOVE:
           {
           	if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight())
           	{
           		m_bPressed = false;
           		m_bLongPressed = false;
           		m_handlerLongTab.removeMessages(0);
           	}
           }
        	   break;
               
           case MotionEvent.ACTION_CANCEL:
           case MotionEvent.ACTION_OUTSIDE:
           {
           	m_bPressed = false;
           	m_bLongPressed = false;
           	m_handlerLongTab.removeMessages(0);
           }
        	   break;
                   
           case MotionEvent.ACTION_UP:
           {
        	   m_bPressed = false;       	   
        	   m_handlerLongTab.removeMessages(0);
           	
        	   // Releasing outside the view returns without firing a click; the press and the
        	   // long-press timer are already cleared.
        	   if(event.getX() < 0) return false;
        	   else if(event.getX() > getWidth()) return false;
        	   else if(event.getY() < 0) return false;
        	   else if(event.getY() > getHeight()) return false;

        	   // If a long press already fired, the release only resets the flag, so a long press
        	   // never also produces a click.
        	   if(m_bLongPressed == true)
        	   {
        		   m_bLongPressed = false;
        	   }
        	   else
        	   {
        	   		ObjectUtils.eventCall(m_pSelf,AxisForm.EV_CLICK);
        	   		// Blocks further touches until the delayed message posted below is handled 300
        	   		// ms later.
        	   		m_bClickEventDisable = true;
        	   		m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
        	   }
           }
        	   break;
               
           default:
        	   break;
           }
           
           return false;
        }
        
        
		public subView(Context context,
				fmProperties.foLayoutProperties pProperties, Rect pRect) {
			super(context, pProperties, pRect);
			setProperties(pProperties);
		}
		
		@SuppressLint("DrawAllocation") 
		protected void onDraw(Canvas canvas) {
			
			// A background image takes priority over the fill colour. It is fetched again on every
			// draw and stretched to the view bounds.
			if(m_strBackImage != null && isVisible())
			{
				m_drawableImage = null;
				m_drawableImage = m_Imanager.getImage(getContext(),m_Prop.m_sdHome,m_strBackImage);
				
				if(m_drawableImage != null)
				{
					m_drawableImage.setBounds(0,0,m_Rect.width(), m_Rect.height());
					// m_alpha is scaled by 2.55 to the 0–255 drawable range: 100 gives 255 and 50
					// gives 127.
					m_drawableImage.setAlpha((int)(m_Prop.m_alpha*2.55f));
					m_drawableImage.draw(canvas);
					
				}
			}
			else
			{
				m_paintBack.setColor(getBackARGB());
				canvas.drawRect(0,0,m_Rect.width(),m_Rect.height(), m_paintBack);
			}
			
			if( m_bBlink)
			{
				// Flash overlay: style 0 fills with the blink colour, style 1 outlines the inset
				// area in the text colour, and style 2 draws nothing.
				switch (m_nBlinkStyle) 
				{
				case 0: 
					m_paintBack.setColor((int)AxisColor.getColor(m_nBlinkColor));
					canvas.drawRect(0,0,m_Rect.width(),m_Rect.height(), m_paintBack);
	            break;   
					
				case 1:
					m_paintBack.setColor((int)AxisColor.getColor(m_textColor,m_Prop.m_alpha));
					float fScaleFactor = AxisLayout.sharedLayout().convertToWidth(2);
					float left	= m_RectInsets.left;
					float top 	= m_RectInsets.top;
					float right	= m_Rect.width() - m_RectInsets.right;
					float bottom= m_Rect.height() - m_RectInsets.bottom-1;
					// The stroke is 2 layout units converted to pixels. The paint goes back to
					// fill and zero width afterwards because the border and later background fills
					// reuse the same paint.
					m_paintBack.setStrokeWidth(fScaleFactor);
		            m_paintBack.setStyle(Paint.Style.STROKE);
		            canvas.drawRect(left,top,right,bottom,m_paintBack);
		            m_paintBack.setStrokeWidth(0);
		            m_paintBack.setStyle(Paint.Style.FILL);
					
			       case 2:
			break;
				}
				
			}
			
			
			// Border style 5 draws four lines on the last pixel row and column so the right and
			// bottom edges stay inside the canvas.
			if(m_Prop.m_border == 5)
			{
				m_paintBack.setStrokeWidth(m_Prop.m_lineThick);
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor,m_Prop.m_alpha));
				int right	= m_Rect.width() - 1;
				int bottom	= m_Rect.height() - 1;
				
				canvas.drawLine(0, 0, right , 0, m_paintBack);
				canvas.drawLine(right , 0, right , bottom , m_paintBack);
				canvas.drawLine(right, bottom, 0, bottom, m_paintBack);
				canvas.drawLine( 0, bottom, 0, 0, m_paintBack);
			}
			
			// Keeps bits 4–11 of the sub-attribute. The values 64 and 80 place the sign and text
			// using the measured widths, and 112 draws the sign before the normal inset text.
			long lAlign = m_Prop.m_subAttribute & 0xff0L;
			
			
			m_paintText.setColor((int)AxisColor.getColor(m_textColor,m_Prop.m_alpha));
			Rect	rt		= new Rect(0, 0, m_Rect.width(), m_Rect.height());

			if(lAlign == 64 || lAlign == 80)
			{
				if(m_Prop.m_dataAlignment == 0)
				{
					ObjectUtils.drawSignWithInset(getContext(), canvas,m_strData, m_strText , true, m_paintText, rt, m_RectInsets,m_fontSize,m_Prop);
				 
					// Midpoint of the view width plus the sign, text and padding widths: width
					// 200, sign 10, text 60 and padding 5 give 137.5, which is passed with
					// alignment 2.
					float nStart = (getWidth()+ m_nSignWidth + m_nTextWidth + m_nPadding)/2;
					ObjectUtils.drawText(canvas, m_paintText, m_strText, 0, 0, nStart, getHeight(), 0, 2, m_Prop.m_fontStyle, m_bResize);
				} 
				else if(m_Prop.m_dataAlignment == 1)
				{
					ObjectUtils.drawSignWithInset(getContext(), canvas,m_strData, m_strText , false, m_paintText, rt, m_RectInsets,m_fontSize,m_Prop);
	                // Left alignment shifts the text start right by the sign width and narrows the
	                // area by the same amount, so the text does not overlap the sign.
	                ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText,
	                					m_nSignWidth , 0, 
	                					getWidth()- m_nSignWidth, 
	                					getHeight(), m_RectInsets , 2, m_Prop.m_fontStyle, m_bResize);
					
				} 
				else if(m_Prop.m_dataAlignment == 2)
				{
					ObjectUtils.drawSignWithInset(getContext(), canvas,m_strData, m_strText , true, m_paintText, rt, m_RectInsets,m_fontSize,m_Prop);
	                ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText,
	                					m_nSignWidth + m_RectInsets.left + m_RectInsets.right, 0, 
	                					getWidth()- m_nSignWidth - m_RectInsets.left - m_RectInsets.right, 
	                					getHeight(), m_RectInsets , m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
					
				}
				
			}
			else
			{
				if(lAlign == 112)
				{
					ObjectUtils.drawSignWithInset(getContext(), canvas,m_strData, m_strText , true, m_paintText, rt, m_RectInsets,m_fontSize,m_Prop);
				}
				ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 0, 0, getWidth(), getHeight(), m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle, m_bResize);
			}
		} 
		/**
		 * Runs inside the subView constructor during axOutput construction and may run again
		 * later. Paints and the image manager are created only when missing, so repeat calls reuse
		 * them.
		 */
		public void setProperties(fmProperties.foLayoutProperties pProperties)
		{
			super.setProperties(pProperties);
			
			if(getRectInset() != null)
				m_RectInsets = getRectInset();
			
			if(m_paintText == null) m_paintText = new Paint();
			if(m_paintBack == null) m_paintBack = new Paint();
			if(m_Imanager == null) {
				 m_Imanager = new AxisImageManager();
			}
			// Five layout units converted to screen width and truncated to a whole pixel.
			m_nPadding = (int) AxisLayout.sharedLayout().convertToWidth(5);
			
			m_strData = null;
			m_strData = pProperties.m_data;
			
			m_strBackImage = null; m_strBackImage = pProperties.m_backImage;
			if(m_strBackImage != null) {
				m_strBackImage = m_strBackImage.trim();
				// A blank or whitespace-only image name becomes null, so onDraw falls back to the
				// colour fill.
				if(m_strBackImage.length() < 1) m_strBackImage = null;
			}

			m_eqColor = (int)pProperties.m_textColor;
			m_textColor = m_eqColor;
			m_nBlinkColor = (int)AxisColor.getColor(pProperties.m_bPaintColor);
			m_nBlinkStyle = pProperties.m_blinkStyle;
			m_nSaveBackColor = getBackColor();
			
			// A zero or negative point size leaves m_fontSize at its previous value, which is 0 on
			// the first call.
			if(pProperties.m_fontSize > 0) {
				m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(pProperties.m_fontSize);
			} 
			// Bit 0x800 of the properties sets the resize flag that the draw helpers receive.
			m_bResize = ((pProperties.m_properties & 0x800L) > 0) ? true : false;
			
			Typeface pTypeFace = AxisFont.getInstance().getFont(pProperties.m_fontName,pProperties.m_fontStyle,0);
		
			// Paint alignment follows m_dataAlignment: 2 is right, 1 is left, and any other value
			// is centred.
			if (m_Prop.m_dataAlignment == 2)
			{
				m_paintText.setTextAlign(Paint.Align.RIGHT);
			}
			else if (m_Prop.m_dataAlignment == 1)
			{
				m_paintText.setTextAlign(Paint.Align.LEFT);
			}
			else
			{
				m_paintText.setTextAlign(Paint.Align.CENTER);
			}
			
			m_paintText.setTypeface(pTypeFace);
			m_paintText.setTextSize(m_fontSize);
			m_paintText.setAntiAlias(true);
			
			if(m_strData != null)
			{
				m_strText = null;
				m_strText = ObjectUtils.setOutput(m_strData,m_Prop);
				
				m_strText = getTranslate(m_pContext,m_strText);
				
				setTextWidth(m_strText,m_strData);
				
				try{ m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upLimitColor, m_Prop.m_downLimitColor);}
				catch(NoSuchFieldError e){
					m_textColor = (int)ObjectUtils.getOutputColor(m_strData, m_Prop, m_eqColor, m_Prop.m_upColor, m_Prop.m_downColor, m_Prop.m_upColor, m_Prop.m_downColor);
				}
				
			}
			
			setRect(m_Rect);
		}
	}
}
