/*
 * Handles a tap on a row of the indicator popup. It maps the row's indicator code to a name and a
 * category, asks the chart engine to open the matching settings tab, then removes the popup from
 * the window.
 */
package app.chart.control;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import app.data.store.RecordManager;
import app.indicator.IndicatorCodes;

import java.util.HashMap;

// Indicator select: opens the indicator's tab in the chart view and dismisses popup
class IndicatorItemListener implements AdapterView.OnItemClickListener {
    final IndicatorPopup popup;

    IndicatorItemListener(IndicatorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a map whose "indicator_id" must be a Number; a missing key throws.
        HashMap<String, Object> item = (HashMap<String, Object>) this.popup.indicatorItems.get(position);
        int indicatorCode = ((Number) item.get("indicator_id")).intValue();
        String name = IndicatorCodes.getInstance().getName(indicatorCode);

        // Overlay and sub categories both open TAB_OVERLAY and main opens TAB_SUB; any other
        // category opens nothing, but the popup still closes.
        if (IndicatorCodes.getInstance().getCategory(name) == IndicatorCodes.GROUP_OVERRAY ||
                IndicatorCodes.getInstance().getCategory(name) == IndicatorCodes.GROUP_SUB) {
            RecordManager.getInstance().engine.openTab(ChartControlView.TAB_OVERLAY, name);
        } else if (IndicatorCodes.getInstance().getCategory(name) == IndicatorCodes.GROUP_MAIN) {
            RecordManager.getInstance().engine.openTab(ChartControlView.TAB_SUB, name);
        }

        WindowManager wm = ((Activity) this.popup.context).getWindow().getWindowManager();
        wm.removeView(this.popup);
    }
}
