/*
 * Callbacks carrying a row index for a DropdownPanel's selection and closing.
 */
package app.chart.dropdown;

public interface DropdownPanelListener {
    void onItemSelected(int index);

    void onItemClosed(int index);
}
