package axis.form.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chart.ChartTheme;
import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.define.AxisForm;
import chart.view.ChartView;
import chart.view.ChartFixture;

@RunWith(RobolectricTestRunner.class)
public class ChartEngineTest {
    @Test
    public void theFormControlSendsThePanesTrAndShowsTheReply() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartTheme.install(activity);
        // made as the form engine makes a type-104 object: by name, (Context, foLayoutProperties, Rect)
        AxisForm form = (AxisForm) Class.forName("axis.form.customs.axChartEngine")
                .getConstructor(android.content.Context.class, fmProperties.foLayoutProperties.class, Rect.class)
                .newInstance(activity, new fmProperties.foLayoutProperties(), new Rect(0, 0, 540, 943));
        final ArrayList<AxisEvents.evArgs> sent = new ArrayList<>();
        form.setOnObjectEventListener(new AxisForm.OnObjectEventListener() {
            public boolean attachForm(int index, String name) { return false; }
            public int createView(Rect rect, ViewGroup group) { return 0; }
            public void closeView(int index, ViewGroup group) {}
            public Object getObject(String key) { return null; }
            public boolean getWait() { return false; }
            public Message OnObject(Message msg, Object obj) {
                if (msg.what == 134) sent.add((AxisEvents.evArgs) msg.obj);
                return null;
            }
        });
        ChartView chart = (ChartView) form.getView();

        ((axChartEngine) form).lu_requestTR("000030", 361);
        assertEquals(1, sent.size());
        // the day TR of a stock, keyed by the multiplier the reply comes back under
        assertEquals("STK_DAY", sent.get(0).m_obj[2]);
        assertEquals(1110, sent.get(0).m_obj[1]);

        byte[] reply = ChartFixture.reply(30);
        form.setData(reply, reply.length, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chart.getSeriesList(0).size());
        // the pane now holds the reply's bars: a last and a previous bar
        assertTrue(chart.queryString(false).length() > 0);

        // a realtime row for the code reaches the pane's series
        String text = "100000-999 7";
        AxisPush row = new AxisPush(text);
        row.setData(34, 0, 6);
        row.setData(23, 6, text.indexOf(' '));
        row.setData(32, text.indexOf(' ') + 1, text.length());
        ArrayList rows = new ArrayList();
        rows.add(row);
        form.pushObject("000030", rows, null);
        assertEquals("999.0", chart.queryString(true));
    }
}
