/*
 * Receives an editor row's focus state with keyboard height, plus touch-down resets.
 */
package app.chart.dropdown;

public interface FocusListener {
    void onFocusChanged(int index, boolean focused, int keyboardHeight);

    void onReset();
}
