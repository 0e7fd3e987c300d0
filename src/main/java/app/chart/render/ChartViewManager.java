/*
 * A FrameLayout that draws its children and then a themed rectangular border over its full bounds.
 * The border colour is read once from ThemeManager in the constructor and kept in a stroke-only
 * Paint 4 pixels wide. Measuring lets FrameLayout measure the children first, then replaces the
 * view's own measured size with the size taken from the parent's specs, so the children's sizes do
 * not affect it.
 */
package app.chart.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

import app.chart.util.ThemeManager;

public class ChartViewManager extends FrameLayout {
    private final int borderColor;
    private Paint borderPaint = new Paint();

    public ChartViewManager(Context context) {
        super(context);
        // The colour is looked up once, so a theme change after construction does not recolour an
        // existing view.
        borderColor = ThemeManager.getInstance().getColor("view_manager_controller_color", "");
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(4);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public int getBorderColor() { return this.borderColor; }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the border, drawn afterwards, lies on top of them.
        super.dispatchDraw(canvas);
        canvas.drawRect(new Rect(0, 0, this.getWidth(), this.getHeight()), borderPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 0;
        int desiredHeight = 0;

        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                //Height of this view is not specified at all
                desiredHeight = heightMeasureSpec;
                break;
            case MeasureSpec.EXACTLY:
                /* parent specified exact height via layout params */
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                //Maximum Height
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        //Measure Width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                //Width of this view is not specified at all
                desiredWidth = widthMeasureSpec;
                break;
            case MeasureSpec.EXACTLY:
                /* parent specified an exact width via layout params */
                desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.AT_MOST:
                //Maximum Width
                desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        // super.onMeasure has to run first so that the children get measured. The following
        // setMeasuredDimension then overrides the size FrameLayout computed. For EXACTLY and
        // AT_MOST the view takes the full spec size, so AT_MOST 500 gives 500 even when the
        // children are smaller.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(desiredWidth, desiredHeight);
    }
}
