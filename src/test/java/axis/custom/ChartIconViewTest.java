package axis.custom;

import android.content.Context;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The chart option bar: each tap runs clickChartButton; Forecasting and MBC change state only for paid users. */
@RunWith(RobolectricTestRunner.class)
public class ChartIconViewTest {
    static void tap(FormFixture form, int position) {
        ViewGroup bar = (ViewGroup) form.view.getChildAt(form.view.getChildCount() - 1);
        ((ViewGroup) bar.getChildAt(position)).getChildAt(0).performClick();
        FormFixture.idle();
    }

    static int state(ChartIconView v, int position) throws Exception {
        Field f = ChartIconView.class.getDeclaredField("m_pButtonItems");
        f.setAccessible(true);
        return ((ChartIconView.ButtonItem) ((ArrayList) f.get(v)).get(position)).m_pButtonCurrentImgIndex;
    }

    @Test
    public void forecastingStaysOffForAnUnpaidUserWhileOpenPriceToggles() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        MainActivity.getMainInterface().setPushData("CHART_VIEW_GBN", "P");
        ChartIconView v = new ChartIconView(form.ctx, form.bridge);
        assertEquals(null, UserSetting.getValue("USER_INFO", "USER_PAID_TYPE"));

        // bar order: signal, open price, wave, ..., forecasting at 7
        int forecasting = state(v, 7), open = state(v, 1);
        tap(form, 7);
        assertEquals("clickChartButton(8)", form.scripts.get(form.scripts.size() - 1));
        assertEquals(forecasting, state(v, 7));

        tap(form, 1);
        assertEquals("clickChartButton(11)", form.scripts.get(form.scripts.size() - 1));
        assertEquals(open + 1, state(v, 1));
    }
}
