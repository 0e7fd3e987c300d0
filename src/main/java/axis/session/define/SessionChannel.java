package axis.session.define;

public interface SessionChannel {
    void close();

    void closeChannel(int what);

    void setListener(SessionEventListener listener);

    void clearForm();

    void sendAllViews(int status);

    void setStatus(int status);

    void openSocket(String node, int port, String kind, int channel);

    void openAssetSocket(String node, int port, String id, String location);

    boolean send(byte[] bytes, int length, int channel, boolean kind);

    boolean isConnected(int channel);

    /**
     * 0 to 5 and 10 to 12 are consecutive runs. SocketSession uses -1 for its asset socket, and
     * any value below -1 in closeChannel closes every channel.
     */
    final int CHANNEL_0 = 0;
    final int CHANNEL_1 = CHANNEL_0 + 1;
    final int CHANNEL_2 = CHANNEL_1 + 1;
    final int CHANNEL_3 = CHANNEL_2 + 1;
    final int CHANNEL_4 = CHANNEL_3 + 1;
    final int CHANNEL_5 = CHANNEL_4 + 1;
    final int CHANNEL_10 = 10;
    final int CHANNEL_11  = CHANNEL_10 + 1;
    final int CHANNEL_12 = CHANNEL_11 + 1;
    final int CHANNEL_99 = 99;
};
