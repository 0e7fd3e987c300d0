/*
 * Change listener on each overlay panel; any chosen text makes the owning list re-read indicator
 * states from the chart.
 */
package app.chart.setting;

import app.chart.dropdown.TextListener;

class OverlayCallback implements TextListener {
    final IndicatorListView owner;

    OverlayCallback(IndicatorListView listView) {
        this.owner = listView;
    }

    @Override
    public void onTextChosen(String str) {
        this.owner.refreshStates();
    }
}
