package axis.custom;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.custom.interest.InterestCellInfo;
import axis.custom.list.HomeTradeAnalysisItem;
import axis.form.define.AxisForm;
import kr.co.cyvero.aichart.main.AppStartRun;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import server.AxisServer;

/**
 * The app from its start against the replacement server, whose holdings file lies under target/: taps and what the
 * screens show. A test's rule: the server runs from before the test to after it.
 */
public class StartFixture extends ExternalResource {
    public final File holdings = new File("target/server-data/holdings-" + System.nanoTime() + ".txt");
    public AxisServer server;
    public MainActivity activity;
    private boolean launchFirst;

    /** Launches the app to its home screen before each test, once the server runs. */
    public StartFixture launched() {
        launchFirst = true;
        return this;
    }

    /** The server with the settings the start ships, on this machine's fixed ports; the setting that points the app at it. */
    @Override
    protected void before() throws Exception {
        Properties settings = AxisServer.loadSettings(new File("stubs/server/server.properties"));
        settings.setProperty("holdings", holdings.getPath());
        holdings.getParentFile().mkdirs();
        server = new AxisServer(new File("src/main/assets"), settings);
        System.setProperty("aichart.server.host", "127.0.0.1");
        try {
            server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
            if (launchFirst) {
                launch();
            }
        } catch (Exception | AssertionError e) {
            after();
            throw e;
        }
    }

    /** The app the test started ends first, so that its threads post nothing later; the server stops in any case. */
    @Override
    protected void after() {
        try {
            AppStartRun.end();
        } finally {
            server.stop();
        }
    }

    public MainActivity launch() throws Exception {
        activity = AppStartRun.launchToHome();
        return activity;
    }

    /** The form on screen that holds an object of that name. */
    public axView form(String objectName) {
        return AppStartRun.form(activity, objectName);
    }

    /** The object of that name on screen, null while none shows. */
    public Object object(String name) {
        axView form = form(name);
        return form == null ? null : form.getObject(name);
    }

    /** The form of that name on screen or in a popup. */
    public axView formNamed(String formName) {
        axView form = AppStartRun.formNamed(activity.getWindow().getDecorView(), formName);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (form == null && dialog.isShowing()) {
                form = AppStartRun.formNamed(dialog.getWindow().getDecorView(), formName);
            }
        }
        return form;
    }

    /** Taps the button of that name on a popup or else on the screen, as a person does. */
    public void tap(String button) throws Exception {
        AppStartRun.waitFor(button + " on screen", () -> button(button) != null);
        AppStartRun.tap(button(button));
    }

    private AxisForm button(String name) {
        axView form = AppStartRun.popup(name);
        form = form != null ? form : form(name);
        return form == null ? null : (AxisForm) form.getObject(name);
    }

    /** A push message the server keeps for the phone, of these fields (name, value, ...); its search key. */
    public String message(String... fields) {
        Map<String, String> message = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) message.put(fields[i], fields[i + 1]);
        return server.store.addMessage(activity.getDeviceUUID(), message).fields.get("searchKey");
    }

    /** The rows of the home list, by code. */
    public Map<String, HomeTradeAnalysisItem> homeRows() {
        Map<String, HomeTradeAnalysisItem> out = new HashMap<>();
        axView home = form("btTop");
        if (home != null) collect(home.getView2(), out);
        return out;
    }

    private static void collect(View view, Map<String, HomeTradeAnalysisItem> out) {
        if (view instanceof HomeTradeAnalysisItem) out.put(((HomeTradeAnalysisItem) view).getCode(), (HomeTradeAnalysisItem) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    public static InterestCellInfo info(HomeTradeAnalysisItem row) {
        return (InterestCellInfo) field(row, "m_cellInfo");
    }

    public static Object field(Object owner, String name) {
        return ReflectionHelpers.getField(owner, name);
    }
}
