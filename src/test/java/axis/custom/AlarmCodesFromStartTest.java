package axis.custom;

import static kr.co.cyvero.aichart.main.AppStartRun.popup;
import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.time.LocalDate;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import axis.core.view.axView;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axEdit;
import axis.form.objects.axLabel;
import axis.form.objects.axOutput;
import kr.co.cyvero.aichart.main.AppStartRun;
import server.Market;

/** The alarm codes screen (알람종목) from the start, against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AlarmCodesFromStartTest {
    @Rule
    public final StartFixture app = new StartFixture().launched();

    /** An alarm saved from 추가 is listed when its form closes: the stock's name, the alarm's kind and every one of its conditions. */
    @Test
    public void aSavedAlarmIsListedAtOnceWithItsNameKindAndConditions() throws Exception {
        saveAlarm();

        String code = app.activity.getHistoryList().getHistoryLastCodeType(8).trim();
        assertEquals(app.activity.getCodeList().getCodeName(code), text(cell(0), "lbName"));
        assertEquals("시세", text(cell(0), "lbGubn"));
        assertEquals("오늘의 의견\n뉴스\n목표가 15000 이상\n손절가 9000 이하", text(cell(0), "lbOption"));
    }

    /** A row's 전환 switches the alarm between 시세 and 체결 on the server; its 삭제, confirmed, removes it from the list. */
    @Test
    public void aRowsButtonsSwitchItsKindAndDeleteIt() throws Exception {
        saveAlarm();
        tapInRow("btGubn");
        assertEquals("체결", text(cell(0), "lbGubn"));
        app.tap("btMenu");
        app.tap("btAlarm");
        waitFor(() -> rows() == 1 && cell(0) != null && "체결".equals(text(cell(0), "lbGubn")));

        tapInRow("btDelete");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows() == 0);
    }

    /** A price typed key by key in the alarm setting shows its rate against the code's previous close, whole in the popup; the popup is opaque, each of its objects whole in its window. */
    @Test
    public void aTypedPriceShowsItsRateAgainstThePreviousClose() throws Exception {
        app.tap("btMenu");
        app.tap("btAlarm");
        app.tap("btAdd");
        waitFor(() -> popup("btSave") != null);
        assertTrue(AppStartRun.opaqueAndWhole(popup("btSave")));
        String code = app.activity.getHistoryList().getHistoryLastCodeType(8).trim();
        double previous = new Market(new File("src/main/assets")).dayCandle(code, LocalDate.now().minusDays(1))[3];
        double rate = (15000 - previous) / previous * 100;
        AppStartRun.typeDigits(((axEdit) popup("etCatch1").getObject("etCatch1")).getView(), "15000");
        axOutput output = (axOutput) popup("opCatch1").getObject("opCatch1");
        waitFor(() -> !output.getData().isEmpty());
        assertEquals((rate > 0 ? "+" : "") + String.format("%.02f", rate), output.getData());
        Rect shown = new Rect();
        assertTrue(output.getView().getGlobalVisibleRect(shown) && shown.width() == output.getView().getWidth());
    }

    /** An alarm of the last code seen (오늘의 의견, 뉴스, 목표가 15000, 손절가 9000) saved from the list's 추가; it is listed. */
    private void saveAlarm() throws Exception {
        app.tap("btMenu");
        app.tap("btAlarm");
        waitFor(() -> rows() == 0);
        app.tap("btAdd");
        waitFor(() -> popup("btSave") != null);
        app.tap("ckAlarmToday");
        app.tap("ckAlarmNews");
        app.tap("ckCatch1");
        AppStartRun.typeDigits(((axEdit) popup("etCatch1").getObject("etCatch1")).getView(), "15000");
        app.tap("ckCatch2");
        AppStartRun.typeDigits(((axEdit) popup("etCatch2").getObject("etCatch2")).getView(), "9000");
        app.tap("btSave");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows() == 1 && cell(0) != null && !text(cell(0), "lbOption").isEmpty());
    }

    private void tapInRow(String button) throws Exception {
        AppStartRun.tap((AxisForm) cell(0).getObject(button));
    }

    private ListView list() {
        axView form = app.form("ctList");
        return form == null ? null : AppStartRun.list(((AxisForm) form.getObject("ctList")).getView());
    }

    private int rows() {
        return list() == null || list().getAdapter() == null ? -1 : list().getAdapter().getCount();
    }

    /** The form of a row of the list. */
    private axView cell(int row) {
        ListAdapter adapter = list().getAdapter();
        return AppStartRun.formNamed(((ListItemInfo) adapter.getItem(row)).getView(), "AI080110");
    }

    private static String text(axView cell, String label) {
        String text = ((axLabel) cell.getObject(label)).lu_gettext();
        return text == null ? "" : text;
    }
}
