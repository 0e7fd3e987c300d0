/*
 * On each touch, maps the raw x to a data index through the first region, clamps the pane's
 * cursorIndex into its visible window, restarts every indicator of every region at that cursor and
 * redraws.
 */
package chart.view;

import android.view.MotionEvent;
import android.view.View;

import app.chart.indicator2.PriceTickIndicator;

class TouchHandler implements View.OnTouchListener {
    final ChartPane parent;

    TouchHandler(ChartPane view) {
        this.parent = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int position = ((Series) this.parent.regions.get(0)).indexAt((int) motionEvent.getRawX());
        // A negative result keeps the previous cursor, which is still clamped below.
        if (position >= 0) {
            this.parent.cursorIndex = position;
        }
        if (this.parent.cursorIndex >= this.parent.endIndex) {
            this.parent.cursorIndex = this.parent.endIndex - 1;
        }
        // Checked after the upper bound, so an empty window wins here: start 10 and end 10 first
        // gives 9, then 10.
        if (this.parent.cursorIndex <= this.parent.startIndex) {
            this.parent.cursorIndex = this.parent.startIndex;
        }
        for (int i = 0; i < this.parent.regions.size(); i++) {
            for (int j = 0; j < ((Series) this.parent.regions.get(i)).getIndicators().size(); j++) {
                PriceTickIndicator indicator = (PriceTickIndicator) ((Series) this.parent.regions.get(i)).getIndicators().get(j);
                indicator.setStartIndex(this.parent.cursorIndex);
                indicator.layout();
            }
        }
        this.parent.invalidate();
        // Returning true consumes the event.
        return true;
    }
}
