/*
 * Plots one bar per data point from a chosen store column, drawn from the zero line to the value
 * and coloured per bar. The chart view's "indicator_option" drives both parts: its last digit
 * picks the plotted column and the label, and its tens digit picks the colouring rule in
 * computeColors. layout loads the column and then computes colours, and draw walks the visible
 * range using colorIndexes, the colors list and the fill flags in "indicator_color_fill_option".
 * getStyle stores 34 as the option when none is set.
 */
package app.chart.indicator4;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.chart.bars.DataBinding;
import app.chart.bars.LineStyle;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.indicator.RenderContext;
import app.chart.render.ChartRect;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.chart.util.ColorParser;
import app.chart.util.DrawUtils;
import app.indicator.IndicatorCodes;

@SuppressWarnings("serial")
public class ColorBarIndicator extends RangeBarRenderer {

	/**
	 * labelNames must be set before onStyleChanged(), because prepare() reads it. The key is getIndicatorId()
	 * rounded down to tens, so 6000 stays 6000.
	 */
	public ColorBarIndicator(TreeNode node, Paint paintBar, int type, int index) {
		super(node, paintBar, type, index);
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard, new String[] { "" + (getIndicatorId() - getIndicatorId() % 10),
						"DataText" });
		visible = true;
		onStyleChanged();
	}

	/**
	 * Holds one entry per bar, each an index into colors; it stays null until computeColors finds
	 * table values.
	 */
	protected int[] colorIndexes;

	private void computeColors() {
		colorIndexes = null;
		if (dataTable.getValues() == null)
			return;
		// The default here is 30, while prepare and layout default to 4. With the 34 stored by
		// getStyle, the tens give 30 and the last digit gives column 4.
		int indOpt = chartView.get("indicator_option") != null ? ((Number) chartView
				.get("indicator_option")).intValue() : 30;
		indOpt -= indOpt % 10;
		colorIndexes = null;
		colorIndexes = new int[chartData.getStore().getBars().length];
		// Tens of 0 paint every bar with colour 2. Tens of 40 compare column 3 with column 0 of
		// the same bar, and an equal pair keeps the previous bar's colour. Any other tens compare
		// one column with the previous bar's value: 20 uses column 1, 30 uses column 4, and the
		// rest use column 3.
		if (indOpt == 0)
			for (int i = 0; i < chartData.getStore().getBars().length; i++)
				colorIndexes[i] = 2;
		else if (indOpt == 40) {
			int index = 0;
			for (int i = 0; i < chartData.getStore().getBars().length; i++) {
				double open = chartData.getStore().getBars()[i].values[0];
				double close = chartData.getStore().getBars()[i].values[3];
				if (close > open)
					index = 0;
				else if (close < open)
					index = 1;
				colorIndexes[i] = index;
			}
		} else {
			int index = (indOpt == 20) ? 1 : ((indOpt == 30) ? 4 : 3);
			double previousClose = chartData.getStore().getBars()[0].values[index];
			colorIndexes[0] = 0;
			for (int i = 1; i < colorIndexes.length; i++) {
				double close = chartData.getStore().getBars()[i].values[index];
				int color = 0;
				// An equal or rising value gives colour 0 and a falling one gives 1; the first bar
				// has no predecessor and is given 0.
				if (close >= previousClose)
					color = 0;
				else
					color = 1;
				colorIndexes[i] = color;
				previousClose = close;
			}
		}
	}

	@Override
	protected void onStyleChanged() {
		prepare();
		// prepare runs first, so the label follows the same option that computeColors then reads.
		computeColors();
	}

	@Override
	public void draw(Canvas canvas) {
		canvasBuffer.reset();
		// The value is cast from the view map, so the key must hold a Boolean.
		visible = (Boolean) chartView.get("indicator_visible");
		if (!visible)
			return;
		canvasBuffer.reset();
		if (dataTable.getValues() == null)
			return;
		double[] values = dataTable.getColumn(0);
		int n = values.length;
		if (n == 0)
			return;
		ChartRect plotArea = this.plotArea;
		int index0 = this.findFirstValidIndex(dataTable);
		if (index0 >= Math.min(endIndex, n))
			return;
		int originalColor = paint.getColor();
		Paint.Style ps = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		ArrayList<Boolean> option = (ArrayList<Boolean>) chartView.get("indicator_color_fill_option");
		if (option == null) {
			option = new ArrayList<Boolean>();
			for (int i = 0; i < colors.size(); i++)
				option.add(true);
		}
		// Flags missing at the end are padded with true, so every colour index has a fill flag.
		int diff = colors.size() - option.size();
		if (diff > 0)
			for (int i = 0; i < diff; i++)
				option.add(true);
		// i counts from index0 and stops at min(endIndex, n).
		for (int i = 0; i < Math.min(endIndex, n) - index0; i++) {
			Path path = new Path();
			int x = (int) getBarCenter(i + index0);
			// Each rectangle spans from the value's pixel to the pixel of 0.0, so a negative value
			// draws downward from the zero line.
			double y = valueToPixel(values[i + index0]);
			double y0 = valueToPixel(0.0);
			int colorIndex = colorIndexes[i + index0];
			boolean fill = option.get(colorIndex);
			paint.setColor(ColorParser.parseColor(colors.get(colorIndex)));
			paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
			// A bar is drawn only when the shared point cache exists and covers its index.
			if (RenderContext.pointCache != null && i + index0 < RenderContext.pointCache.length) {
				final int width = (int) getBarWidth(i + index0);
				DrawUtils.drawRect(canvas, new ChartRect(x - width / 2.0, y, width, y0 - y), path, paint);
				canvasBuffer.addPath(path);
			}
		}
		// Restoring style and colour means later draws start from the paint's prior settings.
		paint.setStyle(ps);
		paint.setColor(originalColor);
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> dataNames = new ArrayList<DataBinding>();
		DataBinding db0 = new DataBinding();
		int indOpt = chartView.get("indicator_option") != null ? ((Number) chartView
				.get("indicator_option")).intValue() : 4;
		int index = indOpt % 10;
		// A last digit of 4 labels with the first text; any other digit uses the second.
		db0.label = (index == 4) ? dataTexts.get(0) : dataTexts.get(1);
		dataNames.add(db0);
		dataTable.setExtras(dataNames);
	}

	@Override
	public void layout() {
		dirty = false;
		UnitData units[] = chartData.getStore().getBars();
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;
		int indOpt = chartView.get("indicator_option") != null ? ((Number) chartView
				.get("indicator_option")).intValue() : 4;
		int index = indOpt % 10;
		double[] col = chartData.getStore().getColumn(index);
		if (col == null)
			return;
		dataTable.setSingleColumn(col);
		// Colours are recomputed after the column is set, because computeColors returns early when
		// the table has no values.
		computeColors();
	}

	@Override
	public void computeExtremes() {
		super.computeExtremes();
		// Right padding is zeroed after the base computation, replacing whatever value it set.
		rightPadding = 0;

	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_VOLUME_CODE;
	}

	@Override
	public LineStyle getStyle() {
		if (chartView.get("indicator_option") == null) {
			chartView.put("indicator_option", 34);
		}
		return super.getStyle();
	}

}
