/*
 * Receives what NumericInput forwards: edit cancel, edit done with the value, reset and key
 * changes.
 */
package app.chart.dropdown;

public interface NumericInputListener
{
    void onFocusChanged(NumericInput numericInput);

    void onIndexChanged(int index);

    void onInputSubmitted();

    void onKeyChanged(int keyCode, NumericInput numericInput, boolean isDown, int repeats);
}
