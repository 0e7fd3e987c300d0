package kr.co.cyvero.aichart.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.custom.StartFixture;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseObject;

/**
 * From the home screen the start reaches, every screen of the menu list opens by its button (the menu bar, the
 * menu screen AI010000) or by changeView, shows its form and fills from the replacement server; the popups open
 * by their buttons and close by theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenTourTest {

    @Rule
    public final StartFixture app = new StartFixture();
    private MainActivity activity;
    private final List<String> faults = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void everyMenuScreenOpensByItsButtonAndFillsFromTheServer() throws Exception {
        // a reply that throws in a screen kills the session's thread: no screen gets an answer after it
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> faults.add(thread.getName() + " died: " + e));
        try {
            activity = app.launch();
            check("menu bar AI000001 on screen", () -> onScreen(object("AI000001", "btMenu")));
            check("home: the list shows the PIAOGRID rows", () -> visibleRows(form("AI020000")) > 2);

            // the screens the others open: a stock's current price (from a home list row, as a person opens it),
            // the index search, the withdrawal
            ListView home = AppStartRun.list(form("AI020000").getView2());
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
        AppStartRun.tap((AxisForm) object);
        shows(index, formName);
    }

    private void change(int index, String formName) throws Exception {
        activity.changeView(index);
        shows(index, formName);
    }

    private void shows(int index, String formName) throws Exception {
        check("screen " + index + " shows " + formName, () -> AppStartRun.currentScreen(activity) == index && form(formName) != null);
    }

    /** Taps the button that opens a popup, checks its form shows in a window of its own, whole, and closes it by its button. */
    private void popup(String onForm, String button, String popupForm) throws Exception {
        if (object(onForm, button) == null) {
            faults.add(onForm + " has no button " + button);
            return;
        }
        AppStartRun.tap((AxisForm) object(onForm, button));
        check(button + " opens popup " + popupForm, () -> popupForm(popupForm) != null);
        axView popup = popupForm(popupForm);
        if (popup != null) {
            check(popupForm + " opaque, its objects whole in its window", () -> AppStartRun.opaqueAndWhole(popup));
            AppStartRun.tap((AxisForm) popup.getObject("btClose"));
            check(popupForm + " closes by btClose", () -> popupForm(popupForm) == null);
        }
    }

    /** Drives the main looper until the condition holds (the server answers within seconds), else notes a fault. */
    private void check(String what, BooleanSupplier condition) throws Exception {
        if (!AppStartRun.await(condition, AppStartRun.WAIT)) {
            System.out.println("tour: " + what + ": NO");
            faults.add(what);
        }
    }

    private Object object(String formName, String name) {
        axView form = form(formName);
        return form == null ? null : form.getObject(name);
    }

    /** The form of that name shown in the main window (a screen, its sub-forms, the menu bar). */
    private axView form(String formName) {
        return AppStartRun.formNamed(activity.getWindow().getDecorView(), formName);
    }

    private axView popupForm(String formName) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            axView form = dialog.isShowing() ? AppStartRun.formNamed(dialog.getWindow().getDecorView(), formName) : null;
            if (form != null) {
                return form;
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
        ListView list = AppStartRun.list(form.getView2());
        return list == null ? 0 : list.getChildCount();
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
        return ReflectionHelpers.getField(owner, name);
    }
}
