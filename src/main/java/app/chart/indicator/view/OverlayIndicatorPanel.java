/*
 * Edits a moving-average overlay stored under the key OVERRAY_MA: a block of integer sliders for
 * its variables and eight series rows, each with a visibility box, a value label, a color bar, a
 * width combo and a line-type combo. refresh pulls the variable list from the chart view, builds
 * the widgets on its first successful call, pushes values into sliders and labels, and loads each
 * series' LineStyle (keys OVERRAY_MA+1, OVERRAY_MA+2 and so on) into models while keeping a copy
 * in snapshots. Widget changes flow back through onRangeChanged for variables and saveSignal for
 * series, and both save through the chart view at once. refreshAll and resetValues restore what
 * the last refresh captured.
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
import app.chart.dropdown.ColorBarListener;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
import app.chart.dropdown.ControlBar;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class OverlayIndicatorPanel extends ChartSettingView implements ColorBarListener {
    /**
     * Live LineStyle objects from the chart view, one per series; saveSignal edits these in place,
     * so refresh must run before any save.
     */
    private ArrayList models;
    /**
     * Copy of the variable values taken at refresh, kept apart from values3 so resetValues can
     * restore them after slider moves have changed values3.
     */
    private ArrayList valuesCopy;
    /**
     * Per-series copies built with new LineStyle(signal) at refresh, read back by refreshAll.
     */
    private ArrayList snapshots;
    /**
     * The list returned by the chart view for the key; onRangeChanged edits it in place and saves
     * it back whole.
     */
    private ArrayList values3;
    /**
     * Series value labels in row order; refresh also treats an empty list as the sign that no
     * widgets have been built yet.
     */
    private ArrayList valueViews = new ArrayList();
    private ArrayList optionTitles = null;
    private HashMap config4 = null;
    private ArrayList titles = null;

    public OverlayIndicatorPanel(Context context) {
        super(context);

        config4 = ChartTextSettings.getInstance().getChartSettings();
        titles = (ArrayList) ChartTextSettings.getInstance().getNested(config4, new String[]{"DetailTitles"});
        optionTitles = (ArrayList) ChartTextSettings.getInstance().getNested(config4, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "OptionTitleTexts"});

        signalKey = "OVERRAY_MA";

        // The content area is 1800 high in either orientation and 540 or 943 wide, enough for the
        // last series row, which ends at 1436.
        if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(contentLayout, 0, 0, 540, 1800);
        } else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            ColorParser.setBounds(contentLayout, 0, 0, 943, 1800);
        }
    }

    // 시리즈 키는 1부터 시작
    public String formatSeriesName(String key, int seriesIndex) {
        // Index 0 gives "OVERRAY_MA+1" and index 7 gives "OVERRAY_MA+8" for the key this panel
        // uses.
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

        // values
        values3 = ChartControlView.getInstance().chartView.getIndicatorIndex(signalKey);
        if (values3 != null) {
            valuesCopy = new ArrayList();
            valuesCopy.addAll(values3);
        } else {
            return;
        }

        // Widgets are built once and reused by later refreshes. Variable rows go first, and
        // buildOverlayRows reads values3, which must hold at least eight entries at this point.
        if (valueViews.isEmpty()) {
            buildVariableRows();
            buildOverlayRows();
        }
        applyValues(values3);

        // The series count is the size of the variable list, so it must not exceed the eight rows
        // built, or the widget lists are read past their end.
        int seriesCount = valuesCopy != null ? valuesCopy.size() : 0;
        snapshots = new ArrayList();
        models = new ArrayList();
        for (int index = 0; index < seriesCount; index++) {
            LineStyle signal = ChartControlView.getInstance().chartView.getIndicator(this.formatSeriesName(signalKey, index));

            // Taken before any edit so refreshAll can put this series back to its state at this
            // refresh.
            LineStyle signalSnapshot = new LineStyle(signal);
            snapshots.add(signalSnapshot);

            models.add(signal);
            applySignal(signal, index);
        }
    }

    @Override
    public void applySignal(LineStyle signal, int index) {
        if (signal != null) {
            // Widgets for series i sit at position i of each list, in the order buildOverlayRows
            // added them.
            CheckableButton toggleViews = (CheckableButton) this.toggleBoxes.get(index);
            if (toggleViews != null) {
                toggleViews.setChecked(signal.visible);
            }

            if (signal.colors != null || signal.colorDefaults != null) {
                // Only the first resolved color is shown, because each series row has a single
                // color bar.
                ArrayList resolved = ThemeManager.getInstance().resolveTexts(signal.colorDefaults, signal.colors);
                ColorBar colorBar = (ColorBar) inputFields.get(index);
                if (colorBar != null) {
                    colorBar.setColorHex((String) resolved.get(0));
                }
            }

            LineWidthComboBox saveBar = (LineWidthComboBox) thicknessSliders.get(index);
            if (saveBar != null) {
                // Widths map to the combo item one below them: width 1 selects item 0 and width 3
                // selects item 2; the int cast drops any fraction, so 2.5 selects item 1.
                saveBar.selectIndex((int) signal.width - 1);
            }
            ComboBox linetypeSelect = (ComboBox) this.dashViews.get(index);
            if (linetypeSelect != null) {
                // An empty or missing dash list selects item 0, and any non-empty list selects
                // item 1, whatever its pattern.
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

        // buildVariableRows set each slider's position to its row index, so this addresses the
        // matching entry of values3.
        int sliderIndex = changedSlider.getPosition();
        Integer value = changedSlider.getValue();

        // Stored as a Double, e.g. slider value 20 becomes 20.0, and the whole list is saved at
        // once.
        this.values3.set(sliderIndex, Double.valueOf(value));
        ChartControlView.getInstance().chartView.saveIndicatorIndex(this.signalKey, this.values3);
        // The series label at the same index is rewritten as the first option title followed by
        // the new value, e.g. value 20 gives that title and " 20".
        TextView valueView = (TextView) valueViews.get(sliderIndex);
        valueView.setText(String.format("%s %d", optionTitles.get(0), value));
    }

    @Override
    public void applyValues(ArrayList input) {
        if (input != null) {
            // The loop runs over the input length, which must not exceed the number of sliders or
            // value labels.
            int seriesCount = input.size();

            for (int index = 0; index < seriesCount; index++) {
                ControlBar slider = (ControlBar) this.rangeSliders.get(index);
                Number value = (Number) input.get(index);
                // The thumb position is the value divided by the slider's scale and truncated,
                // e.g. 21 with a scale of 2 gives 10.
                slider.moveThumb((int) (value.floatValue() / slider.getScale()));

                TextView valueView = (TextView) valueViews.get(index);
                valueView.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
            }
            return;
        }
    }

    @Override
    public void refreshAll() {
        // Requires a prior refresh. Widgets first take each snapshot, then saveSignal copies the
        // widget state into the live models and saves them; the order matters because saveSignal
        // reads the widgets, not the snapshots.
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
    public void onColorPicked(int slot) {
        saveSignal(slot);
    }

    @Override
    public void resetValues() {
        // Sliders and labels go back to the values copied at refresh, then every slider is pushed
        // through onRangeChanged so values3 takes the same numbers and is saved.
        applyValues(valuesCopy);

        for (int index = 0; index < rangeSliders.size(); index++) {
            ControlBar slider = (ControlBar) this.rangeSliders.get(index);
            this.onRangeChanged(slider);
        }
    }

    public void buildOverlayRows() {
        // 섹션 제목
        ChartValueView header = new ChartValueView(getContext());
        // The second detail title heads the series section; the first heads the variables section.
        header.setLabel((String) titles.get(1));
        header.setLabelSize(ScreenScaler.toPixels(ChartSettingView.textSize));
        header.setLabelGravity(Gravity.CENTER | Gravity.LEFT);
        header.setLabelTypeface(ScreenScaler.typeface);
        header.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        header.setValue(ChartValueView.MODE_SINGLE);
        header.setValueListener(this);

        this.contentLayout.addView(header);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The series header sits at y 740, below the variable sliders; its width follows
            // orientation as in the constructor.
            ColorParser.setBounds(header, 0, 740, 540, 60);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(header, 0, 740, 943, 60);
        }

        // Fixed at eight rows, whatever the number of variables.
        int seriesCount = 8;
        // Row i starts at 816 + 80 * i, so the last row, i = 7, starts at 1376.
        int startY = 816;

        // 시리즈별 행: 표시 여부, 값, 색, 굵기, 선 종류
        for (int index = 0; index < seriesCount; index++) {
            CheckableButton saveBox = new CheckableButton(getContext());
            saveBox.setIndex(index);
            // A click flips the box and saves this row's series.
            saveBox.setOnClickListener(new RowClickListener(this));
            this.contentLayout.addView(saveBox);
            ColorParser.setBounds(saveBox, 17, startY + 14, 40, 40);
            this.toggleBoxes.add(saveBox);

            // values3 needs an entry for every row here; the label shows only its integer part.
            Number value = (Number) values3.get(index);

            TextView valueView = new TextView(getContext());
            valueView.setText(String.format("%s %d", optionTitles.get(0), value.intValue()));
            valueView.setTextSize(ScreenScaler.toPixels(ChartSettingView.textSize));
            valueView.setTypeface(ScreenScaler.typeface);
            valueView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            valueView.setGravity(Gravity.CENTER | Gravity.LEFT);

            this.contentLayout.addView(valueView);
            ColorParser.setBounds(valueView, 60, startY, 100, 60);
            this.valueViews.add(valueView);

            ColorBar colorBar = new ColorBar(getContext());
            // The slot equals the row index, which onColorPicked hands to saveSignal.
            colorBar.setSelectedColor(index);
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

            // Line-type labels from the settings; saveSignal treats the first item as solid and
            // any other item as dashed.
            ArrayList linetypes = (ArrayList) ChartTextSettings.getInstance().getNested(config4, new String[]{"IndicatorOverray", "OVERRAY_MA", "AppearanceSetting", "LineOptions", "LineValues"});
            ComboBox linetypeSelect = new ComboBox(getContext());
            linetypeSelect.setValue(index);
            linetypeSelect.setListener(this);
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
        // The variables header uses MODE_NONE, unlike the series header, which uses MODE_SINGLE.
        header.setValue(ChartValueView.MODE_NONE);
        header.setValueListener(this);

        this.contentLayout.addView(header);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(header, 0, 0, 540, 60);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(header, 0, 0, 943, 60);
        }

        // This local list shadows the titles field and decides how many sliders are built.
        ArrayList titles = (ArrayList) ChartTextSettings.getInstance().getNested(config4, new String[]{"IndicatorOverray", "OVERRAY_MA", "VariablesSetting", "VariableTitleTexts"});
        int startY = 90;

        // 변수별 슬라이더 행
        for (int index = 0; index < titles.size(); index++) {
            ControlBar slider = new ControlBar(getContext());
            slider.setTitle((String) titles.get(index));
            // Each slider covers 0 to 300 and records its row index through setPosition, which
            // onRangeChanged uses to pick the value to change.
            slider.setRange(0, 300);
            slider.setPosition(index);
            slider.setChangeListener(this);
            ColorParser.setBounds(slider, 25, startY, 475, 74);
            this.contentLayout.addView(slider);
            this.rangeSliders.add(slider);

            startY += 80;
        }
    }

    @Override
    public void onColorSelected(int slot) {
    }

    public void reload() {
        this.refresh();
    }

    @Override
    public void saveSignal(int index) {
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // The live model captured by refresh; editing it and then saving replaces the stored
        // series.
        LineStyle signal = (LineStyle) models.get(index);

        CheckableButton saveBox = (CheckableButton) this.toggleBoxes.get(index);
        signal.visible = saveBox.isChecked();

        ColorBar colorBar = (ColorBar) this.inputFields.get(index);
        ArrayList colors = new ArrayList();
        // The color list is replaced with a single hex from the bar, dropping any other colors the
        // series had.
        colors.add(colorBar.getColorHex());
        signal.colors = colors;

        LineWidthComboBox thicknessSlider = (LineWidthComboBox) this.thicknessSliders.get(index);
        // This is the inverse of applySignal: combo item 0 stores width 1 and item 2 stores width
        // 3.
        signal.width = (thicknessSlider.getSelected() + 1);

        ComboBox linetypeSelect = (ComboBox) this.dashViews.get(index);
        ArrayList dashes = new ArrayList();
        // 실선이 아니면 고정 점선 패턴
        if (linetypeSelect.getSelected() != 0) {
            // Four entries of 2 each. applySignal only checks that the list is non-empty, so any
            // dashed choice reads back as item 1.
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
            dashes.add(Float.valueOf(2));
        }
        signal.dashes = dashes;

        // Saved under the series key, e.g. index 0 under OVERRAY_MA+1.
        ChartControlView.getInstance().chartView.saveIndicator(formatSeriesName(signalKey, index), signal);
    }
}
