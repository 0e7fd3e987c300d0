package app.chart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.chart.render.Candle;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;

/**
 * Drawing of the chart shapes. Each shape is added to the given Path (which the callers keep for
 * hit tests) and drawn with the paint as it is set; a clip rectangle limits the drawing to the
 * plot area.
 */
public class DrawUtils
{
	private static void draw(Canvas canvas, ChartRect clip, Path path, Paint paint)
	{
		canvas.save();
		if (clip != null)
			canvas.clipRect(clip.toRectF());
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	// a rectangle whatever the sign of its width and height
	private static RectF sorted(ChartRect rect)
	{
		RectF r = rect.toRectF();
		r.sort();
		return r;
	}

	// lines through the points
	public static void drawPolyline(Canvas canvas, ChartRect clip, ChartPoint[] points, Path path, Paint paint)
	{
		if (points == null || points.length == 0)
			return;
		path.moveTo((float)points[0].x, (float)points[0].y);
		for (int i = 1; i < points.length; i++)
			path.lineTo((float)points[i].x, (float)points[i].y);
		draw(canvas, clip, path, paint);
	}

	// a dot of the radius at the point (tool handles, markers, SAR dots)
	public static void drawMarker(Canvas canvas, ChartRect clip, ChartPoint point, double radius, Path path, Paint paint)
	{
		path.addCircle((float)point.x, (float)point.y, (float)radius, Path.Direction.CW);
		draw(canvas, clip, path, paint);
	}

	public static void drawRect(Canvas canvas, ChartRect rect, Path path, Paint paint)
	{
		path.addRect(sorted(rect), Path.Direction.CW);
		draw(canvas, null, path, paint);
	}

	public static void drawRect(Canvas canvas, ChartRect clip, ChartRect rect, Path path, Paint paint)
	{
		path.addRect(sorted(rect), Path.Direction.CW);
		draw(canvas, clip, path, paint);
	}

	public static void drawRect(Canvas canvas, ChartRect rect, ChartRect clip, Paint paint)
	{
		drawRect(canvas, clip, rect, new Path(), paint);
	}

	public static void drawRect(Canvas canvas, ChartRect rect, Paint paint)
	{
		canvas.drawRect(sorted(rect), paint);
	}

	// filled with fillColor (keeping the paint's alpha), outlined with borderColor
	public static void drawRect(Canvas canvas, ChartRect rect, Paint paint, int fillColor, int borderColor)
	{
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();
		int alpha = paint.getAlpha();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(fillColor);
		paint.setAlpha(alpha);
		canvas.drawRect(sorted(rect), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(borderColor);
		canvas.drawRect(sorted(rect), paint);
		paint.setStyle(style);
		paint.setColor(color);
	}

	// wick from high to low at candle.time and the open/close body, in the paint's style
	public static void drawCandle(Canvas canvas, ChartRect clip, Candle candle, Path path, Paint paint)
	{
		drawCandle(canvas, clip, candle, path, paint, paint.getStyle());
	}

	public static void drawCandle(Canvas canvas, ChartRect clip, Candle candle, Path path, Paint paint, Paint.Style style)
	{
		Paint.Style old = paint.getStyle();
		Path wick = new Path();
		wick.moveTo((float)candle.time, (float)candle.high);
		wick.lineTo((float)candle.time, (float)Math.min(candle.open, candle.close));
		wick.moveTo((float)candle.time, (float)Math.max(candle.open, candle.close));
		wick.lineTo((float)candle.time, (float)candle.low);
		paint.setStyle(Paint.Style.STROKE);
		draw(canvas, clip, wick, paint);
		Path body = new Path();
		body.addRect(sorted(candle.reset()), Path.Direction.CW);
		paint.setStyle(style);
		draw(canvas, clip, body, paint);
		paint.setStyle(old);
		path.addPath(wick);
		path.addPath(body);
	}

	// the area between the line through the points and the level of origin
	public static void drawArea(Canvas canvas, ChartPoint origin, ChartPoint[] points, Path path, Paint paint)
	{
		if (points == null || points.length == 0)
			return;
		path.moveTo((float)points[0].x, (float)origin.y);
		for (int i = 0; i < points.length; i++)
			path.lineTo((float)points[i].x, (float)points[i].y);
		path.lineTo((float)points[points.length - 1].x, (float)origin.y);
		path.close();
		draw(canvas, null, path, paint);
	}

	public static void drawArc(Canvas canvas, ChartRect oval, float startAngle, float sweepAngle, Paint paint, Path path)
	{
		path.addArc(sorted(oval), startAngle, sweepAngle);
		draw(canvas, null, path, paint);
	}

	public static void drawText(Canvas canvas, String text, float x, float y, Paint paint, Paint.Align align)
	{
		Paint.Align old = paint.getTextAlign();
		paint.setTextAlign(align);
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(old);
	}
}
