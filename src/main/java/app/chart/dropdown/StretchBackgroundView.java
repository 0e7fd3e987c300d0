/*
 * An ImageView that keeps the drawable passed to setBackgroundDrawable instead of giving it to the
 * view, then draws it over the image content, stretched to the size from the last layout params.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class StretchBackgroundView extends ImageView
{
    // 定义背景的绘制区域
    private Rect bounds;
    // 绘制背景的Drawable对象
    private Drawable background;

    public StretchBackgroundView(Context context)
    {
        super(context);
    }

    /**
     * Both setLayoutParams and setBackgroundDrawable must have run before the first draw, since
     * bounds and background are read unchecked.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        // 首先让该组件的父类绘制自己
        super.onDraw(canvas);
        // 根据布局参数指定的尺寸设置Drawable的绘制区
        background.setBounds(0, 0, bounds.width(), bounds.height());
        // 绘制Drawable
        background.draw(canvas);
    }

    @Override
    public void setBackgroundDrawable(Drawable d)
    {
        // 重写该方法时，将d参数完成保存
        this.background = d;
    }

    /**
     * Raw width and height are used, so only explicit sizes give the drawable a positive area.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        // 控制该组件的宽度、高度
        super.setLayoutParams(params);
        // 重新设置绘制尺寸
        this.bounds = new Rect(0, 0, params.width, params.height);
    }
}
