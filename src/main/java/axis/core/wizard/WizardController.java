/*
 * Coordinates the views of one wizard window. It loads form files into views stored by view ID,
 * packs their requests into one shared send buffer, routes incoming replies back to the view that
 * asked, and keeps a per-view busy count that drives the window's wait state. encodeMessage writes
 * each request as a 24-byte header plus template data at bufferPos. sendAllViews and sendView
 * reset the buffer, encode and send, then start a timer under a "kind:slot:template" key.
 * handleStream builds the same key text to cancel that timer, then settles the busy counts through
 * finishBusy. The keys table maps codes 0xfe down to 0 onto "viewId:slot:trCode" strings.
 */
package axis.core.wizard;

import android.graphics.Rect;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.AxisStream.axAux;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.core.view.axParser;
import axis.core.view.axView;
import axis.form.define.AxisForm;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WizardController implements FormHandler {
	/**
	 * Capacity of the buffer that is allocated anew for each send. The encoded messages of every
	 * view in one send are appended into it.
	 */
	private static final int MAX_BUFFER_SIZE = 0x20400;
	
	public axWorks wizard;
	private axParser parser;
	/**
	 * Views keyed by view ID. ID 0 is read as the main view by getView, getValue and getFormName.
	 */
	private SparseArray views;
	/**
	 * Code-to-"viewId:slot:trCode" strings, filled by registerKey and read by decodeKey, keyType
	 * and reply handling.
	 */
	private SparseArray keys;
	private byte[] buffer;
	/**
	 * Next write offset in buffer. It advances by 24 plus the data length for each message that
	 * encodes successfully.
	 */
	private int bufferPos;
	private SparseArray childWorks;
	/**
	 * Message codes put in a waiting state by setWaiting. While any are present, finishBusy keeps
	 * the wait on unless it is resetting all views.
	 */
	private SparseIntArray busyKeys;
	/**
	 * Upper bound for the loops that look views up by ID from 0 to viewCount-1. It is raised only
	 * when loadProperties allocates a new ID.
	 */
	private int viewCount;
	
	public WizardController(axWorks cfg) {
		wizard = cfg;
		views = new SparseArray();
		keys = new SparseArray();
		childWorks = new SparseArray();
		busyKeys = new SparseIntArray();
		
		parser = new axParser(wizard.getContext());
		viewCount = 0;
		buffer = null;
		bufferPos = 0;
	}
	
	/**
	 * Writes the IDs of the views owned by ownerIndex into result from pos on, releasing each one.
	 * It recurses so that each view's descendants follow it. It returns the next free position,
	 * which is the count when pos is 0. Removing the views from the map is left to the caller.
	 */
	private int collectChildIds(int[] result, int pos, int ownerIndex) {
		int i;
		int depth;
		for (depth = pos, i = 0; i < views.size(); ++i) {
			axView v = (axView)views.valueAt(i);
			if (v.ownerIndex == ownerIndex) {
				result[depth] = v.viewId;
				v.release(true);
				depth = collectChildIds(result, depth + 1, v.viewId);
			}
		}
		return depth;
	}
	
	/**
	 * Merges v's column masks into rv (column key to a set of codes), drops the keys entries whose
	 * first field is v's ID, then repeats for the non-main views that v owns.
	 */
	private void mergeViewKeys(axView v, SparseArray rv) {
		for (int i = 0; i < v.columnMasks.size(); ++i) {
			SparseIntArray merged = (SparseIntArray)rv.get(v.columnMasks.keyAt(i));
			SparseIntArray masks = (SparseIntArray)v.columnMasks.valueAt(i);
			if (merged == null)
				merged = new SparseIntArray();
			for (int n = 0; n < masks.size(); ++n) {
				int k = masks.keyAt(n);
				merged.put(k, k);
			}
			rv.put(v.columnMasks.keyAt(i), merged);
		}
		
		// The loop runs backwards so that removals do not shift entries still to be visited.
		for (int i = keys.size() - 1; i >= 0; --i) {
			int k = keys.keyAt(i);
			if (keyType(k) == v.viewId)
				keys.remove(k);
		}
		
		for (int i = 0; i < viewCount; ++i) {
			axView tmp = (axView)views.get(i);
			if (tmp != null && !tmp.isMainView() && tmp.ownerIndex == v.viewId)
				mergeViewKeys(tmp, rv);
		}
	}
	
	private void releaseBuffer(byte[] buf) {

	}
	
	private axView forkView(axView v, int viewIndex) {
		axView rv = v;
		if (!v.isMainView()) {
			rv = (axView)v.getRootView(false);
			rv.indexOfView(v);
		}
		
		return rv;
	}
	
	/* recursive */
	private void refreshViewTree(axView v) {
		v.ensureInit();
		for (int i = 0; i < viewCount; ++i) {
			axView view = (axView)views.get(i);
			if (view != null && view.viewId != 0 && view.ownerIndex == v.viewId)
				refreshViewTree(view);
		}
	}
	
	/**
	 * For the main view, every column key of every view is notified with ID -1 and empty text. For
	 * any other view, each column's merged codes become characters: codes 65 and 66 give "AB".
	 * Columns with no codes are skipped.
	 */
	private void flushViewKeys(axView v, boolean close) {
		if (v.isMainView()) {
			SparseIntArray allKeys = new SparseIntArray();
			axView temp;
			int i,n,k;
			int v_size = views.size();
			for (i = 0; i < v_size; ++i) {
				temp = (axView)views.get(i);
				if (temp != null) {
					for (n = 0; n < temp.columnMasks.size(); ++n) {
						k = Integer.valueOf(temp.columnMasks.keyAt(n)); 
						allKeys.put(k, k);
					}
				}
				else
					++v_size;
			}
			for (i = 0; i < allKeys.size(); ++i)
				wizard.notifyWizard(-1, "", allKeys.keyAt(i), close);
			if (close)
				keys.clear();
			allKeys.clear();
			return;
		}
		SparseArray rv = new SparseArray();
		mergeViewKeys(v, rv);
		for (int i = 0; i < rv.size(); ++i) {
			SparseIntArray codes = (SparseIntArray)rv.valueAt(i);
			StringBuilder chars = new StringBuilder();
			for (int n = 0; n < codes.size(); ++n)
				chars.append((char)codes.keyAt(n));
			if (chars.length() > 0)
				wizard.notifyWizard(v.viewId, chars.toString(), Integer.valueOf(rv.keyAt(i)), close);
		}
		rv.clear();
	}
	
	/**
	 * Every view is asked through sendRequest, but only a main view's refusal blocks the send.
	 */
	private boolean canProceed(int messageCode) {
		for (int i = 0; i < viewCount; ++i) {
			axView v = (axView)views.get(i);
			if (v != null && !v.sendRequest(null, messageCode) && v.isMainView())
				return false;
		}
		return true;
	}
	
	/**
	 * Returns the timer key for the message, or null when there is no template name, nothing was
	 * written, or certifying or encrypting failed. On null, bufferPos stays where it was, so the
	 * next message overwrites the partial data. For example, with bufferPos 0 and 100 bytes
	 * written, the header takes 0–23, the data takes 24–123, and bufferPos becomes 124.
	 */
	private String encodeMessage(axView v, String templateID, int messageCode) {
		String templateName = "";
		if (templateID == null || templateID.length() <= 0) {
			templateName = v.getTrCode();
			if (templateName == null || templateName.length() <= 0)
				return null;
		}
		else
			templateName = templateID;
		
		AxisStream header = new AxisStream();
		// the message header takes 24 bytes
		byte[] raw_header = new byte[24];
		
		axMisc.fillMemory(raw_header, 0, 24, (byte)0);
		header.msgK = 32;
		header.winK = (byte)wizard.windowId;
		header.unit = (byte)v.viewId;
		int templateType = v.getDataType(templateName);
		switch (templateType) {
		case 2:
			header.auxs |= 0x30;
			break;
			
		case 3:
			header.msgK = 34;
			break;
		}
		if ((wizard.flags & 0x10) != 0)
			header.auxs |= 4;
		
		String templateTitle = v.getTemplateTitle(templateName);
		axMisc.copyMemory(header.trxC, 0, axMisc.getBytes(templateTitle), 0, 8);
		
		String serviceName = this.getServiceName();
		if (serviceName != null && serviceName.length() > 0)
			axMisc.copyMemory(header.svcN, 0, axMisc.getBytes(serviceName), 0, 4);
		
		// Template data goes 24 bytes past bufferPos, leaving room for the header that is written
		// last.
		int bytesWritten = v.writeTemplate(templateName, buffer, bufferPos + 24);
		if (bytesWritten == 0)
			return null;
		int totalSize = bytesWritten + 24;
		
		byte[] sendData = new byte[totalSize];
		header.makeAxisH(raw_header);
		axMisc.copyMemory(sendData, 0, raw_header, 0, 24);
		axMisc.copyMemory(sendData, 24, buffer, bufferPos + 24, bytesWritten);
		// The dump is taken before the data is certified or encrypted.
		wizard.wizard.dumpPacket(0, sendData, totalSize, messageCode);
		
		int templateFlags = v.getTemplateFlags(templateName);
		
		// Certification is skipped when the channel has flag 32 set. A negative result aborts the
		// message.
		if (!wizard.wizard.isChannelFlagSet(messageCode, (byte)32)) {
			if ((templateFlags & 3) != 0) {
				bytesWritten = wizard.wizard.certifyBuffer(buffer, bufferPos + 24, bytesWritten, templateFlags);
				if (bytesWritten < 0)
					return null;
				header.auxs |= 8;
				if ((templateFlags & 2) != 0)
					header.auxs |= 2;
			}
		}
		
		// Encryption runs after certification, on the certified bytes, and is skipped when the
		// channel has flag 16 set.
		if (!wizard.wizard.isChannelFlagSet(messageCode, (byte)16)) {
			// encrypt template
			if ((templateFlags & 0x10) != 0) {
				bytesWritten = wizard.wizard.cryptBuffer(messageCode, true, buffer, bufferPos + 24, bytesWritten);
				if (bytesWritten == 0)
					return null;
				header.stat |= 2;
			}
		}
		
		header.trxS = (byte)v.allocateSlot(templateName);
		
		// datL is set only now, so it carries the length after certifying and encrypting.
		header.datL = bytesWritten;
		header.makeAxisH(raw_header);
		axMisc.copyMemory(buffer, bufferPos, raw_header, 0, 24);
		bufferPos += 24 + bytesWritten;
		
		v.registerMask(v.viewId, messageCode);
		// Templates with flag 0x100 get key prefix 2. sendView raises no busy count for those
		// keys, and handleStream does not lower one for them.
		if ((templateFlags & 0x100) != 0)
			return String.format("2:%d:%s", header.trxS, templateName);
		else
			return String.format("1:%d:%s", header.trxS, templateName);
	}
	
	private String[] decodeKey(int charCode) {
		String value = (String)keys.get(charCode);
		if (value != null) {
			return value.split(":");
		}
		return null;
	}
	
	private static String escapeScriptString(String s) {
		String text = String.valueOf(s);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); ++i) {
			char c = text.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					sb.append(String.format("\\u%04x", (int)c));
				else
					sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns the view ID field of a stored key, or -1 when the code is unused or has fewer than
	 * three fields.
	 */
	private int keyType(int charCode) {
		String[] v = decodeKey(charCode);
		if (v != null && v.length >= 3)
			return Integer.parseInt(v[0]);
		return -1;
	}
	
	/**
	 * Get the new View from form file.
	 * 
	 * @param parent view to register
	 * @param fileName form file name
	 * @param viewId view ID to assign, or -1 to allocate a new one
	 * @return parsed new view properties
	 */
	public fmProperties loadProperties(axView parent, String fileName, int viewId) {
		fmProperties properties = null;
		try {
			properties = parser.readMap(this.wizard.wizard.homePath, fileName);
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		if (properties == null)
			return null;
		
		// With IDs 0 and 1 stored and viewCount 2, max is 1, so the ID becomes 2 and viewCount
		// becomes 3. With no views, max + 1 = 1 ≥ 0 gives ID 0, so the first attached view becomes
		// the main view.
		if (viewId == -1) {
			int max = 0;
			for (int i = 0; i < views.size(); ++i) {
				int n = ((axView)views.valueAt(i)).viewId;
				if (max < n)
					max = n;
			}
			viewId = max + 1;
			if (viewId >= viewCount)
				viewId = viewCount++;
		}
		parent.viewId = viewId;
		views.put(viewId, parent);
		return properties;
	}
	
	/**
	 * Scans down from 0xfe and returns the first empty code, after storing the value there, or the
	 * code of an equal entry found before it. It returns -1 when none of the 255 codes is free or
	 * equal.
	 */
	public int registerKey(int viewId, int slot, String trCode) {
		String value = String.format("%d:%d:%s", viewId, slot, trCode);
		
		for (int i = 0xfe; i >= 0; --i) {
			String tmp = (String)keys.get(i);
			if (tmp == null) {
				keys.put(i, value);
				return i;
			}
			if (tmp.compareTo(value) == 0)
				return i;
		}
		
		return -1;
	}
	
	public int findKey(int viewId, int slot, String trCode ) {
		String value = String.format("%d:%d:%s", viewId, slot, trCode);
		
		for (int i = 0xfe; i >= 0; --i) {
			String tmp = (String)keys.get(i);
			if (tmp != null && tmp.compareTo(value) == 0)
				return i;
		}
		return -1;
	}
	
	public Object getView(int index, boolean mainOnly) {
		if (mainOnly)
			return views.get(0);
		return views.get(index);
	}
	
	@Override
	public void clearForm() {
		if (views.size() > 0)
			flushViewKeys((axView)views.get(0), true);
	}
	
	/**
	 * notify forwarded message into linked windows
	 *  
	 * @param sourceWindowIndex source window index
	 * @param windowIndex window index bitflag
	 * @param formName form name to placed
	 * @param value text data
	 * @param onBlur script function called in the linked views
	 * @param onFocus argument passed to that script function
	 */
	public void dispatchFormEvent(int sourceWindowIndex, int windowIndex, String formName, String value, String onBlur, String onFocus) {
		// Bit 1 of windowIndex delivers to this window's views, except the one at position
		// sourceWindowIndex, and to child windows. The broadcast below runs whatever the bits are.
		if ((windowIndex & 1) != 0) {
			boolean hasOnFocus = (onBlur != null && onBlur.length() > 0);
			// With onBlur "f" and onFocus x, the script call is f("x").
			String temp = hasOnFocus? String.format("%s(\"%s\")", onBlur, escapeScriptString(onFocus)) : "";
			AxisForm form = null;
			axView view = null;
			for (int i = 0; i < views.size(); ++i) {
				if (i == sourceWindowIndex)
					continue;
				view = (axView)views.valueAt(i);
				if (view != null) {
					form = (AxisForm)view.getObject(formName);
					if (form != null) {
						form.setData(value, true);
						if (hasOnFocus && view.hasScriptFunction(onBlur))
							view.evalScript(temp);
					}
				}
			}
			
			if (childWorks != null) {
				String pair = String.format("%s\t%s", formName, value);
				for (int i = 0; i < childWorks.size(); ++i) {
					axWorks work = (axWorks)childWorks.valueAt(i);
					work.sendPair(pair, temp);
				}
			}
		}
		wizard.wizard.broadcastToWorks(wizard.windowId, windowIndex, formName, value, onBlur, onFocus);
	}
	
	/**
	 * process incoming data
	 */
	@Override
	public void handleStream(AxisStream header, byte[] inputData, int dataLen, int flags) {
		boolean viewCleared = true;
		axView updatedView = null;
		String errorMessage = "";
		String templateName = "";		// template who requested data
		AxisStream.axAux aux = null;
		
		// Status bits above 0x7f mean the data starts with a 10-byte aux block followed by a
		// message of aux.datL bytes. The payload that follows is moved to the start of inputData.
		// For example, with dataLen 60 and length 20, the message is bytes 10–29 and the 30
		// payload bytes move to 0–29.
		if ((header.stat & ~0x7f) != 0) {
			aux = new AxisStream.axAux(inputData, 0);
			dataLen -= 10;
			
			int length = aux.datL & 0xff;
			if (dataLen <= 0)
				return;
			dataLen -= length;
			if (dataLen < 0)
				return;
			
			errorMessage = axMisc.getString(inputData, 10, length);
			ByteBuffer rawBuf = ByteBuffer.wrap(inputData, 10 + length, dataLen);
			rawBuf.get(inputData, 0, dataLen);
		}
		
		// Codes 32 and 34 find the view by header.unit. Code 38 finds it through the keys table.
		// Code -103 goes straight to guide handling with no view. Any other code is ignored.
		switch (header.msgK) {
		case 34:
		case 32:
			updatedView = (axView)this.views.get(header.unit);
			if (updatedView != null) {
				final axView targetForm = updatedView;	
				templateName = axMisc.getString(header.trxC, 0, 8);
				String resolvedTemplate = updatedView.writePadded(templateName, inputData, dataLen, header.trxS & 0xff);
				
				if (resolvedTemplate == null)
					resolvedTemplate = templateName;
				final String targetTemplate = resolvedTemplate;
				
				int templateFlags = updatedView.getTemplateFlags(targetTemplate);
				if ((templateFlags & 0x100) == 0 && updatedView.flags > 0)
					updatedView.flags--;
				// updateLinkedForm is posted to the handler, the main thread this reply is handled on
				// too, so it runs once this reply's handling has ended.
				wizard.wizard.handler.post(new Runnable() {
					@Override
					public void run() {
						targetForm.updateLinkedForm(targetTemplate);
					}
				});
				
				// Rebuilds the key that encodeMessage returned, so the timer started at send time
				// is cancelled.
				String key = (((templateFlags & 0x100) != 0)? 
							String.format("2:%d:%s", header.trxS, targetTemplate)
							: String.format("1:%d:%s", header.trxS, targetTemplate));
				updatedView.cancelTimer(key);
				// The count was already lowered above, so finishBusy must not lower it again.
				viewCleared = false;
			}
			break;
			
		case 38:
			String[] keyChain = decodeKey(header.unit & 0xff);
			if (keyChain == null || keyChain.length < 3)
				return;

			int viewIndex = Integer.parseInt(keyChain[0]);
			
			updatedView = (axView)this.views.get(viewIndex);
			if (updatedView != null) {
				AxisForm form = (AxisForm)updatedView.getObject(keyChain[2]);
				if (form != null)
					form.setData(inputData, dataLen, Integer.parseInt(keyChain[1]));
				else
					updatedView.formInterface.onStream(inputData, dataLen, Integer.parseInt(keyChain[1]));
				
				// Replies of this kind cancel a key with prefix 0 instead of 1 or 2.
				String key = String.format("0:%d:%s", Integer.parseInt(keyChain[1]), keyChain[2]);
				updatedView.cancelTimer(key);
				// The wait ends after what handling the reply posted (a series' next request) has gone
				// out: a screen change queued meanwhile would find the form idle between two steps.
				final axView answered = updatedView;
				wizard.wizard.handler.post(() -> finishBusy(answered, true));
				return;
			}
			break;
			
		case -103:
			break;
			
		default:
			return;
		}
		
		if ((header.stat & ~0x7f) != 0) {
			boolean messageHandled = false;
			// Aux type 49 with a matched view lets that view show the message. Otherwise, or if
			// the view declines, the window guide shows it.
			if (aux.type == 49 && updatedView != null)
				messageHandled = updatedView.showGuide(errorMessage, -1L);
			
			if (!messageHandled)
				this.wizard.wizard.setGuide(aux.type, errorMessage);
		}
		
		this.finishBusy(updatedView, viewCleared);
	}
	
	/**
	 * Raises the view's count and sets window busy bit 1. The wait is turned on even with a null
	 * view.
	 */
	public void beginBusy(axView view) {
		if (view != null) {
			++view.flags;
			wizard.flags |= 1;
		}
		
		wizard.setWait(true);
	}
	
	/**
	 * Walks from v toward the view that should take focus at index, giving up after viewCount
	 * steps. Result 1 descends into the sub-view, resetting index to 0 when that sub-view is
	 * shown, or skips to the next index if there is none. Result 2 moves to the root view. Any
	 * other result stops the walk.
	 */
	public void resolveView(axView v, int index) {
		int tries = 0;
		
		axView currentView = v;
		while (tries < viewCount) {
			int r = currentView.findNextVisible(index);
			if (r == 1) {
				axView subView = currentView.getSubViewByIndex(index);
				if (subView == null) {
					++tries;
					++index;
					continue;
				}
				currentView = subView;
				
				if (currentView.isShown())
					index = 0;
			}
			else if (r == 2) {
				++tries;
				currentView = forkView(currentView, index);
			}
			else
				break;
		}
		
		currentView.setFocusByIndex(index);
	}
	
	/**
	 * With a view, it lowers that view's count if finished, and keeps the wait while any view's
	 * count is still above 0. With no view and finished, it zeroes all counts and clears the wait,
	 * but returns early if every count was already 0. Otherwise, the wait clears only when
	 * busyKeys is empty. For example, counts 1 and 0 with finishBusy(v1, true) give 0 and 0, which
	 * clears the wait.
	 */
	public void finishBusy(axView v, boolean finished) {
		boolean done = false;
		if (v != null) {
			if (finished)
				--v.flags;
			
			for (int i = 0; i < viewCount; ++i) {
				axView temp = (axView)views.get(i);
				if (temp == null)
					continue;
				
				if (temp.flags > 0)
					return;
			}
		}
		else if (finished) {
			int counter = 0;
			
			for (int i = 0; i < viewCount; ++i) {
				axView temp = (axView)views.get(i);
				if (temp == null)
					continue;
				counter += temp.flags;
				temp.flags = 0;
			}
			if (counter == 0)
				return;
			
			done = true;
		}
		
		if (!done) {
			if (busyKeys != null && busyKeys.size() > 0)
				done = false;
			else
				done = true;
		}
		
		if (done) {				// done all or nothing
			wizard.flags &= ~1;
			wizard.setWait(false);
		}
	}
	
	@Override
	public void handleInput(String ___message) {
		for (int i = 0 ; i < views.size(); ++i) {
			axView view = (axView)views.valueAt(i);
			view.notifyNotice(___message);
		}
	}
	
	@Override
	public void handleValue(String formName, String value) {
		// The form name serves as a script function name, called in each view that defines it.
		String rawFunction = String.format("%s(\"%s\")", formName, escapeScriptString(value));
		for (int i = 0; i < views.size(); ++i) {
			axView v = (axView)views.valueAt(i);
			if (v.hasScriptFunction(formName))
				v.evalScript(rawFunction);
		}
	}
	
	@Override
	public void handleValueWithFlag(String targetForm, String value, int flag) {
		int pos = targetForm.indexOf('\t');
		if (pos == -1)
			return;
		
		boolean hasHandler = (value != null && value.length() > 0);
		String data = targetForm.substring(pos + 1);
		String fileGroup = targetForm.substring(0, pos);
		String dataForm = "";
		String linkedCode = "";
		
		if (hasHandler) {
			pos = value.indexOf('\t');
			if (pos != -1) {
				dataForm = value.substring(0, pos);
				value = value.substring(pos + 1);
				linkedCode = String.format("%s(\"%s\")", dataForm, escapeScriptString(value));
			}
			else {
				linkedCode = String.format("%s()", value);
				dataForm = value;
			}
		}
		
		axView targetView;
		for (int i = 0; i < views.size(); ++i) {
			targetView = (axView)views.valueAt(i);
			if (targetView == null)
				continue;
			
			AxisForm form = (AxisForm)targetView.getObject(fileGroup);
			if (form == null)
				continue;
			
			form.setData(data, true);
			if (hasHandler && targetView.hasScriptFunction(dataForm))
				targetView.evalScript(linkedCode);
		}
	}

	@Override
	public void handleCommand(String ___message) {
		
	}
	
	@Override
	public void handlePush(String data, ArrayList targets, AxisPush push) {
		for (int i = 0; i < views.size(); ++i) {
			axView view = (axView)views.valueAt(i);
			view.onPushData(data, targets, push);
		}
	}
	
	@Override
	public void handleEvent(int viewId, String fileName) {
		axView oldView = (axView)views.get(viewId);
		if (oldView != null) {
			// release old view
			flushViewKeys(oldView, true);
			int[] ids = new int[views.size()];
			int n = collectChildIds(ids, 0, viewId);		// remove all child views
			for (int i = 0; i < n; ++i)
				views.remove(ids[i]);
			fmProperties properties = oldView.properties;
			int topOffset = properties.m_topOffset;
			int leftOffset = properties.m_leftOffset;
			oldView.release(false);
			
			properties = loadProperties(oldView, fileName, viewId);
			if (properties != null) {
				properties.m_leftOffset = leftOffset;
				properties.m_topOffset = topOffset;
				oldView.loadForm(properties);
				
				// Flag 8 is set while attachForm builds the tree, which then refreshes the whole
				// tree itself.
				if ((wizard.flags & 8) == 0)
					refreshViewTree(oldView);
			}
			else {
				oldView.release(true);
				views.remove(viewId);
			}
		}
	}
	
	public void toggleChild(int windowIndex, boolean add) {
		if (childWorks == null)
			return;
		
		if (add) {
			axWorks owner = wizard.wizard.getWorks(windowIndex, true);
			if (owner != null) {
				owner.setOwner(this.wizard);
				childWorks.put(windowIndex, owner);
			}
		}
		else
			childWorks.remove(windowIndex);
	}
	
	/**
	 * Busy if this window or any child window has bit 1 set.
	 */
	public boolean isBusy() {
		if (childWorks != null) {
			for (int i = 0; i < childWorks.size(); ++i) {
				axWorks work = (axWorks)childWorks.valueAt(i);
				if ((work.flags & 1) != 0)
					return true;
			}
		}
		
		return ((wizard.flags & 1) != 0);
	}
	
	public void setRtsAll(boolean set) {
		wizard.setRtsOn(set);
		if (childWorks != null) {
			for (int i = 0; i < childWorks.size(); ++i) {
				axWorks work = (axWorks)childWorks.valueAt(i);
				work.setRtsOn(set);
			}
		}
	}
	
	public void routeSend(boolean isBinding, axView requester, String trCode, int messageCode) {
		if (isBinding)
			sendAllViews(messageCode);
		else
			sendView(requester, trCode, messageCode);
	}
	
	/**
	 * Packs every view not already sending into one buffer and sends it once. Timers and busy
	 * counts are started only when a timeout is configured.
	 */
	public boolean sendAllViews(int messageCode) {
		if (!canProceed(messageCode))
			return false;
		
		HashMap table = new HashMap();
		
		bufferPos = 0;
		releaseBuffer(buffer);
		buffer = new byte[MAX_BUFFER_SIZE];

		String data;
		for (int i = 0 ; i < views.size(); ++i) {
			axView view = (axView)views.valueAt(i);
			if (view != null && !view.sending) {
				data = this.encodeMessage(view, null, messageCode);
				if (data != null) {
					table.put(view, data);
				}
			}
		}
		
		if (bufferPos > 0 && wizard.sendBytes(buffer, bufferPos, messageCode, true)) {
			if (wizard.wizard.timeoutMillis > 0) {
				for (Object o : table.entrySet()) {
					Map.Entry m = (Map.Entry)o;
					axView view = (axView)m.getKey();
					view.startTimer((String)m.getValue());
					this.beginBusy(view);
				}
			}
			table.clear();
			
			releaseBuffer(buffer);
			return true;
		}
		
		table.clear();
		releaseBuffer(buffer);
		return false;
	}
	
	/**
	 * Target 0 switches this window's form. Any other target is sent as event 139 carrying this
	 * window's ID and the target.
	 */
	public boolean sendEvent(int target, String data) {
		if (target == 0) {
			wizard.goToForm(data);
			return true;
		}
		
		Message message = new Message();
		message.what = 139;
		message.obj = data;
		message.arg1 = wizard.windowId;
		message.arg2 = target;
		wizard.wizard.eventHandler.onEvent(message);
		return true;
	}
	
	@Override
	public boolean attachForm(String fileName) {
		axView view = new axView(this, new Rect(0, 0, wizard.bounds.width(), wizard.bounds.height()));
		fmProperties properties = loadProperties(view, fileName, -1);
		if (properties == null) {
			view.release(true);
			return false;
		}
		
		view.loadForm(properties);
		// hold delayed loading while the view tree is being built
		wizard.flags |= 8;
		refreshViewTree(view);
		wizard.flags &= ~8;
		wizard.addView(view.getView2());
		return true;
	}
	
	/**
	 * The busy count is raised before sending, and lowered again if the send fails.
	 */
	public boolean sendView(axView actionTarget, String trCode, int messageCode) {
		if (!actionTarget.sendRequest(trCode, messageCode))
			return false;
		
		bufferPos = 0;
		releaseBuffer(buffer);
		buffer = new byte[MAX_BUFFER_SIZE];

		String data = encodeMessage(actionTarget, trCode, messageCode);
		if (data != null && data.charAt(0) != '2')
			this.beginBusy(actionTarget);
		
		if (bufferPos > 0 && wizard.sendBytes(buffer, bufferPos, messageCode, true)) {
			if (data != null && wizard.wizard.timeoutMillis > 0)
				actionTarget.startTimer(data);
			releaseBuffer(buffer);

			return true;
		}
		
		if (data != null && data.charAt(0) != '2')
			this.finishBusy(actionTarget, true);
		releaseBuffer(buffer);
		
		return false;
	}
	
	@Override
	public void closeForm(boolean shutdown) {
		this.finishBusy(null, true);
		for (int i = 0; i < views.size(); ++i) {
			axView v = (axView)views.valueAt(i);
			v.release(true);
		}
		
		views.clear();
		viewCount = 0;
		keys.clear();
		childWorks.clear();
		busyKeys.clear();
		
		if (shutdown) {
			parser = null;
			buffer = null;
			bufferPos = 0;
			childWorks = null;
			busyKeys = null;
		}
	}
	
	@Override
	public Object getValue(String name) {
		axView v = (axView)views.get(0);
		
		String chains[] = name.split("\\.");
		if (chains.length <= 0)
			return (AxisForm)v.getObject(name);
		
		for (int i = 0; i < chains.length; ++i) {
			Object obj = v.getObject(chains[i]);
			if (obj instanceof AxisForm)
				return (AxisForm)obj;
			
			v = v.getSubView(chains[i]);
			if (v == null)
				return null;
		}
		
		return null;
	}
	
	public String getServiceName() {
		axWorks works = wizard.resolveOwner();
		return wizard.wizard.decodeText(works.formName);
	}
	
	/* implement FormHandler interface */
	@Override
	public void setWaiting(int messageCode, boolean append) {
		if (busyKeys == null)
			return;
		
		if (append) {
			busyKeys.put(messageCode, messageCode);
			this.beginBusy(null);
		}
		else {
			busyKeys.delete(messageCode);
			this.finishBusy(null, false);
		}
	}
	
	@Override
	public void setBusy(boolean busy) {
		this.finishBusy(null, true);
	}
	
	@Override
	public String getFormName() {
		axView v = (axView)views.get(0);
		if (v != null)
			return v.properties.m_description;
		
		return null;
	}
	
	/**
	 * refresh all views
	 */
	public void refresh() {
		if (views.size() > 0)
			flushViewKeys((axView)views.get(0), false);
	}
}
