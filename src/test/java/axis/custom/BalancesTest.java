package axis.custom;

import android.content.Context;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.custom.list.PossesionInfo;
import axis.form.objects.axEdit;
import axis.form.objects.axGridEx;

import java.util.Arrays;
import java.util.List;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** A user's groups of holdings (AO060030): which losers and gainers to sell together, and a popup when that set changes. */
@RunWith(RobolectricTestRunner.class)
public class BalancesTest {
    /** count(4), then per holding rts(12) code(12) (4) name(40) current, rate, buy, volume, (9 each) and (1). */
    static String group(String[]... holdings) {
        StringBuilder b = new StringBuilder(String.format("%04d", holdings.length));
        for (String[] h : holdings)
            b.append(pad(h[0], 12)).append(pad(h[0], 12)).append(pad("", 4)).append(pad("Name" + h[0], 40))
                    .append(pad(h[1], 9)).append(pad("0", 9)).append(pad("1000", 9)).append(pad("1", 9)).append(pad("0", 9)).append(" ");
        return b.toString();
    }

    /** the user's one group, with a 5 % target, asked for. */
    static Balances groupOfFivePercent(FormFixture form) throws Exception {
        form.object("etUserID", axEdit.class).setData("tester000001", false);
        axGridEx groups = (axGridEx) form.grid("gxGroupList", 3, true, 1);
        groups.setItemData("1", 0, 0, false);
        groups.setItemData("Group", 0, 1, false);
        groups.setItemData("5", 0, 2, false);
        Balances v = new Balances(form.ctx, form.bridge);
        FormFixture.method(v, "getGroup", "");
        return v;
    }

    @Test
    public void aChangedSellSetRaisesThePopup() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        Balances v = groupOfFivePercent(form);
        assertEquals(4, form.requests.size());
        assertArrayEquals(new String[]{"1", "AO060030", "tester000001" + "1" + " "}, form.requests.get(0));

        // a loser at 900 and a gainer at 1300 on 1000 cost: together 10 %, above the 5 % target
        FormFixture.reply(v, 1, group(new String[]{"L", "900"}, new String[]{"G1", "1300"}));
        assertEquals(2, v.m_arrItem.get(0).m_topDataList.size());
        assertEquals(0, form.popups.size());

        FormFixture.reply(v, 1, group(new String[]{"L", "900"}, new String[]{"G2", "1300"}));
        assertEquals(Arrays.asList("AI000003"), form.popups);
        assertEquals("1", form.ledger.get("POSSESSION_CURRENT"));
        assertEquals("NameL\tNameG2\t", form.ledger.get("CLEAR_CODE"));
    }

    @Test
    public void aPriceOfAStockNoLongerInTheGroupLeavesTheOthersAlone() throws Exception {
        FormFixture form = new FormFixture(FormFixture.setUp());
        Balances v = groupOfFivePercent(form);
        FormFixture.reply(v, 1, group(new String[]{"L", "900"}, new String[]{"G", "1300"}));
        // queried again after L was sold: G alone, and then a price of L comes
        FormFixture.method(v, "getGroup", "");
        FormFixture.reply(v, 1, group(new String[]{"G", "1300"}));
        AxisPush price = new AxisPush("1100");
        price.setData(23, 0, 4);
        AxisEvents.evArgs a = new AxisEvents.evArgs();
        a.m_countObj = 3;
        a.m_obj = new Object[]{"L", null, price};
        Message m = new Message();
        m.obj = a;
        v.onRecv(2, m);
        List<PossesionInfo> held = ReflectionHelpers.getField(v.m_arrItem.get(0), "m_DataList");
        assertEquals("1300", held.get(0).m_strCurrent);
    }
}
