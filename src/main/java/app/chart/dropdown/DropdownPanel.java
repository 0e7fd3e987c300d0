/*
 * Collapsible settings section stacked vertically: a 50-unit header row with title, value, close
 * and expand controls, and below it a list layout that starts at height 0. ToggleExpandListener
 * opens the list to expandedHeight and closes it again. CloseClickListener reports selectedIndex
 * to the DropdownPanelListener. A transparent toggle button over the left part of the header has
 * its own click listener, which setToggleClickListener replaces. Callers add rows with addItem and
 * style the two text views through the setters.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

public class DropdownPanel extends LinearLayout {
    int selectedIndex = 0;
    int expandedHeight = 0;
    TextView titleView;
    TextView valueView;
    FrameLayout rootLayout;
    LinearLayout listLayout;
    OptionItem closeItem;
    OptionItem expandItem;
    DropdownPanelListener listener;
    Button toggleButton;
    ImageView topImage;
    ImageView bottomImage;
    String upKey;
    String downKey;

    public DropdownPanel(Context context) {
        super(context);
        // Orientation 1 is VERTICAL, so children stack in the order init adds them.
        this.setOrientation(1);
        this.init();
    }

    public void initList() {
        this.listLayout = new LinearLayout(this.getContext());
        // Height 0 keeps the list hidden until ToggleExpandListener gives it a real height.
        LayoutParams params = new LayoutParams(-1, 0);
        this.listLayout.setOrientation(1);
        this.listLayout.setLayoutParams(params);
        this.listLayout.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
        this.addView(this.listLayout);
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueView.setTypeface(typeface);
    }

    public void setToggleClickListener(View.OnClickListener listener) {
        this.toggleButton.setOnClickListener(listener);
    }

    /**
     * Each call replaces expandedHeight rather than adding to it. The height passed last, in
     * unscaled units, is what ToggleExpandListener scales and opens the list to.
     */
    public void addItem(FrameLayout item, int height) {
        this.listLayout.addView(item);
        this.expandedHeight = height;
    }

    public void setListener(DropdownPanelListener listener) {
        this.listener = listener;
    }

    public void setValue(String text) {
        this.valueView.setText(text);
    }

    public void buildHeader() {
        // Gravity 51 is TOP | LEFT. Width -1 matches the panel, and height -2 wraps the header
        // contents.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 51);
        this.rootLayout = new FrameLayout(this.getContext());
        this.rootLayout.setLayoutParams(params);
        this.topImage = new ImageView(this.getContext());
        this.topImage.setVisibility(0);
        this.topImage.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting01"));
        this.rootLayout.addView(this.topImage);
        // ToggleExpandListener reads these two keys to show the arrow for the open and closed
        // states. The expand item starts with downKey because the list starts closed.
        this.upKey = "btn_up_en";
        this.downKey = "btn_down";
        this.bottomImage = new ImageView(this.getContext());
        this.bottomImage.setVisibility(0);
        this.bottomImage.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_grey_02"));
        this.rootLayout.addView(this.bottomImage);
        this.titleView = new TextView(this.getContext());
        this.rootLayout.addView(this.titleView);
        this.valueView = new TextView(this.getContext());
        this.rootLayout.addView(this.valueView);
        this.toggleButton = new Button(this.getContext());
        this.toggleButton.setVisibility(0);
        this.toggleButton.setBackgroundColor(0);
        this.toggleButton.setOnClickListener(new ListButtonClickListener(this));
        this.rootLayout.addView(this.toggleButton);
        this.closeItem = new OptionItem(this.getContext());
        this.closeItem.setVisibility(0);
        this.closeItem.setImageKey("btn_x");
        // Tapping the close item calls the listener's onItemSelected with selectedIndex.
        this.closeItem.setItemClickListener(new CloseClickListener(this));
        this.rootLayout.addView(this.closeItem);
        this.expandItem = new OptionItem(this.getContext());
        this.expandItem.setVisibility(0);
        this.expandItem.setImageKey(this.downKey);
        this.expandItem.setItemClickListener(new ToggleExpandListener(this));
        this.rootLayout.addView(this.expandItem);
        // The header spans 540 units. The background and the toggle button cover 0 to 440, the
        // close item 440 to 490 over a 50-unit grey square, and the expand item 490 to 540. The
        // title starts at 10, and the value sits at 280 to 430, drawn above the title.
        ColorParser.setBounds(this.topImage, 0, 0, 540 - 100, 50);
        ColorParser.setBounds(this.bottomImage, 440, 0, 50, 50);
        ColorParser.setBounds(this.titleView, 10, 0, 540 - 50, 50);
        ColorParser.setBounds(this.valueView, 280, 0, 150, 50);
        ColorParser.setBounds(this.toggleButton, 0, 0, 540 - 100, 50);
        ColorParser.setBounds(this.closeItem, 540 - 100, 0, 50, 50);
        ColorParser.setBounds(this.expandItem, 540 - 50, 0, 50, 50);
        this.addView(this.rootLayout);
    }

    public void setValueGravity(int gravity) {
        this.valueView.setGravity(gravity);
    }

    public void setTitleTypeface(Typeface typeface) {
        this.titleView.setTypeface(typeface);
    }

    public void setTitle(String text) {
        this.titleView.setText(text);
    }

    /**
     * The header must be built before the list so it sits on top of the stack. The title and value
     * setters rely on the views created here, which the constructor builds.
     */
    public void init() {
        this.buildHeader();
        this.initList();
    }

    public void setValueColor(int color) {
        this.valueView.setTextColor(color);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setValueSize(int size) {
        this.valueView.setTextSize((float)size);
    }

    public void setTitleGravity(int gravity) {
        this.titleView.setGravity(gravity);
    }

    public void setTitleColor(int color) {
        this.titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        this.titleView.setTextSize((float)size);
    }
}
