/*
 * Draws, for each pair of points, a short stroke joining two series held in its table's columns 0
 * and 1, colored by which point has the greater pixel y. Its table is filled from outside through
 * setValues, while prepare and layout do nothing. The constructor's mode, together with period
 * from settings index 3, widens the visible window through the overridden index setters.
 */
package chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.indicator.IndicatorCodes;

public class DualSeriesRenderer extends IndicatorBase {

	private int period;
	private int mode;

	// mode 가 양수 : 시작 위치를 period 만큼 앞당김
	// 음수 : 끝 위치를 period 만큼 늘림
	public DualSeriesRenderer(TreeNode node, Paint paint, int cid, int dataset_id, int mode) {
		super(node, paint, cid, dataset_id);
		visible = true;
		// Any mode of zero or below collapses to -1, so only the sign matters afterward.
		if (mode > 0)
			this.mode = mode;
		else
			this.mode = -1;
		onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		period = ((Number) indexes.get(3)).intValue();
		prepare();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (!visible)
			return;

		if (dataTable.getValues() == null) {
			return;
		}
		int datalen = 0;
		double data[] = dataTable.getColumn(0);
		if (data == null) {
			return;
		}
		datalen = data.length;
		if (datalen == 0)
			return;

		int loopStartIndx = findFirstValid(data); // 로딩된 set 중 시작 offset

		// Nothing is drawn when the first valid value lies at or beyond the drawn end, which is
		// the smaller of endIndex and the column length.
		if (loopStartIndx >= Math.min(endIndex, datalen))
			return;

		// Each point pairs a bar's center x with its value in pixels, starting from the first
		// valid slot rather than slot 0.
		ChartPoint[] dbuf_1 = new ChartPoint[Math.min(endIndex, datalen) - loopStartIndx];
		for (int i = 0; i < dbuf_1.length; i++) {
			dbuf_1[i] = new ChartPoint(-1.0E20D, -1.0E20D);
		}
		for (int i = 0; i < dbuf_1.length; i++) {
			dbuf_1[i].x = getBarCenter(i + loopStartIndx);
			dbuf_1[i].y = valueToPixel(data[i + loopStartIndx]);
		}

		// The second column is converted the same way from its own first valid slot, which can
		// differ from the first column's.
		data = dataTable.getColumn(1);
		datalen = data.length;
		loopStartIndx = findFirstValid(data); // 로딩된 set 중 시작 offset

		if (loopStartIndx >= Math.min(endIndex, datalen))
			return;

		ChartPoint[] dbuf_2 = new ChartPoint[Math.min(endIndex, datalen) - loopStartIndx];
		for (int i = 0; i < dbuf_2.length; i++) {
			dbuf_2[i] = new ChartPoint(-1.0E20D, -1.0E20D);
		}
		for (int i = 0; i < dbuf_2.length; i++) {
			dbuf_2[i].x = getBarCenter(i + loopStartIndx);
			dbuf_2[i].y = valueToPixel(data[i + loopStartIndx]);
		}

		// Finds the first-series point whose x matches the second series' first x, and stays 0 if
		// none matches. The drawing loop below stops at whichever of dbuf_1 or dbuf_2 ends first.
		int mloopIdx = 0;
		for (int i = 0; i < dbuf_1.length; i++) {
			if (dbuf_1[i].x == dbuf_2[0].x) {
				mloopIdx = i;
				break;
			}
		}

		Path path = new Path();
		int oldcolor = paint.getColor();
		// Because the start point is also the quadTo control point, each stroke is a straight
		// segment from the first-series point to the second-series point.
		for (int i = 0; i < dbuf_2.length && mloopIdx + i < dbuf_1.length; i++) {
			int color = ColorParser.parseColor(colors.get(0));
			path.moveTo((float) dbuf_1[mloopIdx + i].x, (float) dbuf_1[mloopIdx + i].y);
			path.quadTo((float) dbuf_1[mloopIdx + i].x, (float) dbuf_1[mloopIdx + i].y, (float) dbuf_2[i].x,
					(float) dbuf_2[i].y);
			// colors[1] replaces colors[0] when the first-series point has the larger pixel y.
			if (dbuf_1[i + mloopIdx].y > dbuf_2[i].y)
				color = ColorParser.parseColor(colors.get(1));

			paint.setColor(color);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			// Each stroke is also recorded in canvasBuffer before the path is reset for the next
			// pair.
			canvasBuffer.addPath(path);
			path.reset();

		}
		// Restores the color the shared paint had before drawing.
		paint.setColor(oldcolor);
	}

	@Override
	protected void prepare() {
	}

	@Override
	public void layout() {
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_INTERSECTION_CODE;
	}

	@Override
	public void setEndIndex(int count) {
		// Otherwise endIndex reaches period bars past count so that slots shifted beyond the last
		// bar get drawn; count 100 with period 26 gives 126.
		if (mode > 0)
			super.setEndIndex(count);
		else {
			endIndex = count + period;
		}
	}

	@Override
	public void setStartIndex(int offset) {
		// The start is clamped at 0, so offset 10 with period 26 starts at 0.
		if (mode > 0)
			startIndex = Math.max(offset - period, 0);
		else {
			super.setStartIndex(offset);
		}
	}

	@Override
	public void setStartOffset(int startOffset) {
		// The argument is ignored and the start offset is always zero.
		this.startOffset = 0;

	}

}
