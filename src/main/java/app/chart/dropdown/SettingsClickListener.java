/*
 * Opens the settings panel for the owner's indicator. Each click creates a new IndicatorPanel,
 * loads it by tag name, sets the owner as its listener and adds it to the chart control view.
 */
package app.chart.dropdown;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.indicator.view.IndicatorPanel;

class SettingsClickListener implements View.OnClickListener {
    final ChartSettingPanel owner;
    
    SettingsClickListener(ChartSettingPanel panel) {
        this.owner = panel;
    }
    
    @Override
    public void onClick(View v) {
        IndicatorPanel indicatorPanel = new IndicatorPanel(this.owner.getContext());
        indicatorPanel.loadIndicator(this.owner.sTagName);
        indicatorPanel.setListener(this.owner);
        ChartControlView.getInstance().addPanelView(indicatorPanel);
      }
}
