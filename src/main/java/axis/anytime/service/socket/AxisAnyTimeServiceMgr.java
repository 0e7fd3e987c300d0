package axis.anytime.service.socket;

import android.os.AsyncTask;

import axis.anytime.socket.AxisAnyTimeMgr;
import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;

/**
 * AxisAnyTimeMgr 를 작업(AsyncTask)으로 실행한다: execute(dh) 가 백그라운드에서 전문을 보내고,
 * 응답은 수신 쓰레드에서 onReceiveTR 로 온다.
 */
public class AxisAnyTimeServiceMgr extends AsyncTask<DataHeader, Void, Boolean>
{
	// 현재 소켓 (응답이 오면 설정된다)
	public AxisAnyTimeSocket m_pSocket = null;
	private final AxisAnyTimeMgr m_pMgr;

	public AxisAnyTimeServiceMgr(int session_id, String tran_id)
	{
		m_pMgr = new AxisAnyTimeMgr(session_id, tran_id)
		{
			@Override
			public void onReceiveTR(DataHeader dh)
			{
				AxisAnyTimeServiceMgr.this.m_pSocket = m_pSocket;
				AxisAnyTimeServiceMgr.this.onReceiveTR(dh);
			}
		};
	}

	/** 연결할 서버 정보를 설정한다. */
	public void setServerIp(String ip, int port)
	{
		m_pMgr.setServerIp(ip, port);
	}

	@Override
	protected Boolean doInBackground(DataHeader... dh)
	{
		return m_pMgr.sendTR(dh[0]);
	}

	/** 소켓으로 부터 데이터가 수신되면 호출 */
	public void onReceiveTR(DataHeader dh)
	{
	}
}
