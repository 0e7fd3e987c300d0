/*
 * Line series whose column is set by ChannelIndicator.layout from its top array, which extends
 * offset slots past the last bar. Index 3 is its period, used for the label and for widening the
 * visible window, and the signed period is reported through a ValueListener after each style
 * change. A positive sign starts the window earlier; any other sign extends the end.
 */
package chart.indicator;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class PrecedeIndicator extends LineSeriesRenderer {

	private int period;
	private int direction;
	ValueListener listener;

	public PrecedeIndicator(TreeNode node, Paint paint, int cid, int dataset_id, ValueListener valueListerner, int sign) {
		super(node, paint, cid, dataset_id);
		ArrayList<String> ma_labels = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
				String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "IlmokPrecede1" });
		dataTexts = ma_labels;
		visible = true;
		if (sign > 0)
			direction = sign;
		else
			direction = -1;
		// The listener is stored before onStyleChanged so the first period is already reported;
		// period 26 with sign -1 sends -26.
		listener = valueListerner;
		onStyleChanged();
	}

	protected void onStyleChanged() {
		period = ((Number) indexes.get(3)).intValue();
		prepare();

		// A listener set later through setListener gets nothing until the next style change.
		if (listener != null)
			listener.onValue(period * direction);
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_PRECEDE1_CODE;
	}

	@Override
	protected void prepare() {
		ArrayList<DataBinding> bindings = new ArrayList<DataBinding>();
		DataBinding binding = new DataBinding();
		binding.label = dataTexts.get(0) + "[" + period + "]";
		bindings.add(binding);
		dataTable.setExtras(bindings);
	}

	@Override
	public void layout() {
	}

	public int getPeriod() {
		return period;
	}

	public void setListener(ValueListener listener) {
		this.listener = listener;
	}

	@Override
	public void setEndIndex(int count) {
		if (direction > 0)
			super.setEndIndex(count);
		else {
			endIndex = count + period;
		}
	}

	@Override
	public void setStartIndex(int offset) {
		if (direction > 0)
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
