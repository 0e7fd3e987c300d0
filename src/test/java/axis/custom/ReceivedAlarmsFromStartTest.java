package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import axis.core.view.axView;
import axis.form.define.AxisForm;
import axis.form.objects.axEdit;
import axis.form.objects.base.axBaseObject;
import kr.co.cyvero.aichart.alarm.AlarmReceiveList;
import kr.co.cyvero.aichart.main.AppStartRun;

/** The received alarms from the start: a price alarm set on the alarm screen comes back once, and the list comes in pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReceivedAlarmsFromStartTest {
    private StartFixture app;

    @Before
    public void start() throws Exception {
        app = new StartFixture();
        app.launch();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void aPriceAlarmReachedBecomesOneReceivedAlarm() throws Exception {
        app.tap("btMenu");
        app.tap("btAlarm");
        app.tap("btAdd");
        waitFor(() -> popup("btSave") != null);
        // a target price the quote is over
        AppStartRun.tap(((axBaseObject) popup("ckCatch1").getObject("ckCatch1")).getView());
        ((axEdit) popup("etCatch1").getObject("etCatch1")).setData("1", true);
        tapPopup("btSave");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String code = app.activity.getHistoryList().getHistoryLastCodeType(8).trim();
        String message = "[시세] " + app.activity.getCodeList().getCodeName(code) + " 설정가 도달";
        // the server checks the alarms every ten seconds
        waitFor(() -> !app.server.store.messages(app.activity.getDeviceUUID()).isEmpty());
        app.tap("btMenu");
        openReceivedAlarms();
        waitFor(() -> rows() == 1 && message.equals(AlarmReceiveList.getInstance().get(0).getMessage()));
        // the next check finds it sent already
        waitUntil((System.currentTimeMillis() / 10000 + 1) * 10000 + 1500, () -> false);
        assertEquals(1, app.server.store.messages(app.activity.getDeviceUUID()).size());
    }

    @Test
    public void receivedAlarmsComePageByPageAtTheLastRow() throws Exception {
        for (int i = 1; i <= 25; i++) {
            Map<String, String> fields = new HashMap<>();
            fields.put("msgGubn", "300");
            fields.put("title", "알림 " + i);
            fields.put("date", "20261220");
            fields.put("time", "0930");
            app.server.store.addMessage(app.activity.getDeviceUUID(), fields);
        }
        app.tap("btMenu");
        openReceivedAlarms();
        waitFor(() -> rows() == 20);
        // newest first; scrolling to the last row brings the rest
        assertEquals("[미래주가] 알림 25", AlarmReceiveList.getInstance().get(0).getMessage());
        list().setSelection(19);
        waitFor(() -> rows() == 25);
        assertEquals("[미래주가] 알림 1", AlarmReceiveList.getInstance().get(24).getMessage());
    }

    private void openReceivedAlarms() throws Exception {
        app.tap("btAlarmRecv");
        waitFor(() -> AppStartRun.currentScreen(app.activity) == 810 && list() != null);
    }

    private ListView list() {
        axView form = app.form("ctList");
        return form == null ? null : find(((AxisForm) form.getObject("ctList")).getView());
    }

    private int rows() {
        return list() == null ? -1 : list().getCount();
    }

    private static ListView find(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The popup form on screen that holds an object of that name. */
    private static axView popup(String object) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            try {
                axView form = dialog.isShowing() ? AppStartRun.formWithObject(dialog.getWindow().getDecorView(), object) : null;
                if (form != null) return form;
            } catch (Exception e) {
                // a dialog closing meanwhile
            }
        }
        return null;
    }

    private static void tapPopup(String button) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppStartRun.tap(((axBaseObject) popup(button).getObject(button)).getView());
    }

    /** Drives the main looper until the condition holds or the time is up; the alarm check comes every ten seconds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        waitUntil(System.currentTimeMillis() + 20000, condition);
        assertTrue(condition.getAsBoolean());
    }

    private static void waitUntil(long end, BooleanSupplier condition) throws Exception {
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
