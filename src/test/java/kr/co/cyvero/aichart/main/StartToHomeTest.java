package kr.co.cyvero.aichart.main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.custom.StartFixture;

/** The start as the README runs it: a first launch goes through version, assets, the terms and sign-on to home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartToHomeTest {
    @Rule
    public final StartFixture app = new StartFixture();

    @Test
    public void firstLaunchReachesTheHomeScreenThroughTheTerms() throws Exception {
        new AppStartRun().startToHome();
    }
}
