/*
 * A scrollable settings page that lists every chart indicator as a ChartSettingPanel under two
 * headings, price-overlay indicators first and sub-chart indicators second. buildViews creates the
 * headers and panels in a fixed key order and stores each panel in a list parallel to its key
 * list. refreshStates later reads the chart's active-indicator map and marks each panel on or off.
 * The overlay and sub callbacks attached to every panel call refreshStates again after a choice,
 * so the marks follow the chart. The volume panel's title is taken from its current display option
 * rather than from the usual sub-title lookup.
 */
package app.chart.setting;

import android.content.Context;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.control.TabScrollPage;
import app.chart.dropdown.ChartSettingPanel;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicatorListView extends TabScrollPage {
    /**
     * Text size before ScreenScaler.toPixels converts it; it is shared by both headers and all
     * panels.
     */
    private static int TEXT_SIZE = 22;
    /**
     * Filled only by refreshStates; maps an indicator key to an Integer flag, where null or 0
     * means the indicator is off.
     */
    HashMap indicatorStates;
    /**
     * overlayKeys and overlayViews are index-aligned, and so are subKeys and subViews: entry i of
     * a view list is the panel for entry i of its key list, and refreshStates depends on that.
     */
    ArrayList overlayKeys = new ArrayList();
    ArrayList overlayViews = new ArrayList();
    ArrayList subKeys = new ArrayList();
    ArrayList subViews = new ArrayList();
    private HashMap settings = null;
    /**
     * The last volume title picked in refreshStates; it stays "" until that method has run once.
     */
    private String volumeOption = "";
    // When set, the foreign and organization sub indicators are left out
    private boolean hideInvestorIndicators = false;
    private Context context;

    public IndicatorListView(Context context, TabEnabler listener, boolean hideInvestorIndicators) {
        super(context);
        this.context = context;
        this.settings = ChartTextSettings.getInstance().getIndicatorSettings();
        this.listener = listener;
        this.hideInvestorIndicators = hideInvestorIndicators;
        setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
        buildViews();
    }

    public void buildViews() {
        TextView textView = new TextView(getContext());
        // The four leading spaces indent the heading text; the label is read from the nested
        // settings path IndicatorOverray > TitleText.
        textView.setText("    " + ChartTextSettings.getInstance().getNested(settings, new String[]{"IndicatorOverray", "TitleText"}));
        textView.setTextSize(ScreenScaler.toPixels(TEXT_SIZE));
        textView.setTextColor(-1);
        textView.setTypeface(ScreenScaler.secondaryTypeface);
        textView.setGravity(19);
        textView.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_indicator_subtitle_background_color", ""));
        this.content.addView(textView);
        // Orientation 1 is portrait and 2 is landscape; in portrait the header gets a fixed width
        // of 540, and in landscape it takes the chart panel's width. Any other value leaves the
        // bounds unset.
        if (context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(textView, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(textView, 0, 0, ChartControlView.panelWidth, 50);
        }
        // This insertion order is the on-screen order of the overlay panels and also fixes the
        // index pairing with overlayViews.
        this.overlayKeys.add("OVERRAY_MA");
        this.overlayKeys.add("OVERRAY_ILMOK");
        this.overlayKeys.add("OVERRAY_BOLLINGER_BAND");
        this.overlayKeys.add("OVERRAY_PARABOLIC_SAR");
        this.overlayKeys.add("OVERRAY_ENVELOPE");
        this.overlayKeys.add("OVERRAY_PIVOT");
        this.overlayKeys.add("OVERRAY_NET");
        this.overlayKeys.add("OVERRAY_SELLING_BAR");
        this.overlayKeys.add("OVERRAY_PRICECHANNEL");
        this.overlayKeys.add("OVERRAY_DEMARK");
        this.overlayKeys.add("OVERRAY_ZIGZAG");
        for (int i = 0; i < this.overlayKeys.size(); i++) {
            ChartSettingPanel chartSettingPanel = new ChartSettingPanel(getContext());
            // The key is stored as the panel's tag, so any code that only has the panel can still
            // tell which indicator it stands for.
            chartSettingPanel.setTag((String) this.overlayKeys.get(i));
            chartSettingPanel.setChangeListener(new OverlayCallback(this));
            chartSettingPanel.setTitleText(ChartControlView.getOverlayTitle((String) this.overlayKeys.get(i)));
            chartSettingPanel.setTitleSize(ScreenScaler.toPixels(TEXT_SIZE));
            chartSettingPanel.setTitleGravity(19);
            chartSettingPanel.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_indicator_black_title_color", ""));
            // Only overlay panels set this typeface; sub panels keep their default.
            chartSettingPanel.setTitleTypeface(ScreenScaler.typeface);
            this.overlayViews.add(chartSettingPanel);
            this.content.addView(chartSettingPanel);
        }
        textView = new TextView(getContext());
        textView.setText("    " + ChartTextSettings.getInstance().getNested(settings, new String[]{"IndicatorSub", "TitleText"}));
        textView.setTextSize(ScreenScaler.toPixels(TEXT_SIZE));
        textView.setTextColor(-1);
        textView.setTypeface(ScreenScaler.secondaryTypeface);
        textView.setGravity(19);
        textView.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_indicator_subtitle_background_color", ""));
        this.content.addView(textView);
        if (context.getResources().getConfiguration().orientation == 1) {
            ColorParser.setBounds(textView, 0, 0, 540, 50);
        } else if (context.getResources().getConfiguration().orientation == 2) {
            ColorParser.setBounds(textView, 0, 0, ChartControlView.panelWidth, 50);
        }
        this.subKeys.add("SUB_VOLUME");
        this.subKeys.add("SUB_MACD");
        this.subKeys.add("SUB_MACD_OSC");
        this.subKeys.add("SUB_SFAST");
        this.subKeys.add("SUB_SSLOW");
        this.subKeys.add("SUB_RSI");
        this.subKeys.add("SUB_CCI");
        this.subKeys.add("SUB_ABRATIO");
        this.subKeys.add("SUB_DMI");
        this.subKeys.add("SUB_MFI");
        this.subKeys.add("SUB_MOMENTUM");
        this.subKeys.add("SUB_NVI");
        this.subKeys.add("SUB_OBV");
        this.subKeys.add("SUB_SONAR");
        this.subKeys.add("SUB_SONAMOMENTUM");
        this.subKeys.add("SUB_STDEV");
        this.subKeys.add("SUB_TRIX");
        this.subKeys.add("SUB_VR");
        this.subKeys.add("SUB_WILLIAMSR");
        this.subKeys.add("SUB_PSYCHOLOGY");
        this.subKeys.add("SUB_DISPARITY");
        this.subKeys.add("SUB_ADX");
        this.subKeys.add("SUB_CHAIKINS_OSC");
        this.subKeys.add("SUB_MASS_INDEX");
        this.subKeys.add("SUB_REVERSE");
        this.subKeys.add("SUB_VOLUME_OSC");
        this.subKeys.add("SUB_ADLINE");
        this.subKeys.add("SUB_PRICE_ROC");
        this.subKeys.add("SUB_PRICE_OSC");
        this.subKeys.add("SUB_STOCHASTIC_OSC");
        // When the flag is set, the list has 30 sub keys instead of 32, and subViews shrinks to
        // match.
        if (!this.hideInvestorIndicators) {
            this.subKeys.add("SUB_FOREIGN");
            this.subKeys.add("SUB_ORGANIZATION");
        }
        for (int i = 0; i < this.subKeys.size(); i++) {
            ChartSettingPanel chartSettingPanel = new ChartSettingPanel(getContext());
            chartSettingPanel.setTag((String) this.subKeys.get(i));
            chartSettingPanel.setChangeListener(new SubCallback(this));
            String title;
            // The volume panel has no generic title; it gets one only if volumeOption is already
            // known. On a first build that value is still "", so the title is left blank until
            // refreshStates sets it.
            if (((String) this.subKeys.get(i)).equals("SUB_VOLUME")) {
                if (!this.volumeOption.equals("")) {
                    title = this.volumeOption;
                    chartSettingPanel.setTitleText(title);
                }
            } else {
                title = ChartControlView.getSubTitle((String) this.subKeys.get(i));
                chartSettingPanel.setTitleText(title);
            }
            chartSettingPanel.setTitleSize(ScreenScaler.toPixels(TEXT_SIZE));
            chartSettingPanel.setTitleGravity(19);
            chartSettingPanel.setTitleColor(ThemeManager.getInstance().getColor("chart_setting_indicator_black_title_color", ""));
            this.subViews.add(chartSettingPanel);
            this.content.addView(chartSettingPanel);
        }
        // States can only be read from a live chart; without one, every panel keeps its initial
        // mark until a callback or caller runs refreshStates.
        if (ChartControlView.getInstance().chartView != null) {
            refreshStates();
        }
    }

    // Syncs each panel with the indicators currently active on the chart
    public void refreshStates() {
        LineStyle lineStyle = null;
        if (ChartControlView.getInstance().chartView != null) {
            // Takes a fresh flag map on every call, so any earlier map is replaced and never
            // merged.
            this.indicatorStates = ChartControlView.getInstance().chartView.getFlagMap(-2);
            for (int i = 0; i < this.overlayKeys.size(); i++) {
                ChartSettingPanel chartSettingPanel = (ChartSettingPanel) this.overlayViews.get(i);
                // A missing key and a flag of 0 both count as off; any other value counts as on.
                if (this.indicatorStates.get(this.overlayKeys.get(i)) == null || ((Integer) this.indicatorStates.get(this.overlayKeys.get(i))).intValue() == 0) {
                    chartSettingPanel.setFavorite(false);
                } else {
                    chartSettingPanel.setFavorite(true);
                }
            }
            for (int i = 0; i < this.subKeys.size(); i++) {
                ChartSettingPanel chartSettingPanel = (ChartSettingPanel) this.subViews.get(i);
                if (this.indicatorStates.get(this.subKeys.get(i)) == null || ((Integer) this.indicatorStates.get(this.subKeys.get(i))).intValue() == 0) {
                    chartSettingPanel.setFavorite(false);
                } else {
                    chartSettingPanel.setFavorite(true);
                }
                if (((String) this.subKeys.get(i)).equals("SUB_VOLUME")) {
                    lineStyle = ChartControlView.getInstance().chartView.getIndicator("SUB_VOLUME");
                    // OptionValues is expected to hold at least two titles: index 0 is used for
                    // ordinary volume options and index 1 for option 5.
                    ArrayList arrayList = (ArrayList) ChartTextSettings.getInstance().getNested(settings, new String[]{"IndicatorSub", "SUB_VOLUME", "VolumeSetting", "OptionValues"});
                    // Only the last decimal digit of option matters. For example, option 15 gives
                    // 15 % 10 = 5 and picks index 1, while option 12 gives 2 and picks index 0.
                    if (lineStyle.option % 10 != 5) {
                        chartSettingPanel.setTitleText((String) arrayList.get(0));
                        this.volumeOption = (String) arrayList.get(0);
                    } else {
                        chartSettingPanel.setTitleText((String) arrayList.get(1));
                        this.volumeOption = (String) arrayList.get(1);
                    }
                }
            }
        }
    }
}
