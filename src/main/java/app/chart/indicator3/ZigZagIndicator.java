/*
 * Turns the values[3] series into zig-zag pivots, keeping only swings of at least percent measured
 * from the last pivot, and draws them as a polyline. layout replaces the data table with one row
 * per pivot, holding the price and the bar index, plus a closing row. draw maps those rows back to
 * bar centres. lastPivot keeps the reversal level from the latest update, and getLabel shows it.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class ZigZagIndicator extends IndicatorBase
{
	/**
	 * Swing threshold as a fraction: 0.05 means 5%, since getLabel multiplies it by 100.
	 */
	private double percent;
	private double lastPivot;

	public ZigZagIndicator(TreeNode node, Paint paint, int width, int height) {
		super(node, paint, width, height);
		this.labelTexts = (ArrayList)ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{String.valueOf(this.getIndicatorId() - this.getIndicatorId() % 10), "LabelText"});
		this.visible = true;
		this.onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		this.percent = ((Number)this.indexes.get(0)).doubleValue();
		this.prepare();
	}

	/**
	 * The bar index is kept as a double in values[1], so draw can map a pivot back to its bar with
	 * getBarCenter.
	 */
	public UnitData createPoint(String date, String time, double value, int index) {
		UnitData point = new UnitData();
		point.date = date;
		point.time = time;
		point.values = new double[]{value, (double)index};
		return point;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int rowCount = this.dataTable.rowCount();
		if (rowCount != 0) {
			double[][] rows = this.dataTable.getValues();
			int last = rowCount - 1;
			double lastIndex = rows[last][1];
			int firstVisible = this.findFirstValidIndex(this.dataTable);
			if (firstVisible >= Math.min(this.endIndex, (int)lastIndex)) {
				return;
			}

			// Finds the first pivot at or after the first visible bar, then steps back one so the
			// segment entering the view is drawn. For pivot bars 0, 8, 15, 30 and first visible
			// bar 10, row 1 (bar 8) becomes the start. When no row qualifies, start is 0.
			int start = 0;

			while(true) {
				if (start >= rowCount) {
					start = 0;
					break;
				}

				if (this.dataTable.getValues()[start][1] >= (double)firstVisible) {
					start -= 1;
					break;
				}

				++start;
			}

			int from = Math.max(start, 0);
			if (rowCount == from) {
				return;
			}

			float lineWidth = ((Number)this.chartView.get("indicator_line_width")).floatValue();
			this.paint.setStrokeWidth(lineWidth);
			this.paint.setColor(ColorParser.parseColor(this.colors.get(0)));
			this.paint.setStyle(Paint.Style.STROKE);
			this.applyDashPattern();
			// The last row is the closing point from layout and is left out of the polyline.
			ChartPoint[] points = new ChartPoint[rowCount - from - 1];

			for(int i = from; i < last; ++i) {
				int pointIndex = i - from;
				points[pointIndex] = new ChartPoint();
				points[pointIndex].x = this.getBarCenter((int)this.dataTable.getValues()[i][1]);
				points[pointIndex].y = this.valueToPixel(this.dataTable.getValues()[i][0]);
			}

			DrawUtils.drawPolyline(canvas, this.plotArea, points, this.canvasBuffer, this.paint);
			this.clearDashEffect();
		}
	}

	@Override
	protected void prepare() {
	}

	@Override
	public void layout() {
		UnitData[] units = this.chartData.getStore().getBars();
		this.dataTable.setUnitData((UnitData[])null);
		if (units != null) {
			int count = this.chartData.getStore().getBars().length;
			if (count != 0) {
				ArrayList pivots = new ArrayList();
				UnitData unit = new UnitData();
				int index;
				// The seed pivot is the first bar whose values[3] is not the -1e20 marker. If that
				// is the last bar or no such bar exists, layout returns with the table cleared.
				for(index = 0; index < count; ++index) {
					unit = units[index];
					if (unit.values[3] != -1.0E20D) {
						UnitData point = this.createPoint(unit.date, unit.time, unit.values[3], index);
						pivots.add(point);
						break;
					}
				}

				if (index + 1 >= count) {
					return;
				}

				boolean rising = false;
				double lowerBound = ((UnitData)pivots.get(pivots.size() - 1)).values[0];
				// Sets a band around the seed: with percent 0.05 and a seed of 100, the bounds are
				// 95 and 105.
				double upperBound = lowerBound + lowerBound * this.percent;
				for(lowerBound -= this.percent * lowerBound; index < count; ++index) {
					unit = units[index];
					double[] values = unit.values;
					double price = values[3];
					// The first breakout of values[3] replaces the seed pivot and sets the
					// starting direction.
					if (price > upperBound) {
						UnitData point = this.createPoint(unit.date, unit.time, values[3], index);
						pivots.remove(pivots.size() - 1);
						pivots.add(point);
						lowerBound = price - this.percent * price;
						rising = true;
						break;
					}

					if (price < lowerBound) {
						UnitData point = this.createPoint(unit.date, unit.time, values[3], index);
						pivots.remove(pivots.size() - 1);
						pivots.add(point);
						upperBound = price + this.percent * price;
						break;
					}
				}

				if (index + 1 >= count) {
					return;
				}

				// Scanning resumes at the breakout bar itself. While rising, a price above
				// upperBound replaces the last pivot and sets lowerBound percent below it; a price
				// at or below lowerBound adds a pivot and turns falling. Falling mirrors this with
				// new lows and upperBound. Rising to 106 with 0.05 sets lowerBound to 100.7.
				for(; index < count; ++index) {
					unit = units[index];
					double price = unit.values[3];
					if (rising) {
						if (price > upperBound) {
							this.lastPivot = price - this.percent * price;
							lowerBound = this.lastPivot;
							UnitData point = this.createPoint(unit.date, unit.time, unit.values[3], index);
							pivots.remove(pivots.size() - 1);
							pivots.add(point);
							upperBound = price;
						} else if (price <= lowerBound) {
							upperBound = price + this.percent * price;
							this.lastPivot = upperBound;
							pivots.add(this.createPoint(unit.date, unit.time, unit.values[3], index));

							lowerBound = price;
							rising = false;
						}
					} else if (price < lowerBound) {
						upperBound = price + this.percent * price;
						this.lastPivot = upperBound;
						UnitData point = this.createPoint(unit.date, unit.time, unit.values[3], index);
						pivots.remove(pivots.size() - 1);
						pivots.add(point);
						lowerBound = price;
					} else if (price >= upperBound) {
						lowerBound = price - this.percent * price;
						this.lastPivot = lowerBound;
						pivots.add(this.createPoint(unit.date, unit.time, unit.values[3], index));
						upperBound = price;
						rising = true;
					}
				}

				// The closing row holds the last bar's values[3] with index count, one past the
				// last bar; draw uses it only for lastIndex.
				pivots.add(this.createPoint(unit.date, unit.time, unit.values[3], index));
				UnitData[] result = new UnitData[pivots.size()];

				for(int i = 0; i < pivots.size(); ++i) {
					result[i] = (UnitData)pivots.get(i);
				}

				this.dataTable.setUnitData(result);
			}
		}
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ZIGZAG_CODE;
	}

	@Override
	public String getLabel() {
		// A percent of 0.05 shows as 5.00%, followed by lastPivot in the chart's number format.
		return String.format("%s:%.02f%%, %s:%s", this.labelTexts.get(0), this.percent * 100.0D, this.labelTexts.get(1), String.format(this.formatPattern(), this.lastPivot));
	}
}
