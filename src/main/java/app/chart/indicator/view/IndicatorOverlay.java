package app.chart.indicator.view;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.ChartValueView;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ControlBar;
import app.chart.dropdown.RadioGroup;
import app.chart.dropdown.RadioItemView;
import app.chart.dropdown.RadioSelectListener;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Settings view for the selling bar overlay indicator.
 */
public class IndicatorOverlay extends ChartSettingView
                implements RadioSelectListener {

    /**
     * Indicator settings tree; every section title, option list and label below is read from it by
     * nested key path.
     */
    private HashMap settingsMap = null;
    private ArrayList settingLists = null;

    LineStyle currentSetting;
    LineStyle originalSetting;
    ArrayList currentValues;
    ArrayList savedValues;

    RadioGroup sellingBarGroup;             // selling bar group
    public static int modeSingle = 1;
    public static int modeDouble = 2;
    public static int modeTriple = 3;
    public static int modeNone = 0;
    ControlBar sliderView = null;

    public IndicatorOverlay(Context context) {
        super(context);

        settingsMap = ChartTextSettings.getInstance().
                getIndicatorSettings();

        // Option lists of the selling bar section; only the first list is used, as the radio
        // labels.
        settingLists = (ArrayList) ChartTextSettings.getInstance().
                getNested(settingsMap,
                        new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "OptionValues"});


        signalKey = "OVERRAY_SELLING_BAR";

        // Only portrait and landscape set bounds; any other orientation leaves the content layout
        // as it is.
        if (this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(this.contentLayout, 0, 0,
                    540, 1450);
        } else if (this.context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(this.contentLayout, 0, 0,
                    943, 1450);
        }

    }


    /**
     * Loads current indicator config from chart and refreshes all UI controls.
     */
    @Override
    public void refresh() {

        if(signalKey.equals("")){
            return;
        }

        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // Variable values stored on the chart for this indicator; the first element drives the
        // slider.
        currentValues = ChartControlView.getInstance()
                .chartView.getIndicatorIndex(signalKey);

        // Snapshot copy for resetValues. If the chart has no values, the previous snapshot is
        // kept.
        if (currentValues != null) {
            savedValues = new ArrayList();
            savedValues.addAll(currentValues);
        }


        setSliderValue(currentValues);


        currentSetting = ChartControlView.getInstance().
                chartView.getIndicator(signalKey);

        // Separate copy taken before any edit, because saveSignal changes currentSetting in place;
        // resetToSetting restores from this copy.
        originalSetting = new LineStyle(currentSetting);

        // Requires buildViews to have created the radio group and the color fields first.
        applySetting(currentSetting,0);
    }

    /**
     * Dispatches the action code reported by a section header.
     */
    @Override
    public void onValueSelected(int columnIndex) {

        // Header codes come from the add methods: MODE_NONE is the variables header, MODE_SINGLE
        // the color header, STEP_LARGE the selling bar header.
        if (columnIndex == ChartValueView.MODE_NONE) {
            resetValues();

        } else if (columnIndex == ChartValueView.MODE_SINGLE) {
            // Mode 1 restores only the colors.
            resetToSetting(1);

        } else if (columnIndex == ChartValueView.STEP_LARGE) {
            // Mode 2 restores only the selling bar option.
            resetToSetting(2);

        } else {
            return;
        }
    }

    /**
     * Handles selection inside the radio button group.
     */
    @Override
    public void onItemSelected(RadioItemView radioItem) {

        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // Select before saving so saveSignal reads the new index.
        radioItem.getGroup().selectItem(radioItem);

        saveSignal(0);
    }

    /**
     * Applies line style configuration to UI controls, either fully or partially.
     *
     * @param lineStyle line style to apply
     * @param mode 0 = apply all, 1 = apply only color settings, 2 = apply only the selling bar option
     */
    public void applySetting(LineStyle lineStyle, int mode) {

        // Exit immediately if there is no style to apply
        if (lineStyle == null) {
            return;
        }

        // Apply color settings to color field rows (only if mode 0 or 1 and color data exists)
        if ((mode == 0 || mode == 1) &&
                (lineStyle.colors != null
                        || lineStyle.colorDefaults != null)) {

            // Resolve the color values through the theme manager
            ArrayList resolvedColors = ThemeManager
                    .getInstance()
                    .resolveTexts(lineStyle.colorDefaults, lineStyle.colors);

            // Place each resolved color into its corresponding UI color field
            for (int i = 0; i < 9; i++) {
                // Indexes 0 to 8 must exist in both inputFields and resolvedColors, or get throws.
                ColorBar colorField = (ColorBar) inputFields.get(i);

                if (colorField != null) {
                    colorField.setColorHex((String) resolvedColors.get(i));
                }
            }
        }

        // Apply the selling bar option if mode == 0 or 2
        if (mode == 0 || mode == 2) {

            // Option value and radio index are the same, so 1 to 3 map through and any other
            // value, 0 included, selects index 0; saveSignal uses the reverse mapping.
            switch (lineStyle.option) {
                case 1:
                    sellingBarGroup.selectAt(1);
                    break;

                case 2:
                    sellingBarGroup.selectAt(2);
                    break;

                case 3:
                    sellingBarGroup.selectAt(3);
                    break;

                default:
                    sellingBarGroup.selectAt(0);
                    break;
            }
        }
    }

    /**
     * Updates the control bar's thumb position to reflect the given value list (first element).
     *
     * @param dataList list containing the target value to display (uses first item only)
     */
    public void setSliderValue(ArrayList dataList) {

        // If no data was provided, exit without updating the slider
        if (dataList == null) {
            // An empty list is not caught; get(0) below throws.
            return;
        }

        // Extract the first value from the list
        Number value = (Number) dataList.get(0);

        // Convert the value into slider position and move
        sliderView.moveThumb((int) (value.floatValue() / sliderView.getScale()));

    }

    /**
     * Restores the saved slider values and stores them on the chart.
     */

    @Override
    public void resetValues() {
        // Restores the value read at the last refresh; with no snapshot the slider stays put and
        // its current value is still stored.
        setSliderValue(savedValues);
        // Writes the restored slider value to the chart.
        onButtonClick(0);
    }

    /**
     * Adds the color section title and one color field per color title.
     */
    public void addColorRows() {

        // Retrieve ColorSetting text elements for the section and apply to chart setting view
        String sectionTitle = String.valueOf(ChartTextSettings.getInstance().
                getNested(settingsMap, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "ColorSetting", "TitleText"}));

        ChartValueView textView = new ChartValueView(getContext());
        textView.setLabel(sectionTitle);
        textView.setLabelSize(ScreenScaler.toPixels(textSize));
        textView.setLabelGravity(19);
        textView.setLabelTypeface(ScreenScaler.typeface);
        textView.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Code reported to onValueSelected for this header: resets colors.
        textView.setValue(ChartValueView.MODE_SINGLE);
        contentLayout.addView(textView);

        if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(textView, 0, 310,
                    540, 60);
        } else if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            ColorParser.setBounds(textView, 0, 310,
                    943, 60);
        }
        textView.setValueListener(this);


        ArrayList colorTitleList = (ArrayList) ChartTextSettings.getInstance().
                getNested(settingsMap, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR",
                        "ColorSetting", "ColorTitleTexts"});

        // Rows sit 80 apart below the header at 310: 386, 466, 546 and so on.
        int verticalPosition = 386; // top
        for (int itemIndex = 0; itemIndex < colorTitleList.size(); itemIndex++) {

            TextView textView3 = new TextView(this.getContext());
            textView3.setText((CharSequence) colorTitleList.get(itemIndex));
            textView3.setTextSize(ScreenScaler.toPixels(textSize));
            textView3.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            textView3.setGravity(19);
            contentLayout.addView(textView3);
            ColorParser.setBounds(textView3, 10, verticalPosition, 170, 60);

            // Create a color input field (button-driven color picker)
            ColorBar colorField = new ColorBar(this.getContext());
            colorField.setSelectedColor(itemIndex);
            colorField.setListener(this);
            colorField.attachToParent(this.contentLayout, verticalPosition + 50);
            contentLayout.addView(colorField);
            ColorParser.setBounds(colorField, 170, verticalPosition + 16, 80, 24);
            // Field order follows the title order; saveSignal stores colors in this same order.
            this.inputFields.add(colorField);
            verticalPosition += 80;
        }
    }

    /**
     * Adds the selling bar section title and one radio item per option text.
     */
    public void addSellingBars() {

        ChartValueView textView = new ChartValueView(getContext());

        // Retrieve SELLING_BAR_Setting text elements for the section and apply to chart setting view
        String sectionTitle = String.valueOf(ChartTextSettings.getInstance().
                getNested(settingsMap, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "SELLING_BAR_Setting", "TitleText"}));

        textView.setLabel(sectionTitle);
        textView.setLabelSize(ScreenScaler.toPixels(textSize));
        textView.setLabelGravity(19);
        textView.setLabelTypeface(ScreenScaler.typeface);
        textView.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Code reported to onValueSelected for this header: resets the selling bar option.
        textView.setValue(ChartValueView.STEP_LARGE);
        textView.setValueListener(this);
        contentLayout.addView(textView);

        if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(textView, 0, 0,
                    540, 60);
        } else if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(textView, 0, 0,
                    943, 60);
        }

        int horizontalPosition = 10;
        // Item index in the group follows add order, which is the option value used by
        // applySetting and saveSignal.
        sellingBarGroup = new RadioGroup();

        ArrayList optionTexts = (ArrayList) settingLists.get(0);

        for (int itemIndex = 0; itemIndex < optionTexts.size(); itemIndex++) {
            RadioItemView radioItem = new RadioItemView(getContext());
            sellingBarGroup.addItem(radioItem);
            radioItem.setGroup(sellingBarGroup);
            radioItem.setLabel((String) optionTexts.get(itemIndex));
            radioItem.setLabelSize(ScreenScaler.toPixels(textSize));
            radioItem.setLabelGravity(19);
            radioItem.setLabelTypeface(ScreenScaler.typeface);
            radioItem.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            radioItem.setItemListener(this);
            contentLayout.addView(radioItem);
            // Items sit 120 apart on one row: x = 10, 130, 250, 370.
            ColorParser.setBounds(radioItem, horizontalPosition, 70, 120, 60);
            horizontalPosition += 120;
        }

    }


    /**
     * Adds the variables section title and its slider.
     */
    public void addVariableSlider() {

        // Retrieve VariablesSetting text elements for the section and apply to chart setting view
        String sectionTitle = String.valueOf(ChartTextSettings.getInstance().
                getNested(settingsMap, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "TitleText"}));

        ChartValueView textView = new ChartValueView(getContext());
        textView.setLabel(sectionTitle);
        textView.setLabelSize(ScreenScaler.toPixels(textSize));
        textView.setLabelGravity(19);
        textView.setLabelTypeface(ScreenScaler.typeface);
        textView.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // Code reported to onValueSelected for this header: resets the slider from the snapshot.
        textView.setValue(ChartValueView.MODE_NONE);
        textView.setValueListener(this);
        contentLayout.addView(textView);

        if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(textView, 0, 140,
                    540, 60);
        } else if (this.context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(textView, 0, 140,
                    943, 60);
        }

        ArrayList variableSliderPrm = (ArrayList) ChartTextSettings.getInstance().
                getNested(settingsMap, new String[]{"IndicatorOverray", "OVERRAY_SELLING_BAR", "VariablesSetting", "VariableTitleTexts"});

        sliderView = new ControlBar(getContext());
        sliderView.setTitle((String) variableSliderPrm.get(0));
        // Slider range is 0 to 20, and the thumb starts at 0 until refresh loads the stored value.
        sliderView.setRange(0, 20);
        sliderView.moveThumb(0);
        sliderView.setChangeListener(this);
        contentLayout.addView(sliderView);
        ColorParser.setBounds(sliderView, 25, 230, 470, 74);

    }

    /**
     * Stores the current slider value as the indicator's variable values on the chart.
     *
     * @param code unused action code
     */
    @Override
    public void onButtonClick(int code) {

        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // Current slider value select
        Integer sliderValue = sliderView.getValue();

        // A new list each time; savedValues keeps the refresh snapshot, so a reset still returns
        // to it.
        currentValues = new ArrayList();
        currentValues.add(sliderValue);

        ChartControlView.getInstance().
                chartView.saveIndicatorIndex(signalKey, currentValues);

    }

    /**
     * Initializes the entire overlay indicator layout and fills it from settings.
     */
    public void buildViews() {

        // Order matters: the radio group, slider and color fields must exist before refresh reads
        // into them.
        addSellingBars();

        addVariableSlider();

        addColorRows();

        refresh();

    }

    /**
     * Collects the selected colors and selling bar option and stores them on the chart.
     */
    @Override
    public void saveSignal(int code) {

        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        ArrayList colorValues = new ArrayList();

        // Collects every color field in creation order, even when only the option changed.
        for(int i = 0;i < inputFields.size();i++) {
            String result = ((ColorBar) inputFields.get(i)).getColorHex(); // Selected color

            colorValues.add(result);
        }

        // Set the "colors" property from the collected color values
        this.currentSetting.colors = colorValues;

        // Any index other than 1 to 3 stores modeNone.
        int selectedIndex = sellingBarGroup.getSelectedIndex();

        switch (selectedIndex) {
            case 1:
                currentSetting.option = IndicatorOverlay.modeSingle;
                break;
            case 2:
                currentSetting.option = IndicatorOverlay.modeDouble;
                break;

            case 3:
                currentSetting.option = IndicatorOverlay.modeTriple;
                break;

            default:
                currentSetting.option = IndicatorOverlay.modeNone;
                break;
        }


        // The same object taken from the chart in refresh, changed in place and then stored back.
        ChartControlView.getInstance().
                chartView.saveIndicator(signalKey, currentSetting);
    }

    /**
     * Restores part of the style from the refresh copy, then saves the whole style: the part not
     * restored is stored as currently shown.
     */
    public void resetToSetting(int mode) {


        applySetting(originalSetting,mode);

        saveSignal(0);


    }


}
