/*
 * Copies one column of every bar's values into a single-series table for a range-bar renderer; the
 * column is chosen by the first style parameter, and the label is the first configured data text.
 * The constructor reads the column, loads the "DataText" list keyed by the full indicator id,
 * turns batching off, then calls onStyleChanged. onStyleChanged rebuilds the label binding through
 * prepare and rereads the column, and layout fills the table from the store's bars.
 */
package app.chart.indicator4;

import android.graphics.Paint;

import app.chart.bars.DataBinding;
import app.chart.bars.UnitData;
import app.chart.indicator.RangeBarRenderer;
import app.chart.store.ChartTextSettings;
import app.chart.store.TreeNode;
import app.indicator.IndicatorCodes;

import java.util.ArrayList;

/**
 * 파라미터로 지정한 열의 값을 그대로 표시하는 간단한 지표 클래스
 */
public class ColumnValueIndicator extends RangeBarRenderer {
	private int column;

	/**
	 * 생성자
	 */
	public ColumnValueIndicator(TreeNode exceptature, Paint pen, int pid,
			int did) {
		super(exceptature, pen, pid, did);
		visible = true;
		useNiceSteps = true;
		column = ((Number) indexes.get(0)).intValue();
		// prepare reads the first entry of this list, so it must be loaded before the
		// onStyleChanged call below.
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard,
				new String[] { String.valueOf(getIndicatorId()), "DataText" });
		chartData.setBatching(false);
		onStyleChanged();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_PERSONAL_CODE;
	}

	@Override
	protected void onStyleChanged() {
		prepare();
		column = ((Number) (indexes.get(0))).intValue();
	}

	@Override
	protected void prepare() {
		String text = dataTexts.get(0);
		ArrayList<DataBinding> b = new ArrayList<DataBinding>();
		DataBinding bd = new DataBinding();
		bd.label = text;
		b.add(bd);
		dataTable.setExtras(b);
	}

	@Override
	public void layout() {
		UnitData[] units = chartData.getStore().getBars();
		// Cleared first so that a missing or empty bar set leaves no data, not the previous
		// series.
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;

		double[] data = new double[units.length];
		for (int i = 0; i < data.length; ++i)
			data[i] = -1E20;

		for (int i = 0; i < units.length; ++i) {
			// Each bar needs more than `column` values, or this throws
			// ArrayIndexOutOfBoundsException.
			data[i] = units[i].values[column];
		}
		dataTable.setSingleColumn(data);
	}

	@Override
	public String getLabel() {
		return dataTexts.get(0);
	}
}
