/*
 * Wizard-wide states held in axWizard.state, moving from esNO toward esRUN.
 */
package axis.core.wizard;

public enum WizardState {
    esNO,
    esCON,
    esSIGN,
    esCA,
    esXEC,
    esRUN
}
