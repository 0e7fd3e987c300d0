package axis.form.customs;

import static axis.form.FormFixture.END;
import static axis.form.FormFixture.record;
import static axis.form.FormFixture.steps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import axis.form.FormFixture;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {

    @Test
    public void swipeTurnsPageAndRaisesChange() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(28, "axControl", "flip", 0, 0, 300, 200, 6, 3, 9, "AxFlipView",
                10, "MapNames=AA0001,AA0002,AA0003")));
        AxFlipView flip = f.get("flip");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        View pager = ((ViewGroup) flip.getView()).getChildAt(0);

        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int x = 240; x >= 50; x -= 10)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 100, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(1, flip.m_nCurrViewNumber);
        assertTrue(f.events.contains("flip:103"));
    }

    @Test
    public void initViewAgainKeepsOnePager() throws Exception {
        FormFixture f = new FormFixture();
        f.load(record(END, steps(28, "axControl", "flip", 0, 0, 300, 200, 6, 3, 9, "AxFlipView",
                10, "MapNames=AA0001,AA0002,AA0003")));
        AxFlipView flip = f.get("flip");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        flip.lu_initView();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(1, ((ViewGroup) flip.getView()).getChildCount());
    }
}
