/*
 * Computes five derived price series and one paired series from the store's bars, then pushes them
 * into this renderer and the five companion renderers passed to the constructor. Settings come
 * from indexes 0 to 4 in onStyleChanged, and prepare turns the fast period into the legend label.
 * layout runs rolling high/low windows over values[1] and values[2], shifts some results forward
 * by offset or back by lag, and leaves unfilled slots at -1.0E20 as a no-value marker. The
 * companions compute nothing themselves, since their columns are only set here.
 */
package chart.indicator;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class ChannelIndicator extends LineSeriesRenderer {

	private PrecedeIndicator precedeIndicator;
	private LabelIndicator midIndicator;
	private Precede2Indicator lowerIndicator;
	private OffsetLabelIndicator offsetIndicator;
	private DualSeriesRenderer rendererIndicator;
	private int fastPeriod;
	private int slowPeriod;
	private int lag;
	private int offset;
	private int span;

	// LabelIndicator mid, PrecedeIndicator precede, Precede2Indicator lower, OffsetLabelIndicator
	// offsetLabel,DualSeriesRenderer renderer
	public ChannelIndicator(TreeNode node, Paint paint, int cid, int dataset_id, LabelIndicator mid, PrecedeIndicator precede,
			Precede2Indicator lower, OffsetLabelIndicator offsetLabel, DualSeriesRenderer renderer) {
		super(node, paint, cid, dataset_id);

		// The settings key is the indicator id rounded down to a multiple of ten, so an id of 1234
		// gives "1230". dataTexts must be set before onStyleChanged because prepare reads its
		// first entry.
		ArrayList<String> ma_labels = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
				String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "IlmokChange" });
		dataTexts = ma_labels;
		visible = true;
		onStyleChanged();
		precedeIndicator = precede;
		midIndicator = mid;
		lowerIndicator = lower;
		offsetIndicator = offsetLabel;
		rendererIndicator = renderer;
	}

	protected void onStyleChanged() {
		// Index order is 0 fast, 1 slow, 2 lag, 3 offset, 4 span; the companion renderers read
		// matching slots from their own indexes, such as index 3 as their window period.
		slowPeriod = ((Number) indexes.get(1)).intValue();
		fastPeriod = ((Number) indexes.get(0)).intValue();
		lag = ((Number) indexes.get(2)).intValue();
		offset = ((Number) indexes.get(3)).intValue();
		span = ((Number) indexes.get(4)).intValue();
		prepare();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_CHANGE_CODE;
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
		DataBinding binding = new DataBinding();
		binding.label = dataTexts.get(0) + "[" + fastPeriod + "]";
		bindings.add(binding);
		dataTable.setExtras(bindings);
	}

	@Override
	public void layout() {
		UnitData dataset[] = chartData.getStore().getBars();
		// Cleared before the early returns, so a pass that stops leaves no stale unit data behind.
		dataTable.setUnitData(null);
		if (dataset == null)
			return;
		int dcount = dataset.length;
		if (dcount == 0)
			return;
		// A period below 1 stops the pass before any column is replaced.
		if (slowPeriod < 1 || fastPeriod < 1 || offset < 1 || span < 1 || lag < 1)
			return;
		double[] mid = new double[dcount];
		double[] zero = new double[dcount];
		double[] lower = new double[dcount];
		// The two forward-shifted series get offset extra slots, so values computed from the last
		// bars can land past the final bar.
		double[] middleLine = new double[dcount + offset];
		double[] top = new double[dcount + offset];
		int i;
		for (i = 0; i < dcount; i++) {
			mid[i] = -1.0E20D;
			zero[i] = -1.0E20D;
			lower[i] = -1.0E20D;
		}

		for (i = 0; i < dcount + offset; i++) {
			middleLine[i] = -1.0E20D;
			top[i] = -1.0E20D;
		}

		double high = 0;
		// zero[i] is the midpoint of the highest values[1] and lowest values[2] over the
		// slowPeriod bars ending at i; earlier slots keep the marker.
		for (i = slowPeriod - 1; i < dcount; i++) {
			high = dataset[i].values[1];
			double low = dataset[i].values[2];
			for (int k = i - 1; k >= i - (slowPeriod - 1); k--) {
				high = Math.max(high, dataset[k].values[1]);
				low = Math.min(low, dataset[k].values[2]);
			}

			zero[i] = (high + low) / 2;

		}

		// Same window midpoint with fastPeriod, giving this renderer's own column.
		for (i = fastPeriod - 1; i < dcount; i++) {
			high = dataset[i].values[1];
			double low = dataset[i].values[2];
			for (int k = i - 1; k >= i - (fastPeriod - 1); k--) {
				high = Math.max(high, dataset[k].values[1]);
				low = Math.min(low, dataset[k].values[2]);
			}

			mid[i] = (high + low) / 2;

		}

		// The window ends at bar i - offset, covers span - 1 bars when span is at least 2, and its
		// result lands offset slots later. For example, span 52 and offset 26 first write top[76]
		// from bars 0 to 50.
		for (i = (span - 1) + offset - 1; i < dcount + offset; i++) {
			int curIdx = i - offset;
			high = dataset[curIdx].values[1];
			double low = dataset[curIdx].values[2];
			for (int k = curIdx - 1; k >= i - (span - 2) - offset; k--) {
				high = Math.max(high, dataset[k].values[1]);
				low = Math.min(low, dataset[k].values[2]);
			}

			top[i] = (high + low) / 2;
		}

		// middleLine[i] averages mid and zero from offset bars earlier. The start can hit slots
		// whose sources are still markers, so the check skips them: slow 26, fast 9, offset 26
		// starts at 50 but first writes 51, because zero is only set from bar 25.
		int stIdx = Math.max(slowPeriod, fastPeriod) + offset - 2; // 실제 라인 출력 데이터 첫시작 지점
		for (i = stIdx; i < dcount + offset; i++) {
			if (mid[i - offset] != -1.0E20D && zero[i - offset] != -1.0E20D)
				middleLine[i] = (mid[i - offset] + zero[i - offset]) / 2;
		}

		// lower[i] takes values[3] from lag - 1 bars ahead, so lag 26 puts bar 25's value at slot
		// 0. Zero values stay as markers, and the last lag - 1 slots stay empty.
		for (i = 0; i < dcount - lag + 1; i++) {
			stIdx = i + lag - 1;
			if (dataset[stIdx].values[3] != 0.0)
				lower[i] = dataset[stIdx].values[3];
		}

		// DataSets
		double[][] dualValue = new double[middleLine.length][2];
		// Column 0 holds middleLine and column 1 holds top for the paired renderer's draw.
		for (i = 0; i < dualValue.length; i++) {
			dualValue[i][0] = middleLine[i];
			dualValue[i][1] = top[i];
		}

		// This table gets mid, midIndicator gets zero, precedeIndicator gets top, lowerIndicator
		// gets middleLine and offsetIndicator gets lower.
		dataTable.setSingleColumn(mid);
		midIndicator.getDataTable().setSingleColumn(zero);
		precedeIndicator.getDataTable().setSingleColumn(top);
		lowerIndicator.getDataTable().setSingleColumn(middleLine);
		offsetIndicator.getDataTable().setSingleColumn(lower);
		rendererIndicator.getDataTable().setValues(dualValue);
	}

}
