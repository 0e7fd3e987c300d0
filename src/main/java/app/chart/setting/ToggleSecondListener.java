/*
 * Click handler that flips a checkable button and then tells the IndicatorSettingView that the
 * candle volume option changed.
 */
package app.chart.setting;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class ToggleSecondListener implements View.OnClickListener {
    final IndicatorSettingView panel;

    ToggleSecondListener(IndicatorSettingView indicatorSettingView) {
        this.panel = indicatorSettingView;
    }

    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        // The flip happens before the callback, so the panel reads the new checked state.
        checkableButton.setChecked(!checkableButton.isChecked());
        this.panel.onCandleVolumeOptionChanged();
    }
}
