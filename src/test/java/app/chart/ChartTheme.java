package app.chart;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.chart.store.ChartStore;
import app.chart.util.ThemeManager;

/**
 * Test setup for the chart engine. ThemeManager.init can't run (the colour-table file name is a
 * blank format literal, so its constructor reads nothing and throws); the engine's indicators and
 * drawing tools call ThemeManager.getInstance() in their constructors, so the tests install an
 * instance with an empty colour table (every colour key then resolves to "" / 0).
 */
public final class ChartTheme {
    private ChartTheme() {}

    public static void install(Context context) throws Exception {
        ChartStore.clearChildren().setContext(context);
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        ThemeManager theme = (ThemeManager) ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(ThemeManager.class);
        theme.context = context;
        Field entries = ThemeManager.class.getDeclaredField("entries");
        entries.setAccessible(true);
        entries.set(theme, new HashMap());
        Field instance = ThemeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, theme);
    }
}
