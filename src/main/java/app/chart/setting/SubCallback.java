/*
 * Change listener on each sub-indicator panel; any chosen text makes the owning list re-read
 * indicator states from the chart.
 */
package app.chart.setting;

import app.chart.dropdown.TextListener;

class SubCallback implements TextListener {
    final IndicatorListView owner;

    SubCallback(IndicatorListView listView) {
        this.owner = listView;
    }

    @Override
    public void onTextChosen(String str) {
        this.owner.refreshStates();
    }
}
