/*
 * Click handler for a checkable button that turns the ASSISTANCE_UPPER_LOWER_BAR indicator on or
 * off on the chart with target -1, then redraws the chart.
 */
package app.chart.setting;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;

class OverlayToggleListener implements View.OnClickListener {
    final ChartSettingView owner;

    OverlayToggleListener(ChartSettingView chartSettingView) {
        this.owner = chartSettingView;
    }

    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        // The check state is read before it is flipped, so an unchecked button means the bar is
        // being added.
        if (!checkableButton.isChecked()) {
            ChartControlView.getInstance().chartView.addIndicator(-1, "ASSISTANCE_UPPER_LOWER_BAR");
        } else {
            ChartControlView.getInstance().chartView.removeIndicator(-1, "ASSISTANCE_UPPER_LOWER_BAR");
        }
        ChartControlView.getInstance().chartView.invalidate();
        // The button is flipped without reading the chart back, so its state follows the click and
        // not the chart.
        checkableButton.setChecked(!checkableButton.isChecked());
    }
}
