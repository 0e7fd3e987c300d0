// Stand-in for com.android.video.VideoViewEx (an outside VideoView subclass, not served): the platform
// android.widget.VideoView does the work. Used by axis.form.customs.AxVideoView and AxVideoViewEx.
package com.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewEx extends VideoView {
    public VideoViewEx(Context context) {
        super(context);
    }

    public VideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
