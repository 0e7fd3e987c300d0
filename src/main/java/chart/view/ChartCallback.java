package chart.view;

import java.util.ArrayList;

/**
 * ChartLayout's listener: the pane callbacks it forwards (ChangeListener), and the series lists
 * of all panes.
 */
public interface ChartCallback extends ChangeListener {
    void onSeriesListChanged(ArrayList seriesLists);
}
