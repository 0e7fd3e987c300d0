package axis.form.customs;

import static axis.form.FormFixture.END;
import static axis.form.FormFixture.record;
import static axis.form.FormFixture.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.FormFixture;

@RunWith(RobolectricTestRunner.class)
public class MarketDepthTest {

    static String field(Object v) {
        return String.format("%9s", v);
    }

    /** A PIWOHOGA reply: code, time, 10 sell and 10 buy prices, their volumes, sides, sums, current and base price. */
    static byte[] stockReply() {
        StringBuilder sb = new StringBuilder(String.format("%-12s", "000030")).append("093015");
        for (int i = 0; i < 10; i++) sb.append(field("+" + (70100 + i * 100)));
        for (int i = 0; i < 10; i++) sb.append(field("-" + (70000 - i * 100)));
        for (int i = 0; i < 10; i++) sb.append(field(1000 + i));
        for (int i = 0; i < 10; i++) sb.append(field(2000 + i));
        for (int i = 0; i < 10; i++) sb.append(field(0));
        for (int i = 0; i < 10; i++) sb.append(field(0));
        sb.append(field(10045)).append(field(20045)).append(field("+70100")).append(field(69900));
        return sb.toString().getBytes();
    }

    @Test
    public void requestAndRowsFromReplyAndPriceTap() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(28, "axControl", "hoga", 0, 0, 480, 600, 6, 3, 9, "AxMarketDepth",
                10, "HogaCount=10:DisplayCount=10:BottomVisible=1:TopVisible=1:SideVisible=1:HogaWidth=30:VolumeWidth=25:SideWidth=15")));
        AxMarketDepth depth = f.get("hoga");

        depth.lu_requestTR("000030");
        assertEquals("hoga:134", f.events.get(f.events.size() - 1));

        depth.setData(stockReply(), 0, 1);
        FormFixture.idle();
        assertEquals("09:30:15", depth.m_opHogaTime[1]);
        assertEquals("70,100", depth.m_opHogaSell[1][0]);
        assertEquals("70,000", depth.m_opHogaBuy[1][0]);
        assertEquals("1,000", depth.m_opHogaSellVol[1][0]);
        assertEquals("2,009", depth.m_opHogaBuyVol[1][9]);

        // rows run from the highest sell price down: row 10 is the best buy price
        HogaView view = depth.m_hogaView;
        float x = (depth.m_fhoga5Col2X + depth.m_fhoga5Col3X) / 2;
        FormFixture.tap(view, x, depth.m_fHogaItemHeight * 10.5f);
        assertTrue(f.events.contains("hoga:130=MARKETDEPTHPRICE\t-70000"));
    }

    @Test
    public void replyWithSideColumnHiddenStillSetsCurrentAndBasePrice() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(28, "axControl", "hoga", 0, 0, 480, 600, 6, 3, 9, "AxMarketDepth",
                10, "HogaCount=10:DisplayCount=10:BottomVisible=1:TopVisible=1:SideVisible=0:HogaWidth=30:VolumeWidth=25")));
        AxMarketDepth depth = f.get("hoga");

        depth.setData(stockReply(), 0, 1);
        FormFixture.idle();
        assertEquals("69900", depth.m_strStandardPrice.trim());
        // the current price +70100 is the lowest sell price, the row just above the buy half
        assertEquals(depth.m_fHogaItemHeight * 9, depth.getCurrentPositionY(), 0.01f);
    }
}
