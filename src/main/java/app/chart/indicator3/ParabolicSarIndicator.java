/*
 * Computes a parabolic stop-and-reverse value for each bar and draws one dot per bar, colored by
 * the trend in force. The constructor loads label texts, and then onStyleChanged reads both
 * factors and rebuilds the legend through prepare. layout writes the values into a single
 * data-table column and writes color indices into trends. draw reads both back, so layout must run
 * on the current bars before draw.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.bars.DataBinding;
import app.chart.bars.DataTable;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class ParabolicSarIndicator extends IndicatorBase
{
	private final int upTrend;
	private final int downTrend;
	/**
	 * These are the seed values for the first stop. An up trend starts from initialLow and keeps
	 * the smallest positive values[2]; a down trend starts from initialHigh and keeps the largest
	 * values[1].
	 */
	private final double initialHigh;
	private final double initialLow;
	private double acceleration;
	private double maxAcceleration;
	/**
	 * Per-bar color index, parallel to the column: 1 means up, 0 means down, and Integer.MIN_VALUE
	 * means nothing was computed.
	 */
	private int[] trends;
	private int trend;

	public ParabolicSarIndicator(TreeNode node, Paint paint, int width, int height) {
		super(node, paint, width, height);
		this.upTrend = 1;
		this.downTrend = 3;
		this.initialHigh = 0.0D;
		this.initialLow = 9.9999999E7D;
		// Text settings are keyed by the indicator id rounded down to a multiple of ten, so an id
		// of 57 reads key "50". dataTexts must be set before onStyleChanged, because prepare reads
		// it.
		this.dataTexts = (ArrayList)ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{String.valueOf(this.getIndicatorId() - this.getIndicatorId() % 10), "DataText"});
		this.visible = true;
		this.onStyleChanged();
	}

	@Override
	protected void onStyleChanged() {
		// indexes[0] is the per-step acceleration and indexes[1] is its cap. A zero in either
		// makes layout skip the computation.
		this.acceleration = ((Number)this.indexes.get(0)).doubleValue();
		this.maxAcceleration = ((Number)this.indexes.get(1)).doubleValue();
		this.prepare();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.visible) {
			if (this.dataTable.getValues() != null) {
				DataTable table = this.dataTable;
				double[] column = table.getColumn(0);
				if (column != null) {
					if (this.endIndex - this.startIndex > 0) {
						ChartRect area = this.plotArea;
						int first = this.findFirstValid(column);
						int length = column.length;
						int end = Math.min(this.endIndex, length);
						if (first < end) {
							ChartPoint[] points = new ChartPoint[Math.min(this.endIndex, length) - first];
							// Down-trend dots use colors[0] and up-trend dots use colors[1],
							// matching the 0 or 1 stored in trends. With only one configured
							// color, both trends share it.
							int[] colors = new int[]{ColorParser.parseColor(this.colors.get(0)), 0};
							if (this.colors.size() > 1) {
								colors[1] = ColorParser.parseColor(this.colors.get(1));
							} else {
								colors[1] = ColorParser.parseColor(this.colors.get(0));
							}

							int i;
							for(i = 0; i < points.length; ++i) {
								int index = first + i;
								points[i] = new ChartPoint(this.getBarCenter(index), this.valueToPixel(column[index]));
							}

							android.graphics.Paint.Style oldStyle = this.paint.getStyle();
							int oldColor = this.paint.getColor();
							this.paint.setStyle(Paint.Style.FILL);
							canvas.save();
							canvas.clipRect(area.toRect());
							Path path = new Path();

							for(i = 0; i < this.endIndex - first; ++i) {
								int trendCount = this.trends.length;
								int index = first + i;
								// Bars past the end of trends are skipped; trends is sized to the
								// bar count at the last layout.
								if (trendCount > index) {
									this.paint.setColor(colors[this.trends[index]]);
									// The marker size is a quarter of the bar width: a 10 px bar
									// gives halfWidth 5 and a size of 2.5.
									int halfWidth = (int)this.getBarWidth(index) / 2;
									DrawUtils.drawMarker(canvas, area, points[i], (float)halfWidth / 2.0F, path, this.paint);
									this.canvasBuffer.addPath(path);
									path.reset();
								}
							}

							canvas.restore();
							this.paint.setColor(oldColor);
							this.paint.setStyle(oldStyle);
						}
					}
				}
			}
		}
	}

	@Override
	protected void prepare() {
		// With texts A, B and C, acceleration 0.02 and cap 0.2, the label reads A[B:0.02, C:
		// 0.20].
		String label = this.dataTexts.get(0) + "[" + this.dataTexts.get(1) + ":" + String.format("%.2f", new Object[]{this.acceleration}) + ", " + this.dataTexts.get(2) + ": " + String.format("%.2f", new Object[]{this.maxAcceleration}) + "]";
		ArrayList extras = new ArrayList();
		DataBinding binding = new DataBinding();
		binding.label = label;
		extras.add(binding);
		this.dataTable.setExtras(extras);
	}

	@Override
	public void layout() {
		UnitData[] units = this.chartData.getStore().getBars();
		this.dataTable.setUnitData((UnitData[])null);
		if (units != null) {
			int count = units.length;
			if (count != 0) {
				double[] sarValues = new double[count];
				this.trends = new int[count];
				if (count > 0 && this.acceleration != 0.0D && this.maxAcceleration != 0.0D) {
					for(int i = 0; i < sarValues.length; ++i) {
						sarValues[i] = -1.0E20D;
						this.trends[i] = Integer.MIN_VALUE;
					}

					if (count + 0 >= 2) {
						UnitData previous = null;
						boolean found = false;
						// 点的颜色索引：upTrend 时为 1，downTrend 时为 0
						int colorIndex = 1;
						int downCount = 0;
						int upCount = 0;
						int dayIndex;
						// Picks the starting direction from values[3] alone. Two consecutive steps
						// where values[3] does not rise set upTrend; two consecutive rises set
						// downTrend; each kind of step resets the other counter. For 10, 9, 8 the
						// count reaches 2 at dayIndex 2, which becomes startDay.
						for(dayIndex = 0; dayIndex < count; ++dayIndex) {
							UnitData current = units[dayIndex];
							if (dayIndex != 0) {
								// 如果下跌
								if(previous.values[3] >= current.values[3]) {
									upCount++;
									if(upCount >= 2) {
										found = true;
										trend = upTrend;
										colorIndex = 1;
										break;
									}
									downCount = 0;
								} else {
									// 如果上涨
									downCount++;
									if(downCount >= 2) {
										trend = downTrend;
										colorIndex = 0;
										found = true;
										break;
									}
									upCount = 0;
								}
							}

							previous = current;
						}



						// 遍历所有天结束，没有找到可以预测的趋势。返回
						if (!found) {
							return;
						}

						// 记录当前天的索引
						int startDay = dayIndex;
						// 判断当前是上涨还是下跌
						double sar = this.trend == this.upTrend ? this.initialLow : this.initialHigh;
						double extremePoint = 0.0D;

						// Seeds the stop from the bars before dayIndex - 1. An up trend takes the
						// smallest positive values[2] and that bar's values[1] as the extreme; a
						// down trend takes the largest non-negative values[1] and that bar's
						// values[2]. With dayIndex 2, only bar 0 is scanned.
						for(int i = 0; i < startDay - 1; ++i) {
							UnitData unit = units[i];
							if (this.trend == this.upTrend) {
								if (unit.values[2] > 0.0D) {
									if (unit.values[2] < sar) {
										sar = unit.values[2];
										extremePoint = unit.values[1];
									}
								}
							} else if (this.trend == this.downTrend) {
								if (unit.values[1] >= 0.0D) {
									if (unit.values[1] > sar) {
										sar = unit.values[1];
										extremePoint = unit.values[2];
									}
								}
							}
						}

						double factor = this.acceleration;
						// 存储 sar + (extremePoint - sar) * factor 的结果
						double firstSar = sar + (extremePoint - sar) * factor;
						int firstIndex = 0 + dayIndex - 1;

						sarValues[firstIndex] = firstSar;
						if (this.trend == this.upTrend) {
							this.trends[firstIndex] = 1;
						} else {
							this.trends[firstIndex] = 0;
						}

						// A seed that no bar replaced is initialLow in an up trend or 0 in a down
						// trend, so the first value is marked missing.
						if (sar == this.initialLow) {
							sarValues[firstIndex] = -1.0E20D;
						}

						if (sar == 0.0D) {
							sarValues[firstIndex] = -1.0E20D;
						}

						// The stop moves toward the extreme by factor before it is stored. Neither
						// sar nor factor changed since firstSar, so startDay gets the same value
						// as the bar before it.
						for(int day = dayIndex; day < count; ++day) {
							sar += (extremePoint - sar) * factor;
							int index = day + 0;
							// 第一个值 之所以从dayIndex开始，是因为dayIndex前面没有值是算不出来。
							sarValues[index] = sar;
							this.trends[index] = colorIndex;
							UnitData unit = units[index];
							if (this.trend == this.upTrend) {
								// 如果后面的最高价还比前面的更高，那么后面的超过了前面的。
								if (!(sar > unit.values[2])) {
									if (unit.values[1] > extremePoint) {
										extremePoint = unit.values[1];
										factor += this.acceleration;
										factor = Math.min(factor, this.maxAcceleration);
									}
								} else {
									// On reversal, the bar shows the old extreme instead of the
									// stop, and direction and color flip. The stop restarts at
									// that extreme, this bar's values[2] becomes the extreme, and
									// factor restarts at 0.02.
									sarValues[index] = extremePoint;
									this.trends[index] = 0;
									this.trend = this.downTrend;
									factor = 0.02D;
									sar = extremePoint;
									extremePoint = unit.values[2];
									colorIndex = 0;
								}
							} else if (!(sar < unit.values[1])) {
								if (unit.values[2] < extremePoint) {
									extremePoint = unit.values[2];
									factor += this.acceleration;
									factor = Math.min(factor, this.maxAcceleration);
								}
							} else {
								sarValues[index] = extremePoint;
								this.trends[index] = 1;
								this.trend = this.upTrend;
								factor = 0.02D;
								sar = extremePoint;
								extremePoint = unit.values[1];
								colorIndex = 1;
							}
						}
					}

					this.dataTable.setSingleColumn(sarValues);
				}
			}
		}
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_PARABOLIC_SAR_CODE;
	}

	@Override
	public String[] getInfoText() {
		this.infoTexts = (ArrayList)ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{String.valueOf(this.getIndicatorId() - this.getIndicatorId() % 10), "InforBoardText"});
		return new String[]{this.infoTexts.get(0) + "[" + String.format("%.2f", new Object[]{this.acceleration}) + ", " + String.format("%.2f", new Object[]{this.maxAcceleration}) + "]"};
	}
}
