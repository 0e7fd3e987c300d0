/*
 * Draws a price band as two lines plus a filled area between them, using column 1 of each
 * data-table row as the upper edge and column 2 as the lower edge. The constructor loads the text
 * list and calls onStyleChanged, which runs prepare to label four columns. layout copies the
 * store's bars into the data table. computeExtremes widens the value range so both edges fit. draw
 * maps the rows to pixel points, strokes both edges with the first configured color and fills the
 * closed outline between them with the second.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class BandIndicator extends IndicatorBase {

    public BandIndicator(TreeNode settings, Paint paint, int width, int height) {
        super(settings, paint, width, height);
        // The text key is the indicator id rounded down to a multiple of ten (an id of 47 gives
        // "40"), and prepare reads four entries from this list.
        this.dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(this.chartBoard, String.valueOf(this.getIndicatorId()-(this.getIndicatorId() % 10)), "DataText");
        onStyleChanged();
    }

    @Override
    protected void onStyleChanged() {
        this.prepare();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        double[][] points = dataTable.getValues();
        if (points==null) return;
        int n = dataTable.rowCount();
        if (n==0) return;
        // Nothing is drawn when the chart period equals 366, nor when the table is empty or no
        // valid row lies before endIndex.
        if (this.chartData.getPeriod()==366) return;
        int firstIndex = findFirstValidIndex(this.dataTable);
        if (firstIndex>=Math.min(this.endIndex, n)) return;
        int lastIndex = Math.min(this.endIndex, n);

        // find out the values that are valid
        int i;
        // Only the leading run of rows is plotted: the scan stops at the first row whose column 0
        // holds the -1E20 sentinel. For example, with firstIndex 3, endIndex 10, 8 rows and a
        // sentinel at row 6, last becomes 6 and three points are drawn.
        for (i=firstIndex; i<lastIndex; i++) {
            if (points[i][0]==-1E20) break;
        }
        int last = Math.min(Math.min(this.endIndex, n), i);
        if ((last-firstIndex)==0) return;

        // Upper
        ChartPoint[] cPoints1 = new ChartPoint[last-firstIndex];
        for (int j=0; j<cPoints1.length; j++) {
            int k = firstIndex+j;
            cPoints1[j] = new ChartPoint(getBarCenter(k), valueToPixel(points[k][1]));
        }

        // Build upper line path
        Path path = new Path();
        path.moveTo((float) cPoints1[0].x, (float) cPoints1[0].y);
        for (int j=0; j<cPoints1.length; j++) {
            path.lineTo((float) cPoints1[j].x, (float) cPoints1[j].x);
        }
        float strokeWidth = ((Number) chartView.get("indicator_line_width")).floatValue();
        paint.setStrokeWidth(((Number) chartView.get("indicator_line_width")).floatValue());
        paint.setStyle(Paint.Style.STROKE);
        // Both edge lines are stroked in colors[0]; the lower line keeps this color because
        // nothing changes it before its own drawArea call.
        paint.setColor(ColorParser.parseColor(colors.get(0)));
        applyDashPattern();
        paint.setStrokeWidth(strokeWidth);
        DrawUtils.drawArea(canvas, new ChartPoint(plotArea.left, plotArea.bottom), cPoints1, canvasBuffer, paint);

        // Lower
        ChartPoint[] cPoints2 = new ChartPoint[last-firstIndex];
        for (int j=0; j<cPoints2.length; j++) {
            int k = firstIndex+j;
            cPoints2[j] = new ChartPoint(getBarCenter(k), valueToPixel(points[k][2]));
        }

        // Build lower line path
        Path path2 = new Path();
        path2.moveTo((float) cPoints2[0].x, (float) cPoints2[0].y);
        for (int j=0; j<cPoints2.length; j++) {
            path2.lineTo((float) cPoints2[j].x, (float) cPoints2[j].x);
        }
        paint.setStyle(Paint.Style.STROKE);
        applyDashPattern();
        paint.setStrokeWidth(((Number) chartView.get("indicator_line_width")).floatValue());
        DrawUtils.drawArea(canvas, new ChartPoint(plotArea.left, plotArea.bottom), cPoints2, canvasBuffer, paint);
        clearDashEffect();

        // Draw the area between the two channel line
        canvasBuffer.reset();
        canvasBuffer.moveTo((float) cPoints1[0].x, (float) cPoints1[0].y);
        // Along the upper line
        for (int j=0; j<cPoints1.length; j++) {
            canvasBuffer.lineTo((float) cPoints1[j].x, (float) cPoints1[j].y);
        }
        // Back along the lower line
        for (int j=cPoints2.length-1; j>=0; j--) {
            canvasBuffer.lineTo((float) cPoints2[j].x, (float) cPoints2[j].y);
        }
        // The fill uses colors[1] with FILL style, so the colors list needs at least two entries.
        paint.setColor(ColorParser.parseColor(colors.get(1)));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(canvasBuffer, paint);
    }

    @Override
    protected void prepare() {
        ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
        DataBinding bind = new DataBinding();
        bind.label = dataTexts.get(0);
        bindings.add(bind);
        bind = new DataBinding();
        bind.label = dataTexts.get(1);
        bindings.add(bind);
        bind = new DataBinding();
        bind.label = dataTexts.get(2);
        bindings.add(bind);
        bind = new DataBinding();
        bind.label = dataTexts.get(3);
        bindings.add(bind);
        this.dataTable.setExtras(bindings);
    }

    @Override
    public void layout() {
        UnitData[] data = this.chartData.getStore().getBars();
        this.dataTable.setUnitData((UnitData[]) null);
        if (data==null) return;
        if (data.length==0) return;
        this.dataTable.setUnitData(data);
    }

    @Override
    public void computeExtremes() {
        // Rows from startIndex to itemCount raise maxValue with the upper edge and lower minValue
        // with the lower edge. No sentinel check is applied here.
        super.computeExtremes();
        double[][] points = this.dataTable.getValues();
        for (int i=this.startIndex; i<this.itemCount; i++) {
            double upper = points[i][1];
            double lower = points[i][2];
            this.maxValue = Math.max(this.maxValue, upper);
            this.minValue = Math.min(this.minValue, lower);
        }
    }

    @Override
    public int getIndicatorId() {
        return IndicatorCodes.MAIN_FLOW_CODE;
    }

    @Override
    public String getLabel() {
        // The configured label is used unless it is null, the literal text "null" or empty;
        // otherwise the chart data's name is shown.
        String label = (String) chartView.get("indicator_label");
        if ((label!=null) && (!label.equals("null")) && (label.length()!=0)) {
            return label;
        } else {
            return this.chartData.getName();
        }
    }
}
