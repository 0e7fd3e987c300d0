package axis.custom;

import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import axis.common.util.axRepository;
import axis.form.customs.AxAIChartView;
import axis.form.objects.axButton;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import axis.form.objects.axImageView;
import kr.co.cyvero.aichart.main.MainActivity;

import static org.junit.Assert.assertEquals;

/** The chart screen's options: a free one toggles and is saved; Forecasting is refused to an unpaid user. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {
    @Test
    public void freeOptionsToggleAndForecastingStaysPaid() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        MainActivity.getMainInterface().setPushData("CHART_VIEW_GBN", "P");
        form.object("AIChart", AxAIChartView.class, new Rect(0, 0, 540, 700));
        form.object("etCode", axEdit.class).setData("000030", false);
        form.object("etGbn", axEdit.class).setData("1", false);
        for (String b : new String[]{"btnChart01", "btnChart02", "btnChart03", "btnChart04", "btnChart08"}) form.object(b, axButton.class);
        form.object("cbMinute", axCombo.class);
        form.object("cbTick", axCombo.class);
        form.object("iv_min_arrow", axImageView.class);
        form.object("iv_tick_arrow", axImageView.class);
        ChartView v = new ChartView(form.ctx, form.bridge);

        FormFixture.method(v, "clickChart", "Button11");
        assertEquals("1", v.makeOptionCode().split("\t")[10]);
        assertEquals(v.makeOptionCode(), axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS"));

        FormFixture.method(v, "clickChart", "Button8");
        assertEquals("유료사용자만 포캐스팅 사용 가능합니다", ShadowToast.getTextOfLatestToast());
        assertEquals("0", v.makeOptionCode().split("\t")[7]);
    }
}
