/*
 * Click handler for period-indicator buttons. The button's Integer tag indexes the owner's
 * periodKeys, that entry is parsed as an int and resolved to an indicator name, and the indicator
 * is added or removed with target -2.
 */
package app.chart.setting;

import android.view.View;

import app.chart.control.ChartControlView;
import app.chart.dropdown.CheckableButton;
import app.indicator.IndicatorNameResolver;

class TagIndexListener implements View.OnClickListener {
    final ChartSettingView owner;

    TagIndexListener(ChartSettingView chartSettingView) {
        this.owner = chartSettingView;
    }

    @Override
    public void onClick(View view) {
        CheckableButton checkableButton = (CheckableButton) view;
        // The tag must be an Integer that is a valid index into periodKeys, and the entry it
        // points to must be numeric text; otherwise this line throws.
        String taChartName = IndicatorNameResolver.getInstance().getName(Integer.parseInt(this.owner.periodKeys[((Integer) checkableButton.getTag()).intValue()]));
        if (!checkableButton.isChecked()) {
            ChartControlView.getInstance().chartView.addIndicator(-2, taChartName);
        } else {
            ChartControlView.getInstance().chartView.removeIndicator(-2, taChartName);
        }
        // The check state comes from the chart: the button is checked only if the chart now has a
        // line style for that name.
        checkableButton.setChecked(!(ChartControlView.getInstance().chartView.getLineStyle(-2, "", taChartName) == null));
    }
}
