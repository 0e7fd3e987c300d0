package axis.custom;

import static axis.custom.StartFixture.field;
import static axis.custom.StartFixture.info;
import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.core.view.axView;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.custom.list.PossesionInfo;
import axis.form.objects.axOutput;
import axis.services.login.axLogin;
import kr.co.cyvero.aichart.main.AppStartRun;

/** Holdings from the start: the user's holdings of the server's data file, with their profit, on the holdings screen and the home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PossesionViewTest {
    @Rule
    public final StartFixture app = new StartFixture().launched();
    private String user;

    @Before
    public void start() {
        user = axLogin.sharedService().lu_getUser();
    }

    @Test
    public void theHoldingsScreenShowsEachHoldingWithItsProfit() throws Exception {
        // bought cheap, bought dear
        holdings(user + "\t1\t000010\t100\t10", user + "\t2\t000020\t99999999\t3");
        openHoldings();
        waitFor(() -> rows().size() == 2);
        List<PossesionInfo> rows = rows();
        assertEquals(Arrays.asList("000010", "000020"), Arrays.asList(rows.get(0).m_strCode, rows.get(1).m_strCode));
        assertEquals(10, rows.get(0).m_lBuyVol);
        assertEquals(99999999, rows.get(1).m_lBuyPrice);
        // the list is on the screen, each holding with its profit figure
        PossesionView view = (PossesionView) app.form("gxDataList").formInterface.formInterface.m_Listener;
        waitFor(() -> view.m_listView.isShown() && view.m_listView.getChildCount() > 2);
        for (int i = 0; i < 2; i++) {
            String shown = ((axOutput) field(view.m_listView.getChildAt(i), "m_opRevenue")).getData();
            assertEquals(shown, rows.get(i).m_dRevenue, Double.parseDouble(shown), 0.01);
        }
    }

    /** Losses are netted against the smallest gains that cover them; a loss no gain is left to cover stays out. */
    @Test
    public void theLargestLossIsNettedAgainstTheSmallestGainsThatCoverIt() throws Exception {
        String[] codes = {"000010", "000020", "000030", "000040", "000050"};
        double[] profit = {-0.10, -0.08, 0.03, 0.04, 0.08};
        List<String> lines = new ArrayList<>();
        for (String code : codes) lines.add(user + "\t1\t" + code + "\t1\t1");
        holdings(lines.toArray(new String[0]));
        openHoldings();
        waitFor(() -> rows().size() == 5);
        // bought for about 1,000,000 each, at the profit wanted from today's price
        lines.clear();
        for (int i = 0; i < codes.length; i++) {
            double current = rows().get(i).m_dCurrent;
            lines.add(user + "\t1\t" + codes[i] + "\t" + Math.round(current / (1 + profit[i])) + "\t" + Math.round(1e6 / current));
        }
        holdings(lines.toArray(new String[0]));
        app.form("gxDataList").evalScript("refresh()");
        PossesionView view = (PossesionView) app.form("gxDataList").formInterface.formInterface.m_Listener;
        waitFor(() -> rows().get(0).m_lBuyPrice > 1 && !view.m_sangDataList.isEmpty());
        List<String> netted = new ArrayList<>();
        for (Object row : view.m_sangDataList) netted.add(((PossesionInfo) row).m_strCode);
        assertEquals(Arrays.asList("000010", "000030", "000040", "000050"), netted);
        // the netting panel shows with their joint profit
        waitFor(() -> view.m_sangParentLayout.isShown());
        String joint = view.m_tvRevenue.getText().toString();
        assertTrue(joint, joint.endsWith("%") && Double.parseDouble(joint.replace("%", "")) > 0);
    }

    /** The home's holdings tab lists a group's holdings (AO060030) and follows the realtime quotes, rates shown as "1.03%". */
    @Test
    public void theHomeHoldingsTabFollowsTheRealtimeQuotes() throws Exception {
        holdings(user + "\t1\t000010\t100\t10", user + "\t1\t000020\t100\t3", user + "\t2\t000030\t100\t3");
        app.tap("btItem");
        waitFor(() -> app.homeRows().keySet().equals(new HashSet<>(Arrays.asList("000010", "000020"))));
        Map<String, String> first = new HashMap<>();
        app.homeRows().forEach((code, row) -> first.put(code, info(row).m_strCurrent));
        // a realtime record moves a price
        waitFor(() -> app.homeRows().entrySet().stream().anyMatch(e -> !info(e.getValue()).m_strCurrent.equals(first.get(e.getKey()))));
        // each row, once drawn again, shows the rate of its record's figures
        waitFor(() -> app.homeRows().values().stream().allMatch(row -> {
            InterestCellInfo info = info(row);
            double current = Double.parseDouble(info.m_strCurrent), diff = Double.parseDouble(info.m_strDiff);
            return String.format("%.2f%%", Math.abs(diff) * 100 / (current - diff)).equals(field(row, "m_strRate"));
        }));
    }

    /** The home's holdings tab shows a large holding's profit: its cost, 100,000 x 30,000, is past the int range. */
    @Test
    public void theHomeHoldingsTabShowsTheProfitOfALargeHolding() throws Exception {
        holdings(user + "\t1\t000010\t100000\t30000");
        app.tap("btItem");
        waitFor(() -> app.homeRows().containsKey("000010"));
        HomeTradeAnalysisItem row = app.homeRows().get("000010");
        row.draw(new Canvas(Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888)));
        double current = Double.parseDouble(((String) field(row, "m_strCurrent")).replace(",", ""));
        assertEquals(row.m_strBrat, Math.abs(current - 100000) * 100 / 100000, Double.parseDouble(row.m_strBrat.replace("%", "")), 0.011);
    }

    /** A holding on the home's holdings tab whose record comes without a current price draws, its profit left blank. */
    @Test
    public void theHomeHoldingsTabDrawsAHoldingWithoutACurrentPrice() throws Exception {
        holdings(user + "\t1\t000010\t100\t10");
        app.tap("btItem");
        waitFor(() -> app.homeRows().containsKey("000010"));
        HomeTradeAnalysisItem row = app.homeRows().get("000010");
        InterestCellInfo held = info(row), noPrice = new InterestCellInfo();
        noPrice.m_strCode = held.m_strCode;
        noPrice.m_strCodeName = held.m_strCodeName;
        noPrice.m_strRate = held.m_strRate;
        noPrice.m_strMsga = held.m_strMsga;
        noPrice.m_strSqty = held.m_strSqty;
        noPrice.m_strBrat = held.m_strBrat;
        noPrice.m_strSell = held.m_strSell;
        row.updateInfo(noPrice, false);
        row.draw(new Canvas(Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888)));
        assertEquals("", row.m_strBrat);
    }

    private void holdings(String... lines) throws Exception {
        Files.write(app.holdings.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    private void openHoldings() throws Exception {
        app.tap("btMenu");
        app.tap("btOwn");
        waitFor(() -> AppStartRun.currentScreen(app.activity) == 600 && app.form("gxDataList") != null);
    }

    /** The holdings screen's rows, as its controller keeps them for its list. */
    private List<PossesionInfo> rows() {
        axView form = app.form("gxDataList");
        List<PossesionInfo> out = new ArrayList<>();
        if (form == null || !(form.formInterface.formInterface.m_Listener instanceof PossesionView)) return out;
        for (Object row : ((PossesionView) form.formInterface.formInterface.m_Listener).m_dataList) out.add((PossesionInfo) row);
        return out;
    }
}
