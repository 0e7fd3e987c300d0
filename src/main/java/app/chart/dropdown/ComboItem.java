/*
 * Builds one row of the list. A transparent button fills the row, catches taps and hands them to
 * ItemClickListener. An icon pinned to the left edge draws above that button. LineWidthComboBox
 * gives each row its index and icon key, and picks a top, middle or bottom background from the
 * row's position.
 */
package app.chart.dropdown;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.chart.util.ScreenScaler;

/**
 * One row of a LineWidthComboBox list: an icon over a transparent button that fills the row.
 */
public class ComboItem extends FrameLayout {
    final LineWidthComboBox owner;
    int index = 0;
    private Button clickButton;
    private ImageView iconView;

    public ComboItem(LineWidthComboBox owner, Context context) {
        super(context);
        this.clickButton = new Button(this.getContext());
        this.owner = owner;
        // Visibility 0 is View.VISIBLE and color 0 is fully transparent, so only the row
        // background and the icon show.
        this.clickButton.setVisibility(0);
        this.clickButton.setBackgroundColor(0);
        this.clickButton.setOnClickListener(new ItemClickListener(this));
        this.clickButton.setLayoutParams(new LayoutParams(-1, -1));
        this.addView(this.clickButton);
        this.iconView = new ImageView(this.getContext());
        this.iconView.setVisibility(0);
        // The icon is 90 units wide scaled through ScreenScaler.scaleY and fills the row's height.
        // Gravity 3 (Gravity.LEFT) pins it left. It is added after the button, so it draws on top.
        LayoutParams params = new LayoutParams((int)ScreenScaler.scaleY(90.0F, true), -1, 3);
        params.setMargins((int)ScreenScaler.scaleY(10.0F, true), 0, 0, 0);
        this.iconView.setLayoutParams(params);
        this.addView(this.iconView);
    }

    public int getIndex() {
        return this.index;
    }

    public void setIconImage(String key) {
        this.iconView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(key));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The three nine-patch images let stacked rows read as one rounded list: top for the first
     * row, bottom for the last, middle for the rest.
     */
    public void setBottomBackground() {
        this.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.getContext(), "images/", "dropboxlist_bg_b.9.png"));
    }

    public void setMiddleBackground() {
        this.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.getContext(), "images/", "dropboxlist_bg_m.9.png"));
    }

    public void setTopBackground() {
        this.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(this.getContext(), "images/", "dropboxlist_bg_t.9.png"));
    }
}
