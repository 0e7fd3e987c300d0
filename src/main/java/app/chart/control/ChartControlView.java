/*
 * Builds a floating chart-settings panel: a title bar with a close button, a row of four tabs, and
 * a container that holds one lazily built panel per tab. The constructor sizes the root layout for
 * the orientation, builds the title and then the tabs, reads the last saved tab index and clicks
 * that tab. A tab tap goes through TabClickListener, which creates the panel if needed and calls
 * selectTab. selectTab hides every panel, shows the chosen one, saves the index and fires onOpen.
 * onClose reaches the registered listener from the close button, fireClose or the Back key, and
 * panel sizes and the last-built instance live in static fields shared by all instances.
 */
package app.chart.control;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.dropdown.ControlTab;
import app.chart.dropdown.DrawableCache;
import app.chart.config.ChartConfig;
import app.chart.setting.ChartSettingView;
import app.chart.setting.IndicatorSettingView;
import app.chart.setting.IndicatorListView;
import app.chart.setting.IndicatorSettingsView;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;
import chart.view.ChartView;

import java.util.HashMap;

// Main chart control overlay: manages the title bar, tabs and tab panels
public class ChartControlView extends FrameLayout implements TabEnabler {
    /**
     * Static and shared by every instance. The constructor overwrites them for orientation 1 or 2,
     * and initTabs and TabClickListener read panelWidth for landscape sizing. Any other
     * orientation keeps the prior values, initially 540 by 943.
     */
    public static int panelHeight = 943;
    public static int panelWidth = 540;
    /**
     * Set by each constructor call, so getInstance returns the most recently built view, or null
     * before the first one.
     */
    private static ChartControlView instance;
    public static final int TITLE_TEXT_SIZE = 33;
    /**
     * Tab indices 1 through 4 are stored on each ControlTab by setTabIndex and compared in the
     * constructor, selectTab and TabClickListener. They are not final, so reassigning one changes
     * all those comparisons.
     */
    public static int TAB_MAIN = 1;
    public static int TAB_SUB = 2;
    public static int TAB_OVERLAY = 3;
    public static int TAB_FOURTH = 4;
    public static final int TAB_TEXT_SIZE = 26;
    public static boolean sizeChanged = false;
    /**
     * The four tab panels stay null until TabClickListener creates each on its first tap;
     * selectTab dereferences the one for the index it is given.
     */
    ChartSettingView mainPanel;
    /**
     * Passed only to the IndicatorListView when the overlay tab panel is built.
     */
    boolean showFlag;
    IndicatorListView overlayPanel;
    IndicatorSettingView subPanel;
    private View.OnClickListener tabClickListener;
    ControlTab tabFourth;
    ControlTab tabMain;
    ControlTab tabOverlay;
    ControlTab tabSub;
    Context context;
    private int marginLeft = 0;
    private int marginTop = 0;
    /**
     * May be null; every call site here checks it before calling.
     */
    ChartEventListener listener;
    private WindowManager.LayoutParams windowParams;
    /**
     * Starts at TAB_MAIN and is replaced by the saved CHARTSETTING_TAB_INDEX when one exists.
     */
    int tabIndex = 1;
    public FrameLayout secondContainer;
    public ChartView chartView = null;
    public FrameLayout thirdContainer;
    public LinearLayout container;
    public FrameLayout tabContainer;
    public FrameLayout rootLayout;
    private ImageView titleBackground;
    private TextView titleText;
    private Button closeButton;
    private Button unusedButton;
    IndicatorSettingsView fourthPanel;

    public ChartControlView(Context context, View chartView, boolean showFlag) {
        super(context);
        this.windowParams = null;
        this.showFlag = false;
        // Taking focus lets key events reach onKeyPreIme, which turns Back into onClose.
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        // The argument must be a ChartView or null; any other View throws ClassCastException here.
        this.chartView = (ChartView) chartView;
        this.showFlag = showFlag;
        this.context = context;
        ChartControlView.instance = this;
        // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE. The paired
        // calls differ only in the first flag across orientations and in the last flag between
        // width and height.
        if (context.getResources().getConfiguration().orientation == 1) {
            ChartControlView.panelWidth = ColorParser.resolveLayoutSize(context, true, true, true);
            ChartControlView.panelHeight = ColorParser.resolveLayoutSize(context, true, true, false);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ChartControlView.panelWidth = ColorParser.resolveLayoutSize(context, false, true, true);
            ChartControlView.panelHeight = ColorParser.resolveLayoutSize(context, false, true, false);
        }
        // The root layout is sized to the panel and offset by the margins, which stay 0.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ChartControlView.panelWidth, ChartControlView.panelHeight);
        contentParams.setMargins(this.marginLeft, this.marginTop, 0, 0);
        this.rootLayout = new FrameLayout(context);

        this.rootLayout.setBackgroundColor(ThemeManager.getInstance().getColor("chart_control_tab_chosen_color", ""));
        // Transparent 0 replaces the theme color set just above, so only the title image and the
        // tab container paint a background.
        this.rootLayout.setBackgroundColor(0);
        this.rootLayout.setLayoutParams(contentParams);
        this.addView((View)this.rootLayout);
        // Both builders add to rootLayout, so it must be attached first; the title views go in
        // before the tab container and the tabs.
        this.initTitle();
        this.initTabs();
        // selectTab writes this key with %d, so a stored value parses as an int. An empty value
        // keeps the default, and a non-numeric one would make parseInt throw.
        final String chartSelectedTabIndex = ColorParser.readSetting(this.context, ChartConfig.namePrefix, "CHARTSETTING_TAB_INDEX");
        if (!chartSelectedTabIndex.equals("")) {
            this.tabIndex = Integer.parseInt(chartSelectedTabIndex);
        }
        // Restores the saved tab by clicking it. An index outside 1 to 4 clicks nothing, so no
        // panel is created or shown.
        if (this.tabIndex == ChartControlView.TAB_MAIN) {
            this.tabMain.click();
        }
        else if (this.tabIndex == ChartControlView.TAB_SUB) {
            this.tabSub.click();
        }
        else if (this.tabIndex == ChartControlView.TAB_OVERLAY) {
            this.tabOverlay.click();
        }
        else if (this.tabIndex == ChartControlView.TAB_FOURTH) {
            this.tabFourth.click();
        }
    }

    /**
     * Looks up IndicatorSettings under "IndicatorOverray", then the nested keys s and "TitleText".
     * String.valueOf turns a null result into the text "null".
     */
    public static String getOverlayTitle(final String s) {
        return String.valueOf(ChartTextSettings.getInstance().getNested((HashMap)ChartTextSettings.getInstance().getIndicatorSettings().get((Object)"IndicatorOverray"), new String[]{s, "TitleText"}));
    }
    
    /**
     * Same lookup as getOverlayTitle, but under the "IndicatorSub" section.
     */
    public static String getSubTitle(final String s) {
        return String.valueOf(ChartTextSettings.getInstance().getNested((HashMap)ChartTextSettings.getInstance().getIndicatorSettings().get((Object)"IndicatorSub"), new String[]{s, "TitleText"}));
    }
    
    public static ChartControlView getInstance() {
        return ChartControlView.instance;
    }
    
    /**
     * FrameLayout draws later children on top, so a view added here overlays the title, tabs and
     * panels.
     */
    public void addPanelView(final View view) {
        this.rootLayout.addView(view);
    }
    
    /**
     * Undoes the setEnabled(false) that TabClickListener applies to all four tabs at the start of
     * every tab tap.
     */
    @Override
    public void enableTabs() {
        this.tabMain.setEnabled(true);
        this.tabSub.setEnabled(true);
        this.tabOverlay.setEnabled(true);
        this.tabFourth.setEnabled(true);
    }
    
    /**
     * Only stored for getWindowParams; nothing here applies it to a window.
     */
    public void setWindowParams(final WindowManager.LayoutParams windowParams) {
        this.windowParams = windowParams;
    }
    
    public void setChartView(final ChartView chartView) {
        this.chartView = chartView;
    }
    
    public WindowManager.LayoutParams getWindowParams() {
        return this.windowParams;
    }
    
    /**
     * Same null-checked onClose call as the close button and the Back key.
     */
    public void fireClose() {
        if (this.listener != null) {
            this.listener.onClose();
        }
    }
    
    /**
     * Called by selectTab after each switch, so onOpen fires on every tab change, not just the
     * first.
     */
    public void fireOpen() {
        if (this.listener != null) {
            this.listener.onOpen();
        }
    }
    
    /**
     * Clears only the selected look of all four tabs and leaves the enabled state untouched.
     * TabClickListener calls this before marking the tapped tab selected.
     */
    public void disableTabs() {
        this.tabMain.applySelected(false);
        this.tabSub.applySelected(false);
        this.tabOverlay.applySelected(false);
        this.tabFourth.applySelected(false);
    }
    
    public void initTabs() {
        (this.tabContainer = new FrameLayout(this.context)).setVisibility(0);
        this.tabContainer.setBackgroundColor(ThemeManager.getInstance().getColor("chart_control_tab_chosen_color", ""));
        this.rootLayout.addView((View)this.tabContainer);
        // One listener instance serves all four tabs and reads the tapped tab's index to decide
        // what to show.
        this.tabClickListener = (View.OnClickListener)new TabClickListener(this);
        (this.tabMain = new ControlTab(this.context)).setVisibility(0);
        this.tabMain.setImageKey("tab_bg_top");
        // Each tab's label is the "MainTitle" entry of a different ChartTextSettings section:
        // general, chart setting, indicator and save item.
        final String mainLabel = String.valueOf(ChartTextSettings.getInstance().getGeneralSetting("MainTitle"));
        this.tabMain.setLabel(mainLabel);
        this.tabMain.setLabelSize(ScreenScaler.toPixels(26.0f));
        // 17 is Gravity.CENTER; every tab starts in the not-chosen label color.
        this.tabMain.setTextGravity(17);
        this.tabMain.setLabelColor(ThemeManager.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
        this.tabMain.setTabIndex(ChartControlView.TAB_MAIN);
        this.tabMain.setItemClickListener(this.tabClickListener);
        this.rootLayout.addView((View)this.tabMain);
        (this.tabSub = new ControlTab(this.context)).setVisibility(0);
        this.tabSub.setImageKey("tab_bg_top");
        final String subLabel = String.valueOf(ChartTextSettings.getInstance().getChartSettingValue("MainTitle"));
        this.tabSub.setLabel(subLabel);
        this.tabSub.setLabelSize(ScreenScaler.toPixels(26.0f));
        this.tabSub.setTextGravity(17);
        this.tabSub.setLabelColor(ThemeManager.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
        this.tabSub.setTabIndex(ChartControlView.TAB_SUB);
        this.tabSub.setItemClickListener(this.tabClickListener);
        this.rootLayout.addView((View)this.tabSub);
        (this.tabOverlay = new ControlTab(this.context)).setVisibility(0);
        this.tabOverlay.setImageKey("tab_bg_top");
        final String overlayLabel = String.valueOf(ChartTextSettings.getInstance().getIndicatorSetting("MainTitle"));
        this.tabOverlay.setLabel(overlayLabel);
        this.tabOverlay.setLabelSize(ScreenScaler.toPixels(26.0f));
        this.tabOverlay.setTextGravity(17);
        this.tabOverlay.setLabelColor(ThemeManager.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
        this.tabOverlay.setTabIndex(ChartControlView.TAB_OVERLAY);
        this.tabOverlay.setItemClickListener(this.tabClickListener);
        this.rootLayout.addView((View)this.tabOverlay);
        (this.tabFourth = new ControlTab(this.context)).setVisibility(0);
        this.tabFourth.setImageKey("tab_bg_top");
        final String fourthLabel = String.valueOf(ChartTextSettings.getInstance().getSaveItem("MainTitle"));
        this.tabFourth.setLabel(fourthLabel);
        this.tabFourth.setLabelSize(ScreenScaler.toPixels(26.0f));
        this.tabFourth.setTextGravity(17);
        this.tabFourth.setLabelColor(ThemeManager.getInstance().getColor("chart_control_tab_not_chosen_color", ""));
        this.tabFourth.setTabIndex(ChartControlView.TAB_FOURTH);
        this.tabFourth.setItemClickListener(this.tabClickListener);
        this.rootLayout.addView((View)this.tabFourth);
        FrameLayout.LayoutParams layoutParams = null;
        // In portrait the container is 540 by 826 scaled, with a top of 117. In landscape it is
        // panelWidth by a scaled 540, with a top of 65 + 62 - 12, which is 115 with unit scaling.
        // 48 is Gravity.TOP.
        if (this.context.getResources().getConfiguration().orientation == 1) {
            layoutParams = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(540.0f, true), (int)ScreenScaler.scaleY(826.0f, false), 48);
            layoutParams.setMargins(0, (int)ScreenScaler.scaleY(117.0f, false), 0, 0);
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            layoutParams = new FrameLayout.LayoutParams(ChartControlView.panelWidth, (int)ScreenScaler.scaleY(540.0f, true), 48);
            layoutParams.setMargins(0, (int)ScreenScaler.scaleY(65.0f, true) + (int)ScreenScaler.scaleY(62.0f, false) - (int)ScreenScaler.scaleY(12.0f, true), 0, 0);
        }
        this.tabContainer.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = null;
        if (this.context.getResources().getConfiguration().orientation == 1) {
            // Portrait tabs are 135 wide at lefts 0, 135, 270 and 405, filling 540. Landscape tabs
            // are panelWidth / 4 wide at lefts 0, w/4, w/2 and 3w/4 in integer math: w = 943 gives
            // width 235 and lefts 0, 235, 471 and 707, so the row ends at 942.
            layoutParams2 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            layoutParams2 = new FrameLayout.LayoutParams(ChartControlView.panelWidth / 4, (int)ScreenScaler.scaleY(65.0f, true), 48);
        }
        // Every tab sits 62 down, directly below the 62-high title.
        layoutParams2.setMargins(0, (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        this.tabMain.setLayoutParams(layoutParams2);
        FrameLayout.LayoutParams layoutParams3 = null;
        if (this.context.getResources().getConfiguration().orientation == 1) {
            layoutParams3 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
            layoutParams3.setMargins((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            layoutParams3 = new FrameLayout.LayoutParams(ChartControlView.panelWidth / 4, (int)ScreenScaler.scaleY(65.0f, true), 48);
            layoutParams3.setMargins(ChartControlView.panelWidth / 4, (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        this.tabSub.setLayoutParams(layoutParams3);
        FrameLayout.LayoutParams layoutParams4 = null;
        if (this.context.getResources().getConfiguration().orientation == 1) {
            layoutParams4 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
            layoutParams4.setMargins((int)ScreenScaler.scaleY(270.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            layoutParams4 = new FrameLayout.LayoutParams(ChartControlView.panelWidth / 4, (int)ScreenScaler.scaleY(65.0f, true), 48);
            layoutParams4.setMargins(ChartControlView.panelWidth / 2, (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        this.tabOverlay.setLayoutParams(layoutParams4);
        // The container's params variable is reused for the fourth tab; the container already
        // holds its own instance.
        layoutParams = null;
        if (this.context.getResources().getConfiguration().orientation == 1) {
            layoutParams = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
            layoutParams.setMargins((int)ScreenScaler.scaleY(405.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        else if (this.context.getResources().getConfiguration().orientation == 2) {
            layoutParams = new FrameLayout.LayoutParams(ChartControlView.panelWidth / 4, (int)ScreenScaler.scaleY(65.0f, true), 48);
            layoutParams.setMargins(ChartControlView.panelWidth * 3 / 4, (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        }
        this.tabFourth.setLayoutParams(layoutParams);
    }
    
    /**
     * Only records the state in the ThemeManager singleton; views already built keep the colors
     * they were given.
     */
    public void setTheme(final int n) {
        ThemeManager.getInstance().setThemeState(n);
    }
    
    /**
     * Always applies the portrait geometry from initTabs, whatever the current orientation, so
     * landscape tabs lose their panelWidth-based sizes.
     */
    public void relayoutTabs() {
        final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(540.0f, true), (int)ScreenScaler.scaleY(826.0f, false), 48);
        containerParams.setMargins(0, (int)ScreenScaler.scaleY(117.0f, false), 0, 0);
        this.tabContainer.setLayoutParams(containerParams);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
        layoutParams.setMargins(0, (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        this.tabMain.setLayoutParams(layoutParams);
        final FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
        layoutParams2.setMargins((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        this.tabSub.setLayoutParams(layoutParams2);
        final FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
        layoutParams3.setMargins((int)ScreenScaler.scaleY(270.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        this.tabOverlay.setLayoutParams(layoutParams3);
        final FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int)ScreenScaler.scaleY(135.0f, true), (int)ScreenScaler.scaleY(65.0f, false), 48);
        layoutParams4.setMargins((int)ScreenScaler.scaleY(405.0f, true), (int)ScreenScaler.scaleY(62.0f, false), 0, 0);
        this.tabFourth.setLayoutParams(layoutParams4);
    }
    
    public void removePanelView(final View view) {
        this.rootLayout.removeView(view);
    }
    
    /**
     * The title background, the title text and the close button are added to rootLayout in that
     * order, so where they overlap the button draws on top.
     */
    public void initTitle() {
        (this.titleBackground = new ImageView(this.context)).setVisibility(0);
        this.titleBackground.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("bg_title"));
        this.rootLayout.addView((View)this.titleBackground);
        (this.titleText = new TextView(this.context)).setVisibility(0);
        this.titleText.setText((CharSequence)ChartTextSettings.getInstance().getTitle());
        this.titleText.setTextSize(ScreenScaler.toPixels(33.0f));
        this.titleText.setGravity(17);
        this.titleText.setTypeface(ScreenScaler.secondaryTypeface);
        this.titleText.setTextColor(ColorParser.parseColor("0xffffffff"));
        this.rootLayout.addView((View)this.titleText);
        (this.closeButton = new Button(this.context)).setVisibility(0);
        this.closeButton.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable("btn_title_close"));
        // A tap reaches the listener's onClose through ChartCloseListener.
        this.closeButton.setOnClickListener((View.OnClickListener)new ChartCloseListener(this));
        this.rootLayout.addView((View)this.closeButton);
        // The close button spans 474..540 in portrait and 878..944 in landscape, 1 past the 943
        // title. For other orientations the views are added without bounds.
        if (this.context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds((View)this.titleBackground, 0, 0, 540, 62);
            ColorParser.setBounds((View)this.titleText, 0, 0, 540, 62);
            ColorParser.setBounds((View)this.closeButton, 474, 0, 66, 65);
        }
        else {
            if (this.context.getResources().getConfiguration().orientation != 2) {
                return;
            }
            ColorParser.setBounds((View)this.titleBackground, 0, 0, 943, 62);
            ColorParser.setBounds((View)this.titleText, 0, 0, 943, 62);
            ColorParser.setBounds((View)this.closeButton, 878, 0, 66, 65);
        }
    }
    
    /**
     * Always sets the portrait title bounds, matching relayoutTabs.
     */
    public void relayoutTitle() {
        ColorParser.setBounds((View)this.titleBackground, 0, 0, 540, 62);
        ColorParser.setBounds((View)this.titleText, 0, 0, 540, 62);
        ColorParser.setBounds((View)this.closeButton, 474, 0, 66, 65);
    }
    
    /**
     * Hides every child of tabContainer with GONE (8), then shows the chosen panel with VISIBLE
     * (0). The panel for the index must already exist, as TabClickListener ensures, or this throws
     * NullPointerException. An index outside 1 to 4 leaves all panels hidden but is still saved
     * and still fires onOpen.
     */
    public void selectTab(final int tabIndex) {
        for (int i = 0; i < this.tabContainer.getChildCount(); ++i) {
            this.tabContainer.getChildAt(i).setVisibility(8);
        }
        ScrollView tabScrollPage = null;
        if (tabIndex == ChartControlView.TAB_MAIN) {
            tabScrollPage = this.mainPanel;
            tabScrollPage.setVisibility(0);
        }
        else if (tabIndex == ChartControlView.TAB_SUB) {
            tabScrollPage = this.subPanel;
            tabScrollPage.setVisibility(0);
        }
        else if (tabIndex == ChartControlView.TAB_OVERLAY) {
            tabScrollPage = this.overlayPanel;
            tabScrollPage.setVisibility(0);
        }
        else if (tabIndex == ChartControlView.TAB_FOURTH) {
            tabScrollPage = this.fourthPanel;
            tabScrollPage.setVisibility(0);
        }
        // Persisting the index lets the next constructor reopen this tab; for example,
        // selectTab(2) stores "2".
        ColorParser.saveSetting(this.context, ChartConfig.namePrefix, "CHARTSETTING_TAB_INDEX", String.format("%d", Integer.valueOf(tabIndex)));
        this.fireOpen();
    }
    
    public int getStyle() {
        return ThemeManager.getInstance().getThemeState();
    }
    
    /**
     * Key code 4 is KEYCODE_BACK. With no check on the action, a press and its release each call
     * onClose. The event continues to super, so it is not consumed here.
     */
    @Override
    public boolean onKeyPreIme(final int n, final KeyEvent keyEvent) {
        if (n == 4 && this.listener != null) {
            this.listener.onClose();
        }
        return super.onKeyPreIme(n, keyEvent);
    }
    
    /**
     * Replaces any earlier listener; passing null silences the open and close callbacks.
     */
    public void setListener(final ChartEventListener listener) {
        this.listener = listener;
    }
}
