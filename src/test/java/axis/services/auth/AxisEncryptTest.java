package axis.services.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lumensoft.ks.KSClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The "AXISENCX" exchange as the sign-on flag 0x01 runs it: the client's key goes out, the
 * server's key comes back, then bodies are encrypted one way and decrypted the other.
 */
@RunWith(RobolectricTestRunner.class)
public class AxisEncryptTest {
    @Test
    public void keyExchangeThenBodiesCrossEncrypted() throws Exception {
        AxisEncrypt client = new AxisEncrypt();
        byte[] plain = "TR body 시세".getBytes("MS949");
        assertNull(client.encrypt(plain, 1));

        byte[] buf = new byte[1024];
        int n = client.onEncrypt(null, buf, 1);
        KSClient server = new KSClient();
        byte[] serverKey = server.keyInit();
        assertEquals(1, server.keyFinal(Arrays.copyOf(buf, n)));
        assertEquals(0, client.onEncrypt(serverKey, buf, 1));

        assertArrayEquals(plain, server.decrypt(client.encrypt(plain, 1)));
        assertArrayEquals(plain, client.decrypt(server.encrypt(plain), 1));
        // another channel has no key yet
        assertNull(client.encrypt(plain, 2));
    }
}
