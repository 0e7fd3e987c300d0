package kr.co.cyvero.aichart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import axis.core.wizard.axWorks;
import axis.form.objects.axButton;

import server.AxisServer;

/** The start's gates in MainActivity.onCreate and Connect: root, network, permissions, version. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private static final String UPDATE = "업데이트 버전이있습니다.";

    private AxisServer server;

    @Before
    public void pointServersHere() {
        System.setProperty("aichart.server.host", "127.0.0.1");
    }

    @After
    public void stopServerAndApp() {
        try {
            // the app ends first: its push and wizard singletons go with it; the server stops in any case
            AppStartRun.end();
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    private MainActivity start() {
        return AppStartRun.start(MainActivity.class, null).get();
    }

    /** A phone's connected Wi-Fi and mobile networks (Robolectric's own have no type names). */
    static void phoneNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] names = {"MOBILE", "WIFI"};
        for (int type = 0; type < 2; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(info, "mTypeName", names[type]);
            shadowOf(cm).setNetworkInfo(type, info);
            shadowOf(cm).setActiveNetworkInfo(info);
        }
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void startServer(String version) throws Exception {
        Properties settings = AxisServer.loadSettings(new File("stubs/server/server.properties"));
        settings.setProperty("version.aic", version);
        server = new AxisServer(new File("src/main/assets"), settings);
        server.start(15221, 15701, 15801);
    }

    /** Runs the main looper (the server answers on other threads) until a dialog with this message shows. */
    private static AlertDialog awaitDialog(String message) throws InterruptedException {
        return AppStartRun.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        }, AppStartRun.WAIT) ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    /** The forms the windows under this view show. */
    static String formsShown(View view) {
        String names = "";
        if (view instanceof axWorks && ((axWorks) view).getFormName() != null) {
            names += ((axWorks) view).getFormName() + " ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names += formsShown(((ViewGroup) view).getChildAt(i));
            }
        }
        return names;
    }

    @Test
    public void offlineShowsTheNetworkDialogAndItsButtonEnds() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity activity = start();

        AlertDialog dialog = awaitDialog("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.");
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootedDeviceShowsTheRootDialog() throws Exception {
        // an su the app can start, on the phone's PATH the pom gives the tests
        File su = new File("target/phone-bin/su");
        su.getParentFile().mkdirs();
        Files.write(su.toPath(), "#!/bin/sh\n".getBytes());
        su.setExecutable(true);
        try {
            start();

            assertNotNull(awaitDialog("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요."));
        } finally {
            su.delete();
        }
    }

    /** The view of the form button under this view that shows this text. */
    static View button(View view, String text) {
        if (view.getClass().getName().equals("axis.form.objects.axButton$subView")
                && text.equals(((axButton) ReflectionHelpers.getField(view, "this$0")).lu_gettext())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void deniedPermissionsShowThePermissionScreenWhoseButtonAsksForThem() throws Exception {
        phoneNetwork();

        MainActivity activity = start();
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        View allow = button(activity.getWindow().getDecorView(), "권한 허용");
        assertNotNull(formsShown(activity.getWindow().getDecorView()), allow);

        tap(allow);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Arrays.asList(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void codeTableWithAFullWidthNameLoadsAtTheAssetSync() throws Exception {
        // the server's assets, whose stock table holds a name with full-width brackets
        Path assets = new File("target/full-width-assets").toPath();
        Path tab = assets.resolve("tab");
        Files.createDirectories(tab);
        for (File f : new File("src/main/assets").listFiles()) {
            if (!f.getName().equals("tab") && Files.notExists(assets.resolve(f.getName()))) {
                Files.createSymbolicLink(assets.resolve(f.getName()), f.getAbsoluteFile().toPath());
            }
        }
        for (File f : new File("src/main/assets/tab").listFiles()) {
            Files.deleteIfExists(tab.resolve(f.getName()));
            Files.copy(f.toPath(), tab.resolve(f.getName()));
        }
        Files.write(tab.resolve("stkcode.cod"), "A000050\t한결전자（우）\t1\r\n".getBytes("MS949"), java.nio.file.StandardOpenOption.APPEND);
        server = new AxisServer(assets.toFile(), AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(15221, 15701, 15801);

        MainActivity activity = AppStartRun.launchToHome();

        assertEquals(AppStartRun.HOME, AppStartRun.currentScreen(activity));
        assertEquals("한결전자（우）", activity.getCodeList().getCodeName("000050"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void linkWhoseScreenNumberIsNoNumberOpensHome() throws Exception {
        startServer("03.01.08");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("aichart://open?scrno=abc"));

        MainActivity activity = AppStartRun.launchToHome(link);
        assertEquals(AppStartRun.HOME, AppStartRun.currentScreen(activity));
        // the same link while signed on
        activity.onNewIntent(link);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppStartRun.HOME, AppStartRun.currentScreen(activity));
    }

    @Test
    public void newerBuildOnTheServerOffersTheUpdate() throws Exception {
        startServer("03.01.09");
        phoneNetwork();
        grantPermissions();

        start();

        AlertDialog dialog = awaitDialog(UPDATE);
        assertNotNull(dialog);
        // an optional update: "확인" goes on without it
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void newerVersionOnTheServerForcesTheUpdate() throws Exception {
        startServer("03.02.00");
        phoneNetwork();
        grantPermissions();

        start();

        AlertDialog dialog = awaitDialog(UPDATE);
        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
