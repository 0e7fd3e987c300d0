/*
 * Click handler for a series visibility box: it flips the box's checked state, then saves the
 * series at the box's index through the owning panel.
 */
package app.chart.indicator.view;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class RowClickListener implements View.OnClickListener {

    final OverlayIndicatorPanel owner;

    RowClickListener(OverlayIndicatorPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        CheckableButton button = (CheckableButton) view;
        button.setChecked(!button.isChecked());
        this.owner.saveSignal(button.getIndex());
    }
}
