/*
 * Hosts one form inside a FrameLayout placed by top-left margins, with the work done by a
 * FormHandler built from the form type: 1 gives a WizardController and 2 an axCustom. openForm
 * closes any previous form, reuses or replaces the handler and sets FLAG_ATTACHED on success. Most
 * forwarding methods act only while that flag is set, and stream, input, push and event calls run
 * under a reentrant lock. appendStream reassembles fragmented packets, while child windows pass
 * layout and wait requests to their first non-child owner.
 */
package axis.core.wizard;

import static axis.core.define.piAxisWizard.OnWizardEventListener.whatREN;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatWAIT;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.custom.define.piAxisFormListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class axWorks extends FrameLayout {
	public axWizard wizard;
	public Point origin;
	public int windowId;
	/**
	 * reset(true) sets this to null, so no locked method may run after a final unload.
	 */
	private Lock lock;
	private int formType;
	private FormHandler formHandler;
	public int flags;
	private axWorks owner;
	/**
	 * Counts the dispatchEvent calls in progress; reset puts it back to 0.
	 */
	private int lockDepth;
	protected Rect bounds;

	public static final int FLAG_LOCKED = 0x0001;
	public static final int FLAG_CHILD = 0x0002;
	public static final int FLAG_ATTACHED = 0x0004;
	public static final int FLAG_STREAMING = 0x0008;
	public static final int FLAG_RTS_OFF = 0x0010;

	/**
	 * Example: Rect(10, 20, 110, 70) gives bounds 100 by 50 and origin (10, 20), and the view sits
	 * at margins 10, 20 under TOP|LEFT gravity.
	 */
	public axWorks(axWizard inwizard, Rect rect, int window) {
		super(inwizard.getContext());
		this.wizard = inwizard;
		formHandler = null;
		formType = 0;
		formName = null;
		bounds = new Rect(0, 0, rect.width(), rect.height());
		origin = new Point(rect.left, rect.top);
		windowId = window;
		pendingData = null;
		pendingLength = 0;
		lock = new ReentrantLock();
		lockDepth = 0;
		formHandler = null;
		formType = 0;
		formName = null;
		formListener = null;
		flags = 0;
		owner = null;
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				rect.width(), rect.height());
		fp.gravity = Gravity.TOP | Gravity.LEFT;
		fp.setMargins(rect.left, rect.top, 0, 0);
		this.setLayoutParams(fp);
	}

	public axWorks(Context context) {
		super(context);
	}

	/**
	 * Returns this for a non-child; otherwise it follows owner links to the first non-child, so
	 * child C owned by child B owned by top A resolves to A. A child without an owner anywhere in
	 * the chain yields null.
	 */
	public axWorks resolveOwner() {
		if ((flags & axWorks.FLAG_CHILD) == 0)
			return this;
		if (owner != null) {
			if ((owner.flags & axWorks.FLAG_CHILD) == 0)
				return owner;
			return owner.resolveOwner();
		}
		return null;
	}

	public String formName;
	/**
	 * While assembling, pendingData holds the 24-byte header followed by the payload, and
	 * pendingLength counts both.
	 */
	public byte[] pendingData;
	public int pendingLength;

	/**
	 * data[offset, offset+size) is one fragment; for the first fragment the 24 bytes just before
	 * offset are the header. Example: fragments of 100 and 50 bytes give pendingLength 24+100+50 =
	 * 174, and 150 payload bytes are delivered.
	 */
	public void appendStream(AxisStream stream, byte[] data, int size,
			int offset, int layout) {
		lock.lock();
		// Bad bounds, a first fragment with fewer than 24 bytes before it, or a size that would
		// overflow the new length drops the partial packet.
		if (data == null || size < 0 || offset < 0
				|| offset > data.length - size
				|| (pendingLength <= 0 && offset < 24)
				|| size > Integer.MAX_VALUE - 1 - Math.max(pendingLength, 24)) {
			pendingData = null;
			pendingLength = 0;
			lock.unlock();
			return;
		}
		if (pendingLength > 0) {
			byte temppending[] = pendingData;
			pendingData = new byte[pendingLength + size + 1];

			axMisc.copyMemory(pendingData, 0, temppending, 0, pendingLength);
		} else {
			// keep the 24-byte header that precedes the first fragment
			pendingLength = 24;
			pendingData = new byte[pendingLength + size + 1];

			axMisc.copyMemory(pendingData, 0, data, offset - 24, 24);
		}

		axMisc.copyMemory(pendingData, pendingLength, data, offset, size);
		pendingLength += size;

		// no further fragments: strip the header and hand the packet over
		if ((stream.stat & 8) == 0) {
			stream.constructAxisH(pendingData, 0);
			pendingLength -= 24;

			ByteBuffer bb = ByteBuffer.wrap(pendingData, 24, pendingLength);

			// Moves the payload down to index 0 so the handler receives it without the header.
			bb.get(pendingData, 0, pendingLength);

			if (formHandler != null)
				formHandler.handleStream(stream, pendingData, pendingLength,
						layout);
			pendingData = null;
			pendingLength = 0;
		}
		lock.unlock();
	}

	public void handleInput(String request) {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0) {
			lock.lock();
			formHandler.handleInput(request);
			lock.unlock();
		}
	}

	public void handleValue(String token, String value) {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0)
			formHandler.handleValue(token, value);
	}

	public void handlePush(String token, ArrayList buffer, AxisPush push) {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0) {
			lock.lock();
			formHandler.handlePush(token, buffer, push);
			lock.unlock();
		}
	}

	/**
	 * Clears every flag, including FLAG_LOCKED and FLAG_ATTACHED, and removes child views. Only
	 * lastUnload closes and drops the handler, and it discards the held lock instead of releasing
	 * it, ending use of this window.
	 */
	public void reset(boolean lastUnload) {
		lock.lock();
		flags = 0;
		lockDepth = 0;
		if (lastUnload) {
			if (formHandler != null) {
				formHandler.clearForm();
				formHandler.closeForm(lastUnload);
				if (lastUnload)
					formHandler = null;
			}
		}
		if (formName != null)
			formName = null;
		formName = null;
		removeAllViews();
		if (lastUnload) {
			lock = null;
		} else {
			lock.unlock();
		}
	}

	public piAxisFormListener formListener = null;

	/**
	 * Returns false while FLAG_LOCKED is set, for an unknown type, or when attachForm fails. In
	 * the last two cases any previous form has already been closed.
	 */
	public boolean openForm(String formName, int type) {
		if ((flags & FLAG_LOCKED) != 0)
			return false;

		boolean isType = true;
		lock.lock();
		if (this.formName != null) {
			// reset(false) takes the reentrant lock this method already holds, and it clears
			// FLAG_ATTACHED until the new attach succeeds.
			reset(false);
			if (formHandler != null) {
				formHandler.clearForm();
				// closeForm gets true when the type is changing, meaning this handler is about to
				// be replaced, and false when it will be reused.
				if (formType != type)
					isType = true;
				else
					isType = false;
				formHandler.closeForm(isType);
			}
		}

		if (formType != type || formHandler == null) {
			if (formHandler != null)
				formHandler = null;
			switch (type) {
			case 1:
				formHandler = new WizardController(this);

				break;
			case 2:
				formHandler = new axCustom(this);

				break;
			default:
				lock.unlock();
				return false;
			}
		}
		formType = type;
		this.formName = new String(formName);

		if (formHandler.attachForm(formName) == true) {
			flags |= FLAG_ATTACHED;
			lock.unlock();
			return true;
		} else {
			this.formName = null;
			lock.unlock();
			return false;
		}
	}

	public boolean sendBytes(byte in[], int offset, int length, boolean isqueue) {
		return wizard.sendRaw(in, offset, length, isqueue);
	}

	public String getFormName() {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0)
			return formHandler.getFormName();
		else
			return null;
	}

	public void goToForm(String formName) {
		wizard.postMessage(whatREN, formName,
				windowId, 0);
	}

	public void sendPair(String token, String vector) {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0)
			formHandler.handleValueWithFlag(token, vector, 0);
	}

	/**
	 * waitIntended is ignored; this only clears the busy state, even when no form is attached.
	 */
	public void stopWaiting(boolean waitIntended) {
		if (formHandler != null)
			formHandler.setBusy(false);
	}

	public Object getValue(String token) {
		if (formHandler != null && (flags & FLAG_ATTACHED) != 0)
			return formHandler.getValue(token);
		else
			return null;
	}

	public void dispatchEvent(int code, String token) {
		// the lock is reentrant, so nested calls on the same thread take it again
		lock.lock();
		lockDepth++;
		formHandler.handleEvent(code, token);
		lockDepth--;
		lock.unlock();
	}

	public void notifyWizard(int code, String token, int flag, boolean isqueue) {
		wizard.sendCommand(windowId, code, token, flag, isqueue);
	}

	public void setOwner(axWorks test) {
		owner = test;
	}

	public void setRect(android.graphics.Rect frame) {
		bounds = null;
		origin = null;
		bounds = new Rect(0, 0, frame.width(), frame.height());
		origin = new Point(frame.left, frame.top);

		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
				frame.width(), frame.height());
		fp.gravity = Gravity.TOP | Gravity.LEFT;
		fp.setMargins(frame.left, frame.top, 0, 0);
		this.setLayoutParams(fp);
	}

	/**
	 * A child forwards the request to its top owner, and the size always comes from bounds rather
	 * than frame. In relative mode positive top and left are negated, then a positive bottom or
	 * right replaces them. So frame left 5, top 8 gives margins origin minus (5, 8), while a
	 * bottom of 12 puts the top margin at origin.y + 12. frame is changed in place; non-relative
	 * mode returns the view to origin.
	 */
	public void setRect(android.graphics.Rect frame, boolean relative) {
		if ((flags & FLAG_CHILD) != 0) {
			axWorks owner = resolveOwner();
			if (owner != null)
				owner.setRect(frame, relative);
		} else {

			FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
					bounds.width(), bounds.height());
			fp.gravity = Gravity.TOP | Gravity.LEFT;

			if (relative) {
				if (frame.top > 0)
					frame.top = -frame.top;
				if (frame.left > 0)
					frame.left = -frame.left;
				if (frame.bottom > 0)
					frame.top = frame.bottom;
				if (frame.right > 0)
					frame.left = frame.right;

				fp.setMargins(origin.x + frame.left, origin.y + frame.top, 0, 0);
				this.setLayoutParams(fp);
			} else {
				fp.setMargins(origin.x, origin.y, 0, 0);
				this.setLayoutParams(fp);
			}
		}
	}

	/**
	 * Turning RTS off also makes a WizardController handler refresh; turning it on only clears the
	 * flag.
	 */
	public void setRtsOn(boolean yes) {
		if (yes) {
			flags &= ~FLAG_RTS_OFF;
		} else {
			flags |= FLAG_RTS_OFF;
			if (formHandler instanceof WizardController)
				((WizardController) formHandler).refresh();
		}
	}

	public void setWait(int type, boolean startstop) {
		if (formHandler != null)
			formHandler.setWaiting(type, startstop);
	}

	/**
	 * A child calls setWait(int, boolean) on its top owner, passing its own windowId as the type,
	 * and only if the wizard still contains that owner. A top-level window posts whatWAIT with 1
	 * or 0 instead.
	 */
	public void setWait(boolean startstop) {
		if ((flags & FLAG_CHILD) != 0) {
			axWorks owner = this.resolveOwner();
			if (owner != null)
				if (wizard.containsWorks(owner))
					owner.setWait(windowId, startstop);
		} else
			wizard.postMessage(whatWAIT, null,
					startstop == true ? 1 : 0, 0);
	}
}
// class axWorks
