/*
 * Draws one horizontal price line across the plot area with a right-aligned title above it. The
 * price is picked by the id read from the node: 0 is yesterday's close, 20 is open, 21 is high, 22
 * is low and 23 is close, each taken as an absolute value from the feed. The title text is looked
 * up from ChartTextSettings. Any other id draws nothing.
 */
package chart.assistance;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.Feed;
import app.chart.render.ChartPoint;
import app.chart.render.TextStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import chart.view.ChartView;

import java.util.HashMap;

/** 绘制价格线 */
public class PriceLineAssistance extends AssistanceBase {

    private int assistanceId;
    private HashMap strings;

    public PriceLineAssistance(TreeNode data, Paint p) {
        super(data, p);
        // Read once from the "assistance_id" key; it is fixed for the object's lifetime and is
        // also what getAssistanceId returns.
        assistanceId = ((Number) chartView.get("assistance_id")).intValue();

        strings = ChartTextSettings.getInstance().getChartBoard();
    }

    @Override
    public void draw(Canvas canvas) {
        Feed data = chartData.getFeed();
        if (data == null)
            return;

        // A sentinel that stays in place for any id outside 0, 20, 21, 22 and 23, so the check
        // below skips drawing.
        double value = -1.0000000000000000E20D;
        String title = "";
        if (assistanceId == 0) {
            value = Math.abs(data.yesterdayClose);
            title = (String) ChartTextSettings.getInstance().getNested(strings, new String[]{"ASSISTANCE_YESTERDAY_CLOSE", "TitleText"});
        }
        if (assistanceId == 23) {
            value = Math.abs(data.close);
            title = (String) ChartTextSettings.getInstance().getNested(strings, new String[]{"ASSISTANCE_TODAY_CLOSE", "TitleText"});
        }
        if (assistanceId == 20) {
            value = Math.abs(data.open);
            title = (String) ChartTextSettings.getInstance().getNested(strings, new String[]{"ASSISTANCE_TODAY_OPEN", "TitleText"});
        }
        if (assistanceId == 21) {
            value = Math.abs(data.high);
            title = (String) ChartTextSettings.getInstance().getNested(strings, new String[]{"ASSISTANCE_TODAY_HIGH", "TitleText"});
        }
        if (assistanceId == 22) {
            value = Math.abs(data.low);
            title = (String) ChartTextSettings.getInstance().getNested(strings, new String[]{"ASSISTANCE_TODAY_LOW", "TitleText"});
        }
        if (value == -1.0000000000000000E20D)
            return;

        double y = valueToPixel(value);
        // The line width is used as stored, while the label font size below is multiplied by
        // density.
        float strokeWidth = ((Number) chartView.get("assistance_line_width")).floatValue();
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ColorParser.parseColor((String) colors.get(0)));
        paint.setStyle(Paint.Style.STROKE);
        applyDashEffect();
        // Both endpoints share y, so the line runs level from plotArea.left to plotArea.right.
        ChartPoint data_points[] = new ChartPoint[2];
        data_points[0] = new ChartPoint(plotArea.left, y);
        data_points[1] = new ChartPoint(plotArea.right, y);

        Path aPath = new Path();
        DrawUtils.drawPolyline(canvas, plotArea, data_points, aPath, paint);
        TextStyle ts = new TextStyle();
        ts.fontSize = settings2.total * ChartView.density;

        ts.color = ColorParser.parseColor((String) colors.get(0));

        // The dash is cleared so it does not apply to the text.
        clearDashEffect();
        // fh is measured before ts.apply, so it uses the spacing of the font the paint already
        // had; the title ends at plotArea.right and sits fh pixels above the line.
        int fh = (int) paint.getFontSpacing();
        paint.setColor(ts.color);
        paint.setStyle(Paint.Style.FILL);
        ts.apply(paint);
        DrawUtils.drawText(canvas, title, (float) plotArea.right, (float) (y - fh), paint, Paint.Align.RIGHT);

    }

    @Override
    public void reset2() {
    }

    @Override
    public int getAssistanceId() {
        return assistanceId;
    }
}
