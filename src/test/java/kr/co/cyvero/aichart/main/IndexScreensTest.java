package kr.co.cyvero.aichart.main;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.custom.StartFixture;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGridEx;
import axis.form.objects.base.axBaseObject;

/**
 * The index slot editor (910): a slot's button opens the index search (920), the row picked fills the slot, 저장 keeps it;
 * the index screen (901) shows the slots and the opinion of the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IndexScreensTest {
    @Rule
    public final StartFixture app = new StartFixture();

    @Test
    public void aSlotTakesTheIndexPickedInTheSearchAndKeepsIt() throws Exception {
        app.launch();
        openEditor();
        // the domestic indices two to a row
        axGridEx list = (axGridEx) object("gxJisuList");
        assertEquals("001 0001", list.getItemData(0, 0) + " " + list.getItemData(0, 2));

        app.tap("btJisu3");
        waitFor("the index search", () -> popup("gxSearchedList") != null && rows(popup("gxSearchedList")) > 1);
        assertTrue(AppStartRun.opaqueAndWhole(popup("gxSearchedList")));
        axGridEx grid = (axGridEx) popup("gxSearchedList").getObject("gxSearchedList");
        int row = 1;
        String code = grid.getItemData(row, 0), name = grid.getItemData(row, 1);
        assertNotEquals(code, data("opCode3"));
        View picked = ((List<View>) ReflectionHelpers.getField(grid, "m_arrRowMain")).get(row);
        AppStartRun.tap(grid, picked, picked.getWidth() / 2f, picked.getHeight() / 2f);
        waitFor("slot 3 takes " + code, () -> popup("gxSearchedList") == null && data("opCode3").equals(code)
                && ((axButton) object("btJisu3")).lu_gettext().equals(name));

        app.tap("btSave");
        waitFor("saved", () -> !((AxisForm) object("btSave")).getWait());
        openEditor();
        waitFor("slot 3 kept " + code, () -> data("opCode3").equals(code));

        // the index screen (901) shows the slots; a slot tapped shows its index's opinion on its price
        app.tap("btMenu");
        waitFor("the menu", () -> form("btJisu") != null);
        app.tap("btJisu");
        waitFor("the index screen's first opinion", () -> !"".equals(today("m_sCode")) && (Float) today("m_Close") > 0);
        assertNotEquals(code, today("m_sCode"));
        // the today text takes lbToday's box in its part, under the opinion
        axView part = form("opInvest");
        Rect box = new Rect(), text = new Rect(), opinion = new Rect();
        ((axBaseObject) part.getObject("lbToday")).getView().getGlobalVisibleRect(box);
        ((View) today("m_ScrollView")).getGlobalVisibleRect(text);
        ((axBaseObject) part.getObject("opInvest")).getView().getGlobalVisibleRect(opinion);
        assertTrue(text + " in " + box + " below " + opinion, box.contains(text) && !Rect.intersects(text, opinion));
        app.tap("btSlot3");
        waitFor("the opinion of slot 3, " + code, () -> code.equals(today("m_sCode")) && (Float) today("m_Close") > 0);
    }

    @Test
    public void cancelPutsBackTheSlotsAsLoaded() throws Exception {
        app.launch();
        openEditor();
        String code = data("opCode3"), name = ((axButton) object("btJisu3")).lu_gettext();

        app.tap("btJisu3");
        waitFor("the index search", () -> popup("gxSearchedList") != null && rows(popup("gxSearchedList")) > 1);
        axGridEx grid = (axGridEx) popup("gxSearchedList").getObject("gxSearchedList");
        String other = grid.getItemData(1, 0);
        View picked = ((List<View>) ReflectionHelpers.getField(grid, "m_arrRowMain")).get(1);
        AppStartRun.tap(grid, picked, picked.getWidth() / 2f, picked.getHeight() / 2f);
        waitFor("slot 3 takes " + other, () -> popup("gxSearchedList") == null && data("opCode3").equals(other));

        app.tap("btCancel");
        waitFor("slot 3 back to " + code, () -> data("opCode3").equals(code)
                && ((axButton) object("btJisu3")).lu_gettext().equals(name));
    }

    private void openEditor() throws Exception {
        app.tap("btMenu");
        waitFor("the menu", () -> form("btJisuEdit") != null);
        app.tap("btJisuEdit");
        waitFor("the editor", () -> AppStartRun.currentScreen(app.activity) == 910 && !data("opCode1").isEmpty());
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
        return app.form(objectName);
    }

    private Object object(String name) {
        return app.object(name);
    }

    private static axView popup(String objectName) {
        return AppStartRun.popup(objectName);
    }
}
