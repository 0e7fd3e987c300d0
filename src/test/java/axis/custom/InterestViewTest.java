package axis.custom;

import android.content.Context;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.common.util.axRepository;
import axis.custom.list.base.AxListAdapter;
import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axEdit;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axTab;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static axis.custom.FormFixture.pad;
import static axis.custom.FormFixture.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** InterestView opened from its form: the mode from lbType, the group and code TRs, sorting and paging. */
@RunWith(RobolectricTestRunner.class)
public class InterestViewTest {
    static final String USER = "tester000001";
    Context ctx;
    FormFixture form;

    @Before
    public void setUp() throws Exception {
        ctx = FormFixture.setUp();
        axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "USER_INFO", "KEY_USER_ID", USER);
        InterestView.clear();
        form = new FormFixture(ctx);
    }

    /** Group reply: "1", a count, then code(2) seqn(2) name(20) count(4) per group. */
    static String groups() {
        return "1" + "0002" + "00" + "01" + pad("GroupA", 20) + "0003" + "01" + "02" + pad("GroupB", 20) + "0001";
    }

    /** Basic quote records: rts(12) code(12) name(40) and eleven 9-byte fields, the fifth the rate. */
    static String basic(String next, String... codeRate) {
        StringBuilder b = new StringBuilder(next).append(String.format("%04d", codeRate.length / 2));
        for (int i = 0; i < codeRate.length; i += 2) {
            b.append(pad(codeRate[i], 12)).append(pad(codeRate[i], 12)).append(pad("Name" + codeRate[i], 40));
            for (String v : new String[]{"100", "1000", "10", "5", codeRate[i + 1], "990", "1010", "980", "995", "1200", "800"})
                b.append(pad(v, 9));
        }
        return b.toString();
    }

    /** Trade quote records: rts(12) code(12) name(40), foreign(9), institution(9), flag(1). */
    static String trade(String... codeForeign) {
        StringBuilder b = new StringBuilder("n").append(String.format("%04d", codeForeign.length / 2));
        for (int i = 0; i < codeForeign.length; i += 2)
            b.append(pad(codeForeign[i], 12)).append(pad(codeForeign[i], 12)).append(pad("Name" + codeForeign[i], 40))
                    .append(pad(codeForeign[i + 1], 9)).append(pad("0", 9)).append(" ");
        return b.toString();
    }

    /** Opens an Interest screen and answers the group list and the walk over both groups' codes. */
    InterestView openInterest(String subType, String... buttons) throws Exception {
        form.label("lbType", "Interest");
        form.label("lbSubType", subType);
        for (String b : buttons) form.button(b);
        form.ledger.put("INTEREST_TAB", "1");
        form.ledger.put("INTEREST_SUBTAB", "0");
        InterestView v = new InterestView(ctx, form.bridge);
        FormFixture.idle();
        assertArrayEquals(new String[]{"153", "PIWO2001", FormFixture.UUID + "L00" + pad("", 20) + "0000"}, form.lastRequest());
        reply(v, 153, groups());
        assertEquals("setGroupName(GroupA)", form.scripts.get(form.scripts.size() - 1));
        // each group's codes are fetched in turn (mode 1, depth 1), then the current group's list
        assertArrayEquals(new String[]{"152", "PIAOGRID", "11" + pad("", 4) + USER + "00" + pad("", 16)}, form.lastRequest());
        reply(v, 152, basic("n", "A", "+1.00"));
        assertEquals("01", form.lastRequest()[2].substring(18, 20));
        reply(v, 152, basic("n", "Z", "+1.00"));
        assertArrayEquals(new String[]{"150", "PIAOGRID", "11" + pad("", 4) + USER + "00" + pad("", 16)}, form.lastRequest());
        return v;
    }

    static List<String> rows(InterestView v) {
        ArrayList<String> codes = new ArrayList<>();
        for (Object o : ((AxListAdapter) v.m_listInterest.getAdapter()).getList()) {
            ListItemInfo row = (ListItemInfo) o;
            if (row.type == ListItemInfo.ItemType.Sise) codes.add(((String[]) row.getData())[1]);
        }
        return codes;
    }

    static void click(Object button) {
        ObjectUtils.eventCall((axis.form.define.AxisForm) button, 101);
        FormFixture.idle();
    }

    @Test
    public void interestListSortsByTheClickedColumnAndFlipsOnTheSecondClick() throws Exception {
        InterestView v = openInterest("BasicSise", "btName", "btCurr", "btRate");
        reply(v, 150, basic("n", "A", "+1.50", "B", "-2.00", "C", "+0.30"));
        assertEquals(Arrays.asList("A", "B", "C"), rows(v));

        click(form.objects.get("btRate"));
        assertEquals(Arrays.asList("A", "C", "B"), rows(v));
        click(form.objects.get("btRate"));
        assertEquals(Arrays.asList("B", "C", "A"), rows(v));
    }

    @Test
    public void trendSubTypeReadsTradeRecordsAndSortsOnForeignVolume() throws Exception {
        InterestView v = openInterest("TrendSise", "btName", "btForeign", "btInstitution");
        reply(v, 150, trade("A", "-300", "B", "1200", "C", "50"));
        assertEquals(Arrays.asList("A", "B", "C"), rows(v));

        click(form.objects.get("btForeign"));
        assertEquals(Arrays.asList("B", "C", "A"), rows(v));
    }

    @Test
    public void conditionTabPagesForwardOnlyWhileTheServerHasMoreAndBackToPageOne() throws Exception {
        InterestView v = openInterest("BasicSise", "btName", "btCurr", "btRate");
        reply(v, 150, basic("n", "A", "+1.50"));
        form.ledger.put("INTEREST_TAB", "3");
        form.ledger.put("CURRENT_GROUPCODE", "00");

        FormFixture.method(v, "changeTab", "3");
        // mode 3, depth 1, page 1, then blanks
        assertEquals("31" + pad("1", 4) + pad("", 46), form.lastRequest()[2]);
        reply(v, 150, basic("y", "A", "+1.50"));

        FormFixture.method(v, "setNextList", "");
        assertEquals(pad("2", 4), form.lastRequest()[2].substring(2, 6));
        reply(v, 150, basic("n", "B", "+1.50"));
        int sent = form.requests.size();
        FormFixture.method(v, "setNextList", "");
        assertEquals(sent, form.requests.size());

        FormFixture.method(v, "setPrevList", "");
        assertEquals(pad("1", 4), form.lastRequest()[2].substring(2, 6));
        FormFixture.method(v, "setPrevList", "");
        assertEquals(sent + 1, form.requests.size());
    }

    @Test
    public void lbTypeChoosesTheMode() throws Exception {
        form.label("lbType", "OwnItem");
        InterestView v = new InterestView(ctx, form.bridge);
        FormFixture.idle();
        assertEquals(InterestView.InterestType.OwnItem, v.m_type);
        assertNull(v.m_listInterest);
        assertEquals(1, form.requests.size());

        FormFixture other = new FormFixture(ctx);
        other.label("lbType", "Interest");
        other.label("lbSubType", "SignSise");
        other.button("btName");
        InterestView w = new InterestView(ctx, other.bridge);
        assertEquals(InterestView.InterestSubType.Sign, w.m_SubtTab);
        assertEquals(ListView.class, other.view.getChildAt(other.view.getChildCount() - 1).getClass());
    }

    @Test
    public void groupEditListsTheGroupsAndSendsRenameAndOrder() throws Exception {
        InterestView home = openInterest("BasicSise", "btName", "btCurr", "btRate");
        reply(home, 150, basic("n", "A", "+1.50", "B", "-2.00"));

        FormFixture edit = new FormFixture(ctx);
        edit.label("lbType", "GroupEdit");
        axGridEx grid = (axGridEx) edit.grid("gxGroup", 2, true);
        InterestView v = new InterestView(ctx, edit.bridge);
        assertEquals("GroupA", grid.getItemData(0, 0));
        assertEquals("01", grid.getItemData(1, 1));

        grid.setItemData("Renamed", 0, 0, false);
        FormFixture.method(v, "editGroupName", "0");
        FormFixture.idle();
        // UUID, "U", group, name(20), code count, then 30 bytes a code
        assertArrayEquals(new String[]{"149", "PIWO2001", FormFixture.UUID + "U" + "00" + pad("Renamed", 20) + pad("2", 4)
                + pad("A", 30) + pad("B", 30)}, edit.lastRequest());

        grid.setItemData("01", 0, 1, false);
        grid.setItemData("00", 1, 1, false);
        FormFixture.method(v, "editGroup", "");
        // the order goes out through the interest view
        assertArrayEquals(new String[]{"148", "PIWO2003", pad(FormFixture.UUID, 36) + "01" + "00"}, form.lastRequest());
        assertEquals(Arrays.asList("01", "00"), InterestView.GROUP_LIST);
    }

    @Test
    public void groupListOffersToAddOrRemoveTheCurrentCode() throws Exception {
        InterestView home = openInterest("BasicSise", "btName", "btCurr", "btRate");
        reply(home, 150, basic("n", "A", "+1.50", "B", "-2.00"));

        FormFixture list = new FormFixture(ctx);
        list.label("lbType", "GroupList");
        axGrid grid = (axGrid) list.grid("grGroupList", 2, false);
        list.ledger.put("NOWVIEW", "AI030000");
        list.ledger.put("CURRENT_CODE", "A");
        new InterestView(ctx, list.bridge);

        assertEquals("GroupA (2/30)", grid.getItemData(0, 0));
        assertEquals("삭제", grid.getItemData(0, 1));
        assertEquals("추가", grid.getItemData(1, 1));
    }

    @Test
    public void addCodeSearchesTheCodeTableAndAddsTheCheckedCodeToTheGroup() throws Exception {
        InterestView home = openInterest("BasicSise", "btName", "btCurr", "btRate");
        reply(home, 150, basic("n", "A", "+1.50", "B", "-2.00"));

        FormFixture add = new FormFixture(ctx);
        add.label("lbType", "AddCode");
        add.button("btGroup");
        axGridEx grid = (axGridEx) add.grid("gxSearch", 3, true);
        android.graphics.Rect bar = new android.graphics.Rect(0, 0, 540, 40);
        add.object("tabType", axTab.class, bar, "Stock:0,ETF:1,History:2,Future:3,Other:4");
        add.object("tabSubType", axTab.class, bar, "Index:0,Foreign:1,Exchange:2");
        axEdit search = add.object("etSearch", axEdit.class);
        add.button("btAdd");
        add.button("btVoice");
        new InterestView(ctx, add.bridge);
        // stocks by name
        assertEquals("가나전자", grid.getItemData(0, 2));
        assertEquals("000030", grid.getItemData(2, 1));

        search.setData("마바", false);
        ObjectUtils.eventCall(search, 104);
        FormFixture.idle();
        assertEquals("000030", grid.getItemData(0, 1));
        assertEquals(null, grid.getItemData(1, 1));

        grid.lu_setCellChecked(1, 1, true);
        click(add.objects.get("btAdd"));
        // the whole group goes out through the interest view: A, B and the new code
        assertArrayEquals(new String[]{"151", "PIWO2001", FormFixture.UUID + "U" + "00" + pad("GroupA", 20) + pad("3", 4)
                + pad("A", 30) + pad("B", 30) + pad("000030", 30)}, form.lastRequest());
    }

    @Test
    public void codeListShowsTheChosenTabsCodesAndFiltersThemAsTyped() throws Exception {
        FormFixture pick = new FormFixture(ctx);
        pick.label("lbType", "CodeList");
        pick.button("btGroup");
        android.graphics.Rect bar = new android.graphics.Rect(0, 0, 540, 40);
        axTab tab = pick.object("tabGubn", axTab.class, bar, "History:1,Stock:2,ETF:3,Future:4");
        axEdit text = pick.object("etSearchedText", axEdit.class);
        pick.button("btVoice");
        pick.object("ivVoice", axis.form.objects.axImageView.class);
        pick.object("ivArrow", axis.form.objects.axImageView.class);
        axGridEx grid = (axGridEx) pick.grid("gxSearchedList", 2, true);
        InterestView v = new InterestView(ctx, pick.bridge);

        tab.lu_setid(2);
        FormFixture.event(v, "tabGubn", 101);
        assertEquals(3, grid.getValidRowCount());

        text.setData("다라", false);
        FormFixture.event(v, "etSearchedText", 104);
        assertEquals(1, grid.getValidRowCount());
        assertEquals("000260", grid.getItemData(0, 0));
    }

    @Test
    public void historyEditStoresTheGridOrder() throws Exception {
        kr.co.cyvero.aichart.main.MainInterface.piAxisMain main = kr.co.cyvero.aichart.main.MainActivity.getMainInterface();
        main.addHisotry("000030");
        main.addHisotry("000010");
        FormFixture edit = new FormFixture(ctx);
        edit.label("lbType", "HistoryEdit");
        axGridEx grid = (axGridEx) edit.grid("gxHistoryList", 3, true);
        InterestView v = new InterestView(ctx, edit.bridge);
        assertEquals("000010", grid.getItemData(0, 2));
        assertEquals("000030", grid.getItemData(1, 2));

        grid.setItemData("000030", 0, 2, false);
        grid.setItemData("000010", 1, 2, false);
        FormFixture.method(v, "editHistoryCode", "");
        ArrayList<String> order = new ArrayList<>();
        for (Object o : main.getHistroyList(8)) order.add(((kr.co.cyvero.aichart.code.CodeInfo) o).strCode);
        assertEquals(Arrays.asList("000030", "000010"), order);
    }
}
