/*
 * Opens or closes a DropdownPanel's list when its expand item is tapped. The item's selected flag
 * records the open state, the arrow image follows that flag, and the list height switches between
 * 0 and the scaled expandedHeight.
 */
package app.chart.dropdown;

import android.view.View;
import android.widget.LinearLayout;

import app.chart.util.ScreenScaler;

class ToggleExpandListener implements View.OnClickListener {
    final DropdownPanel panel;

    ToggleExpandListener(DropdownPanel panel) {
        this.panel = panel;
    }

    public void onClick(View view) {
        // The view is the item's button, so its parent is the OptionItem; any other parent makes
        // the cast throw ClassCastException.
        OptionItem item = (OptionItem) view.getParent();
        // Height is chosen from the state before toggling: an open list collapses to 0, and a
        // closed one expands to ScreenScaler.scaleY(expandedHeight, false).
        LinearLayout.LayoutParams params = item.isItemSelected()?new LinearLayout.LayoutParams(-1, 0):new LinearLayout.LayoutParams(-1, (int)ScreenScaler.scaleY((float)this.panel.expandedHeight, false));
        item.applySelected(!item.isItemSelected());
        // These arrow images replace the background applySelected has just set.
        if(item.isItemSelected()) {
            item.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.panel.upKey));
        } else {
            item.setBackgroundDrawable(DrawableCache.getInstance().getImageDrawable(this.panel.downKey));
        }

        this.panel.listLayout.setLayoutParams(params);
    }
}
