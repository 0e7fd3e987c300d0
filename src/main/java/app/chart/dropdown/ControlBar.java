/*
 * A labelled value slider with minus and plus buttons. An invisible SeekBar laid over a 234-unit
 * track takes the drags. SliderChangeListener, DecrementClickListener and IncrementClickListener
 * receive the events, and moveThumb redraws the knob, the value bubble and the filled part of the
 * track. currentValue holds minValue plus the progress, and the bubble shows that value times
 * scale. The default range is 0 to 100.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

public class ControlBar extends FrameLayout {
    private float scale = 1.0f;
    private final String centerKey = "control_bar_center";
    private final String rightKey = "control_bar_right";
    private final String leftYKey = "control_bar_left_y";
    private final String centerYKey = "control_bar_center_y";
    private final String leftOKey = "control_bar_left_o";
    private final String centerOKey = "control_bar_center_o";
    /**
     * Once moveThumb has run, currentValue always lies within [minValue, maxValue], because the
     * progress is clamped to [0, maxValue - minValue] before minValue is added.
     */
    int minValue = 0;
    int maxValue = 100;
    int currentValue = 0;
    /**
     * Only stored and returned here; it has no effect on layout.
     */
    int position = 0;
    ItemCallback changeListener;
    private TextView titleView;
    private Button minusButton;
    private Button plusButton;
    StretchBackgroundView leftYView;
    StretchBackgroundView centerYView;
    StretchBackgroundView centerView;
    StretchBackgroundView rightView;
    private StretchBackgroundView circleView;
    ImageView inputView;
    private TextView valueView;
    SeekBar seekBar;
    private SeekBar.OnSeekBarChangeListener seekListener;
    private Drawable centerYDrawable;

    public ControlBar(Context context) {
        super(context);
        this.initViews();
    }

    public void initViews() {
        this.centerYDrawable = DrawableCache.getInstance().getImageDrawable("control_bar_center_y");
        this.titleView = new TextView(this.getContext());
        this.titleView.setTextSize(ScreenScaler.toPixels(20.0F));
        this.titleView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Gravity 19 is CENTER_VERTICAL | LEFT.
        this.titleView.setGravity(19);
        this.titleView.setTypeface(ScreenScaler.typeface);
        this.addView(this.titleView);
        this.minusButton = new Button(this.getContext());
        this.minusButton.setVisibility(0);
        this.minusButton.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("btn_minus"));
        this.minusButton.setOnClickListener(new DecrementClickListener(this));
        this.addView(this.minusButton);
        this.plusButton = new Button(this.getContext());
        this.plusButton.setVisibility(0);
        this.plusButton.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("btn_plus"));
        this.plusButton.setOnClickListener(new IncrementClickListener(this));
        this.addView(this.plusButton);
        this.leftYView = new StretchBackgroundView(this.getContext());
        this.leftYView.setVisibility(0);
        this.leftYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_left_y"));
        this.addView(this.leftYView);
        this.centerYView = new StretchBackgroundView(this.getContext());
        this.centerYView.setVisibility(0);
        this.centerYView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center_y"));
        this.addView(this.centerYView);
        this.centerView = new StretchBackgroundView(this.getContext());
        this.centerView.setVisibility(0);
        this.centerView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_center"));
        // centerView is created here but added only at the end, after the seek bar, so the track
        // draws above it.
        this.rightView = new StretchBackgroundView(this.getContext());
        this.rightView.setVisibility(0);
        this.rightView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_bar_right"));
        this.addView(this.rightView);
        this.circleView = new StretchBackgroundView(this.getContext());
        this.circleView.setVisibility(0);
        this.circleView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control_circle"));
        this.addView(this.circleView);
        this.inputView = new ImageView(this.getContext());
        this.inputView.setVisibility(0);
        this.inputView.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("control input"));
        this.addView(this.inputView);
        this.valueView = new TextView(this.getContext());
        this.valueView.setTextSize(ScreenScaler.toPixels(22.0F));
        this.valueView.setTypeface(ScreenScaler.typeface);
        this.valueView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
        // Gravity 17 centers the number inside the bubble image.
        this.valueView.setGravity(17);
        this.addView(this.valueView);
        this.seekBar = new SeekBar(this.getContext());
        // With a transparent progress drawable and no thumb, the SeekBar draws nothing. It only
        // turns drags over the track into progress, while the other views draw the slider.
        this.seekBar.setProgressDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.seekBar.setThumb(null);
        this.seekListener = new SliderChangeListener(this);
        this.seekBar.setOnSeekBarChangeListener(this.seekListener);
        this.addView(this.seekBar);
        this.addView(this.centerView);
        // Arguments are left, top, width, height. The track runs from x = 178 to 412 (234 wide),
        // with caps at 168 and 411, and the fill starts at width 0. The knob (46 wide, at 155 =
        // 178 - 23) and the bubble (58 wide, at 149 = 178 - 29) start centered on the track's left
        // end.
        ColorParser.setBounds(this.titleView, 2, 34, 117, 40);
        ColorParser.setBounds(this.minusButton, 120, 34, 40, 40);
        ColorParser.setBounds(this.leftYView, 168, 34, 178 - 168, 40);
        ColorParser.setBounds(this.centerYView, 178, 34, 0, 40);
        ColorParser.setBounds(this.centerView, 178, 34, 412 - 178, 40);
        ColorParser.setBounds(this.circleView, 155, 30, 46, 46);
        ColorParser.setBounds(this.inputView, 149, 0, 58, 38);
        ColorParser.setBounds(this.valueView, 149, -4, 58, 38);
        ColorParser.setBounds(this.rightView, 411, 34, 10, 40);
        ColorParser.setBounds(this.plusButton, 431, 34, 40, 40);
        // The seek bar covers the same 234 units across as the track but the bar's full 74-unit
        // height, so drags on the bubble and the knob also register.
        ColorParser.setBounds(this.seekBar, 178, 0, 412 - 178, 74);
        this.seekBar.setProgress(0);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Seek progress runs from 0 to max - min, and the min is added back when the value is stored.
     * Example: range 10..60 gives a seek max of 50.
     */
    public void setRange(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
        this.seekBar.setMax(max - min);
    }

    public void setChangeListener(ItemCallback listener) {
        this.changeListener = listener;
    }

    /**
     * Long titles shrink: 9 or more characters use size 11 and exactly 8 use size 12. Shorter
     * titles keep whatever size was last set. A null title is ignored.
     */
    public void setTitle(String title) {
        if(title != null) {
            this.titleView.setText(title);
            if(title.length() > 8) {
                this.titleView.setTextSize(ScreenScaler.toPixels(11.0F));
            } else if(title.length() > 7) {
                this.titleView.setTextSize(ScreenScaler.toPixels(12.0F));
            }

        }
    }

    public float getScale() {
        return this.scale;
    }

    /**
     * Clamps the progress into [0, maxValue - minValue] and moves the knob, bubble and fill to match.
     * maxValue must differ from minValue, or the integer division throws ArithmeticException.
     */
    public void moveThumb(int value) {
        int clamped = value;
        if(value > this.maxValue - this.minValue) {
            clamped = this.maxValue - this.minValue;
        } else if(value < 0) {
            clamped = 0;
        }

        // Offset of the thumb along the 234-unit track that starts at x = 178
        int offset = clamped * 234;
        offset /= this.maxValue - this.minValue;
        String text;
        // At scale 1 the text is a whole number ("50"). Any other scale shows two decimals, so
        // scale 0.5 at value 50 shows "25.00".
        if(this.scale == 1.0F) {
            float scaled = (float)(this.minValue + clamped) * this.scale;
            int whole = (int)scaled;
            text = String.format("%d", new Object[]{Integer.valueOf(whole)});
        } else {
            Float scaled = Float.valueOf((float)(this.minValue + clamped) * this.scale);
            text = String.format("%.02f", new Object[]{scaled});
        }

        this.valueView.setText(text);
        this.currentValue = clamped + this.minValue;
        StretchBackgroundView circle = this.circleView;
        // The knob center is x = 178 + offset. For offset 117 that is 295, so the knob's left edge
        // is 272 (x - 23) and the bubble and its text start at 266 (x - 29). The fill stretches
        // 117 units from the track start.
        int x = 178 + offset;
        ColorParser.setBounds(circle, x - 23, 30, 46, 46);
        ImageView input = this.inputView;
        x -= 29;
        ColorParser.setBounds(input, x, 0, 58, 38);
        ColorParser.setBounds(this.valueView, x, -4, 58, 38);
        ColorParser.setBounds(this.centerYView, 178, 34, offset, 40);
        // The fill is brought forward first and then the knob, so the knob ends above the fill and
        // both end above the track and the seek bar.
        this.centerYView.bringToFront();
        this.circleView.bringToFront();
    }

    public int getPosition() {
        return this.position;
    }

    public int getValue() {
        return this.currentValue;
    }
}
