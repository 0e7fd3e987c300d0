package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.custom.list.PossesionInfo;
import axis.form.objects.axGridEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Holdings: the grid's rows become the list, and losses are netted against the smallest gains up to the target return. */
@RunWith(RobolectricTestRunner.class)
public class PossesionViewTest {
    FormFixture form;
    PossesionView view;

    void holdings(String target) throws Exception {
        Context ctx = FormFixture.setUp();
        form = new FormFixture(ctx);
        axGridEx grid = (axGridEx) form.grid("gxDataList", 9, true);
        // code, current price; each is one share bought at 1000
        String[][] rows = {{"L100", "900"}, {"L50", "950"}, {"G30", "1030"}, {"G40", "1040"}, {"G80", "1080"}};
        for (int r = 0; r < rows.length; r++) {
            String[] cells = {rows[r][0], rows[r][0], "", "Name" + rows[r][0], rows[r][1], "0.00", "1000", "1", "0"};
            for (int c = 0; c < cells.length; c++) grid.setItemData(cells[c], r, c, false);
        }
        form.ledger.put("NOW_SUM", "0/" + target);
        form.ledger.put("POSSESSION_CURRENT", "1");
        view = new PossesionView(form.ctx, form.bridge);
        FormFixture.method(view, "getGridData", "");
    }

    static List<String> codes(ArrayList list) {
        ArrayList<String> out = new ArrayList<>();
        for (Object o : list) out.add(((PossesionInfo) o).m_strCode);
        return out;
    }

    @Test
    public void theLargestLossIsNettedAgainstTheGainsThatCoverIt() throws Exception {
        holdings("0");
        assertEquals(5, view.m_dataList.size());
        assertEquals(Arrays.asList("L100", "G30", "G40", "G80"), codes(view.m_sangDataList));
    }

    @Test
    public void nettingBelowTheTargetReturnShowsNothing() throws Exception {
        holdings("5");
        assertTrue(view.m_sangDataList.isEmpty());
    }
}
