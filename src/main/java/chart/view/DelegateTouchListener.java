/*
 * Touch listener that hands events to the Series' touchListener as if the close button had been
 * touched, returning its result.
 */
package chart.view;

import android.view.MotionEvent;
import android.view.View;

class DelegateTouchListener implements View.OnTouchListener
{
	final Series series;
	
	DelegateTouchListener( Series series )
	{
		this.series = series;
	}
	
	public boolean onTouch( View view, MotionEvent event )
	{				
		return series.touchListener.onTouch( series.closeButton, event );
	}
}
