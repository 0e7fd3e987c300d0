/*
 * A checkbox (or radio-style) form control that draws itself from image files, platform drawables
 * or plain colour fills, and flips its checked state on tap. The outer axCheck holds all the
 * state: the checked flag, image names, drawables, paints and layout numbers. Its inner subView
 * reads that state in onDraw and changes it in onTouchEvent. setProperties parses the layout
 * properties, derives the "_dn" and "_ds" image names, loads the unchecked images and then lets
 * setSubProperties choose colour or platform-drawable fallbacks. The public lu_ accessors update
 * the shared fields and then repaint the inner view.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisLayout.AxClassType;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axCheck extends axBaseObject {

	
	//////////////////////////////////////////////////////////////////////////////////////////////////
	// inner class
	//////////////////////////////////////////////////////////////////////////////////////////////////
	protected static final float IMAGERATIO = 1.5f;

	/**
	 * The view that is actually placed on screen. It has no fields of its own and works entirely
	 * on the enclosing axCheck's fields, so the outer constructor must set those fields before it
	 * creates this view.
	 */
	class subView extends axBaseView{
		public subView(Context context, fmProperties.foLayoutProperties prop, Rect rcCon) {
			super(context, prop, rcCon);

			// Runs inside the constructor, so by the time the view is first drawn every image
			// name, paint and size has been set up.
			setProperties(prop);
		}
		
		@SuppressLint("DrawAllocation")
	    @Override protected void onDraw(Canvas canvas) {
			Drawable db = null;
			Drawable dbIcon = null;

			// Set default image
			if (!isEnable() && isVisible() && !m_bDefaultImage) {
				// The background is chosen by precedence: disabled beats checked, and checked
				// beats unchecked. The drawable is fetched again on every draw, and a missing
				// checked or disabled image falls back to the unchecked one.
				getDrawable(ChkType.DISABLE, m_strDisableImage);
				db = m_drawableDisable;
			} else if (m_bCheck && isVisible() && !m_bDefaultImage) {
				getDrawable(ChkType.CHK, m_strCheckImage);
				db = m_drawableChecked;
			} else if (isVisible() && !m_bDefaultImage) {
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);
				db = m_drawableUnCheck;
			}
			// Set default imag end

			// Default button
			if(m_bDefaultImage){
				// Used when no background image exists in overlay mode. setDefaultBtnColor darkens
				// the fill while the box is checked or disabled, which gives visible feedback
				// without images.
				final int nEditWidth = m_Rect.width(); 
				final int nEditHeight = m_Rect.height(); 
				m_paintBackBtn.setStyle(Paint.Style.FILL);
				setDefaultBtnColor(m_paintBackBtn, getBackARGB());
				canvas.drawRect(0, 0, nEditWidth, nEditHeight, m_paintBackBtn);
			}
			// end

			if (db != null)
				db.setAlpha((int) (m_Prop.m_alpha * 2.55f));

			// Icon Image
			if (m_drawableIconUnCheck != null) {
			
				// A disabled icon is loaded only for file images. With the platform checkbox
				// drawables a disabled box still shows its checked or unchecked icon.
				if (!isEnable() && !m_bUseResourceImage) {
					

					getDrawable(ChkType.ICON_DISABLE, m_strIconDisableImage);
					dbIcon = m_drawableIconDisable;
				} else if (m_bCheck) {

					getDrawable(ChkType.ICON_CHK, m_strIconDownImage);
					dbIcon = m_drawableIconChecked;
				} else {

					getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
					dbIcon = m_drawableIconUnCheck;
				}

				// Alpha is scaled by 2.55, so m_alpha 100 gives 255 and m_alpha 50 gives 127.
				if (dbIcon != null)
					dbIcon.setAlpha((int) (m_Prop.m_alpha * 2.55f));
				
			}

			// Default button
			if(m_bDefaultIconImage){
				// Fills the whole view again with the same colour, over any default background
				// fill drawn above.
				final int nEditWidth = m_Rect.width(); 
				final int nEditHeight = m_Rect.height(); 
				m_paintIconBtn.setStyle(Paint.Style.FILL);
				setDefaultBtnColor(m_paintIconBtn, getBackARGB());
				canvas.drawRect(0, 0, nEditWidth, nEditHeight, m_paintIconBtn);
			}
			// end

			// Image
			if (m_bOverlay) {

				// In overlay mode with an option image, the background stretches over the whole
				// view and the icon is drawn inside the inset padding rect. Otherwise the icon
				// alone fills the view.
				if (m_bUseIconImage && db != null) {
					db.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					db.draw(canvas);
					if (dbIcon != null) {
						dbIcon.setBounds(m_rectPadding);
						dbIcon.draw(canvas);
					}
				} else {
					
					if(dbIcon != null){
						dbIcon.setBounds(0, 0, m_Rect.width(), m_Rect.height());
						dbIcon.draw(canvas);
					}

				}
			} else {
				// Background image
				if (db != null) {
					// In side-by-side mode the view is painted with the background image or,
					// failing that, the back colour. The icon then sits at the left inset.
					db.setBounds(0, 0, getWidth(), getHeight());
					db.draw(canvas);
				} else {
					
					m_paintBack.setColor(getBackARGB());
					canvas.drawRect(0, 0, getWidth(), getHeight(), m_paintBack);				
				}

				// Icon
				if (dbIcon != null) {
					int left, top, right, bottom;

					// Example: with height 50 and m_nImageHeight 30, the centred branch gives top
					// 10 and bottom 40. With explicit insets the icon starts at the top inset
					// instead and takes the height computed in setProperties.
					if (m_bIconHeightWithMargin) {
						left = 0 + m_RectInsets.left;
						top = 0 + m_RectInsets.top;
						right = m_nImageWidth + m_RectInsets.left;
						bottom = 0 + m_RectInsets.top + m_nImageHeight;
					} else {
						left = 0 + m_RectInsets.left;
						top = (m_Rect.height() - m_nImageHeight) / 2;
						right = 0 + m_nImageWidth + m_RectInsets.left;
						bottom = (m_Rect.height() + m_nImageHeight) / 2;
					}

					dbIcon.setBounds(left, top, right, bottom);
					dbIcon.draw(canvas);
				}

			}

			// Text
			float fLeft = m_bOverlay ? 0 : (m_nImageWidth + m_fContentMargin);

			// When checked, a positive m_hTextColor replaces the normal text colour. A value of 0
			// or less keeps the normal colour.
			if (m_bCheck && m_Prop.m_hTextColor > 0)
				m_paintText.setColor((int) AxisColor.getColor(m_Prop.m_hTextColor, m_Prop.m_alpha));
			else
				m_paintText.setColor((int) AxisColor.getColor(m_textColor, m_Prop.m_alpha));

			// The text box starts after the icon plus the content margin. Example: icon width 30
			// and margin 8 put the text at x 38 with width m_Rect.width() - 38. In overlay mode it
			// starts at 0.
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, fLeft,
					0, m_Rect.width() - fLeft, m_Rect.height(),
					m_RectInsets, m_nAlignment, m_Prop.m_fontStyle,true);
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev){
			// A disabled view hands events to the base class. During the post-click lockout, every
			// touch is swallowed so that no second toggle can happen.
			if(isEnable() == false) return super.onTouchEvent(ev);
			if(m_bClickEventDisable) return true;

			switch (ev.getAction()) {
			case android.view.MotionEvent.ACTION_DOWN:
				if(!m_bPressed){
					m_bPressed = true;
					// Queues the long-tap message 500 ms ahead. Releasing or cancelling before
					// then removes it.
					m_handlerLongTab.sendEmptyMessageDelayed(0,500);
				}
				return true;
			case android.view.MotionEvent.ACTION_MOVE:
				if(!(ev.getX() < 0 
						|| ev.getX() > getWidth()
						|| ev.getY() < 0
						|| ev.getY() > getHeight()))
				{
					// A move that stays inside the bounds changes nothing. Only leaving the view
					// falls through to the cancel case below.
					return false;
				}
				// moving out of the view cancels the press
			case android.view.MotionEvent.ACTION_CANCEL:
			case android.view.MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				break;

			case android.view.MotionEvent.ACTION_UP:
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);
				
				// Check Range
				boolean bInRange = false;
				// Edges count as inside, so a release exactly at x == getWidth() still toggles.
				if(ev.getX() >= 0 
						&& ev.getX() <= getWidth()
						&& ev.getY() >= 0
						&& ev.getY() <= getHeight()) {
					bInRange = true;
				}
				if(!bInRange) break;		

				// If a long press was flagged during this press, the release is used up without
				// toggling or firing a click, and the flag is reset for the next press.
				if(m_bLongPressed == true){
					m_bLongPressed = false;
					break;
				}

				// The state is toggled before the click event is sent, so click handlers already
				// see the new m_bCheck.
				changeCheckState();

				// click event
				ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
				
				// 여러번 클릭 방지
				m_bClickEventDisable = true;
				// Queues a message 300 ms ahead on m_handlerClickDelay. Until m_bClickEventDisable
				// is cleared again, the early return above ignores all touches.
				m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
				break;

			default:
				return false;
			}
			// Reached after a cancel or a release, so the pressed or toggled look is repainted.
			invalidate();
			return false;
		}
		
		@Override
		public void setBackColor(long rgb){
			super.setBackColor(rgb);
			
			// default image
			if(m_bDefaultImage){
				// Reloads the unchecked drawable only when the default colour button is in use.
				// postInvalidate lets this run off the UI thread.
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);
			}
			postInvalidate();
		}

		@Override
		public void setProperties(fmProperties.foLayoutProperties prop){
			super.setProperties(prop);
			
			// Set margin
			if(getRectInset() != null){
				// Explicit insets replace the layout defaults from the constructor. They also make
				// the icon height follow the view height minus the insets rather than the font
				// size.
				m_RectInsets = getRectInset();
				m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
				m_bIconHeightWithMargin = true;
			}
			
			// Bit value 4 of m_properties gives the initial checked state. Bit 0x800 selects
			// overlay mode, where the icon fills the view and the text starts at x 0.
			m_bCheck = (prop.m_properties & 4L) > 0;

			m_bOverlay = (prop.m_properties & 0x800L) > 0;
			m_bUseIconImage = prop.m_optionImage != null && prop.m_optionImage.trim().length() > 0;
			
			// Background state images are derived only when an option image is also given.
			// Example: "btn.png" gives "btn_dn.png" and "btn_ds.png", and "btn.9.png" gives
			// "btn_dn.9.png" and "btn_ds.9.png".
			if(m_bUseIconImage == true && null != prop.m_backImage && prop.m_backImage.length() > 4){
				m_strUnCheckImage = prop.m_backImage.trim();
				if(m_strUnCheckImage.contains(".9.png") && m_strUnCheckImage.length() > 6){
					m_strCheckImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length() - 6) + "_dn.9.png";
					m_strDisableImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length() - 6) + "_ds.9.png";
				}
				else{
					m_strCheckImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length() - 4) + "_dn.png";
					m_strDisableImage = m_strUnCheckImage.substring(0, m_strUnCheckImage.length() - 4) + "_ds.png";
				}
			}
			
			// Without an option image, the back image serves as the icon source instead of the
			// background.
			m_strIconBackImage = (m_bUseIconImage) ? prop.m_optionImage : prop.m_backImage;
			
			if(m_strIconBackImage != null) m_strIconBackImage = m_strIconBackImage.trim();
			if (m_strIconBackImage != null && m_strIconBackImage.trim().length() > 4){
					
				if(m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6){
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_dn.9.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 6) + "_ds.9.png";
				}
				else{
					m_strIconDownImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_dn.png";
					m_strIconDisableImage = m_strIconBackImage.substring(0, m_strIconBackImage.length() - 4) + "_ds.png";
				}
			}

			if (prop.m_data != null) {
				m_strText = null;
				m_strText = getTranslate(m_pContext, prop.m_data);
			}
			
			// Text
			m_nAlignment = 1;
			if(m_bOverlay == true) m_nAlignment = 0;
			
			// Font size is converted from points to pixels. The icon height below is derived from
			// this value.
			m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);

			m_textColor = prop.m_textColor;
			// m_textColor keeps the raw colour value, while m_nTextColor holds the ARGB result
			// with alpha applied for the paint.
			m_nTextColor = (int) AxisColor.getColor(prop.m_textColor, prop.m_alpha);

			if (m_paintBack == null) m_paintBack = new Paint();
			if (m_paintBackBtn == null) m_paintBackBtn = new Paint();
			if (m_paintIconBtn == null) m_paintIconBtn = new Paint();
			
			m_paintBack.setColor(getBackARGB());
			Typeface f = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0);

			if (m_paintText == null) m_paintText = new Paint();
			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setColor(m_nTextColor);
			m_paintText.setTypeface(f);
			m_paintText.setAntiAlias(true);
			// end

			// Background image
			m_strBackImage = m_strUnCheckImage;

			// Set default image
			if (m_strUnCheckImage != null) {
				// The unchecked images must be loaded before setSubProperties, which decides the
				// fallbacks by testing these drawables for null.
				getDrawable(ChkType.UNCHK, m_strUnCheckImage);
			}

			if (m_strIconBackImage != null) {
				getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
			}

			// Set default image end
			
			setSubProperties(getContext(), prop, getBackARGB());

			if(!m_bOverlay){
				m_nImageHeight = (int) (m_nFontSize * 1.5f);
				if(m_bIconHeightWithMargin)
					m_nImageHeight = m_Rect.height() - (m_RectInsets.top + m_RectInsets.bottom);
				
				// Example: font 20 px gives icon height 30. An icon with a minimum size of 40x20
				// then gives width 30*40/20 = 60, keeping the aspect ratio. setSubProperties has
				// already supplied a platform drawable if no icon file was found.
				m_nImageWidth = m_nImageHeight * m_drawableIconUnCheck.getMinimumWidth()/ m_drawableIconUnCheck.getMinimumHeight() ;
			}

			// The view itself is fully transparent, so only what onDraw paints is visible.
			setBackgroundColor(0x00);
			setRect(m_Rect);
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	enum ChkType
	{
		CHK, UNCHK, DISABLE, ICON_UNCHK, ICON_CHK, ICON_DISABLE
	};

	/**
	 * Amount subtracted from each colour channel for the checked or disabled default button.
	 * Results are clamped at 0.
	 */
	private final int    DEFAULT_BTN_DIFF_COLOR = 31; //0x20 under the Number (0x00 ~ 0x1F ) 

	protected AxisImageManager m_Imanager = null;

	Context		m_pContext = null;
	protected boolean		m_bCheck = false;
	protected boolean		m_bOverlay = false;
	protected int			m_nFontSize= 0;

	protected boolean	m_bDefaultImage=false;
	protected boolean	m_bDefaultIconImage=false;
	protected int		 m_nImageHeight=0;
	protected int 		 m_nImageWidth=0;
	
	protected Drawable	m_drawableUnCheck=null;
	protected Drawable	m_drawableChecked=null;
	protected Drawable	m_drawableDisable=null;

	protected Drawable	m_drawableIconUnCheck=null;
	protected Drawable	m_drawableIconChecked=null;
	protected Drawable	m_drawableIconDisable=null;


	String	m_strBackImage=null;
	protected boolean	m_bUseIconImage=false;
	/**
	 * Set once no icon file is found in side-by-side mode. From then on, the icons come from the
	 * platform checkbox or radio button drawables.
	 */
	boolean	  m_bUseResourceImage=false;
	
	/**
	 * Chooses the radio button drawables over the checkbox ones when platform icons are used.
	 */
	protected boolean	m_bIsRadioObj=false;	
	
	String		m_strText=null;

	long		m_textColor=0;
	int		m_nTextColor=0xFF000000;
	int			m_nAlignment=0;

	/**
	 * The view rect shrunk by the insets. It serves as the icon bounds in overlay mode and is
	 * rebuilt whenever the insets change.
	 */
	protected Rect		m_rectPadding=null;

	protected float   m_fContentMargin=0f;
	protected boolean m_bIconHeightWithMargin=false;

	Paint		m_paintBack=null;
	Paint		m_paintBackBtn=null;
	Paint		m_paintIconBtn=null;
	Paint		m_paintText=null;

	String m_strUnCheckImage=null;
	String m_strCheckImage=null;
	String m_strDisableImage=null;
	String m_strIconBackImage=null;
	String m_strIconDownImage=null;
	String m_strIconDisableImage=null;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int getDiffColor(int num) {
		int i;
		
		// Example: 100 gives 69, and any channel of 31 or less gives 0.
		if (num-DEFAULT_BTN_DIFF_COLOR<=0) i=0;  
		else  i=num-DEFAULT_BTN_DIFF_COLOR;
		
		return i;
	}
	
	// Loads the drawable for the given state; falls back to the unchecked image where none exists
	final void getDrawable(ChkType chkType, String strDrawableSrc) {
		if (chkType == ChkType.UNCHK) {
		 
			// No fallback exists for the unchecked state. The other background states copy this
			// drawable when their own image is missing, so it must be loaded first.
			m_drawableUnCheck = m_Imanager.getImage(m_pContext,
			m_Prop.m_sdHome, strDrawableSrc);
		}
		else if (chkType == ChkType.CHK) {
			m_drawableChecked  = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDrawableSrc);
			
			if ( m_drawableChecked==null)  m_drawableChecked=m_drawableUnCheck;
		} 
		else if (chkType == ChkType.DISABLE) {
			m_drawableDisable  = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDrawableSrc);

			if ( m_drawableDisable==null) m_drawableDisable=m_drawableUnCheck;
		} 
		else if (chkType == ChkType.ICON_UNCHK) {
			if(m_bUseResourceImage==false){			
				m_drawableIconUnCheck = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDrawableSrc);
			}
			else{
				// Platform drawables ignore strDrawableSrc and depend only on m_bIsRadioObj.
				int nColorBack=android.R.drawable.checkbox_off_background;
				
				if(m_bIsRadioObj==false){				
					m_drawableIconUnCheck = m_pContext.getResources().getDrawable(nColorBack);
				}	
				else{	
					nColorBack=android.R.drawable.radiobutton_off_background;
					
					m_drawableIconUnCheck = m_pContext.getResources().getDrawable(nColorBack);
				}

				// Platform drawables do not get alpha in onDraw's state switch, so it is applied
				// here when they are loaded.
				m_drawableIconUnCheck.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			}
		}
	 else if (chkType == ChkType.ICON_CHK) {
			
			if(m_bUseResourceImage==false){			
				m_drawableIconChecked = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDrawableSrc);

				if ( m_drawableIconChecked==null)  m_drawableIconChecked=m_drawableIconUnCheck;
			}
			else{

				int nColorFore=android.R.drawable.checkbox_on_background;
				
				
				if(m_bIsRadioObj==false){				
					m_drawableIconChecked = m_pContext.getResources().getDrawable(nColorFore);
				}	
				else{
					nColorFore=android.R.drawable.radiobutton_on_background;
					
					m_drawableIconChecked = m_pContext.getResources().getDrawable(nColorFore);
				}
				m_drawableIconChecked.setAlpha((int) (m_Prop.m_alpha * 2.55f));
			}
		}
		else if (chkType == ChkType.ICON_DISABLE) {
			
			m_drawableIconDisable  = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strDrawableSrc);
			
			if ( m_drawableIconDisable==null)  m_drawableIconDisable=m_drawableIconUnCheck;
		} 
		return;
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	// Darkens every ARGB component by DEFAULT_BTN_DIFF_COLOR; colors without alpha digits get alpha 0
	private int multypleColor(int TempColor) {
		
		int num1, num2,num3,num4;
		String strARGB = Integer.toHexString(TempColor);
		// pad to full RRGGBB / AARRGGBB width so the substrings below stay in range
		if (strARGB.length() > 6) strARGB = String.format("%08x", TempColor);
		else strARGB = String.format("%06x", TempColor);
		
		// Example: 0xFFFF8040 gives alpha 224, red 224, green 97 and blue 33. 0x00FF8040 prints as
		// six digits and so comes back with alpha 0.
		if (strARGB.length() > 6 ) {
			num1 = Integer.parseInt(strARGB.substring(0, 2), 16);
			num1=getDiffColor(num1);
			
			num2 = Integer.parseInt(strARGB.substring(2, 4), 16);
			num2=getDiffColor(num2);
			
			num3 = Integer.parseInt(strARGB.substring(4, 6), 16);
			num3=getDiffColor(num3);

			num4 = Integer.parseInt(strARGB.substring(6, 8), 16);
			num4=getDiffColor(num4);
			
			return   Color.argb(num1, num2, num3, num4);
		}
		else {
			num2 = Integer.parseInt(strARGB.substring(0, 2), 16);
			num2=getDiffColor(num2);
			
			num3 = Integer.parseInt(strARGB.substring(2, 4), 16);
			num3=getDiffColor(num3);
			
			num4 = Integer.parseInt(strARGB.substring(4, 6), 16);
			num4=getDiffColor(num4);

			return   Color.argb(0, num2, num3, num4);
		}
	}
	
	
	final void setDefaultBtnColor( Paint paint, int FileColor) {
		
		int nPaintColor = multypleColor(FileColor);
		
		// The darkened colour marks checked and disabled states. An enabled, unchecked box keeps
		// the original colour.
		if (m_bCheck || !isEnable() ) {
			paint.setColor(nPaintColor);
		}
		else {
			paint.setColor(FileColor);
		}

	}
	
	protected void changeCheckState() {
		
		// Changes only the flag. Callers must repaint and fire events themselves.
		m_bCheck = !m_bCheck;
	}
	
	public axCheck(Context context, fmProperties.foLayoutProperties prop,
			Rect rcCon) {
		super(context, prop, rcCon);

		this.m_pContext = context;

		// The image manager and context must exist before subView is built, because its
		// constructor loads drawables through them.
		if(m_Imanager == null) m_Imanager = new AxisImageManager();

		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxClassType.axCheck);
		// Layout default insets for this class. setProperties replaces them when the properties
		// carry their own insets.
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
		
		m_fContentMargin = AxisLayout.sharedLayout().convertToWidth(AxisLayout.sharedLayout().getContentMargin(AxClassType.axCheck));
		
		// Created last, so that every field its setProperties and onDraw use is already set.
		m_pView = new subView(context, prop, rcCon);
	}

	@Override
	public void clear() {
		m_strText = null;
		// Leaves an empty string rather than null, so that text drawing still receives a string.
		m_strText = new String("");		

		refresh();
	}

	@Override
	public void free() {
		super.free();

		// Releases the image manager and drops the drawables and paints. Methods that use
		// m_paintText, such as refresh and setTextColor, cannot run after this.
		if(m_Imanager != null){
			m_Imanager.release();
			m_Imanager = null;
		}

		m_paintBack = null;
		m_paintText = null;

		m_drawableUnCheck=null;
		m_drawableChecked=null;
		m_drawableDisable=null;

		m_drawableIconUnCheck=null;
		m_drawableIconChecked=null;
		m_drawableIconDisable=null;

		m_strText = null;
	}

	@Override
	public long getTextColor() {

		return m_textColor;
	}

	public long lu_getbackgroundColor() {
		
		return getBackColor();
	}

	public boolean lu_getchecked() {
		
		return m_bCheck;
	}

	public boolean lu_getenable() {
		
		return isEnable();
	}

	public String lu_getimage() {

		// Returns the last unchecked background image name, whether it came from setProperties or
		// lu_setimage.
		return m_strBackImage;
	}

	public String lu_gettext() {
		
		return m_strText;
	}

	public long lu_gettextColor() {
		
		return getTextColor();
	}

	public boolean lu_getvisible() {
		
		return isVisible();
	}

	public void lu_refresh() {
		
		refresh();
	}

	public void lu_setInsets(int top, int left, int bottom, int right) {
		
		m_RectInsets = null;
		// The arguments arrive as top, left, bottom, right and are reordered into Rect's left,
		// top, right, bottom order. They are then converted to screen units. Icon size is not
		// recomputed here.
		m_RectInsets = AxisLayout.sharedLayout().convertToRect(new Rect(left, top, right, bottom));
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, m_Rect.width() - m_RectInsets.right, m_Rect.height() - m_RectInsets.bottom);
		
		((subView)m_pView).postInvalidate();
	}

	public void lu_setbackgroundColor(long rgb) {
		
		setBackColor(rgb);
	}

	public void lu_setchecked(boolean check) {
		// Unlike a tap, this sets the state without sending a click event.
		m_bCheck = check;
		((subView)m_pView).postInvalidate();
	}

	public void lu_setenable(boolean bEnable) {
		setEnable(bEnable);
	}

	public void lu_setimage(String image) {
		if(image==null) return;
		m_strBackImage = null;
		m_strBackImage=image.trim();
		m_strUnCheckImage=m_strBackImage;
			
		// A name of four characters or fewer that is not a nine-patch keeps the earlier checked
		// and disabled names. Only the unchecked drawable is reloaded here; the others load in
		// onDraw.
		if(m_strUnCheckImage.contains(".9.png") && m_strBackImage.length() > 6){
			m_strCheckImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_dn.9.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 6) + "_ds.9.png";
		}
		else if(m_strBackImage.length() > 4){
			m_strCheckImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_dn.png";
			m_strDisableImage = m_strBackImage.substring(0, m_strBackImage.length() - 4) + "_ds.png";
		}
	
		// Set default image
		getDrawable(ChkType.UNCHK, m_strUnCheckImage);
		
		((subView)m_pView).postInvalidate();

		return;			
	}

	public void lu_settext(String text) {
		m_strText = null;
		m_strText = getTranslate(m_pContext, text);
		
		((subView)m_pView).postInvalidate();
	}


	public void lu_settextColor(long rgb) {
		setTextColor(rgb);
		
	}

	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}
	
	@Override
	public void refresh() {
		// Clears any press in progress and cancels the pending long-tap message, so a refresh
		// never leaves the view stuck pressed.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);
		
		// calculate font size
		m_nFontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		
	    // set Text size
		m_paintText.setTextSize(m_nFontSize);
		
		// Font size is recomputed from the stored points before the base refresh repaints.
		super.refresh();
	}

	@Override
	public void setTextColor(long rgb) {
		m_textColor = rgb;
		
		// invalidate, unlike postInvalidate elsewhere, must be called on the UI thread.
		m_nTextColor = (int) AxisColor.getColor(m_textColor, m_Prop.m_alpha);
		
	    m_paintText.setColor(m_nTextColor);
	    ((subView)m_pView).invalidate();
	}

	protected void setSubProperties(Context context, fmProperties.foLayoutProperties prop, int colorBack){
		
		// default image
		m_bDefaultImage = false;
		m_bDefaultIconImage= false;
	
		// A colour-filled background is used only in overlay mode with an option image whose
		// unchecked background failed to load.
		if(m_drawableUnCheck == null &&  m_bUseIconImage && m_bOverlay ){
			m_bDefaultImage = true;
		}
	
		if(m_drawableIconUnCheck == null ){
			if(m_bOverlay ){
				m_bDefaultIconImage=true;
			}	
			else{
				// In side-by-side mode, an icon is required because its size sets the text offset.
				// A missing file therefore switches to the platform drawables.
				m_bUseResourceImage=true;
				getDrawable(ChkType.ICON_UNCHK, m_strIconBackImage);
			}
		}	
	}
}
