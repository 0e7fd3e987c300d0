/*
 * Builds a form screen from an fmProperties description and keeps its objects, child views and
 * script bindings together. loadForm creates the container views and instantiates each form object
 * through reflected constructors. It binds the objects into the axScript engine and records them
 * by name, tab order and push symbol. Requests and replies pass through templates: writeTemplate
 * serializes bound object data in the format the template mode selects (delimited, tab, JSON or
 * fixed width), and writePadded parses a reply back into the objects. Object events arrive in
 * OnObject, and view-level messages arrive in dispatchMessage; both route them to script handlers,
 * the form interface or the shared event handler. Many methods dereference properties, formFrame
 * or rootForm, so loadForm must run first; release tears everything down again.
 */
package axis.core.view;

import static axis.common.fmProperties.foProperties.CT_AXBUTTON;
import static axis.common.fmProperties.foProperties.CT_AXCHECK;
import static axis.common.fmProperties.foProperties.CT_AXCOMBO;
import static axis.common.fmProperties.foProperties.CT_AXEDIT;
import static axis.common.fmProperties.foProperties.CT_AXGRID;
import static axis.common.fmProperties.foProperties.CT_AXGRIDEX;
import static axis.common.fmProperties.foProperties.CT_AXRADIO;
import static axis.common.fmProperties.foProperties.CT_AXTAB;
import static axis.common.fmProperties.foProperties.CT_AXTABLE;
import static axis.common.fmProperties.foProperties.CT_CUSTOM;
import static axis.common.fmProperties.foProperties.CT_SUBFORM;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import axis.common.AxisColor;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.axCountDownTimer;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.core.script.axScript;
import axis.core.view.TrLayoutLoader.FormTemplate;
import axis.core.view.TrLayoutLoader.TemplateField;
import axis.core.wizard.WizardAnimator;
import axis.core.wizard.CallbackListener;
import axis.core.wizard.WizardController;
import axis.core.wizard.axWizard;
import axis.core.wizard.axWorks;
import axis.form.define.AxisForm;
import axis.services.define.AxisLedger;
import axis.services.define.piAxisEncrypt;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the wizard callback listener and as the object event listener handed to each
 * created form object, so object events come back into OnObject.
 */
public class axView implements CallbackListener, AxisForm.OnObjectEventListener {
	/**
	 * Template modes: writeTemplate and writePadded pick the DEL/CR format for MODE_TWO, the tab
	 * format for 3 and JSON for 5; any other value, including 0 and 1, falls through to the fixed
	 * width format.
	 */
	public final static int MODE_NONE = 0;
	public final static int MODE_DEFAULT = 1;
	public final static int MODE_ONE = 1;
	public final static int MODE_TWO = 2;
	/**
	 * Top-level keys of the object serializeJson writes: the template url goes under JSON_URL_KEY
	 * and the field data under JSON_DATA_KEY.
	 */
	public final static String JSON_URL_KEY = "JSONurl";
	public final static String JSON_DATA_KEY = "JSONdata";
	private final static char TAB_CHAR = '\t';
	private final static char CR_CHAR = '\r';
	/**
	 * Separates a field name from its value, and grid cells from each other, in the MODE_TWO
	 * request format built by writeFormData.
	 */
	private final static char DEL_CHAR = 0x7f;
	private final static char LF_CHAR = '\n';
	private final static char LF_ALT_CHAR = 0x0a;
	private final static char DC3_CHAR = 0x13;
	/**
	 * Kind of container built by the last loadForm: -1 before the first load, 1 a vertical scroll
	 * view, 2 a horizontal scroll view, and any other value the bare frame.
	 */
	private int formKind = -1;
	/**
	 * formFrame holds the object views. formContainer is either the same frame or a scroll view
	 * that wraps it, and it is the view getView2 hands to parents.
	 */
	private FrameLayout formFrame = null;
	private ViewGroup formContainer = null;
	/**
	 * True when formFrame is an axEventView, which loadForm creates when the form names event 7; a
	 * change in this forces a plain frame to be rebuilt.
	 */
	private boolean eventViewEnabled = false;
	private WizardController wizard;
	public axScript script;
	/**
	 * Object name to AxisForm. A duplicate name in the properties replaces the earlier entry.
	 */
	private HashMap forms;
	/**
	 * Push bindings built by buildSymbolMap. The key is an AxisForm or a FormEntry (object plus
	 * column). The value is a SparseArray from symbol id to target, or null for a custom object
	 * with no symbols.
	 */
	private HashMap pushBindings;
	/**
	 * Tab order number to AxisForm, filled only for objects whose tab order is not -1.
	 */
	private SparseArray tabOrderForms;
	/**
	 * Template name to its raw trMap until getTemplate first loads it; after that the entry holds
	 * the bound FormTemplate.
	 */
	private HashMap templates;
	/**
	 * Child views created for sub form objects, keyed by object name; getObject and
	 * getObjectByPath consult this map before forms.
	 */
	private HashMap subViews;
	public axFormInterface formInterface = null;
	public fmProperties properties;
	public axForm rootForm;
	public int ownerIndex = 0;
	public int viewId = 0;
	/**
	 * Request mask to the set of packet keys sent with that mask, filled by registerMask.
	 */
	public SparseArray columnMasks;
	public boolean sending = false;
	public int flags = 0;
	/**
	 * Request slots 0..255, each holding the template name a reply should be parsed with;
	 * allocateSlot fills them and writePadded or a timeout frees them.
	 */
	private SparseArray pendingRequests;
	private int nextSlot = 0;
	public Rect bounds;
	public float widthRatio = 1f;
	public float heightRatio = 1f;
	/**
	 * Bit 1 records that the init event has run; loadForm resets the state to 0 so ensureInit
	 * fires it again after a reload.
	 */
	public int state = 0;
	private AxisLedger ledger;
	private WizardAnimator animator;
	/**
	 * Distance the works was shifted up to keep a focused object above the keyboard; 0 means no
	 * shift is in effect.
	 */
	private int scrollOffset = 0;
	/**
	 * Countdown timers keyed by their info string, so starting a timer with the same key first
	 * cancels the old one.
	 */
	HashMap timers;

	/**
	 * Creates only empty tables and a script engine. properties, rootForm and the views stay null
	 * until loadForm, and bounds is a separate copy of the caller's rect.
	 */
	public axView(WizardController wiz, Rect bound) {
		wizard = wiz;
		script = new axScript(wiz.wizard.getContext(), wizard.wizard.wizard.homePath);
		forms = new HashMap();
		pushBindings = new HashMap();
		tabOrderForms = new SparseArray();
		templates = new HashMap();
		subViews = new HashMap();
		columnMasks = new SparseArray();
		pendingRequests = new SparseArray();
		timers = new HashMap();
		bounds = new Rect(bound);
		properties = null;
		rootForm = null;
		ledger = null;
		animator = null;
	}
	
	/**
	 * For each input field, a grid field (one with sub fields) becomes a JSON array with one
	 * element per valid row. Each element is the row object's JSON text stored as a string, not a
	 * nested object, and maps each bound sub field name to its cell. Other fields write themselves
	 * through getJSONData. The result is wrapped as {JSONurl, JSONdata} and encoded into outBuf at
	 * outOff, and the byte count is returned.
	 */
	private int serializeJson(FormTemplate fmt, byte[] outBuf, int outOff) {
		JSONObject jsons = new JSONObject();
		JSONObject ledgers = new JSONObject();		
		JSONArray jsonArr;
		JSONObject dataRow;
		TemplateField tf;
		AxisForm am;
		ArrayList subList;
		TemplateField tf2;
		Object rtsId;
		int classType, rows, columns;
		
		for(int i=0; i<fmt.inputs.size(); i++) {
			tf = fmt.inputs.get(i);
			am = (AxisForm)tf.target;
			subList = tf.subFields;
			if(subList!=null && subList.size()>0) {
				jsonArr = new JSONArray();
				rows = am.getValidRowCount();			
				columns = tf.subFields.size();
				for(int j=0; j<rows; j++) {
					dataRow = new JSONObject();
					for(int k=0; k<columns; k++) {
						tf2 = tf.subFields.get(k);
						rtsId = tf2.target;
						// Sub fields that bindControls could not match to a column have a null
						// target and are left out of the row.
						if(rtsId!=null) {
							putJson(dataRow, tf2.name, am.getItemData(j, (Integer)rtsId));
						}
					}
					try {
						jsonArr.put(j, dataRow.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				putJson(jsons, tf.name, jsonArr);
			} else {
				classType = ((fmProperties.foProperties)properties.m_object.get(am.m_foIndex)).m_classType;
				am.getJSONData(jsons, tf.name);
			}
		}

		// With template flag 0x20 and a ledger, the ledger's getJSONLedger method may replace the
		// whole data object. It receives an empty ledger object and the data built so far.
		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			// The reflective lookup happens only while retryCount is 0. The counter is set to 1
			// even when the method is missing, so a failed lookup is not retried.
			if(wizard.wizard.wizard.retryCount==0) {
				Class cls = ledger.getClass();
				try {
					wizard.wizard.wizard.receiveMethod = cls.getMethod("getJSONLedger", JSONObject.class, JSONObject.class);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				wizard.wizard.wizard.retryCount = 1;
			}
			if(wizard.wizard.wizard.receiveMethod!=null) {
				try {
					// Any exception from the reflected call is only printed, and jsons keeps the
					// value built above.
					jsons = (JSONObject)wizard.wizard.wizard.receiveMethod.invoke(ledger, ledgers, jsons);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		JSONObject mainObj = new JSONObject();
		putJson(mainObj, JSON_URL_KEY, fmt.url);
		putJson(mainObj, JSON_DATA_KEY, jsons);
		
		byte [] strBuf = axMisc.getBytes(mainObj.toString());
		int outLen = 0;
		outLen += strBuf.length;
		axMisc.copyMemory(outBuf, outOff, strBuf, 0, strBuf.length);
		return outLen;
	}

	/**
	 * Sizes a child to the rect and places it with top and left margins inside a FrameLayout, so
	 * the rect's left and top act as absolute coordinates.
	 */
	private FrameLayout.LayoutParams createLayoutParams(Rect rect) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.gravity = Gravity.TOP;
		params.setMargins(rect.left, rect.top, 0, 0);
		return params;
	}

	/**
	 * Moves and resizes this child view inside its parent frame and shows or hides its root form;
	 * it needs formContainer and rootForm from loadForm.
	 */
	private void applyBounds(Rect rect, boolean visible) {
		this.bounds = rect;
		FrameLayout.LayoutParams params = createLayoutParams(this.bounds);
		formContainer.setLayoutParams(params);
		rootForm.lu_setvisible(visible);
	}

	/**
	 * True only when the event name table exists and has a non-empty entry at eventId; the table
	 * must be long enough for that index.
	 */
	private boolean hasNamedEvent(fmProperties prop, int eventId) {
		String[] events = prop.m_nameEvents;
		return events!=null && events[eventId]!=null && events[eventId].length()!=0;
	}
	
	/**
	 * Returns 0 when an active edit, button, combo, radio or check control is found at or after
	 * index in tab order, and 1 when a sub form object comes first. Returns 2 when nothing is
	 * found within one pass over the table. The main view wraps around at either end, so index 3
	 * with three entries restarts at 0. A sub view returns 2 as soon as the index leaves the
	 * range, letting the caller move on.
	 */
	public int findNextVisible(int index) {
		AxisForm am;
		for(int i=0; i<tabOrderForms.size(); i++) {
			if(index<0) {
				if(!isMainView()) {
					return 2;
				}
				index = tabOrderForms.size()-1;
			} else if(index>=tabOrderForms.size()) {
				if(!isMainView()) {
					return 2;
				}
				index = 0;
			}
			// The lookup is by tab order key, not by position in the SparseArray.
			am = (AxisForm)tabOrderForms.get(index);
			switch(((fmProperties.foProperties)properties.m_object.get(am.m_foIndex)).m_classType) {
				case CT_AXEDIT:
				case CT_AXBUTTON:
				case CT_AXCOMBO:
				case CT_AXRADIO:
				case CT_AXCHECK:
					if(isFormActive(am)) {
						return 0;
					}
					break;
				case CT_SUBFORM:
					return 1;
			}
			index++;
		}
		return 2;
	}
	
	/**
	 * Finds the name under which the child is stored and returns the object index of the sub form
	 * object with that name, or -1 when the view is not a child of this one.
	 */
	public int indexOfView(axView view) {
		for(Map.Entry set:(Set<Map.Entry>)subViews.entrySet()) {
			if(view==set.getValue()) {
				AxisForm target = (AxisForm)forms.get(set.getKey());
				return target.m_foIndex;
			}
		}
		return -1;
	}
	
	/**
	 * Returns 0 when no template of that name exists; otherwise returns the byte count the chosen
	 * writer put into buf from offset on.
	 */
	public int writeTemplate(String name, byte[] buf, int offset) {
		FormTemplate fmt = getTemplate(name);
		if(fmt==null) {
			return 0;
		}
		switch(fmt.mode) {
			case MODE_TWO:
				return writeFormData(fmt, buf, offset);
			case 5:
				return serializeJson(fmt, buf, offset);
			case 3:
				return writeDataWithHeaders(fmt, buf, offset);
		}
		return writeFixedWidth(fmt, buf, offset);
	}
	
	/**
	 * Handles messages raised for the whole form rather than for one object. Cases that return do
	 * not reach the shared event handler. Cases that break are forwarded to it, and the same
	 * message is returned.
	 */
	public Message dispatchMessage(Message m) {
		switch(m.what) {
			// Message 129 goes on only from the main view, and only while flag 2 is clear on the
			// resolved owner works (or on this works when there is none); the works becomes the
			// message object.
			case 129: {
				if(!isMainView()) {
					return null;
				}
				axWorks work = wizard.wizard.resolveOwner();
				if(((work==null? wizard.wizard:work).flags & 2)!=0) {
					return null;
				}
				m.obj = wizard.wizard;
				break;
			}
			// Needs exactly eight arguments: name, two ints, a placement code and x, y, width,
			// height. Code -2 places the new works at x,y, so 10,20,100,50 gives the rect
			// (10,20,110,70). Any other code gives a rect of that size at 0,0. The new works id
			// comes back in arg1.
			case 132:
				if(m.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)m.obj;
					if(pa.m_countObj==8) {
						int nc = (Integer)pa.m_obj[2];
						int x2 = (Integer)pa.m_obj[4];
						int y2 = (Integer)pa.m_obj[5];
						int w2 = (Integer)pa.m_obj[6];
						int h2 = (Integer)pa.m_obj[7];
						Rect rect;
						if(nc==-2) {
							rect = new Rect(x2, y2, w2+x2, h2+y2);
						} else {
							rect = new Rect(0, 0, w2, h2);
						}
						m.arg1 = wizard.wizard.wizard.createWorks((Integer)pa.m_obj[1], nc, (Integer)pa.m_obj[3], (String)pa.m_obj[0], rect);
						return m;
					}
				}
				return null;
			case 137:
				m.arg2 = wizard.wizard.windowId;
				break;
			// Argument 0 is passed through. Each later argument is a key id that findKey turns
			// back into a character; ids it cannot resolve (-1) are dropped before the text is
			// sent to the wizard.
			case 149:
				if(m.obj!=null) {
					AxisEvents.evArgs arg = (AxisEvents.evArgs)m.obj;
					StringBuilder strbuf = new StringBuilder();
					for(int i=1; i<arg.m_countObj; i++) {
						int ret = wizard.findKey(viewId, (Integer)arg.m_obj[i], properties.m_formController);
						if(ret!=-1) {
							strbuf.append((char)ret);
						}
					}
					wizard.wizard.notifyWizard(viewId, strbuf.toString(), (Integer)arg.m_obj[0], true);
				}
				return null;
			// Ignored unless layoutMode is 0. With arg2 set, argument 0 is the object bottom and
			// argument 1 the visible limit; a bottom of 900 against 700 shifts the works up by
			// 900-700+10 = 210. With arg2 clear, a shift in effect is undone.
			case 201: {
				if(wizard.wizard.wizard.layoutMode!=0) {
					return null;
				}
				if(m.arg2!=0) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)m.obj;
					if(pa.m_countObj<2) {
						return null;
					}
					int nt = (Integer)pa.m_obj[0];
					int nh = (Integer)pa.m_obj[1];
					if(nt>nh) {
						scrollOffset = nt-nh+10;
						Rect rect = new Rect(0, scrollOffset, 0, 0);
						wizard.wizard.setRect(rect, true);
					}
					return null;
				}
				if(scrollOffset==0) {
					return null;
				}
				Rect rect = new Rect(0, 0, 0, 0);
				wizard.wizard.setRect(rect, false);
				scrollOffset = 0;
				return null;
			}
			// With six arguments, registers a key for the request id and sends packet 38 from this
			// window with mask 0. On success it records the key, starts a kind 0 timeout timer
			// when a timeout is configured and marks the wizard busy. The message is returned
			// whenever it has arguments, even when the count is wrong.
			case 134:
				if(m.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)m.obj;
					if(pa.m_countObj==6) {
						int dwKey = wizard.registerKey(viewId, (Integer)pa.m_obj[1], properties.m_formController);
						String encoding = wizard.getServiceName();
						if(wizard.wizard.wizard.sendPacket(38, wizard.wizard.windowId, dwKey, (String)pa.m_obj[2], (byte[])pa.m_obj[3], (Integer)pa.m_obj[4], (Integer)pa.m_obj[5], encoding, 0)) {
							registerMask(dwKey, 0);
							if(wizard.wizard.wizard.timeoutMillis>0) {
								startTimer(String.format("0:%d:%s", (Integer)pa.m_obj[1], properties.m_formController));
							}
							wizard.beginBusy(this);
						}
					}
					return m;
				}
				return null;
			// A negative target in argument 0 stands for this view's own window id.
			case 135:
				if(m.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)m.obj;
					if(pa.m_countObj==3 && (Integer)pa.m_obj[0]<0) {
						pa.m_obj[0] = wizard.wizard.windowId;
					}
				}
				break;
			case 143:
				m.obj = getFormName();
				return m;
			case 144:
				m.obj = wizard.wizard.wizard.getUserName(true);
				return m;
			case 145:
				m.obj = wizard.wizard.wizard.getUserName(false);
				return m;
			// Same sequence as message 134, except that the seventh argument is the mask passed to
			// both sendPacket and registerMask.
			case 146:
				if(m.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)m.obj;
					if(pa.m_countObj==7) {
						int dwKey = wizard.registerKey(viewId, (Integer)pa.m_obj[1], properties.m_formController);
						String encoding = wizard.getServiceName();
						if(wizard.wizard.wizard.sendPacket(38, wizard.wizard.windowId, dwKey, (String)pa.m_obj[2], (byte[])pa.m_obj[3], (Integer)pa.m_obj[4], (Integer)pa.m_obj[5], encoding, (Integer)pa.m_obj[6])) {
							registerMask(dwKey, (Integer)pa.m_obj[6]);
							if(wizard.wizard.wizard.timeoutMillis>0) {
								startTimer(String.format("0:%d:%s", (Integer)pa.m_obj[1], properties.m_formController));
							}
							wizard.beginBusy(this);
						}
					}
					return m;
				}
				return null;
			default:
				break;
		}
		wizard.wizard.wizard.eventHandler.onEvent(m);
		return m;
	}
		
	public View getView2() {
		return formContainer;
	}

	public String getFormName() {
		return properties.m_formName;
	}
	
	/**
	 * A dotted path walks child views by name: for "a.b.c", "a" and "b" must be sub views, and "c"
	 * is resolved in the last one by getObject. Any missing segment gives null.
	 */
	public Object getObjectByPath(String path) {
		int apos = path.indexOf('.');
		String vn;
		axView sub;
		if(apos==-1) {
			return getObject(path);
		}
		
		vn = path.substring(0, apos);
		sub = (axView)subViews.get(vn);
		if(sub==null) {
			return null;
		}
		return sub.getObjectByPath(path.substring(apos+1));
	}
	
	/**
	 * Loads templates lazily. A cached FormTemplate is returned as is. A raw trMap is loaded from
	 * the home path and its inputs and outputs are bound to objects, then it replaces the map
	 * entry. A load that throws or returns null leaves the trMap in place, so the next call tries
	 * again.
	 */
	private FormTemplate getTemplate(String name) {
		FormTemplate fmt = null;
		Object o = templates.get(name);
		if(o==null) {
			return null;
		}
		if(o instanceof FormTemplate) {
			return (FormTemplate)o;
		}
		fmProperties.trMap map = (fmProperties.trMap)o;
		TrLayoutLoader loader = new TrLayoutLoader(wizard.wizard.getContext());
		try {
			fmt = loader.loadLayout(wizard.wizard.wizard.homePath, name);
		} catch (Exception e) {
			return null;
		}
		if(fmt==null) {
			return null;
		}
		// MODE_TWO templates use the strict binding, which drops fields that name no existing
		// object.
		bindControls(fmt.inputs, map.m_inmap, fmt.mode==MODE_TWO);
		bindControls(fmt.outputs, map.m_outmap, fmt.mode==MODE_TWO);
		templates.put(name, fmt);
		return fmt;
	}
	
	/**
	 * Parses a reply. When dwMask names a pending request slot, the slot's template name is used
	 * and the slot is freed; otherwise trCode is used. Only templates already loaded by
	 * getTemplate are used, so a raw trMap yields null. After parsing, linked colors and grids are
	 * refreshed. The slot's template name is returned, or null when no slot was used, even if
	 * parsing took place.
	 */
	public String writePadded(String trCode, byte[] buf, int size, int dwMask) {
		Object o;
		String input = (String)pendingRequests.get(dwMask);
		FormTemplate fmt;
		if(input==null) {
			o = templates.get(trCode);
		} else {
			o = templates.get(input);
			pendingRequests.delete(dwMask);
		}
		
		if(o==null || (o instanceof FormTemplate)==false) {
			return null;
		}
		fmt = (FormTemplate)o;
		switch(fmt.mode) {
			case MODE_TWO:
				readDelimited(fmt, buf, size);
				break;
			case 5:
				readJsonData(fmt, buf, size);
				break;
			case 3:
				readTabDelimited(fmt, buf, size);
				break;
			default:
				readFixedWidth(fmt, buf, size);
		}

		refreshDomino(true);
		return input;
	}

	/**
	 * Adds dwKey to the set for dwMask, creating the set on first use; sending the same key twice
	 * leaves one entry.
	 */
	public void registerMask(int dwKey, int dwMask) {
		SparseIntArray sets = (SparseIntArray)columnMasks.get(dwMask);
		if(sets==null) {
			sets = new SparseIntArray();
		}
		sets.put(dwKey, dwKey);
		columnMasks.put(dwMask, sets);
	}

	@Override
	public boolean attachForm(int dwOption, String formName) {
		return wizard.wizard.wizard.sendWorksCommand(dwOption, formName, 1);
	}

	/**
	 * Creates the animator on first use, registering this view as its listener, and queues the
	 * animation; logEvent does nothing until this has run once.
	 */
	public void showOverlay(int appId, int animation, int size) {
		if(animator==null) {
			animator = new WizardAnimator();
			animator.setListener(this);
		}
		animator.addAnimation(appId, animation, size);
	}

	/**
	 * title must not be null, while a null or empty button text falls back to OK or Cancel. Mask 1
	 * shows one button and mask 2 shows two. Any other mask builds the dialog but never shows it.
	 * The listeners receive the alert code and the button text.
	 */
	public void showAlert(int stCode, int dwMask, String message, String title, String ok, String cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(wizard.wizard.wizard.getContext());
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle((title.length()>0)? title:"");
		builder.setMessage(message);
		String txtOk = (ok==null || ok.length()<=0)? "OK":ok;
		String txtCancel = (cancel==null || cancel.length()<=0)? "Cancel":cancel;
		switch(dwMask) {
			case 1:
				builder.setPositiveButton(txtOk, new AlertPositiveListener(this, stCode, txtOk)).show();
				break;
			case 2:
				builder.setPositiveButton(txtOk, new AlertPositiveCancelListener(this, stCode, txtOk))
					.setNegativeButton(txtCancel, new AlertNegativeListener(this, stCode, txtCancel)).show();
				break;
		}
	}

	/**
	 * A main view is its own root; a sub view asks the wizard for the view at ownerIndex, which
	 * loadForm sets to the parent's viewId.
	 */
	public Object getRootView(boolean toLocal) {
		if(this.isMainView()) {
			return this;
		}
		return wizard.getView(ownerIndex, toLocal);
	}
	
	public axView getSubView(String name) {
		return (axView)subViews.get(name);
	}

	/**
	 * dwCode 0 routes to this view, 1 to the owner, and 2 calls routeSend with no view; other
	 * codes are ignored.
	 */
	public void routeMessage(int dwCode, String custInfo, int userValue) {
		axView view;
		
		switch(dwCode) {
			case 0:
				view = this;
				break;
			case 1:
				view = (axView)wizard.getView(ownerIndex, true);
				break;
			case 2:
				wizard.routeSend(true, null, custInfo, userValue);
				return;
			default:
				return;
		}
		wizard.routeSend(false, view, custInfo, userValue);
	}
	
	public void sendEvent(int dwMask, String trCode, String body, String scno, String couple) {
		wizard.dispatchFormEvent(viewId, dwMask, trCode, body, scno, couple);
	}

	/**
	 * The container tree is rebuilt when the form kind differs from the last load, on every reload
	 * of a scroll kind, or when a plain frame's need for an axEventView changed. Otherwise the
	 * existing frame is reused. A rebuilt container that was attached is removed from its parent
	 * and the new one is added to the same parent. On the first load (formKind -1) the container
	 * is not attached anywhere, and the caller adds getView2 itself.
	 */
	public void loadForm(fmProperties prop) {
		float hRatio = AxisLayout.sharedLayout().getHeightRatio();
		float wRatio = AxisLayout.sharedLayout().getWidthRatio();
		boolean hasTouchEvent = hasNamedEvent(prop, 7);
		FrameLayout parent;
		if(formKind!=prop.m_formKind) {
			if(formKind!=-1) {
				parent = (FrameLayout)formContainer.getParent();
				parent.removeView(formContainer);
				formContainer.removeAllViews();
				formContainer = null;
				formFrame.removeAllViews();
				formFrame = null;
			} else {
				parent = null;
			}
			// A named event 7 makes the frame an axEventView, which receives this view.
			formFrame = hasTouchEvent? new axEventView(wizard.wizard.getContext(), this):new FrameLayout(wizard.wizard.getContext());
			switch(prop.m_formKind) {
				case 1:
					formContainer = new ScrollView(wizard.wizard.getContext());
					((ScrollView)formContainer).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					formContainer.setFocusable(true);
					formContainer.setFocusableInTouchMode(true);
					formContainer.setOnTouchListener(new ScrollTouchListener(this));
					break;
				case 2:
					formContainer = new HorizontalScrollView(wizard.wizard.getContext());
					((HorizontalScrollView)formContainer).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					formContainer.setFocusable(true);
					formContainer.setFocusableInTouchMode(true);
					formContainer.setOnTouchListener(new HScrollTouchListener(this));
					break;
				default:
					formContainer = formFrame;
					break;
			}
			formContainer.setLayoutParams(createLayoutParams(bounds));
			if(formContainer!=formFrame) {
				// scrolling container: the frame gets the full scaled form size
				Rect rect = new Rect(prop.m_rect);
				rect.left = (int)(rect.left*wRatio);
				// Edges are scaled together with the form offset, and the scaled offset is then
				// removed, so rounding matches the objects placed below. Right 100, offset 10 and
				// ratio 1.5 give (int)165 - (int)15 = 150.
				rect.right = (int)((rect.right+prop.m_leftOffset)*wRatio) - (int)(prop.m_leftOffset*wRatio);
				rect.top = (int)(rect.top*hRatio);
				rect.bottom = (int)((rect.bottom+prop.m_topOffset)*hRatio) - (int)(prop.m_topOffset*hRatio);
				FrameLayout.LayoutParams params = createLayoutParams(rect);
				formContainer.addView(formFrame, params);
				// The objects are positioned by margins, so this full-size spacer gives the scroll
				// view its content extent.
				View spacer = new View(wizard.wizard.getContext());
				spacer.setLayoutParams(params);
				formFrame.addView(spacer);
			}
			if(parent!=null) {
				parent.addView(formContainer);
			}
		} else if(formKind!=0) {
			if(formKind!=-1) {
				parent = (FrameLayout)formContainer.getParent();
				parent.removeView(formContainer);
				formContainer.removeAllViews();
				formContainer = null;
				formFrame.removeAllViews();
				formFrame = null;
			} else {
				parent = null;
			}
			formFrame = hasTouchEvent? new axEventView(wizard.wizard.getContext(), this):new FrameLayout(wizard.wizard.getContext());
			switch(prop.m_formKind) {
				case 1:
					formContainer = new ScrollView(wizard.wizard.getContext());
					((ScrollView)formContainer).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					formContainer.setFocusable(true);
					formContainer.setFocusableInTouchMode(true);
					formContainer.setOnTouchListener(new ReloadScrollTouchListener(this));
					break;
				case 2:
					formContainer = new HorizontalScrollView(wizard.wizard.getContext());
					((HorizontalScrollView)formContainer).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
					formContainer.setFocusable(true);
					formContainer.setFocusableInTouchMode(true);
					formContainer.setOnTouchListener(new ReloadHScrollTouchListener(this));
					break;
			}
			formContainer.setLayoutParams(createLayoutParams(bounds));
			if(formContainer!=formFrame) {
				Rect rect = new Rect(prop.m_rect);
				rect.left = (int)(rect.left*wRatio);
				rect.right = (int)((rect.right+prop.m_leftOffset)*wRatio) - (int)(prop.m_leftOffset*wRatio);
				rect.top = (int)(rect.top*hRatio);
				rect.bottom = (int)((rect.bottom+prop.m_topOffset)*hRatio) - (int)(prop.m_topOffset*hRatio);
				FrameLayout.LayoutParams params = createLayoutParams(rect);
				formContainer.addView(formFrame, params);
				View spacer = new View(wizard.wizard.getContext());
				spacer.setLayoutParams(params);
				formFrame.addView(spacer);
			}
			if(parent!=null) {
				parent.addView(formContainer);
			}
		} else if(eventViewEnabled!=hasTouchEvent) {
			if(formKind!=-1) {
				parent = (FrameLayout)formContainer.getParent();
				parent.removeView(formContainer);
				formContainer.removeAllViews();
				formContainer = null;
				formFrame.removeAllViews();
				formFrame = null;
			} else {
				parent = null;
			}
			formFrame = hasTouchEvent? new axEventView(wizard.wizard.getContext(), this):new FrameLayout(wizard.wizard.getContext());
			formContainer = formFrame;
			formContainer.setLayoutParams(createLayoutParams(bounds));
			if(parent!=null) {
				parent.addView(formContainer);
			}
		}
		this.properties = prop;
		formKind = prop.m_formKind;
		eventViewEnabled = hasTouchEvent;
		widthRatio = wRatio;
		heightRatio = hRatio;
		// Clearing state makes ensureInit run the init event again for the new form.
		state = 0;
		if(prop.m_paintColor!=0L) {
			formFrame.setBackgroundColor((int)AxisColor.getColor(prop.m_paintColor, prop.m_alpha));
		}
		// rootForm survives reloads, and release(false) keeps it too; only release(true) drops it.
		if(rootForm==null) {
			rootForm = new axForm(this);
		}
		// The globals FORM, SYSTEM, LOGIN, MAIN (when an attached object exists) and LEDGER are
		// bound before the form script runs. The script runs here, before any object below is
		// created or bound by name.
		script.start();
		script.bindObject(rootForm, "FORM");
		script.bindObject(wizard.wizard.wizard.system, "SYSTEM");
		script.bindObject(wizard.wizard.wizard.login, "LOGIN");
		Object mainObject = wizard.wizard.wizard.attachedObject;
		if(mainObject!=null) {
			script.bindObject(mainObject, "MAIN");
		}
		ledger = wizard.wizard.wizard.login.getLedger();
		script.bindObject(ledger, "LEDGER");
		if(prop.m_script!=null) {
			script.runScript(prop.m_script);
		}
		ArrayList layouts = new ArrayList();
		// An object's index is its position in m_object, and every class-type lookup through
		// m_foIndex relies on that.
		for(int i=0; i<prop.m_object.size(); i++) {
			fmProperties.foProperties foProps = (fmProperties.foProperties)prop.m_object.get(i);
			Rect rect = new Rect(foProps.m_layout.m_rect);
			// Object rects use the same offset scaling as the frame. Left 40, offset 10 and ratio
			// 1.5 give (int)75 - (int)15 = 60.
			rect.left = (int)((rect.left+prop.m_leftOffset)*wRatio) - (int)(prop.m_leftOffset*wRatio);
			rect.right = (int)((rect.right+prop.m_leftOffset)*wRatio) - (int)(prop.m_leftOffset*wRatio);
			rect.top = (int)((rect.top+prop.m_topOffset)*hRatio) - (int)(prop.m_topOffset*hRatio);
			rect.bottom = (int)((rect.bottom+prop.m_topOffset)*hRatio) - (int)(prop.m_topOffset*hRatio);
			AxisForm am;
			// With constructEx, the four-argument constructor that takes this view as listener is
			// tried first, and the three-argument one plus setOnObjectEventListener is the
			// fallback. Without it only the three-argument form is used. An object whose
			// constructor is missing or throws is skipped entirely: it is not placed in forms and
			// not bound, but later objects keep their own m_foIndex.
			if(AxisEnvironments.constructEx) {
				Constructor ctor = wizard.wizard.wizard.loadFormConstructor(foProps.m_className, foProps.m_classType==CT_CUSTOM);
				if(ctor==null) {
					Constructor ctor1 = wizard.wizard.wizard.loadFormObjectConstructor(foProps.m_className, foProps.m_classType==CT_CUSTOM);
					if(ctor1==null) {
						continue;
					}
					try {
						am = (AxisForm)ctor1.newInstance(wizard.wizard.getContext(), foProps.m_layout, rect);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
					am.setOnObjectEventListener(this);
				} else {
					// the extended constructor receives this view as listener
					try {
						am = (AxisForm)ctor.newInstance(wizard.wizard.getContext(), foProps.m_layout, rect, this);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
			} else {
				Constructor ctor = wizard.wizard.wizard.loadFormObjectConstructor(foProps.m_className, foProps.m_classType==CT_CUSTOM);
				if(ctor==null) {
					continue;
				}
				try {
					am = (AxisForm)ctor.newInstance(wizard.wizard.getContext(), foProps.m_layout, rect);
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				am.setOnObjectEventListener(this);
			}
			am.m_foIndex = i;
			View view = am.getView();
			if(view!=null) {
				view.setLayoutParams(createLayoutParams(rect));
				formFrame.addView(view);
				am.m_formView = view;
			}
			// Forty event pass slots start cleared on each load; setEventPass sets them so chosen
			// events go to the form interface instead of the script.
			am.m_eventPass = new int[40];
			for(int j=0; j<40; j++) {
				am.m_eventPass[j] = 0;
			}
			forms.put(foProps.m_name, am);
			// The unscaled design rect is recorded with right and bottom turned into width and
			// height. The visibility flag comes from property bit 2, and the entry is stored under
			// the "default" layout.
			Rect orgRect = new Rect(foProps.m_layout.m_rect);
			orgRect.right -= orgRect.left;
			orgRect.bottom -= orgRect.top;
			layouts.add(new fmProperties.formLayout(foProps.m_name, orgRect, (am.m_foLayout.m_properties & 2L)!=0L? 1:0));
			if(foProps.m_tabOrder!=-1) {
				tabOrderForms.put(foProps.m_tabOrder, am);
			}
			// A sub form becomes a child axView loaded from the object's data. Offsets accumulate
			// so nested rects still scale from design coordinates. The child's view joins this
			// frame, and its root form, not the AxisForm, is bound to the script under the
			// object's name. A child whose properties fail to load is released and removed, while
			// the sub form object itself stays in forms.
			if(foProps.m_classType==CT_SUBFORM) {
				axView sub = new axView(wizard, rect);
				fmProperties subProps = wizard.loadProperties(sub, foProps.m_layout.m_data, -1);
				if(subProps!=null) {
					Rect orgBounds = foProps.m_layout.m_rect;
					subProps.m_leftOffset = prop.m_leftOffset + orgBounds.left;
					subProps.m_topOffset = prop.m_topOffset + orgBounds.top;
					sub.loadForm(subProps);
					formFrame.addView(sub.getView2());
					sub.ownerIndex = viewId;
					script.bindObject(sub.rootForm, foProps.m_name);
					subViews.put(foProps.m_name, sub);
					if((foProps.m_layout.m_properties & 2L)==0L) {
						sub.rootForm.lu_setvisible(false);
					}
					continue;
				}
				sub.release(true);
				if(subViews.containsKey(foProps.m_name)) {
					subViews.remove(foProps.m_name);
				}
			} else {
				script.bindObject(am, foProps.m_name);
			}
		}
		// Translations and symbol bindings are built after the loop because both resolve object
		// names through forms.
		prop.m_formLayout.put("default", layouts);
		loadTranslations(prop);
		buildSymbolMap(prop);
		// The controller class gets the context and the inner form interface; the created instance
		// itself is not kept. A missing constructor returns before formInterface is created, and a
		// constructor that throws is only printed.
		if(prop.m_formController!=null && prop.m_formController.length()!=0) {
			Constructor ctor = wizard.wizard.wizard.loadFormInterfaceConstructor(prop.m_formController);
			if(ctor==null) {
				return;
			}
			formInterface = new axFormInterface(this);
			formInterface.setListener();
			try {
				ctor.newInstance(wizard.wizard.getContext(), formInterface.formInterface);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Animates the object's own view when form is an AxisForm, otherwise the whole container.
	 */
	public void logEvent(Object form, long delay, int interval, String name) {
		if(animator!=null) {
			animator.startAnimation((form instanceof AxisForm)? ((AxisForm)form).getView():getView2(), delay, interval, name);
		}
	}

	public void pushObject(String key, Object objValue) {
		wizard.wizard.wizard.system.lu_pushObj(key, objValue);
	}

	public void pushToLedger(String key, String value) {
		wizard.wizard.wizard.system.lu_push(key, value);
	}
	
	/**
	 * Uses switchForm without forcing, so a child already showing that form is left alone.
	 */
	public void pushToChild(String target, String istr) {
		axView sub = (axView)subViews.get(target);
		if(sub!=null) {
			sub.switchForm(istr, false);
		}
	}
	
	/**
	 * Push data is matched only when options bit 4 is set, which buildSymbolMap does when bindings
	 * exist. A grid entry key updates the first row whose key column equals the pushed key. Other
	 * keys compare the object value, or the cell at row entry.index and column 0, with the key. On
	 * a match each bound target is updated from the push. The form interface is told about every
	 * push, even when bit 4 is clear.
	 */
	public void onPushData(String key, ArrayList queues, AxisPush data) {
		if(properties!=null && (properties.m_options & 4L)!=0) {
			AxisForm target;
			AxisForm subTarget;
			FormEntry entry;
			Object record;
			String tp, temp;
			int classType;
			
			for(Map.Entry e:(Set<Map.Entry>)pushBindings.entrySet()) {
				record = e.getKey();
				if(record instanceof FormEntry) {
					entry = (FormEntry)record;
					target = entry.form;
					classType = ((fmProperties.foProperties)properties.m_object.get(target.m_foIndex)).m_classType;
					if(classType==CT_AXGRID || classType==CT_AXGRIDEX) {
						// find the row whose key column matches the pushed key
						int row = 0;
						// Trimmed cell text must equal the key exactly; when no valid row matches,
						// row becomes -1 and the grid is left unchanged.
						while(true) {
							if(row>=target.getValidRowCount()) {
								row = -1;
								break;
							}
							temp = target.getItemData(row, entry.index);
							if(temp!=null && key.equals(temp.trim())) {
								break;
							}
							row++;
						}
						if(row!=-1) {
							SparseArray items = (SparseArray)e.getValue();
							for(int j=0; j<items.size(); j++) {
								tp = data.getData(items.keyAt(j));
								if(tp!=null) {
									target.pushItemData(tp, row, (Integer)items.valueAt(j));
								}
							}
						}
						continue;
					}
					tp = target.getItemData(entry.index, 0);
				} else {
					target = (AxisForm)record;
					// A custom object bound with no symbols gets every push with its key and
					// queue, without any key comparison.
					if(((fmProperties.foProperties)properties.m_object.get(target.m_foIndex)).m_classType==CT_CUSTOM && e.getValue()==null) {
						target.pushObject(key, queues, data);
						continue;
					}
					tp = target.getData();
				}
				
				if(key.equals(tp.trim())==false) {
					continue;
				}
				
				SparseArray items = (SparseArray)e.getValue();
				for(int i=0; i<items.size(); i++) {
					Object item = items.valueAt(i);
					// Column targets only update table objects, writing to row entry.index and
					// column 0; column targets on other object kinds are ignored here.
					if(item instanceof FormEntry) {
						entry = (FormEntry)item;
						subTarget = entry.form;
						if(((fmProperties.foProperties)properties.m_object.get(subTarget.m_foIndex)).m_classType==CT_AXTABLE) {
							tp = data.getData(items.keyAt(i));
							if(tp!=null) {
								subTarget.pushItemData(tp, entry.index, 0);
							}
						}
					} else {
						target = (AxisForm)item;
						switch(((fmProperties.foProperties)properties.m_object.get(target.m_foIndex)).m_classType) {
							case CT_AXGRID:
							case CT_AXGRIDEX:
								// Grids take the queued pushes as new rows rather than the single
								// current value.
								if(queues!=null && queues.size()>0) {
									insertFilteredRows(target, queues);
								}
								break;
							case CT_CUSTOM:
								target.pushObject(key, queues, data);
								break;
							default:
								tp = data.getData(items.keyAt(i));
								if(tp!=null) {
									target.pushData(tp);
								}
								break;
						}
					}
				}
			}
		}
		if(formInterface!=null) {
			formInterface.onPush(key, queues, data);
		}
	}
	
	/**
	 * Each queued push becomes one tab-separated row across all grid columns, with empty cells
	 * where a column has no symbol or the push lacks it. A row is inserted only when at least one
	 * cell had data and the filter kept it. Rows go to the top when sub attribute 0x10 is set and
	 * are appended otherwise.
	 */
	private void insertFilteredRows(AxisForm am, ArrayList queues) {
		String tp, value;
		boolean check, skip, filtered;
		int cols = am.getColCount();
		
		StringBuilder builder = new StringBuilder();
		AxisPush push;
		
		check = (am.filterSymbol!=null);
		
		for(int i=0; i<queues.size(); i++) {
			StringBuilder str = new StringBuilder();
			push = (AxisPush)queues.get(i);
			skip = true;
			filtered = false;
			for(int j=0; j<cols; j++) {
				int dwSym = am.getItemRtsName(j);
				if(dwSym>=0) {
					tp = push.getData(dwSym);
					if(tp!=null) {
						// The filtered column is the one whose symbol equals filterSymbol. Every
						// '-' is removed before the value is compared numerically with
						// filterValue. Operator 1 keeps equal values, 2 unequal, 3 greater, 4
						// greater or equal, 5 less and 6 less or equal. With operator 3 and value
						// 100, a push of "-150" is read as 150 and kept.
						if(check && Integer.parseInt(am.filterSymbol)==dwSym) {
							value = tp.replaceAll("-", "");
							switch (am.filterOperator) {
								case 1:
									if (Double.parseDouble(value) != Double.parseDouble(am.filterValue)) {
										filtered = true;
									}
									break;
								case 2:
									if (Double.parseDouble(value) == Double.parseDouble(am.filterValue)) {
										filtered = true;
									}
									break;
								case 3:
									if(!(Double.parseDouble(value) > Double.parseDouble(am.filterValue))) {
										filtered = true;
									}
									break;
								case 4:
									if (!(Double.parseDouble(value) >= Double.parseDouble(am.filterValue))) {
										filtered = true;
									}
									break;
								case 5:
									if (!(Double.parseDouble(value) < Double.parseDouble(am.filterValue))) {
										filtered = true;
									}
									break;
								case 6:
									if (!(Double.parseDouble(value) <= Double.parseDouble(am.filterValue))) {
										filtered = true;
									}
									break;
							}
						}
						str.append(tp);
						skip = false;
					}
				}
				str.append('\t');
			}
			if(skip==false && filtered==false) {
				builder.append(str).append('\n');
			}
		}
		
		if(builder.length()>0) {
			if((am.m_foLayout.m_subAttribute & 0x10L)!=0L) {
				am.insert(0, builder.toString());
			} else {
				am.insert(-1, builder.toString());
			}
		}
	}
	
	/**
	 * MODE_TWO request: an optional ledger header, then one CR-terminated record per input and per
	 * bound output. An input "acct" holding 123 is written as acct, DEL, 123, CR. Custom objects
	 * write only their data. Outputs list just their names so the reply knows which fields to
	 * fill. The return value counts the ledger bytes as well.
	 */
	private int writeFormData(FormTemplate fmt, byte[] data, int offset) {
		TemplateField tf;
		FormEntry entry;
		AxisForm am;
		AxisForm subForm;
		StringBuilder builder = new StringBuilder();
		StringBuilder item;
		Object subItem;
		int len = 0;
		byte [] buffer;

		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			len = ledger.getLedgerH(data, offset);
			offset+=len;			
		}
		
		for(int i=0; i<fmt.inputs.size(); i++) {
			tf = fmt.inputs.get(i);
			am = (AxisForm)tf.target;
			if(tf.subFields!=null && tf.subFields.size()>0) {
				// grid: "$name" DEL header, then each bound column name followed by its DEL separated row values
				item = new StringBuilder();
				// Grid input data is written column by column: each bound column name is followed
				// by a DEL and value for every valid row, and then a newline.
				item.append('$').append(tf.name).append(DEL_CHAR).append(am.getGridHeader());
				int rows = am.getValidRowCount();
				for (int k = 0, nc = tf.subFields.size(); k < nc; k++) {
					TemplateField tf2 = tf.subFields.get(k);
					 if(tf2.target == null) continue;
					 int index = (Integer)tf2.target;
					 item.append(tf2.name);
					 for(int q = 0; q < rows; q++) {
						 item.append(DEL_CHAR).append(am.getItemData(q, index));
					 }					 
					 item.append('\n');
				}
				builder.append(item);
			} else {
				if(((fmProperties.foProperties)properties.m_object.get(am.m_foIndex)).m_classType!=CT_CUSTOM) {
					builder.append(tf.name).append(DEL_CHAR);
				}
				builder.append(am.getData());
			}
			builder.append(CR_CHAR);
		}
		
		for(int i=0; i<fmt.outputs.size(); i++) {
			tf = fmt.outputs.get(i);
			subItem = tf.target;
			if(subItem instanceof FormEntry) {
				entry = (FormEntry)subItem;
				subForm = entry.form;
			} else {
				subForm = (AxisForm)tf.target;
			}
			// Outputs whose target resolves to no object write nothing, not even the CR.
			if(subForm!=null) {
				fmProperties.foProperties foProps;
				if(tf.subFields!=null && tf.subFields.size()>0){
					// grid: "$name" DEL header, then the bound column names
					item = new StringBuilder();
					item.append('$').append(tf.name).append(DEL_CHAR).append(subForm.getGridHeader());
					for (int k = 0, nc = tf.subFields.size(); k < nc; k++) {
						TemplateField tf2 = tf.subFields.get(k);
						if(tf2.target==null) {
							continue;
						}
						item.append(tf2.name).append('\n');
					}
					builder.append(item);
				} else {
					foProps = (fmProperties.foProperties) properties.m_object.get(subForm.m_foIndex);
					if(foProps.m_classType==CT_CUSTOM) {
						builder.append(subForm.getData());
					} else {
						builder.append(tf.name);
					}
				}
				builder.append(CR_CHAR);
			}
		}
		
		buffer = axMisc.getBytes(builder.toString());
		len+=buffer.length;
		axMisc.copyMemory(data, offset, buffer, 0, buffer.length);
		return len;
	}
	
	/**
	 * Parses a MODE_TWO reply field by field in output order while text remains. A grid reads its
	 * header first, then rows up to the next CR, split by LF into rows and by TAB into cells. The
	 * n-th cell of a row goes to the n-th bound sub field's column, and each row is rebuilt across
	 * all grid columns. A plain field takes text up to the next CR, or all remaining text when its
	 * width is -1.
	 */
	private void readDelimited(FormTemplate fmt, byte[] data, int length) {
		int lineBreak, nc;
		int offset = 0;
		int cols;
		AxisForm target;
		String buffer;
		String temp;
		String rest;
		int index;
		TemplateField tf;
		
		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			// setLedgerH returns the bytes the ledger header used; they are skipped and removed
			// from the length.
			offset = ledger.setLedgerH(data, 0, length);
			length-=offset;
		}
		
		if(length<=0) {
			return;
		}
		
		buffer = axMisc.getString(data, offset, length);
		for(int i=0; i<fmt.outputs.size() && buffer.length()>0; i++) {
			tf = fmt.outputs.get(i);
			if(tf.target instanceof FormEntry) {
				target = ((FormEntry)tf.target).form;
				index = ((FormEntry)tf.target).index;
			} else {
				target = (AxisForm)tf.target;
				index = -1;
			}
			rest = "";
			if(tf.subFields!=null && tf.subFields.size()>0) {
				// The grid header length is counted in encoded bytes, so the text is turned back
				// into bytes to cut it; a reply shorter than the header stops parsing.
				int headerLen = target.getGridHeaderLength();
				byte[] bytes = axMisc.getBytes(buffer);
				if(headerLen > bytes.length)
					return;
				target.setGridHeader(axMisc.getString(bytes, 0, headerLen));
				temp = axMisc.getString(bytes, headerLen, bytes.length-headerLen);

				lineBreak = temp.indexOf(CR_CHAR);
				if (lineBreak != -1) {
					rest = temp.substring(lineBreak + 1);
					temp = temp.substring(0, lineBreak);
				}

				StringBuilder list = new StringBuilder();
				SparseArray sets = new SparseArray();

				String[] strs = temp.split(String.valueOf(LF_CHAR));
				cols = target.getColCount();
				for (int r = 0; r < strs.length; r++) {
					String[] items = strs[r].split(String.valueOf(TAB_CHAR));
					nc = 0;
					// Example: with sub fields a on column 2, b unbound and c on column 0 in a
					// three-column grid, the row "x TAB y" becomes "y TAB TAB x TAB" plus LF.
					for (int k = 0; k < tf.subFields.size() && nc < items.length; k++) {
						Object bx = tf.subFields.get(k).target;
						if (bx != null) {
							sets.put((Integer) bx, items[nc]);
							nc++;
						}
					}

					for (int j = 0; j < cols; j++) {
						if(sets.get(j)!=null) {
							list.append((String)sets.get(j));
						}
						list.append(TAB_CHAR);
					}

					sets.clear();
					list.append(LF_CHAR);
				}
				// An empty row list clears the grid through a null value.
				target.setAllData(list.length() > 0 ? list.toString() : null);
				buffer = rest;
			} else {
				if(tf.width == -1) {
					lineBreak = -1;
				} else lineBreak = buffer.indexOf(CR_CHAR);
				if(lineBreak != -1) {
					rest = buffer.substring(lineBreak + 1);
					buffer = buffer.substring(0, lineBreak);
				}
				// A field bound to a column writes to row index and column 0; otherwise the
				// object's whole value is set.
				if(index!=-1) {
					target.setItemData(buffer, index, 0, true);
				} else {
					target.setData(buffer, true);
				}
				buffer = rest;
			}
		}
	}
	
	/**
	 * Drops every loaded template and copies the raw entries again, so each template is reloaded
	 * and rebound on its next use. loadForm and message 148 call this.
	 */
	@SuppressWarnings("unchecked")
	private void loadTranslations(fmProperties properties) {
		templates.clear();
		if(properties.m_trInfo==null || properties.m_trInfo.size()<=0) {
			return;
		}
		Set ss = properties.m_trInfo.entrySet();
		for(Iterator i=ss.iterator(); i.hasNext();) {
			Map.Entry en = (Map.Entry)i.next();
			templates.put((String)en.getKey(), en.getValue());
		}
	}
	
	/**
	 * Mode 3 request: an optional ledger header, then plain inputs each followed by TAB and grids
	 * as LF-separated rows of TAB-terminated cells closed by a CR. A grid's header is written when
	 * sub attribute 0x200 is set, and a zero-padded row count when its width is positive: width 4
	 * and 7 rows give "0007". Grid outputs that are not also inputs contribute only their header.
	 */
	@SuppressWarnings("unchecked")
	private int writeDataWithHeaders(FormTemplate fmt, byte[] data, int offset) {		
		int cols;
		TemplateField tf, tf2;
		Object target;
		boolean gFlag;
		AxisForm am;
		StringBuilder builder = new StringBuilder();
		int rows;
		byte [] strBuf;
		int outLen = 0;
		Map sets = new HashMap();

		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			outLen = ledger.getLedgerH(data, offset);
			offset+=outLen;
		}
		
		for(int i=0; i<fmt.inputs.size(); i++) {
			tf = fmt.inputs.get(i);
			am = (AxisForm)tf.target;
			if(tf.subFields!=null && tf.subFields.size()>0){
				if(am==null) {
					continue;
				}
				sets.put(am, am);
				if((am.m_foLayout.m_subAttribute & 0x200L)!=0) {
					builder.append(am.getGridHeader());
				}
                // gFlag is reset once per grid, not per row, so once any bound cell has been
                // written every later row also gets its LF.
                gFlag = false;
                rows = am.getValidRowCount();
				if(tf.width>0) {
					// zero padded row count of the field width
					builder.append(String.format("%0" + tf.width + "d", rows));
				}
				cols = tf.subFields.size();
				for (int k = 0; k < rows; k++) {
					for (int x = 0; x < cols; x++) {
						tf2 = tf.subFields.get(x);
						if ((target = tf2.target) == null) {
							continue;
						}
						builder.append(am.getItemData(k, (Integer) target)).append(TAB_CHAR);
						 gFlag = true;
					}
					if(gFlag) {
						builder.append(LF_CHAR);
					}
				}
				// A grid with no rows or no bound columns gets no closing CR, though its header
				// and count were already written.
				if(gFlag==false) {
					continue;
				}
				builder.append(CR_CHAR);
			} else {
				if(am!=null) {
					builder.append(am.getData());
				}
				builder.append(TAB_CHAR);
			}
		}

		for(int i=0; i<fmt.outputs.size(); i++) {
			tf = fmt.outputs.get(i);
			target = tf.target;
			if(target instanceof FormEntry) {
				am = ((FormEntry)target).form;
			} else {
				am = (AxisForm)tf.target;
			}
			if(tf.subFields!=null && tf.subFields.size()>0){
				if(am==null || sets.containsKey(am)) {
					continue;
				}
				if((am.m_foLayout.m_subAttribute & 0x200L)!=0) {
					builder.append(am.getGridHeader());	
				}
			}
		}
		
		strBuf = axMisc.getBytes(builder.toString());
		outLen += strBuf.length;
		axMisc.copyMemory(data, offset, strBuf, 0, strBuf.length);
		return outLen;
	}

	/**
	 * Fixed width request, used for every mode other than 2, 3 and 5. Each field takes exactly its
	 * width, padded with spaces. An unbound plain input still takes its width in blanks, so later
	 * fields keep their positions, while an unbound grid column takes no bytes. A width of -1
	 * writes the value's raw bytes at their natural length. The return value includes the ledger
	 * header bytes.
	 */
	@SuppressWarnings("unchecked")
	private int writeFixedWidth(FormTemplate fmt, byte[] data, int offset) {
		Map sets = new HashMap();		
		sets.clear();
		int ptr=0;
		TemplateField tf,tf2;
		AxisForm am;
		String tp;

		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			ptr = ledger.getLedgerH(data, offset);
		}

		// ptr first holds only the ledger length, so adding offset turns it into an absolute
		// position and ptr-offset at the end is the total written.
		ptr+=offset;
		
		for(int i=0; i<fmt.inputs.size(); i++) {
			tf = fmt.inputs.get(i);
			am = (AxisForm)tf.target;
			if (tf.subFields != null && tf.subFields.size() > 0) {
				if(am!=null) {
					sets.put(am, am);
					// grid header (fixed width.)
					if ((am.m_foLayout.m_subAttribute & 0x200L) != 0) {
						tp = am.getGridHeader();
						writeField(tp, tp.length(), data, ptr);
						ptr+=tp.length();
					}
					int rows = am.getValidRowCount();
					if(tf.width>0) {
						// The row count is left-aligned and space padded: 12 rows in width 4
						// become "12" and two spaces.
						tp = String.format("%d", rows);
						writeField(tp, tf.width, data, ptr);
						ptr += tf.width;
					}

					for (int j = 0; j < rows; j++) {
						for (int k = 0; k < tf.subFields.size(); k++) {
							tf2 = tf.subFields.get(k);
							if (tf2.target == null) {
								continue;
							}
							tp = am.getItemData(j, (Integer)tf2.target, tf2.width);
							writeField(tp, tf2.width, data, ptr);
							ptr += tf2.width;
						}
					}
				}
			} else {
				if(am==null) {
					writeField(null, tf.width, data, ptr);
					ptr += tf.width;
				} else if(tf.width==-1) {
					tp = am.getData();
					ptr += writeString(tp, data, ptr);
				} else {
					tp = am.getData(tf.width);
					writeField(tp, tf.width, data, ptr);
					ptr += tf.width;
				}
			}
		}

		for(int i=0; i<fmt.outputs.size(); i++) {
			tf = fmt.outputs.get(i);
			if(tf.target instanceof FormEntry) {
				am = ((FormEntry)tf.target).form;
			} else {
				am = (AxisForm)tf.target;
			}
			if (tf.subFields != null && tf.subFields.size() > 0) {
				if(am==null || sets.containsKey(am)) {
					continue;
				}
				if ((am.m_foLayout.m_subAttribute & 0x200L) != 0) {
					tp = am.getGridHeader();
					writeField(tp, tp.length(), data, ptr);
					ptr+=tp.length();
				}
			}
		}
		return ptr-offset;
	}

	/**
	 * Copies at most wide bytes and pads the rest with spaces, so "AB" in width 5 becomes "AB" and
	 * three spaces, and "ABCDEF" in width 4 becomes "ABCD". A null or empty value gives wide
	 * spaces.
	 */
	private static void writeField(String value, int wide, byte[] w2, int offset) {
		if(value==null || value.length()<=0) {
			axMisc.fillMemory(w2, offset, wide, (byte) 32);
			return;
		}
		byte []	strBuf = axMisc.getBytes(value);
		int copySize = Math.min(wide, strBuf.length);
		int fillLen = Math.max(wide-copySize, 0);
		axMisc.copyMemory(w2, offset, strBuf, 0, copySize);
		if(fillLen>0) {
			axMisc.fillMemory(w2, offset+copySize, fillLen, (byte) 32);
		}
	}

	/**
	 * Writes the value's bytes without padding and returns their count, or 0 for a null or empty
	 * value.
	 */
	private static int writeString(String value, byte[] w2, int offset) {
		int len = 0;
		if(value!=null && value.length()>0) {
			byte []	strBuf = axMisc.getBytes(value);
			len+=strBuf.length;
			axMisc.copyMemory(w2, offset, strBuf, 0, len);
		}
		return len;
	}

	/**
	 * Parses a mode 3 reply in output order while text remains. A grid first skips tf.width
	 * characters of row count, then reads its header when sub attribute 0x200 is set, then takes
	 * rows up to the next CR and maps cells as in readDelimited. A plain field takes text up to
	 * the next TAB, or the rest when its width is -1. Unbound fields still consume their text.
	 */
	@SuppressWarnings("unchecked")
	private void readTabDelimited(FormTemplate fmt, byte[] data, int length) {
		String buffer;
		String temp;
		String rest;
		AxisForm target;
		int index, nc, item, offset = 0;
		TemplateField tf;
		
		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			offset = ledger.setLedgerH(data, 0, length);
			length-=offset;
		}
		
		if(length<=0) {
			return;
		}
		
		buffer = axMisc.getString(data, offset, length);
		for(int i=0; i<fmt.outputs.size() && buffer.length()>0; i++) {
			tf = fmt.outputs.get(i);
			if(tf.target instanceof FormEntry) {
				index = ((FormEntry)tf.target).index;
				target = ((FormEntry)tf.target).form;
			} else {
				index = -1;
				target = (AxisForm)tf.target;
			}
			rest = "";
			
			if(tf.subFields!=null && tf.subFields.size()>0) {
				temp = buffer.substring(tf.width);
				if(target!=null && (target.m_foLayout.m_subAttribute & 0x200L)!=0) {
					// Here the grid header length is counted in characters of the decoded text.
					item = target.getGridHeaderLength();
					if(item>temp.length()) {
						return;
					}
					target.setGridHeader(temp.substring(0, item));
					temp = temp.substring(item);
				}

				item = temp.indexOf(CR_CHAR);
				if (item != -1) {
					rest = temp.substring(item + 1);
					temp = temp.substring(0, item);
				}
				if(target!=null) {
					StringBuilder list = new StringBuilder();
					SparseArray sets = new SparseArray();
					String[] strs = temp.split("\n");
					int cols = target.getColCount();

					for (int h = 0; h < strs.length; h++) {
						String[] items = strs[h].split("\t");
						nc = 0;
						for (int k = 0; k < tf.subFields.size() && nc < items.length; k++) {
							Object bx = tf.subFields.get(k).target;
							if (bx != null) {
								sets.put((Integer) bx, items[nc]);
								nc++;
							}
						}
						for(int q=0; q<cols; q++) {
							if(sets.get(q)!=null) {
								list.append((String)sets.get(q));	
							}
							list.append(TAB_CHAR);
						}
						sets.clear();
						list.append(LF_CHAR);
					}

					target.setAllData(list.length() > 0 ? list.toString() : null);
				}
				buffer = rest;
			} else {
				if(tf.width==-1) {
					item = -1;
				} else {
					item = buffer.indexOf(TAB_CHAR);
				}
				if(item != -1) {
					rest = buffer.substring(item + 1);
					buffer = buffer.substring(0, item);
				}
				if(target!=null) {
					if(index!=-1) {
						target.setItemData(buffer, index, 0, true);
					} else {
						target.setData(buffer, true);
					}
				}
				buffer = rest;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void readFixedWidth(FormTemplate fmt, byte[] data, int length) {
		int wide0;
		TemplateField tf;
		AxisForm target2;
		int index;
		int rows;
		int ptr;
		int len;
		StringBuilder builder;
		TemplateField tf2;
		SparseArray arr;
		String temp;

		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			ptr = ledger.setLedgerH(data, 0, length);
		} else {
			ptr = 0;
		}
		
		if(length<=0) {
			return;
		}
		
		// NUL bytes are read as blanks
		for(int i=0; i<data.length; i++) {
			// Every byte up to data.length is rewritten, not only the first length bytes, so the
			// caller's array is changed.
			if(data[i]==0) {
				data[i] = 32;
			}
		}
		for(int i=0; i<fmt.outputs.size(); i++) {
			tf = fmt.outputs.get(i);
			if(tf.target!=null) {
				if(tf.target instanceof FormEntry) {
					index = ((FormEntry)tf.target).index;
					target2 = ((FormEntry)tf.target).form;
				} else {
					index = -1;
					target2 = (AxisForm)tf.target;
				}
			} else {
				index = -1;
				target2 = null;
			}
			if (tf.subFields != null && tf.subFields.size() > 0) {
				if (target2==null) {
					if(tf.width>0) {
						if(ptr+tf.width>length) {
							return;
						}
						temp = axMisc.getString(data, ptr, tf.width).trim();
						ptr += tf.width;
						if(temp.length()>0) {
							rows = Integer.parseInt(temp);
							// skip the fixed width rows of an unbound grid
							for(int k=0; k<tf.subFields.size(); k++) {
								ptr += tf.subFields.get(k).width * rows;
							}
							if(ptr > length) {
								return;
							}
						}
					} else if(tf.width==-1) {
						ptr = length;
					}
				} else {
					if ((target2.m_foLayout.m_subAttribute & 0x200L) != 0) {
						len = target2.getGridHeaderLength();
						int end = ptr+len;
						if (end > length) {
							return;
						}
						target2.setGridHeader(axMisc.getString(data, ptr, len));
						ptr = end;
					}
					if(tf.width>0) {
						if(ptr+tf.width>length) {
							return;
						}
						temp = axMisc.getString(data, ptr, tf.width).trim();
						ptr += tf.width;
						if(temp.length()>0) {
							rows = Integer.parseInt(temp);
						} else {
							rows = 0;
						}
					} else {
						// A bound grid with no count field takes its row count from the grid
						// itself.
						rows = target2.getRowCount();
					}
					
					// A count of zero or blank leaves the grid's existing rows as they were.
					if (rows > 0) {
						builder = new StringBuilder();
						arr = new SparseArray();
						int cols = target2.getColCount();
						for (int j = 0; j < rows; j++) {
							for (int k = 0; k < tf.subFields.size(); k++) {
								tf2 = tf.subFields.get(k);
								wide0 = tf2.width;
								if(ptr+wide0>length) {
									// When the data runs out, the rows completed so far are
									// stored; the partial row is dropped. Running out within the
									// first row after some cells clears the grid, and running out
									// at the very first cell leaves it untouched.
									if(j>0 || k>0) {
										target2.setAllData(builder.length()>0? builder.toString():null);
									}
									return;
								}
								if (tf2.target == null) {
									ptr += wide0;
								} else {
									temp = axMisc.getString(data, ptr, wide0);
									ptr += tf2.width;
									arr.put((Integer)tf2.target, temp);
								}
							}

							for(int k=0; k<cols; k++) {
								if(arr.get(k)!=null) {
									builder.append((String)arr.get(k));
								}
								builder.append(TAB_CHAR);
							}
							arr.clear();
							builder.append(LF_CHAR);				
						}
						if(builder.length()>0) {
							target2.setAllData(builder.toString());
						} else {
							target2.setAllData((String)null);
						}
					}
				}
			} else {
				wide0 = tf.width;
				if(ptr+wide0>length) {
					// A width of -1 takes all remaining bytes, and no later field can be read
					// after it.
					return;
				} else if(wide0==-1) {
					len = (length-ptr);
					if(len>0) {
						temp = axMisc.getString(data, ptr, len);
					} else return;
					ptr = length;
				} else {
					temp = axMisc.getString(data, ptr, wide0);
					ptr += tf.width;
				}
				if(target2!=null) {
					if(index!=-1) {
						target2.setItemData(temp, index, 0, true);
					} else {
						target2.setData(temp, true);
					}
				}
			}
		}
	}
	
	/**
	 * May load and bind the template as a side effect; MODE_NONE means no such template.
	 */
	public int getDataType(String trCode) {
		FormTemplate fmt = getTemplate(trCode);
		if(fmt==null) {
			return MODE_NONE;
		}
		return fmt.mode;
	}
			
	/**
	 * Adds the bounds of this view and each owner up to the root, the works origin and the
	 * object's rect, then returns one coordinate picked by x. The selectors are 1 left, 2 right, 4
	 * top, 8 bottom, 16 centre x and 32 centre y; others, or an unknown name, return 0. In a main
	 * view at left 0 with origin x 5, an object spanning 10 to 60 gives 5+10+25 = 40 for selector
	 * 16.
	 */
	public int getAnchorPosition(String name, int x) {
		AxisForm am = (AxisForm)forms.get(name);
		if(am==null) {
			return 0;
		}
		axView owner;
		Point ret = new Point(0,0);			
		Rect bound = am.getRect(false);
		axView root = (axView)getRootView(true);
		
		owner = this;
		do {
			ret.x += owner.bounds.left;
			ret.y += owner.bounds.top;
			owner = (axView)owner.getRootView(false);
		} while(owner!=root);
		
		Point proc = wizard.wizard.origin;
		ret.x += proc.x;
		ret.y += proc.y;
		switch(x) {
			case 1:
				return ret.x + bound.left;
			case 2:
				return ret.x + bound.right;
			case 4:
				return ret.y + bound.top;
			case 8:
				return ret.y + bound.bottom;
			case 16:
				return ret.x + bound.left+(bound.width()/2);
			case 32:
				return ret.y + bound.top+(bound.height()/2);
		}
		return 0;
	}
	
	/**
	 * A child view's name takes priority and yields its root form, so a sub form is reached
	 * through its own view rather than its AxisForm.
	 */
	@Override
	public Object getObject(String name) {
		axView sub = (axView)subViews.get(name);
		if(sub!=null) {
			return sub.rootForm;
		}
		return forms.get(name);
	}

	/**
	 * Matches each child view's name to the sub form object of the same name and compares that
	 * object's index.
	 */
	public axView getSubViewByIndex(int index) {
		AxisForm am;
		for(Map.Entry set:(Set<Map.Entry>)subViews.entrySet()) {
			am = (AxisForm)forms.get(set.getKey());
			if(am.m_foIndex==index) {
				return (axView)set.getValue();
			}
		}
		return null;
	}
	
	@Override
	public boolean getWait() {
		return wizard.isBusy();
	}

	public void evalScript(String statement) {
		script.runScript(statement);
	}
	
	public Object popLedgerObject(String key) {
		return wizard.wizard.wizard.system.lu_popObj(key);
	}

	public String popLedger(String key) {
		return wizard.wizard.wizard.system.lu_pop(key);
	}

	/**
	 * Undoes a keyboard shift, like the restore path of message 201; it does nothing when no shift
	 * is in effect.
	 */
	public void clearScrollOffset() {
		if(scrollOffset==0) {
			return;
		}
		Rect rect = new Rect(0, 0, 0, 0);
		wizard.wizard.setRect(rect, false);
		scrollOffset = 0;
	}
	
	/**
	 * Active means visible, enabled and having neither attribute bit of 0x2008 set.
	 */
	private boolean isFormActive(AxisForm other) {
		if(other.isVisible()==false || other.isEnable()==false) {
			return false;
		}
		if((other.m_foLayout.m_attribute & 0x2008L)!=0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Grids and tables refresh through setDomino only when includeRef is true. Other objects with
	 * attribute 0x100 copy the text color of the object named in their domino link.
	 */
	private void refreshDomino(boolean includeRef) {
		AxisForm am, ref;
		
		for(Map.Entry set:(Set<Map.Entry>)forms.entrySet()) {
			am = (AxisForm)set.getValue();
            switch(((fmProperties.foProperties)properties.m_object.get(am.m_foIndex)).m_classType) {
				case CT_AXGRID:
				case CT_AXTABLE:
				case CT_AXGRIDEX:
					if(includeRef==false) {
						continue;
					}
					am.setDomino();
					continue;
            }
			if((am.m_foLayout.m_attribute & 0x100L)==0) {
				continue;
			}
			if(am.m_foLayout.m_domino!=null && am.m_foLayout.m_domino.length()>0) {
				ref = (AxisForm)forms.get(am.m_foLayout.m_domino);
				if(ref!=null) {
					am.setTextColor(ref.getTextColor());
				}
			}
		}
	}
    
    /**
     * Parses a JSON reply. With flag 0x20 and a ledger, the ledger's setJSONLedger method, looked
     * up once under errorCount, turns the raw text into the object. A null result ends parsing. If
     * the method is missing or its call throws, the raw text is parsed directly. Grid fields read
     * an array of row objects and take each bound column's value by sub field name. Other fields
     * read themselves through setJSONData.
     */
    private void readJsonData(FormTemplate fmt, byte[] data, int length) {
		String buffer;
		String temp;
		AxisForm form;
		int index;
		TemplateField tf, tf2;
		JSONObject jsonObj = null;
		JSONArray jsonArr;
		JSONObject elements;

		if((fmt.flags & 0x20)!=0 && ledger!=null) {
			if(wizard.wizard.wizard.errorCount==0) {
				Class cls = ledger.getClass();
				try {
					wizard.wizard.wizard.sendMethod = cls.getMethod("setJSONLedger", String.class);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
				wizard.wizard.wizard.errorCount = 1;
			}
			if(wizard.wizard.wizard.sendMethod!=null) {
				if(length==0) {
					return;
				}
				try {
					buffer = axMisc.getString(data, 0, length);
					jsonObj = (JSONObject)wizard.wizard.wizard.sendMethod.invoke(ledger, buffer);
					if(jsonObj==null) {
						length = 0;
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		if(length==0 && jsonObj==null) {
			return;
		}
		if(jsonObj==null) {
			buffer = axMisc.getString(data, 0, length);
			try {
				jsonObj = new JSONObject(buffer);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}

		for(int i=0; i<fmt.outputs.size(); i++) {
			tf = fmt.outputs.get(i);
			if(tf.target instanceof FormEntry) {
				form = ((FormEntry)tf.target).form;
				index = ((FormEntry)tf.target).index;
			} else {
				index = -1;
				form = (AxisForm)tf.target;
			}
			if(form == null) {
				continue;
			}
			if(tf.subFields!=null && tf.subFields.size()>0) {
				try {
					jsonArr = jsonObj.getJSONArray(tf.name);
					if(jsonArr==null) {
						continue;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				StringBuilder strbuf = new StringBuilder();
				SparseArray sets = null;
				int len = jsonArr.length();
				int nc2 = form.getColCount();
				// Array elements that are not objects are skipped. A key missing from a row leaves
				// that cell empty, because getJsonValue returns null.
				for(int j=0; j<len; j++) {
					try {
						elements = jsonArr.getJSONObject(j);
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
					if(sets==null) {
						sets = new SparseArray();
						for (int k = 0; k < tf.subFields.size(); k++) {
							tf2 = tf.subFields.get(k);
							if(tf2.target ==null) {
								continue;
							}
							sets.put((Integer)tf2.target, tf2.name);
						}
					}
					for(int k=0; k<nc2; k++) {
						temp = (String)sets.get(k);
						if(temp!=null) {
							temp = (String)getJsonValue(elements, temp);
							if(temp!=null) {
								strbuf.append(temp);
							}
						}
						strbuf.append(TAB_CHAR);
					}
					strbuf.append(LF_CHAR);
				}
				// An empty array clears the grid through a null value.
				if(strbuf.length()>0) {
					form.setAllData(strbuf.toString());
				} else {
					form.setAllData((String)null);
				}
			} else {
				form.setJSONData(jsonObj, tf.name, index);
			}
		}
	}
	
	/**
	 * Returns null and prints the trace when the name is missing or getString fails.
	 */
	private Object getJsonValue(JSONObject holder, String name) {
		try {
			return holder.getString(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A JSONException is printed and the value is left out of the holder.
	 */
	void putJson(JSONObject holder, String name, Object value) {
		try {
			holder.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();				
		}
	}
	
	/**
	 * Returns false for a null or empty code. Without forceMode, naming the form already shown
	 * returns true with no event; the name is compared ignoring case. Otherwise the wizard's
	 * answer to the switch request is returned.
	 */
	public boolean switchForm(String trCode, boolean forceMode) {
		if(trCode!=null && trCode.length()>0) {
			if(forceMode==false && properties.m_formName.equalsIgnoreCase(trCode)) {
				return true;
			}
			return wizard.sendEvent(viewId, trCode);
		}
		return false;
	}
	
	/**
	 * Runs the release handler (event 3) while the script still exists, then frees the script,
	 * bindings, objects, templates, child table, masks, slots, form interface and all timers.
	 * releaseAll also nulls every table, so the view cannot be loaded again. formKind and the
	 * views are kept, and the frame's children are removed, so a later loadForm compares against
	 * the old kind. For a scroll kind, the container is cleared too.
	 */
	public void release(boolean releaseAll) {
		callEventById(3);
		script.release();
		pushBindings.clear();
		tabOrderForms.clear();
		
		AxisForm am;
		for(Map.Entry set:((Set<Map.Entry>)forms.entrySet())) {
			am = (AxisForm)set.getValue();
			// Each object's listener is cleared after free so it can no longer call back into this
			// view.
			am.free();
			am.setOnObjectEventListener(null);
		}
		forms.clear();
		templates.clear();
		subViews.clear();
		
		for(int i=0; i>columnMasks.size(); i++) {
			((SparseIntArray)columnMasks.valueAt(i)).clear();
		}
		columnMasks.clear();
		pendingRequests.clear();
		nextSlot = 0;
		if(formInterface!=null) {
			formInterface.free();
			formInterface = null;
		}
		cancelTimer(null);
		if(releaseAll) {
			script = null;
			pushBindings = null;
			tabOrderForms = null;
			forms = null;
			templates = null;
			subViews = null;
			columnMasks = null;
			pendingRequests = null;
			timers = null;
			bounds = null;
			animator = null;
			rootForm = null;
		}
		if(properties!=null) {
			properties.free();
		}
		properties = null;
		ledger = null;
		if(formKind==-1) {
			return;
		}
		formFrame.removeAllViews();
		if(formKind==0) {
			return;
		}
		formContainer.removeAllViews();
	}
	
	public String getTrCode() {
		// Upper-casing with Locale.ROOT keeps the code the same whatever the device locale.
		return (properties.m_trCode==null)? null:properties.m_trCode.toUpperCase(Locale.ROOT);
	}
	
	private void callEvent(String func) {
		evalScript(String.format("%s()", func));
	}

	/**
	 * Clears the busy state first. A positive kind frees the request slot, taking the low 8 bits
	 * of the key so 0x1A05 frees slot 5, and calls the script's onTimeout with the name when it
	 * exists. Kind 0, which every timer started in this view uses, sends "0:12:btn" to
	 * btn.timeout(12). When the name matches no object, it goes to the form interface. Message 22
	 * is posted to the works at the end in every case.
	 */
	final void onTimerExpired(String info) {
		// info is "kind:key:name"
		String[] parts = info.split(":");
		wizard.finishBusy(this, true);
		if(Integer.parseInt(parts[0])>0) {
			pendingRequests.delete(Integer.parseInt(parts[1]) & 0xff);
			if(hasScriptFunction("onTimeout")) {
				evalScript(String.format("onTimeout(\"%s\")", parts[2]));
			}
		} else {
			AxisForm am = (AxisForm)getObject(parts[2]);
			if(am!=null) {
				am.timeout(Integer.parseInt(parts[1]));
			} else if(formInterface!=null) {
				formInterface.onTimeout(Integer.parseInt(parts[1]));
			}
		}
		axWorks work = wizard.wizard;
		work.wizard.postMessage(22, null, work.windowId, 0);
	}
		
	/**
	 * Whatever the callback supplies is evaluated as script text.
	 */
	@Override
	public void onCallback(final String code) {
		evalScript(code);
	}
	
	public boolean isShown() {
		return formContainer.isShown();
	}

	public String getTemplateTitle(String code) {
		FormTemplate fmt = getTemplate(code);
		if(fmt==null) {
			return code;
		}
		return fmt.title;
	}
	/**
	 * View id 0 is treated as the main view; sub views take their ids from the wizard.
	 */
	public boolean isMainView() {
		return viewId==0;
	}
	
	/**
	 * Bit 0x20 of these flags makes every reader and writer include the ledger header.
	 */
	public int getTemplateFlags(String code) {
		FormTemplate fmt = getTemplate(code);
		if(fmt==null) {
			return 0;
		}
		return fmt.flags;
	}

	/**
	 * Scans upward from nextSlot for a free slot no higher than 255 and stores the template name
	 * there. nextSlot then moves past it and wraps to 0 after 255: with nextSlot 254 and slot 254
	 * busy, the name goes to 255 and nextSlot becomes 0. The scan itself does not wrap, so when
	 * every slot from nextSlot up is taken, 256 is returned and nothing is stored.
	 */
	public int allocateSlot(String trCode) {
		int index = nextSlot;

		while(index<=0xff) {
			if(pendingRequests.get(index)!=null) {
				index++;
			} else {
				pendingRequests.put(index, trCode);
				nextSlot = index;
				nextSlot++;
				if(nextSlot>0xff) {
					nextSlot = 0;
				}
				break;
			}
		}
		return index;
	}
	
	/**
	 * Runs the init handler (event 0) only on the first call after each loadForm.
	 */
	public void ensureInit() {
		if((state & 1)==0) {
			callEventById(0);
		}
		state|=1;
	}
	
	/**
	 * Runs the handler in event slot 7, the same slot whose presence makes loadForm use an
	 * axEventView.
	 */
	public void fireStartEvent() {
		callEventById(7);
	}

	/**
	 * Gives focus to the first object found with that index; nothing happens when none has it.
	 */
	public void setFocusByIndex(int index) {
		AxisForm am;
		for(Iterator i = forms.entrySet().iterator(); i.hasNext();) {
			am = (AxisForm)((Map.Entry)i.next()).getValue();
			if(am.m_foIndex==index) {
				am.setFocus();
				return;
			}
		}
	}

	/**
	 * The mark cannot be removed here; loadForm clears all marks when it creates new objects.
	 */
	public void setEventPass(String name, int eventId) {
		if(name==null) {
			return;
		}
		AxisForm am = (AxisForm)forms.get(name);
		if(am==null) {
			return;
		}
		// events 101..109 map to pass slots 0..8
		if(eventId<AxisForm.EV_CLICK || eventId>AxisForm.EV_CANCEL) {
			return;
		}
		am.m_eventPass[eventId-AxisForm.EV_CLICK] = 1;
	}
	
	/**
	 * Sends code and data to the form listener as a two-argument message with code 4, and does
	 * nothing when no listener is set.
	 */
	public void notifyHost(String code, String data) {
		if(wizard.wizard.formListener==null) {
			return;
		}
		Message msg = new Message();
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_obj = new Object[2];
		args.m_obj[0] = code;
		args.m_obj[1] = data;
		args.m_countObj = 2;
		msg.obj = args;
		wizard.wizard.formListener.onRecv(4, msg);
	}

	/**
	 * Every custom object gets the notice through pushData, then the form interface does.
	 */
	public void notifyNotice(String data) {
        for(int i=0; i<properties.m_object.size(); i++) {
            final fmProperties.foProperties foProp = (fmProperties.foProperties)properties.m_object.get(i);
            if(foProp.m_classType==CT_CUSTOM) {
			    AxisForm am = (AxisForm)forms.get(foProp.m_name);
			    if(am!=null) {
				    am.pushData(data);
			    }
			}
		}
		if(formInterface!=null) {
			formInterface.onNotice(data);
		}
	}
		
	public void clearForms() {
		Set set = forms.entrySet();
		for(Iterator i = set.iterator(); i.hasNext();) {
			Map.Entry en = (Map.Entry)i.next();
			((AxisForm)en.getValue()).clear();
		}
	}
	
	public boolean hasScriptFunction(String funcName) {
		return script.hasFunction(funcName);
	}
		
	/**
	 * A null container means this form's frame. A nonzero id means the works was created, and only
	 * then is it registered as an active child.
	 */
	@Override
	public int createView(Rect bounds, ViewGroup container) {
		int workId;
		if(container==null) {
			container = formFrame;
		}
		workId = this.wizard.wizard.wizard.createWorksIn(bounds, container);
		if(workId!=0) {
			this.wizard.toggleChild(workId, true);
		}
		return workId;
	}
	
	@Override
	public void closeView(int workId, ViewGroup container) {
		if(container==null) {
			container = formFrame;
		}
		this.wizard.wizard.wizard.removeWorks(workId, container);
		this.wizard.toggleChild(workId, false);
	}
	
	/**
	 * Applies a named layout set recorded in properties. Each rect is scaled with the same offset
	 * rule as loadForm. Child views move through applyBounds and objects through setLayout, and
	 * attribute bit 1 makes an entry visible. Event 10 then runs with the layout name. An unknown
	 * set name returns before the event.
	 */
	public void pushLayout(String objType) {
		ArrayList objInfo = (ArrayList)properties.m_formLayout.get(objType);
		if(objInfo==null) {
			return;
		}
		axView sub;
		fmProperties.formLayout layout;
		Rect rc;
		AxisForm am;
		float hRatio = AxisLayout.sharedLayout().getHeightRatio();
		float wRatio = AxisLayout.sharedLayout().getWidthRatio();
		for(int i=0; i<objInfo.size(); i++) {
			layout = (fmProperties.formLayout)objInfo.get(i);
            if(layout==null || layout.m_name==null) {
                continue;
            }
			sub = (axView)subViews.get(layout.m_name);
			rc = new Rect(layout.m_rect);
			rc.left = (int)((rc.left+properties.m_leftOffset )* wRatio) - (int)(properties.m_leftOffset *wRatio);
			rc.right = (int)((rc.right+properties.m_leftOffset )* wRatio ) - (int)(properties.m_leftOffset *wRatio);
			rc.top = (int)((rc.top+properties.m_topOffset )* hRatio) - (int)(properties.m_topOffset *hRatio);
			rc.bottom = (int)((rc.bottom+properties.m_topOffset )* hRatio) - (int)(properties.m_topOffset *hRatio);
			if(sub != null) {
				sub.applyBounds(rc, ((layout.m_attribute & 1)==1));
			} else {
				am = (AxisForm)forms.get(layout.m_name);	
				am.setLayout(rc, ((layout.m_attribute & 1)==1));
			}
		}
		callEventWithString(10, objType);
	}

	/**
	 * Marks the view as sending and sets m_onSend on the root form, then runs event 1 with the
	 * code, the template code or "". callEventWithArgs always returns true, so the result depends
	 * only on the script: if it cleared m_onSend, false is returned and sending stays set.
	 */
	public boolean sendRequest(String code, int debugFlags) {
		sending = true;
		rootForm.m_onSend = true;
		if(code==null || code.length()<=0) {
			code = getTrCode();
			if(code==null) {
				code = "";
			}
		}
		if(callEventWithArgs(1, code, debugFlags)) {
			if(rootForm.m_onSend) {
				sending = false;
				return true;
			}
		}
		return false;
	}
	
	public void setWizardEnabled(boolean enableMode) {
		wizard.setRtsAll(enableMode);
	}
	
	/**
	 * Looks for an object named "guide" or "GUIDE". A sub view without one hands the call to its
	 * owner. A safeColor of -1 keeps the current color. Every path returns false.
	 */
	public boolean showGuide(String guide, long safeColor) {
		AxisForm am = (AxisForm)forms.get("guide");
		if(am==null) {
			am = (AxisForm)forms.get("GUIDE");
		}
		if(am==null && !isMainView()) {
			return ((axView)(wizard.getView(ownerIndex, true))).showGuide(guide, safeColor);
		}
		if(am!=null) {
			if(safeColor!=-1) {
				am.setTextColor(safeColor);
			}
			am.setData(guide, true);
		}
		return false;		
	}
	
	/**
	 * Raises message 129 in the same way as dispatchMessage: only from the main view and only
	 * while flag 2 is clear on the resolved owner works.
	 */
	public void sendRefreshEvent() {
		Message msg;
		if(this.isMainView()) {
			axWorks work = wizard.wizard.resolveOwner();
			if(work==null) {
				work = wizard.wizard;
			}
			if((work.flags & 2)==0) {
				msg = new Message();
				msg.what = 129;
				msg.obj = wizard.wizard;
				wizard.wizard.wizard.eventHandler.onEvent(msg);
			}
		}
	}

	/**
	 * Runs the handler named at eventId with no arguments. A missing or blank name does nothing,
	 * and every path returns true.
	 */
	private boolean callEventById(int eventId) {
		if(properties!=null) {
			if(properties.m_nameEvents!=null && properties.m_nameEvents[eventId]!=null) {
				if(properties.m_nameEvents[eventId].length()==0) {
					return true;
				}
				evalScript(String.format("%s()", properties.m_nameEvents[eventId]));
			}
		}
		return true;
	}
	
	private boolean callEventWithString(int eventId, String trCode) {
		if(properties!=null) {
			if(properties.m_nameEvents!=null && properties.m_nameEvents[eventId]!=null) {
				if(properties.m_nameEvents[eventId].length()==0) {
					return true;
				}
				evalScript(String.format("%s(\"%s\")", properties.m_nameEvents[eventId], trCode));
			}
		}
		return true;
	}
	
	/**
	 * Example: handler onSend, code AB and value 3 run as onSend("AB", 3). Every path returns
	 * true.
	 */
	public boolean callEventWithArgs(int eventId, String trCode, int value) {
		if(properties!=null) {
			if(properties.m_nameEvents!=null && properties.m_nameEvents[eventId]!=null) {
				if(properties.m_nameEvents[eventId].length()==0) {
					return true;
				}
				evalScript(String.format("%s(\"%s\", %d)", properties.m_nameEvents[eventId], trCode, value));
			}
		}
		return true;
	}

	/**
	 * After a reply has been written into the objects, the receive event (1 2) gets its TR name.
	 */
	public void updateLinkedForm(String trCode) {
		callEventWithArgs(2, trCode, 0);
	}

	/**
	 * An alert button answers the alert event (4): code of the alert, button text, state.
	 */
	void callAlertEvent(int code, String text, int state) {
		if(properties!=null && properties.m_nameEvents!=null && properties.m_nameEvents[4]!=null
				&& properties.m_nameEvents[4].length()!=0) {
			evalScript(String.format("%s(%d, \"%s\", %d)", properties.m_nameEvents[4], code, text, state));
		}
	}
		
	/**
	 * Object events arrive here with the object as obj, and nothing is handled until properties
	 * exist. Message 1 is dropped and message 2 returned unforwarded. The request messages match
	 * dispatchMessage but register keys and timers under the object's name. Cases that break reach
	 * the shared event handler.
	 */
	@Override
	public Message OnObject(Message msg, Object obj) {
		AxisForm am = (AxisForm)obj;
		if(properties==null) {
			return null;
		}
		fmProperties.foProperties foProps = (fmProperties.foProperties)properties.m_object.get(am.m_foIndex);
		switch(msg.what) {
			case 1:
				return null;
			case 2:
				return msg;
			case 129: {
				if(!isMainView()) {
					return null;
				}
				axWorks work = wizard.wizard.resolveOwner();
				if(((work==null? wizard.wizard:work).flags & 2)!=0) {
					return null;
				}
				msg.obj = wizard.wizard;
				break;
			}
			case 132:
				if(msg.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)msg.obj;
					if(pa.m_countObj==8) {
						int nc = (Integer)pa.m_obj[2];
						int x2 = (Integer)pa.m_obj[4];
						int y2 = (Integer)pa.m_obj[5];
						int w2 = (Integer)pa.m_obj[6];
						int h2 = (Integer)pa.m_obj[7];
						Rect rect;
						if(nc==-2) {
							rect = new Rect(x2, y2, w2+x2, h2+y2);
						} else {
							rect = new Rect(0, 0, w2, h2);
						}
						msg.arg1 = wizard.wizard.wizard.createWorks((Integer)pa.m_obj[1], nc, (Integer)pa.m_obj[3], (String)pa.m_obj[0], rect);
						return msg;
					}
				}
				return null;
			// Keyboard shown (arg1 nonzero): the limit is half the screen height, or the original
			// height minus arg2 when arg1 is 2. The object bottom comes from its global rect, or
			// from its scaled design rect when it has no view. A 1600 high screen gives a limit of
			// 800, and a bottom at 950 shifts the works up by 160. With a form listener, the
			// bottom and limit go to it as message 8 instead, and only when the bottom reaches the
			// limit.
			case AxisForm.EV_KEYBOARD: {
				if(wizard.wizard.wizard.layoutMode!=0) {
					return null;
				}
				int nh = AxisLayout.sharedLayout().getHeight()/2;
				if(msg.arg1!=0) {
					if(msg.arg1==2 && msg.arg2>0) {
						nh = AxisLayout.sharedLayout().getOrgHeight()-msg.arg2;
					}
					int nt;
					if(am.m_formView!=null) {
						nt = am.getGlobalPosition().bottom;
					} else nt = (int)((foProps.m_layout.m_rect.bottom+properties.m_topOffset)*heightRatio);
					if(wizard.wizard.formListener==null) {
						// scroll the works up so that the object stays above the keyboard
						if(nt>nh) {
							scrollOffset = nt-nh+10;
							Rect rect = new Rect(0, scrollOffset, 0, 0);
							wizard.wizard.setRect(rect, true);
						}
						return null;
					}
					if(nt<nh) {
						return null;
					}
					Message m = new Message();
					m.what = 8;
					AxisEvents.evArgs pa = new AxisEvents.evArgs();
					m.arg1 = AxisForm.EV_KEYBOARD;
					m.arg2 = msg.arg1;
					pa.m_obj = new Object[2];
					pa.m_obj[0] = new Integer(nt);
					pa.m_obj[1] = new Integer(nh);
					pa.m_countObj = 2;
					m.obj = pa;
					wizard.wizard.formListener.onRecv(8, m);
					return null;
				}
				// Keyboard hidden (arg1 0): a shift in effect is undone.
				if(scrollOffset==0) {
					return null;
				}
				Rect rect = new Rect(0, 0, 0, 0);
				wizard.wizard.setRect(rect, false);
				scrollOffset = 0;
				return null;
			}
			case 134:
				if(msg.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)msg.obj;
					if(pa.m_countObj==6) {
						int dwKey = wizard.registerKey(viewId, (Integer)pa.m_obj[1], am.getName());
						String encoding = wizard.getServiceName();
						if(wizard.wizard.wizard.sendPacket(38, wizard.wizard.windowId, dwKey, (String)pa.m_obj[2], (byte[])pa.m_obj[3], (Integer)pa.m_obj[4], (Integer)pa.m_obj[5], encoding, 0)) {
							registerMask(dwKey, 0);
							if(wizard.wizard.wizard.timeoutMillis>0) {
								startTimer(String.format("0:%d:%s", (Integer)pa.m_obj[1], am.getName()));
							}
							wizard.beginBusy(this);
						}
					}
					return msg;
				}
				return null;
			case 135:
				if(msg.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)msg.obj;
					if(pa.m_countObj==3 && (Integer)pa.m_obj[0]<0) {
						pa.m_obj[0] = wizard.wizard.windowId;
					}
				}
				break;
			case 137:
				msg.arg2 = wizard.wizard.windowId;
				break;
			// Reports the object, arg1 1 for layout kinds 1 and 5 and 0 otherwise, and the layout
			// length in arg2.
			case 138:
				msg.obj = am;
				switch(am.m_foLayout.m_kind) {
					case 1:
					case 5:
						msg.arg1 = 1;
						break;
					default:
						msg.arg1 = 0;
						break;
				}
				msg.arg2 = am.m_foLayout.m_length;
				break;
			// Reloads translations and push bindings from the current properties, so loaded
			// templates are rebound on their next use.
			case 148:
				if(properties!=null) {
					loadTranslations(properties);
					buildSymbolMap(properties);
				}
				break;
			case 149:
				if(msg.obj!=null) {
					AxisEvents.evArgs arg = (AxisEvents.evArgs)msg.obj;
					StringBuilder buf = new StringBuilder();
					int ret0;
					for(int i=1; i<arg.m_countObj; i++) {
						ret0 = wizard.findKey(viewId, (Integer)arg.m_obj[i], am.getName());
						if(ret0!=-1) {
							buf.append((char)ret0);
						}
					}
					wizard.wizard.notifyWizard(viewId, buf.toString(), (Integer)arg.m_obj[0], true);
				}
				return null;
			// arg1 0 encodes and 1 decodes the text in obj through the system object; any other
			// value leaves obj null.
			case 151: {
				String conv = null;
				switch(msg.arg1) {
					case 0:
						conv = wizard.wizard.wizard.system.lu_encString((String)msg.obj);
						break;
					case 1:
						conv = wizard.wizard.wizard.system.lu_decString((String)msg.obj);
						break;
				}
				msg.obj = null;
				msg.obj = conv;
				return msg;
			}
			// arg2 0 returns the value of the key object named by the object's encrypt key path.
			// Otherwise the e2eEncrypt(String, String, int) method is called on the encryptor,
			// with arg1 as the int. For 1, msg.obj gives the first argument and the key object's
			// value the second; for 2, both come from the arguments. The method lookup runs once,
			// marked by flagBits, and any missing piece or failed call returns null.
			case 152: {
				AxisForm keyForm;
				if(msg.arg2==0) {
					if((keyForm = (AxisForm)getObjectByPath(foProps.m_encryptKey.trim()))==null) {
						return null;
					}
					msg.obj = keyForm.getData();
					return msg;
				}
				String sPass, data;
				switch(msg.arg2) {
					case 1:
						if((keyForm = (AxisForm)getObjectByPath(foProps.m_encryptKey.trim()))==null) {
							return null;
						}
						data = keyForm.getData();
						sPass = (String)msg.obj;
						break;
					case 2:
						AxisEvents.evArgs arg = (AxisEvents.evArgs)msg.obj;
						if(arg.m_countObj<2) {
							return null;
						}
						sPass = (String)arg.m_obj[0];
						data = (String)arg.m_obj[1];
						break;
					default:
						sPass = data = null;
						break;
				}

				axWizard works = wizard.wizard.wizard;
				piAxisEncrypt encryptor = works.encryptor;
				if(encryptor==null) {
					return null;
				}

				if(works.flagBits==0) {
					Class cls = encryptor.getClass();
					try {
						Class[] paraTypes = {String.class, String.class, int.class};
						wizard.wizard.wizard.closeMethod = cls.getMethod("e2eEncrypt", paraTypes);
					} catch (NoSuchMethodException e) {
						wizard.wizard.wizard.flagBits = 1;
						return null;
					}
					wizard.wizard.wizard.flagBits = 1;
				}
				axWizard current = wizard.wizard.wizard;
				Method method = current.closeMethod;
				if(method==null) {
					return null;
				}

				if(sPass!=null && data!=null) {
					try {
						msg.obj = method.invoke(current.encryptor, sPass, data, msg.arg1);
						return msg;
					} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
						return null;
					}
				}
				return null;
			}
			// Slot = event - EV_CLICK. A marked slot goes to the form interface only. A click on a
			// tab object with a linked sub form also switches that child view to the text in obj.
			// A named handler then runs without arguments for events up to EV_CHARCHANGE and with
			// arg1 and arg2 after it. Events with no handler fall through to the shared event
			// handler.
			case AxisForm.EV_CLICK:
			case AxisForm.EV_LONGTAP:
			case AxisForm.EV_CHANGE:
			case AxisForm.EV_CHARCHANGE:
			case AxisForm.EV_SCROLL:
			case AxisForm.EV_TAPDOWN:
			case AxisForm.EV_TAPUP:
			case AxisForm.EV_MOVE:
			case AxisForm.EV_CANCEL: {
				int eventIndex = msg.what-AxisForm.EV_CLICK;
				if(am.m_eventPass[eventIndex]==1) {
					formInterface.onFormEvent(foProps.m_name, am, msg.what);
					return null;
				}
				// event 101 on a sub form object switches the linked sub view
				if(msg.what==AxisForm.EV_CLICK && foProps.m_classType==CT_AXTAB && foProps.m_subFormName.length()>0) {
					// The child is switched without forcing, so clicking the tab that is already
					// shown sends nothing.
					axView sub = (axView)subViews.get(foProps.m_subFormName);
					if(sub!=null && msg.obj!=null) {
						sub.switchForm((String)msg.obj, false);
					}
				}
				String[] events = foProps.m_nameEvents;
				if(events!=null && events[eventIndex]!=null && events[eventIndex].length()!=0) {
					if(msg.what<=AxisForm.EV_CHARCHANGE) {
						callEvent(foProps.m_nameEvents[eventIndex]);
					} else {
						script.runScript(String.format("%s(%d, %d)", foProps.m_nameEvents[eventIndex], msg.arg1, msg.arg2));
					}
					return null;
				}
				break;
			}
			case 143:
				msg.obj = getFormName();
				return msg;
			case 144:
				msg.obj = wizard.wizard.wizard.getUserName(true);
				return msg;
			case 145:
				msg.obj = wizard.wizard.wizard.getUserName(false);
				return msg;
			case 146:
				if(msg.obj!=null) {
					AxisEvents.evArgs pa = (AxisEvents.evArgs)msg.obj;
					if(pa.m_countObj==7) {
						int dwKey = wizard.registerKey(viewId, (Integer)pa.m_obj[1], am.getName());
						String encoding = wizard.getServiceName();
						if(wizard.wizard.wizard.sendPacket(38, wizard.wizard.windowId, dwKey, (String)pa.m_obj[2], (byte[])pa.m_obj[3], (Integer)pa.m_obj[4], (Integer)pa.m_obj[5], encoding, (Integer)pa.m_obj[6])) {
							registerMask(dwKey, (Integer)pa.m_obj[6]);
							if(wizard.wizard.wizard.timeoutMillis>0) {
								startTimer(String.format("0:%d:%s", (Integer)pa.m_obj[1], am.getName()));
							}
							wizard.beginBusy(this);
						}
					}
					return msg;
				}
				return null;
			default:
				break;
		}
		wizard.wizard.wizard.eventHandler.onEvent(msg);
		return msg;
	}
	
	/**
	 * Each m_rtsSymbol entry is "key|symbols". A key "obj" binds the object; a key "obj.col" binds
	 * a column (FormEntry) and lists column names of the same object. For "grid.code|name, price",
	 * the column code gets a map from the symbol ids of name and price to their column indexes.
	 * For an object key, "x" maps x's symbol to x and "x.c" maps the column's symbol to a
	 * FormEntry. Unknown names are skipped. Any binding at all sets options bit 4, which enables
	 * onPushData.
	 */
	private void buildSymbolMap(fmProperties prop) {
		pushBindings.clear();

		if(prop.m_rtsSymbol==null) {
			return;
		}

		FormEntry entry = null;
		boolean isEntry;
		SparseArray arr;
		String objs, symb, fKey;
		int index, index2, index3;
		AxisForm am, am1;
		int rtsId;
		Object value;
		String[] symbols;
		
		for(int i=0; i<prop.m_rtsSymbol.size(); i++) {
			// "form[.column]|symbol, symbol, ..."
			objs = (String)prop.m_rtsSymbol.get(i);
			index = objs.indexOf('|');
			if(index==-1) {
				continue;
			}
			symb = objs.substring(0, index);
			objs = objs.substring(index+1);
						
			symb = symb.trim();
			index = symb.indexOf('.');
			if(index==-1) {
				am = (AxisForm)forms.get(symb);
				fKey = "";
			} else {
				am = (AxisForm)forms.get(symb.substring(0, index));
				fKey = symb.substring(index+1);
			}
			if(am==null) {
				continue;
			}
			if(fKey.length()>0) {
				index = am.getIndexbyName(fKey);
				if(index<0) {
					continue;
				}
				entry = new FormEntry(this, am, index);
				isEntry = true;
			} else {
				isEntry = false;
			}
			arr = new SparseArray();
			symbols = objs.split(",");
			for(int ctr=0; ctr<symbols.length; ctr++) {
				objs = symbols[ctr].trim();
				if(objs.length()<=0) {
					continue;
				}
				if(isEntry) {
					index2 = am.getIndexbyName(objs);
					if(index2<0) {
						continue;
					}
					rtsId = am.getItemRtsName(index2);
					value = index2;
				} else {
					index2 = objs.indexOf('.');
					if(index2!=-1) {
						am1 = (AxisForm)forms.get(objs.substring(0, index2));
						if(am1!=null) {
							index3 = am1.getIndexbyName(objs.substring(index2+1));
							if(index3<0) {
								continue;
							}
							entry = new FormEntry(this, am1, index3);
							arr.put(am1.getItemRtsName(index3), entry);
						}
						continue;
					}
					am1 = (AxisForm)forms.get(objs);
					if(am1==null) {
						continue;
					}
					rtsId = am1.getRtsName();
					value = am1;
				}
				arr.put(rtsId, value);
			}
            // An empty symbol list drops a column key. An object key is kept, with a null value,
            // only for custom objects, which then get every push.
            if(arr.size()<=0) {
                if(isEntry) {
                    entry = null;
                    continue;
                }
				if(((fmProperties.foProperties)properties.m_object.get(am.m_foIndex)).m_classType==CT_CUSTOM) {
					pushBindings.put(am, null);
				}
            } else if(isEntry) {
				pushBindings.put(entry, arr);
			} else {
				pushBindings.put(am, arr);
			}
		}
		
		if(pushBindings.size()>0) {
			properties.m_options |= 4L;
		}
	}
	
	/**
	 * Resolves each template field through names to "obj" or "obj.col". Grid fields map each sub
	 * field through the key "field.sub" to a column index, and plain fields with a column become a
	 * FormEntry. With ctrlScreen (MODE_TWO), the list is rebuilt to hold only fields whose object
	 * exists. Other modes keep every field, so the fixed width writer can pad unbound ones and
	 * keep later positions.
	 */
	@SuppressWarnings("unchecked")
	private void bindControls(ArrayList vector, HashMap names, boolean ctrlScreen) {
		String targets;
		int index0, index1;
		FormEntry formEntry;
		TemplateField tf;
		AxisForm am;
		
		if(ctrlScreen) {
			// only fields bound to an existing form are kept
			ArrayList vector2 = (ArrayList) vector.clone();
			vector.clear();
			for(int i=0; i<vector2.size(); i++) {
				tf = (TemplateField)vector2.get(i);
				targets = (String) names.get(tf.name);
				if (targets == null || targets.length() <= 0) {
					continue;
				}
				index0 = targets.indexOf('.');
				if(index0==-1) {
					am = (AxisForm)forms.get(targets);
					targets = "";
				} else {
					am = (AxisForm)forms.get(targets.substring(0, index0));
					targets = targets.substring(index0+1);
				}
				if (am == null) {
					continue;
				} else tf.target = am;
				if (tf.subFields != null) {
					for (int j = 0; j < tf.subFields.size(); j++) {
						TemplateField tf2 = tf.subFields
								.get(j);
						targets = (String) names.get(tf.name + '.'
								+ tf2.name);
						if (targets == null || targets.length() <= 0) {
							continue;
						}
						index0 = am.getIndexbyName(targets);
						if (index0 == -1) {
							continue;
						} else {
							tf2.target = new Integer(index0);
						}
					}
				} else {
					if (targets.length() > 0) {
						index1 = am.getIndexbyName(targets);
						if (index1 != -1) {
							formEntry = new FormEntry(this, am, index1);
							tf.target = formEntry;
						}
					}
				}
				vector.add(tf);
			}
			return;
		}
		
		for(int i=0; i<vector.size(); i++) {
			tf = (TemplateField)vector.get(i);
			targets = (String)names.get(tf.name);
			if(targets == null || targets.length()<=0) {
				continue;
			}
			index0 = targets.indexOf('.');
			if(index0==-1) {
				am = (AxisForm)forms.get(targets);
				targets = "";
			} else {
				am = (AxisForm)forms.get(targets.substring(0, index0));
				targets = targets.substring(index0+1);
			}
			if(am==null) {
				continue;
			} else tf.target = am;
			if(tf.subFields!=null) {
				// get string id
				for(int j=0; j<tf.subFields.size(); j++) {
					TemplateField tf2 = tf.subFields.get(j);
					targets = (String)names.get(tf.name+'.'+tf2.name);
					if(targets == null || targets.length()<=0) {
						continue;
					}
					index0 = am.getIndexbyName(targets);
					if(index0==-1) {
						continue;
					} else tf2.target = new Integer(index0);
				}
			} else if(targets.length()>0) {
				index1 = am.getIndexbyName(targets);
				if(index1==-1) {
					continue;
				}
				formEntry = new FormEntry(this, am, index1);
				tf.target = formEntry;
			}
		}
	}
    					
	/**
	 * A null name cancels and removes every timer; otherwise only the timer stored under that key.
	 */
	public void cancelTimer(String formName) {
		axCountDownTimer timer;

		if(formName==null) {
			Set set = timers.entrySet();
			for(Iterator i = set.iterator(); i.hasNext();) {
				Map.Entry en = (Map.Entry)i.next();
				((axCountDownTimer)en.getValue()).cancel();
			}
			timers.clear();
			return;
		}
		
		timer = (axCountDownTimer)timers.get(formName);
		if(timer!=null) {
			timer.cancel();
			timers.remove(formName);
		}
	}
    
	/**
	 * Any timer already under this key is cancelled first. The new one uses timeoutMillis both as
	 * its length and its tick interval, and it is stored so cancelTimer can find it.
	 */
	public void startTimer(String formName) {
		cancelTimer(formName);
		TimerTickListener tickListener = new TimerTickListener(this, wizard.wizard.wizard.timeoutMillis, wizard.wizard.wizard.timeoutMillis, formName);
		timers.put(formName, tickListener);
		tickListener.start();
	}

	/**
	 * For kind 0 the frame and the container are the same view, so it is set twice.
	 */
	public void setVisibility(int newMode) {
		formFrame.setVisibility(newMode);
		if(formContainer!=null) {
			formContainer.setVisibility(newMode);	
		}
	}
}
