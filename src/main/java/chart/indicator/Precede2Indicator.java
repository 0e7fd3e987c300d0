/*
 * Line series whose column is set by ChannelIndicator.layout from its middleLine array, which runs
 * offset slots past the last bar. Index 3 is the period that widens the visible window, and index
 * 4 is used only for the label. With a positive mode the window starts period bars earlier,
 * clamped at 0; otherwise the end extends by period bars. The start offset is pinned at zero.
 */
package chart.indicator;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class Precede2Indicator extends LineSeriesRenderer {

	private int shift;
	private int period;
	private int lag;

	public Precede2Indicator(TreeNode node, Paint paint, int cid, int dataset_id, int mode) {
		super(node, paint, cid, dataset_id);
		ArrayList<String> ma_labels = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
				String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "IlmokPrecede2" });
		dataTexts = ma_labels;
		visible = true;
		// Zero or negative modes become -1, so setStartIndex and setEndIndex only test the sign.
		if (mode > 0)
			this.lag = mode;
		else
			this.lag = -1;
		onStyleChanged();
	}

	protected void onStyleChanged() {
		period = ((Number) indexes.get(3)).intValue();
		shift = ((Number) indexes.get(4)).intValue();
		prepare();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_PRECEDE2_CODE;
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
		DataBinding binding = new DataBinding();
		binding.label = dataTexts.get(0) + "[" + shift + "]";
		bindings.add(binding);
		dataTable.setExtras(bindings);
	}

	@Override
	public void layout() {
	}

	@Override
	public void setEndIndex(int count) {
		if (lag > 0)
			super.setEndIndex(count);
		else {
			// With count 100 and period 26 the end becomes 126, reaching the forward-shifted
			// slots.
			endIndex = count + period;
		}
	}

	@Override
	public void setStartIndex(int offset) {
		if (lag > 0)
			startIndex = Math.max(offset - period, 0);
		else {
			super.setStartIndex(offset);
		}
	}

	@Override
	public void setStartOffset(int startOffset) {
		this.startOffset = 0;

	}
}
