/*
 * Line series whose values are set by ChannelIndicator.layout with the values[3] column shifted
 * back by lag, so its own layout does nothing. It reads index 2, the slot ChannelIndicator uses as
 * lag, and shows it in brackets after the first IlmokEscort text.
 */
package chart.indicator;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.indicator.LineSeriesRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

public class OffsetLabelIndicator extends LineSeriesRenderer {

	private int shift;

	public OffsetLabelIndicator(TreeNode node, Paint paint, int cid, int dataset_id) {
		super(node, paint, cid, dataset_id);
		ArrayList<String> ma_labels = (ArrayList<String>) ChartTextSettings.getInstance().getNested(chartBoard, new String[] {
				String.valueOf(getIndicatorId() - getIndicatorId() % 10), "DataText", "IlmokEscort" });
		dataTexts = ma_labels;
		visible = true;
		onStyleChanged();
	}

	protected void onStyleChanged() {
		// Rereading index 2 on every style change keeps the bracketed label in step with the
		// setting.
		shift = ((Number) indexes.get(2)).intValue();
		prepare();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.OVERRAY_ILMOK_ESCORT_CODE;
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

}
