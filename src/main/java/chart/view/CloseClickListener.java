/*
 * Click listener that turns each click into performClick on the owning Series' close button.
 */
package chart.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final Series series;
	
	CloseClickListener( Series series )
	{
		this.series = series;
	}
	
	public void onClick( View view )
	{
		series.closeButton.performClick();
	}
}
