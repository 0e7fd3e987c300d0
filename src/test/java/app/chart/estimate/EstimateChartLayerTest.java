package app.chart.estimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import app.chart.bars.CandleBuilder;
import app.chart.bars.DataTable;
import app.chart.bars.SeriesCollection;
import app.chart.bars.UnitData;
import app.chart.indicator4.PriceChangeRatio;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;

/** Drawing tools placed on a pane of 10 bars, 50 px each, prices 0..100 over 200 px. */
@RunWith(RobolectricTestRunner.class)
public class EstimateChartLayerTest {
    private Activity activity;
    private SeriesCollection series;
    private DataTable prices = new DataTable();
    private TreeNode region;
    private TreeNode list;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTheme.install(activity);
        UnitData[] units = new UnitData[10];
        for (int i = 0; i < units.length; i++) {
            units[i] = new UnitData();
            units[i].date = "202612" + (10 + i);
            units[i].time = "";
            units[i].values = new double[] {50, 60, 40, 50 + i, 1000, 0};
        }
        CandleBuilder bars = new CandleBuilder();
        bars.setSymbol("000030");
        bars.getStore().setBars(units);
        bars.setPeriod(361);
        prices.setUnitData(units);
        series = new SeriesCollection();
        series.addOrReplace(bars);

        // the bar slots (shared by every renderer) come from an indicator laid out on the pane
        TreeNode settings = new TreeNode();
        ArrayList index = new ArrayList();
        index.add(1);
        settings.put("indicator_index", index);
        settings.put("indicator_visible", true);
        PriceChangeRatio indicator = new PriceChangeRatio(settings, new Paint(), 0, 0);
        indicator.bindBuilder(bars);
        indicator.setPlotArea(new ChartRect(0, 0, 500, 200));
        indicator.setStartIndex(0);
        indicator.setEndIndex(10);
        indicator.setIndexOffset(10);
        indicator.reset();

        // chart view > pane > region > estimate list, as the settings tree nests them
        TreeNode root = new TreeNode();
        HashMap line = new HashMap();
        line.put("color", "0xff0000ff");
        line.put("width", 2);
        root.put("chartview_estimate_line", line);
        TreeNode pane = new TreeNode();
        HashMap font = new HashMap();
        font.put("fontSize", 10);
        pane.put("view_manager_bottom_tick_font", font);
        region = new TreeNode();
        list = new TreeNode();
        list.put("engine_object_kind", 41);
        root.addChild(pane);
        pane.addChild(region);
        region.addChild(list);
    }

    private EstimateChartLayer layer() {
        EstimateChartLayer layer = new EstimateChartLayer(activity, new Paint());
        layer.setDataSet(list);
        layer.setChartDataList(series);
        layer.setTheme(new ChartRect(0, 0, 500, 200));
        layer.setFillStyle(0);
        layer.setLineStyle(10);
        layer.setAlignment(10);
        layer.setRange(0, 100);
        layer.setLabelFormat(prices);
        return layer;
    }

    @Test
    public void trendLinePlacedWithTwoTapsIsSavedAndReadBack() {
        EstimateChartLayer layer = layer();
        layer.setItemType(2, 110);
        assertTrue(layer.addPoint(new ChartPoint(75, 100), 0, true, true));
        assertFalse(layer.addPoint(new ChartPoint(420, 50), 1, true, true));
        assertEquals(1, layer.getItemCount());
        EstimateRenderer line = layer.getItem(0);
        assertEquals(110, line.getStyleId());
        assertPoint(line.getEstimateData().points.get(0), 1, "20261211", 50);
        assertPoint(line.getEstimateData().points.get(1), 8, "20261218", 75);

        // saved into the settings tree (after the default style child), written to JSON and read
        // back into a new layer
        layer.saveIndices();
        ChartStore store = ChartStore.clearChildren();
        store.saveMapFile(store.addChild(list), "winix_test_estimate.tab");
        list = store.mapToChartData(store.findInParent("winix_test_estimate.tab"));
        region.clearChildren();
        region.addChild(list);
        EstimateChartLayer restored = layer();
        assertEquals(1, restored.getItemCount());
        EstimateRenderer again = restored.getItem(0);
        assertEquals(110, again.getStyleId());
        assertEquals(2, again.getEstimateData().points.size());
        assertPoint(again.getEstimateData().points.get(0), 1, "20261211", 50);
        assertPoint(again.getEstimateData().points.get(1), 8, "20261218", 75);
    }

    @Test
    public void eachNewToolKeepsItsOwnPoints() {
        EstimateChartLayer layer = layer();
        layer.setItemType(2, 62);
        layer.addPoint(new ChartPoint(25, 0), 0, true, true);
        layer.addPoint(new ChartPoint(225, 200), 1, true, true);
        layer.setItemType(2, 100);
        layer.addPoint(new ChartPoint(275, 100), 0, true, true);
        layer.addPoint(new ChartPoint(475, 100), 1, true, true);
        list.clearChildren();
        layer.saveIndices();

        assertEquals(2, list.getChildCount());
        assertEquals(62, list.getChild(0).get("estimate_id"));
        assertEquals(100, list.getChild(1).get("estimate_id"));
        assertEquals(0, ((HashMap) ((ArrayList) list.getChild(0).get("estimate_data")).get(0)).get("index"));
        assertEquals(5, ((HashMap) ((ArrayList) list.getChild(1).get("estimate_data")).get(0)).get("index"));
    }

    @Test
    public void draggingThePickedPointMovesItByWholeBars() {
        EstimateChartLayer layer = layer();
        layer.setItemType(2, 110);
        layer.addPoint(new ChartPoint(75, 100), 0, true, true);
        layer.addPoint(new ChartPoint(420, 50), 1, true, true);
        EstimateRenderer line = layer.getItem(0);
        // a trend line drags its second point until a hit test picks another; -120 px is 2 bars back
        line.moveEstimate(new ChartPoint(-120, 20));
        assertPoint(line.getEstimateData().points.get(1), 6, "20261216", 65);
        // a drag past the last bar stops there
        line.moveEstimate(new ChartPoint(500, 0));
        assertEquals(9, line.getEstimateData().points.get(1).index);
    }

    @Test
    public void everyToolIsPlacedAndDrawn() {
        int[] tools = {10, 11, 20, 21, 22, 30, 31, 32, 40, 41, 42, 43, 50, 51, 60, 61, 62, 63, 64, 70, 71, 72, 73,
                80, 81, 82, 83, 84, 90, 100, 110, 111};
        EstimateChartLayer layer = layer();
        for (int i = 0; i < tools.length; i++) {
            layer.setItemType(2, tools[i]);
            for (int tap = 0; layer.getItemCount() == i; tap++)
                layer.addPoint(new ChartPoint(25 + 100 * tap, 40 + 30 * tap), tap, true, true);
            assertEquals(tools[i], layer.getItem(i).getStyleId());
        }
        layer.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(500, 200, android.graphics.Bitmap.Config.ARGB_8888)));
        // every tool but the diagonal grid (73, which keeps only its handles) records its outline
        for (int i = 0; i < tools.length; i++)
            assertEquals("tool " + tools[i], tools[i] == 73, layer.getItem(i).getLinePath().isEmpty());
    }

    private static void assertPoint(EstimatePoint point, int index, String date, double value) {
        assertEquals(index, point.index);
        assertEquals(date, point.labelKey);
        assertEquals(value, point.value, 1e-9);
    }
}
