/*
 * Builds one series from value index 9 of every bar, for a range-bar renderer labelled with the
 * first configured data text. The constructor loads the "DataText" list by indicator id and then
 * calls onStyleChanged. That call sets the label binding through prepare and reads the first style
 * parameter into slot. layout then reads the bars from the store and hands the series to the data
 * table.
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
 * 각 단위 데이터의 9번 인덱스 값을 그대로 표시하는 간단한 지표 클래스
 */
public class FixedSlotIndicator extends RangeBarRenderer{

	private int slot;

	public FixedSlotIndicator(TreeNode exceptature, Paint pen, int pid, int did) {
		super(exceptature, pen, pid, did);
		visible = true;
		useNiceSteps = true;
		slot = ((Number) indexes.get(0)).intValue();
		dataTexts = (ArrayList<String>) ChartTextSettings.getInstance().getNested(
				chartBoard,
				new String[] { String.valueOf(getIndicatorId()), "DataText" });
		onStyleChanged();
	}

	@Override
	public int getIndicatorId() {
		return IndicatorCodes.SUB_ORGANIZATION_CODE;
	}

	@Override
	protected void onStyleChanged() {
		prepare();
		slot = ((Number) indexes.get(0)).intValue();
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
		// Clearing first means every early return below leaves an empty table.
		dataTable.setUnitData(null);
		if (units == null)
			return;
		if (units.length == 0)
			return;

		double[] data = new double[units.length];
		for(int i = 0; i < data.length; ++i)
			data[i] = -1E20;
		
		for(int i = 0; i < data.length; ++i){
			// A bar with fewer than ten values ends the method before setSingleColumn, so the
			// table stays cleared even when the earlier bars were usable.
			if(units[i].values.length - 1 < 9)
				return;
			data[i] = units[i].values[9];
		}
		dataTable.setSingleColumn(data);
	}
	
	@Override
	public String getLabel() {
		return dataTexts.get(0);
	}

}
