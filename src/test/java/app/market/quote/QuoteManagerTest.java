package app.market.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chart.data.ChartPacket;
import app.chart.data.InstrumentInfo;
import app.chart.data.MarketId;

@RunWith(RobolectricTestRunner.class)
public class QuoteManagerTest {

    @Before
    public void setUp() {
        QuoteManager.getInstance().clearCache();
        QuoteManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static InstrumentInfo request(String code, int period) {
        InstrumentInfo info = new InstrumentInfo();
        info.symbol = code;
        info.decimals = period;
        info.market = "stock";
        info.typeCode = QuotePacket.FIELD_FLAG;
        info.lotSize = 120;
        return info;
    }

    @Test
    public void chartRequestForACodeAndPeriodUsesTheTrOfItsMarketAndPeriod() {
        MarketId id = new MarketId();
        id.majorKey = 2;
        id.codeIndex = 3;
        assertEquals(123, QuoteManager.getInstance().buildCode(id));

        ChartPacket stockDay = QuoteManager.getInstance().getOrCreateSeries(request("000030", 361));
        assertEquals("STK_DAY", stockDay.label);
        assertEquals(0, stockDay.mode);
        String text = stockDay.encode();
        assertEquals('\u0013', text.charAt(text.length() - 1));

        assertEquals("FUT_MIN", QuoteManager.getInstance().getOrCreateSeries(request("10100000", 5)).label);
        assertEquals("OPT_MON", QuoteManager.getInstance().getOrCreateSeries(request("20100000", 363)).label);
        InstrumentInfo index = request("001", 370);
        assertEquals("IDX_TICK", QuoteManager.getInstance().getOrCreateSeries(index).label);
        assertTrue("index prices arrive multiplied by 100", index.percentScaled);
        assertEquals("STK_WEEK", QuoteManager.getInstance().getOrCreateSeries(request("000030", 362)).label);
        // one packet per TR key, reused for the next request of the same key
        assertTrue(stockDay == QuoteManager.getInstance().getOrCreateSeries(request("000010", 361)));
    }
}
