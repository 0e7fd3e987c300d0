package axis.custom;

import static axis.custom.StartFixture.waitFor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.services.login.axLogin;

/** The home's interest tab from the start: the group the server keeps, its codes of no code table left out as unknown. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeInterestTabTest {
    private StartFixture app;

    @Before
    public void start() throws Exception {
        app = new StartFixture();
        app.launch();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void aGroupsCodeOfNoCodeTableGetsNoRow() throws Exception {
        String user = axLogin.sharedService().lu_getUser();
        // the group as another device of the user saved it
        app.server.store.groups(user).put("00\t관심그룹1", new ArrayList<>(Arrays.asList("000010", "999999", "000020")));
        app.tap("btGroup");
        waitFor(() -> app.homeRows().keySet().equals(new HashSet<>(Arrays.asList("000010", "000020"))));
    }
}
