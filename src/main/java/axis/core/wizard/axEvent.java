/*
 * Runs the wizard's numbered events, mostly forwarded by axCustom.OnMessage. onEvent handles
 * lookups and settings at once, writing results into msg.obj for the caller, and posts every other
 * code back to this Handler. handleMessage performs those later on the handler's looper, where
 * results are applied to the wizard and not returned. Both halves check the evArgs argument count
 * before reading the array, and all work goes through the shared axWizard.
 */
package axis.core.wizard;

import static axis.core.define.piAxisWizard.OnWizardEventListener.whatREN;

import android.os.Handler;
import android.os.Message;

import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.custom.define.piAxisFormListener;

public class axEvent extends Handler
{
    private axWizard m_wizard;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * creates it.
     */
    public axEvent(axWizard wizard)
    {
        m_wizard = wizard;
    }

    /**
     * Runs on the caller's thread; lookup codes return their result in msg.obj.
     */
    public void onEvent(Message msg)
    {

        switch (msg.what)
        {
            // Text "name\tvalue" splits at the first tab, so "a\tb\tc" pushes name "a" with value
            // "b\tc". Text without a tab is ignored.
            case 130:
            {
                // "name\tvalue"
                String wstr = (String) msg.obj;
                int pos = wstr.indexOf('\t');
                if (pos != -1)
                    m_wizard.system.lu_push(wstr.substring(0, pos), wstr.substring(pos + 1));
            }
            break;
            case 131:
            {
                String wstr = (String) msg.obj;
                // An empty name leaves msg.obj unchanged.
                if (wstr.length() > 0)
                    msg.obj = m_wizard.system.lu_pop(wstr);
            }
            break;
            case 136:
                msg.obj = m_wizard.getVariable((String) msg.obj);
                break;
            case 133:
                msg.obj = m_wizard.invokeWorks(msg.arg1, (String) msg.obj);
                break;
            case 141:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs evArgs = (AxisEvents.evArgs) msg.obj;
                if (evArgs.m_countObj == 4)
                {
                    // Only a first argument of 2 selects the source flag; the other three
                    // arguments are strings.
                    boolean isSrc = (Integer) evArgs.m_obj[0] == 2;
                    msg.obj = m_wizard.getRepositoryValueForUser(isSrc, (String) evArgs.m_obj[1], (String) evArgs.m_obj[2], (String) evArgs.m_obj[3]);
                }
            }
            break;
            // Same lookup without the flag argument.
            case 156:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs evArgs = (AxisEvents.evArgs) msg.obj;
                if (evArgs.m_countObj == 4)
                {
                    msg.obj = m_wizard.getRepositoryValue((String) evArgs.m_obj[0], (String) evArgs.m_obj[1], (String) evArgs.m_obj[2], (String) evArgs.m_obj[3]);
                }
            }
            break;
            case 150:
            {
                m_wizard.setFormListener(msg.arg1, (piAxisFormListener) msg.obj);
            }
            break;
            case 138:
            {
                m_wizard.showSecureForm(msg.obj, msg.arg1, msg.arg2);
            }
            break;
            case 153:
            {
                m_wizard.setObjectSecKeyboard(msg.obj);
            }
            break;

            // sendMessageAtTime takes an absolute uptime. 1000 / 100 is 10 ms after boot, which
            // has already passed, so the message is queued ahead of later-timed ones and delivered
            // as soon as the looper reaches it.
            default:
                // everything else is handled asynchronously by handleMessage
                sendMessageAtTime(msg, 1000 / 100);
                break;
        }
    }

    /**
     * Runs later on the handler's looper, so the sender gets no result back from these codes.
     */
    @Override
    public void handleMessage(Message msg)
    {

        switch (msg.what)
        {
            case 129:
            {
                // axCustom puts its own works here, so the window removed is that form's host.
                if (msg.obj != null)
                {
                    axWorks wv = (axWorks) msg.obj;
                    m_wizard.removeWorks(wv.windowId, null);
                }
            }
            break;
            // axCustom.OnMessage returns before forwarding 132, so this case does not run for
            // requests coming through it.
            case 132:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 8)
                {
                    m_wizard.system.lu_createWindow((String) ea.m_obj[0],
                            (Integer) ea.m_obj[1], (Integer) ea.m_obj[2],
                            (Integer) ea.m_obj[3], (Integer) ea.m_obj[4],
                            (Integer) ea.m_obj[5], (Integer) ea.m_obj[6],
                            (Integer) ea.m_obj[7]);
                }
            }
            break;

            // Three arguments: a works id and two strings.
            case 135:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 3)
                {
                    m_wizard.setWorksParam((Integer) ea.m_obj[0], (String) ea.m_obj[1], (String) ea.m_obj[2]);
                }
            }
            break;
            case 139:
            {
                m_wizard.setWorksText(msg.arg1, msg.arg2, (String) msg.obj);
            }
            break;
            case 137:
            {
                // arg2 carries the window id that axCustom stamps for code 137.
                m_wizard.postMessage(whatREN, (String) msg.obj, msg.arg2, 0);
            }
            break;
            case 140:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 5)
                {
                    // Five arguments; a first value of 2 sets the source flag.
                    boolean isSrc = (Integer) ea.m_obj[0] == 2;
                    m_wizard.setRepository(isSrc, (String) ea.m_obj[1], (String) ea.m_obj[2], (String) ea.m_obj[3], (String) ea.m_obj[4]);
                }
            }
            break;
            case 155:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 5)
                {
                    m_wizard.setRepositoryForUser((String) ea.m_obj[0], (String) ea.m_obj[1], (String) ea.m_obj[2],
                            (String) ea.m_obj[3], (String) ea.m_obj[4]);
                }
            }
            break;
            case 157:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                // More than two arguments. The whole array is passed along with the name and count
                // so the callee can read the remaining entries.
                if (ea.m_countObj > 2)
                {
                    m_wizard.deleteRepositoryArgs((String) ea.m_obj[0], (Integer) ea.m_obj[1], ea.m_obj);
                }
            }
            break;
            case 142:
            {
                if (msg.obj == null) return;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj > 2)
                {
                    // A first value of 2 sets the flag; the integer count and the full array
                    // follow.
                    m_wizard.deleteRepositoryForUserArgs((Integer) ea.m_obj[0] == 2, (Integer) ea.m_obj[1], ea.m_obj);
                }
            }
            break;

            // Unknown codes are dropped.
            default:
                break;
        }
    }
}
