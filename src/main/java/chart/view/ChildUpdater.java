package chart.view;

import app.chart.bars.Selector;

/**
 * Adapts value callbacks to updates. The value must be a Selector, and any update schedules a full
 * reapply on the view's helper thread.
 */
class ChildUpdater implements ValueCallback {
    final ChartView2 parent;

    ChildUpdater(ChartView2 view) {
        this.parent = view;
    }

    public void onUpdate(Selector position) {
        ChartView2 chartView2 = this.parent;
        chartView2.helper.post(new ApplyTask(this));
    }

    @Override
    public void onValue(Object value) {
        onUpdate((Selector) value);
    }
}
