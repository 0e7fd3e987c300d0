/*
 * Extends VideoViewEx so that each start and pause, after the base class runs it, is reported to
 * an optional PlayPauseListener; with no listener set the calls behave as in the base class.
 */
package axis.form.customs;

import android.content.Context;
import android.util.AttributeSet;

import com.android.video.VideoViewEx;

public class AxVideoViewEx extends VideoViewEx {

	private PlayPauseListener mListener;	
	
    public AxVideoViewEx(Context context) {
        super(context);
    }    
       
    public AxVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public AxVideoViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	/**
	 * Only one listener is kept; a new one replaces the old and null removes it.
	 */
	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void pause() {
		super.pause();
		if (mListener != null) {
			mListener.onPause();
		}
	}

	@Override
	public void start() {
		super.start();
		if (mListener != null) {
			mListener.onPlay();
		}
	}	       

	public interface PlayPauseListener {
		public void onPlay();
		public void onPause();
	}
}
