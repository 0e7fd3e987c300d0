/*
 * Tracks which of six named listener kinds a form has switched on, keeping a bitmask and a
 * key-to-state map in step. setListener and removeListener each match a key against the six names,
 * set or clear its bit, and record 1 or 0 for the key in the map. The nested piAxisFormInterface
 * is the form host's view, script, navigation and key-value store API, reached through
 * m_FormInterface.
 */
package axis.custom.define;

import java.util.HashMap;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class AxisFormInterface
{
	public static final String STREAM_LISTENER = "STREAM_LISTENER";
	public static final String PUSH_LISTENER = "PUSH_LISTENER";
	public static final String FMEVENT_LISTENER = "FMEVENT_LISTENER";
	public static final String RUNMETHOD_LISTENER = "RUNMETHOD_LISTENER";
	public static final String NOTICE_LISTENER = "NOTICE_LISTENER";
	public static final String FORMEVENT_LISTENER = "FORMEVENT_LISTENER";

	// Listener ON/OFF Flag
	public static final int fi_STREAM_ON = 1;
	public static final int fi_PUSH_ON = 2;
	public static final int fi_FMEVENT_ON = 4;
	public static final int fi_RUNMETHOD_ON = 8;
	public static final int fi_NOTICE_ON = 16;
	public static final int fi_FORMEVENT_ON = 32;

	/**
	 * Bitmask of the fi_*_ON values; for example, setting STREAM and NOTICE gives 1 | 16 = 17, and
	 * removing STREAM then leaves 16.
	 */
	public int LISTENER_FLAG = 0x00;

	public AxisFormInterface.piAxisFormInterface m_FormInterface = null;
	public piAxisFormListener m_Listener = null;
	public HashMap m_ListenerList = null;

	public AxisFormInterface()
	{
		m_ListenerList = new HashMap();
	}

	/**
	 * Must run at most once and only after m_Listener is assigned: the map is nulled, so any later
	 * set or remove call throws, and the listener is notified last.
	 */
	public void free()
	{
		m_ListenerList.clear();
		m_ListenerList = null;
		m_Listener.onRecv(5, null);
	}

	public void removeListener(String key)
	{
		// key must be non-null; an empty key changes nothing, neither the bitmask nor the map.
		if(key.length()<=0)return;
		if(STREAM_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_STREAM_ON;
		}
		else if(PUSH_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_PUSH_ON;
		}
		else if(FMEVENT_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_FMEVENT_ON;
		}
		else if(RUNMETHOD_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_RUNMETHOD_ON;
		}
		else if(NOTICE_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_NOTICE_ON;
		}
		else if(FORMEVENT_LISTENER.equals(key))
		{
			LISTENER_FLAG &= ~fi_FORMEVENT_ON;
		}

		// Keys outside the six names leave the bitmask alone but are still recorded in the map.
		m_ListenerList.put(key, 0);
	}

	public void setListener(String key)
	{
		if(key.length()<=0)return;
		if(STREAM_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_STREAM_ON;
		}
		else if(PUSH_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_PUSH_ON;
		}
		else if(FMEVENT_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_FMEVENT_ON;
		}
		else if(RUNMETHOD_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_RUNMETHOD_ON;
		}
		else if(NOTICE_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_NOTICE_ON;
		}
		else if(FORMEVENT_LISTENER.equals(key))
		{
			LISTENER_FLAG |= fi_FORMEVENT_ON;
		}
		m_ListenerList.put(key, 1);
	}

public interface piAxisFormInterface
{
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
}
