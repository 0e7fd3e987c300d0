package axis.custom.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import axis.custom.chart.indicator.IndicatorBase;
import axis.custom.chart.indicator.IndicatorClose;
import axis.custom.chart.indicator.IndicatorDisparty;
import axis.custom.chart.indicator.IndicatorLDependentMA;
import axis.custom.chart.indicator.IndicatorRSI;
import axis.form.customs.AxCodeObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        chart.addIndicator("41");
        chart.addIndicator("48");
        chart.addIndicator("60");
        Region main = chart.m_pRegionManager.getRegion("8");
        int s = main.GetBaseSIndex(), e = main.GetBaseEIndex();
        float hi = -1, lo = 1e9f, maHi = -1, maLo = 1e9f;
        float[] ma20 = Calculator.MoveAverage(days, 20);
        for (int i = s; i < e; i++) {
            hi = Math.max(hi, days[i].m_nHigh);
            lo = Math.min(lo, days[i].m_nLow);
            maHi = Math.max(maHi, ma20[i]);
            maLo = Math.min(maLo, ma20[i]);
        }
        IndicatorBase box = overlay("48"), rainbow = overlay("41"), array = overlay("60");
        for (IndicatorBase ind : new IndicatorBase[]{box, rainbow, array}) {
            ind.Calculate();
            ind.CalculateMaxMin();
        }
        // the MA box has no scale of its own, so the price scale is not pulled to 0
        assertEquals(ChartSymbol.CHART_UNUSED, box.GetMax(), 0);
        assertEquals(ChartSymbol.CHART_UNUSED, box.GetMin(), 0);
        assertEquals(maHi, rainbow.GetMax(), 0.01);
        assertEquals(maLo, rainbow.GetMin(), 0.01);
        assertEquals(hi, array.GetMax(), 0);
        assertEquals(lo, array.GetMin(), 0);

        chart.ClickBtnMAAutoBoxEvent(true, 0);
        draw();
        assertTrue(main.m_dMin > lo - (hi - lo));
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
}
