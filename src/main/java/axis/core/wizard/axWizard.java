/*
 * Hosts numbered works views and drives the socket protocol that feeds them. Session events arrive
 * through handleMessageWhat, and data buffers are cut into packets that each have a 24-byte
 * header. A packet marked as encrypted is decrypted, then routed by message kind either to a
 * works, looked up by window id, or to the sign-in, certification and encryption handshake. That
 * handshake keeps its progress in the wizard-wide state field and in one ChannelState per channel.
 * Outgoing packets get an AxisStream header in sendPacket, sendLogon or sendCommand and leave
 * through the session. Results and errors reach the AxisWizard target only as postMessage events.
 */
package axis.core.wizard;

import static axis.core.define.piAxisWizard.OnWizardEventListener.whatARM;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatAXIS;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatCLOSE;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatDLG;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatERROR;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatEXIT;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatLOGINWAIT;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatNETDOWN;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatNOTICE;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatOPEN;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatRUN;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatSKEY;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatSTAT;
import static axis.core.define.piAxisWizard.OnWizardEventListener.whatTRX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.fmProperties;
import axis.common.util.axMisc;
import axis.common.util.axRepository;
import axis.common.util.typeChange;
import axis.core.define.AxisWizard;
import axis.core.define.PacketHeader;
import axis.core.define.PacketInfo;
import axis.core.view.axParser;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.services.auth.AxisCertify;
import axis.services.auth.AxisEncrypt;
import axis.services.define.AxisLogin;
import axis.services.define.piAxisCertify;
import axis.services.define.piAxisEncrypt;
import axis.services.login.axLogin;
import axis.session.define.SessionChannel;
import axis.session.socket.SocketSession;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the dismiss listener of every WizardDialog it creates and as the certifier's event
 * listener. Both callbacks lead back into removeWorks, sendPacket or postMessage.
 */
public class axWizard extends FrameLayout implements DialogInterface.OnDismissListener, piAxisCertify.OnCertifyEventListener
{
	/**
	 * Mode values for createWorks, where 0 embeds the works in a layout. MODE_FIRST gives a plain
	 * dialog. MODE_SECOND also calls setup(). MODE_THIRD makes the dialog non-cancelable and then
	 * falls through to setup().
	 */
	private final static int	MODE_FIRST	= 1; 
    private final static int	MODE_SECOND	= 2;
    private final static int	MODE_THIRD	= 3;
    
    /**
     * Works ids 32 to 127 form the main layer and 128 to 191 the overlay layer, which is used
     * while layoutMode is non-zero. removeWorks relies on the id being below 128 to pick the
     * parent view.
     */
    private final static int    FIRST_WINDOW      = 32;
    private final static int    FIRST_FORM_WINDOW = 128;
    private final static int    WINDOW_LIMIT      = 192;

	/**
	 * Receiver of every postMessage event and of decodeText's query; while it is null, events are
	 * dropped.
	 */
	private AxisWizard	wizardTarget;
	public Handler						handler;
	/**
	 * Both caches are keyed by class name only. The custom, form-interface and form-object loaders
	 * share constructorCache and compare parameter types before reusing an entry.
	 */
	private HashMap<String, Constructor> constructorCache;
	private HashMap<String, Constructor> formConstructorCache;
	/**
	 * Maps each live window id to its works view; dialogsById holds only the works shown inside a
	 * WizardDialog.
	 */
	private SparseArray<axWorks>		worksById;
	private SparseArray<WizardDialog>	dialogsById;
	
	/**
	 * When set, its bytes replace MTSLOGON as the transaction code of the logon packet.
	 */
	public String						worksId = null;
	public axEvent						eventHandler;
	/**
	 * Column-number lists from code-73 records, keyed by the record flag; they place the fields of
	 * later code-68 records.
	 */
	private SparseArray<ArrayList<Integer>>listsById;
	private PacketInfo					packetParser;
	private AxisStream					stream;
	public Rect							bounds;
	public axSystem						system;
	public AxisLogin					login;
	private HashMap<String, String> variables;
	private HashMap<String, String> extraVariables;
	private String guideText;
	/**
	 * Starts at 30000 ms. A successful sign-in replaces it with the server's seconds value times
	 * 1000.
	 */
	public int							timeoutMillis;
	public String						homePath;
	public WizardState                  state;
	public SessionChannel				session = null;
	public piAxisEncrypt				encryptor = null;
	public piAxisCertify				certifier = null;
	/**
	 * Sign string from a successful sign-in, returned by getUserName(true).
	 */
	private String						sessionSign;
	/**
	 * Names the per-user repository. Every user-repository path resets it to "Anonymous" when it
	 * is empty.
	 */
	private String						userName;
	public String						userToken;
	private boolean						secureKeyboardActive;
	private AxisForm					secureForm;
	public long							lastReceiveTime = 0;
	/**
	 * Bit 1 enables send and receive dumps, and bit 2 enables record-list dumps, in dumpPacket.
	 */
	public int 							traceFlags = 0;
	public int							retryCount = 0;
	public int							errorCount = 0;
	public Object 						attachedObject = null;
	public FrameLayout					overlayLayer = null;
	public int 							layoutMode = 0;

	public Method 						sendMethod = null;
	public Method 						receiveMethod = null;
	public Method 						closeMethod = null;
	/**
	 * ChannelState per channel number. A channel without an entry reads as phase cNONE with no
	 * flags.
	 */
	private SparseArray<ChannelState> channelStates;
	private IntentFilter connectivityFilter = null;
	private BroadcastReceiver connectivityReceiver;
	/**
	 * 0 means no active network, 1 mobile, 2 Wi-Fi and 3 Bluetooth, as set by
	 * registerNetworkReceiver. sendRequest refuses to connect while it is 0.
	 */
	int networkType = 0;
	public int flagBits = 0;

	/**
	 * dispatchMessage switches on these as the unit byte of a handshake packet.
	 */
	public final static int KIND_ZERO = 0;
	public final static int KIND_ONE = 1;
	public final static int KIND_TWO = 2;
	public final static int KIND_THREE = 3;

	public final static String logTag = "axTrace";

	/**
	 * Initialises none of the maps, the session or bounds; only the three-argument constructor
	 * gives a working wizard.
	 */
	public axWizard(Context context)
	{
		super(context);
		
	}

	/**
	 * Writes at debug level under logTag, whatever the kind.
	 */
	private void logTrace(int kind, String message) {
		Log.d(logTag, message);
		return;
	}

	/**
	 * Places the wizard in parent at rect's top-left with rect's size. Registering the
	 * connectivity receiver at the end sets networkType before the first sendRequest.
	 */
	public axWizard(AxisWizard wizardTarget, ViewGroup parent, Rect rect)
	{
		super(parent.getContext());

		this.wizardTarget = wizardTarget;
		handler = new Handler();
		constructorCache = new HashMap<String, Constructor>();
		formConstructorCache = new HashMap<String, Constructor>();
		worksById = new SparseArray<axWorks>();
		dialogsById = new SparseArray<WizardDialog>();
		session = new SocketSession();
	
		eventHandler = new axEvent(this);
		listsById = new SparseArray<ArrayList<Integer>>();
		packetParser = new PacketInfo();
		stream = new AxisStream();
		system = new axSystem(this);
		login = new axLogin();
		variables = new HashMap<String, String>();
		extraVariables = new HashMap<String, String>();
		variables.clear();
		extraVariables.clear();
		timeoutMillis = 30000;

		state = WizardState.esNO;

		bounds = rect;
		homePath = AxisEnvironments.sdHomePath;
		userToken = null;

		secureKeyboardActive = false;
		secureForm = null;

		// Sets userName to "Anonymous", so the user-repository methods have a name before any
		// sign-in.
		this.resetUserInfo();

		channelStates = new SparseArray<ChannelState>();

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
		params.gravity = Gravity.TOP;
		params.setMargins(bounds.left, bounds.top, 0, 0);
		this.setLayoutParams(params);
		parent.addView(this);

		layoutMode = 0;
		axParser.formListFree();

		registerNetworkReceiver();
	}

    /**
     * Check mobile model and returns whether mobile is tablet or not.
     * 
     * @return - returns true if mobile is tablet, false otherwise.
     */
    public static boolean isTablet(Context context) {
       // The xlarge size class exists from API 9. The screen-size field holds 1 to 4, so bit 4 is
       // set only for xlarge screens.
       if (Build.VERSION.SDK_INT < 9 ) return false;

    	boolean xlarge = ((context.getResources().getConfiguration().screenLayout & 4) == 4); 
    	return xlarge;
    }
	/**
	 * Returns the position, relative to first, of the first byte equal to cc within limit bytes,
	 * or -1 if there is none. For example, bytes 'a','b',0 with cc '\0' give 2. The caller must
	 * keep first+limit inside the buffer.
	 */
	private int indexOfByte(byte buffer[], int first, int limit, char cc)
	{
		int i;

		if (buffer == null)
			return -1;

		for (i = 0; i < limit; i++)
		{
			if (buffer[first + i] != cc)
				continue;

			return i;
		}

		return -1;
	}

	/**
	 * Only updates a channel that already has a ChannelState; an unknown channel is ignored.
	 */
	private void setChannelFlag(int channel, byte flag) {
		ChannelState state = channelStates.get(channel);
		if (state != null) {
			state.flags = flag;
		}
		return;
	}

	private void dispatchMessage(int flag, byte buffer[], int size, int offset, int channel) {
		// flag is the unit byte of a -128 or -127 packet. The cases that break fall through to the
		// whatOPEN post at the end, and the cases that return skip it.
		switch (flag) {
			case KIND_ONE:
				// Once certification has started (esCA) or finished (esRUN), the body is certifier
				// input. Only a successful certify step moves on to startRun.
				if (this.state == WizardState.esCA || this.state == WizardState.esRUN) {
					byte[] certBuff = new byte[size];
					axMisc.copyMemory(certBuff, 0, buffer, offset, size);
					if (certifyData(certBuff, size, channel) == -1) return;
					startRun(channel);
					return;
				}
				ByteBuffer bb = ByteBuffer.wrap(buffer, offset, size);
				byte[] bytes = new byte[size];
				bb.get(bytes, 0, size);
				// Otherwise the body belongs to the encryption exchange. A non-zero result means a
				// reply was sent or the step failed, so this handler stops. 0 means the exchange
				// produced nothing more.
				if (encryptData(bytes, size, channel) != 0) return;
				// The exchange is complete. A channel that did not enter it from cXECC runs at
				// once. A cXECC channel goes to cXECR and gets a whatOPEN event, with arg2 set to
				// KIND_ONE.
				if (getChannelPhase(channel) != ChannelPhase.cXECC) {
					setChannelPhase(channel, ChannelPhase.cRUN);
					state = WizardState.esRUN;
					postMessage(whatAXIS, null, 0, 0);
					return;
				}
				state = WizardState.esCON;
				setChannelPhase(channel, ChannelPhase.cXECR);
				break;
			case KIND_TWO:
				// During certification the certifier may claim the error text first. If it reports
				// the text as its own, no whatERROR is posted.
				if (state == WizardState.esCA && size > 0
						&& hasCertifyError(axMisc.getString(buffer, offset, size))) {
					return;
				}
				postMessage(whatERROR, axMisc.getString(buffer, offset, size), 0, 0);
				return;
			case KIND_THREE:
				// Only a channel in cXECC reacts; it drops back to esCON and gets a whatOPEN
				// event.
				if (getChannelPhase(channel) != ChannelPhase.cXECC) return;
				state = WizardState.esCON;
				break;
			default:
				return;
		}
		postMessage(whatOPEN, null, channel, KIND_ONE);
	}

	// Each packet is a 24-byte header followed by its body.
	private void processReceivedData(byte[] receiveBuffer, int receiveSize, int channel) {
		int offset = 0;

		lastReceiveTime = System.currentTimeMillis();
		while (receiveSize >= 24) {
			// Parses the header at offset into the shared stream fields (datL, msgK, winK, unit,
			// stat); the code below reads them.
			stream.constructAxisH(receiveBuffer, offset);
			int dataOffset = offset + 24;
			// remain counts the bytes after this header, including later packets.
			int remain = receiveSize - 24;
			int dataLength = stream.datL;
			// the packet's length on the wire: the handling below may move dataOffset past an aux
			// header and reread stream from a reassembled packet
			int packetLength = stream.datL;

			if (dataLength > remain)
				break;

			// Stat bit 2 marks an encrypted body, which is decrypted in place unless the session
			// reports the channel as connected. On failure the packet is skipped by its wire
			// length. On success dataLength becomes the decrypted size.
			if (!session.isConnected(channel) && (stream.stat & 2) != 0) {
				int result = cryptBuffer(channel, false, receiveBuffer, dataOffset, dataLength);
				if (result == 0) {
					postMessage(whatERROR, "Fail to decrypt received data", 0, 0);

					offset = dataOffset + dataLength;
					receiveSize = remain - dataLength;

					continue;
				}
				dataLength = result;
			}

			// Dumps header and body as RCV; dumpPacket reads from index 0, so deliverPacket copies
			// the slice first.
			deliverPacket(1, receiveBuffer, dataOffset - 24, dataLength + 24, channel);

			// msgK is a signed byte, so -128 here is 0x80, -112 is 0x90, and so on.
			switch (stream.msgK) {
				case 32:
				case 34:
					// With winK 30, kinds 32 and 34 carry a body for the wizard target itself. The
					// body is posted as whatTRX with the unit as arg2. Any other window id falls
					// through to the works lookup.
					if (stream.winK == 30) {
						// A bit above the low seven in stat marks a 10-byte aux header plus
						// auxLength bytes of aux data before the body. For example, datL 50 with
						// aux length 8 skips 18 bytes and leaves a 32-byte body. Too little data
						// after the aux header ends processing of the whole buffer.
						if ((stream.stat & ~0x7f) != 0) {
							AxisStream.axAux byAux = new AxisStream.axAux(receiveBuffer, dataOffset);
							remain -= 10;
							int auxLength = byAux.datL & 0xff;
							if (remain <= 0) {
								return;
							}

							remain -= auxLength;

							if (remain <= 0) {
								return;
							}
							auxLength += 10;
							dataOffset += auxLength;
							dataLength -= auxLength;
						}
						ByteBuffer bb = ByteBuffer.wrap(receiveBuffer, dataOffset, dataLength);
						byte[] txbuffer = new byte[dataLength];
						bb.get(txbuffer, 0, dataLength);
						postMessage(whatTRX, txbuffer, dataLength, stream.unit);
						break;
					}
					// falls through to the works handling
				case 36:
				case 38:
				case 39:
				case 40: {
					// winK is read as an unsigned window id so that ids 128 to 191 match their
					// works.
					axWorks client = worksById.get(stream.winK & 0xff);
					if (client != null) {
						client.appendStream(stream, receiveBuffer, dataLength, dataOffset, channel);
					} else if ((stream.stat & ~0x7f) != 0) {
						AxisStream.axAux byAux = new AxisStream.axAux(receiveBuffer, dataOffset);
						remain -= 10;
						int auxLength = byAux.datL & 0xff;
						if (remain <= 0) {
							return;
						}

						remain -= auxLength;

						if (remain < 0) {
							return;
						}

						String byText = axMisc.getString(receiveBuffer, dataOffset + 10, auxLength);
						auxLength += 10;
						dataOffset += auxLength;
						if (byAux.type != 49) {
							setGuide(byAux.type, byText);
						}
					}
					break;
				}
				case -128:
				case -127:
					// The unit byte chooses KIND_ONE, KIND_TWO or KIND_THREE handling.
					dispatchMessage(stream.unit, receiveBuffer, dataLength, dataOffset, channel);
					break;
				case -126:
					// Sign-in reply.
					handleSignIn(receiveBuffer, dataLength, dataOffset, channel);
					break;
				case -112:
					// Text for every works, also posted as whatNOTICE.
					notifyWorksText(receiveBuffer, dataLength, dataOffset);
					break;
				case -111:
					postMessage(whatARM, axMisc.getString(receiveBuffer, dataOffset, dataLength), 0, 0);
					break;
				case -108:
					// Dialog text posted with the window id as arg2.
					postMessage(whatDLG, axMisc.getString(receiveBuffer, dataOffset, dataLength), 0, stream.winK);
					break;
				default:
					break;
			}

			// Advances by the wire length saved before any decryption or aux skip, so the next
			// header is found even when dataLength changed.
			offset += 24 + packetLength;
			receiveSize -= 24 + packetLength;
		}
	}

    
	/**
	 * Copies the slice because dumpPacket indexes its buffer from 0. flag 1 is logged as RCV and 2
	 * as RTM.
	 */
	private void deliverPacket(int flag, byte buffer[], int offset, int size, int channel) {
		ByteBuffer bb = ByteBuffer.wrap(buffer, offset, size);
		byte[] bytes = new byte[size];
		bb.get(bytes,  0,  size);
		dumpPacket(flag, bytes, size, channel);
	}
	/**
	 * Calls stopWaiting(false) on every works in both layers, whatever flag is.
	 */
	private void setWorksEnabled(boolean flag) {

    	for (int winK = FIRST_WINDOW; winK < WINDOW_LIMIT; winK++) {
    		axWorks client = worksById.get(winK);
    		if (client != null) {
    			client.stopWaiting(false);
    		}
    	}
	}

	private void checkPacketLength(byte[] message, int size) {
		if (size < 3) return;
		if (new PacketHeader(message).count > size - 3) {
		}
	}

	/**
	 * Each record has a 6-byte header, parsed into length, code, flag and kind, followed by length
	 * bytes of body. Code 73 defines the column list for a flag, and code 68 carries
	 * "section\tfield\tfield..." data for that list. Field positions are offsets into text, the
	 * whole buffer as one string, and pos tracks the current record's place in it. Pushes are
	 * collected per section and delivered to the works once the loop ends.
	 */
	private void processRecordList(byte[] byData, int nSize, int channel) {
		if (nSize < 6) return;

		String text;
		String section;
		String number;
		String chunk;
		ArrayList<Integer> list;
		AxisPush push;
		HashMap<String, AxisPush> pushMap = new HashMap<String, AxisPush>();
		HashMap<String, ArrayList<AxisPush>> seqMap = new HashMap<String, ArrayList<AxisPush>>();
		ArrayList<AxisPush> seq;
		int offset = 0;
		int pos = 0;
		int tab;
		int base;
		int recordLength;
		
		text = axMisc.getString(byData, 0, nSize);
			
		while (nSize > 6)
		{	
			// packetParser is a shared field, so after the loop it still holds the last header
			// parsed.
			packetParser.parse(byData, offset);
		
			if (packetParser.length <= 0) break;
			// Dumps the record as RTM only when its whole body is present.
			if (nSize - 6 >= packetParser.length) deliverPacket(2, byData, offset, packetParser.length + 6, channel);

			nSize -= 6;
			offset += 6;
			pos += 6;

			// A record whose body is cut off ends the loop.
			if (nSize < packetParser.length) break;

			chunk = axMisc.getString(byData, offset, packetParser.length);
	
			switch (packetParser.code) {
			case 73:
				// A list with an empty column ("\t\t") is ignored. Otherwise each tab-separated
				// number becomes a column id, and the list replaces any earlier one with the same
				// flag.
				if (chunk.indexOf("\t\t") == -1) {
					// First Column Number
					list = new ArrayList<Integer>();
					while (chunk.length() != 0) {
						tab = chunk.indexOf('\t');
						if (tab != -1) {
							number = chunk.substring(0, tab);
							chunk = chunk.substring(tab + 1); 
						} else {
							number = chunk;
							chunk = "";
						}
						list.add(Integer.valueOf(typeChange.getInt(number)));
					}
					if (!list.isEmpty()) {
						if (listsById.get(packetParser.flag) != null)
							listsById.remove(packetParser.flag);
						listsById.put(packetParser.flag, list);
					}
				}
				pos += packetParser.length;
				break;
			case 68:
				// A data record with no column list for its flag is skipped.
				if ((list = listsById.get(packetParser.flag)) == null) {
					pos += chunk.length();
					break;
				}

				// base is where the first field starts in text. Example: record at pos 6 with body
				// "A01\t10\t20\0" gives tab 3, base 10 and fields "10","20". With columns [5,7]
				// this yields setData(5,10,12) and setData(7,13,15).
				tab = chunk.indexOf('\t');
				if (tab != -1) {
					recordLength = chunk.length();
					section = chunk.substring(0, tab);
					base = pos + tab + 1;
					chunk = chunk.substring(tab + 1);
					tab = chunk.indexOf('\0');
					if (tab != -1) {
						chunk = chunk.substring(0, tab);
					}
					// Records for the same section share one AxisPush within this buffer.
					push = pushMap.get(section);
					if (push == null) {
						push = new AxisPush(text);
					}

					// With kind bit 0x10 clear, only the shared per-section push is filled. With
					// it set, each record also gets its own AxisPush, inserted at index 0 of the
					// section's sequence so the newest record comes first.
					if ((packetParser.kind & 0x10) == 0) {
						int prev = 0;
						for (int i = 0; i < list.size(); i++) {
							tab = chunk.indexOf('\t', prev);
							if (tab == -1) {
								push.setData(list.get(i), base + prev, base + chunk.length());
								break;
							} else {
								push.setData(list.get(i), base + prev, base + tab);
							}
							prev = tab + 1;
						}
						pushMap.put(section, push);
					} else {
						if ((seq = seqMap.get(section)) == null) {
							seq = new ArrayList<AxisPush>();
						} 

						AxisPush tempPush = new AxisPush(text);
						int prev = 0;

						for (int i = 0; i < list.size(); i++) 
						{	tab = chunk.indexOf('\t', prev);
							if (tab != -1) { 
								push.setData(list.get(i), base + prev, base + tab);
								tempPush.setData(list.get(i), base + prev, base + tab);
							}
							else 
							{ 
								push.setData(list.get(i), base + prev, base + chunk.length());
								tempPush.setData(list.get(i), base + prev, base + chunk.length());
								break; 
							}
							prev = tab + 1;
						}
						if (seq.isEmpty()) seq.add(tempPush);
						else seq.add(0, tempPush);

						pushMap.put(section, push);
						seqMap.put(section, seq);
					}
					pos += recordLength;
				}
				break;
			}
			nSize -= packetParser.length;
			offset += packetParser.length;
		}

		// Delivery happens only if the last record parsed was a data record.
		if (packetParser.code != 68) return;

		// Sections that have a sequence are delivered first, with both the sequence and the
		// section push, to every works whose flags lack bit 0x10.
		for (Map.Entry<String, ArrayList<AxisPush>> me : seqMap.entrySet()) {
			section = me.getKey();
			seq = me.getValue();
			if (seq.size() > 0) {
			
				push = pushMap.get(section);
				for (int i = 0; i < worksById.size(); i++) {

					axWorks child = worksById.valueAt(i);
					if ((child.flags & 0x10) == 0)
						child.handlePush(section, seq, push);
				}

				// Removing the section from pushMap keeps the second loop from delivering it
				// again.
				if (push != null) {
					pushMap.remove(section);
					push.clear();
				}
				for (int j = 0; j < seq.size(); j++) {
					AxisPush tempPush = seq.get(j);
					tempPush.clear();
				}
				seq.clear();
			}
		}
		seqMap.clear();
		// Sections without a sequence are delivered with a null sequence.
		for (Map.Entry<String, AxisPush> me : pushMap.entrySet()) {
			section = me.getKey();
			push = me.getValue();		
			for (int i = 0; i < worksById.size(); i++) {
				axWorks child = worksById.valueAt(i);
				if ((child.flags & 0x10) == 0)
					child.handlePush(section, null, push);

			}
			push.clear();
		}

		pushMap.clear();
	}

	/**
	 * The reply starts with a 418-byte axSign block. signK 3 rejects the sign-in (whatERROR with
	 * arg1 1). signK 1 accepts it and reads the payload after the block. signK 2 clears the
	 * session variables.
	 */
	private void handleSignIn(byte[] receiveBuffer, int length, int offset, int channel) {
		int nLen = length;
		int value;
		String logonData = null;
		String guide = null;

		if (nLen < 418)
			return;
		AxisStream.axSign signinfo = new AxisStream.axSign(receiveBuffer,
				offset);

		// Clears the login-wait indicator that sendLogon raised.
		setLoginWait(false);

		guide = axMisc.getString(signinfo.guide, 0, 70);

		value = signinfo.signK;

		if (value == 3) {
			state = WizardState.esNO;
			postMessage(whatERROR, guide, 1, 0);
			return;
		}

		offset += 418;
		nLen -= 418;

		switch (value) {
		case 1 :
			logonData = parseSignPayload(receiveBuffer, offset, nLen);

			login.setLogin(signinfo);
			String	temp = axMisc.getString(signinfo.trx,  0,  3);
			// trx holds seconds as three characters; for example "30 " gives a timeout of 30000
			// ms.
			timeoutMillis = typeChange.getInt(temp.trim().trim());
			timeoutMillis *= 1000;

			sessionSign = axMisc.getString(signinfo.sign, 0, 12).trim();
			userName = axMisc.getString(signinfo.name, 0, 20).trim();
			if (userName.length() <= 0)
				userName = "Anonymous";

			break;
		case 2 :
			clearVariables();
			login.setLogin(null);
			logonData = "";
			break;
		default :
			logonData = "";
			break;
		}

		// A reply that arrives outside esSIGN only reports its guide text.
		if (state != WizardState.esSIGN) {
			postMessage(whatERROR, guide, 0, 0);
			return;
		}

		// Bit 0x08 asks for a certifier and bit 0x20 for certifyEx. startCertify returns true in
		// every path.
		if (!startCertify(channel, false, (signinfo.flag & 0x08) != 0, (signinfo.flag & 0x20) != 0)) {
			state = WizardState.esCON;
		}

        // The flags stored for the channel drop bit 0x08 when 0x20 is set, and bit 0x01 when 0x10
        // is set. For example, 0x28 is stored as 0x20 and 0x11 as 0x10. This decides whether the
        // certify branch below and the encryption step in startRun run.
        if ((signinfo.flag & 32) != 0) {
            signinfo.flag = (byte)(signinfo.flag & -9);
        }
        if ((signinfo.flag & 16) != 0) {
            signinfo.flag = (byte)(signinfo.flag & -2);
        }
		setChannelFlag(channel, signinfo.flag);

        // Certification needs logon data from a type-9 payload entry. The first certifyData call
        // with no data primes the certifier, and the second sends the logon data; a failure drops
        // back to esCON.
        if ((signinfo.flag & 8) != 0) {
			if (logonData.length() <= 0) {
				state = WizardState.esNO;
				postMessage(whatERROR, "received dns information error", 0, 0);
				return;
			}

			state = WizardState.esCA;

			// Send the certification data
			certifyData(null, 0, channel);

			byte[] bytes = axMisc.getBytes(logonData);
			value = certifyData(bytes, bytes.length, channel);
			if (value == -1)
				state = WizardState.esCON;
			return;
		}

		// Without certification, the guide text is posted and startRun decides between the
		// encryption exchange and running.
		postMessage(whatERROR, guide, 0, 0);
		startRun(channel);
		return;
	}

	/**
	 * Creates the certifier on first need and registers this wizard as its listener. certifyEx
	 * runs only when both certifydh and useaes are true.
	 */
	private boolean startCertify(int channel, boolean secure, boolean certifydh, boolean useaes)
	{
		boolean rc = true;

		if (certifydh)
		{
			if (certifier == null)
			{
				certifier = new AxisCertify(getContext());
				certifier.setOnCertifyEventListener(this);
			}

			if (certifydh && useaes)
				certifier.certifyEx();
		}

		return rc;
	}

	/**
	 * Closes every channel whose phase is not cNONE, then drops all channel records. Afterwards
	 * getChannelPhase reports cNONE for any channel.
	 */
	private void releaseChannels(boolean closing) {
		for (int i = 0; i < channelStates.size(); i++) {
			ChannelState state = channelStates.valueAt(i);
			if (state.phase == ChannelPhase.cNONE) continue;
			session.closeChannel(state.worksId);
			if (closing) {
				setChannelPhase(state.worksId, ChannelPhase.cNONE);
			}
		}
		channelStates.clear();
	}

	/**
	 * Each works receives the text through handleInput before whatNOTICE is posted.
	 */
	private void notifyWorksText(byte[] buffer, int size, int offset) {
		int n;
		String message = axMisc.getString(buffer, offset, size);
		for (n = 0; n < worksById.size(); n++) {
			axWorks child = worksById.valueAt(n);
			child.handleInput(message);
		}
		postMessage(whatNOTICE, message, 0, 0);
	}
	
	private int encryptData(byte[] buffer, int bufLen, int channel)
	{
		// A call with no data on a channel already in cXECR only reports whatAXIS and returns 0.
		if (buffer == null && bufLen == 0 && encryptor != null) {
			if (getChannelPhase(channel) == ChannelPhase.cXECR) {
				postMessage(whatAXIS, null, 0, 0);
				return 0;
			}
		}
		
		byte[] readBuffer = null;

		if (encryptor == null)
		{
			encryptor = new AxisEncrypt();
		}

		// onEncrypt writes at most into this 1024-byte buffer. It returns -1 on failure, 0 when
		// there is nothing to send, or the byte count of the reply.
		readBuffer = new byte[1024];

		int nBufLen = encryptor.onEncrypt(buffer, readBuffer, channel);

		if (nBufLen == -1)
		{
			return -1;
		}

		if (nBufLen == 0)
		{
			return 0;
		}

		// The reply goes out as message kind -128 with transaction AXISENCX. The result is its
		// length, or -1 when the send fails.
		if (!sendPacket(-128, 0, 0, "AXISENCX",
				readBuffer, nBufLen, 0, null, channel))
		{
			return -1;
		}

		return nBufLen;
	}

	/**
	 * Returns -1 with no certifier, on a null reply or on a failed send. An empty reply returns 0
	 * and sends nothing. Any other reply is sent as kind -127 with AXISENCA, and its length is
	 * returned.
	 */
	private int certifyData(byte[] data, int size, int channel)
	{
		byte[] readBuffer = null;

		if (certifier == null)
			return -1;

		readBuffer = certifier.onCertify(data, size, userName, channel);

		if (readBuffer != null && readBuffer.length == 0)
			return 0;

		if (readBuffer == null || !sendPacket(-127, 0, 0, "AXISENCA", readBuffer,
				readBuffer.length, 0, null, channel))
		{
			return -1;
		}

		return readBuffer.length;
	}

	/**
	 * Returns false while no certifier exists.
	 */
	private boolean hasCertifyError(String message)
	{
		boolean rc = false;

		if (certifier == null)
			return rc;

		rc = certifier.certifyErr(message);

		return rc;
	}
	
	/**
	 * Reads entries made of a type byte, a size byte (0 to 255) and the data. For types 1 and 2,
	 * size counts NUL-terminated "name\tvalue" strings. For types 9 and 8, size is a byte count.
	 * Example: 09 03 'a' 'b' 'c' yields logon data "abc" and uses 5 bytes. An unknown type ends
	 * parsing and returns what has been read so far.
	 */
	private String parseSignPayload(byte[] receiveBuffer, int offset, int nLen) {
		int	nSize, j, nCount;
		String	logonData = "";
		String  szField;
		String  szData;

		while (nLen > 0) {
			int value = receiveBuffer[offset++] & 0xFF;
			nSize = receiveBuffer[offset++] & 0xFF;
			nLen -= 2;

			switch (value) {
				case 0x01:		// data
					// Entries without a tab, with an empty name or with an empty value are
					// skipped.
					nCount = nSize;
					for (j = 0; j < nCount; j++) {
						nSize = indexOfByte(receiveBuffer, offset, nLen, '\0');
						if (nSize < 0) break;
						szData = axMisc.getString(receiveBuffer, offset, nSize);
						offset += (nSize + 1);
						nLen -= (nSize + 1);
						int tab = 0;
						if ( (tab = szData.indexOf('\t')) != -1) {
							szField = szData.substring(0, tab).trim();
							if (szField.length() > 0) {
								szData = szData.substring(tab + 1);

								if (szData.length() > 0) variables.put(szField, szData);
							}
						}
					}
					break;
				case 0x09:
					szData = axMisc.getString(receiveBuffer, offset,
							nSize);
					offset += nSize;
					nLen -= nSize;
					logonData = szData;
					break;
				case 0x02:
					nCount = nSize;

					// Unlike type 1, empty values are stored here.
					for (j = 0; j < nCount; j++) {
						nSize = indexOfByte(receiveBuffer, offset, nLen, '\0');
						if (nSize < 0) break;
						szData = axMisc.getString(receiveBuffer, offset, nSize);
						offset += (nSize + 1);
						nLen -= (nSize + 1);
						int tab = szData.indexOf('\t');
						if (tab == -1) continue;
						szField = szData.substring(0, tab).trim();
						if (szField.length() <= 0) continue;
						szData = szData.substring(tab + 1);
						extraVariables.put(szField, szData);
					}
					break;
				case 0x08:			// guide
					szData = axMisc.getString(receiveBuffer, offset, nSize);
					offset += nSize;
					nLen -= nSize;
					guideText = szData;
					break;
				default:
					return logonData;
			}
		}
 
		return logonData;
	}

	private void clearVariables() {
		variables.clear();
		extraVariables.clear();
		guideText = "";
	}

	/**
	 * Channel flag bit 1 asks for the encryption exchange unless the channel is already in cXECR.
	 * Starting it sets esXEC, and a failure falls back to esCON. Otherwise the wizard runs and
	 * posts whatAXIS.
	 */
	private void startRun(int channel) {
		if (isChannelFlagSet(channel, (byte) 1) && getChannelPhase(channel) != ChannelPhase.cXECR) {
			state = WizardState.esXEC;
			if (encryptData(null, 0, channel) == -1) {
				state = WizardState.esCON;
			}
			return;
		}
		state = WizardState.esRUN;
		postMessage(whatAXIS, null, 0, 0);
		return;
	}
	
	/**
	 * msgId 1 sends certifier bytes as a -127 AXISENCA packet. msgIds 2 and 3 post an error, with
	 * arg1 0 or 1. msgId 4 posts whatEXIT.
	 */
	@Override
	public void OnCertify(int msgId, Object obj, int bytes, int channel)
	{
		switch (msgId) {
		case 1 :
			if (obj != null) {
				sendPacket(-127, 0, 0, "AXISENCA", (byte[]) obj, bytes, 0, null, channel);
			}
			break;
		case 2 :
			if (obj != null) {
				postMessage(whatERROR, obj, 0, 0);
			}
			break;
		case 3 :
			if (obj != null) {
				postMessage(whatERROR, obj, 1, 0);
			}
			break;
		case 4 :
			postMessage(whatEXIT, null, 0, 0);
			break;
		}
		return;
	}

	/**
	 * Takes the lowest free id in the current layer's range and opens form name in it. Returns the
	 * id, or 0 if the range is full or the form fails to open. Ids start at 32, so 0 always means
	 * failure.
	 */
	public int createWorks(int mode, int pos, final int flags, String name, Rect params) {
		int height = 0;
		int id = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = getContext().getResources().getDimensionPixelSize(id);
		}

		// pos -1 means full screen: the display size, minus the status-bar height on non-tablets.
		// pos then becomes -2 so the dialog gravity is top-left.
		if (pos == -1) {
			Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= 13) {
				Point size = new Point();
				display.getSize(size);
				if (isTablet(getContext())) {
					params = new Rect(0, 0, size.x, size.y);
				} else {
					params = new Rect(0, 0, size.x, size.y - height);
				}

			} else {
				params = new Rect(0, 0, display.getWidth(), display.getHeight() - height);
			}
			pos = -2;
		}

		axWorks client = null;
		int winK = 0;
		int baseWin = FIRST_WINDOW;
		int winCount = FIRST_FORM_WINDOW;

		if (layoutMode != 0) {
			baseWin = FIRST_FORM_WINDOW;
			winCount = WINDOW_LIMIT;
		}

		for (winK = baseWin; winK < winCount; winK++) {	// check free win
			if (worksById.indexOfKey(winK) < 0) {
				client = new axWorks(this, params, winK);
				worksById.put(winK, client);
				break;
			}
		}
		if (client == null) return 0;
		
		// Mode 0 embeds the works in this view or, while layoutMode is set, in overlayLayer; any
		// other mode hosts it in a translucent dialog.
		if (mode == 0) {
			if (layoutMode == 0) {
				this.addView(client);
			} else {
				overlayLayer.addView(client);
			}
			
		} else {
			WizardDialog dlg = new WizardDialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar, winK);

			dlg.setOnDismissListener(this);
			switch (mode) {
			case MODE_THIRD : dlg.setCancelable(false);
			case MODE_SECOND : dlg.setup();
			}

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params.width(), params.height());

			// pos bits: 1 left, 2 right, 4 top and 8 bottom, so pos 5 gives LEFT|TOP. pos 0
			// centers the dialog.
			int gravity = 0;
			if (pos == -2)
				gravity = Gravity.TOP | Gravity.LEFT;
			else if (pos == 0)
				gravity = Gravity.CENTER;
			else {
				if ((pos & 0x01) != 0) {
					gravity |= Gravity.LEFT;
				}
				if ((pos & 0x04) != 0) {
					gravity |= Gravity.TOP;
				}
				if ((pos & 0x08) != 0) {
					gravity |= Gravity.BOTTOM;
				}
				if ((pos & 0x02) != 0) {
					gravity |= Gravity.RIGHT;
				}
			}
			// On phones the top margin adds the status-bar height.
			if (isTablet(getContext())) {
				lp.setMargins(params.left, params.top, 0, 0);
			} else {
				lp.setMargins(params.left, params.top + height, 0, 0);
			}			

			dlg.attach(client, lp, gravity);
			dialogsById.put(winK, dlg);
			dlg.show();
		}

		// A failed open, including flags 0, removes the works and its dialog again.
		if (sendWorksCommand(winK, name, flags)) {
			return winK;
		} else {
			removeWorks(winK, null);
		}
		return 0;
	}

	/**
	 * Returns winK even when no such works exists or listener is null.
	 */
	public int setFormListener(int winK, piAxisFormListener listener) {
    	axWorks client = worksById.get(winK);
		if (client != null && listener != null) {
			client.formListener = listener;
		}

		return winK;
	}
	/**
	 * Encrypts or decrypts size bytes in place and returns the new length. It returns 0 when there
	 * is no encryptor or the cipher gives null. The buffer must have room after offset for a
	 * longer result.
	 */
	public int cryptBuffer(int channel, boolean crypt, byte[] buffer, int offset, int size) {
		if (encryptor == null) return 0;

		ByteBuffer bb = ByteBuffer.wrap(buffer, offset, size);
		byte[] bytes = new byte[size];
		bb.get(bytes, 0, size);
		if (crypt) {
			bytes = encryptor.encrypt(bytes, channel);
		} else {
			bytes = encryptor.decrypt(bytes, channel);
		}
		if (bytes != null) {
			axMisc.copyMemory(buffer, offset, bytes, 0, bytes.length);
			return bytes.length;
		}
		return 0;
	}

	/**
	 * Allocates an id like createWorks but opens no form. A null parent means this view, or
	 * overlayLayer while layoutMode is set.
	 */
	public int createWorksIn(Rect params, ViewGroup parent) {

		axWorks child = null;
		int winK;
		int baseWin = FIRST_WINDOW;
        int winCount = FIRST_FORM_WINDOW;

		if (layoutMode != 0) {
			baseWin = FIRST_FORM_WINDOW;
			winCount = WINDOW_LIMIT;
		}

		for (winK = baseWin; winK < winCount; winK++) {	// check free win
			if (worksById.indexOfKey(winK) < 0) {
				child = new axWorks(this, params, winK);
				worksById.put(winK, child);
				if (parent == null) {
					if (layoutMode == 0) {
						this.addView(child);
					} else {
						overlayLayer.addView(child);
					}
				} else {
					parent.addView(child);
				}
				break;
			}
		}
		
		if (child == null) return 0;

		return winK;
	}
	/**
	 * Without a certifier, size is returned unchanged. With certAuxs bit 2, the certifier output
	 * replaces the body and its count is returned. Otherwise the output is appended after the body
	 * and size+count is returned. A count of 0 or less is returned as is.
	 */
	public int certifyBuffer(byte[] buffer, int offset, int size, int certAuxs) {
		int count = size;
		if (certifier == null) return count;
		
		ByteBuffer bb = ByteBuffer.wrap(buffer, offset, size);
		byte[] bytes = new byte[size];
		bb.get(bytes,  0,  size);
		byte[] retBytes = new byte[0x20000];
		count = certifier.certify(bytes, retBytes, certAuxs);
		if (count > 0) {
			if ((certAuxs & 2) != 0) {
				axMisc.copyMemory(buffer, offset, retBytes, 0, count);
				return count;
			}
			axMisc.copyMemory(buffer, offset + size, retBytes, 0, count);
			return size + count;
		}
		return count;
	}

	/**
	 * foreground sets flag bit 2, which makes broadcastToWorks skip this works.
	 */
	public axWorks getWorks(int winK, boolean foreground) {
		axWorks client = worksById.get(winK);
		if (client != null) {
			if (foreground) client.flags |= 2;
			return client;
		}
		return null;
	}

	/**
	 * false for a channel with no ChannelState.
	 */
	public Boolean isChannelFlagSet(int channel, byte flag) {
		ChannelState state = channelStates.get(channel);
		if (state != null)
			return (state.flags & flag) != 0;
		return false;
	}

	/**
	 * param must be non-null; an empty param or an unknown window returns null.
	 */
	public Object invokeWorks(int winK, String param) {
		axWorks client = worksById.get(winK);
		if (client != null && param.length() > 0) {
			return client.getValue(param);
		}
		return null;
	}
	/**
	 * An empty or null path reads from the home repository; otherwise from the repository named by
	 * path.
	 */
	public String getRepositoryValue(String path, String section, String key, String defaultString) {
		axRepository repository = (path == null || path.length() <= 0) ? axRepository.getInstance(homePath)
			: axRepository.getInstance(homePath, path);
		return repository.getValue(section, key, defaultString);
	}
	
    public String getUserName(boolean uniqueNo) {
        if (uniqueNo) return sessionSign;

        if (userName.length() <= 0) userName = "Anonymous";
        return userName;
    }
	
	public String getRepositoryValueForUser(boolean user, final String section, final String key, final String defaultStr) {
		if (user && userName.length() <= 0) userName = "Anonymous";
		axRepository rep = (user) ? 
				axRepository.getInstance(homePath, userName)
				: axRepository.getInstance(homePath);
		return rep.getValue(section, key, defaultStr);
	}

	/**
	 * The cache is shared with other loaders, so an entry is reused only if it takes (Context,
	 * Rect). With dexLoad set, axis.custom.<name> is tried first from
	 * <filesDir>/<homePath>/dev/<name>.dex, then from the app class loader. Failures return null
	 * and are not cached.
	 */
	public Constructor loadCustomConstructor(String name) {
		Constructor constructor = constructorCache.get(name);
		if (constructor != null && Arrays.equals(constructor.getParameterTypes(),
				new Class<?>[] { Context.class, Rect.class })) return constructor;

		String dexPath = getContext().getFilesDir().getAbsolutePath();
        dexPath += '/' + homePath + "/dev/" + name + ".dex";
		
		File odexPath = getContext().getDir("AxisDex", 0);
		if (AxisEnvironments.dexLoad) {
			DexClassLoader classloader = new DexClassLoader(dexPath, odexPath
					.getAbsolutePath(), null, getContext().getClassLoader());
			try {
				Class<?> clazz = classloader.loadClass("axis.custom." + name);
				constructor = clazz.getConstructor(Context.class, Rect.class);
			} catch (Exception e) {
				try {
					Class<?> clazz = Class.forName("axis.custom."+name);
					constructor = clazz.getConstructor(Context.class, Rect.class);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}
			}
		} else {
			try {
				Class<?> clazz = Class.forName("axis.custom."+name);
				constructor = clazz.getConstructor(Context.class, Rect.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		constructorCache.put(name, constructor);
		return constructor;
	}
	/**
	 * Returns null if constructorCache already holds this name. It searches axis.form.customs. or
	 * axis.form.objects. and needs the four-argument form constructor.
	 */
	public Constructor loadFormConstructor(String name, boolean custom) {
		Constructor constructor = formConstructorCache.get(name);

		if (constructor != null) return constructor;

		constructor = constructorCache.get(name);

		if (constructor != null) return null;

		String key = (custom) ? "axis.form.customs." : "axis.form.objects.";

		key += name;
		String dexPath = getContext().getFilesDir()
				.getAbsolutePath();
        dexPath += '/' + homePath + "/dev/" + name + ".dex";

		File odexPath = getContext().getDir("AxisDex", 0);
		if (AxisEnvironments.dexLoad) {

			DexClassLoader classloader = new DexClassLoader(dexPath, odexPath
					.getAbsolutePath(), null, getContext().getClassLoader());
			try {
				Class<?> clazz = classloader.loadClass(key);
				constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class, AxisForm.OnObjectEventListener.class);
			} catch (Exception e) {
				try {
					Class<?> clazz = Class.forName(key);
					constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class, AxisForm.OnObjectEventListener.class);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}
			}
		} else {
			try {
				Class<?> clazz = Class.forName(key);
				constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class, AxisForm.OnObjectEventListener.class);
			} catch (Exception e) {
				return null;				
			}
			
		}
		
		formConstructorCache.put(name, constructor);
		return constructor;
	}
	/**
	 * Blocks the calling thread; an interrupt only ends the wait early.
	 */
	public void sleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
		}
	}	
	
	public void setWorksText(int winK, int messageKind, String message) {
    	axWorks client = worksById.get(winK);
    	if (client == null) return;
    	client.dispatchEvent(messageKind, message);
	}
	/**
	 * slip picks message kind 80 over 81, and a negative unit is sent as 0xFF. The body is sent
	 * unencrypted; for example, "abc" gives a 27-byte packet. The buffer reserves at least 256
	 * body bytes.
	 */
	public void sendCommand(int winK, int unit, String buffer, int channel, boolean slip) {
		AxisStream stream = new AxisStream();
		byte sendBuffer[] = new byte[24 + Math.max(256, (buffer != null) ? axMisc.getBytes(buffer).length : 0)];
		
		axMisc.fillMemory(sendBuffer, 0, 24, (byte)0);

		stream.msgK = (slip) ? (byte) 80 : (byte) 81;
		stream.winK = (byte)winK;
		stream.unit = (unit < 0) ? (byte)0xFF : (byte)unit;
		if (buffer != null && buffer.length() > 0) {
			byte[] bytedata = axMisc.getBytes(buffer);
			axMisc.copyMemory(sendBuffer, 24, bytedata, 0, bytedata.length);

			stream.datL = bytedata.length;
		} else {
			stream.datL = 0;
		}
		stream.makeAxisH(sendBuffer);
		dumpPacket(0, sendBuffer, 24 + stream.datL, channel);
		sendRaw(sendBuffer, 24 + stream.datL, channel, false);
	}

	/**
	 * Runs only when unit bit 2 is set. It sends "form\tsection" and "key\tvalue" (empty without a
	 * key) to every works except winK itself and those marked foreground by getWorks.
	 */
	public void broadcastToWorks(int winK, int unit, String form, String section, String key, String value) {
		if ((unit & 2) == 0) return; 

		String seq = form + "\t" + section;
		String pair = (key != null && key.length() > 0) ? key + "\t" + value : "";
		
		for (int n = 0; n < worksById.size(); n++) {
			axWorks client = worksById.valueAt(n);
			if (client == null || client.windowId == winK || (client.flags & 2) != 0) continue;

			client.sendPair(seq, pair);
		}

	}
	
	/**
	 * Deleting the dialog entry right after dismiss keeps onDismiss from removing the works a
	 * second time. With a null parent, ids below 128 are removed from this view and the rest from
	 * overlayLayer.
	 */
	public void removeWorks(int winK, ViewGroup parent) {

		WizardDialog dlg = dialogsById.get(winK);

		if (dlg != null) {
			dlg.dismiss();
			dialogsById.delete(winK);
		}

		axWorks child = worksById.get(winK);

		if (child != null) {
			if (parent == null) {
				if (winK < FIRST_FORM_WINDOW) {
					this.removeView(child);
				} else {
					overlayLayer.removeView(child);
				}
			} else {
				parent.removeView(child);
			}
			child.reset(true);
		    worksById.delete(winK);
		}
	}

	/**
	 * Session events: 0 opened, 1 closed, 2 run, 4 status, 99 error, 10 packet data, 11 record
	 * list, 12 length check. arg2 carries the channel for 0, 1, 10 and 11.
	 */
	public void handleMessageWhat(int messageId, Object obj, int arg1, int arg2) {
		switch (messageId) {
		case 0:
			state = WizardState.esCON;
			// whatOPEN is posted unless moving to cCONN started the encryption exchange;
			// setChannelPhase returns true in that case.
			if (arg2 == -1 || !setChannelPhase(arg2, ChannelPhase.cCONN)) {
				postMessage(whatOPEN, null, arg2, arg1);
			}
			break;
		case 1:
			state = WizardState.esNO;
			if (arg2 != -1) {
				setChannelPhase(arg2, ChannelPhase.cNONE);
			}
			postMessage(whatCLOSE, null, arg2, 0);
			break;
		case 2:
			if (state == WizardState.esNO) return;
			postMessage(whatRUN, null, 0, 0);
			break;
		case 4:
			postMessage(whatSTAT, obj, 0, 0);
			break;
		case 99:
			postMessage(whatERROR, obj, 0, 0);
			break;
		case 10:
			processReceivedData((byte[]) obj, arg1, arg2);
			break;
		case 11:
			processRecordList((byte[]) obj, arg1, arg2);
			break;
		case 12:
			checkPacketLength((byte[]) obj, arg1);
			break;
		}
		return;
	}

	public void setWorksParam(int winK, String key, String value)
	{
		axWorks client = worksById.get(winK);
		if (client != null) client.handleValue(key, value);
	}

	/**
	 * flow 0 is SND and flow 1 is RCV, both under traceFlags bit 1. Flow 2 is RTM under bit 2. Any
	 * other flow always logs. Each row shows 20 bytes: a six-digit decimal offset, hex with an
	 * extra gap after the tenth byte, then characters. NUL shows as 0x7F, and tab, newline,
	 * backspace and CR show as spaces.
	 */
	public void dumpPacket(int flow, byte buffer[], int nSize, int channel) {
		StringBuilder sb = new StringBuilder();
		String title;
		switch (flow) {
		case 0 :
  		    if ((traceFlags & 1) != 0) {
				title = String.format("SND [%d]server [%d]bytes", channel, nSize);
			} else {
				return;
			}
			break;
		case 1 :
  		    if ((traceFlags & 1) != 0) {
				title = String.format("RCV [%d]server [%d]bytes", channel, nSize);
			} else {
				return;
			}
			break;
		case 2 :
  		    if ((traceFlags & 2) != 0) {
				title = String.format("RTM [%d]server [%d]bytes", channel, nSize);
			} else {
				return;
			}
			break;
		default:
			title = String.format("TEST [%d]server [%d]bytes", channel, nSize);
			
		}
		sb.append(title);
		if (nSize != 0) {
			sb.append('\n');

			int halfBlock = 0;
			int offset = 0;
			do {
				StringBuilder sb1 = new StringBuilder();
				StringBuilder sb2 = new StringBuilder();
				sb1.append(String.format("%06d : ", offset));

				for (int j = offset; j < offset + 20; j++)
				{
					sb1.append((j < nSize) ? String.format("%02x ", buffer[j]) : "   ");
					if (j == offset + 9)
						sb1.append(" ");
					if (j < nSize) {
						char cs = (char) buffer[j];
						switch (cs) {
						case 0:
							cs = (char) 0x7F;
							break;
						case '\t':
						case '\n':
						case 0x08:
						case '\r':
							cs = ' ';
							break;
						}
						if (halfBlock != 0 && j == offset
								&& cs < 0x00) {
							sb2.append(" ");
						} else {
							sb2.append(cs);
						}

						if (cs < 0x00) {
							halfBlock = halfBlock == 0 ? 1 : 0;
						}
						if (j == offset + 19) {
							if (halfBlock != 0) {
								if (j + 1 < nSize) {
									sb2.append((char) buffer[j + 1]);
									halfBlock = 1;
								}
							}
						}
					} else {
						sb2.append(" ");
					}
				}
				
				sb.append(sb1.append(sb2.append('\n')));

				offset = offset + 20;
			} while (offset <= nSize / 20 * 20);
		}
		logTrace(flow, sb.toString()); 
	}
	/**
	 * option 1 deletes file path, 2 a section group, 3 one key; other values do nothing.
	 */
	public void setLayerParam(String reposit, int option, String path, String section, String key) {

		axRepository repository;
		repository = (reposit != null && reposit.length() > 0) ? axRepository.getInstance(homePath, reposit)
				: axRepository.getInstance(homePath);

		switch (option) {
		case 1 :
			repository.deleteFile(path);
			break;
		case 2 :
			repository.deleteGroup(path, section);
			break;
		case 3 :
			repository.deleteValue(path, section, key);
			break;			
		}
	}
	/**
	 * args are read from index 2 on, so option n needs at least n+2 elements; shorter arrays do
	 * nothing.
	 */
	public void deleteRepositoryArgs(String reposit, int option, Object[] args) {

		axRepository repository;
		repository = (reposit != null && reposit.length() > 0) ? axRepository.getInstance(homePath, reposit)
				: axRepository.getInstance(homePath);

		switch (option) {
		case 1 :
			if (args.length >= 3) {
				repository.deleteFile((String)args[2]);
			}
			break;
		case 2 :
			if (args.length >= 4) {
				repository.deleteGroup((String)args[2], (String)args[3]);
			}
			break;
		case 3 :
			if (args.length >= 5) {
				repository.deleteValue((String)args[2], (String)args[3], (String)args[4]);
			}
			break;			
		}
	}

	/**
	 * Works match when their formName equals path. Their ids are collected first, so each window
	 * gets name and record once.
	 */
	public void notifyWorksOfPath(String path, String name, String record) {
		SparseArray<Integer> keys = new SparseArray<Integer>();

		for (int i = 0; i < worksById.size(); i++) {
			axWorks client = worksById.valueAt(i);
			if (client != null && client.formName != null && client.formName.compareTo(path) == 0) {
				keys.put(client.windowId, client.windowId);
			}
		}

		for (int i = 0; i < keys.size(); i++) {
			setWorksParam(keys.valueAt(i), name, record);
		}

		keys.clear();
	}
	/**
	 * close shuts the whole session. Otherwise only the given channel is reset to cNONE and
	 * closed.
	 */
	public void setChannelState(boolean close, int channel)
	{
		if (close)
			session.close();
		else 
		{
			setChannelPhase(channel, ChannelPhase.cNONE);
			session.closeChannel(channel);
		}
	}

	public void deleteRepositoryForUserArgs(boolean user, int option,
			Object[] args) {
		axRepository repository;
		
		if (user) {
			if (userName.length() <= 0) userName = "Anonymous";
			repository = axRepository.getInstance(homePath, userName);
		} else {
			repository = axRepository.getInstance(homePath);
		}

		switch (option) {
		case 1 :
			if (args.length >= 3) {
				repository.deleteFile((String)args[2]);
			}
			break;
		case 2 :
			if (args.length >= 4) {
				repository.deleteGroup((String)args[2], (String)args[3]);
			}
			break;
		case 3 :
			if (args.length >= 5) {
				repository.deleteValue((String)args[2], (String)args[3], (String)args[4]);
			}
			break;			
		}
		
	}

	public void deleteRepositoryForUser(boolean user, int option, final String path, final String section, final String key) {
		if (user && userName.length() <= 0) userName = "Anonymous";
		axRepository rep = (user) ? 
				axRepository.getInstance(homePath, userName)
				: axRepository.getInstance(homePath);

				switch (option) {
				case 1 :
					rep.deleteFile(path);
					break;
				case 2 :
					rep.deleteGroup(path, section);
					break;
				case 3 :
					rep.deleteValue(path, section, key);
					break;			
				}
	}
	/**
	 * Forces the certifier into existence without certifyEx, then hands it the id.
	 */
	public void certifyId(byte[] id, int channel) {
		startCertify(channel, true, true, false);
		if (certifier != null) certifier.certifyId(id);
	}

	/**
	 * Dismisses every dialog and removes every works, then closes all channels. It also
	 * unregisters the connectivity receiver and frees the encryptor. Returns true.
	 */
	public boolean releaseAll() {
		WizardDialog dlg;
		axWorks child;

		for (int winK = FIRST_WINDOW; winK < WINDOW_LIMIT; winK++) {
		    dlg = dialogsById.get(winK);
		    if (dlg != null) {
				dlg.dismiss();
				dialogsById.delete(winK);
		    }
		}    

		for (int winK = FIRST_WINDOW; winK < WINDOW_LIMIT; winK++) {
			child = worksById.get(winK);
			if (child != null) {
				this.removeView(child);
				child.reset(true);
			    worksById.delete(winK);
			}
		}

		releaseChannels(true);
		channelStates.clear();

		Context context = this.getContext();
		if (context != null) {
			if (connectivityReceiver != null) {
				context.unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			}
		}

		if (encryptor != null) {
			encryptor.free();
			encryptor = null;
		}
		
		if (certifier != null) {
			certifier = null;
		}
		
		return true;
	}
	/**
	 * Builds a packet in a fixed 132096-byte buffer: the header, then the body with room for
	 * certifier or cipher output. Returns false for a null transaction, a failed certify or
	 * encryption, or a failed send.
	 */
	public boolean sendPacket(int messageKind, int winK, int unit, String transaction, byte[] text, int dataLength, int auxFlag, String serviceName, int channel) {
		
		if (transaction == null) return false;

		AxisStream stream = new AxisStream();
		byte sendBuffer[] = new byte[132096];
		
		axMisc.fillMemory(sendBuffer, 0, 24, (byte)0);
	
		int count = dataLength;
		stream.msgK = (byte)messageKind;
		stream.winK = (byte)winK;
		stream.unit = (byte)unit;
		// At most 8 transaction bytes and 4 service-name bytes go into the header.
		axMisc.copyMemory(stream.trxC, 0, axMisc.getBytes(transaction), 0, Math.min(transaction.length(), 8));

		if (serviceName != null && serviceName.length() > 0) {
			byte[] svcBytes = axMisc.getBytes(serviceName);
			axMisc.copyMemory(stream.svcN, 0, svcBytes, 0, Math.min(svcBytes.length, 4));
		}

		axMisc.copyMemory(sendBuffer, 24, text, 0, count);

		// The header is written once before the dump so the log shows the plain packet, and again
		// at the end with the final length and flags.
		stream.makeAxisH(sendBuffer);
		dumpPacket(0, sendBuffer, 24 + count, channel);

		// auxFlag 0x02 or 0x10 certifies the body unless channel flag bit 32 is set. 0x02 maps to
		// certAuxs 1 and header aux bit 8, 0x10 to certAuxs 2 and aux bit 2, and 0x20 adds
		// certAuxs 4.
		boolean disableEncryption = isChannelFlagSet(channel, (byte)32);
		if (!disableEncryption && (auxFlag & 0x12) != 0) {
			int certAuxs = 0;
			if ((auxFlag & 0x02) != 0) certAuxs |= 1;
			if ((auxFlag & 0x10) != 0) certAuxs |= 2;
			if ((auxFlag & 0x20) != 0) certAuxs |= 4;
			count = certifyBuffer(sendBuffer, 24, count, certAuxs);
			if (count < 0) return false;
			if ((auxFlag & 0x02) != 0) {
				stream.auxs |= 8;
			}
			if ((auxFlag & 0x10) != 0) {
				stream.auxs |= 2;
			}
		}

		// auxFlag 0x01 encrypts unless channel flag bit 16 is set. Stat bit 2 is set even when the
		// session reports the channel connected and the body stays plain.
		disableEncryption = isChannelFlagSet(channel, (byte)16);
		if (!disableEncryption && (auxFlag & 0x01) != 0) {
			if (!session.isConnected(channel)) {
				count = cryptBuffer(channel, true, sendBuffer, 24, count);
				if (count == 0) return false;
			}
			stream.stat |= 2;
		}
		
		if ((auxFlag & 0x04) != 0) stream.auxs |= 0x30;
		if ((auxFlag & 0x08) != 0) stream.auxs |= 4;
		// Sets the top bit of auxs and every bit above it.
		if ((auxFlag & 0x40) != 0) stream.auxs |= 0xffffff80;

		stream.datL = count;
		stream.makeAxisH(sendBuffer);
		return sendRaw(sendBuffer, 24 + count, channel, false);
	}
	/**
	 * Same as sendPacket with message kind 32 and no service name.
	 */
	public boolean sendPacketShort(int winK, int unit, String transaction, byte[] text, int dataLength, int auxFlag, int channel) { return sendPacket(32, winK, unit, transaction, text, dataLength, auxFlag, null, channel); }

	/**
	 * Returns false when the window has no works or flags is 0.
	 */
	public boolean sendWorksCommand(int winK, String path, int flags) {

		axWorks client = worksById.get(winK);
		if (client != null && flags != 0) {
			return client.openForm(path, flags);
		}
		return false;	
	}


	/**
	 * Must run before any works is created while layoutMode is set, because those paths add views
	 * to overlayLayer.
	 */
	public boolean createOverlayLayer (final ViewGroup parent, Rect params) {

		overlayLayer = new FrameLayout(parent.getContext());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params.width(), params.height());
		lp.gravity = Gravity.TOP;
		lp.setMargins(params.left, params.top, 0, 0);
		overlayLayer.setLayoutParams(lp);
		parent.addView(overlayLayer);
		
		return true;
	}

	public boolean containsWorks(final axWorks form) {
		return worksById.indexOfValue(form) >= 0;
	}

	/**
	 * The logon body is encrypted only on a channel in cXECR. The 1024 spare bytes allow for
	 * cipher growth. A successful send raises the login-wait indicator, which handleSignIn clears
	 * when the reply arrives.
	 */
	public boolean sendLogon(Object object, int dataLength, int channel) {
		AxisStream stream = new AxisStream();
		int messageLength = 24 + dataLength;
		byte sendBuffer[] = new byte[messageLength + 1024];
		String transaction = new String("MTSLOGON");

		axMisc.fillMemory(sendBuffer, 0, 24, (byte)0);
	
		stream.msgK = (byte) -126;
		if (worksId == null) {
		    axMisc.copyMemory(stream.trxC, 0, transaction.getBytes(), 0, transaction.length());
		} else {
		    axMisc.copyMemory(stream.trxC, 0, worksId.getBytes(), 0, worksId.length());

		}
		axMisc.copyMemory(sendBuffer, 24, (byte[])object, 0, dataLength);

		stream.makeAxisH(sendBuffer);
		dumpPacket(0, sendBuffer, messageLength, channel);

		if (getChannelPhase(channel) == ChannelPhase.cXECR) {
			if (!session.isConnected(channel)) {
				dataLength = cryptBuffer(channel, true, sendBuffer, 24, dataLength);
				if (dataLength == 0) return false;
			}
			stream.stat |= 2;
		}

		stream.datL = dataLength;
		stream.makeAxisH(sendBuffer);

		if (sendRaw(sendBuffer, dataLength + 24, channel, false)) {
			setLoginWait(true);
			return true;
		}

		return false;
	}

	/**
	 * The receiver is registered first if it never was. With flags 0, every works stops waiting
	 * and, on a plain socket open, the sign-in variables are cleared. No active network posts
	 * whatNETDOWN and returns false.
	 */
	public boolean sendRequest(String url, int channel, boolean xlogon, int flags) {

		if (connectivityFilter == null && registerNetworkReceiver() < 0) {
			postMessage(whatNETDOWN, null, 0, 0);
			return false;
		}
		setChannelState(xlogon, flags);

		if (flags == 0) setWorksEnabled(false);
		if (networkType != 0) {
			if (xlogon) {
				session.openAssetSocket(url, channel, homePath, userToken);
			} else {
				session.openSocket(url, channel, homePath, flags);
				if (flags == 0) clearVariables();
			}
			return true;
		}
		
		postMessage(whatNETDOWN, null, 0, 0);

		return false;
	}

	public boolean sendRaw (byte[] buffer, int size, int channel, boolean slip) {
		return session.send(buffer, size, channel, false);
	}

	/**
	 * Reuses a cached entry only if it takes (Context, AxisFormInterface); the class is loaded
	 * from axis.custom. like loadCustomConstructor.
	 */
	public Constructor loadFormInterfaceConstructor(String name) {

		Constructor constructor = constructorCache.get(name);
		if (constructor != null && Arrays.equals(constructor.getParameterTypes(),
				new Class<?>[] { Context.class, AxisFormInterface.class })) return constructor;

		String dexPath = getContext().getFilesDir().getAbsolutePath();
        dexPath += '/' + homePath + "/dev/" + name + ".dex";

		File odexPath = getContext().getDir("AxisDex", 0);
		if (AxisEnvironments.dexLoad) {
			DexClassLoader classloader = new DexClassLoader(dexPath, odexPath
					.getAbsolutePath(), null, getContext().getClassLoader());
			try {
				Class<?> clazz = classloader.loadClass("axis.custom."+name);
				constructor = clazz.getConstructor(Context.class, AxisFormInterface.class);
			} catch (Exception e) {
				try {
					Class<?> clazz = Class.forName("axis.custom."+name);
					constructor = clazz.getConstructor(Context.class, AxisFormInterface.class);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}
			}
		} else {
			try {
				Class<?> clazz = Class.forName("axis.custom."+name);
				constructor = clazz.getConstructor(Context.class, AxisFormInterface.class);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
		}
		constructorCache.put(name, constructor);

		return constructor;
	}
	/**
	 * Reuses a cached entry only if it takes (Context, foLayoutProperties, Rect), and caches under
	 * the same name key.
	 */
	public Constructor loadFormObjectConstructor(String name, boolean custom) {
		Constructor constructor = constructorCache.get(name);
		if (constructor != null && Arrays.equals(constructor.getParameterTypes(),
				new Class<?>[] { Context.class, fmProperties.foLayoutProperties.class, Rect.class })) return constructor;

		String key = (custom) ? "axis.form.customs." : "axis.form.objects.";

		key += name;
		String dexPath = getContext().getFilesDir()
				.getAbsolutePath();
        dexPath += '/' + homePath + "/dev/" + name + ".dex";

		File odexPath = getContext().getDir("AxisDex", 0);
		if (AxisEnvironments.dexLoad) {

			DexClassLoader classloader = new DexClassLoader(dexPath, odexPath
					.getAbsolutePath(), null, getContext().getClassLoader());
			try {
				Class<?> clazz = classloader.loadClass(key);
				constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);
			} catch (Exception e) {
				try {
					Class<?> clazz = Class.forName(key);
					constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);
				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}
			}
		} else {
			try {
				Class<?> clazz = Class.forName(key);
				constructor = clazz.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class);
			} catch (Exception e) {
				e.printStackTrace();
				return null;				
			}
			
		}
		
		constructorCache.put(name, constructor);
		return constructor;
	}
	

	/**
	 * id -1 removes only works hosted in dialogs; any other id is removed directly.
	 */
	public void closeWorks(int id)
	{
		if (id == -1) 
		{
			for (int i = FIRST_WINDOW; i < WINDOW_LIMIT; i++)
			{
				WizardDialog dialog = dialogsById.get(i);
				if (dialog != null) removeWorks(i , null);
			}
			return;
		}
		removeWorks(id, null);
	}


	/**
	 * arg1 and arg2 carry the channel, error kind or window id, depending on what; with no target
	 * the event is dropped.
	 */
	public void postMessage(int what, Object obj, int arg1, int arg2) {
		if (wizardTarget == null) return;
		Message msg = new Message();
 
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.what = what;
		wizardTarget.sendMessageAtTime(msg,  10);
		return;
	}
	
	/**
	 * The sender becomes the form that receives the text passed to setSecureKeyboardText.
	 */
	public void showSecureForm(Object sender, int id, int mode) {
		secureKeyboardActive = true;
		secureForm = (AxisForm)sender;

		postMessage(whatSKEY, null, id, mode);
	}

	/**
	 * Clears only the overlay range, 128 to 191, and returns the wizard to main-layer mode.
	 */
	public boolean resetFormLayer() {

		WizardDialog dlg;
		axWorks child;

		for (int winK = FIRST_FORM_WINDOW; winK < WINDOW_LIMIT; winK++) {
		    dlg = dialogsById.get(winK);
		    if (dlg != null) {
				dlg.dismiss();
				dialogsById.delete(winK);
		    }
		}    

		for (int winK = FIRST_FORM_WINDOW; winK < WINDOW_LIMIT; winK++) {
			child = worksById.get(winK);
			if (child != null) {
				overlayLayer.removeView(child);
				child.reset(true);
			    worksById.delete(winK);
			}
		}
		
		layoutMode = 0;

		return true;
	}
	
	public void setWizardLayout(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/**
	 * 1 gives the wizard width and 2 its height; every other type gives 0.
	 */
	public int getLayoutSize(int type) {
    	switch (type) {
    	case 0 :
    		return 0;
    	case 1 :
    		return bounds.width();
    	case 2 :
    		return bounds.height();
    	case 3 :
    		return 0;
    	}
    	return 0;
	}

	public String getVariable(String key) {
		return variables.get(key);
	}


	public void resetUserInfo() {
		sessionSign = "";
		userName = "Anonymous";
	}
	/**
	 * Asks the target synchronously through onWizard with what 19. If the answer is null, empty or
	 * equal to text ignoring case, characters 2 to 5 are returned instead, so text must have at
	 * least 6 characters. For example, "ab1234cd" gives "1234".
	 */
	public String decodeText(String text) {
		String decoded;

		if (text == null) return null;

		decoded = new String(text);

		if (wizardTarget != null) {
			Message msg = new Message();
	 
			msg.obj = decoded;
			msg.arg1 = 0;
			msg.arg2 = 0;
			msg.what = 19;
			decoded = (String) wizardTarget.onWizard(msg);
		}
	
		if (decoded == null || decoded.length() <= 0 || decoded.equalsIgnoreCase(text)) {
			decoded = text.substring(2, 6);
		}
		return decoded;
	}

	public boolean hasDialogs() {
		return dialogsById.size() > 0;
	}

	/**
	 * Any phase except cNONE and cXEC counts as connected.
	 */
	public boolean isConnectedState(int channel) {
		ChannelPhase phase = getChannelPhase(channel);
	    return (phase == ChannelPhase.cXECC || phase == ChannelPhase.cCONN
	    		|| phase == ChannelPhase.cXECR || phase == ChannelPhase.cRUN);
	}

	/**
	 * Returns -1 only when no ConnectivityManager exists. networkType comes from comparing type
	 * names with the active network, and the later checks override the earlier ones. The receiver
	 * and filter are created once, but registerReceiver runs on every call.
	 */
	public int registerNetworkReceiver() {
		int rc = 0;
		
		Context context = getContext();
		if (context != null && context.isRestricted()) {
			if (connectivityReceiver != null) {
				context.unregisterReceiver(connectivityReceiver);
			}
		}

		ConnectivityManager cmgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cmgr ==  null) {
			networkType = 0;
			return -1;
		}

		NetworkInfo ninfo = cmgr.getActiveNetworkInfo();
		NetworkInfo obtype = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wfType = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo btType = cmgr.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

		if (ninfo != null) {
			if (wfType != null &&
				wfType.getTypeName().equalsIgnoreCase(ninfo.getTypeName())) {
				networkType = 2;
			} 
			if (obtype != null &&
					obtype.getTypeName().equalsIgnoreCase(ninfo.getTypeName())) {
					networkType = 1;
			}
			if (btType != null &&
					btType.getTypeName().equalsIgnoreCase(ninfo.getTypeName())) {
					networkType = 3;
			}
		} else {
			networkType = 0;
		}

		if (connectivityFilter == null) {
			connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			connectivityFilter.addAction("noConnectivity");
			connectivityFilter.addAction("extraInfo");
			connectivityReceiver = new NetworkChangeReceiver(this);
		}
		context.registerReceiver(connectivityReceiver, connectivityFilter);
		return rc;
	}

	/**
	 * Creates the channel record on demand. Asking for cCONN while the channel is in cXEC moves it
	 * to cXECC and starts the encryption exchange; the result is true when encryptData returns
	 * non-zero. Every other change returns false.
	 */
	public boolean setChannelPhase(int channel, ChannelPhase phase) {
		if (channelStates == null) {
			channelStates = new SparseArray<ChannelState>();
		}
		ChannelState state = channelStates.get(channel);
		if (state == null) {
			state = new ChannelState();
		}
		if (phase == ChannelPhase.cCONN && state.phase == ChannelPhase.cXEC) {
			state.phase = ChannelPhase.cXECC;
			channelStates.put(channel, state);
			if (encryptData(null, 0, channel) != 0) return true;
			return false;
		}
		state.phase = phase;
		channelStates.put(channel, state);
		return false;
	}

	/**
	 * cNONE for a channel with no record.
	 */
	public ChannelPhase getChannelPhase(int channel) {
		ChannelState state = channelStates.get(channel);
		if (state != null) return state.phase;

		return ChannelPhase.cNONE;
	}
	public String getWorksName(int winK) {
    	axWorks client = worksById.get(winK);
		if (client != null) {
			return client.getFormName();
		}
		return null;
	}

	/**
	 * Handles dialogs closed other than through removeWorks, which have already left dialogsById.
	 */
	@Override
	public void onDismiss(DialogInterface dlg) {
		if (dlg == null) return;

		int winK = ((WizardDialog)dlg).windowId;
		if (dialogsById.get(winK) != null) {
			removeWorks(winK, null);
		}
	}

	/**
	 * Types 49 and 50 post the text as a plain error, 51 as error type 1, and 52 after dropping
	 * its first character; others are ignored. arg2 carries the type.
	 */
	public void setGuide(int guideType, String text) {
		int errorType = 0;
		switch (guideType) {
		case 52:
			text = text.substring(1);
		case 49:
		case 50:
			break;
		case 51:
			errorType = 1;
			break;
		default:
			return;
		}
		postMessage(whatERROR, text, errorType, guideType);
		return;
	}

	public void setLoginWait(boolean wait) {
		postMessage(whatLOGINWAIT, null, wait ? 1 : 0, 0);
	}

	/**
	 * Does nothing while a secure keyboard is already active.
	 */
	public void setObjectSecKeyboard(Object formObject) {
		if (secureKeyboardActive) return;
		secureKeyboardActive = true;
		secureForm = (AxisForm)formObject;
	}
	
	public void setRepository(boolean user, final String path, final String section, final String key, final String data) {
		if (user && userName.length() <= 0) userName = "Anonymous";
		axRepository rep = (user) ? 
				axRepository.getInstance(homePath, userName)
				: axRepository.getInstance(homePath);

			rep.setValue(path, section, key, data);
	}
	/**
	 * path chooses the repository (home when empty); key, section and value are passed to setValue
	 * as its first three arguments, in that order.
	 */
	public void setRepositoryForUser ( String path, final String key, final String section, final String value, final String data) 
	{
		axRepository repository;
		repository =  (path != null && path.length() > 0) ? axRepository.getInstance(homePath, path): axRepository.getInstance(homePath);
		repository.setValue(key, section, value,  data);		
		
	}

	/**
	 * Sends a body-less kind-95 header, with winK set to the given channel, to every channel whose
	 * phase is not cNONE.
	 */
	public void setRtsOn(int channel) {
		AxisStream stream = new AxisStream();
		byte sendBuffer[] = new byte[24];

		axMisc.fillMemory(sendBuffer, 0, 24, (byte)0);

		stream.msgK = 95;
		stream.winK = (byte)channel;
		stream.datL = 0;
		stream.makeAxisH(sendBuffer);

		for (int n = 0; n < channelStates.size(); n++) {
			if (channelStates.valueAt(n).phase == ChannelPhase.cNONE) continue;
			dumpPacket(0, sendBuffer, 24, channelStates.keyAt(n));
			sendRaw(sendBuffer, 24, channelStates.keyAt(n), false);
		}
	}
	
	/**
	 * Delivers the text only if a form is waiting, then always ends the secure-keyboard mode.
	 */
	public void setSecureKeyboardText(String text) {
		if (secureKeyboardActive && text != null) {
			secureForm.setData(text, true);
		}
		secureKeyboardActive = false;
	}

	/**
	 * Dialog-hosted works are left alone; winK must name an existing works otherwise. Type 0x10
	 * sets visibility from bit 1, and type 0x20 applies parameter as the new Rect when bit 1 is
	 * set.
	 */
	public void setView(int winK, int type, Object parameter) {
		WizardDialog dialog = dialogsById.get(winK);
		if (dialog != null) return;

		axWorks client = worksById.get(winK);
		switch (type & 0x000000F0) {
		case 0x10 :
			client.setVisibility((type & 0x01) == 0x01 ? View.VISIBLE : View.INVISIBLE);
			break;
		case 0x20 :
			if ((type & 0x01) == 0x01) {
				client.setRect((Rect)parameter);
			}
			break;
		}
	}
}
