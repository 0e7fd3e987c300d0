package axis.custom;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.services.login.axLogin;
import kr.co.cyvero.aichart.billing.VoucherBilling;
import kr.co.cyvero.aichart.main.MainActivity;

import java.lang.reflect.Field;

import static axis.custom.FormFixture.pad;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Buying a voucher: an order number (PIBOGJNO) first, then the store purchase carries it as payload. */
@RunWith(RobolectricTestRunner.class)
public class BuyVoucherTest {
    @Test
    public void orderNumberBecomesThePurchasePayloadAndTheStoreStaysUnpaid() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        VoucherBilling billing = new VoucherBilling(ctx);
        Field f = MainActivity.class.getDeclaredField("m_pVoucherBilling");
        f.setAccessible(true);
        f.set(MainActivity.getMainInterface(), billing);
        axLogin.sharedService().m_user = "tester000001";
        BuyVoucher v = new BuyVoucher(form.ctx, form.bridge);

        FormFixture.method(v, "getItemCode", "voucher_30");
        assertEquals(0, form.requests.size());
        FormFixture.method(v, "getMethod", "1");
        assertArrayEquals(new String[]{"1", "PIBOGJNO", pad("voucher_30", 16) + "1" + " " + FormFixture.UUID}, form.lastRequest());

        FormFixture.reply(v, 1, "0" + "000012345" + pad("", 80));
        Field payload = VoucherBilling.class.getDeclaredField("m_strDeveloperPayload");
        payload.setAccessible(true);
        assertEquals("000012345_tester000001_" + FormFixture.UUID, payload.get(billing));
        assertTrue(billing.getPurchases().isEmpty());
    }
}
