package kr.co.cyvero.aichart.main;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.AxisServer;

/** The start as the README runs it: a first launch goes through version, assets, the terms and sign-on to home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartToHomeTest {

    @Test
    public void firstLaunchReachesTheHomeScreenThroughTheTerms() throws Exception {
        AxisServer server = new AxisServer(new File("src/main/assets"),
                AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
        try {
            new AppStartRun().startToHome();
        } finally {
            server.stop();
        }
    }
}
