/*
 * Channel actions; navigateAgent sets cXEC after a successful loginAXISx request.
 */
package axis.agent.wizard;

public enum AgentAction {
    cNONE,
    cXEC,
    cXECC,
    cCONN,
    cXECR,
    cRUN;
}
