/*
 * Callback for turning the chart tabs back on; ChartControlView implements it.
 */
package app.chart.control;

public interface TabEnabler {
    void enableTabs();
}
