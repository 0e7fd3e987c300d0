/*
 * Click handler that flips a checkable button and then tells the IndicatorSettingView that the
 * candle option changed.
 */
package app.chart.setting;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class ToggleFirstListener implements View.OnClickListener {
    final IndicatorSettingView panel;

    ToggleFirstListener(IndicatorSettingView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        // The flip happens first, so the panel sees the new state when it reads the button.
        checkableButton.setChecked(!checkableButton.isChecked());
        this.panel.onCandleOptionChanged();
    }
}
