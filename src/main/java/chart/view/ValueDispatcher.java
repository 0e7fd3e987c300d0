/*
 * Runnable that passes the source's value to the callback; the value is read when run executes,
 * not at construction.
 */
package chart.view;

class ValueDispatcher implements Runnable
{
	final AsyncValueSource source;
	private final ValueCallback callback;
	
	ValueDispatcher( AsyncValueSource source, ValueCallback callback )
	{
		this.source = source;
		this.callback = callback;
	}
	
	public void run()
	{
		callback.onValue( source.value );
	}
}
