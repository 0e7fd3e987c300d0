/*
 * Agent modes; declaration order fixes each constant's ordinal value.
 */
package axis.agent.wizard;

public enum AgentMode {
    emWS,
    emRM,
    emXEC
}
