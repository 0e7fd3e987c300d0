/*
 * Phases that one socket channel passes through, stored per channel in ChannelState.
 */
package axis.core.wizard;

public enum ChannelPhase {
    cNONE,
    cXEC,
    cXECC,
    cCONN,
    cXECR,
    cRUN
}
