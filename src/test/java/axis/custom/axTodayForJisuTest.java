package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axOutput;

import static axis.custom.FormFixture.pad;
import static axis.custom.axTodayTest.fields;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/** The "today" screen of an index: PIAOSIG2 then PIAOANAM, the opinion from ai_792 and a strategy text. */
@RunWith(RobolectricTestRunner.class)
public class axTodayForJisuTest {
    @Test
    public void showsTheOpinionAndStrategyOfTheIndex() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.label("lbToday", "");
        axOutput opinion = form.object("opInvest", axOutput.class);
        axTodayForJisu today = new axTodayForJisu(form.ctx, form.bridge);

        FormFixture.method(today, "refresh", "0001/+2500/-10");
        assertArrayEquals(new String[]{"16", "PIAOSIG2", "0001  "}, form.lastRequest());
        int[] sign = {9, 9, 9, 9, 9, 12, 12, 12, 12, 12, 12, 12, 12, 9, 9, 9, 9, 9, 9, 9, 5, 9, 9, 9, 9, 5, 12};
        FormFixture.reply(today, 16, fields(sign, "2480", "2600", "7500", "10000", "12500", "47500", "50000", "147500",
                "297500", "597500", "10400", "13000", "15600", "2600", "2620", "2650", "2700", "2550", "2600", "2700",
                "B", "2490", "2510", "2470", "2510", "B", "0001"));
        assertArrayEquals(new String[]{"17", "PIAOANAM", pad("0001", 12)}, form.lastRequest());
        int[] flow = {12, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        FormFixture.reply(today, 17, fields(flow, "0001", "1", "-100", "50", "20", "10", "5", "-1000", "500", "200", "-10", "5", "2"));

        assertTrue(opinion.getData(), opinion.getData().matches("ai_792_\\d+"));
        String text = today.m_TodayView.getText().toString();
        assertTrue(text, text.contains("strategy_00"));
    }
}
