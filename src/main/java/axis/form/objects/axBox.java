/*
 * Draws a plain rectangular outline whose colour is the form's background colour and whose line
 * thickness comes from the layout. The outer axBox owns the Paint and the two thickness values;
 * its inner subView, created in the constructor, computes the thickness in setProperties and draws
 * with both in onDraw. A layout rect only 1 unit high or wide leaves only the horizontal or only
 * the vertical lines.
 */
package axis.form.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.objects.base.axBaseObject;
import axis.form.objects.base.axBaseView;

public class axBox extends axBaseObject
{
	/***********************************************************************************************************
	********	inner class 
	***********************************************************************************************************/
	class subView extends axBaseView
	{
		public subView(Context context,
					fmProperties.foLayoutProperties object,
					Rect device ) {
			super(context, object, device);
			
			setProperties(object);
		}
		
/***********************************************************************************************/
/**
	@method : onDraw
	@comment : 계산된 Rect를 기반으로 테두리를 그린다
/***********************************************************************************************/
		@Override
		protected void onDraw(Canvas canvas)
		{
			// Each line is centred half its thickness in from the edge so the whole stroke stays
			// inside the view; with thickness 4 and width 100 the vertical lines sit at x=2 and
			// x=98 and cover 0 to 4 and 96 to 100.
			float fLeft = m_fXLineThick / 2.0f;
			float fTop = m_fYLineThick / 2.0f;
			float fRight = m_Rect.width() - m_fXLineThick / 2.0f;
			float fBottom = m_Rect.height() - m_fYLineThick / 2.0f;	
			
			// A layout rect 1 high sets fBottom to 0, which skips the vertical lines below and
			// leaves only horizontal ones; width 1 does the same for the horizontal lines.
			if(m_Prop.m_rect.height() == 1) 
				fBottom = 0;
			
			if(m_Prop.m_rect.width() == 1) 
				fRight = 0;
			
			m_paintBack.setColor(getBackARGB());
	
			if(fRight > 0)
			{
				m_paintBack.setStrokeWidth(m_fXLineThick);
				canvas.drawLine(0, fTop, m_Rect.width(), fTop, m_paintBack);
				canvas.drawLine(0, fBottom, m_Rect.width(), fBottom, m_paintBack);
			}
			
			if(fBottom > 0) 
			{
				m_paintBack.setStrokeWidth(m_fYLineThick);
				canvas.drawLine(fLeft, 0, fLeft, m_Rect.height(), m_paintBack);
				canvas.drawLine(fRight, 0, fRight, m_Rect.height(), m_paintBack);
			}
		}
		
/***********************************************************************************************/
/**
	@method : setProperties
	@comment : properties setting
/***********************************************************************************************/
		@Override
		public void setProperties(	fmProperties.foLayoutProperties properties) {

			super.setProperties(properties);
			
			// Thickness of 1 or less is always one pixel; larger values are scaled separately for
			// the horizontal and vertical direction by the shared layout.
			if(m_Prop.m_lineThick <= 1) 
			{
				m_fXLineThick = 1f;
				m_fYLineThick = 1f;
			}
			else
			{
				m_fXLineThick = AxisLayout.sharedLayout().convertToWidth(m_Prop.m_lineThick);
				m_fYLineThick = AxisLayout.sharedLayout().convertToHeight(m_Prop.m_lineThick);
			}
			
			setRect(m_Rect);	
		}

	}

	/***********************************************************************************************************
	********	private global 
	***********************************************************************************************************/
	Paint m_paintBack = null;

	/**
	 * These initialisers run before the constructor body creates subView, so the values subView's
	 * setProperties writes are not overwritten.
	 */
	float m_fXLineThick = 1.0f, m_fYLineThick = 1.0f;

	/***********************************************************************************************************
	********	constructor 
	***********************************************************************************************************/
	public axBox(Context context, fmProperties.foLayoutProperties layout, Rect device)
	{
		super(context, layout, device);
		

		m_pView = new subView(context, layout, device);

		// The Paint is created after subView; it is only used in onDraw, so it must exist before
		// the first draw.
		m_paintBack = new Paint();
		
	}
	
	/***********************************************************************************************************
	********	extern method
	***********************************************************************************************************/
	public void free()
	{
		super.free();
		
		m_paintBack = null;
	}

	/************************************************************************************************
		@Method: lu_getbackgroundColor
		@Comment: 배경색을 얻어온다.
	*************************************************************************************************/
	public long lu_getbackgroundColor()
	{
		// The lu_ methods are thin pass-throughs to the base getters, setters and refresh.
		return getBackColor();
	}
	public boolean lu_getvisible() {
		return isVisible();
	}
	public void lu_refresh() {
		refresh();
	}
	public void lu_setbackgroundColor(long color) {
		setBackColor(color);
	}
	public void lu_setvisible(boolean visible) {
		setVisible(visible);
	}


}
