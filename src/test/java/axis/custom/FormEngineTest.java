package axis.custom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import axis.core.define.AxisWizard;
import kr.co.cyvero.aichart.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertTrue;

/** A screen as the app opens it: the form engine reads the form, and its property 25 names the controller it builds. */
@RunWith(RobolectricTestRunner.class)
public class FormEngineTest {
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void theFormNamesItsControllerAndTheEngineBuildsIt() throws Exception {
        Context ctx = FormFixture.setUp();
        // the app's main layout and its form engine, as MainActivity.createWizard sets them up
        FrameLayout main = new FrameLayout(new FormFixture(ctx).ctx);
        AxisWizard wizard = new AxisWizard();
        wizard.createWizard(main, new Rect(0, 0, 540, 923));
        wizard.navigateAxis(2, 16, "kr.co.cyvero.aichart", 0, 0);
        Field f = MainActivity.class.getDeclaredField("m_pWizard");
        f.setAccessible(true);
        f.set(MainActivity.getMainInterface(), wizard);

        // axForm record: fields 0..25, the last naming the controller; then the memo's label
        StringBuilder form = new StringBuilder("axForm\f" + "AI990001\f923\f540\f\fMemo");
        for (int i = 5; i <= 24; i++) form.append('\f');
        form.append("axMemo\b");
        form.append("axLabel\flbText\f10\f10\f500\f800\f\f3\b");
        File dir = new File(Environment.getExternalStorageDirectory(), "kr.co.cyvero.aichart/form");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "AI990001"))) { out.write(form.toString().getBytes("UTF-8")); }

        MainActivity.getMainInterface().setPushData("openmemo", "Today's strategy text");
        int wid = wizard.createView(new Rect(0, 0, 540, 923));
        assertTrue(wizard.attachForm(wid, "AI990001", 1));
        FormFixture.idle();

        assertTrue(shows(main, "Today's strategy text"));
    }
}
