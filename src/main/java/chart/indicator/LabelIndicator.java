/*
 * Line series whose values are set by ChannelIndicator.layout with its slow-window midpoint
 * column, so its own layout does nothing. It reads index 1 as its period and labels itself with
 * the first IlmokBase text followed by that period in brackets.
 */
package chart.indicator;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class LabelIndicator extends LineSeriesRenderer {

	private int period;

	public LabelIndicator(TreeNode node, Paint paint, int cid, int dataset_id) {
		super(node, paint, cid, dataset_id);
		// The key is the id rounded down to a multiple of ten. dataTexts is set first because
		// prepare reads entry 0.
		ArrayList<String> ma_labels = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
				String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "IlmokBase" });
		dataTexts = ma_labels;
		visible = true;
		onStyleChanged();
	}

	protected void onStyleChanged() {
		period = ((Number) indexes.get(1)).intValue();
		prepare();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_BASE_CODE;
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

}
