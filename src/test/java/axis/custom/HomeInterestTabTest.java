package axis.custom;

import static kr.co.cyvero.aichart.main.AppStartRun.waitFor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.services.login.axLogin;

/** The home's interest tab from the start: the group the server keeps, its codes of no code table left out as unknown, the others following the realtime quotes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeInterestTabTest {
    @Rule
    public final StartFixture app = new StartFixture().launched();

    @Test
    public void aGroupsCodeOfNoCodeTableGetsNoRowAndTheOthersFollowTheRealtimeQuotes() throws Exception {
        String user = axLogin.sharedService().lu_getUser();
        // the group as another device of the user saved it
        app.server.store.groups(user).put("00\t관심그룹1", new ArrayList<>(Arrays.asList("000010", "999999", "000020")));
        app.tap("btGroup");
        waitFor(() -> app.homeRows().keySet().equals(new HashSet<>(Arrays.asList("000010", "000020"))));
        // the group's codes follow the realtime quotes
        Map<String, String> first = new HashMap<>();
        app.homeRows().forEach((code, row) -> first.put(code, StartFixture.info(row).m_strCurrent));
        waitFor(() -> app.homeRows().entrySet().stream().anyMatch(e -> !StartFixture.info(e.getValue()).m_strCurrent.equals(first.get(e.getKey()))));
    }
}
