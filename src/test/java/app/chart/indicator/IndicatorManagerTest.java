package app.chart.indicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import app.chart.bars.SeriesCollection;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.ScreenScaler;

@RunWith(RobolectricTestRunner.class)
public class IndicatorManagerTest {
    Activity activity;
    IndicatorManager manager;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTheme.install(activity);
        manager = new IndicatorManager(new Paint(), activity);
    }

    static TreeNode region(TreeNode... indicators) {
        TreeNode region = new TreeNode();
        for (TreeNode indicator : indicators) {
            indicator.setActive(true);
            region.addChild(indicator);
        }
        return region;
    }

    static TreeNode option(int id, int option) {
        TreeNode node = IndicatorFamiliesTest.node(id, 5, 3, 2);
        node.put("indicator_option", option);
        return node;
    }

    List<Integer> ids() {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; ; i++) {
            try {
                ids.add(manager.getIndicator(i).getIndicatorId());
            } catch (IndexOutOfBoundsException end) {
                return ids;
            }
        }
    }

    @Test
    public void eachCodeGetsTheRendererThatDrawsIt() {
        manager.loadIndicators(region(option(110, 0), option(710, 0), option(2200, 0), option(5180, 0), option(5190, 0),
                option(9010, 0), option(9020, 0), option(9030, 0), option(9010, 1)));
        assertEquals(Arrays.asList(110, 710, 2200, 5180, 5190, 9010, 9020, 9030, 9010), ids());
    }

    @Test
    public void theRegionSharesOneRangeWidenedByThePadding() {
        TreeNode averages = IndicatorFamiliesTest.node(2000, 3, 5);
        averages.put("indicator_array", new ArrayList<>(Arrays.asList(new HashMap<>(), new HashMap<>())));
        manager.loadIndicators(region(IndicatorFamiliesTest.node(10), averages));
        assertEquals(Arrays.asList(10, 2001, 2002), ids());

        SeriesCollection data = new SeriesCollection();
        data.addOrReplace(IndicatorFamiliesTest.days());
        manager.updateIndicatorValues(data);
        manager.setSelectedIndex(0);
        manager.setMode(IndicatorFamiliesTest.DAYS.length);
        manager.computeRange();

        // candle lows/highs 8000..16000, then 10% below and 10% of the widened range above
        assertEquals(7200, manager.getMinValue(), 1e-6);
        assertEquals(16880, manager.getMaxValue(), 1e-6);
        assertEquals(16880, manager.getIndicator(2).getMaxValue(), 1e-6);
        assertEquals("MA[5]", manager.getIndicator(2).getLabel());
    }

    @Test
    public void drawingPutsEachLineInsideThePlot() {
        // chartview > view_manager (view_manager_* keys) > chart_region > the node the manager loads > indicators
        TreeNode viewManager = new TreeNode();
        TreeNode chartRegion = new TreeNode();
        viewManager.addChild(chartRegion);
        viewManager.put("view_manager_legend_font_size", 12);
        chartRegion.put("chart_region_current_price", true);
        TreeNode average = IndicatorFamiliesTest.node(2000, 3);
        average.put("indicator_array", new ArrayList<>(Arrays.asList(new HashMap<>(average.getValues()))));
        TreeNode indicators = region(IndicatorFamiliesTest.node(10), average);
        chartRegion.addChild(indicators);
        manager.loadIndicators(indicators);
        SeriesCollection data = new SeriesCollection();
        data.addOrReplace(IndicatorFamiliesTest.days());
        manager.updateIndicatorValues(data);
        ChartRect plot = new ChartRect(0, 20, 400, 300);
        manager.setViewport(plot);
        manager.setScale(10);
        manager.setSelectedIndex(0);
        manager.setMode(10);
        manager.initIndicators();
        manager.computeRange();
        ScreenScaler.init(activity);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 340, Bitmap.Config.ARGB_8888));
        manager.drawIndicators(canvas);
        manager.drawLegend(canvas);

        RectF line = new RectF();
        manager.getIndicator(1).getCanvasBuffer().computeBounds(line, true);
        // closes of bars 2..9 (MA 3): highest average 14000 and lowest 10000 against the range 7200..16880
        assertEquals(320 - (14000 - 7200) * 300 / 9680.0, line.top, 0.5);
        assertEquals(320 - (10000 - 7200) * 300 / 9680.0, line.bottom, 0.5);
        assertEquals(false, manager.getIndicator(0).getCanvasBuffer().isEmpty());
    }

    @Test
    public void aPaneOfOverlaysOnlyIsDrawnWithItsPriceAxisFlagsSet() {
        TreeNode viewManager = new TreeNode();
        TreeNode chartRegion = new TreeNode();
        viewManager.addChild(chartRegion);
        viewManager.put("view_manager_legend_font_size", 12);
        viewManager.put("view_manager_left_price_tick_width", true);
        viewManager.put("view_manager_right_price_tick_width", true);
        TreeNode average = IndicatorFamiliesTest.node(2000, 3);
        average.put("indicator_array", new ArrayList<>(Arrays.asList(new HashMap<>(average.getValues()))));
        TreeNode indicators = region(average);
        chartRegion.addChild(indicators);
        manager.loadIndicators(indicators);
        SeriesCollection data = new SeriesCollection();
        data.addOrReplace(IndicatorFamiliesTest.days());
        manager.updateIndicatorValues(data);
        manager.setViewport(new ChartRect(0, 20, 400, 300));
        manager.setScale(10);
        manager.setSelectedIndex(0);
        manager.setMode(10);
        manager.initIndicators();
        manager.computeRange();
        ScreenScaler.init(activity);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 340, Bitmap.Config.ARGB_8888));
        manager.drawIndicators(canvas);
        manager.drawAxisTicks(canvas);

        assertEquals(false, manager.getIndicator(0).getCanvasBuffer().isEmpty());
    }
}
