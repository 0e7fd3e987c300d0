package app.chart.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import app.chart.config.ChartConfig;
import app.chart.render.LineStyle;

@RunWith(RobolectricTestRunner.class)
public class ChartStoreTest {
    private ChartStore store;

    @Before
    public void setUp() {
        store = ChartStore.clearChildren();
        store.setContext(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void settingsTreeIsSavedAndReadBack() {
        TreeNode root = new TreeNode();
        root.put("engine_object_kind", 0);
        root.put("chartview_name", "main");
        TreeNode pane = new TreeNode();
        pane.put("engine_object_kind", 10);
        HashMap rect = new HashMap();
        rect.put("left", 0);
        rect.put("width", 540);
        pane.put("view_manager_rect", rect);
        ArrayList dash = new ArrayList();
        dash.add(4);
        dash.add(2);
        pane.put("view_manager_dash", dash);
        root.addChild(pane);

        assertTrue(store.saveMapFile(store.addChild(root), "winix_test_node.tab"));
        TreeNode read = store.mapToChartData(store.findInParent("winix_test_node.tab"));

        assertEquals("main", read.get("chartview_name"));
        assertEquals(1, read.getChildCount());
        assertEquals(540, ((HashMap) read.getChild(0).get("view_manager_rect")).get("width"));
        assertEquals(dash, read.getChild(0).get("view_manager_dash"));
    }

    @Test
    public void missingSettingsFileComesFromTheAssetsAndIsCopied() {
        File copy = new File(ChartConfig.chartDir + "winix_infosetting.tab");
        copy.delete();
        assertTrue(store.findInParent("winix_infosetting.tab").isEmpty());
        assertTrue(copy.exists());
        assertEquals(null, store.findInParent("winix_no_such_file.tab"));
        assertFalse(new File(ChartConfig.chartDir + "winix_no_such_file.tab").exists());
    }

    @Test
    public void dashedLineKeepsItsIntervalsWhenSavedAndReadAgain() throws Exception {
        ChartTheme.install(Robolectric.buildActivity(Activity.class).setup().get());
        LineStyle style = new LineStyle();
        style.color = 0xff0000ff;
        style.strokeWidth = 1;
        style.dashIntervals = new float[] { 4, 4, 4, 4 };

        LineStyle read = store.mapToLineStyle(store.lineStyleToMap(style));
        assertArrayEquals(style.dashIntervals, read.dashIntervals, 0f);
        assertArrayEquals(style.dashIntervals, store.mapToLineStyle(store.lineStyleToMap(read)).dashIntervals, 0f);
    }
}
