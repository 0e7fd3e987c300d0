/*
 * Passes a tap on a DropdownPanel's close item to the panel's listener as onItemSelected with the
 * panel's selectedIndex; with no listener set, the tap does nothing.
 */
package app.chart.dropdown;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final DropdownPanel panel;

    CloseClickListener(DropdownPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        if(this.panel.listener != null) {
            this.panel.listener.onItemSelected(this.panel.selectedIndex);
        }

    }
}
