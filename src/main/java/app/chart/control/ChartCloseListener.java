/*
 * Click handler for the panel's close button: calls onClose on the ChartControlView's event
 * listener when one is set, and otherwise does nothing.
 */
package app.chart.control;

import android.view.View;

// Panel close button: fires close event
class ChartCloseListener implements View.OnClickListener {
    final ChartControlView control;

    ChartCloseListener(ChartControlView control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        if (this.control.listener != null) {
            this.control.listener.onClose();
        }
    }
}
