package axis.custom.define;

import android.graphics.Rect;
import android.os.Message;
import android.view.ViewGroup;

public interface AxisCustom$piAxisCustom {

	/**
	 * The returned int is the view key that attachForm and closeView take.
	 */
	public int createView(Rect rect, ViewGroup viewGroup);
	public boolean attachForm(int viewKey, String strFormName);
	public void closeView(int viewKey, ViewGroup viewGroup);
	public boolean getWait();
	
	public Message OnMessage(Message message);
}
