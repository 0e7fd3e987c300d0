package kr.co.cyvero.aichart.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import kr.co.cyvero.aichart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The landscape player opened the way External.playVideo opens it. */
@RunWith(RobolectricTestRunner.class)
public class LandVideoActivityTest {

    @Test
    public void playerLoadsTheGivenUrlAndItsCloseButtonEnds() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(RuntimeEnvironment.getApplication(), LandVideoActivity.class.getName());
        intent.putExtra(LandVideoActivity.VIDEO_URL, "http://127.0.0.1:1/vod/sample.mp4");
        intent.putExtra(LandVideoActivity.IMAGE_URL, "");
        intent.putExtra(LandVideoActivity.LIVE, false);

        LandVideoActivity activity = Robolectric.buildActivity(LandVideoActivity.class, intent).setup().get();

        VideoView player = (VideoView) activity.findViewById(R.id.landvideo_player);
        assertEquals("http://127.0.0.1:1/vod/sample.mp4", shadowOf(player).getVideoURIString());
        // play shows only after a pause or stop
        assertEquals(View.GONE, activity.findViewById(R.id.landvideo_btn_play).getVisibility());
        activity.findViewById(R.id.landvideo_btn_extend).performClick();
        assertTrue(activity.isFinishing());
    }
}
