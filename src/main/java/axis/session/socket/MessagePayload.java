/*
 * Message.obj carrier: received payload bytes, possibly null, plus the sending session thread.
 */
package axis.session.socket;

public class MessagePayload {
	public Object bytes;
	public Object source;
}
