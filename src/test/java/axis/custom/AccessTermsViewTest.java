package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.form.objects.axCheck;
import axis.form.objects.axEdit;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;

/** The terms screen: OK with a valid phone and all three consents checks the device key (PIAOUUID). */
@RunWith(RobolectricTestRunner.class)
public class AccessTermsViewTest {
    @Test
    public void okSendsTheDeviceKeyAndPhone() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        axCheck use = form.object("ckUse", axCheck.class);
        axCheck privacy = form.object("ckPrivacy", axCheck.class);
        axCheck phoneConsent = form.object("ckPhoneNum", axCheck.class);
        axEdit phone = form.object("etPhone", axEdit.class);
        AccessTermsView v = new AccessTermsView(form.ctx, form.bridge);

        phone.setData("01012345678", false);
        use.lu_setchecked(true);
        privacy.lu_setchecked(true);
        phoneConsent.lu_setchecked(true);
        FormFixture.event(v, "btOk", 101);
        assertArrayEquals(new String[]{"1", "PIAOUUID", pad("aic", 8) + FormFixture.UUID + pad("01012345678", 12)}, form.lastRequest());
    }
}
