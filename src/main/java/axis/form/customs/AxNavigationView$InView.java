package axis.form.customs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import axis.common.AxisLayout;

class AxNavigationView$InView extends LinearLayout
{
	final AxNavigationView owner;
	public AxNavigationView$InView(AxNavigationView p, Context context) 
	{
		super(context);
		
		owner = p;

		initView();
	}

	private void initView()
	{
		setBackgroundColor( Color.TRANSPARENT );		
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				        				 LayoutParams.MATCH_PARENT));
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		// Makes one thumb per m_nCount; a count of 0 or less makes none. Every thumb except the
		// last gets gap padding.
		for(int i = 0;i < owner.m_nCount;i ++)
		{
			if(i < owner.m_nCount - 1)
				makeThumb(true);
			else
				makeThumb(false);
		}
	}
	
	private void makeThumb(boolean gap)
	{
	    ImageView thumb = new ImageView(owner.m_Context);
	    // Every thumb starts with the normal image; lu_setSelect swaps in the selected one.
	    thumb.setImageDrawable(owner.getThumbDrawable(0));
	    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) AxisLayout.sharedLayout().convertToWidth(25), 
	    																(int) AxisLayout.sharedLayout().convertToHeight(10));
	    thumb.setLayoutParams(param);
	    // A third of the converted gap goes on each side. For example, a converted gap of 30 gives
	    // 10 px left and 10 px right inside the 25-unit thumb.
	    if(gap)
	    	thumb.setPadding((int) AxisLayout.sharedLayout().convertToWidth(owner.m_nThumbGap) / 3, 0, (int) AxisLayout.sharedLayout().convertToWidth(owner.m_nThumbGap) / 3, 0);
	    
	    owner.m_arrThumb.add(thumb);
	    addView(thumb);
	}
}
