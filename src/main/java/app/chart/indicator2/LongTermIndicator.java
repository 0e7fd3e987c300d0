/*
 * Draws the same candles as BarIndicator under its own indicator id, with the price scale switched
 * to logarithmic.
 */
package app.chart.indicator2;

import android.graphics.Paint;

import app.chart.indicator.RenderContext;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

/**
 * Candles on a logarithmic price scale.
 */
public class LongTermIndicator extends BarIndicator {

    public LongTermIndicator(TreeNode option, Paint paint, int w, int h) {
        super(option, paint, w, h);
    }

    @Override
    public void computeExtremes() {
        // The flag is set before delegating so the inherited extreme calculation runs with it on.
        RenderContext.setLogScale(true);
        super.computeExtremes();
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_CANDLE_VOLUME_CODE;
    }
}
