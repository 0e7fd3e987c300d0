package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axImageView;
import axis.form.objects.axOutput;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The "today" screen of a stock: signal and flow TRs, the opinion and strategy texts, and the memo screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class axTodayTest {
    static String fields(int[] widths, String... values) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < widths.length; i++) b.append(pad(values[i], widths[i]));
        return b.toString();
    }

    @Test
    public void showsTheOpinionAndStrategyForTheSignalAndHandsTheTextToTheMemo() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.label("lbToday", "");
        axOutput opinion = form.object("opInvest", axOutput.class);
        for (String iv : new String[]{"ivLong", "ivMid", "ivShort"}) form.object(iv, axImageView.class);
        axToday today = new axToday(ctx, form.bridge);

        FormFixture.method(today, "refresh", "000030/+10000/+500");
        assertArrayEquals(new String[]{"16", "PIAOSIGN", "000030"}, form.lastRequest());
        int[] sign = {9, 9, 9, 9, 9, 12, 12, 12, 12, 12, 12, 12, 12, 9, 9, 9, 9, 9, 9, 9, 5, 9, 9, 9, 9, 5, 12};
        FormFixture.reply(today, 16, fields(sign, "9800", "9000", "29400", "39200", "49000", "186200", "196000", "578200",
                "1166200", "2342200", "36000", "45000", "54000", "9000", "8900", "9200", "9500", "8800", "9000", "9600",
                "R", "9700", "9900", "9600", "9800", "R", "000030"));
        assertArrayEquals(new String[]{"18", "PIAOANAM", pad("000030", 12)}, form.lastRequest());
        int[] flow = {12, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        FormFixture.reply(today, 18, fields(flow, "000030", "1", "100", "-50", "20", "10", "5", "1000", "-500", "200", "10", "-5", "2"));

        assertTrue(opinion.getData(), opinion.getData().matches("guiInvest_\\d+"));
        String text = today.m_TodayView.getText().toString();
        assertTrue(text, text.contains("strategy_00"));

        FormFixture.method(today, "openmemo", "");
        FormFixture memoForm = new FormFixture(ctx);
        memoForm.label("lbText", "");
        memoForm.ledger.putAll(form.ledger);
        axMemo memo = new axMemo(ctx, memoForm.bridge);
        android.widget.ScrollView scroll = (android.widget.ScrollView) memoForm.view.getChildAt(memoForm.view.getChildCount() - 1);
        assertEquals(text, ((android.widget.TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void aFlowReplyWithoutItsTrailingBlanksIsRead() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.label("lbToday", "");
        axOutput opinion = form.object("opInvest", axOutput.class);
        for (String iv : new String[]{"ivLong", "ivMid", "ivShort"}) form.object(iv, axImageView.class);
        axToday today = new axToday(ctx, form.bridge);

        FormFixture.method(today, "refresh", "000030/+10000/+500");
        int[] sign = {9, 9, 9, 9, 9, 12, 12, 12, 12, 12, 12, 12, 12, 9, 9, 9, 9, 9, 9, 9, 5, 9, 9, 9, 9, 5, 12};
        FormFixture.reply(today, 16, fields(sign, "9800", "9000", "29400", "39200", "49000", "186200", "196000", "578200",
                "1166200", "2342200", "36000", "45000", "54000", "9000", "8900", "9200", "9500", "8800", "9000", "9600",
                "R", "9700", "9900", "9600", "9800", "R", "000030"));
        int[] flow = {12, 1, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9};
        // the last field's padding left off: 104 characters, not 112
        FormFixture.reply(today, 18, fields(flow, "000030", "1", "100", "-50", "20", "10", "5", "1000", "-500", "200", "10", "-5", "2").trim());

        assertTrue(opinion.getData(), opinion.getData().matches("guiInvest_\\d+"));
        assertNotNull(today.m_strFlowAnalysisContents);
    }
}
