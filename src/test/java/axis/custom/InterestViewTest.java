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
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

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
        // signed off, so the id is the saved one, not that of a member an earlier test signed on
        axLogin.sharedService().setLogin(null);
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
}
