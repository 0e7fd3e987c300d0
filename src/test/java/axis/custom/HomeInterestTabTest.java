package axis.custom;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.services.login.axLogin;

/** The home's interest tab from the start: the codes of the group the server keeps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeInterestTabTest {
    @Rule
    public final StartFixture app = new StartFixture().launched();

    @Test
    public void theInterestTabListsTheCodesOfTheGroupTheServerKeeps() throws Exception {
        String user = axLogin.sharedService().lu_getUser();
        // the group as another device of the user saved it
        app.server.store.groups(user).put("00\t관심그룹1", new ArrayList<>(Arrays.asList("000010", "000020")));
        app.tap("btGroup");
        waitFor(() -> app.homeRows().keySet().equals(new HashSet<>(Arrays.asList("000010", "000020"))));
    }
}
