/*
 * Dialog button handler that deliberately does nothing, so the dialog simply closes; the owner
 * reference is held but never read.
 */
package app.chart.setting;

import android.content.DialogInterface;

class DialogNoopListener implements DialogInterface.OnClickListener {
    final IndicatorSettingsView owner;

    DialogNoopListener(IndicatorSettingsView indicatorSettingsView) {
        this.owner = indicatorSettingsView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
