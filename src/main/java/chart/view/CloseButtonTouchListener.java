package chart.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

class CloseButtonTouchListener implements View.OnTouchListener
{
	final Series series;
		
	CloseButtonTouchListener( Series series )
	{
		this.series = series;
	}
	
	/**
	 * ACTION_UP and ACTION_CANCEL show the normal image. Every other action, including move, shows the
	 * pressed one. The asset is reopened on each event.
	 */
	public boolean onTouch( View view, MotionEvent event )
	{
		String path = null;
		if( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL )
			path = "chart_engine_image/btn_chart_close.png";
		else
			path = "chart_engine_image/btn_chart_close_dn.png";
			
		try
		{					
			InputStream in = series.context.getAssets().open( path );
			Drawable dr = Drawable.createFromStream( in , null);
			in.close();
			series.closeButton.setBackgroundDrawable(dr);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Returns false so that the view's click handling still runs after the image swap.
		return false;
	}
}
