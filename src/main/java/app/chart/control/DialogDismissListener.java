/*
 * Click handler that detaches the IndicatorPopup from its Activity window's WindowManager; the
 * popup's context must be an Activity, or the cast fails.
 */
package app.chart.control;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

// Dialog dismiss: removes popup from window
class DialogDismissListener implements View.OnClickListener {
    final IndicatorPopup popup;

    DialogDismissListener(IndicatorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        WindowManager wm = ((Activity) this.popup.context).getWindow().getWindowManager();
        wm.removeView(this.popup);
    }
}
