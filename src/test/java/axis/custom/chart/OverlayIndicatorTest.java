package axis.custom.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.chart.indicator.IndicatorClose;
import axis.custom.chart.indicator.IndicatorDisparty;
import axis.custom.chart.indicator.IndicatorLDependentMA;
import axis.custom.chart.indicator.IndicatorLongShort;
import axis.custom.chart.indicator.IndicatorRSI;
import axis.form.customs.AxCodeObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The option overlays 40-61 and the sub-pane indicators on known candles. */
@RunWith(RobolectricTestRunner.class)
public class OverlayIndicatorTest {

    private ChartView chart;
    private CandleData[] days;

    @Before
    public void setUp() throws Exception {
        chart = new ChartView(ChartFixture.setUp());
        chart.initMainBoundsWithMACount(5, false);
        chart.ChangeIndicator(ChartKind.KIND_VOLUME, ChartKind.PARAM_VOLUME);
        chart.layout(0, 0, 1080, 1500);
        ChartFixture.hostPushData(true);
        days = ChartFixture.days(300);
        AxCodeObj.getInstance(RuntimeEnvironment.getApplication(), null, new Rect(0, 0, 0, 0));
    }

    @After
    public void tearDown() throws Exception {
        ChartFixture.hostPushData(false);
    }

    private void draw() {
        chart.draw(new Canvas(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888)));
    }

    private IndicatorBase overlay(String id) {
        Region main = chart.m_pRegionManager.getRegion("8");
        for (int i = 0; i < main.getIndicatorMapSize(); i++)
            if (main.getIndicatorMapItem(i).GetIndicatorId().equals(id)) return main.getIndicatorMapItem(i);
        return null;
    }

    @Test
    public void everyOverlayIsAddedDrawnAndRemoved() {
        for (int period : new int[]{361, 366}) {
            chart.setRealTimePeriod(period, false);
            chart.receiveCandleData(days);
            chart.receiveDayCandleData(days);
            chart.receiveWeekCandleData(ChartFixture.days(120));
            chart.receiveMonthCandleData(ChartFixture.days(60));
            chart.receiveMinuteCandleData(days);
            for (int code = 40; code <= 61; code++) {      // 49 and 56 have no class: nothing is added
                chart.addIndicator(String.valueOf(code));
                draw();
            }
            for (int code = 40; code <= 61; code++) {
                chart.removeMainIndicator(String.valueOf(code));
                assertNull(overlay(String.valueOf(code)));
            }
        }
    }

    @Test
    public void overlaysScaleOnTheShownCandles() {
        chart.setHiddenIndexTo(240);
        chart.receiveCandleData(days);
        Region main = chart.m_pRegionManager.getRegion("8");
        int s = main.GetBaseSIndex(), e = main.GetBaseEIndex();
        float[] candles = {-1, 1e9f}, ma5 = {-1, 1e9f}, ma20 = {-1, 1e9f};
        float[] a5 = Calculator.MoveAverage(days, 5), a20 = Calculator.MoveAverage(days, 20);
        for (int i = s; i < e; i++) {
            candles[0] = Math.max(candles[0], days[i].m_nHigh);
            candles[1] = Math.min(candles[1], days[i].m_nLow);
            ma5[0] = Math.max(ma5[0], a5[i]);
            ma5[1] = Math.min(ma5[1], a5[i]);
            ma20[0] = Math.max(ma20[0], a20[i]);
            ma20[1] = Math.min(ma20[1], a20[i]);
        }
        // signal, slope and (30-minute) same-direction lines follow MA(5), the first wave MA(20), the
        // marker overlays the candles; the MA box has no scale of its own, so it does not pull the
        // price scale to 0
        float[] none = {ChartSymbol.CHART_UNUSED, ChartSymbol.CHART_UNUSED};
        Object[][] cases = {{"40", ma5}, {"41", ma20}, {"43", candles}, {"46", ma5}, {"47", ma5, 30}, {"48", none},
                {"52", candles}, {"55", candles}, {"57", candles}, {"58", candles}, {"60", candles}, {"61", candles}};
        for (Object[] c : cases) {
            chart.addIndicator((String) c[0]);
            IndicatorBase ind = overlay((String) c[0]);
            ind.SetPeriod(c.length > 2 ? (Integer) c[2] : 361);   // as the region does before each calculation
            ind.Calculate();
            ind.CalculateMaxMin();
            float[] range = (float[]) c[1];
            assertEquals(c[0] + " max", range[0], ind.GetMax(), 0.01);
            assertEquals(c[0] + " min", range[1], ind.GetMin(), 0.01);
        }

        chart.ClickBtnMAAutoBoxEvent(true, 0);
        draw();
        assertTrue(main.m_dMin > candles[1] - (candles[0] - candles[1]));
    }

    @Test
    public void subPaneIndicatorsComputeFromTheCandles() {
        Region r = new Region("27", new Paint(), new Paint(), new ChartIndex());
        CandleData[] cs = new CandleData[4];
        float[] closes = {10, 11, 10, 12};
        for (int i = 0; i < 4; i++) {
            cs[i] = new CandleData();
            cs[i].m_nClose = closes[i];
        }
        IndicatorBase rsi = new IndicatorRSI(r, new Paint(), new Paint(), new Paint(), 2);
        IndicatorBase signal = new IndicatorLDependentMA(r, new Paint(), new Paint(), new Paint(), "SIGNAL", rsi, 2);
        IndicatorBase disparity = new IndicatorDisparty(r, new Paint(), new Paint(), new Paint(), 2);
        IndicatorBase close = new IndicatorClose(r, new Paint(), new Paint(), new Paint());
        float U = ChartSymbol.CHART_UNUSED;
        IndicatorBase[] all = {rsi, signal, disparity, close};
        float[][] expected = {
                {U, U, 50f, 83.333f},              // Wilder averages: gains 0.5 -> 1.25, losses 0.5 -> 0.25
                {U, U, U, 66.667f},                // MA(2) of the RSI, leading gaps skipped
                {U, 104.762f, 95.238f, 109.091f},  // close / MA(2) * 100
                {10, 11, 10, 12}};
        for (int k = 0; k < all.length; k++) {
            all[k].SetCandleData(cs, 4);
            all[k].Calculate();
            for (int i = 0; i < 4; i++)
                assertEquals(all[k].GetIndicatorName() + "[" + i + "]", expected[k][i], all[k].GetArrData()[i], 0.001);
        }
    }

    /** A long-short pane below another (top 1000): its bars and lines stay inside it. */
    @Test
    public void longShortDrawsInsideItsPane() {
        Region pane = new Region(ChartKind.KIND_LONG_SHORT, new Paint(), new Paint(), new ChartIndex());
        Rect r = new Rect(0, 1000, 1080, 1400);
        pane.SetRegionBounds(r, ChartSymbol.HIGH_CHART_TICK_WIDTH);
        pane.SetBaseEIndex(days.length);
        IndicatorBase ls = new IndicatorLongShort(pane, new Paint(), new Paint(), new Paint(), new Paint());
        ls.SetCandleData(days, days.length);
        ls.SetPeriod(361);
        ArrayList<float[]> shapes = new ArrayList<>();
        Canvas recorder = new Canvas(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888)) {
            @Override public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                shapes.add(new float[]{top, bottom});
            }
            @Override public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                shapes.add(new float[]{startY, stopY});
            }
        };
        ls.DrawGraph(recorder);
        ls.DrawTick(recorder);
        assertEquals(2 * days.length + 4, shapes.size());
        for (float[] s : shapes)
            assertTrue(s[0] + ".." + s[1] + " in " + r, Math.min(s[0], s[1]) >= r.top && Math.max(s[0], s[1]) <= r.bottom);
    }

    /** The new wave on a steadily rising weekly chart, zoomed to its last 8 bars: the 60-bar band stays in the price pane. */
    @Test
    public void newWaveBandsStayInsideThePricePane() {
        for (int i = 0; i < days.length; i++) {
            days[i].m_nOpen = 995 + 10 * i;
            days[i].m_nClose = 1000 + 10 * i;
            days[i].m_nHigh = days[i].m_nClose + 15;
            days[i].m_nLow = days[i].m_nOpen - 15;
        }
        chart.setRealTimePeriod(362, false);          // weekly lines 4, 13, 26 and 52
        chart.addIndicator("42");
        chart.setHiddenIndexTo(days.length - 8);
        chart.receiveCandleData(days);
        ArrayList<RectF> bands = new ArrayList<>();
        Canvas recorder = new Canvas(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888)) {
            @Override public void drawPath(Path path, Paint paint) {
                if (paint.getColor() == 0x880000FF || paint.getColor() == 0x88FF0000) {
                    RectF b = new RectF();
                    path.computeBounds(b, true);
                    bands.add(b);
                }
            }
        };
        chart.draw(recorder);
        Rect r = chart.m_pRegionManager.getRegion("8").GetRectRegion();
        assertTrue(!bands.isEmpty());
        for (RectF b : bands)
            assertTrue(b + " in " + r, b.top >= r.top && b.bottom <= r.bottom);
    }

    /** 30-minute candles: a day that stops at 14:10 is filled to 15:30, and the next day's gaps after it too. */
    @Test
    public void thirtyMinuteCandlesFillEveryDayToTheClose() {
        CandleData[] minutes = ChartFixture.days(3);
        String[][] at = {{"20230102", "1410"}, {"20230103", "0935"}, {"20230103", "1040"}};
        for (int i = 0; i < 3; i++) {
            minutes[i].m_strDate = at[i][0];
            minutes[i].m_strTime = at[i][1];
        }
        StringBuilder expected = new StringBuilder("20230102 1400,20230102 1430,20230102 1500,20230102 1530,");
        for (int t = 930; t <= 1530; t += t % 100 == 0 ? 30 : 70)       // the second day opens at its first trade
            expected.append("20230103 ").append(String.format("%04d", t)).append(',');
        StringBuilder got = new StringBuilder();
        for (Object c : Calculator.ConvertTickCandleToMinute30Candle(minutes))
            got.append(((CandleData) c).m_strDate).append(' ').append(((CandleData) c).m_strTime).append(',');
        assertEquals(expected.toString(), got.toString());
    }

    /** A float of four digits or more takes its thousands commas and keeps its decimals. */
    @Test
    public void floatValuesTakeThousandsCommas() {
        assertEquals("1,234,567.5", Util.FormatCommaDot(1234567.5f));
    }

    /** The double chart's month and week bars: each holds its own days' open, close, high, low and volume. */
    @Test
    public void doubleChartBarsHoldTheirOwnDays() {
        CandleData[] ds = ChartFixture.days(60);      // 2 Jan - 24 Mar 2023: 22, 20 and 18 days; 12 weeks of 5
        for (boolean weeks : new boolean[]{false, true}) {
            ArrayList<Integer> counts = new ArrayList<>();
            ArrayList<CandleData> bars = new ArrayList<>();
            if (weeks) Calculator.ConvertDayCandleToWeekCandle(counts, bars, ds);
            else Calculator.ConvertDayCandleToMonthCandle(counts, bars, ds);
            assertEquals(weeks ? 12 : 3, bars.size());
            int start = 0;
            for (int b = 0; b < bars.size(); b++) {
                int end = start + counts.get(b);
                float high = -1, low = 1e9f, volume = 0;
                for (int i = start; i < end; i++) {
                    high = Math.max(high, ds[i].m_nHigh);
                    low = Math.min(low, ds[i].m_nLow);
                    volume += ds[i].m_nVolume;
                }
                CandleData bar = bars.get(b);
                String at = (weeks ? "week " : "month ") + b;
                assertEquals(at + " count", weeks ? 5 : new int[]{22, 20, 18}[b], end - start);
                assertEquals(at + " open", ds[start].m_nOpen, bar.m_nOpen, 0);
                assertEquals(at + " close", ds[end - 1].m_nClose, bar.m_nClose, 0);
                assertEquals(at + " high", high, bar.m_nHigh, 0);
                assertEquals(at + " low", low, bar.m_nLow, 0);
                assertEquals(at + " volume", volume, bar.m_nVolume, 0);
                start = end;
            }
        }
    }
}
