/*
 * Touch listener set on the whole toolbox. It returns false, so touches are never consumed here
 * and go on to normal handling.
 */
package chart.toolbox;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ToolboxView owner;

    ConsumeTouchListener(ToolboxView toolboxView) {
        this.owner = toolboxView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}
