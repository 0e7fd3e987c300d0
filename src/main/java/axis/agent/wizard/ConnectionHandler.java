/*
 * Drives one agent connection. It opens sockets through a SocketSession, parses the frames and
 * push records that come back, and turns them into android Messages posted to the AxisAgent with
 * the what codes imported above. Incoming bytes reach onMessage, then go through parseFrames or
 * parsePushData to handlers such as handleSign, handleReply and handleNotice. Outgoing requests
 * pass through sendPacket or sendLogon, get optional certification and encryption, and end in
 * sendEncrypted. The connection-wide AgentState lives in state, each channel's AgentAction and
 * flags byte live in channelStates, and AxisCertify and AxisEncrypt are created lazily and kept in
 * certifier and encryptor.
 */
package axis.agent.wizard;

import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatARM;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatAXIS;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatCLOSE;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatDLG;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatERROR;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatEXIT;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatLOGINWAIT;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatNETDOWN;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatNOTICE;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatOPEN;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatRTS;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatRUN;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatSTAT;
import static axis.agent.define.piAxisAgent.OnAgentEventListener.whatTRX;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import axis.agent.define.AgentHeader;
import axis.agent.define.AgentMessageHeader;
import axis.agent.define.AxisAgent;
import axis.common.AxisEnvironments;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.util.axMisc;
import axis.common.util.typeChange;
import axis.services.auth.AxisCertify;
import axis.services.auth.AxisEncrypt;
import axis.services.define.AxisLogin;
import axis.services.define.piAxisCertify;
import axis.services.define.piAxisEncrypt;
import axis.services.login.axLogin;
import axis.session.define.SessionChannel;
import axis.session.socket.SocketSession;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConnectionHandler implements piAxisCertify.OnCertifyEventListener {

	private static final int MODE_SEND = 1;
	private static final int MODE_RECEIVE = 2;
	private static final int MODE_RESPONSE = 3;

	/**
	 * Bit masks tested against a channel's stored flags byte, which handleSign sets from the sign
	 * reply. FLAG_ENCRYPT makes resumeChannel start a key exchange, FLAG_AUX stops sendPacket from
	 * encrypting, and FLAG_ZIP stops it from certifying.
	 */
	public static final int FLAG_ENCRYPT = 0x1;
	public static final int FLAG_SIGN = 0x2;
	public static final int FLAG_COMPRESS = 0x4;
	public static final int FLAG_AUX = 0x10;
	public static final int FLAG_ZIP = 0x20;

	public static final String TRACE_TAG = "axTrace";

	public static final int STATE_IDLE = 0;
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_CONNECTED = 2;
	public static final int STATE_ERROR = 3;

	private AxisAgent agent = null;
	private BroadcastReceiver networkReceiver;
	private IntentFilter networkFilter = null;
	private Context context = null;
	/**
	 * Set by registerNetwork: 0 when there is no active network, 1 mobile, 2 wifi, 3 bluetooth.
	 * sendRequest refuses to connect while it is 0.
	 */
	int networkType = 0;

	public AgentState state;
	/**
	 * Maps a channel number to its AgentStatus (state and flags). It is created lazily by
	 * setChannelState and set to null again by release.
	 */
	private SparseArray channelStates;
	public SessionChannel socketSession = null;
	/**
	 * Maps a push header status value to the ArrayList of Integer field ids registered by a kind
	 * 73 record. Kind 68 records then use that list to label their tab-separated values.
	 */
	private SparseArray realtimeFormats;
	private AgentMessageHeader headerParser;
	private AxisStream stream;
	public piAxisEncrypt encryptor = null;
	public piAxisCertify certifier = null;
	public AxisLogin login;
	public String logonTrx = null;
	private String signCode;
	private String userName;
	private String serverInfo;
	public String homePath;
	public String sessionKey;
	/**
	 * Key/value pairs read from block kind 1 (parameters) and kind 2 (extraParameters) of a sign
	 * reply. clearSession empties both.
	 */
	private HashMap parameters;
	private HashMap extraParameters;
	/**
	 * Bit 1 enables hex dumps of sent and received frames, and bit 2 enables dumps of push
	 * records; see logPacket.
	 */
	public int traceFlags = 0;
	/**
	 * Refreshed with the wall clock each time parseFrames is entered.
	 */
	public long lastReceiveTime = 0;
	/**
	 * Milliseconds. It starts at 30000 and is replaced by handleSign with the server's value in
	 * seconds times 1000.
	 */
	public int timeout;

	public ConnectionHandler(Context context, AxisAgent agent) {
		this.context = context;
		this.agent = agent;

		socketSession = new SocketSession();

		this.realtimeFormats = new SparseArray();

		headerParser = new AgentMessageHeader();
		stream = new AxisStream();
		this.login = new axLogin();
		this.parameters = new HashMap();
		this.extraParameters = new HashMap();

		this.parameters.clear();
		this.extraParameters.clear();

		// The connection starts in esNO with a 30 second timeout. sessionKey stays null until the
		// caller sets it for asset sockets.
		timeout = 30000;
		this.state = AgentState.esNO;
		this.homePath = AxisEnvironments.sdHomePath;
		this.sessionKey = null;
	}

	/**
	 * Searches the count bytes that follow start and returns the position relative to start, not
	 * to the array. For example, a delimiter at source[start + 3] gives 3. A null array or a count
	 * of zero or less gives -1.
	 */
	private int indexOfByte(byte[] source, int start, int count, char delimiter) {
		if ((source != null) && (count > 0)) {
			for (int index = 0; index < count; index++) {
				if (source[start + index] == delimiter)
					return index;
			}
		}

		return -1;
	}

	private void logTrace(int mode, String bytes) {
		Log.d("axTrace", bytes);
	}

	/**
	 * unit is the frame's stream unit: 2 is an error text, 1 is certification or encryption
	 * data, and 3 continues a connect that was waiting on encryption.
	 */
	private void handleReply(int unit, byte[] buffer, int size, int index, int channel) {
		// In case 2 the certifier is offered the error text first, but only while certifying
		// (esCA); if certifyErr returns true, the error is not forwarded.
		switch (unit) {
			case 2:
				if (this.state == AgentState.esCA) {
					if (size > 0) {
						String message = axMisc.getString(buffer, index, size);
						if (certifyError(message)) {
							return;
						}
					}
				}
				sendMessage(whatERROR, axMisc.getString(buffer, index, size), 0, 0);
				break;
			// In esCA or esRUN the payload is certification data. Otherwise it is a key-exchange
			// reply, and encryptData returns 0 only once the exchange has nothing further to send.
			case 1:
				if ((this.state == AgentState.esCA) || (this.state == AgentState.esRUN)) {
					byte[] bytes = new byte[size];
					axMisc.copyMemory(bytes, 0, buffer, index, size);

					if (certifyData(bytes, size, channel) == -1)
						return;

					resumeChannel(channel);
					return;
				} else {
					ByteBuffer wrapped = ByteBuffer.wrap(buffer, index, size);
					byte[] bytes = new byte[size];
					wrapped.get(bytes, 0, size);

					if (encryptData(bytes, size, channel) != 0)
						return;

					// cXECC marks a connect that setChannelState held back until encryption
					// finished. That channel becomes cXECR and gets the deferred whatOPEN; any
					// other channel goes straight to cRUN.
					if (getChannelState(channel) != AgentAction.cXECC) {
						setChannelState(channel, AgentAction.cRUN);
						this.state = AgentState.esRUN;
						sendMessage(whatAXIS, null, 0, 0);
						return;
					} else {
						this.state = AgentState.esCON;
						setChannelState(channel, AgentAction.cXECR);
					}
				}
				sendMessage(whatOPEN, null, channel, 1);
				break;
			case 3:
				// Case 3 only releases a connect that is still waiting in cXECC, reporting it as
				// open.
				if (getChannelState(channel) != AgentAction.cXECC) {
					return;
				}

				this.state = AgentState.esCON;
				sendMessage(whatOPEN, null, channel, 1);
		}
	}

	/**
	 * Each frame is a 24 byte header plus datL data bytes. For example, with 60 bytes and a first
	 * datL of 10, the next header is read at index 34 with 26 bytes left, and a second datL of 2
	 * uses the rest exactly. A datL that is negative or larger than what remains stops parsing,
	 * and the leftover bytes are dropped.
	 */
	private void parseFrames(byte[] buffer, int size, int channel) {
		this.lastReceiveTime = System.currentTimeMillis();
		int index = 0;

		// every frame starts with a 24 byte header followed by its data
		while (size >= 24) {
			this.stream.constructAxisH(buffer, index);
			int dataIndex = index + 24;
			int remain = size - 24;
			int dataSize = this.stream.datL;
			if ((dataSize < 0) || (dataSize > remain))
				break;

			// Encrypted frames are decrypted in place. On failure, an error is posted and the
			// frame is skipped using the datL from its header.
			if ((this.stream.stat & 2) != 0) {
				int decrypted = encryptPacket(channel, false, buffer, dataIndex, dataSize);
				if (decrypted == 0) {
					sendMessage(whatERROR, "Fail to decrypt received data", 0, 0);
					index = dataIndex + dataSize;
					size = remain - dataSize;
					continue;
				}
				dataSize = decrypted;
			}

			// Logs the header together with the (possibly decrypted) data when trace bit 1 is set.
			dispatchPayload(1, buffer, dataIndex - 24, dataSize + 24, channel);

			switch (this.stream.msgK) {
				case -112:
					handleNotice(buffer, dataSize, dataIndex);
					break;
				case -111:
					sendMessage(whatARM, axMisc.getString(buffer, dataIndex, dataSize), 0, 0);
					break;
				case -108:
					sendMessage(whatDLG, axMisc.getString(buffer, dataIndex, dataSize), 0, this.stream.winK);
					break;
				case 32:
				case 34:
					// winK 30 carries transaction data, which is copied out and posted as whatTRX
					// with the unit in arg2. Other winK values in these message kinds are treated
					// as replies.
					if (this.stream.winK == 30) {
						// When status bits above 0x7f are set, a 10 byte aux block comes first,
						// and the low byte of its datL gives that many further bytes to skip. For
						// example, dataSize 50 with aux datL 5 skips 15 bytes and leaves 35 bytes
						// of payload. A check that fails here returns, ending the whole buffer
						// rather than only this frame.
						if ((this.stream.stat & ~0x7f) != 0) {
							if (dataSize < 10)
								return;
							AxisStream.axAux aux = new AxisStream.axAux(buffer, dataIndex);
							remain -= 10;
							int auxSize = aux.datL & 0xff;
							if (remain <= 0)
								return;
							remain -= auxSize;
							if (remain <= 0)
								return;
							auxSize += 10;
							if (auxSize > dataSize)
								return;
							dataIndex += auxSize;
							dataSize -= auxSize;
						}
						ByteBuffer wrapped = ByteBuffer.wrap(buffer, dataIndex, dataSize);
						byte[] bytes = new byte[dataSize];
						wrapped.get(bytes, 0, dataSize);
						sendMessage(whatTRX, bytes, dataSize, this.stream.unit);
					} else {
						handleReply(this.stream.unit, buffer, dataSize, dataIndex, channel);
					}
					break;
				case 48:
					break;
				case -128:
				case -127:
					handleReply(this.stream.unit, buffer, dataSize, dataIndex, channel);
					break;
				case -126:
					handleSign(buffer, dataSize, dataIndex, channel);
					break;
				default:
					break;
			}

			// The frame is skipped by the datL in its header rather than by the decrypted size,
			// because decryption rewrites the data inside the same frame space.
			int frameSize = this.stream.datL;
			index = index + 24 + frameSize;
			size = size - 24 - frameSize;
		}
	}

	/**
	 * Creates the certifier on first need and registers this object as its listener. certifyEx
	 * runs only when the sign flags both require and force certification. The method returns true
	 * in every case.
	 */
	private boolean ensureCertify(int channelIndex, boolean checkForError, boolean needCertify, boolean forceToUse) {
		if (needCertify) {
			if (this.certifier == null) {
				this.certifier = new AxisCertify(this.context);
				this.certifier.setOnCertifyEventListener(this);
			}

			if ((needCertify) && (forceToUse)) {
				this.certifier.certifyEx();
			}
		}

		return true;
	}

	private boolean certifyError(String message) {
		if (this.certifier == null)
			return false;

		return this.certifier.certifyErr(message);
	}

	/**
	 * Channels with no AgentStatus are left without flags, so checkChannelFlag keeps reporting
	 * false for them.
	 */
	private void setChannelFlags(int channelIndex, byte flags) {
		AgentStatus channel = (AgentStatus) this.channelStates.get(channelIndex);
		if (channel != null)
			channel.flags = flags;
	}

	/**
	 * Copies the slice so logPacket always receives an array whose data starts at index 0. Kind 1
	 * means a received frame and kind 2 means a push record.
	 */
	private void dispatchPayload(int kind, byte[] buffer, int index, int size, int channel) {
		ByteBuffer reading = ByteBuffer.wrap(buffer, index, size);
		byte[] bytes = new byte[size];
		reading.get(bytes, 0, size);
		logPacket(kind, bytes, size, channel);
	}

	private void setDebug(boolean connected) {
	}

	private void parseAux(byte[] buffer, int size) {
		if (size < 3) {
			return;
		}

		AgentHeader parser = new AgentHeader(buffer);
		if (parser.m_nPage > size - 3)
			return;
	}

	/**
	 * The buffer is a sequence of records, each a 6 byte AgentMessageHeader followed by length
	 * bytes of tab-separated text. code is the text of the whole buffer, every AxisPush is built
	 * from it, and the setData positions are counted in it using reading.
	 */
	private void parsePushData(byte[] buffer, int size, int channel) {
		if (size < 6) {
			return;
		}

		HashMap pushes = new HashMap();
		HashMap pushGroups = new HashMap();
		String code = axMisc.getString(buffer, 0, size);
		int index = 0;
		int reading = 0;

		while (size > 6) {
			this.headerParser.parseBytes(buffer, index);
			if (this.headerParser.length <= 0) {
				break;
			}
			// Only records that fit completely are traced.
			if (size - 6 >= this.headerParser.length) {
				dispatchPayload(2, buffer, index, 6 + this.headerParser.length, channel);
			}
			size -= 6;
			index += 6;
			reading += 6;
			if (size < this.headerParser.length)
				break;

			String order = axMisc.getString(buffer, index, this.headerParser.length);
			int recordLength = order.length();
			switch (this.headerParser.kind) {
				case 73:
					// Kind 73 registers field ids. For example, "10\t20" becomes the list [10, 20]
					// stored under the header's status value. A record containing an empty field
					// (two tabs in a row) is ignored.
					if (order.indexOf("\t\t") == -1) {
						ArrayList formats = new ArrayList();
						while (order.length() != 0) {
							int token = -1;
							String format = null;

							token = order.indexOf('\t');
							if (token != -1) {
								format = order.substring(token + 1);
								order = order.substring(0, token);
							} else {
								format = "";
							}
							formats.add(Integer.valueOf(typeChange.getInt(order)));
							order = format;
						}

						if (!formats.isEmpty()) {
							this.realtimeFormats.get(this.headerParser.status);
							this.realtimeFormats.put(this.headerParser.status, formats);
						}
					}
					break;
				// Kind 68 is data, "code\tv1\tv2…", optionally ended by a NUL. For example,
				// "AB\t100\t200" with formats [10, 20] calls setData(10, s, s+3) and setData(20,
				// s+4, s+7), where s is the position just after the first tab. A record whose
				// status has no registered formats is skipped.
				case 68:
					ArrayList formats = (ArrayList) this.realtimeFormats.get(this.headerParser.status);
					Log.d("axis", " get realtime format " + formats);
					if (formats != null) {
						int firstTabIndex = order.indexOf('\t');
						if (firstTabIndex == -1)
							break;

						int orderLength = order.length();
						int segSize = firstTabIndex + 1;
						String rgstCode = order.substring(0, firstTabIndex);
						int dataStart = reading + segSize;
						order = order.substring(segSize);

						int eventTabIndex = order.indexOf('\000');
						if (eventTabIndex != -1) {
							order = order.substring(0, eventTabIndex);
						}
						// Records with the same register code in one buffer update the same
						// AxisPush, so later values overwrite earlier ones for a field id.
						AxisPush axisPush = (AxisPush) pushes.get(rgstCode);
						if (axisPush == null) {
							axisPush = new AxisPush(code);
						}

						// When channel bit 0x10 is set, each record also gets its own AxisPush,
						// inserted at the front of the code's list, so the list runs newest first.
						if ((this.headerParser.channel & 0x10) == 0) {
							int startIndex = 0;
							for (int eventIndex = 0; eventIndex < formats.size(); eventIndex++) {
								int eventSize = order.indexOf('\t', startIndex);
								if (eventSize != -1) {
									axisPush.setData(((Integer) formats.get(eventIndex)).intValue(), dataStart + startIndex, dataStart + eventSize);
									startIndex = eventSize + 1;
								} else {
									axisPush.setData(((Integer) formats.get(eventIndex)).intValue(), dataStart + startIndex, dataStart + order.length());
									break;
								}
							}
							pushes.put(rgstCode, axisPush);
						} else {
							ArrayList axisGroup = (ArrayList) pushGroups.get(rgstCode);
							if (axisGroup == null) {
								axisGroup = new ArrayList();
							}

							AxisPush groupPush = new AxisPush(code);
							int nameIndex = 0;
							int dataIndex = 0;

							while (nameIndex < formats.size()) {
								int subSize = order.indexOf('\t', dataIndex);
								if (subSize != -1) {
									axisPush.setData(((Integer) formats.get(nameIndex)).intValue(), dataStart + dataIndex, dataStart + subSize);
									groupPush.setData(((Integer) formats.get(nameIndex)).intValue(), dataStart + dataIndex, dataStart + subSize);
									dataIndex = subSize + 1;
									nameIndex++;
									continue;
								}
								axisPush.setData(((Integer) formats.get(nameIndex)).intValue(), dataStart + dataIndex, dataStart + order.length());
								groupPush.setData(((Integer) formats.get(nameIndex)).intValue(), dataStart + dataIndex, dataStart + order.length());
								break;
							}

							if (axisGroup.isEmpty()) {
								axisGroup.add(groupPush);
							} else {
								axisGroup.add(0, groupPush);
							}
							pushes.put(rgstCode, axisPush);
							pushGroups.put(rgstCode, axisGroup);
						}
					}
					break;
			}

			size -= this.headerParser.length;
			index += this.headerParser.length;
			// reading advances by the decoded text length, which keeps the positions aligned with
			// code only while one byte decodes to one character.
			reading += recordLength;
		}

		// Events are posted only when the last record read was data (kind 68). Group lists go
		// first with arg1 1, then every merged push with arg1 0 and no group.
		if (this.headerParser.kind != 68) {
			return;
		}

		Iterator iterator = pushGroups.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry pair = (Map.Entry) iterator.next();
			String rgstCode = (String) pair.getKey();

			ArrayList axisGroup = (ArrayList) pair.getValue();
			if (axisGroup.size() > 0) {
				AxisPush axisPush = (AxisPush) pushes.get(rgstCode);
				AxisEvents.evArgs args = new AxisEvents.evArgs();
				args.m_obj = new Object[3];
				args.m_obj[0] = rgstCode;
				args.m_obj[1] = axisGroup;
				args.m_obj[2] = axisPush;
				args.m_countObj = 3;

				sendMessage(whatRTS, args, 1, 0);
			}
		}
		pushGroups.clear();

		iterator = pushes.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry pair = (Map.Entry) iterator.next();
			String rgstCode = (String) pair.getKey();
			AxisPush axisPush = (AxisPush) pair.getValue();

			AxisEvents.evArgs args = new AxisEvents.evArgs();
			args.m_obj = new Object[3];
			args.m_obj[0] = rgstCode;
			args.m_obj[1] = null;
			args.m_obj[2] = axisPush;
			args.m_countObj = 3;

			sendMessage(whatRTS, args, 0, 0);
		}
		pushes.clear();
	}

	/**
	 * A sign reply has a fixed 418 byte part, optionally followed by blocks read by parseBlock.
	 * signK 1 accepts the login and loads the server settings, 3 rejects it and resets to esNO,
	 * and 2 clears the session and the stored login.
	 */
	private void handleSign(byte[] buffer, int size, int index, int channel) {
		if (size < 418)
			return;

		AxisStream.axSign streamSign = new AxisStream.axSign(buffer, index);
		notifyLogin(false);

		String message = axMisc.getString(streamSign.guide, 0, 70);
		String host = "";
		if (streamSign.signK != 1) {
			if (streamSign.signK == 3) {
				this.state = AgentState.esNO;
				sendMessage(whatERROR, message, 1, 0);
				return;
			}
			if (streamSign.signK == 2) {
				clearSession();

				this.login.setLogin(null);
			}
		} else {
			host = parseBlock(buffer, index + 418, size - 418);

			this.login.setLogin(streamSign);

			// The server gives the timeout as up to three text digits in seconds, so "30" becomes
			// 30000 milliseconds.
			this.timeout = typeChange.getInt(axMisc.getString(streamSign.trx, 0, 3).trim().trim()) * 1000;

			this.signCode = axMisc.getString(streamSign.sign, 0, 12).trim();
			this.userName = axMisc.getString(streamSign.name, 0, 20).trim();
			if (this.userName.length() <= 0) {
				this.userName = "Anonymous";
			}
		}

		// Reply handling goes on only in esSIGN. In any other state the guide text is posted as an
		// error and nothing further is done.
		if (this.state != AgentState.esSIGN) {
			sendMessage(whatERROR, message, 0, 0);
			return;
		}

		boolean needCertify = ((streamSign.flag & 0x8) != 0);
		boolean forceToUse = ((streamSign.flag & 0x20) != 0);
		if (!ensureCertify(channel, false, needCertify, forceToUse)) {
			this.state = AgentState.esCON;
		}

		// Flag 0x20 forces certification through ensureCertify and then clears bit 0x8, so a flag
		// of 0x28 becomes 0x20 and takes the non-certify branch below. Flag 0x10 clears
		// FLAG_ENCRYPT for this channel.
		if ((streamSign.flag & 0x20) != 0) {
			streamSign.flag = (byte) (streamSign.flag & 0xFFFFFFF7);
		}

		if ((streamSign.flag & 0x10) != 0) {
			streamSign.flag = (byte) (streamSign.flag & 0xFFFFFFFE);
		}

		setChannelFlags(channel, streamSign.flag);

		// Certification needs the host text from block 9. certifyData(null, 0) starts the
		// certifier, and the host bytes are then sent as the first certify packet. A failure to
		// send falls back to esCON.
		if ((streamSign.flag & 0x8) != 0) {
			if (host.length() <= 0) {
				this.state = AgentState.esNO;
				sendMessage(whatERROR, "received dns information error", 0, 0);
				return;
			}

			this.state = AgentState.esCA;
			certifyData(null, 0, channel);

			byte[] bytes = axMisc.getBytes(host);
			int size1 = certifyData(bytes, bytes.length, channel);
			if (size1 == -1) {
				this.state = AgentState.esCON;
			}
		} else {
			sendMessage(whatERROR, message, 0, 0);

			resumeChannel(channel);
		}
	}

	/**
	 * Closes each channel that is not cNONE. The whole map is emptied afterwards, whatever the
	 * value of clean.
	 */
	private void closeChannels(boolean clean) {
		if (this.channelStates == null)
			return;
		for (int startIndex = 0; startIndex < this.channelStates.size(); startIndex++) {
			AgentStatus agentStatus = (AgentStatus) this.channelStates.valueAt(startIndex);
			if (agentStatus.state != AgentAction.cNONE) {
				int channel = this.channelStates.keyAt(startIndex);
				this.socketSession.closeChannel(channel);
				if (clean)
					setChannelState(channel, AgentAction.cNONE);
			}
		}
		this.channelStates.clear();
	}

	private void handleNotice(byte[] buffer, int size, int index) {
		sendMessage(whatNOTICE, axMisc.getString(buffer, index, size), 0, 0);
	}

	/**
	 * A call with no data on a channel already in cXECR only reports the connection as ready.
	 * Otherwise AxisEncrypt writes up to 1024 bytes of handshake output. -1 means failure, 0 means
	 * nothing further to send (the exchange is done), and a positive count is that many bytes sent
	 * as an AXISENCX packet.
	 */
	private int encryptData(byte[] buffer, int size, int channel) {
		if ((buffer == null) && (size == 0) && (this.encryptor != null) && (getChannelState(channel) == AgentAction.cXECR)) {
			sendMessage(whatAXIS, null, 0, 0);
			return 0;
		}

		if (this.encryptor == null) {
			this.encryptor = new AxisEncrypt();
		}
		byte[] bytes = new byte[1024];
		int mode = this.encryptor.onEncrypt(buffer, bytes, channel);
		if (mode == -1)
			return -1;
		if (mode == 0) {
			return 0;
		}

		if (!sendPacket(-128, 0, 0, "AXISENCX", bytes, mode, 0, null, channel)) {
			return -1;
		}
		return mode;
	}

	/**
	 * Starts a key exchange (esXEC) when the channel's flags ask for encryption and it is not yet
	 * cXECR. Otherwise the connection is marked running and whatAXIS is posted.
	 */
	private void resumeChannel(int channel) {
		if ((checkChannelFlag(channel, (byte) FLAG_ENCRYPT).booleanValue()) && (getChannelState(channel) != AgentAction.cXECR)) {
			this.state = AgentState.esXEC;
			int result = encryptData(null, 0, channel);
			if (result == -1) {
				this.state = AgentState.esCON;
			}

		} else {
			this.state = AgentState.esRUN;
			sendMessage(whatAXIS, null, 0, 0);
		}
	}

	/**
	 * Reads blocks of the form kind byte, length or count byte, then data, from the bytes after
	 * the sign reply. For example, [9, 3, 'a', 'b', 'c'] with size 5 returns "abc". Kind 8 fills
	 * serverInfo, and kinds 1 and 2 hold count entries, each NUL-terminated as "key\tvalue". An
	 * unknown kind or a truncated block stops the loop and returns what was read so far.
	 */
	private String parseBlock(byte[] buffer, int offset, int size) {
		String dnsInfo = "";
		while (size > 0) {
			if ((size < 2) || (offset + 1 >= buffer.length))
				return dnsInfo;
			byte blockKind = buffer[(offset++)];
			switch (blockKind) {
				case 1:
					int blockCount = buffer[(offset++)] & 0xFF;
					size -= 2;

					for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
						int valueIndex = indexOfByte(buffer, offset, size, '\000');
						if (valueIndex < 0)
							break;

						String value = axMisc.getString(buffer, offset, valueIndex);
						offset += (valueIndex + 1);
						size -= (valueIndex + 1);

						int tabIndex = value.indexOf('\t');
						if (tabIndex == -1)
							continue;

						String key = value.substring(0, tabIndex).trim();
						if (key.length() <= 0)
							continue;

						value = value.substring(tabIndex + 1);
						// Unlike block 2, parameters with an empty value are skipped.
						if (value.length() <= 0)
							continue;

						this.parameters.put(key, value);
					}
					break;
				case 2:
					int extraCount = buffer[(offset++)] & 0xFF;
					size -= 2;
					for (int extraIndex = 0; extraIndex < extraCount; extraIndex++) {
						int pairIndex = indexOfByte(buffer, offset, size, '\000');
						if (pairIndex < 0)
							break;
						String value = axMisc.getString(buffer, offset, pairIndex);
						offset += (pairIndex + 1);
						size -= (pairIndex + 1);

						int tabIndex = value.indexOf('\t');
						if (tabIndex == -1)
							continue;

						String key = value.substring(0, tabIndex).trim();
						if (key.length() <= 0)
							continue;

						value = value.substring(tabIndex + 1);
						this.extraParameters.put(key, value);
					}
					break;
				case 8:
					int infoSize = buffer[(offset++)] & 0xFF;
					size -= 2;
					if (infoSize > size)
						return dnsInfo;
					this.serverInfo = axMisc.getString(buffer, offset, infoSize);
					offset += infoSize;
					size -= infoSize;
					break;
				case 9:
					int dnsInfoSize = buffer[(offset++)] & 0xFF;
					size -= 2;
					if (dnsInfoSize > size)
						return dnsInfo;
					dnsInfo = axMisc.getString(buffer, offset, dnsInfoSize);
					offset += dnsInfoSize;
					size -= dnsInfoSize;
					break;
				default:
					return dnsInfo;
			}
		}

		return dnsInfo;
	}

	private void clearSession() {
		this.parameters.clear();
		this.extraParameters.clear();
		this.serverInfo = "";
	}

	/**
	 * Returns -1 when there is no certifier, the certifier gives null, or the send fails. It
	 * returns 0 when the certifier gives an empty array (nothing to send), and otherwise the
	 * number of bytes sent as an AXISENCA packet.
	 */
	private int certifyData(byte[] buffer, int size, int channel) {
		if (this.certifier == null)
			return -1;

		byte[] bytes = this.certifier.onCertify(buffer, size, this.userName, channel);
		if ((bytes != null) && (bytes.length == 0)) {
			return 0;
		}

		if (bytes != null) {
			if (!sendPacket(-127, 0, 0, "AXISENCA", bytes, bytes.length, 0, null, channel))
				return -1;

			return bytes.length;
		}
		return -1;
	}

	/**
	 * Encrypts or decrypts size bytes at offset and writes the result back at the same offset. It
	 * returns the result length, or 0 when there is no encryptor or the encryptor gives null.
	 */
	public int encryptPacket(int channel, boolean encrypt, byte[] buffer, int offset, int size) {
		if (this.encryptor != null) {
			byte[] bytes = null;
			ByteBuffer wrapped = ByteBuffer.wrap(buffer, offset, size);
			bytes = new byte[size];
			wrapped.get(bytes, 0, size);

			byte[] result;
			if (encrypt)
				result = this.encryptor.encrypt(bytes, channel);
			else {
				result = this.encryptor.decrypt(bytes, channel);
			}

			if (result != null) {
				axMisc.copyMemory(buffer, offset, result, 0, result.length);
				return result.length;
			}

			return 0;
		}

		return 0;
	}

	/**
	 * The certifier writes up to 16384 bytes of output. Without mask bit 0x2 that output is
	 * appended after the data, so size 100 with result 20 writes at offset+100 and returns 120.
	 * With the bit set it is written over the data at offset. Without a certifier, size is
	 * returned unchanged.
	 */
	public int certifyPacket(byte[] buffer, int offset, int size, int mask) {
		if (this.certifier != null) {
			ByteBuffer wrapped = ByteBuffer.wrap(buffer, offset, size);
			byte[] bytes = new byte[size];
			wrapped.get(bytes, 0, size);

			byte[] certified = new byte[16384];

			int result = this.certifier.certify(bytes, certified, mask);
			if (result > 0) {
				offset = ((mask & 0x2) != 0 ? offset : offset + size);

				axMisc.copyMemory(buffer, offset, certified, 0, result);
				return size + result;
			}

			return result;
		}

		return size;
	}

	public Boolean checkChannelFlag(int channel, byte flag) {
		if (this.channelStates == null)
			return Boolean.valueOf(false);
		AgentStatus agentStatus = (AgentStatus) this.channelStates.get(channel);
		if (agentStatus != null) {
			return Boolean.valueOf((agentStatus.flags & flag) != 0);
		}
		return Boolean.valueOf(false);
	}

	/**
	 * Closes and forgets every channel, then unregisters the network receiver if registerNetwork
	 * installed one.
	 */
	public void release() {
		closeChannels(true);

		this.channelStates = null;

		if (this.context != null) {
			if (this.networkReceiver != null) {
				this.context.unregisterReceiver(this.networkReceiver);

				this.networkReceiver = null;
				this.networkFilter = null;
			}
		}
	}

	/**
	 * Maps session event codes to agent messages. 1 closes, 0 opens, 2 runs, 10, 11 and 12 carry
	 * received frames, push data and aux data, and 4 and 99 pass status or error objects through.
	 * arg2 is the channel, where -1 means no particular channel.
	 */
	public void onMessage(int code, Object obj, int arg1, int arg2) {
		switch (code) {
			case 1:
				this.state = AgentState.esNO;
				if (arg2 != -1) {
					setChannelState(arg2, AgentAction.cNONE);
				}
				sendMessage(whatCLOSE, null, arg2, 0);
				break;
			case 0:
				this.state = AgentState.esCON;
				// setChannelState returns true when the open is held back for a key exchange.
				// whatOPEN is then posted later by handleReply.
				if ((arg2 != -1) && (setChannelState(arg2, AgentAction.cCONN)))
					return;
				sendMessage(whatOPEN, null, arg2, arg1);
				break;
			case 2:
				if (this.state == AgentState.esNO) {
					return;
				}

				sendMessage(whatRUN, null, 0, 0);
				break;
			case 10:
				parseFrames((byte[]) obj, arg1, arg2);
				break;
			case 12:
				parseAux((byte[]) obj, arg1);
				break;
			case 11:
				Log.d("axis", " push data ");
				parsePushData((byte[]) obj, arg1, arg2);
				break;
			case 4:
				sendMessage(whatSTAT, obj, 0, 0);
				break;
			case 99:
				sendMessage(whatERROR, obj, 0, 0);
		}
	}

	/**
	 * Writes a hex dump of 20 bytes per line, each line starting with the decimal offset, with an
	 * extra space after the tenth byte and the characters appended at the end. Size 45 gives three
	 * lines at offsets 000000, 000020 and 000040, and the last is padded with 15 blank slots. Zero
	 * bytes show as character 127, and tab, newline, carriage return and backspace show as spaces.
	 */
	public void logPacket(int kind, byte[] buffer, int size, int channel) {
		StringBuilder output = new StringBuilder();
		String prefix = null;
		int length = 20;
		switch (kind) {
			case 1:
				if ((this.traceFlags & 1) == 0) {
					return;
				}
				prefix = String.format("RCV [%d]server [%d]bytes", new Object[]{Integer.valueOf(channel), Integer.valueOf(size)});
				break;
			case 0:
				if ((this.traceFlags & 1) == 0) {
					return;
				}
				prefix = String.format("SND [%d]server [%d]bytes", new Object[]{Integer.valueOf(channel), Integer.valueOf(size)});
				break;
			case 2:
				if ((this.traceFlags & 2) == 0) {
					return;
				}
				prefix = String.format("RTM [%d]server [%d]bytes", new Object[]{Integer.valueOf(channel), Integer.valueOf(size)});
				break;
			default:
				prefix = String.format("TEST [%d]server [%d]bytes", new Object[]{Integer.valueOf(channel), Integer.valueOf(size)});
		}

		output.append(prefix);

		if (size == 0) {
			logTrace(kind, output.toString());

			return;
		}

		output.append('\n');

		boolean doublebyte = false;
		for (int index = 0; index < size / length + 1; index++) {
			StringBuilder lineBuffer = new StringBuilder();
			StringBuilder valueBuffer = new StringBuilder();
			char printable = ' ';
			int lineEnd = length * (index + 1);

			lineBuffer.append(String.format("%06d : ", new Object[]{Integer.valueOf(length * index)}));

			for (int lineIndex = length * index; lineIndex < lineEnd; lineIndex++) {
				lineBuffer.append(lineIndex < size ? String.format("%02x ", new Object[]{Byte.valueOf(buffer[lineIndex])}) : "   ");
				if (lineIndex == length * index + 9)
					lineBuffer.append(" ");
				if (lineIndex < size)
					printable = (char) buffer[lineIndex];
				else {
					printable = ' ';
				}
				switch (printable) {
					case 0:
						printable = 127;
						break;
					case 8:
					case 9:
					case 10:
					case 13:
						printable = ' ';
				}
				if ((doublebyte) && (lineIndex == length * index) && (printable < 0))
					valueBuffer.append(" ");
				else {
					valueBuffer.append(printable);
				}
				if (printable < 0)
					doublebyte = !doublebyte;
				if ((lineIndex == lineEnd - 1) && (doublebyte)) {
					int nextIndex = lineIndex + 1;
					if (nextIndex < size) {
						valueBuffer.append((char) buffer[nextIndex]);
						doublebyte = true;
					}
				}
			}
			lineBuffer.append(valueBuffer.append('\n'));
			output.append(lineBuffer);
		}

		logTrace(kind, output.toString());
	}

	public void notifyLogin(boolean success) {
		sendMessage(whatLOGINWAIT, null, success ? 1 : 0, 0);
	}

	/**
	 * True closes the whole socket session. False resets only this channel to cNONE and closes it.
	 */
	public void disconnectChannel(boolean appontment, int channel) {
		if (appontment) {
			this.socketSession.close();
		} else {
			setChannelState(channel, AgentAction.cNONE);
			this.socketSession.closeChannel(channel);
		}
	}

	/**
	 * Creates the certifier if needed (without forcing certifyEx) before passing it the id bytes.
	 */
	public void onCertifyId(byte[] bytes, int channel) {
		ensureCertify(channel, true, true, false);
		if (this.certifier != null)
			this.certifier.certifyId(bytes);
	}

	/**
	 * A channel counts as active from a plain or pending connect (cCONN, cXECC) through an
	 * encrypted or running state (cXECR, cRUN).
	 */
	public boolean isActive(int channel) {
		AgentAction state = getChannelState(channel);
		return (state == AgentAction.cXECC) || (state == AgentAction.cCONN) || (state == AgentAction.cXECR) || (state == AgentAction.cRUN);
	}

	/**
	 * Builds a 24 byte header plus data in a buffer of 132096 bytes. The trxC code is cut to 8
	 * characters and svcN takes 4 bytes of the name. The header is written once for the trace and
	 * again after certification and encryption have fixed the final datL.
	 */
	public boolean sendPacket(int service, int winK, int unit, String code, byte[] buffer, int size, int flags, String name, int channel) {
		if (code == null)
			return false;

		AxisStream stream = new AxisStream();

		byte[] buffer2 = new byte[131072 + 1024];

		axMisc.fillMemory(buffer2, 0, 24, (byte) 0);
		stream.msgK = (byte) service;
		stream.winK = (byte) winK;
		stream.unit = (byte) unit;

		axMisc.copyMemory(stream.trxC, 0, axMisc.getBytes(code), 0, Math.min(code.length(), 8));

		if ((name != null) && (name.length() > 0)) {
			axMisc.copyMemory(stream.svcN, 0, axMisc.getBytes(name), 0, 4);
		}

		axMisc.copyMemory(buffer2, 24, buffer, 0, size);
		stream.makeAxisH(buffer2);

		logPacket(0, buffer2, 24 + size, channel);

		// Certification runs only when flags has bit 0x2 or 0x10. So flags 0x20 alone adds
		// nothing, even though it maps to mask bit 0x4. A negative result from the certifier
		// aborts the send.
		if ((!checkChannelFlag(channel, (byte) FLAG_ZIP).booleanValue()) && ((flags & 0x12) != 0)) {
			int mask = 0;
			if ((flags & 0x2) != 0) {
				mask |= 0x1;
			}

			if ((flags & 0x10) != 0) {
				mask |= 0x2;
			}

			if ((flags & 0x20) != 0) {
				mask |= 0x4;
			}

			size = certifyPacket(buffer2, 24, size, mask);
			if (size < 0) {
				return false;
			}

			stream.auxs |= 8;
		}

		// Encryption runs with flags bit 0x1 unless the channel has FLAG_AUX. Status bit 2 tells
		// the receiver, as in parseFrames, that the data must be decrypted.
		if ((!checkChannelFlag(channel, (byte) FLAG_AUX).booleanValue()) && ((flags & 0x1) != 0)) {
			size = encryptPacket(channel, true, buffer2, 24, size);
			if (size == 0) {
				return false;
			}

			stream.stat |= 2;
		}

		if ((flags & 0x4) != 0) {
			stream.auxs |= 0x30;
		}

		if ((flags & 0x8) != 0) {
			stream.auxs |= 4;
		}

		if ((flags & 0x40) != 0) {
			stream.auxs |= 0xffffff80;
		}

		stream.datL = size;
		stream.makeAxisH(buffer2);

		return sendEncrypted(buffer2, 24 + size, channel, false);
	}

	public boolean sendTrx(int k, int unit, String code, byte[] buffer, int size, int flags, int options) {
		return sendPacket(32, k, unit, code, buffer, size, flags, null, options);
	}

	/**
	 * Sends the login frame under the trx code MTSLOGON, or logonTrx when that is set. It encrypts
	 * only once the channel has finished its key exchange (cXECR). A successful send posts
	 * whatLOGINWAIT with arg1 1; handleSign later posts it with 0.
	 */
	public boolean sendLogon(Object buffer, int size, int channel) {
		AxisStream stream = new AxisStream();
		byte[] buffer2 = new byte[24 + size + 1024];
		String truncatedTrx = new String("MTSLOGON");

		axMisc.fillMemory(buffer2, 0, 24, (byte) 0);

		stream.msgK = -126;

		if (this.logonTrx == null) {
			axMisc.copyMemory(stream.trxC, 0, truncatedTrx.getBytes(), 0, truncatedTrx.length());
		} else {
			axMisc.copyMemory(stream.trxC, 0, this.logonTrx.getBytes(), 0, this.logonTrx.length());
		}

		axMisc.copyMemory(buffer2, 24, (byte[]) buffer, 0, size);
		stream.makeAxisH(buffer2);
		logPacket(0, buffer2, 24 + size, channel);

		if (getChannelState(channel) == AgentAction.cXECR) {
			size = encryptPacket(channel, true, buffer2, 24, size);
			if (size == 0) {
				return false;
			}
			stream.stat |= 2;
		}

		stream.datL = size;
		stream.makeAxisH(buffer2);

		boolean success = sendEncrypted(buffer2, 24 + size, channel, false);
		if (success) {
			notifyLogin(true);
		}
		return success;
	}

	/**
	 * smartNio opens an asset socket with sessionKey and closes the whole previous session.
	 * Otherwise a plain socket is opened on channel options. Channel 0 also clears the session
	 * parameters and is passed to setDebug.
	 */
	public boolean sendRequest(String address, int port, boolean smartNio, int options) {
		// The network receiver is registered on the first call; whatNETDOWN reports no network.
		if ((this.networkFilter == null) && (registerNetwork() < 0)) {
			sendMessage(whatNETDOWN, null, 0, 0);
			return false;
		}

		disconnectChannel(smartNio, options);
		if (options == 0) {
			setDebug(smartNio);
		}

		// networkType was just read by registerNetwork on the first call; later calls use whatever
		// value the network receiver left.
		if (this.networkType == 0) {
			sendMessage(whatNETDOWN, null, 0, 0);
			return false;
		}

		if (smartNio) {
			this.socketSession.openAssetSocket(address, port, this.homePath, this.sessionKey);
		} else {
			this.socketSession.openSocket(address, port, this.homePath, options);
			if (options == 0) {
				clearSession();
			}
		}

		return true;
	}

	public boolean sendEncrypted(byte[] buffer, int size, int channel, boolean encrypt) {
		return this.socketSession.send(buffer, size, channel, false);
	}

	/**
	 * Stores action for the channel, creating its entry if needed. A connect (cCONN) on a channel
	 * in cXEC is instead moved to cXECC and starts the key exchange. It returns true only when
	 * that exchange could start on a connected socket, so onMessage then holds back whatOPEN.
	 */
	public boolean setChannelState(int channel, AgentAction action) {
		if (this.channelStates == null) {
			this.channelStates = new SparseArray();
		}

		AgentStatus agentStatus = (AgentStatus) this.channelStates.get(channel);
		if (agentStatus == null) {
			agentStatus = new AgentStatus();
		}
		if ((action == AgentAction.cCONN) && (agentStatus.state == AgentAction.cXEC)) {
			agentStatus.state = AgentAction.cXECC;

			this.channelStates.put(channel, agentStatus);

			if (this.socketSession.isConnected(channel)) {
				encryptData(null, 0, channel);
				return true;
			}

			return false;
		}

		agentStatus.state = action;
		this.channelStates.put(channel, agentStatus);
		return false;
	}

	public AgentAction getChannelState(int channel) {
		if (this.channelStates == null)
			return AgentAction.cNONE;
		AgentStatus agentStatus = (AgentStatus) this.channelStates.get(channel);
		if (agentStatus != null) {
			return agentStatus.state;
		}
		return AgentAction.cNONE;
	}

	/**
	 * Returns -1 only when no ConnectivityManager is available. Networks are checked in the order
	 * wifi (2), mobile (1), then bluetooth (3). When the active network matches none of them,
	 * networkType keeps its earlier value. The receiver is built once but is registered again on
	 * every call.
	 */
	public int registerNetwork() {
		if (this.context != null) {
			if (this.context.isRestricted()) {
				if (this.networkReceiver != null) {
					this.context.unregisterReceiver(this.networkReceiver);
				}
			}

		}

		ConnectivityManager cManager = (ConnectivityManager) this.context.getSystemService("connectivity");

		if (cManager == null) {
			this.networkType = 0;
			return -1;
		}

		NetworkInfo activeNetwork = cManager.getActiveNetworkInfo();
		NetworkInfo mobileNetwork = cManager.getNetworkInfo(0);
		NetworkInfo wifiNetwork = cManager.getNetworkInfo(1);
		NetworkInfo bluetoothNetwork = cManager.getNetworkInfo(7);

		if (activeNetwork != null) {
			if ((wifiNetwork != null) && (wifiNetwork.getTypeName().equalsIgnoreCase(activeNetwork.getTypeName()))) {
				this.networkType = 2;
			}
			if ((mobileNetwork != null) && (mobileNetwork.getTypeName().equalsIgnoreCase(activeNetwork.getTypeName()))) {
				this.networkType = 1;
			}
			if ((bluetoothNetwork != null) && (bluetoothNetwork.getTypeName().equalsIgnoreCase(activeNetwork.getTypeName()))) {
				this.networkType = 3;
			}
		} else {
			this.networkType = 0;
		}

		if (this.networkFilter == null) {
			this.networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			this.networkFilter.addAction("noConnectivity");
			this.networkFilter.addAction("extraInfo");

			this.networkReceiver = new NetworkChangeReceiver(this);
		}

		this.context.registerReceiver(this.networkReceiver, this.networkFilter);

		return 0;
	}

	/**
	 * Wraps the event as a Message with what, obj, arg1 and arg2 for the agent. It does nothing
	 * when no agent was given.
	 */
	public void sendMessage(int message, Object buffer, int size, int command) {
		if (this.agent == null)
			return;

		Message msg = new Message();
		msg.obj = buffer;
		msg.arg1 = size;
		msg.arg2 = command;
		msg.what = message;
		this.agent.sendMessage(msg);
	}

	public void onReset() {
	}

	/**
	 * Sends a 24 byte header with msgK 95 and the reply code in winK to every channel that is not
	 * cNONE. channelStates must already exist, which setChannelState ensures and release undoes.
	 */
	public void sendClose(int reply) {
		AxisStream stream = new AxisStream();

		byte[] buffer = new byte[24];
		axMisc.fillMemory(buffer, 0, 24, (byte) 0);

		stream.msgK = 95;
		stream.winK = (byte) reply;

		stream.datL = 0;
		stream.makeAxisH(buffer);

		for (int index = 0; index < this.channelStates.size(); index++) {
			if (((AgentStatus) this.channelStates.valueAt(index)).state != AgentAction.cNONE) {
				int key = this.channelStates.keyAt(index);
				logPacket(0, buffer, 24, key);
				sendEncrypted(buffer, 24, key, false);
			}
		}
	}

	/**
	 * Certifier callbacks: 1 sends its output as an AXISENCA packet, 2 and 3 post an error with
	 * arg1 0 or 1, and 4 posts whatEXIT.
	 */
	public void OnCertify(int event, Object bytes, int size, int channel) {
		switch (event) {
			case 1:
				if (bytes != null) {
					Log.d("axis", "axisenca call");
					sendPacket(-127, 0, 0, "AXISENCA", (byte[]) bytes, size, 0, null, channel);
				}

				break;
			case 2:
				if (bytes != null)
					sendMessage(whatERROR, bytes, 0, 0);
				break;
			case 3:
				if (bytes != null)
					sendMessage(whatERROR, bytes, 1, 0);
				break;
			case 4:
				sendMessage(whatEXIT, null, 0, 0);
		}
	}
}
