/*
 * Flips the owning panel's favourite state and mirrors the change on the chart: the tag name is
 * added as a favourite when it was off and removed when it was on.
 */
package app.chart.dropdown;

import android.view.View;

import app.chart.control.ChartControlView;

class VisibilityToggleListener implements View.OnClickListener {
    final ChartSettingPanel owner;
    
    VisibilityToggleListener(ChartSettingPanel panel) {
        this.owner = panel;
    }
    
    @Override
    public void onClick(View v) {
        // chartView must be non-null here; the panel's state changes before the chart call is
        // made.
        if (this.owner.isFavoriteSelected()) {
            this.owner.setFavoriteState(false);
            ChartControlView.getInstance().chartView.removeFavoriteName(this.owner.sTagName);
        } else {
            this.owner.setFavoriteState(true);
            ChartControlView.getInstance().chartView.addFavorite(this.owner.sTagName);
        }

      }
}
