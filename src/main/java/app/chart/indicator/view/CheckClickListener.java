package app.chart.indicator.view;

import android.view.View;

import app.chart.dropdown.CheckableButton;

class CheckClickListener implements View.OnClickListener {

    final VolumeIndicatorView owner;

    CheckClickListener(VolumeIndicatorView volumeIndicatorView) {
        owner = volumeIndicatorView;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        // The state must flip before saving so the owner reads the new value.
        checkableButton.setChecked(!checkableButton.isChecked());
        owner.saveSignal(checkableButton.getIndex());
    }
}
