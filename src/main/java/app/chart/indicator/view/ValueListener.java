/*
 * Callback interface whose single method receives a string code for a changed value.
 */
package app.chart.indicator.view;

public interface ValueListener {
    void onValueChanged(String code);
}
