/*
 * Per-channel record kept by axWizard: its phase, sign-in flag bits and a works id.
 */
package axis.core.wizard;

public class ChannelState {
    public int worksId = 0;
    public ChannelPhase phase = ChannelPhase.cNONE;
    public byte flags = 0;
}
