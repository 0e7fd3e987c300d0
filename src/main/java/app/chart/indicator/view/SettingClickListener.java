/*
 * Click handler that asks the shared ChartControlView instance to remove the indicator panel it
 * was created with.
 */
package app.chart.indicator.view;

import android.view.View;

import app.chart.control.ChartControlView;

/**
 * 指標面板 - 點擊後移除面板
 */
class SettingClickListener implements View.OnClickListener {
    final IndicatorPanel panel;

    SettingClickListener(IndicatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ChartControlView.getInstance().removePanelView(this.panel);
    }
}
