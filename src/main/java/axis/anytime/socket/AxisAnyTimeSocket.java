/*
 * Owns one TCP connection and frames transactions over it. sendTr turns a DataHeader into
 * middle-header bytes and compresses them when the data exceeds 512 bytes or the compress flag is
 * set. It then hands them to sendFrame in chunks of at most 16384 bytes, each behind a 12-byte
 * frame header. An AxisAnyTimeReceiver thread started by connect passes each complete frame back
 * to detachMiddleHeader, which decompresses it, strips the 28-byte middle header and reports a
 * DataHeader to the listener. setServerInfo must resolve an address before connect, or connect
 * returns false.
 */
package axis.anytime.socket;

import android.util.Log;

import axis.anytime.util.AxisAnytTimeDebug;
import axis.session.socket.axCompress;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 소켓 클래스
 */
public class AxisAnyTimeSocket
{
	/**
	 * 소켓 통신에 대한 이벤트 클래스
	 *
	 */
	public interface SocketEventListener
	{	
		/**
		 * 서버와의 연결이 끊겼을 경우 호출된다.
		 */
		public void onSocketDisconnect();
		
		/**
		 * 서버로 부터 데이터를 수신했을때 호출된다.
		 * @param dh 수신된 전문
		 */
		public void onSocketReceive(DataHeader dh);
	}

	/**
	 * Largest payload per frame; longer messages are split in sendTr.
	 */
	private final int PACKET_SIZE = 16384;
	/**
	 * Scratch buffer size for one compress or decompress call.
	 */
	private final int CMPB_SIZE = 65536;
	private InetAddress serverAddress;
	private int port;
	private Socket socket = null;
	private axCompress compressor;
	private DataInputStream in;
	private DataOutputStream out;
	private AxisAnyTimeReceiver receiver = null;
	private SocketEventListener listener;
	private MiddleHeader middleHeader;

	/**
	 * 소켓관리 클래스 생성자
	 */
	public AxisAnyTimeSocket(SocketEventListener listener)
	{
		this.listener = listener;
		this.compressor = axCompress.getInstance();
	}

	/**
	 * 미들 헤더 구축
	 */
	private byte[] attachMiddleHeader(DataHeader dh)
	{
		byte[] mh = MiddleHeader.attachMiddleHeader(dh);
		if (mh == null)
			return null;
		else
			return mh;
	}

	/**
	 * 기존 소켓을 닫는다.
	 */
	public void close()
	{
		try
		{
			Log.d("anytime", "AxisAnyTimeSocket-close");
			if (receiver != null)
				receiver.setDead();
			receiver = null;
			if (in != null)
				in.close();
			in = null;
			if (out != null)
				out.close();
			out = null;
			if (socket != null)
				socket.close();
			socket = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch ( NullPointerException e )
		{
		}
	}

	/**
	 * 지정된 서버와 연결한다.
	 */
	public boolean connect()
	{
		try
		{
			Log.d("anytime", "AxisAnyTimeSocket-connect");
			if (serverAddress == null)
				return false;
			socket = new Socket();			
			InetSocketAddress socketAddr = new InetSocketAddress(serverAddress, port);
			// Waits at most 5000 ms; a timeout lands in the IOException branch and connect returns
			// false.
			socket.connect(socketAddr, 5000);
			out = new DataOutputStream(socket.getOutputStream());
			out.flush();
			in = new DataInputStream(socket.getInputStream());

			// Marks any previous reader dead before starting a new one, so that its later failure
			// does not close this fresh connection.
			if (receiver != null)
				receiver.setDead();
			receiver = new AxisAnyTimeReceiver(this, in);
			receiver.start();
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 미들헤더가 붙어있는 수신데이터를 분리한다.
	 */
	public void detachMiddleHeader(FmHeader fmh, byte[] bData)
	{
		byte[] data = null;
		// Bit 1 of the frame's compress flag means the body must be inflated into the 65536-byte
		// buffer; a result of zero or less drops the frame without notifying the listener.
		if ((fmh.m_byteCflg & 1) > 0)
		{
			// 압축데이터
			byte[] cmpb = new byte[CMPB_SIZE];// 최대 데이터 크기
			int nOriginSize = compressor.axDecompress(bData, bData.length, cmpb, cmpb.length);
			if (nOriginSize > 0)
			{
				// 공간을 동적할당한다.
				data = AxisAnyTimeFunction.AllocMemCopy(cmpb, 0, nOriginSize); // 원본 데이터를 할당한다.
			}
			else
				data = null;
		}
		else
		{
			data = AxisAnyTimeFunction.AllocMemCopy(bData, 0, bData.length);
		}
		if (data == null)
			return;


		middleHeader = MiddleHeader.detachMiddleHeader(data);

		String trCode = new String(middleHeader.byteTrxC);
		String iRet = new String(middleHeader.byteTret);

		// 미들헤더(28바이트) 이후가 실제 데이터
		byte[] retData = AxisAnyTimeFunction.AllocMemCopy(data, 28, data.length - 28);
		DataHeader rdh = new DataHeader();
		// Any return code other than 0000 marks the result as an error, but the data is still
		// delivered.
		if (!iRet.equals("0000"))
		{
			rdh.bError = true;
		}

		rdh.byteData = retData;
		rdh.strTranCode = trCode;
		rdh.strErrorCode = iRet;
		// Middle-header tflg bit 2 is reported as 2, and anything else as 32.
		rdh.byteTflg = ((middleHeader.tflg & 2) > 0) ? (byte) 2 : (byte) 32;
		listener.onSocketReceive(rdh);
	}

	/**
	 * 소켓의 연결상태를 확인한다.
	 */
	public boolean isConnected()
	{
		if (socket != null)
			return socket.isConnected();
		return false;
	}

	/**
	 * 서버와 연결이 끊겼을 때 호출된다.
	 */
	public void onDisconnect()
	{
		try
		{
			Log.d("anytime", "AxisAnyTimeSocket-onDisconnect");
			if (receiver != null)
				receiver.setDead();
			receiver = null;
			if (in != null)
				in.close();
			in = null;
			if (out != null)
				out.close();
			out = null;
			if (socket != null)
				socket.close();
			socket = null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 프레임 헤더를 붙여 데이터를 전송한다.
	 * 
	 * @param dh 전송 전문
	 * @param bData 전송 데이터
	 * @param tflg 프레임 플래그 (2: 계속, 0: 마지막)
	 */
	public void sendFrame(DataHeader dh, byte[] bData, byte tflg)
	{
		if (socket == null)
			return;
		if (socket.isClosed())
			return;

		try
		{
			int dataLength = bData.length;
			
			// The frame header carries the compress flag OR-ed with tflg, so every chunk of a
			// compressed message keeps bit 1; the data is then copied in after the 12 header
			// bytes.
			byte[] formedBytes = FmHeader.attachFmHeader(dh.byteCtrl, dh.byteSess, dh.byteCflg | tflg, dataLength);

			// 헤더(12바이트) 뒤에 데이터를 붙인다.
			AxisAnyTimeFunction.MemCopy(formedBytes, bData, 12, 0, dataLength);

			if (dh.bDebug)
			{
				String printdata = "";

				for (int i = 0; i < formedBytes.length; i++)
				{
					printdata += String.format("%x", formedBytes[i]);
				}
			}

			AxisAnytTimeDebug.printHex(formedBytes);

			out.write(formedBytes, 0, formedBytes.length);
			out.flush();
		}
		catch (IOException e)
		{
			// A write failure tells the listener the link is gone.
			listener.onSocketDisconnect();
			e.printStackTrace();
		}
	}

	/**
	 * 전문을 미들헤더와 프레임을 붙여 전송한다.
	 */
	public void sendTr(DataHeader dh)
	{

		byte[] mh = attachMiddleHeader(dh);
		if (mh == null)
			return;

		// Data over 512 bytes forces compression; if compression yields nothing, the flag is
		// cleared so the frame is not marked as compressed.
		if (dh.byteData.length > 512)
			dh.byteCflg |= 1;

		if ((dh.byteCflg & 1) > 0)
		{
			// 압축데이터
			byte[] cmpb = new byte[CMPB_SIZE];// 최대 데이터 크기
			int nCmpLen = compressor.axCompress(mh, mh.length, cmpb, cmpb.length);
			if (nCmpLen > 0)
			{
				// 공간을 동적할당한다.
				byte[] temp = AxisAnyTimeFunction.AllocMemCopy(cmpb, 0, nCmpLen); // 압축 데이터를 할당한다.
				mh = temp;

			}
			else
				dh.byteCflg &= ~1;
		}

		if (mh.length > PACKET_SIZE)
		{
			int dataIndex = 0;
			int sendDataLength = 0;
			byte[] sendData = null;

			while (dataIndex < mh.length)
			{
				// Example: 40000 bytes go out as 16384, 16384 and 7232, the first two with tflg 2
				// and the last with 0.
				sendDataLength = Math.min(PACKET_SIZE, (mh.length - dataIndex));

				sendData = AxisAnyTimeFunction.AllocMemCopy(mh, dataIndex, sendDataLength);
				dataIndex += sendDataLength;
				if (dataIndex < mh.length)
					sendFrame(dh, sendData, (byte) 2);
				else
					sendFrame(dh, sendData, (byte) 0);
			}

		}
		else
		{
			sendFrame(dh, mh, (byte) 0);
		}
	}

	/**
	 * 연결할 서버의 주소와 포트번호를 지정한다.
	 */
	public void setServerInfo(String ipAddress, int port)
	{

		try
		{
			// Resolves the name here; an unknown host leaves serverAddress null, so connect fails.
			serverAddress = InetAddress.getByName(ipAddress);
			this.port = port;
		}
		catch (UnknownHostException e)
		{
			serverAddress = null;
			e.printStackTrace();
		}
	}
}
