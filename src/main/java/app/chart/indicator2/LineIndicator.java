/*
 * Plots the chart's bars as a single close-price line. layout turns each stored bar into a
 * one-value unit holding only its close, time and date, and prepare gives that one column its
 * caption from the DataText list loaded in the constructor.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class LineIndicator extends LineSeriesRenderer {
    public LineIndicator(TreeNode option, Paint paint, int w, int h) {
        super(option, paint, w, h);
        this.dataTexts = (ArrayList) ChartTextSettings.getInstance().getNested(chartBoard, new String[]{String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText"});
        this.useNiceSteps = true;
        onStyleChanged();
    }


    @Override
    protected void onStyleChanged() {
        abbreviate = false;
        prepare();
    }


    @Override
    protected void prepare() {
        ArrayList<DataBinding> labels = new ArrayList<>();
        DataBinding old_0 = new DataBinding();
        old_0.label = dataTexts.get(0);
        labels.add(old_0);
        this.dataTable.setExtras(labels);
    }

    @Override
    public void layout() {
        UnitData[] rawData = chartData.getStore().getBars();
        // An empty store array is treated like null, so the table gets no data rather than a
        // zero-length array.
        if (rawData != null && rawData.length == 0) rawData = null;
        UnitData[] tickData = null;
        if (rawData != null) {
            int length = rawData.length;
            tickData = new UnitData[length];
            // one close price per unit
            for (int i = 0; i < length; i++) {
                // Only column 3 of each bar is kept.
                UnitData n = new UnitData(rawData[i].values[3]);
                n.time = rawData[i].time;
                n.date = rawData[i].date;
                tickData[i] = n;
            }
        }
        this.dataTable.setUnitData(tickData);
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_LINE_CODE;
    }

    @Override
    public String getLabel() {
        // Falls back to the chart name when the label is null, empty or the literal text "null".
        String s = (String) chartView.get("indicator_label");
        if (s == null || s.equals("null") || s.length() == 0) return chartData.getName();
        return s;
    }
}
