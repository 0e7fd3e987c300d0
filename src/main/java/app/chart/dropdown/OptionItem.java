/*
 * Square tappable tile: a label under a transparent button, with a background that switches
 * between a normal and a selected image. The images come either from cache keys set by
 * setImageKey, where the selected key is the normal key plus "_dn", or from file names loaded once
 * by loadImages. applySelected picks between the two sources by whether the key contains ".png".
 * setImageKey or loadImages must run before applySelected, which reads the key.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

public class OptionItem extends FrameLayout {
    private boolean selected = false;
    private String key = null;
    private String pressedKey = null;
    private Drawable normalDrawable = null;
    private Drawable selectedDrawable = null;
    public TextView labelView;
    public Button button;
    private Context context;

    public OptionItem(Context context) {
        super(context);
        this.context = context;
        this.labelView = new TextView(this.getContext());
        this.labelView.setTypeface(ScreenScaler.typeface);
        this.addView(this.labelView);
        this.button = new Button(this.getContext());
        this.button.setVisibility(0);
        this.button.setBackgroundColor(0);
        this.addView(this.button);
        // Orientations 1 (portrait) and 2 (landscape) both get a 50 by 50 unit label and button.
        // Any other value leaves them at their default layout params.
        if(context.getResources().getConfiguration().orientation == 1 || context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(this.labelView, 0, 0, 50, 50);
            ColorParser.setBounds(this.button, 0, 0, 50, 50);
        }

    }

    /**
     * Runs the button's click listener as if the tile were tapped.
     */
    public void click() {
        this.button.performClick();
    }

    public void setTextGravity(int gravity) {
        this.labelView.setGravity(gravity);
    }

    public void setTypeface(Typeface typeface) {
        this.labelView.setTypeface(typeface);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }

    public void setImageKey(String key) {
        this.key = key;
        // For example, "btn_x" gives the selected key "btn_x_dn".
        this.pressedKey = String.format("%s_dn", new Object[]{key});
        this.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.key));
    }

    /**
     * Each drawable loads only on the first call that finds it null. Later calls with other names
     * keep the first images but still reset the background to the normal one.
     */
    public void loadImages(String normalKey, String selectedKey) {
        if(this.normalDrawable == null) {
            this.key = normalKey;
            this.normalDrawable = DrawableCache.getInstance().getDrawable(this.context, "images/", this.key);
        }

        if(this.selectedDrawable == null) {
            this.pressedKey = selectedKey;
            this.selectedDrawable = DrawableCache.getInstance().getDrawable(this.context, "images/", this.pressedKey);
        }

        this.setBackgroundDrawable(this.normalDrawable);
    }

    /**
     * The state is stored first so isItemSelected reflects it; ToggleExpandListener reads it back
     * right after.
     */
    public void applySelected(boolean selected) {
        this.selected = selected;
        // Keys naming a .png file use the preloaded drawables; others are looked up by key
        if(!this.key.contains(".png")) {
            if(selected) {
                this.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.pressedKey));
            } else {
                this.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.key));
            }

        } else {
            // On this path, selecting also switches the label to the secondary typeface and
            // deselecting switches it back. The key path leaves the label's typeface alone.
            if(selected) {
                this.labelView.setTypeface(ScreenScaler.secondaryTypeface);
                this.setBackgroundDrawable(this.selectedDrawable);
            } else {
                this.labelView.setTypeface(ScreenScaler.typeface);
                this.setBackgroundDrawable(this.normalDrawable);
            }

        }
    }

    public void setLabelColor(int color) {
        this.labelView.setTextColor(color);
    }

    public void setLabel(String text) {
        this.labelView.setText(text);
    }

    public boolean isItemSelected() {
        return this.selected;
    }

    public void setLabelSize(int size) {
        this.labelView.setTextSize((float)size);
    }
}
