package axis.services.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import axis.common.AxisStream;
import axis.common.axStreamH;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sign-on reply as the server sends it (24-byte AXIS header, msgK 0x82, then the 418-byte
 * sign-on record) fills the user that sharedService hands out; a sign-off clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class axLoginTest {
    private static void put(byte[] b, int off, String s) {
        byte[] t = s.getBytes();
        System.arraycopy(t, 0, b, off, t.length);
    }

    @Test
    public void signOnRecordSetsTheSharedUser() {
        byte[] reply = new byte[24 + 418];
        Arrays.fill(reply, (byte) ' ');
        reply[axStreamH.msgK] = (byte) 0x82;
        reply[axStreamH.stat] = 0;
        put(reply, axStreamH.trxC, "AILOGON ");
        put(reply, axStreamH.datL, "00418");
        int body = 24;
        reply[body + axStreamH.SignH.signK] = 1;
        reply[body + axStreamH.SignH.flag] = 0;
        put(reply, body + axStreamH.SignH.termN, "T0000001");
        put(reply, body + axStreamH.SignH.sign, "000123");
        put(reply, body + axStreamH.SignH.name, "Hong");
        put(reply, body + axStreamH.SignH.trx, "30 ");

        AxisStream stream = new AxisStream();
        stream.constructAxisH(reply, 0);
        assertEquals((byte) 0x82, stream.msgK);
        assertEquals(418, stream.datL);

        axLogin login = new axLogin();
        assertSame(login, axLogin.sharedService());
        login.setLogin(new AxisStream.axSign(reply, body));
        assertEquals("000123", axLogin.sharedService().m_user);
        assertEquals("Hong", login.lu_getName());
        assertEquals("T0000001", login.lu_getTerm());
        assertEquals("000123", login.lu_getidNo());

        login.setLogin(null);
        assertNull(login.m_user);
        assertEquals("", login.lu_getUser());
    }
}
