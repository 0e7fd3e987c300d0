package axis.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.common.AxisEvents;
import axis.form.customs.AxListView;
import kr.co.cyvero.aichart.alarm.AlarmReceiveList;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Received alarms: the list request to the push server, the rows of its reply, and the next page at the last row. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiveViewTest {
    /** The push server's side of MainActivity: records what is sent. */
    static class PushServer implements MainInterface.piAxisExternal {
        final ArrayList<String> sent = new ArrayList<>();
        public int OnRecv(int nOper, Object objValue) { return 0; }
        public void onAnyTimeSend(int nMsg, Object objValue) { sent.add(nMsg + " " + objValue); }
        public void free() { }
        public void RunWorkManager(Intent mIntentRun) { }
        public void StopWorkManager(Intent mIntentRun) { }
    }

    static String row(String key) {
        return "{\"msgGubn\":\"130\",\"title\":\"T" + key + "\",\"searchKey\":\"" + key + "\",\"date\":\"20240105\",\"time\":\"0930\"}";
    }

    @Test
    public void listsTheRepliedAlarmsAndAsksForTheNextPageAtTheLastRow() throws Exception {
        Context ctx = FormFixture.setUp();
        PushServer server = new PushServer();
        Field f = MainActivity.class.getDeclaredField("m_piAxisExternal");
        f.setAccessible(true);
        f.set(MainActivity.getMainInterface(), server);
        FormFixture form = new FormFixture(ctx);
        AxListView list = form.object("ctList", AxListView.class, new android.graphics.Rect(0, 0, 540, 800));
        AlarmReceiveView v = new AlarmReceiveView(form.ctx, form.bridge);

        JSONObject first = new JSONObject(server.sent.get(0).substring(2));
        assertEquals("4", server.sent.get(0).substring(0, 1));
        assertEquals("L", first.getString("registrationInGubn"));
        assertEquals("", first.getString("continueKey"));

        // the push server's reply, handed on by MainActivity, then the form's onAnyTime trigger
        AlarmReceiveList.getInstance().set("{\"continueKey\":\"K2\",\"gridData\":[" + row("a") + "," + row("b") + "]}");
        AxisEvents.evArgs a = new AxisEvents.evArgs();
        a.m_countObj = 2;
        a.m_obj = new Object[]{"onAnyTime", "whatPushList"};
        Message m = new Message();
        m.obj = a;
        v.onRecv(4, m);
        FormFixture.idle();

        ListAdapter adapter = ((ListView) list.getView()).getAdapter();
        assertEquals(2, adapter.getCount());
        adapter.getView(1, null, (ListView) list.getView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        JSONObject next = new JSONObject(server.sent.get(server.sent.size() - 1).substring(2));
        assertEquals("K2", next.getString("continueKey"));
    }
}
