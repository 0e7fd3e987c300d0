/*
 * Holds the state indicator renderers share and converts between data values and screen positions.
 * The value range, the index window from startIndex to endIndex and the plot area are set from
 * outside. valueToPixel and pixelToValue work linearly or by log10, following a "chartview_log"
 * entry in the chart view's parents. Bar positions come from the static pointCache, shared by
 * every instance.
 */
package app.chart.indicator;

import android.graphics.Paint;

import app.chart.bars.CandleBuilder;
import app.chart.bars.DataTable;
import app.chart.render.ChartRect;
import app.chart.store.TreeNode;
import app.data.store.RecordManager;

public class RenderContext {
	/**
	 * Static, so setLogScale affects every instance; the value mappings read "chartview_log"
	 * instead of this flag.
	 */
	protected static boolean logScale;
	protected RecordManager settings=RecordManager.getInstance();

	public ChartRect getPlotArea() {
		return plotArea;
	}

	protected Paint paint;
	protected ChartRect plotArea;
	protected ChartRect secondaryArea;
	protected TreeNode chartView;
	protected DataTable renderData;
	/**
	 * These start inverted so the first max and min taken against real values replace them.
	 */
	protected double maxValue = -1E20;
	protected double minValue = 1E20;
	protected double leftPadding = 0.1;
	protected double rightPadding = 0.1;
	protected int firstItem = 0;
	protected int itemCount = 0;
	protected int startIndex = 0;
	protected int endIndex = 0;
	protected int indexOffset = 0;

	protected CandleBuilder chartData;
	protected int startOffset = 0;
	// Bar rectangles, one per item
	protected static ChartRect[] pointCache;

	public static void setLogScale(boolean value) {
		logScale = value;
	}

	public RenderContext(TreeNode chartView, Paint paint) {
		this.paint = paint;

		if(chartView != null) chartView.setActive(false);
		this.chartView = chartView;
		this.chartData = new CandleBuilder();
		this.renderData = new DataTable();
	}

	/**
	 * Returns the first index in the window whose value is not -1E20; if none is found it returns
	 * min(endIndex, values.length), or startIndex when the window is empty.
	 */
	public int findFirstValid(double[] values) {
		int i;
		for(i = startIndex; i < Math.min(endIndex, values.length); ++i) {
			if(values[i] != -1E20) return i;
		}
		return i;
	}

	public void setPlotArea(ChartRect area) {
		plotArea = area;
	}

	public void attachChartView(TreeNode view) {
		view.setMarked(false);
		chartView = view;
	}

	public void setRenderData(DataTable values) {
		renderData = values;
	}

	public TreeNode getChartView() {
		return chartView;
	}

	public double getBarWidth(int index) {
		if(pointCache != null && pointCache.length > index) {
			return pointCache[index].width;
		}
		return 0;
	}

	public int getVisibleCount() {
		// startOffset is subtracted only when it is zero or less: with 100 bars, an offset of -5
		// gives 105 and an offset of 3 gives 100.
		return chartData.getStore().getBars().length - (this.startOffset > 0 ? 0 : startOffset);
	}

	/**
	 * Translate the input value to the coordinate
	 */
	public double valueToPixel(double value) {
		if(value == -1E20) return value;

		double pixel = 0;
		// A flat range puts every value at the middle of the plot, or at the bottom when both
		// bounds are zero.
		if(maxValue == minValue) {
			if(maxValue != 0)
				pixel = (plotArea.top + plotArea.bottom) / 2;
			else
				pixel = plotArea.bottom;
		} else {
			if(chartView.findInParent("chartview_log") != null ? !(Boolean) chartView
					.findInParent("chartview_log") : true) {
				// Linear case: with bottom 400, height 300 and range 10 to 20, value 15 maps to
				// 400 - 5 * 300 / 10 = 250; the log case with range 1 to 100 also maps 10 to 250.
				pixel = plotArea.bottom
						- ((value - minValue) * plotArea.height / (maxValue - minValue));
			} else {
				pixel = plotArea.bottom
						- ((Math.log10(value) - Math.log10(minValue)) * plotArea.height / (Math.log10(maxValue) - Math.log10(minValue)));
			}
		}

		return pixel;
	}

	public double pixelToValue(double y) {
		double value;
		Object log = chartView.findInParent("chartview_log");
		if(log == null || !(Boolean) log) {
			value = (plotArea.bottom - y) * (maxValue - minValue) / plotArea.height
					+ minValue;
		} else {
			value = Math.pow(10, (plotArea.bottom - y)
					* (Math.log10(maxValue) - Math.log10(minValue)) / plotArea.height
					+ Math.log10(minValue));
		}
		return value;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setStartIndex(int start) {
		startIndex = start;
	} 
	
	public double getBarCenter(int i) {
		if(plotArea == null)
			return 0; 
		if(pointCache == null) return 0; 
		if(i < pointCache.length) {
			return pointCache[i].left + pointCache[i].width / 2;
		} else {
			return 0;
		}
	}

	public int xToIndex(float x) {
		// If x is left of the plot the result is startIndex, and if it is right of the plot,
		// endIndex - 1. Otherwise the result is the bar whose left edge is at or before x and the
		// next one's is after it, so lefts 0, 10 and 20 with x 15 give 1.
		if(x <= plotArea.left) return startIndex;
		if(x >= plotArea.right) return endIndex - 1;
		int i = startIndex;
		if(i >= pointCache.length) return 0;
		for(; i < endIndex - 1; ++i) {
			if(i + 1 < pointCache.length && pointCache[i].left <= x && x < pointCache[i + 1].left) break;
		}
		return i;
	}
	
	public int getEndIndex() {
		return endIndex;
	}
	
	public int getStartIndex() {
		return startIndex;
	}

	public void setMinValue(double value) {
		minValue = value;
	}

	public void setMaxValue(double value) {
		maxValue = value;
	}

	public boolean isLogScale() {
		return logScale;
	}

	public void setStartOffset(int offset) {
		startOffset = offset;
	}

	public CandleBuilder getChartData() {
		return chartData;
	}

	public void reset() {
	}

	public double getLeftPadding() {
		return leftPadding;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public double getRightPadding() {
		return rightPadding;
	}
	
	public void setIndexOffset(int value) {
		indexOffset = value;
	}
	
	public void setEndIndex(int end) {
		endIndex = end;
	}
	
	public void setChartView(TreeNode node) {
		chartView = node;
	}
	
	public ChartRect[] getPoints() {
		return pointCache;
	}

	public void setSecondaryArea(ChartRect area) {
		secondaryArea = area;
	}
}
