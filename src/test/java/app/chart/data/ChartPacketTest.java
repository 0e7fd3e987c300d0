package app.chart.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chart.bars.CandleBuilder;
import app.chart.bars.UnitData;
import app.market.quote.ByteCodec;
import app.market.quote.QuoteManager;
import app.market.quote.QuotePacket;

@RunWith(RobolectricTestRunner.class)
public class ChartPacketTest {

    // summary fields of the "quote" set, then the bar block: 136-byte header and rows of the "bars" set
    private static byte[] reply(String... rows) {
        QuotePacket header = new QuotePacket();
        header.userId = ByteCodec.encodeFixed("2", header.userId.length);
        header.marketSubtype[0] = 34;
        StringBuilder sb = new StringBuilder();
        for (String field : new String[] {"000030", "마바전자", "105", "5", "4.98", "100", "110", "90", "3000"})
            sb.append(field).append('\u0013');
        sb.append(header.serialize());
        for (String row : rows)
            sb.append(row).append('\n');
        sb.append('\u0013');
        return ByteCodec.encode(sb.toString());
    }

    @Test
    public void replyIsParsedIntoBarsAndLaterPagesGoInFront() {
        QuoteManager quotes = QuoteManager.getInstance();
        quotes.clearCache();
        quotes.init(RuntimeEnvironment.getApplication());
        InstrumentInfo info = new InstrumentInfo();
        info.symbol = "000030";
        info.decimals = 361;
        info.sectorMode = true;
        info.multiplier = 112;
        quotes.getOrCreateSeries(info);

        CandleBuilder builder = new CandleBuilder();
        quotes.formatText(112, reply("20261215\t000000\t0\t0\t100\t110\t90\t105\t1000\t105000",
                "20261216\t000000\t0\t0\t105\t108\t101\t107\t2000\t214000"), builder);

        assertEquals("000030", builder.getSymbol());
        assertEquals("마바전자", builder.getName());
        assertEquals(105.0, builder.getFeed().price, 0);
        assertEquals(90.0, builder.getFeed().low, 0);
        assertEquals(361, builder.getPeriod());
        assertFalse(builder.isClosed());
        UnitData[] bars = builder.getStore().getBars();
        assertEquals(2, bars.length);
        assertEquals("20261216", bars[1].date);
        assertArrayEquals(new double[] {105, 108, 101, 107, 2000, 214000, 0, 0, 0, 0}, bars[1].values, 0);

        quotes.formatText(112, reply("20261212\t000000\t0\t0\t98\t101\t97\t100\t500\t50000"), builder);
        bars = builder.getStore().getBars();
        assertEquals(3, bars.length);
        assertEquals("20261212", bars[0].date);
        assertEquals("20261216", bars[2].date);
    }

    private static ArrayList fields(Object... keysAndLengths) {
        ArrayList fields = new ArrayList();
        for (int i = 0; i < keysAndLengths.length; i += 2) {
            FieldDef field = new FieldDef();
            field.name = field.key = (String) keysAndLengths[i];
            field.length = (Integer) keysAndLengths[i + 1];
            fields.add(field);
        }
        return fields;
    }

    @Test
    public void fixedLengthReplyReadsEachFieldAtItsPlaceWhenOneIsBlank() {
        QuoteManager.getInstance().init(RuntimeEnvironment.getApplication());
        InstrumentInfo info = new InstrumentInfo();
        info.symbol = "000030";
        info.market = "J";
        info.sectorMode = true;
        ChartPacket packet = new ChartPacket();
        packet.setInfo(info);
        packet.mode = 1;
        // a blank name before the price
        packet.inputFields = fields("NAME", 10, "PRICE", 10);
        CandleBuilder builder = new CandleBuilder();
        packet.parseResponse(ByteCodec.encode("                 105"), builder);
        assertEquals(105.0, builder.getFeed().price, 0);

        // a count of 4 bytes, then one day bar with a blank time
        packet.inputFields = null;
        packet.summaryFields = fields("BARS", 136);
        packet.gridFields = fields("DATE", 8, "TIME", 6, "OPEN", 10, "HIGH", 10, "LOW", 10, "CLOSE", 10);
        builder = new CandleBuilder();
        packet.parseResponse(ByteCodec.encode("000120261215             100       110        90       105"), builder);
        assertArrayEquals(new double[] {100, 110, 90, 105, 0, 0}, builder.getStore().getBars()[0].values, 0);
    }
}
