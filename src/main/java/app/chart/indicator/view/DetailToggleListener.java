/*
 * Flips the clicked checkable button's checked state, then asks the owning SubIndicatorPanel to
 * save the row whose index the button carries.
 */
package app.chart.indicator.view;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class DetailToggleListener implements View.OnClickListener {

    final SubIndicatorPanel owner;

    DetailToggleListener(SubIndicatorPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CheckableButton box = (CheckableButton) view;
        box.setChecked(!box.isChecked());
        owner.saveSignal(box.getIndex());
    }
}
