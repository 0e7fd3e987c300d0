/*
 * Toggles the toolbox between expanded and collapsed when the bar image is tapped. It tells the
 * listener, then drops any active tool selection.
 */
package chart.toolbox;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final ToolboxView owner;

    ExpandClickListener(ToolboxView toolboxView) {
        this.owner = toolboxView;
    }

    @Override
    public void onClick(View view) {
        ToolboxView toolboxView = this.owner;
        toolboxView.expanded = !toolboxView.expanded;
        this.owner.listener.onExpandChanged(this.owner.expanded);
        if (this.owner.selectedIndex != -1) {
            this.owner.deselectAll();
            // Reports the previous tool id before selectedIndex is cleared to -1.
            this.owner.listener.onSelectionChanged(0, this.owner.selectedIndex);
            this.owner.selectedIndex = -1;
        }
    }
}
