/*
 * Draws a down-arrow image from the app assets centered on the second of exactly two points. Each
 * draw rebuilds arrowPath as the image's bounding box, and hitTest reads it. EstimateChartLayer
 * builds this class for style id 41, which getStyleId must keep returning.
 */
package app.chart.render.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;

import app.chart.estimate.EstimatePoint;
import app.chart.estimate.EstimateRenderer;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;

import java.io.IOException;
import java.io.InputStream;

public class ArrowDownMarker extends EstimateRenderer
{
    private Path arrowPath;

    private Context context;

    public ArrowDownMarker(Context context, TreeNode styleSet, Paint paint) {
        super(styleSet, paint);
        this.context = context;
		arrowPath = new Path();
        activeIndex = 1;
    }

    @Override
    public boolean hitTest(Region region) {
        // Before the first full draw, or after one whose image failed to load, the path is empty
        // and the test fails.
        Region pathRegion = new Region();
        pathRegion.setPath(arrowPath, new Region(plotArea.toRect()));
        if (region.quickReject(pathRegion))
            return false;
        // Region.op replaces the caller's region with the intersection and returns false when that
        // is empty.
        if (!region.op(pathRegion, Region.Op.INTERSECT))
            return false;

        return true;

    }

    @Override
    public void draw(Canvas canvas) {

        if (estimateData.points.size() != 2)
            return;
        super.draw(canvas);

        arrowPath.reset();

		EstimatePoint segPt = estimateData.points.get(1);

        double x1 = getBarCenter(segPt.index);
        double y1 = valueToPixel(segPt.value);

        ChartPoint Pt1 = new ChartPoint(x1, y1);

        double pt_x;
        double pt_y;


        try {

            InputStream imageStream = context.getAssets().open("chart_engine_image/arrow_down.png");
            Bitmap bmImage;
            try {
                bmImage = BitmapFactory.decodeStream(imageStream);
            } finally {
                imageStream.close();
            }

            // Centers the image. width / 2 is integer division, so a 21 px wide image at x 100
            // gets its left edge at 90.
            pt_x = Pt1.x - bmImage.getWidth() / 2;
            pt_y = Pt1.y - bmImage.getHeight() / 2;

            ChartRect rect = new ChartRect(pt_x, pt_y, bmImage.getWidth(), bmImage.getHeight());
            canvas.drawBitmap(bmImage, null, rect.toRect(), paint2);
            bmImage.recycle();

            linePath.addRect(rect.toRectF(), Path.Direction.CW);
            arrowPath.addRect(rect.toRectF(), Path.Direction.CW);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // style ID
    @Override
    public int getStyleId() { return 41; }
}
