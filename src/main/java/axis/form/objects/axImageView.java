/*
 * Shows an image, or a solid background colour when none is loaded, with an optional one-pixel
 * border, and turns taps on it into click events. The inner subView loads the drawable through the
 * outer object's AxisImageManager in setProperties and draws it in onDraw, while the outer
 * axImageView owns the manager, drawable and Paint and drops them in free. On press, touch
 * handling posts a 500 ms long-tap message. A release inside the view that was not a long press
 * fires EV_CLICK, sets m_bClickEventDisable and posts a 300 ms message to m_handlerClickDelay.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import axis.common.AxisColor;
import axis.common.AxisImageManager;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

public class axImageView extends axBaseObject
{
	/***********************************************************************************************************
	********	inner class 
	***********************************************************************************************************/
	class subView extends axBaseView
	{
		public subView(Context context,
					fmProperties.foLayoutProperties layout,
					Rect device ) {
			super(context, layout, device);
			
			setProperties(layout);
		}
		
/***********************************************************************************************/
/**
	@method : onDraw
	@comment : 계산된 Rect를 기반으로 이미지와 테두리를 그린다
/***********************************************************************************************/
		@Override
		protected void onDraw(Canvas canvas) 
		{
			try
			{
				if(m_drawableImage != null)
				{
					// The drawable is stretched to the full view size; m_alpha is scaled by 2.55,
					// so 100 becomes 255 and 50 becomes 127 after truncation to int.
					m_drawableImage.setBounds(0, 0, m_Rect.width(), m_Rect.height());
			  		m_drawableImage.setAlpha((int)(m_Prop.m_alpha * 2.55f));
					m_drawableImage.draw(canvas);
				}
				else
				{
					m_paintBack.setColor(getBackARGB());
					canvas.drawRect(0, 0, m_Rect.width(), m_Rect.height(), m_paintBack);
				}

					
				if(m_Prop.m_border > 0)
				{
					m_paintBack.setColor((int)AxisColor.getColor(m_Prop.m_hPaintColor, m_Prop.m_alpha));
					
					// Edges are drawn on the last pixel column and row, width-1 and height-1, so
					// the border stays inside the view.
					float fRight = m_Rect.width() - 1;
					float fBottom = m_Rect.height() - 1;
					
					// top
					canvas.drawLine(0, 0, fRight, 0, m_paintBack);
					// right
					canvas.drawLine(fRight, 0, fRight, fBottom, m_paintBack);
					// bottom
					canvas.drawLine(fRight, fBottom, 0, fBottom, m_paintBack);
					// left
					canvas.drawLine(0, fBottom, 0, 0f, m_paintBack);
				}
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
	        
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			if(!isEnable())
				return super.onTouchEvent(event);
			
			// While m_bClickEventDisable is set, every event is consumed and nothing happens.
			if (m_bClickEventDisable) return true;
			int TouchCode = event.getAction();
	
			switch (TouchCode)
			{
				case MotionEvent.ACTION_DOWN:
					// Only the first down posts the 500 ms long-tap message; returning true keeps
					// the following move and up events coming to this view.
					if(m_bPressed == false)
					{
						m_bPressed = true;
						m_handlerLongTab.sendEmptyMessageDelayed(0, 500);

					}
					return true;

				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					m_bPressed = false;
					m_handlerLongTab.removeMessages(0);
					m_bLongPressed = false;
					break;
					
				case MotionEvent.ACTION_UP:
				{
					m_bPressed = false;
					m_handlerLongTab.removeMessages(0);
                    
					// A release outside the view ends the tap without a click.
					if(event.getX() < 0 || event.getX() > getWidth())
						break;
					
					if(event.getY() < 0 || event.getY() > getHeight())
						break;
					
					// m_bLongPressed is not set in this class; when it is set, the release fires
					// no click and the flag is reset, after which control falls through into the
					// ACTION_MOVE bounds checks.
					if(m_bLongPressed == false)
					{
						ObjectUtils.eventCall(m_pSelf, AxisForm.EV_CLICK);
						m_bClickEventDisable = true;	// fixed double event call problem
						m_handlerClickDelay.sendEmptyMessageDelayed(0, 300);
						
						break;
					}

					m_bLongPressed = false;
				}
				
				case MotionEvent.ACTION_MOVE:
					// Moving outside the view clears the press and long-press state and removes
					// the pending long-tap message.
					if(event.getX() < 0 || event.getX() > getWidth())
					{
						m_bPressed = false;
						m_handlerLongTab.removeMessages(0);
						m_bLongPressed = false;
						break;
					}

					if(event.getY() < 0 || event.getY() > getHeight())
					{
						m_bPressed = false;
						m_handlerLongTab.removeMessages(0);
						m_bLongPressed = false;
						break;

					}				
			}
			
			// Every event other than a down on an enabled view with clicks allowed returns false.
			return false;
		}
		
/***********************************************************************************************/
/**
	@method : setProperties
	@comment : properties setting
/***********************************************************************************************/
		@Override
		public void setProperties(	fmProperties.foLayoutProperties properties) {

			super.setProperties(properties);
					
			// Request the background
			if(m_Imanager == null)
				m_Imanager = new AxisImageManager();
			
			String sImage = properties.m_backImage;
			// The image manager is made once and reused on later property updates; a blank or
			// missing image name loads nothing and leaves any earlier drawable in place.
			if(sImage != null && sImage.trim().length() > 0)
			{
				sImage = sImage.trim();
				
				m_drawableImage = m_Imanager.getImage(getContext(), m_Prop.m_sdHome, sImage);
			}
			
			// The Paint is needed only for the background fill or the border, so setProperties
			// creates none for an image without a border.
			if(m_drawableImage == null || properties.m_border > 0) 
				m_paintBack = new Paint();
			
			setRect(m_Rect);
		}
		
	}
	
	/***********************************************************************************************************
	********	extern global 
	***********************************************************************************************************/
	AxisImageManager m_Imanager = null;
	/**
	 * Field initialisers here run before the constructor creates subView, so what its
	 * setProperties stores in m_Imanager and m_drawableImage survives.
	 */
	Drawable m_drawableImage = null;
	
	/***********************************************************************************************************
	********	private global 
	***********************************************************************************************************/
	Paint m_paintBack = null;
	/***********************************************************************************************************
	********	constructor 
	***********************************************************************************************************/
	public axImageView(Context context, fmProperties.foLayoutProperties layout, Rect rect)
	{
		super(context, layout, rect);
		
		m_pView = new subView(context, layout, rect);
	}

	public void free()
	{
		super.free();
		m_paintBack = null;
		
		if(m_Imanager != null)
		{
			m_Imanager.release();
			m_Imanager = null;
		}
		
		m_drawableImage = null;
	}
	
	/***********************************************************************************************************
	********	global method 
	***********************************************************************************************************/

	public void refresh()
	{
		// Clearing the press state and the pending long-tap message first keeps a refresh from
		// leaving a half-finished tap behind.
		m_bPressed = false;
		m_bLongPressed = false;
		m_handlerLongTab.removeMessages(0);

		super.refresh();
	}
	
	
	/************************************************************************************************
		@Method: lu_getbackgroundColor
		@Comment: 배경색을 얻어온다.
	*************************************************************************************************/
	public long lu_getbackgroundColor()
	{
		return getBackColor();
	}
	public boolean lu_getenable() {
		return isEnable();
	}
	public boolean lu_getvisible() {
		return isVisible();
	}
	public void lu_refresh() {
		refresh();
	}
	
	public void lu_setImgObj(Object obj) {
		// Anything that is not a Drawable is ignored; a Drawable replaces the current image and
		// refresh is called to show it.
		if(obj instanceof Drawable) {
			m_drawableImage=null;
			m_drawableImage = (Drawable)obj;
			refresh();
		}
	}
	
	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}
	public void lu_setenable(boolean enable) {
		setEnable(enable);
	}
	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}
	
}
