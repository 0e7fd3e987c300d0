/*
 * Combo box whose closed state shows the selected key as an icon, updated by selectIndex. bindTo
 * must run before show or hide2. It records the container and x, builds one ComboItem per key with
 * top, middle and bottom backgrounds, and hands them to the ItemLayout. show and hide2 then add
 * that layout to the container and remove it again.
 */
package app.chart.dropdown;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

/**
 * Combo box whose five items are line-width images, each shown as an icon row.
 */
public class LineWidthComboBox extends ComboBox {
    private int itemCount = 5;
    private ArrayList itemKeys;
    private ImageView selectedIcon;

    public LineWidthComboBox(Context context) {
        super(context);
        this.itemLayout = new ItemLayout(this, this.getContext());
        // Configuration orientation 1 is portrait and 2 is landscape, giving a list layout 540 or
        // 943 units wide and 1800 tall. Any other value leaves its bounds unset here.
        if(context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(this.itemLayout, 0, 0, 540, 1800);
        } else if(context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(this.itemLayout, 0, 0, 943, 1800);
        }

        this.itemKeys = new ArrayList();
        this.itemKeys.add("combo_line1");
        this.itemKeys.add("combo_line2");
        this.itemKeys.add("combo_line3");
        this.itemKeys.add("combo_line4");
        this.itemKeys.add("combo_line5");
        // itemCount follows the key list, so adding or removing a key changes the row count and
        // the list height together.
        this.itemCount = this.itemKeys.size();
        this.selectedIcon = new ImageView(this.getContext());
        this.selectedIcon.setVisibility(0);
        this.addView(this.selectedIcon);
    }

    @Override
    public void selectIndex(int index) {
        // Repeating the current index does nothing. The index must be 0 to 4, or the list lookup
        // throws IndexOutOfBoundsException.
        if(this.selected != index) {
            this.selectedIcon.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable((String)this.itemKeys.get(index)));
            this.selected = index;
        }
    }

    @Override
    public void setAnchor(int x, int y, int width) {
        // Icon width is 80% of scaleY(width), its height is scaled 50 units, and it sits left with
        // a scaled 10-unit margin. Content height is 50 units per row, so 250 for five rows.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)((double)ScreenScaler.scaleY((float)width, true) * 0.8D), (int)ScreenScaler.scaleY(50.0F, false), 3);
        params.setMargins((int)ScreenScaler.scaleY(10.0F, true), 0, 0, 0);
        this.selectedIcon.setLayoutParams(params);
        this.itemLayout.setContentBounds(x, y, width, this.itemCount * 50);
    }

    public void bindTo(FrameLayout container, int x, int y, int width) {
        this.originX = x;
        this.container = container;
        this.itemLayout.setContentBounds(x, y, width, this.itemCount * 50);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)((double)ScreenScaler.scaleY((float)width, true) * 0.8D), (int)ScreenScaler.scaleY(50.0F, false), 3);
        params.setMargins((int)ScreenScaler.scaleY(10.0F, true), 0, 0, 0);
        this.selectedIcon.setLayoutParams(params);
        ArrayList rows = new ArrayList();

        // Row 0 gets the top background and the last row the bottom one. With a single row, that
        // row would get only the top background.
        for(int index = 0; index < this.itemCount; ++index) {
            ComboItem row = new ComboItem(this, this.getContext());
            row.setIndex(index);
            row.setIconImage((String)this.itemKeys.get(index));
            if(index == 0) {
                row.setTopBackground();
            } else if(index == this.itemCount - 1) {
                row.setBottomBackground();
            } else {
                row.setMiddleBackground();
            }

            rows.add(row);
        }

        this.itemLayout.addRows(rows, width);
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void show() {
        // A second call without hide2 throws IllegalStateException, since the layout already has a
        // parent.
        this.container.addView(this.itemLayout);
    }

    public void hide2() {
        this.container.removeView(this.itemLayout);
    }
}
