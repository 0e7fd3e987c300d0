package axis.session.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import axis.common.util.axMisc;
import axis.session.define.StatusRecord;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

public class SocketSessionThread extends Thread {

	private static final int RECEIVE_BUFFER_SIZE = 16384;
	private static final int LARGE_BUFFER_SIZE   = 32768;
	
	private static final int SEND_BUFFER_SIZE    = 16384;
	private static final int COMPRESS_THRESHOLD  = 4096;  
	private static final int SOCKET_TIMEOUT      = 60000;
	private static final int CONNECT_TIMEOUT     = 5000;
	
	public SocketSessionThread() {
		readBuffer     = new byte[RECEIVE_BUFFER_SIZE];
		bodyBuffer     = new byte[LARGE_BUFFER_SIZE ];
		sendBuffer     = new byte[SEND_BUFFER_SIZE  ];
		headerBuffer   = new byte[12];
		controlBuffer  = new byte[12];
		header         = new StatusRecord();
		// Compress object
		compressor = axCompress.getInstance();
		
		// Compress, decompress buffers
		compressBuffer   = new byte[RECEIVE_BUFFER_SIZE];
		decompressBuffer = new byte[RECEIVE_BUFFER_SIZE];
	}
	
	private byte[] readBuffer = null;
	private byte[] bodyBuffer = null;
	private byte[] compressBuffer = null;
	private byte[] decompressBuffer = null;
	
	private int bytesRead = 0;
	private axCompress compressor = null;
	
	private int compressedLength;
	private int decompressedLength;
	
	private int position = 0;
	
	private StatusRecord header = null;
	private int payloadOffset = 0;
	private byte[] payload;
	
	private FrameState frameState = FrameState._frameF;
	private DataInputStream input;
	private DataOutputStream output;
	private boolean connected = false;
	private volatile Socket socket = null;

	private volatile boolean closed = true;
	private String host = "";
	private int port = 0;
	private int sessionId = -1;
	private Handler handler;
	public byte channel = '\u0001';
	
	private void sendToHandler(byte[] bytes, int dataLength,int status) {
		Message message = new Message();
		message.what = status;
		MessagePayload messagePayload = new MessagePayload();
		messagePayload.bytes = bytes;
		messagePayload.source = this;
		message.obj = messagePayload;
		message.arg1 = dataLength;
		message.arg2 = channel;
		
		handler.sendMessage(message);
	}
	
	private static void copyBytes(byte[] dst/*out*/, int nDst, byte[] src/*in*/, int count) {
		System.arraycopy(src, 0, dst, nDst, count);
	}

	private byte[] headerBuffer = null;
	
	public int onReceive(byte[] framePtr, int frameLen) {
		return -1;
	}

	private byte[] sendBuffer = null;
	
	public void close() throws IOException {
		closed = true;
		if (connected) {
			connected = false;

			interrupt();
			try {
				join(250);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (socket != null) {
				try {
					socket.shutdownInput();
					socket.shutdownOutput();
				} finally {
					socket.close();
					socket = null;
				}
			}
			if (input != null) {
				input.close();
				input = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
		} else if (socket != null) {
			socket.close();
		}
	}

	public void open(String str, int port, Handler handler, byte b, int sessionId) {
		this.host = str;
		
		this.port = port;
		this.channel = b;
		closed = false;
		this.sessionId = sessionId;
		this.handler = handler;
		setDaemon(true);
		Log.d("AXIS", String.format("openSock [%s] [%d] [%d]", str, port, sessionId));
		start();
	}

	private byte[] controlBuffer = null;
	
	public boolean sendData(byte[] data, int dataLength, boolean flag) {
		boolean result = true;
		for (int offset = 0; offset < dataLength; ) {
			int transactionLength = dataLength - offset;

			if (transactionLength > 16344)
				transactionLength = 16344;
			
			// Frame marker
			for (int i = 0; i < 2; i++)
				sendBuffer[i + 0] = -2;
			
			sendBuffer[2] = 1;
			sendBuffer[4] = (byte) (0x20 | (flag ? 1 : 0));
			sendBuffer[3] = channel;
			
			for (int i = 0; i < 2; i++)
				sendBuffer[i + 5] = 32;
			
			int nextOffset = offset + transactionLength;
			if (nextOffset < dataLength) {
				// More parts follow
				sendBuffer[4] |= 8;
			}
			
			// Copy source data to local transaction buffer
			byte[] temp = new byte[transactionLength];
			axMisc.copyMemory(temp, 0, data, offset, transactionLength);
			
			// Compress part of data if necessary
			if (channel != 2 && transactionLength > COMPRESS_THRESHOLD) {
				compressedLength = compressor.axCompress(temp, transactionLength, compressBuffer, RECEIVE_BUFFER_SIZE);
			}
			else {
				compressedLength = -1;
			}

			if (compressedLength >= 0 && compressedLength <= transactionLength) {
				String str = String.format("%05d", compressedLength);
				for (int s = 0; s < 5; s++)
					sendBuffer[s + 7] = (byte) str.charAt(s);

				copyBytes(sendBuffer, 12, compressBuffer, compressedLength);
				
				transactionLength = compressedLength;
				// Compressed body
				sendBuffer[4] |= 2;
			} else {
				String str = String.format("%05d", transactionLength);
				for (int k = 0; k < 5; ++k)
					sendBuffer[k + 7] = (byte) str.charAt(k);

				copyBytes(sendBuffer, 12, temp, transactionLength);
			}

			transactionLength += 12;
			offset = nextOffset;

			result = writeFrame(sendBuffer, transactionLength);
		}

		return result;
	}

	private boolean sendControl(byte code) {
		if ((header.code & 1) != 0 || code == 4) {
			for (int i = 0; i < 2; i++)
				controlBuffer[i + 0] = -2;

			controlBuffer[2] = code;
			controlBuffer[4] = 32;
			controlBuffer[3] = (byte) '\u0001';

			for (int i = 0; i < 2; i++)
				controlBuffer[i + 5] = 32;
			for (int i = 0; i < 5; i++)
				controlBuffer[i + 7] = (byte) '0';
	
			return writeFrame(controlBuffer, 12);
		}

		return true;
	}

	private boolean writeFrame(byte[] frame, int frameLen) {
		if (!connected || output == null)
			return false;

		try {
			output.write(frame, 0, frameLen);
			output.flush();
			return true;
		} catch (IOException e) {
			if (connected)
				handleFailure();
			
			e.printStackTrace();
		}
		
		return false;
	}

	private void handleFailure() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sendToHandler(null, 0, -1);
	}
	
	private boolean processFrame() {

		switch (header.type) {
		case 1:
			decompressedLength = 0;
			if ((header.code & 2) != 0) {
				// Decompress body into the decompress buffer
				decompressedLength = compressor.axDecompress(bodyBuffer, header.sequence, decompressBuffer, RECEIVE_BUFFER_SIZE);
				
				if (decompressedLength > 0) {
					header.sequence = decompressedLength;
				}
			}

			// Append any partially received data
			if (payloadOffset != 0) {
				byte[] payload_bak = payload;
				payload = new byte[header.sequence + payloadOffset];
				copyBytes(payload, 0, payload_bak, payloadOffset);
			} else {
				payload = new byte[header.sequence];
			}
			
			// Decompressed?
			if (decompressedLength > 0) {
				copyBytes(payload, payloadOffset, decompressBuffer, header.sequence);
			} else {
				copyBytes(payload, payloadOffset, bodyBuffer, header.sequence);
			}
			
			payloadOffset += header.sequence;
			boolean result = sendControl((byte) 2);

			// Send message to handler if not partial data
			if ((header.code & 8) == 0) {
				switch (header.status) {
				case 6:
					sendToHandler(payload, payloadOffset, header.status);
					break;
				case 2:
					sendToHandler(payload, payloadOffset, header.status);
					if (payloadOffset >= 150) {
						if ((payload[2] & 0x10) != 0) {
							payload = Arrays.copyOf(payload, 150);
							payload[1] = -125;
							sendData(payload, 150, false);                                                
						}
					}                       
					break;
				default:
					sendToHandler(payload, payloadOffset, header.status);
					break;
				}
				
				payloadOffset = 0;
			}
						
			return result;
		case 2:
			return true;
		case 3:
			String message_NAK = "AXIS/NAK ERROR ... Check server program";
			
			for (int i = 0; i < message_NAK.length(); i++)
				bodyBuffer[i] = (byte) message_NAK.charAt(i);
			
			sendToHandler(Arrays.copyOf(bodyBuffer, message_NAK.length()), message_NAK.length(), -2);
			
			return true;
		case 4:
			return sendControl((byte) 4);
		case -112:
		case -103:
			sendToHandler(Arrays.copyOf(bodyBuffer, header.sequence), header.sequence, -2);
			
			if (header.type == -103) {
				return false;
			}
			return sendControl((byte) 2);
		default:
			return sendControl((byte) 3);
		}
	}

	public boolean isConnected() {
		return (connected && output != null);
	}
	
	
	public boolean sendKeepAlive() {
		for (int i = 0; i < 2; i++)
			controlBuffer[i + 0] = -2;

		controlBuffer[2] = 5;
		controlBuffer[4] = 0;
		controlBuffer[3] = channel;

		for (int i = 0; i < 2; i++)
			controlBuffer[i + 5] = 32;
		for (int i = 0; i < 5; i++)
			controlBuffer[i + 7] = (byte) '0';

		return writeFrame(controlBuffer, 12);
	}
	
	public int getSessionId() {
		return sessionId;
	}
	
	@Override
	public void run() {
		if (!closed) {
			boolean opened = false;
			try {
				socket = new Socket();
				if (closed) return;
				InetSocketAddress sockAddr = new InetSocketAddress(
						InetAddress.getByName(host), port);
				socket.connect(sockAddr, CONNECT_TIMEOUT);
				socket.setSoTimeout(SOCKET_TIMEOUT);
				socket.setKeepAlive(true);
				socket.setReuseAddress(true);
				socket.setSendBufferSize(SEND_BUFFER_SIZE);
				socket.setReceiveBufferSize(LARGE_BUFFER_SIZE); // Large
				socket.setTcpNoDelay(true);
				
				input = new DataInputStream(socket.getInputStream());
				output = new DataOutputStream(socket.getOutputStream());
				closed = true;
				connected = true;
				sendToHandler(null, 1, 0);
				opened = true;
				
			} catch (UnknownHostException e2) {
				e2.printStackTrace();

			} catch (IOException e2) {
				e2.printStackTrace();

			} catch(Exception e3) {
				e3.printStackTrace();
				
			}
			// Connection failed
			if (!opened) {
				if (!closed)
					sendToHandler(null, 0, 0);
				return;
			}
		}
		
		while(connected){ // while on-line
			
			try {
					bytesRead = input.read(readBuffer, 0, RECEIVE_BUFFER_SIZE);
					if (bytesRead > 0) {
						for (int i = 0; i < bytesRead; i++) {
							
							switch (frameState) {
								case _frameF:
									if (readBuffer[i] == -2) {
										headerBuffer[position++] = readBuffer[i];
										if (position < 0) {
											continue;
										}
										frameState = FrameState._frameH_;
										continue;
									}
									position = 0;
									continue;
								case _frameH_:
									headerBuffer[position++] = readBuffer[i];
									if (position < 12) {
										continue;
									}
									
									header.decode(headerBuffer);
									position = 0;
									if (header.sequence < 0 || header.sequence > bodyBuffer.length) {
										frameState = FrameState._frameF;
										continue;
									}
									frameState = (header.sequence == 0)? ((header.code & 4) != 0) ? FrameState._frameBCC_ : FrameState._frameE_ : FrameState._frameD_;
									break;
								case _frameD_:
									bodyBuffer[position++] = readBuffer[i];
									if (position < header.sequence) {
										continue;
									}

									frameState = ((header.code & 4) != 0) ? FrameState._frameBCC_ : FrameState._frameE_;
									break;
								case _frameBCC_:
									byte xor = 0;
									for (int j = 0; j < header.sequence; j++) {
										xor ^= bodyBuffer[j];
									}
									
									byte test = (byte)(xor | 0x20);
									
									if (readBuffer[i] != test) {
										frameState = FrameState._frameF;
										position = 0;
										continue;
									}
									frameState = FrameState._frameE_;
									break;
								default:
									break;
							}
							// 각각의 다른 Case 모두에 적용이 된다.
							if (frameState == FrameState._frameE_) {
								position = 0;
								frameState = FrameState._frameF;
								
								if (!processFrame()) {
									if (connected) {
										handleFailure();
									}
									return;
								}
							}
						}
					} else {
						if (socket != null && !socket.isInputShutdown() && connected) {
							handleFailure();
						}
						return;
					}
				} catch (IOException e2) {
					
					if (connected) {
						handleFailure();
					}
					e2.printStackTrace();
					
					return;
				}
		} // while
	}

}
