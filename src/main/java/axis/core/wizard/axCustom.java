/*
 * Hosts a custom form class, loaded by name, inside an axWorks view and relays traffic between the
 * two. attachForm builds the form through reflection, links it back through m_custom and adds its
 * view, after which the handle methods pass streams, notices, values, pushes and alerts to it.
 * OnMessage answers the form's numbered requests; for some it sends a packet and remembers the
 * reference id in waitIds, with an expiry timer when the wizard has a timeout. The works wait
 * state stays on while bit 0x01 of works.flags is set or pendingWaitIds holds a unit, and
 * closeForm tears all of this down.
 */
package axis.core.wizard;

import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisEvents.evArgs;
import axis.common.AxisPush;
import axis.common.AxisStream;
import axis.common.axCountDownTimer;
import axis.custom.define.AxisCustom;
import axis.custom.define.AxisCustom.piAxisCustom;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class axCustom implements axis.core.wizard.FormHandler, AxisCustom.piAxisCustom
{
    private axWorks works;
    private AxisCustom customForm;
    /**
     * Reference ids of sent packets still awaiting a reply; each key maps to itself.
     */
    private SparseIntArray waitIds;
    /**
     * Child axWorks created through createView, keyed by their id.
     */
    private SparseArray childWorks;
    /**
     * Units put into the waiting state by setWaiting, kept apart from packet requests.
     */
    private SparseIntArray pendingWaitIds;
    /**
     * Expiry timers keyed by request id.
     */
    SparseArray timers;

    public axCustom(axWorks w)
    {
        works = w;
        waitIds = new SparseIntArray();
        childWorks = new SparseArray();
        pendingWaitIds = new SparseIntArray();
        timers = new SparseArray();
    }

    /**
     * The target is cut to its low byte to match the keys that handleStream removes, so 0x105
     * becomes 5. The form is told of the timeout only after the wait state has been updated.
     */
    void removeRequest(int target)
    {
        target = (target & 0xff);
        waitIds.delete(target);

        // bit 0x01 of the works flags marks a pending request
        if (waitIds.size() <= 0)
            works.flags &= ~1;

        updateWait(false);
        customForm.timeout(target);
    }

    /**
     * Only ever turns the wait state off, and only when no request bit and no pending unit remain.
     * forceOff clears the bit first, so pending units can still keep it on.
     */
    private void updateWait(boolean forceOff)
    {
        if (forceOff)
            works.flags &= ~1;
        if ((works.flags & 1) == 0 && ( pendingWaitIds == null || pendingWaitIds.size() <= 0))
            works.setWait(false);
    }

    /**
     * Cases that return directly answer the request here and bypass the event handler. Cases that
     * break also hand the message to the wizard's eventHandler, which handles it at once or posts
     * it.
     */
    @Override
    public Message OnMessage(Message msg)
    {
        switch (msg.what)
        {
            // Attaching this works lets axEvent.handleMessage remove it by its window id.
            case 129:
                msg.obj = works;
                break;
            // Eight arguments: a name, three integer ids, then left, top, width and height. A
            // parent id of -2 places the rectangle at left and top, so 10, 20, 100, 50 gives (10,
            // 20, 110, 70); any other parent puts it at the origin. The new id comes back in arg1.
            case 132:
            {
                if (msg.obj == null) return null;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 8)
                {
                    Rect rcScreen = new Rect();
                    int parentId = (Integer) ea.m_obj[2];
                    if (parentId == -2)
                    {
                        int l = (Integer) ea.m_obj[4], t = (Integer) ea.m_obj[5];
                        rcScreen.set(l, t, l + (Integer) ea.m_obj[6], t + (Integer) ea.m_obj[7]);
                    }
                    else
                        rcScreen.set(0, 0, (Integer) ea.m_obj[6], (Integer) ea.m_obj[7]);

                    msg.arg1 = works.wizard.createWorks((Integer) ea.m_obj[1],
                            (Integer) ea.m_obj[2], (Integer) ea.m_obj[3],
                            (String) ea.m_obj[0], rcScreen);
                    return msg;
                }
                return null;
            }
            // Six arguments: reference id, a string, a byte array and two integers, sent as packet
            // type 32 with the decoded form name and a final 0. Only a successful send records the
            // id, sets the request bit, starts a timer and turns the wait state on.
            case 134:
            {
                if (msg.obj == null) return null;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 6)
                {
                    int referId = (Integer) ea.m_obj[1];
                    String text = works.wizard.decodeText(works.formName);
                    if (works.wizard.sendPacket(32, works.windowId, referId, (String) ea.m_obj[2],
                            (byte[]) ea.m_obj[3], (Integer) ea.m_obj[4], (Integer) ea.m_obj[5], text, 0))
                    {
                        waitIds.put(referId, referId);
                        works.flags |= 1;

                        if (works.wizard.timeoutMillis > 0)
                            startTimer(referId);
                        works.setWait(true);
                    }
                }
                return msg;
            }
            // The window id in arg2 lets axEvent repost the text tagged with this window.
            case 137:
                msg.arg2 = works.windowId;
                break;
            case 143:
                msg.obj = works.formName;
                return msg;
            case 144:
                msg.obj = works.wizard.getUserName(true);
                return msg;
            case 145:
                msg.obj = works.wizard.getUserName(false);
                return msg;
            // Same as 134 but with a seventh argument sent in place of the final 0.
            case 146:
            {
                if (msg.obj == null) return null;
                AxisEvents.evArgs ea = (AxisEvents.evArgs) msg.obj;
                if (ea.m_countObj == 7)
                {
                    int referId = (Integer) ea.m_obj[1];
                    String text = works.wizard.decodeText(works.formName);
                    if (works.wizard.sendPacket(32, works.windowId, referId, (String) ea.m_obj[2],
                            (byte[]) ea.m_obj[3], (Integer) ea.m_obj[4], (Integer) ea.m_obj[5], text,
                            (Integer) ea.m_obj[6]))
                    {
                        waitIds.put(referId, referId);
                        works.flags |= 1;

                        if (works.wizard.timeoutMillis > 0)
                            startTimer(referId);
                        works.setWait(true);
                    }
                }
                return msg;
            }
            // arg1 of 1 clears the link bit; any other value sets it and notifies the wizard with
            // arg2.
            case 147:
            {
                // bit 0x10 of the works flags marks a form link
                if (msg.arg1 == 1)
                    works.flags &= ~0x10;
                else
                {
                    works.flags |= 0x10;
                    works.notifyWizard(-1, "", msg.arg2, false);
                }
            }
            return msg;
            default:
                break;
        }
        // Codes not answered above reach the wizard's event handler.
        works.wizard.eventHandler.onEvent(msg);
        return msg;
    }

    /**
     * Any timer already running for the id is cancelled first, so a resent request restarts its
     * countdown. The wizard timeout serves as both the total time and the tick interval, and the
     * id is passed as decimal text.
     */
    public void startTimer(int id)
    {
        cancelTimer(id, false);
        CountDownTimer timer = new ExpiryTimer(this, works.wizard.timeoutMillis,
                works.wizard.timeoutMillis,
                String.format("%d", id));
        timers.put(id, timer);
        timer.start();
    }

    /**
     * With cancelAll the id is ignored and every timer is cancelled and dropped; otherwise an
     * unknown id does nothing.
     */
    public void cancelTimer(int timerId, boolean cancelAll)
    {
        if (cancelAll)
        {
            for (int i = 0; i < timers.size(); ++i)
            {
                axCountDownTimer tmr = (axCountDownTimer) timers.valueAt(i);
                tmr.cancel();
            }
            timers.clear();
        }
        else
        {
            axCountDownTimer tmr = (axCountDownTimer) timers.get(timerId);
            if (tmr != null)
            {
                tmr.cancel();
                timers.remove(timerId);
            }
        }
    }

    @Override
    public void handleStream(AxisStream stream, byte[] data, int offsetInData, int countToRead)
    {
        // The reply's unit, cut to its low byte, identifies the request. It is removed before the
        // form sees the data, and its timer is cancelled afterwards.
        waitIds.delete(stream.unit & 0xff);
        if (customForm != null)
            customForm.onStream(stream, data, offsetInData);
        cancelTimer(stream.unit & 0xff, false);
        // The request bit is cleared only when no other request is outstanding.
        if (waitIds.size() <= 0)
        {
            works.flags &= ~1;
            updateWait(false);
        }
    }

    @Override
    public void handleInput(String sData)
    {
        if (customForm != null)
            customForm.onNotice(sData);
    }

    @Override
    public void clearForm()
    {
        // Asks the wizard to clear this works.
        works.notifyWizard(-1, "", 0, true);
    }

    @Override
    public void handleValue(String sData, String name)
    {
        if (customForm != null)
            customForm.trigger(sData, name);
    }

    @Override
    public void handleValueWithFlag(String sData, String name, int flag)
    {
        if (customForm != null)
            customForm.onTrigger(sData, name, flag);
    }

    @Override
    public void handleEvent(int lParam, String sName)
    {

    }

    @Override
    public void handlePush(String listName, ArrayList data, AxisPush push)
    {
        if (customForm != null)
            customForm.onPush(listName, data, push);
    }

    @Override
    public void handleCommand(String command)
    {
        if (customForm != null)
            customForm.onAlert(command);
    }

    /**
     * After clearing, the wait state is recalculated. With isFree the maps are released too, and
     * setWaiting, createView, closeView and getWait then skip them.
     */
    @Override
    public void closeForm(boolean isFree)
    {
        if (customForm != null)
        {
            customForm.free();
            View view = customForm.getView();
            if (view != null)
                works.removeView(view);
        }

        waitIds.clear();
        childWorks.clear();
        pendingWaitIds.clear();

        cancelTimer(-1, true);
        updateWait(false);

        if (isFree)
        {
            waitIds = null;
            childWorks = null;
            pendingWaitIds = null;
            timers = null;
        }
    }

    @Override
    public boolean attachForm(int wmCode, String callName)
    {
        // 1 is passed as the last argument of the works command.
        return works.wizard.sendWorksCommand(wmCode, callName, 1);
    }

    @Override
    public Object getValue(String param)
    {
        return null;
    }

    @Override
    public void setWaiting(int unit, boolean isSet)
    {
        // Does nothing once closeForm(true) has released the map.
        if (pendingWaitIds == null) return;
        if (isSet)
        {
            // Keyed by unit, so marking the same unit twice needs only one clear.
            pendingWaitIds.put(unit, unit);
            works.setWait(true);
        }
        else
        {
            pendingWaitIds.delete(unit);
            updateWait(false);
        }
    }

    @Override
    public void setBusy(boolean isSet)
    {
        // Clearing busy forces the request bit off, so only pending units can keep the wait state
        // on.
        if (isSet)
            works.setWait(true);
        else
            updateWait(true);
    }

    /**
     * Returns false when the class cannot be loaded or its constructor throws, leaving any
     * previous form in place. The form gets a rectangle at the origin sized to the works bounds.
     */
    @Override
    public boolean attachForm(String clsName)
    {
        Constructor ctor = works.wizard.loadCustomConstructor(clsName);
        if (ctor == null)
            return false;

        try
        {
            customForm = (AxisCustom) ctor.newInstance(works.getContext(), new Rect(0, 0, works.bounds.width(), works.bounds.height()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        // The back-link is set before the view is added.
        customForm.m_custom = this;
        View view = customForm.getView();
        if (view != null)
            works.addView(view);

        return true;
    }

    @Override
    public String getFormName()
    {
        return null;
    }

    @Override
    public void closeView(int param, ViewGroup parentView)
    {
        // A null parent falls back to this works; the id is also dropped from childWorks.
        if (parentView == null || !(parentView instanceof ViewGroup))
            parentView = works;
        works.wizard.removeWorks(param, parentView);
        if (childWorks != null)
            childWorks.remove(param);
    }

    @Override
    public int createView(Rect bounds, ViewGroup parentView)
    {
        if (parentView == null || !(parentView instanceof ViewGroup))
            parentView = works;
        // An id of 0 means nothing was created.
        int createId = works.wizard.createWorksIn(bounds, parentView);

        if (createId != 0)
        {
            axWorks wv = works.wizard.getWorks(createId, false);
            if (wv != null)
            {
                if (childWorks != null)
                {
                    // Registering the child with this works as owner lets getWait see the child's
                    // request bit.
                    wv.setOwner(works);
                    childWorks.put(createId, wv);
                }
            }
        }
        return createId;
    }

    @Override
    public boolean getWait()
    {
        // True while any child's request bit is set or this form has requests in waitIds. False
        // with no form, or after the maps are released.
        if (customForm != null && waitIds != null)
        {
            if (childWorks != null)
            {
                for (int i = 0; i < childWorks.size(); ++i)
                {
                    axWorks wv = (axWorks) childWorks.valueAt(i);
                    if ((wv.flags & 1) != 0)
                        return true;
                }
            }
            return waitIds.size() > 0;
        }
        return false;
    }
}
