package assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.core.view.TrLayoutLoader;
import axis.core.view.axParser;
import axis.core.wizard.axWizard;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axLabel;
import axis.common.util.axStorage;
import kr.co.cyvero.aichart.code.CodeHistoryList;
import kr.co.cyvero.aichart.code.CodeList;
import kr.co.cyvero.aichart.code.CodeParser;
import kr.co.cyvero.aichart.main.AxisMain;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.menu.MenuInfo;
import kr.co.cyvero.aichart.menu.MenuParser;
import kr.co.cyvero.aichart.user.UserInfo;
import kr.co.cyvero.aichart.user.UserSetting;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's data files as the program reads them from its assets: every form parses and shows
 * each object it names, every TR a form sends has its layout, every screen index the code
 * changes to has a menu row whose form exists, the scripts of the menu and of the popups the main
 * activity opens do their jobs, and the code tables load.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	private static final String HOME = "kr.co.cyvero.aichart";
	private Context ctx;
	private List<String> forms;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		forms = Arrays.asList(ctx.getAssets().list("form"));
		// read each form from the assets, not a form that another test parsed under the same name
		AxisEnvironments.mapInMemory = false;
	}

	@After
	public void tearDown() {
		AxisEnvironments.mapInMemory = true;
	}

	private fmProperties parse(String name) throws Exception {
		return new axParser(ctx).readMap(HOME, name);
	}

	@Test
	public void everyFormParsesAndEveryTrItSendsHasItsLayout() throws Exception {
		assertTrue(forms.size() > 40);
		for (String name : forms) {
			fmProperties form = parse(name);
			assertNotNull(name, form);
			assertEquals(name, form.m_formName);
			assertFalse(name, form.m_object.isEmpty());
			for (Object o : form.m_object) {
				fmProperties.foProperties item = (fmProperties.foProperties) o;
				String pkg = item.m_classType == 104 ? "axis.form.customs." : "axis.form.objects.";
				Class.forName(pkg + item.m_className);
				assertTrue(name + "." + item.m_name, (item.m_layout.m_properties & 1) != 0);
			}
			if (form.m_formController != null && form.m_formController.length() > 0) {
				Class.forName("axis.custom." + form.m_formController);
			}
			if (form.m_trInfo != null) {
				for (Object tr : form.m_trInfo.keySet()) {
					TrLayoutLoader.FormTemplate layout = new TrLayoutLoader(ctx).loadLayout(HOME, (String) tr);
					assertNotNull(name + " " + tr, layout);
					assertEquals(tr, layout.title);
				}
			}
		}
	}

	private AxisWizard host;
	private axWizard wizard;

	/** The form engine in an activity window, as MainActivity.createWizard sets it up. */
	private void startEngine(Object mainObject) {
		// a phone on Wi-Fi (Robolectric's default networks have no type names)
		ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.DetailedState.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.DetailedState.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		AxisLayout.initializeLayout(ctx, 540, 923);
		AxisFont.getInstance(ctx, HOME);
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);
		host = new AxisWizard();
		host.createWizard(root, new Rect(0, 0, 540, 923));
		host.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setROOT, HOME, 0, 0);
		host.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setMain, mainObject, 0, 0);
		wizard = (axWizard) root.getChildAt(0);
	}

	private int open(String name) {
		int wid = host.createView(new Rect(0, 0, 540, 923));
		assertTrue(name, host.attachForm(wid, name, 1));
		ShadowLooper.idleMainLooper();
		return wid;
	}

	@Test
	public void everyFormOpensInAWindowWithAllItsObjects() throws Exception {
		// the main activity as the screen controllers and scripts reach it, with its storage and code tables
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		axStorage.initStorage(main);
		set(null, "m_piAxisMain", main);
		set(main, "m_pCodeList", new CodeList(main));
		set(main, "m_pHistoryList", new CodeHistoryList((MainInterface.piAxisMain) main));
		set(main, "m_pUserInfo", new UserInfo());
		AxCodeObj.getInstance(main, new fmProperties.foLayoutProperties(), new Rect(0, 0, 0, 0));
		startEngine(new AxisMain(main));
		set(main, "m_pWizard", host);

		for (String name : forms) {
			int wid = open(name);
			for (Object o : parse(name).m_object) {
				fmProperties.foProperties item = (fmProperties.foProperties) o;
				String object = item.m_name;
				// a sub-form object is reached through the first object of its form
				if (item.m_classType == 101) {
					object += "." + ((fmProperties.foProperties) parse(item.m_layout.m_data).m_object.get(0)).m_name;
				}
				assertNotNull(name + "." + object, wizard.invokeWorks(wid, object));
			}
			host.closeView(wid);
		}
	}

	@Test
	public void menuButtonsChangeToScreensThatHaveForms() throws Exception {
		List<Integer> shown = new ArrayList<>();
		set(null, "m_piAxisMain", Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MainInterface.piAxisMain.class }, (proxy, method, args) -> {
					if (method.getName().equals("changeView")) {
						shown.add((Integer) args[0]);
					}
					return method.getReturnType() == boolean.class ? false : null;
				}));
		startEngine(new AxisMain(ctx));
		HashMap byIndex = new HashMap();
		new MenuParser(ctx).getMenus(byIndex, new HashMap(), new HashMap());

		for (String name : new String[] { "AI000001", "AI010000" }) {
			int wid = open(name);
			for (Object o : parse(name).m_object) {
				fmProperties.foProperties button = (fmProperties.foProperties) o;
				if (!button.m_className.equals("axButton")) {
					continue;
				}
				shown.clear();
				tap(((AxisForm) wizard.invokeWorks(wid, button.m_name)).getView());
				assertEquals(name + "." + button.m_name, 1, shown.size());
				MenuInfo info = (MenuInfo) byIndex.get(String.format("%04d", shown.get(0)));
				assertNotNull(name + " -> " + shown.get(0), info);
				assertTrue(info.formName, forms.contains(info.formName));
			}
		}

		// MainActivity.updateMenuBar triggers updateMenuBar with the screen index: its button is lit
		int bar = open("AI000001");
		host.trigger(bar, "updateMenuBar", "500");
		ShadowLooper.idleMainLooper();
		assertEquals(0x1E63D0, ((axButton) wizard.invokeWorks(bar, "btInterest")).lu_getbackgroundColor());
		assertEquals(0x444444, ((axButton) wizard.invokeWorks(bar, "btHome")).lu_getbackgroundColor());
	}

	@Test
	public void popupsShowWhatTheMainActivityTriggersIntoThem() throws Exception {
		startEngine(new AxisMain(ctx));
		// form, function MainActivity triggers, value, label that shows it, text shown
		String[][] cases = {
				{ "AI190100", "setContext", "target price reached", "lbContext", "target price reached" },
				{ "AI190100", "setCurr", "71000", "lbCurr", "현재가 71000" },
				{ "AI190100", "setTime", "09시 30분 00초", "lbTime", "09시 30분 00초" },
				{ "AI190400", "setTitle", "notice", "lbTitle", "notice" },
				{ "AI000003", "setData", "3 codes", "lbData", "3 codes" },
				{ "AI000003", "setTotalRate", "1.5%", "lbTotalRate", "총 수익률 1.5%" } };
		for (String[] c : cases) {
			int wid = open(c[0]);
			host.trigger(wid, c[1], c[2]);
			ShadowLooper.idleMainLooper();
			assertEquals(c[0] + " " + c[1], c[4], ((axLabel) wizard.invokeWorks(wid, c[3])).lu_gettext());
			host.closeView(wid);
		}
	}

	@Test
	public void noticeNotTodayIsSavedWhereTheStartLooksForIt() throws Exception {
		startEngine(new AxisMain(ctx));
		int wid = open("AI150001");
		// MainActivity's connect step 20 passes "date,seq,seq[,url]"
		host.trigger(wid, "setURL", "20261217,3,1");
		ShadowLooper.idleMainLooper();
		((axCheck) wizard.invokeWorks(wid, "ckNoToday")).lu_setchecked(true);
		tap(((AxisForm) wizard.invokeWorks(wid, "btClose")).getView());

		assertEquals("1", UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_NOTODAY"));
		assertEquals("20261217", UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_URL"));
		assertEquals("31", UserSetting.getValue("CONNECTNOTICE", "CONNECTNOTICE_SEQN"));
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	private static void set(Object main, String field, Object value) throws Exception {
		Field f = MainActivity.class.getDeclaredField(field);
		f.setAccessible(true);
		f.set(main, value);
	}

	private static NetworkInfo network(int type, String name, NetworkInfo.DetailedState state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED
				? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	@Test
	public void everyScreenIndexTheCodeOpensHasAMenuRowWithAForm() {
		HashMap byIndex = new HashMap(), byForm = new HashMap(), lists = new HashMap();
		new MenuParser(ctx).getMenus(byIndex, byForm, lists);
		// start, terms, key made, permission, withdrawn, menu, home, chart, code screens, interest,
		// holdings, index screen, settings (MainActivity, Connect, AccessTermsView, the controllers)
		for (int index : new int[] { 0, 1, 2, 4, 5, 100, 200, 300, 320, 400, 420, 500, 600, 901, 1600 }) {
			assertNotNull("menu " + index, byIndex.get(String.format("%04d", index)));
		}
		for (Object o : byIndex.values()) {
			MenuInfo info = (MenuInfo) o;
			assertTrue(info.index + " " + info.formName, forms.contains(info.formName));
			assertTrue(info.index + " " + info.landFormName, forms.contains(info.landFormName));
		}
		assertNotNull(lists.get("main"));
		// the menu bar shows on the main screens, not on the start screens
		assertTrue(((MenuInfo) byIndex.get("0200")).useMenuBar);
		assertFalse(((MenuInfo) byIndex.get("0001")).useMenuBar);
		// the forms the code opens by name
		for (String name : new String[] { "AI000001", "AI000003", "AI150001", "AI170003", "AI190100", "AI190400",
				"AI022000", "AI030001", "AI040011", "AI060002", "AI060010", "AI080110", "AI000101", "AI050001",
				"AI020002", "AI050010", "AI170100", "AI170200", "AI170300", "AI170400", "AI170500", "AI170600" }) {
			assertTrue(name, forms.contains(name));
		}
	}

	@Test
	public void codeTablesLoadIntoEveryType() {
		Map tables = new CodeParser(ctx).getCodeList();
		// 1 stock, 3 ETF, 4 future, 7 index and abroad, 8 stock and ETF, 10 KOSPI, 11 KOSDAQ
		for (int type : new int[] { 1, 3, 4, 7, 8, 10, 11 }) {
			assertFalse("type " + type, ((Map) tables.get(type)).isEmpty());
		}
		assertEquals(((Map) tables.get(1)).size() + ((Map) tables.get(3)).size(), ((Map) tables.get(8)).size());
		assertEquals(((Map) tables.get(1)).size(), ((Map) tables.get(10)).size() + ((Map) tables.get(11)).size());
	}
}
