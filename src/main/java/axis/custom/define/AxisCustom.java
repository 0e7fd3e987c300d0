/*
 * Defines the base a custom screen component extends: the host delivers alerts, notices, raw
 * stream bytes, push updates, triggers and timer expiries through the abstract callbacks, reads
 * the component's view via getView and calls free on teardown, while m_custom lets the component
 * call back into the host.
 */
package axis.custom.define;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import axis.common.AxisPush;
import axis.common.AxisStream;

import java.util.ArrayList;
import android.os.Message;
import android.view.ViewGroup;

public abstract class AxisCustom
{
    public AxisCustom.piAxisCustom m_custom;

    /**
     * The body is empty, so neither argument is kept; subclasses must store whatever they need.
     */
    public AxisCustom(Context context, Rect rect)
    {
    }

    public abstract void onAlert(String service);

    public abstract void onNotice(String service);

    public abstract void onStream(AxisStream streamer, byte[] rcv, int len);

    public abstract void onPush(String format, ArrayList head, AxisPush rawData);

    public abstract void onTrigger(String format, String key, int pos);

    public abstract void timeout(int timerId);

    public abstract void trigger(String format, String key);

    public abstract View getView();

    public abstract void free();

public interface piAxisCustom {

	public int createView(Rect rect, ViewGroup viewGroup);
	public boolean attachForm(int viewKey, String strFormName);
	public void closeView(int viewKey, ViewGroup viewGroup);
	public boolean getWait();
	
	public Message OnMessage(Message message);
}
}
