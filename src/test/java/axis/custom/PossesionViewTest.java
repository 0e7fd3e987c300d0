package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.core.view.axView;
import axis.custom.list.PossesionInfo;
import axis.form.objects.base.axBaseObject;
import axis.services.login.axLogin;
import kr.co.cyvero.aichart.main.AppStartRun;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import server.AxisServer;

/** Holdings from the start: the user's holdings of the server's data file show on the holdings screen with their profit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PossesionViewTest {
    private AxisServer server;
    private File holdings;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        holdings = new File("target/server-data/holdings-" + System.nanoTime() + ".txt");
        Properties settings = AxisServer.loadSettings(new File("stubs/server/server.properties"));
        settings.setProperty("holdings", holdings.getPath());
        server = new AxisServer(new File("src/main/assets"), settings);
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theHoldingsScreenShowsEachHoldingWithItsProfit() throws Exception {
        activity = AppStartRun.launchToHome();
        String user = axLogin.sharedService().lu_getUser();
        holdings.getParentFile().mkdirs();
        // bought cheap, bought dear, another user's, and a code of no code table
        Files.write(holdings.toPath(), Arrays.asList(user + "\t1\t000010\t100\t10", user + "\t2\t000020\t99999999\t3",
                "A00000000000\t1\t000030\t100\t1", user + "\t1\t999999\t100\t1"), StandardCharsets.UTF_8);

        tap("btMenu");
        tap("btOwn");
        waitFor(() -> AppStartRun.currentScreen(activity) == 600 && rows().size() == 2);
        List<PossesionInfo> rows = rows();
        assertEquals(Arrays.asList("000010", "000020"), Arrays.asList(rows.get(0).m_strCode, rows.get(1).m_strCode));
        assertEquals(10, rows.get(0).m_lBuyVol);
        assertEquals(99999999, rows.get(1).m_lBuyPrice);
        for (PossesionInfo row : rows) {
            double profit = (row.m_dCurrent - row.m_lBuyPrice) * 100 / row.m_lBuyPrice;
            assertEquals(profit, row.m_dRevenue, 0.006);
        }
        assertTrue(rows.get(0).m_dRevenue > 0 && rows.get(1).m_dRevenue < 0);
    }

    private List<PossesionInfo> rows() {
        axView form = form("gxDataList");
        List<PossesionInfo> out = new ArrayList<>();
        if (form == null || !(form.formInterface.formInterface.m_Listener instanceof PossesionView)) return out;
        for (Object row : ((PossesionView) form.formInterface.formInterface.m_Listener).m_dataList) out.add((PossesionInfo) row);
        return out;
    }

    private axView form(String objectName) {
        try {
            return AppStartRun.formWithObject(activity.getWindow().getDecorView(), objectName);
        } catch (Exception e) {
            return null;
        }
    }

    /** Taps the button of that name on the screen, at a person's pace. */
    private void tap(String button) throws Exception {
        waitFor(() -> form(button) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View view = ((axBaseObject) form(button).getObject(button)).getView();
        AppStartRun.tap(view);
    }

    /** Drives the main looper until the condition holds (the server answers within seconds). */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
