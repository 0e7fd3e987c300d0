package axis.custom.define;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Services the host gives a custom form: view creation, form attach, scripts, sub-views and keyed
 * values.
 */
public interface AxisFormInterface$piAxisFormInterface
{
	/**
	 * Returns the key for attachForm and closeView; FormItem passes itself as viewGroup.
	 */
	public int createView(Rect rect, ViewGroup viewGroup);

	public boolean attachForm(int viewKey, String strFormName);

	public void closeView(int viewKey, ViewGroup viewGroup);

	// messages
	public Message OnMessage(Message message);

	public void runScript(String scriptName, String params);

	public String getFormName();

	public View getFormView();

	public String getSubViewName(String strFormName);

	public void changeSubView(String strFormName, String strSubViewName);

	public void push(String key, String value);

	public void pushObj(String key, Object obj);

	public String pop(String key);

	public Object popObj(String key);

	public Object getObject(String key);

	public void setFormEvent(String key, int nMode);
	
	
	public Activity getActivity();
}
