/*
 * Holds a text size and colour, and sets a paint to fill with them and to use no path effect.
 */
package app.chart.render;

import android.graphics.Paint;

public class TextStyle {

    public double fontSize;
    public int color;

    public void apply(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize((float) fontSize);
        paint.setColor(color);
        paint.setPathEffect(null);
    }
}
