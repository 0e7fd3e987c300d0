package axis.form.customs;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

import axis.common.AxisLayout;

class HogaScrollView extends ScrollView{
	
	final AxMarketDepth marketDepth;
	public HogaScrollView(AxMarketDepth marketDepth, Context context) {
		super(context);
		this.marketDepth = marketDepth;
	}
	public boolean onInterceptTouchEvent(MotionEvent event) {
		
		// Let touches below the hoga area in the left columns reach the scrollable sub view
		if ( marketDepth.m_bSubViewScroll == true )
		{
			// Adding getScrollY turns the touch into content coordinates, so the test still holds
			// while scrolled; the 50 margin goes through layout height scaling.
			if ( event.getY() + getScrollY() > marketDepth.m_fHogaHeight + AxisLayout.sharedLayout().convertToHeight(50.0f) )
			{
				if ( event.getX() < marketDepth.m_fhoga5Col2X )
					return false;
			}
		}
		
		return super.onInterceptTouchEvent(event);
		
	}

}
