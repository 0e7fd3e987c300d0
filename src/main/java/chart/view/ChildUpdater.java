/*
 * Turns a value callback into an ApplyTask posted through the pane's helper, so the redraw runs
 * later rather than inside the callback.
 */
package chart.view;

import app.chart.bars.Selector;

class ChildUpdater implements ValueCallback {
    final ChartPane parent;

    ChildUpdater(ChartPane view) {
        this.parent = view;
    }

    public void onUpdate(Selector position) {
        ChartPane pane = this.parent;
        pane.helper.post(new ApplyTask(this));
    }

    @Override
    public void onValue(Object value) {
        onUpdate((Selector) value);
    }
}
