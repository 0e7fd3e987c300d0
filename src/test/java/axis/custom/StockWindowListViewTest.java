package axis.custom;

import android.content.Context;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.custom.list.base.ListItemInfo;
import axis.form.objects.axBox;
import axis.form.objects.axGrid;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A stock's news and notes: grid-fed lists (the form's script loads the grid) and TR-fed ones (PIWOINOT). */
@RunWith(RobolectricTestRunner.class)
public class StockWindowListViewTest {
    FormFixture form;
    StockWindowListView view;

    void open() throws Exception {
        Context ctx = FormFixture.setUp();
        form = new FormFixture(ctx);
        form.object("boxListRect", axBox.class, new Rect(0, 100, 540, 800));
        view = new StockWindowListView(form.ctx, form.bridge);
    }

    @Test
    public void newsComeFromTheGridTheScriptLoads() throws Exception {
        open();
        axGrid grid = (axGrid) form.grid("grList", 4, false);
        FormFixture.method(view, "setListType", "News");
        assertEquals("sendList(null)", form.scripts.get(form.scripts.size() - 1));

        for (int r = 0; r < 2; r++) {
            String[] cells = {"K" + r, "0930", "Headline " + r, "Stock"};
            for (int c = 0; c < cells.length; c++) grid.setItemData(cells[c], r, c, false);
        }
        FormFixture.method(view, "setList", "News");
        assertEquals(2, view.mAdapter.getList().size());
        assertEquals(ListItemInfo.ItemType.News, ((ListItemInfo) view.mAdapter.getList().get(1)).type);
        assertEquals("K1", ((String[]) ((ListItemInfo) view.mAdapter.getList().get(1)).getData())[0]);
    }

    @Test
    public void infoNotesComeFromTheirTr() throws Exception {
        open();
        FormFixture.method(view, "setEventCode", "000030");
        FormFixture.method(view, "setListType", "InfoNote");
        FormFixture.method(view, "requestList", "");
        assertArrayEquals(new String[]{"144", "PIWOINOT", "T000030"}, form.lastRequest());

        // page at 1, count at 103, then rows of key(16) flag(1) title(64) date(19)
        String reply = " " + "0001" + pad("", 98) + "0002"
                + pad("N1", 16) + "1" + pad("Note one", 64) + pad("2024.01.05", 19)
                + pad("N2", 16) + "0" + pad("Note two", 64) + pad("2024.01.04", 19);
        FormFixture.reply(view, 144, reply);
        assertEquals(2, view.mAdapter.getList().size());
        assertTrue(((ListItemInfo) view.mAdapter.getList().get(0)).type == ListItemInfo.ItemType.InfoNote);
        assertEquals("N2", ((String[]) ((ListItemInfo) view.mAdapter.getList().get(1)).getData())[0]);
    }
}
