/*
 * Touch listener that passes each event, with the Series target and view, to the Series' touch
 * handler when one is set. It always returns false, so the view's own handling still runs.
 */
package chart.view;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchHandler implements View.OnTouchListener
{
	final Series series;
	
	ChartTouchHandler( Series series )
	{
		this.series = series;
	}
	
	public boolean onTouch( View view, MotionEvent event )
	{
		if( series.touchHandler != null )
			series.touchHandler.handleTouch( series.target, view, event );
		return false;
	}
}
