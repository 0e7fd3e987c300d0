package axis.anytime.socket;

/**
 * 소켓 매니저
 */
public class AxisAnyTimeMgr implements AxisAnyTimeSocket.SocketEventListener
{
	private static String serverIp = "";
	private static int port;
	private int sess;
	private String tranCode;

	// 소켓
	public AxisAnyTimeSocket m_pSocket = null;


	/** 소켓 매니저 생성자 */
	public AxisAnyTimeMgr()
	{
		this.tranCode = "";
		this.sess = 0;
	}

	/**
	 * 소켓 매니저 생성자
	 * @param session_id 세션 번호
	 * @param tran_id 트랜잭션 코드
	 */
	public AxisAnyTimeMgr(int session_id, String tran_id)
	{
		this.tranCode = tran_id;
		this.sess = session_id;
	}

	/** 소켓 연결상태 확인 */
	public boolean isConnected()
	{
		if( m_pSocket==null )
			return false;
		return m_pSocket.isConnected();
	}

	/** 서버와 연결이 끊겼을때 호출 */
	public void onDisconnect()
	{

	}

	/** 소켓으로 부터 데이터가 수신되면 호출 */
	public void onReceiveTR(DataHeader dh)
	{

	}

	/** 서버와 클라이언트 연결이 끊겼을때 이벤트 발생 */
	@Override
	public void onSocketDisconnect()
	{
		socketClose();
		onDisconnect();
	}

	/**
	 * 서버에서 데이터를 수신했을때 이벤트 발생
	 */
	@Override
	public void onSocketReceive(DataHeader dh)
	{
		onReceiveTR(dh);
	}


	/**
	 * 트랜잭션 전문 전송
	 */
	public boolean sendTR(DataHeader dh)
	{
		dh.strTranCode = tranCode;
		dh.byteSess = (byte)sess;
		if( !isConnected() )
		{
			if( !socketConnect() )
			{
				onSocketDisconnect();
				return false;
			}
		}
		
		if( m_pSocket!=null )
			m_pSocket.sendTr(dh);

		return true;
	}

	/**
	 * 연결할 서버 정보를 설정한다.
	 */
	public void setServerIp(String ip, int port)
	{
		serverIp = ip;
		AxisAnyTimeMgr.port = port;
	}
	
	
	/** 현재 소켓 닫기 */
	public void socketClose()
	{	
		if (m_pSocket != null)
			m_pSocket.close();
		m_pSocket = null;
	}

	/**
	 * 현재 소켓에 서버와 연결하기
	 */
	public boolean socketConnect()
	{
		if( m_pSocket==null )
			m_pSocket = new AxisAnyTimeSocket(this);
		m_pSocket.setServerInfo(serverIp, port);
		return m_pSocket.connect();
	}
}
