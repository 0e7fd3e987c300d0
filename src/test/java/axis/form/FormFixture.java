package axis.form;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

import axis.common.AxisEnvironments;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.core.view.axParser;
import axis.form.define.AxisForm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Parses form-file records with the form engine's parser, makes the objects by class name as the
 * form view does (same constructor, listener, layout params) and records the events they raise.
 */
public class FormFixture implements AxisForm.OnObjectEventListener {
    public static final char F = 0x0C, LIST = 0x7F, EVENTS = 0x0E, END = 0x08;

    public final Activity activity;
    public final FrameLayout frame;
    public final HashMap<String, AxisForm> forms = new HashMap<>();
    /** "name:event" (with "=text" when the event carries text) for every event an object raised, in order */
    public final List<String> events = new ArrayList<>();
    /** form names the objects attached to views they asked for (sub-forms) */
    public final List<String> attached = new ArrayList<>();
    private static int formNo = 0;

    public FormFixture() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        AxisLayout.initializeLayout(480, 800, 480, 800);
        AxisFont.getInstance(activity, AxisEnvironments.sdHomePath);
    }

    /** One record: fields ended by 0x0C, the last one by end (0x08, or 0x7F before list items). */
    public static String record(char end, String... fields) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++)
            sb.append(fields[i]).append(i == fields.length - 1 ? end : F);
        return sb.toString();
    }

    /** Fields of an object record: class, name, rect, then each later step at its position. */
    public static String[] steps(int count, String cls, String name, int l, int t, int r, int b, Object... posValue) {
        String[] f = new String[count];
        java.util.Arrays.fill(f, "");
        f[0] = cls; f[1] = name; f[2] = "" + l; f[3] = "" + t; f[4] = "" + r; f[5] = "" + b;
        for (int i = 0; i < posValue.length; i += 2)
            f[(Integer) posValue[i]] = String.valueOf(posValue[i + 1]);
        return f;
    }

    /** Parses the records (after an axForm record) and makes every object. */
    public void load(String... records) throws Exception {
        String name = String.format("TS%04d", ++formNo);
        StringBuilder sb = new StringBuilder(record(END, "axForm", name, "800", "480", "", "test"));
        for (String r : records)
            sb.append(r);
        File dir = new File(Environment.getExternalStorageDirectory(), AxisEnvironments.sdHomePath + "/form");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(sb.toString().getBytes("UTF-8"));
        }
        fmProperties prop = new axParser(activity).readMap(AxisEnvironments.sdHomePath, name);
        for (Object o : prop.m_object) {
            fmProperties.foProperties fo = (fmProperties.foProperties) o;
            String pkg = fo.m_classType == 104 ? "axis.form.customs." : "axis.form.objects.";
            Rect rect = new Rect(fo.m_layout.m_rect);
            AxisForm am = (AxisForm) Class.forName(pkg + fo.m_className)
                    .getConstructor(android.content.Context.class, fmProperties.foLayoutProperties.class, Rect.class)
                    .newInstance(activity, fo.m_layout, rect);
            am.setOnObjectEventListener(this);
            View view = am.getView();
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                lp.leftMargin = rect.left;
                lp.topMargin = rect.top;
                view.setLayoutParams(lp);
                frame.addView(view);
                am.m_formView = view;
            }
            am.m_eventPass = new int[40];
            forms.put(fo.m_layout.m_name, am);
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    public <T extends AxisForm> T get(String name) {
        return (T) forms.get(name);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap at (x, y) of the view, down then up. */
    public static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void tap(View v) {
        tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
    }

    @Override
    public Message OnObject(Message msg, Object obj) {
        for (java.util.Map.Entry<String, AxisForm> e : forms.entrySet())
            if (e.getValue() == obj)
                events.add(e.getKey() + ":" + msg.what + (msg.obj instanceof String ? "=" + msg.obj : ""));
        return null;
    }

    @Override
    public boolean getWait() {
        return false;
    }

    @Override
    public boolean attachForm(int index, String name) {
        attached.add(name);
        return true;
    }

    @Override
    public int createView(Rect rect, ViewGroup group) {
        return attached.size() + 1;
    }

    @Override
    public void closeView(int index, ViewGroup group) {
    }

    @Override
    public Object getObject(String key) {
        return forms.get(key);
    }
}
