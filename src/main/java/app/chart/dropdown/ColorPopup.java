/*
 * Builds a full-screen overlay holding a framed 5-by-9 grid of color buttons, and keeps one shared
 * instance per context through getInstance. A transparent button beneath the panel fills the
 * screen and, when tapped, calls the callback's onDismiss. Each cell is a plain Button whose click
 * listener is installed later through setCellClickListener. ColorBar is the user: it sets itself
 * as callback and cell listener, adds the popup to its parent and removes it again, so a callback
 * must be set before the dismiss button is tapped.
 */
package app.chart.dropdown;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import app.chart.util.ColorParser;

import java.util.ArrayList;

public class  ColorPopup extends FrameLayout
{
    private FrameLayout panel;
    ImageView topLeft;
    ImageView topEdge;
    ImageView leftEdge;
    ImageView rightEdge;
    Button centerButton;
    ImageView bottomLeft;
    ImageView bottomEdge;
    ImageView topRight;
    ImageView bottomRight;
    private Button dismissButton;
    ColorPopupCallback callback;
    /**
     * Rows of the grid; entry [i][j] is the hex color of the cell in row i, column j.
     */
    private String[][] colorTable;
    /**
     * Cell buttons in row-major order, so cell (i, j) sits at index i*9+j; for example row 2,
     * column 3 is index 21.
     */
    private ArrayList cells = new ArrayList();
    /**
     * Created by getInstance with the caller's context and reused while callers pass that same
     * context, so ColorBar instances of one screen share one popup.
     */
    private static ColorPopup instance = null;

    public ColorPopup(Context context)
    {
        super(context);
        /*二维数据用于控制调色板*/
        this.colorTable = new String[][]{
            {"0xffc3fdba", "0xfffdf4b5", "0xffffcbca", "0xfffebeea", "0xffcbdbff", "0xffc1f8ff", "0xffdac3ff", "0xffffbe88","0xffe8e8e8"},
            {"0xff88fb75", "0xffffec69", "0xffff9190", "0xffff87d9", "0xff8caeff", "0xff6dddea", "0xffac77fe", "0xffd68544", "0xffb4b4b4"},
            {"0xff2ede11", "0xffffd200", "0xffff5d5b", "0xffff3bc1", "0xff5f8efb", "0xff0fc6db", "0xff8e56e3", "0xffb7621d", "0xff7f7f7f"},
            {"0xff0f9802", "0xffff9910", "0xffdd2a26", "0xffff00a2", "0xff386eea", "0xff07a2b4", "0xff703bc1", "0xff964a0c", "0xff565656"},
            {"0xff0a6601", "0xffff5a00", "0xffd30400", "0xffbf006c", "0xff0040d6", "0xff027685", "0xff541aad", "0xff693305", "0xff131313"}
        };
        // The first child, so the panel added later lies above it; only touches outside the panel
        // reach this transparent button.
        this.dismissButton = new Button(getContext());
        this.dismissButton.setVisibility(0);
        this.dismissButton.setBackgroundColor(0);
        this.dismissButton.setOnClickListener(new PopupClickListener(this));
        /*
        * 添加覆盖整个屏幕的透明按钮，点击时关闭调色板
        * */
        addView(this.dismissButton);
        // Same full-screen sizes as ColorBar.showPopup; other orientation values leave this button
        // at its default size.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            ColorParser.setBounds(this.dismissButton, 0, 0, 540, 1800);
        }
        else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            ColorParser.setBounds(this.dismissButton, 0, 0, 943, 1800);
        }
        /*
        * 显示调色板界面
        * */
        this.panel = new FrameLayout(getContext());
        addView(this.panel);
        // Initial panel position, 420 by 240 at x 29; setPanelY later moves only the top edge.
        ColorParser.setBounds(this.panel, 29, 250, 420, 240);
        /*
        * 分别为调色板的各部分添加背景图片
        * */
        this.topLeft = new ImageView(getContext());
        this.topLeft.setVisibility(0);
        this.topLeft.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color1"));
        this.panel.addView(this.topLeft);
        ColorParser.setBounds(this.topLeft, 0, 0, 10, 10);
        this.topEdge = new ImageView(getContext());
        this.topEdge.setVisibility(0);
        this.topEdge.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color2"));
        this.panel.addView(this.topEdge);
        ColorParser.setBounds(this.topEdge, 10, 0, 400, 10);
        this.topRight = new ImageView(getContext());
        this.topRight.setVisibility(0);
        this.topRight.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color3"));
        this.panel.addView(this.topRight);
        ColorParser.setBounds(this.topRight, 410, 0, 10, 10);
        this.leftEdge = new ImageView(getContext());
        this.leftEdge.setVisibility(0);
        this.leftEdge.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color4"));
        this.panel.addView(this.leftEdge);
        ColorParser.setBounds(this.leftEdge, 0, 10, 10, 220);
        // Being a Button, the center takes taps in the gaps between cells, so those neither pick a
        // color nor reach the dismiss button.
        this.centerButton = new Button(getContext());
        this.centerButton.setVisibility(0);
        this.centerButton.setBackgroundColor(-14079703);
        this.panel.addView(this.centerButton);
        ColorParser.setBounds(this.centerButton, 10, 10, 400, 220);
        this.rightEdge = new ImageView(getContext());
        this.rightEdge.setVisibility(0);
        this.rightEdge.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color5"));
        this.panel.addView(this.rightEdge);
        ColorParser.setBounds(this.rightEdge, 410, 10, 10, 220);
        this.bottomLeft = new ImageView(getContext());
        this.bottomLeft.setVisibility(0);
        this.bottomLeft.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color6"));
        this.panel.addView(this.bottomLeft);
        ColorParser.setBounds(this.bottomLeft, 0, 229, 10, 10);
        this.bottomEdge = new ImageView(getContext());
        this.bottomEdge.setVisibility(0);
        this.bottomEdge.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color7"));
        this.panel.addView(this.bottomEdge);
        ColorParser.setBounds(this.bottomEdge, 10, 229, 400, 10);
        this.bottomRight = new ImageView(getContext());
        this.bottomRight.setVisibility(0);
        this.bottomRight.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("popup_color8"));
        this.panel.addView(this.bottomRight);
        ColorParser.setBounds(this.bottomRight, 410, 229, 10, 10);
        /*
        * 创建各颜色格按钮，并保存到cells中
        * */
        for (int i = 0; i < 5; i++)
        {
            for (int j = 0; j < 9; j++)
            {
                Button cell = new Button(getContext());
                // ColorBar later reads this parsed color back from the cell's pixels when it is
                // tapped.
                cell.setBackgroundColor(ColorParser.parseColor(this.colorTable[i][j]));
                this.panel.addView(cell);
                this.cells.add(cell);
                // Cells are 40 by 40 on a 45 pitch from offset 10: column 8 runs from x 370 to 410
                // and row 4 from y 190 to 230, filling the center exactly.
                ColorParser.setBounds(cell, (j * 45) + 10, (i * 45) + 10, 40, 40);
            }
        }
    }

    public static ColorPopup getInstance(Context context)
    {
        // A replaced instance is not seen by bars already holding the old one until they call
        // showPopup again.
        if (instance == null || instance.getContext() != context)
        {
            instance = new ColorPopup(context);
        }
        return instance;
    }

    public void setPanelY(int y)
    {
        // Width, height and x stay fixed; only y changes.
        ColorParser.setBounds(this.panel, 29, y, 420, 240);
    }

    public void setCellClickListener(View.OnClickListener listener)
    {
        // One listener serves all 45 cells and tells them apart by the view it is given.
        for (int i = 0; i < this.cells.size(); i++)
        {
            ((Button) this.cells.get(i)).setOnClickListener(listener);
        }
    }

    public void setCallback(ColorPopupCallback callback)
    {
        this.callback = callback;
    }
}
