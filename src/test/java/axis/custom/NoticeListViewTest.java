package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axBox;
import axis.form.objects.axGridEx;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The notice screen: its PIAOGLST request (gridHIn header) and the reply split into important and normal rows. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListViewTest {
    @Test
    public void requestsNoticesAndSplitsTheReplyByFlag() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axGridEx important = (axGridEx) form.grid("gxImportant", 4, true);
        axGridEx list = (axGridEx) form.grid("gxList", 4, true);
        form.objects.put("boxLine", new axBox(ctx, new axis.common.fmProperties.foLayoutProperties(), new android.graphics.Rect(0, 0, 540, 1)));

        NoticeListView v = new NoticeListView(ctx, form.bridge);
        // "0", then rows, "1", direction 2, sort, symbol(16), key 0, page and save variables
        String header = "00" + "0000" + "1" + "2" + "0" + pad("", 16) + "0" + pad("0", 4) + pad("0", 80);
        assertArrayEquals(new String[]{"1", "PIAOGLST", "0" + header}, form.lastRequest());

        String rows = "Y" + "20240105" + "093000" + pad("Maintenance", 80)
                + "N" + "20240104" + "100000" + pad("New chart", 80)
                + "N" + "20240103" + "110000" + pad("Welcome", 80);
        FormFixture.reply(v, 1, pad("", 103) + "0003" + rows);

        assertEquals(1, important.getValidRowCount());
        assertEquals("Maintenance", important.getItemData(0, 1));
        assertEquals(2, list.getValidRowCount());
        assertEquals("20240103", list.getItemData(1, 2));
    }
}
