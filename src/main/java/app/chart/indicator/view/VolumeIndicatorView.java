/*
 * Builds and runs the settings panel for the SUB_VOLUME sub-indicator: a two-way volume display
 * type choice, a five-way MA condition choice with three group colours, sliders for the MA
 * parameters and one style row per MA line, all placed at fixed coordinates whose width depends on
 * orientation. rebuildAll creates the top two blocks, then loadData reads the chart's index list
 * and LineStyles through ChartControlView, keeps backup copies and fills every control. Control
 * callbacks write straight back to the chart: saveSettings encodes both radio choices into the
 * main record's option, saveSignal writes one MA line and onRangeChanged the index list. Section
 * headers report a code to onValueSelected, which restores that section from the backups.
 */
package app.chart.indicator.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ChartValueView;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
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

public class VolumeIndicatorView extends ChartSettingView implements RadioSelectListener {
    /**
     * Header codes handled by onValueSelected: 0 and 1 go to setMode, 3 restores line styles
     * through refreshAll, and 2 or any other code resets the slider values.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_VOLUME = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    /**
     * Header code of the MA condition block built in buildVolumeOptions; it equals MODE_VOLUME, so
     * selecting that header calls setMode(1).
     */
    private final int volumeCode = 1;
    /**
     * Header code of the slider block; onValueSelected has no branch for 2, so it falls through to
     * resetValues.
     */
    private final int secondCode = 2;
    LabelListener listener;
    /**
     * Snapshot of the chart's index values taken once in loadData; resetValues restores the
     * sliders from it.
     */
    ArrayList originalValues2;
    /**
     * Working index list changed slot by slot in onRangeChanged and saved whole under signalKey.
     */
    ArrayList values4;
    /**
     * Two-item group for the volume display type; its pending index is 1, which is how
     * onItemSelected recognises it.
     */
    RadioGroup volumeGroup;
    /**
     * Five-item MA condition group with pending index 2; its selected index becomes the tens digit
     * of the main record's option.
     */
    RadioGroup maGroup;
    LineStyle volumeRecord;     // 主圖樣式
    /**
     * Made in loadData and read only by setMode, so a restore returns to the state at load time
     * rather than the last save.
     */
    LineStyle volumeRecordCopy; // 用來備份主圖
    ArrayList maRecords;        // MA線群組樣式
    /**
     * Copies matching maRecords row by row, read by refreshAll.
     */
    ArrayList maRecordCopies;   // 用來備份MA線群組
    /**
     * The three bars are filled from volumeRecord's colours in applyOptions and written back as
     * colors[0..2] in saveSettings.
     */
    ColorBar firstInput;        // MA的顏色輸入組件
    ColorBar secondInput;       // MA的顏色輸入組件
    ColorBar thirdInput;        // MA的顏色輸入組件
    /**
     * saveSignal and saveSettings append "+" and the 1-based row to this, the same key
     * formatSuffix builds.
     */
    String maPrefix = "";       // 前綴
    /**
     * Settings text tree that every builder method queries with getNested key paths.
     */
    private HashMap strings = null;
    private ArrayList subtitles = null;     // 副標列表
    private ArrayList optionValues = null;   // 選項文字列表

    public VolumeIndicatorView(Context context) {
        // Only texts and the content size are prepared here; controls are created later by
        // rebuildAll.
        super(context);

        // 取得指標設定資料
        strings = ChartTextSettings.getInstance().getIndicatorSettings();
        // Entries 0 and 1 label the slider header and the line style header built in
        // buildMaOptions.
        subtitles = (ArrayList) ChartTextSettings.getInstance().getNested(strings, new String[]{"IndicatorSub", "DetailTitles"});
        // Entries 0 and 1 label the two volume type radios and are also the texts passed to the
        // label listener.
        optionValues = (ArrayList) ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "VolumeSetting", "OptionValues"});

        // 設定鍵名和前綴
        this.signalKey = "SUB_VOLUME";
        maPrefix = "SUB_VOLUME_MA";

        // Content width is 540 in portrait and 943 in landscape, height 1450; any other
        // orientation leaves the bounds untouched.
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(contentLayout, 0, 0, 540, 1450);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(contentLayout, 0, 0, 943, 1450);
        }
    }

    /**
     * Turns a zero-based row into an MA key, e.g. prefix "SUB_VOLUME_MA" and 0 give
     * "SUB_VOLUME_MA+1", matching the keys the save methods write.
     */
    public String formatSuffix(String prefix, int no) {
        return String.format("%s+%d", prefix, no + 1);
    }

    /**
     * Codes come from the section headers: 0 from buildVolumeRow, 1 from buildVolumeOptions, 2
     * from the slider header and 3 from the style header in buildMaOptions.
     */
    @Override
    public void onValueSelected(int indicatorCode) {
        if (indicatorCode == 0) {
            this.setMode(MODE_NONE);
        } else if (indicatorCode == 1) {
            this.setMode(MODE_VOLUME);
        } else if (indicatorCode == 3) {
            refreshAll();
        } else {
            resetValues();
        }
    }

    /**
     * Copies one MA line's style into the controls of the given row; row must index the lists
     * filled by buildMaOptions.
     */
    @Override
    public void applySignal(LineStyle signal, int row) {
        // A missing LineStyle leaves the row's controls as they are.
        if (signal == null) {
            return;
        }

        // 啟用狀態
        if (this.toggleBoxes.size() > 0) {
            CheckableButton chk = (CheckableButton) this.toggleBoxes.get(row);
            if (chk != null) {
                chk.setChecked(signal.visible);
            }
        }

        if (signal.colors != null || signal.colorDefaults != null) {
            // 處理顏色
            final ThemeManager tm = ThemeManager.getInstance();
            // Colours are resolved from the defaults and stored colours; only entry 0 is shown
            // because each MA row has a single colour bar.
            ArrayList themes = tm.resolveTexts(signal.colorDefaults, signal.colors);
            // 主顏色
            ColorBar cb = (ColorBar) this.inputFields.get(row);
            if (cb != null) {
                cb.setColorHex((String) themes.get(0));
            }
        }
        if (this.thicknessSliders.size() > 0) {
            // 線條樣式
            LineWidthComboBox thick = (LineWidthComboBox) this.thicknessSliders.get(row);
            if (thick != null) {
                // Widths start at 1 while combo indices start at 0, e.g. width 3 selects index 2;
                // saveSignal adds the 1 back.
                thick.selectIndex((int) signal.width - 1);
            }
        }
        if (this.dashViews.size() > 0) {
            // 虛線樣式
            ComboBox dash = (ComboBox) this.dashViews.get(row);
            if (dash != null) {
                // Any non-empty dash list shows as entry 1, so the exact pattern is not kept;
                // saveSignal writes four 2f values for it.
                if (signal.dashes != null && signal.dashes.size() != 0) {
                    dash.selectIndex(1);
                } else {
                    dash.selectIndex(0);
                }
            }
        }
    }

    /**
     * Handles a radio tap in either group, then saves both groups through saveSettings regardless
     * of which one changed.
     */
    @Override
    public void onItemSelected(RadioItemView rb) {
        // 顯示選取
        rb.getGroup().selectItem(rb);
        // 看看是不是在設定「標題」選項
        if (rb.getGroup().getPendingIndex() != -1) {
            // Only the volume type group, with pending index 1, updates the label: optionValues[0]
            // for index 0, optionValues[1] for any other index.
            if (rb.getGroup().getPendingIndex() == 1) {
                if (rb.getGroup().getSelectedIndex() == 0) {
                    if (this.listener != null) {
                        this.listener.onLabelChanged((String) optionValues.get(0));
                    }
                } else {
                    if (this.listener != null) {
                        this.listener.onLabelChanged((String) optionValues.get(1));
                    }
                }
            }
        }
        // 儲存設定內容
        this.saveSettings();
    }

    /**
     * The bar's position is the row set in buildMaOptions, so values4 must hold at least as many
     * entries as there are sliders.
     */
    @Override
    public void onRangeChanged(ControlBar bar) {
        // 取得圖表控制器
        final ChartControlView controller = ChartControlView.getInstance();
        // Without a chart nothing is stored and values4 is left unchanged.
        if (controller.chartView == null) {
            return;
        }

        // 改變指定圖表資料
        int row = bar.getPosition();
        Integer value = bar.getValue();
        // Only one slot changes, but the whole list is passed to saveIndicatorIndex under
        // signalKey.
        this.values4.set(row, value);
        // 寫入圖表資料
        controller.chartView.saveIndicatorIndex(signalKey, values4);
    }

    /**
     * The listener may stay null; every call site checks before sending label text.
     */
    public void setListener(LabelListener listener) {
        this.listener = listener;
    }

    /**
     * Restores every MA line's style from the load-time copies: first all rows' controls, then
     * saveSignal writes each row back from those controls. Needs loadData to have built
     * maRecordCopies.
     */
    @Override
    public void refreshAll() {
        int size = this.maRecordCopies.size();
        for (int i = 0; i < size; i++) {
            LineStyle ll = (LineStyle) this.maRecordCopies.get(i);
            this.applySignal(ll, i);
        }
        for (int i = 0; i < size; i++) {
            this.saveSignal(i);
        }
    }

    /**
     * Negative rows save the whole volume record, including the three group colours; zero or more
     * saves just that MA line.
     */
    @Override
    public void onColorPicked(int row) {
        if (row < 0) {
            this.saveSettings();
        } else {
            this.saveSignal(row);
        }
    }

    /**
     * 套用圖表顯示類型，並顯示出對應的選項
     */
    public void applyOptions(LineStyle signal, int option) {
        // Option 0 reads the units digit: 5 picks the second volume type and any other digit the
        // first, e.g. 25 gives index 1 and 24 index 0.
        if (option == 0) {
            if (signal.option % 10 != 5) {
                this.volumeGroup.selectAt(0);
                if (this.listener != null) {
                    this.listener.onLabelChanged((String) this.optionValues.get(0));
                }
            } else {
                this.volumeGroup.selectAt(1);
                if (this.listener != null) {
                    this.listener.onLabelChanged((String) this.optionValues.get(1));
                }
            }
        } else {
            // Other options read the tens: 25 - 5 = 20 selects MA index 2, while tens outside
            // 10-40, including 0, select index 0. This reverses the encoding in saveSettings.
            switch (signal.option - (signal.option % 10)) {
                case 10:
                    this.maGroup.selectAt(1);
                    break;
                case 20:
                    this.maGroup.selectAt(2);
                    break;
                case 30:
                    this.maGroup.selectAt(3);
                    break;
                case 40:
                    this.maGroup.selectAt(4);
                    break;
                default:
                    this.maGroup.selectAt(0);
            }
            // 顯示顏色組合
            final ThemeManager tm = ThemeManager.getInstance();
            // At least three resolved colours are needed, one per group bar, and the bars exist
            // only after buildVolumeOptions.
            ArrayList themes = tm.resolveTexts(signal.colorDefaults, signal.colors);
            this.firstInput.setColorHex((String) themes.get(0));
            this.secondInput.setColorHex((String) themes.get(1));
            this.thirdInput.setColorHex((String) themes.get(2));
        }
    }

    /**
     * applyValues is handed the load-time snapshot; each slider then goes through onRangeChanged,
     * which copies its current value into values4 and saves the whole list.
     */
    @Override
    public void resetValues() {
        this.applyValues(this.originalValues2);
        // 更新MA數據的值
        for (int i = 0; i < this.rangeSliders.size(); i++) {
            ControlBar bar = (ControlBar) this.rangeSliders.get(i);
            this.onRangeChanged(bar);
        }
    }

    /**
     * Builds the MA condition block: a header reporting volumeCode, five radios in maGroup and
     * three titled colour bars. Must run before loadData, whose applyOptions calls use maGroup and
     * the three bars.
     */
    public void buildVolumeOptions() {
        // String.valueOf turns a missing title into the text "null" instead of failing.
        String title = String.valueOf(ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting", "TitleText"}));

        ChartValueView lb = new ChartValueView(this.getContext());
        lb.setLabel(title);
        lb.setLabelSize(ScreenScaler.toPixels(textSize));
        lb.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lb.setLabelTypeface(ScreenScaler.typeface);
        lb.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // volumeCode is 1, so this header restores the MA condition and colours via setMode(1).
        lb.setValue(volumeCode);
        lb.setValueListener(this);
        this.contentLayout.addView(lb);
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(lb, 0, 140, 540, 60);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(lb, 0, 140, 943, 60);
        }

        // 添加選項控件
        RadioItemView rb1 = new RadioItemView(this.getContext());
        RadioItemView rb2 = new RadioItemView(this.getContext());
        RadioItemView rb3 = new RadioItemView(this.getContext());
        RadioItemView rb4 = new RadioItemView(this.getContext());
        RadioItemView rb5 = new RadioItemView(this.getContext());
        maGroup = new RadioGroup();
        maGroup.addItem(rb1);
        maGroup.addItem(rb2);
        maGroup.addItem(rb3);
        maGroup.addItem(rb4);
        maGroup.addItem(rb5);
        rb1.setGroup(maGroup);
        rb2.setGroup(maGroup);
        rb3.setGroup(maGroup);
        rb4.setGroup(maGroup);
        rb5.setGroup(maGroup);

        // The option list needs at least five entries, one per radio.
        ArrayList texts = (ArrayList) ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting", "OptionValues"});
        rb1.setLabel((String) texts.get(0));
        rb2.setLabel((String) texts.get(1));
        rb3.setLabel((String) texts.get(2));
        rb4.setLabel((String) texts.get(3));
        rb5.setLabel((String) texts.get(4));
        rb1.setLabelSize(ScreenScaler.toPixels(textSize));
        rb2.setLabelSize(ScreenScaler.toPixels(textSize));
        rb3.setLabelSize(ScreenScaler.toPixels(textSize));
        rb4.setLabelSize(ScreenScaler.toPixels(textSize));
        rb5.setLabelSize(ScreenScaler.toPixels(textSize));
        rb1.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb2.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb3.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb4.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb5.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb1.setLabelTypeface(ScreenScaler.typeface);
        rb2.setLabelTypeface(ScreenScaler.typeface);
        rb3.setLabelTypeface(ScreenScaler.typeface);
        rb4.setLabelTypeface(ScreenScaler.typeface);
        rb5.setLabelTypeface(ScreenScaler.typeface);
        rb1.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb2.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb3.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb4.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb5.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb1.setItemListener(this);
        rb2.setItemListener(this);
        rb3.setItemListener(this);
        rb4.setItemListener(this);
        rb5.setItemListener(this);
        // Starts on index 0; pending index 2 marks this as the MA group, so onItemSelected sends
        // no label text for it.
        maGroup.selectAt(0);
        maGroup.setPendingIndex(2);
        this.contentLayout.addView(rb1);
        this.contentLayout.addView(rb2);
        this.contentLayout.addView(rb3);
        this.contentLayout.addView(rb4);
        this.contentLayout.addView(rb5);
        // Radios sit in two columns 200 apart and rows 70 apart, with the fifth alone on its row
        // and 350 wide.
        ColorParser.setBounds(rb1, 10, 210, 170, 50);
        ColorParser.setBounds(rb2, 210, 210, 170, 50);
        ColorParser.setBounds(rb3, 10, 280, 170, 50);
        ColorParser.setBounds(rb4, 210, 280, 170, 50);
        ColorParser.setBounds(rb5, 10, 350, 350, 50);

        // 添加標題
        TextView tx1 = new TextView(this.getContext());
        TextView tx2 = new TextView(this.getContext());
        TextView tx3 = new TextView(this.getContext());
        // Needs at least three titles, one per group colour bar.
        ArrayList subtexts = (ArrayList) ChartTextSettings.getInstance()
                .getNested(strings,
                new String[]{"IndicatorSub", "SUB_VOLUME", "ConditionSetting", "ColorOptions", "OptionTitleTexts"});
        tx1.setText((CharSequence) subtexts.get(0));
        tx2.setText((CharSequence) subtexts.get(1));
        tx3.setText((CharSequence) subtexts.get(2));
        tx1.setTextSize(ScreenScaler.toPixels(textSize));
        tx2.setTextSize(ScreenScaler.toPixels(textSize));
        tx3.setTextSize(ScreenScaler.toPixels(textSize));
        tx1.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        tx2.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        tx3.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        tx1.setGravity(Gravity.CENTER);
        tx2.setGravity(Gravity.CENTER);
        tx3.setGravity(Gravity.CENTER);
        this.contentLayout.addView(tx1);
        this.contentLayout.addView(tx2);
        this.contentLayout.addView(tx3);

        // 添加顏色選項控件
        firstInput = new ColorBar(this.getContext());
        secondInput = new ColorBar(this.getContext());
        thirdInput = new ColorBar(this.getContext());
        // These bars get -1 to -3 while the row bars in buildMaOptions get 0 and up, the same
        // split onColorPicked makes between negative and other rows.
        firstInput.setSelectedColor(-1);
        secondInput.setSelectedColor(-2);
        thirdInput.setSelectedColor(-3);
        firstInput.setListener(this);
        secondInput.setListener(this);
        thirdInput.setListener(this);
        firstInput.attachToParent(this.contentLayout, 338);
        secondInput.attachToParent(this.contentLayout, 338);
        thirdInput.attachToParent(this.contentLayout, 338);
        this.contentLayout.addView(firstInput);
        this.contentLayout.addView(secondInput);
        this.contentLayout.addView(thirdInput);
        // Each title is followed by its bar on the row at y 430, and the pairs are 160 apart.
        ColorParser.setBounds(tx1, 10, 430, 60, 40);
        ColorParser.setBounds(firstInput, 80, 438, 70, 24);
        ColorParser.setBounds(tx2, 170, 430, 60, 40);
        ColorParser.setBounds(secondInput, 240, 438, 70, 24);
        ColorParser.setBounds(tx3, 330, 430, 60, 40);
        ColorParser.setBounds(thirdInput, 400, 438, 70, 24);
    }

    /**
     * Builds the parameter sliders and one style row per appearance title, appending to the
     * inherited lists so that list index equals row. Called from loadData once the chart's values
     * are known.
     */
    public void buildMaOptions() {
        // 添加 MA的副表題
        ChartValueView lb = new ChartValueView(this.getContext());
        lb.setLabel((String) this.subtitles.get(0));
        lb.setLabelSize(ScreenScaler.toPixels(textSize));
        lb.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lb.setLabelTypeface(ScreenScaler.typeface);
        lb.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // secondCode 2 has no own branch in onValueSelected, so this header resets the sliders.
        lb.setValue(secondCode);
        lb.setValueListener(this);
        this.contentLayout.addView(lb);
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(lb, 0, 480, 540, 60);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(lb, 0, 480, 943, 60);
        }

        ArrayList alc = (ArrayList) ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "VariablesSetting", "VariableTitleTexts"});
        // Vertical cursor: sliders step 80 from 570, e.g. three sliders sit at 570, 650 and 730,
        // leaving top at 810.
        int top = 570;

        // 添加拉捲軸控件
        for (int i = 0; i < alc.size(); i++) {
            String title = (String) alc.get(i);
            ControlBar dl = new ControlBar(this.getContext());
            dl.setTitle(title);
            // Each slider starts at 50 within 0-100 until loadData applies the chart's values; its
            // position i is the values4 slot onRangeChanged writes.
            dl.setRange(0, 100);
            dl.moveThumb(50);
            dl.setPosition(i);
            dl.setChangeListener(this);
            this.contentLayout.addView(dl);
            ColorParser.setBounds(dl, 25, top, 470, 74);
            rangeSliders.add(dl);
            top += 80;
        }

        // Gap before the style header; with three sliders the header lands at 820 and the first
        // style row at 896.
        top += 10;
        ChartValueView lb2 = new ChartValueView(this.getContext());
        lb2.setLabel((String) subtitles.get(1));
        lb2.setLabelSize(ScreenScaler.toPixels(textSize));
        lb2.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lb2.setLabelTypeface(ScreenScaler.typeface);
        lb2.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        // MODE_THIRD makes this header restore the line styles via refreshAll.
        lb2.setValue(MODE_THIRD);
        lb2.setValueListener(this);
        this.contentLayout.addView(lb2);
        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(lb2, 0, top, 540, 60);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(lb2, 0, top, 943, 60);
        }
        top += 76;

        ArrayList texts = (ArrayList) ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "OptionTitleTexts"});

        // 添加CheckButton、TitleText和顏色選項
        for (int i = 0; i < texts.size(); i++) {
            // Each appearance title adds a checkbox, colour bar, width combo and dash combo at
            // index i of toggleBoxes, inputFields, thicknessSliders and dashViews; applySignal and
            // saveSignal use that index as the row. The title count must cover the MA count that
            // loadData takes from the chart.
            CheckableButton cb = new CheckableButton(this.getContext());
            cb.setIndex(i);
            cb.setOnClickListener(new CheckClickListener(this));
            this.contentLayout.addView(cb);
            ColorParser.setBounds(cb, 17, top + 14, 40, 40);

            this.toggleBoxes.add(cb);

            TextView tx = new TextView(this.getContext());
            tx.setText((CharSequence) texts.get(i));
            tx.setTextSize(ScreenScaler.toPixels(textSize));
            tx.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            tx.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            this.contentLayout.addView(tx);
            ColorParser.setBounds(tx, 60, top, 100, 60);

            // 添加顏色選項控件
            ColorBar cb2 = new ColorBar(this.getContext());
            cb2.setSelectedColor(i);
            cb2.setListener(this);
            cb2.attachToParent(this.contentLayout, top + 50);
            this.contentLayout.addView(cb2);
            ColorParser.setBounds(cb2, 170, top + 16, 80, 24);
            this.inputFields.add(cb2);

            // 添加粗細下拉選單
            LineWidthComboBox tb2 = new LineWidthComboBox(this.getContext());
            tb2.setValue(i);

            tb2.setListener(this);
            tb2.bindTo(this.contentLayout, 280, top + 53, 100);
            this.contentLayout.addView(tb2);
            ColorParser.setBounds(tb2, 280, top + 3, 100, 50);
            this.thicknessSliders.add(tb2);

            // 添加線條下拉式選單
            ComboBox cb3 = new ComboBox(this.getContext());

            cb3.setValue(i);
            cb3.setListener(this);
            // The line options are fetched again for each row; saveSignal treats index 0 as solid
            // and any other index as dashed.
            ArrayList items = (ArrayList) ChartTextSettings.getInstance()
                    .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "AppearanceSetting", "LineOptions", "LineValues"});
            cb3.setEntries(items, this.contentLayout, 406, top + 53, 100);
            this.contentLayout.addView(cb3);
            ColorParser.setBounds(cb3, 406, top + 3, 100, 50);
            this.dashViews.add(cb3);
            // Style rows are 80 apart.
            top += 80;
        }
    }

    /**
     * Builds the top block: a header reporting MODE_NONE, which restores the volume type via
     * setMode(0), and the two-radio volumeGroup labelled from optionValues.
     */
    public void buildVolumeRow() {
        // Volume Title
        String title = String.valueOf(ChartTextSettings.getInstance()
                .getNested(strings, new String[]{"IndicatorSub", "SUB_VOLUME", "VolumeSetting", "TitleText"}));

        ChartValueView lb = new ChartValueView(this.getContext());
        lb.setLabel(title);
        lb.setLabelSize(ScreenScaler.toPixels(textSize));
        lb.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        lb.setLabelTypeface(ScreenScaler.typeface);
        lb.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        lb.setValue(this.MODE_NONE);
        lb.setValueListener(this);
        this.contentLayout.addView(lb);

        if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(lb, 0, 0, 540, 60);
        } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(lb, 0, 0, 943, 60);
        }

        // 添加選項控件
        this.volumeGroup = new RadioGroup();
        RadioItemView rb1 = new RadioItemView(this.getContext());
        volumeGroup.addItem(rb1);
        rb1.setGroup(this.volumeGroup);
        rb1.setLabel((String) this.optionValues.get(0));
        rb1.setLabelSize(ScreenScaler.toPixels(textSize));
        rb1.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb1.setLabelTypeface(ScreenScaler.typeface);
        rb1.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb1.setItemListener(this);
        this.contentLayout.addView(rb1);
        ColorParser.setBounds(rb1, 10, 70, 200, 60);

        RadioItemView rb2 = new RadioItemView(this.getContext());
        volumeGroup.addItem(rb2);
        rb2.setGroup(this.volumeGroup);
        rb2.setLabel((String) optionValues.get(1));
        rb2.setLabelSize(ScreenScaler.toPixels(textSize));
        rb2.setLabelGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rb2.setLabelTypeface(ScreenScaler.typeface);
        rb2.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        rb2.setItemListener(this);
        this.contentLayout.addView(rb2);
        ColorParser.setBounds(rb2, 210, 70, 200, 60);
        // Index 0 by default; pending index 1 makes onItemSelected send label text for this group.
        volumeGroup.selectAt(0);
        volumeGroup.setPendingIndex(1);
    }

    /**
     * Order matters: the two build methods create volumeGroup, maGroup and the three group colour
     * bars, which loadData uses through applyOptions.
     */
    public void rebuildAll() {
        this.buildVolumeRow();
        this.buildVolumeOptions();
        this.loadData();
    }

    /**
     * Reads the chart's current volume settings, builds the MA rows and snapshots everything for
     * later resets. Nothing is built when the key is empty, no chart exists or the chart returns no
     * index values.
     */
    public void loadData() {
        if (this.signalKey.equals("")) {
            return;
        }

        // 取得圖表控制器
        final ChartControlView controller = ChartControlView.getInstance();
        if (controller.chartView == null) {
            return;
        }

        // 取得指定圖表資料
        this.values4 = controller.chartView.getIndicatorIndex("SUB_VOLUME");
        if (this.values4 != null) {
            this.originalValues2 = new ArrayList();
            this.originalValues2.addAll(this.values4);
        } else {
            return;
        }

        // 確定MA總數
        int maCount = this.originalValues2.size();
        // Sliders and style rows are built only now, after the chart has returned data.
        this.buildMaOptions();

        // 套用設定值
        this.volumeRecord = controller.chartView.getIndicator("SUB_VOLUME");
        // The copy is taken before any control callback can change volumeRecord.
        this.volumeRecordCopy = new LineStyle(this.volumeRecord);
        this.applyValues(values4);
        // Fills the volume type first, then the MA condition and group colours.
        this.applyOptions(this.volumeRecord, 0);
        this.applyOptions(this.volumeRecord, 1);

        this.maRecordCopies = new ArrayList();
        this.maRecords = new ArrayList();

        for (int i = 0; i < maCount; i++) {
            LineStyle obj = controller.chartView.getIndicator(formatSuffix("SUB_VOLUME_MA", i));
            // The copy feeds refreshAll; the original is the object saveSignal edits and saves.
            LineStyle copy = new LineStyle(obj);
            this.maRecordCopies.add(copy);
            this.maRecords.add(obj);
            this.applySignal(obj, i);
        }
    }

    /**
     * 寫入成交量指標訊號
     */
    @Override
    public void saveSignal(int row) {
        // 取得圖表控制器
        final ChartControlView controller = ChartControlView.getInstance();
        if (controller.chartView == null) {
            return;
        }

        // Every control of the row is read back into the live MA record; row must be within
        // maRecords and the four control lists.
        LineStyle signal = (LineStyle) this.maRecords.get(row);
        CheckableButton ck = (CheckableButton) this.toggleBoxes.get(row);
        signal.visible = ck.isChecked();

        ColorBar cb = (ColorBar) this.inputFields.get(row);
        ArrayList colors = new ArrayList();
        colors.add(cb.getColorHex());
        signal.colors = colors;

        // 粗細
        LineWidthComboBox tb2 = (LineWidthComboBox) this.thicknessSliders.get(row);
        // Index 0 maps to width 1, the reverse of applySignal.
        int border = tb2.getSelected() + 1;
        signal.width = border;

        // 虛線
        ComboBox cb2 = (ComboBox) this.dashViews.get(row);
        ArrayList dash = new ArrayList();
        // A non-zero dash choice writes four 2f entries; index 0 writes an empty list, which
        // applySignal shows as entry 0.
        if (cb2.getSelected() != 0) {
            dash.add(2f);
            dash.add(2f);
            dash.add(2f);
            dash.add(2f);
        }
        signal.dashes = dash;

        // 寫入圖表
        String key = maPrefix + "+" + (row + 1);
        // The key equals formatSuffix(maPrefix, row), e.g. row 0 gives SUB_VOLUME_MA+1.
        controller.chartView.saveIndicator(key, signal);
    }

    /**
     * Writes both radio groups and the three group colours into volumeRecord, copies the option to
     * every MA line and saves them all; needs loadData to have set volumeRecord and maRecords.
     */
    public void saveSettings() {
        final ChartControlView controller = ChartControlView.getInstance();
        if (controller.chartView == null) {
            return;
        }

        LineStyle signal = this.volumeRecord;
        // 成交量顯示類型
        if (this.volumeGroup.getSelectedIndex() != 1) {
            // option is assigned, not added to, so earlier tens never pile up: the units digit is
            // 5 for the second volume type and 4 otherwise.
            signal.option = 4;
        } else {
            signal.option = 5;
        }

        // MA顯示條件
        switch (maGroup.getSelectedIndex()) {
            // MA indices 1-4 add their index times ten, e.g. second volume type with MA index 3
            // gives 5 + 30 = 35, which applyOptions decodes back; index 0 adds nothing.
            case 1:
                signal.option += 10;
                break;
            case 2:
                signal.option += 20;
                break;
            case 3:
                signal.option += 30;
                break;
            case 4:
                signal.option += 40;
                break;
            default:
                break;
        }

        // MA顏色
        ArrayList colors = new ArrayList();
        colors.add(firstInput.getColorHex());
        colors.add(secondInput.getColorHex());
        colors.add(thirdInput.getColorHex());
        signal.colors = colors;

        // Each MA line gets the same option value as the main record before it is saved under its
        // numbered key.
        for (int i = 0; i < this.maRecords.size(); i++) {
            LineStyle maLine = (LineStyle) this.maRecords.get(i);
            maLine.option = signal.option;
            controller.chartView.saveIndicator(maPrefix + "+" + (i + 1), maLine);
        }

        // 寫入圖表
        controller.chartView.saveIndicator(this.signalKey, signal);
    }

    /**
     * 以備份的設定重新套用指定區塊並儲存
     * @param mode 0：成交量類型, 1：MA條件與顏色
     */
    public void setMode(int mode) {
        // Only the chosen block's controls are reset from the copy; saveSettings then reads every
        // control, so the other block's current choice is saved along with the restored one.
        this.applyOptions(this.volumeRecordCopy, mode);
        this.saveSettings();
    }
}
