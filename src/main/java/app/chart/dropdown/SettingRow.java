/*
 * A single row of a drop-down list, built from three stacked children: a stretchable background
 * box, a left-aligned title, and a transparent full-size button on top that hands clicks to a
 * ConfirmClickListener. The host ComboBox supplies the row width through its offset field and is
 * kept for the listener's use. Callers pick one of the top, middle or bottom background images so
 * that a run of rows reads as one list. The selected index is stored here but is not used by any
 * of the row's own code.
 */
package app.chart.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

public class SettingRow extends FrameLayout {
    protected StretchBackgroundView dropBox;
    protected TextView titleView;
    protected Button overlayButton;
    /**
     * Defaults to 0; it only changes through setSelectedIndex.
     */
    protected int selectedIndex = 0;
    final ComboBox settings;

    public SettingRow(ComboBox host, Context context) {
        super(context);
        this.settings = host;
        this.dropBox = new StretchBackgroundView(getContext());
        // The width is host.offset and the height is a fixed 50 units, both scaled by
        // ScreenScaler, so the box matches the host's width.
        LayoutParams layoutParams = new LayoutParams((int) ScreenScaler.scaleY(host.offset, true), (int) ScreenScaler.scaleY(50.0f, false));
        this.dropBox.setLayoutParams(layoutParams);
        addView(this.dropBox);
        this.titleView = new TextView(getContext());
        layoutParams = new LayoutParams(-2, -1);
        layoutParams.setMargins((int) ScreenScaler.scaleY(11.0f, true), 0, 0, 0);
        this.titleView.setLayoutParams(layoutParams);
        this.titleView.setTextSize(ScreenScaler.toPixels(20.0f));
        this.titleView.setTypeface(ScreenScaler.secondaryTypeface);
        this.titleView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Gravity 19 is Gravity.LEFT (3) plus Gravity.CENTER_VERTICAL (16), so the title sits at
        // the left and is centred vertically.
        this.titleView.setGravity(19);
        addView(this.titleView);
        // Transparent button covering the whole row to catch clicks
        this.overlayButton = new Button(getContext());
        layoutParams = new LayoutParams(-1, -1);
        this.overlayButton.setLayoutParams(layoutParams);
        this.overlayButton.setVisibility(View.VISIBLE);
        // Colour 0 is fully transparent, so the background and title underneath stay visible.
        this.overlayButton.setBackgroundColor(0);
        this.overlayButton.setOnClickListener(new ConfirmClickListener(this));
        // This view is added last so that it is drawn above the others and receives every touch on
        // the row.
        addView(this.overlayButton);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
    }

    public void setTitle(String str) {
        this.titleView.setText(str);
    }

    /**
     * Each of the three background setters looks its nine-patch image up through the shared
     * DrawableCache under "images/".
     */
    public void setBottomBackground() {
        this.dropBox.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_b.9.png"));
    }

    public void setMiddleBackground() {
        this.dropBox.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_m.9.png"));
    }

    public void setTopBackground() {
        this.dropBox.setBackgroundDrawable(DrawableCache.getInstance().getDrawable(getContext(), "images/", "dropboxlist_bg_t.9.png"));
    }
}
