/*
 * A rectangle with double coordinates that keeps both edge and size fields, and converts to
 * Android's integer Rect and float RectF for drawing. All six fields are public, and nothing
 * recomputes the derived ones after a direct assignment, so code that edits one field must update
 * the rest.
 */
package app.chart.render;

import android.graphics.Rect;
import android.graphics.RectF;

public class ChartRect {
    public double left;
    public double top;
    public double right;
    public double bottom;
    public double width;
    public double height;

    public  ChartRect() {}

    /**
     * right and bottom are derived from the size. Example: (10, 20, 30, 40) gives right 40 and
     * bottom 60.
     */
    public ChartRect(double left, double top, double width, double height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.right = this.left + this.width;
        this.bottom = this.top + this.height;
    }

    public ChartRect(Rect rect) {
        left = rect.left;
        right = rect.right;
        top = rect.top;
        bottom = rect.bottom;
        height = rect.height();
        width = rect.width();
    }

    public ChartRect(ChartRect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
        width = rect.width;
        height = rect.height;
    }

    /**
     * The (int) casts truncate toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
     */
    public Rect toRect() {
        return new Rect((int) left, (int) top, (int) right, (int) bottom);
    }

    public RectF toRectF() {
        return new RectF((float)left, (float)top, (float)right, (float)bottom);
    }

    @Override
    public String toString() {
        // Prints width and height, not right and bottom.
        return String.format("ChartRect(%.2f, %.2f - %.2f %.2f)", left, top, width, height);
    }
}
