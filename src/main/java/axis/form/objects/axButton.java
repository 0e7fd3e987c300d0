/*
 * Implements a form button drawn by the inner subView, which reads layout properties into the
 * outer fields and paints from them. With a background image it draws the normal, pressed ("_dn")
 * or disabled ("_ds") variant, whose paths come from the base path; if the base image does not
 * load, it fills a rectangle that is darkened when pressed or disabled. An optional icon is drawn
 * inside the insets, then a border and the text. Touch handling fires EV_CLICK on release inside
 * the view and then may block touches until m_handlerClickDelay runs. The lu_ methods are
 * script-facing wrappers that change these fields and repaint.
 */
package axis.form.objects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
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

public class axButton extends axBaseObject 
{
	AxisImageManager 	m_Imanager 		= null;		
	String 				m_strText 		= null;
	int					m_nFontSize		= 0;
	long				m_textColor		= 0;
	String				m_strBackImage	= null;
	/**
	 * Path of the pressed variant, derived from m_strBackImage by inserting "_dn" before the
	 * extension; it is loaded only when a pressed frame is drawn.
	 */
	String				m_strDownImage	= null;
	String				m_strDisableImage= null;
	
	/**
	 * Icon paths follow the same "_dn"/"_ds" naming as the background paths, but are applied to
	 * the option image.
	 */
	String				m_strIconBackImage	= null;
	String				m_strIconDownImage	= null;
	String				m_strIconDisableImage= null;

	
	/**
	 * Background drawables are filled by subView.getDrawable; the pressed and disabled ones are
	 * reloaded on every draw that needs them.
	 */
	Drawable			m_drawableNormal	= null;
	Drawable			m_drawableHighlight	= null;
	Drawable			m_drawableDisable 	= null;
	
	Drawable			m_drawableIconNormal	= null;
	Drawable			m_drawableIconHighlight	= null;
	Drawable			m_drawableIconDisable 	= null;
	
	Paint				m_paintBack			= null;
	Paint				m_paintBackBtn		= null;
	
	Paint 				m_paintText			= null;
	/**
	 * True when no normal background drawable could be loaded, which switches onDraw to the
	 * painted-rectangle look.
	 */
	boolean				m_bDefaultImage		= false;
	
	/**
	 * Icon bounds in view-local coordinates: the view rectangle shrunk by m_RectInsets on each
	 * side.
	 */
	Rect				m_rectPadding		= null; 
	
	Context				m_pContext			= null;
	/**
	 * Passed as the auto-resize flag to ObjectUtils.drawTextWithInset.
	 */
	boolean				m_bResize			= true;
	
	/**
	 * Overwritten by multipleColor on every default-look draw: black for colors with an alpha
	 * byte, transparent otherwise.
	 */
	int					m_nDefaultBtnBorderColor = Color.BLACK;
	//======================================================================
	// Constructor
	//======================================================================
	public axButton(Context context, fmProperties.foLayoutProperties fProp, Rect rectParent) {
		super(context, fProp, rectParent);
		m_pContext	= context;
		
		// The image manager must exist before subView is built, because the subView constructor
		// runs setProperties, which loads drawables through it.
		if( m_Imanager == null ) {
			m_Imanager = new AxisImageManager();
		}
		
		m_RectInsets = AxisLayout.sharedLayout().getInsetsOfObject(AxClassType.axButton);

		// Example: a 100x40 button with insets of 5 on every side gives padding (5, 5, 95, 35).
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, 
				m_Rect.width()-m_RectInsets.right, m_Rect.height()-m_RectInsets.bottom);

		// Built last so that setProperties, run by the subView constructor, sees the insets and
		// padding above; it may replace both with getRectInset().
		m_pView = new subView(context, fProp, rectParent);
		
		
	}
	
	//======================================================================
	// super class method overriding
	//======================================================================
	
	/**
	 * free all object in class
	 */
	public void free() {
		super.free();
		
		if( m_Imanager != null ) {
			// Releases images held by the manager; a later getDrawable call would fail on the null
			// manager, so free must be the last call.
			m_Imanager.release();
			m_Imanager = null;
		}
		

		m_drawableNormal	= null;
		m_drawableHighlight	= null;
		m_drawableDisable 	= null;
		
		m_paintText			= null;
		m_paintBack			= null;
		m_paintBackBtn		= null;
		
		m_strText			= null;
		m_strBackImage		= null;
		m_strDownImage		= null;
		m_strDisableImage	= null;
		
		m_strIconBackImage		= null;
		m_strIconDownImage		= null;
		m_strIconDisableImage	= null;
		
		return;
	}

	/**
	 * get text color (local method)
	 * @return text color
	 */
	public long getTextColor() {
		return m_textColor;
	}

	//======================================================================
	// Lua interface
	//======================================================================

	
	/**
	 * get background color
	 * @return background color
	 */
	public long lu_getbackgroundColor() {
		return getBackColor();
	}

	/**
	 * get object enable
	 * @return is enable
	 */
	public boolean lu_getenable() {
		return isEnable();
	}

	/**
	 * get background image path
	 * @return full path of background image
	 */
	public String lu_getimage() {
		// Null when no background image has been set.
		return m_strBackImage;
	}

	/**
	 * get text in object
	 * @return text in object
	 */
	public String lu_gettext() {
		return m_strText;
	}

	/**
	 * get text color
	 * @return text color
	 */
	public long lu_gettextColor() {
		return getTextColor();
	}

	/**
	 * get object visible
	 * @return is visible
	 */
	public boolean lu_getvisible() {
		return isVisible();
	}

	/**
	 * repaint object
	 */
	public void lu_refresh() {
		refresh();
	}

	/**
	 * set inset (Padding area)
	 * @param nTop
	 * @param nLeft
	 * @param nBottom
	 * @param nRight 
	 */
	public void lu_setInsets(int nTop, int nLeft, int nBottom, int nRight) {

		this.m_RectInsets = null;
		// Arguments arrive as top, left, bottom, right and are reordered into Rect's left, top,
		// right, bottom before conversion to layout units.
		m_RectInsets = AxisLayout.sharedLayout().convertToRect( new Rect(nLeft, nTop, nRight, nBottom) );
		// Padding is recomputed from the current m_Rect, so icon bounds follow the new insets on
		// the next draw.
		m_rectPadding = new Rect(m_RectInsets.left, m_RectInsets.top, 
				m_Rect.width()-m_RectInsets.right, m_Rect.height()-m_RectInsets.bottom);
		((subView)m_pView).postInvalidate();
	}

	/**
	 * set background color
	 * @param color
	 */
	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}

	/**
	 * set object enable
	 * @param bEnable
	 */
	public void lu_setenable(boolean bEnable) {
		setEnable(bEnable);
	}

	/**
	 * set background image
	 * @param strimagePath
	 */
	public void lu_setimage(String strimagePath) {
		// A null path is ignored; the current image stays as it is.
		if( strimagePath != null ) {
			Drawable drawable;
			drawable = m_Imanager.getImage(m_pContext, m_Prop.m_sdHome, strimagePath.trim());
			
			// On a failed load the button switches to the painted look and returns without
			// repainting; the previous paths are kept.
			if( drawable == null ) {
				m_bDefaultImage = true;
				return;
			} else {
				m_bDefaultImage = false;
			}
			
			m_drawableNormal = drawable;
			m_strBackImage	= null;
			m_strBackImage = strimagePath.trim();
			
			// "btn.9.png" (length 9) loses 6 characters to give "btn_dn.9.png"; otherwise the last
			// 4 characters are taken as the extension, so "btn.png" gives "btn_dn.png".
			if( m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6 ) {
				m_strDownImage	= m_strBackImage.substring(0,m_strBackImage.length()-6)+"_dn.9.png";
				m_strDisableImage	= m_strBackImage.substring(0,m_strBackImage.length()-6)+"_ds.9.png";	
			} else {
				m_strDownImage	= m_strBackImage.substring(0,m_strBackImage.length()-4)+"_dn.png";
				m_strDisableImage	= m_strBackImage.substring(0,m_strBackImage.length()-4)+"_ds.png";	
			}
			
			
			((subView)m_pView).postInvalidate();
		}
	}

	/**
	 * set string text
	 * @param strText
	 */
	public void lu_settext(String strText) {
		m_strText = null;
		// The text goes through getTranslate before it is stored; postInvalidate lets this run
		// from a thread other than the UI thread.
		m_strText = getTranslate(m_pContext, strText);
		((subView)m_pView).postInvalidate();
	}

	/**
	 * set text color
	 * @param textColor
	 */
	public void lu_settextColor(long textColor) {
		setTextColor(textColor);
	}

	/**
	 * set object visible
	 * @param bVisible
	 */
	public void lu_setvisible(boolean bVisible) {
		setVisible(bVisible);
	}

	//======================================================================
	// object local method overriding
	//======================================================================
	
	@Override
	public void refresh() {
		// Clears any press in progress and drops pending long-tap and click-delay messages, so a
		// stale message cannot act after the refresh.
		m_bPressed 			= false;
		m_bLongPressed		= false;
		m_handlerLongTab.removeMessages(0);
		m_handlerClickDelay.removeMessages(0);
		// Converts the point size in m_Prop to pixels. Unlike setProperties, this does not skip a
		// size of zero.
		m_nFontSize	= AxisFont.getInstance().getFontSizePixelsFromPoints(m_Prop.m_fontSize);
		m_paintText.setTextSize(m_nFontSize);
		super.refresh();
	}

	public void setTextAutoResize(boolean bResize) {
		m_bResize = bResize;
		// refresh re-applies the font and redraws, so the new flag takes effect at once.
		refresh();
	}
	

	/**
	 * set text color (local method)
	 * @param color 
	 */
	@Override
	public void setTextColor(long color) {
		m_textColor = color;
		((subView)m_pView).invalidate();
	}

	/**
	 * custom sub view
	 */
	class subView extends axBaseView {
		
		/**
		 * constructor
		 * @param context
		 * @param fProp
		 * @param rectParent
		 */
		public subView(Context context, fmProperties.foLayoutProperties fProp,
				Rect rectParent) {
			super(context, fProp, rectParent);
			setProperties(fProp);
		}
		
		/**
		 * set properties
		 * @param fProp
		 */
		@Override
		public void setProperties(fmProperties.foLayoutProperties fProp) {
			// Runs from the subView constructor and fills the outer button's fields, so the outer
			// class reads them only after construction.
			super.setProperties(fProp);
			
			m_strText = null;
			
			if( fProp.m_data != null ) {
				m_strText = getTranslate(m_pContext, fProp.m_data);
			} 
			
			// Only a trimmed path longer than 4 characters counts as an image, which leaves room
			// for the extension that the derivation strips.
			if( fProp.m_backImage != null && fProp.m_backImage.trim().length() > 4 ) {
				m_strBackImage	= fProp.m_backImage.trim();
			
				if( m_strBackImage.contains(".9.png") && m_strBackImage.length() > 6 ) {
					m_strDownImage	= m_strBackImage.substring(0,m_strBackImage.length()-6)+"_dn.9.png";
					m_strDisableImage	= m_strBackImage.substring(0,m_strBackImage.length()-6)+"_ds.9.png";	
				} else {
					m_strDownImage	= m_strBackImage.substring(0,m_strBackImage.length()-4)+"_dn.png";
					m_strDisableImage	= m_strBackImage.substring(0,m_strBackImage.length()-4)+"_ds.png";	
				}
			}
			
			//option image를 위한 부분
			m_strIconBackImage	= fProp.m_optionImage;
			if( m_strIconBackImage!=null ) {
				m_strIconBackImage = m_strIconBackImage.trim();
			}
			
			// The icon paths use the same derivation as the background: "ic.9.png" gives
			// "ic_dn.9.png" and "ic.png" gives "ic_dn.png".
			if( m_strIconBackImage!=null && m_strIconBackImage.trim().length() > 4 ) {
				if( m_strIconBackImage.contains(".9.png") && m_strIconBackImage.length() > 6 ){
					m_strIconDownImage	= m_strIconBackImage.substring(0,m_strIconBackImage.length()-6)+"_dn.9.png";
					m_strIconDisableImage	= m_strIconBackImage.substring(0,m_strIconBackImage.length()-6)+"_ds.9.png";
				}else{
					m_strIconDownImage		= m_strIconBackImage.substring(0,m_strIconBackImage.length()-4)+"_dn.png";
					m_strIconDisableImage	= m_strIconBackImage.substring(0,m_strIconBackImage.length()-4)+"_ds.png";
				}
			}
			
			// A size of zero or less keeps the previous pixel size; on first use that is 0.
			if( fProp.m_fontSize > 0 ) {
				m_nFontSize	= AxisFont.getInstance().getFontSizePixelsFromPoints(fProp.m_fontSize);
			}
			
			// The int cast keeps only the low 32 bits and sign-extends them back into the long
			// field.
			m_textColor = (int) fProp.m_textColor;
			
			Typeface font = AxisFont.getInstance().getFont(fProp.m_fontName, fProp.m_fontStyle, 0);
			
			if( m_paintText == null ) {
				m_paintText = new Paint();
			}
			
			m_paintText.setTextSize(m_nFontSize);
			m_paintText.setAntiAlias(true);
			m_paintText.setTypeface(font);

			// The border paint is created only for a positive border; onDraw uses it only for
			// border 5, which always passes this test.
			if( m_paintBack == null && fProp.m_border > 0 ) {
				m_paintBack = new Paint();
			}
			
			if( m_paintBackBtn == null ) {
				m_paintBackBtn = new Paint();
				m_paintBackBtn.setStrokeWidth(1);
				m_paintBackBtn.setAntiAlias(true);
			}
			
			// Loads the normal background at once so that m_bDefaultImage can be decided below.
			if( m_strBackImage != null ) {
				if( !m_strBackImage.isEmpty() ) {
					getDrawable(ButtonType.DEFAULT, m_strBackImage);
				}
			}
			
	
			// With no drawable the button uses the painted look; otherwise the stored path is
			// reset from the trimmed property.
			if( m_drawableNormal == null ) {
				m_bDefaultImage	= true;
			} else {
				m_strBackImage = fProp.m_backImage.trim();
				m_bDefaultImage	= false;
			}
			
			if( m_strIconBackImage !=null && m_strIconBackImage.length() >0  ) {
				// ICON_DEFAULT loads only while m_drawableIconNormal is null, so an icon loaded
				// earlier is kept.
				getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
			}
				
			// Insets from getRectInset, when present, replace the layout defaults, and the icon
			// padding is recomputed from them.
			if( getRectInset() != null ) {
				m_RectInsets = getRectInset();
				m_rectPadding  = new Rect(m_RectInsets.left, m_RectInsets.top, 
						m_Rect.width()-m_RectInsets.right, m_Rect.height()-m_RectInsets.bottom);
			}
			
			this.setRect(m_Rect);
		}
		
		/**
		 * call when view is need to draw 
		 */
		@SuppressLint("DrawAllocation") 
		@Override
		protected void onDraw(Canvas canvas) {
			
			// Image mode picks one state in order: disabled first, then pressed, then normal.
			if  (!isEnable() && isVisible() && !m_bDefaultImage) { // 비활성 이미지 
				getDrawable(ButtonType.DISABLE, m_strDisableImage);
				m_drawableDisable.setBounds(0, 0, m_Rect.width(), m_Rect.height());
				// Alpha scales a 0–100 value to 0–255: 100 gives 255 and 50 gives 127 after
				// truncation.
				m_drawableDisable.setAlpha((int)(m_Prop.m_alpha*2.55f));
				m_drawableDisable.draw(canvas);
			} else {
				if  (m_bPressed && isVisible() && !m_bDefaultImage) { //눌렀을때 기본동작 이미지 
					
					getDrawable(ButtonType.HIGHT, m_strDownImage);
					
					m_drawableHighlight.setBounds(0, 0, m_Rect.width(), m_Rect.height());
					m_drawableHighlight.setAlpha((int)(m_Prop.m_alpha*2.55f));
					m_drawableHighlight.draw(canvas);
				} else {
					if  (isVisible() && !m_bDefaultImage) {
						if( m_drawableNormal == null )
							getDrawable(ButtonType.DEFAULT, m_strBackImage);
						
						m_drawableNormal.setBounds(0, 0, m_Rect.width(), m_Rect.height());
						m_drawableNormal.setAlpha((int)(m_Prop.m_alpha*2.55f));
						m_drawableNormal.draw(canvas);
					}
				}
			}
			
			// Painted look: the fill color is set before the border color is read, because
			// multipleColor, called inside setDefaultBtnColor, writes m_nDefaultBtnBorderColor.
			if( m_bDefaultImage ) {
				int nWidth 	= m_Rect.width();
				int nHeight	= m_Rect.height();
				
				m_paintBackBtn.setStyle(Paint.Style.FILL);				
				setDefaultBtnColor(getBackARGB());
				canvas.drawRect(0, 0, nWidth, nHeight, m_paintBackBtn);
				m_paintBackBtn.setStyle(Paint.Style.STROKE);
				m_paintBackBtn.setColor(m_nDefaultBtnBorderColor);
				canvas.drawRect(0, 0, nWidth, nHeight, m_paintBackBtn);
			}
			
			//icon이 있으면 Draw
			DrawIconImage(canvas);
			
			// rectangle border
			if( m_Prop.m_border == 5) {
				// Width and height minus one keep the right and bottom lines inside the view; for
				// a 100x40 view they run at x=99 and y=39.
				int nWidth 	= m_Rect.width()-1;
				int nHeight	= m_Rect.height()-1;
				
				m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
				canvas.drawLine(0, 0, nWidth, 0, m_paintBack);
				canvas.drawLine(nWidth, 0, nWidth, nHeight, m_paintBack);
				canvas.drawLine(nWidth, nHeight, 0, nHeight, m_paintBack);
				canvas.drawLine(0, nHeight, 0, 0, m_paintBack);
			}

			// The pressed text color is used only when it is non-zero; otherwise the normal text
			// color applies, both with the button alpha.
			if  (m_bPressed && m_Prop.m_hTextColor != 0 ) {
				m_paintText.setColor(
						(int)AxisColor.getColor(
								m_Prop.m_hTextColor, 
								m_Prop.m_alpha));
			} else {
				m_paintText.setColor(
						(int)AxisColor.getColor(
								m_textColor, 
								m_Prop.m_alpha));
			}
			
			ObjectUtils.drawTextWithInset(canvas, m_paintText, m_strText, 
					0, 0, m_Rect.width(), m_Rect.height(),
					m_RectInsets, m_Prop.m_dataAlignment, m_Prop.m_fontStyle,
					m_bResize
					);
			
		}
		
		/**
		 * call when touch event is occurred
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			// A disabled button gives the event to the base view's handling, so it shows no press
			// and fires no click.
			if( !isEnable() ) {
				return super.onTouchEvent(event);
			}
			
			// ignore touches while the click delay is active
			if( m_bClickEventDisable) {
				// While the click delay is active, touches are consumed without any effect.
				return true;
			} 
			int action = event.getAction();
			switch(action) {
			case MotionEvent.ACTION_DOWN:
				// Only the first down schedules message 0 on m_handlerLongTab after 500 ms;
				// repeated downs just redraw.
				if(!m_bPressed) {
					m_bPressed = true;
					m_handlerLongTab.sendEmptyMessageDelayed(0, 500);
				}
				invalidate();
				return true;
				
			case MotionEvent.ACTION_UP:
				m_bPressed = false;
				m_handlerLongTab.removeMessages(0);
				// Release outside the bounds ends the press without a click; the redraw from the
				// move handler has already cleared the pressed look.
				if(event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
					return false;
				}
				invalidate();
				// A release that follows a long press clears that flag and fires no click.
				if(m_bLongPressed){
					m_bLongPressed= false;
				}else{
					// tap event
					ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
					// Unless isPressNodelay is set, further touches are blocked until message 0 on
					// m_handlerClickDelay is handled after 300 ms.
					if (!isPressNodelay()){
						m_bClickEventDisable = true;
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Moving out of the bounds cancels the press and the pending long tap, so the
				// later release fires no click.
				if(event.getX() < 0.0f || event.getX() > getWidth() 
				|| event.getY() < 0.0f || event.getY() > getHeight()) {
					m_bPressed = false;
					m_bLongPressed = false;
					m_handlerLongTab.removeMessages(0);
					invalidate();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bPressed = false;
				m_bLongPressed = false;
				m_handlerLongTab.removeMessages(0);
				invalidate();
				break;
			}
			
			return false;
		}
		
		@Override
		public void setBackColor(long color) {
			super.setBackColor(color);
		}
		

		
		/**
		 * get drawable 
		 * @param bType
		 * @param path
		 */
		private void getDrawable(ButtonType bType, String path) {
			
			// Each type loads into its own field; the pressed and disabled types fall back to the
			// normal drawable when their file does not load.
			if  (bType == ButtonType.DEFAULT){
				m_drawableNormal 	= m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);
				
			}  else if  (bType == ButtonType.HIGHT) {
				m_drawableHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);

				if (m_drawableHighlight==null) 
					m_drawableHighlight = m_drawableNormal;
				
				// In the painted mode the image is multiplied by the background color and given
				// the button alpha.
				if(m_bDefaultImage) {
					m_drawableHighlight.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);			// 기본동작시 투명도 
					m_drawableHighlight.setAlpha((int)(m_Prop.m_alpha*2.55f));
				}
			} else if  (bType == ButtonType.DISABLE) {				
				m_drawableDisable 	= m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);
				if (m_drawableDisable==null)
					m_drawableDisable = m_drawableNormal;
				
				if(m_bDefaultImage){
					m_drawableDisable.setColorFilter(getBackARGB(), PorterDuff.Mode.MULTIPLY);			// 기본동작시 투명도 
					m_drawableDisable.setAlpha((int)(m_Prop.m_alpha*2.55f));
				}
			} else if (bType == ButtonType.ICON_DEFAULT) {
				if( m_drawableIconNormal == null ) {
					m_drawableIconNormal 	= m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);
				}
			} else if (bType == ButtonType.ICON_HIGHT) {
				m_drawableIconHighlight = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);

				if (m_drawableIconHighlight==null) 
					m_drawableIconHighlight = m_drawableIconNormal;
			} else if (bType == ButtonType.ICON_DISABLE) {				
				m_drawableIconDisable 	= m_Imanager.getImage(getContext(), m_Prop.m_sdHome, path);
				if (m_drawableIconDisable==null)
					m_drawableIconDisable = m_drawableIconNormal;
			}
		}
		
		/**
		 * Shows the icon in the same state order as the background, inside m_rectPadding, and
		 * draws nothing when the needed drawable is null.
		 */
		private void DrawIconImage(Canvas canvas){
			if  (!isEnable() && isVisible()) {
				getDrawable(ButtonType.ICON_DISABLE, m_strIconDisableImage);
				if( m_drawableIconDisable == null ) return;
				
				m_drawableIconDisable.setBounds(m_rectPadding);
				m_drawableIconDisable.setAlpha((int)(m_Prop.m_alpha*2.55f));
				m_drawableIconDisable.draw(canvas);
				
			} else {

				if  (m_bPressed && isVisible()) {
					// The pressed icon is reloaded on each pressed draw and falls back to the
					// normal icon when its file is missing.
					getDrawable(ButtonType.ICON_HIGHT, m_strIconDownImage);
					
					if( m_drawableIconHighlight == null ) return;
					
					m_drawableIconHighlight.setBounds(m_rectPadding);
					m_drawableIconHighlight.setAlpha((int)(m_Prop.m_alpha*2.55f));
					m_drawableIconHighlight.draw(canvas);
					return;
				} else {
					if  (isVisible() ) {
						
						if( m_drawableIconNormal == null )
							getDrawable(ButtonType.ICON_DEFAULT, m_strIconBackImage);
						
						if( m_drawableIconNormal == null )
							return;
						
						m_drawableIconNormal.setBounds(m_rectPadding);
						m_drawableIconNormal.setAlpha((int)(m_Prop.m_alpha*2.55f));
						m_drawableIconNormal.draw(canvas);
						
					}
				}
			}
		}
		
		/**
		 * Darkens each channel of an ARGB color by DEFAULT_BTN_DIFF_COLOR. Example: 0xFF336699
		 * becomes "ff336699", giving alpha 224, red 20, green 71 and blue 122 with a black border.
		 */
		private int multipleColor(int nColor) {
			String hexArgbValue = Integer.toHexString(nColor);
      	  	// Integer.toHexString drops leading zeros, so zero is turned into six digits and
      	  	// shorter strings are padded: 7 digits to 8, fewer than 6 to 6.
      	  	if(hexArgbValue.equals("0")) hexArgbValue = "000000";
      	  	// pad leading zeros so the two-digit fields line up
      	  	while( hexArgbValue.length() < (hexArgbValue.length() > 6 ? 8 : 6) ) hexArgbValue = "0" + hexArgbValue;
      	  	int alpha	= 0;
      	  	int red		= 0;
      	  	int green	= 0;
      	  	int blue	= 0;
      	  	
			// Eight digits include an alpha byte. Six digits mean the alpha byte was zero, so
			// alpha stays 0 and the result is fully transparent, with a transparent border.
			if( hexArgbValue.length() > 6 ) {
	          	 alpha 	= Integer.parseInt(hexArgbValue.substring(0, 2), 16);
	         	 alpha 	= getDiffColor(alpha);
	          	 red 	= Integer.parseInt(hexArgbValue.substring(2, 4), 16);
	         	 red	= getDiffColor(red);
	         	 green  = Integer.parseInt(hexArgbValue.substring(4, 6), 16);
	        	 green	= getDiffColor(green);
	          	 blue	= Integer.parseInt(hexArgbValue.substring(6, 8), 16);
	          	 blue	= getDiffColor(blue);
	          	 
	          	 m_nDefaultBtnBorderColor = Color.BLACK;
	         } else {
	         	 // RGB 형식의 값
	          	 red 	= Integer.parseInt(hexArgbValue.substring(0, 2), 16);
	          	 red	= getDiffColor(red);
	          	 green  = Integer.parseInt(hexArgbValue.substring(2, 4), 16);
	        	 green	= getDiffColor(green);
	        	 
	          	 blue	= Integer.parseInt(hexArgbValue.substring(4, 6), 16);
	          	 blue	= getDiffColor(blue);
	        	 
	         	m_nDefaultBtnBorderColor = Color.TRANSPARENT;
	         }
			
			int nReturnColor = Color.argb(alpha, red, green, blue);
			
			return nReturnColor;
		} 
		
		/**
		 * Subtracts 31 and clamps at zero, so a channel of 20 becomes 0 and 200 becomes 169.
		 */
		private int getDiffColor(int nColor) {
			int 	nReturnColor = 0;
			
			if( nColor - DEFAULT_BTN_DIFF_COLOR > 0 ) {
				nReturnColor = nColor - DEFAULT_BTN_DIFF_COLOR;
			}
			
			return nReturnColor;
		}
		
		private void setDefaultBtnColor(int nColor) {
			// multipleColor runs even for the plain color because it also sets the border color
			// used next.
			int 	nResultColor = multipleColor(nColor);
			
			// The pressed or disabled state gets the darkened color; the enabled, idle state keeps
			// the original background color.
			if( m_bPressed ) {
				m_paintBackBtn.setColor(nResultColor);
			} else if( !this.isEnable() ) {
				m_paintBackBtn.setColor(nResultColor);
			} else {
				m_paintBackBtn.setColor(nColor);
			}
		}
		
	} // subview

	/**
	 * Amount, 31, taken off each ARGB channel for the pressed or disabled painted button.
	 */
	final private int DEFAULT_BTN_DIFF_COLOR = 0x1F;
	
	/**
	 * button type 
	 *
	 */
	static enum ButtonType {
		/**
		 * Base image as given.
		 */
		DEFAULT,	//  ex)버튼.png
		/**
		 * Pressed variant, the "_dn" path.
		 */
		HIGHT,		//  ex)버튼_dn.png
		/**
		 * Disabled variant, the "_ds" path.
		 */
		DISABLE,	//  ex)버튼_ds.png
		/**
		 * ICON_ types select the icon drawables with the same naming rules as the background
		 * types.
		 */
		ICON_DEFAULT,
		ICON_HIGHT,
		ICON_DISABLE,
	}
	
}
