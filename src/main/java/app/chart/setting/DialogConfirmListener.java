/*
 * Positive-button handler for an indicator settings dialog. On confirm it applies the owner's
 * selectedPosition to the live chart and then refreshes the owner.
 */
package app.chart.setting;

import android.content.DialogInterface;

import app.chart.control.ChartControlView;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final IndicatorSettingsView owner;

    DialogConfirmListener(IndicatorSettingsView indicatorSettingsView) {
        this.owner = indicatorSettingsView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Without a chart view nothing is applied and the owner is not refreshed either.
        if (ChartControlView.getInstance().chartView != null) {
            ChartControlView.getInstance().chartView.applyIndex(this.owner.selectedPosition);
            this.owner.refresh();
        }
    }
}
