package app.chart.setting;

import app.chart.dropdown.TextListener;

class SubCallback implements TextListener {
    final IndicatorSettingView2 owner;

    SubCallback(IndicatorSettingView2 indicatorSettingView2) {
        this.owner = indicatorSettingView2;
    }

    @Override
    public void onTextChosen(String str) {
        this.owner.refreshStates();
    }
}
