/*
 * Single-method callback that receives a value delivered asynchronously.
 */
package chart.view;

public interface ValueCallback
{
	void onValue( Object value );
}
