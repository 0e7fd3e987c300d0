/*
 * Edits the colors of one chart indicator, chosen by the key passed to the constructor. The
 * constructor builds a header plus one title-and-ColorBar row per color title from the chart text
 * settings, then refresh copies the indicator's resolved colors into those bars in order. When a
 * bar reports a picked color, saveSignal writes that bar's hex back into the indicator's
 * colorDefaults at the same index and saves it through the chart view. Row index, ColorBar slot
 * and color list position are the same number throughout.
 */
package app.chart.indicator.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.TextView;

import app.chart.bars.LineStyle;
import app.chart.control.ChartControlView;
import app.chart.dropdown.ChartValueView;
import app.chart.dropdown.ColorBar;
import app.chart.dropdown.ColorBarListener;
import app.chart.dropdown.ValueChangeListener;
import app.chart.store.ChartTextSettings;
import app.chart.util.ColorParser;
import app.chart.util.ScreenScaler;
import app.chart.util.ThemeManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ColorSettingPanel extends ChartSettingView implements ColorBarListener, ValueChangeListener {
    /**
     * Unscaled text size for the header and row titles; it is passed through ScreenScaler.toPixels
     * before use.
     */
    protected static int textSize2 = 22;

    protected ArrayList entries;
    /**
     * Indicator key used for every lookup and save; while it is empty, refresh returns without
     * touching the bars.
     */
    protected String key = "";
    protected HashMap settingsCache = null;
    protected HashMap config3 = null;
    /**
     * ColorBars in creation order, so position i holds the bar for color i; refresh and saveSignal
     * index into it directly.
     */
    protected ArrayList rowViews = new ArrayList();

    protected ArrayList snapshots;
    protected Context context2;

    // ─── 생성자 ───────────────────────────────────────────────────────────────

    public ColorSettingPanel(Context context, String settingKey) {
        super(context);
        key = settingKey;
        context2 = context;
        config3 = ChartTextSettings.getInstance().getChartSettings();
        setFadingEdgeLength(0);
        // Rows must exist before refresh runs, because refresh writes into rowViews by index.
        buildColorRows();
        this.refresh();
    }

    private void reloadView() {
        this.refresh();
    }

    @Override
    public void refresh() {
        if (key.equals("")) {
            return;
        }
        // Without a chart view there is no indicator to read, so the bars keep their current
        // colors.
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        entries = new ArrayList();
        snapshots = new ArrayList();

        String signalKey = key;

        LineStyle signal = ChartControlView.getInstance().chartView.getIndicator(signalKey);
        // One resolved hex string per color, built from colorDefaults and colors. Bar i receives
        // entry i, so the indicator must not resolve to more colors than the rows built by
        // buildColorRows, or rowViews.get throws.
        ArrayList resolved = ThemeManager.getInstance().resolveTexts(signal.colorDefaults, signal.colors);
        for (int index = 0; index < resolved.size(); index++) {
            ColorBar colorBar = (ColorBar) rowViews.get(index);
            colorBar.setColorHex((String) resolved.get(index));
        }
    }

    @Override
    public void onValueSelected(int valueType) {
        // Only the single-value mode triggers a reload from the chart model.
        if (valueType == ChartValueView.MODE_SINGLE) {
            this.reloadView();
        }
    }

    @Override
    public void onBarClicked(ColorBar clickedBar) {
    }

    @Override
    public void onColorPicked(int slot) {
        // The slot is the row index the bar was created with, so the picked color is saved to that
        // position.
        this.saveSignal(slot);
    }

    public void buildColorRows() {
        // 섹션 제목
        String titleTxt = (String) ChartTextSettings.getInstance().getNested(this.config3, new String[]{this.key, "ColorSetting", "TitleText"});

        ChartValueView header = new ChartValueView(getContext());
        header.setLabel(titleTxt != null ? titleTxt : "색 설정");
        header.setLabelSize(ScreenScaler.toPixels(textSize2));
        header.setLabelGravity(Gravity.CENTER | Gravity.LEFT);
        header.setLabelTypeface(ScreenScaler.typeface);
        header.setLabelColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
        header.setValue(ChartValueView.MODE_SINGLE);
        header.setValueListener(this);

        this.contentLayout.addView(header);
        // Header width follows orientation: 540 in portrait, 943 in landscape; for any other
        // orientation no bounds are set here.
        if (context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ColorParser.setBounds(header, 0, 0, 540, 60);
        } else if (context2.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ColorParser.setBounds(header, 0, 0, 943, 60);
        }

        // Rows start below the 60-high header and step 80 apart: row 0 at 90, row 1 at 170, row 2
        // at 250.
        int startY = 90;

        ArrayList colorTitles = (ArrayList) ChartTextSettings.getInstance().getNested(this.config3, new String[]{this.key, "ColorSetting", "ColorTitleTexts"});
        // Without configured titles, exactly two default rows are built.
        if (colorTitles == null) {
            colorTitles = new ArrayList();
            colorTitles.add("순매수");
            colorTitles.add("순매도");
        }

        // 색 항목별 행: 제목과 색 선택
        for (int index = 0; index < colorTitles.size(); index++) {
            TextView titleView = new TextView(getContext());
            titleView.setText((CharSequence) colorTitles.get(index));
            titleView.setTextSize(ScreenScaler.toPixels(textSize2));
            titleView.setTextColor(ThemeManager.getInstance().getColor("chart_setting_subtitle_color", ""));
            titleView.setTypeface(ScreenScaler.typeface);
            titleView.setGravity(Gravity.CENTER | Gravity.LEFT);
            this.contentLayout.addView(titleView);
            ColorParser.setBounds(titleView, 60, startY, 100, 60);

            ColorBar colorBar = new ColorBar(getContext());
            // The bar's slot is its row index, which onColorPicked passes back to saveSignal.
            colorBar.setSelectedColor(index);
            colorBar.setListener(this);
            // Attached to the content layout at 50 below the row top, e.g. 140 for row 0.
            colorBar.attachToParent(this.contentLayout, startY + 50);
            this.contentLayout.addView(colorBar);

            ColorParser.setBounds(colorBar, 170, startY + 16, 80, 24);
            rowViews.add(colorBar);

            startY += 80;
        }
    }

    @Override
    public void onColorSelected(int slot) {
    }

    @Override
    public void saveSignal(int index) {
        if (ChartControlView.getInstance().chartView == null) {
            return;
        }

        // 수정된 설정을 모델에 반영
        LineStyle signal = ChartControlView.getInstance().chartView.getIndicator(this.key);

        ColorBar colorBar = (ColorBar) rowViews.get(index);
        // Only the entry at this index in colorDefaults changes; the other entries and the colors
        // list are left as they are.
        signal.colorDefaults.set(index, colorBar.getColorHex());
        ChartControlView.getInstance().chartView.saveIndicator(this.key, signal);
    }
}
