package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.core.define.AxisWizard;
import axis.custom.list.FormItem;
import axis.custom.list.base.ListItemInfo;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;
import kr.co.cyvero.aichart.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The home screen through the form engine: InterestView in Home mode with its sticky header form, groups and the recent list. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    static String rec(String... fields) {
        return String.join("\f", fields) + "\b";
    }

    /** An axForm record: name and size, and the controller in property 25 (or none). */
    static String form(String name, int height, String controller) {
        StringBuilder b = new StringBuilder("axForm\f" + name + "\f" + height + "\f540\f\f" + name);
        for (int i = 5; i <= 24; i++) b.append('\f');
        return b.append(controller).append('\b').toString();
    }

    static String button(String name, int top) {
        return rec("axButton", name, "0", "" + top, "100", "" + (top + 30), name, "", "", "", "", "", "", "3");
    }

    static String label(String name, int top, String text) {
        return rec("axLabel", name, "0", "" + top, "100", "" + (top + 30), text, "3");
    }

    static void write(File dir, String name, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) { out.write(text.getBytes("UTF-8")); }
    }

    @Test
    public void homeShowsTheStickyHeaderTheGroupNameAndTheRecentList() throws Exception {
        Context ctx = FormFixture.setUp();
        InterestView.clear();
        // MainActivity's main layout, on screen
        FormFixture host = new FormFixture(ctx);
        FrameLayout main = new FrameLayout(host.ctx);
        host.view.addView(main);
        AxisWizard wizard = new AxisWizard();
        wizard.createWizard(main, new Rect(0, 0, 540, 923));
        wizard.navigateAxis(2, 16, "kr.co.cyvero.aichart", 0, 0);
        Field f = MainActivity.class.getDeclaredField("m_pWizard");
        f.setAccessible(true);
        f.set(MainActivity.getMainInterface(), wizard);

        File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.aichart/form");
        dir.mkdirs();
        write(dir, "AI020000", form("AI020000", 923, "InterestView") + label("lbType", 0, "Home")
                + rec("axObject", "objTab", "0", "60", "540", "120", "AI020001", "3")
                + rec("axObject", "objScroll", "0", "120", "540", "300", "AI020002", "3")
                + rec("axTab", "TAB0", "0", "0", "540", "60", "0", "", "", "", "", "", "", "", "", "3", "", "", "", "",
                        "Recent,Interest,Owner,Condition", "Recent:0,Interest:1,Owner:2,Condition:3")
                + button("btTop", 700));
        write(dir, "AI020001", form("AI020001", 60, ""));
        write(dir, "AI020002", form("AI020002", 180, ""));
        write(dir, "AI022000", form("AI022000", 125, "") + button("btGroup", 0) + button("btRecent", 0) + button("btItem", 0)
                + button("btSearch", 0) + button("btHelpToday", 40) + button("btnGoalHelp", 40) + label("interState", 80, "")
                + label("possState", 80, "") + label("condState", 80, "") + label("todayPredic", 80, "") + label("goal", 80, ""));

        int wid = wizard.createView(new Rect(0, 0, 540, 923));
        wizard.attachForm(wid, "AI020000", 1);
        FormFixture.idle();

        InterestView home = InterestView.VIEW_LIST.get(0);
        assertEquals(InterestView.InterestType.Home, home.m_type);
        assertNotNull(home.m_btGroupCombo);
        assertEquals(2, home.m_listHome.getHeaderViewsCount());

        FormFixture.reply(home, 153, InterestViewTest.groups());
        int header = ((FormItem) home.m_pArrFormList.get(0).getView()).getViewKey();
        AxisForm type = (AxisForm) home.m_Interface.m_FormInterface.getObject("lbType");
        assertEquals("(GroupA)", ((axLabel) InterestView.getFormObjectByViewKey(type, header, "interState")).lu_gettext());

        // both groups' codes, then the recent list: rts(12) code(12) name(40) value, current, rate (9 each),
        // flag(1), buy(2), buy info(30), sell(3)
        FormFixture.reply(home, 152, InterestViewTest.basic("n", "A", "+1.00"));
        FormFixture.reply(home, 152, InterestViewTest.basic("n", "Z", "+1.00"));
        StringBuilder recent = new StringBuilder("n0002");
        for (String code : new String[]{"000030", "000010"})
            recent.append(pad(code, 12)).append(pad(code, 12)).append(pad("Name" + code, 40)).append(pad("100", 9))
                    .append(pad("1000", 9)).append(pad("+1.00", 9)).append("1").append("01").append(pad("", 30)).append("001");
        FormFixture.reply(home, 150, recent.toString());
        FormFixture.idle();
        int rows = 0;
        for (Object o : home.m_HomeAdapter.getList())
            if (((ListItemInfo) o).type == ListItemInfo.ItemType.Sise) rows++;
        assertEquals(2, rows);
    }
}
