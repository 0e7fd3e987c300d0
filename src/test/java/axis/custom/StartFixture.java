package axis.custom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import axis.core.view.axView;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.form.objects.base.axBaseObject;
import kr.co.cyvero.aichart.main.AppStartRun;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import server.AxisServer;

/** The app from its start against the replacement server, whose holdings file lies under target/: taps and what the screens show. */
class StartFixture {
    final File holdings = new File("target/server-data/holdings-" + System.nanoTime() + ".txt");
    final AxisServer server;
    MainActivity activity;

    StartFixture() throws Exception {
        Properties settings = AxisServer.loadSettings(new File("stubs/server/server.properties"));
        settings.setProperty("holdings", holdings.getPath());
        holdings.getParentFile().mkdirs();
        server = new AxisServer(new File("src/main/assets"), settings);
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
    }

    void launch() throws Exception {
        activity = AppStartRun.launchToHome();
    }

    /** The form on screen that holds an object of that name. */
    axView form(String objectName) {
        try {
            return AppStartRun.formWithObject(activity.getWindow().getDecorView(), objectName);
        } catch (Exception e) {
            return null;
        }
    }

    /** Taps the button of that name on the screen, at a person's pace. */
    void tap(String button) throws Exception {
        waitFor(() -> form(button) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View view = ((axBaseObject) form(button).getObject(button)).getView();
        AppStartRun.tap(view);
    }

    /** Drives the main looper until the condition holds (the server answers within seconds). */
    static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The rows of the home list, by code. */
    Map<String, HomeTradeAnalysisItem> homeRows() {
        Map<String, HomeTradeAnalysisItem> out = new HashMap<>();
        axView home = form("btTop");
        if (home != null) collect(home.getView2(), out);
        return out;
    }

    private static void collect(View view, Map<String, HomeTradeAnalysisItem> out) {
        if (view instanceof HomeTradeAnalysisItem) out.put(((HomeTradeAnalysisItem) view).getCode(), (HomeTradeAnalysisItem) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    static InterestCellInfo info(HomeTradeAnalysisItem row) {
        return (InterestCellInfo) field(row, "m_cellInfo");
    }

    static Object field(Object owner, String name) {
        try {
            Field f = (owner instanceof axView ? axView.class : owner.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
