/*
 * Shows a small color swatch framed by two border images and opens the shared ColorPopup when
 * tapped. A tap on the transparent click area goes through ColorBarClickListener to showPopup,
 * which makes this bar the popup's callback and cell listener and adds the popup to the parent
 * given by attachToParent. Picking a cell stores the converted pixel color, reports onColorPicked
 * and removes the popup. Tapping outside the panel instead removes it and reports onColorSelected
 * with the current selection. attachToParent must run before the first tap, since taps are ignored
 * while parent is null.
 */
package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.ColorParser;

/*
* 调色板按钮组件
* */
public class ColorBar extends FrameLayout implements View.OnClickListener, ColorPopupCallback
{
    //用于显示颜色
    ImageView colorSwatch;
    //左边框图
    String leftImageName;
    ImageView leftBorder;
    //右边框图
    String rightImageName;
    ImageView rightBorder;
    //触发事件的按钮
    Button clickArea;
    //该调色板组件的父结点
    FrameLayout parent;
    //该彩色按钮弹出的调色板
    ColorPopup popup;
    //该彩色按钮最终选中的颜色索引
    int selectedColor;
    //该彩色按钮最终选中颜色的HEX表示
    String colorHex;
    //为彩色按钮注册的监听器
    ColorBarListener listener;

    public ColorBar(Context context)
    {
        super(context);
        this.leftImageName = "colorbar_left";
        this.rightImageName = "colorbar_right";
        this.parent = null;
        popup = null;
        this.selectedColor = 0;
        this.colorHex = "";
        // The shared popup is fetched now so attachToParent and setPanelOffset can position it
        // before it is first shown.
        this.popup = ColorPopup.getInstance(context);
        this.colorSwatch = new ImageView(getContext());
        this.colorSwatch.setVisibility(0);
        this.colorSwatch.setBackgroundColor(-65536);
        addView(this.colorSwatch);
        ColorParser.setBounds(this.colorSwatch, 0, 0, 79, 24);

        this.leftBorder = new ImageView(getContext());
        this.leftBorder.setVisibility(0);
        this.leftBorder.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.leftImageName));
        addView(this.leftBorder);
        ColorParser.setBounds(this.leftBorder, 0, 0, 10, 24);

        this.rightBorder = new ImageView(getContext());
        this.rightBorder.setVisibility(0);
        this.rightBorder.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.rightImageName));
        addView(this.rightBorder);
        // The bar is 80 wide: the swatch spans 0 to 79, and the borders cover 0 to 10 and 70 to
        // 80, drawn over the swatch ends because they are added after it.
        ColorParser.setBounds(this.rightBorder, 70, 0, 10, 24);

        this.clickArea = new Button(getContext());
        this.clickArea.setVisibility(0);
        this.clickArea.setBackgroundColor(0);
        this.clickArea.setOnClickListener(new ColorBarClickListener(this));
        // Added last, so the transparent button lies above the images and takes every tap on the
        // 80-by-24 bar.
        addView(this.clickArea);
        ColorParser.setBounds(this.clickArea, 0, 0, 80, 24);
    }

    /**
     * Reached through the popup's dismiss button; it reports the selection unchanged, e.g. the
     * value from setSelectedColor or the last picked color.
     */
    @Override
    public void onDismiss()
    {
        removePopup();
        if (this.listener != null)
        {
            this.listener.onColorSelected(this.selectedColor);
        }
    }

    public void setSelectedColor(int color)
    {
        this.selectedColor = color;
    }

    public void attachToParent(FrameLayout parent, int y)
    {
        this.parent = parent;
        if (this.popup != null)
        {
            this.popup.setPanelY(y);
        }
    }

    public void setListener(ColorBarListener listener)
    {
        this.listener = listener;
    }

    public void setColorHex(String colorHex)
    {
        // Only the swatch and the stored string change; selectedColor is independent of them.
        this.colorSwatch.setBackgroundColor(ColorParser.parseColor(colorHex));
        this.colorHex = colorHex;
    }


    @Override
    public int getSelectedIndex()
    {
        return this.selectedColor;
    }

    public void setPanelOffset(int yOffset)
    {
        if (this.popup != null)
        {
            this.popup.setPanelY(yOffset);
        }
    }

    @Override
    public View.OnClickListener getClickListener()
    {
        return this;
    }

    public void removePopup()
    {
        this.parent.removeView(this.popup);
    }

    public String getColorHex()
    {
        return this.colorHex;
    }

    public int getSelectedColor()
    {
        return this.selectedColor;
    }

    public void showPopup()
    {
        // The popup is fetched and rebound on every show, so whichever bar opened it last gets the
        // callback and the cell clicks.
        this.popup = ColorPopup.getInstance(getContext());
        this.popup.setCallback(this);
        // The overlay is sized to the full screen for each orientation; other orientation values
        // keep its previous bounds.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ColorParser.setBounds(this.popup, 0, 0, 540, 1800);
        }
        else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            ColorParser.setBounds(this.popup, 0, 0, 943, 1800);
        }
        this.popup.setCellClickListener(this);
        this.parent.addView(this.popup);
    }

    /*
    * 点击调色板中的颜色格：读取该颜色格左上角像素的颜色，
    * 转换后保存为选中的颜色，通知监听器并关闭调色板
    **/
    @Override
    public void onClick(View v)
    {
        //生成该视图的绘制缓存
        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        // The color is read back from the cell's own rendered top-left pixel, which shows the
        // background color the popup gave that text-less cell.
        int pickColor = bitmap.getPixel(0, 0);
        //销毁绘制缓存
        v.destroyDrawingCache();
        // onColorPicked fires before the popup is removed, and onColorSelected is not called on
        // this path.
        setSelectedColor(ColorParser.convertColor(pickColor));
        if (this.listener != null)
        {
            this.listener.onColorPicked(this.selectedColor);
        }
        //从父容器中移除弹出的调色板
        removePopup();
    }

}
