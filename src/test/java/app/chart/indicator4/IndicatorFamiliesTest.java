package app.chart.indicator4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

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
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;

/** One indicator of each family computed on known bars, as IndicatorManager binds them. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorFamiliesTest {
    private static final double NONE = -1e20;

    @Before
    public void setUp() throws Exception {
        ChartTheme.install(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** Bars from rows of {open, high, low, close, volume}. */
    static CandleBuilder bars(double[]... rows) {
        UnitData[] units = new UnitData[rows.length];
        for (int i = 0; i < rows.length; i++) {
            units[i] = new UnitData();
            units[i].date = "2026120" + i;
            units[i].time = "";
            units[i].values = Arrays.copyOf(rows[i], 6);
        }
        CandleBuilder builder = new CandleBuilder();
        builder.getStore().setBars(units);
        return builder;
    }

    /** Bars whose open, high, low and close all equal the given closes, with the given volumes. */
    static CandleBuilder closes(double[] close, double[] volume) {
        double[][] rows = new double[close.length][];
        for (int i = 0; i < close.length; i++)
            rows[i] = new double[] {close[i], close[i], close[i], close[i], volume == null ? 0 : volume[i]};
        return bars(rows);
    }

    static TreeNode settings(int... params) {
        TreeNode node = new TreeNode();
        ArrayList index = new ArrayList();
        for (int p : params) index.add(p);
        node.put("indicator_index", index);
        node.put("indicator_visible", true);
        node.put("indicator_line_width", 1);
        return node;
    }

    static double[] compute(IndicatorBase indicator, CandleBuilder bars) {
        indicator.bindBuilder(bars);
        return indicator.getDataTable().getColumn(0);
    }

    @Test
    public void psychologyLineCountsRisesInTheWindowThatEndsAtEachBar() {
        // family A; alternating closes rise in exactly half of every 2-step window
        AroonUp psychology = new AroonUp(settings(2), new Paint(), 0, 0);
        double[] line = compute(psychology, closes(new double[] {1, 2, 1, 2, 1, 2, 1}, null));
        assertArrayEquals(new double[] {NONE, NONE, 50, 50, 50, 50, 50}, line, 1e-9);
        assertEquals("Psychology[2]", psychology.getLabel());
    }

    @Test
    public void priceRateIsTheCloseAgainstThePeriodBarsEarlier() {
        // family B
        double[] line = compute(new PriceChangeRatio(settings(2), new Paint(), 0, 0),
                closes(new double[] {100, 50, 110, 75}, null));
        assertArrayEquals(new double[] {NONE, NONE, 110, 150}, line, 1e-9);
    }

    @Test
    public void williamsRPlacesTheCloseBetweenTheWindowExtremes() {
        // family C; a flat window gives -100
        double[] line = compute(new WilliamsRIndicator(settings(2), new Paint(), 0, 0), bars(
                new double[] {10, 10, 10, 10}, new double[] {10, 10, 10, 10},
                new double[] {10, 20, 10, 15}, new double[] {15, 18, 12, 12}));
        assertArrayEquals(new double[] {NONE, -100, -50, -80}, line, 1e-9);
    }

    @Test
    public void volumeRatioSplitsFlatVolumeBetweenRisingAndFalling() {
        // family D; window of 3: up 300, down 100, flat 200 -> (300 + 100) / (100 + 100)
        double[] line = compute(new RatioIndicator(settings(3), new Paint(), 0, 0),
                closes(new double[] {10, 11, 10, 10}, new double[] {0, 300, 100, 200}));
        assertArrayEquals(new double[] {NONE, NONE, NONE, 200}, line, 1e-9);
    }

    @Test
    public void signalIsAnAverageOfTheSourceLine() {
        PriceChangeRatio rate = new PriceChangeRatio(settings(1, 2), new Paint(), 0, 0);
        SignalIndicator signal = new SignalIndicator(settings(1, 2), new Paint(), 0, 0, rate);
        CandleBuilder data = closes(new double[] {100, 110, 121, 133.1}, null);
        compute(rate, data);
        double[] line = compute(signal, data);
        // the rate is 110 from bar 1 on, so its 2-bar average is 110 from bar 2 on
        assertArrayEquals(new double[] {NONE, NONE, 110, 110}, line, 1e-9);
        assertEquals(5159, signal.getIndicatorId());
        assertEquals("Signal[2]", signal.getLabel());
    }

    @Test
    public void netBuyingBarsRunFromZeroToTheValueOnEveryBar() {
        // values[0] of each bar is the net buying; a plot of 0..200 px for -60..80
        double[] net = {50, -30, 80, 20, -60};
        double[][] rows = new double[net.length][];
        for (int i = 0; i < net.length; i++) rows[i] = new double[] {net[i], 1, 1, 1, 1};
        TreeNode node = settings(1);
        node.put("indicator_color", new ArrayList<>(Arrays.asList("a", "b")));
        node.put("indicator_custom_color", new ArrayList<>(Arrays.asList("0xffff0000", "0xff0000ff")));
        NetBuyingBarIndicator bars = new NetBuyingBarIndicator(node, new Paint(), 0, 0);
        bars.bindBuilder(bars(rows));
        bars.setPlotArea(new ChartRect(0, 0, 500, 200));
        bars.setStartIndex(0);
        bars.setEndIndex(net.length);
        bars.setIndexOffset(net.length);
        bars.reset();
        bars.computeExtremes();
        final ArrayList<RectF> drawn = new ArrayList<>();
        bars.draw(new Canvas(Bitmap.createBitmap(500, 200, Bitmap.Config.ARGB_8888)) {
            @Override public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                drawn.add(bounds);
            }
        });
        assertEquals(2 * net.length, drawn.size());
        double zero = bars.valueToPixel(0);
        for (int i = 0; i < drawn.size(); i++) {
            double top = bars.valueToPixel(net[i % net.length]);
            assertEquals("top of bar " + i, Math.min(top, zero), drawn.get(i).top, 1e-3);
            assertEquals("bottom of bar " + i, Math.max(top, zero), drawn.get(i).bottom, 1e-3);
        }
    }
}
