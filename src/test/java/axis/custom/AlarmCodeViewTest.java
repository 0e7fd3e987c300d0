package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import axis.custom.list.base.AxListAdapter;
import axis.form.customs.AxListView;
import axis.services.login.axLogin;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The alarm code list: one cell form per alarm from PIAOPQRY; a confirmed delete reloads the list. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCodeViewTest {
    @Test
    public void listsTheAlarmCodesAndReloadsAfterADelete() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axLogin.sharedService().m_user = "tester000001";
        AxListView list = form.object("ctList", AxListView.class);
        form.label("LABEL0", "");
        AlarmCodeView v = new AlarmCodeView(form.ctx, form.bridge);

        FormFixture.method(v, "refresh", "");
        assertArrayEquals(new String[]{"1", "PIAOPQRY", "tester000001"}, form.lastRequest());
        // header(80), count, two 475-byte records
        FormFixture.reply(v, 1, pad("", 80) + "0002" + pad("1000030", 475) + pad("1000010", 476));
        AxListAdapter adapter = (AxListAdapter) ((ListView) list.getView()).getAdapter();
        assertEquals(2, adapter.getList().size());

        FormFixture.method(v, "deleteCode", "000030");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        FormFixture.idle();
        assertArrayEquals(new String[]{"2", "PIAOPSET", "D" + "tester000001" + pad("000030", 12)}, form.lastRequest());
        FormFixture.reply(v, 2, "0");
        assertEquals(0, adapter.getList().size());
        assertArrayEquals(new String[]{"1", "PIAOPQRY", "tester000001"}, form.lastRequest());
    }
}
