/*
 * Forwards the editor's edit events to the owning NumericInput's listener: cancel reports the
 * input itself, done reports its stored value, and both do nothing while no listener is set.
 */
package app.chart.dropdown;

class InputEventRelay implements EditCallback
{
	final NumericInput owner;

	InputEventRelay(NumericInput owner)
	{
		this.owner = owner;
	}

	@Override
	public void onEditCancel()
	{
		NumericInput num_input = this.owner;
		NumericInputListener listener = num_input.listener;
		if (listener != null)
		{
			listener.onFocusChanged(num_input);
		}
	}

	@Override
	public void onEditDone()
	{
		NumericInput num_input = this.owner;
		NumericInputListener listener = num_input.listener;
		if (listener != null)
		{
			listener.onIndexChanged(num_input.value);
		}
	}
}
