/*
 * Agent states; navigateAgent sets esSIGN once a user logon is sent.
 */
package axis.agent.wizard;

public enum AgentState {
    esNO,
    esCON,
    esSIGN,
    esCA,
    esXEC,
    esRUN
}
