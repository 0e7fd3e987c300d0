/*
 * Handles taps on a ColorBar's click area: with no parent from attachToParent nothing happens;
 * otherwise the listener hears onBarClicked before the popup is shown.
 */
package app.chart.dropdown;

import android.view.View;

class ColorBarClickListener implements View.OnClickListener
{
    final ColorBar owner;

    ColorBarClickListener(ColorBar colorBar)
    {
        this.owner = colorBar;
    }

    @Override
    public void onClick(View view)
    {
        if (this.owner.parent == null)
        {
            return;
        }
        if (this.owner.listener != null)
        {
            this.owner.listener.onBarClicked(this.owner);
        }
        this.owner.showPopup();
    }
}
