package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.ChartScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.base.axBaseObject;
import server.AxisServer;

/**
 * The index slot editor (910): a slot's button opens the index search (920), the row picked fills the slot, 저장 keeps it;
 * the index screen (901) shows the slots and the opinion of the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexScreensTest {
    private MainActivity activity;

    @Test
    public void aSlotTakesTheIndexPickedInTheSearchAndKeepsIt() throws Exception {
        AxisServer server = new AxisServer(new File("src/main/assets"), AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
        try {
            activity = AppStartRun.launchToHome();
            openEditor();
            // the domestic indices two to a row; every slot the editor shows filled, slot 6's button named after its index
            axGridEx list = (axGridEx) object("gxJisuList");
            assertEquals("001 0001", list.getItemData(0, 0) + " " + list.getItemData(0, 2));
            waitFor("six slots", () -> !data("opCode6").isEmpty() && !((axButton) object("btJisu6")).lu_gettext().equals("지수6"));

            tap(form("btJisu3"), "btJisu3");
            waitFor("the index search", () -> popup("gxSearchedList") != null && rows(popup("gxSearchedList")) > 1);
            axGridEx grid = (axGridEx) popup("gxSearchedList").getObject("gxSearchedList");
            int row = 1;
            String code = grid.getItemData(row, 0), name = grid.getItemData(row, 1);
            assertNotEquals(code, data("opCode3"));
            pace();
            AppStartRun.tap(((List<View>) ReflectionHelpers.getField(grid, "m_arrRowMain")).get(row));
            waitFor("slot 3 takes " + code, () -> popup("gxSearchedList") == null && data("opCode3").equals(code)
                    && ((axButton) object("btJisu3")).lu_gettext().equals(name));

            tap(form("btSave"), "btSave");
            waitFor("saved", () -> !((AxisForm) object("btSave")).getWait());
            openEditor();
            waitFor("slot 3 kept " + code, () -> data("opCode3").equals(code));

            // the index screen (901) shows the slots; a slot tapped shows its index's opinion on its price
            tap(form("btMenu"), "btMenu");
            waitFor("the menu", () -> form("btJisu") != null);
            tap(form("btJisu"), "btJisu");
            waitFor("the index screen's first opinion", () -> !"".equals(today("m_sCode")) && (Float) today("m_Close") > 0);
            assertNotEquals(code, today("m_sCode"));
            tap(form("btSlot3"), "btSlot3");
            waitFor("the opinion of slot 3, " + code, () -> code.equals(today("m_sCode")) && (Float) today("m_Close") > 0);
        } finally {
            server.stop();
        }
    }

    private void openEditor() throws Exception {
        tap(form("btMenu"), "btMenu");
        waitFor("the menu", () -> form("btJisuEdit") != null);
        tap(form("btJisuEdit"), "btJisuEdit");
        waitFor("the editor", () -> AppStartRun.currentScreen(activity) == 910 && !data("opCode1").isEmpty());
    }

    /** A field of the index screen's opinion (axTodayForJisu). */
    private Object today(String field) {
        return ReflectionHelpers.getField(form("opInvest").formInterface.formInterface.m_Listener, field);
    }

    private String data(String name) {
        return ((axBaseObject) object(name)).getData().trim();
    }

    private static int rows(axView form) {
        return ((axBaseObject) form.getObject("gxSearchedList")).getValidRowCount();
    }

    private axView form(String objectName) {
        try {
            return AppStartRun.formWithObject(activity.getWindow().getDecorView(), objectName);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object object(String name) {
        return form(name).getObject(name);
    }

    private static axView popup(String objectName) {
        try {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                axView form = dialog.isShowing() ? AppStartRun.formWithObject(dialog.getWindow().getDecorView(), objectName) : null;
                if (form != null) {
                    return form;
                }
            }
            return null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A person's tap on a form's button once the screen is not waiting (a waiting screen takes no tap). */
    private static void tap(axView form, String name) throws Exception {
        waitFor(name + " ready", () -> !((AxisForm) form.getObject(name)).getWait());
        pace();
        AppStartRun.tap(((axBaseObject) form.getObject(name)).getView());
    }

    private static void pace() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
