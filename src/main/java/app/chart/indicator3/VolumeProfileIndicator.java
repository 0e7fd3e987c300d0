/*
 * Builds a volume-by-price profile over the bars up to endIndex and draws it as horizontal bars
 * from the left edge of the plot. layout does nothing; draw calls computeBuckets on each pass.
 * computeBuckets splits the values[3] range into bucketCount equal bands, sums values[4] per band
 * and stores each band's share in ratios. draw sizes bars by those shares, colors three bands
 * apart (the last counted bar's band, the largest and the smallest), and labels each band
 * according to the indicator_option view setting.
 */
package app.chart.indicator3;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.bars.DataBinding;
import app.chart.bars.LineStyle;
import app.chart.bars.UnitData;
import app.chart.indicator.IndicatorBase;
import app.chart.render.ChartPoint;
import app.chart.render.ChartRect;
import app.chart.render.TextStyle;
import app.chart.store.ChartTextSettings;
import app.chart.store.ChartStore;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumeProfileIndicator extends IndicatorBase
{
	/**
	 * Per-bucket share of the total volume, filled by computeBuckets. It stays null until a first
	 * successful run, and draw returns while it is null.
	 */
	private double[] ratios;
	private double[] volumes;
	private int bucketCount = 7;
	/**
	 * Band of the last bar computeBuckets counted; draw highlights that band with colors 0 and 1.
	 */
	private int currentBucket;
	private double maxPrice;
	private double minPrice;
	private String[] labels;

	public VolumeProfileIndicator(TreeNode node, Paint paint, int width, int height) {
		super(node, paint, width, height);
		this.dataTexts = (ArrayList)ChartTextSettings.getInstance().getNested(this.chartBoard, new String[]{String.valueOf(this.getIndicatorId() - this.getIndicatorId() % 10), "DataText"});
		this.visible = true;
		this.onStyleChanged();
	}

	/**
	 * Counts bars first through min(endIndex, len) - 1, taking maxPrice and minPrice from
	 * values[3] over those same bars.
	 */
	private void computeBuckets()
	{
		UnitData[] units = this.chartData.getStore().getBars();
		this.dataTable.setUnitData((UnitData[])null);
		if (units != null) {
			int len = units.length;
			if (len != 0) {
				// A zero bucketCount, or a first bar with a value at or past the data end, returns
				// before ratios is replaced, so any earlier result stays in place.
				if (this.bucketCount == 0) {
					return;
				}

				// Leading bars holding the -1e20 marker are left out, as draw leaves them out.
				int first = this.findFirstValid(this.chartData.getStore().getColumn(3));
				int i = first;
				if (i < len) {
					this.ratios = null;
					this.ratios = new double[this.bucketCount];
					this.maxPrice = units[i].values[3];
					this.minPrice = units[i].values[3];

					for(; i < Math.min(this.endIndex, len); ++i) {
						this.maxPrice = Math.max(this.maxPrice, units[i].values[3]);
						this.minPrice = Math.min(this.minPrice, units[i].values[3]);
					}

					double priceRange = this.maxPrice - this.minPrice;
					int buckets = this.bucketCount;
					double bucketDivisor = (double)buckets;
					//  整个价格组成若干个｛bucketCount｝个小的价格
					double bucketSize = priceRange / bucketDivisor;
					// 成交量（一般是 bucketCount个）
					this.volumes = null;
					this.volumes = new double[buckets];

					for(int j = 0; j < this.volumes.length; ++j) {
						this.volumes[j] = 0.0D;
					}

					// 总成交量
					double total = 0.0D;

					for(i = first; i < Math.min(this.endIndex, len); ++i) {
						// The band index is the offset from minPrice in bucket sizes. With min 10,
						// max 17 and 7 buckets the size is 1, so 12.5 falls in band 2, and 17
						// gives 7, which is pulled back to the last band, 6. If all prices are
						// equal the size is 0, 0/0 is NaN, NaN casts to 0, and every bar lands in
						// band 0.
						this.currentBucket = (int)((units[i].values[3] - this.minPrice) / bucketSize);
						if (this.currentBucket == this.bucketCount) {
							this.currentBucket--;
						}

						double volume = units[i].values[4];
						// 累计每个价格区间总交易量
						double[] bucketVolumes = this.volumes;
						int bucket = this.currentBucket;
						double bucketVolume = bucketVolumes[bucket];
						// Volume is cut to its whole part and made non-negative before it is added
						// to the band and the total.
						int wholeVolume = (int)volume;
						volume = Math.abs(wholeVolume);
						bucketVolumes[bucket] = bucketVolume + volume;
						// 累计总交易量
						total = total + volume;
					}

					for(i = 0; i < this.ratios.length; ++i) {
						double[] bucketRatios = this.ratios;
						// Shares are divided in float and then widened back to double.
						float bucketVolume = (float)this.volumes[i];
						float totalVolume = (float)total;
						bucketRatios[i] = (double)(bucketVolume / totalVolume);
					}
				}
			}
		}
	}

	@Override
	protected void onStyleChanged() {
		this.bucketCount = ((Number)this.indexes.get(0)).intValue();
		this.prepare();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.visible) {
			UnitData[] units = this.chartData.getStore().getBars();
			this.dataTable.setUnitData((UnitData[])null);
			if (units != null) {
				int count = units.length;
				if (count != 0) {
					this.computeBuckets();
					if (this.ratios == null) {
						return;
					}

					if (this.startIndex >= count) {
						return;
					}

					if (this.endIndex - this.startIndex <= 0) {
						return;
					}

					double[] closes = this.chartData.getStore().getColumn(3);
					int first = this.findFirstValid(closes);
					if (first >= Math.min(this.endIndex, count)) {
						return;
					}

					double maxRatio = this.ratios[0];
					double minRatio = this.ratios[0];
					int maxBucket = 0;
					int minBucket = 0;

					// Strict comparisons keep the first bucket on ties, for both the largest and
					// the smallest share.
					for(int i = 1; i < this.ratios.length; ++i) {
						if (maxRatio < this.ratios[i]) {
							maxRatio = this.ratios[i];
							maxBucket = i;
						}

						if (minRatio > this.ratios[i]) {
							minRatio = this.ratios[i];
							minBucket = i;
						}
					}

					double[] barWidths = new double[this.bucketCount];
					double maxWidth = this.plotArea.right * 9.0D / 10.0D;
					barWidths[maxBucket] = maxWidth;

					// The largest bucket spans 90% of plotArea.right and the others scale to it.
					// With right 1000 and shares 0.4 and 0.1, the widths are 900 and 225.
					for(int i = 0; i < barWidths.length; ++i) {
						barWidths[i] = this.ratios[i] * maxWidth / this.ratios[maxBucket];
					}

					ChartPoint[][] corners = new ChartPoint[this.bucketCount][2];
					double priceRange = this.maxPrice - this.minPrice;
					double bucketDivisor = (double)this.bucketCount;
					double priceStep = priceRange / bucketDivisor;

					for(int i = 0; i < this.bucketCount; ++i) {
						double bucketLow = this.minPrice + (double)i * priceStep;
						double lowPixel = this.valueToPixel(bucketLow);
						double highPixel = this.valueToPixel(bucketLow + priceStep);
						// Each band's rectangle is inset by 10% of its pixel height on both sides,
						// leaving a gap between neighbours. Pixels 200 and 100 become 190 and 110.
						double margin = (lowPixel - highPixel) * 0.1D;
						corners[i][0] = new ChartPoint(0.0D, lowPixel - margin);
						corners[i][1] = new ChartPoint(barWidths[i], highPixel + margin);
					}

					android.graphics.Paint.Style oldStyle = this.paint.getStyle();
					android.graphics.Paint.Align oldAlign = this.paint.getTextAlign();
					int oldColor = this.paint.getColor();
					this.paint.setStyle(Paint.Style.FILL);
					this.paint.setTextAlign(Paint.Align.RIGHT);
					this.labels = null;
					this.labels = new String[this.bucketCount];

					for(int i = 0; i < this.bucketCount; ++i) {
						this.labels[i] = "";
					}

					int option;
					// Option 2 is the fallback, and getStyle also seeds it; it shows percent.
					// Option 1 shows volume times 100 with grouping, option 3 shows both, and any
					// other value leaves the labels empty.
					if (this.chartView.get("indicator_option") != null) {
						option = ((Number)this.chartView.get("indicator_option")).intValue();
					} else {
						option = 2;
					}

					int i;
					if (option == 2) {
						for(i = 0; i < this.labels.length; ++i) {
							// A share of 0.1234 prints as 12.34%.
							this.labels[i] = String.format("%.2f%%", new Object[]{this.ratios[i] * 100.0D});
						}
					} else if (option == 1) {
						for(i = 0; i < this.labels.length; ++i) {
							this.labels[i] = String.format("%,.0f", new Object[]{this.volumes[i] * 100.0D});
						}
					} else if (option == 3) {
						for(i = 0; i < this.labels.length; ++i) {
							this.labels[i] = String.format("%,.0f(%.2f%%)", new Object[]{this.volumes[i] * 100.0D, this.ratios[i] * 100.0D});
						}
					}

					int textColor = ColorParser.parseColor(this.colors.get(8));
					int descent = (int)Math.ceil((double)this.paint.descent());
					// The label text size comes from the price-tick font setting three parents
					// above the chart view.
					TextStyle textStyle = ChartStore.clearChildren().setValues((HashMap)this.chartView.getParent().getParent().getParent().get("view_manager_price_tick_font"));
					this.paint.setTextSize((float)textStyle.fontSize);

					for(i = 0; i < corners.length; ++i) {
						int fillColor = ColorParser.parseColor(this.colors.get(6));
						int borderColor = ColorParser.parseColor(this.colors.get(7));
						// Color pairs come from colors: 6 and 7 by default, 0 and 1 for
						// currentBucket, 2 and 3 for the largest share, 4 and 5 for the smallest.
						// When one band matches several cases, the earlier test wins.
						if (i == this.currentBucket) {
							fillColor = ColorParser.parseColor(this.colors.get(0));
							borderColor = ColorParser.parseColor(this.colors.get(1));
						} else if (i == maxBucket) {
							fillColor = ColorParser.parseColor(this.colors.get(2));
							borderColor = ColorParser.parseColor(this.colors.get(3));
						} else if (i == minBucket) {
							fillColor = ColorParser.parseColor(this.colors.get(4));
							borderColor = ColorParser.parseColor(this.colors.get(5));
						}

						this.paint.setColor(fillColor);
						// The alpha is set after setColor, because setColor replaces the alpha
						// too.
						this.paint.setAlpha(68);
						Rect rect = new Rect((int)corners[i][0].x, (int)corners[i][0].y, (int)corners[i][1].x, (int)corners[i][1].y);
						DrawUtils.drawRect(canvas, new ChartRect(rect), this.paint, fillColor, borderColor);
						this.paint.setColor(textColor);
						String text = String.format("%s", new Object[]{this.labels[i]});
						// The text is right-aligned at the bar's right end, centred on the band
						// and shifted down by the paint descent.
						canvas.drawText(text, (float)corners[i][1].x, (float)(corners[i][0].y + corners[i][1].y) / 2.0F + (float)descent, this.paint);
					}

					this.paint.setColor(oldColor);
					this.paint.setStyle(oldStyle);
					this.paint.setTextAlign(oldAlign);
				}
			}
		}
	}

	@Override
	public void setEndIndex(int endIndex) {
		// Only stores the index; the next draw recomputes the buckets with it.
		this.endIndex = endIndex;
	}

	@Override
	protected void prepare() {
		ArrayList extras = new ArrayList();
		DataBinding binding = new DataBinding();
		binding.label = this.dataTexts.get(0) + "[" + this.bucketCount + "]";
		extras.add(binding);
		this.dataTable.setExtras(extras);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_SELLING_BAR_CODE;
	}

	@Override
	public void layout() {
	}

	@Override
	public LineStyle getStyle() {
		if (this.chartView.get("indicator_option") == null) {
			// Seeds the label option, so the percent display is the starting point.
			this.chartView.put("indicator_option", 2);
		}

		return super.getStyle();
	}
}
