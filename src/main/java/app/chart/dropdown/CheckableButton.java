/*
 * A button that swaps between two cached background images to show a checked or unchecked state,
 * and carries an index so a caller handling several of them can tell which one was touched.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

/*
* 该类为点选状态按钮对应的类
* */
public class CheckableButton extends Button
{
    /*
    * 指定该点选状态按钮是否被点中
    * */
    private boolean checked = false;

    /*
    * 两个与图标相关的成员变量
    * */
    private Drawable normalBackground;
    private Drawable pressedBackground;
    //index变量用于标识选择按钮对应的索引
    int index = 0;

    public CheckableButton(Context context)
    {
        super(context);

        //保存对两个图标的引用
        this.normalBackground = DrawableCache.getInstance().getImageDrawable("checkbox");
        this.pressedBackground = DrawableCache.getInstance().getImageDrawable("checkbox_dn");
        //将背景设置为普通的背景
        this.setBackgroundDrawable(this.normalBackground);
    }

    //设置对应按钮的索引方法
    public void setIndex(int index)
    {
        this.index = index;
    }

    //设置状态的方法
    public void setChecked(boolean isChecked)
    {
        // The flag and the background always change together here, and the constructor starts
        // every button unchecked with the normal image.
        this.checked = isChecked;
        /*
        * 如果被点选，就更新背景
        * 否则，就恢复普通背景
        * */
        this.setBackgroundDrawable(isChecked ? this.pressedBackground : this.normalBackground);
    }

    /*
    * 判断是否被点选的方法
    * */
    public boolean isChecked()
    {
        return this.checked;
    }

    /*
    * 用于返回该按钮的索引
    * */
    public int getIndex()
    {
        return this.index;
    }
}
