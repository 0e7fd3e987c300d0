/*
 * Bridges callers to a ConnectionHandler. createAgent builds the handler and registers this object
 * as its socket session listener; sendPacket and navigateAgent then forward to it. Stream data
 * from the session arrives through OnStream and is passed to the handler's onMessage. Being a
 * Handler, this class receives Messages on its looper and passes them to one static listener.
 * Before createAgent has run, sendPacket returns false and navigateAgent returns null, while
 * deleteAgent and OnStream expect a handler to exist.
 */
package axis.agent.define;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import axis.agent.wizard.AgentAction;
import axis.agent.wizard.AgentState;
import axis.agent.wizard.ConnectionHandler;
import axis.common.util.axImageManager;
import axis.session.define.SessionEventListener;

/**
 * AxisAgent manages backend operations such as connections, sessions, etc...
 */

public class AxisAgent extends Handler implements piAxisAgent, SessionEventListener {
    /**
     * Static, so calling setOnAgentEventListener on any instance replaces the listener used by
     * every instance.
     */
    private static piAxisAgent.OnAgentEventListener m_onAgent = null;
    private ConnectionHandler m_agent = null;

    private Context m_context;

    public AxisAgent(Context context) {
        // The no-argument Handler constructor binds to the constructing thread's Looper, so
        // handleMessage runs on that thread.
        super();
        m_context = context;
    }

    @Override
    public boolean sendPacket(String session_key, int type, byte[] data, int lb, int rb, int flag) {
        if (m_agent == null)
            return false;
        // Passes the constant 30 ahead of the type, the same value the other overload passes.
        return m_agent.sendTrx(30, type, session_key, data, lb, rb, flag);
    }

    @Override
    public boolean sendPacket(int type, String userid, int cmdFlags, byte[] bytes, int x, int y, int exflag) {
        if (m_agent == null)
            return false;
        return m_agent.sendPacket(type, 30, cmdFlags, userid, bytes, x, y, null, exflag);
    }

    @Override
    public boolean createAgent() {
        // Releases any previous handler before building a new one, so repeated calls do not leave
        // the old handler unreleased.
        if (m_agent != null) {
            m_agent.release();
            m_agent = null;
        }
        m_agent = new ConnectionHandler(m_context, this);
        // Registers this object so that session stream events reach OnStream.
        m_agent.socketSession.setListener(this);
        return true;
    }

    @Override
    public boolean deleteAgent() {
        // Always returns false, whatever release does, and leaves the field set.
        m_agent.release();
        return false;
    }

    @Override
    public void OnStream(int cmd, Object data, int length, int channel) {
        m_agent.onMessage(cmd, data, length, channel);
    }

    public void handleMessage(Message msg) {
        if (m_onAgent != null) {
            m_onAgent.OnAgent(msg);
        }
        // Drops the payload reference once the listener has returned.
        msg.obj = null;
    }

    /**
     * Synchronous counterpart of handleMessage: the listener may fill msg.obj, which is returned.
     * It returns null when no listener is set.
     */
    public Object onAgent(Message msg) {
        if (m_onAgent != null) {
            m_onAgent.OnAgent(msg);
            return msg.obj;
        }
        return null;
    }

    @Override
    public void setOnAgentEventListener(piAxisAgent.OnAgentEventListener listener) {
        m_onAgent = listener;
    }

    @Override
    public Object navigateAgent(int where, int op, Object data, int number_flags, int cid) {
        if (m_agent == null)
            return null;

        switch (where) {
            case piAxisAgent.getFDC:
                switch (op) {
                    case piAxisAgent.loginAXIS:
                        // The third argument is false for plain logins and true for loginASSET.
                        return m_agent.sendRequest((String) data, number_flags, false, cid);
                    case piAxisAgent.loginUSER:
                        // An inactive channel refuses logon with false. Otherwise the handler
                        // resets, certifies the id bytes and sends the logon. The state moves to
                        // esSIGN only when sending succeeded.
                        if (!m_agent.isActive(cid))
                            return false;
                        m_agent.onReset();
                        m_agent.onCertifyId((byte[]) data, cid);
                        if (!m_agent.sendLogon(data, number_flags, cid))
                            return false;
                        m_agent.state = AgentState.esSIGN;
                        return true;
                    // loginPASS sends whatAXIS (4) with no payload.
                    case piAxisAgent.loginPASS:
                        m_agent.sendMessage(piAxisAgent.OnAgentEventListener.whatAXIS, null, 0, 0);
                        break;
                    case piAxisAgent.closeAXIS:
                        // Clears the encryptor and disconnects with false; closeASSET disconnects
                        // with true.
                        m_agent.onReset();
                        m_agent.encryptor = null;
                        m_agent.disconnectChannel(false, cid);
                        break;
                    case piAxisAgent.loginAXISx:
                        if (!m_agent.sendRequest((String) data, number_flags, false, cid))
                            return false;
                        // Same request as loginAXIS, but success also marks the channel cXEC.
                        m_agent.setChannelState(cid, AgentAction.cXEC);
                        return true;
                    case piAxisAgent.loginASSET:
                        return m_agent.sendRequest((String) data, number_flags, true, cid);
                    case piAxisAgent.closeASSET:
                        Log.d("axis", "closeAsset");
                        m_agent.disconnectChannel(true, cid);
                        break;
                    case piAxisAgent.loginTR:
                        m_agent.sessionKey = (String) data;
                        break;
                }
                break;
            case piAxisAgent.setFDC:
                switch (op) {
                    case piAxisAgent.setRTS:
                        m_agent.sendClose(cid);
                        break;
                    case piAxisAgent.setDevID:
                        m_agent.logonTrx = (String) data;
                        break;

                    // The only setFDC op that returns a value. Other ops break and reach the final
                    // null.
                    case piAxisAgent.getRcvTime:
                        return m_agent.lastReceiveTime;

                    case piAxisAgent.setROOT:
                        m_agent.homePath = (String) data;
                        axImageManager.setHomePath(m_agent.homePath);
                        break;

                    case piAxisAgent.setTRACE:
                        // The trace flags come from the cid argument, not from data.
                        m_agent.traceFlags = cid;
                        break;
                }
                break;
        }
        // Unknown where or op values, and every case that breaks, give null.
        return null;
    }
}
