/*
 * Click listener that hands the owning Series' target to its touch handler, doing nothing while
 * none is set.
 */
package chart.view;

import android.view.View;

class ChartClickListener implements View.OnClickListener
{
	final Series series;
	
	ChartClickListener( Series series )
	{
		this.series = series;
	}
	
	public void onClick( View view )
	{
		if( series.touchHandler != null )
			series.touchHandler.handleClick( series.target );
	}
}
