package kr.co.cyvero.aichart.external.anytime;

import kr.co.cyvero.aichart.main.AppStartRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import kr.co.cyvero.aichart.user.UserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The background poll: boot starts the work, the work books the alarm, the alarm polls and books the next. */
@RunWith(RobolectricTestRunner.class)
public class AnyTimePollTest {

    private static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

    private static ShadowAlarmManager.ScheduledAlarm awaitAlarm(ShadowAlarmManager alarms) throws InterruptedException {
        // the work runs on WorkManager's own thread
        AppStartRun.await(() -> alarms.peekNextScheduledAlarm() != null, AppStartRun.WAIT);
        return alarms.peekNextScheduledAlarm();
    }

    @Test
    public void bootSchedulesThePollAndTheAlarmBooksTheNextRun() throws Exception {
        System.setProperty("aichart.server.host", "127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
        key.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(key)) {
            out.write(UUID.getBytes("EUC-KR"));
        }
        UserSetting.setValue("ALRAM", "ALRAM_RECV", "Y");
        UserSetting.setValue("LOGIN", "LOGIN_ID", "tester");

        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        ShadowAlarmManager.ScheduledAlarm alarm = awaitAlarm(alarms);
        assertNotNull(alarm);
        assertTrue(alarm.triggerAtTime >= before + 5 * 60 * 1000L);
        Intent poll = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AxisServiceAlarm.class.getName(), poll.getComponent().getClassName());
        assertEquals("127.0.0.1", poll.getStringExtra("ip"));
        assertEquals("15801", poll.getStringExtra("port"));
        assertEquals("tester", poll.getStringExtra("userID"));
        assertEquals(UUID, poll.getStringExtra("uniqueUserID"));

        // the alarm goes off: AxisServiceAlarm polls (08-20 h) and starts the work again
        alarmManager.cancel(alarm.operation);
        app.sendBroadcast(poll);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm next = awaitAlarm(alarms);
        assertNotNull(next);
        assertEquals(AxisServiceAlarm.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }
}
