/*
 * Flips the clicked checkable button's checked state, then has the owning ChartSettingView save
 * the appearance row whose index the button carries.
 */
package app.chart.indicator.view;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class AppearanceToggleListener implements View.OnClickListener {

    final ChartSettingView owner;

    AppearanceToggleListener(ChartSettingView owner) {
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
