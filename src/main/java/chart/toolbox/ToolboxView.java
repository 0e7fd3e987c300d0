/*
 * Builds a collapsible tool panel: a bar image that toggles expansion, plus a panel with two fixed
 * action buttons above a scrolling column of tool buttons. setPosition is the sizing entry point.
 * It reads the bar image to get barSize and places the whole view against one side of the given
 * rectangle. applyImageLayout then places the bar and computes contentBounds, and layoutChildren
 * sizes the panel from that. The click listener classes share listener, selectedIndex and expanded
 * with this view and report through ToolbarListener. A change of expanded only affects size and
 * bar image on the next setPosition call.
 */
package chart.toolbox;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.chart.render.ChartRect;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;

import java.io.IOException;
import java.io.InputStream;

public class ToolboxView extends FrameLayout  {
    public static final int MODE_NONE = 0;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;
    /**
     * Set through setListener. The click handlers call it with no null check, so it must be set
     * before the first tap.
     */
    ToolbarListener listener;
    /**
     * Name of a drawable resource for the bar. When null, the bar image comes from the toolbox
     * assets instead. Any ".png" suffix is stripped before lookup.
     */
    private String imageFile;
    private Context context;
    private FrameLayout backgroundLayout;
    private ScrollView scrollView;
    private LinearLayout buttonContainer;
    private ToolbarButton firstButton;
    private ToolbarButton secondButton;
    private ToolbarButton[] toolButtons;
    /**
     * Whole-view rectangle set by setPosition. onLayout replaces it with a local rectangle
     * starting at 0,0.
     */
    private ChartRect bounds;
    /**
     * Where the bar image sits inside the view, as computed by applyImageLayout.
     */
    private ChartRect layoutBounds;
    /**
     * Area beside the bar that the panel fills. It is null until the first setPosition, which
     * keeps the bar hidden in dispatchDraw.
     */
    private ChartRect contentBounds;
    /**
     * Tool id of the active tool button, not its array position, or -1 when no tool is active.
     */
    int selectedIndex = -1;
    /**
     * Chooses the bar asset and whether panel space is reserved, but it is read only while
     * setPosition runs.
     */
    boolean expanded = false;
    private View.OnClickListener buttonClickListener;
    private FrameLayout imageContainer;
    /**
     * Odd values put the bar on a vertical edge and even values on a horizontal one. The default 0
     * takes the bottom placement in setPosition.
     */
    private int orientation = 0;
    /**
     * Bar thickness in pixels. The default is replaced by the bar image's width or height on each
     * setPosition.
     */
    private int barSize = 45;
    /**
     * Package searched for imageFile's drawable, so set it before setPosition whenever imageFile
     * is used.
     */
    private String packageName;
    private int gap = 9;
    private Typeface typeface = null;

    public ToolboxView(Context context, View view) {
        super(context);
        this.context = context;

        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(),
                    "font/NanumBarunGothic.ttf");

        //이미지영역.
        imageContainer = new FrameLayout(context);
        imageContainer.setVisibility(View.VISIBLE);
        // FrameLayout draws later children on top, so the panel that initViews adds afterwards
        // stacks above this bar image.
        addView(imageContainer);

        // A tap on the bar toggles expanded through ExpandClickListener.
        imageContainer.setOnClickListener(new ExpandClickListener(this));
        setOnTouchListener(new ConsumeTouchListener(this));

        initViews();
    }

    /**
     * Places the bar image against the edge of bounds that faces the rest of the rectangle, and
     * derives contentBounds as the space left over. Both branches share the same geometry and
     * differ only in where the image size comes from.
     */
    private void applyImageLayout() {

        if (imageFile != null) {
            imageFile = imageFile.replace(".png", "");
            Resources res = context.getResources();

            int drawableResourceId = res
                    .getIdentifier(imageFile, "drawable", packageName);
            imageContainer.setBackgroundResource(drawableResourceId);

            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(res, drawableResourceId, options);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);

            int densityDPI = (displayMetrics.densityDpi);
            // At 480 dpi the factor is 3, so a 30 px wide resource becomes 90 before the
            // ScreenScaler ratio is applied.
            float w =  options.outWidth * ( densityDPI / 160f);
            float h =  options.outHeight * ( densityDPI / 160f);

            int imageWidth = (int) (w*ScreenScaler.getInstance().widthRatio);
            int imageHeight = (int) (h*ScreenScaler.getInstance().heightRatio);

            double newWidth;
            double newHeight;
            double leftOffset;
            double topOffset;
            double newLeft;
            double newTop;
            double layoutWidth;
            double layoutHeight;
            // Vertical bar. Orientation 1 puts the image at the far right of the view with the
            // panel starting at 0; other odd values put it at x 0 with the panel after it. For
            // example, a view 345 wide with a 45 bar puts the image at x 300 and leaves a 300 wide
            // panel.
            if (orientation % 2 == 1) {
                barSize = imageWidth;
                if (orientation == 1) {
                    leftOffset = bounds.right - barSize - bounds.left;
                    newLeft = 0;
                } else {
                    leftOffset = 0;
                    newLeft = barSize;
                }
                newWidth = bounds.width - barSize;

                // Center vertically
                double centerY = bounds.height / 2;
                // imageHeight / 2 is integer division, so a 45 px image in an 800 px tall view
                // starts at 400 - 22 = 378.
                topOffset = centerY - imageHeight / 2;
                newHeight = bounds.height;
                newTop = bounds.top;
                layoutWidth = barSize;
                layoutHeight = imageHeight;
            } else {
                barSize = imageHeight;
                // Horizontal bar. Orientation 2 puts the image at the bottom of the view with the
                // panel above it; other even values put it at the top with the panel below.
                if (orientation == 2) {
                    topOffset = bounds.bottom - barSize - bounds.top;
                    newTop = 0;
                } else {
                    topOffset = 0;
                    newTop = barSize;
                }
                newHeight = bounds.height - barSize;

                // Center horizontally
                double centerX = bounds.width / 2;
                leftOffset = centerX - imageWidth / 2;
                newLeft = 0;
                newWidth = bounds.width;
                layoutWidth = imageWidth;
                layoutHeight = barSize;
            }

            layoutBounds = new ChartRect(leftOffset, topOffset, layoutWidth, layoutHeight);

            // The margins repeat the same position, so this FrameLayout's later layout passes keep
            // the bar where the direct layout call below puts it.
            LayoutParams layoutParams = new LayoutParams(imageWidth, imageHeight, Gravity.TOP);
            layoutParams.setMargins((int) layoutBounds.left, (int) layoutBounds.top, 0, 0);

            // Raw sizes are passed as measure specs, and layout places the image at once without
            // waiting for a layout pass.
            imageContainer.measure(imageWidth, imageHeight);
            imageContainer.layout((int) layoutBounds.left, (int) layoutBounds.top,
                    (int) layoutBounds.right, (int) layoutBounds.bottom);
            imageContainer.setLayoutParams(layoutParams);
            contentBounds = new ChartRect(newLeft, newTop, newWidth, newHeight);

        } else {
            // If the asset can't be read, both sides keep barSize and the placement below still
            // runs.
            int imageHeight = barSize;
            int imageWidth = barSize;

            try {
                InputStream is;
                // The expanded and collapsed states read different bar assets, so the bar's size
                // can change with the state.
                if (expanded) {
                    is = context.getAssets().open("chart_toolbox_image/btn_toolbar01.png");
                } else {
                    is = context.getAssets().open("chart_toolbox_image/btn_toolbar.png");
                }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                imageWidth = width;
                imageHeight = height;
            } catch (IOException e) {
                e.printStackTrace();
            }
            double newWidth;
            double newHeight;
            double leftOffset;
            double topOffset;
            double newLeft;
            double newTop;
            double layoutWidth;
            double layoutHeight;
            // Same placement as the resource branch above, using the asset's pixel size with no
            // density or screen scaling.
            if (orientation % 2 == 1) {
                barSize = imageWidth;
                if (orientation == 1) {
                    leftOffset = bounds.right - barSize - bounds.left;
                    newLeft = 0;
                } else {
                    leftOffset = 0;
                    newLeft = barSize;
                }
                newWidth = bounds.width - barSize;

                // Center vertically
                double centerY = bounds.height / 2;
                topOffset = centerY - imageHeight / 2;
                newHeight = bounds.height;
                newTop = bounds.top;
                layoutWidth = barSize;
                layoutHeight = imageHeight;
            } else {
                barSize = imageHeight;
                if (orientation == 2) {
                    topOffset = bounds.bottom - barSize - bounds.top;
                    newTop = 0;
                } else {
                    topOffset = 0;
                    newTop = barSize;
                }
                newHeight = bounds.height - barSize;

                // Center horizontally
                double centerX = bounds.width / 2;
                leftOffset = centerX - imageWidth / 2;
                newLeft = 0;
                newWidth = bounds.width;
                layoutWidth = imageWidth;
                layoutHeight = barSize;
            }

            layoutBounds = new ChartRect(leftOffset, topOffset, layoutWidth, layoutHeight);

            LayoutParams layoutParams = new LayoutParams(imageWidth, imageHeight, Gravity.TOP);
            layoutParams.setMargins((int) layoutBounds.left, (int) layoutBounds.top, 0, 0);

            imageContainer.measure(imageWidth, imageHeight);
            imageContainer.layout((int) layoutBounds.left, (int) layoutBounds.top,
                    (int) layoutBounds.right, (int) layoutBounds.bottom);
            imageContainer.setLayoutParams(layoutParams);
            contentBounds = new ChartRect(newLeft, newTop, newWidth, newHeight);
        }
    }

    /**
     * Splits the contentBounds height into 12 rows: the first fixed button in row 0, the second in
     * row 1, and the scroll view over rows 2 to 11. For example, a 600 px panel gives 50 px
     * buttons and a 500 px list starting at 100.
     */
    private void layoutChildren() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) this.contentBounds.width, (int) this.contentBounds.height,
                Gravity.TOP);
        // Only the left offset is applied, so the panel always starts at the view's top edge.
        layoutParams.setMargins((int) this.contentBounds.left, 0, 0, 0);
        backgroundLayout.setLayoutParams(layoutParams);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) this.contentBounds.width,
                (int) ((this.contentBounds.height * 10.0d) / 12.0d),
                Gravity.TOP);

        layoutParams2.setMargins(0, (int) ((this.contentBounds.height * 2.0f) / 12.0d), 0, 0);
        scrollView.setLayoutParams(layoutParams2);

        // -2 is WRAP_CONTENT for both sides, so the column can grow taller than the scroll view
        // and scroll.
        buttonContainer.setLayoutParams(new LayoutParams(-2, -2));

        layoutParams = new FrameLayout.LayoutParams((int) this.contentBounds.width, (int) this.contentBounds.height / 12,
                        Gravity.TOP);
        firstButton.setLayoutParams(layoutParams);
        layoutParams = new FrameLayout.LayoutParams((int) this.contentBounds.width, (int) this.contentBounds.height / 12,
                        Gravity.TOP);
        layoutParams.setMargins(0, (int) (this.contentBounds.height / 12.0d), 0, 0);
        secondButton.setLayoutParams(layoutParams);

        // All tool buttons share this one params object: full panel width, one row high, weight
        // 48.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams((int) this.contentBounds.width,
                (int) ((this.contentBounds.height / 12.0d)), 48.0f);
        buttonLayoutParams.setMargins(0, 0, 0, 0);
        for (ToolbarButton button : toolButtons) {
            button.setLayoutParams(buttonLayoutParams);
        }

        // The panel is sized even when collapsed but stays GONE, so only the bar shows.
        if(expanded) backgroundLayout.setVisibility(VISIBLE);
        else backgroundLayout.setVisibility(GONE);
    }

    /**
     * Builds the panel and its buttons. The constructor calls it once, and each further call would
     * add another panel to this view.
     */
    public void initViews() {
        backgroundLayout = new FrameLayout(getContext());
        addView(backgroundLayout);
        try {
            // Any failure to open, decode or wrap the background asset falls back to a solid
            // colour.
            InputStream inputStream = context.getAssets().open("chart_toolbox_image/toolbar_bg.png");
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            backgroundLayout.setBackgroundDrawable(bitmapDrawable);
        } catch (Exception e) {
            backgroundLayout.setBackgroundColor(0xff545454);
        }

        scrollView = new ScrollView(getContext());
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);
        buttonContainer = new LinearLayout(getContext());
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        // One listener instance serves all tool buttons and tells them apart by the clicked view.
        buttonClickListener = new ToolButtonClickListener(this);
        firstButton = new ToolbarButton(getContext());
        firstButton.setImageName("toolbar_01");
        // The fixed buttons send actions (-2, 0) and (-2, 1) through their own listeners. They are
        // not in toolButtons, so deselectAll never changes them.
        firstButton.setOnClickListener(new ResetClickListener(this));
        secondButton = new ToolbarButton(getContext());
        secondButton.setImageName("toolbar_02");
        secondButton.setOnClickListener(new CancelClickListener(this));

        // Images and ids are parallel arrays of 32 entries each, and entry i gets
        // toolButtonImages[i] with toolButtonIds[i]. For example, entry 4 is toolbar_08 with id
        // 22, so any edit must keep both arrays in step.
        String[] toolButtonImages = new String[]{"toolbar_03", "toolbar_04", "toolbar_05", "toolbar_06",
                "toolbar_08", "toolbar_11", "toolbar_10", "toolbar_09", "toolbar_12", "toolbar_13", "toolbar_14",
                "toolbar_15", "toolbar_16", "toolbar_17", "toolbar_18", "toolbar_19", "toolbar_20", "toolbar_21",
                "toolbar_22", "toolbar_23", "toolbar_24", "toolbar_25", "toolbar_26", "toolbar_27", "toolbar_28",
                "toolbar_29", "toolbar_30", "toolbar_31", "toolbar_33", "toolbar_34", "toolbar_35", "toolbar_36"};
        int[] toolButtonIds = new int[]{10, 11, 20, 21, 22, 32, 31, 30, 40, 41, 43, 42, 50, 51, 60, 61, 62, 63, 64,
                70, 71, 72, 80, 81, 82, 83, 84, 90, 100, 110, 111, 73};

        // The array is sized from the id list, and buttons appear in array order rather than id
        // order; for example, id 43 comes before 42.
        toolButtons = new ToolbarButton[toolButtonIds.length];
        for (int i = 0; i < toolButtons.length; i++) {
            toolButtons[i] = new ToolbarButton(getContext());
            toolButtons[i].setImageName(toolButtonImages[i]);
            toolButtons[i].setToolId(toolButtonIds[i]);
            toolButtons[i].setOnClickListener(buttonClickListener);
            buttonContainer.addView(toolButtons[i]);
        }
        scrollView.addView(buttonContainer);
        backgroundLayout.addView(firstButton);
        backgroundLayout.addView(secondButton);
        backgroundLayout.addView(scrollView);
    }

    /**
     * Sizes and places the whole view against one side of rect, then lays out the bar and the
     * panel. Sizes are worked out only here, so call it again after expanded, imageFile or the
     * rectangle changes.
     */
    public void setPosition(int orientation, ChartRect rect) {
        this.orientation = orientation;
        int boundsWidth = (int) rect.width;
        int boundsHeight = (int) rect.height;
        double left = rect.left;
        double top = rect.top;

        // The bar thickness is read first because the view size depends on it. applyImageLayout
        // reads the same image again to place it.
        if (imageFile != null) {
            imageFile = imageFile.replace(".png", "");
            Resources res = context.getResources();

            int drawableResourceId = res
                    .getIdentifier(imageFile, "drawable", packageName);
            imageContainer.setBackgroundResource(drawableResourceId);

            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeResource(res, drawableResourceId, options);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);

            int densityDPI = (displayMetrics.densityDpi);
            // The resource size is multiplied by dpi/160 and scaled as in applyImageLayout, so
            // both compute the same barSize.
            int width = (int)(options.outWidth * (densityDPI / 160f) * ScreenScaler.getInstance().widthRatio);
            int height = (int)(options.outHeight * (densityDPI / 160f) * ScreenScaler.getInstance().heightRatio);

            if (orientation % 2 == 1) {
                barSize = width;
            } else {
                barSize = height;
            }
        } else {
            try {
                InputStream is;
                if (expanded) {
                    is = context.getAssets().open("chart_toolbox_image/btn_toolbar01.png");
                } else {
                    is = context.getAssets().open("chart_toolbox_image/btn_toolbar.png");
                }
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                // The expanded or collapsed asset becomes the bar image here, so a toggle changes
                // the picture only on the next setPosition.
                imageContainer.setBackgroundDrawable(bitmapDrawable);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                if (orientation % 2 == 1) {
                    barSize = width;
                } else {
                    barSize = height;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A collapsed toolbox only takes up the space of its bar.
        if (!expanded) {
            if (orientation % 2 == 1) {
                boundsWidth = 0;
            } else {
                boundsHeight = 0;
            }
        }


        if (orientation % 2 == 1) { // vertical bar: left (1) or right
            boundsWidth += barSize;
            if (orientation == 1) {
                left = rect.left;
            } else {
                // Example: with rect right 1000, width 300 and a 45 bar, expanded gives a width of
                // 345 at left 655, and collapsed gives a width of 45 at left 955.
                left = rect.right - boundsWidth;
            }

        } else {          // horizontal bar: top (2) or bottom
            boundsHeight += barSize;
            if (orientation == 2) {
                top = rect.top;
            } else {
                // Bottom placement mirrors the right-hand case: the view's bottom edge meets
                // rect's bottom.
                top = rect.bottom - boundsHeight;
            }
        }
        // bounds must be set before applyImageLayout reads it, and layoutChildren needs the
        // contentBounds that applyImageLayout produces, so this order is required.
        this.bounds = new ChartRect(left, top, boundsWidth, boundsHeight);
        ColorParser.applyLayout(this, this.bounds);
        applyImageLayout();
        layoutChildren();
    }

    public void setListener(ToolbarListener toolbarListener) {
        this.listener = toolbarListener;
    }

    public void setPackageName(String pName) {
        this.packageName = pName;
    }

    public ChartRect getBounds() {
        return this.bounds;
    }

    public void setImageFile(String file) {
        this.imageFile = file;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Clears the highlight on every tool button but leaves selectedIndex unchanged, so callers
     * clear it themselves where needed.
     */
    public void deselectAll() {
        for (int i = 0; i < this.toolButtons.length; i++) {
            toolButtons[i].setActive(false);// 버튼 선택 해체
        }
    }

    /**
     * Keeps the bar image hidden until setPosition has produced contentBounds, and shows it from
     * then on.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(contentBounds == null)
            imageContainer.setVisibility(GONE);
        else
            imageContainer.setVisibility(VISIBLE);
    }

    /**
     * Replaces bounds with the view's own size at origin 0,0, so after a layout pass getBounds
     * returns local coordinates rather than those from setPosition.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        this.bounds = new ChartRect(new Rect(0, 0, r - l, b - t));
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Measures the children through super, then overrides the result so the view takes the full
     * size the specs offer, whatever its content. For UNSPECIFIED the raw spec is used, which
     * equals its size because that mode's bits are zero.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                height = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                height = heightMeasureSpec;
                break;
            default:
                height = 0;
                break;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                width = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
                width = widthMeasureSpec;
                break;
            default:
                width = 0;
                break;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
