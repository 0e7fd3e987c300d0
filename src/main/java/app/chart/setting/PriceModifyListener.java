/*
 * Click handler for a checkable button that toggles the chart's view_manager_modified_price flag.
 * It writes the inverse of the button's current state, then sets the button from the value the
 * chart reports back.
 */
package app.chart.setting;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;

class PriceModifyListener implements View.OnClickListener {
    final ChartSettingView owner;

    PriceModifyListener(ChartSettingView chartSettingView) {
        this.owner = chartSettingView;
    }

    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        ChartControlView.getInstance().chartView.setValue(-1, "", "view_manager_modified_price", Boolean.valueOf(!checkableButton.isChecked()));
        // Reading back with target -2 keeps the button in line with the value actually stored, not
        // just with the click.
        checkableButton.setChecked(((Boolean) ChartControlView.getInstance().chartView.queryValue(-2, "", "view_manager_modified_price")).booleanValue());
        // Raises the shared size-changed flag so that the chart control lays itself out again
        // after the price mode changes.
        ChartControlView.sizeChanged = true;
    }
}
