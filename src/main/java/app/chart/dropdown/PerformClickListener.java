/*
 * Forwards a click on a child view to the owning ChartSettingPanel's own performClick, so the
 * panel's click handling runs.
 */
package app.chart.dropdown;

import android.view.View;

class PerformClickListener implements View.OnClickListener {
    final ChartSettingPanel owner;
    
    PerformClickListener(ChartSettingPanel panel) {
        this.owner = panel;
    }
    
    @Override
    public void onClick(View v) {
        this.owner.performClick();
      }
}
