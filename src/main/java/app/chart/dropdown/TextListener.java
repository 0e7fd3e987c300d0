/*
 * Callback that reports a chosen indicator's tag name; IndicatorClickListener calls it after
 * adding or removing that indicator.
 */
package app.chart.dropdown;

public interface TextListener {
    public void onTextChosen(String text);
}
