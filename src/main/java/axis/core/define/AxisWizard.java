/*
 * Adapts the piAxisWizard contract onto a single axWizard instance and doubles as an Android
 * Handler for it. createWizard must run first: most methods return a failure value while no wizard
 * exists, but deleteWizard, deleteLandscapeWizard, setWizardLayout and trigger dereference it
 * directly. Session streams arrive through OnStream and are posted to this handler's thread before
 * the wizard sees them. Outgoing wizard messages reach the registered listener either queued via
 * handleMessage or synchronously via onWizard, and navigateAxis dispatches commands by command
 * group and destination code.
 */
package axis.core.define;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.util.axImageManager;
import axis.core.wizard.axWizard;
import axis.form.define.piAxisCode;
import axis.session.define.SessionEventListener;

public class AxisWizard extends Handler implements piAxisWizard, SessionEventListener {
	/**
	 * Null until createWizard; createWizard replaces it with a new instance on each call.
	 */
	private axWizard m_wizard = null;
	/**
	 * Takes this wizard's messages: the activity that made it (the main screen and the push screen each their own).
	 */
	private piAxisWizard.OnWizardEventListener m_onWizard;
	
	/**
	 * Comes on the session's thread: the stream is handled on this handler's (the main) thread, after the request
	 * that it answers has marked its view waiting and started its timer there.
	 */
	@Override
	public void OnStream(final int smid, final Object body, final int group, final int cmd) {
		post(() -> m_wizard.handleMessageWhat(smid, body, group, cmd));
	}

	@Override
	public boolean attachForm(int wid, String strPath, int nFlag) {
		if(m_wizard!=null)
			return m_wizard.sendWorksCommand(wid, strPath, nFlag);
		
		return false;
	}

	@Override
	public void closePopup(int wid) {
		if(m_wizard==null)
			return;
		
		m_wizard.closeWorks(wid);
	}

	@Override
	public void closeView(int wid) {
		if(m_wizard!=null)
			m_wizard.removeWorks(wid, (ViewGroup)null);
	}

	@Override
	public boolean createLandscapeWizard(ViewGroup parent, Rect wizardRect) {
		if(m_wizard==null)
			return false;
		
		// Only one overlay is kept: an existing one has its form layer reset and its reference
		// dropped before a new one is created.
		if(m_wizard.overlayLayer!=null) {
			
			m_wizard.resetFormLayer();
			
			m_wizard.overlayLayer = null;
		}
		
		m_wizard.createOverlayLayer(parent, wizardRect);
		return true;
	}

	@Override
	public int createPopup(int nKind, int lParam, int opt, String strId,
			Rect rect) {
		if(m_wizard==null)
			return 0;
		
		// kind 0 is not a popup
		if(nKind == 0)
			return 0;
		
		// Popups pass their own kind; createView passes kind 0 with fdcId in the same slot, e.g.
		// createView(5, opt, id, r) calls createWorks(0, 5, opt, id, r).
		return m_wizard.createWorks(nKind, lParam, opt, strId, rect);
	}

	@Override
	public int createView(int fdcId, int opt, String strId, Rect rect) {
		if(m_wizard==null)
			return 0;
		
		return m_wizard.createWorks(0, fdcId, opt, strId, rect);
	}

	@Override
	public int createView(Rect rect) {
		// The rect-based overloads signal "no wizard" with -1, whereas the id-based createView and
		// createPopup use 0.
		if(m_wizard==null)
			return -1;
		
		return m_wizard.createWorksIn(rect, null);
	}

	@Override
	public int createView(Rect rect, ViewGroup parent) {
		if(m_wizard==null)
			return -1;
		
		return m_wizard.createWorksIn(rect, parent);
	}

	@Override
	public boolean createWizard(ViewGroup mainLayout, Rect rect) {
		if(m_wizard!=null) {
			// The old wizard's child views are detached before the reference is dropped;
			// releaseAll is not called on it here.
			m_wizard.removeAllViews();
			m_wizard.removeAllViewsInLayout();
			
			m_wizard = null;
		}
		
		m_wizard = new axWizard(this, mainLayout, rect);
		// Registering this object as the session listener is what routes streams into OnStream.
		m_wizard.session.setListener(this);
		
		return true;
	}
	
	@Override
	public boolean deleteLandscapeWizard() {
		m_wizard.resetFormLayer();
		return true;
	}
	

	@Override
	public boolean deleteWizard() {
		m_wizard.releaseAll();
		return true;
	}
	

	@Override
	public void handleMessage(Message msg) {
		// msg.obj is cleared after the listener runs, so anything the listener puts there is
		// discarded on this queued path, unlike onWizard.
		if(m_onWizard!=null) {
			m_onWizard.OnWizard(msg);	
		}
		
		msg.obj = null;
	}
	

	@Override
	public Object navigateAxis(int nComm, int nDest, Object lParam1, int iParam1, int iParam2) {
		if(m_wizard==null)
			return null;
		
		String str;
		switch(nComm) {
		case piAxisWizard.wi_RUN:
			switch(nDest) {
			case piAxisWizard.loginAXIS:
				// loginAXIS and loginASSET differ only in the third argument to sendRequest (false
				// vs true); the boolean result is returned boxed.
				return m_wizard.sendRequest((String)lParam1, iParam1, false, iParam2);
				
			case piAxisWizard.loginUSER:
				// Logon only happens on a connected channel. User info is reset and the id is
				// certified before sending, and the state stays esSIGN only if the send
				// succeeds. It is set before the send: the reply can be handled before the send
				// returns.
				if(m_wizard.isConnectedState(iParam2)) {
					m_wizard.resetUserInfo();
					m_wizard.certifyId((byte[])lParam1, iParam2);
					
					axis.core.wizard.WizardState before = m_wizard.state;
					m_wizard.state = axis.core.wizard.WizardState.esSIGN;
					if(m_wizard.sendLogon(lParam1, iParam1, iParam2)) {
						return true;
					}
					m_wizard.state = before;
				}
				return false;
				
			case piAxisWizard.loginPASS:
				// Posts wizard message 4 with no body; the case returns null rather than a send
				// result.
				m_wizard.postMessage(4, null, 0, 0);
				break;
				
			case piAxisWizard.closeAXIS:
				// closeAXIS also drops the encryptor; closeAXIS and closeASSET both call
				// setChannelState for channel iParam2, with false and true respectively.
				m_wizard.resetUserInfo();
				
				m_wizard.encryptor = null;
				m_wizard.setChannelState(false, iParam2);
				break;
				
			case piAxisWizard.loginAXISx:
				if(m_wizard.sendRequest((String)lParam1, iParam1, false, iParam2)) {
					// Unlike loginUSER, the phase is set only after a successful send.
					m_wizard.setChannelPhase(iParam2, axis.core.wizard.ChannelPhase.cXEC);
					return true;
				}
				return false;
				
			case piAxisWizard.loginASSET:
				return m_wizard.sendRequest((String)lParam1, iParam1, true, iParam2);
				
			case piAxisWizard.closeASSET:
				m_wizard.setChannelState(true, iParam2);
				break;
				
			case piAxisWizard.loginTR:
				// Only records the id; nothing is sent.
				m_wizard.worksId = (String)lParam1;
				break;
			}
			
			break;
			
		case piAxisWizard.wi_WIZARD:
			switch(nDest) {
			case piAxisWizard.setROOT:
				m_wizard.homePath = (String)lParam1;
				// The same root is handed to axImageManager so image lookups resolve against it.
				axImageManager.setHomePath(m_wizard.homePath);
				break;
				
			case piAxisWizard.setPAL:
				// setPAL and setFONT are accepted but do nothing.
				break;
				
			case piAxisWizard.setFDC:
				m_wizard.setView(iParam1, iParam2, lParam1);
				break;
				
				
			case piAxisWizard.setFONT:
				break;
				
			case piAxisWizard.setSKEY:
				m_wizard.setSecureKeyboardText((String)lParam1);
				break;
				
			case piAxisWizard.getDESC:
				return m_wizard.getWorksName(iParam2);
				
			case piAxisWizard.pushData:
				str = (String) lParam1;
				
				// "key\tvalue"
				int p = str.indexOf('\t');
				// Input without a tab is ignored; "acct\t1234" calls lu_push("acct", "1234").
				if(p!=-1)
					m_wizard.system.lu_push(str.substring(0, p), str.substring(p+1));
				break;
				
			case piAxisWizard.popData:
				// iParam2 0 with a key pops that key; iParam2 1 calls lu_pop(null) whatever
				// lParam1 holds; any other combination falls through to null.
				if(lParam1!=null && iParam2==0)
					return m_wizard.system.lu_pop((String)lParam1);
				else if(iParam2==1)
					return m_wizard.system.lu_pop(null);
				
				break;
				
			case piAxisWizard.setRTS:
				m_wizard.setRtsOn(iParam2);
				break;
				
			case piAxisWizard.hasPOPUP:
				return m_wizard.hasDialogs();
				
			case piAxisWizard.setCode:
				m_wizard.system.m_piCode = (piAxisCode)lParam1;
				break;
				
			case piAxisWizard.setDevID:
				m_wizard.userToken = (String)lParam1;
				break;
				
			case piAxisWizard.setCloud:
				m_wizard.system.m_piCloud = (piAxisCloud)lParam1;
				break;
				
			case piAxisWizard.setMain:
				m_wizard.attachedObject = lParam1;
				break;
				
			case piAxisWizard.getRcvTime:
				return m_wizard.lastReceiveTime;
				
			case piAxisWizard.evValue:
				// lParam1 must be a Message here, otherwise the cast throws.
				m_wizard.eventHandler.onEvent((Message)lParam1);
				break;
				
			case piAxisWizard.setTRACE:
				m_wizard.traceFlags = iParam2;
				break;
			}
			
			break;
		}
		
		// Unmatched groups or destinations, and cases with no result, return null.
		return null;
	}
	

	/**
	 * Synchronous delivery: the listener may set msg.obj as a reply, which is returned and not
	 * cleared; this returns null when no listener is set.
	 */
	public Object onWizard(Message msg) {
		if(m_onWizard!=null) {
			m_onWizard.OnWizard(msg);	
			return msg.obj;
		}
		
		return null;
	}
	
	@Override
	public boolean sendPacket(String source, int fx, byte[] bytes, int offset,
			int length, int nFlag) {
		if(m_wizard==null)
			return false;
		
		// Note the argument order change: fx comes before source in sendPacketShort.
		return m_wizard.sendPacketShort(
				30, 
				fx, source, bytes, offset, length, nFlag);
	}

	@Override
	public void setOnWizardEventListener(OnWizardEventListener onWizard) {
		m_onWizard = onWizard;
	}

	@Override
	public void setWizardLayout(int nLayout) {
		// No null check, so createWizard must have run before this and trigger.
		m_wizard.setWizardLayout(nLayout);
	}

	@Override
	public void trigger(int event, String source, String params) {
		m_wizard.setWorksParam(event, source, params);
	}
}
