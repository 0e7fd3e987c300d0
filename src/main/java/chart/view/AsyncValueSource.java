/*
 * Holds a Selector and passes it to a ValueCallback on a newly started background thread.
 */
package chart.view;

import app.chart.bars.Selector;

public class AsyncValueSource
{
	Selector value; 
	
	public void setValue( Selector value )
	{
		this.value = value; 
	}
	
	public void load( ValueCallback callback )
	{
		Thread thread = new Thread( new ValueDispatcher( this, callback ) );		
		thread.start();
	}
}
