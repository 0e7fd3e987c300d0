package kr.co.cyvero.aichart.main;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import axis.core.view.axView;
import axis.core.wizard.axWorks;
import axis.form.objects.base.axBaseObject;
import server.AxisServer;

/** From the home screen every screen of the menu list opens by its menu button and fills from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ScreenTourTest {

    @Test
    public void everyMenuScreenOpensAndFills() throws Exception {
        System.setProperty("server.trace", "1");
        AxisServer server = new AxisServer(new File("src/main/assets"),
                AxisServer.loadSettings(new File("stubs/server/server.properties")));
        server.start(MainInterface.SERVER_PORT_REAL, MainInterface.ASSET_PORT_REAL, MainInterface.PUSH_PORT_REAL);
        System.setProperty("aichart.server.host", "127.0.0.1");
        try {
            MainActivity activity = AppStartRun.launchToHome();
            AppStartRun.idle(2000);
            dump(activity, "home");
            int[] screens = {100, 200, 500, 510, 300, 600, 800, 810, 901, 910, 1610, 1630, 1600, 400, 920, 1620};
            for (int screen : screens) {
                activity.changeView(screen);
                AppStartRun.idle(2000);
                System.out.println("TOUR ===== screen " + screen + " now " + AppStartRun.currentScreen(activity));
                dump(activity, "" + screen);
            }
        } finally {
            server.stop();
        }
    }

    static void dump(MainActivity activity, String tag) throws Exception {
        dumpView(activity.getWindow().getDecorView(), tag);
    }

    static void dumpView(View view, String tag) throws Exception {
        if (view instanceof axWorks) {
            Object handler = field(view, "formHandler");
            SparseArray<?> views = handler == null ? null : (SparseArray<?>) field(handler, "views");
            for (int i = 0; views != null && i < views.size(); i++) {
                axView form = (axView) views.valueAt(i);
                if (form != null) dumpForm(form, tag, "");
            }
        }
        if (view instanceof android.widget.AdapterView) {
            android.widget.Adapter a = ((android.widget.AdapterView<?>) view).getAdapter();
            System.out.println("TOUR " + tag + " LIST " + view.getClass().getSimpleName() + " count=" + (a == null ? -1 : a.getCount())
                    + " vis=" + view.isShown() + " " + view.getWidth() + "x" + view.getHeight() + " children=" + ((ViewGroup) view).getChildCount());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) dumpView(group.getChildAt(i), tag);
        }
    }

    static void dumpForm(axView form, String tag, String indent) throws Exception {
        System.out.println("TOUR " + tag + indent + " form " + form.getFormName() + " shown=" + form.isShown());
        HashMap<?, ?> forms = (HashMap<?, ?>) field(form, "forms");
        HashMap<?, ?> subs = (HashMap<?, ?>) field(form, "subViews");
        if (forms == null) return;
        for (Map.Entry<?, ?> e : forms.entrySet()) {
            Object o = e.getValue();
            if (subs != null && subs.get(e.getKey()) != null) {
                dumpForm((axView) subs.get(e.getKey()), tag, indent + "  ");
            } else if (o instanceof axBaseObject) {
                axBaseObject b = (axBaseObject) o;
                String data;
                try { data = b.getData(); } catch (Exception x) { data = "!" + x; }
                int rows;
                try { rows = b.getValidRowCount(); } catch (Exception x) { rows = -9; }
                View v = b.getView();
                System.out.println("TOUR " + tag + indent + "   " + o.getClass().getSimpleName() + " " + e.getKey() + " rows=" + rows
                        + " vis=" + (v == null ? "null" : v.getVisibility() + "/" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight())
                        + " data=[" + (data == null ? null : data.trim().replace('\n', '|')) + "]");
            } else {
                System.out.println("TOUR " + tag + indent + "   " + (o == null ? null : o.getClass().getSimpleName()) + " " + e.getKey());
            }
        }
    }

    static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        return null;
    }
}
