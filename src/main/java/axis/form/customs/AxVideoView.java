/*
 * Wraps a VideoViewEx and a poster NetworkImageView inside a black frame sized from the form's
 * rect, and exposes load, play and stop commands to the form layer. lu_play asks for confirmation,
 * then onPlay normalizes the URLs, loads the stream, shows a progress dialog and attaches a
 * controller; the prepared listener starts playback and hides the poster. Each state change is
 * announced by storing a type string and firing EV_CHANGE, which listeners read back through
 * lu_getChangeType. Live streams use an event-driven overlay hidden by a delayed handler message,
 * while on-demand streams use AxMediaController, whose show and hide report the same events.
 */
package axis.form.customs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.common.fmProperties.foLayoutProperties;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import com.android.video.VideoViewEx;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import kr.co.cyvero.aichart.main.MainActivity;

public class AxVideoView extends AxisForm {

	/**
	 * The "what" code of the delayed message that ends a live overlay's 2000 ms display;
	 * removeMessages with this code cancels a pending hide.
	 */
	private final static int HANDLER_KEY_CONTROLLER_HIDE = 1;
	
	/**
	 * Values stored in m_strChangeType before each EV_CHANGE; listeners can tell the event kinds
	 * apart only by these strings.
	 */
	private final static String CHANGE_TYPE_PLAY = "play";
	private final static String CHANGE_TYPE_STOP = "stop";
	private final static String CHANGE_TYPE_SHOW = "show";
	private final static String CHANGE_TYPE_HIDE = "hide";
	
	private Context m_pContext = null;
	private Rect m_Rect = null;
	private FrameLayout m_pFrameView = null;
	private RelativeLayout m_pLayoutView = null;	
	VideoViewEx m_pVideoView = null;
	AxMediaController m_pMediaController = null;
	NetworkImageView m_pImageView = null;
	ProgressDialog m_pProgressDialog = null;  
	
	private String m_strVideoUrl = "";
	private String m_strImageUrl = "";
	boolean m_bLive = false;
		
	/**
	 * Arguments of lu_play, kept until the confirmation dialog's positive button passes them to
	 * onPlay.
	 */
	String m_strVideoUrlTemp = "";
	String m_strImageUrlTemp = "";
	boolean m_bLiveTemp = false;
	
	private String m_strChangeType = "";
	/**
	 * True while either the live overlay or the media controller is reported visible; it decides
	 * whether a press on the layout shows or hides.
	 */
	boolean m_bControllerShow = false;
	Handler m_pHandler = null;		
	
	/**
	 * Set by lu_stop and cleared by onPlay; while it is set, onPrepared does not start playback
	 * and a controller hide reports stop instead of hide.
	 */
	boolean m_bStop = false;
	/**
	 * Set when a press on a playing non-live video reaches the video view's listener, and consumed
	 * by the next press the layout's listener sees, which then does nothing else.
	 */
	boolean m_bVideoViewClick = false;
	
	public AxVideoView(Context context, fmProperties.foLayoutProperties properties, Rect rules) {
		super(context, properties, rules);
		
		m_pContext = context;
		m_Rect = rules;
		// setProperties reads m_pContext and m_Rect, so both must be assigned before this call.
		setProperties(properties);
		
		// Hides the live controller after the delayed message fires
		m_pHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == HANDLER_KEY_CONTROLLER_HIDE) {
					m_bControllerShow = false;
					if(m_bStop) {
						onChangeEvent(CHANGE_TYPE_STOP);	
					} else {
						onChangeEvent(CHANGE_TYPE_HIDE);	
					}
				}								
			}
		};		
	}

	/**
	 * The type is stored before the event fires so handlers that call lu_getChangeType see the new
	 * value.
	 */
	final void onChangeEvent(String type) {
		m_strChangeType = type;		
		ObjectUtils.eventCall(this, AxisForm.EV_CHANGE);
	}
	
	private void setProperties(fmProperties.foLayoutProperties properties) {
		m_pFrameView = new FrameLayout(m_pContext);
		// The outer frame takes the rect's exact pixel size, e.g. a rect from 0,0 to 640,360 gives
		// a centered 640 by 360 frame.
		FrameLayout.LayoutParams parambase = new FrameLayout.LayoutParams(m_Rect.width(), m_Rect.height(), Gravity.CENTER);
		parambase.setMargins(0, 0, 0, 0);
		m_pFrameView.setLayoutParams(parambase);
		
		m_pLayoutView = new RelativeLayout(m_pContext);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.setMargins(0, 0, 0, 0);
		m_pLayoutView.setLayoutParams(param);		
		m_pLayoutView.setGravity(Gravity.CENTER);
		m_pLayoutView.setBackgroundColor(0xFF000000);
		// Acts only on a press while video plays. If the controller is shown, live hides the
		// overlay and non-live hides the media controller, and any pending hide message is
		// dropped; otherwise live shows the overlay and schedules a hide after 2000 ms, while
		// non-live shows the media controller for 2000 ms. Returning false leaves the touch
		// unconsumed.
		m_pLayoutView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(m_pVideoView != null && m_pVideoView.isPlaying()) {
						
						if(m_bVideoViewClick) {							
							m_bVideoViewClick = false;							
						} else {
							if(m_bControllerShow) {
								if(m_bLive) {
									m_bControllerShow = false;
									onChangeEvent(CHANGE_TYPE_HIDE);
								} else {
									if(m_pMediaController != null) {
										m_pMediaController.hide();
									}
								}
								
								if(m_pHandler != null) {
									m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
								}								
							} else {								
								if(m_bLive) {
									m_bControllerShow = true;
									onChangeEvent(CHANGE_TYPE_SHOW);
									
									if(m_pHandler != null) {
										m_pHandler.sendEmptyMessageDelayed(HANDLER_KEY_CONTROLLER_HIDE, 2000);
									}
								} else {
									if(m_pMediaController != null) {
										m_pMediaController.show(2000);
									}
									if(m_pHandler != null) {
										// The media controller times itself out, so a pending live
										// hide message is not needed here.
										m_pHandler.removeMessages(HANDLER_KEY_CONTROLLER_HIDE);
									}									
								}
							}
						}						
					}
				}
				return false;
			}
		});
		
		m_pVideoView = new VideoViewEx(m_pContext);		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pVideoView.setLayoutParams(params);
		m_pVideoView.setBackgroundColor(0xFF000000);		
		// Starts playback only if no stop came while the stream was preparing, then closes the
		// loading dialog and removes the poster so the video shows.
		m_pVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				
				if(!m_bStop) {
					if (m_pVideoView != null) {
						m_pVideoView.start();						
					}
					if (m_pProgressDialog != null) {
						m_pProgressDialog.dismiss();
					}
			
					if(m_pImageView != null) {
						m_pImageView.setVisibility(View.GONE);
					}
				}				
			}
		});
		
		// Completion only closes the loading dialog; no change event is sent and the poster stays
		// hidden.
		m_pVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (m_pProgressDialog != null) {		
					m_pProgressDialog.dismiss();
				}				
			}			
		});
				
		// Marks touches that land on the playing video so the layout listener skips them
		m_pVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					if(!m_bLive) {
						if(m_pVideoView.isPlaying()) {
							m_bVideoViewClick = true;
						}						
					}							
				}				
				return false;
			}
		});		
		
		// Created once here, but attached to the video view only in onPlay and only for non-live
		// streams.
		m_pMediaController = new AxMediaController(m_pContext);
		
		m_pMediaController.setAnchorView(m_pVideoView);
		
		m_pLayoutView.addView(m_pVideoView);	
		
		m_pImageView = new NetworkImageView(m_pContext);		
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.setMargins(0, 0, 0, 0);
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		m_pImageView.setLayoutParams(params2);
		m_pImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		m_pImageView.setVisibility(View.VISIBLE);
		
		// Added after the video so it lies on top and acts as a poster until onPrepared hides it.
		m_pLayoutView.addView(m_pImageView);
		
		m_pFrameView.addView(m_pLayoutView);		
	}
		
	@Override
	public void clear() {
		
	}

	@Override
	public void free() {
		// Releases references by nulling them; lu_stop and onPlay check each view for null before
		// using it.
		m_pContext = null;
		m_Rect = null;
		m_pFrameView = null;
		m_pLayoutView = null;
		m_pVideoView = null;
		m_pMediaController = null;
		m_pProgressDialog = null;
	}

	/**
	 * These AxisForm accessors have no meaning for a video view and return fixed zero, null or
	 * false values.
	 */
	@Override
	public long getBackColor() {
		return 0;
	}

	@Override
	public int getColCount() {
		return 0;
	}

	@Override
	public String getData() {
		return null;
	}

	@Override
	public String getGridHeader() {
		return null;
	}

	@Override
	public int getGridHeaderLength() {
		return 0;
	}

	@Override
	public String getItemData(int row, int col) {
		return null;
	}

	@Override
	public Rect getRect(boolean ie) {
		return null;
	}

	@Override
	public int getRowCount() {
		return 0;
	}

	@Override
	public long getTextColor() {
		return 0;
	}

	@Override
	public int getValidRowCount() {
		return 0;
	}

	/**
	 * Returns the outer frame built in setProperties, the root of this control's views.
	 */
	@Override
	public View getView() {
		return m_pFrameView;
	}

	@Override
	public void insert(int index, String item) {
	}

	@Override
	public boolean isEnable() {
		return false;
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void pushData(String data) {
	}

	@Override
	public void pushItemData(String data, int row, int col) {
	}

	@Override
	public void pushObject(String objectName, ArrayList dataArray, AxisPush axisPush) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload() {
	}

	@Override
	public void remove(int row) {
	}

	@Override
	public void setAllData(String allData) {
	}

	@Override
	public void setBackColor(long color) {
	}

	@Override
	public void setData(String data, boolean format) {
	}

	@Override
	public void setData(byte[] image, int width, int height) {
	}

	@Override
	public void setDomino() {
	}

	@Override
	public void setEnable(boolean enable) {
	}

	@Override
	public void setFocus() {
	}

	@Override
	public void setGridHeader(String dataList) {
	}

	@Override
	public void setItemData(String data, int row, int col, boolean format) {
	}

	@Override
	public void setLayout(Rect rule, boolean write) {
	}

	@Override
	public void setRect(Rect rect) {
	}

	@Override
	public void setTextColor(long color) {
	}

	@Override
	public void setVisible(boolean visibility) {
	}

	@Override
	public void timeout(int interval) {
	}
	
	/**
	 * Prepares a stream without playing it: URLs are normalized as in onPlay and the poster is
	 * shown, but no video URI is set and m_bStop keeps its value.
	 */
	public void lu_loadUrl(String strVideoUrl, String strImageUrl, boolean bLive) {
		m_strVideoUrl = strVideoUrl;
		
		// Normalize the stream address: rtsp scheme, no playlist suffix, nothing after ".mp4"
		if(m_strVideoUrl != null) {
			m_strVideoUrl = m_strVideoUrl.trim();			
					
			if(m_strVideoUrl.contains("http")) {
				// Only the scheme is swapped, and "https" becomes "rtsp" as well.
				m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");								
			}
			
			if(m_strVideoUrl.contains("/playlist")) {
				int idx = m_strVideoUrl.lastIndexOf("/playlist");				
				m_strVideoUrl = m_strVideoUrl.substring(0, idx);							
			}
			
			if(m_strVideoUrl.contains(".mp4")) {
				int idx = m_strVideoUrl.indexOf(".mp4");				
				m_strVideoUrl = m_strVideoUrl.substring(0, idx + 4);							
			}
		}
		
		m_strImageUrl = strImageUrl;
		
		if(m_strImageUrl != null) {
			m_strImageUrl = m_strImageUrl.trim();						
			
			// Keeps the image URL up to and including the first ".gif", e.g. p.gif?v=2 becomes
			// p.gif.
			if(m_strImageUrl.contains(".gif")) {
				int idx = m_strImageUrl.indexOf(".gif");				
				m_strImageUrl = m_strImageUrl.substring(0, idx + 4);							
			}
		}		
		m_bLive = bLive;
		
		if (m_pVideoView != null) {
			m_pVideoView.setBackgroundColor(0xFF000000);
		}

		if (m_pImageView != null) {
			// The poster is made visible again over whatever the video view showed before.
			m_pImageView.setImageUrl(m_strImageUrl);
			m_pImageView.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Holds the arguments and shows a non-cancelable confirmation dialog; playback starts only
	 * from its positive button, which calls onPlay, while the negative button just closes it.
	 */
	public void lu_play(String strVideoUrl, String strImageUrl, boolean bLive) {
		m_strVideoUrlTemp = strVideoUrl;
		m_strImageUrlTemp = strImageUrl;
		m_bLiveTemp = bLive;
		
		new AlertDialog.Builder(m_pContext).setTitle("알림").setMessage("와이파이 연결이 아닌 경우 별도의 데이터 이용료가 부과될 수 있습니다.").setPositiveButton("실행", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
				onPlay(m_strVideoUrlTemp, m_strImageUrlTemp, m_bLiveTemp);
			}
		}).setNegativeButton("중지", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
			}
		}).setCancelable(false).show();
	}
	
	public void lu_showLandViedoView() {
		// Hands the current normalized URLs and live flag to the main activity's interface; they
		// are the values left by the last lu_loadUrl or onPlay.
		MainActivity.getMainInterface().showLandViedoView(m_strVideoUrl, m_strImageUrl, m_bLive, false);
	}
	
	public void lu_stop() {
		// The flag is set first so a prepare that completes later does not start playback and a
		// later controller hide reports stop.
		m_bStop = true;
		if (m_pProgressDialog != null) {
			m_pProgressDialog.dismiss();
		}
		onChangeEvent(CHANGE_TYPE_STOP);
		
		if (m_pVideoView != null) {					
			m_pVideoView.stopPlayback();									
			// Black background and visible poster restore the idle look shown before playback.
			m_pVideoView.setBackgroundColor(0xFF000000);
		}
		
		if(m_pImageView != null) {
			m_pImageView.setVisibility(View.VISIBLE);
		}		
	}
	
	/**
	 * Normalizes both URLs exactly as lu_loadUrl does, resets the stop and controller flags,
	 * announces play, then loads the stream.
	 */
	public void onPlay(String strVideoUrl, String strImageUrl, boolean bLive) {
		m_strVideoUrl = strVideoUrl;
		
		if(m_strVideoUrl != null) {
			m_strVideoUrl = m_strVideoUrl.trim();
							
			if(m_strVideoUrl.contains("http")) {
				m_strVideoUrl = m_strVideoUrl.replaceFirst("^https?://", "rtsp://");								
			}
			
			if(m_strVideoUrl.contains("/playlist")) {
				int idx = m_strVideoUrl.lastIndexOf("/playlist");				
				m_strVideoUrl = m_strVideoUrl.substring(0, idx);									
			}
			
			if(m_strVideoUrl.contains(".mp4")) {
				int idx = m_strVideoUrl.indexOf(".mp4");				
				m_strVideoUrl = m_strVideoUrl.substring(0, idx + 4);							
			}
		}
		
		m_strImageUrl = strImageUrl;
		
		if(m_strImageUrl != null) {
			m_strImageUrl = m_strImageUrl.trim();						
			
			if(m_strImageUrl.contains(".gif")) {
				int idx = m_strImageUrl.indexOf(".gif");				
				m_strImageUrl = m_strImageUrl.substring(0, idx + 4);							
			}
		}		
		m_bLive = bLive;
		m_bStop = false;
		m_bControllerShow = false;
		// Clearing these means the next press shows the controller and a stale video-view press is
		// not skipped.
		m_bVideoViewClick = false;																				
		
		onChangeEvent(CHANGE_TYPE_PLAY);
				
		if (m_pVideoView != null) {				

			// With a null video URL nothing is loaded and no dialog appears, but the controller
			// choice and poster below still apply.
			if(m_strVideoUrl != null) {
				Uri uri = Uri.parse(m_strVideoUrl);
				// Pausing first halts the current stream before the new URI replaces it.
				m_pVideoView.pause();
				m_pVideoView.setVideoURI(uri);
				// Cleared for playback; lu_stop and lu_loadUrl set it back to black.
				m_pVideoView.setBackgroundColor(0x00000000);
				
				// The dialog is reused across calls and closed in onPrepared, onCompletion or lu_stop.
				if (m_pProgressDialog == null) {
					m_pProgressDialog = new ProgressDialog(m_pContext);
				}

				m_pProgressDialog.setTitle("알림");
				m_pProgressDialog.setMessage("Loading, Please Wait...");
				m_pProgressDialog.setIndeterminate(false);
				m_pProgressDialog.setCancelable(false);
				m_pProgressDialog.show();	
			}
			
			// Live streams have no seekable controller
			if(m_pMediaController != null && !m_bLive) {
				m_pVideoView.setMediaController(m_pMediaController);
			} else {
				m_pVideoView.setMediaController(null);
			}
		}
		
		if (m_pImageView != null) {
			m_pImageView.setImageUrl(m_strImageUrl);
			m_pImageView.setVisibility(View.VISIBLE);
		}
	}
	
	public boolean lu_getLive() {
		return m_bLive;
	}
	
	/**
	 * These getters return the normalized values, not the raw arguments.
	 */
	public String lu_getVideoUrl() {
		return m_strVideoUrl;
	}
	
	public String lu_getImageUrl() {
		return m_strImageUrl;
	}
	
	/**
	 * Read by EV_CHANGE handlers to learn which of play, stop, show or hide fired.
	 */
	public String lu_getChangeType() {
		return m_strChangeType;
	}

	/**
	 * Inner, non-static class so its show and hide can update the outer m_bControllerShow and send
	 * the same change events as the live overlay.
	 */
	public class AxMediaController extends MediaController implements MediaPlayer.OnPreparedListener {

		public AxMediaController(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AxMediaController(Context context, boolean useFastForward) {
			super(context, useFastForward);
		}

		public AxMediaController(Context context) {
			super(context);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
		}

		@Override
		public void show(int timeout) {
			super.show(timeout);
			// The flag and event follow the base show, so listeners see the controller already up.
			m_bControllerShow = true;
			onChangeEvent(CHANGE_TYPE_SHOW);
		}

		@Override
		public void hide() {
			super.hide();
			m_bControllerShow = false;
			// After lu_stop a controller hide reports stop, matching the live handler's behavior.
			if(m_bStop) {
				onChangeEvent(CHANGE_TYPE_STOP);
			} else {
				onChangeEvent(CHANGE_TYPE_HIDE);
			}
		}
	}
}
