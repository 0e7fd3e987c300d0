package axis.custom.chart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ring's label positions follow its size and its data, whenever either comes. */
@RunWith(RobolectricTestRunner.class)
public class SectorViewTest {

    private static SectorData[] sectors(float... volumes) {
        SectorData[] out = new SectorData[volumes.length];
        for (int i = 0; i < volumes.length; i++) {
            out[i] = new SectorData();
            out[i].m_strName = "S" + i;
            out[i].m_fVolume = volumes[i];
        }
        return out;
    }

    @Test
    public void labelsFollowNewSizeAndLateData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SectorView view = new SectorView(activity);
        SectorData[] first = sectors(1, 3);                // the first quarter's label sits at -45 degrees
        view.receiveSectorData(first);
        root.addView(view, new FrameLayout.LayoutParams(400, 300));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150 - 75 * Math.sqrt(0.5), first[0].m_fTextPosY, 0.01);   // centre 150, label radius 75

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = 200;
        lp.height = 200;
        view.setLayoutParams(lp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100 - 50 * Math.sqrt(0.5), first[0].m_fTextPosY, 0.01);

        SectorData[] later = sectors(3, 1);                // the first three quarters' label sits at 45 degrees
        view.receiveSectorData(later);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100 + 50 * Math.sqrt(0.5), later[0].m_fTextPosY, 0.01);
    }
}
