package axis.session.define;

public interface SessionEventListener {
    public void OnStream(int channel, Object data, int sbytes, int transaction);
}
