package app.chart.indicator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import app.chart.bars.CandleBuilder;
import app.chart.bars.UnitData;
import app.chart.indicator2.BarIndicator;
import app.chart.indicator2.ColumnRenderer;
import app.chart.indicator2.DailyLineChart;
import app.chart.indicator2.PriceTickIndicator;
import app.chart.indicator2.SpanRenderer;
import app.chart.indicator2.StepIndicator;
import app.chart.indicator2.KagiIndicator;
import app.chart.indicator2.ZigzagChart;
import app.chart.indicator3.BollingerBands;
import app.chart.indicator3.BollingerLimit;
import app.chart.indicator3.Envelope;
import app.chart.indicator3.EnvelopeLimit;
import app.chart.indicator3.MovingAverage;
import app.chart.indicator3.ParabolicSarIndicator;
import app.chart.indicator3.PeriodExtremeIndicator;
import app.chart.indicator3.PriceSource;
import app.chart.indicator3.Swing;
import app.chart.indicator3.ZigZagIndicator;
import app.chart.store.TreeNode;

/** Each indicator family computed on ten known daily bars; labels come from assets charttab/winix_chartboard_text.json. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorFamiliesTest {
    static final double N = -1E20;
    // open, high, low, close (thousands), volume
    static final double[][] DAYS = {{10, 12, 9, 11, 100}, {11, 13, 10, 12, 120}, {12, 14, 11, 13, 90}, {13, 13, 10, 11, 150},
            {11, 12, 8, 9, 200}, {9, 11, 8, 10, 110}, {10, 15, 10, 14, 300}, {14, 16, 13, 15, 250}, {15, 15, 12, 13, 180},
            {13, 14, 11, 12, 130}};
    final Paint paint = new Paint();
    final ArrayList<String> scrolls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChartTheme.install(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Day bars as the chart TR reply leaves them in the builder's store (ChartPacket sets them). */
    static CandleBuilder days() {
        CandleBuilder builder = new CandleBuilder();
        builder.setPeriod(361);
        builder.setSymbol("000030");
        UnitData[] bars = new UnitData[DAYS.length];
        for (int i = 0; i < bars.length; i++) {
            double[] d = DAYS[i];
            bars[i] = new UnitData();
            bars[i].date = String.format("202612%02d", i + 1);
            bars[i].time = "000000";
            bars[i].values = new double[] {d[0] * 1000, d[1] * 1000, d[2] * 1000, d[3] * 1000, d[4], d[3] * d[4] * 1000, 0, 0, 0, 0};
        }
        builder.getStore().setBars(bars);
        return builder;
    }

    static TreeNode node(int id, Object... indexes) {
        TreeNode node = new TreeNode();
        node.put("indicator_id", id);
        node.put("indicator_index", new ArrayList<>(Arrays.asList(indexes)));
        node.put("indicator_color", new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        node.put("indicator_custom_color", new ArrayList<>(Arrays.asList("0xff0000ff", "0xffff0000", "0xff00ff00", "0xff000000")));
        node.put("indicator_visible", true);
        node.put("indicator_line_width", 1.0);
        return node;
    }

    /** Binds the bars as IndicatorManager.updateIndicatorValues does, with all ten bars visible. */
    <T extends IndicatorBase> T bound(T indicator) {
        indicator.setRendererListener(new RendererListener() {
            public void update(int first, int count, int visible) { scrolls.add(first + "," + count + "," + visible); }
            public void refresh() {}
            public void attachRenderer(IndicatorBase renderer) {}
        });
        indicator.bindBuilder(days());
        indicator.setStartIndex(0);
        indicator.setEndIndex(DAYS.length);
        return indicator;
    }

    static double[] column(IndicatorBase indicator, int col) {
        double[][] rows = indicator.getValues();
        double[] out = new double[rows.length];
        for (int i = 0; i < rows.length; i++) out[i] = rows[i][col];
        return out;
    }

    @Test
    public void priceOverlaysFollowTheBars() {
        MovingAverage ma = bound(new MovingAverage(node(2000, 3), paint, 0, 0));
        assertArrayEquals(new double[] {N, N, 12000, 12000, 11000, 10000, 11000, 13000, 14000, 40000 / 3.0}, column(ma, 0), 1e-6);
        assertEquals("MA[3]", ma.getLabel());

        BollingerBands bands = bound(new BollingerBands(node(3100, 3, 2), paint, 0, 0));
        BollingerLimit upper = bound(new BollingerLimit(node(3100, 3, 2), paint, 0, 1, bands, true));
        assertEquals(12000 + 2 * 1000 * Math.sqrt(2 / 3.0), upper.getValues()[2][0], 0.01);
        assertEquals("Upper", upper.getLabel());

        Envelope envelope = bound(new Envelope(node(3000, 3, 10), paint, 0, 0));
        EnvelopeLimit lower = bound(new EnvelopeLimit(node(3000, 3, 10), paint, 0, 2, envelope, false));
        assertEquals(10800, lower.getValues()[2][0], 1e-6);

        // previous bar 10/12/9/11 rises: (2*high + low + close) / 2 - low = 13000; pivot R1 = 2 * (H+L+C)/3 - L
        assertEquals(13000, bound(new Swing(node(2400), paint, 0, 0, true)).getValues()[1][0], 1e-6);
        PriceSource r1 = bound(new PriceSource(node(3200), paint, 0, 1));
        assertEquals(2 * 32000 / 3.0 - 9000, r1.getValues()[1][0], 1e-6);
        assertEquals("1st Resistance", r1.getLabel());

        ma.computeExtremes();
        assertEquals(10000, ma.getMinValue(), 1e-6);
        assertEquals(14000, ma.getMaxValue(), 1e-6);
    }

    @Test
    public void periodAndReversalOverlays() {
        PeriodExtremeIndicator high = bound(new PeriodExtremeIndicator(node(3300, 3), paint, 0, 0, true));
        assertArrayEquals(new double[] {N, N, N, 14000, 14000, 14000, 13000, 15000, 16000, 16000}, column(high, 0), 1e-6);

        // starts falling from the first high (12000 - 0.02 * 3000), turns at bar 2 to the low 9000, then climbs
        ParabolicSarIndicator sar = bound(new ParabolicSarIndicator(node(2100, 0.02, 0.2), paint, 0, 0));
        assertArrayEquals(new double[] {11940, 9000, 9100}, Arrays.copyOfRange(column(sar, 0), 1, 4), 1e-6);

        // 10% zigzag on the closes: pivots (close, bar index); the first breakout is the close 13000 at bar 2
        ZigZagIndicator zigzag = bound(new ZigZagIndicator(node(2500, 0.1), paint, 0, 0));
        assertArrayEquals(new double[] {13000, 9000, 15000, 12000, 12000}, column(zigzag, 0), 1e-6);
        assertArrayEquals(new double[] {2, 4, 7, 9, 10}, column(zigzag, 1), 1e-6);
    }

    @Test
    public void candlesKeepTheBarsAndComparisonRebasesOnTheFirstVisibleBar() {
        BarIndicator candles = bound(new BarIndicator(node(10), paint, 0, 0));
        assertArrayEquals(new double[] {11000, 12000, 13000, 11000, 9000, 10000, 14000, 15000, 13000, 12000}, column(candles, 3), 1e-6);
        candles.computeExtremes();
        assertEquals(8000, candles.getMinValue(), 1e-6);
        assertEquals(16000, candles.getMaxValue(), 1e-6);

        PriceTickIndicator compare = bound(new PriceTickIndicator(node(901), paint, 0, 0, 1));
        assertEquals(100.0 * 3 / 11, compare.getValues()[6][0], 1e-6);
        compare.setStartIndex(1);
        compare.layout();
        assertEquals(100.0 * 2 / 12, compare.getValues()[6][0], 1e-6);
    }

    @Test
    public void reversalChartsRebuildTheirRowsAndTellTheScroller() {
        KagiIndicator kagi = bound(new KagiIndicator(node(140, 0.05), paint, 0, 0));
        assertArrayEquals(new double[] {11000, 13000, 9000, 15000}, column(kagi, 0), 1e-6);
        assertArrayEquals(new double[] {13000, 9000, 15000, 12000}, column(kagi, 1), 1e-6);

        ZigzagChart lineBreak = bound(new ZigzagChart(node(110, 3), paint, 0, 0));
        assertArrayEquals(new double[] {12000, 13000, 9000, 14000, 15000}, column(lineBreak, 1), 1e-6);

        SpanRenderer pointAndFigure = bound(new SpanRenderer(node(100, 1, 3), paint, 0, 0));
        assertEquals(4, pointAndFigure.getValues().length);
        // renko: bricks of 2% of the high-low range (8000 * 0.02 = 160) from the first close; the swing chart steps likewise
        ColumnRenderer renko = bound(new ColumnRenderer(node(120, 1), paint, 0, 0));
        assertArrayEquals(new double[] {11160, 11000, 0}, renko.getValues()[0], 1e-6);
        StepIndicator swing = bound(new StepIndicator(node(130, 1), paint, 0, 0));
        assertArrayEquals(new double[] {11000, 13080}, swing.getValues()[0], 1e-6);
        assertEquals(Arrays.asList("0,4,4", "0,5,5", "0,4,4", "0," + renko.getValues().length + "," + renko.getValues().length, "0,3,3"), scrolls);

        DailyLineChart dailyLine = bound(new DailyLineChart(node(710, 3), paint, 0, 0));
        assertArrayEquals(new double[] {12000, 310 / 3.0}, dailyLine.getValues()[2], 1e-6);
        assertEquals("MA[3]", dailyLine.getLabel());
    }

    @Test
    public void renkoOnLowPricesBuildsBoxesUnderOneUnit() {
        // the same days priced in units: the auto box is 8 * 0.02 = 0.16, under one unit
        CandleBuilder builder = days();
        for (UnitData bar : builder.getStore().getBars()) for (int c = 0; c < 4; c++) bar.values[c] /= 1000;
        ColumnRenderer renko = new ColumnRenderer(node(120, 1), paint, 0, 0);
        renko.setRendererListener(new RendererListener() {
            public void update(int first, int count, int visible) {}
            public void refresh() {}
            public void attachRenderer(IndicatorBase renderer) {}
        });
        renko.bindBuilder(builder);
        assertArrayEquals(new double[] {11.16, 11, 0}, renko.getValues()[0], 1e-6);
    }
}
