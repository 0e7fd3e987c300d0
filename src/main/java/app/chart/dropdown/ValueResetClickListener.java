/*
 * Handles the reset button of a ChartValueView by passing the view's stored value to its
 * ValueChangeListener; with no listener set, the click does nothing.
 */
package app.chart.dropdown;

import android.view.View;

/**
 * 값 리셋 클릭 리스너
 */
class ValueResetClickListener implements View.OnClickListener {

    final ChartValueView owner;

    ValueResetClickListener(ChartValueView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ChartValueView valueView = this.owner;
        if (valueView.listener != null) {
            valueView.listener.onValueSelected(valueView.getValue());
        }
    }
}
