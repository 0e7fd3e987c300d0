/*
 * Expands or collapses an ExpandableRow by swapping its arrow icon and resizing its content area.
 */
package app.chart.dropdown;

import android.view.View;
import android.widget.LinearLayout;

import app.chart.util.ScreenScaler;

class ToggleClickListener implements View.OnClickListener {
    final ExpandableRow owner;
    
    ToggleClickListener(ExpandableRow row) {
        this.owner = row;
    }
    
    @Override
    public void onClick(View v) {
        LinearLayout.LayoutParams lp = null;
        // Collapsing sets the content height to 0; expanding sets it to the scaled contentHeight.
        if (this.owner.isExpanded()) {
            this.owner.setExpanded(false);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        } else {
            this.owner.setExpanded(true);
            // The row's listener must be set before the first expand; it is notified before the
            // content is resized.
            this.owner.listener.onExpandChanged(this.owner.index);
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) ScreenScaler.scaleY(this.owner.contentHeight, false));
        }
        
        this.owner.contentLayout.setLayoutParams(lp);
      }
}
