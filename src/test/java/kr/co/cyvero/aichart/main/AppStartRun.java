package kr.co.cyvero.aichart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import axis.core.view.axView;
import axis.core.wizard.axWorks;
import axis.form.define.AxisForm;
import axis.form.objects.axLabel;
import axis.form.objects.base.axBaseObject;

/** Run by AppStart (not a test of the suite): MainActivity from launch to the home screen, against the servers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStartRun {

    static final int HOME = 200;
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    @Test
    public void startToHome() throws Exception {
        MainActivity activity = launchToHome();
        idle(1000L * Long.getLong("aichart.start.linger", 3));
        System.out.println("screen index: " + currentScreen(activity));
        printForms("main window", activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                printForms("popup", dialog.getWindow().getDecorView());
            }
        }
        screenshot(activity);
        assertEquals(HOME, currentScreen(activity));
    }

    public static MainActivity launchToHome() throws Exception {
        return launchToHome(null);
    }

    /** MainActivity launched by that intent on a phone with permissions and Wi-Fi, driven through the login to the home screen. */
    public static MainActivity launchToHome(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone that has granted what the app asks for
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        // and is on Wi-Fi (mobile data and Bluetooth off)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH, network(ConnectivityManager.TYPE_BLUETOOTH, "BLUETOOTH", NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // a fresh process: no settings file cached in memory and no interest groups, half loaded or not, left by an
        // earlier test of this JVM
        ReflectionHelpers.setStaticField(axis.common.util.axRepository.class, "singleton", null);
        axis.custom.InterestView.clear();
        // nor a push screen an earlier test left open, which the next MainActivity's scripts would take themselves for
        ReflectionHelpers.setStaticField(PushActivity.class, "m_pAxisPushInterface", null);
        MainActivity activity = start(MainActivity.class, intent).get();

        // the login runs on the session's threads: drive the main looper until the home screen shows; on a first
        // start the terms screen comes first, answered as a person would
        boolean termsAccepted = false, started = false;
        long end = System.currentTimeMillis() + 90_000;
        while (currentScreen(activity) != HOME && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            axView terms = formWithObject(activity.getWindow().getDecorView(), "ckUse");
            if (!termsAccepted && terms != null) {
                System.out.println("terms screen: agreeing and entering the phone number");
                for (String check : new String[] {"ckUse", "ckPrivacy", "ckPhoneNum"}) {
                    tap(((axBaseObject) terms.getObject(check)).getView());
                }
                View phone = ((axBaseObject) terms.getObject("etPhone")).getView();
                typeDigits(phone, "01012345678");
                // what is typed shows: the edit's text has a colour that is not transparent
                assertTrue("the phone typed is drawn", Color.alpha(((TextView) ((ViewGroup) phone).getChildAt(0)).getCurrentTextColor()) > 0);
                tap(((axBaseObject) terms.getObject("btOk")).getView());
                termsAccepted = true;
            }
            axView registered = formWithObject(activity.getWindow().getDecorView(), "btStart");
            if (!started && registered != null) {
                System.out.println("device registered: starting");
                tap(((axBaseObject) registered.getObject("btStart")).getView());
                started = true;
            }
        }
        return activity;
    }

    /** Starts an activity as the system does; end() ends it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(started);
        return started;
    }

    /**
     * Pauses, stops and destroys, the newest first, each activity start() gave that still lives, as the system ends an
     * app: its sessions and push link close with it.
     */
    public static void end() {
        while (!STARTED.isEmpty()) {
            ActivityController<?> started = STARTED.remove(STARTED.size() - 1);
            if (!started.get().isDestroyed()) {
                started.pause().stop().destroy();
            }
        }
    }

    /** Drives the main looper for that long, so that the requests' replies come back. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** The codes the push popups on screen show. */
    public static Set<String> popupCodes() {
        Set<String> codes = new HashSet<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            axView form = dialog.isShowing() ? formWithObject(dialog.getWindow().getDecorView(), "lbCode") : null;
            if (form != null) {
                codes.add(((axLabel) form.getObject("lbCode")).lu_gettext());
            }
        }
        return codes;
    }

    /** The form shown in a window of the view tree that holds an object of that name. */
    public static axView formWithObject(View view, String name) {
        for (axView form : forms(view)) {
            try {
                if (form != null && form.getObject(name) != null) {
                    return form;
                }
            } catch (NullPointerException released) {
                // a form closed while the next one opens
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            axView form = formWithObject(((ViewGroup) view).getChildAt(i), name);
            if (form != null) {
                return form;
            }
        }
        return null;
    }

    /** The forms a window shows (none unless the view is a window of the form engine). */
    private static axView[] forms(View view) {
        Object handler = view instanceof axWorks ? ReflectionHelpers.getField(view, "formHandler") : null;
        SparseArray<?> views = handler == null ? null : ReflectionHelpers.getField(handler, "views");
        axView[] forms = new axView[views == null ? 0 : views.size()];
        for (int i = 0; i < forms.length; i++) {
            forms[i] = (axView) views.valueAt(i);
        }
        return forms;
    }

    /** The form in the activity's window that holds an object of that name. */
    public static axView form(Activity activity, String object) {
        return formWithObject(activity.getWindow().getDecorView(), object);
    }

    /** The form of a popup on screen that holds an object of that name. */
    public static axView popup(String object) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            axView form = dialog.isShowing() ? formWithObject(dialog.getWindow().getDecorView(), object) : null;
            if (form != null) {
                return form;
            }
        }
        return null;
    }

    /** The form of that name, a screen's or one of its sub-forms, shown in a window of the view tree. */
    public static axView formNamed(View view, String formName) {
        for (axView form : forms(view)) {
            axView found = named(form, formName);
            if (found != null) {
                return found;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            axView form = formNamed(((ViewGroup) view).getChildAt(i), formName);
            if (form != null) {
                return form;
            }
        }
        return null;
    }

    private static axView named(axView form, String formName) {
        if (form == null || form.properties == null) {
            return null;
        }
        if (formName.equals(form.getFormName())) {
            return form;
        }
        HashMap<?, ?> subs = ReflectionHelpers.getField(form, "subViews");
        for (Object sub : subs == null ? new HashMap<>().values() : subs.values()) {
            axView found = named((axView) sub, formName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A popup's form as a person sees it: painted opaque, each of its shown objects wholly inside its window. */
    public static boolean opaqueAndWhole(axView popup) {
        HashMap<?, ?> forms = ReflectionHelpers.getField(popup, "forms");
        for (Object form : forms.values()) {
            View view = ((AxisForm) form).getView();
            Rect shown = new Rect();
            if (view.isShown() && view.getHeight() > 0
                    && (!view.getGlobalVisibleRect(shown) || shown.height() != view.getHeight() || shown.width() != view.getWidth())) {
                System.out.println(popup.getFormName() + ": " + ((AxisForm) form).getName() + " is not whole in its window");
                return false;
            }
        }
        return Color.alpha(((ColorDrawable) popup.getView2().getBackground()).getColor()) == 255;
    }

    /** The first list view under the view. */
    public static ListView list(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = list(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A person's pace between taps (a button takes no second tap within 300 ms). */
    public static void pace() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A person's tap in the middle of a form's object. */
    public static void tap(AxisForm object) throws InterruptedException {
        View view = object.getView();
        tap(object, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /**
     * A person's tap at x, y of a view on the screen of that form object: at a person's pace, once the screen is not
     * waiting for its requests' answers (a waiting screen takes no tap, and a person waits for them).
     */
    public static void tap(AxisForm on, View view, float x, float y) throws InterruptedException {
        pace();
        waitFor("the screen's answers before a tap", () -> !on.getWait());
        touch(view, x, y);
    }

    /**
     * A person's finger in the middle of a form's object, given through the activity's window (whatever lies over the
     * object there takes it): at a person's pace, once the screen is not waiting for its requests' answers.
     */
    public static void finger(Activity activity, AxisForm object) throws InterruptedException {
        View view = object.getView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(object, activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** How long a test waits for what the screens show: the servers answer within seconds, a loaded machine takes longer. */
    public static final long WAIT = 60_000;

    /** Drives the main looper (time passes on the phone too) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue(what, await(condition, WAIT));
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(null, condition);
    }

    /** Drives the main looper until the condition holds or the time is over; one that throws (its screen not yet built) is not met. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Digits typed key by key into the edit tapped, as a person's keyboard does. */
    public static void typeDigits(View edit, String digits) {
        tap(edit);
        for (char key : digits.toCharArray()) {
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + key - '0'));
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + key - '0'));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap in the middle of the view. */
    public static void tap(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger's tap at x, y of the view. */
    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int currentScreen(MainActivity activity) {
        MainInterface.piAxisScreen screen = activity.m_piAxisScreen;
        Object index = screen == null ? null : screen.OnRecv(9, 0);
        return index == null ? -1 : Integer.parseInt(index.toString().trim());
    }

    private static void printForms(String window, View view) {
        if (view instanceof axWorks) {
            axWorks works = (axWorks) view;
            if (works.getFormName() != null) {
                System.out.println(window + ": window " + works.windowId + " shows form " + works.formName + " (" + works.getFormName() + ")"
                        + (works.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printForms(window, group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        if (GraphicsMode.Mode.NATIVE.name().equals(System.getProperty("robolectric.graphicsMode"))) {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } else {
            System.out.println("screenshot: none (Robolectric's native graphics has no library for this machine)");
        }
    }
}
