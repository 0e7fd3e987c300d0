/*
 * Draws the rectangle whose opposite corners are the two points, inside a canvas clip of the plot
 * area, and stores its outline in linePath. With fill enabled it also fills a marker at each
 * point. hitTest checks those marker shapes, start before end, to set activeIndex to 0 or 1.
 */
package app.chart.renderer.range;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

import app.chart.estimate.EstimatePoint;
import app.chart.estimate.EstimateRenderer;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.render.LineStyle;
import app.chart.store.TreeNode;
import app.chart.util.DrawUtils;

/**
 * 矩形图表渲染器，裁剪到图表区域内绘制。两个点为矩形的两个对角，第一个点为开始，第二个点为结束。
 */
public class OhlcItem extends EstimateRenderer {
    private Path startPath = new Path();
    private Path endPath = new Path();

    public OhlcItem(TreeNode data, Paint paint) {
        super(data, paint);
    }

    @Override
    public boolean hitTest(Region region) {
        Region startRegion = new Region();
        startRegion.setPath(startPath, new Region(plotArea.toRect()));
        if(!region.quickReject(startRegion) && region.op(startRegion, Region.Op.INTERSECT)) {
            activeIndex = 0;
            return true;
        }
        Region endRegion = new Region();
        endRegion.setPath(endPath, new Region(plotArea.toRect()));
        if(!region.quickReject(endRegion) && region.op(endRegion, Region.Op.INTERSECT)) {
            activeIndex = 1;
            return true;
        }
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        // Anything but two points returns before the marker paths are reset, so they keep their
        // old shapes.
        if(estimateData.points.size() != 2){
            return;
        }
        super.draw(canvas);
        startPath.reset();
        endPath.reset();
        EstimatePoint startPoint = estimateData.points.get(0);
        EstimatePoint endPoint = estimateData.points.get(1);
        ChartPoint[] chartPoints = new ChartPoint[2];
        chartPoints[0] = new ChartPoint();
        chartPoints[0].x = getBarCenter(startPoint.index);
        chartPoints[0].y = valueToPixel(startPoint.value);
        chartPoints[1] = new ChartPoint();
        chartPoints[1].x = getBarCenter(endPoint.index);
        chartPoints[1].y = valueToPixel(endPoint.value);
        // Corners are truncated to int and passed in point order. Nothing here sorts them, so an
        // end left of or above the start gives left greater than right or top greater than bottom.
        ChartRect rect = new ChartRect(new Rect((int)chartPoints[0].x, (int)chartPoints[0].y, (int)chartPoints[1].x, (int)chartPoints[1].y));
        LineStyle style = estimateData.lineStyle;
        style.apply(paint2);
        Path tempPath = new Path();
        canvas.save();
        // The clip bounds only the rectangle, which is drawn with the drawRect overload that takes
        // no plotArea. The markers come after restore.
        canvas.clipRect(this.plotArea.toRect());
        DrawUtils.drawRect(canvas, rect, tempPath, paint2);
        // set replaces linePath's contents with this rectangle.
        linePath.set(tempPath);
        tempPath.reset();
        canvas.restore();
        if(fillEnabled){
            Paint.Style paintStyle = paint2.getStyle();
            paint2.setStyle(Paint.Style.FILL);
            DrawUtils.drawMarker(canvas, this.plotArea, chartPoints[0], 10, startPath, paint2);
            DrawUtils.drawMarker(canvas, this.plotArea, chartPoints[1], 10, endPath, paint2);
            paint2.setStyle(paintStyle);
        }
        style.restore(paint2);
    }

    /**
     * Fixed id, distinct from those of the other renderers shown.
     */
    @Override
    public int getStyleId() {
        return 31;
    }
}
