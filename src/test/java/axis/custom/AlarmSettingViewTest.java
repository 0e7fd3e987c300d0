package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.services.login.axLogin;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** One code's alarm settings: the alarm list (PIAOPQRY) first, then the code's saved options (PIAOPSET "Q") into the controls. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingViewTest {
    @Test
    public void loadsTheSavedOptionsIntoTheControls() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axLogin.sharedService().m_user = "tester000001";
        for (String c : new String[]{"ckAlarmToday", "ckAlarmGongsi", "ckAlarmNews", "ckCatch1", "ckCatch2", "ckCatch3",
                "ckCatch4", "ckCatch5", "ckCatch6", "ckCatch7", "ckCatch8"})
            form.object(c, axCheck.class);
        for (String e : new String[]{"etCatch1", "etCatch2", "etCatch3", "etCatch6", "etCatch7"}) form.object(e, axEdit.class);
        axOutput hint1 = form.object("opCatch1", axOutput.class);
        form.object("opCatch2", axOutput.class);
        form.object("btSave", axButton.class);

        AlarmSettingView v = new AlarmSettingView(form.ctx, form.bridge);
        assertArrayEquals(new String[]{"153", "PIAOPQRY", "tester000001"}, form.lastRequest());

        // header(80), count, one alarm record of 475 bytes
        FormFixture.reply(v, 153, pad("", 80) + "0001" + pad("1000030", 476));
        assertEquals("Q" + "tester000001", form.lastRequest()[2].substring(0, 13));
        assertEquals("PIAOPSET", form.lastRequest()[1]);

        // mode, user, code, then the options from offset 81: today, gongsi, news, catch1 and its price, ...
        String options = pad("", 81) + "1" + "0" + "1" + "1" + pad("15000", 9) + "0" + pad("", 9) + "0" + pad("", 9)
                + "0" + pad("", 9) + "0" + "0" + "1" + "20" + "0" + "  ";
        FormFixture.reply(v, 152, options);

        assertTrue(((axCheck) form.objects.get("ckAlarmToday")).lu_getchecked());
        assertFalse(((axCheck) form.objects.get("ckAlarmGongsi")).lu_getchecked());
        assertTrue(((axCheck) form.objects.get("ckCatch1")).lu_getchecked());
        assertEquals("15000", ((axEdit) form.objects.get("etCatch1")).getData());
        assertFalse(hint1.lu_getvisible());
        assertTrue(((axCheck) form.objects.get("ckCatch6")).lu_getchecked());
        assertEquals("20", ((axEdit) form.objects.get("etCatch6")).getData());
    }
}
