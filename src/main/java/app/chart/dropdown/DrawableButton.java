/*
 * Button that paints a stored drawable over its normal drawing. The drawable is sized from the
 * width and height of the last layout params the button was given. setLayoutParams and
 * setBackgroundDrawable must both run before the first draw, because onDraw reads both fields.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;

public class DrawableButton extends Button {
    private Rect bounds;
    private Drawable background;

    public DrawableButton(Context context) {
        super(context);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size comes from the layout params, not from the measured view size.
        this.background.setBounds(0, 0, this.bounds.width(), this.bounds.height());
        this.background.draw(canvas);
    }

    // Keeps the drawable to paint it over the button in onDraw instead of as the view background
    public void setBackgroundDrawable(Drawable drawable) {
        this.background = drawable;
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        this.bounds = new Rect(0, 0, params.width, params.height);
    }
}
