/*
 * Relays a tap on the popup's full-screen dismiss button to the current callback's onDismiss.
 */
package app.chart.dropdown;

import android.view.View;

class PopupClickListener implements View.OnClickListener
{
    final ColorPopup owner;

    PopupClickListener(ColorPopup colorPopup)
    {
        this.owner = colorPopup;
    }

    @Override
    public void onClick(View view)
    {
        this.owner.callback.onDismiss();
    }
}
