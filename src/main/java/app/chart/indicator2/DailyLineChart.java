/*
 * Plots one moving average against another as a path. layout averages bar columns 3 and 4 over the
 * same period, and draw places each row at x from the column-4 average and y from the column-3
 * average, then marks the first and last rows with boxes and dates. computeExtremes widens the
 * vertical range with the first value and, through computeRange, sets the horizontal range in
 * minValue2 and maxValue2. toPixelX and drawAxisTicks read that horizontal range, so they depend
 * on computeExtremes having run first. drawPriceAxis adds the horizontal tick labels and vertical
 * grid lines.
 */
package app.chart.indicator2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.render.LineStyle;
import app.chart.render.TextStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.chart.util.Indicators;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class DailyLineChart extends IndicatorBase {

	/**
	 * Horizontal value range, set by computeRange; -1E20 and 1E20 are its empty sentinels, and
	 * toPixelX maps it onto the plot width.
	 */
	private double minValue2, maxValue2;

	/**
	 * Averaging length for layout, read from the first style index; zero or less makes layout
	 * produce no data.
	 */
	int period;

	public DailyLineChart(TreeNode En, Paint ui, int P, int Q) {
		super(En, ui, P, Q);

		// The text key is the indicator id rounded down to a multiple of ten, so an id of 57 looks
		// up "50".
		dataTexts = (ArrayList) ChartTextSettings
				.getInstance()
				.getNested(
						chartBoard,
						new String[] {
								String.valueOf(getIndicatorId() - getIndicatorId() % 10),
								"DataText" });

		// Runs after dataTexts is loaded because prepare builds the legend label from it.
		onStyleChanged();
	}

	/**
	 * Scans the visible rows from firstItem to itemCount for the second value, skipping the -1E20
	 * missing marker, then pads the range outward in proportion to its own ends.
	 */
	private void computeRange() {
		double[][] data = dataTable.getValues();

		maxValue2 = -1E20;
		minValue2 = 1E20;

		for (int i = firstItem; i < itemCount; ++i) {
			double d = data[i][1];

			if (d != -1E20) {
				maxValue2 = Math.max(maxValue2, d);
				minValue2 = Math.min(minValue2, d);
			}
		}

		if (maxValue2 != -1E20
				&& minValue2 != 1E20) {
			// Padding scales with the value itself: if both paddings were 0.05, a 1000 to 2000
			// range would become 950 to 2100. An all-missing range keeps its sentinels unpadded.
			minValue2 -= rightPadding * minValue2;
			maxValue2 += leftPadding * maxValue2;
		}
	}

	/**
	 * Draws the horizontal-axis labels below plotArea with matching vertical grid lines. It picks
	 * a round step from the span, widens it to fit the width, then walks multiples of the step
	 * across the range.
	 */
	private void drawAxisTicks(Canvas ui) {
		if (maxValue2 == -1E20
				|| minValue2 == -1E20)
			return;

		TextStyle styleText = ChartStore.clearChildren().setValues(
				(HashMap<String, Object>) chartView.getParent().getParent().getParent()
						.get("view_manager_bottom_tick_font"));

		LineStyle styleLineGrid = ChartStore.clearChildren()
				.mapToLineStyle(
						(HashMap<String, Object>) chartView.getParent().getParent()
								.getParent().get("view_manager_time_grid_line"));

		styleText.apply(paint);

		// The width of a seven-digit label with separators is the space reserved per tick when
		// estimating how many ticks fit.
		int MAX_LABEL_WIDTH = (int) Math.ceil(paint.measureText("9,999,999"));

		double span = maxValue2 - minValue2;
		double step;

		// A zero span cannot be divided into steps, so one label and one grid line go at the
		// centre of the plot.
		if (maxValue2 == minValue2) {
			// displays only central tick.
			if (maxValue2 == -1E20)
				return;

			String label = formatValue(minValue2);
			ChartRect box = plotArea;
			double pos = box.left + (box.width / 2.0);

			if (styleText != null) {
				paint.setColor(styleText.color);
				styleText.apply(paint);

				int labelWidth = (int) Math.ceil(paint.measureText(label));
				float fontLineSpacing = paint.getFontSpacing();

				DrawUtils.drawText(ui, label, (float) pos,
						(float) plotArea.bottom + fontLineSpacing, paint, Paint.Align.CENTER);
				styleLineGrid.apply(paint);
				ui.drawLine((float) pos, (float) plotArea.top,
						(float) pos, (float) plotArea.bottom, paint);
				styleLineGrid.restore(paint);
			}
			return;
		}

		// The step comes from the span: a span of 300 falls under 500 and gives 50.
		if (fractionalPrices) {
			step = 0.1;
		} else {
			if (span < 5) {
				step = 1;
			} else if (span < 50) {
				step = 5;
			} else if (span < 200) {
				step = 10;
			} else if (span < 500) {
				step = 50;
			} else if (span < 2000) {
				step = 100;
			} else if (span < 5000) {
				step = 500;
			} else if (span < 20000) {
				step = 1000;
			} else if (span < 50000) {
				step = 5000;
			} else if (span < 200000) {
				step = 10000;
			} else if (span < 500000) {
				step = 50000;
			} else if (span < 2000000) {
				step = 100000;
			} else if (span < 5000000) {
				step = 500000;
			} else if (span < 20000000) {
				step = 1000000;
			} else if (span < 50000000) {
				step = 5000000;
			} else if (span < 200000000) {
				step = 10000000;
			} else if (span < 500000000) {
				step = 50000000;
			} else if (span < 2000000000) {
				step = 100000000;
			} else
				step = 500000000;

			// A second lower bound grows with the size of the low end, so large values do not get
			// tiny steps: a low of 12000 gives 50, and the step stays max(50, 50) = 50.
			double minStep = minValue2;

			if (minStep < 1000) {
				minStep = 1;
			} else if (minStep < 5000) {
				minStep = 5;
			} else if (minStep < 10000) {
				minStep = 10;
			} else if (minStep < 50000) {
				minStep = 50;
			} else if (minStep < 100000) {
				minStep = 100;
			} else if (minStep < 500000) {
				minStep = 500;
			} else if (minStep < 1000000) {
				minStep = 1000;
			} else if (minStep < 5000000) {
				minStep = 5000;
			} else if (minStep < 10000000) {
				minStep = 10000;
			} else if (minStep < 50000000) {
				minStep = 50000;
			} else if (minStep < 100000000) {
				minStep = 100000;
			} else if (minStep < 500000000) {
				minStep = 500000;
			} else {
				minStep = 1000000;
			}
			step = Math.max(minStep, step);
		}

		// With span 300 and step 50 this gives 6 intervals; a span no larger than one step counts
		// as one.
		int count = (int) Math.ceil(Math.abs(maxValue2 - minValue2) / step);
		if (span <= step) {
			count = 1;
		}

		// Counts how many reserved label widths fit across the plot, scaled by tickDensity, and
		// keeps the result at least 1.
		int visibleTicks = (int) (plotArea.width / (tickDensity * MAX_LABEL_WIDTH));

		if (visibleTicks < 1) {
			visibleTicks = 1;
		}

		// widen the tick step when there are too many ticks for the width.
		if (count > tickDensity * visibleTicks) {
			double dstep = 0;

			// Nice steps multiply by a table chosen from the step's leading digit. A step of 500
			// has the same integer log10 as 100, so it takes 2, 10, 20 and so on, giving 1000,
			// 5000, 10000. A step of 100 does not match log10 of 20, so it takes 5, 10, 50, giving
			// 500, 1000, 5000.
			if (useNiceSteps) {
				if ((int) Math.log10(step / 5) == (int) Math.log10(step)) {
					int[] tt = { 2, 10, 20, 100, 200, 1000, 2000, 10000, 20000,
							100000, 200000, 1000000, 2000000, 10000000, 20000000 };

					int a = 0;
					while (a < tt.length) {
						// Uses integer arithmetic to take the first multiplier m where (count -
						// m*visibleTicks)/m is at most 1. With count 40 and 3 visible ticks, m = 5
						// gives 5 and fails, while m = 10 gives 1 and is taken.
						if (Math.round((count - tt[a] * visibleTicks) / tt[a]) <= 1) {
							dstep = step * tt[a];
							break;
						}
						++a;
					}

					// When no multiplier fits, a very large factor is used; the fallback labels
					// below cover the case where no tick then lands in range.
					if (a == tt.length) {
						dstep = step * 1E+9;
					}
				} else {
					int[] tt = { 5, 10, 50, 100, 500, 1000, 5000, 10000, 50000,
							100000, 500000, 1000000, 5000000, 10000000, 50000000,
							100000000, 500000000 };

					int a = 0;
					while (a < tt.length) {
						if (Math.round((count - tt[a] * visibleTicks) / tt[a]) <= 1) {
							dstep = step * tt[a];
							break;
						}
						++a;
					}

					if (a == tt.length) {
						dstep = step * 5E+9;
					}
				}
			} else {
				// Without nice steps, the step is scaled by count/visibleTicks (integer division)
				// cut down to its leading digit. For example, 37 intervals over 3 ticks gives 12,
				// exponent 1 and leading digit 1, so the step grows tenfold.
				double k = (visibleTicks != 0) ? count / visibleTicks : 1;

				// keep only the leading digit of the ratio
				double exponent = (int) Math.log10(k);
				double leading = (int) (k / Math.pow(10, exponent));
				k = (int) (leading * Math.pow(10, exponent));
				dstep = step * k;
			}

			step = dstep;
		}

		// Rounds the low end to the nearest multiple of the step. With a low of 12010 and step 50,
		// (12010 + 25) / 50 truncates to 240, giving 12000; the loop below then lifts it to 12050,
		// so no tick sits on or below the low end.
		double top = (int) Math.floor(((int) ((minValue2 + (step / 2.0)) / step))
				* step);

		double value = top;
		while (value <= minValue2)
			value += step; // first tick above the lower end of the range

		int ticks = 0;
		for (; value < maxValue2; value += step) {

			double pos = toPixelX(value);
			// Tick values ascend and toPixelX rises with them, so once one tick reaches the right
			// edge the rest would too.
			if (pos >= plotArea.right)
				break;

			String label = formatValue(value);
			styleText.apply(paint);
			double labelWidth = (int) Math.ceil(paint.measureText(label)) / 2;
			double x = pos - labelWidth;

			// A label is skipped, and not counted, when its left edge (half its width before the
			// tick) falls outside the plot.
			if (x > plotArea.right || x < plotArea.left)
				continue;

			if (styleText != null) {
				int labelWidth2 = (int) Math.ceil(paint.measureText(label));
				float fontLineSpacing = paint.getFontSpacing();
				DrawUtils.drawText(ui, label, (float) pos,
						((float) plotArea.bottom + fontLineSpacing), paint, Paint.Align.CENTER);
				styleLineGrid.apply(paint);
				ui.drawLine((float) pos, (float) plotArea.top, (float) pos,
						(float) plotArea.bottom, paint);
				styleLineGrid.restore(paint);
			}
			++ticks;
		}

		// When no tick was drawn, two labels are placed at fixed fractions of the range so the axis
		// is not bare.
		if (ticks == 0) {
			// Fallback labels go at two thirds and one third of the range; for 0 to 300 they read
			// 200 and 100.
			String label = formatValue(minValue2 + (maxValue2 - minValue2) * 2 / 3);

			double pos = toPixelX(minValue2 + (maxValue2 - minValue2) * 2 / 3);
			float fontLineSpacing = paint.getFontSpacing();
			if (styleText != null) {
				paint.setColor(styleText.color);
				styleText.apply(paint);

				int labelWidth2 = (int) Math.ceil(paint.measureText(label));
				DrawUtils.drawText(ui, label, (float) pos,
						(float) plotArea.bottom + fontLineSpacing, paint, Paint.Align.CENTER);
				styleLineGrid.apply(paint);
				ui.drawLine((float) pos, (float) plotArea.top,
						(float) pos, (float) plotArea.bottom, paint);
				styleLineGrid.restore(paint);
			}
			label = formatValue(minValue2 + (maxValue2 - minValue2) / 3);

			pos = toPixelX(minValue2 + (maxValue2 - minValue2) / 3);
			if (styleText != null) {
				paint.setColor(styleText.color);
				styleText.apply(paint);
				int labelWidth2 = (int) Math.ceil(paint.measureText(label));
				DrawUtils.drawText(ui, label, (float) pos,
						(float) plotArea.bottom + fontLineSpacing, paint, Paint.Align.CENTER);
				styleLineGrid.apply(paint);
				ui.drawLine((float) pos, (float) plotArea.top,
						(float) pos, (float) plotArea.bottom, paint);
				styleLineGrid.restore(paint);
			}
		}
	}

	/**
	 * Maps a value into the middle 95% of the plot width, leaving a fortieth of the width as
	 * margin on each side. With left 0 and width 400, the range ends land at 10 and 390 and the
	 * midpoint at 200. The -1E20 missing marker passes through unchanged.
	 */
	private double toPixelX(double dvalue) {
		if (dvalue == -1E20) { // failsafe.
			return -1E20;
		}

		float startX = (float) (plotArea.left + (plotArea.width / 40.0));
		float spanX = (float) (plotArea.width * 19.0 / 20.0);

		// Equal ends put every value at the centre, or at the left margin when both ends are zero.
		if (maxValue2 == minValue2) { // avoids dividing by zero.
			if (maxValue2 == 0) {
				return startX;
			} else {
				return (startX + spanX / 2.0F);
			}
		}

		return (startX + (dvalue - minValue2) * spanX
				/ (maxValue2 - minValue2));
	}

	@Override
	protected void onStyleChanged() {
		// The first style index holds the period; prepare then refreshes the legend label with it.
		period = ((Number) indexes.get(0)).intValue();
		prepare();
	}

	@Override
	public void draw(Canvas ui) {
		super.draw(ui);

		if (dataTable.getValues() == null)
			return;

		if (dataTable.getValues()[0].length < 1)
			return;

		final int SIZE = dataTable.rowCount();

		if (SIZE == 0)
			return;

		final int START = findFirstValidIndex(dataTable);

		if (START >= Math.min(endIndex, SIZE)) {
			return;
		}

		// Points run from the first valid row to the last row, not just up to endIndex.
		final int DATACOUNT = SIZE - START;
		ChartPoint[] points = new ChartPoint[DATACOUNT];

		for (int a = START; a < SIZE; ++a) {
			final double PX = toPixelX(dataTable.getValues()[a][1]);
			final double PY = valueToPixel(dataTable.getValues()[a][0]);
			points[a - START] = new ChartPoint(PX, PY);
		}

		final int MAX_COLORS = colors.size();

		// find marker rects
		ChartRect rectFirst = new ChartRect((int) (points[0].x - 5),
				(int) (points[0].y - 5), 10.0, 10.0);

		// Labels are split into four characters, two, then the rest, joined by slashes; a label
		// shorter than six characters makes substring throw.
		String date = dataTable.getLabels()[START];

		String firstDate = String
				.format("%s/%s/%s", date.substring(0, 4),
						date.substring(4, 6), date.substring(6));

		// Marker boxes start 5 units up and left of the first and last points; each date is drawn
		// from its box's right edge, half a line below its bottom.
		ChartRect rectLast = new ChartRect((int) (points[DATACOUNT - 1].x - 5),
				(int) (points[DATACOUNT - 1].y - 5), 10.0, 10.0);

		String date2 = dataTable.getLabels()[SIZE - 1];

		String lastDate = String.format("%s/%s/%s",
				date2.substring(0, 4), date2.substring(4, 6),
				date2.substring(6));

		TextStyle styleTick = ChartStore.clearChildren().setValues(
				(HashMap<String, Object>) chartView
						.findInParent("view_manager_bottom_tick_font"));

		@SuppressWarnings("unused")
		double labelWidth = Math.ceil(paint.measureText(firstDate));

		paint.setTextSize((float) styleTick.fontSize);
		paint.setColor(styleTick.color);
		styleTick.apply(paint);

		float fontLineSpacing = paint.getFontSpacing();

		        DrawUtils.drawText(ui,

						firstDate, (float) (rectFirst.right),
						(float) (rectFirst.bottom) + fontLineSpacing / 2, paint,
						Paint.Align.LEFT);

		paint.setStyle(Paint.Style.FILL);
		// colors needs at least one entry, because the first colour fills the start marker and is
		// the paint colour when the line starts.
		paint.setColor(ColorParser.parseColor(colors.get(0)));
		DrawUtils.drawRect(ui, rectFirst, paint);

		// Period 361 draws the line in segments, one per change in the label's month digits,
		// cycling colours; any other period draws one polyline.
		if (chartData.getPeriod() == 361)

		{ // color the line by month
			int month = Integer.parseInt(dataTable.getLabels()[START].substring(4, 6));
			int givenMonth;
			int colorUsed = 0;
			paint.setStyle(Paint.Style.STROKE);

			canvasBuffer.moveTo((float) points[0].x, (float) points[0].y);

			for (int a = 0; a < DATACOUNT; ++a) {
				givenMonth = Integer.parseInt(dataTable.getLabels()[START + a].substring(4, 6));

				// On a month change the segment is closed at this point, drawn and cleared, and
				// the next segment restarts from the same point so the line stays joined. Colours
				// wrap with the modulo, so with 3 colours the fourth month reuses the first.
				if (month != givenMonth) {
					month = givenMonth;

					// add the line up to the point
					canvasBuffer.lineTo((float) points[a].x, (float) points[a].y);
					paint.setStyle(Paint.Style.STROKE);
					ui.drawPath(canvasBuffer, paint);
					canvasBuffer.reset();

					++colorUsed;
					paint.setColor(ColorParser.parseColor(colors.get(colorUsed
							% MAX_COLORS)));
					// add the point back again
					canvasBuffer.moveTo((float) points[a].x, (float) points[a].y);
				} else {
					canvasBuffer.lineTo((float) points[a].x, (float) points[a].y);
				}
			}
			// Draws the final month's segment, which no later change flushes.
			ui.drawPath(canvasBuffer, paint);
		} else {
			Path path = new Path();
			paint.setStyle(Paint.Style.STROKE);
			DrawUtils.drawPolyline(ui, plotArea, points, path, paint);
		}

		// The end marker is filled in whatever colour the paint holds after the line is drawn.
		paint.setStyle(Paint.Style.FILL);
		DrawUtils.drawRect(ui, rectLast, paint);

		labelWidth = Math.ceil(paint.measureText(lastDate));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(styleTick.color);
		paint.setTextSize((float) styleTick.fontSize);
		styleTick.apply(paint);
		        DrawUtils.drawText(ui,

				lastDate, (float) (rectLast.right),
				(float) (rectLast.bottom + fontLineSpacing / 2), paint,
				Paint.Align.LEFT);

	}

	@Override
	public void drawPriceAxis(Canvas ui, int formDate, boolean highlight) {
		super.drawPriceAxis(ui, formDate, highlight);
		drawAxisTicks(ui);
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> labels = new ArrayList<DataBinding>();
		DataBinding m = new DataBinding();
		// Legend text is the first data text with the period in brackets; a period of 20 appends
		// "[20]".
		m.label = dataTexts.get(0) + "[" + period + "]";

		labels.add(m);

		dataTable.setExtras(labels);
	}

	@Override
	public void layout() {
		UnitData[] units = chartData.getStore().getBars();
		// Cleared first so that every early return below leaves the chart with no data.
		dataTable.setUnitData((UnitData[]) null);

		if (units == null) {
			return;
		}

		final int SIZE = chartData.getStore().getBars().length;

		if (SIZE == 0) {
			return;
		}

		if (period <= 0)
			return;

		double[] closing = chartData.getStore().getColumn(3);
		double[] emaData = new double[SIZE];

		double[] opening = chartData.getStore().getColumn(4);
		double[] smaData = new double[SIZE];

		// Both series use the simple average over the same period: column 3 feeds the first value
		// and column 4 the second.
		emaData = Indicators.simpleMovingAverage(closing, period);
		smaData = Indicators.simpleMovingAverage(opening, period);

		if (emaData == null || smaData == null)
			return;

		UnitData[] data = new UnitData[SIZE];

		for (int a = 0; a < SIZE; ++a) {
			data[a] = new UnitData();
			UnitData item = chartData.getStore().getBars()[a];
			data[a].date = item.date;
			data[a].time = item.time;
			data[a].values = new double[2];
			data[a].values[0] = emaData[a];
			data[a].values[1] = smaData[a];
		}
		dataTable.setUnitData(data);

		rendererListener.update(0, SIZE, SIZE);
	}

	@Override
	public void computeExtremes() {
		super.computeExtremes();

		double[][] data = dataTable.getValues();

		// Widens the base-class vertical range with the first value of each visible row, skipping
		// missing markers, before computeRange sets the horizontal range from the second value.
		for (int i = firstItem; i < itemCount; ++i) {
			double d = data[i][0];

			if (d != -1E20) {
				maxValue = Math.max(maxValue, d);
				minValue = Math.min(minValue, d);
			}
		}
		// compute range based on minimum and maximum of the displayed
		// bars.
		computeRange();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.MAIN_REVERSE_CLOCK_CODE;
	}

}
