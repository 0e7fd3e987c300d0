/*
 * Repeats vertical lines across the chart at the spacing between the estimate's two points,
 * labelling each with its bar's time or date under the plot. The two chosen bars get filled
 * markers at mid-height. Lines are appended to linePath, while the first and second markers'
 * outlines go into fillPath2 and strokePath. hitTest checks those paths in that order to set
 * activeIndex to 0 or 1. Drawing is clipped to the plot area between save and restore.
 */
package app.chart.renderer.tick;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.EstimatePoint;
import app.chart.estimate.EstimateRenderer;
import app.chart.render.ChartPoint;
import app.chart.render.LineStyle;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;

import java.util.HashMap;

public class TimeTickRenderer extends EstimateRenderer {

    private Path fillPath2 = new Path();
    private Path strokePath = new Path();

    public TimeTickRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
        // Starts at 1; hitTest sets it to 0 or 1 on a hit and leaves it unchanged on a miss.
        this.activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        fillRegion.setPath(this.fillPath2, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                fillRegion.op(pointerRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 0;
            return true;
        }

        Region strokeRegion = new Region();
        strokeRegion.setPath(this.strokePath, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(strokeRegion) &&
                pointerRegion.op(strokeRegion, Region.Op.INTERSECT)) {
            this.activeIndex = 1;
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        // A null bar array or a point count other than two draws nothing.
        if(!(this.chartData.getStore().getBars() != null)) return;
        if(estimateData.points.size() != 2) return;

        super.draw(canvas);

        fillPath2.reset();
        strokePath.reset();

        canvas.save();
        canvas.clipRect(plotArea.toRect());

        EstimatePoint p1 = estimateData.points.get(0);
        EstimatePoint p2 = estimateData.points.get(1);

        int p2p = Math.abs(p1.index - p2.index);
        // Equal indices give a spacing of 0, which would divide by zero in the modulo below and
        // never advance the loop; restore balances the save before returning.
        if (p2p == 0) {
            canvas.restore();
            return;
        }

        // pos is the smallest non-negative index that keeps the points' spacing; indices 7 and 12
        // give spacing 5 and pos 2, so lines fall on 2, 7, 12, 17 and onward below endIndex.
        int pos = Math.min(p1.index, p2.index) % p2p;

        LineStyle s = this.estimateData.lineStyle;
        for (int i = pos; i < this.endIndex; i += p2p)
        {
            // Reapplied on each pass, because the font settings and label colour below overwrite
            // paint2 before the next line is drawn.
            s.apply(paint2);

            ChartPoint cp1 = new ChartPoint();
            cp1.x = getBarCenter(i);
            cp1.y = plotArea.top;

            ChartPoint cp2 = new ChartPoint();
            cp2.x = getBarCenter(i);
            cp2.y = plotArea.bottom;

            Path p = new Path();
            DrawUtils.drawPolyline(canvas, plotArea, new ChartPoint[] {cp1, cp2}, p, paint2);
            // Two vertices 10 pixels to the right close the line into a thin strip before it joins
            // linePath.
            p.lineTo((float)cp2.x + 10f, (float)cp2.y);
            p.lineTo((float)cp1.x + 10f, (float)cp1.y);
            p.close();

            linePath.addPath(p);

            String txt;

            ChartStore.clearChildren()
                    .setValues((HashMap)this.chartView.findInParent("view_manager_bottom_tick_font"))
                    .apply(paint2);
            paint2.setColor(labelColor);

            // Periods below 361 or from 366 upward show the time, and otherwise the date; index i
            // must be within the bar array.
            if(this.chartData.getPeriod() < 361 ||
                    this.chartData.getPeriod() >= 366)
            {
                txt = this.chartData.getStore().getBars()[i].time;
                // abcd becomes ab:cd, and strings under four characters throw.
                txt = txt.substring(0, 2) + ":" + txt.substring(2, 4);
            }
            else
            {
                // yyyyMMdd -> MM/dd
                txt = this.chartData.getStore().getBars()[i].date;
                txt = txt.substring(4, 6) + "/" + txt.substring(6);
            }

            // Subtracting half the measured width centres the label under its line at the plot's
            // bottom edge.
            float strMax = paint2.measureText(txt);
            DrawUtils.drawText(canvas, txt,
                    (float)getBarCenter(i) - strMax / 2, (float)plotArea.bottom, paint2, Paint.Align.LEFT);
        }

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            ChartPoint cp1 = new ChartPoint();
            cp1.x = getBarCenter(p1.index);
            // Both markers sit at mid-height, e.g. top 20 and bottom 220 give 120.
            cp1.y = (plotArea.top + plotArea.bottom) / 2.0;
            DrawUtils.drawMarker(canvas, plotArea, cp1, 10, fillPath2, paint2);

            ChartPoint cp2 = new ChartPoint();
            cp2.x = getBarCenter(p2.index);
            cp2.y = (plotArea.top + plotArea.bottom) / 2.0;
            DrawUtils.drawMarker(canvas, plotArea, cp2, 10, strokePath, paint2);

            paint2.setStyle(style);
        }

        // Called once after the loop, even though apply ran on each pass.
        s.restore(paint2);

        canvas.restore();
    }

    @Override
    public int getStyleId() {
        return 51;
    }
}
