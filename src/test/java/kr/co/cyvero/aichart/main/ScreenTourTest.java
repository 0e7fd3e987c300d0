package kr.co.cyvero.aichart.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import axis.core.view.axView;
import axis.core.wizard.axWorks;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.base.axBaseObject;
import server.AxisServer;

/**
 * From the home screen the start reaches, every screen of the menu list opens by its button (the menu bar, the
 * menu screen AI010000) or by changeView, shows its form and fills from the replacement server; the popups open
 * by their buttons and close by theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenTourTest {

    private MainActivity activity;
    private final List<String> faults = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void everyMenuScreenOpensByItsButtonAndFillsFromTheServer() throws Exception {
        AxisServer server = new AxisServer(new File("src/main/assets"),
                AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
        // a reply that throws in a screen kills the session's thread: no screen gets an answer after it
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> faults.add(thread.getName() + " died: " + e));
        try {
            activity = AppStartRun.launchToHome();
            check("menu bar AI000001 on screen", () -> onScreen(object("AI000001", "btMenu")));
            check("home: the list shows the PIAOGRID rows", () -> visibleRows(form("AI020000")) > 2);

            // the screens the others open: a stock's current price (from a home list row, as a person opens it),
            // the index search, the withdrawal
            ListView home = list(form("AI020000").getView2());
            for (int p = 0; p < home.getAdapter().getCount(); p++) {
                Object row = home.getAdapter().getItem(p);
                if (row instanceof ListItemInfo && ((ListItemInfo) row).type == ListItemInfo.ItemType.Sise) {
                    home.performItemClick(null, p, 0);
                    break;
                }
            }
            shows(400, "AI040000");
            check("stock: PIAOANAM opinion", () -> filled(object("AI040010", "opInvest")));
            check("stock: PIWONEWS rows", () -> rows(object("AI041000", "grList")) > 0);
            change(920, "AI092000");
            check("index search: rows", () -> rows(object("AI092000", "gxSearchedList")) > 0);
            change(1620, "AI162000");

            menuBar("btMenu", 100, "AI010000");
            Object[][] menu = {
                {"btInterest", 500, "AI050000"}, {"btSearch", 510, "AI051000"}, {"btChart", 300, "AI030000"},
                {"btOwn", 600, "AI060000"}, {"btAlarm", 800, "AI080000"}, {"btAlarmRecv", 810, "AI081000"},
                {"btJisu", 901, "AI090100"}, {"btNotice", 1610, "AI161000"}, {"btVoucher", 1630, "AI163000"},
                {"btSetting", 1600, "AI160000"}, {"btHome", 200, "AI020000"}, {"btJisuEdit", 910, "AI091000"},
            };
            for (Object[] m : menu) {
                menuBar("btMenu", 100, "AI010000");
                open((String) m[0], "AI010000", (Integer) m[1], (String) m[2]);
                switch ((Integer) m[1]) {
                    case 200:
                        check("home rows", () -> visibleRows(form("AI020000")) > 2);
                        break;
                    case 500:
                        popup("AI050000", "btAddCode", "AI050001");
                        popup("AI050000", "btEditGroup", "AI050010");
                        break;
                    case 300:
                        check("chart: PIBOMGOP candles", () -> candles(object("AI030000", "AIChart")) > 0);
                        break;
                    case 600:
                        popup("AI060000", "btAddOwn", "AI060002");
                        popup("AI060000", "btEditOwn", "AI060010");
                        break;
                    case 800:
                        popup("AI080000", "btAdd", "AI080100");
                        break;
                    case 901:
                        check("index: PIAOANAM opinion", () -> filled(object("AI090110", "opInvest")));
                        break;
                    case 910:
                        check("index edit: PIKOJSLT codes", () -> filled(object("AI091000", "opCode1")));
                        break;
                    case 1610:
                        check("notices: PIAOGLST rows", () -> rows(object("AI161000", "gxList")) > 0
                                && rows(object("AI161000", "gxImportant")) > 0);
                        break;
                    default:
                        break;
                }
            }
            assertTrue(String.join("\n", faults), faults.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            server.stop();
        }
    }

    /** Taps a button of the menu bar, the screen with its form follows. */
    private void menuBar(String button, int index, String formName) throws Exception {
        open(button, "AI000001", index, formName);
    }

    private void open(String button, String onForm, int index, String formName) throws Exception {
        Object object = object(onForm, button);
        if (object == null) {
            faults.add(onForm + " has no button " + button);
            return;
        }
        pause();
        AppStartRun.tap(((axBaseObject) object).getView());
        shows(index, formName);
    }

    private void change(int index, String formName) throws Exception {
        activity.changeView(index);
        shows(index, formName);
    }

    private void shows(int index, String formName) throws Exception {
        check("screen " + index + " shows " + formName, () -> AppStartRun.currentScreen(activity) == index && form(formName) != null);
    }

    /** Taps the button that opens a popup, checks its form shows in a window of its own, and closes it by its button. */
    private void popup(String onForm, String button, String popupForm) throws Exception {
        if (object(onForm, button) == null) {
            faults.add(onForm + " has no button " + button);
            return;
        }
        pause();
        AppStartRun.tap(((axBaseObject) object(onForm, button)).getView());
        check(button + " opens popup " + popupForm, () -> popupForm(popupForm) != null);
        axView popup = popupForm(popupForm);
        if (popup != null) {
            pause();
            AppStartRun.tap(((axBaseObject) popup.getObject("btClose")).getView());
            check(popupForm + " closes by btClose", () -> popupForm(popupForm) == null);
        }
    }

    /** A person's pace between taps (a button takes no second tap within 300 ms). */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(20);
    }

    /** Drives the main looper until the condition holds (the server answers within seconds), else notes a fault. */
    private void check(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!safe(condition) && System.currentTimeMillis() < end) {
            // time passes on the phone too: delayed messages (a button's click delay, timers) come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        if (!safe(condition)) {
            System.out.println("tour: " + what + ": NO");
            faults.add(what);
        }
    }

    private static boolean safe(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Object object(String formName, String name) {
        axView form = form(formName);
        return form == null ? null : form.getObject(name);
    }

    /** The form of that name shown in the main window (a screen, its sub-forms, the menu bar). */
    private axView form(String formName) {
        return find(activity.getWindow().getDecorView(), formName);
    }

    private axView popupForm(String formName) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            axView form = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), formName) : null;
            if (form != null) {
                return form;
            }
        }
        return null;
    }

    private static axView find(View view, String formName) {
        if (view instanceof axWorks) {
            SparseArray<?> views = (SparseArray<?>) field(field(view, "formHandler"), "views");
            for (int i = 0; views != null && i < views.size(); i++) {
                axView form = find((axView) views.valueAt(i), formName);
                if (form != null) {
                    return form;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                axView form = find(((ViewGroup) view).getChildAt(i), formName);
                if (form != null) {
                    return form;
                }
            }
        }
        return null;
    }

    private static axView find(axView form, String formName) {
        if (form == null || form.properties == null) {
            return null;
        }
        if (formName.equals(form.getFormName())) {
            return form;
        }
        HashMap<?, ?> subs = (HashMap<?, ?>) field(form, "subViews");
        for (Object sub : subs == null ? new ArrayList<>() : subs.values()) {
            axView found = find((axView) sub, formName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean onScreen(Object object) {
        View view = ((axBaseObject) object).getView();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static int rows(Object grid) {
        return ((axBaseObject) grid).getValidRowCount();
    }

    private static boolean filled(Object output) {
        String data = ((axBaseObject) output).getData();
        return data != null && !data.trim().isEmpty();
    }

    /** Rows of the screen's list view that are laid out on screen. */
    private static int visibleRows(axView form) {
        ListView list = list(form.getView2());
        return list == null ? 0 : list.getChildCount();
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

    /** Candles in the chart object's main region (region "8"). */
    private static int candles(Object chartObject) {
        try {
            Object manager = field(field(chartObject, "m_ChartAll"), "m_pRegionManager");
            Method getRegion = manager.getClass().getMethod("getRegion", String.class);
            return (Integer) field(getRegion.invoke(manager, "8"), "m_nCandleCount");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) {
        for (Class<?> c = owner == null ? null : owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // a superclass's
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }
}
