package axis.custom.chart;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Realtime trades folded into the newest candle or opening new ones, per period. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeCandleTest {

    private ChartView chart;

    @Before
    public void setUp() {
        chart = new ChartView(ChartFixture.setUp());
        chart.initMainBoundsWithMACount(5, false);
    }

    private CandleData[] candles() {
        return chart.m_pRegionManager.getRegion("8").m_pCandleData;
    }

    private int count() {
        return chart.m_pRegionManager.getRegion("8").m_nCandleCount;
    }

    private static CandleData[] minutes(String... times) {
        CandleData[] cs = ChartFixture.days(times.length);
        for (int i = 0; i < times.length; i++) {
            cs[i].m_strDate = "20230102";
            cs[i].m_strTime = times[i];
        }
        return cs;
    }

    @Test
    public void fiveMinuteTradesStayInTheSpanThenOpenNewCandles() {
        chart.setRealTimePeriod(5, false);
        CandleData[] cs = minutes("0900", "0905", "0910");
        chart.receiveCandleData(cs);
        float vol = cs[2].m_nVolume;

        chart.realTimeDataWithTime("091230", 5, 10);          // inside 09:10-09:15
        assertEquals(3, count());
        assertEquals(5, candles()[2].m_nClose, 0);
        assertEquals(5, candles()[2].m_nLow, 0);
        assertEquals(vol + 10, candles()[2].m_nVolume, 0);

        chart.realTimeDataWithTime("092130", 7, 20);          // skips 09:15: a flat candle, then 09:20
        assertEquals(5, count());
        CandleData gap = candles()[3], now = candles()[4];
        assertEquals("091500", gap.m_strTime);
        assertEquals(5, gap.m_nOpen, 0);
        assertEquals(0, gap.m_nVolume, 0);
        assertEquals("092000", now.m_strTime);
        assertEquals("20230102", now.m_strDate);
        assertEquals(7, now.m_nOpen, 0);
        assertEquals(20, now.m_nVolume, 0);
    }

    @Test
    public void threeTickCandlesTakeThreeTradesEach() {
        chart.setRealTimePeriod(368, false);
        chart.receiveCandleData(minutes("090000", "090010"));
        int[] prices = {10, 12, 9, 11};
        for (int i = 0; i < prices.length; i++)
            chart.realTimeDataWithTime("09010" + i, prices[i], 1);
        assertEquals(4, count());
        CandleData c = candles()[2];
        assertEquals(10, c.m_nOpen, 0);
        assertEquals(12, c.m_nHigh, 0);
        assertEquals(9, c.m_nLow, 0);
        assertEquals(9, c.m_nClose, 0);
        assertEquals(3, c.m_nVolume, 0);
        assertEquals(11, candles()[3].m_nOpen, 0);
    }

    /** A fresh chart's first trade, then the page of older candles, then a trade that opens new candles. */
    @Test
    public void olderCandlesBeforeTheFirstTradeThenNewCandles() {
        for (int period : new int[]{366, 5}) {
            chart.setRealTimePeriod(period, false);
            chart.ClearChartData();
            chart.realTimeDataWithTime("090000", 10, 1);
            chart.receiveBeforeCandleData(minutes("085000", "085500"));
            chart.realTimeDataWithTime("091030", 12, 2);      // a tick candle; or 09:05 flat, then 09:10
            assertEquals(period == 5 ? 5 : 4, count());
            CandleData now = candles()[count() - 1];
            assertEquals(period == 5 ? "091000" : "091030", now.m_strTime);
            assertEquals(12, now.m_nOpen, 0);
            assertEquals(2, now.m_nVolume, 0);
        }
    }
}
