/*
 * Measures the distance between the estimate's two points. It draws a bracket from the first bar's
 * entry in closeValues to the second point's value, across to the second bar, and back to that
 * bar's closeValues entry, then writes two labels above the bracket. The first label gives the bar
 * count and both bars' time or date labels. The second gives the value change and percentage
 * between the two bars, coloured by its sign. Marker outlines at the bracket's top corners are
 * collected in fillPath3 for hitTest, and all drawing is clipped to the plot area between save and
 * restore.
 */
package app.chart.renderer.tick;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.bars.UnitData;
import app.chart.estimate.EstimateRenderer;
import app.chart.estimate.EstimatePoint;
import app.chart.render.ChartPoint;
import app.chart.render.LineStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;
import app.chart.util.ThemeManager;

import java.util.HashMap;

public class DifferenceRenderer extends EstimateRenderer {

    private Path fillPath3 = new Path();
    /**
     * Text settings board read once in the constructor; draw looks up the interval suffix in it
     * under ESTIMATE_INTERVAL, DataText.
     */
    private HashMap fontMap;

    public DifferenceRenderer(TreeNode chart, Paint paint) {
        super(chart, paint);
        this.activeIndex = 1;
        fontMap = ChartTextSettings.getInstance().getChartBoard();
    }

    @Override
    public boolean hitTest(Region pointerRegion) {
        Region fillRegion = new Region();
        fillRegion.setPath(this.fillPath3, new Region(plotArea.toRect()));
        if (!pointerRegion.quickReject(fillRegion) &&
                pointerRegion.op(fillRegion, Region.Op.INTERSECT)) {
            return true;
        }

        return false;
    }

    @Override
    public void draw(Canvas canvas) {

        // Both guards must pass before super.draw runs; an empty bar array or a point count other
        // than two draws nothing.
        if(!(this.chartData.getStore().getBars().length != 0))
            return;
        if(estimateData.points.size() != 2)
            return;

        super.draw(canvas);

        fillPath3.reset();

        canvas.save();
        // The clip keeps the bracket and labels inside the plot; canvas.restore at the end removes
        // it.
        canvas.clipRect(plotArea.toRect());

        EstimatePoint p1 = estimateData.points.get(0);
        EstimatePoint p2 = estimateData.points.get(1);

        double[] closeValues;

        renderData.getColumn(1);

        // Rows with a single column use column 0 and any wider row uses column 1; the same check
        // is repeated for highValues below.
        if(renderData.getValues()[0].length == 1)
            closeValues = renderData.getColumn(0);
        else
            closeValues = renderData.getColumn(1);

        // Four vertices; for points at bars 3 and 8 they run (bar 3, its closeValue), (bar 3, p2
        // value), (bar 8, p2 value), (bar 8, its closeValue).
        ChartPoint[] pts = new ChartPoint[4];
        pts[0] = new ChartPoint();
        pts[0].x = getBarCenter(p1.index);
        pts[0].y = valueToPixel(closeValues[p1.index]);

        pts[1] = new ChartPoint();
        pts[1].x = getBarCenter(p1.index);
        pts[1].y = valueToPixel(p2.value);

        pts[2] = new ChartPoint();
        pts[2].x = getBarCenter(p2.index);
        pts[2].y = valueToPixel(p2.value);

        pts[3] = new ChartPoint();
        pts[3].x = getBarCenter(p2.index);
        pts[3].y = valueToPixel(closeValues[p2.index]);

        LineStyle s = this.estimateData.lineStyle;
        s.apply(paint2);

        Path p = new Path();
        DrawUtils.drawPolyline(canvas, this.plotArea, pts, p, paint2);
        linePath.set(p);
        p.reset();

        s.restore(paint2);

        // Switches paint2 from the line style to the bottom tick font settings before measuring
        // text, so the ascent and descent below reflect that font.
        ChartStore.clearChildren()
                .setValues((HashMap)this.chartView.findInParent("view_manager_bottom_tick_font"))
                .apply(paint2);

        paint2.setColor(labelColor);

        // line height of the label text
        int ascent = (int)Math.ceil(paint2.ascent());
        int descent = (int)Math.ceil(paint2.descent());
        // Android reports ascent as negative, so this difference is the full line height; ascent
        // -11.3 and descent 3.2 round up to -11 and 4, giving 15.
        descent = descent - ascent;

        int i0 = p1.index;
        int iN = p2.index;
        // Column 3 is used only when rows have at least four columns; otherwise column 0 or 1 is
        // chosen as for closeValues.
        double[] highValues = renderData.getColumn(3);

        if(renderData.getValues()[0].length == 1)
            highValues = renderData.getColumn(0);
        else if(renderData.getValues()[0].length < 4)
            highValues = renderData.getColumn(1);

        double H0 = highValues[i0];
        double HN = highValues[iN];

        String diffStr;

        String diff_interval =  (String)ChartTextSettings.getInstance().getNested(fontMap,
                new String[]{"ESTIMATE_INTERVAL", "DataText"});

        // Periods below 361 or from 366 upward take the time labels, and periods 361 to 365 take
        // the date labels.
        if(this.chartData.getPeriod() < 361 ||
                this.chartData.getPeriod() >= 366)
        {
            String[] timeLabels = this.renderData.getUnits();
            String left_label = new String();
            String right_label = new String();

            // When renderData has no unit labels, the bars' own time strings are used; either way
            // i0 and iN must be valid indices into the array.
            if(timeLabels == null){
                UnitData[] units = this.chartData.getStore().getBars();
                left_label = units[i0].time;
                right_label = units[iN].time;
            }
            else
            {
                left_label = timeLabels[i0];
                right_label = timeLabels[iN];
            }

            // Splits the label into 2, 2 and the remaining characters, so abcdef becomes ab/cd/ef;
            // a label shorter than four characters throws.
            left_label = left_label.substring(0,2)+"/"+left_label.substring(2,4)
                    +"/"+left_label.substring(4);

            right_label = right_label.substring(0,2)+"/"+right_label.substring(2,4)
                    +"/"+right_label.substring(4);

            // The arrow follows the order of the points, and equal indices fall to the <- branch
            // with a count of 0; for i0 3 and iN 8 the text starts with 5, then the interval
            // suffix.
            if(i0 < iN)
            {
                diffStr= String.format("%d%s(%s->%s)", Math.abs(iN-i0), diff_interval, left_label, right_label);
            }
            else
            {
                diffStr= String.format("%d%s(%s<-%s)", Math.abs(iN-i0), diff_interval,  left_label, right_label);
            }
        }
        else
        {
            String[] dateLabels = this.renderData.getLabels();
            String left_label = new String();
            String right_label = new String();

            if(dateLabels == null){
                UnitData[] units = this.chartData.getStore().getBars();
                left_label = units[i0].date;
                right_label = units[iN].date;
            }
            else
            {
                left_label = dateLabels[i0];
                right_label = dateLabels[iN];
            }

            // Drops the first two characters and splits the rest as 2, 2 and the remainder, so
            // abcdefgh becomes cd/ef/gh; fewer than six characters throws.
            left_label = left_label.substring(2,4)+"/"+left_label.substring(4,6)
                    +"/"+left_label.substring(6);

            right_label = right_label.substring(2,4)+"/"+right_label.substring(4,6)
                    +"/"+right_label.substring(6);

            if(i0<iN)
            {
                diffStr= String.format("%d%s(%s->%s)", Math.abs(iN-i0), diff_interval, left_label, right_label);
            }
            else
            {
                diffStr= String.format("%d%s(%s<-%s)", Math.abs(iN-i0), diff_interval, left_label, right_label);
            }
        }

        // Both labels start at the left-most of the two bars; with the numbers above, this one
        // lands at y minus 4 and the percentage at y minus 15, where y is the pixel of p2's value.
        DrawUtils.drawText(canvas, diffStr,
                (float)getBarCenter(Math.min(i0, iN)), (float)(valueToPixel(p2.value) - descent - ascent), paint2, Paint.Align.LEFT);

        //가격차와 가격%차 계산 후 출력
        double diff = HN-H0;
        // For H0 200 and HN 230 this yields 30(15.00%); the comma flag adds grouping separators to
        // large values.
        String percentStr = String.format("%,.0f(%,.2f%%)",diff,diff/H0*100);

        // The sign of the change picks the UPPER, LOWER or STEADY theme colour, which affects only
        // the percentage text because the first label is already drawn.
        if(diff>0)
        {
            paint2.setColor(ThemeManager.getInstance().getColor("UPPER",""));
        }
        else if(diff<0)
        {
            paint2.setColor(ThemeManager.getInstance().getColor("LOWER",""));
        }
        else
        {
            paint2.setColor(ThemeManager.getInstance().getColor("STEADY",""));
        }

        DrawUtils.drawText(canvas, percentStr,
                (float)getBarCenter(Math.min(i0, iN)), (float)(valueToPixel(p2.value) - descent), paint2, Paint.Align.LEFT);

        if (this.fillEnabled) {
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);

            // Both corner markers are added to the same fillPath3, so a hit on either one counts.
            DrawUtils.drawMarker(canvas, this.plotArea, pts[1], 10, fillPath3, paint2);
            DrawUtils.drawMarker(canvas, this.plotArea, pts[2], 10, fillPath3, paint2);

            paint2.setStyle(style);
        }

        canvas.restore();
    }

    @Override
    public int getStyleId() {
        return 50;
    }
}
