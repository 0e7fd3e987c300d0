package axis.custom;

import static kr.co.cyvero.aichart.main.AppStartRun.popup;
import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import axis.core.view.axView;
import axis.form.define.AxisForm;
import axis.form.objects.axEdit;
import kr.co.cyvero.aichart.alarm.AlarmReceiveList;
import kr.co.cyvero.aichart.external.anytime.ReceiverEX;
import kr.co.cyvero.aichart.main.AppStartRun;

/** The received alarms from the start: a price alarm set on the alarm screen comes back as one, and the list comes in pages, two alarms at once while it waits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReceivedAlarmsFromStartTest {
    @Rule
    public final StartFixture app = new StartFixture().launched();

    @Test
    public void aPriceAlarmReachedBecomesOneReceivedAlarm() throws Exception {
        app.tap("btMenu");
        app.tap("btAlarm");
        app.tap("btAdd");
        waitFor(() -> popup("btSave") != null);
        // a target price the quote is over
        app.tap("ckCatch1");
        ((axEdit) popup("etCatch1").getObject("etCatch1")).setData("1", true);
        app.tap("btSave");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        String code = app.activity.getHistoryList().getHistoryLastCodeType(8).trim();
        String message = "[시세] " + app.activity.getCodeList().getCodeName(code) + " 설정가 도달";
        // the server checks the alarms every ten seconds
        waitFor(() -> !app.server.store.messages(app.activity.getDeviceUUID()).isEmpty());
        app.tap("btMenu");
        openReceivedAlarms();
        waitFor(() -> rows() == 1 && message.equals(AlarmReceiveList.getInstance().get(0).getMessage()));
    }

    @Test
    public void receivedAlarmsComePageByPageAtTheLastRow() throws Exception {
        for (int i = 1; i <= 25; i++) {
            app.message("msgGubn", "300", "title", "알림 " + i, "date", "20261220", "time", "0930");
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

    @Test
    public void twoAlarmsAtOnceWhileTheListWaitsFillTheListAndShowTheirPopups() throws Exception {
        // a line that holds the list's answer a moment
        app.server.settings.setProperty("anytime.hold", "L");
        app.message("msgGubn", "300", "title", "점검 안내", "date", "20261220", "time", "0930");
        String first = app.message("msgGubn", "100", "code", "000020", "context", "가격 도달", "time", "093015");
        String second = app.message("msgGubn", "100", "code", "000030", "context", "가격 도달", "time", "093015");
        app.tap("btMenu");
        openReceivedAlarms();
        // the new ones' pushes come at the same instant while the list waits for its answer
        for (String key : new String[] { first, second }) {
            app.activity.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(app.activity, ReceiverEX.class.getName())
                    .putExtra("msgType", "1").putExtra("msgSkey", key));
        }
        waitFor("the three alarms listed and each new one's popup", () -> rows() == 3 && AppStartRun.popupCodes().equals(Set.of("000020", "000030")));
    }

    private void openReceivedAlarms() throws Exception {
        app.tap("btAlarmRecv");
        waitFor(() -> AppStartRun.currentScreen(app.activity) == 810 && list() != null);
    }

    private ListView list() {
        axView form = app.form("ctList");
        return form == null ? null : AppStartRun.list(((AxisForm) form.getObject("ctList")).getView());
    }

    private int rows() {
        return list() == null ? -1 : list().getCount();
    }
}
