/*
 * Mutable status record that starts with action cNONE, zero flags and zero retries.
 */
package axis.agent.wizard;

public class AgentStatus {
    public AgentAction state;
    public byte flags;
    public int retries = 0;

    public AgentStatus() {
        state = AgentAction.cNONE;
        flags = 0;
    }
}
