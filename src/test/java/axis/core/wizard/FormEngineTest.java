package axis.core.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import axis.common.AxisLayout;
import axis.common.AxisStream;
import axis.common.util.axStorage;
import axis.core.define.AxisWizard;
import axis.core.define.piAxisWizard;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;
import axis.session.define.SessionChannel;
import kr.co.cyvero.aichart.main.AppStartRun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The form engine as the host drives it: a form file on external storage is opened in a window,
 * its Lua scripts call Java lu_ methods through the native bridge, and a TR request goes out and
 * its reply comes back into the form's objects.
 */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {
	private static final String HOME = "kr.co.cyvero.aichart";
	// form file separators: field, end of property list / script, end of record
	private static final String F = "\f", E = "\u000e", R = "\b";

	private AxisWizard host;
	private FrameLayout root;
	private final List<byte[]> sent = new ArrayList<>();

	@Before
	public void setUp() {
		// a phone on Wi-Fi (Robolectric's default networks have no type names)
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		Activity activity = Robolectric.setupActivity(Activity.class);
		root = new FrameLayout(activity);
		activity.setContentView(root);
		host = new AxisWizard();
		host.createWizard(root, new Rect(0, 0, 480, 800));
		host.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.setROOT, HOME, 0, 0);
	}

	private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	private static void writeFile(String folder, String name, String text) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), HOME + "/" + folder + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private int open(String name) {
		int wid = host.createView(new Rect(0, 0, 480, 800));
		assertTrue(host.attachForm(wid, name, 1));
		ShadowLooper.idleMainLooper();
		return wid;
	}

	/** The form object of that name in the window, as the host's value lookup gives it. */
	private AxisForm object(int wid, String name) {
		return (AxisForm) ((axWizard) root.getChildAt(0)).invokeWorks(wid, name);
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Stands in for the socket session: keeps what the wizard sends. */
	private void captureSends() {
		axWizard wizard = (axWizard) root.getChildAt(0);
		wizard.session = (SessionChannel) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SessionChannel.class }, (proxy, method, args) -> {
					if (method.getName().equals("send")) {
						sent.add(Arrays.copyOf((byte[]) args[0], (Integer) args[1]));
						return true;
					}
					return method.getReturnType() == boolean.class ? false : null;
				});
	}

	/**
	 * Form AI000099: a label, an edit and a button; onload and onclick call SYSTEM:toast. onload
	 * ends in a script error, which is reported and leaves the form's script working.
	 */
	private static void demoForm() throws IOException {
		writeFile("form", "AI000099",
				"axForm" + F + "AI000099" + F + "480" + F + "320" + F + F + "Demo" + E
				+ "_am_onload_am_" + F + "SYSTEM:toast(\"loaded\") SYSTEM:noSuchMethod()" + R
				+ "axLabel" + F + "lbl1" + F + "10" + F + "10" + F + "300" + F + "40" + F + "Hello" + F + "3" + R
				+ "axEdit" + F + "ed1" + F + "10" + F + "50" + F + "300" + F + "90" + F + "20" + F + F + F + "3" + R
				+ "axButton" + F + "btn1" + F + "10" + F + "100" + F + "300" + F + "140" + F + "OK"
				+ F + F + F + F + F + F + F + "3" + E
				+ "_am_onclick_am_" + F + "SYSTEM:toast(\"hi \" .. FORM:getFormName(0))" + R);
	}

	/**
	 * Form AI000098: code in, name and price out through TR AITR01; its button sends the TR. Realtime
	 * symbol 7 of the record whose key is the code goes into the price.
	 */
	private static void quoteForm(String formEvents) throws IOException {
		writeFile("trlayout", "AITR01", "TR=AITR01\r\nFORMAT=STRUCT\r\nIN=code:CHAR:6\r\n"
				+ "OUT=name:CHAR:10,price:CHAR:8\r\n");
		writeFile("form", "AI000098",
				"axForm" + F + "AI000098" + F + "480" + F + "320" + F + F + "Quote" + E + formEvents + R
				+ "TRINFO" + F + "AITR01" + F + "ed1=code" + E + "out1=name" + F + "out2=price" + R
				+ "axOutput" + F + "out1" + F + "10" + F + "10" + F + "300" + F + "40" + F + F + F + F + "3" + R
				+ "RTSINFO" + F + "ed1|out2" + R
				+ "axOutput" + F + "out2" + F + "10" + F + "150" + F + "300" + F + "190" + F + F + F + F + "3"
				+ F.repeat(20) + "7" + R
				+ "axEdit" + F + "ed1" + F + "10" + F + "50" + F + "300" + F + "90" + F + "20" + F + F + F + "3" + R
				+ "axButton" + F + "btn1" + F + "10" + F + "100" + F + "300" + F + "140" + F + "Go"
				+ F + F + F + F + F + F + F + "3" + E
				+ "_am_onclick_am_" + F + "FORM:send(0, \"AITR01\")" + R);
	}

	@Test
	public void formFileIsShownWithItsObjectsAndItsScriptsCallJava() throws IOException {
		demoForm();
		int wid = open("AI000099");

		assertEquals("Hello", ((axLabel) object(wid, "lbl1")).lu_gettext());
		assertNotNull(object(wid, "ed1").getView().getParent());
		View button = object(wid, "btn1").getView();
		assertTrue(button.isShown() && button.getWidth() > 0);
		// onload ran its script, which called axSystem.lu_toast
		assertEquals("loaded", ShadowToast.getTextOfLatestToast());

		// the script still runs after onload's error
		tap(button);
		assertEquals("hi AI000099", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void requestIsEncodedFromTrinfoAndTrlayoutAndTheReplyFillsTheObjects() throws IOException {
		quoteForm("_am_onrecv_am_" + F + "SYSTEM:toast(\"recv \" .. tr)");
		int wid = open("AI000098");
		captureSends();

		object(wid, "ed1").setData("000030", false);
		tap(object(wid, "btn1").getView());

		assertEquals(1, sent.size());
		byte[] packet = sent.get(0);
		AxisStream header = new AxisStream();
		header.constructAxisH(packet, 0);
		assertEquals(32, header.msgK);
		assertEquals(wid, header.winK & 0xff);
		assertEquals("AITR01", new String(header.trxC, StandardCharsets.US_ASCII).trim());
		assertEquals(6, header.datL);
		assertEquals("000030", new String(packet, 24, header.datL, StandardCharsets.US_ASCII));

		// the reply: same window, view and slot, the OUT fields at their widths
		// the name is 8 bytes in the app's charset (MS949), padded to its width of 10
		byte[] body = ("마바전자  " + String.format("%8s", "71000")).getBytes(java.nio.charset.Charset.forName("MS949"));
		byte[] reply = new byte[24 + body.length];
		header.datL = body.length;
		header.makeAxisH(reply);
		System.arraycopy(body, 0, reply, 24, body.length);
		host.OnStream(10, reply, reply.length, 0);
		ShadowLooper.idleMainLooper();

		assertEquals("마바전자", object(wid, "out1").getData().trim());
		assertEquals("71000", object(wid, "out2").getData().trim());
		assertEquals("recv AITR01", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unansweredRequestTimesOutIntoTheScriptAndTheHost() throws IOException {
		List<Integer> hostMessages = new ArrayList<>();
		host.setOnWizardEventListener(msg -> hostMessages.add(msg.what));
		quoteForm("_am_ondeclaration_am_" + F + "function onTimeout(name) SYSTEM:toast(\"timeout \" .. name) end");
		int wid = open("AI000098");
		captureSends();

		tap(object(wid, "btn1").getView());
		assertEquals(1, sent.size());
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

		assertEquals("timeout AITR01", ShadowToast.getTextOfLatestToast());
		assertTrue(hostMessages.contains(22));
	}

	@Test
	public void alertButtonsAnswerTheAlertEventWithTheirCode() throws IOException {
		writeFile("form", "AI000097",
				"axForm" + F + "AI000097" + F + "480" + F + "320" + F + F + "Ask" + E
				+ "_am_onalert_am_" + F + "SYSTEM:toast(code .. \"/\" .. data .. \"/\" .. state)" + R
				+ "axButton" + F + "btn1" + F + "10" + F + "100" + F + "300" + F + "140" + F + "Sell"
				+ F + F + F + F + F + F + F + "3" + E
				+ "_am_onclick_am_" + F + "FORM:messageBoxAndRun(7, YESNOMSGBOX, \"Sell?\", \"Order\", \"Yes\", \"No\")" + R);
		int wid = open("AI000097");

		tap(object(wid, "btn1").getView());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("7/No/0", ShadowToast.getTextOfLatestToast());

		tap(object(wid, "btn1").getView());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("7/Yes/1", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void customObjectsAreReachedThroughTheMethodTableAsset() throws IOException {
		// AxRichEdit is in no built-in table: tab/methodTable.json lists it, with text as a property
		writeFile("form", "AI000096",
				"axForm" + F + "AI000096" + F + "480" + F + "320" + F + F + "Memo" + E
				+ "_am_onload_am_" + F + "re1.text = \"memo\" SYSTEM:toast(re1:gettext() .. \"!\")" + R
				+ "axControl" + F + "re1" + F + "10" + F + "10" + F + "300" + F + "200" + F + "3" + F + F + F
				+ "AxRichEdit" + R);
		int wid = open("AI000096");

		assertEquals("memo", object(wid, "re1").getData());
		assertEquals("memo!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void popupShowsItsFormInADialogUntilClosed() throws IOException {
		demoForm();
		int wid = host.createPopup(2, 0, 1, "AI000099", new Rect(0, 0, 300, 300));
		ShadowLooper.idleMainLooper();

		assertTrue(wid >= 32);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("loaded", ShadowToast.getTextOfLatestToast());
		assertEquals(Boolean.TRUE, host.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.hasPOPUP, null, 0, 0));

		host.closePopup(wid);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Boolean.FALSE, host.navigateAxis(piAxisWizard.wi_WIZARD, piAxisWizard.hasPOPUP, null, 0, 0));
	}

	@Test
	public void realtimeRecordUpdatesTheObjectBoundToItsKey() throws IOException {
		quoteForm("");
		int wid = open("AI000098");
		object(wid, "ed1").setData("000030", false);

		// "I": symbol ids of the columns of list 1; "D": key, then the columns' values
		byte[] records = ("I \u0001001" + "7" + "D \u0001012" + "000030\t71500").getBytes(StandardCharsets.US_ASCII);
		host.OnStream(11, records, records.length, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("71500", object(wid, "out2").getData().trim());

		byte[] other = ("D \u0001012" + "000010\t99000").getBytes(StandardCharsets.US_ASCII);
		host.OnStream(11, other, other.length, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("71500", object(wid, "out2").getData().trim());
	}

	@Test
	public void aReplyReadTogetherWithAGuideMessageStillFillsTheObjects() throws IOException {
		quoteForm("");
		int wid = open("AI000098");
		captureSends();
		object(wid, "ed1").setData("000030", false);
		tap(object(wid, "btn1").getView());
		AxisStream header = new AxisStream();
		header.constructAxisH(sent.get(0), 0);

		// first a guide message (10-byte aux header, then its text) for a window that is not open
		byte[] text = "Market closed".getBytes(StandardCharsets.US_ASCII);
		AxisStream guide = new AxisStream();
		guide.msgK = 32;
		guide.winK = 99;
		guide.stat = (byte) 0x80;
		guide.datL = 10 + text.length;
		byte[] both = new byte[24 + guide.datL];
		guide.makeAxisH(both);
		both[24 + 8] = 50;
		both[24 + 9] = (byte) text.length;
		System.arraycopy(text, 0, both, 34, text.length);
		// then, in the same read, the reply to the request
		byte[] body = ("Maba      " + String.format("%8s", "71000")).getBytes(StandardCharsets.US_ASCII);
		header.datL = body.length;
		byte[] reply = new byte[24 + body.length];
		header.makeAxisH(reply);
		System.arraycopy(body, 0, reply, 24, body.length);
		both = Arrays.copyOf(both, both.length + reply.length);
		System.arraycopy(reply, 0, both, both.length - reply.length, reply.length);
		host.OnStream(10, both, both.length, 0);
		ShadowLooper.idleMainLooper();

		assertEquals("Maba", object(wid, "out1").getData().trim());
		assertEquals("71000", object(wid, "out2").getData().trim());
	}

	@Test
	public void aComboSplitsScriptDataAtTheSeparatorTheScriptSet() throws IOException {
		// a combo with 1-character values; onload gives it two items split by "|" and picks the second
		writeFile("form", "AI000091", "axForm" + F + "AI000091" + F + "480" + F + "320" + F + F + "Pick" + E
				+ "_am_onload_am_" + F + "cb1.separator = \"|\" cb1.data = \"1One|2Two\" cb1.index = 1"
				+ " SYSTEM:toast(cb1.text .. cb1.data)" + R
				+ "axCombo" + F + "cb1" + F + "10" + F + "10" + F + "300" + F + "50" + F + "1" + F + "1" + F + "1"
				+ F.repeat(4) + "A" + F + "a" + F.repeat(7) + "3" + R);
		open("AI000091");
		assertEquals("Two2", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anObjectStaysInPlaceAfterItsAnimationEnds() throws IOException {
		writeFile("form", "AI000095",
				"axForm" + F + "AI000095" + F + "480" + F + "320" + F + F + "Fade" + E
				+ "_am_ondeclaration_am_" + F + "function faded() SYSTEM:toast(\"faded\") end" + R
				+ "axButton" + F + "btn1" + F + "40" + F + "100" + F + "300" + F + "140" + F + "OK"
				+ F + F + F + F + F + F + F + "3" + E
				+ "_am_onclick_am_" + F + "FORM:setAnimation(1, 0, 1) FORM:commitAnimation(btn1, 100, 0, \"faded\")" + R);
		int wid = open("AI000095");
		View button = object(wid, "btn1").getView();
		int left = button.getLeft(), top = button.getTop();
		assertTrue(left > 0 && top > 0);

		tap(button);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("faded", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		assertEquals(left, button.getLeft());
		assertEquals(top, button.getTop());
	}

	@Test
	public void aSubFormGivesTheScreenCoordinatesOfItsPlace() throws IOException {
		writeFile("form", "AI000093", "axForm" + F + "AI000093" + F + "290" + F + "40" + F + F + "Part" + R
				+ "axLabel" + F + "lbl2" + F + "0" + F + "0" + F + "290" + F + "40" + F + "Part" + F + "3" + R);
		// a label and a sub form at the same place; the script asks for their screen coordinates
		writeFile("form", "AI000092", "axForm" + F + "AI000092" + F + "480" + F + "320" + F + F + "Whole" + E
				+ "_am_onload_am_" + F + "SYSTEM:toast(FORM:getAbsCoord(\"lbl1\", 8) .. \"/\" .. FORM:getAbsCoord(\"sub1\", 8))" + R
				+ "axLabel" + F + "lbl1" + F + "10" + F + "100" + F + "300" + F + "140" + F + "Hello" + F + "3" + R
				+ "axObject" + F + "sub1" + F + "10" + F + "100" + F + "300" + F + "140" + F + "AI000093" + F + "3" + R);
		// a phone of twice the design size, as the app sets it up from the screen
		AxisLayout.initializeLayout(1080, 1846, 540, 923);
		try {
			open("AI000092");
		} finally {
			AxisLayout.initializeLayout(540, 923, 540, 923);
		}

		String[] bottoms = ShadowToast.getTextOfLatestToast().split("/");
		assertEquals(bottoms[0], bottoms[1]);
	}

	@Test
	public void aWindowBelowTheTopMovesUpForTheKeyboardAndBackToItsPlace() throws IOException {
		demoForm();
		// a window from y 400 down: the edit lies below half the layout's height
		int wid = host.createView(new Rect(0, 400, 480, 800));
		assertTrue(host.attachForm(wid, "AI000099", 1));
		ShadowLooper.idleMainLooper();
		View edit = ((ViewGroup) object(wid, "ed1").getView()).getChildAt(0);
		View works = edit;
		while (!(works instanceof axWorks)) {
			works = (View) works.getParent();
		}

		// the window moves up from its place for the keyboard, not past the top of the screen
		edit.requestFocus();
		ShadowLooper.idleMainLooper();
		assertTrue(works.getTop() > 0 && works.getTop() < 400);

		edit.clearFocus();
		ShadowLooper.idleMainLooper();
		assertEquals(400, works.getTop());
	}

	@Test
	public void pinEditsGiveBackTheirDataAndNoMoreDigitsThanTheirLength() throws IOException {
		axStorage.initStorage((Activity) root.getContext());
		// two 4-digit password edits, the first with form data "12"
		String pin = F + "10" + F + "50" + F + "300" + F + "90" + F + "4" + F + "1" + F + F + "3" + F;
		writeFile("form", "AI000094", "axForm" + F + "AI000094" + F + "480" + F + "320" + F + F + "Pin" + R
				+ "axEdit" + F + "pin1" + pin + "12" + F.repeat(12) + "2" + R
				+ "axEdit" + F + "pin2" + pin + F.repeat(12) + "2" + R);
		int wid = open("AI000094");
		assertEquals("12", object(wid, "pin1").getData());

		AppStartRun.typeDigits(((ViewGroup) object(wid, "pin2").getView()).getChildAt(0), "12345");
		assertEquals("1234", object(wid, "pin2").getData());
	}
}
