/*
 * A daemon worker thread that copies resource files from a socket session into a folder on
 * external storage, and keeps a list of what is installed there. Session threads call onData,
 * which may send the next file request at once and then queues each message. The run loop then
 * passes messages in arrival order to dispatch, which notifies the listener, sends keepalives or
 * hands packets to handlePacket. A sync first downloads the list file infoRSC.new. prepareSync
 * then compares it with the installed infoRSC and builds the items that need fetching, which are
 * requested one at a time, put together in a buffer, written to a .tmp file and renamed into
 * place. Progress is saved to the "update" properties file, and infoRSC is rewritten from
 * infoRSC.tmp when all items are done.
 */
package axis.session.socket;

import android.os.Environment;

import axis.common.util.axMisc;
import axis.session.define.FixedRecord;
import axis.session.define.SessionEventListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ResourceSyncThread extends Thread {
	/**
	 * Each list line must split into this many space-separated fields: name, version, size, action
	 * and folder. The key for a line is fields[4] + "/" + fields[0].
	 */
	private static final int axFILE_HANDLER_FIELDS = 5;
	/**
	 * Slack added to the size field of the current item when the file assembly buffer is
	 * allocated.
	 */
	private static final int axBUFFER_SIZE = 1024 * 4;

	private SessionEventListener listener;
	private String basePath, platform;
	/**
	 * Output stream for infoRSC.tmp, which receives the lines of entries that are kept unchanged
	 * or whose file finished; it is installed as infoRSC at the end.
	 */
	private FileOutputStream tmpOut;
	/**
	 * Saved to basePath/update with keys "done", "count" and "0", "1", ... holding each item's
	 * line.
	 */
	private Properties progress;
	private ArrayList<PendingMessage> queue;
	/**
	 * Guards adds to and removals from queue between the onData callers and the run loop.
	 */
	private Lock hMutex;
	private volatile SyncState state;
	private byte[] buffer;
	private int bufferLength;
	/**
	 * Number of items counted as started; items.get(doneCount) is taken to be the file whose
	 * packets are arriving now.
	 */
	private int doneCount;
	/**
	 * Index of the next item to request; it runs ahead of doneCount because onData sends requests
	 * before earlier packets are processed.
	 */
	private int nextIndex;
	/**
	 * Created by open, so open must run before any message needs it.
	 */
	private ArrayList<DownloadItem> items;

	/**
	 * The thread starts here, so basePath, items and state stay unset until open is called;
	 * platform defaults to "android".
	 */
	public ResourceSyncThread() {
		listener = null;
		basePath = platform = null;
		tmpOut = null;
		progress = null;
		queue = new ArrayList<PendingMessage>();
		hMutex = new ReentrantLock();
		platform = "android";

		setDaemon(true);
		start();
	}

	/**
	 * For list records this returns basePath/infoRSC.new. For flag 2 records it joins the name
	 * parts under basePath, rejects any target outside it and creates the parent directories. For
	 * other flags it returns null. Example: basePath "/sd/x" and name "img/a.png" create /sd/x/img
	 * and return /sd/x/img/a.png, or /sd/x/img/a.png.tmp when pTemp is set.
	 */
	private String buildPath(FixedRecord pRecord, boolean pTemp) {
		String ret = null;
		switch (pRecord.flags) {
		case -0x7F:
			ret = basePath + "/infoRSC.new";
			break;
		case 2:
			ret = basePath;
			String[] parts = pRecord.name.trim().split("/");
			String target = basePath;
			for (int i = 0; i < parts.length; ++i)
				target += "/" + parts[i];
			// This check runs before any directory is made, so a name whose ".." parts resolve
			// outside basePath creates nothing.
			if (!isInsideBase(target))
				return null;
			for (int i = 0; i < parts.length; ++i) {
				ret += "/" + parts[i];
				// The last part is the file name, so only the parts before it become directories.
				if (i < (parts.length - 1)) {
					if (!ensureDirectory(ret))
						return null;
				}
			}
			if (pTemp)
				ret = ret + ".tmp";
			break;
		}
		return ret;
	}

	/**
	 * Canonical paths resolve ".." and symlinks, and the added separator keeps a sibling such as
	 * "/sd/xy" from matching base "/sd/x". basePath itself and any IO error give false.
	 */
	private boolean isInsideBase(String pPath) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(pPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * An interrupt is only logged; run then checks the queue again.
	 */
	private synchronized void waitForWork() {
		try {
			// Checked under the monitor that enqueue notifies on, so no wake-up is lost.
			if (queue.isEmpty())
				wait();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts started files, records finished ones in infoRSC.tmp, and after the last item installs
	 * the new list and ends the run.
	 */
	private void checkCompletion(FixedRecord pRecord, boolean pOK, int pID) {
		if (state == SyncState.stDONE)
			return;
		boolean ok = false;
		// Counting happens at levels 1 and 4 and recording at levels 3 and 4. A single level-4
		// packet does both at once, while a file sent as levels 1, 2, 3 is counted at 1 and
		// recorded at 3. Example: with 2 items, file A at level 1 makes doneCount 1, and at level
		// 3 writes items[0].line.
		if (pRecord.flags == -0x7D || pRecord.level == 1 || pRecord.level == 4) {
			++doneCount;
			notifyStream(4,
					String.format("%s\t%d\t%d", pRecord.name.trim(), doneCount,
							items.size()), 0, pID);
		}
		if (pRecord.flags == -0x7D || pRecord.level == 3 || pRecord.level == 4) {
			if (progress != null) {
				progress.setProperty("done", String.valueOf(doneCount));
				saveProgress();
			}
			if ((pOK) && (state == SyncState.stRSC)) {
				if (pRecord.flags != -0x7D) {
					// doneCount - 1 is the item counted at this file's first packet, so its line
					// reaches infoRSC.tmp only once the file was renamed into place.
					DownloadItem item = items.get(doneCount - 1);
					String t = item.line + "\r\n";
					writeString(tmpOut, t);
				}
			}
			// After the last item, the close of tmpOut, the list swap, the deletion of the update
			// file and the progress reset all happen before the state becomes stDONE and the
			// listener gets operation 2.
			if (doneCount >= items.size()) {
				closeOutput(tmpOut);
				tmpOut = null;
				String tPath1 = basePath + "/infoRSC.tmp";
				String tPath2 = basePath + "/infoRSC.new";
				File file1 = new File(tPath1);
				File file2 = new File(tPath2);
				final File[] x = new File[1];
				ok = false;
				// A non-empty infoRSC.tmp replaces infoRSC and infoRSC.new is discarded. Without
				// one, a non-empty infoRSC.new is installed as it is.
				if (file1.exists() && (file1.length() > 0)) {
					file2.delete();
					x[0] = file1;
					ok = true;
				} else if (file2.exists() && (file2.length() > 0)) {
					x[0] = file2;
					ok = true;
				}
				if (ok) {
					tPath1 = basePath + "/infoRSC";
					file1 = new File(tPath1);
					file1.delete();
					x[0].renameTo(file1);
				}
				tPath1 = basePath + "/update";
				file1 = new File(tPath1);
				file1.delete();
				if (progress != null) {
					progress.clear();
					progress.setProperty("done", "0");
					progress.setProperty("count", "0");
					saveProgress();
				}
				state = SyncState.stDONE;
				notifyStream(2, null, 0, pID);
			}
		}
	}

	/**
	 * notify must be called while holding this monitor, which the synchronized modifier provides;
	 * it pairs with the wait in waitForWork.
	 */
	private synchronized void enqueue(PendingMessage pMsg) {
		hMutex.lock();
		queue.add(pMsg);
		hMutex.unlock();
		notify();
	}

	/**
	 * The stream helpers below skip null streams and only print IOExceptions.
	 */
	private void closeInput(FileInputStream pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void closeOutput(FileOutputStream pStream) {
		if (pStream != null) {
			try {
				pStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writeString(FileOutputStream pStream, String pValue) {
		if (pStream != null) {
			try {
				pStream.write(axMisc.getBytes(pValue));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void writeBytes(FileOutputStream pStream, byte[] pBytes,
			int pStart, int pCount) {
		if (pStream != null) {
			try {
				pStream.write(pBytes, pStart, pCount);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a 150-byte request record with the platform name in its key and sends it. first asks
	 * for the list file; otherwise it asks for the next item by key. It returns without sending
	 * once the run is done, the session is null or every item was requested.
	 */
	private void requestNext(boolean first, SocketSessionThread pSession) {
		if (state == SyncState.stDONE || pSession == null)
			return;
		if (!first) {
			if (nextIndex >= items.size())
				return;
		}
		FixedRecord rec = new FixedRecord();
		byte[] bytes = new byte[150];
		if (first) {
			// request the resource list itself
			rec.kind = 2;
			rec.flags = -0x7F;
			rec.mode = 4;
		} else {
			rec.kind = 2;
			rec.mode = 0;
			rec.flags = 2;
			DownloadItem item;
			// Called from both the onData caller and the worker. The lock, shared with
			// prepareSync, makes the recheck and the increment one step, so no item is requested
			// twice.
			synchronized (this) {
				if (nextIndex >= items.size())
					return;
				item = items.get(nextIndex++);
			}
			rec.name = item.key;
		}
		axMisc.copyMemory(rec.key, 0, axMisc.getBytes(platform), 0,
				platform.length());
		rec.encode(bytes);
		pSession.sendData(bytes, 150, false);
	}

	/**
	 * Decodes the 150-byte header; the payload follows at offset 150 and is rec.number bytes long.
	 * Records of kind 1 and everything after stERR are ignored.
	 */
	private void handlePacket(byte[] pData, int pSize, SocketSessionThread pSession) {
		FixedRecord rec = new FixedRecord();
		rec.decode(pData);
		if (rec.kind == 1 || state == SyncState.stERR)
			return;
		String tPath = new String("");
		boolean ok = false;
		FileOutputStream stream;
		switch (rec.flags) {
		// List packets go straight to infoRSC.new: levels 1 and 4 truncate it and levels 2 and 3
		// append. At a final level 3 or 4, prepareSync builds the items and the first one is
		// requested, or the run ends with operation 2 if nothing is to be fetched.
		case -0x7F:
			tPath = buildPath(rec, false);
			if (tPath == null)
				return;
			switch (rec.level) {
			case 1:
			case 4:
				try {
					stream = new FileOutputStream(tPath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				break;
			case 2:
			case 3:
				// continuation packets are appended
				try {
					stream = new FileOutputStream(tPath, true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}
				break;
			default:
				return;
			}
			writeBytes(stream, pData, 150, rec.number);
			closeOutput(stream);
			if (rec.level == 3 || rec.level == 4) {
				if (prepareSync())
					requestNext(false, pSession);
				else {
					state = SyncState.stDONE;
					notifyStream(2, null, 0, pSession.getSessionId());
				}
			}
			break;
		// Counts a completion without recording any list line.
		case -0x7D:
			if (state == SyncState.stRSC)
				checkCompletion(rec, false, pSession.getSessionId());
			break;
		// File packets: level -0x80 deletes the local file. Levels 1 and 4 start a buffer and
		// levels 2 and 3 extend it. Levels 3 and 4 write the buffer to the .tmp path and rename it
		// over the final path.
		case 2:
			switch (rec.level) {
			case -0x80:
				tPath = buildPath(rec, false);
				if (tPath != null) {
					File file1 = new File(tPath);
					file1.delete();
				}
				break;
			case 1:
			case 4:
				// first packet of a file: start a fresh buffer
				if (buffer != null)
					buffer = null;
				bufferLength = 0;
				DownloadItem item = items.get(doneCount);
				// Example: a size field of "10000" gives a buffer of 4096 + 10000 = 14096 bytes.
				buffer = new byte[axBUFFER_SIZE
						+ Integer.parseInt(splitFields(item.line)[2])];
				// fall through
			case 2:
			case 3:
				axMisc.copyMemory(buffer, bufferLength, pData,
						150, rec.number);
				bufferLength += rec.number;
				if (rec.level == 3 || rec.level == 4) {
					tPath = buildPath(rec, true);
					if (tPath == null)
						return;
					try {
						stream = new FileOutputStream(tPath);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					}
					writeBytes(stream, buffer, 0, bufferLength);
					closeOutput(stream);
					// ok stays false if the path is rejected or the rename fails, and then
					// checkCompletion records no line for this file.
					File file1 = new File(tPath);
					ok = false;
					tPath = buildPath(rec, false);
					if (tPath != null) {
						File file2 = new File(tPath);
						file2.delete();
						ok = file1.renameTo(file2);
					}
				}
				checkCompletion(rec, ok, pSession.getSessionId());
				break;
			}
			break;
		case -0x70:
		case -0x67:
			// The payload is decoded as text and passed to the listener as operation 99.
			tPath = axMisc.getString(pData, 150, rec.number);
			notifyStream(99, tPath, 0, pSession.getSessionId());
			break;
		}
	}

	/**
	 * Returns null for a missing or empty file, a read error or a short read. It splits only on
	 * "\n", so callers trim each line to drop a trailing "\r".
	 */
	private String[] readLines(String pPath) {
		File file = new File(pPath);
		if (!file.exists() || file.length() <= 0)
			return null;
		FileInputStream stream = null;
		try {
			stream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		int count = (int) file.length();
		byte[] data = new byte[count];
		try {
			if (stream.read(data) != count) {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeInput(stream);
		}
		String s = axMisc.getString(data, 0, count);
		return s.split("\n");
	}

	/**
	 * Maps message types to listener operations: -2 gives 99 with text, -1 commits the tmp list
	 * during a download and then gives 1, 0 gives 0, 2 goes to handlePacket, 7 gives 12, 8 gives
	 * 11 and all others give 10. Types -1 and 0 return before data is cleared.
	 */
	private void dispatch(PendingMessage pMsg) {
		switch (pMsg.type) {
		case -2:
			notifyStream(99,
					axMisc.getString((byte[]) pMsg.data, 0,
							pMsg.length), 0, pMsg.peer.getSessionId());
			break;
		case -1:
			if (state == SyncState.stRSC)
				commitInfo();
			notifyStream(1, null, 0, pMsg.peer.getSessionId());
			return;
		case 0:
			SocketSessionThread peer = pMsg.peer;
			if (peer != null) {
				if (pMsg.length > 0) {
					peer.sendKeepAlive();
				}
				notifyStream(0, null, pMsg.length, pMsg.peer.getSessionId());
				// A positive length on channel 2 starts a sync. enterRscState sets stRSC and
				// returns false, so first is true and the list file is requested.
				if ((pMsg.length > 0) && (pMsg.peer.channel == 2)) {
					requestNext(!enterRscState(), pMsg.peer);
				}
			}
			return;
		case 2:
			handlePacket((byte[]) pMsg.data, pMsg.length,
					pMsg.peer);
			break;
		case 7:
			notifyStream(12, pMsg.data, pMsg.length, pMsg.peer.getSessionId());
			break;
		case 8:
			notifyStream(11, pMsg.data, pMsg.length, pMsg.peer.getSessionId());
			break;
		default:
			notifyStream(10, pMsg.data, pMsg.length, pMsg.peer.getSessionId());
			break;
		}
		pMsg.data = null;
	}

	private boolean enterRscState() {
		state = SyncState.stRSC;
		return false;
	}

	private boolean ensureDirectory(String path) {
		File d = new File(path);
		if (!d.isDirectory())
			return d.mkdirs();
		else
			return true;
	}

	/**
	 * Reads installed infoRSC into a map by key, opens infoRSC.tmp, then walks infoRSC.new. Action
	 * 0 deletes the local file, entries that are not newer are copied to tmp and the rest become
	 * items. Returns true when there is something to download; otherwise it installs the list and
	 * returns false.
	 */
	private synchronized boolean prepareSync() {
		HashMap<String, FileVersion> map = new HashMap<String, FileVersion>();
		String tPath = basePath + "/infoRSC";
		String[] lines = readLines(tPath);
		String line, key;
		String[] fields;
		int number, buildNumber, fileSize, i;
		FileVersion version;
		DownloadItem item;

		clearItems();
		doneCount = 0;
		nextIndex = 0;
		map.clear();

		for (i = 0; lines != null && i < lines.length; ++i) {
			line = lines[i].trim();
			if (line == null || line.length() <= 0)
				continue;
			fields = splitFields(line);
			if (fields == null)
				continue;
			if (fields[0].length() <= 0)
				continue;
			if (fields[2].length() <= 0)
				continue;
			if (fields[4].length() <= 0)
				continue;
			key = fields[4] + "/" + fields[0];
			version = map.get(key);
			if (version == null) {
				version = new FileVersion(this);
				version.version = Integer.parseInt(fields[1]);
				version.size = Integer.parseInt(fields[2]);
				map.put(key, version);
			} else {
				// For a duplicate key, the later line wins.
				version.version = Integer.parseInt(fields[1]);
				version.size = Integer.parseInt(fields[2]);
			}
		}

		tPath = basePath + "/update";
		File file = new File(tPath);
		file.delete();

		progress = new Properties();

		tPath = basePath + "/infoRSC.tmp";
		try {
			tmpOut = new FileOutputStream(tPath);
		} catch (FileNotFoundException e) {
			tmpOut = null;
			e.printStackTrace();
			return false;
		}

		tPath = basePath + "/infoRSC.new";
		lines = readLines(tPath);
		for (i = 0, number = 0; lines != null && i < lines.length; ++i) {
			line = lines[i].trim();
			if (line == null || line.length() <= 0)
				continue;
			fields = splitFields(line);
			if (fields == null)
				continue;
			if (fields[0].length() <= 0)
				continue;
			if (fields[2].length() <= 0)
				continue;
			if (fields[4].length() <= 0)
				continue;
			// Deleted entries are neither downloaded nor copied into tmp, so they drop out of the
			// installed list.
			if (Integer.parseInt(fields[3]) == 0) {
				String delPath = basePath + "/" + fields[4] + "/" + fields[0];
				if (isInsideBase(delPath)) {
					file = new File(delPath);
					file.delete();
				}
				continue;
			}
			key = fields[4] + "/" + fields[0];
			version = map.get(key);
			// Example with installed version 5 and size 1000: new 6/100 or 5/1200 is downloaded,
			// while 5/900 or 4/5000 is copied unchanged. A key missing from the installed list is
			// always downloaded.
			if (version != null) {
				buildNumber = Integer.parseInt(fields[1]);
				fileSize = Integer.parseInt(fields[2]);
				// Compare
				if (buildNumber > version.version)
					;
				else if ((buildNumber == version.version)
						&& (fileSize > version.size))
					;
				else {
					line = line + "\r\n";
					writeString(tmpOut, line);
					continue;
				}
			}
			item = new DownloadItem(this);
			item.key = key;
			item.action = Integer.parseInt(fields[3]);
			item.line = line;

			items.add(item);

			progress.setProperty(String.valueOf(number), line);
			++number;
		}

		for (Map.Entry<String, FileVersion> entry : map.entrySet()) {
			version = entry.getValue();
		}

		map.clear();
		boolean ok = false;
		// With nothing to fetch, the list swap and cleanup match the finishing steps in
		// checkCompletion, without the stDONE change.
		if (items.size() > 0) {
			progress.setProperty("done", "0");
			progress.setProperty("count", String.valueOf(items.size()));
			saveProgress();
			ok = true;
		} else {
			closeOutput(tmpOut);
			progress = null;

			tPath = basePath + "/infoRSC.tmp";
			String tPath2 = basePath + "/infoRSC.new";
			File file1 = new File(tPath);
			File file2 = new File(tPath2);
			final File[] x = new File[1];
			boolean found = false;
			if (file1.exists() && (file1.length() > 0)) {
				file2.delete();
				x[0] = file1;
				found = true;
			} else if (file2.exists() && (file2.length() > 0)) {
				x[0] = file2;
				found = true;
			}
			if (found) {
				tPath = basePath + "/infoRSC";
				file1 = new File(tPath);
				file1.delete();
				x[0].renameTo(file1);
			}
			tPath = basePath + "/update";
			file = new File(tPath);
			file.delete();
		}
		return ok;
	}

	/**
	 * Splits at spaces, trimming the rest after each field. Example: "a.png 3 120 1 img" gives
	 * [a.png, 3, 120, 1, img]. Fewer than five fields gives null, and text after the fifth is
	 * dropped.
	 */
	private String[] splitFields(String pString) {
		String[] fields = new String[axFILE_HANDLER_FIELDS];
		int i, pos;
		String s = pString;
		for (i = 0; i < axFILE_HANDLER_FIELDS && s.length() > 0; ++i) {
			pos = s.indexOf(' ');
			if (pos == -1) {
				fields[i] = s;
				s = "";
			} else {
				fields[i] = s.substring(0, pos);
				s = s.substring(pos + 1).trim();
			}
		}
		if (i < axFILE_HANDLER_FIELDS)
			return null;
		return fields;
	}

	private void clearItems() {
		DownloadItem item;
		for (int i = 0; i < items.size(); ++i) {
			item = items.get(i);
			item.key = null;
			item.line = null;
		}
		items.clear();
	}

	/**
	 * Used when a type -1 message arrives during a download: it closes infoRSC.tmp and installs it
	 * as infoRSC, so kept entries and files finished so far stay recorded.
	 */
	private void commitInfo() {
		if (tmpOut == null)
			return;
		closeOutput(tmpOut);

		String tPath1 = basePath + "/infoRSC";
		String tPath2 = basePath + "/infoRSC.tmp";
		File file1 = new File(tPath1);
		File file2 = new File(tPath2);
		if (file2.exists() && (file2.length() > 0)) {
			file1.delete();
			file2.renameTo(file1);
		}
	}

	/**
	 * Rewrites the whole update file on each call; errors are only printed.
	 */
	private void saveProgress() {
		String tPath = basePath + "/update";
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(tPath);
			progress.store(stream, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeOutput(stream);
		}
	}

	public void notifyStream(int pOperation, Object pData, int pSize, int pID) {
		if (listener != null)
			listener.OnStream(pOperation, pData, pSize, pID);
	}

	/**
	 * For operation 2, bytes 1 and 3 of the raw record decide whether the next item is requested
	 * at once on the caller's thread, before queuing, so the next transfer overlaps processing.
	 * For byte 1 of -0x7D this happens only in stRSC. Every message is then queued.
	 */
	public void onData(int pOperation, byte[] pData, int pSize,
			SocketSessionThread pSession) {
		boolean isSyncMsg = false;
		if (pOperation == 2) {
			if (pData[1] == -0x7D) {
				isSyncMsg = true;
			} else if (pData[1] == 1
					|| pData[1] == 2) {
				if (pData[3] == 4) {
					isSyncMsg = true;
				} else if (pData[3] == 3) {
					isSyncMsg = true;
				}
			}
			if (isSyncMsg) {
				if (pData[1] == -0x7D) {
					if (state == SyncState.stRSC) {
						requestNext(false, pSession);
					}
				} else {
					requestNext(false, pSession);
				}
			}
		}

		PendingMessage msg = new PendingMessage(this);
		msg.type = pOperation;
		msg.length = pSize;
		msg.data = pData;
		msg.peer = pSession;
		enqueue(msg);
	}

	public void setListener(SessionEventListener pListener) {
		this.listener = pListener;
	}

	/**
	 * Only the first call has effect. It fixes basePath under external storage and resets the sync
	 * counters, items and queue.
	 */
	public void open(String pSection, String pPlatform) {
		if (basePath != null)
			return;
		basePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + pSection;
		state = SyncState.stNONE;
		if (pPlatform != null)
			this.platform = pPlatform;
		buffer = null;
		bufferLength = 0;
		doneCount = nextIndex = 0;
		items = new ArrayList<DownloadItem>();
		items.clear();
		queue.clear();
	}

	/**
	 * Loops forever; every dispatch runs on this thread in queue order.
	 */
	@Override
	public void run() {
		PendingMessage msg;
		while (true) {
			if (queue.isEmpty()) {
				waitForWork();
			} else {
				hMutex.lock();
				msg = queue.remove(0);
				hMutex.unlock();
				dispatch(msg);
			}
		}
	}
}
