/*
 * Builds a scrolling settings panel for one chart indicator from a settings map: parameter
 * sliders, plus per-row appearance controls (visibility box, color bars, line-width and dash
 * combos) placed at absolute positions. applySetting lays out all controls and then calls refresh,
 * which pulls the indicator's parameter list and line styles from the chart view into those
 * controls. Edits flow back the other way: slider changes go through onRangeChanged to
 * saveIndicatorIndex, and appearance edits go through saveSignal to saveIndicator. The per-row
 * control lists, signalSeries and signalCopies are indexed by appearance row, with one extra last
 * row for the signal line when the settings enable it.
 */
package app.chart.indicator.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;
import app.chart.dropdown.ChartValueView;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ColorBarListener;
import app.chart.dropdown.ComboBox;
import app.chart.dropdown.LineWidthComboBox;
import app.chart.dropdown.ControlBar;
import app.chart.dropdown.ItemCallback;
import app.chart.dropdown.SelectionListener;
import app.chart.dropdown.ValueChangeListener;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartSettingView extends ScrollView implements ItemCallback, ColorBarListener, SelectionListener, ValueChangeListener {

    /**
     * Label text size in unscaled units; each label converts it with ScreenScaler.toPixels.
     */
    static protected int textSize = 22;

    protected Context context;
    protected LinearLayout rootLayout;
    protected FrameLayout contentLayout;

    /**
     * Indicator key taken from the settings; while it is empty refresh returns at once.
     */
    protected String signalKey = "";
    /**
     * When true, both the slider section and the appearance section get one extra trailing row for
     * the signal line.
     */
    protected boolean showSignal = false;
    /**
     * values is the live parameter list written on every slider change; originalValues is a copy
     * taken in refresh that resetValues restores.
     */
    protected ArrayList values, originalValues;
    protected ArrayList variables = null;
    protected ArrayList appearances = null;
    protected HashMap settings = null;
    protected HashMap config = null;
    /**
     * signalSeries holds the chart's own LineStyle per row, which saveSignal edits and saves;
     * signalCopies holds copies taken at refresh time, which refreshAll reapplies.
     */
    protected ArrayList signalCopies, signalSeries;

    /**
     * Sliders in parameter order; a slider's position in this list matches the index it writes
     * into values.
     */
    protected ArrayList rangeSliders = new ArrayList();
    /**
     * toggleBoxes, thicknessSliders and dashViews get a null entry for a hidden control, so list
     * position still equals the row index; inputFields holds every ColorBar of all rows and is
     * searched by id.
     */
    protected ArrayList toggleBoxes = new ArrayList();
    protected ArrayList inputFields = new ArrayList();
    protected ArrayList thicknessSliders = new ArrayList();
    protected ArrayList dashViews = new ArrayList();

    // Negative id that packs the appearance row and the color column; decodeId recovers the row
    public int encodeId(int appearanceIndex, int subIndex) {
        // Example: row 2, column 1 gives -(3*10+2) = -32. Column + 1 must stay below 10, or the
        // column digit spills into the digits decodeId reads as the row.
        return -1 * ((appearanceIndex + 1) * 10 + (subIndex + 1));
    }

    public String signalKeyFor(String key) {
        // Appends "/SIGNAL", e.g. "ABC" becomes "ABC/SIGNAL"; the signal row's style is loaded and
        // saved under this key.
        return String.format("%s%s", key, "/SIGNAL");
    }

    /**
     * Only fills controls that already exist, so it must run after applySetting has built them.
     */
    public void refresh() {
        if( signalKey.equals("") ) return;

        if( ChartControlView.getInstance().chartView == null ) return;

        values = ChartControlView.getInstance().chartView.getIndicatorIndex(signalKey);
        if( values != null ) {
            // A separate list is kept because onRangeChanged overwrites entries of values in
            // place, and resetValues needs the starting numbers.
            originalValues = new ArrayList();
            originalValues.addAll(values);
        }

        int ptrSignalIndex = showSignal ? 1 : 0;
        applyValues(values);

        signalCopies = new ArrayList();
        signalSeries = new ArrayList();

        ArrayList appearances = this.appearances;
        int nAppearance = appearances != null ? appearances.size() : 0;
        // Rows are the appearance entries plus, when showSignal is set, one signal row whose key
        // comes from signalKeyFor unless hideSignalAppearance is set.
        int nRow = nAppearance + ptrSignalIndex;

        for( int i = 0; i < nRow; i++ ) {
            String keyString = null;
            if( i < nAppearance ) {
                HashMap appearance = (HashMap) appearances.get(i);
                keyString = (String) appearance.get("strKey");
            } else {
                HashMap settings = this.settings;
                // A missing flag counts as false.
                boolean hideSignalAppearance = settings.get("hideSignalAppearance") != null ? (Boolean) settings.get("hideSignalAppearance") : false;
                if( !hideSignalAppearance ) {
                    keyString = this.signalKeyFor(signalKey);
                }
            }

            // A row without a key adds nothing to signalCopies or signalSeries; saveSignal and
            // refreshAll index these lists by row number.
            if( ( keyString != null ) && !keyString.equals("") ) {
                LineStyle lineStyle = ChartControlView.getInstance().chartView.getIndicator(keyString);
                // The copy keeps the style as loaded, while the original object is the one
                // saveSignal later changes and saves, so refreshAll can bring the loaded style
                // back.
                LineStyle copy = new LineStyle(lineStyle);
                signalCopies.add(copy);
                signalSeries.add(lineStyle);
                applySignal(lineStyle, i);
            }
        }

    }

    @Override
    public void onValueSelected(int value) {
        // applySetting gives the parameter header MODE_NONE and the appearance header MODE_SINGLE,
        // so these branches reset the sliders or restore the loaded line styles.
        if( value == ChartValueView.MODE_NONE ) {
            resetValues();
        } else if( value == ChartValueView.MODE_SINGLE ) {
            refreshAll();
        }
    }

    /**
     * Pushes one LineStyle into the controls of the given row; null entries for hidden controls
     * are skipped.
     */
    public void applySignal(LineStyle lineStyle, int appearanceIndex) {
        if( lineStyle == null ) return;

        if( toggleBoxes.size() > 0 ) {
            CheckableButton box = (CheckableButton) toggleBoxes.get(appearanceIndex);
            if( box != null ) {
                box.setChecked(lineStyle.visible);
            }
        }

        // Colors are resolved through ThemeManager from the defaults and explicit colors, one hex
        // string per column. Each string goes to the ColorBar whose id equals encodeId(row,
        // column).
        if( (lineStyle.colors != null) || (lineStyle.colorDefaults != null) ) {

            ArrayList colorInputs = null;
            int nCol = 1;
            // The signal row lies past the end of appearances, so it keeps a single color column.
            if( appearances.size() > appearanceIndex ) {
                HashMap appearanceItem = (HashMap) appearances.get(appearanceIndex);
                if( appearanceItem.get("colors") != null ) colorInputs = (ArrayList) appearanceItem.get("colors");
                if( colorInputs != null ) nCol = colorInputs.size();
            }

            ArrayList colorHexList = ThemeManager.getInstance().resolveTexts(lineStyle.colorDefaults, lineStyle.colors);

            ColorBar view = null;
            for( int i = 0; i < nCol; i++ ) {

                for( int j = 0; inputFields.size() > j; j++ ) {
                    if( ((ColorBar) inputFields.get(j)).getSelectedColor() == this.encodeId(appearanceIndex, i) ) {
                        view = (ColorBar) inputFields.get(j);
                    }
                }

                if( view != null ) {
                    view.setColorHex( (String) colorHexList.get(i) );
                }
            }
        }

        if( thicknessSliders.size() > 0 ) {
            // A row past the end of thicknessSliders returns here, so its dash combo is not set
            // either.
            if( thicknessSliders.size() <= appearanceIndex ) {
                return;
            }
            LineWidthComboBox slider = (LineWidthComboBox) thicknessSliders.get(appearanceIndex);
            if( slider != null ) {
                // Width 1 selects combo entry 0 and width 3 selects entry 2; saveSignal adds the 1
                // back.
                int value = (int) lineStyle.width - 1;
                slider.selectIndex(value);
            }
        }

        if( dashViews.size() > 0 ) {
            ComboBox view = (ComboBox) dashViews.get(appearanceIndex);
            if( view != null ) {
                // Entry 0 pairs with an empty dash list and entry 1 with any non-empty one,
                // matching what saveSignal writes back; the pattern itself is not read.
                int value = 0;
                ArrayList dashes = lineStyle.dashes;
                if( (dashes != null) && (dashes.size() != 0) ) {
                    value = 1;
                }
                view.selectIndex(value);
            }
        }
    }

    @Override
    public void onComboAttached(ComboBox combo) {

    }

    /**
     * Writes one slider's value into values at the slider's position and saves the whole list
     * under signalKey.
     */
    public void onRangeChanged(ControlBar slider) {
        if( ChartControlView.getInstance().chartView == null ) return;

        int index = slider.getPosition();
        // Thumb value times scale gives the stored value, e.g. thumb 25 with scale 0.1 stores 2.5.
        Float value = slider.getValue() * slider.getScale();
        values.set(index, value);

        ChartControlView.getInstance().chartView.saveIndicatorIndex(signalKey, values);
    }

    @Override
    public void onBarClicked(ColorBar view) {
        // The content layout is attached to the control view's panel only when it has no parent
        // yet.
        if( contentLayout.getParent() == null ) {
            ChartControlView.getInstance().addPanelView(contentLayout);
        }

        Rect outRect = new Rect();
        view.getGlobalVisibleRect(outRect);
        // The offset is the bar's on-screen top shifted by 23 and scaled, then reduced by 300 when
        // above 500 or by 20 otherwise, plus the scaled scroll position; e.g. a scaled top of 600
        // with no scroll gives 300, and 400 gives 380.
        outRect.top -= 23;
        outRect.top = (int) ScreenScaler.scaleX(outRect.top, false);
        int offX = outRect.top;
        if( offX > 500 ) {
            offX -= 110;
            offX -= 190;
        } else {
            offX -= 20;
        }
        offX += ScreenScaler.scaleX(getScrollY(), false);
        view.setPanelOffset(offX);
    }

    /**
     * Moves each slider's thumb to its stored value divided by the slider's scale, e.g. 2.5 with
     * scale 0.1 gives position 25. valueList needs at least one entry per slider; null leaves the
     * sliders untouched.
     */
    public void applyValues(ArrayList valueList) {
        if( valueList != null ) {
            for( int i = 0; i < rangeSliders.size(); i++ ) {
                ControlBar control = (ControlBar) rangeSliders.get(i);
                Number number = (Number) valueList.get(i);
                control.moveThumb((int) (number.floatValue() / control.getScale()));
            }
        }
    }

    /**
     * Builds all controls from the settings map; y tracks the next free vertical position in the
     * absolutely positioned content layout.
     */
    public void applySetting(HashMap settings) {

        this.settings = settings;

        if( settings.get("strKey") != null ) {
            this.signalKey = (String) settings.get("strKey");
        }

        showSignal = false;
        if( settings.get("signal") != null ) {
            showSignal = (Boolean) settings.get("signal");
        }
        int ptrSignalIndex = showSignal ? 1 : 0;

        String signalName = "Signal";
        if( settings.get("customSignalName") != null ) {
            signalName = (String) settings.get("customSignalName");
        }

        if( settings.get("variables") != null ) {
            variables = (ArrayList) settings.get("variables");
        }

        int y = 0;

        // Entry 0 titles the parameter section and entry 1 the appearance section.
        ArrayList detailTitles = (ArrayList) ChartTextSettings.getInstance().getNested(config, new String[]{"DetailTitles"});

        if( variables != null ) {
            ChartValueView view = new ChartValueView(this.getContext());
            view.setLabel((String)detailTitles.get(0));
            view.setLabelSize(ScreenScaler.toPixels(textSize));
            view.setLabelGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            view.setLabelTypeface(ScreenScaler.typeface);
            view.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            view.setValue(ChartValueView.MODE_NONE);
            view.setValueListener(this);
            contentLayout.addView(view);
            // Orientation 1 and 2 are Configuration.ORIENTATION_PORTRAIT and
            // ORIENTATION_LANDSCAPE; the header spans the content width the constructor set for
            // each.
            if( this.context.getResources().getConfiguration().orientation == 1 ) {
                ColorParser.setBounds(view, 0, 0, 540, 60);
            } else if( this.context.getResources().getConfiguration().orientation == 2 ) {
                ColorParser.setBounds(view, 0, 0, 943, 60);
            }

            // Sliders start below the 60-high header and are spaced 80 apart.
            y = 90;

            for( int i = 0; i < variables.size() + ptrSignalIndex; i++ ) {
                HashMap variableItem;
                if( i < variables.size() ) {
                    variableItem = (HashMap) variables.get(i);
                } else {
                    // The signal parameter has no settings entry, so it keeps scale 1 and the
                    // range 0 to 100.
                    variableItem = new HashMap();
                    variableItem.put("name", signalName);
                }

                float scale = 1.0f;
                if( variableItem.get("displayScale") != null ) {
                    Number sNumber = (Number) variableItem.get("displayScale");
                    scale = sNumber.floatValue();
                }

                int min = 0;
                if( variableItem.get("min") != null ) {
                    Number minNumber = (Number) variableItem.get("min");
                    // Bounds are kept in thumb units, e.g. min 0.5 with displayScale 0.1 becomes
                    // 5.
                    min = (int) ( minNumber.floatValue() / scale );
                }
                int max = 100;
                if( variableItem.get("max") != null ) {
                    Number maxNumber = (Number) variableItem.get("max");
                    max = (int) ( maxNumber.floatValue() / scale );
                }

                ControlBar control = new ControlBar(this.getContext());
                control.setTitle((String) variableItem.get("name"));
                control.setRange(min, max);
                control.setScale(scale);
                // The thumb starts at the midpoint, e.g. 50 for 0 to 100, until refresh loads the
                // real values.
                control.moveThumb((min + max) / 2);
                // This position is the index onRangeChanged writes into values.
                control.setPosition(i);
                control.setChangeListener(this);

                contentLayout.addView(control);
                ColorParser.setBounds(control, 25, y, 475, 74);

                rangeSliders.add(control);

                y += 80;
            }
        }

        if( settings.get("appearance") != null ) {
            appearances = (ArrayList) settings.get("appearance");
        }

        if( appearances != null ) {
            if( variables != null ) {
                // Extra gap only when a parameter section sits above.
                y += 10;
            }

            ChartValueView view = new ChartValueView(this.getContext());
            view.setLabel((String)detailTitles.get(1));
            view.setLabelSize(ScreenScaler.toPixels(textSize));
            view.setLabelGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            view.setLabelTypeface(ScreenScaler.typeface);
            view.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            view.setValue(ChartValueView.MODE_SINGLE);
            view.setValueListener(this);
            contentLayout.addView(view);
            if( this.context.getResources().getConfiguration().orientation == 1 ) {
                ColorParser.setBounds(view, 0, y, 540, 60);
            } else if( this.context.getResources().getConfiguration().orientation == 2 ) {
                ColorParser.setBounds(view, 0, y, 943, 60);
            }

            y += 76;

            for( int i = 0; i < appearances.size() + ptrSignalIndex; i++ ) {

                HashMap appearanceItem;
                if( i < appearances.size() ) {
                    appearanceItem = (HashMap) appearances.get(i);
                } else {
                    boolean hideSignalAppearance = settings.get("hideSignalAppearance") != null ? (Boolean) settings.get("hideSignalAppearance") : false;
                    // Skipping is only possible because the signal row is last, so no later row
                    // loses its index.
                    if( hideSignalAppearance ) continue;

                    appearanceItem = new HashMap();
                    appearanceItem.put("name", signalName);
                }

                boolean hideVisible = appearanceItem.get("hideVisible") != null ? (Boolean) appearanceItem.get("hideVisible") : false;
                CheckableButton toggleBox = new CheckableButton(this.getContext());
                if( !hideVisible ) {
                    // The box carries its row index, which AppearanceToggleListener passes to
                    // saveSignal.
                    toggleBox.setIndex(i);
                    toggleBox.setOnClickListener(new AppearanceToggleListener(this));
                    contentLayout.addView(toggleBox);
                    ColorParser.setBounds(toggleBox, 17, y + 14, 40, 40);
                } else {
                    toggleBox = null;
                }
                // A null is still added for a hidden box, so toggleBoxes stays indexed by row.
                toggleBoxes.add(toggleBox);

                ArrayList colorInputs = null;
                if( appearanceItem.get("colors") != null ) colorInputs = (ArrayList) appearanceItem.get("colors");

                int nCol = 1;
                if( colorInputs != null ) nCol = colorInputs.size();

                // Each color column gets a label and a ColorBar on its own 80-high line; the label
                // uses the column name when one is given, otherwise the row name.
                for( int j = 0; j < nCol; j++ ) {
                    HashMap colorItem = null;
                    if( colorInputs != null ) colorItem = (HashMap) colorInputs.get(j);

                    String labelStr = (String) appearanceItem.get("name");
                    if( (colorItem != null) && (colorItem.get("name") != null) ) {
                        labelStr = (String) colorItem.get("name");
                    }

                    TextView label = new TextView(this.getContext());
                    label.setText(labelStr);
                    label.setTextSize(ScreenScaler.toPixels(textSize));
                    label.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
                    label.setTypeface(ScreenScaler.typeface);
                    label.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
                    contentLayout.addView(label);
                    ColorParser.setBounds(label, 60, y, 100, 60);

                    ColorBar view2 = new ColorBar(this.getContext());
                    // The negative id is how applySignal and saveSignal find this bar again, and
                    // what decodeId turns back into the row.
                    view2.setSelectedColor(encodeId(i, j));
                    view2.setListener(this);

                    view2.attachToParent(contentLayout, (y + 50));

                    contentLayout.addView(view2);
                    ColorParser.setBounds(view2, 170, y + 16, 80, 24);
                    inputFields.add(view2);

                    y += 80;
                }

                // Rewinds to the row's first line so the width and dash combos sit beside the
                // first color; e.g. two columns advance y by 160 above, rewind 160 here, and the
                // row's last step advances 160 again.
                y -= nCol * 80;

                boolean hideThickness = appearanceItem.get("hideThickness") != null ? (Boolean)appearanceItem.get("hideThickness") : false;
                LineWidthComboBox slider = new LineWidthComboBox(this.getContext());
                if( !hideThickness ) {
                    // The value tags the combo with its row.
                    slider.setValue(i);
                    slider.setListener(this);

                    slider.bindTo(contentLayout, 280, y + 53, 100);
                    contentLayout.addView(slider);
                    ColorParser.setBounds(slider, 280, y + 3, 100, 50);
                } else {
                    slider = null;
                }
                thicknessSliders.add(slider);

                boolean hideDash = appearanceItem.get("hideDash") != null ? (Boolean)appearanceItem.get("hideDash") : false;
                ComboBox view3 = new ComboBox(this.getContext());
                if( !hideDash ) {
                    view3.setValue(i);
                    view3.setListener(this);
                    // Dash choices come from the indicator's config under IndicatorOverray,
                    // falling back to IndicatorSub when that path gives null.
                    HashMap config = (HashMap) ChartTextSettings.getInstance().getNested(this.config, new String[]{"IndicatorOverray", signalKey});
                    if( config == null ) {
                        config = (HashMap) ChartTextSettings.getInstance().getNested(this.config, new String[]{"IndicatorSub", signalKey});
                    }
                    ArrayList values = (ArrayList) ChartTextSettings.getInstance().getNested(config, new String[]{"AppearanceSetting", "LineOptions", "LineValues"});
                    view3.setEntries(values, contentLayout, 406, y + 53, 100);
                    contentLayout.addView(view3);
                    ColorParser.setBounds(view3, 406, y + 3, 100, 50);
                } else {
                    view3 = null;
                }
                // Null for a hidden combo keeps dashViews indexed by row, as with the other lists.
                dashViews.add(view3);

                y += nCol * 80;
            }
        }

        // Fills the new controls with the chart's current values and takes the snapshots used
        // later for resets.
        refresh();

    }

    /**
     * First reapplies every snapshot to the controls, then saves each row; saveSignal reads back
     * from the controls, so the order matters. The snapshots are never changed, so this can be
     * repeated.
     */
    public void refreshAll() {
        int nAppearance = this.signalCopies.size();
        for( int i = 0; i < nAppearance; i++ ) {
            LineStyle source = (LineStyle) this.signalCopies.get(i);
            applySignal(source, i);
        }
        for( int i = 0; i < nAppearance; i++ ) {
            saveSignal(i);
        }
    }

    @Override
    public void onColorPicked(int value) {
        // decodeId keeps only the row, so the whole row is saved, not just one color.
        saveSignal(decodeId(value));
    }

    // Appearance row of an id built by encodeId
    public int decodeId(int encodedId) {
        // Example: -32 gives 32 / 10 - 1 = 2; integer division drops the column digit.
        return Math.abs(encodedId) / 10 - 1;
    }

    @Override
    public void onValueChanged2(int index) {

    }

    @Override
    public void onColorSelected(int value) {

    }

    /**
     * Reads the row's controls back into its live LineStyle from signalSeries and saves it under
     * the row's key, or under the /SIGNAL key for the row past appearances. refresh must have run
     * so signalSeries has an entry for the row.
     */
    public void saveSignal(int appearanceIndex) {
        if( ChartControlView.getInstance().chartView == null ) return;

        String keyString;

        if( appearanceIndex < this.appearances.size() ) {
            HashMap appearance = (HashMap) this.appearances.get(appearanceIndex);
            keyString = (String) appearance.get("strKey");
        } else {
            keyString = signalKeyFor(this.signalKey);
        }

        LineStyle lineStyle = (LineStyle) this.signalSeries.get(appearanceIndex);
        int nToggleBox = this.toggleBoxes.size();

        // Visibility, width and dash are only read when the row has an entry in the per-row lists.
        if( nToggleBox > appearanceIndex ) {
            CheckableButton box = (CheckableButton) this.toggleBoxes.get(appearanceIndex);
            if( box != null ) {
                lineStyle.visible = box.isChecked();
            }

            if( this.thicknessSliders.get(appearanceIndex) != null ) {
                LineWidthComboBox slider = (LineWidthComboBox) this.thicknessSliders.get(appearanceIndex);
                // Combo entry 2 becomes width 3, the inverse of applySignal.
                int value = slider.getSelected() + 1;
                lineStyle.width = value;
            }

            if( this.dashViews.get(appearanceIndex) != null ) {
                ComboBox view = (ComboBox) this.dashViews.get(appearanceIndex);
                ArrayList dashes = new ArrayList();
                int selected = view.getSelected();
                // Any non-zero choice stores the fixed pattern of four 2.0 entries; choice 0
                // stores an empty list.
                if( selected != 0 ) {
                    dashes.add(2.0f);
                    dashes.add(2.0f);
                    dashes.add(2.0f);
                    dashes.add(2.0f);
                }
                lineStyle.dashes = dashes;
            }
        }

        ArrayList colorInputs = null;
        int nCol = 1;
        if( this.appearances.size() > appearanceIndex ) {
            HashMap appearanceItem = (HashMap) this.appearances.get(appearanceIndex);
            if( appearanceItem.get("colors") != null ) colorInputs = (ArrayList) appearanceItem.get("colors");
            if( colorInputs != null ) nCol = colorInputs.size();
        }

        ArrayList resolvedColors = new ArrayList();

        // Each column's hex comes from the ColorBar whose id matches encodeId(row, column); every
        // column needs such a bar.
        for( int i = 0; i < nCol; i++ ) {
            ColorBar view = null;
            for( int j = 0; this.inputFields.size() > j; j++ ) {
                if( ((ColorBar) this.inputFields.get(j)).getSelectedColor() == encodeId(appearanceIndex, i) ) {
                    view = (ColorBar) this.inputFields.get(j);
                }
            }
            resolvedColors.add(view.getColorHex());
        }

        // The color list is replaced as a whole, one entry per column.
        lineStyle.colors = resolvedColors;

        ChartControlView.getInstance().chartView.saveIndicator(keyString, lineStyle);
    }

    @Override
    public void onIndexChanged2(int index) {
        // Saves the row whose index is reported.
        saveSignal(index);
    }

    @Override
    public void onButtonClick(int index) {
        // Re-sends the current value of the slider at that index.
        onRangeChanged((ControlBar) rangeSliders.get(index));
    }

    /**
     * Restores the snapshot from refresh onto the sliders, then saves once per slider; each save
     * writes the whole list.
     */
    public void resetValues() {
        applyValues(this.originalValues);
        for( int i = 0; i < rangeSliders.size(); i++ ) {
            onRangeChanged((ControlBar) rangeSliders.get(i));
        }
    }

    public ChartSettingView(Context context) {
        super(context);

        this.context = context;

        // The indicator config is loaded here because applySetting reads the section titles and
        // dash options from it.
        this.config = ChartTextSettings.getInstance().getIndicatorSettings();

        setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rootParams.weight = 1;
        rootLayout.setLayoutParams(rootParams);
        this.addView(rootLayout);

        contentLayout = new FrameLayout(getContext());
        rootLayout.addView(contentLayout);
        // The content layout gets a fixed size per orientation inside a vertical root layout,
        // since every child is placed at absolute bounds.
        if( (this.context.getResources().getConfiguration().orientation) == Configuration.ORIENTATION_PORTRAIT ) {
            ColorParser.setBounds(contentLayout, 0, 0, 540, 1350);
        }else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(contentLayout, 0, 0, 943, 1350);
        }
        setFadingEdgeLength(0);
    }

}
