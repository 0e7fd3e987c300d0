// Stand-in for a com.android.volley.toolbox.NetworkImageView with the one-argument setImageUrl(String) that this
// app calls (the served Volley jar's class takes an ImageLoader too). An ImageView that loads the URL through the
// served Volley ImageRequest on the VolleySingleton queue. Used by AxVideoView, LandVideoActivity and list items.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;

public class NetworkImageView extends ImageView {
    private String mUrl;
    private Request<Bitmap> mRequest;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        if (mRequest != null)
            mRequest.cancel();
        mRequest = null;
        mUrl = url;
        if (url == null || url.length() == 0) {
            setImageBitmap(null);
            return;
        }
        final String requested = url;
        mRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (requested.equals(mUrl))
                    setImageBitmap(bitmap);
            }
        }, 0, 0, getScaleType(), Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requested.equals(mUrl))
                    setImageBitmap(null);
            }
        });
        VolleySingleton.getRequestQueue(getContext()).add(mRequest);
    }
}
