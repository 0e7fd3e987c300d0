package app.chart.bars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import app.market.quote.QuoteManager;
import axis.common.AxisPush;

public class CandleBuilderTest {

    private static Selector tick(String date, String time, double price, double volume) {
        Selector s = new Selector();
        s.description = date;
        s.tag = time;
        s.amount = price;
        s.ratio = volume;
        s.offset = price * volume;
        return s;
    }

    private static Selector batch(Selector... ticks) {
        Selector s = new Selector();
        for (Selector t : ticks)
            s.children.add(t);
        return s;
    }

    private static CandleBuilder builder(int period) {
        CandleBuilder builder = new CandleBuilder();
        builder.setPeriod(period);
        return builder;
    }

    @Test
    public void dayTicksUpdateTheDayBarAndANewDateOpensAnother() {
        CandleBuilder day = builder(361);
        day.onTick(tick("20261216", "090000", 100, 10));
        day.onTick(batch(tick("20261216", "093000", 104, 5), tick("20261216", "100000", 97, 5),
                tick("20261217", "090000", 99, 1)));

        UnitData[] bars = day.getStore().getBars();
        assertEquals(2, bars.length);
        assertArrayEquals(new double[] {100, 104, 97, 97, 20, 100 * 10 + 104 * 5 + 97 * 5}, bars[0].values, 0);
        assertEquals("20261217", bars[1].date);
        assertArrayEquals(new double[] {100, 104, 97, 99, 21, 1000 + 520 + 485 + 99}, bars[1].values, 0);
    }

    @Test
    public void minuteTicksStayInTheirBarUntilThePeriodIsOver() {
        CandleBuilder minute = builder(5);
        minute.onTick(tick("20261216", "090100", 100, 10));
        minute.onTick(batch(tick("20261216", "090430", 105, 2), tick("20261216", "090730", 98, 3)));

        UnitData[] bars = minute.getStore().getBars();
        assertEquals(2, bars.length);
        assertArrayEquals(new double[] {100, 105, 100, 105, 12, 1000 + 210}, bars[0].values, 0);
        assertArrayEquals(new double[] {98, 98, 98, 98, 3, 294}, bars[1].values, 0);

        minute.onTick(batch(tick("20261217", "090100", 101, 1)));
        assertEquals(3, minute.getStore().getBars().length);
        assertEquals("20261217", minute.getStore().getBars()[2].date);
    }

    @Test
    public void realtimeRowsAreGroupedIntoBarsOfTheTickCount() {
        // 370 is 5 ticks a bar; the push rows arrive newest first
        CandleBuilder ticks = builder(370);
        ticks.reset();
        ArrayList rows = new ArrayList();
        for (int i = 12; i >= 1; i--) {
            String text = String.format("0900%02d-%d 7", i, 100 + i);
            AxisPush row = new AxisPush(text);
            row.setData(34, 0, 6);
            row.setData(23, 6, text.indexOf(' '));
            row.setData(32, text.indexOf(' ') + 1, text.length());
            rows.add(row);
        }
        Selector batch = new Selector();
        QuoteManager.getInstance().onSelect(rows, batch);
        ticks.onTick(batch);

        UnitData[] bars = ticks.getStore().getBars();
        assertEquals(3, bars.length);
        assertArrayEquals(new double[] {101, 105, 101, 105, 35, 35 * 103 / 1000000D}, bars[0].values, 1e-12);
        assertEquals("090005", bars[0].time);
        assertArrayEquals(new double[] {106, 110, 106, 110, 35, 35 * 108 / 1000000D}, bars[1].values, 1e-12);
        assertArrayEquals(new double[] {111, 112, 111, 112, 14, 14 * 111.5 / 1000000D}, bars[2].values, 1e-12);
    }

    @Test
    public void withoutBatchingATickAPeriodAfterTheOnlyBarOpensTheNextBar() {
        CandleBuilder minute = builder(5);
        minute.setBatching(false);
        minute.onTick(tick("20261216", "090100", 100, 10));
        minute.onTick(batch(tick("20261216", "090730", 98, 3)));

        UnitData[] bars = minute.getStore().getBars();
        assertEquals(2, bars.length);
        assertArrayEquals(new double[] {100, 100, 100, 100, 10, 1000}, bars[0].values, 0);
        assertArrayEquals(new double[] {98, 98, 98, 98, 3, 294}, bars[1].values, 0);
    }

    @Test
    public void aTickAfterTicksThatFilledTheLastBarOpensANewBar() {
        // 370 is 5 ticks a bar: the first batch fills one bar exactly
        CandleBuilder ticks = builder(370);
        ticks.reset();
        ticks.onTick(batch(tick("20261216", "090001", 101, 1), tick("20261216", "090002", 102, 1),
                tick("20261216", "090003", 103, 1), tick("20261216", "090004", 104, 1),
                tick("20261216", "090005", 105, 1)));
        ticks.onTick(batch(tick("20261216", "090006", 99, 1)));

        UnitData[] bars = ticks.getStore().getBars();
        assertEquals(2, bars.length);
        assertArrayEquals(new double[] {101, 105, 101, 105, 5, 515}, bars[0].values, 0);
        assertEquals("090005", bars[0].time);
        assertArrayEquals(new double[] {99, 99, 99, 99, 1, 99}, bars[1].values, 0);
    }
}
