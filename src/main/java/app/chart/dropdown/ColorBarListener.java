/*
 * Receives a bar's tap, a picked cell's color, and the selection on dismiss.
 */
package app.chart.dropdown;

public interface ColorBarListener
{
    void onBarClicked(ColorBar colorBar);

    void onColorPicked(int colorIndex);

    void onColorSelected(int colorIndex);
}
