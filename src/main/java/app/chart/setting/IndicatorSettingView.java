package app.chart.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.control.TabEnabler;
import app.chart.control.TabScrollPage;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ColorBarListener;
import app.chart.dropdown.ChartSettingRow;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
import app.chart.dropdown.ExpandChangeListener;
import app.chart.dropdown.NumericInput;
import app.chart.dropdown.NumericInputListener;
import app.chart.dropdown.RadioGroup;
import app.chart.dropdown.SelectionListener;
import app.chart.dropdown.SettingRowCallback;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A TabScrollPage whose content children 0 to 13 are the style rows and whose child 14 is the
 * spacer used while a numeric input is active. It registers itself as listener on its color bars,
 * dropdowns, numeric inputs and rows, so their events all arrive at the callback methods below and
 * are routed by the int they carry. Fill buttons are the exception and get their own click
 * listener objects.
 */
public class IndicatorSettingView extends TabScrollPage implements ColorBarListener, SelectionListener, SettingRowCallback, ExpandChangeListener, NumericInputListener {
    /**
     * Each constant is at once a row's position in content, its position in indicatorKeys and the
     * three parallel style lists, and the tag given to that row's widgets through
     * setSelectedColor, setValue and setIndex. The callbacks compare the int they receive against
     * these same values. Renumbering any constant means reordering both the createXTitle calls and
     * the key list in initIndicatorPanels to match.
     */
    public static final int CANDLE = 0;
    public static final int BAR = 1;
    public static final int LINE = 2;
    public static final int STAIR = 3;
    public static final int CLOSE_SHADE = 4;
    public static final int FLOW = 5;
    public static final int CANDLE_VOLUME = 6;
    public static final int PNF = 7;
    public static final int SAMSUN = 8;
    public static final int SWING = 9;
    public static final int RENKO = 10;
    public static final int KAGI = 11;
    public static final int VARIANCE = 12;
    public static final int REVERSE_CLOCK = 13;
    /**
     * Chart keys in row order, MAIN_CANDLE at 0 through MAIN_REVERSE_CLOCK at 13. The refresh
     * methods find a row with indexOf on this list, and saveIndicatorState picks the key to save
     * by index, so its order must equal the constants and the order in which rows are added.
     */
    private ArrayList indicatorKeys;
    /**
     * These are the styles as returned by the chart view, each replaced by a copy of its snapshot
     * once saved. The apply methods read from them to fill the widgets.
     */
    private ArrayList indicatorModels;
    /**
     * One entry per style from the chart's getIndicatorIndex, read once at load time. Only the
     * PNF, KAGI and REVERSE_CLOCK refreshes use it, taking element 0 as a Number for their numeric
     * input.
     */
    private ArrayList indicatorDefaults;
    /**
     * Editable LineStyle per style, built from the chart's style at load. Every save writes the
     * row's widget state into the entry at that row's index and sends this same object to the
     * chart, so edits made while the page is open build up here.
     */
    private ArrayList indicatorSnapshots;
    /**
     * Size handed to ScreenScaler.toPixels for row titles and numeric input labels; the labels
     * inside option panels use 20 instead.
     */
    private static int titleTextSize = 25;
    /**
     * Text tree from ChartTextSettings. Every row title, option label and dropdown entry list is
     * read from it with getNested under IndicatorMain followed by the style's key.
     */
    private HashMap settingMap = null;
    /**
     * White spacer appended after the rows. It starts at 45% of the display height and stays GONE
     * until onKeyChanged shows it, which gives the page room to scroll an active numeric input
     * upward.
     */
    private FrameLayout optionPanel = null;
    /**
     * Numeric input currently being edited, or null. onKeyChanged sets it, and onTouchEvent clears
     * it after sending it an editor action.
     */
    private NumericInput activeInput = null;
    /**
     * Overlay handed to every color bar, dropdown and numeric input as their host. It is added to
     * ChartControlView's panel when one of them opens, and emptied and removed again when a choice
     * is made or a row is saved.
     */
    private FrameLayout contentLayout;
    /**
     * Radio group shared by all rows. Each row's radio item is added in creation order, so
     * selectAt(i) selects row i.
     */
    RadioGroup tabAdapter;

    /**
     * Order matters here. settingMap must be set before initIndicatorPanels reads titles from it,
     * and indicatorKeys, which initIndicatorPanels creates last, must exist before
     * loadIndicatorState walks it.
     */
    public IndicatorSettingView(Context context, TabEnabler listener) {
        super(context);
        settingMap = ChartTextSettings.getInstance().getChartSettings();
        this.listener = listener;
        contentLayout = new FrameLayout(getContext());
        // The overlay gets 540 by 943 in portrait and 943 by 943 in landscape. Any other
        // orientation value leaves its bounds unset.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(contentLayout, 0, 0, 540, 943);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(contentLayout, 0, 0, 943, 943);
        }
        setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
        initIndicatorPanels();
        loadIndicatorState();
        // Tabs are enabled only after the rows, the style models and the saved selection are all
        // in place.
        this.listener.enableTabs();
    }

    /**
     * Builds the option panel for one row and hands it to the row together with its height. Every
     * layout call is ColorParser.setBounds with x, y, width and height in a panel 540 wide. Each
     * option line is 70 high, with its label at y and its widgets pushed 3 to 17 further down. The
     * widgets are also gathered into lists under the keys color, fill, thickness, type and option,
     * which the apply and save methods later read back by position.
     */
    private void buildIndicatorOptions(int targetIndex) {
        int panelHeight;
        // A row that already has expand content keeps it, so each row's widgets are created only
        // once per page and are not rebuilt when the row expands again.
        if (((ChartSettingRow) content.getChildAt(targetIndex)).getExpandArea().getChildCount() != 0)
            return;
        OptionPanel contentPanel = new OptionPanel(this, getContext());
        contentPanel.setBackgroundColor(ThemeManager.getInstance().getColor("chart_setting_base_background_color", ""));
        // Maps each key to a list of widgets. All five lists below are stored even when the chosen
        // case leaves them empty, so a reader gets an empty list rather than null.
        HashMap values = new HashMap();
        ArrayList colors = new ArrayList();
        ArrayList inputs = new ArrayList();
        ArrayList conditionBoxes = new ArrayList();
        ArrayList chechableButtons = new ArrayList();
        ArrayList widthComboBoxes = new ArrayList();
        ArrayList comboBoxes = new ArrayList();
        // Each case sets panelHeight to match the bounds it gives contentPanel and fills only the
        // lists its style uses. An index outside 0 to 13 falls to default and gets an empty panel
        // of height 0.
        switch (targetIndex) {
            case CANDLE:
                panelHeight = 420;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 420);
                // OptionFillTexts holds one inner list per color line, whose first element is the
                // fill label. OptionValues holds one inner list of dropdown entries per condition
                // line.
                ArrayList colorTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionTitleTexts"});
                ArrayList colorFillTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE", "ColorOptions", "OptionFillTexts"});
                ArrayList selectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionTitleTexts"});
                ArrayList selectOptions = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE", "ConditionOptions", "OptionValues"});
                int hPosition = 0;
                // One line per color title, 70 apart: a label, a color bar, a fill check button
                // and a fill label. With two titles the lines sit at y 0 and 70, and the first
                // condition line then starts at y 140.
                for (int i = 0; i < colorTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) colorTitles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, hPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    // The row constant passed here is the value that onColorPicked and
                    // onColorSelected later compare against.
                    colorBar.setSelectedColor(CANDLE);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, hPosition + 16, 80, 24);
                    colors.add(colorBar);
                    CheckableButton button = new CheckableButton(getContext());
                    button.setIndex(CANDLE);
                    // Fill toggles take a separate click listener object built with this view, one
                    // listener class per style, instead of this view's listener interfaces.
                    button.setOnClickListener(new ToggleFirstListener(this));
                    contentPanel.addView(button);
                    ColorParser.setBounds(button, 376, hPosition + 17, 40, 40);
                    chechableButtons.add(button);
                    TextView fillTextView = new TextView(getContext());
                    // The fill label for color line i is the first element of the i-th inner list,
                    // so OptionFillTexts needs at least as many entries as OptionTitleTexts.
                    fillTextView.setText((CharSequence) ((ArrayList) colorFillTitles.get(i)).get(0));
                    fillTextView.setTextSize(ScreenScaler.toPixels(20.0F));
                    fillTextView.setTypeface(ScreenScaler.typeface);
                    fillTextView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    fillTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(fillTextView);
                    ColorParser.setBounds(fillTextView, 417, hPosition + 4, 170, 60);
                    hPosition += 70;
                }
                TextView selectLabel = new TextView(getContext());
                selectLabel.setText((CharSequence) selectTitles.get(0));
                selectLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabel.setTypeface(ScreenScaler.typeface);
                selectLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabel);
                ColorParser.setBounds(selectLabel, 25, hPosition, 170, 60);
                ComboBox comboBox = new ComboBox(getContext());
                comboBox.setValue(CANDLE);
                comboBox.setListener(this);
                // The dropdown list is placed in the overlay relative to this line, at hPosition -
                // 57 for the first condition and at hPosition - 107 for the second, with the
                // closed box widths of 120 and 150. With hPosition 140 the first list is anchored
                // at y 83, though onComboAttached later sets a new anchor from the box's screen
                // position.
                comboBox.setEntries((ArrayList) selectOptions.get(0), contentLayout, 205, hPosition - 57, 120);
                contentPanel.addView(comboBox);
                ColorParser.setBounds(comboBox, 205, hPosition + 3, 120, 50);
                // Condition dropdowns are stored in order. The apply and save methods treat option
                // entry 0 as the tens digit and entry 1 as the ones digit of model.option.
                conditionBoxes.add(comboBox);
                hPosition += 70;
                TextView selectLabel2 = new TextView(getContext());
                selectLabel2.setText((CharSequence) selectTitles.get(1));
                selectLabel2.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabel2.setTypeface(ScreenScaler.typeface);
                selectLabel2.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabel2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabel2);
                ColorParser.setBounds(selectLabel2, 25, hPosition, 230, 60);
                ComboBox comboBox2 = new ComboBox(getContext());
                comboBox2.setValue(CANDLE);
                comboBox2.setListener(this);
                // The second condition line is wider, with a 230-wide label and a 150-wide box
                // starting at x 265.
                comboBox2.setEntries((ArrayList) selectOptions.get(1), contentLayout, 265, hPosition - 107, 150);
                contentPanel.addView(comboBox2);
                ColorParser.setBounds(comboBox2, 265, hPosition + 3, 150, 50);
                conditionBoxes.add(comboBox2);
                break;
            // Same layout as CANDLE, but without fill buttons or fill labels, so the fill list
            // stays empty for this style.
            case BAR:
                panelHeight = 420;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 420);
                ArrayList colorTitlesBar = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "ColorOptions", "OptionTitleTexts"});
                ArrayList selectTitlesBar = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});
                ArrayList selectOptionsBar = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});
                int firstPosition = 0;
                for (int i = 0; i < colorTitlesBar.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) colorTitlesBar.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, firstPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(BAR);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, firstPosition + 16, 80, 24);
                    colors.add(colorBar);
                    firstPosition += 70;
                }
                TextView selectLabelBar2 = new TextView(getContext());
                selectLabelBar2.setText((CharSequence) selectTitlesBar.get(0));
                selectLabelBar2.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabelBar2.setTypeface(ScreenScaler.typeface);
                selectLabelBar2.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabelBar2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabelBar2);
                ColorParser.setBounds(selectLabelBar2, 25, firstPosition, 170, 60);
                ComboBox comboBoxBar = new ComboBox(getContext());
                comboBoxBar.setValue(BAR);
                comboBoxBar.setListener(this);
                // The same overlay offsets as in the candle case, -57 and -107 from the line's y.
                comboBoxBar.setEntries((ArrayList) selectOptionsBar.get(0), contentLayout, 205, firstPosition - 57, 120);
                contentPanel.addView(comboBoxBar);
                ColorParser.setBounds(comboBoxBar, 205, firstPosition + 3, 120, 50);
                conditionBoxes.add(comboBoxBar);
                firstPosition += 70;
                TextView selectLabelBar = new TextView(getContext());
                selectLabelBar.setText((CharSequence) selectTitlesBar.get(1));
                selectLabelBar.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabelBar.setTypeface(ScreenScaler.typeface);
                selectLabelBar.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabelBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabelBar);
                ColorParser.setBounds(selectLabelBar, 25, firstPosition, 230, 60);
                ComboBox comboBoxBar2 = new ComboBox(getContext());
                comboBoxBar2.setValue(BAR);
                comboBoxBar2.setListener(this);
                comboBoxBar2.setEntries((ArrayList) selectOptionsBar.get(1), contentLayout, 265, firstPosition - 107, 150);
                contentPanel.addView(comboBoxBar2);
                ColorParser.setBounds(comboBoxBar2, 265, firstPosition + 3, 150, 50);
                conditionBoxes.add(comboBoxBar2);
                break;
            case LINE:
                // A single line holding a color bar, a width dropdown and a line type dropdown.
                // The two dropdowns go under thickness and type, not under option.
                panelHeight = 100;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 100);
                ArrayList colorTitlesLine = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "OptionTitleTexts"});
                ArrayList lineOptions = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_LINE", "LineOptions", "LineValues"});
                TextView lineLabel = new TextView(getContext());
                lineLabel.setText((CharSequence) colorTitlesLine.get(0));
                lineLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                lineLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                lineLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                lineLabel.setTypeface(ScreenScaler.typeface);
                contentPanel.addView(lineLabel);
                ColorParser.setBounds(lineLabel, 25, 20, 120, 60);
                ColorBar lineColorBar = new ColorBar(getContext());
                lineColorBar.setSelectedColor(LINE);
                lineColorBar.setListener(this);
                lineColorBar.attachToParent(contentLayout, 100);
                contentPanel.addView(lineColorBar);
                ColorParser.setBounds(lineColorBar, 170, 36, 80, 24);
                colors.add(lineColorBar);
                LineWidthComboBox lineWidthComboBox = new LineWidthComboBox(getContext());
                lineWidthComboBox.setValue(LINE);
                lineWidthComboBox.setListener(this);
                // bindTo and setEntries take the overlay x, y and width. Their lists start at y
                // 113, below the closed boxes at y 23.
                lineWidthComboBox.bindTo(contentLayout, 260, 113, 136);
                contentPanel.addView(lineWidthComboBox);
                ColorParser.setBounds(lineWidthComboBox, 260, 23, 136, 50);
                widthComboBoxes.add(lineWidthComboBox);
                ComboBox lineOptionComboBox = new ComboBox(getContext());
                lineOptionComboBox.setValue(LINE);
                lineOptionComboBox.setListener(this);
                lineOptionComboBox.setEntries(lineOptions, contentLayout, 406, 113, 100);
                contentPanel.addView(lineOptionComboBox);
                ColorParser.setBounds(lineOptionComboBox, 406, 23, 100, 50);
                comboBoxes.add(lineOptionComboBox);
                break;
            case STAIR:
                panelHeight = 420;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 420);
                ArrayList colorTitlesStair = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_STAIR", "ColorOptions", "OptionTitleTexts"});
                // The condition titles and entries come from the MAIN_BAR branch of the settings;
                // only the color titles come from MAIN_STAIR.
                ArrayList selectTitlesStair = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionTitleTexts"});
                ArrayList selectOptionsStair = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "ConditionOptions", "OptionValues"});
                int fourthPosition = 0;
                for (int i = 0; i < colorTitlesStair.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) colorTitlesStair.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, fourthPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(STAIR);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, fourthPosition + 16, 80, 24);
                    colors.add(colorBar);
                    fourthPosition += 70;
                }
                TextView selectLabelStair2 = new TextView(getContext());
                selectLabelStair2.setText((CharSequence) selectTitlesStair.get(0));
                selectLabelStair2.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabelStair2.setTypeface(ScreenScaler.typeface);
                selectLabelStair2.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabelStair2.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabelStair2);
                ColorParser.setBounds(selectLabelStair2, 25, fourthPosition, 170, 60);
                ComboBox comboStair = new ComboBox(getContext());
                comboStair.setValue(STAIR);
                comboStair.setListener(this);
                comboStair.setEntries((ArrayList) selectOptionsStair.get(0), contentLayout, 205, fourthPosition - 57, 120);
                contentPanel.addView(comboStair);
                ColorParser.setBounds(comboStair, 205, fourthPosition + 3, 120, 50);
                conditionBoxes.add(comboStair);
                fourthPosition += 70;
                TextView selectStairLabel = new TextView(getContext());
                selectStairLabel.setText((CharSequence) selectTitlesStair.get(1));
                selectStairLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                selectStairLabel.setTypeface(ScreenScaler.typeface);
                selectStairLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectStairLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectStairLabel);
                ColorParser.setBounds(selectStairLabel, 25, fourthPosition, 230, 60);
                ComboBox comboBoxStair = new ComboBox(getContext());
                comboBoxStair.setValue(STAIR);
                comboBoxStair.setListener(this);
                comboBoxStair.setEntries((ArrayList) selectOptionsStair.get(1), contentLayout, 265, fourthPosition - 107, 150);
                contentPanel.addView(comboBoxStair);
                ColorParser.setBounds(comboBoxStair, 265, fourthPosition + 3, 150, 50);
                conditionBoxes.add(comboBoxStair);
                break;
            // Line colors followed by shade colors in one column, with the width and type
            // dropdowns beside the first line.
            case CLOSE_SHADE:
                panelHeight = 210;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 210);
                // The line titles are wrapped in a new ArrayList before the shade titles are
                // appended, so the list held in settingMap is left unchanged.
                ArrayList shadeTitles = new ArrayList((ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "OptionTitleTexts"}));
                ArrayList shadeLineValues = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "LineOptions", "LineValues"});
                ArrayList shadeOptionTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "ShadeOption", "OptionTitleTexts"});
                for (int i = 0; i < shadeOptionTitles.size(); i++) {
                    shadeTitles.add((String) shadeOptionTitles.get(i));
                }
                int fifthPositionantum = 0;
                // Line and shade titles share one column of color bars. The color list therefore
                // holds line colors first and shade colors after them, which is also the order in
                // which saveIndicatorState writes model.colors.
                for (int i = 0; i < shadeTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) shadeTitles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, fifthPositionantum, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(CLOSE_SHADE);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, fifthPositionantum + 16, 80, 24);
                    colors.add(colorBar);
                    fifthPositionantum += 70;
                }
                LineWidthComboBox shadeWidthComboBox = new LineWidthComboBox(getContext());
                shadeWidthComboBox.setValue(CLOSE_SHADE);
                shadeWidthComboBox.setListener(this);
                // The width and type dropdowns sit on the first line at y 3, and their lists open
                // from y 93.
                shadeWidthComboBox.bindTo(contentLayout, 260, 93, 136);
                contentPanel.addView(shadeWidthComboBox);
                ColorParser.setBounds(shadeWidthComboBox, 260, 3, 136, 50);
                widthComboBoxes.add(shadeWidthComboBox);
                ComboBox shadeOptionComboBox = new ComboBox(getContext());
                shadeOptionComboBox.setValue(CLOSE_SHADE);
                shadeOptionComboBox.setListener(this);
                shadeOptionComboBox.setEntries(shadeLineValues, contentLayout, 405, 93, 100);
                contentPanel.addView(shadeOptionComboBox);
                ColorParser.setBounds(shadeOptionComboBox, 405, 3, 100, 50);
                comboBoxes.add(shadeOptionComboBox);
                break;
            case FLOW:
                panelHeight = 140;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 140);
                // A fresh list again, so appending the fill titles does not change the line titles
                // stored in settingMap.
                ArrayList flowTitles = new ArrayList((ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "OptionTitleTexts"}));
                ArrayList flowValues = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_FLOW", "LineOptions", "LineValues"});
                ArrayList flowTitles1 = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_FLOW", "FillOptions", "OptionTitleTexts"});
                for (int i = 0; i < flowTitles1.size(); i++) {
                    flowTitles.add((String) flowTitles1.get(i));
                }
                int sixthPosition = 0;
                // Line and fill colors share one column of bars, line colors first.
                for (int i = 0; i < flowTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) flowTitles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, sixthPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(FLOW);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, sixthPosition + 16, 80, 24);
                    colors.add(colorBar);
                    sixthPosition += 70;
                }
                LineWidthComboBox flowWidthComboBox = new LineWidthComboBox(getContext());
                flowWidthComboBox.setValue(FLOW);
                flowWidthComboBox.setListener(this);
                flowWidthComboBox.bindTo(contentLayout, 260, 93, 136);
                contentPanel.addView(flowWidthComboBox);
                ColorParser.setBounds(flowWidthComboBox, 260, 3, 136, 50);
                widthComboBoxes.add(flowWidthComboBox);
                ComboBox flowOptionComboBox = new ComboBox(getContext());
                flowOptionComboBox.setValue(FLOW);
                flowOptionComboBox.setListener(this);
                flowOptionComboBox.setEntries(flowValues, contentLayout, 406, 93, 100);
                contentPanel.addView(flowOptionComboBox);
                ColorParser.setBounds(flowOptionComboBox, 406, 3, 100, 50);
                comboBoxes.add(flowOptionComboBox);
                break;
            // Same layout as CANDLE, read from MAIN_CANDLE_VOLUME and with ToggleSecondListener on
            // the fill buttons.
            case CANDLE_VOLUME:
                panelHeight = 420;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 420);
                ArrayList colorTitles1 = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionTitleTexts"});
                ArrayList colorFillTitles1 = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ColorOptions", "OptionFillTexts"});
                ArrayList selectTitles1 = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionTitleTexts"});
                ArrayList selectOptions1 = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "ConditionOptions", "OptionValues"});

                int eigthPosition = 0;
                for (int i = 0; i < colorTitles1.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) colorTitles1.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, eigthPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(CANDLE_VOLUME);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, eigthPosition + 16, 80, 24);
                    colors.add(colorBar);
                    CheckableButton button = new CheckableButton(getContext());
                    button.setIndex(CANDLE_VOLUME);
                    button.setOnClickListener(new ToggleSecondListener(this));
                    contentPanel.addView(button);
                    ColorParser.setBounds(button, 376, eigthPosition + 17, 40, 40);
                    chechableButtons.add(button);
                    TextView fillTextView = new TextView(getContext());
                    fillTextView.setText((CharSequence) ((ArrayList) colorFillTitles1.get(i)).get(0));
                    fillTextView.setTextSize(ScreenScaler.toPixels(20.0F));
                    fillTextView.setTypeface(ScreenScaler.typeface);
                    fillTextView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    fillTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(fillTextView);
                    ColorParser.setBounds(fillTextView, 417, eigthPosition + 4, 170, 60);
                    eigthPosition += 70;
                }
                TextView selectLabel1 = new TextView(getContext());
                selectLabel1.setText((CharSequence) selectTitles1.get(0));
                selectLabel1.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabel1.setTypeface(ScreenScaler.typeface);
                selectLabel1.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabel1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabel1);
                ColorParser.setBounds(selectLabel1, 25, eigthPosition, 170, 60);
                ComboBox comboBox1 = new ComboBox(getContext());
                comboBox1.setValue(CANDLE_VOLUME);
                comboBox1.setListener(this);
                // Same overlay offsets as the candle case.
                comboBox1.setEntries((ArrayList) selectOptions1.get(0), contentLayout, 205, eigthPosition - 57, 120);
                contentPanel.addView(comboBox1);
                ColorParser.setBounds(comboBox1, 205, eigthPosition + 3, 120, 50);
                conditionBoxes.add(comboBox1);
                eigthPosition += 70;
                TextView selectLabel2_1 = new TextView(getContext());
                selectLabel2_1.setText((CharSequence) selectTitles1.get(1));
                selectLabel2_1.setTextSize(ScreenScaler.toPixels(20.0F));
                selectLabel2_1.setTypeface(ScreenScaler.typeface);
                selectLabel2_1.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                selectLabel2_1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(selectLabel2_1);
                ColorParser.setBounds(selectLabel2_1, 25, eigthPosition, 230, 60);
                ComboBox comboBox2_1 = new ComboBox(getContext());
                comboBox2_1.setValue(CANDLE_VOLUME);
                comboBox2_1.setListener(this);
                comboBox2_1.setEntries((ArrayList) selectOptions1.get(1), contentLayout, 265, eigthPosition - 107, 150);
                contentPanel.addView(comboBox2_1);
                ColorParser.setBounds(comboBox2_1, 265, eigthPosition + 3, 150, 50);
                conditionBoxes.add(comboBox2_1);
                break;
            // Color lines followed by one numeric input placed below the last color line.
            case PNF:
                panelHeight = 260;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 260);
                ArrayList pnfTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_PNF", "ColorOptions", "OptionTitleTexts"});
                ArrayList pnfSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_PNF", "ConditionOptions", "OptionTitleTexts"});
                int tenthPosition = 0;
                for (int i = 0; i < pnfTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) pnfTitles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, tenthPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(PNF);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, tenthPosition + 16, 80, 24);
                    colors.add(colorBar);
                    tenthPosition += 70;
                }
                // The numeric input takes its label from the first condition title, and the input
                // type allows digits only, with setMaxDigits(1). This case adds no condition
                // dropdowns, so the input ends up under option.
                NumericInput pnfNumericInput = new NumericInput(getContext());
                pnfNumericInput.setLabelText((String) pnfSelectTitles.get(0));
                pnfNumericInput.setLabelTextSize(ScreenScaler.toPixels(titleTextSize));
                pnfNumericInput.setLabelGravity(Gravity.CENTER);
                pnfNumericInput.setLabelTypeface(ScreenScaler.typeface);
                pnfNumericInput.setLabelTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                pnfNumericInput.setEditorTextColor(Color.BLACK);
                pnfNumericInput.setEditorGravity(Gravity.CENTER);
                pnfNumericInput.setValue(PNF);
                // The input is given the shared overlay as its container, the same layout
                // onFocusChanged attaches.
                pnfNumericInput.setContainer(contentLayout);
                pnfNumericInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                pnfNumericInput.setMaxDigits(1);
                pnfNumericInput.setListener(this);
                contentPanel.addView(pnfNumericInput);
                ColorParser.setBounds(pnfNumericInput, 25, tenthPosition, 240, 120);
                inputs.add(pnfNumericInput);
                break;
            // Color lines with fill buttons but no condition line. Here the fill labels come from
            // ColorOptions.OptionFillTexts, and option ends up as the empty inputs list.
            case SAMSUN:
                panelHeight = 140;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 140);
                ArrayList samsunTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionTitleTexts"});
                ArrayList samsunSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_SAMSUN", "ColorOptions", "OptionFillTexts"});
                int eleventhPosition = 0;
                for (int i = 0; i < samsunTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) samsunTitles.get(i));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, eleventhPosition, 170, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(SAMSUN);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, eleventhPosition + 16, 80, 24);
                    colors.add(colorBar);
                    CheckableButton button = new CheckableButton(getContext());
                    button.setIndex(SAMSUN);
                    // ToggleThirdListener handles the fill buttons of this style.
                    button.setOnClickListener(new ToggleThirdListener(this));
                    contentPanel.addView(button);
                    ColorParser.setBounds(button, 376, eleventhPosition + 17, 40, 40);
                    chechableButtons.add(button);
                    TextView fillTextView = new TextView(getContext());
                    fillTextView.setText((CharSequence) ((ArrayList) samsunSelectTitles.get(i)).get(0));
                    fillTextView.setTextSize(ScreenScaler.toPixels(20.0F));
                    fillTextView.setTypeface(ScreenScaler.typeface);
                    fillTextView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    fillTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(fillTextView);
                    ColorParser.setBounds(fillTextView, 417, eleventhPosition + 4, 170, 60);
                    eleventhPosition += 70;
                }
                break;
            case SWING:
                // A single color line, 70 high, with nothing else.
                panelHeight = 70;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 70);
                ArrayList swingTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_SWING", "LineOptions", "OptionTitleTexts"});
                TextView swingLabel = new TextView(getContext());
                swingLabel.setText((CharSequence) swingTitles.get(0));
                swingLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                swingLabel.setTypeface(ScreenScaler.typeface);
                swingLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                swingLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(swingLabel);
                ColorParser.setBounds(swingLabel, 25, 0, 120, 60);
                ColorBar swingColorBar = new ColorBar(getContext());
                swingColorBar.setSelectedColor(SWING);
                swingColorBar.setListener(this);
                swingColorBar.attachToParent(contentLayout, 100);
                contentPanel.addView(swingColorBar);
                ColorParser.setBounds(swingColorBar, 170, 16, 80, 24);
                colors.add(swingColorBar);
                break;
            // Laid out like SAMSUN, with ToggleFourthListener on the fill buttons.
            case RENKO:
                panelHeight = 140;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 140);
                ArrayList renkoTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionTitleTexts"});
                ArrayList renkoSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_RENKO", "ColorOptions", "OptionFillTexts"});
                int thirteenthPosition = 0;
                for (int i = 0; i < renkoTitles.size(); i++) {
                    TextView renkoLabel = new TextView(getContext());
                    renkoLabel.setText((CharSequence) renkoTitles.get(i));
                    renkoLabel.setTypeface(ScreenScaler.typeface);
                    renkoLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    renkoLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    renkoLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(renkoLabel);
                    ColorParser.setBounds(renkoLabel, 25, thirteenthPosition, 120, 60);
                    ColorBar renkoColorBar = new ColorBar(getContext());
                    renkoColorBar.setSelectedColor(RENKO);
                    renkoColorBar.setListener(this);
                    renkoColorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(renkoColorBar);
                    ColorParser.setBounds(renkoColorBar, 170, thirteenthPosition + 16, 80, 24);
                    colors.add(renkoColorBar);
                    CheckableButton button = new CheckableButton(getContext());
                    button.setIndex(RENKO);
                    button.setOnClickListener(new ToggleFourthListener(this));
                    contentPanel.addView(button);
                    ColorParser.setBounds(button, 376, thirteenthPosition + 17, 40, 40);
                    chechableButtons.add(button);
                    TextView fillTextView = new TextView(getContext());
                    fillTextView.setText((CharSequence) ((ArrayList) renkoSelectTitles.get(i)).get(0));
                    fillTextView.setTextSize(ScreenScaler.toPixels(20.0F));
                    fillTextView.setTypeface(ScreenScaler.typeface);
                    fillTextView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    fillTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(fillTextView);
                    ColorParser.setBounds(fillTextView, 417, thirteenthPosition + 4, 170, 60);
                    thirteenthPosition += 70;
                }
                break;
            case KAGI:
                panelHeight = 210;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 210);
                ArrayList kagiTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_KAGI", "ColorOptions", "OptionTitleTexts"});
                ArrayList kagiSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_KAGI", "ConditionOptions", "OptionTitleTexts"});
                // Color lines followed by a decimal numeric input.
                int sisterPosition = 0;
                for (int i = 0; i < kagiTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) kagiTitles.get(i));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, sisterPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(KAGI);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, sisterPosition + 16, 80, 24);
                    colors.add(colorBar);
                    sisterPosition += 70;
                }
                // The input type adds TYPE_NUMBER_FLAG_DECIMAL and setMaxDigits gets 4;
                // applyKagiValue writes this field with two decimals.
                NumericInput kagiInput = new NumericInput(getContext());
                kagiInput.setLabelText((String) kagiSelectTitles.get(0));
                kagiInput.setLabelTextSize(ScreenScaler.toPixels(titleTextSize));
                kagiInput.setLabelGravity(Gravity.CENTER);
                kagiInput.setLabelTypeface(ScreenScaler.typeface);
                kagiInput.setLabelTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                kagiInput.setEditorTextColor(Color.BLACK);
                kagiInput.setEditorGravity(Gravity.CENTER);
                kagiInput.setValue(KAGI);
                kagiInput.setContainer(contentLayout);
                kagiInput.setMaxDigits(4);
                kagiInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                kagiInput.setListener(this);
                contentPanel.addView(kagiInput);
                ColorParser.setBounds(kagiInput, 25, sisterPosition, 240, 120);
                inputs.add(kagiInput);
                break;
            // Same layout as CANDLE without fills, read from MAIN_VARIANCE.
            case VARIANCE:
                panelHeight = 420;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 420);
                ArrayList varianceTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ColorOptions", "OptionTitleTexts"});
                ArrayList varianceSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionTitleTexts"});
                ArrayList varianceSelectOptions = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_VARIANCE", "ConditionOptions", "OptionValues"});
                int heyPosition = 0;
                for (int i = 0; i < varianceTitles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) varianceTitles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, heyPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(VARIANCE);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, heyPosition + 16, 80, 24);
                    colors.add(colorBar);
                    heyPosition += 70;
                }
                TextView varianceLabel = new TextView(getContext());
                varianceLabel.setText((CharSequence) varianceSelectTitles.get(0));
                varianceLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                varianceLabel.setTypeface(ScreenScaler.typeface);
                varianceLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                varianceLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(varianceLabel);
                ColorParser.setBounds(varianceLabel, 25, heyPosition, 170, 60);
                ComboBox varianceComboBox = new ComboBox(getContext());
                varianceComboBox.setValue(VARIANCE);
                varianceComboBox.setListener(this);
                varianceComboBox.setEntries((ArrayList) varianceSelectOptions.get(0), contentLayout, 205, heyPosition - 57, 120);
                contentPanel.addView(varianceComboBox);
                ColorParser.setBounds(varianceComboBox, 205, heyPosition + 3, 120, 50);
                conditionBoxes.add(varianceComboBox);
                heyPosition += 70;
                TextView varianceSelectLabel = new TextView(getContext());
                varianceSelectLabel.setText((CharSequence) varianceSelectTitles.get(1));
                varianceSelectLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                varianceSelectLabel.setTypeface(ScreenScaler.typeface);
                varianceSelectLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                varianceSelectLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                contentPanel.addView(varianceSelectLabel);
                ColorParser.setBounds(varianceSelectLabel, 25, heyPosition, 230, 60);
                ComboBox varianceSelectComboBox = new ComboBox(getContext());
                varianceSelectComboBox.setValue(VARIANCE);
                varianceSelectComboBox.setListener(this);
                varianceSelectComboBox.setEntries((ArrayList) varianceSelectOptions.get(1), contentLayout, 265, heyPosition - 107, 150);
                contentPanel.addView(varianceSelectComboBox);
                ColorParser.setBounds(varianceSelectComboBox, 265, heyPosition + 3, 150, 50);
                conditionBoxes.add(varianceSelectComboBox);
                break;
            // Color lines followed by an integer input limited with setMaxDigits(3), laid out like
            // PNF.
            case REVERSE_CLOCK:
                panelHeight = 350;
                ColorParser.setBounds(contentPanel, 0, 0, 540, 350);
                ArrayList clockTiles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ColorOptions", "OptionTitleTexts"});
                ArrayList clockSelectTitles = (ArrayList) ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "ConditionOptions", "OptionTitleTexts"});
                int fifteenthPosition = 0;
                for (int i = 0; i < clockTiles.size(); i++) {
                    TextView titleLabel = new TextView(getContext());
                    titleLabel.setText((CharSequence) clockTiles.get(i));
                    titleLabel.setTextSize(ScreenScaler.toPixels(20.0F));
                    titleLabel.setTypeface(ScreenScaler.typeface);
                    titleLabel.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    titleLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    contentPanel.addView(titleLabel);
                    ColorParser.setBounds(titleLabel, 25, fifteenthPosition, 120, 60);
                    ColorBar colorBar = new ColorBar(getContext());
                    colorBar.setSelectedColor(REVERSE_CLOCK);
                    colorBar.setListener(this);
                    colorBar.attachToParent(contentLayout, 100);
                    contentPanel.addView(colorBar);
                    ColorParser.setBounds(colorBar, 170, fifteenthPosition + 16, 80, 24);
                    colors.add(colorBar);
                    fifteenthPosition += 70;
                }
                NumericInput numericInput = new NumericInput(getContext());
                numericInput.setLabelText((String) clockSelectTitles.get(0));
                numericInput.setLabelTextSize(ScreenScaler.toPixels(titleTextSize));
                numericInput.setLabelGravity(Gravity.CENTER);
                numericInput.setLabelTypeface(ScreenScaler.typeface);
                numericInput.setLabelTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                numericInput.setEditorTextColor(Color.BLACK);
                numericInput.setEditorGravity(Gravity.CENTER);
                numericInput.setValue(REVERSE_CLOCK);
                numericInput.setContainer(contentLayout);
                numericInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                numericInput.setMaxDigits(3);
                numericInput.setListener(this);
                contentPanel.addView(numericInput);
                ColorParser.setBounds(numericInput, 25, fifteenthPosition, 240, 120);
                inputs.add(numericInput);
                break;
            default:
                panelHeight = 0;
                break;
        }
        values.put("color", colors);
        values.put("fill", chechableButtons);
        values.put("thickness", widthComboBoxes);
        values.put("type", comboBoxes);
        values.put("option", conditionBoxes);
        // Only PNF, KAGI and REVERSE_CLOCK add inputs, and none of them adds condition dropdowns.
        // So option holds the two dropdowns for CANDLE, BAR, STAIR, CANDLE_VOLUME and VARIANCE,
        // the single input for those three, and an empty list for every other style.
        if (conditionBoxes.size() == 0) {
            values.put("option", inputs);
        }
        // The panel keeps this map; apply and save methods reach it through values.get or getValue
        // with the same keys.
        contentPanel.setValues(values);
        ((ChartSettingRow) content.getChildAt(targetIndex)).setExpandContent(contentPanel, panelHeight);
    }

    /**
     * Routes a row index to its refresh method; any index outside the fourteen constants does
     * nothing.
     */
    private void loadIndicatorPanel(int expandIndex) {
        if (expandIndex == CANDLE)
            refreshCandle();
        else if (expandIndex == BAR)
            refreshBar();
        else if (expandIndex == LINE)
            refreshLine();
        else if (expandIndex == PNF)
            refreshPnf();
        else if (expandIndex == SAMSUN)
            refreshSamsun();
        else if (expandIndex == SWING)
            refreshSwing();
        else if (expandIndex == RENKO)
            refreshRenko();
        else if (expandIndex == CLOSE_SHADE)
            refreshCloseShade();
        else if (expandIndex == KAGI)
            refreshKagi();
        else if (expandIndex == REVERSE_CLOCK)
            refreshReverseClock();
        else if (expandIndex == CANDLE_VOLUME)
            refreshCandleVolume();
        else if (expandIndex == FLOW)
            refreshFlow();
        else if (expandIndex == STAIR)
            refreshStair();
        else if (expandIndex == VARIANCE)
            refreshVariance();
    }

    /**
     * Building must come first. The refresh methods fetch child 0 of the row's expand area as an
     * OptionPanel, and four of them, for STAIR, FLOW, CANDLE_VOLUME and VARIANCE, do not check
     * that it exists.
     */
    @Override
    public void onExpandChanged(int index) {
        buildIndicatorOptions(index);
        loadIndicatorPanel(index);
    }

    /**
     * Closes the overlay, then for PNF, KAGI and REVERSE_CLOCK reads the input's text and sends it
     * to the chart with saveIndicatorIndex. An empty field is saved as 0. For example, text 3 on
     * the PNF row sends a list holding Integer 3, and text 2.5 on the KAGI row sends Double 2.5.
     */
    @Override
    public void onIndexChanged(int index) {
        // The overlay is emptied and detached before the chart check, so it closes even when there
        // is no chart view.
        contentLayout.removeAllViews();
        ChartControlView.getInstance().removePanelView(contentLayout);
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        OptionPanel optionContent = (OptionPanel) positionRow.getExpandArea().getChildAt(0);
        ArrayList optionList = (ArrayList) optionContent.getValue("option");
        ArrayList value;
        // The cast needs the row's option list to start with a NumericInput, which
        // buildIndicatorOptions provides only for PNF, KAGI and REVERSE_CLOCK.
        NumericInput input = (NumericInput) optionList.get(0);
        if (index == PNF) {
            String stringValue = input.getText();
            // Integer.parseInt throws NumberFormatException for text that is not a whole number;
            // the empty check only covers a cleared field.
            Integer integerValue = Integer.parseInt(stringValue.equals("") ? "0" : stringValue);
            value = new ArrayList();
            value.add(integerValue);
            ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_PNF", value);
        } else if (index == KAGI) {
            String stringValue = input.getText();
            // KAGI is parsed as a decimal, so text such as 0.75 is accepted here.
            Double doubleValue = Double.parseDouble(stringValue.equals("") ? "0" : stringValue);
            value = new ArrayList();
            value.add(doubleValue);
            ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_KAGI", value);
        } else if (index == REVERSE_CLOCK) {
            String stringValue = input.getText();
            Integer integerValue = Integer.parseInt(stringValue.equals("") ? "0" : stringValue);
            value = new ArrayList();
            value.add(integerValue);
            ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_REVERSE_CLOCK", value);
        }
    }

    /**
     * Shows the spacer again; 0 is View.VISIBLE.
     */
    @Override
    public void onInputSubmitted() {
        optionPanel.setVisibility(0);
    }

    /**
     * Tracks the input being edited and makes room for it. When an input becomes active, the
     * spacer takes containerHeight if that is non-zero, and the page scrolls so that the input's
     * bottom ends a spacer height above the page's bottom edge. The input's bottom is measured as
     * row top plus row title height plus the input's bottom inside the panel. When no input is
     * active, the spacer is hidden (8 is View.GONE).
     */
    @Override
    public void onKeyChanged(int index, NumericInput input, boolean active, int containerHeight) {
        // Cleared first, so an inactive event or a null input leaves no stale reference for
        // onTouchEvent to act on.
        activeInput = null;
        if (active) {
            if (containerHeight != 0) {
                LinearLayout.LayoutParams optionPanelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeight);
                optionPanel.setLayoutParams(optionPanelLayoutParams);
                optionPanel.setVisibility(0);
            }
            activeInput = input;
            if (activeInput == null) {
                return;
            }
            // Reads the spacer's current height, which may still be the 45% default when
            // containerHeight was 0.
            int screenHeight = optionPanel.getLayoutParams().height;
            ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
            // Worked example: row top 600, title height 80, input bottom 200, page height 1000 and
            // spacer 450 give y = 600 + 80 + 200 - 1000 + 450 = 330.
            int y = positionRow.getTop() + positionRow.getLabelView().getHeight() + activeInput.getBottom() - getHeight() + screenHeight;
            // The cap is content height minus the part of the page above the spacer. With content
            // height 2000 it is 2000 - (1000 - 450) = 1450, so 330 is used as computed.
            int maxY = content.getHeight() - (getHeight() - screenHeight);
            int scrollY = Math.min(y, maxY);
            scrollTo(0, scrollY);
        } else {
            optionPanel.setVisibility(8);
        }
    }

    /**
     * Attaches the overlay whenever an input reports a focus change; the inputs were given
     * contentLayout through setContainer.
     */
    @Override
    public void onFocusChanged(NumericInput input) {
        ChartControlView.getInstance().addPanelView(contentLayout);
    }

    /**
     * The widgets are written into the snapshot and saved through the matching onXOptionChanged.
     * The row's widgets are then refreshed from indicatorModels, which the save keeps current.
     */
    @Override
    public void onValueChanged(int index) {
        // Indices outside the fourteen constants fall through every branch and are ignored.
        if (index == CANDLE) {
            onCandleOptionChanged();
            refreshCandle();
        } else if (index == BAR) {
            onBarOptionChanged();
            refreshBar();
        } else if (index == LINE) {
            onLineOptionChanged();
            refreshLine();
        } else if (index == PNF) {
            onPnfOptionChanged();
            refreshPnf();
        } else if (index == SAMSUN) {
            onSamsunOptionChanged();
            refreshSamsun();
        } else if (index == SWING) {
            onSwingOptionChanged();
            refreshSwing();
        } else if (index == RENKO) {
            onRenkoOptionChanged();
            refreshRenko();
        } else if (index == CLOSE_SHADE) {
            onCloseShadeOptionChanged();
            refreshCloseShade();
        } else if (index == KAGI) {
            onKagiOptionChanged();
            refreshKagi();
        } else if (index == REVERSE_CLOCK) {
            onReverseClockOptionChanged();
            refreshReverseClock();
        } else if (index == CANDLE_VOLUME) {
            onCandleVolumeOptionChanged();
            refreshCandleVolume();
        } else if (index == FLOW) {
            onFlowOptionChanged();
            refreshFlow();
        } else if (index == STAIR) {
            onStairOptionChanged();
            refreshStair();
        } else if (index == VARIANCE) {
            onVarianceOptionChanged();
            refreshVariance();
        }
    }

    /**
     * Closes the overlay without saving anything. onIndexChanged2 differs by also saving the row.
     */
    @Override
    public void onValueChanged2(int value) {
        contentLayout.removeAllViews();
        ChartControlView.getInstance().removePanelView(contentLayout);
    }

    /**
     * Closes the overlay and writes the row's widgets to the chart, but skips the widget refresh
     * that onValueChanged performs afterwards.
     */
    @Override
    public void onIndexChanged2(int value) {
        contentLayout.removeAllViews();
        ChartControlView.getInstance().removePanelView(contentLayout);

        if (value == CANDLE) {
            onCandleOptionChanged();
        } else if (value == BAR) {
            onBarOptionChanged();
        } else if (value == LINE) {
            onLineOptionChanged();
        } else if (value == PNF) {
            onPnfOptionChanged();
        } else if (value == SAMSUN) {
            onSamsunOptionChanged();
        } else if (value == SWING) {
            onSwingOptionChanged();
        } else if (value == RENKO) {
            onRenkoOptionChanged();
        } else if (value == CLOSE_SHADE) {
            onCloseShadeOptionChanged();
        } else if (value == KAGI) {
            onKagiOptionChanged();
        } else if (value == REVERSE_CLOCK) {
            onReverseClockOptionChanged();
        } else if (value == CANDLE_VOLUME) {
            onCandleVolumeOptionChanged();
        } else if (value == FLOW) {
            onFlowOptionChanged();
        } else if (value == STAIR) {
            onStairOptionChanged();
        } else if (value == VARIANCE) {
            onVarianceOptionChanged();
        }

    }

    /**
     * A picked color is saved at once. The overlay closes, and the matching onXOptionChanged
     * writes every widget of that row into the snapshot and the chart, not only the color.
     */
    @Override
    public void onColorPicked(int index) {
        contentLayout.removeAllViews();
        ChartControlView.getInstance().removePanelView(contentLayout);

        if (index == CANDLE) {
            onCandleOptionChanged();
        } else if (index == BAR) {
            onBarOptionChanged();
        } else if (index == LINE) {
            onLineOptionChanged();
        } else if (index == PNF) {
            onPnfOptionChanged();
        } else if (index == SAMSUN) {
            onSamsunOptionChanged();
        } else if (index == SWING) {
            onSwingOptionChanged();
        } else if (index == RENKO) {
            onRenkoOptionChanged();
        } else if (index == CLOSE_SHADE) {
            onCloseShadeOptionChanged();
        } else if (index == KAGI) {
            onKagiOptionChanged();
        } else if (index == REVERSE_CLOCK) {
            onReverseClockOptionChanged();
        } else if (index == CANDLE_VOLUME) {
            onCandleVolumeOptionChanged();
        } else if (index == FLOW) {
            onFlowOptionChanged();
        } else if (index == STAIR) {
            onStairOptionChanged();
        } else if (index == VARIANCE) {
            onVarianceOptionChanged();
        }
    }

    /**
     * Only closes the overlay; the color bar's value reaches the chart with the row's next save.
     */
    @Override
    public void onColorSelected(int index) {
        contentLayout.removeAllViews();
        ChartControlView.getInstance().removePanelView(contentLayout);
    }

    /**
     * Attaches the overlay if needed, then tells the bar where its panel should appear. The bar's
     * top on screen, less 23 and passed through ScreenScaler.scaleX, decides whether the panel
     * opens above or below. Above 500 it moves up by 240 in total, so 600 becomes 360; otherwise
     * it moves down by 40, so 300 becomes 340.
     */
    @Override
    public void onBarClicked(ColorBar bar) {
        // The parent check keeps the overlay from being attached a second time while it is already
        // attached.
        if (contentLayout.getParent() == null) {
            ChartControlView.getInstance().addPanelView(contentLayout);
        }
        Rect rect = new Rect();
        bar.getGlobalVisibleRect(rect);
        rect.top = rect.top - 23;
        rect.top = (int) ScreenScaler.scaleX(rect.top, false);
        int panelPos = rect.top;
        if (panelPos > 500) {
            panelPos = panelPos - 30;
            panelPos = panelPos - 210;
        } else {
            panelPos = panelPos + 40;
        }
        bar.setPanelOffset(panelPos);
    }

    /**
     * Places a dropdown's list using the same screen test as onBarClicked. Above 500 the list is
     * lifted by 50 per entry so that it ends near the box: top 600 with 3 entries gives 600 + 20 -
     * 150 = 470. Otherwise the list opens 70 below the top, at 370 for a top of 300. The list
     * keeps the box's own x and width. Unlike onBarClicked, the overlay is attached here without a
     * parent check.
     */
    @Override
    public void onComboAttached(ComboBox combo) {
        ChartControlView.getInstance().addPanelView(contentLayout);

        Rect rect = new Rect();
        combo.getGlobalVisibleRect(rect);
        rect.top = rect.top - 23;
        rect.top = (int) ScreenScaler.scaleX(rect.top, false);
        if (rect.top > 500) {
            combo.setAnchor(combo.getOriginX(), rect.top + 20 - combo.getItemCount() * 50, combo.getWidth());
        } else {
            combo.setAnchor(combo.getOriginX(), rect.top + 70, combo.getWidth());
        }
    }

    /**
     * Selects the row's radio item and passes its chart key to setNameAt with -2, the same first
     * argument that restoreSelectedIndicator gives getFlagMap. Without a chart view nothing
     * changes, not even the radio selection.
     */
    @Override
    public void onRowClicked(int index) {
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }
        tabAdapter.selectAt(index);
        String indicatorName = (String) indicatorKeys.get(index);
        ChartControlView.getInstance().chartView.setNameAt(-2, indicatorName);
    }

    /**
     * Appends the BAR row. Each createXTitle call adds one row at the end of content and one item
     * to tabAdapter, so a row's position is its call order in initIndicatorPanels, which must
     * equal the index given to setRowIndex. String.valueOf turns a missing TitleText into the text
     * null.
     */
    public void createBarTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_BAR", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // applyBarValues reads this row as content child 1 by a literal index, so it must be the
        // second row created.
        row.setRowIndex(BAR);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the CANDLE row. It must be created first so that it lands at content child 0, which
     * applyCandleValues reads by a literal 0.
     */
    public void createCandleTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(CANDLE);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the CANDLE_VOLUME row. It must be the seventh row created, because
     * applyCandleVolumeValues and saveIndicatorState find it by its constant.
     */
    public void createCandleVolumeTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CANDLE_VOLUME", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(CANDLE_VOLUME);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the CLOSE_SHADE row, the fifth created. Besides colors, its panel holds a width
     * dropdown and a line type dropdown.
     */
    public void createCloseShadeTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_CLOSE_SHADE", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(CLOSE_SHADE);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the FLOW row, sixth in creation order, with the same kinds of widgets as
     * CLOSE_SHADE.
     */
    public void createFlowTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_FLOW", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(FLOW);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the LINE row, third in creation order; its panel is a single line of color, width
     * and type.
     */
    public void createLineTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_LINE", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(LINE);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the PNF row, eighth in creation order. Its numeric input is saved through
     * onIndexChanged and applyPnfValue, not through saveIndicatorState.
     */
    public void createPnfTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_PNF", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(PNF);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the RENKO row, eleventh in creation order, with colors and fill buttons.
     */
    public void createRenkoTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_RENKO", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(RENKO);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the SAMSUN row, ninth in creation order, with colors and fill buttons.
     */
    public void createSamsunTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_SAMSUN", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(SAMSUN);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the STAIR row. It must be the fourth row created, because applyStairValues reads
     * content child 3 by a literal index.
     */
    public void createStairTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_STAIR", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(STAIR);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the SWING row, tenth in creation order, whose panel has a single color bar.
     */
    public void createSwingTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_SWING", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(SWING);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the KAGI row, twelfth in creation order, whose panel ends with a decimal input.
     */
    public void createKagiTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_KAGI", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(KAGI);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the VARIANCE row, thirteenth in creation order, with colors and two condition
     * dropdowns.
     */
    public void createVarianceTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_VARIANCE", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(VARIANCE);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * Appends the REVERSE_CLOCK row, the last row. The spacer is added after it, at content child
     * 14.
     */
    public void createReverseClockTitle() {
        ChartSettingRow row = new ChartSettingRow(getContext());
        row.setVisibility(View.VISIBLE);
        row.setLabel(String.valueOf(ChartTextSettings.getInstance().getNested(settingMap, new String[]{"IndicatorMain", "MAIN_REVERSE_CLOCK", "TitleText"})));
        row.setLabelSize(ScreenScaler.toPixels(titleTextSize));
        row.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setLabelTypeface(ScreenScaler.typeface);
        row.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        row.setRowIndex(REVERSE_CLOCK);
        row.setRadioGroup(tabAdapter);
        tabAdapter.addItem(row.getRadioItem());
        row.setRowListener(this);
        row.setExpandListener(this);
        content.addView(row);
    }

    /**
     * A touch anywhere on the page first sends the active input an editor action: IME_ACTION_NONE
     * with an ACTION_DOWN key event for KEYCODE_UNKNOWN, using a new TextView as the source. The
     * input is then forgotten, so later touches go straight to scrolling. The touch itself is
     * always passed on to TabScrollPage.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activeInput != null) {
            activeInput.onEditorAction(new TextView(getContext()), EditorInfo.IME_ACTION_NONE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
            activeInput = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Refreshes only when the row's panel exists. The number shown comes from indicatorDefaults,
     * read once at load, and applyPnfValue also sends it to the chart.
     */
    public void refreshPnf() {
        // indexOf gives the row constant, because indicatorKeys follows row order.
        int index = indicatorKeys.indexOf("MAIN_PNF");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyPnfValue((LineStyle) indicatorModels.get(index), (Number) ((ArrayList) indicatorDefaults.get(PNF)).get(0));
        }
    }

    /**
     * Fills the candle row from its model, but only once its panel has been built.
     */
    public void refreshCandle() {
        int index = indicatorKeys.indexOf("MAIN_CANDLE");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyCandleValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * There is no panel check here, so this must only run after the STAIR panel has been built.
     */
    public void refreshStair() {
        int index = indicatorKeys.indexOf("MAIN_STAIR");
        applyStairValues((LineStyle) indicatorModels.get(index));
    }

    /**
     * Fills the bar row from its model when its panel exists.
     */
    public void refreshBar() {
        int index = indicatorKeys.indexOf("MAIN_BAR");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyBarValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * No panel check; it needs the CANDLE_VOLUME panel to exist already.
     */
    public void refreshCandleVolume() {
        int index = indicatorKeys.indexOf("MAIN_CANDLE_VOLUME");
        applyCandleVolumeValues((LineStyle) indicatorModels.get(index));
    }

    /**
     * Fills the close-shade row from its model when its panel exists.
     */
    public void refreshCloseShade() {
        int index = indicatorKeys.indexOf("MAIN_CLOSE_SHADE");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyCloseShadeValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * No panel check; it needs the FLOW panel to exist already.
     */
    public void refreshFlow() {
        int index = indicatorKeys.indexOf("MAIN_FLOW");
        applyFlowValues((LineStyle) indicatorModels.get(index));
    }

    /**
     * Fills the line row from its model when its panel exists.
     */
    public void refreshLine() {
        int index = indicatorKeys.indexOf("MAIN_LINE");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyLineValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * Fills the SAMSUN row from its model when its panel exists.
     */
    public void refreshSamsun() {
        int index = indicatorKeys.indexOf("MAIN_SAMSUN");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applySamsunValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * Fills the swing row's single color when its panel exists.
     */
    public void refreshSwing() {
        int index = indicatorKeys.indexOf("MAIN_SWING");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applySwingValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * Fills the RENKO row from its model when its panel exists.
     */
    public void refreshRenko() {
        int index = indicatorKeys.indexOf("MAIN_RENKO");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyRenkoValues((LineStyle) indicatorModels.get(index));
        }
    }

    /**
     * Fills the KAGI row from its model and its load-time number. applyKagiValue then saves that
     * number to the chart as well.
     */
    public void refreshKagi() {
        int index = indicatorKeys.indexOf("MAIN_KAGI");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyKagiValue((LineStyle) indicatorModels.get(index), (Number) ((ArrayList) indicatorDefaults.get(KAGI)).get(0));
        }
    }

    /**
     * No panel check; it needs the VARIANCE panel to exist already.
     */
    public void refreshVariance() {
        int index = indicatorKeys.indexOf("MAIN_VARIANCE");
        applyVarianceValues((LineStyle) indicatorModels.get(index));
    }

    /**
     * Fills the REVERSE_CLOCK row and saves its load-time number through applyReverseClockValue.
     */
    public void refreshReverseClock() {
        int index = indicatorKeys.indexOf("MAIN_REVERSE_CLOCK");
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        if (expandContentPanel.getChildCount() > 0) {
            applyReverseClockValue((LineStyle) indicatorModels.get(index), (Number) ((ArrayList) indicatorDefaults.get(REVERSE_CLOCK)).get(0));
        }
    }

    /**
     * Writes a CANDLE style into the row's widgets. resolveTexts turns colorDefaults and colors
     * into a list of hex strings read by position, one per color bar. The option number is split
     * across the two dropdowns, and the fill buttons follow fillOptions.
     */
    public void applyCandleValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(0);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelTexts.get(i));
            }
        }
        ArrayList buttonUis = (ArrayList) optionUi.values.get("fill");
        for (int i = 0; i < buttonUis.size(); i++) {
            CheckableButton buttonUi = (CheckableButton) buttonUis.get(i);
            // A null or empty fillOptions shows every fill as checked, which matches the all-true
            // list saveIndicatorState builds in that case. Otherwise entry i must exist for every
            // button.
            boolean isChecked = null != model.fillOptions && model.fillOptions.size() > 0 ? ((Boolean) model.fillOptions.get(i)).booleanValue() : true;
            buttonUi.setChecked(isChecked);
        }
        ArrayList conditionView = (ArrayList) optionUi.values.get("option");
        // option - option % 10 keeps everything above the ones digit, and only an exact 10 picks
        // entry 1. So 12 gives entry 1, while 20 or 110 fall back to entry 0.
        if (model.option - model.option % 10 != 10) {
            ((ComboBox) conditionView.get(0)).selectIndex(0);
        } else {
            ((ComboBox) conditionView.get(0)).selectIndex(1);
        }
        // The ones digit picks entry 1 or 2 of the second dropdown. Any other digit, including a
        // negative remainder, picks entry 0. Option 12 therefore shows entries 1 and 2, and option
        // 2 shows entries 0 and 2.
        switch (model.option % 10) {
            case 1:
                ((ComboBox) conditionView.get(1)).selectIndex(1);
                break;
            case 2:
                ((ComboBox) conditionView.get(1)).selectIndex(2);
                break;
            default:
                ((ComboBox) conditionView.get(1)).selectIndex(0);
                break;

        }
    }

    /**
     * Same color and option mapping as applyCandleValues, without fills. It reads content child 1
     * by a literal index.
     */
    public void applyBarValues(LineStyle model) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(1);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList fieldScopeUi = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < fieldScopeUi.size(); i++) {
            ColorBar colorUi = (ColorBar) fieldScopeUi.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelText.get(i));
            }
        }
        ArrayList conditionView = (ArrayList) optionUi.values.get("option");
        if (model.option - model.option % 10 != 10) {
            ((ComboBox) conditionView.get(0)).selectIndex(0);
        } else {
            ((ComboBox) conditionView.get(0)).selectIndex(1);
        }
        // Ones digit 1 or 2 selects that entry of the second dropdown; anything else selects entry
        // 0.
        switch (model.option % 10) {
            case 1:
                ((ComboBox) conditionView.get(1)).selectIndex(1);
                break;
            case 2:
                ((ComboBox) conditionView.get(1)).selectIndex(2);
                break;
            default:
                ((ComboBox) conditionView.get(1)).selectIndex(0);
                break;
        }
    }

    /**
     * Reads content child 3 by a literal index and uses the same color and option mapping as
     * applyBarValues.
     */
    public void applyStairValues(LineStyle model) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(3);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.getValue("color");
        ArrayList conditionView = (ArrayList) optionUi.getValue("option");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelText.get(i));
            }
        }
        if (model.option - model.option % 10 != 10) {
            ((ComboBox) conditionView.get(0)).selectIndex(0);
        } else {
            ((ComboBox) conditionView.get(0)).selectIndex(1);
        }
        switch (model.option % 10) {
            case 1:
                ((ComboBox) conditionView.get(1)).selectIndex(1);
                break;
            case 2:
                ((ComboBox) conditionView.get(1)).selectIndex(2);
                break;
            default:
                ((ComboBox) conditionView.get(1)).selectIndex(0);
                break;
        }
    }

    /**
     * Same mapping as applyCandleValues, including fills, applied to the row at the CANDLE_VOLUME
     * position.
     */
    public void applyCandleVolumeValues(LineStyle model) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(CANDLE_VOLUME);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.getValue("color");
        ArrayList buttonUis = (ArrayList) optionUi.getValue("fill");
        ArrayList conditionView = (ArrayList) optionUi.getValue("option");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelText.get(i));
            }
        }
        for (int i = 0; i < buttonUis.size(); i++) {
            CheckableButton buttonUi = (CheckableButton) buttonUis.get(i);
            // An empty or missing fill list shows all buttons checked.
            boolean isChecked = null != model.fillOptions && model.fillOptions.size() > 0 ? ((Boolean) model.fillOptions.get(i)).booleanValue() : true;
            buttonUi.setChecked(isChecked);
        }

        // Option 10 to 19 selects entry 1 of the first dropdown; everything else selects entry 0.
        if (model.option - model.option % 10 != 10) {
            ((ComboBox) conditionView.get(0)).selectIndex(0);
        } else {
            ((ComboBox) conditionView.get(0)).selectIndex(1);
        }
        switch (model.option % 10) {
            case 1:
                ((ComboBox) conditionView.get(1)).selectIndex(1);
                break;
            case 2:
                ((ComboBox) conditionView.get(1)).selectIndex(2);
                break;
            default:
                ((ComboBox) conditionView.get(1)).selectIndex(0);
                break;

        }
    }

    /**
     * A width w selects dropdown entry (int) w - 1, so width 2.0 shows entry 1, and so does 2.7
     * because the cast truncates it to 2 first. This undoes saveIndicatorState, which stores the
     * selected entry plus one.
     */
    public void applyCloseShadeValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(CLOSE_SHADE);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelTexts.get(i));
            }
        }
        ((LineWidthComboBox) ((ArrayList) optionUi.values.get("thickness")).get(0)).selectIndex((int) model.width - 1);
        // Any dash entry shows entry 1 of the type dropdown. A null or empty list shows entry 0,
        // which is what saveIndicatorState writes when type entry 0 is chosen.
        ArrayList dashUis = (ArrayList) optionUi.values.get("type");
        if (null != model.dashes && model.dashes.size() > 0) {
            ((ComboBox) dashUis.get(0)).selectIndex(1);
        } else {
            ((ComboBox) dashUis.get(0)).selectIndex(0);
        }
    }

    /**
     * Same color, width and type mapping as applyCloseShadeValues, for the FLOW row.
     */
    public void applyFlowValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(FLOW);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.getValue("color");
        ArrayList widthUis = (ArrayList) optionUi.getValue("thickness");
        ArrayList dashUis = (ArrayList) optionUi.getValue("type");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelTexts.get(i));
            }
        }
        ((LineWidthComboBox) widthUis.get(0)).selectIndex((int) model.width - 1);
        // A non-empty dash list means type entry 1; a null or empty one means entry 0.
        if (null != model.dashes && model.dashes.size() > 0) {
            ((ComboBox) dashUis.get(0)).selectIndex(1);
        } else {
            ((ComboBox) dashUis.get(0)).selectIndex(0);
        }
    }

    /**
     * Only color 0 is written, since the line row has a single color bar. Width and type use the
     * same mapping as applyCloseShadeValues.
     */
    public void applyLineValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(LINE);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ((ColorBar) ((ArrayList) optionUi.values.get("color")).get(0)).setColorHex((String) modelTexts.get(0));
        ((LineWidthComboBox) ((ArrayList) optionUi.values.get("thickness")).get(0)).selectIndex((int) model.width - 1);
        ArrayList dashUis = (ArrayList) optionUi.values.get("type");
        if (null != model.dashes && model.dashes.size() > 0) {
            ((ComboBox) dashUis.get(0)).selectIndex(1);
        } else {
            ((ComboBox) dashUis.get(0)).selectIndex(0);
        }
    }

    /**
     * Fills the row's colors, then also saves the number. It writes value into the input as a
     * whole number, reads the text back and sends it to the chart under MAIN_PNF, so expanding the
     * row pushes that number to the chart. Of the three apply methods that save, this is the only
     * one that checks for a chart view first.
     */
    public void applyPnfValue(LineStyle model, Number value) {
        if (null == ChartControlView.getInstance().chartView) {
            return;
        }
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(PNF);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelText.get(i));
            }
        }
        ArrayList inputs = (ArrayList) optionUi.values.get("option");
        // For a Double, intValue drops the fraction, so a stored 2.9 shows as 2.
        int data = value.intValue();
        NumericInput input = (NumericInput) inputs.get(0);
        input.setEditorText(String.format("%d", data));
        String text = ((NumericInput) inputs.get(0)).getText();
        // The saved number is whatever the input holds after setEditorText, with empty text
        // treated as 0.
        Integer integerValue = Integer.parseInt(text.equals("") ? "0" : text);
        ArrayList intPair = new ArrayList();
        intPair.add(integerValue);
        ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_PNF", intPair);
    }

    /**
     * Sets every color bar and fill button of the SAMSUN row. A missing or empty fillOptions shows
     * all fills checked.
     */
    public void applySamsunValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(SAMSUN);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar btnColorBar = (ColorBar) colorUis.get(i);
            if (null != btnColorBar) {
                btnColorBar.setColorHex((String) modelTexts.get(i));
            }
        }
        ArrayList checkables = (ArrayList) optionUi.values.get("fill");
        for (int i = 0; i < checkables.size(); i++) {
            CheckableButton btnCheck = (CheckableButton) checkables.get(i);
            boolean isChecked = null != model.fillOptions && model.fillOptions.size() > 0 ? ((Boolean) model.fillOptions.get(i)).booleanValue() : true;
            btnCheck.setChecked(isChecked);
        }
    }

    /**
     * The swing panel has exactly one color bar, so only entry 0 of the resolved colors is used.
     */
    public void applySwingValues(LineStyle model) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(SWING);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        ColorBar colorUi = (ColorBar) colorUis.get(0);
        colorUi.setColorHex((String) modelText.get(0));
    }

    /**
     * Same color and fill mapping as applySamsunValues, applied to the RENKO row.
     */
    public void applyRenkoValues(LineStyle model) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(RENKO);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colors = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < colors.size(); i++) {
            ColorBar strokeColorBar = (ColorBar) colors.get(i);
            if (null != strokeColorBar) {
                String colorHex = (String) modelText.get(i);
                strokeColorBar.setColorHex(colorHex);
            }
        }
        ArrayList checkables = (ArrayList) optionUi.values.get("fill");
        for (int i = 0; i < checkables.size(); i++) {
            CheckableButton btnCheck = (CheckableButton) checkables.get(i);
            boolean isChecked = null != model.fillOptions && model.fillOptions.size() > 0 ? ((Boolean) model.fillOptions.get(i)).booleanValue() : true;
            btnCheck.setChecked(isChecked);
        }
    }

    /**
     * Shows the colors and the number with two decimals, then saves the text back under MAIN_KAGI
     * as a Float. There is no chart view check here, so a chart view must exist.
     */
    public void applyKagiValue(LineStyle model, Number value) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(KAGI);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList strokeColorUiList = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < strokeColorUiList.size(); i++) {
            ColorBar strokeColorUi = (ColorBar) strokeColorUiList.get(i);
            if (null != strokeColorUi) {
                String strokeColor = (String) modelText.get(i);
                strokeColorUi.setColorHex(strokeColor);
            }
        }
        ArrayList inputs = (ArrayList) optionUi.values.get("option");
        float data = value.floatValue();
        // Locale.US fixes the decimal point, which Float.parseFloat requires. For example, 1.5 is
        // shown as 1.50 and read back as 1.5, even where the device locale writes a comma.
        String dataText = String.format(Locale.US, "%.2f", data);
        ((NumericInput) inputs.get(0)).setEditorText(dataText);
        String valueText = ((NumericInput) inputs.get(0)).getText();
        // onIndexChanged saves the same key with a Double; this method stores a Float.
        Float floatValue = Float.parseFloat(valueText.equals("") ? "0" : valueText);
        ArrayList floatTypeList = new ArrayList();
        floatTypeList.add(floatValue);
        ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_KAGI", floatTypeList);
    }

    /**
     * Same color and option mapping as applyBarValues, for the VARIANCE row.
     */
    public void applyVarianceValues(LineStyle model) {
        ArrayList modelTexts = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(VARIANCE);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.getValue("color");
        ArrayList conditionView = (ArrayList) optionUi.getValue("option");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorUi = (ColorBar) colorUis.get(i);
            if (null != colorUi) {
                colorUi.setColorHex((String) modelTexts.get(i));
            }
        }

        if (model.option - model.option % 10 != 10) {
            ((ComboBox) conditionView.get(0)).selectIndex(0);
        } else {
            ((ComboBox) conditionView.get(0)).selectIndex(1);
        }
        switch (model.option % 10) {
            case 1:
                ((ComboBox) conditionView.get(1)).selectIndex(1);
                break;
            case 2:
                ((ComboBox) conditionView.get(1)).selectIndex(2);
                break;
            default:
                ((ComboBox) conditionView.get(1)).selectIndex(0);
                break;
        }
    }

    /**
     * Like applyPnfValue but for MAIN_REVERSE_CLOCK: it shows the number as a whole number and
     * saves the text read back. There is no chart view check, so a chart view must exist.
     */
    public void applyReverseClockValue(LineStyle model, Number value) {
        ArrayList modelText = ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(REVERSE_CLOCK);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis = (ArrayList) optionUi.values.get("color");
        for (int i = 0; i < colorUis.size(); i++) {
            ColorBar colorBar = (ColorBar) colorUis.get(i);
            if (null != colorBar) {
                colorBar.setColorHex((String) modelText.get(i));
            }
        }
        ArrayList inputs = (ArrayList) optionUi.values.get("option");
        // The fraction is dropped for a Double value, so 45.8 shows and saves as 45.
        int intValue = value.intValue();
        String str = String.format("%d", intValue);
        ((NumericInput) inputs.get(0)).setEditorText(str);
        String inputValue = ((NumericInput) inputs.get(0)).getText();
        Integer intVal = Integer.parseInt(inputValue.equals("") ? "0" : inputValue);
        ArrayList intPair = new ArrayList();
        intPair.add(intVal);
        ChartControlView.getInstance().chartView.saveIndicatorIndex("MAIN_REVERSE_CLOCK", intPair);
    }

    /**
     * Encodes the two condition dropdowns into the BAR snapshot before saving, because
     * saveIndicatorState copies only colors for BAR. The literal 1 passed there is BAR. First
     * entry 1 with second entry 2 gives 12; first entry 0 or 2 with second entry 1 gives 1.
     */
    public void onBarOptionChanged() {
        LineStyle model = (LineStyle) indicatorSnapshots.get(BAR);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(BAR);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList conditionView = (ArrayList) optionUi.values.get("option");
        // tens digit holds the first condition, ones digit the second
        int option = 0;
        if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
            option = 0;
        } else {
            option = (option + 10);
        }
        // Second dropdown entry 1 or 2 adds its own number; entry 0 or any other value adds
        // nothing.
        switch (((ComboBox) conditionView.get(1)).getSelected()) {
            case 1:
                option = (option + 1);
                break;
            case 2:
                option = (option + 2);
                break;
        }
        model.option = option;
        saveIndicatorState(1);
    }

    /**
     * Sets the candle option from the dropdowns. saveIndicatorState recomputes the same value from
     * the same dropdowns for CANDLE before sending it.
     */
    public void onCandleOptionChanged() {
        LineStyle model = (LineStyle) indicatorSnapshots.get(CANDLE);
        ThemeManager.getInstance().resolveTexts(model.colorDefaults, model.colors);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(CANDLE);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList conditionView = (ArrayList) optionUi.values.get("option");
        int option = 0;
        if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
            option = 0;
        } else {
            option = (option + 10);
        }
        switch (((ComboBox) conditionView.get(1)).getSelected()) {
            case 1:
                option = (option + 1);
                break;
            case 2:
                option = (option + 2);
                break;
        }
        model.option = option;
        saveIndicatorState(CANDLE);
    }

    /**
     * The remaining styles need no extra step, because saveIndicatorState reads all of their
     * widgets itself.
     */
    public void onCandleVolumeOptionChanged() {
        saveIndicatorState(CANDLE_VOLUME);
    }

    public void onCloseShadeOptionChanged() {
        saveIndicatorState(CLOSE_SHADE);
    }

    public void onFlowOptionChanged() {
        saveIndicatorState(FLOW);
    }

    public void onKagiOptionChanged() {
        saveIndicatorState(KAGI);
    }

    public void onLineOptionChanged() {
        saveIndicatorState(LINE);
    }

    public void onPnfOptionChanged() {
        saveIndicatorState(PNF);
    }

    public void onRenkoOptionChanged() {
        saveIndicatorState(RENKO);
    }

    public void onReverseClockOptionChanged() {
        saveIndicatorState(REVERSE_CLOCK);
    }

    public void onSamsunOptionChanged() {
        saveIndicatorState(SAMSUN);
    }

    public void onStairOptionChanged() {
        saveIndicatorState(STAIR);
    }

    public void onSwingOptionChanged() {
        saveIndicatorState(SWING);
    }

    public void onVarianceOptionChanged() {
        saveIndicatorState(VARIANCE);
    }

    /**
     * Rows are created in constant order, 0 to 13, because they are addressed by content index and
     * each one is given that index. The spacer is appended after them so it shifts no row index.
     * The key list is built last, in the same order.
     */
    public void initIndicatorPanels() {
        tabAdapter = new RadioGroup();
        createCandleTitle();
        createBarTitle();
        createLineTitle();
        createStairTitle();
        createCloseShadeTitle();
        createFlowTitle();
        createCandleVolumeTitle();
        createPnfTitle();
        createSamsunTitle();
        createSwingTitle();
        createRenkoTitle();
        createKagiTitle();
        createVarianceTitle();
        createReverseClockTitle();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // display.getHeight gives the display height in pixels, and the spacer starts at 45% of
        // it: 864 for a height of 1920.
        int height = display.getHeight();
        optionPanel = new FrameLayout(getContext());
        double alt = (double) height * 0.45;
        FrameLayout.LayoutParams optionPanelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) alt);
        optionPanel.setLayoutParams(optionPanelParams);
        optionPanel.setBackgroundColor(Color.WHITE);
        content.addView(optionPanel);
        // GONE keeps the spacer out of the layout until onKeyChanged shows it.
        optionPanel.setVisibility(View.GONE);
        indicatorKeys = new ArrayList();
        indicatorKeys.add("MAIN_CANDLE");
        indicatorKeys.add("MAIN_BAR");
        indicatorKeys.add("MAIN_LINE");
        indicatorKeys.add("MAIN_STAIR");
        indicatorKeys.add("MAIN_CLOSE_SHADE");
        indicatorKeys.add("MAIN_FLOW");
        indicatorKeys.add("MAIN_CANDLE_VOLUME");
        indicatorKeys.add("MAIN_PNF");
        indicatorKeys.add("MAIN_SAMSUN");
        indicatorKeys.add("MAIN_SWING");
        indicatorKeys.add("MAIN_RENKO");
        indicatorKeys.add("MAIN_KAGI");
        indicatorKeys.add("MAIN_VARIANCE");
        indicatorKeys.add("MAIN_REVERSE_CLOCK");
    }

    /**
     * Models load before the saved selection is restored. restoreSelectedIndicator itself reads
     * only indicatorKeys and the chart's flag map.
     */
    public void loadIndicatorState() {
        loadIndicatorModels();
        restoreSelectedIndicator();
    }

    /**
     * Without a chart view the three lists stay null, so every method that reads them needs a
     * chart view when the page is constructed. Otherwise each key yields one model, one snapshot
     * built with the LineStyle(LineStyle) constructor, and one defaults entry, all stored at the
     * key's index.
     */
    public void loadIndicatorModels() {
        if (null == ChartControlView.getInstance().chartView) {
            return;
        }
        int size = indicatorKeys.size();
        indicatorModels = new ArrayList();
        indicatorDefaults = new ArrayList();
        indicatorSnapshots = new ArrayList();
        for (int i = 0; i < size; i++) {
            String toolCode = (String) indicatorKeys.get(i);
            LineStyle model = ChartControlView.getInstance().chartView.getIndicator(toolCode);
            indicatorModels.add(model);
            indicatorSnapshots.add(new LineStyle(model));
            indicatorDefaults.add(ChartControlView.getInstance().chartView.getIndicatorIndex(toolCode));
        }
    }

    /**
     * Copies the row's widgets into the snapshot for index, per style, then sends that snapshot to
     * the chart under the key at that index. It then replaces the model with a new LineStyle built
     * from the snapshot, so the refresh that onValueChanged runs next shows what was just saved.
     * The row's panel must already exist.
     */
    public void saveIndicatorState(int index) {
        LineStyle model = (LineStyle) indicatorSnapshots.get(index);
        ChartSettingRow positionRow = (ChartSettingRow) content.getChildAt(index);
        LinearLayout expandContentPanel = positionRow.getExpandArea();
        OptionPanel optionUi = (OptionPanel) expandContentPanel.getChildAt(0);
        ArrayList colorUis;
        switch (index) {
            case CANDLE:
                colorUis = (ArrayList) optionUi.values.get("color");
                int count = colorUis.size();
                // A missing or empty color list is first filled with one empty string per bar and
                // then overwritten by index. A non-empty list is written by index and must hold at
                // least one entry per bar.
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                ArrayList checkables = (ArrayList) optionUi.values.get("fill");
                count = checkables.size();
                // A missing or empty fill list is rebuilt as all true before each button's state
                // is written into it.
                if (null == model.fillOptions || model.fillOptions.size() == 0) {
                    model.fillOptions = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.fillOptions.add(true);
                    }
                }
                for (int i = 0; i < count; i++) {
                    CheckableButton checkUi = (CheckableButton) checkables.get(i);
                    model.fillOptions.set(i, checkUi.isChecked());
                }
                ArrayList conditionView = (ArrayList) optionUi.values.get("option");
                conditionView = (ArrayList) optionUi.values.get("option");
                int option = 0;
                // Encoding: first dropdown entry 1 adds 10 and any other entry adds 0. Second
                // dropdown entry 1 or 2 adds its own number and anything else adds 0. Entries 1
                // and 1 give 11.
                if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
                    option = 0;
                } else {
                    option = (option + 10);
                }
                switch (((ComboBox) conditionView.get(1)).getSelected()) {
                    case 1:
                        option = (option + 1);
                        break;
                    case 2:
                        option = (option + 2);
                        break;
                }
                model.option = option;
                break;
            // Colors only; the BAR option was already written by onBarOptionChanged before this
            // runs.
            case BAR:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                break;
            // The line row has one color bar, so the color list needs only one slot.
            case LINE:
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    model.colors.add("");
                }
                ArrayList btnColorBarUis = (ArrayList) optionUi.values.get("color");
                ColorBar btnColorUi = (ColorBar) btnColorBarUis.get(0);
                model.colors.set(0, btnColorUi.getColorHex());
                ArrayList widthUis = (ArrayList) optionUi.values.get("thickness");
                LineWidthComboBox widthSelector = (LineWidthComboBox) widthUis.get(0);
                // The stored width is the selected index plus one. The apply methods select width
                // - 1, so index 0 corresponds to width 1.0 and index 2 to width 3.0.
                model.width = ((float) widthSelector.getSelected()) + 1;
                ArrayList dashUis = (ArrayList) optionUi.values.get("type");
                ComboBox dashSelector = (ComboBox) dashUis.get(0);
                // A fresh list on each save. Type entry 0 leaves it empty and any other entry
                // stores four 2F values. The apply methods map any non-empty list back to entry 1,
                // so only two type states survive a round trip.
                model.dashes = new ArrayList();
                if (dashSelector.getSelected() != 0) {
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                }
                break;
            // Colors plus the encoded condition option, the same as for CANDLE but without fills.
            case STAIR:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                conditionView = (ArrayList) optionUi.values.get("option");
                option = 0;
                if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
                    option = 0;
                } else {
                    option = (option + 10);
                }
                switch (((ComboBox) conditionView.get(1)).getSelected()) {
                    case 1:
                        option = (option + 1);
                        break;
                    case 2:
                        option = (option + 2);
                        break;
                }
                model.option = option;
                break;
            // Colors plus width and type, encoded the same way as for the line row.
            case CLOSE_SHADE:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                widthUis = (ArrayList) optionUi.values.get("thickness");
                widthSelector = (LineWidthComboBox) widthUis.get(0);
                // Width is the selected entry plus one, as for the line row.
                model.width = ((float) widthSelector.getSelected()) + 1;
                dashUis = (ArrayList) optionUi.values.get("type");
                dashSelector = (ComboBox) dashUis.get(0);
                model.dashes = new ArrayList();
                if (dashSelector.getSelected() != 0) {
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                }
                break;
            // Same steps as CLOSE_SHADE, for the FLOW row.
            case FLOW:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                widthUis = (ArrayList) optionUi.values.get("thickness");
                widthSelector = (LineWidthComboBox) widthUis.get(0);
                model.width = ((float) widthSelector.getSelected()) + 1;
                dashUis = (ArrayList) optionUi.values.get("type");
                dashSelector = (ComboBox) dashUis.get(0);
                model.dashes = new ArrayList();
                if (dashSelector.getSelected() != 0) {
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                    model.dashes.add(2F);
                }
                break;
            // Colors, fills and the encoded option, the same as for CANDLE.
            case CANDLE_VOLUME:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                checkables = (ArrayList) optionUi.values.get("fill");
                count = checkables.size();
                // Here a null or empty list is rebuilt. A non-empty list is written index by index
                // and must already hold one entry per button.
                if (null == model.fillOptions || model.fillOptions.size() == 0) {
                    model.fillOptions = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.fillOptions.add(true);
                    }
                }
                for (int i = 0; i < count; i++) {
                    CheckableButton checkUi = (CheckableButton) checkables.get(i);
                    model.fillOptions.set(i, checkUi.isChecked());
                }
                conditionView = (ArrayList) optionUi.values.get("option");
                option = 0;
                if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
                    option = 0;
                } else {
                    option = (option + 10);
                }
                switch (((ComboBox) conditionView.get(1)).getSelected()) {
                    case 1:
                        option = (option + 1);
                        break;
                    case 2:
                        option = (option + 2);
                        break;
                }
                model.option = option;
                break;
            // Colors only. The PNF number goes to the chart through saveIndicatorIndex, never
            // through this method.
            case PNF:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                break;
            // Colors and fill flags; this style has no condition option.
            case RENKO:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                ArrayList fillCheckButtonUis = (ArrayList) optionUi.values.get("fill");
                count = fillCheckButtonUis.size();
                // A null or empty list is rebuilt here. A non-empty list needs one entry per button.
                if (null == model.fillOptions || model.fillOptions.size() == 0) {
                    model.fillOptions = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.fillOptions.add(true);
                    }
                }
                for (int i = 0; i < count; i++) {
                    CheckableButton fillCheckButtonUi = (CheckableButton) fillCheckButtonUis.get(i);
                    model.fillOptions.set(i, fillCheckButtonUi.isChecked());
                }
                break;
            // Colors and fill flags, the same as for RENKO.
            case SAMSUN:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                checkables = (ArrayList) optionUi.values.get("fill");
                count = checkables.size();
                if (null == model.fillOptions || model.fillOptions.size() == 0) {
                    model.fillOptions = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.fillOptions.add(true);
                    }
                }
                for (int i = 0; i < count; i++) {
                    CheckableButton btnCheckUi = (CheckableButton) checkables.get(i);
                    model.fillOptions.set(i, btnCheckUi.isChecked());
                }
                break;
            // A single color slot, as for the line row.
            case SWING:
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    model.colors.add("");
                }
                btnColorBarUis = (ArrayList) optionUi.values.get("color");
                btnColorUi = (ColorBar) btnColorBarUis.get(0);
                model.colors.set(0, btnColorUi.getColorHex());
                break;
            // Colors only; the KAGI number is saved separately with saveIndicatorIndex.
            case KAGI:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                break;
            // Colors plus the encoded option.
            case VARIANCE:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                conditionView = (ArrayList) optionUi.values.get("option");
                option = 0;
                if (((ComboBox) conditionView.get(0)).getSelected() != 1) {
                    option = 0;
                } else {
                    option = (option + 10);
                }
                switch (((ComboBox) conditionView.get(1)).getSelected()) {
                    // The explicit case 0 adds nothing, so the result matches the encoding used
                    // for the other styles.
                    case 0:
                        option = (option + 0);
                        break;
                    case 1:
                        option = (option + 1);
                        break;
                    case 2:
                        option = (option + 2);
                        break;
                }
                model.option = option;
                break;
            // Colors only; the REVERSE_CLOCK number is saved separately with saveIndicatorIndex.
            case REVERSE_CLOCK:
                colorUis = (ArrayList) optionUi.values.get("color");
                count = colorUis.size();
                if (null == model.colors || model.colors.size() < 1) {
                    model.colors = new ArrayList();
                    for (int i = 0; i < count; i++) {
                        model.colors.add("");
                    }
                }
                for (int i = 0; i < count; i++) {
                    ColorBar colorUi = (ColorBar) colorUis.get(i);
                    model.colors.set(i, colorUi.getColorHex());
                }
                break;
            default:
                break;
        }
        // The chart receives the snapshot object itself, while indicatorModels gets a new
        // LineStyle built from it, which the following refresh reads.
        ChartControlView.getInstance().chartView.saveIndicator((String) indicatorKeys.get(index), model);
        indicatorModels.set(index, new LineStyle(model));
    }

    /**
     * Selects the first row whose key has a non-null entry in the chart's flag map for -2,
     * scanning in row order and stopping there. With no match, no row is selected. It changes only
     * the radio selection and does not call setNameAt.
     */
    public void restoreSelectedIndicator() {
        if (null == ChartControlView.getInstance().chartView) {
            return;
        }
        HashMap selectedMap = ChartControlView.getInstance().chartView.getFlagMap(-2);
        for (int i = 0; i < indicatorKeys.size(); i++) {
            if (null != selectedMap.get(indicatorKeys.get(i))) {
                tabAdapter.selectAt(i);
                return;
            }
        }
    }

}
