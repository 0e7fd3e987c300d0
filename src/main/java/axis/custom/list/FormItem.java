/*
 * A fixed-size list row that hosts a form: the constructor sets AbsListView layout params, has the
 * form interface create a view inside this frame and attaches the titled form to it.
 */
package axis.custom.list;

import android.content.Context;
import android.graphics.Rect;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import axis.custom.define.AxisFormInterface;
import axis.custom.define.AxisFormInterface.piAxisFormInterface;

public class FormItem extends FrameLayout
{

	private int m_viewKey = 0;
	private String m_strFormName = null;

	public FormItem(Context context, AxisFormInterface.piAxisFormInterface formInterface, String strTitle, int width, int height) 
	{
        super(context);

        m_strFormName = strTitle;
        
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        setLayoutParams(params);
        
        Rect rect = new Rect(0, 0, width, height);
        // The returned key identifies this view for attachForm here and, through getViewKey, for
        // later host calls such as closeView.
        m_viewKey = formInterface.createView(rect, this);
        formInterface.attachForm(m_viewKey, strTitle);
        
    }
	
	public String getFormName()
	{
		return m_strFormName;
	}
	
	public int getViewKey() 
	{
		return m_viewKey;
	}
}
