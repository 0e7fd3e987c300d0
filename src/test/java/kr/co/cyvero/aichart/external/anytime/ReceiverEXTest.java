package kr.co.cyvero.aichart.external.anytime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import axis.anytime.push.AxisPush;

import kr.co.cyvero.aichart.main.AppStartRun;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.user.UserSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AxisServer;

/** A push message (the FCM broadcast) turned into a notification through the AnyTime server. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverEXTest {

    private static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";

    private AxisServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The device key written, alarms on, and the server started. */
    private Application startServer() throws Exception {
        System.setProperty("aichart.server.host", "127.0.0.1");
        // the app is not in front: no in-app push handler left over from an earlier test's activity
        if (AxisPush.sharedAxisPush() != null) {
            AxisPush.sharedAxisPush().release();
        }
        File key = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk/deviceKey.txt");
        key.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(key)) {
            out.write(UUID.getBytes("EUC-KR"));
        }
        UserSetting.setValue("ALRAM", "ALRAM_RECV", "Y");
        server = new AxisServer(new File("src/main/assets"), new Properties());
        server.start(15221, 15701, 15801);
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void pushBroadcastFetchesTheMessageAndNotifies() throws Exception {
        Application app = startServer();
        Map<String, String> fields = new HashMap<>();
        fields.put("msgGubn", "300");
        fields.put("context", "공지");
        fields.put("msgBody", "점검 안내");
        String searchKey = server.store.addMessage(UUID, fields).fields.get("searchKey");

        Intent push = new Intent(ReceiverEX.PUSH_RECEIVE_ACTION);
        push.setClassName(app, ReceiverEX.class.getName());
        push.putExtra("msgType", "1");
        push.putExtra("msg", "점검 안내");
        push.putExtra("msgSkey", searchKey);
        app.sendBroadcast(push);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStartRun.waitFor("the notification", () -> shadowOf(nm).getNotification(1111) != null);
        Notification shown = shadowOf(nm).getNotification(1111);
        assertEquals("공지", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("점검 안내", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // a tap opens the app
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void pricePushWithAPictureThatDoesNotComeIsNotifiedWithItsSignedChange() throws Exception {
        Application app = startServer();
        Map<String, String> fields = new HashMap<>();
        fields.put("msgGubn", "100");
        fields.put("context", "가격 도달");
        fields.put("curr", "10150");
        fields.put("diff", "+150");
        fields.put("rate", "+1.50");
        fields.put("imageURL", "http://localhost:1/chart.png");
        String searchKey = server.store.addMessage(UUID, fields).fields.get("searchKey");

        app.sendBroadcast(new Intent(ReceiverEX.PUSH_RECEIVE_ACTION).setClassName(app, ReceiverEX.class.getName())
                .putExtra("msgType", "1").putExtra("msg", "가격 도달").putExtra("msgSkey", searchKey));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppStartRun.waitFor("the notification", () -> shadowOf(nm).getNotification(1111) != null);
        assertEquals("현재가 10,150원 (\u25B2150 +1.50%)",
                String.valueOf(shadowOf(nm).getNotification(1111).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
