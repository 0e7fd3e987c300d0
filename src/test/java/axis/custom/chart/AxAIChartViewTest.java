package axis.custom.chart;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.custom.chart.indicator.IndicatorBase;
import axis.form.customs.AxAIChartView;
import axis.form.define.AxisForm;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The AIChart form object: requests, replies into candles, paging and pushes. */
@RunWith(RobolectricTestRunner.class)
public class AxAIChartViewTest {

    private final List<AxisEvents.evArgs> sent = new ArrayList<>();
    private AxAIChartView form;
    private ChartView chart;

    @Before
    public void setUp() {
        form = new AxAIChartView(ChartFixture.setUp(), new fmProperties.foLayoutProperties(), new Rect(0, 0, 1080, 1500));
        form.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
            public boolean attachForm(int i, String s) { return false; }
            public int createView(Rect r, ViewGroup v) { return 0; }
            public void closeView(int i, ViewGroup v) { }
            public Object getObject(String s) { return null; }
            public boolean getWait() { return false; }
            public Message OnObject(Message msg, Object obj) {
                if (msg.what == 134) sent.add((AxisEvents.evArgs) msg.obj);
                return null;
            }
        });
        chart = (ChartView) ((ViewGroup) form.getView()).getChildAt(0);
        chart.layout(0, 0, 1080, 1500);
    }

    private void reply(byte[] data) {
        reply(data, 1);
    }

    /** The reply to a request sent under that key. */
    private void reply(byte[] data, int key) {
        form.setData(data, data.length, key);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private Region main() {
        return chart.m_pRegionManager.getRegion("8");
    }

    @Test
    public void dayReplyBecomesCandlesWithMovingAverages() {
        form.lu_requestTR("000030");
        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).m_obj[1]);
        assertEquals("PIBOMGOP", sent.get(0).m_obj[2]);

        CandleData[] days = ChartFixture.days(100);
        reply(ChartFixture.reply("000030", ChartFixture.header(true, ""), ChartFixture.dayRows(days)));

        Region main = main();
        assertEquals(100, main.m_nCandleCount);
        assertEquals(40, main.GetBaseSIndex());       // the newest 60 are shown
        CandleData last = main.m_pCandleData[99];
        assertEquals(days[99].m_strDate, last.m_strDate);
        assertEquals(days[99].m_nClose, last.m_nClose, 0);
        assertEquals(days[99].m_fForeg, last.m_fForeg, 0);

        IndicatorBase ma5 = main.GetIndicator(36);
        ma5.Calculate();
        float sum = 0;
        for (int i = 95; i < 100; i++) sum += days[i].m_nClose;
        assertEquals(sum / 5, ma5.GetArrData()[99], 0.01);
        assertEquals(ChartSymbol.CHART_UNUSED, ma5.GetArrData()[3], 0);

        IndicatorBase vma = chart.m_pRegionManager.getRegion("10").GetIndicator(91);   // volume MA(60)
        vma.Calculate();
        sum = 0;
        for (int i = 40; i < 100; i++) sum += days[i].m_nVolume;
        assertEquals(sum / 60, vma.GetArrData()[99], 0.01);
    }

    @Test
    public void weekAndMinuteRowsSkipTheirOwnFields() {
        form.setChartPeriodTime(1);
        form.lu_requestTR("000030");
        reply(ChartFixture.reply("000030", ChartFixture.header(true, ""), "20230102\tX\t100\t120\t90\t110\t5000\n"));
        CandleData c = main().m_pCandleData[0];
        assertEquals(100, c.m_nOpen, 0);
        assertEquals(110, c.m_nClose, 0);
        assertEquals(5000, c.m_nVolume, 0);

        form.setChartPeriodTime(105);
        form.lu_requestTR("000030");
        reply(ChartFixture.reply("000030", ChartFixture.header(true, ""), "20230102\t0905\t100\t120\t90\t110\t5000\n"));
        c = main().m_pCandleData[0];
        assertEquals("0905", c.m_strTime);
        assertEquals(90, c.m_nLow, 0);
    }

    @Test
    public void overseasCodeOnAMinutePeriodIsChartedByDay() {
        form.setChartPeriodTime(105);
        form.lu_requestAbroadTR("AAPL");
        assertEquals(1, sent.get(0).m_obj[1]);      // the chart's own request, not the minute series
        reply(ChartFixture.reply("AAPL", ChartFixture.header(true, ""), "20230102\t10000\t12000\t9000\t11000\t5000\n"),
                (Integer) sent.get(0).m_obj[1]);
        assertEquals(1, main().m_nCandleCount);
        assertEquals(110, main().m_pCandleData[0].m_nClose, 0);

        form.setSendMinuteCandles(true);              // no minute series for it: the day chart is asked again
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.get(1).m_obj[1]);
    }

    @Test
    public void aTradeOfThePaddedCodeReachesTheNewestCandle() {
        form.clickSetRealTimePeriod(361, false);
        form.lu_requestTR("000030");
        reply(ChartFixture.reply("000030", ChartFixture.header(true, ""), ChartFixture.dayRows(ChartFixture.days(10))));

        AxisPush trade = new AxisPush("+1.50093000102005");      // rate 033, time 034, price 023, volume 027
        trade.setData(33, 0, 5);
        trade.setData(34, 5, 11);
        trade.setData(23, 11, 16);
        trade.setData(27, 16, 17);
        form.pushObject("000030      ", null, trade);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("093000", main().m_pCandleData[main().m_nCandleCount - 1].m_strTime);
        assertEquals(10200, main().m_pCandleData[main().m_nCandleCount - 1].m_nClose, 0);
    }

    @Test
    public void futuresWeekCandlesArrivingAfterATickPeriodIsPickedAreTaken() {
        form.lu_requestFutrueTR("101S3000");
        form.setSendWeekCandles(true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int key = (Integer) sent.get(1).m_obj[1];
        assertEquals(18, key);

        form.setChartPeriodTime(201);                 // a tick period picked before the week reply comes
        reply(ChartFixture.reply("101S3000", ChartFixture.header(true, ""), "20230102\tX\t10000\t12000\t9000\t11000\t5000\n"), key);
        CandleData[] weeks = ReflectionHelpers.getField(main().GetIndicator(36), "m_pWeekCandleData");
        assertEquals(110, weeks[0].m_nClose, 0);
    }

    @Test
    public void scrollingToTheOldestCandleAsksForTheNextPageOnce() {
        form.lu_requestTR("000030");
        CandleData[] days = ChartFixture.days(150);
        CandleData[] older = new CandleData[50], newer = new CandleData[100];
        System.arraycopy(days, 0, older, 0, 50);
        System.arraycopy(days, 50, newer, 0, 100);
        reply(ChartFixture.reply("000030", ChartFixture.header(false, "NEXTKEY"), ChartFixture.dayRows(newer)));

        chart.MoveTouchEvent(100000);               // drag right to the oldest candle
        assertEquals(0, main().GetBaseSIndex());
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(1).m_obj[1]);
        chart.MoveTouchEvent(100000);               // no second request while one is out
        assertEquals(2, sent.size());

        reply(ChartFixture.reply("000030", ChartFixture.header(true, ""), ChartFixture.dayRows(older)));
        assertEquals(150, main().m_nCandleCount);
        assertEquals(days[0].m_strDate, main().m_pCandleData[0].m_strDate);
        assertEquals(days[149].m_strDate, main().m_pCandleData[149].m_strDate);
        assertEquals(50, main().GetBaseSIndex());   // the view stays on the same candles

        chart.MoveTouchEvent(100000);               // last page: nothing more is asked
        assertEquals(0, main().GetBaseSIndex());
        assertEquals(2, sent.size());
    }
}
