package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axGridEx;
import axis.form.objects.axTab;

import static org.junit.Assert.assertEquals;

/** The index picker: domestic, foreign and exchange indices of the code table on three tabs. */
@RunWith(RobolectricTestRunner.class)
public class JisuCodeSearchSetTest {
    @Test
    public void eachTabListsItsIndices() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axTab tab = form.object("tabGubn", axTab.class, new android.graphics.Rect(0, 0, 540, 40), "Domestic:1,Foreign:2,Exchange:3");
        axGridEx grid = (axGridEx) form.grid("gxSearchedList", 2, true);
        JisuCodeSearchSet v = new JisuCodeSearchSet(form.ctx, form.bridge);

        assertEquals(3, grid.getValidRowCount());
        assertEquals("001", grid.getItemData(0, 0));
        assertEquals("모의성장지수", grid.getItemData(1, 1));

        tab.lu_setid(3);
        FormFixture.event(v, "tabGubn", 101);
        assertEquals(1, grid.getValidRowCount());
        assertEquals("FXUSD", grid.getItemData(0, 0));
    }
}
