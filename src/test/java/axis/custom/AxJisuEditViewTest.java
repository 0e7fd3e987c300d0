package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axGridEx;
import axis.form.objects.axOutput;
import axis.services.login.axLogin;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Index slots: the index list of a type (PIKOJSLT) two to a row, then the user's saved slots (PIKOJSAD). */
@RunWith(RobolectricTestRunner.class)
public class AxJisuEditViewTest {
    @Test
    public void listsTheIndicesTwoToARowThenLoadsTheSavedSlots() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axLogin.sharedService().m_user = "tester000001";
        form.label("lbType", "JisuEditAbroad");
        for (int i = 1; i <= 10; i++) form.object("opCode" + i, axOutput.class);
        axGridEx grid = (axGridEx) form.grid("gxJisuList", 4, true);
        AxJisuEditView v = new AxJisuEditView(form.ctx, form.bridge);

        FormFixture.method(v, "setListType", "1");
        assertArrayEquals(new String[]{"1", "PIKOJSLT", "1"}, form.lastRequest());
        FormFixture.reply(v, 1, "0003" + pad("1", 12) + pad("모의종합지수", 40) + pad("XIDX1", 12) + pad("모의해외지수1", 40) + pad("XIDX2", 12) + pad("모의해외지수2", 40));

        assertEquals("001", grid.getItemData(0, 0));
        assertEquals("모의해외지수1", grid.getItemData(0, 3));
        assertEquals("XIDX2", grid.getItemData(1, 0));
        assertArrayEquals(new String[]{"2", "PIKOJSAD", "0" + "1" + "tester000001" + pad("", 120)}, form.lastRequest());
    }
}
