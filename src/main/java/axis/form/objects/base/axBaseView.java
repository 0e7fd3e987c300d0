/*
 * Base for single drawing views of form objects. It keeps the same visible, enabled, margin,
 * ratio, color and rect state as the layout base, plus a flag for no press delay. setProperties
 * decodes a property record into that state and sets the background through setBackColor. setRect
 * positions the view by absolute margins, and setVisible applies visibility through a posted task.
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

public abstract class axBaseView extends View implements axBaseViewInterface {
	boolean		m_bVisible=true;
	private boolean		m_bEnable=true;
	private boolean		m_bMargin=false;
	/**
	 * Read by subclasses through isPressNodelay; set from bit 0x4000 or by setPressNodelay.
	 */
	private boolean		m_bNoPressDelay=false;
	private float   	m_fXRatio=1;
	private float		m_fYRatio=1;
	
	private long		m_lBackColor=0L;
	private int			m_nBackARGB=0;
	private int			m_nAlpha=100;

	private Rect		m_Rect=null;
	private Rect		m_RectInset=null;
	
	
	//Constructor
	public axBaseView(Context context,fmProperties.foLayoutProperties prop,Rect rect)
	{
		super(context);

		setRatio(prop,rect);
	}

	public int getBackARGB()
	{
		return m_nBackARGB;
	}
	
	public long getBackColor()
	{
		return m_lBackColor;
	}
	
	public Rect getRectInset()
	{
		return m_RectInset;
	}
	
	public float getXRatio()
	{
		return m_fXRatio;
	}

	public float getYRatio()
	{
		return m_fYRatio;
	}

	public boolean isEnable()
	{
		return m_bEnable;
	}
	
	public boolean isMargin()
	{
		return m_bMargin;
	}
	
	public boolean isPressNodelay()
	{
		return m_bNoPressDelay;
	}
	
	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void setBackColor(long color)
	{
		m_lBackColor = color;
		
		//convert color with alpha to ARGB; a color of 0 is none (nothing is painted), as axView reads a form's
		m_nBackARGB = color == 0 ? 0 : (int)AxisColor.getColor(m_lBackColor, m_nAlpha);
		
		//redraw(with setting invalidate flage)
		postInvalidate();
	}

	public void setEnable(boolean enable)
	{
		m_bEnable = enable;
		
		//redraw(with setting invalidate flage)
		postInvalidate();
	}
	
	public void setPressNodelay(boolean enable)
	{
		m_bNoPressDelay = enable;
	}

	public void setProperties(fmProperties.foLayoutProperties prop)
	{
		// Same bits as the layout base plus 0x4000 for no press delay; e.g. 0x4003 gives a
		// visible, enabled view with no press delay and no margin.
		m_bVisible = ((prop.m_properties & 0x02) > 0) ? true : false;
		m_bEnable = ((prop.m_properties & 0x01) > 0) ? true : false;
		m_bMargin = ((prop.m_properties & 0x08) > 0) ? true : false;
		m_bNoPressDelay = ((prop.m_properties & 0x4000) > 0) ? true : false;
		if(m_bVisible) {
			setVisibility(View.VISIBLE);
		}
		else {
			setVisibility(View.INVISIBLE);
		}
		// Stored before setBackColor, which builds the ARGB value from this alpha.
		m_nAlpha = prop.m_alpha;
		m_lBackColor = prop.m_paintColor;
		setBackColor(m_lBackColor);
		m_RectInset = ObjectUtils.getInsets(prop.m_Margin);
	}
	
	//prop : original property
	//rect : user difined original rect
	public void setRatio(fmProperties.foLayoutProperties prop,Rect rect)
	{
		m_Rect = rect;
		if((prop.m_rect==null)||(rect==null)) {
			m_fXRatio = 1;
			m_fYRatio = 1;
		}
		else {
			// e.g. a 90-high rect over a designed 60 gives a Y ratio of 1.5; with either rect null
			// both ratios are 1.
			m_fXRatio = (float)rect.width()/(float)prop.m_rect.width();
			m_fYRatio = (float)rect.height()/(float)prop.m_rect.height();
		}
	}
	
	public void setRect(Rect rect)
	{
		m_Rect = null;
		m_Rect = rect;

		// The rect supplies the size, and its left/top become margins under top-left gravity,
		// giving an absolute position in the parent; rect must not be null.
		FrameLayout.LayoutParams lt_width = new FrameLayout.LayoutParams(m_Rect.width(),m_Rect.height(), Gravity.TOP|Gravity.LEFT);
		lt_width.setMargins(m_Rect.left,m_Rect.top,0,0);
		setLayoutParams(lt_width);
	}
	
	//Visibility
	public void setVisible(final boolean enable)
	{
		m_bVisible = enable;
		
		// Each queued task reads the field as it runs, so after several quick calls the last value
		// decides.
		post(new Runnable() {
			  @Override
			  public void run() {
				  setVisibility((m_bVisible)?View.VISIBLE:View.INVISIBLE);
			  }
			});
	}

}
