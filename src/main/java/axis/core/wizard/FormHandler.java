/*
 * Declares the calls a window makes on the form it hosts: axWorks creates an implementation by
 * form type and calls attachForm with the form name. It then forwards streams, input, pushes,
 * values and events, and on teardown calls clearForm before closeForm.
 */
package axis.core.wizard;

import axis.common.AxisPush;
import axis.common.AxisStream;

import java.util.ArrayList;

public interface FormHandler {
	public void handleCommand(final String data);

	public void handleStream(final AxisStream stream, final byte data[],
			final int size, int layout);

	public void handleInput(final String data);

	public void handlePush(final String token, final ArrayList string,
			final AxisPush push);

	public void handleValue(final String token, final String vector);

	public void handleValueWithFlag(final String token, final String value,
			final int flag);

	public void handleEvent(int code, final String token);

	public Object getValue(String token);

	public boolean attachForm(String data);

	public void closeForm(boolean lastuse);

	public String getFormName();

	public void setWaiting(int type, boolean startstop);

	public void setBusy(boolean bit);

	public void clearForm();
}
// public interface FormHandler
