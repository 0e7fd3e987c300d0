/*
 * Full-screen player for a video URL, preview image and live flag that arrive as intent extras.
 * onCreate reads and normalises those extras and creates the Handler. onResume finds the views,
 * wires the video, the buttons and LandMediaController, shows a progress dialog and starts a
 * one-second polling loop. onVideoPlay runs on each poll and hides the preview image and loading
 * indicators once playback has moved past 500 ms. The play/pause callbacks and the play and stop
 * buttons share the m_bLive flag, and LandMediaController reads it to decide whether showing the
 * controller also shows the stop button.
 */
package kr.co.cyvero.aichart.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import axis.form.customs.AxVideoViewEx;

import com.android.volley.toolbox.NetworkImageView;

import java.util.Set;

import kr.co.cyvero.aichart.R;
import kr.co.cyvero.aichart.common.axProgressDialog;

/**
 * Registers itself as the buffering listener, so buffering percentages drive m_pProgressBar.
 */
public class LandVideoActivity extends Activity implements
        MediaPlayer.OnBufferingUpdateListener {

    private static final int HANDLER_DELAYED_TIME_CONTROLLER_HIDE = 2000;
    /**
     * Delay between onVideoPlay polls in milliseconds; together with the 10-poll limit it gives
     * the roughly 10-second loading timeout.
     */
    private static final int HANDLER_DELAYED_TIME_VIDEO_PLAY = 1000;
    private static final int HANDLER_KEY_CONTROLLER_HIDE = 1;
    private static final int HANDLER_KEY_VIDEO_PLAY = 2;
    public static final String IMAGE_URL = "IMAGE_URL";
    /**
     * Fixed preview images used for non-live video; onCreate maps the incoming image URL onto
     * them.
     */
    private static final String IMAGE_URL_1 = "http://image.media-host.example/static/images/mobile/app/thumb_960_540_loading.jpg";
    private static final String IMAGE_URL_2 = "http://image.media-host.example/static/images/mobile/app/thumb_960_540_ggc.jpg";
    private static final String IMAGE_URL_3 = "http://www.media-host.example/images/banner/thumb_120_72_ggc.gif";
    public static final String LIVE = "LIVE";
    public static final String VIDEO_URL = "VIDEO_URL";
    /**
     * Playing-state flag: it starts from the LIVE extra, is set true by play and false by pause or
     * the stop button, and LandMediaController reads it to show or hide the stop button.
     */
    boolean m_bLive = false;
    // LIVE extra as given at launch; not changed by the playing state.
    private boolean m_bLiveStream = false;
    String m_strImageUrl = "";
    private String m_strVideoUrl = "";
    private RelativeLayout m_pLayout = null;
    AxVideoViewEx m_pVideo = null;
    LandMediaController m_pMediaController = null;
    NetworkImageView m_pImage = null;
    Button m_pPlay = null;
    Button m_pStop = null;
    // 종료 버튼
    private Button m_pExtend = null;
    TextView m_pMessage = null;
    ProgressBar m_pProgressBar = null;
    axProgressDialog m_pProgressDialog = null;
    Handler m_pHandler = null;
    /**
     * Consecutive polls in which the video was playing but had not yet passed 500 ms; reset to 0
     * whenever a new wait starts.
     */
    int m_nVideoPlayCount = 0;

    /**
     * Runs from the Handler. Playing past 500 ms counts as started, so the image and loading views
     * are hidden and no new poll is queued, which ends the loop. Playing but not yet past 500 ms
     * counts one poll and requeues; paused shows the image and requeues. A null m_pVideo, as after
     * onDestroy, shows the image if it still exists and stops polling.
     */
    final void onVideoPlay() {
        if (m_pVideo != null) {
            if (m_pVideo.isPlaying()) {
                if (m_pVideo.getCurrentPosition() > 500) {
                    m_nVideoPlayCount = 0;
                    // 재생이 시작되면 이미지와 로딩 표시를 숨긴다.
                    if (m_pImage != null) {
                        m_pImage.setVisibility(View.GONE);
                    }
                    if (m_pMessage != null) {
                        m_pMessage.setVisibility(View.GONE);
                    }
                    if (m_pProgressBar != null) {
                        m_pProgressBar.setVisibility(View.GONE); ///// 바를 지우자...
                    }
                    if (m_pProgressDialog != null) {
                        m_pProgressDialog.dismiss();
                    }
                    m_pProgressDialog = null;
                } else {
                    m_nVideoPlayCount++;
                    // The preview image stays visible here and polling goes on, so a later move
                    // past 500 ms still hides it.
                    if (m_nVideoPlayCount >= 10) { //// 약 10초가 지나도 재생 위치가 그대로면 로딩 표시만 숨긴다.
                        m_nVideoPlayCount = 0;
                        if (m_pMessage != null) {
                            m_pMessage.setVisibility(View.GONE);
                        }
                        if (m_pProgressBar != null) {
                            m_pProgressBar.setVisibility(View.GONE); ///// 바를 지우자...
                        }
                        if (m_pProgressDialog != null) {
                            m_pProgressDialog.dismiss();
                        }
                        m_pProgressDialog = null;
                    }
                    if (m_pHandler != null) {
                        m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                    }
                }
            } else { ///// 멈춰 있으면 이미지를 보여 준다.
                if (m_pImage != null) {
                    m_pImage.setVisibility(View.VISIBLE);
                }
                if (m_pHandler != null) {
                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            }
        } else {
            if (m_pImage != null) {
                m_pImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) { //// 버퍼링 진행률 표시
        if (m_pProgressBar != null) {
            m_pProgressBar.setProgress(percent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.landvideo_layout);

        Intent intent = getIntent();
        Intent copyIntent = new Intent(intent); //// 인텐트 복사
        Bundle extra = copyIntent.getExtras();
        // Only the LIVE, IMAGE_URL and VIDEO_URL keys are read and any others are ignored; a
        // missing key leaves the field at false or its initial empty string.
        if (extra != null) {
            Set<String> set = extra.keySet();
            for (String s : set) { //// 전달된 데이터를 읽는다.
                if (s.equals(LIVE)) {
                    m_bLive = extra.getBoolean(s);
                    m_bLiveStream = m_bLive;
                } else if (s.equals(IMAGE_URL)) {
                    m_strImageUrl = extra.get(s).toString();
                } else if (s.equals(VIDEO_URL)) {
                    m_strVideoUrl = extra.get(s).toString();
                }
            }
        }
        if (m_strImageUrl != null) {
            m_strImageUrl = m_strImageUrl.trim();
            // Cuts everything after the first ".gif"; for example "thumb.gif?v=2" has indexOf 5,
            // and substring(0, 9) gives "thumb.gif".
            if (m_strImageUrl.contains(".gif")) {
                int nCnt = m_strImageUrl.indexOf(".gif");
                m_strImageUrl = m_strImageUrl.substring(0, nCnt + 4);
            }
            // For non-live video the preview is forced to one of the fixed images: the third
            // constant becomes the second, the second stays, and any other URL becomes the first.
            if (!m_bLive) {
                if (m_strImageUrl.equals(IMAGE_URL_3)) {
                    m_strImageUrl = IMAGE_URL_2;
                } else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
                    m_strImageUrl = IMAGE_URL_1;
                }
            }
        }

        // Created here so it already exists when onResume queues the first poll; it runs on the
        // thread that created it, so onVideoPlay can touch the views directly.
        m_pHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_KEY_CONTROLLER_HIDE:
                        if (m_pStop != null) {
                            m_pStop.setVisibility(View.GONE); ///// 사라지게 한다.
                        }
                        break;
                    case HANDLER_KEY_VIDEO_PLAY:
                        onVideoPlay();
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // With these fields cleared, a poll still in the queue finds m_pVideo and m_pImage null in
        // onVideoPlay and does nothing, and no further poll is queued.
        m_pLayout = null;
        m_pVideo = null;
        m_pMediaController = null;
        m_pImage = null;
        m_pPlay = null;
        m_pStop = null;
        m_pExtend = null;
        m_pMessage = null;
        m_pProgressBar = null;
        if (m_pProgressDialog != null) {
            m_pProgressDialog.dismiss();
        }
        m_pProgressDialog = null;
        m_pHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views and listeners are looked up and attached again on every resume, and the video URI
        // is reassigned each time.
        m_pLayout = (RelativeLayout) findViewById(R.id.landvideo_layout);
        m_pVideo = (AxVideoViewEx) findViewById(R.id.landvideo_player);
        if (m_pVideo != null) {
            Uri uri = Uri.parse(m_strVideoUrl);
            m_pVideo.pause();
            m_pVideo.setVideoURI(uri);
            // Playback starts only once the player is prepared, and the buffering listener is
            // attached to that MediaPlayer at the same moment.
            m_pVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) { //// 준비되면 재생한다.
                    if (m_pVideo != null) {
                        m_pVideo.start();
                    }
                    mp.setOnBufferingUpdateListener(LandVideoActivity.this); ////// 버퍼링 진행률을 받는다.
                }
            }); //// onPrepared
            // The m_bLive checks make each callback act only on a change of state, so repeated
            // pause or play notifications don't redo the UI work.
            m_pVideo.setPlayPauseListener(new AxVideoViewEx.PlayPauseListener() {
                @Override
                public void onPause() {
                    if (m_bLive) {
                        m_bLive = false;
                        m_pPlay.setVisibility(View.VISIBLE);
                        m_pStop.setVisibility(View.GONE);
                        m_pImage.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPlay() {
                    // Starting play shows the progress dialog and restarts the poll with a zero
                    // count, so onVideoPlay can dismiss the dialog once playback passes 500 ms.
                    if (!m_bLive) {
                        m_bLive = true;
                        m_pPlay.setVisibility(View.GONE);
                        // 로딩 중 프로그레스바 처리...
                        if (m_pProgressBar != null) {
                            m_pProgressBar.setProgress(0);
                            m_pProgressBar.setVisibility(View.GONE);
                        }
                        if (m_pProgressDialog == null) {
                            m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
                        }
                        m_pProgressDialog.show();
                        m_nVideoPlayCount = 0;
                        if (m_pHandler != null) {
                            m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                        }
                    }

                }
            });
        }
        // The controller is always built and given this activity, so its show and hide can reach
        // m_pStop and m_bLive.
        m_pMediaController = new LandMediaController(this, this);
        m_pMediaController.setMediaPlayer(m_pVideo);
        m_pMediaController.setAnchorView(m_pVideo);
        m_pMediaController.setEnabled(true);
        // 라이브 재생 중에는 컨트롤러를 붙이지 않는다.
        m_pVideo.setMediaController(m_bLiveStream ? null : m_pMediaController);

        m_pImage = (NetworkImageView) findViewById(R.id.landvideo_image);
        m_pImage.setScaleType(ImageView.ScaleType.FIT_XY);
        m_pImage.setImageUrl(m_strImageUrl);

        m_pPlay = (Button) findViewById(R.id.landvideo_btn_play);
        // The play button starts hidden and only appears after a pause or a tap on the stop
        // button.
        m_pPlay.setVisibility(View.GONE);
        m_pPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                m_pVideo.start();
                // show(0) keeps the controller on screen until hide() is called instead of letting
                // it time out.
                m_pMediaController.show(0);
                m_bLive = true;
                m_pPlay.setVisibility(View.GONE);
                if (m_bLive) {
                    m_pMessage.setVisibility(View.GONE);
                } else {
                    if (m_strImageUrl.equals(IMAGE_URL_3)) {
                        m_pMessage.setVisibility(View.VISIBLE);
                    } else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
                        m_pMessage.setVisibility(View.GONE);
                    }
                }
                // 로딩 중 프로그레스바 처리...
                if (m_pProgressBar != null) {
                    m_pProgressBar.setProgress(0);
                    m_pProgressBar.setVisibility(View.GONE);
                }
                // A dialog that is still set from earlier is reused, so repeated taps don't stack
                // several dialogs.
                if (m_pProgressDialog == null) {
                    m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
                }
                m_pProgressDialog.show();
                m_nVideoPlayCount = 0;
                if (m_pHandler != null) {
                    m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
                }
            }

        });

        m_pStop = (Button) findViewById(R.id.landvideo_btn_stop);
        m_pStop.setVisibility(View.GONE);
        m_pStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The controller is shown while m_bLive may still be true, then the stop button is
                // hidden and the play button and preview image are shown.
                m_pVideo.pause();
                m_pMediaController.show(0);
                m_bLive = false;
                m_pPlay.setVisibility(View.VISIBLE);
                m_pStop.setVisibility(View.GONE);
                m_pImage.setVisibility(View.VISIBLE); //// 멈출 때 이미지를 보여 준다.
            }
        });

        m_pExtend = (Button) findViewById(R.id.landvideo_btn_extend);
        m_pExtend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LandVideoActivity.this.finish();
            }
        });


        m_pMessage = (TextView) findViewById(R.id.landvideo_message);
        // The loading message is shown only for non-live video whose image is the third constant
        // and is hidden for live video and for other images except the second constant, where the
        // layout's own visibility is kept.
        if (!m_bLive) {
            if (m_strImageUrl.equals(IMAGE_URL_3)) {
                m_pMessage.setVisibility(View.VISIBLE);
            } else if (!m_strImageUrl.equals(IMAGE_URL_2)) {
                m_pMessage.setVisibility(View.GONE);
            }
        } else {
            m_pMessage.setVisibility(View.GONE);
        }
        m_pProgressBar = (ProgressBar) findViewById(R.id.landvideo_progress);
        m_pProgressBar.setProgress(0);
        m_pProgressBar.setVisibility(View.GONE);
        // Every resume shows the progress dialog and starts a fresh poll, which hides the dialog
        // once playback passes 500 ms or after about 10 polls.
        if (m_pProgressDialog == null) {
            m_pProgressDialog = new axProgressDialog(LandVideoActivity.this);
        }
        m_pProgressDialog.show();
        m_nVideoPlayCount = 0;
        if (m_pHandler != null) {
            m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_VIDEO_PLAY, HANDLER_DELAYED_TIME_VIDEO_PLAY);
        }

    }

    ////////// 컨트롤러 표시 상태에 따라 정지 버튼을 보이거나 숨긴다.
    public class LandMediaController extends MediaController
            implements android.media.MediaPlayer.OnPreparedListener {
        /**
         * Activity whose m_pStop and m_bLive the controller reads; it is passed separately from
         * the Context handed to MediaController.
         */
        final LandVideoActivity activity;

        public LandMediaController(LandVideoActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        public LandMediaController(LandVideoActivity activity, Context context, boolean useFastForward) {
            super(context, useFastForward);
            this.activity = activity;
        }

        public LandMediaController(LandVideoActivity activity, Context context, AttributeSet attrs) {
            super(context, attrs);
            this.activity = activity;
        }

        @Override
        public void hide() {
            super.hide();
            // Hiding the controller during playback also hides the stop button; when paused, the
            // stop button was already hidden by its own click handler.
            if (activity.m_pStop != null && activity.m_bLive) {
                activity.m_pStop.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            // Sends the prepared player's buffering percentages to the activity's
            // onBufferingUpdate, which updates the progress bar.
            mp.setOnBufferingUpdateListener(activity); ////// 버퍼링 진행률을 프로그레스바로 받는다.
        }

        @Override
        public void show(int constantTimeout) {
            super.show(constantTimeout);
            // Showing the controller during playback also shows the stop button, paired with
            // hide(), so the stop button follows the controller's visibility while playing.
            if (activity.m_pStop != null && activity.m_bLive) {
                activity.m_pStop.setVisibility(View.VISIBLE);
            }
        }
    }
}
