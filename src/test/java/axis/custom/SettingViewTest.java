package axis.custom;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: a tap on the alarm label opens the notification channel's system settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingViewTest {
    @Test
    public void alarmLabelOpensTheChannelSettings() throws Exception {
        Context ctx = FormFixture.setUp();
        FormFixture form = new FormFixture(ctx);
        form.label("lbAlarm02", "Alarm");
        new SettingView(form.ctx, form.bridge);

        InterestViewTest.click(form.objects.get("lbAlarm02"));

        assertNotNull(((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1111"));
        Intent started = shadowOf((android.app.Activity) form.ctx).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, started.getAction());
        assertEquals("1111", started.getStringExtra(Settings.EXTRA_CHANNEL_ID));
    }
}
