/*
 * Adapter that lets a host controller work with one axView through piAxisFormInterface. Calls from
 * the host are forwarded to the view, and they return null, false or -1, or do nothing, once
 * free() has cleared it. Events going the other way (stream, push, notice, form events, timeouts
 * and custom methods) are wrapped in a Message and passed to formInterface.m_Listener.onRecv with
 * a code. Each is passed only when its bit is set in LISTENER_FLAG. setListener registers this
 * object as the callback.
 */
package axis.core.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisEvents.evArgs;
import axis.common.AxisPush;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.AxisFormInterface.piAxisFormInterface;

import java.util.ArrayList;

public class axFormInterface implements piAxisFormInterface {
	public axView view;
	public AxisFormInterface formInterface;
	public axFormInterface(axView view) {
		super();
		this.view = view;
		formInterface = new AxisFormInterface();
	}
	
	/**
	 * After free, every host call returns early because view is null, and every event method
	 * returns early because formInterface is null.
	 */
	public void free() {
		formInterface.free();
		formInterface = null;
		view = null;
	}
	
	/**
	 * Must be called for formInterface to call back into this object.
	 */
	public void setListener () { formInterface.m_FormInterface = (piAxisFormInterface)this; }
	
	@Override
	public String getSubViewName(String name) {
		if (view == null) return null;
		if (name == null) return null;
		Object o = view.getObject(name);
		// Only a named object that is an axForm gives a name; any other object, or a missing one,
		// gives null.
		if (o instanceof axForm) {
			return ((axForm)o).lu_getFormName(0);	
		}
		return null;
	}

	@Override
	public void changeSubView(String parent, String sub) {
		if (view == null) return;
		if (parent == null || sub == null ) return;
		view.pushToChild(parent, sub);
	}

	@Override
	public int createView(Rect r, ViewGroup v) {
		// -1 means the interface was freed and no view was created.
		if (view == null) return -1;
		int id = view.createView(r, v);
		// the controller hosts the form of its window and hears what it reports (event 150, as grids do)
		view.dispatchMessage(Message.obtain(null, 150, id, 0, formInterface.m_Listener));
		return id;
	}

	@Override
	public Activity getActivity() {
		return axStorage.getActivity();
	}

	@Override
	public String getFormName() {
		if (view == null) return null;
		return view.properties.m_formName;
	}

	@Override
	public View getFormView() {
		if (view == null) return null;
		return view.getView2();
	}

	@Override
	public Object getObject(String name) {
		if (view == null) return null;
		// Resolves by path through getObjectByPath, while getSubViewName uses the plain name
		// lookup.
		return view.getObjectByPath(name);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// 서브폼 응용 프로그램에서 ParentForm으로 데이터 송신하는 Method (Routines)
	
	@Override
	public boolean attachForm(int identity, String formName) {
		if (view == null) return false;
		return view.attachForm(identity, formName);
	}

	@Override
	public void push(String name, String data) {
		if (view == null) return ;
		view.pushToLedger(name, data);
	}

	@Override
	public void pushObj(String name, Object obj) {
		if (view == null) return ;
		view.pushObject(name, obj);
	}
	
	@Override
	public Message OnMessage(Message msg) {
		if(view == null) return null;
		return view.dispatchMessage(msg);
	}

	@Override
	public String pop(String name) {
		if(view == null) return null;
		return view.popLedger(name);
	}

	@Override
	public Object popObj(String name) {
		if(view == null) return null;
		return view.popLedgerObject(name);
	}

	@Override
	public void runScript(String scriptName, String methodArg) {
		if(view == null) return ;
		// Escaped with escapeScriptArg, which also turns line breaks into escapes, so the argument
		// stays on one line of script.
		String js = String.format("%s(\"%s\")", scriptName, escapeScriptArg(methodArg));
		view.evalScript(js);
	}

	/**
	 * Maps each backslash to two, a quote to backslash-quote, and CR and LF to their two-char
	 * escapes. A null argument returns null, which String.format prints as null.
	 */
	private static String escapeScriptArg(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public void closeView(int createId, ViewGroup attachView) {
		if(view == null) return ;
		view.closeView(createId, attachView);
	}
	
	@Override
	public void setFormEvent(String eventName, int eventID) {
		if (view == null) return ;
		// The listener is set before the event is passed on to the view.
		formInterface.setListener("FMEVENT_LISTENER");
		view.setEventPass(eventName, eventID);
	}
	
	//////////////////////////////////////////////////////////////////////////
	// 아래 메소드 부터는 Form Control 또는 Form 에서 HOST로 전달되는 Events
	
	public void onStream(byte[] data, int len, int type) {
		if (formInterface == null) return;
		// Bit 1 gates both stream data (code 1) and timeouts (code 6).
		if((formInterface.LISTENER_FLAG & 1) != 1) return;

		Message msg = new Message();
		msg.obj = data;
		msg.arg1 = len;
		msg.arg2 = type;
		formInterface.m_Listener.onRecv(1, msg);
	}
	
	public void onPush(String key, ArrayList data, AxisPush extra) {
		if (formInterface == null) return;
		if((formInterface.LISTENER_FLAG & 2) != 2) return;
				
		Message msg = new Message();
		evArgs arg = new evArgs();
		// evArgs carries key, data and extra in that order, with m_countObj matching the array
		// length.
		arg.m_obj = new Object[3];
		arg.m_obj[0] = key;
		arg.m_obj[1] = data;
		arg.m_obj[2] = extra;
		arg.m_countObj = 3;
		msg.obj = arg;
		formInterface.m_Listener.onRecv(2, msg);
	}
	
	public void onNotice(String data) {
		if (formInterface == null) return;
		// Notices use bit 0x10 and code 7.
		if((formInterface.LISTENER_FLAG & 0x10) != 0x10) return;
		
		Message msg = new Message();
		msg.obj = data;
		formInterface.m_Listener.onRecv(7, msg);
	}

	public void onFormEvent(String msgText, Object extra, int eventID ) {
		if (formInterface == null) return;
		if((formInterface.LISTENER_FLAG & 4) != 4) return;
				
		Message msg = new Message();
		evArgs arg = new evArgs();
		arg.m_obj = new Object[2];
		arg.m_obj[0] = msgText;
		arg.m_obj[1] = extra;
		arg.m_countObj = 2;
		msg.obj = arg;
		// arg1 carries the event ID, and obj holds the message text and extra; bit 4 gates these
		// events under code 3.
		msg.arg1 = eventID;
		formInterface.m_Listener.onRecv(3, msg);
	}
	
	public void onTimeout(int elapse) {
		if (formInterface == null) return;
		if((formInterface.LISTENER_FLAG & 1) != 1) return;
		
		Message msg = new Message();
		msg.arg1 = elapse; 
		formInterface.m_Listener.onRecv(6, msg);
	}


	public void runMethod(String method, String arg) {
		if (formInterface == null) return;
		// Custom methods use bit 8 and code 4; the method name and its argument go into evArgs in
		// that order.
		if((formInterface.LISTENER_FLAG & 8) != 8) return;
		
		Message msg = new Message();
		evArgs args = new evArgs();
		args.m_obj = new Object[2];
		args.m_obj[0] = method;
		args.m_obj[1] = arg;
		args.m_countObj = 2;
		msg.obj = args;
		formInterface.m_Listener.onRecv(4, msg);
	}
}
