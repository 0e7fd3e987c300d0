/*
 * Single hook through which WizardAnimator reports the formatted callback name, such as "done()",
 * when an animation ends.
 */
package axis.core.wizard;

public interface CallbackListener
{
    public void onCallback(String m_method);
}
