package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.ChartScreenTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.custom.list.base.ListItemInfo;
import axis.form.customs.AxCodeFlip;
import server.AxisServer;

/** The stock screen (400) opened from the home list shows the stock tapped, a second one too, with its price. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StockScreenTest {
    private MainActivity activity;
    private final List<String> rows = new ArrayList<>();

    @Test
    public void eachStockTappedOnTheHomeListShowsWithItsPrice() throws Exception {
        AxisServer server = new AxisServer(new File("src/main/assets"), AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
        try {
            activity = AppStartRun.launchToHome();
            // the home list's second stock, then the next one of that list by a tap on the code's right side
            String second = openRow(1);
            AxCodeFlip code = (AxCodeFlip) form("ctCode").getObject("ctCode");
            waitFor("the screen's requests answered", () -> !code.getWait()); // a waiting screen takes no tap
            View flip = code.getView();
            long now = SystemClock.uptimeMillis();
            flip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, flip.getWidth() - 5, 5, 0));
            flip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, flip.getWidth() - 5, 5, 0));
            String third = shows(rows.get(2));
            assertTrue(second + " then " + third, !second.equals(third));
        } finally {
            server.stop();
        }
    }

    /** Taps the home list's stock row of that rank; the stock screen shows its code and an opinion on its price. */
    private String openRow(int rank) throws Exception {
        waitFor("home rows", () -> stockRows().size() > rank);
        ListView list = list(form("grNews").getView2());
        for (int p : stockRows()) {
            rows.add(((ListItemInfo) list.getAdapter().getItem(p)).getData()[1].trim());
        }
        list.performItemClick(null, stockRows().get(rank), 0);
        return shows(rows.get(rank));
    }

    private String shows(String code) throws Exception {
        waitFor("the stock screen of " + code, () -> code.equals(((AxCodeFlip) form("ctCode").getObject("ctCode")).lu_getCurrentCode()));
        waitFor("the opinion on the price of " + code, () -> {
            Object today = form("opInvest").formInterface.formInterface.m_Listener;
            return code.equals(ReflectionHelpers.getField(today, "m_sCode"))
                    && (Float) ReflectionHelpers.getField(today, "m_Close") > 0;
        });
        return code;
    }

    /** The home list's positions of stock rows. */
    private List<Integer> stockRows() {
        ListView list = list(form("grNews").getView2());
        List<Integer> out = new ArrayList<>();
        for (int p = 0; list != null && p < list.getAdapter().getCount(); p++) {
            if (isStock(list.getAdapter().getItem(p))) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean isStock(Object item) {
        return item instanceof ListItemInfo && ((ListItemInfo) item).type == ListItemInfo.ItemType.Sise;
    }

    private axView form(String objectName) {
        try {
            return AppStartRun.formWithObject(activity.getWindow().getDecorView(), objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
