package axis.session.define;

/**
 * The session under the name the wizard gives it: a SessionChannel, whose stream events reach a
 * Session.EventListener, that is a SessionEventListener.
 */
public interface Session extends SessionChannel {
    interface EventListener extends SessionEventListener {
    }
}
