/*
 * Edits a sub-chart indicator stored under SUB_DISPARITY, with a slider block for its variables
 * and one series row per variable value, each row holding a visibility box, a value label, a color
 * bar, a width combo and a line-type combo. refresh reads the variable list from the chart view,
 * builds the widgets on first use, writes the values into sliders and labels, and loads each
 * series' LineStyle into models while copying it into snapshots. Slider moves and series edits are
 * saved through the chart view at once, by onRangeChanged and saveSignal. refreshAll and
 * resetValues put back the state the last refresh captured.
 */
package app.chart.indicator.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.ChartValueView;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
import app.chart.dropdown.ControlBar;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SubIndicatorPanel extends ChartSettingView {
    private HashMap config2 = null;
    private ArrayList titles = null;
    /**
     * Prefix for the value labels once applyValues or a slider update has run; String.valueOf
     * turns a missing setting into the text "null".
     */
    private String valueLabel = "";
    /**
     * Live LineStyle objects, one per series, filled by refresh; saveSignal edits them in place.
     */
    ArrayList models;
    ArrayList snapshots;
    /**
     * Copy of the variable values at refresh; it sets the series row count when building and is
     * what resetValues restores.
     */
    ArrayList sourceValues;
    /**
     * The list from the chart view, changed in place by onRangeChanged and saved whole.
     */
    ArrayList values2;
    /**
     * Series value labels, index-aligned with the other row widget lists.
     */
    ArrayList valueViews = new ArrayList();

    public SubIndicatorPanel(Context context) {
        super(context);

        config2 = ChartTextSettings.getInstance().getChartSettings();
        titles = (ArrayList) ChartTextSettings.getInstance().getNested(config2, new String[]{"IndicatorSub", "DetailTitles"});
        valueLabel = String.valueOf(ChartTextSettings.getInstance().getNested(config2, new String[]{"IndicatorSub", "SUB_DISPARITY", "TitleText"}));

        signalKey = "SUB_DISPARITY";
    }

    // 시리즈 키는 1부터 시작
    public String formatSeriesName(String key, int seriesIndex) {
        // Index 0 yields "SUB_DISPARITY+1" for the key this panel uses.
        return String.format("%s+%d", key, seriesIndex + 1);
    }

    @Override
    public void refresh() {
        if (signalKey.equals("")) {
            return;
        }
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        values2 = ChartControlView.getInstance().chartView.getIndicatorIndex(signalKey);
        // Without a variable list, nothing is built or loaded.
        if (values2 == null) {
            return;
        }
        // The copy must exist before the build step, because buildIndicatorRows sizes its rows
        // from it.
        sourceValues = new ArrayList();
        sourceValues.addAll(values2);

        // Widgets are built only while both lists are empty, so a later refresh with a different
        // value count keeps the original rows.
        if (this.rangeSliders.size() == 0 && this.toggleBoxes.size() == 0) {
            buildVariableRows();
            buildIndicatorRows();
        }
        applyValues(values2);

        int signalCount = sourceValues.size();
        snapshots = new ArrayList();
        models = new ArrayList();
        for (int index = 0; index < signalCount; index++) {
            // Series keys run from SUB_DISPARITY+1 upward, one for each variable value.
            LineStyle source = ChartControlView.getInstance().chartView.getIndicator(this.formatSeriesName(signalKey, index));

            // Copy kept for refreshAll; later edits go to source, not to this copy.
            LineStyle snapshot = new LineStyle(source);
            snapshots.add(snapshot);

            models.add(source);
            applySignal(source, index);
        }
    }

    @Override
    public void applySignal(LineStyle signal, int index) {
        if (signal != null) {
            // Row widgets for series i sit at position i in each list.
            CheckableButton saveBox = (CheckableButton) this.toggleBoxes.get(index);
            if (saveBox != null) {
                saveBox.setChecked(signal.visible);
            }

            if (signal.colors != null || signal.colorDefaults != null) {
                ArrayList resolved = ThemeManager.getInstance().resolveTexts(signal.colorDefaults, signal.colors);
                ColorBar colorBar = (ColorBar) inputFields.get(index);
                if (colorBar != null) {
                    // Each row has one color bar, so only the first resolved color is shown.
                    colorBar.setColorHex((String) resolved.get(0));
                }
            }

            LineWidthComboBox saveBar = (LineWidthComboBox) thicknessSliders.get(index);
            if (saveBar != null) {
                // Width 1 selects combo item 0; the int cast drops fractions, so 2.5 selects item
                // 1.
                saveBar.selectIndex((int) signal.width - 1);
            }
            ComboBox linetypeSelect = (ComboBox) this.dashViews.get(index);
            if (linetypeSelect != null) {
                // Empty or missing dashes select item 0, the solid type; any dash list selects
                // item 1.
                if (signal.dashes == null || signal.dashes.size() == 0) {
                    linetypeSelect.selectIndex(0);
                } else {
                    linetypeSelect.selectIndex(1);
                }
            }
        }
    }

    @Override
    public void onRangeChanged(ControlBar changedSlider) {
        if (ChartControlView.getInstance().chartView == null)
            return;

        // The position set in buildVariableRows is the index of the value this slider controls.
        int sliderIndex = changedSlider.getPosition();
        Integer value = changedSlider.getValue();

        // Stored as a Double, e.g. 14 becomes 14.0, then the full list is saved.
        values2.set(sliderIndex, Double.valueOf(value));
        ChartControlView.getInstance().chartView.saveIndicatorIndex(signalKey, values2);
        TextView valueView = (TextView) valueViews.get(sliderIndex);
        // The series label at the slider's index becomes valueLabel followed by the value, e.g. "
        // 14", replacing the option-title prefix it was built with.
        valueView.setText(String.format("%s %d", valueLabel, value));
    }

    @Override
    public void applyValues(ArrayList input) {
        if (input != null) {
            // Loops over the sliders, not the input, so the input needs at least as many entries
            // as there are sliders; labels past the slider count are left as built.
            for (int index = 0; index < this.rangeSliders.size(); index++) {
                ControlBar slider = (ControlBar) this.rangeSliders.get(index);
                Number value = (Number) input.get(index);
                // The thumb position is the value divided by the scale and truncated: 45 with a
                // scale of 2 gives 22.
                slider.moveThumb((int) (value.floatValue() / slider.getScale()));

                TextView valueView = (TextView) valueViews.get(index);
                valueView.setText(String.format("%s %d", valueLabel, value.intValue()));
            }
            return;
        }
    }

    @Override
    public void refreshAll() {
        // Requires a prior refresh. Widgets take each snapshot first, then saveSignal reads them
        // back into the live models and saves; running the save loop first would store the
        // unrestored widget state.
        int signalCount = snapshots.size();
        for (int index = 0; index < signalCount; index++) {
            LineStyle snapshot = (LineStyle) snapshots.get(index);
            applySignal(snapshot, index);
        }

        for (int index = 0; index < signalCount; index++) {
            saveSignal(index);
        }
    }

    @Override
    public void resetValues() {
        // Restores sliders and labels from the refresh-time copy, then runs every slider through
        // onRangeChanged so values2 matches and is saved.
        applyValues(sourceValues);

        for (int index = 0; index < rangeSliders.size(); index++) {
            ControlBar slider = (ControlBar) rangeSliders.get(index);
            this.onRangeChanged(slider);
        }
    }

    public void buildIndicatorRows() {
        // 섹션 제목
        ChartValueView header = new ChartValueView(getContext());
        // The second detail title heads the series block, placed at y 340 below the variables
        // block.
        header.setLabel((String) titles.get(1));
        header.setLabelSize(ScreenScaler.toPixels(ChartSettingView.textSize));
        header.setLabelGravity(Gravity.CENTER | Gravity.LEFT);
        header.setLabelTypeface(ScreenScaler.typeface);
        header.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        header.setValue(ChartValueView.MODE_SINGLE);
        header.setValueListener(this);

        this.contentLayout.addView(header);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(header, 0, 340, 540, 60);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(header, 0, 340, 943, 60);
        }

        // One row per variable value from the refresh copy; rows start at 416 and step 80, so row
        // 2 starts at 576.
        int signalCount = sourceValues.size();
        ArrayList optionTitles = (ArrayList) ChartTextSettings.getInstance().getNested(config2, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "OptionTitleTexts"});
        ArrayList linetypes = (ArrayList) ChartTextSettings.getInstance().getNested(config2, new String[]{"IndicatorSub", "SUB_DISPARITY", "AppearanceSetting", "LineOptions", "LineValues"});
        int startY = 416;

        // 시리즈별 행: 표시 여부, 값, 색, 굵기, 선 종류
        for (int index = 0; index < signalCount; index++) {
            CheckableButton saveBox = new CheckableButton(getContext());
            saveBox.setIndex(index);
            saveBox.setOnClickListener(new DetailToggleListener(this));
            this.contentLayout.addView(saveBox);
            ColorParser.setBounds(saveBox, 17, startY + 14, 40, 40);
            this.toggleBoxes.add(saveBox);

            Number value = (Number) values2.get(index);

            TextView valueView = new TextView(getContext());
            // The initial text uses the first option title; applyValues and onRangeChanged later
            // write valueLabel instead.
            valueView.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
            // A fixed size of 12 here, not the shared textSize used by the headers.
            valueView.setTextSize(ScreenScaler.toPixels(12.0F));
            valueView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            valueView.setGravity(Gravity.CENTER | Gravity.LEFT);

            this.contentLayout.addView(valueView);
            ColorParser.setBounds(valueView, 60, startY, 100, 60);
            this.valueViews.add(valueView);

            ColorBar colorBar = new ColorBar(getContext());
            colorBar.setSelectedColor(index);
            // The slot equals the row index, and this panel is the listener.
            colorBar.setListener(this);
            colorBar.attachToParent(this.contentLayout, startY + 50);
            this.contentLayout.addView(colorBar);
            ColorParser.setBounds(colorBar, 170, startY + 16, 80, 24);
            this.inputFields.add(colorBar);

            LineWidthComboBox saveBar = new LineWidthComboBox(getContext());
            saveBar.setValue(index);
            saveBar.setListener(this);
            saveBar.bindTo(this.contentLayout, 280, startY + 53, 100);
            this.contentLayout.addView(saveBar);
            ColorParser.setBounds(saveBar, 280, startY + 3, 100, 50);
            this.thicknessSliders.add(saveBar);

            ComboBox linetypeSelect = new ComboBox(getContext());
            linetypeSelect.setValue(index);
            linetypeSelect.setListener(this);
            // saveSignal treats the first line-type entry as solid and every other entry as
            // dashed.
            linetypeSelect.setEntries(linetypes, this.contentLayout, 406, startY + 53, 100);
            this.contentLayout.addView(linetypeSelect);
            ColorParser.setBounds(linetypeSelect, 406, startY + 3, 100, 50);
            this.dashViews.add(linetypeSelect);

            startY += 80;
        }
    }

    public void buildVariableRows() {
        // 섹션 제목
        ChartValueView header = new ChartValueView(getContext());
        header.setLabel((String) titles.get(0));
        header.setLabelSize(ScreenScaler.toPixels(ChartSettingView.textSize));
        header.setLabelGravity(Gravity.CENTER | Gravity.LEFT);
        header.setLabelTypeface(ScreenScaler.typeface);
        header.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        header.setValue(ChartValueView.MODE_NONE);
        header.setValueListener(this);

        this.contentLayout.addView(header);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(header, 0, 0, 540, 60);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(header, 0, 0, 943, 60);
        }

        int signalCount = sourceValues.size();
        // A local list that shadows the titles field; its length sets the slider count.
        ArrayList titles = (ArrayList) ChartTextSettings.getInstance().getNested(config2, new String[]{"IndicatorSub", "SUB_DISPARITY", "VariablesSetting", "VariableTitleTexts"});
        int startY = 90;

        // 변수별 슬라이더 행
        for (int index = 0; index < titles.size(); index++) {
            ControlBar slider = new ControlBar(getContext());
            slider.setTitle((String) titles.get(index));
            // Range 0 to 300, with the thumb at 0 until applyValues moves it; the position records
            // the slider's index into values2.
            slider.setRange(0, 300);
            slider.moveThumb(0);
            slider.setPosition(index);
            slider.setChangeListener(this);
            this.contentLayout.addView(slider);
            ColorParser.setBounds(slider, 25, startY, 470, 74);
            this.rangeSliders.add(slider);

            startY += 80;
        }
    }

    public void reload() {
        this.refresh();
    }

    @Override
    public void saveSignal(int index) {
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // Requires refresh to have filled models up to this index.
        LineStyle signal = (LineStyle) models.get(index);

        CheckableButton saveBox = (CheckableButton) this.toggleBoxes.get(index);
        signal.visible = saveBox.isChecked();

        ColorBar colorBar = (ColorBar) this.inputFields.get(index);

        ArrayList colors = new ArrayList();
        colors.add(colorBar.getColorHex());
        // Replaces all colors with the single hex chosen in this row.
        signal.colors = colors;

        LineWidthComboBox thicknessSlider = (LineWidthComboBox) this.thicknessSliders.get(index);
        // Combo item 0 stores width 1; applySignal reverses this by subtracting one.
        signal.width = (thicknessSlider.getSelected() + 1);

        ComboBox linetypeSelect = (ComboBox) this.dashViews.get(index);
        ArrayList dashes = new ArrayList();
        // 실선이 아니면 고정 점선 패턴
        if (linetypeSelect.getSelected() != 0) {
            // Four values of 2; applySignal treats any non-empty list as item 1.
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
        }
        signal.dashes = dashes;
        // The series label is cleared on every save.
        signal.label = "";

        // Saved under the series key, e.g. index 1 under SUB_DISPARITY+2.
        ChartControlView.getInstance().chartView.saveIndicator(formatSeriesName(signalKey, index), signal);
    }
}
