/*
 * One session event waiting in the worker queue, with its operation, length, payload and the
 * session it came from.
 */
package axis.session.socket;

public class PendingMessage {
	public int type, length;
	public Object data;
	public SocketSessionThread peer;
	final ResourceSyncThread owner;

	protected PendingMessage(ResourceSyncThread pOwner) {
		owner = pOwner;
	}
}
