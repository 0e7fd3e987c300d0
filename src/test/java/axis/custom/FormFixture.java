package axis.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

import axis.common.AxisEvents;
import axis.common.AxisFont;
import axis.common.AxisLayout;
import axis.common.fmProperties;
import axis.core.define.AxisWizard;
import axis.common.util.axStorage;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axGrid;
import axis.form.objects.axGridEx;
import axis.form.objects.axLabel;
import kr.co.cyvero.aichart.code.CodeHistoryList;
import kr.co.cyvero.aichart.code.CodeList;
import kr.co.cyvero.aichart.main.MainActivity;
import kr.co.cyvero.aichart.main.MainInterface;
import kr.co.cyvero.aichart.user.UserInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The side of a form a screen controller talks to: real form objects by name, the form's ledger
 * (130 push, 131 pop), and the TR requests (134) and scripts the controller sends.
 */
class FormFixture implements AxisFormInterface.piAxisFormInterface {
    static final String UUID = "0123456789abcdef0123456789abcdef0123";

    final Context ctx;
    final FrameLayout view;
    final AxisFormInterface bridge = new AxisFormInterface();
    final HashMap<String, Object> objects = new HashMap<>();
    final HashMap<String, String> ledger = new HashMap<>();
    final ArrayList<String[]> requests = new ArrayList<>();   // {key, TR, body}
    final ArrayList<String> scripts = new ArrayList<>();
    final ArrayList<String> popups = new ArrayList<>();      // forms opened with 132

    /**
     * What MainActivity's start sets up for the screens: layout, fonts, device key file, storage, a network, the form
     * engine, code tables, history and user info. MainActivity itself is made but not started.
     */
    static Context setUp() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        AxisLayout.initializeLayout(ctx, 540, 923);
        AxisFont.getInstance(ctx, "kr.co.cyvero.aichart");
        File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.StockTalk");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, "deviceKey.txt"))) { w.write(UUID + "\n"); }
        AxCodeObj.getInstance(ctx, new fmProperties.foLayoutProperties(), new Rect(0, 0, 0, 0));
        Activity main = Robolectric.buildActivity(MainActivity.class).get();
        axStorage.initStorage(main);
        set(null, "m_piAxisMain", main);
        // a phone's wifi network, then the form engine MainActivity.createWizard makes (it holds the push data)
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        for (NetworkInfo n : cm.getAllNetworkInfo())
            if (n.getTypeName() == null) ReflectionHelpers.setField(n, "mTypeName", n.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER");
        AxisWizard wizard = new AxisWizard();
        wizard.createWizard(new FrameLayout(main), new Rect(0, 0, 540, 923));
        set(main, "m_pWizard", wizard);
        // the code tables and history that MainActivity.initialize loads, from a small code table
        File tab = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.aichart/tab");
        tab.mkdirs();
        write(new File(tab, "stkcode.cod"), "000030\t마바전자\t1\n000010\t가나전자\t1\n000260\t다라금속\t2\n");
        write(new File(tab, "etfcode.cod"), "500010\t모의ETF 전자\n");
        write(new File(tab, "upjcode.cod"), "0\tK\t001\t모의종합지수\n0\tQ\t201\t모의성장지수\n7\tF\t101S3\t모의지수선물\n");
        write(new File(tab, "uscode.cod"), "XIDX1\t모의해외지수1\t1\nFXUSD\t모의환율 달러\t8\n");
        set(main, "m_pCodeList", new CodeList(main));
        set(main, "m_pHistoryList", new CodeHistoryList((MainInterface.piAxisMain) main));
        set(main, "m_pUserInfo", new UserInfo());
        return ctx;
    }

    private static void write(File f, String text) throws Exception {
        // the code tables are MS949, as CodeParser reads them
        try (java.io.Writer w = new java.io.OutputStreamWriter(new java.io.FileOutputStream(f), "MS949")) { w.write(text); }
    }

    private static void set(Object main, String field, Object value) throws Exception {
        Field f = MainActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(main, value);
    }

    /** The form lives in an activity, whose context the engine hands to objects and controllers. */
    FormFixture(Context app) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ctx = activity;
        view = new FrameLayout(ctx);
        // on screen, so that views post their work as they do in the app
        activity.setContentView(view);
        bridge.m_FormInterface = this;
    }

    private fmProperties.foLayoutProperties prop(String name) {
        fmProperties.foLayoutProperties p = new fmProperties.foLayoutProperties();
        p.m_name = name;
        p.m_rect = new Rect(0, 0, 100, 30);
        p.m_properties = 3;
        p.m_length = 80;
        return p;
    }

    /** Any form object, made the way the engine makes them: (Context, foLayoutProperties, Rect). */
    <T> T object(String name, Class<T> cls) throws Exception {
        return object(name, cls, new Rect(0, 0, 100, 30));
    }

    <T> T object(String name, Class<T> cls, Rect rect) throws Exception {
        return object(name, cls, rect, null);
    }

    /** data: the object's design data and heads, e.g. a tab's "name:id,name:id". */
    <T> T object(String name, Class<T> cls, Rect rect, String data) throws Exception {
        fmProperties.foLayoutProperties p = prop(name);
        p.m_rect = rect;
        p.m_data = data;
        p.m_head = data;
        T o = cls.getConstructor(Context.class, fmProperties.foLayoutProperties.class, Rect.class).newInstance(ctx, p, p.m_rect);
        view.addView(((AxisForm) o).getView());
        objects.put(name, o);
        return o;
    }

    axLabel label(String name, String text) {
        axLabel l = new axLabel(ctx, prop(name), new Rect(0, 0, 100, 30));
        l.lu_settext(text);
        view.addView(l.getView());
        objects.put(name, l);
        return l;
    }

    axButton button(String name) {
        axButton b = new axButton(ctx, prop(name), new Rect(0, 0, 100, 30));
        view.addView(b.getView());
        objects.put(name, b);
        return b;
    }

    /** A grid of cols columns; ex picks axGridEx over axGrid. */
    AxisForm grid(String name, int cols, boolean ex) {
        return grid(name, cols, ex, 0);
    }

    /** rows: the form's entry count (0: no limit). */
    AxisForm grid(String name, int cols, boolean ex, int rows) {
        fmProperties.foLayoutProperties p = prop(name);
        p.m_entryCount = rows;
        p.m_rect = new Rect(0, 0, 540, 600);
        p.m_item = new ArrayList<>();
        for (int i = 0; i < cols; i++) {
            fmProperties.foLayoutProperties c = prop("c" + i);
            c.m_head = "";
            p.m_item.add(c);
        }
        AxisForm g = ex ? new axGridEx(ctx, p, p.m_rect) : new axGrid(ctx, p, p.m_rect);
        view.addView(g.getView());
        objects.put(name, g);
        return g;
    }

    /** A TR reply as the engine hands it over: onRecv 1 with the bytes, their length and the request key. */
    static void reply(piAxisFormListener controller, int key, String body) throws Exception {
        byte[] b = body.getBytes("MS949");
        Message m = new Message();
        m.obj = b;
        m.arg1 = b.length;
        m.arg2 = key;
        controller.onRecv(1, m);
        idle();
    }

    /** A script method call: onRecv 4 with {name, arg}. */
    static void method(piAxisFormListener controller, String name, String arg) {
        AxisEvents.evArgs a = new AxisEvents.evArgs();
        a.m_countObj = 2;
        a.m_obj = new Object[]{name, arg};
        Message m = new Message();
        m.obj = a;
        controller.onRecv(4, m);
        idle();
    }

    /** A form object event: onRecv 3 with {name} and the event code in arg1. */
    static void event(piAxisFormListener controller, String name, int code) {
        AxisEvents.evArgs a = new AxisEvents.evArgs();
        a.m_countObj = 1;
        a.m_obj = new Object[]{name};
        Message m = new Message();
        m.obj = a;
        m.arg1 = code;
        controller.onRecv(3, m);
        idle();
    }

    static void idle() {
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    String[] lastRequest() {
        return requests.get(requests.size() - 1);
    }

    static String pad(String s, int n) {
        StringBuilder b = new StringBuilder(s);
        // widths are bytes of the app's charset (MS949: two a Korean letter)
        while (b.toString().getBytes(java.nio.charset.Charset.forName("MS949")).length < n) b.append(' ');
        return b.toString();
    }

    @Override public Message OnMessage(Message m) {
        switch (m.what) {
            case 130: {
                String[] kv = ((String) m.obj).split("\t", 2);
                ledger.put(kv[0], kv[1]);
                break;
            }
            case 131:
                m.obj = ledger.get((String) m.obj);
                break;
            case 132:
                popups.add((String) ((AxisEvents.evArgs) m.obj).m_obj[0]);
                break;
            case 134: {
                AxisEvents.evArgs a = (AxisEvents.evArgs) m.obj;
                requests.add(new String[]{String.valueOf(a.m_obj[1]), (String) a.m_obj[2], new String((byte[]) a.m_obj[3])});
                break;
            }
        }
        return m;
    }

    @Override public void runScript(String name, String params) { scripts.add(name + "(" + params + ")"); }
    @Override public Object getObject(String key) { return objects.get(key); }
    @Override public View getFormView() { return view; }
    @Override public void push(String key, String value) { ledger.put(key, value); }
    @Override public String pop(String key) { return ledger.get(key); }
    @Override public int createView(Rect rect, ViewGroup viewGroup) { return 0; }
    @Override public boolean attachForm(int viewKey, String strFormName) { return false; }
    @Override public void closeView(int viewKey, ViewGroup viewGroup) { }
    @Override public String getFormName() { return "TEST"; }
    @Override public String getSubViewName(String strFormName) { return null; }
    @Override public void changeSubView(String strFormName, String strSubViewName) { }
    @Override public void pushObj(String key, Object obj) { }
    @Override public Object popObj(String key) { return null; }
    @Override public void setFormEvent(String key, int nMode) { }
    @Override public Activity getActivity() { return null; }
}
