package axis.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.common.AxisEnvironments;
import kr.co.cyvero.aichart.main.AppStartRun;

/** The asset sync of a start after the app was ended: the files the server lists as deleted go, unchanged ones are not fetched again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AssetSyncFromStartTest {
    @Rule
    public final StartFixture app = new StartFixture();

    @Test
    public void theNextStartDeletesTheListedFilesAndKeepsTheUnchangedOnes() throws Exception {
        app.launch();
        File home = new File(Environment.getExternalStorageDirectory(), AxisEnvironments.sdHomePath);
        File unchanged = new File(home, "form/AI020000");
        assertTrue(unchanged.setLastModified(1_000_000_000L));
        // a form an earlier list had, since dropped on the server
        File dropped = new File(home, "form/AI999999");
        Files.write(dropped.toPath(), new byte[] {1});
        app.server.settings.setProperty("assets.deleted", "form/AI999999");
        // the exit form ends the app
        app.activity.onBackPressed();
        app.tap("btExit");
        AppStartRun.waitFor(() -> app.activity.isFinishing());

        app.launch();
        assertFalse(dropped.exists());
        assertEquals(1_000_000_000L, unchanged.lastModified());
    }
}
