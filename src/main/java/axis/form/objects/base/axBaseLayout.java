/*
 * Base for container views of form objects. setProperties turns a layout property record into view
 * state: bit flags, alpha, background color and margin insets. setRatio records how a supplied
 * rect scales against the designed rect, and setRect places the view at an absolute offset inside
 * a FrameLayout parent. Setters that change drawing state call postInvalidate, and setVisible
 * applies visibility through a task posted to the view.
 */
package axis.form.objects.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisColor;
import axis.common.fmProperties;
import axis.form.util.ObjectUtils;

abstract public class axBaseLayout extends FrameLayout implements axBaseViewInterface {

	/**
	 * Package-private, unlike the other flags; the task posted by setVisible reads it when it
	 * runs, not when it is queued.
	 */
	boolean		m_bVisible=true;
	private boolean		m_bEnable=true;
	private boolean		m_bMargin=false;
	private float   	m_fXRatio=1;
	private float		m_fYRatio=1;

	private long		m_lBackColor=0L;
	private int			m_nBackARGB=0;
	/**
	 * Alpha used to build m_nBackARGB, so it must hold the current property's alpha before
	 * setBackColor runs.
	 */
	private int			m_nAlpha=100;

	private Rect		m_Rect=null;
	private Rect		m_RectInset=null;


	//Constructor
	public axBaseLayout(Context context,fmProperties.foLayoutProperties prop,Rect rect)
	{
		super(context);

		setRatio(prop,rect);
	}

	@Override
	public int getBackARGB()
	{
		return m_nBackARGB;
	}

	@Override
	public long getBackColor()
	{
		return m_lBackColor;
	}

	public Rect getRectInset()
	{
		return m_RectInset;
	}

	@Override
	public float getXRatio()
	{
		return m_fXRatio;
	}

	@Override
	public float getYRatio()
	{
		return m_fYRatio;
	}

	@Override
	public boolean isEnable()
	{
		return m_bEnable;
	}

	@Override
	public boolean isMargin()
	{
		return m_bMargin;
	}

	@Override
	public boolean isVisible()
	{
		return m_bVisible;
	}

	@Override
	public void setBackColor(long color)
	{
		m_lBackColor = color;

		//convert color with alpha to ARGB
		m_nBackARGB = (int)AxisColor.getColor(m_lBackColor, m_nAlpha);

		//redraw(with setting invalidate flage)
		postInvalidate();
	}

	@Override
	public void setEnable(boolean enable)
	{
		m_bEnable = enable;

		//redraw(with setting invalidate flage)
		postInvalidate();
	}

	@Override
	public void setProperties(fmProperties.foLayoutProperties prop)
	{
		// Flag bits of m_properties: 0x01 enable, 0x02 visible, 0x08 margin; e.g. 0x0B turns all
		// three on, while 0x08 gives a hidden, disabled view with margin.
		m_bVisible = ((prop.m_properties & 0x02) > 0) ? true : false;
		m_bEnable = ((prop.m_properties & 0x01) > 0) ? true : false;
		m_bMargin = ((prop.m_properties & 0x08) > 0) ? true : false;
		if(m_bVisible) {
			setVisibility(View.VISIBLE);
		}
		else {
			setVisibility(View.INVISIBLE);
		}
		// Alpha is stored before the color so that setBackColor computes the ARGB value with this
		// property's alpha rather than the previous one.
		m_nAlpha = prop.m_alpha;
		m_lBackColor = prop.m_paintColor;
		setBackColor(m_lBackColor);
		m_RectInset = ObjectUtils.getInsets(prop.m_Margin);
	}

	//prop : original property
	//rect : user difined original rect
	@Override
	public void setRatio(fmProperties.foLayoutProperties prop,Rect rect)
	{
		m_Rect = rect;
		if((prop.m_rect==null)||(rect==null)) {
			m_fXRatio = 1;
			m_fYRatio = 1;
		}
		else {
			// Scale of the supplied rect against the designed one, e.g. 300 wide over a designed
			// 150 gives 2.0; if either rect is null both ratios stay 1.
			m_fXRatio = (float)rect.width()/(float)prop.m_rect.width();
			m_fYRatio = (float)rect.height()/(float)prop.m_rect.height();
		}
	}

	@Override
	public void setRect(Rect rect)
	{
		m_Rect = null;
		m_Rect = rect;

		// Width and height come from the rect, and its left/top become margins under top-left
		// gravity, so the view sits at that absolute offset in the parent; rect must not be null.
		FrameLayout.LayoutParams lt_width = new FrameLayout.LayoutParams(m_Rect.width(),m_Rect.height(), Gravity.TOP|Gravity.LEFT);
		lt_width.setMargins(m_Rect.left,m_Rect.top,0,0);
		setLayoutParams(lt_width);
	}

	//Visibility
	@Override
	public void setVisible(final boolean enable)
	{
		m_bVisible = enable;

		// When several calls are queued, each task reads m_bVisible as it runs, so the last value
		// set decides the final visibility.
		post(new Runnable() {
			  @Override
			  public void run() {
				  setVisibility((m_bVisible)?View.VISIBLE:View.INVISIBLE);
			  }
			});
	}

}
