/*
 * Draws two 2-pixel-wide vertical bars against the right edge of the plot area. The first runs
 * from the feed's rangeFirst price to yesterday's close in colors[0], and the second runs from
 * yesterday's close to rangeSecond in colors[1]. The paint's color is restored afterward.
 */
package chart.assistance;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;
import app.chart.util.ThemeManager;
import app.indicator.IndicatorNameResolver;

public class RangeBarAssistance extends AssistanceBase {

    public RangeBarAssistance(TreeNode data,Paint p) {
        super(data, p);
    }

    @Override
    public void draw(Canvas canvas) {
        if (chartData.getFeed()==null)	return;
        double barInterval0 = chartData.getFeed().rangeFirst;
        double barInterval1 = chartData.getFeed().rangeSecond;
        double ydClose = chartData.getFeed().yesterdayClose;
        double firstY = valueToPixel(barInterval0);
        double secondY = valueToPixel(barInterval1);
        double ydY = valueToPixel(ydClose);
        int oldColor = paint.getColor();
        // Height is ydY - firstY. For example, with firstY at 40 and ydY at 100 the bar spans 60
        // pixels; the value is negative when firstY lies below ydY.
        ChartRect vaBarRect = new ChartRect(plotArea.right - 2.0D, firstY, 2D, ydY - firstY);
        paint.setColor(ThemeManager.getInstance().getColor((String)colors.get(0), ""));
        DrawUtils.drawRect(canvas, vaBarRect, plotArea, paint);

        vaBarRect = new ChartRect(plotArea.right - 2.0D, ydY, 2D,secondY-ydY);
        paint.setColor(ThemeManager.getInstance().getColor((String)colors.get(1), ""));
        DrawUtils.drawRect(canvas, vaBarRect, plotArea, paint);
        paint.setColor(oldColor);
    }

    @Override
    public void reset2() {
        // Sets to null the key named by the name map entry for this id.
        chartView.put((String) IndicatorNameResolver.getInstance().getNameMap().get(Integer.valueOf(getAssistanceId())), (Object) null);
    }

    @Override
    public int getAssistanceId() {
        // Fixed at 100, the id that createAssistance maps to this class.
        return 100;
    }
}
