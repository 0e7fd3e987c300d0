/*
 * Describes a stroke (colour, width and optional dash pattern) and applies it to a shared Paint.
 * Before applying, it records the paint's colour, style and width so that restore can put them
 * back. apply must run before restore on the same instance, because restore writes back whatever
 * was last saved.
 */
package app.chart.render;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LineStyle {

    public int color;
    public float strokeWidth;
    public float[] dashIntervals;

    private int savedColor;
    private float savedStrokeWidth;
    private Paint.Style savedStyle;

    public LineStyle() {

    }

    /**
     * Takes only colour and stroke width from the paint, leaving no dash pattern.
     */
    public LineStyle(Paint paint) {
        color = paint.getColor();
        strokeWidth = paint.getStrokeWidth();
    }

    public LineStyle(LineStyle style) {
        color = style.color;
        strokeWidth = style.strokeWidth;
        // Assignment copies the array reference, so both styles share one dash array.
        dashIntervals = style.dashIntervals;
        savedColor = style.savedColor;
        savedStrokeWidth = style.savedStrokeWidth;
        savedStyle = style.savedStyle;
    }

    public void restore(Paint paint) {
        paint.setStyle(savedStyle);
        paint.setColor(savedColor);
        paint.setStrokeWidth(savedStrokeWidth);
        // The path effect is not among the saved values, so restore always clears it rather than
        // bringing back an earlier effect.
        paint.setPathEffect(null);
    }

    public void apply(Paint paint) {
        savedColor = paint.getColor();
        savedStyle = paint.getStyle();
        savedStrokeWidth = paint.getStrokeWidth();

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        if (dashIntervals != null) {
            // Dashes start with a phase offset of 1.
            paint.setPathEffect(new DashPathEffect(dashIntervals, 1));
        } else {
            paint.setPathEffect(null);
        }
    }
}
