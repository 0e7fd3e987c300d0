/*
 * A vertical two-part row. The header holds a background, an arrow icon, a title, a divider and a
 * transparent toggle button over all of them. Below it, a content area starts at zero height.
 * ToggleClickListener flips the expanded flag, swaps the arrow icon and sets the content height to
 * zero or to the scaled contentHeight passed to setContent. When expanding, it also reports the
 * row's index to the ExpandChangeListener. init builds the header before the content, so the
 * header stays on top.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

public class ExpandableRow extends LinearLayout {
    /**
     * Used for the orientation check in createHeader.
     */
    private Context context;
    
    // Controls
    LinearLayout contentLayout;
    FrameLayout headerLayout;
    ExpandChangeListener listener;
    Button toggleButton;
    TextView titleView;
    ImageView backgroundImageView;
    ImageView arrowView;
    ImageView dividerView;
    
    boolean expanded = false;
    /**
     * Sent to the listener when the row expands.
     */
    int index = 0;
    /**
     * Stored unscaled; ToggleClickListener scales it when the row expands.
     */
    int contentHeight = 0;
    String upIconName;
    String downIconName;
    
    public ExpandableRow(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        init();
    }
    
    public void createContentLayout() {
        contentLayout = new LinearLayout(getContext());

        // Zero height hides the content until the toggle sets a real height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(lp);
        contentLayout.setBackgroundColor(Color.WHITE);
        addView(contentLayout);
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public void setTitleTypeface(Typeface typeface) {
        titleView.setTypeface(typeface);
    }
    
    public void setToggleListener(View.OnClickListener listener) {
        // Replaces the default ToggleClickListener, so the built-in expand and collapse no longer
        // run for this row.
        toggleButton.setOnClickListener(listener);
    }
    
    /**
     * Holds one child at a time; the new height only takes effect on the next expand.
     */
    public void setContent(FrameLayout content, int height) {
        contentLayout.removeAllViews();
        contentLayout.addView(content);
        contentHeight = height;
    }
    
    public void setListener(ExpandChangeListener listener) {
        this.listener = listener;
    }
    
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * Updates only the flag and the arrow icon; the content height is changed by
     * ToggleClickListener, so a direct call leaves the content size unchanged.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if(expanded == true) {
            arrowView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(upIconName));
        } else {
            arrowView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(downIconName));
        }
    }
    
    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }
    
    public void init() {
        createHeader();
        createContentLayout();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(int size) {
        titleView.setTextSize(size);
    }

    public boolean isExpanded() {
        return expanded;
    }
    
    public LinearLayout getContentLayout() {
        return contentLayout;
    }
    
    public int getIndex() {
        return index;
    }

    public TextView getTitleView() {
        return titleView;
    }
    
    public void createHeader() {
        FrameLayout.LayoutParams lp;
        lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT);
        headerLayout = new FrameLayout(getContext());
        headerLayout.setLayoutParams(lp);
        
        backgroundImageView = new ImageView(getContext());
        backgroundImageView.setVisibility(LinearLayout.VISIBLE);
        backgroundImageView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_chart_setting01"));
        headerLayout.addView(backgroundImageView);
        this.upIconName = "btn_up_en";
        downIconName = "btn_down";
        
        arrowView = new ImageView(getContext());
        arrowView.setVisibility(LinearLayout.VISIBLE);
        arrowView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(downIconName));
        headerLayout.addView(arrowView);
        
        titleView = new TextView(getContext());
        headerLayout.addView(titleView);
        
        toggleButton = new Button(getContext());
        toggleButton.setVisibility(LinearLayout.VISIBLE);
        toggleButton.setBackgroundColor(Color.TRANSPARENT);
        // Default toggle handler, which setToggleListener can replace.
        toggleButton.setOnClickListener(new ToggleClickListener(this));
        
        dividerView = new ImageView(getContext());
        lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (ScreenScaler.scaleY(1f, false)), Gravity.BOTTOM | Gravity.LEFT);
        lp.setMargins(0, 0, 0, 0);
        dividerView.setLayoutParams(lp);
        dividerView.setBackgroundColor(ColorParser.parseColor("0xffe2e4e7"));
        headerLayout.addView(dividerView);
        // The toggle button is added last, so it sits above the other header views and receives
        // the taps.
        headerLayout.addView(toggleButton);
        
        // Portrait uses a total width of 540 and landscape 943; the arrow takes the rightmost 50
        // (490 + 50 = 540) and the toggle spans the full width. Any other orientation leaves the
        // bounds unset.
        if (context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(backgroundImageView, 0, 0, 490, 50);
            ColorParser.setBounds(arrowView, 490, 0, 50, 50);
            ColorParser.setBounds(titleView, 10, 0, 490, 50);
            ColorParser.setBounds(toggleButton, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(backgroundImageView, 0, 0, 893, 50);
            ColorParser.setBounds(arrowView, 893, 0, 50, 50);
            ColorParser.setBounds(titleView, 10, 0, 893, 50);
            ColorParser.setBounds(toggleButton, 0, 0, 943, 50);
        }
          
        addView(headerLayout);
    }
}
