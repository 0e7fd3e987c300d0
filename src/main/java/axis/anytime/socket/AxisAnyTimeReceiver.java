/*
 * Runs as the receive thread for one connection of AxisAnyTimeSocket and reads frames from its
 * input stream. Each frame is a 12-byte header parsed by FmHeader, then m_nLength body bytes.
 * Bodies whose control byte has bit 2 set are gathered in continueBytes until a frame without that
 * bit arrives, and the joined bytes go to the socket's detachMiddleHeader. setDead lets the owning
 * socket stop a replaced reader.
 */
package axis.anytime.socket;

import java.io.DataInputStream;
import java.io.EOFException;

/**
 * 소켓 수신 처리 쓰레드
 */
public class AxisAnyTimeReceiver extends Thread
{

	private DataInputStream in;
	/**
	 * Volatile because setDead is called from another thread, and the loops check it between
	 * reads.
	 */
	private volatile boolean alive = true;
	private AxisAnyTimeSocket socket = null;
	private static final int BUFFER_SIZE = 20480;
	/**
	 * Largest accepted frame body, 40960 bytes; a header announcing more, or a negative length,
	 * disconnects the socket.
	 */
	private static final int TOTAL_BUFFER_SIZE = BUFFER_SIZE * 2;

	private byte[] receiveBuffer;
	private byte[] totalReceiveBuffer;
	private byte[] continueBytes;

	/**
	 * 수신처리 쓰레드 생성자
	 */
	public AxisAnyTimeReceiver(AxisAnyTimeSocket socket, DataInputStream in)
	{
		this.socket = socket;
		this.in = in;
		receiveBuffer = new byte[BUFFER_SIZE];
		totalReceiveBuffer = new byte[TOTAL_BUFFER_SIZE];
	}

	/**
	 * 수신 쓰레드 실행
	 */
	public void run()
	{
		try
		{
			while (true)
			{
				// header 분리 (프레임 헤더 12바이트) //
				FmHeader fmh;
				int tempLength = 0;
				// Loops until all 12 header bytes arrive, since read may return fewer than asked.
				while( tempLength < 12 )
				{
					if( !socket.isConnected() || !alive)
					{
						if( !alive )
							return;
						Thread.sleep(25);
						continue;
					}
					
					int read = in.read(receiveBuffer, tempLength, 12 - tempLength);
					if (read < 0)
						throw new EOFException();

					if (read > 0)
					{
						tempLength += read;					
					}
				}
				
				fmh = new FmHeader();
				if( FmHeader.detachFmHeader(fmh, receiveBuffer) )
				{
					if( fmh.m_nLength < 0 || fmh.m_nLength > TOTAL_BUFFER_SIZE )
					{
						socket.onDisconnect();
						return;
					}

					tempLength = 0;
					
					while( tempLength < fmh.m_nLength )
					{
						if( !alive )
						{
							if( !alive )
								return;
							Thread.sleep(25);
							continue;
						}
	
						// Reads only what is still missing, at most 20480 bytes, and copies it
						// into totalReceiveBuffer at offset tempLength, so a 30000-byte body can
						// arrive as 20480 then 9520.
						int read = in.read(receiveBuffer, 0, Math.min(fmh.m_nLength - tempLength, receiveBuffer.length));
						if (read < 0)
							throw new EOFException();
						
						AxisAnyTimeFunction.MemCopy(totalReceiveBuffer, receiveBuffer, tempLength, 0, read);
						if (read > 0)
							tempLength += read;
					}
	
					byte[] buffer = new byte[fmh.m_nLength];
					AxisAnyTimeFunction.MemCopy(buffer, totalReceiveBuffer, 0, 0, fmh.m_nLength);
	
					// Bit 2 of the control byte marks a frame that continues in the next one.
					if ((fmh.m_byteCtrl & 2) > 0)
					{
						if (continueBytes == null)
							continueBytes = new byte[0];
						continueBytes = AxisAnyTimeFunction.MergeTwoBytes(continueBytes, buffer);
					}
					else
					{	
						if (continueBytes != null)
						{
							continueBytes = AxisAnyTimeFunction.MergeTwoBytes(continueBytes, buffer);						
							socket.detachMiddleHeader(fmh, continueBytes);
							
							continueBytes = null;
						}
						else
						{
							socket.detachMiddleHeader(fmh, buffer);
						}
					}
				}
				
				if( tempLength==-1 || !alive )
					return;
				
			}
		}
		catch (Exception e)
		{
			// 죽은 쓰레드(닫힌 소켓의 것, 소켓은 그새 다시 연결됐을 수 있다)는 소켓을 건드리지 않는다
			if (alive)
				socket.onDisconnect();
			e.printStackTrace();
		}
	}

	/**
	 * 쓰레드를 종료시킨다.
	 */
	public void setDead()
	{
		alive = false;
	}
}
