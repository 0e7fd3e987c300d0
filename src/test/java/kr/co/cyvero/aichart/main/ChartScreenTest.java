package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import axis.common.AxisEnvironments;
import axis.common.util.axImageManager;
import axis.common.util.axRepository;
import axis.custom.StartFixture;
import axis.custom.chart.CandleData;
import axis.form.define.AxisForm;
import axis.form.objects.axCombo;
import axis.form.objects.axEdit;
import server.Market;

/**
 * The chart screen (300) from the menu bar: its option bar (an option that asks again keeps the newest bars, the
 * page before comes when dragged back), realtime candles, another code, the week and the 5-minute chart; a tick period
 * picked again after the day chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChartScreenTest {
    @Rule
    public final StartFixture app = new StartFixture();
    private final Market market = new Market(new File("src/main/assets"));

    @Test
    public void chartShowsTheCodeAndPeriodAskedAndTakesOptionsAndRealtime() throws Exception {
        String first = "000030";
        openChart(first);

        // the option bar's taps reach the screen's controller: the wave (option 2) turns on and is drawn;
        // forecasting (option 8) is refused to an unpaid user
        optionBarTap(2);
        waitFor("option 2 on", () -> option(2).equals("1"));
        Object region = ReflectionHelpers.getField(chart(), "m_mainRegion");
        assertTrue(ReflectionHelpers.callInstanceMethod(region, "getIndicatorMapItemFromKey",
                ReflectionHelpers.ClassParameter.from(Integer.class, 11)) != null);
        optionBarTap(7);
        waitFor("forecasting refused", () -> "유료사용자만 포캐스팅 사용 가능합니다".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", option(8));

        // the signal lights (option 1) turned on ask for the chart again: it keeps the newest bars; drawn pressed
        CandleData[] shown = candles();
        optionBarTap(0);
        waitFor("option 1 on and the chart asked again", () -> option(1).equals("1") && candles() != shown);
        assertTrue(drawn(0, "btn_properties01_dn.png"));
        assertEquals(newestDay().format(Market.DAY), last().m_strDate);
        // dragged back to its oldest bar, the chart asks for the page before: older bars come in front
        String oldest = candles()[0].m_strDate;
        waitFor("the page before", () -> dragRight() && candles()[0].m_strDate.compareTo(oldest) < 0);
        assertEquals(newestDay().format(Market.DAY), last().m_strDate);
        // turned off on the day chart, it is drawn off
        optionBarTap(0);
        waitFor("option 1 off", () -> option(1).equals("0"));
        assertTrue(drawn(0, "btn_properties01.png"));

        // realtime: the day candle takes the price of the latest trade
        waitFor("a realtime trade in the last candle", () -> last().m_strTime != null && last().m_strTime.length() == 6);
        CandleData today = last();
        assertEquals(market.price(first, LocalDateTime.of(LocalDate.now(), LocalTime.parse(today.m_strTime,
                DateTimeFormatter.ofPattern("HHmmss")))), today.m_nClose, 0.5);

        // another code typed and asked for, then its week chart
        String second = "000040";
        ((axEdit) object("etCode")).setData(second, true);
        app.tap("btSearch");
        waitFor("the chart of the second code", () -> shows(second, 0));
        app.tap("btnChart02");
        waitFor("the week chart of the second code", () -> shows(second, 1));

        // the minute list's 5 minutes: bars five minutes apart
        pick("cbMinute", "5분");
        waitFor("five-minute bars", () -> barsApart(300));
    }

    @Test
    public void aTickPeriodPickedAgainAfterTheDayChartAsksForItAgain() throws Exception {
        String code = "000030";
        openChart(code);
        pick("cbTick", "10틱");
        waitFor("ten-tick bars", () -> barsApart(10));
        // the picked label is laid out in more than half the combo, left of its button
        Object tick = object("cbTick");
        assertTrue((int) ReflectionHelpers.getField(tick, "m_nTextWidth") > (int) ReflectionHelpers.getField(tick, "m_nComboButtonWidth"));
        app.tap("btnChart01");
        waitFor("the day chart", () -> shows(code, 0) && !barsApart(10));
        // the day period reset the tick list to its name, so 10틱 is another pick again
        pick("cbTick", "10틱");
        waitFor("ten-tick bars again", () -> barsApart(10));
        // 번개 (90 ticks) shows its period in the tick list
        app.tap("btnChart04");
        waitFor("ninety-tick bars", () -> barsApart(90));
        assertEquals("90틱", ((axCombo) object("cbTick")).lu_gettext());
    }

    /** A person's tap on the combo, then on the row of that label in its list. */
    private void pick(String combo, String label) throws Exception {
        app.tap(combo);
        String[] rows = ReflectionHelpers.getField(object(combo), "m_arrDispData");
        View list = ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        AppStartRun.touch(list, list.getWidth() / 2f, list.getHeight() * (2 * Arrays.asList(rows).indexOf(label) + 1) / (2f * rows.length));
    }

    /** The chart's first two bars start that many seconds apart. */
    private boolean barsApart(long seconds) {
        CandleData[] c = candles();
        DateTimeFormatter time = DateTimeFormatter.ofPattern("HHmmss");
        return c[0].m_strTime != null && c[0].m_strTime.length() == 6
                && LocalTime.parse(c[0].m_strTime, time).plusSeconds(seconds).equals(LocalTime.parse(c[1].m_strTime, time));
    }

    /** The chart screen from the menu bar, a code typed and asked for. */
    private void openChart(String code) throws Exception {
        app.launch();
        app.tap("btMenu");
        app.tap("btChart");
        waitFor("the chart screen", () -> object("AIChart") != null);
        AppStartRun.typeDigits(((axEdit) object("etCode")).getView(), code);
        app.tap("btSearch");
        waitFor("the chart of the code asked", () -> shows(code, 0));
    }

    /** The chart holds the code's candles of that period (0 day, 1 week, Monday dated), oldest first. */
    private boolean shows(String code, int period) {
        Object ai = object("AIChart");
        CandleData[] c = candles();
        if (!code.equals(ReflectionHelpers.getField(ai, "m_strRtsCode")) || c == null || c.length < 2 || c[0] == null) {
            return false;
        }
        LocalDate d = LocalDate.parse(c[0].m_strDate, Market.DAY);
        if (period == 0) {
            return c[0].m_nClose == market.close(code, d);
        }
        LocalDate next = LocalDate.parse(c[1].m_strDate, Market.DAY);
        return d.getDayOfWeek() == DayOfWeek.MONDAY && next.equals(d.plusWeeks(1))
                && c[0].m_nClose == market.close(code, d.with(DayOfWeek.FRIDAY));
    }

    /** Taps the option bar's button at that position. */
    private void optionBarTap(int position) throws InterruptedException {
        View button = optionButton(position);
        AppStartRun.tap((AxisForm) object("lbOptions"), button, button.getWidth() / 2f, button.getHeight() / 2f);
    }

    private View optionButton(int position) {
        ViewGroup options = (ViewGroup) app.form("lbOptions").getView2();
        ViewGroup bar = (ViewGroup) options.getChildAt(options.getChildCount() - 1);
        return ((ViewGroup) bar.getChildAt(position)).getChildAt(0);
    }

    /** The option bar's button at that position is drawn with that image. */
    private boolean drawn(int position, String image) {
        View button = optionButton(position);
        Bitmap shown = ((BitmapDrawable) button.getBackground()).getBitmap();
        return shown.sameAs(((BitmapDrawable) axImageManager.getImageVolatile(button.getContext(), AxisEnvironments.sdHomePath, image)).getBitmap());
    }

    /** A finger drags the chart to the right (towards older bars). */
    private boolean dragRight() {
        View v = (View) chart();
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int x = 20; x < v.getWidth(); x += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + v.getWidth(), MotionEvent.ACTION_UP, v.getWidth(), y, 0));
        return true;
    }

    /** The state of chart option n as the controller saved it. */
    private static String option(int n) {
        return axRepository.getInstance("kr.co.cyvero.aichart").getValue("SAVE_KEY", "AI_CHART", "KEY_CHART_BUTTONS").split("\t")[n - 1];
    }

    private CandleData[] candles() {
        return (CandleData[]) ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(chart(), "m_pChartData"), "GetCandleData");
    }

    /** The last weekday up to today: the newest day bar. */
    private static LocalDate newestDay() {
        LocalDate d = LocalDate.now();
        while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) {
            d = d.minusDays(1);
        }
        return d;
    }

    private Object chart() {
        return ReflectionHelpers.getField(object("AIChart"), "m_ChartAll");
    }

    private CandleData last() {
        Object data = ReflectionHelpers.getField(chart(), "m_pChartData");
        int n = ReflectionHelpers.callInstanceMethod(data, "getCandleCount");
        return candles()[n - 1];
    }

    private Object object(String name) {
        return app.object(name);
    }
}
