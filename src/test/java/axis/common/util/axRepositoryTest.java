package axis.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class axRepositoryTest {

    @Test
    public void savedValueIsReadBackFromTheUserFileAndGroupsStayApart() {
        Application app = RuntimeEnvironment.getApplication();
        axRepository.setInstance(app);
        axRepository.getInstance("kr.co.cyvero.aichart").setValue("SAVE_KEY", "HOME", "KEY_HOME_TAB", "2");

        File saved = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.aichart/user/SAVE_KEY.json");
        assertTrue(saved.exists());
        // a new repository has no cache: the value comes from the file
        axRepository fresh = new axRepository(app);
        assertEquals("2", fresh.getValue("SAVE_KEY", "HOME", "KEY_HOME_TAB"));
        assertNull(fresh.getValue("SAVE_KEY", "HOME", "KEY_OTHER"));

        // a user's group folder keeps its own file
        assertNull(axRepository.getInstance("kr.co.cyvero.aichart", "guest").getValue("SAVE_KEY", "HOME", "KEY_HOME_TAB"));
    }
}
