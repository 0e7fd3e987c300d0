/*
 * Callbacks a pane raises for indicator, selection and item changes; ChartLayout implements them
 * and forwards each one.
 */
package chart.view;

import app.chart.bars.LineStyle;

import java.util.ArrayList;

interface ChangeListener {
    void onIndicatorChanged(int seriesIndex, String type, String name, LineStyle style);

    void onSelectionChanged(int chartIndex, ArrayList list);

    void onItemsChanged(int index, ArrayList seriesList);
}
