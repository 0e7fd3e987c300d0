package axis.form.objects;

import static axis.form.FormFixture.END;
import static axis.form.FormFixture.LIST;
import static axis.form.FormFixture.record;
import static axis.form.FormFixture.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import axis.form.FormFixture;
import axis.form.customs.AxAIChartView;
import axis.form.customs.AxVideoView;
import kr.co.cyvero.aichart.main.AppStartRun;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FormControlsTest {

    @Test
    public void labelAndButtonTapsRaiseClick() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(23, "axLabel", "lbl1", 10, 10, 200, 40, 6, "Hello", 7, 3)),
                record(END, steps(25, "axButton", "btn1", 10, 50, 200, 90, 6, "OK", 13, 3)));
        axLabel label = f.get("lbl1");
        axButton button = f.get("btn1");
        assertEquals("Hello", label.lu_gettext());

        FormFixture.tap(label.getView());
        FormFixture.tap(button.getView());
        // a second tap within the 300 ms click lock is swallowed
        FormFixture.tap(button.getView());
        assertEquals(Arrays.asList("lbl1:101", "btn1:101"), f.events);
    }

    @Test
    public void checkTogglesAndRadiosOfOneGroupExcludeEachOther() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(25, "axCheck", "chk1", 10, 10, 200, 40, 6, "Agree", 14, 3)),
                record(END, steps(26, "axRadio", "rd1", 10, 50, 200, 90, 6, "A", 9, "grp", 15, 3)),
                record(END, steps(26, "axRadio", "rd2", 10, 100, 200, 140, 6, "B", 9, "grp", 15, 3)));
        axCheck check = f.get("chk1");
        axRadio r1 = f.get("rd1"), r2 = f.get("rd2");

        FormFixture.tap(check.getView());
        assertTrue(check.lu_getchecked());

        FormFixture.tap(r1.getView());
        FormFixture.tap(r2.getView());
        assertFalse(r1.lu_getchecked());
        assertTrue(r2.lu_getchecked());
        assertEquals(Arrays.asList("chk1:101", "rd1:101", "rd2:101"), f.events);
    }

    @Test
    public void comboPopupSelectionChangesItem() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(40, "axCombo", "cb1", 10, 10, 200, 50, 7, 3, 12, "One,Two,Three", 13, "1,2,3", 20, 3)));
        axCombo combo = f.get("cb1");
        assertEquals("1", combo.getData());

        FormFixture.tap(combo.getView());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        View list = find(popup.getWindow().getDecorView(), "axComboContent");
        FormFixture.tap(list, 20, 40 * 1.5f);

        assertFalse(popup.isShowing());
        assertEquals("2", combo.getData());
        assertEquals(Arrays.asList("cb1:103"), f.events);
    }

    @Test
    public void editFormatsTypedNumbers() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(43, "axEdit", "amt", 10, 10, 300, 50, 6, 12, 7, 1, 9, 3, 22, 1)),
                record(END, steps(43, "axEdit", "tel", 10, 60, 300, 100, 6, 12, 7, 1, 9, 3, 16, "999-9999")));
        axEdit amount = f.get("amt"), phone = f.get("tel");

        amount.m_pEditText.setText("1234567");
        phone.m_pEditText.setText("1234567");
        FormFixture.idle();
        assertEquals("1,234,567", amount.m_pEditText.getText().toString());
        assertEquals("1234567", amount.getData());
        assertEquals("123-4567", phone.m_pEditText.getText().toString());
        assertEquals("1234567", phone.getData());

        // deleting the '-' of the format deletes the digit before it
        phone.m_pEditText.getText().delete(3, 4);
        FormFixture.idle();
        assertEquals("124-567", phone.m_pEditText.getText().toString());
        assertTrue(f.events.contains("amt:104"));
    }

    @Test
    public void editFormatWithBracketsAndDotFormatsTypedNumbers() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(43, "axEdit", "tel", 10, 10, 300, 50, 6, 12, 7, 1, 9, 3, 16, "(99)999.9")));
        axEdit phone = f.get("tel");

        AppStartRun.typeDigits(phone.m_pEditText, "123456");
        assertEquals("(12)345.6", phone.m_pEditText.getText().toString());
        assertEquals("123456", phone.getData());
    }

    @Test
    public void tabClickSelectsTabAndSendsItsLink() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(30, "axTab", "tab1", 0, 0, 300, 40, 6, 0, 7, 3, 8, 3, 15, 3 | 0x40,
                20, "One,Two,Three", 21, "1:1:A0001,1:2:A0002,1:3:A0003", 22, 3)));
        axTab tab = f.get("tab1");
        View strip = ((TabLayoutView) tab.getView()).m_tabView;

        FormFixture.tap(strip, 150, 20);
        assertEquals(2, tab.lu_getid());
        assertEquals("Two", tab.lu_gettext());
        assertTrue(f.events.contains("tab1:101=A0002"));

        // a script's own separator is taken as it is, even a bar
        tab.lu_setseparator("|");
        tab.lu_setdata("1:1:A0001|1:2:A0002|1:3:A0003");
        tab.lu_settext("Uno|Dos|Tres");
        FormFixture.tap(strip, 250, 20);
        assertEquals("Tres", tab.lu_gettext());
    }

    @Test
    public void tableTapSelectsTheRowDrawnThere() throws Exception {
        FormFixture f = new FormFixture();
        // fixed rows of 40: the last row is hit; auto size with row 2 hidden: rows of 60
        f.load(tableRecord("fix", 0x20, 2, 2, 2), tableRecord("auto", 0x20 | 0x2000, 2, 0, 2));
        axTable fixed = f.get("fix"), auto = f.get("auto");

        FormFixture.tap(fixed.getView(), 150, 100);
        FormFixture.tap(auto.getView(), 150, 50);
        assertEquals(3, fixed.lu_getrow());
        assertEquals(1, auto.lu_getrow());
    }

    @Test
    public void outputWithInitialDataShowsItsSignColour() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(38, "axOutput", "out1", 10, 10, 200, 50, 9, 3, 10, "+500",
                16, 0xFF0000, 22, 16, 24, 0x222222)));
        assertEquals(0xFF0000, ((axOutput) f.get("out1")).getTextColor());
    }

    @Test
    public void chartTakesAReplyWithFewerFieldsThanAQuote() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(10, "axControl", "chart1", 0, 0, 480, 700, 6, 3, 9, "AxAIChartView")));
        AxAIChartView chart = f.get("chart1");
        chart.lu_requestTR("000030");

        // the code, the name and an empty block: no quote fields, no candles
        byte[] reply = "000030\u0013SAMPLE\u0013\u0013".getBytes();
        chart.setData(reply, reply.length, 1);
        FormFixture.idle();
    }

    @Test
    public void videoPlaysASecureStreamAddressOverRtsp() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(10, "axControl", "vid1", 0, 0, 480, 270, 6, 3, 9, "AxVideoView")));
        AxVideoView video = f.get("vid1");

        String address = "https://vod.example.com:1935/vod/clip.mp4/playlist.m3u8";
        video.lu_loadUrl(address, null, false);
        assertEquals("rtsp://vod.example.com:1935/vod/clip.mp4", video.lu_getVideoUrl());
        video.lu_play(address, null, false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FormFixture.idle();
        assertEquals("rtsp://vod.example.com:1935/vod/clip.mp4",
                shadowOf((VideoView) find(video.getView(), "VideoViewEx")).getVideoURIString());
    }

    static String tableRecord(String name, int subAttribute, int... rowProperties) {
        StringBuilder sb = new StringBuilder(record(LIST, steps(24, "axTable", name, 0, 0, 300, 120,
                9, 40, 13, 3, 14, subAttribute, 19, 3)));
        for (int i = 0; i < rowProperties.length; i++) {
            String[] item = new String[17];
            Arrays.fill(item, "");
            item[0] = "r" + i; item[2] = "100"; item[3] = "H" + i; item[16] = "" + rowProperties[i];
            sb.append(record(LIST, item));
        }
        return sb.append(END).toString();
    }

    static View find(View v, String simpleName) {
        if (v.getClass().getSimpleName().equals(simpleName))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), simpleName);
                if (found != null)
                    return found;
            }
        return null;
    }
}
