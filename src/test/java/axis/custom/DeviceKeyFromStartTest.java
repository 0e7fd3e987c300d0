package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kr.co.cyvero.aichart.main.AppStartRun;

/** The device key from the start: a phone's member carried to a new device (the key check answers '3'). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DeviceKeyFromStartTest {
    @Rule
    public final StartFixture app = new StartFixture();

    @Test
    public void theSamePhoneOnANewDeviceKeepsItsMember() throws Exception {
        app.launch();
        String uuid = app.activity.getDeviceUUID();
        // a new device: no key file; the terms screen takes the same phone number
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt").delete());
        app.activity.finish();
        app.launch();
        assertEquals(200, AppStartRun.currentScreen(app.activity));
        assertEquals(uuid, app.activity.getDeviceUUID());
    }
}
