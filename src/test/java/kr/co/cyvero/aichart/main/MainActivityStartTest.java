package kr.co.cyvero.aichart.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start's gates in MainActivity.onCreate: root, network, permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Before
    public void pointServersHere() {
        System.setProperty("aichart.server.host", "127.0.0.1");
    }

    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void offlineShowsTheNetworkDialogAndItsButtonEnds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog dialog = latestDialog();
        assertEquals("Network 연결이 되어 있지 않아 어플리케이션을 종료합니다.", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rootedDeviceShowsTheRootDialog() throws Exception {
        File su = new File(Environment.getExternalStorageDirectory(), "system/bin/su");
        su.getParentFile().mkdirs();
        su.createNewFile();

        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("루팅된 기기에서는 사용할 수 없습니다. 루팅을 해제한 후 사용해주십시요.",
                shadowOf(latestDialog()).getMessage().toString());
    }
}
